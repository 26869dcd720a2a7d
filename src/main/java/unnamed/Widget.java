/*
 * Holds one layout element and its children, and recurses through the tree for timing, drawing and
 * touch. tick advances the clock and the frame animation, and turns an active tween into offsetX
 * and offsetY, which paint and hit add to x and y. layout wraps the text into lines, which paint
 * centres one per row over the fill and outline. Children are drawn in layer order, clipped when
 * the element is a mask, and hit tries the children before the element itself.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * An element of a screen's layout. Art is a blank placeholder: an element with a colour is drawn as
 * a filled box, and its text on top.
 */
public class Widget {
    /**
     * Measures the wrapped lines and sets the row height of every text line, even when a bitmap
     * font draws the glyphs.
     */
    static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public String name;
    public short x;
    public short y;
    /**
     * Added to x and y for drawing and hit testing; tick sets them while a tween runs.
     */
    public short offsetX;
    public short offsetY;
    public int width;
    public int height;
    public GameText text;
    public boolean visible = true;
    public Vector children = new Vector();
    public Hashtable childMap = new Hashtable();
    public short frame;
    public int frameCount = 1;
    public boolean animating;
    public int animDelay = 100;
    public int animation;
    public short variant;
    public int transform;
    public short pressed;
    public boolean enabled = true;
    public boolean touchable;
    public boolean touched;
    public boolean focusable;
    public boolean hasFocus;
    // The element's command, and those for left and right while it has focus
    public String label;
    public String leftCommand;
    public String rightCommand;
    public int layer;
    public int alpha = 255;
    // A mask draws its children clipped to its fill, else its value; a fill draws fillWidth
    public boolean mask;
    public short value;
    public short fill;
    public short fillWidth;
    public short baseWidth;
    /**
     * When nonzero, drawing shifts by clipOffset minus width: a width of 100 and a clipOffset of
     * 40 draw 60 pixels to the left.
     */
    public short clipOffset;
    public Tween tween;
    public long time;
    public boolean moving;
    /**
     * A negative value means no fill box is drawn.
     */
    public int color = -1;
    public String font;
    private long animTime;
    private int loops;

    public final void layout() {
        if (this.text == null) return;
        Vector lines = new Vector();
        String rest = this.text.toString();
        while (rest.length() > 0) {
            // Starts with the whole rest and, while it is too wide, cuts back to the last space
            // before the cut; a first word wider than width has no space to fall back to, so it
            // stays one long line.
            int end = rest.length();
            while (FONT.stringWidth(rest.substring(0, end)) > this.width && rest.lastIndexOf(' ', end - 1) > 0) end = rest.lastIndexOf(' ', end - 1);
            lines.addElement(rest.substring(0, end));
            // Trim drops the space at the cut: "ab cd ef" split after "ab cd" leaves "ef".
            rest = rest.substring(end).trim();
        }
        this.text.lines = lines;
    }

    public final void relayout() {
        this.layout();
    }

    public final void show() {
        this.visible = true;
    }

    public final void hide() {
        this.visible = false;
    }

    public final void focus() {
        this.hasFocus = true;
    }

    public final void blur() {
        this.hasFocus = false;
    }

    public final void centerOnScreen() {
        // Integer halving puts an odd spare pixel on the right and bottom.
        this.x = (short)((App.width - this.width) / 2);
        this.y = (short)((App.height - this.height) / 2);
    }

    /**
     * Steps frame 0..frameCount-1, animDelay ms each, and stops on the last frame of the last loop.
     */
    public final void playAnimation(int animation, int loops) {
        this.animation = animation;
        this.loops = loops;
        // Restarts from frame 0 even in mid-play; loops of 0 or 1 both play one pass, because the
        // counter is tested only after it is decremented.
        this.frame = 0;
        this.animTime = 0;
        this.animating = true;
    }

