/*
 * Builds the start screen's canvas on the first startApp, hands it the four jar images, then runs
 * setup and start; every startApp shows that canvas, and destroyApp stops it.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet-2 of the suite: the game catalogue's start screen (language picker, title and loading
 * splash), shown by StartupCanvas.
 */
public final class StartupMIDlet extends MIDlet {
    private StartupCanvas canvas;

    protected void startApp() {
        // startApp runs again after a pause, so the canvas and its images are made only once.
        if (canvas == null) {
            canvas = new StartupCanvas();
            try {
                canvas.splashImage = Image.createImage("/start_splash.png");
                canvas.titleImage = Image.createImage("/start_title.png");
                canvas.logoImage = Image.createImage("/start_logo.png");
                canvas.languageFlags = Image.createImage("/start_flags.png");
            } catch (IOException e) {
                // A missing image ends startup, rethrown unchecked because this startApp declares
                // no checked exception.
                throw new RuntimeException(e.toString());
            }
            canvas.setup();
            canvas.start();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() { }

    protected void destroyApp(boolean unconditional) { canvas.stop(); }
}
