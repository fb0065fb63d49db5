package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Shared helpers: resource folders, the text table, fonts, screen size, images and random numbers.
 */
public abstract class BaseScreen {

    // Resource folders: 0 UI screens, 1 tile images, 2 maps, 3 data, 4 music, 5 and 6 images
    public static String[] paths = {"/ui/", "/tile/", "/map/", "/data/", "/music/", "/img/", "/pic/"};
    // Table 0 holds the gear rows, table 1 the item rows; each row is indexed by its column 0.
    public static short[][][] itemTables = new short[2][][];
    // Set by the canvas
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    static String[] texts = new String[0];
    private static final Random random = new Random();

    public static String getText(int id) {
        return texts[id];
    }

    /**
     * Replaces each "%s" of text id in turn with the next of parts.
     */
    public static String format(int id, String[] parts) {
        StringBuffer out = new StringBuffer();
        String text = getText(id);
        int start = 0;
        for (int i = 0; i < parts.length; i++) {
            int at = text.indexOf("%s", start);
            if (at < 0) {
                break;
            }
            out.append(text.substring(start, at)).append(parts[i]);
            start = at + 2;
        }
        return out.append(text.substring(start)).toString();
    }

    public static String format(int id, String part) {
        return format(id, new String[]{part});
    }

    public static String format(int id, int value) {
        return format(id, String.valueOf(value));
    }

    public static String format(int id, int[] values) {
        String[] parts = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            parts[i] = String.valueOf(values[i]);
        }
        return format(id, parts);
    }

    public static int width() {
        return screenWidth;
    }

    public static int height() {
        return screenHeight;
    }

    public static Font font() {
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    public static Font smallFont() {
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    public static int textWidth(int id) {
        return font().stringWidth(getText(id));
    }

    public static int textWidth(String text) {
        return font().stringWidth(text);
    }

    public static int smallTextWidth(int id) {
        return smallFont().stringWidth(getText(id));
    }

    /**
     * Loads paths[folder] + name + ".png"; a missing image is logged and gives null.
     */
    public static Image loadImage(byte folder, String name) {
        try {
            return Image.createImage(paths[folder] + name + ".png");
        } catch (IOException e) {
            logError(e, paths[folder] + name + ".png");
            return null;
        }
    }

    public static void logError(Exception e, String where) {
        System.out.println(where + " " + e);
    }

    /**
     * A number from 0 to max - 1.
     */
    public static int randomUpTo(int max) {
        return (random.nextInt() & 0x7fffffff) % max;
    }
}
