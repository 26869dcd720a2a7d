/*
 * Between levels it labels its play and shop buttons, focuses play the first time it shows, and
 * lets the right soft key or key mask 64 close the screen. Its play command asks Game for the
 * current World and either opens the story dialog or starts a boss stage at once.
 */
package unnamed;

/**
 * Between levels: play the current stage, or visit the shop.
 */
public final class HubScreen extends BaseScreen implements Screen {
    public HubScreen(ScreenManager manager) {
        super(manager);
    }

    public final void onShow() {
        ((UiElement)((UiElement)this.elements.get("play_btn")).children.elementAt(0)).text = Texts.get(125, null);
        ((UiElement)((UiElement)this.elements.get("shop_btn")).children.elementAt(0)).text = Texts.get(242, null);
        this.setSoftkeys(11, 2);
        this.setSoftkeyCommands("none", "back", "back");
        // Focus is set only when none is kept, so returning to the hub keeps the last focused
        // button.
        if (this.focused == null) {
            this.focused = (UiElement)this.elements.get("play_btn");
            this.focused.focus();
        }
        super.onShow();
    }

    public final boolean onInputEvent(InputEvent event) {
        // Input counts only while the screen is shown and still (state 1), not while an element
        // moves.
        if(this.state != 1) return false;
        if (super.onInputEvent(event)) return true;
        if (event.keyCode != 64 || event.type != 1) return false;
        this.manager.closeScreen();
        return true;
    }

    public final boolean onCommand(UiElement element, String command) {
        if (command.equals("play")) {
            // Regular stages open with their story dialog; boss stages have none.
            World world = this.manager.game.getWorld();
            if (world.isRegularLevel()) this.manager.showScreen("story_intro");
            else world.startLevel();
            return true;
        }
        return super.onCommand(element, command);
    }
}
