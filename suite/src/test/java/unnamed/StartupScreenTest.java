package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start screen in the emulator: the language picker and the frame animation.
 */
public class StartupScreenTest {
    private static StartupCanvas canvas;

    @BeforeClass
    public static void boot() throws Exception {
        canvas = (StartupCanvas) Emulator.start("unnamed.StartupMIDlet");
    }

    /** Up from English wraps to Español, Down wraps back; Down again and 5 choose French. */
    @Test
    public void pickerWrapsAndChoosesFrench() {
        assertEquals(0, canvas.state);
        canvas.keyPressed(canvas.getKeyCode(Canvas.UP));
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        // KEY_NUM5 confirms the highlighted language. State 1 follows the pick.
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(1, canvas.state);
        assertEquals("fr", Localization.getLanguageCode());
        assertEquals("CHARGEMENT", Localization.loadingText);
    }

    /** Three 10 ms frames side by side: frames step, a loop wraps, a one-shot stops on the last. */
    @Test
    public void framesStepWrapAndFinish() {
        Image sheet = Image.createImage(30, 10);
        Graphics g = sheet.getGraphics();
        int[] colors = { 0xff0000, 0x00ff00, 0x0000ff };
        for (int i = 0; i < 3; i++) {
            g.setColor(colors[i]);
            g.fillRect(i * 10, 0, 10, 10);
        }
        // The checks below show one frame a second. At 1500 ms it shows frame 1 (green). At 3500
        // ms the count of 3 wraps to frame 0 (red).
        FrameAnimation loop = new FrameAnimation(sheet, 5, 5, 10, 10, (byte) 3, 0, 0, 10, 0, 1000, true);
        FrameAnimation once = new FrameAnimation(sheet, 5, 5, 10, 10, (byte) 3, 0, 0, 10, 0, 1000, false);
        long t = System.currentTimeMillis();
        loop.start();
        once.start();

        loop.update(t + 1500);
        assertEquals(0x00ff00, frameColor(loop));
        loop.update(t + 3500);
        assertEquals(0xff0000, frameColor(loop));
        assertFalse(loop.isFinished());

        // The one-shot is still on its last frame at 2500 ms. By 5500 ms it has finished and stays
        // on frame 2 (blue).
        once.update(t + 2500);
        assertFalse(once.isFinished());
        once.update(t + 5500);
        assertTrue(once.isFinished());
        assertEquals(0x0000ff, frameColor(once));
    }

    /** The colour drawn at the animation's bounds (5, 5) on a blank image. */
    private static int frameColor(FrameAnimation animation) {
        Image screen = Image.createImage(20, 20);
        animation.draw(screen.getGraphics());
        int[] pixel = new int[1];
        // Pixel (9, 9) lies inside the 10 by 10 frame drawn at (5, 5).
        screen.getRGB(pixel, 0, 1, 9, 9, 1, 1);
        // The mask drops the alpha byte so that only the colour is compared.
        return pixel[0] & 0xffffff;
    }
}
