package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the sprite renderer's effects: its data file names, one line per effect, the
 * animation of a sprite set that the effect plays.
 */
public final class Effect {
    static final int FRAME_TIME = 80;

    public boolean playing;
    private SpriteSet sprites;
    private Vector effects;
    private FrameRange frames;
    private long time;
    private long length;

    /**
     * Effect numbers index the lines of the resource resId.
     */
    public final void load(int resId, SpriteSet sprites) {
        this.sprites = sprites;
        this.effects = ResourceLoader.readLines("/res/" + resId);
    }

    /**
     * Plays effect number anim, loops times over.
     */
    public final void play(int anim, int loops, int x) {
        // anim indexes the loaded lines, and each line names an animation of the sprite set.
        this.frames = (FrameRange)this.sprites.animations.get(this.effects.elementAt(anim));
        // The length in milliseconds. Frames 3 to 6 played twice last 4 * 80 * 2 = 640.
        this.length = (this.frames.last - this.frames.first + 1) * FRAME_TIME * loops;
        this.time = 0;
        this.playing = true;
    }

    public final void update(long dt, int flags) {
        if (!this.playing) return;
        this.time += dt;
        // Playing stops once the time reaches the length. paint still draws whatever frame that
        // time gives.
        this.playing = this.time < this.length;
    }

    public final void paint(Painter g, int x, int y, int anchor) {
        // The frames loop. At time 400 with 4 frames, the frame is first + 5 % 4, which is first +
        // 1.
        int frame = this.frames.first + (int)(this.time / FRAME_TIME) % (this.frames.last - this.frames.first + 1);
        g.g.drawImage((Image)this.sprites.images.get(new Integer(frame)), x, y, anchor);
    }
}
