package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * A scene: it loads in enter, then takes updates and paints. The shared loading values, the text
 * table and the saved game (an RMS record store) live here.
 */
public abstract class GameScreen extends InputState {

    public static final String SAVE = "save";
    public static Image loadingImage;
    // Loading progress of the scene being entered, 0 to 100
    public static int progress;
    public static int loadProgress;
    // True while a saved game exists
    public static boolean hasSavedGame;
    // The saved game as read by loadData, or null
    public static byte[] savedData;
    public GameEngine player;
    public byte screenState;
    // The scene's name as loadScreen recorded it; GameState loads the map of that name
    public String name;

    public abstract boolean enter(String name);

    public abstract void update(int elapsed);

    public abstract void paint(Graphics g);

    public static void clearShared() {
        progress = 0;
        System.gc();
    }

    /**
     * Row 0 names the scenes; every later row is a text id and its text.
     */
    public static boolean load(Object[][] table) {
        if (table.length < 1 || table[0].length < 2) {
            return false;
        }
        int count = 0;
        try {
            for (int i = 1; i < table.length; i++) {
                count = Math.max(count, Integer.parseInt((String) table[i][0]) + 1);
            }
            texts = new String[count];
            for (int i = 1; i < table.length; i++) {
                texts[Integer.parseInt((String) table[i][0])] = (String) table[i][1];
            }
        } catch (RuntimeException e) {
            logError(e, "load");
            return false;
        }
        return true;
    }

    public void release() {
        player = null;
    }

    public void resetLayout() {
        screenState = 0;
        progress = 0;
    }

    public void loadScreen(String name) {
        this.name = name;
    }

    /**
     * Reads the saved game, if any; hasSavedGame tells whether there is one.
     */
    public void loadData() {
        try {
            RecordStore store = RecordStore.openRecordStore(SAVE, false);
            savedData = store.getRecord(1);
            store.closeRecordStore();
        } catch (Exception e) {
            savedData = null;
        }
        hasSavedGame = savedData != null;
    }

    public void setupScreen() {
        loadProgress = 100;
        reset();
    }

    public void resetGameData() {
        savedData = null;
        try {
            RecordStore.deleteRecordStore(SAVE);
        } catch (Exception e) {
            logError(e, "resetGameData");
        }
    }

    /**
     * While the scene loads, the loading image and a bar of its progress; then the shown UI
     * screens.
     */
    public void drawOverlay(Graphics g) {
        if (progress < 100) {
            if (loadingImage != null) {
                g.drawImage(loadingImage, width() >> 1, height() >> 1, Graphics.HCENTER | Graphics.VCENTER);
            }
            g.setColor(16757760);
            g.fillRect(20, height() - 30, (width() - 40) * progress / 100, 6);
        } else if (player != null) {
            player.paint(g);
        }
    }
}
