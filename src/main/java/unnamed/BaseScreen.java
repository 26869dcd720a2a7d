package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * What every screen does: state, focus, keys, taps, soft keys, commands, popups and drawing.
 * The manager calls onShow, onInputEvent, onCommand and onRender; each hands on to onEnter,
 * handleKey, handleAction and paint, which do the work, so a screen may override either name.
 */
public abstract class BaseScreen extends LayoutScreen {
    // Height of the soft-key bar at the bottom of the screen
    static final int BAR = 24;

    public final ScreenManager manager;
    public final App app;
    // 1 shown, 2 while an element moves, 0 closed
    public int state;
    public boolean active;
    public Widget focused;
    public Widget centerBox;
    public String centerAction;
    private String leftCommand;
    private String rightCommand;
    private int leftLabel = 11;
    private int rightLabel = 11;
    private final Vector popups = new Vector();
    private Widget pressedElement;

    public BaseScreen(ScreenManager manager) {
        this.manager = manager;
        // The manager must be an App, or this cast throws.
        this.app = (App)manager;
    }

    public void onShow() {
        this.onEnter();
    }

    /**
     * No press, and no focus but the screen's own, carries over from before the screen showed.
     */
    public void onEnter() {
        for (int i = 0; i < this.all.size(); ++i) {
            Widget element = (Widget)this.all.elementAt(i);
            element.touched = false;
            element.hasFocus = element == this.focused;
        }
        // A release that comes after the screen shows finds no pressed element, so it goes to the
        // soft-key bar.
        this.pressedElement = null;
    }

    public void onStateChange(int newState) {
        this.state = newState;
        // The screen is active only in state 1, not while an element moves.
        this.active = newState == 1;
        // A closed screen keeps no popup open
        while (newState == 0 && !this.popups.isEmpty()) this.hideWidget((Widget)this.popups.lastElement());
    }

    public boolean isModal() {
        return true;
    }

    public boolean onInputEvent(InputEvent event) {
        // Every input event must be a KeyEvent, or this cast throws.
        return this.handleKey((KeyEvent)event);
    }

    /**
     * Up and down move the focus; fire, left and right issue the focused element's commands.
     */
    public boolean handleKey(KeyEvent key) {
        // Releases are ignored; only presses move the focus or issue commands.
        if (key.type != 1) return false;
        if (key.code == 1 || key.code == 2) {
            // Only visible, focusable elements take part, in layout order.
            Vector list = new Vector();
            for (int i = 0; i < this.all.size(); ++i) {
                Widget element = (Widget)this.all.elementAt(i);
                if (element.focusable && element.visible) list.addElement(element);
            }
            if (list.isEmpty()) return false;
            int at = list.indexOf(this.focused);
            // With no focus yet, the first element gets it. Otherwise up goes back and down
            // forward, wrapping round. With 3 elements, up from index 0 gives (0 + 3 - 1) % 3 = 2;
            // adding the size keeps the sum from going negative.
            this.focus((Widget)list.elementAt(at < 0 ? 0 : (at + list.size() + (key.code == 1 ? -1 : 1)) % list.size()));
            return true;
        }
        if (this.focused == null) return false;
        // Fire issues the cmd= command, left the l= command and right the r= command. Any other
        // key issues nothing.
        String command = key.code == 16 ? this.focused.label : key.code == 4 ? this.focused.leftCommand : key.code == 8 ? this.focused.rightCommand : null;
        return command != null && this.command(this.focused, command);
    }

    /**
     * A press on a touchable element touches it; the release issues its command, or, off any
     * element, the soft-key command of the bottom bar's left, middle or right third.
     */
    public boolean handlePointer(PointerEvent event) {
        if (event.type == 1) {
            // The press is tested in screen coordinates from the root at 0, 0. A null hit means no
            // element was pressed.
            this.pressedElement = this.root.hit(0, 0, event.x, event.y);
            if (this.pressedElement == null) return false;
            this.pressedElement.touched = true;
            return true;
        }
        // The release acts on the element the press hit, wherever the release lands.
        Widget element = this.pressedElement;
        this.pressedElement = null;
        if (element != null) {
            element.touched = false;
            // An element without a command still takes the release.
            if (element.label == null) return true;
            if (element.focusable) this.focus(element);
            return this.command(element, element.label);
        }
        // Off any element, only a release in the bottom BAR pixels reaches the soft keys: with a
        // height of 320, y from 296 up.
        if (event.y < App.height - BAR) return false;
        // The bar splits into thirds. With a width of 240, x below 80 is left, 160 and above is
        // right, and the rest issues the centre action.
        return this.command(null, event.x < App.width / 3 ? this.leftCommand : event.x >= App.width * 2 / 3 ? this.rightCommand : this.centerAction);
    }

    private void focus(Widget element) {
        // The old focus blurs before the new one focuses. Focusing the element that already has
        // focus blurs it and then focuses it again.
        if (this.focused != null) this.focused.blur();
        this.focused = element;
        element.focus();
    }

