/*
 * Shows the start-up screens as a small state machine driven by a java.util.Timer. State 0 lists
 * languages and is used only in localized builds, state 1 shows a title image, and state 2 shows a
 * splash with a loading bar that fills over time. setup must run before start, because it fixes
 * halfDelay, the progress rectangle and any offscreen buffer, and the public images must be
 * assigned before the state that draws them. Every 100 ms the timer calls run, which advances the
 * state by elapsed time and repaints. keyPressed moves the language cursor and, on confirm,
 * applies the language through Localization and enters state 1. stop only clears a flag; the next
 * tick cancels the timer and drops the images.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StartupCanvas extends Canvas implements Runnable {
//--------------------------------------------------------------------------------------------------
// Constants                                                                                                    //
//--------------------------------------------------------------------------------------------------
    public static final String[] languageNames = 
        { "English", "Français", "Italiano", "Deutsch", "Español" };        
    /**
     * Parallel to languageNames: menu row i shows languageNames[i] and applies languageCodes[i].
     * Localization has no row for "it", so picking Italiano gives English text.
     */
    public static final String[] languageCodes = { "en", "fr", "it", "de", "es" };        
    public static final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    // Fields
    public int state;
    private int halfDelay;
    private int selectedLanguage;
    private boolean needsRepaint;
    private boolean progressDirty;
    private Timer timer;
    private long stateStartTime;
    private boolean running;
    private int loadingDuration;
    private int progressColor;
    private int[] progressBounds;
    private Image offscreenImage;
    private Graphics offscreenGraphics;
    public Image splashImage;
    public Image logoImage;
    public Image titleImage;
    public Image languageFlags;
    public String languageCode = "en";
    
//--------------------------------------------------------------------------------------------------
// Initialization
//--------------------------------------------------------------------------------------------------
    public final void setup() {

        setFullScreenMode(true);
        
        loadingDuration = 10000;
        progressColor = 0x7C0362;
        progressBounds = LayoutBounds.progressBounds;
        
        // With loadingDuration 10000 this is 5000 ms. The title holds for one halfDelay and the
        // loading bar fills during the next, ending 10000 ms after stateStartTime. The 3000 floor
        // keeps the whole sequence at least three seconds long if loadingDuration is lowered.
        halfDelay = Math.max(loadingDuration, 3000) / 2;

        // Offscreen buffer if necessary
        if (!isDoubleBuffered()) {
            // Without platform double buffering, paint draws into this full-screen image first and
            // then copies it. Partial updates such as the growing progress bar therefore land on
            // content kept from earlier frames.
            offscreenImage = Image.createImage(getWidth(), getHeight());
            offscreenGraphics = offscreenImage.getGraphics();
        }
    }

