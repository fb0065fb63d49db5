/*
 * Wraps its text greedily into lines no wider than w in BaseScreen's font and paints one page of
 * them from offset. Page size, page number and page count all derive from h divided by the font
 * height.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A text area: the text is broken into lines that fit its width, and it shows the page of lines
 * that starts at offset. The page size counts lines.
 */
public final class PagedText extends Widget {

    private Vector lines = new Vector();
    private int offset;

    public PagedText(String name, int x, int y, int w, int h, String text) {
        super(name, x, y, w, h, null);
        if (text != null) {
            setText(text);
        }
    }

    public void setText(String text) {
        super.setText(text);
        lines.removeAllElements();
        offset = 0;
        int start = 0;
        // When start..end overflows w, the line is cut one character earlier, e.g. if "abc" fits
        // and "abcd" does not, "abc" is stored and "d" starts the next line.
        for (int end = 1; end <= text.length(); end++) {
            if (BaseScreen.font().substringWidth(text, start, end - start) > w) {
                lines.addElement(text.substring(start, end - 1));
                start = end - 1;
            }
        }
        // The tail is always added, so empty text still gives one line.
        lines.addElement(text.substring(start));
    }

    public int getPageSize() {
        return h / BaseScreen.font().getHeight();
    }

    public int getPage() {
        return offset / getPageSize() + 1;
    }

    public int getPageCount() {
        // Ceiling division: 11 lines at 5 a page give 3 pages.
        return (lines.size() + getPageSize() - 1) / getPageSize();
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void paint(Graphics g) {
        g.setColor(0);
        g.setFont(BaseScreen.font());
        int lineHeight = BaseScreen.font().getHeight();
        for (int i = offset; i < lines.size() && i < offset + getPageSize(); i++) {
            g.drawString((String) lines.elementAt(i), x, y + (i - offset) * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
    }
}
