package unnamed;

/**
 * A point or direction in 3D. set and normalize change this vector; add, subtract and scale
 * return a new one.
 */
public final class Vector3 {

    public float x;
    public float y;
    public float z;

    public Vector3(float x, float y, float z) {
        set(x, y, z);
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3 add(Vector3 v) {
        return new Vector3(x + v.x, y + v.y, z + v.z);
    }

    public Vector3 subtract(Vector3 v) {
        return new Vector3(x - v.x, y - v.y, z - v.z);
    }

    public Vector3 scale(float f) {
        return new Vector3(x * f, y * f, z * f);
    }

    // A zero vector stays zero.
    public void normalize() {
        float length = (float) Math.sqrt(x * x + y * y + z * z);
        if (length > 0) {
            set(x / length, y / length, z / length);
        }
    }
}
