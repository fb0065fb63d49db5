package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The game scene: the card map of the current card's section. Entering records the game in the
 * record store, so the title offers to continue it.
 */
public final class GameState extends GameScreen {

    public static short[] itemIcons = new short[0];
    // The MIDI note the title's sound entry plays
    public static int soundCode = 72;
    // The number of states a card holds
    public static final int STATES = 8;
    public byte[][] cardStates = new byte[126][];
    public short card;
    private TileMap map;

    /**
     * Reads the gear and item rows, the item icons (one a line) and the card entries from the data
     * folder.
     */
    public static void prepare() {
        itemTables[0] = byIndex(readShorts("gear"));
        itemTables[1] = byIndex(readShorts("item"));
        short[][] icons = readShorts("icon");
        itemIcons = new short[icons.length];
        for (int i = 0; i < icons.length; i++) {
            itemIcons[i] = icons[i][0];
        }
        CardTable.entries = readShorts("card");
    }

    private static short[][] readShorts(String name) {
        ResourceReader reader = ResourceReader.getInstance();
        if (!reader.open(paths[3] + name, "")) {
            System.out.println("cannot find " + name + ".txt!!");
            return new short[0][];
        }
        Object[][] table = reader.readTable();
        reader.close();
        short[][] rows = new short[table.length][];
        for (int i = 0; i < table.length; i++) {
            rows[i] = new short[table[i].length];
            for (int j = 0; j < rows[i].length; j++) {
                rows[i][j] = Short.parseShort((String) table[i][j]);
            }
        }
        return rows;
    }

    // Puts each row at the index its column 0 holds
    private static short[][] byIndex(short[][] rows) {
        int count = 0;
        for (int i = 0; i < rows.length; i++) {
            count = Math.max(count, rows[i][0] + 1);
        }
        short[][] table = new short[count][];
        for (int i = 0; i < rows.length; i++) {
            table[rows[i][0]] = rows[i];
        }
        return table;
    }

    public static int getSoundCode() {
        return soundCode;
    }

    /**
     * Loads the map named name, then the saved game if there is one, else the start of a new one.
     */
    public boolean enter(String name) {
        resetLayout();
        loadScreen(name);
        player = GameEngine.getInstance();
        map = new TileMap();
        if (!map.load(paths[2] + this.name, this)) {
            return false;
        }
        progress = 50;
        loadData();
        if (hasSavedGame) {
            restore(savedData);
        } else {
            card = 0;
            for (int i = 0; i < CardTable.entries.length; i++) {
                short[] entry = CardTable.entries[i];
                if (cardStates[entry[0]] == null) {
                    cardStates[entry[0]] = new byte[STATES];
                }
                cardStates[entry[0]][entry[2]] = (byte) entry[1];
            }
        }
        map.setSelectedCard(card);
        save();
        progress = 100;
        setupScreen();
        return true;
    }

    private void restore(byte[] data) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            card = in.readShort();
            for (int i = 0; i < cardStates.length; i++) {
                int length = in.readByte();
                cardStates[i] = length < 0 ? null : new byte[length];
                if (length > 0) {
                    in.readFully(cardStates[i]);
                }
            }
        } catch (IOException e) {
            logError(e, "restore");
        }
    }

    /**
     * Records the current card and the card states as record 1 of the saved game.
     */
    public void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeShort(card);
            for (int i = 0; i < cardStates.length; i++) {
                out.writeByte(cardStates[i] == null ? -1 : cardStates[i].length);
                if (cardStates[i] != null) {
                    out.write(cardStates[i]);
                }
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(SAVE, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            logError(e, "save");
        }
    }

    // Entering has run to its end
    public boolean isFinished() {
        return progress == 100;
    }

    // The map is loaded
    public boolean isReady() {
        return map != null;
    }

    public void release() {
        if (map != null) {
            map.releaseLayers();
            map = null;
        }
        super.release();
    }

    public void update(int elapsed) {
        if (enabled) {
            latch();
            if (isHeld(131072)) {
                GameController.getInstance().setState((byte) 4);
            }
            player.update(elapsed);
        }
    }

    public void paint(Graphics g) {
        TileMap.paint(g);
        g.setColor(16757760);
        g.setFont(font());
        g.drawString(TileMap.getSectionLabel(), width() >> 1, 20, Graphics.TOP | Graphics.HCENTER);
        drawOverlay(g);
    }
}
