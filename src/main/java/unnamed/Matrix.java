package unnamed;

/**
 * A placed orientation: position, and rotation, the forward direction (0, 0, 1) turned by the
 * angle set last.
 */
public final class Matrix {

    public Vector3 position = new Vector3(0, 0, 0);
    public Vector3 rotation = new Vector3(0, 0, 1);

    /**
     * angle in degrees around the unit axis (ax, ay, az).
     */
    public void setOrientation(float angle, float ax, float ay, float az) {
        rotation = MathUtil.rotate(new Vector3(0, 0, 1), angle, new Vector3(ax, ay, az));
    }
}
