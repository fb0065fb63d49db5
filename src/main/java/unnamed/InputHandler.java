package unnamed;

/**
 * Receives the device's key events; InputState passes them on to its linked handler.
 */
public interface InputHandler {

    void reset();

    void pressKey(int keyCode);

    void releaseKey(int keyCode);

    void setEnabled(boolean enabled);
}
