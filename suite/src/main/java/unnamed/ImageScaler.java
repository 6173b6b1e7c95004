/*
 * Shrinks an image to fit a maximum width and height while keeping its aspect ratio, using
 * nearest-neighbour sampling in two passes: first columns, into an image of the new width and
 * original height, then rows, into the final image. Images already within both limits keep their
 * size and are never enlarged.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageScaler
{
  public static Image scaleImage(Image source, int maxWidth, int maxHeight)
  {
	  int w = source.getWidth();
      int h = source.getHeight();

      int new_w = w;
      int new_h = h;
      if (w > maxWidth)
      {
          new_w = maxWidth;
          // For a 200x100 source with maxWidth 50, new_h is floor(100 * 0.25) = 25; Math.max keeps
          // at least one pixel.
          new_h = Math.max(1, (int) Math.floor(h * ((double) maxWidth / w)));
      }
      if (new_h > maxHeight)
      {
          new_h = maxHeight;
          // Width is recomputed from the original size, so 100x400 with limits 200x100 gives
          // 25x100.
          new_w = Math.max(1, (int) Math.floor(w * ((double) maxHeight / h)));
      }
      Log.info("resize image to: " + new_w + "x" + new_h);
      Image target1 = Image.createImage(new_w, h);
      Graphics g1 = target1.getGraphics();
      // 16.16 fixed-point step per target column; starting at half a step samples the centre of
      // each source span.
      int xIncr = (w << 16) / new_w;
      int xSrc = xIncr / 2;
      for (int x = 0; x < new_w; x++)
      {
	  		g1.setClip(x, 0, 1, h);
	  		// Shifting the source left by the sampled column index puts that column at x, and the
	  		// one-pixel clip keeps only it; for 200 to 50 columns, xIncr is 4<<16, so target
	  		// columns 0 and 1 take source columns 2 and 6.
	  		g1.drawImage(source, x - (xSrc >> 16), 0, Graphics.LEFT | Graphics.TOP);
	  		xSrc += xIncr;
       }
       // Scale vertically (from target1 into target2)
       Image target2 = Image.createImage(new_w, new_h);
       Graphics g2 = target2.getGraphics();
       int yIncr = (h << 16) / new_h;
       int ySrc = yIncr / 2;
       for (int y = 0; y < new_h; y++)
       {
	        g2.setClip(0, y, new_w, 1);
	   		g2.drawImage(target1, 0, y - (ySrc >> 16), Graphics.LEFT | Graphics.TOP);
	   		ySrc += yIncr;
       }
       return target2;

  }
}
