/*
 * Exercises the title scene's menu: browsing the entries with RIGHT, LEFT and digit keys, then
 * opening settings, help, about, sound and exit. Each test checks the scene's screenState, widget
 * texts read from GameEngine entities, and frame pixels. choose(n) starts a fresh title scene,
 * presses RIGHT n times and then FIRE, so entries are counted from the initial entry 0.
 * BACKGROUND, PANEL and ARROW are the pixel values the checks compare against.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.SourceDataLine;

import org.junit.Test;

public class TitleMenuTest {

    private static final int BACKGROUND = 0x3c1414, PANEL = 0xe8d8a8, ARROW = 0xdcb43c;

    private static TitleScreen scene(GameController c) {
        return (TitleScreen) c.currentScene;
    }

    /**
     * Reads a child widget's current text from the named engine entity, so the tests see the label
     * the scene last set.
     */
    private static String label(String screen, String widget) {
        return GameEngine.getInstance().getEntity(screen).getChild(widget).text;
    }

    private static GameController choose(int entry) throws Exception {
        GameController c = title();
        for (int i = 0; i < entry; i++) {
            press(c, RIGHT);
        }
        press(c, FIRE);
        return c;
    }

    @Test
    public void browseWrapsAndDrawsTheEntryWithMovingArrows() throws Exception {
        GameController c = title();
        // Expected values at x 105, y 280 over six successive frames: arrow, arrow, three
        // backgrounds, then arrow again.
        int[] arrow = {ARROW, ARROW, BACKGROUND, BACKGROUND, BACKGROUND, ARROW};
        for (int i = 0; i < arrow.length; i++) {
            int[] f = frame(c);
            assertEquals(arrow[i], pixel(f, 105, 280));
            assertTrue(differ(f, 105, 272, 113, 22, BACKGROUND) > 0);
        }
        // Six '6' presses wrap back to entry 0, where FIRE gives state 9. After that, two LEFT and
        // a '4' minus two RIGHT make a net step back of one, which wraps to entry 5 (exit) and
        // ends in state 1.
        for (int i = 0; i < 6; i++) {
            press(c, '6');
        }
        press(c, FIRE);
        assertEquals(9, c.state);
        c = title();
        press(c, LEFT);
        press(c, LEFT);
        press(c, '4');
        press(c, RIGHT);
        press(c, RIGHT);
        press(c, FIRE);
        assertEquals(1, c.state);
    }

    @Test
    public void settingsChangeTheVolumeAndItsLabel() throws Exception {
        GameController c = choose(1);
        assertEquals(3, scene(c).screenState);
        assertEquals("小", label("setting", "st4"));
        assertEquals(PANEL, pixel(frame(c), 40, 115));
        // Starting from level 1, RIGHT moves up and LEFT moves down. LEFT at level 0 wraps to 3,
        // and RIGHT at 3 wraps to 0. At level 0 the player is released.
        press(c, RIGHT);
        assertEquals("中", label("setting", "st4"));
        assertNotNull(GameController.player);
        press(c, LEFT);
        press(c, LEFT);
        assertEquals("关", label("setting", "st4"));
        assertNull(GameController.player);
        press(c, LEFT);
        assertEquals(3, GameController.volumeLevel);
        assertEquals("大", label("setting", "st4"));
        press(c, RIGHT);
        assertEquals(0, GameController.volumeLevel);
        press(c, RIGHT_SOFT);
        assertEquals(0, scene(c).screenState);
        assertEquals(BACKGROUND, pixel(frame(c), 40, 115));
    }

    @Test
    public void helpTurnsPagesWithinItsText() throws Exception {
        GameController c = choose(2);
        assertEquals(2, scene(c).screenState);
        PagedText text = (PagedText) GameEngine.getInstance().getEntity("help").getChild("ta0");
        assertEquals(BaseScreen.getText(416), text.text);
        int pages = text.getPageCount();
        assertTrue(pages > 1);
        assertEquals("1/" + pages, label("help", "st9"));
        // Page turning is clamped: LEFT on page 1 stays there, and pages + 1 RIGHT presses stop on
        // the last page.
        press(c, LEFT);
        assertEquals("1/" + pages, label("help", "st9"));
        press(c, RIGHT);
        assertEquals("2/" + pages, label("help", "st9"));
        for (int i = 0; i < pages; i++) {
            press(c, RIGHT);
        }
        assertEquals(pages + "/" + pages, label("help", "st9"));
        press(c, LEFT);
        assertEquals((pages - 1) + "/" + pages, label("help", "st9"));
        assertEquals(PANEL, pixel(frame(c), 14, 34));
        press(c, RIGHT_SOFT);
        assertEquals(0, scene(c).screenState);
    }

    @Test
    public void aboutShowsInfoAndImage() throws Exception {
        GameController c = choose(3);
        assertEquals(5, scene(c).screenState);
        int[] f = frame(c);
        // The about screen has a pixel of 0x78643c at x 120, y 300, and a 200 by 160 region that
        // is not plain panel colour.
        assertEquals(0x78643c, pixel(f, 120, 300));
        assertTrue(differ(f, 20, 50, 200, 160, PANEL) > 0);
        press(c, RIGHT_SOFT);
        assertEquals(0, scene(c).screenState);
        assertEquals(ARROW, pixel(frame(c), 90, 280));
    }

    @Test
    public void soundEntryPlaysTheTone() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        GameController c;
        try {
            // System.err is captured only while the entry runs, so the tone player's message can
            // be checked afterwards.
            c = choose(4);
        } finally {
            System.setErr(err);
        }
        // Playing the tone leaves the controller in state 8 and returns the menu to screenState 0.
        assertEquals(8, c.state);
        assertEquals(0, scene(c).screenState);
        // Without a sound device, MMAPI's tone player reports that it has no line to play on.
        if (!AudioSystem.isLineSupported(new Line.Info(SourceDataLine.class))) {
            assertTrue(log.toString().contains("PCTone.play"));
        }
    }

    @Test
    public void exitEntryEndsTheGame() throws Exception {
        GameController c = choose(5);
        // Entry 5 ends the game in state 1, matching the wrap-around case in the browse test.
        assertEquals(1, c.state);
    }
}
