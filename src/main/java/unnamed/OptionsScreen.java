/*
 * Runs the options menu: it shows localized labels, mirrors the sound and vibration settings in
 * two toggle labels, opens the language screen and guards a full save reset behind a confirmation
 * prompt. The toggle commands flip a setting, give immediate feedback, refresh the labels and
 * return true without reaching the base handler. Other commands also go on to the base onCommand.
 * An unconsumed press of key code 64 closes the screen.
 */
package unnamed;

public final class OptionsScreen extends BaseScreen implements Screen {
    public OptionsScreen(ScreenManager manager) {
        super(manager);
    }

    public final void onShow() {
        UiElement element = (UiElement)this.elements.get("OPTIONS");
        element.text = Texts.get(123, null);

        // The labels are set from the current settings on every show, and again after each toggle
        // or reset.
        this.refreshToggleLabels();
        ((UiElement)this.elements.get("RESET GAME")).text = Texts.get(143, null);
        ((UiElement)this.elements.get("RESET GAME?")).text = Texts.get(143, null);
        (element = (UiElement)this.elements.get("reset_prompt_text")).text = Texts.get(145, null);
        element.relayout();

        // The LANGUAGE label is optional in this layout, so a null lookup just skips it.
        if ((element = (UiElement)this.elements.get("LANGUAGE")) != null) {
            element.text = Texts.get(78, null);
        }

        UiElement soundButton;
        this.setSoftkeys(11, 2);
        this.setSoftkeyCommands("none", "back", "back");
        if (this.focused == null) {
            soundButton = (UiElement)this.elements.get("sound_btn");
            this.focused = soundButton;
            soundButton.focus();
        }

        this.opaque = true;
        super.onShow();
    }

    public final void onStateChange(int newState) {
        super.onStateChange(newState);
    }

    public final boolean onInputEvent(InputEvent event) {
        if(this.state != 1) return false;
        boolean handled;
        // The base handler gets the event first; only when it is unused and is a type-1 event with
        // key code 64 does the screen close.
        if (!(handled = super.onInputEvent(event)) && event.keyCode == 64 && event.type == 1) {
            this.manager.closeScreen();
            handled = true;
        }

        return handled;
    }

    public final boolean onCommand(UiElement element, String command) {
        if (command.equals("toggle sound")) {
            this.manager.game.settings.toggleSound();
            // When sound is on after the toggle, sound 441 plays as feedback; when it is off, any
            // playing sound is stopped.
            if(this.manager.game.settings.soundEnabled) this.manager.game.playSound(441);
            else this.manager.game.stopSound();
            this.refreshToggleLabels();
            // Toggles return here and never reach the base onCommand.
            return true;
        } else if (command.equals("toggle vibration")) {
            this.manager.game.settings.toggleVibration();
            if(this.manager.game.settings.vibrationEnabled) this.manager.game.vibrate();
            this.refreshToggleLabels();
            return true;
        } else {
            if (command.equals("show language")) {
                this.manager.showScreen("language");
            } else if (command.equals("show resetprompt")) {
                this.setSoftkeys(0, 1);
                // The confirm softkey's command string joins "reset" and "hide resetprompt" with a
                // comma, while the other two only hide the prompt.
                this.setSoftkeyCommands("reset,hide resetprompt", "hide resetprompt", "hide resetprompt");
            } else if (command.equals("hide resetprompt")) {
                this.setSoftkeys(11, 2);
                this.setSoftkeyCommands("none", "back", "back");
            } else if (command.equals("reset")) {
                // The save is cleared, refilled with defaults and then committed, in that order;
                // afterwards vibration is forced back on and the settings are saved, but the sound
                // choice is kept.
                this.manager.game.saveData.clear();
                this.manager.game.saveData.resetDefaults();
                this.manager.game.saveData.commit();
                this.manager.game.settings.vibrationEnabled = true;
                this.manager.game.settings.save();
                if(this.manager.game.settings.soundEnabled) this.manager.game.playSound(441);
                else this.manager.game.stopSound();

                this.refreshToggleLabels();
                // Only the softkey commands are restored here; the softkey layout set for the
                // prompt is left as it is.
                this.setSoftkeyCommands("none", "back", "back");
            }

            return super.onCommand(element, command);
        }
    }

    private void refreshToggleLabels() {
        Settings settings = this.manager.game.settings;
        ((UiElement)this.elements.get("SOUND")).text = Texts.get(settings.soundEnabled ? 216 : 215, null);
        ((UiElement)this.elements.get("VIBRATION")).text = Texts.get(settings.vibrationEnabled ? 237 : 236, null);
    }
}
