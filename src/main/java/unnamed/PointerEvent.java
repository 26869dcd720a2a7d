package unnamed;

/**
 * A pointer press (type 1) or release (type 0) at x, y.
 */
public final class PointerEvent {
    /**
     * Screen coordinates, as the canvas reports them.
     */
    public final int x;
    public final int y;
    public final int type;

    public PointerEvent(int x, int y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }
}
