/*
 * Runs the pause menu, whose behaviour depends on whether the game state is 3. In state 3, resume
 * and restart act on the level directly and the screen stays open. In any other state, the screen
 * plays sound 441 and closes itself, and a restart is left to the screen manager through its
 * restartPending flag. Exit sets game state 2 and returns to the menu. The restart and quit
 * prompts swap the softkey sets, and hiding either prompt also drops the focus. Sound and
 * vibration toggles update two optional labels.
 */
package unnamed;

public final class PauseScreen extends BaseScreen implements Screen {
    public PauseScreen(ScreenManager manager) {
        super(manager);
    }

    /**
     * With focus cleared, the next onShow focuses the resume button again.
     */
    public final void clearFocus() {
        this.focused = null;
    }

    public final void onShow() {
        if(this.focused == null) {
            UiElement resumeButton = (UiElement)this.elements.get("btn_resume");
            this.focused = resumeButton;
            resumeButton.focus();
        }

        // Outside state 3 the screen becomes opaque; this class never sets opaque back to false.
        if(this.manager.game.getState() != 3) this.opaque = true;
        this.setButtonFrame("btn_resume", 148);
        this.setButtonFrame("btn_restart", 146);
        this.setButtonFrame("btn_sound", 214);
        this.setButtonFrame("btn_vibration", 235);
        this.setButtonFrame("btn_help", 72);
        this.setButtonFrame("btn_exit", 141);
        UiElement element;
        ((UiElement)this.elements.get("PAUSED")).text = Texts.get(124, null);
        (element = (UiElement)this.elements.get("restart_text")).text = Texts.get(147, null);
        element.relayout();

        ((UiElement)this.elements.get("RESTART?")).text = Texts.get(146, null);

        ((UiElement)this.elements.get("QUIT")).text = Texts.get(141, null);

        (element = (UiElement)this.elements.get("quit_text")).text = Texts.get(142, null);
        element.relayout();

        // The scrolling background is shown only when the screen is not opaque.
        if(this.elements.containsKey("bg_scroller")) ((UiElement)this.elements.get("bg_scroller")).visible = !this.opaque;
        this.refreshToggleLabels();
        this.setSoftkeys(11, 1);
        this.setSoftkeyCommands("none", "resume", "resume");
        super.onShow();
    }

    private void setButtonFrame(String name, int textId) {
        if(this.elements.containsKey(name)) ((UiElement)((UiElement)this.elements.get(name)).children.elementAt(0)).text = Texts.get(textId, null);	
    }

    public final boolean onInputEvent(InputEvent event) {
        if(this.state != 1) return false;
        boolean handled;
        // An unused type-1 event with key code 64 or 524288 acts like the resume command.
        if (!(handled = super.onInputEvent(event)) && (event.keyCode == 64 || event.keyCode == 524288) && event.type == 1) {
            // In state 3 the level resumes and the screen stays; otherwise sound 441 plays only if
            // sound is enabled, and then the screen closes.
            if(this.manager.game.getState() == 3) this.manager.game.getLevel().resume();
            else {
                if(this.manager.game.settings.soundEnabled) this.manager.game.playSound(441);
                this.manager.closeScreen();
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Returning false marks the pause screen as not modal.
     */
    public final boolean isModal() {
        return false;
    }

    public final boolean onCommand(UiElement element, String command) {
        if (command.equals("exit")) {
            if(this.manager.game.getState() != 3) this.manager.game.playSound(441);

            // The game state is set to 2 before the manager returns to the menu.
            this.manager.game.setState(2);
            ((GameScreenManager)this.manager).quitToMenu();
            return true;
        } else if (command.equals("resume")) {
            if(this.manager.game.getState() == 3) this.manager.game.getLevel().resume();
            else {
                this.manager.game.playSound(441);
                this.manager.closeScreen();
            }

            return true;
        } else if (command.equals("restart")) {
            // Unlike the other branches that act, restart returns no value here and falls through
            // to the base onCommand.
            if(this.manager.game.getState() == 3) this.manager.game.getLevel().restart();
            else {
                ((GameScreenManager)this.manager).restartPending = true;
                this.manager.game.playSound(441);
                this.manager.closeScreen();
            }
        } else {
            if (command.equals("toggle sound")) {
                this.manager.game.settings.toggleSound();
                // Sound 444 is requested whatever the new sound setting is.
                this.manager.game.playSound(444);
                this.refreshToggleLabels();
                return true;
            }

            if (command.equals("toggle vibration")) {
                this.manager.game.settings.toggleVibration();
                if(this.manager.game.settings.vibrationEnabled) this.manager.game.vibrate();
                this.refreshToggleLabels();
                return true;
            }
            else {
                if (command.equals("show restartprompt")) {
                    this.setSoftkeys(0, 1);
                    this.setSoftkeyCommands("restart", "hide restartprompt", "hide restartprompt");
                } else if (command.equals("show quitprompt")) {
                    this.setSoftkeys(0, 1);
                    this.setSoftkeyCommands("exit", "hide quitprompt", "hide quitprompt");
                } else if (command.equals("hide restartprompt") || command.equals("hide quitprompt")) {
                    this.setSoftkeys(11, 1);
                    // Hiding a prompt blurs and clears the current focus, so a focused element
                    // must exist at this point.
                    this.focused.blur();
                    this.focused = null;
                    this.setSoftkeyCommands("none", "resume", "resume");
                }
            }
        }

        return super.onCommand(element, command);
    }

    private void refreshToggleLabels() {
        Settings settings = this.manager.game.settings;
        UiElement label;
        // Both labels are optional; a missing one is skipped.
        if ((label = (UiElement)this.elements.get("Sound")) != null) {
            label.text = Texts.get(settings.soundEnabled ? 216 : 215, null);
        }

        if ((label = (UiElement)this.elements.get("Vibration")) != null) {
            label.text = Texts.get(settings.vibrationEnabled ? 237 : 236, null);
        }

    }

    public final void onStateChange(int newState) {
        super.onStateChange(newState);
    }
}
