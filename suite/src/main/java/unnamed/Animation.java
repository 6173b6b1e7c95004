package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the timed animations: holds the bounds on screen where the animation is drawn. A
 * subclass measures its own time from start() and advances it in update(long).
 */
public abstract class Animation {
    public int x;
    public int y;
    public int width;
    public int height;

    /**
     * Places the animation: draw paints it at (x, y) with this width and height.
     */
    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * The base keeps no clock of its own; subclasses extend this and call it first.
     */
    public void start() { }

    /**
     * currentTime is a System.currentTimeMillis value. The base has nothing to advance; subclasses
     * extend this and call it first.
     */
    public void update(long currentTime) { }

    /**
     * Each subclass decides this from its own time since start().
     */
    public abstract boolean isFinished();

    /**
     * Paints within the bounds set by setBounds; the base class draws nothing itself.
     */
    public abstract void draw(Graphics graphics);
}