    /**
     * Advances the clock, the animation and the tween; answers whether it or a child still moves.
     */
    final boolean tick(int dt) {
        this.time += dt;
        if (this.animating) {
            this.animTime += dt;
            // Loops so that one long dt can step several frames: with frameCount 3, animDelay 100
            // and loops 2, the frames go 1, 2, 0, 1, 2, and play stops at 600 ms on frame 2.
            while (this.animating && this.animTime >= this.animDelay) {
                this.animTime -= this.animDelay;
                if (this.frame < this.frameCount - 1) ++this.frame;
                else if (--this.loops > 0) this.frame = 0;
                else this.animating = false;
            }
        }
        if (this.tween != null && this.tween.active) {
            // Elapsed time is capped at endTime, so the position never passes the end of the move.
            long t = Math.min(this.time, this.tween.endTime) - this.tween.startTime;
            this.offsetX = (short)(FixedPoint.toInt(this.tween.x + (int)(this.tween.stepX * t)) - this.x);
            this.offsetY = (short)(FixedPoint.toInt(this.tween.y + (int)(this.tween.stepY * t)) - this.y);
            // At the end it snaps to the exact target, so rounding in the steps leaves no drift.
            if (this.time >= this.tween.endTime) {
                this.offsetX = (short)(FixedPoint.toInt(this.tween.targetX) - this.x);
                this.offsetY = (short)(FixedPoint.toInt(this.tween.targetY) - this.y);
                this.tween.active = false;
                this.moving = false;
            }
        }
        boolean moving = this.moving;
        // |= does not short-circuit, so every child is ticked even after one reports movement.
        for (int i = 0; i < this.children.size(); ++i) moving |= ((Widget)this.children.elementAt(i)).tick(dt);
        return moving;
    }

    final void paint(Graphics g, int px, int py, Hashtable fonts) {
        // An invisible or fully transparent element hides its whole subtree.
        if (!this.visible || this.alpha == 0) return;
        int dx = px + this.x + this.offsetX + (this.clipOffset == 0 ? 0 : this.clipOffset - this.width);
        int dy = py + this.y + this.offsetY;
        // fillWidth sets only the box and outline width; the text is still centred on width.
        int w = this.fillWidth > 0 ? this.fillWidth : this.width;
        if (this.color >= 0) {
            g.setColor(this.enabled ? this.color : 0x404040);
            g.fillRect(dx, dy, w, this.height);
        }
        if (this.hasFocus || this.pressed != 0) {
            // Pressed wins over focus, white over yellow; the minus one keeps the outline inside
            // the box.
            g.setColor(this.pressed != 0 ? 0xffffff : 0xffff00);
            g.drawRect(dx, dy, w - 1, this.height - 1);
        }
        if (this.text != null) {
            Vector lines = this.text.lines;
            // A font name missing from the map falls back to the system font.
            BitmapFont bitmap = this.font == null ? null : (BitmapFont)fonts.get(this.font);
            g.setColor(0xffffff);
            g.setFont(FONT);
            for (int i = 0; i < (lines == null ? 1 : lines.size()); ++i) {
                String line = lines == null ? this.text.toString() : (String)lines.elementAt(i);
                int lx = dx + (this.width - (bitmap == null ? FONT.stringWidth(line) : bitmap.stringWidth(line))) / 2;
                if (bitmap == null) g.drawString(line, lx, dy + i * FONT.getHeight(), Graphics.TOP | Graphics.LEFT);
                else bitmap.drawString(g, line, lx, dy + i * FONT.getHeight());
            }
        }
        // Saving the clip keeps a mask's narrower clip, which intersects the current one, from
        // reaching the siblings.
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        if (this.mask) g.clipRect(dx, dy, this.fill > 0 ? this.fill : this.value, this.height);
        Widget[] list = byLayer(this.children);
        for (int i = 0; i < list.length; ++i) list[i].paint(g, dx, dy, fonts);
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * The topmost touchable element at tx, ty: this one or one of its children.
     */
    final Widget hit(int px, int py, int tx, int ty) {
        if (!this.visible || this.alpha == 0) return null;
        int ax = px + this.x + this.offsetX;
        int ay = py + this.y + this.offsetY;
        // Children are tried last to first, so a later one wins where two overlap; a child can
        // answer even when this element is not touchable.
        for (int i = this.children.size() - 1; i >= 0; --i) {
            Widget child = ((Widget)this.children.elementAt(i)).hit(ax, ay, tx, ty);
            if (child != null) return child;
        }
        return this.touchable && this.enabled && tx >= ax && ty >= ay && tx < ax + this.width && ty < ay + this.height ? this : null;
    }

    /**
     * The elements in drawing order: by layer, then as listed.
     */
    static Widget[] byLayer(Vector elements) {
        Widget[] list = new Widget[elements.size()];
        for (int i = 0; i < list.length; ++i) {
            Widget element = (Widget)elements.elementAt(i);
            int j = i;
            // Strict greater-than keeps equal layers in list order: layers 2, 1, 2 sort to the 1,
            // then the first 2, then the second.
            for (; j > 0 && list[j - 1].layer > element.layer; --j) list[j] = list[j - 1];
            list[j] = element;
        }
        return list;
    }
}
