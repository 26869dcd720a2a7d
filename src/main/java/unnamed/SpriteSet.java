package unnamed;

import java.util.Hashtable;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the sprite renderer: a set of images by resource id, and named animations over them.
 */
public final class SpriteSet {
    final Hashtable images = new Hashtable();
    final Hashtable animations = new Hashtable();

    public SpriteSet(int imageId) {
        this.add(imageId);
    }

    public final void addAnimation(String name, FrameRange frames) {
        // Loads every id from first to last inclusive. An id already loaded is read again and its
        // image replaced. With first > last, nothing is loaded.
        for (int id = frames.first; id <= frames.last; ++id) this.add(id);
        this.animations.put(name, frames);
    }

    private void add(int id) {
        byte[] data = ResourceLoader.loadBytes(id);
        // Images are keyed by Integer id.
        this.images.put(new Integer(id), Image.createImage(data, 0, data.length));
    }
}
