package unnamed;

/**
 * A bitmap font's characters and the width of each, in the order of its image.
 */
public final class FontInfo {
    final String chars;
    /**
     * One pixel width per character of chars.
     */
    final byte[] widths;

    FontInfo(String chars, byte[] widths) {
        this.chars = chars;
        this.widths = widths;
    }
}
