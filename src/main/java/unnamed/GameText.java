package unnamed;

import java.util.Vector;

/**
 * A text to show; a '%' in it is the placeholder that withText and withNumber fill.
 */
public class GameText {
    private final char[] chars;
    /**
     * Only the first length chars belong to the text.
     */
    private final int length;
    // Set by Widget.layout(): the text wrapped to its element's width
    Vector lines;

    public GameText(String text) {
        this(text.toCharArray(), text.length());
    }

    public GameText(char[] chars, int length) {
        this.chars = chars;
        this.length = length;
    }

    public final GameText withText(GameText value) {
        return this.fill(value.toString());
    }

    public final GameText withNumber(int value) {
        return this.fill(Integer.toString(value));
    }

    private GameText fill(String value) {
        String text = this.toString();
        // Only the first '%' is filled. A text without one comes back unchanged.
        int at = text.indexOf('%');
        if (at < 0) return this;
        // "Level %" filled with the number 3 gives "Level 3".
        return new GameText(new StringBuffer(text.substring(0, at)).append(value).append(text.substring(at + 1)).toString());
    }

    public final String toString() {
        return new String(this.chars, 0, this.length);
    }
}
