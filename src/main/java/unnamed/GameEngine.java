package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the UI screens and the numbered images. refresh builds one screen for every name in
 * "uissms" that has a data file paths[0] + name + ".txt"; set(name, true) shows it.
 * A screen file has a line a widget: type (0 screen, 1 label, 2 text area, 3 check box), name,
 * x, y, w, h, and the widget's text as an offset from the text id "uis", or -1 for none.
 */
public final class GameEngine {

    private static GameEngine instance;
    private Hashtable settings = new Hashtable();
    private Hashtable screens = new Hashtable();
    private Hashtable images = new Hashtable();
    private Vector shown = new Vector();

    public static GameEngine getInstance() {
        if (instance == null) {
            instance = new GameEngine();
        }
        return instance;
    }

    public void set(String key, int value) {
        settings.put(key, new Integer(value));
    }

    public void set(String key, String[] value) {
        settings.put(key, value);
    }

    public void set(String name, boolean visible) {
        Object screen = screens.get(name);
        shown.removeElement(screen);
        if (visible && screen != null) {
            shown.addElement(screen);
        }
    }

    public void refresh() {
        screens.clear();
        shown.removeAllElements();
        String[] names = (String[]) settings.get("uissms");
        int uis = ((Integer) settings.get("uis")).intValue();
        ResourceReader reader = ResourceReader.getInstance();
        for (int i = 0; i < names.length; i++) {
            if (!reader.open(BaseScreen.paths[0] + names[i], "")) {
                continue;
            }
            Object[][] rows = reader.readTable();
            reader.close();
            Widget screen = null;
            for (int r = 0; r < rows.length; r++) {
                String[] cell = (String[]) rows[r];
                int textId = Integer.parseInt(cell[6]);
                String text = textId < 0 ? null : BaseScreen.getText(uis + textId);
                int x = Integer.parseInt(cell[2]);
                int y = Integer.parseInt(cell[3]);
                int w = Integer.parseInt(cell[4]);
                int h = Integer.parseInt(cell[5]);
                Widget widget;
                if (cell[0].equals("2")) {
                    widget = new PagedText(cell[1], x, y, w, h, text);
                } else if (cell[0].equals("3")) {
                    widget = new CheckBox(cell[1], x, y, w, h, text);
                } else {
                    widget = new Widget(cell[1], x, y, w, h, text);
                }
                if (screen == null) {
                    screen = widget;
                } else {
                    screen.add(widget);
                }
            }
            screens.put(names[i], screen);
        }
    }

    /**
     * The screens hold no animation, so time changes nothing in them.
     */
    public void update(int elapsed) {
    }

    public Widget getEntity(String name) {
        return (Widget) screens.get(name);
    }

    public Image getImage(int number) {
        Image image = (Image) images.get(new Integer(number));
        if (image == null) {
            image = BaseScreen.loadImage((byte) 5, String.valueOf(number));
            images.put(new Integer(number), image);
        }
        return image;
    }

    public void paint(Graphics g) {
        for (int i = 0; i < shown.size(); i++) {
            ((Widget) shown.elementAt(i)).paint(g);
        }
    }
}
