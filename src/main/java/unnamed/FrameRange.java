package unnamed;

/**
 * An animation's frames: the image resources first to last.
 */
public final class FrameRange {
    /**
     * Both ends count: first 3 and last 6 make four frames.
     */
    final int first;
    final int last;

    public FrameRange(int first, int last) {
        this.first = first;
        this.last = last;
    }
}
