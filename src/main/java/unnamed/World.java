package unnamed;

import java.util.Vector;

/**
 * A level: its stage, the player, its story dialog, tutorial, pause and game over.
 */
public class World {
    // Life without upgrades, and what each of the five life upgrades (items 11 to 15) adds
    static final int LIFE = 100;
    static final int LIFE_UPGRADE = 20;

    public int stage;
    public boolean hudHidden;
    public int overlay;
    public GameplayScreen listener;
    final Game game;
    private final Actor player = new Actor(LIFE);
    private Vector frames;
    private int frameIndex;
    private int tutorialStep;
    private boolean paused;
    private boolean over;

    World(Game game, int stage) {
        this.game = game;
        this.stage = stage;
    }

    public final Actor getPlayer() {
        return this.player;
    }

    public final int getMaxLife() {
        // All five life upgrades: 100 + 5 * 20 = 200.
        return LIFE + 5 * LIFE_UPGRADE;
    }

    public final int getLifeLimit() {
        int limit = LIFE;
        // Each owned item from 11 to 15 adds 20 in any combination: item 11 alone gives 120.
        for (int i = 11; i <= 15; ++i) if (this.game.saveData.upgrades.purchased[i]) limit += LIFE_UPGRADE;
        return limit;
    }

    public boolean isRegularLevel() {
        return true;
    }

    public final void setFrames(int index, Vector lines) {
        this.frameIndex = index;
        this.frames = lines;
    }

    /**
     * On the last line the dialog ends and the level starts.
     */
    public final boolean advanceDialog(int index, Vector lines) {
        // Any index before the last line changes nothing; the last line or beyond ends the dialog.
        if (index < lines.size() - 1) return false;
        this.skipDialog(index);
        return true;
    }

    public final void skipDialog(int index) {
        // Closes whatever screen is on top, so the dialog must be it.
        this.game.app.closeScreen();
        this.startLevel();
    }

    /**
     * Shows the level with its values reset, and the tutorial on the first stage of its kind.
     */
    final void startLevel() {
        // The state is set and the screen shown before reset and the tutorial. listener is used
        // unchecked, so it must be set by then.
        this.game.setState(3);
        this.game.app.showScreen("gameplay");
        this.reset();
        // A regular level's tutorial opens on stage 0, any other kind on stage 5.
        if (this.stage == (this.isRegularLevel() ? 0 : 5)) this.listener.showTutorial(0);
    }

    void reset() {
        this.player.maxHealth = this.getLifeLimit();
        this.player.health = this.player.maxHealth;
        this.player.deepCover = 40000;
        this.player.energy = 0;
        this.tutorialStep = 0;
        this.paused = false;
        this.over = false;
    }

    /**
     * The next tutorial step; after the last (5 on a regular level, 6 on a boss level) it closes.
     */
    public final void advanceTutorial() {
        // The pre-increment counts step 0 as already shown: a regular level shows steps 0 to 4,
        // and the fifth advance closes it.
        if (++this.tutorialStep < (this.isRegularLevel() ? 5 : 6)) this.listener.showTutorial(this.tutorialStep);
        else this.listener.dismissTutorial();
    }

    public final void pause() {
        this.paused = true;
        ((PauseScreen)this.game.app.screen("pause")).clearFocus();
        this.game.app.showScreen("pause");
    }

    public final void resume() {
        this.paused = false;
        this.game.app.closeScreen();
    }

    public final void restart() {
        this.reset();
        // Closes the pause only when it is the top screen; otherwise the stack is left alone.
        if (this.game.app.top() == this.game.app.screen("pause")) this.game.app.closeScreen();
        this.listener.onRetry();
        this.listener.refreshLifeMask();
    }

    /**
     * Shows the game-over prompt once when the player's health is gone.
     */
    final void tick() {
        // Never while paused. over makes it show once, and reset clears over so a later death
        // shows it again.
        if (!this.paused && !this.over && this.player.health <= 0) {
            this.over = true;
            this.game.app.showScreen("gameover");
        }
    }
}
