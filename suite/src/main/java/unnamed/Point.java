/*
 * A mutable integer point, plus a static helper that maps a coordinate within a rectangle under a
 * Sprite rotation code.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Point
{

	private int pointX;
    private int pointY;

    public Point(int x, int y)
    {
        pointX = 0;
        pointY = 0;
        pointX = x;
        pointY = y;
    }

    /**
     * Maps a point under a transform code relative to rect; transforms other than the three
     * rotations return the point unchanged. Example with a 100x50 rect: (10, 20) under
     * TRANS_ROT180 becomes (90, 30).
     */
    public static Point rotate(int x, int y, int transform, Rect rect)
    {
        // Only the rectangle's width and height are read, so results are relative to its top-left
        // corner, not its screen position.
        Point point = new Point(x, y);
        int pX = point.pointX;
        int pY = point.pointY;
        switch(transform)
        {
        case Sprite.TRANS_ROT180:
            point.pointX = rect.getWidth() - pX;
            point.pointY = rect.getHeight() - pY;
            break;

        case Sprite.TRANS_ROT90:
            // With a 100x50 rect, (10, 20) becomes (20, 90).
            point.pointX = pY;
            point.pointY = rect.getWidth() - pX;
            break;

        case Sprite.TRANS_ROT270:
            // With a 100x50 rect, (10, 20) becomes (30, 10).
            point.pointX = rect.getHeight() - pY;
            point.pointY = pX;
            break;

        default:
            break;
        }
        return point;
    }

    public final void setPosition(int x, int y)
    {
        pointX = x;
        pointY = y;
    }

    public final int getPointX()
    {
        return pointX;
    }

    public final int getPointY()
    {
        return pointY;
    }

    public final String toString()
    {
        // Formats as "x, y", for example "3, 4".
        return (new StringBuffer(String.valueOf(pointX))).append(", ").append(pointY).toString();
    }
}