//--------------------------------------------------------------------------------------------------
// Methods                                                                                                      //
//--------------------------------------------------------------------------------------------------
    public final void start() {
        
        stateStartTime = System.currentTimeMillis();
        
        if (BuildSettings.buildLocalized) {
            state = 0;
            selectedLanguage = 0;
            // Preselects the row whose code equals the languageCode field, or row 0 if none
            // matches.
            for (int i = 0; i < languageCodes.length; i++) {
                 if (languageCodes[i].equals(languageCode)) {
                     selectedLanguage = i;
                     break;    
                 }
            }
        } else {
            state = 1;
        }
        needsRepaint = true;
        
        repaint();
        serviceRepaints();
        
        running = true;
        timer = new Timer();
        // The task calls run on the timer's own thread every 100 ms starting now, so run works on
        // these fields from a different thread than paint and keyPressed.
        timer.schedule(new TimerTask() {
            public Runnable target = StartupCanvas.this;
            public final void run() { target.run(); }
        }, 0, 100);
    }
     
    public final void stop() { running = false; }
     
    private void drawState(Graphics graphics) {
        switch (state) {
            case 0: {
                if (BuildSettings.buildLocalized && needsRepaint) {
                    
                    // languageFlags is a grid with two columns, the left for unselected rows and
                    // the right for the selected row, and one row per language, each flagHeight
                    // tall.
                    int flagWidth = languageFlags.getWidth() / 2;
                    int flagHeight = languageFlags.getHeight() / languageCodes.length;
    
                    graphics.setColor(0x000000);
                    graphics.fillRect(0, 0, 240, 320);
    
                    for (int i = 0; i < languageCodes.length; i++) {
                        // Rows start at y 65 and sit 40 px apart.
                        int flagY = 65 + i * 40;
                        int imageOffsetX = 0;
                        int imageOffsetY = i * flagHeight;
                        if (selectedLanguage == i) {
                            imageOffsetX += flagWidth;
                            graphics.setColor(0xb0d75e);
                        } else {
                            graphics.setColor(0xffffff);
                        }
                        // The clip exposes one grid cell, and shifting the image left and up by
                        // that cell's offset puts the cell at (65, flagY). For example, if row 2
                        // is selected, the cell at (flagWidth, 2 * flagHeight) appears at y 145.
                        graphics.setClip(65, flagY, flagWidth, flagHeight);
                        graphics.drawImage(languageFlags, 65 - imageOffsetX, 
                                           flagY - imageOffsetY, Graphics.TOP | Graphics.LEFT);
                        // The clip is reset to the full area before the name is drawn; otherwise
                        // the text at x 125 would lie outside the flag-sized clip and not appear.
                        graphics.setClip(0, 0, 240, 320);
                        graphics.setFont(defaultFont);
                        graphics.drawString(languageNames[i], 125, flagY + 10, Graphics.TOP | Graphics.LEFT);
    
                        needsRepaint = false;
                    }
                }
            }
            //fall-through
               
            default: return;
  
            case 1: graphics.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    return;

            case 2: {
                if (needsRepaint) {
                    graphics.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(logoImage, 0, 33, Graphics.TOP | Graphics.LEFT);
                    graphics.setFont(SpriteRenderer.textFont);
                    graphics.setColor(0xee66dd);
                    graphics.drawString(Localization.loadingText, 120, 282, Graphics.HCENTER | Graphics.TOP);
                    needsRepaint = false;
                }
                if (progressDirty) {
                    // Takes the time since the title phase ended as a share of halfDelay, scales
                    // progressBounds[2] by it, clamps the result to progressBounds[2] and
                    // multiplies by 5. For example, at 7500 ms after stateStartTime with halfDelay
                    // 5000, the share is one half. The arithmetic is in long because the
                    // millisecond difference is long.
                    int progressWidth = (int)(5L * Math.min(progressBounds[2] * 
                        (System.currentTimeMillis() - (stateStartTime + halfDelay)) / 
                        halfDelay, progressBounds[2]));
                    graphics.setColor(progressColor);
                    graphics.fillRect(progressBounds[0], progressBounds[1], 
                                      progressWidth, progressBounds[3]);
                    progressDirty = false;
                }
            }
        }
    }

    public final void showNotify() {
        // Mark the canvas as dirty on foreground
        needsRepaint = true;
        progressDirty = true;
    }

    public final void paint(Graphics graphics) {
        if (isDoubleBuffered()) {
            drawState(graphics);
        } else {
            drawState(offscreenGraphics);
            graphics.drawImage(offscreenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }
    
    public final void run() {
        
        long currentTime = System.currentTimeMillis();
        switch (state) {
            // The title gives way to the loading screen once halfDelay has passed since
            // stateStartTime. Both flags are set so the first paint in state 2 draws the splash
            // and the bar.
            case 1: if (currentTime - stateStartTime > halfDelay) {
                        state = 2;
                        needsRepaint = true;
                        progressDirty = true; 
                    }
                    break;
            
            // Once 2 * halfDelay has passed, no more bar draws are requested and the last drawn
            // width stays on screen.
            case 2: if (currentTime - stateStartTime < 2 * halfDelay) {
                        progressDirty = true; 
                    }
                    break;        
        }
        
        repaint();
        serviceRepaints();

        // Teardown comes after the repaint, so the final paint still has its images; clearing the
        // references afterwards lets System.gc reclaim them.
        if (!running) {
            timer.cancel();
            timer = null;
            splashImage = null;
            titleImage = null;
            logoImage = null;
            languageFlags = null;
            if (offscreenImage != null) {
                offscreenImage = null;
                offscreenGraphics = null;
            }    
        }
        
        System.gc();
    }
    
    public final void keyPressed(int keyCode) {
        
        if (BuildSettings.buildLocalized && state == 0) {
            needsRepaint = true;
            
            // Key 5 acts as confirm even on devices that do not map it to FIRE.
            int gameAction = keyCode == Canvas.KEY_NUM5 ? Canvas.FIRE : getGameAction(keyCode);
            switch (gameAction) {
                case Canvas.DOWN: {
                    // Up and down wrap around the five rows: DOWN from row 4 goes to row 0, and UP
                    // from row 0 goes to row 4.
                    if (selectedLanguage == languageCodes.length - 1) {
                        selectedLanguage = 0;
                    } else {
                        ++selectedLanguage;
                    }
                    break;
                }
                case Canvas.UP: {
                    if (selectedLanguage == 0) {
                        selectedLanguage = languageCodes.length - 1;
                    } else {
                        --selectedLanguage;
                    }
                    break;
                }
                case Canvas.FIRE:
                    Localization.setLanguage(languageCodes[selectedLanguage]);
                    // Restarting the clock gives the title its full halfDelay from the moment of
                    // choice; it is set before the state, which the timer reads first.
                    stateStartTime = System.currentTimeMillis();
                    state = 1;
                    break;
            }
        }
    }
}
