/*
 * Wraps one row index of itemTables[1] and builds the item's label, icon and description from that
 * row's fields.
 */
package unnamed;

/**
 * Reads row itemTables[1][index]: field 2 picks the description form, field 8 is the text id of its
 * template.
 */
public final class MenuItem extends BaseScreen implements GameEntity {

    public short index;

    public MenuItem(int itemIndex) {
        this.index = (short) itemIndex;
    }

    public final void setIndex(int index) {
        this.index = (short) index;
    }

    public final String getLabel() {
        return getText(itemTables[1][this.index][1]);
    }

    public final short getIcon() {
        return GameState.itemIcons[this.index];
    }

    /**
     * Form 0 fills two slots: text field3+144, then text 149 if field 4 is 0 or text 151
     * otherwise. Form 1 passes field 4 as a number and form 2 passes text field4+261. Form 3
     * passes text field4+138 plus fields 5 and 6 as numbers. Any other form returns the template
     * unformatted.
     */
    public final String getDescription() {
        int itemType;
        switch (itemTables[1][this.index][2]) {
            case 0:
                String descParts[] = new String[2];
                if (itemTables[1][this.index][4] == 0) {
                    itemType = 0;
                } else {
                    itemType = 2;
                }
                descParts[0] = getText(itemTables[1][this.index][3] + 144);
                descParts[1] = getText(itemType + 149);
                return format(itemTables[1][this.index][8], descParts);
            case 1:
                return format(itemTables[1][this.index][8], itemTables[1][this.index][4]);
            case 2:
                return format(itemTables[1][this.index][8], getText(itemTables[1][this.index][4] + 261));
            case 3:
                String skillParts[] = new String[3];
                skillParts[0] = getText(itemTables[1][this.index][4] + 138);
                skillParts[1] = String.valueOf(itemTables[1][this.index][5]);
                skillParts[2] = String.valueOf(itemTables[1][this.index][6]);
                return format(itemTables[1][this.index][8], skillParts);
            default:
                return getText(itemTables[1][this.index][8]);
        }
    }

    /**
     * Reads any column of the row, bounded only by the array itself.
     */
    public final short getStat(byte i) {
        return itemTables[1][this.index][i];
    }
}
