package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void introThenLogoThenTextsThenModelScreen() throws Exception {
        GameController c = start();
        assertEquals(15, c.state);
        assertEquals(0x141e3c, pixel(frame(c), 5, 5));
        tick(c, 15);
        int[] logo = frame(c);
        assertEquals(0x5a5a5a, pixel(logo, 120, 160));
        assertEquals(0, pixel(logo, 5, 5));
        tick(c, 16);
        assertEquals(3, c.state);
        tick(c, 1);
        assertEquals(5, c.state);
        assertEquals("开始游戏", BaseScreen.getText(10));
        assertNotNull(BaseScreen.TITLE_TEXT_IDS[0]);
        assertTrue(differ(frame(c), 0, 270, 80, 30, 0) > 0);
    }
}
