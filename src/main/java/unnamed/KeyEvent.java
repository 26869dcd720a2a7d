/*
 * An InputEvent that also keeps its key mask as code, which handleKey reads.
 */
package unnamed;

public final class KeyEvent extends InputEvent {
    public final int code;

    public KeyEvent(int keyCode, int type) {
        super(keyCode, type);
        this.code = keyCode;
    }
}
