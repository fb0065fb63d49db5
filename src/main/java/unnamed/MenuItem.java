package unnamed;

/**
 * Reads row menuData[1][index]: field 2 picks the description form, field 8 is the text id of its
 * template.
 */
public final class MenuItem extends BaseScreen implements GameEntity {

    public short index;

    public MenuItem(int itemIndex) {
        // Narrowed to short; values outside the short range wrap.
        this.index = (short) itemIndex;
    }

    public final void setIndex(int index) {
        this.index = (short) index;
    }

    public final String getLabel() {
        return getText(menuData[1][this.index][1]);
    }

    public final short getIcon() {
        return GameState.itemIcons[this.index];
    }

    public final String getDescription() {
        int itemType;
        switch (menuData[1][this.index][2]) {
            case (byte) 0:
                String descParts[] = new String[2];
                // Field 4 zero selects text 149, otherwise 151. Field 3 offsets from 144, so 2
                // gives text 146.
                if (menuData[1][this.index][4] == (byte) 0) {
                    itemType = 0;
                } else {
                    itemType = 2;
                }
                descParts[0] = getText(menuData[1][this.index][3] + 144);
                descParts[1] = getText(itemType + 149);
                return format(menuData[1][this.index][8], descParts);
            case (byte) 1:
                int i = menuData[1][this.index][8];
                return format(i, (int) menuData[1][this.index][4]);
            case (byte) 2:
                return format(menuData[1][this.index][8], getText(menuData[1][this.index][4] + 261));
            case (byte) 3:
                String skillParts[] = new String[3];
                // Field 4 offsets from text 138. Fields 5 and 6 are inserted as plain numbers.
                skillParts[0] = getText(menuData[1][this.index][4] + 138);
                skillParts[1] = new StringBuffer().append("").append(menuData[1][this.index][5]).toString();
                skillParts[2] = new StringBuffer().append("").append(menuData[1][this.index][6]).toString();
                return format(menuData[1][this.index][8], skillParts);
            default:
                return getText(menuData[1][this.index][8]);
        }
    }

    /**
     * Returns the raw field i of the row with no bounds check.
     */
    public final short getStat(byte i) {
        return menuData[1][this.index][i];
    }
}
