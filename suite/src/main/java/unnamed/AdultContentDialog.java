/*
 * Builds a fixed 220 by 130 dialog that shows the "adult_content" string from ResourceManager over
 * a background image drawn once into an offscreen Image. The background is added as a child before
 * the message label, so the label is drawn above it.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AdultContentDialog extends CompoundComponent {

  private ImageComponent background = null;
  TextComponent messageLabel = null;

  private ResourceManager resources = null;

  private int width = 0;
  private int height = 0;


  public AdultContentDialog (int width, int height) {
    // The size is always 220 by 130; the width and height arguments are not read.
    super(220, 130);
    this.width = 220;
    this.height = 130;
    resources = ResourceManager.getInstance();

    messageLabel = new TextComponent(resources.getString("adult_content"));
    messageLabel.setForeground(resources.getColor("loadingComponentTextColor"));
    messageLabel.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
        Font.SIZE_SMALL));
    messageLabel.setAlignment(Graphics.HCENTER);
    // Leaves 10 pixels on each side, since 220 minus 20 gives a 200-pixel wrap width.
    messageLabel.setPrefWidth(this.width - 20);
    messageLabel.setAnchor(Graphics.HCENTER | Graphics.TOP);

    int bgWidth = this.width;
    int bgHeight = this.height;
    Image image = Image.createImage(bgWidth, bgHeight);
    Graphics g = image.getGraphics();
    g.setColor(Integer.parseInt("000000", 16));
    g.fillRect(0, 0, bgWidth, bgHeight);
    g.setColor(resources.getColor("menuHighlightedBorderColor"));
    // Filling the whole rounded rectangle in the border colour and then a black one inset by 2
    // pixels on every side leaves a 2-pixel rounded border.
    g.fillRoundRect(0, 0, bgWidth, bgHeight, 20, 20);
    g.setColor(Integer.parseInt("000000", 16));
    g.fillRoundRect(2, 2, bgWidth - 4, bgHeight - 4, 20, 20);

    background = new ImageComponent(image);
    background.setAnchor(Graphics.HCENTER | Graphics.VCENTER);

    addComponent(background, Graphics.HCENTER | Graphics.VCENTER, 0, 0);
    addComponent(messageLabel, Graphics.HCENTER | Graphics.TOP, 0, 30);
  }

}
