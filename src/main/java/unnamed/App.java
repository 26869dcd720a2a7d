package unnamed;

/**
 * Turns the phone's keys, taps and size into events for the top screen.
 */
public abstract class App extends ScreenManager {
    // Masks of the key codes -1 to -8: up, down, left, right, fire, left soft, right soft, clear
    private static final int[] KEYS = {1, 2, 4, 8, 16, 32, 64, 524288};

    /**
     * Defaults until GameApp reads the real canvas size.
     */
    public static int width = 240;
    public static int height = 320;

    protected final synchronized void keyPressed(int keyCode) {
        this.key(keyCode, 1);
    }

    protected final synchronized void keyReleased(int keyCode) {
        this.key(keyCode, 0);
    }

    private void key(int keyCode, int type) {
        // Only the codes -1 to -8 map to a mask: -1 gives KEYS[0], up, and -8 gives KEYS[7],
        // clear. Every other code is dropped.
        if (keyCode < 0 && keyCode >= -KEYS.length) this.top().onInputEvent(new KeyEvent(KEYS[-keyCode - 1], type));
    }

    protected final synchronized void pointerPressed(int x, int y) {
        this.top().handlePointer(new PointerEvent(x, y, 1));
    }

    protected final synchronized void pointerReleased(int x, int y) {
        this.top().handlePointer(new PointerEvent(x, y, 0));
    }

    protected final synchronized void sizeChanged(int w, int h) {
        width = w;
        height = h;
        // Every screen on the stack lays itself out again for the new size, not just the top one.
        for (int i = 0; i < this.stack.size(); ++i) ((Screen)this.stack.elementAt(i)).refresh();
    }
}
