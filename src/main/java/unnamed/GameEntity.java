package unnamed;

/**
 * Marks the game's own objects; nothing is called through it.
 */
public interface GameEntity {
}
