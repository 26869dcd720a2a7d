package unnamed;

import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The canvas and its stack of screens: the top screen gets the input.
 */
public abstract class ScreenManager extends Canvas {
    public Game game;
    // Bitmap fonts by name, built by the screens' loadFonts
    public Hashtable fonts = new Hashtable();
    final Vector stack = new Vector();
    private final Hashtable screens = new Hashtable();

    abstract LayoutScreen createScreen(String name);

    /**
     * The screen of that name, created and given its layout on first use.
     */
    public final Screen screen(String name) {
        // Cached by name, so load and loadFonts run once per name, and later calls return the same
        // instance even while it is on the stack.
        LayoutScreen screen = (LayoutScreen)this.screens.get(name);
        if (screen == null) {
            screen = this.createScreen(name);
            screen.load(name);
            screen.loadFonts();
            this.screens.put(name, screen);
        }
        return screen;
    }

    public final Screen top() {
        return this.stack.isEmpty() ? null : (Screen)this.stack.lastElement();
    }

    /**
     * Pushes the screen and shows it; the screen already on top stays as it is.
     */
    public final void showScreen(String name) {
        Screen screen = this.screen(name);
        // Only a repeat of the top is skipped. A screen lower in the stack is pushed again, so the
        // stack can hold it twice.
        if (screen == this.top()) return;
        this.stack.addElement(screen);
        screen.onShow();
        screen.onStateChange(1);
    }

    /**
     * Closes the top screen and shows the one it uncovers.
     */
    public void closeScreen() {
        Screen screen = this.top();
        // Needs a screen on the stack: on an empty Vector the index is -1 and this throws.
        this.stack.removeElementAt(this.stack.size() - 1);
        screen.onStateChange(0);
        // The uncovered screen gets onShow again but no onStateChange.
        if (this.top() != null) this.top().onShow();
    }

    /**
     * Ticks the top screen, and the one beneath while the top one is not modal.
     */
    public void tick(int dt) {
        Screen top = this.top();
        // At most one screen beneath is ticked, never deeper ones. An empty stack makes top null
        // and this throws.
        if (this.stack.size() > 1 && !top.isModal()) ((Screen)this.stack.elementAt(this.stack.size() - 2)).tick(dt);
        top.tick(dt);
    }

    /**
     * Draws from the topmost opaque screen up.
     */
    protected final synchronized void paint(Graphics g) {
        g.setClip(0, 0, this.getWidth(), this.getHeight());
        g.setColor(0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        int first = this.stack.size() - 1;
        while (first > 0 && !((Screen)this.stack.elementAt(first)).isOpaque()) --first;
        Painter painter = new Painter(g);
        // On an empty stack first is -1; max makes it 0 and the loop runs zero times, leaving the
        // black fill.
        for (int i = Math.max(first, 0); i < this.stack.size(); ++i) ((Screen)this.stack.elementAt(i)).onRender(painter, 0, 0, 0);
    }
}
