package unnamed;

/**
 * A move from x, y to targetX, targetY (fixed point), stepX, stepY per ms, from startTime to endTime.
 */
public final class Tween {
    public int x;
    public int y;
    public int targetX;
    public int targetY;
    public int stepX;
    public int stepY;
    public boolean active;
    /**
     * Both times are on the owning Widget's time clock, in ms.
     */
    public long startTime;
    public long endTime;

    public Tween(int fx, int fy) {
        this.x = fx;
        this.y = fy;
    }
}
