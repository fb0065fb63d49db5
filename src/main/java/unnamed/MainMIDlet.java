package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the game's canvas and starts the controller at its intro.
 */
public final class MainMIDlet extends MIDlet {

    private MainCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            canvas = new MainCanvas(this);
            GameController.getInstance().setEnabled(true);
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(canvas).start();
        }
    }

    protected void pauseApp() {
        GameController.getInstance().pause();
    }

    protected void destroyApp(boolean unconditional) {
        GameController.getInstance().stopMusic();
    }

    // Called by the canvas once the controller has ended the game
    final void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
