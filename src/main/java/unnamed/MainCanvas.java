/*
 * Runs the frame loop on its own thread, feeding the measured elapsed time to update before a
 * blocking repaint, then sleeping 40 ms. Screen size reaches the rest of the game through
 * BaseScreen's static fields, and hiding the canvas pauses the controller.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas: its thread updates and repaints the controller until the controller's
 * state is 1, then ends the MIDlet. Keys go to the controller.
 */
public final class MainCanvas extends Canvas implements Runnable {

    private final MainMIDlet midlet;
    private final GameController controller = GameController.getInstance();
    private final InputListener listener = controller;

    public MainCanvas(MainMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        // Fills BaseScreen's size before the first frame instead of waiting for the platform to
        // call sizeChanged.
        sizeChanged(getWidth(), getHeight());
    }

    public void run() {
        long last = System.currentTimeMillis();
        while (controller.state != 1) {
            long now = System.currentTimeMillis();
            // Elapsed covers the sleep plus the previous pass's work, e.g. 40 ms sleep and 12 ms
            // work give 52.
            listener.update((int) (now - last));
            last = now;
            repaint();
            // Blocks until paint has run, so the next update never overlaps a paint.
            serviceRepaints();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                break;
            }
        }
        midlet.exit();
    }

    protected void sizeChanged(int w, int h) {
        BaseScreen.screenWidth = w;
        BaseScreen.screenHeight = h;
    }

    protected void paint(Graphics g) {
        listener.paint(g);
    }

    protected void keyPressed(int keyCode) {
        controller.pressKey(keyCode);
    }

    protected void keyReleased(int keyCode) {
        controller.releaseKey(keyCode);
    }

    protected void hideNotify() {
        controller.pause();
    }
}
