package unnamed;

/**
 * What an item is compared against: per stat slot (0 vitality, 1 inner life, 2 attack, 3 defense,
 * 4 agility, 5 strike) a bonus and a penalty, and the level the holder has.
 */
public final class Modifiers {

    private final short[] bonuses;
    private final short[] penalties;
    public int requirement;

    public Modifiers(short[] bonuses, short[] penalties, int requirement) {
        this.bonuses = bonuses;
        this.penalties = penalties;
        this.requirement = requirement;
    }

    public short bonus(byte slot) {
        return bonuses[slot];
    }

    public short penalty(byte slot) {
        return penalties[slot];
    }
}
