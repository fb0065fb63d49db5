package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A UI screen or one of its parts: a box at x, y of size w by h with a text. A screen is the
 * widget that holds the others as children; a plain child is a label.
 */
public class Widget {

    public String name;
    public int x;
    public int y;
    public int w;
    public int h;
    public String text;
    private Vector children = new Vector();

    public Widget(String name, int x, int y, int w, int h, String text) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.text = text;
    }

    public final void add(Widget child) {
        children.addElement(child);
    }

    public final Widget getChild(String name) {
        for (int i = 0; i < children.size(); i++) {
            Widget child = (Widget) children.elementAt(i);
            if (child.name.equals(name)) {
                return child;
            }
        }
        return null;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * A screen draws its panel with the title centred at the top, then its children.
     */
    public void paint(Graphics g) {
        g.setFont(BaseScreen.font());
        if (children.size() > 0) {
            g.setColor(0xe8d8a8);
            g.fillRect(x, y, w, h);
            g.setColor(0x603010);
            g.drawRect(x, y, w - 1, h - 1);
            if (text != null) {
                g.drawString(text, x + w / 2, y + 4, Graphics.TOP | Graphics.HCENTER);
            }
            for (int i = 0; i < children.size(); i++) {
                ((Widget) children.elementAt(i)).paint(g);
            }
        } else if (text != null) {
            g.setColor(0);
            g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
