/*
 * Fills the main menu's labels with localized text each time it is shown, picks the initial focus
 * and switches the softkeys between the normal menu and an exit-confirmation prompt. An unconsumed
 * press of key code 64 opens the "exitprompt" popup, and the "show exitprompt" and "hide
 * exitprompt" commands swap the softkey sets back and forth. The "play" command routes by saved
 * story progress, to "hub" or to "story_intro". loadFonts registers one font in the manager's
 * shared font table, which other screens can reuse.
 */
package unnamed;

import com.ea.sdk.SDKMIDlet;

public final class MainMenuScreen extends BaseScreen implements Screen {
    public MainMenuScreen(ScreenManager manager) {
        super(manager);
    }

    public final void onShow() {
        // setButtonFrame puts the text into the first child of each button and skips any button
        // missing from the layout.
        this.setButtonFrame("newgame_btn", 125);
        this.setButtonFrame("moregames_btn", 100);
        this.setButtonFrame("options_btn", 123);
        this.setButtonFrame("helpabout_btn", 72);
        this.setButtonFrame("highscore_btn", 73);
        this.setButtonFrame("exit_btn", 63);
        UiElement element;
        (element = (UiElement)this.elements.get("exit_prompt_text")).text = Texts.get(64, null);
        element.relayout();
        ((UiElement)this.elements.get("EXIT GAME?")).text = Texts.get(63, null);
        this.opaque = true;
        this.setSoftkeys(0, 3);
        this.setSoftkeyCommands("play", "show exitprompt", "show exitprompt");
        if (this.elements.containsKey("title")) {
            (element = (UiElement)this.elements.get("title")).text = Texts.get(244, null);
            element.relayout();
        }

        // Focus is chosen only when none is set, so showing the screen again keeps whichever
        // button was focused before.
        if (this.focused == null) {
            element = (UiElement)this.elements.get("newgame_btn");
            this.focused = element;
            element.focus();
        }

        if (this.elements.containsKey("t3subtitle")) {
            ((UiElement)this.elements.get("t3subtitle")).frame = (short)(this.manager.game.settings.language + 1);
        }

        if (this.elements.containsKey("three")) {
            element = (UiElement)this.elements.get("three");
            // The "three" logo is hidden for languages 0, 1 and 4
            switch(this.manager.game.settings.language) {
                case 0:
                case 1:
                case 4:
                    element.visible = false;
                    break;
                case 2:
                case 3:
                default:
                    element.visible = true;
            }
        }

        // The base onShow runs last, after all texts, softkeys and focus are in place.
        super.onShow();
    }

    public final void onStateChange(int newState) {
        super.onStateChange(newState);
    }

    public final boolean onInputEvent(InputEvent event) {
        // Input is ignored unless the screen state is 1, and false tells the caller the event was
        // not used.
        if(this.state != 1) return false;
        boolean handled = super.onInputEvent(event);
        UiElement prompt;
        // Only an event of type 1 with key code 64 that the base handler left unused opens the
        // prompt; if the prompt is already visible, the event is still marked handled.
        if (event.keyCode == 64 && event.type == 1 && !handled) {
            if (!(prompt = (UiElement)this.elements.get("exitprompt")).visible) {
                this.showPopup(prompt);
                this.setSoftkeys(0, 1);
                this.setSoftkeyCommands("exit", "hide exitprompt", "hide exitprompt");
            }

            handled = true;
        }

        return handled;
    }

    public final boolean onCommand(UiElement element, String command) {
        if (command.equals("play")) {
            // Non-negative progress goes to the hub; a negative value such as -1 is set to 0
            // before the intro, so a later "play" reaches the hub unless progress changes
            // elsewhere.
            if(this.manager.game.saveData.storyProgress >= 0) this.manager.showScreen("hub");
            else {
                this.manager.game.saveData.storyProgress = 0;
                this.manager.showScreen("story_intro");
            }
        } else if (command.equals("exit")) {
            SDKMIDlet.c();
        } else if (command.equals("show exitprompt")) {
            this.setSoftkeys(0, 1);
            this.setSoftkeyCommands("exit", "hide exitprompt", "hide exitprompt");
        } else if (command.equals("hide exitprompt")) {
            this.setSoftkeys(0, 3);
            this.setSoftkeyCommands("play", "show exitprompt", "show exitprompt");
        }

        // Every command, including those handled above, is also passed to the base onCommand,
        // whose result is returned.
        return super.onCommand(element, command);
    }

    public final void loadFonts() {
        // The font is built only when its name is not yet in the table, so repeated calls load
        // nothing.
        if(!this.manager.fonts.containsKey("fnt_med_green")) {
            byte[] data = ResourceLoader.loadBytes(430);
            FontInfo info = ResourceLoader.loadFontInfo(431, 432);
            // The glyph image is made from the bytes of resource 430, decoded with the info read
            // from resources 431 and 432.
            FontImage image = new FontImage(Texts.decodeFont(info, data));
            this.manager.fonts.put("fnt_med_green", new BitmapFont(image, info));
        }
    }

    private void setButtonFrame(String name, int textId) {
        if(this.elements.containsKey(name)) ((UiElement)((UiElement)this.elements.get(name)).children.elementAt(0)).text = Texts.get(textId, null);	
    }
}
