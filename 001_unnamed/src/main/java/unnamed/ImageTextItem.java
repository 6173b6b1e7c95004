package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageTextItem extends Item {
  private Image normalImage = null;
  private Image highlightImage = null;
  private String label = null;
  
  public ImageTextItem(Image normalImage, Image sellectedImage, String label, int independent){
    super("", 1, independent);
    this.normalImage = normalImage;
    this.highlightImage = sellectedImage;
    this.label = label;
  }
  
  public final Image getNormalImage() {
    return this.normalImage;
  }
  
  public final Image getHighlightImage() {
    return this.highlightImage;
  }
  
  public final String getLabel() {
    return this.label;
  }
}
