/*
 * Drives a GameController from start-up through the intro, logo, text loading, model choice and
 * sound prompt to the title scene. After each tick or key press it checks state numbers, static
 * fields of GameController and BaseScreen, and pixels sampled from the frame. The helpers start,
 * title, tick, press, frame, pixel and differ are imported statically from Phone. Some tests
 * change shared static values: n73OrE50Selected, volumeLevel, System.out and BaseScreen.paths. The
 * last test restores the stream and the path in a finally block.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class StartTest {

    @Test
    public void introThenLogoThenTextsThenModelScreen() throws Exception {
        GameController c = start();
        assertEquals(15, c.state);
        assertEquals(0x141e3c, pixel(frame(c), 5, 5));
        // 15 ticks after start show the logo and 16 more reach state 3. One further tick reaches
        // state 5, so the model screen appears after 32 ticks in all, which the later tests reuse.
        tick(c, 15);
        int[] logo = frame(c);
        assertEquals(0x5a5a5a, pixel(logo, 120, 160));
        assertEquals(0, pixel(logo, 5, 5));
        tick(c, 16);
        assertEquals(3, c.state);
        tick(c, 1);
        assertEquals(5, c.state);
        assertEquals("开始游戏", BaseScreen.getText(10));
        assertNotNull(BaseScreen.itemTables[0]);
        assertTrue(differ(frame(c), 0, 270, 80, 30, 0) > 0);
    }

    @Test
    public void modelScreenMovesHighlightAndFlagThenConfirms() throws Exception {
        GameController c = start();
        tick(c, 32);
        GameController.n73OrE50Selected = false;
        // 120 * 16 = 1920 is the band's full pixel count. Before DOWN the band at y 130 has some
        // pixels equal to 0xc82828. After DOWN none match, and the band at y 170 has some.
        assertTrue(differ(frame(c), 0, 130, 120, 16, 0xc82828) < 120 * 16);
        press(c, DOWN);
        assertTrue(GameController.n73OrE50Selected);
        int[] lower = frame(c);
        assertEquals(120 * 16, differ(lower, 0, 130, 120, 16, 0xc82828));
        assertTrue(differ(lower, 0, 170, 120, 16, 0xc82828) < 120 * 16);
        // Pressing '2' clears the flag that DOWN set.
        press(c, '2');
        assertFalse(GameController.n73OrE50Selected);
        press(c, LEFT_SOFT);
        assertEquals(6, c.state);
        assertEquals(120 * 40, differ(frame(c), 0, 120, 120, 40, 0xc82828));
    }

    @Test
    public void soundPromptTurnsMusicOnOrOff() throws Exception {
        GameController c = start();
        tick(c, 32);
        press(c, LEFT_SOFT);
        // At the sound prompt RIGHT_SOFT sets volumeLevel to 0 and moves to state 7, and one more
        // tick still leaves player null. The fresh controller from title() ends with volumeLevel 1
        // and map0 playing.
        press(c, RIGHT_SOFT);
        assertEquals(0, GameController.volumeLevel);
        assertEquals(7, c.state);
        tick(c, 1);
        assertNull(GameController.player);
        c = title();
        assertEquals(1, GameController.volumeLevel);
        assertNotNull(GameController.player);
        assertEquals("map0", GameController.currentMusic);
    }

    @Test
    public void titleSceneIsEnteredAndDrawn() throws Exception {
        GameController c = title();
        assertEquals(8, c.state);
        assertTrue(c.currentScene instanceof TitleScreen);
        assertEquals(100, GameScreen.progress);
        assertEquals(100, GameScreen.loadProgress);
        int[] f = frame(c);
        assertEquals(0x3c1414, pixel(f, 5, 5));
        assertEquals(0x783c28, pixel(f, 100, 90));
        assertEquals(0xdcb43c, pixel(f, 90, 280));
        assertEquals(0xdcb43c, pixel(f, 225, 280));
        assertTrue(differ(f, 105, 272, 113, 22, 0x3c1414) > 0);
    }

    @Test
    public void pauseShowsItsTextsAndResumes() throws Exception {
        GameController c = title();
        // The first pause enters state 2 and releases the player. A second pause followed by
        // RIGHT_SOFT returns to state 8 with a player again.
        c.pause();
        assertEquals(2, c.state);
        assertNull(GameController.player);
        assertTrue(differ(frame(c), 0, 140, 240, 40, 0) > 0);
        c.pause();
        press(c, RIGHT_SOFT);
        assertEquals(8, c.state);
        assertNotNull(GameController.player);
    }

    @Test
    public void exitConfirmationFromTheGameEndsOrResumes() throws Exception {
        GameController c = title();
        // LEFT_SOFT after FIRE and a tick opens the exit confirmation in state 4. RIGHT_SOFT leads
        // to state 10, which holds over two ticks. LEFT_SOFT reopens state 4, and a second
        // LEFT_SOFT ends in state 1 with enabled false.
        press(c, FIRE);
        tick(c, 1);
        press(c, LEFT_SOFT);
        assertEquals(4, c.state);
        assertTrue(differ(frame(c), 0, 140, 240, 40, 0) > 0);
        press(c, RIGHT_SOFT);
        assertEquals(10, c.state);
        tick(c, 2);
        assertEquals(10, c.state);
        press(c, LEFT_SOFT);
        assertEquals(4, c.state);
        press(c, LEFT_SOFT);
        assertEquals(1, c.state);
        assertFalse(c.enabled);
    }

    @Test
    public void missingDataEndsTheGame() throws Exception {
        GameController c = start();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // paths[3] is saved so the finally block can restore it; otherwise later tests in the same
        // JVM would read from /none/.
        String folder = BaseScreen.paths[3];
        System.setOut(new PrintStream(log, true));
        try {
            assertFalse(c.loadGlobalData("none"));
            BaseScreen.paths[3] = "/none/";
            // With the folder set to /none/, the 32 ticks that normally reach the model screen log
            // the missing c.txt instead and leave state 1.
            tick(c, 32);
        } finally {
            System.setOut(out);
            BaseScreen.paths[3] = folder;
        }
        assertTrue(log.toString().contains("cannot find c.txt!!"));
        assertEquals(1, c.state);
    }
}
