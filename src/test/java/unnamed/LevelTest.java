/*
 * Drives a GameApp through the Phone helpers from the main menu into levels. It checks the story
 * dialog, the gameplay HUD, the tutorial, pause and game over by reading screen types, element
 * fields, the game state and the player's values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelTest {
    /**
     * The level of a stage, started from the hub, past its story dialog.
     */
    static GameApp level(int stage) throws Exception {
        GameApp app = Phone.menu();
        // Story progress is set to the stage before play_btn, so the level reached is that stage.
        app.game.saveData.storyProgress = stage;
        Phone.key(app, -5);
        Phone.tap(app, "play_btn");
        // Key -8 is sent only when a story dialog came up in front of the level.
        if (app.top() instanceof DialogScreen) Phone.key(app, -8);
        Phone.run(app, 100);
        return app;
    }

    @Test
    public void dialogStepsLineByLineThenStartsTheLevel() throws Exception {
        GameApp app = Phone.menu();
        Phone.key(app, -5);
        assertEquals("narrator_box", shownBox(app));
        assertEquals("Story text 38.", line(app, "narrator_box"));
        Phone.key(app, -6);
        assertEquals("top_box", shownBox(app));
        assertEquals("Story text 80.", line(app, "top_box"));
        assertTrue(picture(app, "top_box", 3).visible);
        assertFalse(picture(app, "top_box", 0).visible);
        Phone.soft(app, 0);
        assertEquals("bottom_box", shownBox(app));
        assertTrue(picture(app, "bottom_box", 0).visible);
        assertEquals(2, app.game.getState());
        Phone.key(app, -5);
        assertTrue(app.top() instanceof GameplayScreen);
        assertEquals(3, app.game.getState());
    }

    @Test
    public void skippingTheDialogStartsTheLevel() throws Exception {
        GameApp app = Phone.menu();
        Phone.key(app, -5);
        // Key -7 skips all remaining lines at once through World.skipDialog.
        Phone.key(app, -7);
        assertTrue(app.top() instanceof GameplayScreen);
        assertEquals(3, app.game.getState());
    }

    @Test
    public void hudTurnsTouchesIntoInputAndFollowsThePlayer() throws Exception {
        GameApp app = level(1);
        assertFalse(Phone.element(app, "tutorial_box").visible);
        // One touch at 24, 212 lies on both the up and the left key, so inputs 1 and 4 go down
        // together while 8 stays up.
        app.pointerPressed(24, 212);
        Phone.run(app, 50);
        assertTrue(Game.isKeyDown(1) && Game.isKeyDown(4) && !Game.isKeyDown(8));
        assertEquals(1, Phone.element(app, "vkey_up").pressed);
        assertEquals(1, Phone.element(app, "vkey_left").pressed);
        app.pointerReleased(24, 212);
        Phone.run(app, 50);
        assertFalse(Game.isKeyDown(1));
        assertEquals(0, Phone.element(app, "vkey_up").pressed);

        Phone.run(app, 4000);
        // World.reset gives 40000 deep cover and the fill reads 80; at 20000 it reads 40, both one
        // unit per 500.
        assertEquals(80, Phone.element(app, "deepcover-mask").fill);
        app.game.player.energy = 105;
        app.game.player.deepCover = 20000;
        Phone.run(app, 50);
        // An energy of 105 shows frame 5 for the ones, 10 for the tens and 1 for the hundreds.
        assertEquals(5, Phone.element(app, "eng_ones").frame);
        assertEquals(10, Phone.element(app, "eng_tens").frame);
        assertEquals(1, Phone.element(app, "eng_hundreds").frame);
        assertEquals(40, Phone.element(app, "deepcover-mask").fill);
    }

    @Test
    public void lifeBarFollowsHealthAndTheLifeLimit() throws Exception {
        GameApp app = Phone.menu();
        // Upgrade 11 makes World.getLifeLimit 100 plus 20, so health starts at 120 and the mask
        // value is 60; at 30 health it is 15, half the health both times.
        app.game.saveData.upgrades.purchase(11);
        app.game.saveData.storyProgress = 1;
        Phone.key(app, -5);
        Phone.tap(app, "play_btn");
        Phone.key(app, -8);
        Phone.run(app, 3000);
        assertEquals(120, app.game.player.health);
        assertEquals(60, Phone.element(app, "life-bar-mask").value);
        // The expected width works out to 63.
        assertEquals(102 - 100 + 60 + 1, Phone.element(app, "life-bar").fillWidth);
        app.game.player.health = 30;
        Phone.run(app, 50);
        assertFalse(Phone.element(app, "life-fill").visible);
        Phone.run(app, 300);
        assertTrue(Phone.element(app, "life-fill").visible);
        assertEquals(15, Phone.element(app, "life-bar-mask").value);
    }

    @Test
    public void bossBarNeverLooksEmptyWhileTheBossLives() throws Exception {
        GameApp app = level(5);
        assertTrue(app.top() instanceof GameplayScreen);
        BossWorld boss = (BossWorld)app.game.getWorld();
        assertTrue(Phone.element(app, "boss_bar").visible);
        assertEquals(120, Phone.element(app, "boss_fill_mask").value);
        boss.bossActor.health = 1;
        Phone.run(app, 50);
        assertEquals(2, Phone.element(app, "boss_fill_mask").value);
        assertTrue(Phone.element(app, "fill").visible);
        boss.bossActor.health = 0;
        Phone.run(app, 50);
        assertFalse(Phone.element(app, "fill").visible);
    }

    @Test
    public void tutorialStepsAndTheCentreCommandDismissesIt() throws Exception {
        // Stage 0 passes World.startLevel's first-stage check, so the tutorial opens at step 0;
        // soft key 1 closes it at once.
        GameApp app = level(0);
        assertTrue(Phone.element(app, "tutorial_box").visible);
        assertEquals("Tap the pad to move.", Phone.text(app, "tutorial_text"));
        Phone.tap(app, "vkey_lsk");
        assertEquals("Tap Fire to shoot.", Phone.text(app, "tutorial_text"));
        Phone.soft(app, 1);
        assertFalse(Phone.element(app, "tutorial_box").visible);
        assertFalse(GameplayScreen.tutorialActive);
        assertTrue(app.top() instanceof GameplayScreen);
    }

    @Test
    public void tutorialsLastStepDismissesIt() throws Exception {
        GameApp app = level(0);
        // Four taps reach step 4; the fifth makes World.advanceTutorial reach 5, the regular
        // limit, and dismiss instead.
        for (int i = 0; i < 4; ++i) Phone.tap(app, "vkey_lsk");
        assertEquals("Tap Pause to rest.", Phone.text(app, "tutorial_text"));
        Phone.tap(app, "vkey_lsk");
        assertFalse(Phone.element(app, "tutorial_box").visible);
        assertEquals("pause", Phone.element(app, "vkey_rsk").label);
    }

    @Test
    public void warningAndEffectsShowWhenCalled() throws Exception {
        GameApp app = level(1);
        GameplayScreen hud = (GameplayScreen)app.top();
        hud.setWarningState(3);
        assertTrue(Phone.element(app, "warning_arrow_left").visible && Phone.element(app, "warning_backer").visible);
        assertFalse(Phone.element(app, "warning_arrow_right").visible || Phone.element(app, "warning_exclaim").visible);
        hud.setWarningState(0);
        assertFalse(Phone.element(app, "warning_backer").visible);
        hud.showEngineFx();
        assertTrue(Phone.element(app, "life-spark").animating);
        hud.showDeepFx();
        assertTrue(Phone.element(app, "deep-fill").animating);
        hud.showEngineBox();
        assertTrue(Phone.element(app, "eng-bar").animating);
    }

    @Test
    public void pauseSoftKeyPausesAndResumeReturns() throws Exception {
        GameApp app = level(1);
        Phone.tap(app, "vkey_rsk");
        assertTrue(app.top() instanceof PauseScreen);
        // PauseScreen is not opaque, so ScreenManager.paint still draws the level beneath it.
        assertFalse(app.top().isOpaque());
        // Zero health while paused brings no game over, because World.pause set the flag that
        // World.tick checks.
        app.game.player.health = 0;
        Phone.run(app, 50);
        assertTrue(app.top() instanceof PauseScreen);
        Phone.key(app, -5);
        assertTrue(app.top() instanceof GameplayScreen);
    }

    @Test
    public void pauseRestartsAfterItsPrompt() throws Exception {
        GameApp app = level(1);
        app.game.player.health = 10;
        Phone.tap(app, "vkey_rsk");
        Phone.tap(app, "btn_restart");
        assertTrue(Phone.element(app, "restartprompt").visible);
        // Health stays 10 until soft key 0 confirms; after that World.reset refills it to the
        // plain limit of 100.
        assertEquals(10, app.game.player.health);
        Phone.soft(app, 0);
        assertTrue(app.top() instanceof GameplayScreen);
        assertEquals(100, app.game.player.health);
        Phone.tap(app, "vkey_rsk");
        assertFalse(Phone.element(app, "restartprompt").visible);
    }

    @Test
    public void pauseQuitsToTheMainMenuAfterItsPrompt() throws Exception {
        GameApp app = level(1);
        Phone.tap(app, "vkey_rsk");
        Phone.tap(app, "btn_exit");
        assertTrue(Phone.element(app, "quitprompt").visible);
        Phone.soft(app, 0);
        assertTrue(app.top() instanceof MainMenuScreen);
        assertEquals(2, app.game.getState());
    }

    @Test
    public void pauseTogglesSoundAndVibration() throws Exception {
        GameApp app = level(1);
        Phone.tap(app, "vkey_rsk");
        Phone.tap(app, "btn_sound");
        // A fresh Settings rereads the stored record, so these checks test what was saved, not
        // only the field.
        assertFalse(new Settings().soundEnabled);
        assertEquals("Sound: off", Phone.text(app, "Sound"));
        Phone.tap(app, "btn_vibration");
        assertFalse(new Settings().vibrationEnabled);
        assertEquals("Vibration: off", Phone.text(app, "Vibration"));
    }

    @Test
    public void gameOverShowsOnceHealthIsGoneAndRetries() throws Exception {
        GameApp app = level(1);
        app.game.player.health = 0;
        Phone.run(app, 50);
        assertTrue(app.top() instanceof GameOverScreen);
        Phone.soft(app, 0);
        assertTrue(app.top() instanceof GameplayScreen);
        assertEquals(100, app.game.player.health);
        // World.tick treats any health at or below zero as gone, so -5 brings game over back after
        // the retry.
        app.game.player.health = -5;
        Phone.run(app, 50);
        assertTrue(app.top() instanceof GameOverScreen);
    }

    @Test
    public void gameOverGoesBackToTheHub() throws Exception {
        GameApp app = level(1);
        app.game.player.health = 0;
        Phone.run(app, 50);
        Phone.soft(app, 2);
        assertTrue(app.top() instanceof HubScreen);
        assertEquals(2, app.game.getState());
        // Soft key 2 returns to the hub with two screens on the stack.
        assertEquals(2, app.stack.size());
    }

    private static String shownBox(GameApp app) {
        String[] boxes = {"top_box", "bottom_box", "narrator_box"};
        String shown = null;
        for (int i = 0; i < boxes.length; ++i) {
            if (!Phone.element(app, boxes[i]).visible) continue;
            // Fails when more than one box is visible; returns null when none is.
            assertEquals(null, shown);
            shown = boxes[i];
        }
        return shown;
    }

    private static String line(GameApp app, String box) {
        Widget text = (Widget)Phone.element(app, box).childMap.get("text");
        // The line is the text of the fnt_sml child inside the box's text child.
        return ((Widget)text.childMap.get("fnt_sml")).text.toString();
    }

    private static Widget picture(GameApp app, String box, int index) {
        return (Widget)((Widget)Phone.element(app, box).childMap.get("pictures")).children.elementAt(index);
    }
}
