package unnamed;

/**
 * The card entries that hold a chest: [0] card id, [1] its state at the start of a game, [2] the
 * index of that state in the card's row of GameState.cardStates. GameState.prepare fills it.
 */
public final class CardTable {

    public static short[][] entries = new short[0][];
}
