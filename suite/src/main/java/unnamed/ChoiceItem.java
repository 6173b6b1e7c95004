/*
 * A list row that, once given an ImageItem, shows its text in two labels placed at the same spot,
 * one in the unselected font and one in the selected font, plus a select arrow and an optional
 * image icon. setFocused swaps which label is visible and shows the arrow only while focused.
 * setItem with an ImageItem must run before setFocused, because the labels and the arrow are
 * created there.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChoiceItem extends Container {

  private ImageComponent icon = null;
  private TextComponent titleLabel = null;
  private TextComponent subtitleLabel = null;
  private ImageComponent arrowIcon = null;
  
  public ChoiceItem(int position, int size){
    // Starts at a size of 0 by 0; the position and size arguments are not read.
    super(0,0);
  }
  
  public final void setItem(Item i){
    super.setItem(i);
    if(this.getItem() instanceof ImageItem){
      ImageItem imgItem = (ImageItem)this.getItem();
      String label = imgItem.getText();
      // The old labels are removed before new ones are built, so repeated setItem calls don't
      // stack labels; the arrow and the icon are reused instead.
      this.removeComponent(this.titleLabel);
      this.removeComponent(this.subtitleLabel);
      this.titleLabel = new TextComponent(label);
      this.titleLabel.setAnchor(Graphics.LEFT | Graphics.VCENTER);
      this.titleLabel.setFont(this.getUnselectedFont());
      this.titleLabel.setShadowColor(this.getShadowColor());
      this.titleLabel.setForeground(0);
      this.titleLabel.setShadowColor(this.getSecondaryShadowColor());
      this.subtitleLabel = new TextComponent(label);
      this.subtitleLabel.setAnchor(Graphics.LEFT | Graphics.VCENTER);
      this.subtitleLabel.setFont(this.getSelectedFont());
      this.subtitleLabel.setShadowColor(this.getShadowColor());
      this.subtitleLabel.setForeground(0);
      this.subtitleLabel.setShadowColor(this.getSecondaryShadowColor());
      this.subtitleLabel.setVisible(false);
      this.addComponent(this.titleLabel, Graphics.LEFT | Graphics.VCENTER, 6, 0);
      this.addComponent(this.subtitleLabel, Graphics.LEFT | Graphics.VCENTER, 6, 0);
      Image selectArrowImg =  ResourceManager.getInstance().getImage("selectArrow");
      if(this.arrowIcon == null){
        this.arrowIcon = new ImageComponent(selectArrowImg);
        this.arrowIcon.setAnchor(Graphics.LEFT | Graphics.VCENTER);
        this.addComponent(this.arrowIcon, Graphics.LEFT | Graphics.VCENTER, 0, -2);
      }
      else{
        this.arrowIcon.setImage(selectArrowImg);
      }
      this.arrowIcon.setVisible(false);
      
      if(imgItem.getImage() != null) {
        Image img = imgItem.getImage();
        // Places the icon 5 pixels right of the subtitle label's right edge, e.g. a label at x 6
        // and 80 wide gives x 91; this value is used only when the icon is first created.
        final int iconX = this.subtitleLabel.getX() + this.subtitleLabel.getBounds().getWidth() + 5;
        if(this.icon == null) {
          this.icon = new ImageComponent(img);
          this.icon.setAnchor(Graphics.LEFT | Graphics.VCENTER);
          this.addComponent(this.icon, Graphics.LEFT | Graphics.VCENTER, iconX, 0);
        }
        else {
          this.icon.setImage(img);
        }
      }    
    }
  }
  
  public final void setFocused(boolean f){
    super.setFocused(f);
    this.titleLabel.setVisible(!f);
    this.subtitleLabel.setVisible(f);
    this.arrowIcon.setVisible(f);
  }
  
}
