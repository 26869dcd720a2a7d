/*
 * Asks the player whether to turn sound on. Both the key handler and the commands set the
 * soundEnabled setting and then call applySoundChoice to act on it. The screen is opaque and not
 * modal.
 */
package unnamed;

public final class SoundPromptScreen extends BaseScreen implements Screen {
    public SoundPromptScreen(ScreenManager manager) {
        super(manager);
        this.opaque = true;
    }

    public final void onShow() {
        UiElement promptText;
        (promptText = (UiElement)this.elements.get("soundprompt_text")).text = Texts.get(217, null);
        promptText.relayout();
        ((UiElement)this.elements.get("SOUND")).text = Texts.get(214, null);
        this.setSoftkeys(0, 1);
        this.setSoftkeyCommands("enable_sound", "disable_sound", "disable_sound");
        super.onShow();
    }

    public final boolean isModal() {
        return false;
    }

    public final boolean onInputEvent(InputEvent event) {
        if(this.state != 1) return false;
        if(event.type == 1) {
            // A type-1 event with key code 32 or 16 enables sound, and key code 64 disables it.
            if(event.keyCode == 32 || event.keyCode == 16) {
                this.manager.game.settings.soundEnabled = true;
                this.manager.game.applySoundChoice();
            } else if(event.keyCode == 64) {
                this.manager.game.settings.soundEnabled = false;
                this.manager.game.applySoundChoice();
            }
        }

        // The event is passed to the base handler whether or not a choice was made above.
        return super.onInputEvent(event);
    }

    public final boolean onCommand(UiElement element, String command) {
        if (command.equals("enable_sound")) {
            this.manager.game.settings.soundEnabled = true;
            this.manager.game.applySoundChoice();
        } else if (command.equals("disable_sound")) {
            this.manager.game.settings.soundEnabled = false;
            this.manager.game.applySoundChoice();
        } else if (element != null && element.name.equals("frame")) {
        }

        // Both choices also pass on to the base onCommand, whose result is returned.
        return super.onCommand(element, command);
    }

    public final void onRender(RenderContext context, int x, int y, int flags) {
        super.onRender(context, x, y, flags);
    }
}
