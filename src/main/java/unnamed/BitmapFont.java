/*
 * Measures and draws strings with a font image whose glyphs stand in a single row, each glyph's
 * width taken from FontInfo in the same order as its chars.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws text from a font image whose glyphs stand side by side.
 */
public final class BitmapFont {
    private final FontImage image;
    private final FontInfo info;

    public BitmapFont(FontImage image, FontInfo info) {
        this.image = image;
        this.info = info;
    }

    final int stringWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); ++i) {
            // A character missing from the font's chars adds no width, just as drawString skips
            // it.
            int glyph = this.info.chars.indexOf(text.charAt(i));
            if (glyph >= 0) width += this.info.widths[glyph];
        }
        return width;
    }

    final void drawString(Graphics g, String text, int x, int y) {
        for (int i = 0; i < text.length(); ++i) {
            int glyph = this.info.chars.indexOf(text.charAt(i));
            if (glyph < 0) continue;
            int gx = 0;
            // The glyph's left edge in the image is the sum of the widths before it: with widths 5
            // and 7 first, glyph 2 starts at x 12.
            for (int j = 0; j < glyph; ++j) gx += this.info.widths[j];
            g.drawRegion(this.image.image, gx, 0, this.info.widths[glyph], this.image.image.getHeight(), Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
            x += this.info.widths[glyph];
        }
    }
}
