package unnamed;

/**
 * The screen manager's game side: leaving a level for the main menu, and a restart asked for
 * while the pause screen closes.
 */
public abstract class GameScreenManager extends App {
    public boolean restartPending;

    public void closeScreen() {
        // The restart runs only after the screen has closed.
        super.closeScreen();
        if (this.restartPending) {
            this.restartPending = false;
            this.game.getLevel().restart();
        }
    }

    /**
     * Closes every screen above the main menu.
     */
    public final void quitToMenu() {
        while (this.top() != this.screen("mainmenu")) this.closeScreen();
    }
}
