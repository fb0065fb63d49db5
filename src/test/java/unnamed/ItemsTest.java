/*
 * Checks Gear and MenuItem built from the game's tables, loaded once by running a fresh game for
 * 32 updates. Gear keeps static lists and per-kind counters shared across tests, so tests that
 * count clear them first.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class ItemsTest {

    @BeforeClass
    public static void loadTables() throws Exception {
        Phone.tick(Phone.start(), 32);
    }

    private static void clear() {
        Gear.clearAll();
        // The counters are zeroed as well as the lists.
        Gear.highCount = Gear.typeACount = Gear.typeBCount = 0;
    }

    @Test
    public void gearFromItsTableRow() {
        clear();
        Gear plain = new Gear(4, (byte) 0);
        assertEquals(40, plain.attack);
        assertEquals(7, plain.strike);
        // Variant 0 takes row 4's values as they are and adds to no counter.
        assertEquals(0, Gear.typeACount);
        boolean varied = false;
        for (int i = 0; i < 40; i++) {
            Gear drawn = new Gear(144, (byte) 1);
            assertTrue(drawn.agility >= 14 && drawn.agility <= 15);
            assertTrue(drawn.innerLife >= 76 && drawn.innerLife <= 83);
            // At least one of 40 draws must differ from 80 × 95 / 100 = 76 in integer arithmetic,
            // so the values vary.
            varied |= drawn.innerLife != 80 * 95 / 100;
        }
        assertTrue(varied);
        assertEquals(40, Gear.highCount);
        new Gear(4, (byte) 1);
        new Gear(21, (byte) 1);
        new Gear(21, (byte) 2);
        assertEquals(1, Gear.typeACount);
        assertEquals(1, Gear.typeBCount);
        // 44 = 1 + 40 + 3: every constructed Gear is registered, whatever its counter.
        assertEquals(44, Gear.instances.size());
    }

    @Test
    public void explicitGearAndTheSelectedList() {
        clear();
        Gear a = new Gear(144, (byte) 1, new short[]{1, 2, 3, 4, 5, 6}, (byte) 0);
        Gear b = new Gear(4, (byte) 1, new short[6], (byte) 1);
        Gear c = new Gear(21, (byte) 1, new short[6], (byte) 0);
        assertEquals(6, a.innerLife);
        // Given stats replace the table's, and this constructor adds to no counter.
        assertEquals(0, Gear.highCount + Gear.typeACount + Gear.typeBCount);
        Gear.refreshSelected();
        assertEquals(2, Gear.selected.size());
        Gear.removeSelected(1);
        assertFalse(Gear.instances.contains(c));
        assertTrue(Gear.instances.contains(b));
        // selected holds the gears whose last argument is 0, in creation order; removeSelected(1)
        // drops c from both lists while b stays.
        assertEquals(a, Gear.selected.elementAt(0));
        Gear.clearAll();
        assertTrue(Gear.instances.isEmpty() && Gear.selected.isEmpty());
    }

    @Test
    public void gearDescriptions() {
        assertEquals("铁剑（武器）", new Gear(4, (byte) 0).describeExtra());
        assertEquals("攻击+40 暴击+7", new Gear(4, (byte) 0).describeEffect());
        assertEquals("防御+20 气血+15", new Gear(21, (byte) 0).describeEffect());
        assertEquals("身法+15 内力+20", new Gear(144, (byte) 0).describeEffect());
        assertEquals("佩戴者心神安宁", new Gear(1, (byte) 0).describeEffect());
        assertEquals("", new Gear(2, (byte) 0).describeEffect());
    }

    @Test
    public void gearStatsAgainstModifiers() {
        Modifiers m = new Modifiers(new short[]{0, 1, 10, 5, 0, 0}, new short[]{20, 0, 70, 0, 16, 7}, 3);
        // The holder's level is 3: required levels 5 and 10 are marked #r, an equal 3 #f.
        assertEquals("攻击：40#r-20#f\\暴击：7\\需求等级：#r5", new Gear(4, (byte) 0).describeStats(m));
        assertEquals("防御：20#g+25#f\\气血：15#r-5#f\\需求等级：#f3", new Gear(21, (byte) 0).describeStats(m));
        assertEquals("身法：15(#r-1#f)\\内力：20(#g+21#f)\\需求等级：#r10", new Gear(144, (byte) 0).describeStats(m));
        assertEquals("佩戴者心神安宁", new Gear(1, (byte) 0).describeStats(m));
        assertEquals("", new Gear(2, (byte) 0).describeStats(m));
    }

    @Test
    public void menuItems() {
        MenuItem item = new MenuItem(0);
        assertEquals("金创药", item.getLabel());
        assertEquals("使用后气血恢复。", item.getDescription());
        item.setIndex(5);
        assertEquals("使用后内力提升。", item.getDescription());
        item.setIndex(1);
        assertEquals("使用后恢复500点气血。", item.getDescription());
        // Stat slot 4 of item 1 is the 500 its description names.
        assertEquals(500, item.getStat((byte) 4));
        item.setIndex(2);
        assertEquals(7, item.getIcon());
        assertEquals("可传送至竹林。", item.getDescription());
        item.setIndex(3);
        assertEquals("学会刀法，等级3，消耗20内力。", item.getDescription());
        item.setIndex(4);
        assertEquals("一块普通的石头。", item.getDescription());
    }
}
