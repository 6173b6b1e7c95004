/*
 * Holds a normal image, a highlighted image and a label for an Item, and only returns them through
 * getters.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageTextItem extends Item {
  private Image normalImage = null;
  private Image highlightImage = null;
  private String label = null;
  
  public ImageTextItem(Image normalImage, Image highlightImage, String label, int id){
    // The Item itself gets an empty text; the label is kept only in this class's field.
    super("", 1, id);
    this.normalImage = normalImage;
    this.highlightImage = highlightImage;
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
