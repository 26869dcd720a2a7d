package unnamed;

/**
 * The player or a boss.
 */
public final class Actor {
    public int health;
    public int maxHealth;
    // The boss bar's drain width
    public int drainHealth;
    // 0 to 40000
    public int deepCover;
    public int energy;

    /**
     * A new actor starts at full health.
     */
    Actor(int maxHealth) {
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }
}
