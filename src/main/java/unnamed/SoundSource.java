package unnamed;

/**
 * A camera that a listener follows: position and look (a unit direction), turned and moved by
 * yaw, tilt, strafe and roll. slot is the listener's angle around axis number index.
 */
public abstract class SoundSource extends InputState {

    public byte mode;
    public int slot;
    public int index = 1;
    public Vector3 position = new Vector3(0, 0, 0);
    public Vector3 look = new Vector3(0, 0, 1);
    public Matrix listener = new Matrix();

    // Turns look around the vertical axis
    public final void yaw(float degrees) {
        look = MathUtil.rotate(look, degrees, MathUtil.getAxis(1));
    }

    // Turns look up or down around the camera's right-hand axis
    public final void tilt(float degrees) {
        Vector3 right = right();
        if (right.x != 0 || right.z != 0) {
            look = MathUtil.rotate(look, degrees, right);
        }
    }

    // Moves the camera sideways
    public final void strafe(float distance) {
        position = position.add(right().scale(distance));
    }

    // Turns the listener's angle
    public final void roll(float degrees) {
        slot += (int) degrees;
    }

    private Vector3 right() {
        Vector3 right = new Vector3(look.z, 0, -look.x);
        right.normalize();
        return right;
    }

    public final void updateTransform() {
        look.normalize();
    }

    public final void updateListener() {
        if (MathUtil.smoothing > 0) {
            listener.position = listener.position.add(position.subtract(listener.position).scale(MathUtil.smoothing));
        } else {
            listener.position = new Vector3(position.x, position.y, position.z);
        }
    }
}
