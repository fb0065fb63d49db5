/*
 * Paints a check box widget: a 10 px square outline, filled inside while checked, with its text
 * drawn 14 px to the right.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A box, filled while checked, with its text beside it.
 */
public final class CheckBox extends Widget {

    public boolean checked;

    public CheckBox(String name, int x, int y, int w, int h, String text) {
        super(name, x, y, w, h, text);
    }

    public void paint(Graphics g) {
        g.setColor(0);
        g.drawRect(x, y + 3, 10, 10);
        if (checked) {
            // The fill is inset 2 px on each side, so the outline stays visible around it.
            g.fillRect(x + 2, y + 5, 7, 7);
        }
        g.setFont(BaseScreen.font());
        g.drawString(text, x + 14, y, Graphics.TOP | Graphics.LEFT);
    }
}
