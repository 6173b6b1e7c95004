/*
 * Draws a scroll thumb sized and placed from a CompoundComponent's bounds and measure bounds, and
 * recomputes it whenever that component reports a change or a detachment.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollBar extends Component implements ComponentListener {

  private int barHeight = 0;
  private int barOffset = 0;
  private int borderWidth = 0;
  private int cornerRadius = 0;

  private void updateBar(CompoundComponent comp) {
    // Scales the preferred height by measure height over bounds height, multiplying first to keep
    // integer precision: 100 times 50 divided by 200 gives 25.
    barHeight = getPrefHeight();
    if (comp.getBounds().getHeight() > 0) {
      barHeight *= comp.getMeasureBounds().getHeight();
      barHeight /= comp.getBounds().getHeight();
    }
    barOffset = 0;
    if (comp.getBounds().getHeight() > 0) {
      barOffset = getPrefHeight();
      barOffset *= (comp.getMeasureBounds().getTop()-comp.getBounds().getTop()) + comp.getMargin().getPointY();
      barOffset /= comp.getBounds().getHeight();
    }
    notifyBoundsChanged(getBounds());
  }

  public void paint(Graphics g) {
    super.paint(g);
    // No thumb is drawn when it would fill the whole track.
    if (isVisible() && barHeight < getPrefHeight()) {
      g.setColor(getBorderColor());
      int x = getBounds().getLeft();
      int y = getBounds().getTop() + barOffset;
      final int h = barHeight;
      final int w = getBounds().getWidth();
      g.fillRect(x, y, w, h);
    }
  }

  public final void setBorderWidth(int width) {
    borderWidth = width;
  }

  public final void setCornerRadius(int radius) {
    cornerRadius = radius;
  }

  public final void onChanged(Component c, Rect b) {
    // Casts to CompoundComponent, so this listener must only be registered on such components.
    updateBar((CompoundComponent)c);
  }

  public final void onDetached(Component c) {
    updateBar((CompoundComponent)c);
  }

}
