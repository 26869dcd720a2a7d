package unnamed;

/**
 * A key press (type 1) or release (type 0); keyCode is the key's mask.
 */
public class InputEvent {
    /**
     * A mask from App.KEYS, such as 1 for up or 16 for fire.
     */
    public final int keyCode;
    public final int type;

    public InputEvent(int keyCode, int type) {
        this.keyCode = keyCode;
        this.type = type;
    }
}
