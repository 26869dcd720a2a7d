/*
 * Starts the app through the Phone helpers and checks the sound prompt, new game, exit, the menu
 * font and the options screen. It also checks that settings and save data survive a restart,
 * reading stored values back through fresh Settings and SaveData objects.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import javax.microedition.midlet.MIDlet;
import org.junit.Test;

public class MenuTest {
    @Test
    public void soundPromptKeepsTheChoiceAndOpensTheMainMenu() throws Exception {
        GameApp app = Phone.start();
        // Soft key 2 on the first screen leaves sound off and opens the main menu; after a
        // restart, key -6 turns sound on.
        Phone.soft(app, 2);
        assertFalse(new Settings().soundEnabled);
        assertTrue(app.top() instanceof MainMenuScreen);

        app = Phone.restart();
        Phone.key(app, -6);
        assertTrue(new Settings().soundEnabled);
        assertTrue(app.top() instanceof MainMenuScreen);
        // Applying the choice again leaves the main menu alone on the stack instead of pushing a
        // second copy.
        app.game.applySoundChoice();
        assertTrue(app.top() instanceof MainMenuScreen);
        assertEquals(1, app.stack.size());
    }

    @Test
    public void newGameOpensTheStoryFirstAndTheHubAfterwards() throws Exception {
        GameApp app = Phone.menu();
        // With storyProgress 0, new game opens the story dialog first; once the dialog is closed,
        // the same key opens the hub.
        Phone.key(app, -5);
        assertTrue(app.top() instanceof DialogScreen);
        assertEquals(0, app.game.saveData.storyProgress);
        app.closeScreen();
        Phone.key(app, -5);
        assertTrue(app.top() instanceof HubScreen);
    }

    @Test
    public void exitAsksFirstThenEndsTheProgram() throws Exception {
        GameApp app = Phone.menu();
        UiElement prompt = Phone.element(app, "exitprompt");
        // Key -7 and the exit button both raise the prompt; soft key 2 dismisses it, and soft key
        // 0 ends the MIDlet.
        Phone.key(app, -7);
        assertTrue(prompt.visible);
        Phone.soft(app, 2);
        assertFalse(prompt.visible);
        Phone.tap(app, "exit_btn");
        assertTrue(prompt.visible);
        assertFalse(destroyed());
        Phone.soft(app, 0);
        assertTrue(destroyed());
    }

    @Test
    public void theMenuFontIsBuiltOnceAndUsed() throws Exception {
        GameApp app = Phone.menu();
        Object font = app.fonts.get("fnt_med_green");
        assertNotNull(font);
        // ScreenManager.screen calls loadFonts only when it creates a screen; a second call still
        // leaves the same font object, and the title element names it.
        app.screen("mainmenu").loadFonts();
        assertSame(font, app.fonts.get("fnt_med_green"));
        assertSame(font, app.fonts.get(Phone.element(app, "title").font));
    }

    @Test
    public void optionsToggleResetAndGoBack() throws Exception {
        GameApp app = Phone.menu();
        Phone.tap(app, "options_btn");
        assertTrue(app.top() instanceof OptionsScreen);
        // Key -5 on the options screen toggles sound.
        Phone.key(app, -5);
        assertFalse(new Settings().soundEnabled);
        assertEquals("Sound: off", Phone.text(app, "SOUND"));
        Phone.tap(app, "vibration_btn");
        assertFalse(new Settings().vibrationEnabled);
        assertEquals("Vibration: off", Phone.text(app, "VIBRATION"));

        app.game.saveData.energon = 1;
        app.game.saveData.commit();
        Phone.tap(app, "reset_btn");
        assertTrue(Phone.element(app, "resetprompt").visible);
        // The saved energon stays 1 while the prompt is open; confirming resets it to
        // START_ENERGON and turns vibration back on.
        assertEquals(1, new SaveData().energon);
        Phone.soft(app, 0);
        assertFalse(Phone.element(app, "resetprompt").visible);
        assertEquals(SaveData.START_ENERGON, new SaveData().energon);
        assertTrue(new Settings().vibrationEnabled);
        assertEquals("Vibration: on", Phone.text(app, "VIBRATION"));

        Phone.key(app, -7);
        assertTrue(app.top() instanceof MainMenuScreen);
    }

    @Test
    public void settingsAndSaveDataComeBackAfterARestart() throws Exception {
        GameApp app = Phone.start();
        Phone.key(app, -7);
        app.game.settings.toggleVibration();
        app.game.saveData.storyProgress = 3;
        app.game.saveData.energon = 42;
        app.game.saveData.upgrades.purchase(7);
        app.game.saveData.commit();

        // Each value changed before the restart is read back after it.
        app = Phone.restart();
        assertFalse(app.game.settings.soundEnabled);
        assertFalse(app.game.settings.vibrationEnabled);
        assertEquals(3, app.game.saveData.storyProgress);
        assertEquals(42, app.game.saveData.energon);
        assertTrue(app.game.saveData.upgrades.purchased[7]);
    }

    private static boolean destroyed() throws Exception {
        // Reads the private destroyed flag of the MIDlet class by reflection on the Phone midlet.
        Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        return destroyed.getBoolean(Phone.midlet);
    }
}
