/*
 * Plays a strip of equally sized frames cut from one image, picking the frame from elapsed time
 * rather than from how many times update runs. start records the clock and resets the frame.
 * update turns the time since then into a frame index. draw copies that frame's region of the
 * image into the bounds the constructor set. A looping animation wraps the index with modulo,
 * while a one-shot animation clamps it at frameCount, which is the value isFinished tests.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameAnimation extends Animation {
//--------------------------------------------------------------------------------------------------
// A general sequentional animation, or frame animation: consisting of a number of equally sized 
// frames in an image, each frame offset from the previous one by a fixed step.
//--------------------------------------------------------------------------------------------------
    private Image image;
    /**
     * Source position of frame 0 inside image; frame n is read from startX + n * stepX, startY + n
     * * stepY.
     */
    private int startX;
    private int startY;
    private int stepX;
    private int stepY;
    /**
     * start sets this from System.currentTimeMillis, so the times passed to update must come from
     * that same millisecond clock or the frame index is skewed.
     */
    private long startTime;
    private long frameDuration;
    private byte frameCount;
    /**
     * After start this is 0 to frameCount - 1 when looping, and 0 to frameCount for a one-shot,
     * where frameCount means it has run out.
     */
    private byte currentFrame;
    private boolean looping;
    
//--------------------------------------------------------------------------------------------------
// Initialization
//--------------------------------------------------------------------------------------------------
    public FrameAnimation(Image image, int frameX, int frameY, int frameWidth, int frameHeight, 
                          byte frameCount, int startX, int startY, int stepX, int stepY, 
                          long frameDuration, boolean looping) {
        
        this.image = image;
        this.startX = startX;
        this.startY = startY;
        this.stepX = stepX;
        this.stepY = stepY;
        this.frameCount = frameCount;
        this.frameDuration = frameDuration;
        this.looping = looping;
        
        // Initialize position and bounds
        setBounds(frameX, frameY, frameWidth, frameHeight);
    }    

//--------------------------------------------------------------------------------------------------
// Public methods
//--------------------------------------------------------------------------------------------------
    public final boolean isFinished() { 
        return currentFrame >= frameCount ? true : false; 
    }
    
    public final void update(long currentTime) {
    
        super.update(currentTime);
        
        if (looping) {
            // With frameDuration 100 and frameCount 4, 900 ms elapsed gives 9 % 4 = frame 1, so
            // the index cycles and never reaches frameCount.
            currentFrame = (byte)(((currentTime - startTime) / frameDuration) % frameCount);
        } else {
            // With frameDuration 100 and frameCount 4, 250 ms gives frame 2, and 900 ms gives 9,
            // which is clamped to 4; clamping first keeps the byte cast in range.
            currentFrame = (byte)Math.min((int)((currentTime - startTime) / frameDuration), frameCount);
        }
    }

    public final void start() {
    
        super.start();
        currentFrame = 0;
        startTime = System.currentTimeMillis();
    }
    
    public final void draw(Graphics graphics) {
        // A finished one-shot animation has currentFrame equal to frameCount, so the index is
        // clamped to keep showing the last frame instead of reading past the strip.
        int frameIndex = Math.min(currentFrame, frameCount - 1);
        SpriteRenderer.drawRegion(
            graphics, image, x, y, width, height, startX + frameIndex * stepX, startY + frameIndex * stepY);
    }

}
