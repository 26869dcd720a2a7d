/*
 * Holds the image whose glyphs stand side by side, for BitmapFont to cut.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class FontImage {
    final Image image;

    public FontImage(Image image) {
        this.image = image;
    }
}