    /**
     * Issues a comma-separated list of commands in order.
     */
    final boolean command(Widget element, String commands) {
        if (commands == null) return false;
        boolean handled = false;
        // The text splits on every comma. An empty string issues one empty command, and "a,,b"
        // issues "a", "" and "b". Every command runs, and the result is true if any one of them
        // was handled.
        for (int start = 0, end; start <= commands.length(); start = end + 1) {
            end = commands.indexOf(',', start);
            if (end < 0) end = commands.length();
            // A null element passes through the cast; a Widget that is not a UiElement throws.
            handled |= this.onCommand((UiElement)element, commands.substring(start, end));
        }
        return handled;
    }

    public boolean onCommand(UiElement element, String command) {
        return this.handleAction(element, command);
    }

    /**
     * "show X" shows popup X, or opens screen X when there is no element X; "hide X" hides it;
     * "back" closes the screen.
     */
    public boolean handleAction(Widget source, String action) {
        // The name is everything after the five characters of "show ".
        if (action.startsWith("show ")) {
            Widget element = (Widget)this.widgets.get(action.substring(5));
            // A name with no element is taken for a screen name.
            if (element != null) this.showWidget(element);
            else this.manager.showScreen(action.substring(5));
            return true;
        }
        if (action.startsWith("hide ")) {
            this.hideWidget((Widget)this.widgets.get(action.substring(5)));
            return true;
        }
        if (action.equals("back")) {
            this.manager.closeScreen();
            return true;
        }
        // Unknown commands return false, so a subclass or the caller can handle them.
        return false;
    }

    public void onRender(RenderContext context, int x, int y, int flags) {
        // The context must be a Painter.
        this.paint((Painter)context, x, y, flags);
    }

    /**
     * The elements, then, on the top screen, the soft-key labels in the bottom corners.
     */
    public void paint(Painter painter, int x, int y, int anchor) {
        Graphics g = painter.g;
        this.root.paint(g, x, y, this.manager.fonts);
        // Screens below the top draw their elements but no soft-key labels.
        if (this.manager.top() != this) return;
        g.setColor(0xffffff);
        g.setFont(Widget.FONT);
        // The labels sit 2 pixels in from the bottom corners, as text ids looked up in Texts.
        g.drawString(Texts.get(this.leftLabel, null).toString(), 2, App.height - 2, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString(Texts.get(this.rightLabel, null).toString(), App.width - 2, App.height - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Ticks the elements; the state is 2 while one of them moves.
     */
    public void tick(int dt) {
        // root.tick reports whether any element is still moving.
        boolean moving = this.root.tick(dt);
        // A state-0 screen is left alone, so a tick never reopens a closed screen.
        if (this.state == 1 && moving) this.onStateChange(2);
        else if (this.state == 2 && !moving) this.onStateChange(1);
    }

    public final void relayout() {
        for (int i = 0; i < this.all.size(); ++i) ((Widget)this.all.elementAt(i)).layout();
        // The centre box is placed only after every element has laid out.
        if (this.centerBox != null) this.centerBox.centerOnScreen();
    }

    public void refresh() {
        this.relayout();
    }

    /**
     * Called once before the screen first shows.
     */
    public void loadFonts() {
    }

    public final void setSoftKeyLabels(int left, int right) {
        this.leftLabel = left;
        this.rightLabel = right;
    }

    public final void setSoftkeys(int left, int right) {
        this.setSoftKeyLabels(left, right);
    }

    void setSoftKeys(String left, String right, String center) {
        this.leftCommand = left;
        this.rightCommand = right;
        this.centerAction = center;
    }

    public final void setSoftkeyCommands(String left, String right, String center) {
        this.setSoftKeys(left, right, center);
    }

    public final void showWidget(Widget element) {
        element.show();
        // A popup shown twice is listed once, so a single hide removes it.
        if (!this.popups.contains(element)) this.popups.addElement(element);
    }

    public final void hideWidget(Widget element) {
        element.hide();
        this.popups.removeElement(element);
    }

    public final void showPopup(UiElement element) {
        this.showWidget(element);
    }

    public final void openPopup(String name) {
        this.showWidget((Widget)this.widgets.get(name));
    }

    public final void closePopup(String name) {
        this.hideWidget((Widget)this.widgets.get(name));
    }

    public final void setButtonState(UiElement element, int state) {
        // The state is narrowed to a short, so values outside -32768 to 32767 wrap.
        element.pressed = (short)state;
    }

    public final void setButtonEnabled(UiElement element, boolean enabled) {
        element.enabled = enabled;
    }

    /**
     * Closes every screen above the main menu, leaves the level and shows the hub.
     */
    public final void returnToHub() {
        ((GameScreenManager)this.manager).quitToMenu();
        // State 2 is the menus, so GameApp stops ticking the level.
        this.manager.game.setState(2);
        // The hub opens on top of the main menu that quitToMenu leaves on top.
        this.manager.showScreen("hub");
    }
}
