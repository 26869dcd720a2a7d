/*
 * A World whose isRegularLevel answers false, holding a boss Actor of 500 health that reset
 * restores.
 */
package unnamed;

/**
 * A boss stage: the level with a boss.
 */
public final class BossWorld extends World {
    static final int BOSS_HEALTH = 500;

    public boolean bossActive = true;
    public final Actor bossActor = new Actor(BOSS_HEALTH);

    BossWorld(Game game, int stage) {
        super(game, stage);
    }

    public final boolean isRegularLevel() {
        return false;
    }

    final void reset() {
        // After the level's own reset, the boss is whole, its drain bar empty and active again.
        super.reset();
        this.bossActor.health = this.bossActor.maxHealth;
        this.bossActor.drainHealth = 0;
        this.bossActive = true;
    }
}
