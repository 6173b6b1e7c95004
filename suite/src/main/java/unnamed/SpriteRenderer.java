package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Drawing helpers shared by the start screen: the text font and drawing one region of an image.
 */
public final class SpriteRenderer {
    /**
     * The font of the splash's loading text.
     */
    public static final Font textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    /**
     * Draws the w x h region of image at (srcX, srcY) with its top left corner at (x, y).
     */
    public static void drawRegion(Graphics graphics, Image image, int x, int y, int w, int h,
                                  int srcX, int srcY) {
        // srcX and srcY come last here but first in Graphics.drawRegion. A region outside the
        // image makes drawRegion throw IllegalArgumentException.
        graphics.drawRegion(image, srcX, srcY, w, h, Sprite.TRANS_NONE, x, y, 
                            Graphics.TOP | Graphics.LEFT);
    }
}
