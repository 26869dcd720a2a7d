package unnamed;

import java.io.ByteArrayInputStream;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's state: settings, save data, the level and the player's input.
 */
public final class Game {
    /**
     * Static, so isKeyDown needs no Game; the latest setInput replaces the mask.
     */
    private static int input;

    public final Settings settings = new Settings();
    public final SaveData saveData = new SaveData();
    public Actor player;
    final GameApp app;
    private World world;
    // 2 in the menus, 3 in a level
    private int state = 2;
    private Player sound;

    Game(GameApp app) {
        this.app = app;
    }

    /**
     * Loads a resource ahead, for ResourceLoader.loadBytes.
     */
    public static void preload(int id) {
        // The bytes are read now, so a later loadBytes of this id reads no file.
        ResourceLoader.preloaded.put(new Integer(id), ResourceLoader.loadBytes(id));
    }

    /**
     * The level of the story progress, made on first use: the boss stages are the ones without
     * dialog.
     */
    public final World getWorld() {
        // The world is made once. Later calls return the same world even if storyProgress changes.
        if (this.world == null) {
            int stage = this.saveData.storyProgress;
            switch (stage) {
                case 5:
                case 16:
                case 21:
                case 22:
                case 26:
                case 27:
                    this.world = new BossWorld(this, stage);
                    break;
                default:
                    this.world = new World(this, stage);
            }
            // The player is set together with the world, from that world.
            this.player = this.world.getPlayer();
        }
        return this.world;
    }

    public final World getLevel() {
        return this.getWorld();
    }

    public final void setInput(int mask) {
        input = mask;
    }

    public static boolean isKeyDown(int mask) {
        return (input & mask) != 0;
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void playSound(int id) {
        // With sound off nothing new plays, and a sound already playing keeps going.
        if (!this.settings.soundEnabled) return;
        // Only one sound plays at a time.
        this.stopSound();
        try {
            this.sound = Manager.createPlayer(new ByteArrayInputStream(ResourceLoader.loadBytes(id)), "audio/x-wav");
            this.sound.start();
        } catch (Exception e) {
            // If making or starting the player fails, no sound is kept.
            this.sound = null;
        }
    }

    public final void stopSound() {
        if (this.sound != null) {
            this.sound.close();
            this.sound = null;
        }
    }

    public final void vibrate() {
        // 200 milliseconds.
        this.app.display.vibrate(200);
    }

    /**
     * Keeps the sound prompt's choice and goes on to the main menu.
     */
    public final void applySoundChoice() {
        this.settings.save();
        if (!this.settings.soundEnabled) this.stopSound();
        // The prompt closes only if it is the top screen. The main menu then opens above whatever
        // is left.
        if (this.app.top() == this.app.screen("soundprompt")) this.app.closeScreen();
        this.app.showScreen("mainmenu");
    }
}
