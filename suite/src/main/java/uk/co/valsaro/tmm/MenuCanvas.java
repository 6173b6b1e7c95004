package uk.co.valsaro.tmm;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ChoiceForm;
import unnamed.ComponentCanvas;
import unnamed.ComponentFactory;
import unnamed.ImageComponent;
import unnamed.ItemList;
import unnamed.Log;
import unnamed.LoadingComponent;
import unnamed.LoadingScreen;
import unnamed.ResourceManager;
import unnamed.TextComponent;
import unnamed.UiEventListener;

/**
 * Displays the menu.
 * 
 */
public final class MenuCanvas extends ComponentCanvas {

    private ResourceManager resources;
    private ImageComponent topBanner = null;
    private ComponentFactory itemRenderer = null;
    private ChoiceForm menu = null;
    private int topBannerHeight = 0;
    private int bottomBannerHeight = 0;
    private int itemWidth = 0;
    private LoadingScreen infoBar = null;
    private LoadingComponent promptBar = null;
    private TextComponent closeButton = null;
    private TextComponent selectButton = null;
    private TextComponent optionsButton = null;
    private ImageComponent bottomBg = null;
    private TextComponent titleLabel = null;

    /**
     * Constructor:
     *      retrives resource manager for fetching images, colors etc. and
     *      builds the canvas.
     */
    public MenuCanvas() {
        resources = ResourceManager.getInstance();
        remake();
    }

    /**
     * Initialize canvas and add components
     */
    private void remake() {
        Log.info("TMobileMenuCanvas.remake()");
        // Every field is rebuilt from scratch, so any component added earlier is dropped by the
        // reset before the new ones are laid out.
        super.removeAllComponents();
        this.topBanner = null;
        this.closeButton = null;
        this.itemRenderer = null;
        this.menu = null;
        infoBar = new LoadingScreen();
        promptBar = new LoadingComponent();
        getUpdateLock().lock();
        setBackground(resources.getColor("backgroundColor"));
        getUpdateLock().unlock();
        this.setFullScreenMode(true);
        topBanner = new ImageComponent(resources.getImage("topbanner"));
        // The banner heights come from the loaded images, so the menu and title positions follow
        // whatever artwork the resources provide.
        topBannerHeight = topBanner.getBounds().getHeight();
        bottomBg = new ImageComponent(resources.getImage("bottomBg"));
        bottomBannerHeight = bottomBg.getBounds().getHeight();
        closeButton = new TextComponent(resources.getString("btn_close"));
        selectButton = new TextComponent(resources.getString("btn_select"));
        optionsButton = new TextComponent(resources.getString("btn_options"));
        selectButton.setFont(resources.getFont("menuSelectFont"));
        Font font = resources.getFont("menuFont");
        closeButton.setFont(font);
        optionsButton.setFont(font);
        int color = resources.getColor("textColor");
        selectButton.setForeground(color);
        closeButton.setForeground(color);
        optionsButton.setForeground(color);
        // Items are a third of the screen wide, matching the three columns given to the menu; on a
        // 240-pixel screen each is 80 pixels.
        itemWidth = getWidth() / 3;
        itemRenderer = new MenuItemRenderer(this, itemWidth);
        // The menu is as tall as the screen minus the top banner but is placed 30 pixels lower, so
        // its bottom rows can run under the bottom banner.
        menu = new ChoiceForm(getWidth(), getHeight() - topBannerHeight, 3, itemRenderer, 
                this);
        menu.setAlignment(Graphics.HCENTER);
        menu.setVisible(true);
        menu.setWrapAround(true);
        menu.setScrollbarVisible(true);
        menu.showBorder(false);
        // The alpha and transparency settings let the background show through the menu.
        menu.setAlpha(235);
        menu.setBackgroundColor(resources.getColor("menuBackgroundColor"));
        menu.setTransparent(true);
        menu.setHighlightVisible(true);
        int screenHeight = this.getHeight();
        int screenWidth = this.getWidth();
        titleLabel = new TextComponent("");
        titleLabel.setForeground(0xFFFFFF);
        titleLabel.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        titleLabel.setAnchor(Graphics.HCENTER | Graphics.TOP);
        titleLabel.setMaxLines(1);
        // The title strip is a fixed 240 by 25 black image, so on wider screens it does not span
        // the full width.
        Image grayIcon = Image.createImage(240, 25);
        Graphics grayGr = grayIcon.getGraphics();
        grayGr.setColor(0);
        grayGr.fillRect(0, 0, 240, 25);
        ImageComponent titleBg = new ImageComponent(grayIcon);
        titleBg.setAnchor(Graphics.HCENTER | Graphics.TOP);

        // Components are added in back-to-front order; the title background must come before the
        // title label, and the buttons after the bottom background, or they would be hidden.
        getUpdateLock().lock();
        addWithLayout(topBanner, Graphics.HCENTER | Graphics.BOTTOM,
                Graphics.HCENTER | Graphics.TOP, 0, topBannerHeight);

        addWithLayout(menu, Graphics.TOP | Graphics.LEFT, Graphics.TOP | Graphics.LEFT,
                0, topBannerHeight + 30);
        addAnchored(titleBg, Graphics.HCENTER | Graphics.TOP, 0,
                topBannerHeight + 5);
        addAnchored(titleLabel, Graphics.HCENTER | Graphics.TOP, 0, topBannerHeight + 5);
        addWithLayout(bottomBg, Graphics.HCENTER | Graphics.BOTTOM, Graphics.HCENTER | Graphics.BOTTOM, 0, 0);
        addWithLayout(selectButton, Graphics.HCENTER | Graphics.BOTTOM, Graphics.HCENTER | Graphics.BOTTOM, 0, 0);
        addWithLayout(closeButton, Graphics.RIGHT | Graphics.BOTTOM, Graphics.RIGHT | Graphics.BOTTOM, -5, -1);
        addWithLayout(optionsButton, Graphics.LEFT | Graphics.BOTTOM, Graphics.LEFT | Graphics.BOTTOM, 5, -1);

        // The info and prompt bars are added last, so they start out above everything else.
        addWithLayout(infoBar, Graphics.HCENTER | Graphics.VCENTER, Graphics.HCENTER | Graphics.VCENTER, 0, 0);
        addWithLayout(promptBar, Graphics.HCENTER | Graphics.VCENTER, Graphics.HCENTER | Graphics.VCENTER, 0, 0);
        repaint();
        getUpdateLock().unlock();
    }

