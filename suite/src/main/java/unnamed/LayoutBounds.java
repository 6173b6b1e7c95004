package unnamed;

/**
 * Screen positions of the 240x320 start screen.
 */
public final class LayoutBounds {
    /**
     * {x, y, w, h} of the loading bar on the splash, under the loading text. The bar is drawn up
     * to 5 * w wide, so w = 40 gives a full bar of 200 px, centred by x = 20.
     */
    public static final int[] progressBounds = { 20, 304, 40, 8 };
}
