/*
 * Builds a fixed 220 by 130 dialog that shows the data-costs notice from AppState, with a checkbox
 * and a prompt line below it, and toggles the checkbox on a key press. The constructor adds the
 * notice first and then uses its measured bottom edge to place the two check icons and the prompt.
 * Both icons sit at the same spot and only one is visible at a time. isChecked reports the state
 * that the constructor or the key handler last set.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import uk.co.valsaro.tmm.AppState;

public final class LoadingDialog extends CompoundComponent implements UiEventListener {

  private ImageComponent background = null;
  private TextComponent noticeText = null;
  private TextComponent promptText = null;
  private ImageComponent checkOnIcon = null;
  private ImageComponent checkOffIcon = null;

  private ResourceManager theme = null;

  private int width = 0;
  private int height = 0;
  
  private boolean checked = true;

  public LoadingDialog (int width, int height, boolean checked) {
    // The size is always 220 by 130; the width and height arguments are not read, while checked
    // chooses which icon starts visible.
    super(220, 130);
    this.checked = checked;
    this.width = 220;
    this.height = 130;
    theme = ResourceManager.getInstance();

    noticeText = new TextComponent(AppState.getInstance().getDataCostsNotice());
    noticeText.setForeground(theme.getColor("loadingComponentTextColor"));
    noticeText.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
        Font.SIZE_SMALL));
    noticeText.setAlignment(Graphics.HCENTER);
    noticeText.setPrefWidth(this.width - 20);
    noticeText.setAnchor(Graphics.HCENTER | Graphics.TOP);

    int bgWidth = this.width;
    int bgHeight = this.height;
    Image image = Image.createImage(bgWidth, bgHeight);
    Graphics g = image.getGraphics();
    g.setColor(Integer.parseInt("000000", 16));
    g.fillRect(0, 0, bgWidth, bgHeight);
    g.setColor(theme.getColor("menuHighlightedBorderColor"));
    g.fillRoundRect(0, 0, bgWidth, bgHeight, 20, 20);
    g.setColor(Integer.parseInt("000000", 16));
    g.fillRoundRect(2, 2, bgWidth - 4, bgHeight - 4, 20, 20);

    background = new ImageComponent(image);
    background.setAnchor(Graphics.HCENTER | Graphics.VCENTER);

    promptText = new TextComponent(theme.getString("prompt_message"));
    promptText.setForeground(theme.getColor("loadingComponentTextColor"));
    promptText.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
        Font.SIZE_SMALL));
    promptText.setAlignment(Graphics.HCENTER);
    promptText.setPrefWidth(this.width - 20);
    promptText.setAnchor(Graphics.TOP | Graphics.LEFT);
    
    checkOnIcon = new ImageComponent(theme.getImage("checkOn"));
    checkOnIcon.setAnchor(Graphics.TOP | Graphics.LEFT);
    checkOnIcon.setVisible(this.checked);

    checkOffIcon = new ImageComponent(theme.getImage("checkOff"));
    checkOffIcon.setAnchor(Graphics.TOP | Graphics.LEFT);
    checkOffIcon.setVisible(!this.checked);

    addComponent(background, Graphics.HCENTER | Graphics.VCENTER, 0, 0);
    addComponent(noticeText, Graphics.HCENTER | Graphics.TOP, 0, 30);
    
    // Must come after the notice is added, so that its position and height are known; the check
    // row starts 20 pixels below the notice's bottom edge.
    int iconY = noticeText.getY() + noticeText.getBounds().getHeight() + 20;

    addComponent(checkOnIcon, Graphics.TOP | Graphics.LEFT, 10, iconY);
    addComponent(checkOffIcon, Graphics.TOP | Graphics.LEFT, 10, iconY);
    // The prompt starts 5 pixels right of the check icon, e.g. an icon at x 10 and 16 wide gives x
    // 31.
    int promptX = checkOnIcon.getX() + checkOnIcon.getBounds().getWidth() + 5;
    addComponent(promptText, Graphics.TOP | Graphics.LEFT, promptX, iconY);
  }

  public final void keyPressed(int keyCode) {
    // Key code -5 flips the checkbox, reading the current state from which icon is visible; other
    // keys and all pointer events are ignored.
    if (keyCode == -5) {
        if (checkOnIcon.isVisible()) {
            checked = false;
            checkOnIcon.setVisible(false);
            checkOffIcon.setVisible(true);
        } 
        else {
            checked = true;
            checkOnIcon.setVisible(true);
            checkOffIcon.setVisible(false);
        }        
    }
    
  }

  public final void keyReleased(int keyCode) {
  }

  public final void pointerPressed(int x, int y) {
  }

  public final void pointerDragged(int x, int y) {
  }

  public final void pointerReleased(int x, int y) {
  }

  public final void showNotify() {
  }

  public final void hideNotify() {
  }
  
  public final boolean isChecked(){
      return this.checked;
  }

}