    /**
     * Sets the title shown at the top of the canvas
     * 
     * @param text
     *            String containing main title
     */
    public final void setTitleText(String text) {
        getUpdateLock().lock();
        titleLabel.setText(text);
        repaint();
        getUpdateLock().unlock();
    }

    /**
     * Shows or hides the buttons in the bottom of the canvas
     * 
     * @param b
     *            Denotes whether they are visible or not
     */
    public final void setButtonsVisible(boolean b) {
        getUpdateLock().lock();
        selectButton.setVisible(b);
        closeButton.setVisible(b);
        optionsButton.setVisible(b);
        repaint();
        getUpdateLock().unlock();
    }

    /**
     * Configures the options button's visibility
     * 
     * @param b
     *            Denotes whether it is visible or not
     */
    public final void setOptionsVisible(boolean b) {
        // These single setters do not take the lock or repaint, so the change shows only at the
        // next repaint.
        optionsButton.setVisible(b);
    }

    /**
     * Configures the close button's visibility
     * 
     * @param b
     *            Denotes whether it is visible or not
     */
    public final void setCloseVisible(boolean b) {
        closeButton.setVisible(b);
    }

    /**
     * Configures the select button's visibility
     * 
     * @param b
     *            Denotes whether it is visible or not
     */
    public final void setSelectVisible(boolean b) {
        selectButton.setVisible(b);
    }

    /**
     * Sets the text for the options button
     * 
     * @param text
     *            String containing the button label
     */
    public final void setOptionsText(String text) {
        optionsButton.setText(text);
    }

    /**
     * Sets the text for the close button
     * 
     * @param text
     *            String containing the button label
     */
    public final void setCloseText(String text) {
        closeButton.setText(text);
    }

    /**
     * Sets the text for the select button
     * 
     * @param text
     *            String containing the button label
     */
    public final void setSelectText(String text) {
        selectButton.setText(text);
    }

