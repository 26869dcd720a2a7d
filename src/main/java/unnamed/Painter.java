/*
 * The RenderContext around a Graphics; screens draw through g, and setColor and fillRect go
 * straight to it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Painter extends RenderContext {
    public final Graphics g;

    public Painter(Graphics g) {
        this.g = g;
    }

    public final void setColor(int color) {
        this.g.setColor(color);
    }

    public final void fillRect(int x, int y, int width, int height) {
        this.g.fillRect(x, y, width, height);
    }
}
