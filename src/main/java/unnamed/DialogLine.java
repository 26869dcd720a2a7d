package unnamed;

/**
 * A line of a story dialog: its text, the box it shows in (0 top, 1 bottom, 2 narrator) and the
 * speaker's picture.
 */
public final class DialogLine {
    public final int portrait;
    public final int textId;
    public final int position;
    public final int extra;

    /**
     * A narrator line: no portrait (-1), in box 2, with extra 0.
     */
    public DialogLine(int textId) {
        this(-1, textId, 2, 0);
    }

    /**
     * extra defaults to 0.
     */
    public DialogLine(int portrait, int textId, int position) {
        this(portrait, textId, position, 0);
    }

    public DialogLine(int portrait, int textId, int position, int extra) {
        this.portrait = portrait;
        this.textId = textId;
        this.position = position;
        this.extra = extra;
    }
}
