/*
 * The game's canvas: at start it goes full screen, records its size in App's width and height,
 * makes the Game and shows the sound prompt. createScreen maps each known screen name to a new
 * screen object, and tick advances the level before the screens whenever the game is in state 3.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's canvas: it knows the screens by name and starts with the sound prompt.
 */
public final class GameApp extends GameScreenManager {
    final Display display;

    public GameApp(MIDlet midlet) {
        this.display = Display.getDisplay(midlet);
        this.setFullScreenMode(true);
        // The size is stored before the first screen is shown, so its layout uses the real size
        // and not the 240 by 320 default.
        width = this.getWidth();
        height = this.getHeight();
        this.game = new Game(this);
        this.showScreen("soundprompt");
    }

    final LayoutScreen createScreen(String name) {
        if (name.equals("soundprompt")) return new SoundPromptScreen(this);
        if (name.equals("mainmenu")) return new MainMenuScreen(this);
        if (name.equals("options")) return new OptionsScreen(this);
        if (name.equals("hub")) return new HubScreen(this);
        if (name.equals("shop")) return new ShopScreen(this);
        if (name.equals("story_intro")) return new DialogScreen(this);
        if (name.equals("gameplay")) return new GameplayScreen(this);
        if (name.equals("pause")) return new PauseScreen(this);
        if (name.equals("gameover")) return new GameOverScreen(this);
        // An unknown name gives null.
        return null;
    }

    /**
     * Closes the game-over prompt.
     */
    public final void restartLevel() {
        this.closeScreen();
    }

    /**
     * The level runs while the game is in state 3.
     */
    public final synchronized void tick(int dt) {
        if (this.game.getState() == 3) this.game.getWorld().tick();
        super.tick(dt);
    }
}