    /**
     * Makes the top banner visible; the flag is not used
     * 
     * @param flag
     *            not used
     */
    public final void setTopBannerVisible(boolean flag) {
        getUpdateLock().lock();
        // The top banner is always shown whatever the argument.
        topBanner.setVisible(true);
        repaint();
        getUpdateLock().unlock();
    }

    /**
     * Sets the menu visible
     * 
     * @param b
     *            Denotes whether it is visible or not
     */
    public final void setMenuVisible(boolean b) {
        getUpdateLock().lock();
        menu.setVisible(b);
        repaint();
        if (b) {
            // Showing the menu also lets it take key input and hiding it removes that, which keeps
            // a hidden menu from reacting to keys.
            addInputListener(menu);
        } else {
            removeInputListener(menu);
        }
        getUpdateLock().unlock();
    }

    /**
     * This makes the menu functional, but does not make it visible or hide it
     * in any way.
     * 
     * @param b
     *            false means we don't want the user to be able to interact with
     *            the menu
     */
    public final void setMenuActive(boolean b) {
        if (b) {
            addInputListener(menu);
        } else {
            removeInputListener(menu);
        }
    }

    /**
     * Set the menu model i.e. the menu contents
     * 
     * @param viewModel
     *            The actual menu model
     */
    public final void setMenuModel(ItemList viewModel) {
        Log.info("TMobileMenuCanvas.setMenuModel()");
        menu.setChoices(viewModel);
        // Every new model resets the highlight to the first item.
        menu.setHighlighted(0);
    }

    /**
     * Fetches the current selected index from the menu.
     * 
     * @return current selected index
     */
    public final int getSelectedIndex() {
        return menu.getHighlighted();
    }

    /**
     * Shows an info message on top of the menu and hides the title
     * 
     * @param text
     *            String to be displayed / shown in info box
     */
    public final void showInfo(String text) {
        getUpdateLock().lock();
        infoBar.setLoadingText(text);
        titleLabel.setVisible(false);
        // The bar is raised only when it first appears, so repeated calls just update the text.
        if (!infoBar.isVisible()) {
            bringToFront(infoBar);
            infoBar.setVisible(true);
        }
        repaint();
        getUpdateLock().unlock();
    }

    /**
     * 
     * Removes the info shown via showInfo() function
     *  
     */
    public final void hideInfo() {
        // This does not take the lock, and unlike showInfo it also re-enables menu input through
        // setMenuVisible.
        infoBar.setVisible(false);
        setMenuVisible(true);
        titleLabel.setVisible(true);
    }

    /**
     * Shows a message with Ok button and specified string, brings to front and
     * sets the given listener as the only input listener
     * 
     * @param text
     *            Text to be displayed
     * @param listener
     *            UiEventListener that receives the key events
     */
    public final void showPrompt(String text, UiEventListener listener) {
        getUpdateLock().lock();
        // All other listeners are removed first, so only the given listener sees keys until
        // showSelectOnly restores the menu.
        clearInputListeners();
        promptBar.setMessage(text);
        selectButton.setText(resources.getString("btn_ok"));
        setSelectVisible(true);
        setOptionsVisible(false);
        setCloseVisible(false);
        infoBar.setVisible(false);
        if (!promptBar.isVisible()) {
            bringToFront(promptBar);
            promptBar.setVisible(true);
        }
        addInputListener(listener);
        repaint();
        getUpdateLock().unlock();
    }

    /**
     * @return Boolean telling whether the prompt screen is being shown
     */
    public final boolean isPromptShown() {
        return promptBar.isVisible();
    }

    /**
     * Restores the select button label, shows the buttons, menu and title
     * and hides the prompt
     *  
     */
    public final void showSelectOnly() {
        selectButton.setText(resources.getString("btn_select"));
        setOptionsVisible(true);
        setCloseVisible(true);
        setMenuVisible(true);
        titleLabel.setVisible(true);
        // This undoes showPrompt, including putting the menu back as an input listener.
        promptBar.setVisible(false);
    }

    /**
     * Sets the visibility of the label used for the title of the canvas
     * 
     * @param b
     *            Denotes whether it is visible or not
     */
    public final void setTitleVisible(boolean b) {
        titleLabel.setVisible(b);
    }

    int getItemWidth() {
        return itemWidth;
    }

    ResourceManager getResources() {
        return resources;
    }
}
