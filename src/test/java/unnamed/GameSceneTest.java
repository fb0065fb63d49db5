/*
 * Plays the game through Phone from the title into the game scene, state 10, and checks painted
 * pixels, saving and continuing across simulated restarts, the new-game confirmation and the
 * shipped tile map. Saves live in the record store, which restart keeps and start clears, so each
 * test begins without a save.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;

public class GameSceneTest {

    private static final int WHITE = 0xffffff, HIGHLIGHT = 0xffe719, CHEST = 0xa06e1e;

    /**
     * FIRE on the title and one update enter the game.
     */
    private static GameController game() throws Exception {
        GameController c = title();
        press(c, FIRE);
        tick(c, 1);
        return c;
    }

    private static GameState scene(GameController c) {
        return (GameState) c.currentScene;
    }

    @Test
    public void startingAGameShowsTheCardMapOfItsSection() throws Exception {
        GameController c = game();
        assertEquals(10, c.state);
        assertEquals(0, scene(c).card);
        assertEquals(0, TileMap.getCurrentSection());
        int highlighted = 0;
        for (int i = 0; i < 7; i++) {
            int[] f = frame(c);
            assertEquals(0, pixel(f, 20, 20));
            assertEquals(WHITE, pixel(f, 52, 140));
            assertEquals(CHEST, pixel(f, 94, 137));
            assertEquals(CHEST, pixel(f, 126, 169));
            assertEquals(WHITE, pixel(f, 126, 137));
            assertEquals(0, pixel(f, 142, 162));
            assertEquals(WHITE, pixel(f, 142, 175));
            // This cell is highlighted in exactly three of seven frames, so it blinks while the
            // other sampled pixels stay fixed.
            if (pixel(f, 114, 162) == HIGHLIGHT) {
                highlighted++;
            }
        }
        assertEquals(3, highlighted);
        assertTrue(differ(frame(c), 90, 20, 60, 16, 0) > 0);
        // A fresh TileMap's selection changes the next frame, so the selection is not held per
        // instance.
        new TileMap().setSelectedCard((short) 9);
        assertEquals(0x285a8c, pixel(frame(c), 130, 150));
    }

    @Test
    public void enteringRecordsTheGameSoTheTitleOffersToContinue() throws Exception {
        game();
        GameController c = toTitle(restart());
        // Entering alone recorded a save; LEFT then FIRE on the title reaches state 1, at which
        // MainCanvas ends the MIDlet.
        assertTrue(GameScreen.hasSavedGame);
        press(c, LEFT);
        press(c, FIRE);
        assertEquals(1, c.state);
    }

    @Test
    public void continueEntersWithTheRecordedState() throws Exception {
        GameState saved = scene(game());
        saved.card = 9;
        saved.cardStates[13][0] = 2;
        saved.save();
        GameController c = toTitle(restart());
        press(c, FIRE);
        tick(c, 1);
        assertEquals(10, c.state);
        assertEquals(9, scene(c).card);
        // Card and card state survive save and restart, and card 9 puts the map in section 3.
        assertEquals(2, scene(c).cardStates[13][0]);
        assertEquals(3, TileMap.getCurrentSection());
    }

    @Test
    public void newGameOverASavedOneAsksFirst() throws Exception {
        GameState saved = scene(game());
        saved.card = 9;
        saved.save();
        GameController c = toTitle(restart());
        press(c, RIGHT);
        press(c, FIRE);
        TitleScreen title = (TitleScreen) c.currentScene;
        assertEquals(1, title.screenState);
        GameEngine ui = GameEngine.getInstance();
        assertEquals("新游戏将清除之前所有记录，是否继续？", ((PagedText) ui.getEntity("msgyn").getChild("ta0")).text);
        CheckBox yes = (CheckBox) ui.getEntity("msgyn").getChild("st3");
        CheckBox no = (CheckBox) ui.getEntity("msgyn").getChild("st4");
        assertTrue(yes.checked && !no.checked);
        // 0xe8d8a8 is the fill Widget.paint uses for a panel with children, so the dialog is
        // drawn.
        assertEquals(0xe8d8a8, pixel(frame(c), 25, 105));
        press(c, RIGHT);
        assertTrue(!yes.checked && no.checked);
        // FIRE on no closes the dialog and leaves the game in state 8.
        press(c, FIRE);
        assertEquals(0, title.screenState);
        assertEquals(8, c.state);
        press(c, FIRE);
        // RIGHT_SOFT cancels the reopened dialog.
        press(c, RIGHT_SOFT);
        assertEquals(0, title.screenState);
        press(c, FIRE);
        press(c, LEFT);
        press(c, LEFT);
        // After two LEFT presses FIRE confirms: state 9, the save flag cleared, and the next
        // update starts at card 0.
        press(c, FIRE);
        assertEquals(9, c.state);
        assertFalse(GameScreen.hasSavedGame);
        tick(c, 1);
        assertEquals(0, scene(c).card);
    }

    @Test
    public void statesElevenToFourteenReturnToTheGame() throws Exception {
        GameController c = game();
        GameState first = scene(c);
        assertTrue(first.isFinished() && first.isReady());
        for (byte s = 11; s <= 14; s++) {
            c.setState(s);
            frame(c);
            tick(c, 1);
            assertEquals(10, c.state);
        }
        // The scene is replaced, and the first no longer reports ready.
        assertNotSame(first, scene(c));
        assertFalse(first.isReady());
    }

    @Test
    public void tileMapReadsTheShippedMap() throws Exception {
        GameState state = scene(game());
        TileMap map = new TileMap();
        assertTrue(map.load(BaseScreen.paths[2] + "map", state));
        assertEquals(320, map.mapPixelWidth);
        assertEquals(1, map.getTile(0, 32, 48));
        assertEquals(0, map.getTile(0, 16, 96));
        assertEquals(0, map.getTile(0, 400, 0));
        assertEquals(7, map.getTile(1, 80, 80));
        assertEquals(0, map.getTile(1, 32, 48));
        // Layer 0 gives 0 outside the map, layer 1 gives 7.
        assertEquals(7, map.getTile(1, -5, -5));
        map.centerView(300, 100);
        // viewX stops at 80 instead of centring on 300, and (0, 0) gives 0: the view is clamped at
        // both edges.
        assertEquals(80, map.viewX);
        assertEquals(0, map.viewY);
        map.centerView(0, 0);
        assertEquals(0, map.viewX);
        map.setSelectedCard((short) 2);
        // Card 2 belongs to no section.
        assertEquals(-1, TileMap.getCurrentSection());
        map.setSelectedCard((short) 9);
        assertEquals(3, TileMap.getCurrentSection());
        assertEquals("后山", TileMap.getSectionLabel());
    }
}
