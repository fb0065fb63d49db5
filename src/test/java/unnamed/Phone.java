package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Boots MicroEmulator's device headless (so Image, Font and Graphics work) and drives
 * GameController as the canvas does: keys, updates of 40 ms, and paints on an off-screen image.
 */
public final class Phone {

    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** The MIDlet that boots the device; it shows nothing. */
    public static final class Boot extends MIDlet {
        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    static {
        System.setProperty("java.awt.headless", "true");
        org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", Boot.class.getName()});
    }

    /** A new controller at its intro, with no saved game. */
    public static GameController start() throws Exception {
        try {
            RecordStore.deleteRecordStore(GameScreen.SAVE);
        } catch (Exception e) {
            // there was none
        }
        return restart();
    }

    /** A new controller at its intro; the record store is kept, as when the phone starts the game again. */
    public static GameController restart() throws Exception {
        Field instance = GameController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        GameScreen.hasSavedGame = false;
        GameScreen.loadProgress = 0;
        GameController.volumeLevel = 0;
        GameController c = GameController.getInstance();
        c.setEnabled(true);
        return c;
    }

    /** Through the intro, the model and the sound prompts (music on) to the title. */
    public static GameController title() throws Exception {
        return toTitle(start());
    }

    public static GameController toTitle(GameController c) {
        tick(c, 32);
        press(c, LEFT_SOFT);
        press(c, LEFT_SOFT);
        tick(c, 1);
        return c;
    }

    public static void tick(GameController c, int updates) {
        for (int i = 0; i < updates; i++) {
            c.update(40);
        }
    }

    public static void press(GameController c, int key) {
        c.pressKey(key);
        c.update(40);
        c.releaseKey(key);
    }

    /** One paint of the controller; returns the pixels, 0xRRGGBB, row by row. */
    public static int[] frame(GameController c) {
        Image image = Image.createImage(240, 320);
        c.paint(image.getGraphics());
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xffffff;
        }
        return rgb;
    }

    public static int pixel(int[] frame, int x, int y) {
        return frame[y * 240 + x];
    }

    /** How many pixels of the rectangle differ from the colour. */
    public static int differ(int[] frame, int x, int y, int w, int h, int colour) {
        int n = 0;
        for (int j = y; j < y + h; j++) {
            for (int i = x; i < x + w; i++) {
                if (frame[j * 240 + i] != colour) {
                    n++;
                }
            }
        }
        return n;
    }
}
