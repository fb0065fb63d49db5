package unnamed;

/**
 * The unit axes by number (0 x, 1 y, 2 z) and the smoothing with which a listener follows its
 * camera: above 0 it moves that fraction of the way per update, otherwise it jumps there.
 */
public final class MathUtil {

    public static float smoothing;

    public static void setSmoothing(float value) {
        smoothing = value;
    }

    public static Vector3 getAxis(int index) {
        return new Vector3(index == 0 ? 1 : 0, index == 1 ? 1 : 0, index == 2 ? 1 : 0);
    }

    /**
     * Turns v by degrees around the unit axis a (Rodrigues' rotation).
     */
    public static Vector3 rotate(Vector3 v, float degrees, Vector3 a) {
        float r = (float) Math.toRadians(degrees);
        float cos = (float) Math.cos(r);
        float sin = (float) Math.sin(r);
        float dot = (a.x * v.x + a.y * v.y + a.z * v.z) * (1 - cos);
        return new Vector3(v.x * cos + (a.y * v.z - a.z * v.y) * sin + a.x * dot,
                v.y * cos + (a.z * v.x - a.x * v.z) * sin + a.y * dot,
                v.z * cos + (a.x * v.y - a.y * v.x) * sin + a.z * dot);
    }
}
