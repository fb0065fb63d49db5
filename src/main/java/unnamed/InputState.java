/*
 * Collects key presses and releases as bit masks and hands them out one frame at a time. pressKey
 * and releaseKey turn a key code into a bit with keyToMask and gather it between frames. latch,
 * called once per frame, moves the gathered bits into the masks that isHeld, isPrevHeld and
 * isPrevPressed test. Press, release and reset also go to an optional linked handler, which
 * setLinked enables and disables.
 */
package unnamed;

public abstract class InputState extends BaseScreen implements InputHandler {

    public boolean enabled;
    private InputHandler linked;
    private int pressedMask;
    private int justPressedMask;
    private int justReleasedMask;
    private int prevPressedMask;
    private int heldMask;
    private int prevHeldMask;

    // Maps a device key code to its bit in the key masks
    public final int keyToMask(int keyCode) {
        // Codes 48 to 57 take bits 0 to 9 (53 gives 32), and 42 and 35 take the next two bits.
        // Each negative code takes one higher bit, with -6/-21 and -7/-22 each sharing one. Any
        // unlisted code gives 0, so pressing it changes no mask.
        switch (keyCode) {
            case -22:
            case -7:
                return 262144;
            case -21:
            case -6:
                return 131072;
            case -5:
                return 65536;
            case -4:
                return 32768;
            case -3:
                return 16384;
            case -2:
                return 8192;
            case -1:
                return 4096;
            case 35:
                return 2048;
            case 42:
                return 1024;
            case 48:
                return 1;
            case 49:
                return 2;
            case 50:
                return 4;
            case 51:
                return 8;
            case 52:
                return 16;
            case 53:
                return 32;
            case 54:
                return 64;
            case 55:
                return 128;
            case 56:
                return 256;
            case 57:
                return 512;
            default:
                return 0;
        }
    }

    /**
     * The argument is a mask, not a key code. The result is true if any of its bits were pressed
     * since the previous latch, so 32832 tests codes -4 and 54 at once.
     */
    public final boolean isHeld(int keyCode) {
        if ((this.heldMask & keyCode) != 0) {
            return true;
        }
        return false;
    }

    public final boolean isPrevHeld(int keyCode) {
        if ((this.prevHeldMask & keyCode) != 0) {
            return true;
        }
        return false;
    }

    public final boolean isPrevPressed(int keyCode) {
        if ((this.prevPressedMask & keyCode) != 0) {
            return true;
        }
        return false;
    }

    public final void reset() {
        this.pressedMask = 0;
        this.justPressedMask = 0;
        this.justReleasedMask = 0;
        this.prevPressedMask = 0;
        this.heldMask = 0;
        this.prevHeldMask = 0;
        if (this.linked != null) {
            this.linked.reset();
        }
    }

    // Snapshots the key events gathered since the last call
    public final void latch() {
        // prevPressedMask keeps the keys still down at latch time. Clearing the two gathered masks
        // afterwards means each press or release shows in a single frame only.
        this.prevPressedMask = this.pressedMask;
        this.heldMask = this.justPressedMask;
        this.prevHeldMask = this.justReleasedMask;
        this.justPressedMask = 0;
        this.justReleasedMask = 0;
    }

    public final void pressKey(int keyCode) {
        int mask = keyToMask(keyCode);
        this.justPressedMask |= mask;
        this.pressedMask |= mask;
        if (this.linked != null) {
            this.linked.pressKey(keyCode);
        }
    }

    public final void releaseKey(int keyCode) {
        int mask = keyToMask(keyCode);
        this.justReleasedMask |= mask;
        // The bit stays in justPressedMask, so a key pressed and released between two latches
        // still shows in heldMask.
        this.pressedMask &= ~mask;
        if (this.linked != null) {
            this.linked.releaseKey(keyCode);
        }
    }

    /**
     * Resetting first drops bits gathered before the change.
     */
    public void setEnabled(boolean enabled) {
        reset();
        this.enabled = enabled;
    }

    /**
     * The old handler is disabled before the new one is enabled, and null just unlinks. latch is
     * not forwarded to the linked handler.
     */
    public final void setLinked(InputHandler handler) {
        if (this.linked != null) {
            this.linked.setEnabled(false);
            this.linked = null;
        }
        if (handler != null) {
            handler.setEnabled(true);
            this.linked = handler;
        }
    }
}
