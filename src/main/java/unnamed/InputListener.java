package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Driven by the canvas: one update with the elapsed milliseconds, then one paint, per frame.
 */
public interface InputListener {

    void update(int elapsed);

    void paint(Graphics g);
}
