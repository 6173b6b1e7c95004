package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChoiceItem extends Container {

  private ImageComponent icon = null;
  private TextComponent titleLable = null;
  private TextComponent subtitleLable = null;
  private ImageComponent arrowIcon = null;
  
  public ChoiceItem(int position, int size){
    super(0,0);
  }
  
  public final void setItem(Item i){
    super.setItem(i);
    if(this.getItem() instanceof ImageItem){
      ImageItem imgItem = (ImageItem)this.getItem();
      String label = imgItem.getText();
      this.removeComponent(this.titleLable);
      this.removeComponent(this.subtitleLable);
      this.titleLable = new TextComponent(label);
      this.titleLable.setAnchor(Graphics.LEFT | Graphics.VCENTER);
      this.titleLable.setFont(this.getUnselectedFont());
      this.titleLable.setShadowColor(this.getShadowColor());
      this.titleLable.setForeground(0);
      this.titleLable.setShadowColor(this.getSecondaryShadowColor());
      this.subtitleLable = new TextComponent(label);
      this.subtitleLable.setAnchor(Graphics.LEFT | Graphics.VCENTER);
      this.subtitleLable.setFont(this.getSelectedFont());
      this.subtitleLable.setShadowColor(this.getShadowColor());
      this.subtitleLable.setForeground(0);
      this.subtitleLable.setShadowColor(this.getSecondaryShadowColor());
      this.subtitleLable.setVisible(false);
      this.addComponent(this.titleLable, Graphics.LEFT | Graphics.VCENTER, 6, 0);
      this.addComponent(this.subtitleLable, Graphics.LEFT | Graphics.VCENTER, 6, 0);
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
        final int iconX = this.subtitleLable.getX() + this.subtitleLable.getBounds().getWidth() + 5;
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
    this.titleLable.setVisible(!f);
    this.subtitleLable.setVisible(f);
    this.arrowIcon.setVisible(f);
  }
  
}
