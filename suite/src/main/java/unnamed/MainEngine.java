package unnamed;

import com.sonyericsson.ams.Application;
import com.sonyericsson.ams.ApplicationManager;
import com.sonyericsson.ams.InvalidDescriptorException;
import com.sonyericsson.ams.InvalidResourceException;
import com.sonyericsson.ams.NoSuchApplicationException;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.PushRegistry;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import uk.co.valsaro.tmm.AppState;
import uk.co.valsaro.tmm.MenuCanvas;
import uk.co.valsaro.tmm.TMobileMenu;
import uk.co.valsaro.tmm.TtlConfig;

/**
 * This class represents the main MIDlet Engine.
 * It controls the entire flow of the application.
 */
public final class MainEngine extends Engine implements UiEventListener,
		MenuListener {
	private static final String DEBUG_CLASS_NAME = "MainEngine.";
	//State of the application.
	//The application can be in 1 of the below states.
	private static final int STATE_INIT= 0;
	private static final int STATE_MINIMIZE = 90;
	private static final int STATE_CREATE_MENU = 20;
	private static final int STATE_FIRST_START = 110;
	private static final int STATE_LOAD_MENU_CONFIGURATION = 10;
	private static final int STATE_WWW = 30;
	private static final int STATE_LAUNCH_APP = 40;
	private static final int STATE_SHOW_MENU = 50;
	private static final int STATE_APP_INFO = 60;
	private static final int STATE_REPAINT = 100;
	private static final int STATE_SHOW_OPTIONS = 70;
	private static final int STATE_HIDE_OPTIONS = 80;
	private static final int STATE_ERROR = 120;
	private static final int STATE_EXIT = 130;

	//The application canvas (menu) object.
	private MenuCanvas menu = null;
	//The Resource Manager.
	private ResourceManager resources = null;
	//The collection of Menu Items.
	private ItemList menuItems = null;
	//A data structure for storing TMobileMenu Entries.
	private Vector menuEntries = new Vector();
	//The entries the grid shows, in its order (entries with no icon or type are left out).
	private Vector gridEntries = new Vector();
	//The grid index of the selected menu entry.
	private int selectedIndex = 0;
	//The ApplicationManager (for Native Install).
	private ApplicationManager appManager = null;
	//The host to download from.
	private String host = null;
	//Location of application JAD and JAR.
	private String appPath = null;
	//Boolean value describing whether the canvas has been repainted (keypressed)
	private boolean canvasRepainted = false;
	//Boolean value describing whether it is the first time the menu is started.
	private boolean firstStart = false;
	//The Update Timer.
	private Timer updateTimer = null;
	//The TimerTask for scheduling updates at ttl.
	private UpdateTask ttlTask = null;
	//The scroll bar of the info panel.
	private ScrollBar infoLabel = null;
	//The current info panel. (TextScreen)
	private TextScreen infoPanel = null;
	//The border surrounding the info panel.
	private ImageComponent infoBorder = null;
	//The text of the info to display.
	private String infoText = "";
	//The applications Options Menu.
	private ListMenuComponent optionsMenu = null;
	//The applications Options Menu's sub options menu.
	private ListMenuComponent subOptionsMenu = null;
	//A boolean value describing whether the notice panel (load web/app) should be displayed.
	private boolean noticeEnabled = true;
	//The current notice panel.
	private LoadingDialog noticePanel = null;
	//Whether adult content is allowed.
	private boolean adultAllowed = false;
	//The current adult content panel.
	private AdultContentDialog adultNotice = null;
	//A boolean describing whether the adult content notice should be displayed.
	private boolean adultNoticeEnabled = true;
	//A boolean describing whether we sent a request to the litmus URL or not
	private boolean contentLockChecked = false;
	
	//Space (in bytes) that has to stay free on the device
	//after installing a jar file.
	 private long freeSpaceMargin = 200000; //200 KB

	/**
	 * Class constructor.
	 * @param listener Callback module for handling events.
	 * @param midlet The calling MIDlet.
	 */
	public MainEngine(MenuListener listener, MIDlet midlet) {
		super(listener, midlet);
		//Retrieve config options from manifest:
		host = getMidlet().getAppProperty("host");
		// host and appPath are the application properties used to make relative JAD and JAR hrefs
		// absolute in installApp.
		appPath = getMidlet().getAppProperty("appPath");
		//Set MIDlet for TtlConfig
		TtlConfig.getInstance().setMidlet(midlet);
	} //Constructor;

	/**
	 * Runs the action for the given state. Many cases set the next state themselves, so one state
	 * can lead straight on to others.
	 */
	protected final void handleState(int val) {
		switch (val) {
		case STATE_INIT:
			Log.info(DEBUG_CLASS_NAME + "stateDefault()");
			//Use the resource bundle:
			resources = ResourceManager.getInstance();
			resources.load("/resources.properties");
			resources.loadBundle("allStrings", "en");

			//Retrieve a reference to the ApplicationManager for Native
			//installation:
			if (!(System.getProperty("microedition.platform").endsWith("SDK")))
				appManager = ApplicationManager.getApplicationManager();
			
			//Prepare the Timer (for scheduling updates).
			updateTimer = new Timer();			

			//Check if data costs notice is enabled/disabled
			noticeEnabled = CacheUtils.getDataCosts(); 

			Log.logWithLevel("\n***********************\n" + "\tCurrent time: "
					+ new Date(System.currentTimeMillis()) + "\n"
					+ "***********************\n", (byte) 4);

			// A missing cached menu entry means first start, which downloads the menu before
			// anything can be shown. Otherwise handleTTL schedules the next update.
			if (!CacheUtils.hasEntry(ResourceManager.getInstance()
					.getProperty("menuEntry"))) {
				firstStart = true;					
			} else {
				//Will also start any pending updates:
				handleTTL();					
			}


			//Prepare the graphical User Interface:
			menu = new MenuCanvas();

			//Activate the menu (does not repaint it)
			Display.getDisplay(getMidlet()).setCurrent(menu);

			// This runs after setCurrent(menu), so an auto started MIDlet has its canvas ready
			// before it hides.
			if (TMobileMenu.isAutoStart()) {
				//if autostart, then minimize, but only after canvas is created
				minimize();
			}

			//Lock the canvas delivery of input events:
			//hide all, and then show only the 'Loading menu data' message:
			menu.setButtonsVisible(false);
			// Buttons and grid stay hidden, and so ignore input, until STATE_SHOW_MENU enables
			// them.
			menu.setMenuVisible(false);

			if (!firstStart)
				setState(STATE_LOAD_MENU_CONFIGURATION);
			else
			setState(STATE_FIRST_START);
			break;

		case STATE_FIRST_START:
			Log.info(DEBUG_CLASS_NAME + "stateFirstStart()");


			//Prepare an updatemonitor.
			UpdateMonitor.getInstance().setUpdating(true);			

			// Display informative text:
			menu.showInfo(resources.getString("start_message"));

			//Start updating the menu entries for the first time
			UpdateEngine updateEngine = new UpdateEngine(this, getMidlet(), appManager, 
					true);
			updateEngine.start();
			UpdateMonitor.getInstance().endUpdate();

			// Nothing is done on success here. engineStopped schedules the next update and moves
			// on to STATE_SHOW_MENU.
			if (UpdateMonitor.getInstance().isSuccessful()){
				//engineStopped schedules the next update from the menu's ttl,
				//then sets STATE_SHOW_MENU, which loads the new menu.
			} else {
				//3: no home network coverage
				if(NetworkUtils.getInstance().roamingCheck() == 3) {
					// Without home coverage a prompt is shown instead of the error state, and the
					// cached menu is kept.
					menu.showPrompt(resources.getString("no_home_network"), this);
				} else {
					setState(STATE_ERROR);
				}
			}
			break;

		case STATE_LOAD_MENU_CONFIGURATION:
			Log.info(DEBUG_CLASS_NAME + "stateLoadMenuConfiguration()");
			menu.showInfo(resources.getString("start_message"));
			// Clearing firstStart means a later rebuild from STATE_SHOW_MENU goes straight to
			// STATE_CREATE_MENU.
			firstStart = false;
			setState(STATE_CREATE_MENU);
			break;

		case STATE_CREATE_MENU:
			createMenu();
			break;
		case STATE_SHOW_MENU:
			Log.logWithLevel(DEBUG_CLASS_NAME + "STATE_SHOW_MENU", (byte) 5);
			menu.showSelectOnly();
			showNotice(false);
			showAdultNotice(false);
			//Check if the menu is loaded: (if not show create menu
			if (MenuItemsList.getInstance().isLoading()) {
				// While the menu is marked as loading, everything is torn down and input disabled
				// before it is rebuilt.
				hideInfo();
				setOptionsMenuVisible(false);
				menu.getUpdateLock().lock();
				menu.setMenuActive(false);
				menu.clearInputListeners();
				menu.getUpdateLock().unlock();
				menu.setButtonsVisible(false);
				menu.showInfo(resources.getString("create_menu"));
				if (!firstStart) {
					setState(STATE_CREATE_MENU);
				} else {
					setState(STATE_LOAD_MENU_CONFIGURATION);
				}
			} else {
				menu.getUpdateLock().lock();
				menu.clearInputListeners();
				menu.getUpdateLock().unlock();
				menu.hideInfo();
				
				// Input is only enabled when the grid has items. An empty grid goes to the error
				// prompt.
				if(menuItems != null && menuItems.size() > 0) {
					menu.getUpdateLock().lock();
					menu.clearInputListeners();
					menu.addInputListener(this);
					menu.setMenuActive(true);
					menu.getUpdateLock().unlock();
					menu.setTopBannerVisible(true);
					menu.setMenuVisible(true);
					menu.setButtonsVisible(true);

					//Run the gc manually here.
					System.gc();
				} else if (menuItems == null || menuItems.size() <= 0){
					setState(STATE_ERROR);
				}
			}
			break;

		case STATE_WWW:
			Log.info(DEBUG_CLASS_NAME + "stateWWW()");
			menu.getUpdateLock().lock();
			menu.clearInputListeners();
			menu.getUpdateLock().unlock();

			// gridEntries is rebuilt next to menuItems and gets the same entries in the same
			// order, so the index the grid reports, saved in selectedIndex, picks the matching
			// MenuItem here.
			MenuItem selectedItem = (MenuItem) gridEntries.elementAt(selectedIndex);
			if (!adultAllowed && selectedItem.isContentLock()){
				//if there is coverage on home
				if (NetworkUtils.getInstance().roamingCheck() != 3) {
					if (adultNoticeEnabled) {
						showAdultNotice(true);
					} else {
						showAdultNotice(false);
						launchBrowser(AppState.getInstance().getLitmusUrl());
					}
				} else {
					//no home coverage, display note
					menu.showPrompt(resources.getString("no_home_network"), this);
				}
			} else {
				if (noticeEnabled && selectedItem.isCostsNotice()) {
					showNotice(true);
				} else {					
					// Lock the canvas delivery of input events:
					menu.setButtonsVisible(false);

					// Reset info panel:
					// Display informative text:
					menu.showInfo(resources.getString("start_message"));
					// The checkbox is saved before the dialog is hidden. showNotice(false) then
					// reloads noticeEnabled from that saved value, so the user's choice is what
					// remains.
					if (noticePanel != null) {
						setNoticeEnabled(noticePanel.isChecked());
						showNotice(false);
					}
					showAdultNotice(false);

					
					launchBrowser(selectedItem.getHref());
					//build up menu callback string
					if (AppState.getInstance().getCallbackUrl() != null &&
							!AppState.getInstance().getCallbackUrl().equals("")) {						
						String menuCallBack = AppState.getInstance().getCallbackUrl() +
						"?type=link&name=" + StringUtil.encode(selectedItem.getMenuName()); 
						NetworkUtils.getInstance().callBack(menuCallBack);
					}
				}
			}
			// While a prompt or dialog is open it keeps the screen, and a later key press decides
			// where to go next.
			if (!menu.isPromptShown() && noticePanel == null && adultNotice == null)
				setState(STATE_SHOW_MENU);
			break;

		case STATE_LAUNCH_APP:
			Log.logWithLevel(DEBUG_CLASS_NAME + "laucnApp()", (byte) 5);
			//Clear any inputlisteners on the menu:
			menu.getUpdateLock().lock();
			menu.clearInputListeners();
			menu.getUpdateLock().unlock();

			MenuItem selItem = (MenuItem) gridEntries.elementAt(selectedIndex);

			//Check if the application is installed or not:
			ApplicationManager appManager = ApplicationManager.getApplicationManager();
			// The field appManager stays null on platforms whose name ends in "SDK", so this case
			// gets its own manager.
			Application app = null;
			try {
				app = appManager.getApplication(selItem.getMenuName(), selItem.getVendor());
			} catch (NoSuchApplicationException nsae) {
				Log.logWithLevel("NoSuchApplicationException: " + nsae.getMessage(), (byte) 5);
			} catch (Exception e) {
				Log.logWithLevel("Exception: " + e.getMessage(), (byte) 2);
			}
			// An application that is missing, or whose lookup failed, is installed first and
			// launched only if the install succeeds.
			if (app != null) {
				launchApp(selItem, appManager);
			} else {
				if (installApp(selItem, appManager))
					launchApp(selItem, appManager);
			}

			if (!menu.isPromptShown() && noticePanel == null && adultNotice == null)
				setState(STATE_SHOW_MENU);
			break;

		case STATE_APP_INFO:
			Log.info(DEBUG_CLASS_NAME + "stateAppInfo()");
			menu.getUpdateLock().lock();
			menu.clearInputListeners();
			menu.getUpdateLock().unlock();
			// The border is 220x250 at (5,40) and the text area 210x240 at (10,45), which leaves a
			// 5 px frame on each side.
			int panelHeight = 250;
			int panelWidth = 220;
			int textHeight = 240;

			// These components are made once and reused while non-null. hideInfo removes them and
			// sets them to null, so the next info view builds them again.
			if (infoBorder == null) {
				//RGB.
				int color = Integer.parseInt("000000", 16);
				//Border image.
				Image panelBorder = Image.createImage(panelWidth, panelHeight);
				Graphics g2d = panelBorder.getGraphics();
				g2d.setColor(Integer.parseInt("000000", 16));
				g2d.fillRect(0, 0, panelWidth, panelHeight);
				g2d.setColor(resources
						.getColor("menuHighlightedBorderColor"));
				// The rounded rectangle in the highlight color, covered by a black one inset by 2
				// px (216x246 from (2,2)), leaves a 2 px colored border.
				g2d.fillRoundRect(0, 0, panelWidth, panelHeight, 20, 20);
				g2d.setColor(color);
				g2d.fillRoundRect(2, 2, panelWidth - 4, panelHeight - 4, 20, 20);
				infoBorder = new ImageComponent(panelBorder);
				menu.getUpdateLock().lock();
				menu.addWithLayout(infoBorder, Graphics.TOP | Graphics.LEFT, Graphics.TOP | Graphics.LEFT, 5, 40);
				menu.getUpdateLock().unlock();
			}


			if (infoPanel == null) {
				infoPanel = new TextScreen(panelWidth - 10, textHeight);
				menu.getUpdateLock().lock();
				menu.addWithLayout(infoPanel, Graphics.TOP | Graphics.LEFT, Graphics.TOP | Graphics.LEFT, 10,
						45);
				menu.getUpdateLock().unlock();
			}

			if (infoLabel == null) {
				//The label itself.
				infoLabel = new ScrollBar();
				infoLabel.setPrefWidth(4);
				infoLabel.setPrefHeight(textHeight - 10);
				infoLabel.setBorderColor(resources
						.getColor("menuHighlightedBorderColor"));
				infoLabel.setBorderWidth(0);
				infoLabel.setCornerRadius(0);
				infoLabel.setOpaque(false);
				infoLabel.setVisible(true);
				menu.getUpdateLock().lock();
				menu.addWithLayout(infoLabel, Graphics.TOP | Graphics.RIGHT, Graphics.TOP | Graphics.RIGHT,
						-5, 50);
				menu.getUpdateLock().unlock();
			}

			menu.showSelectOnly();
			menu.hideInfo();
			setOptionsMenuVisible(false);

			//Set button labels:
			menu.setTopBannerVisible(true);
			menu.setTitleVisible(false);
			menu.setMenuVisible(false);
			menu.setOptionsVisible(false);
			menu.setCloseVisible(false);
			menu.setSelectVisible(true);
			menu.setSelectText(resources.getString("btn_ok"));
			// The scroll bar listens to the text panel so it follows the scroll position.
			infoPanel.addListener(infoLabel);
			infoPanel.setText(infoText);
			menu.getUpdateLock().lock();
			menu.addInputListener(this);
			menu.addInputListener(infoPanel);
			menu.getUpdateLock().unlock();
			break;

		case STATE_REPAINT:
			Display.getDisplay(getMidlet()).setCurrent(menu);
			break;

		case STATE_SHOW_OPTIONS:
			setOptionsMenuVisible(true);
			break;

		case STATE_HIDE_OPTIONS:
			setOptionsMenuVisible(false);
			setState(STATE_SHOW_MENU);
			break;

		case STATE_MINIMIZE:
			minimize();
			break;

		case STATE_ERROR:
			Log.info(DEBUG_CLASS_NAME + "stateError()");			
			// Loading is cleared so that STATE_SHOW_MENU does not go back to rebuilding the menu
			// after the prompt.
			CacheUtils.removeAllEntries();
			MenuItemsList.getInstance().setLoading(false);
			UpdateMonitor.getInstance().setSuccessful(true);

			menu.setMenuVisible(false);			
			menu.showPrompt(resources.getString("service_not_available"), this);
			break;

		case STATE_EXIT:
			stop();
			break;

		default:
			Log.info("MainEngine:handleState unknown state: " + val);
			break;
		}
	}

	/**
	 * Besides removing the info panel, this restores the normal buttons and returns to
	 * STATE_SHOW_MENU.
	 */
	private void hideInfo() {
		Log.info(DEBUG_CLASS_NAME + "hideInfo()");
		menu.getUpdateLock().lock();
		menu.clearInputListeners();
		menu.getUpdateLock().unlock();
		if (infoLabel != null) {
			infoLabel.setVisible(false);
			menu.getUpdateLock().lock();
			menu.removeComponent(infoLabel);
			menu.getUpdateLock().unlock();
			infoLabel = null;
		}
		if (infoPanel != null) {
			infoPanel.setVisible(false);
			menu.getUpdateLock().lock();
			menu.removeComponent(infoPanel);
			menu.getUpdateLock().unlock();
			infoPanel = null;
		}
		if (infoBorder != null) {
			infoBorder.setVisible(false);
			menu.getUpdateLock().lock();
			menu.removeComponent(infoBorder);
			menu.getUpdateLock().unlock();
			infoBorder = null;
		}
		infoText = "";

		menu.setTitleVisible(true);
		menu.setOptionsVisible(true);
		menu.setCloseVisible(true);
		menu.setSelectVisible(true);
		menu.setSelectText(resources.getString("btn_select"));
		setState(STATE_SHOW_MENU);
	}

	/**
	 * Every change to the canvas listeners or components is done between lock and unlock of the
	 * update lock.
	 */
	private void setOptionsMenuVisible(boolean visible) {
		Log.info(DEBUG_CLASS_NAME + "setOptionsMenuVisible()");
		menu.getUpdateLock().lock();
		menu.clearInputListeners();
		menu.addInputListener(this);
		menu.getUpdateLock().unlock();

		if (visible && optionsMenu == null) {
			createOptionsMenu();
			//Route input to the options menu and show it on top:
			menu.getUpdateLock().lock();
			menu.clearInputListeners();
			menu.addInputListener(this);
			menu.addInputListener(optionsMenu);
			menu.bringToFront(optionsMenu);
			menu.setCloseText(resources.getString("btn_back"));
			menu.setCloseVisible(true);
			menu.setOptionsVisible(false);
			menu.repaint();
			menu.getUpdateLock().unlock();
		} else if (!visible) {
			// The sub menu is closed first, so its input listener is removed before the options
			// menu goes away.
			if (subOptionsMenu != null && subOptionsMenu.isVisible())
				setSubOptionsMenuVisible(visible);

			//Enabale input again and set/clearn options and close:
			menu.getUpdateLock().lock();
			menu.clearInputListeners();
			menu.setMenuActive(true);
			menu.addInputListener(this);
			menu.setOptionsVisible(true);
			menu.setCloseText(resources.getString("btn_close"));
			menu.setCloseVisible(true);
			// After the options menu is removed, the current noticeEnabled is saved, so a choice
			// made in the sub menu outlasts the session.
			if (optionsMenu != null) {
				optionsMenu.setVisible(false);
				menu.removeComponent(optionsMenu);
				optionsMenu = null;
			}
			//save settings
			CacheUtils.saveDataCosts(noticeEnabled);		
			menu.repaint();
			menu.getUpdateLock().unlock();
		}
	}

	private void createOptionsMenu() {
		Log.info(DEBUG_CLASS_NAME + "createOptionsMenu()");
		Vector items = new Vector();
		if (menuEntries != null && menuEntries.size() > 0) {
			MenuItem mi = (MenuItem) gridEntries.elementAt(menu.getSelectedIndex());
			String aboutSelected = resources.getString("options_menu_about_selected") + " ";
			if (mi.getMenuTitle() != null) {
				aboutSelected = aboutSelected + mi.getMenuTitle();
			} else {
				aboutSelected = aboutSelected + mi.getMenuName();
			}
			// The "about selected" item is only offered when there are menu entries. Its id 2,
			// like 1 and 3, is handled in menuOk.
			items.addElement(new ImageItem(null, aboutSelected, 2));
		}
		items.addElement(new ImageItem(null,
				resources.getString("options_menu_about_tmobile"), 3));
		items.addElement(new ImageItem(resources.getImage("arrowRight"),
				resources.getString("options_menu_data_costs"), 1));
		optionsMenu = new ListMenuComponent(this, createOptionsMenuStyle());
		optionsMenu.setItems(items);
		optionsMenu.setAnchor(Graphics.LEFT | Graphics.BOTTOM);
		menu.getUpdateLock().lock();
		menu.addAnchored(optionsMenu, Graphics.LEFT | Graphics.BOTTOM, 0, -20);
		menu.getUpdateLock().unlock();
	} //createOptionsMenu();

	private void setSubOptionsMenuVisible(boolean visible) {
		// Asking to show it while it already exists does nothing, and nothing is repainted.
		if (visible && subOptionsMenu == null) {
			Vector items = new Vector();
			//Mark the current data costs setting:
			if (noticeEnabled) {
				// The "ok" image marks whichever prompt setting is active now.
				items.addElement(new ImageItem(resources.getImage("ok"),
						resources
						.getString("sub_options_menu_show_prompt"),
						1));
				items.addElement(new ImageItem(null,
						resources
						.getString("sub_options_menu_hide_prompt"),
						2));
			} else {
				items.addElement(new ImageItem(
						null,
						resources
						.getString("sub_options_menu_show_prompt"),
						1));
				items.addElement(new ImageItem(resources.getImage("ok"),
						resources
						.getString("sub_options_menu_hide_prompt"),
						2));
			}
			subOptionsMenu = new ListMenuComponent(this,
					createOptionsMenuStyle());
			subOptionsMenu.setItems(items);
			subOptionsMenu.setAnchor(Graphics.LEFT | Graphics.BOTTOM);
			menu.getUpdateLock().lock();
			menu.addAnchored(subOptionsMenu, Graphics.LEFT | Graphics.BOTTOM, 50, -30);
			menu.getUpdateLock().unlock();
			menu.getUpdateLock().lock();
			menu.removeInputListener(optionsMenu);
			menu.addInputListener(subOptionsMenu);
			menu.bringToFront(subOptionsMenu);
		} else if (!visible) {
			menu.getUpdateLock().lock();
			menu.addInputListener(optionsMenu);
			menu.removeInputListener(subOptionsMenu);
			if (subOptionsMenu != null) {
				subOptionsMenu.setVisible(false);
				menu.removeComponent(subOptionsMenu);
				subOptionsMenu = null;
			}
		} else
			return;

		//Update all:
		menu.repaint();
		menu.getUpdateLock().unlock();
	}

	private TextStyle createOptionsMenuStyle() {
		ComponentFactory widgetBuilder = new ComponentFactory(0);
		widgetBuilder.setBackground(resources
				.getColor("optionsMenuBackgroundColor"));
		widgetBuilder.setForeground(resources
				.getColor("optionsMenuTextColor"));
		widgetBuilder.setSelectedForeground(resources
				.getColor("optionsMenuHighlightedTextColor"));
		widgetBuilder.setEnabled(false);
		widgetBuilder.setAlignment(5);

		widgetBuilder.setFont(resources
				.getFont("optionsMenuFont"));
		widgetBuilder.setSelectedFont(resources
				.getFont("optionsMenuHighlightedFont"));
		return widgetBuilder;
	} //createOptionsMenuStyle();

	private void createMenu() {
		Log.info(DEBUG_CLASS_NAME + "stateCreateMenu()");
		UpdateMonitor.getInstance().setSuccessful(false);
		MenuItemsList.getInstance().loadFromCache();
		menuEntries = MenuItemsList.getInstance().getItems();
		// loadMenu stays true unless the cache is empty and an earlier non-empty menu exists. In
		// that case the old menu is kept as it is.
		boolean loadMenu = true;

		// contentLockChecked is only set after a 200 or 302 reply. Until then the check runs again
		// on every createMenu.
		if (!contentLockChecked){
			checkContentLock();
		}


		if (menuEntries == null || menuEntries.isEmpty()) {
			//Menu collection is empty:
			//Check if we can get one:
			if (menuItems != null && menuItems.size() > 0) {
				loadMenu = false;
			} else {
				setState(STATE_ERROR);
				return;
			}
		}

		if (loadMenu) {
			//Clear the ItemList:
			menuItems = null;
			menuItems = new ItemList();
			// menuItems and gridEntries must be rebuilt together. Only entries that have an icon
			// and the type "application" or "link" are added to both, so their indexes stay
			// matched one for one.
			gridEntries = new Vector();

			for (int i = 0; i < menuEntries.size(); i++) {
				MenuItem mi = (MenuItem) menuEntries.elementAt(i);
				Image icon = null;

				icon = MenuItemsList.getInstance().getImage(mi.getIconURL(), getMidlet());
				if ("application".equals(mi.getMenuType()) && icon != null) {
					Log.info("MenuItem.MENU_APPLICATION " + mi.getMenuName());
					Image lIconUnfocused = ImageScaler.scaleImage(icon, 61, 45);
					lIconUnfocused = blendImages(lIconUnfocused, resources.getImage("transparent"));
					Image lIconFocused = ImageScaler.scaleImage(icon, 72, 56);
					String name = (mi.getMenuTitle() != null) ? mi.getMenuTitle() : mi.getMenuName();
					menuItems.addItem(new ImageTextItem(lIconUnfocused, lIconFocused, name, 256));
					gridEntries.addElement(mi);

				} else if ("link".equals(mi.getMenuType()) && icon != null) {
					Log.info("MenuItem.MENU_WWW " + mi.getMenuName());
					Image lIconUnfocused = ImageScaler.scaleImage(icon, 61, 45);
					lIconUnfocused = blendImages(lIconUnfocused, resources.getImage("transparent"));
					Image lIconFocused = ImageScaler.scaleImage(icon, 72, 56);
					menuItems.addItem(new ImageTextItem(lIconUnfocused, lIconFocused, mi.getMenuName(), 512));					
					gridEntries.addElement(mi);
				} else {
					if (icon == null){
						Log.logWithLevel("Could not create image for " + mi.getMenuName() + "!", (byte) 2);
					}
				}
			} // For each MenuItem entry add to texts:
		} // End if load menu

		//Attach ItemList to MenuCanvas:
		if (menuItems != null && menuItems.size() > 0) {
			// With no usable item at all, for example when every icon failed to load, the error
			// state is entered instead of showing an empty grid.
			menuItems.setSelectionListener(this);
			menu.setMenuModel(menuItems);
			MenuItemsList.getInstance().setLoading(false);
			UpdateMonitor.getInstance().setSuccessful(true);
			setState(STATE_SHOW_MENU);
		} else {
			setState(STATE_ERROR);
		}
	} //stateCreateMenu();

	/**
	 * The icon is drawn on black and the overlay is drawn over it at the top left, without
	 * scaling.
	 */
	private static Image blendImages(Image iconUnfocused, Image transparent) {
		//Draw the icon and the overlay on a black background:
		Image lIconUnfocused = Image.createImage(iconUnfocused.getWidth(), iconUnfocused.getHeight());
		Graphics lIconUnfocused_g = lIconUnfocused.getGraphics();
		lIconUnfocused_g.setColor(Integer.parseInt("000000", 16));
		lIconUnfocused_g.fillRect(0, 0, iconUnfocused.getWidth(), iconUnfocused.getHeight());
		lIconUnfocused_g.drawImage(iconUnfocused, 0, 0, Graphics.TOP | Graphics.LEFT);
		lIconUnfocused_g.drawImage(transparent, 0, 0, Graphics.TOP | Graphics.LEFT);

		return lIconUnfocused;
	}


	/**
	 * Launch the browser.
	 * @param url the url to open.
	 */
	private final void launchBrowser(String url) {
		Log.info(DEBUG_CLASS_NAME + "launchBrowser()");

		try {
			getMidlet().platformRequest(url);
		} catch (ConnectionNotFoundException cnfe) {
			Log.info("Error launching browser: " + cnfe.getMessage());
		}
	}

	/**
	 * Launch an application (if it is installed).
	 * @param mi The menu item link to the application to start.
	 */
	private void launchApp(MenuItem mi, ApplicationManager appManager) {
		// Content lock is checked before the costs notice, the same order as in STATE_WWW.
		boolean success = false;
		if (!adultAllowed && mi.isContentLock()){
			//if there is coverage on home
			if (NetworkUtils.getInstance().roamingCheck() != 3) {
				if (adultNoticeEnabled) //if prompt enabled
					showAdultNotice(true);
				else {
					showAdultNotice(false);
					launchBrowser(AppState.getInstance().getLitmusUrl());
				}
			} else {
				//no home coverage, display note				
				menu.showPrompt(resources.getString("no_home_network"), this);				
			}
		} else
			if (noticeEnabled && mi.isCostsNotice()) {
				showNotice(true);
			} else {
				// Lock the canvas delivery of input events:
				menu.getUpdateLock().lock();
				menu.clearInputListeners();
				menu.getUpdateLock().unlock();
				menu.setButtonsVisible(false);

				// Reset info panel:
				// Display informative text:
				menu.showInfo(resources.getString("start_message"));
				if (noticePanel != null) {
					setNoticeEnabled(noticePanel.isChecked());
					showNotice(false);
				}

				try {
					appManager.startApplication(mi.getMenuName(), mi.getVendor());
					//build up menu callback string
					if (AppState.getInstance().getCallbackUrl() != null &&
							!AppState.getInstance().getCallbackUrl().equals("")) {						
						String menuCallBack = AppState.getInstance().getCallbackUrl() +
						"?type=application&name=" + StringUtil.encode(mi.getMenuName()); 
						NetworkUtils.getInstance().callBack(menuCallBack);
					}
					success = true;
				} catch (NoSuchApplicationException nsae) {
					//This happens when the Launch method doesn't recognize the
					//application ID
					Log.logWithLevel("NoSuchApplicationException: " + nsae.getMessage(), (byte) 5);
				} catch (Exception e) {
					Log.logWithLevel("Exception: " + e.getMessage(), (byte) 2);
				}

				if (!success){
					menu.showPrompt(resources.getString("service_not_available"), this);
				}
			}
	} //launchApp();


	private boolean installApp(MenuItem mi, ApplicationManager appManager) {
		boolean success = false;
		menu.getUpdateLock().lock();
		menu.clearInputListeners();
		menu.getUpdateLock().unlock();

		//only install if visitor has Home coverage
		if (NetworkUtils.getInstance().roamingCheck() != 3) {
			//Check if the Jad is set absolutely or relatively (no host in url).
			String jadHref = mi.getJadURL();
			String jarHref = mi.getJarURL();
			if (!jadHref.startsWith("http://")) {
				jadHref = host + appPath + jadHref;
			}

			if (!jarHref.startsWith("http://")) {
				jarHref = host + appPath + jarHref;
			}
			Log.logWithLevel("Install Application. "
					+ "JAD: " + jadHref + " JAR: " + jarHref, (byte) 4);

			String menuName = (mi.getMenuTitle() != null) ? mi.getMenuTitle() : mi
					.getMenuName();

			// Info panel:
			menu.setButtonsVisible(false);

			menu.showInfo(menuName + "\n"
					+ resources.getString("install_text"));

			try {
				appManager.installApplication(jadHref, jarHref, true);
				success = true;
			} catch (InvalidDescriptorException ide) {
				Log.logWithLevel("InvalidDescriptorException: " + ide.getMessage(), (byte) 2);
			} catch (InvalidResourceException ire) {
				Log.logWithLevel("InvalidResourceException: " + ire.getMessage(), (byte) 2);
			} catch (IOException ioe) {
				Log.logWithLevel("IOException: " + ioe.getMessage(), (byte) 2);
			} catch (Exception e) {
				Log.logWithLevel("Exception: " + e.getMessage(), (byte) 2);
			}
			if (!success) {
				// A failed install is reported as out of memory only when lacksSpaceFor finds the
				// JAR too big. Otherwise the generic message is shown.
				if(!lacksSpaceFor(jadHref))
					menu.showPrompt(resources.getString("service_not_available"), this);
				else
					menu.showPrompt(resources.getString("out_of_memory"), this);
			}
		} else {
			//no home coverage, display note
			menu.showPrompt(resources.getString("no_home_network"), this);
		}
		return success;

	}

	/**
	 * Returns true only when the JAR size is known and does not fit with the margin left over. For
	 * example, with 400,000 bytes free the limit is 200,000: 150,000 fits and gives false, 250,000
	 * gives true. If the size is 0 or below, the result is false. If the free space could not be
	 * read (-1), any known size gives true.
	 */
	private boolean lacksSpaceFor(String jadHref) {

		long needBytes = -1;
		long availableSize = -1;
		NetworkUtils nu = NetworkUtils.getInstance();
		needBytes = NetworkUtils.getJARSize(jadHref);
		try {
			FileConnection fc = (FileConnection) Connector.open("file:///c:/");
			availableSize = fc.availableSize();
			fc.close();
			Log.logWithLevel("File system available Size: "
					+ availableSize, (byte) 4);	
		} catch (Exception e) {
			Log.logWithLevel("Exception: "
					+ e.getMessage(), (byte) 4);				
		}
		//try free space
		if (needBytes > 0 && needBytes < (availableSize-freeSpaceMargin))
			return false;
		else if (needBytes > 0)
			return true;
		return false;
	}

	/**
	 * Calls Display.setCurrent on null.
	 * This will hide the Application, and behave as minimize on the device.
	 */
	private void minimize() {
		Log.logWithLevel("MainEngine.stateMinimize()", (byte) 4);
		// Cleared so the next key press forces a repaint once the MIDlet is shown again.
		canvasRepainted = false;
		Display.getDisplay(getMidlet()).setCurrent(null);
	} //minimize();

	/**
	 * Sets the state of adult content notice prompting.
	 * @param visible A boolean value describing whether the prompt
	 * shall be visible.
	 **/

	private void showAdultNotice(boolean visible) {
		Log.info(DEBUG_CLASS_NAME + "showAdultNotice(" + visible + ")");
		if (visible) {
			menu.setMenuVisible(false);
			menu.setButtonsVisible(true);
			menu.setOptionsText(resources.getString("btn_ok"));
			menu.setCloseText(resources.getString("btn_cancel"));
			menu.setSelectVisible(false);
			menu.repaint();
			if (adultNotice == null) {
				adultNotice = new AdultContentDialog(220, 130);
				menu.getUpdateLock().lock();
				menu.addWithLayout(adultNotice, Graphics.HCENTER | Graphics.VCENTER, Graphics.HCENTER | Graphics.VCENTER, 0, 0);
				menu.addInputListener(this);
				menu.getUpdateLock().unlock();
			}
		} else {
			if (adultNotice != null) {
				menu.setOptionsText(resources.getString("btn_options"));
				menu.setCloseText(resources.getString("btn_back"));
				menu.setSelectText(resources.getString("btn_select"));
				adultNotice.setVisible(false);
				menu.getUpdateLock().lock();
				menu.removeComponent(adultNotice);
				menu.getUpdateLock().unlock();
				// adultNoticeEnabled is set back to true below, so a skipped notice is skipped
				// only once.
				adultNotice = null;
				//Restore adult notice prompting.
				adultNoticeEnabled = true;
			}
		}
	}

	/**
	 * Sets the state of notice prompting.
	 * @param visible A boolean value describing whether the prompt
	 * shall be visible.
	 */
	private final void showNotice(boolean visible) {
		Log.info(DEBUG_CLASS_NAME + "showNotice(" + visible + ")");
		if (visible) {
			menu.setMenuVisible(false);
			menu.setButtonsVisible(true);
			menu.setOptionsText(resources.getString("btn_proceed"));
			menu.setCloseText(resources.getString("btn_cancel"));
			if (noticePanel == null) {
				noticePanel = new LoadingDialog(220, 130, CacheUtils.getDataCosts());
				menu.getUpdateLock().lock();
				menu.addInputListener(this);
				menu.addWithLayout(noticePanel, Graphics.HCENTER | Graphics.VCENTER, Graphics.HCENTER | Graphics.VCENTER, 0, 0);
				//Add input listener to clear checkbox
				menu.addInputListener(noticePanel);
				menu.getUpdateLock().unlock();
			}
		} else {
			if (noticePanel != null) {
				menu.setOptionsText(resources.getString("btn_options"));
				menu.setCloseText(resources.getString("btn_back"));
				noticePanel.setVisible(false);
				menu.getUpdateLock().lock();
				menu.removeComponent(noticePanel);
				menu.removeInputListener(noticePanel);
				menu.getUpdateLock().unlock();
				// noticeEnabled is reloaded from the cache below, which undoes any change made
				// only for this session.
				noticePanel = null;
				//Restore notice prompting.
				noticeEnabled = CacheUtils.getDataCosts();
			}
		}
	} //showNotice(boolean);

	/**
	 * Changes the state of notice prompting.
	 * @param enabled A boolean value describing whether the prompt
	 * shall be enabled.
	 */
	private final void setNoticeEnabled(boolean enabled) {
		// The value is read back after saving, so the field always matches what the cache returns.
		CacheUtils.saveDataCosts(enabled);	
		noticeEnabled = CacheUtils.getDataCosts();
	} //setNoticeEnabled();

	/**
	 * The handleTTL handles the scheduling of updates (if updates are
	 * necessary).
	 */
	private void handleTTL() {
		Log.info(DEBUG_CLASS_NAME + "handleTTL()");
		RecordStorage rs = new RecordStorage(resources.getProperty("storageTitle"));
		byte[] storedTtl = rs.readRecord(1);
		if (storedTtl == null) {
			Log.logWithLevel("Stored ttl was null", (byte) 2);
			storedTtl = Long.toString(TtlConfig.getInstance().getFirstTimeTtl()).getBytes();
		}
		if (storedTtl != null) {
			// Record 1 holds the next update time as a decimal string of epoch milliseconds.
			// engineStopped writes the same format.
			long ttl = Long.parseLong(new String(storedTtl));
			long currentTime = System.currentTimeMillis();
			// A ttl further ahead than now plus the max ttl is set to 0. Since 0 is in the past,
			// it ends up as now plus 30 s.
			if (ttl > TtlConfig.getInstance().getMaxTtl() + currentTime) {
				Log.logWithLevel("TTL > MAX TTL", (byte) 5);
				ttl = 0;
			}
			// Any ttl within 30 s of now, in either direction, means the update fell due while the
			// MIDlet was not running. It is marked for auto start and moved to now plus 30 s. For
			// example, with now at 1,000,000 and a stored 990,000, the task runs at 1,030,000. A
			// stored 900,000 also gives 1,030,000, but without the auto start mark.
			Log.info("Found scheduled update time: " + new Date(ttl));
			//Update soon if the ttl is due now or has already passed:
			if (ttl > currentTime - 30000L && ttl < currentTime + 30000L) {
				Log.info("TTL had expired while application was shutdown..");
				TMobileMenu.markAutoStart(true);
				ttl = currentTime + 30000L;
			} else if (ttl <= currentTime) {
				ttl = currentTime + 30000L;
			}
			if (ttlTask != null) {
				ttlTask.cancel();
				ttlTask = null;
			}
			ttlTask = new UpdateTask(this, getMidlet(), appManager);
			Date ttlDate = new Date(ttl);
			updateTimer.schedule(ttlTask, ttlDate);
			schedulePushAlarm(ttl);
			Log.logWithLevel("Scheduled new update at: " + ttlDate, (byte) 4);
		}
	} //handleTTL();

	/**
	 * Registers a push alarm that starts the MIDlet at the given time.
	 */
	private void schedulePushAlarm(long alarm) {
		Log.info(DEBUG_CLASS_NAME + "schedulePushAlarm()");
		try {
			// Registering again replaces this MIDlet's earlier alarm, so only the latest update
			// time can wake it. A failed registration is only logged, and the timer task still
			// runs while the MIDlet is alive.
			PushRegistry.registerAlarm(getMidlet().getClass().getName(), alarm);				
		} catch (ConnectionNotFoundException cnfe) {
			Log.logWithLevel("ConnectionNotFoundException: " + cnfe.getMessage(), (byte) 5);
		} catch (ClassNotFoundException cnfe) {
			Log.logWithLevel("ClassNotFoundException: " + cnfe.getMessage(), (byte) 5);   		
		}
	}

	//Methods implementing MenuListener
	final public void menuOk(ItemList list) {
		// The sub options menu is checked first. The options menu stays visible underneath it, so
		// testing the options menu first would send sub menu choices to the wrong handler.
		Log.info(DEBUG_CLASS_NAME + "menuOk()");

		//Determine the source:
		if (subOptionsMenu != null && subOptionsMenu.isVisible()) {
			// The sub options menu was clicked:
			switch (list.getSelectedId()) {
			// Ids 1 and 2 match the show and hide items built in setSubOptionsMenuVisible.
			case 1:
				noticeEnabled = true;
				break;
			case 2:
				noticeEnabled = false;
				break;
			default:
				break;
			}
			setSubOptionsMenuVisible(false);
		} else {
			if (optionsMenu != null && optionsMenu.isVisible()) {
				// The options menu was clicked:
				switch (list.getSelectedId()) {
				// Ids 1, 2 and 3 match the data costs, about selected and about operator items
				// built in createOptionsMenu.
				case 1:
					//Data costs:
					setSubOptionsMenuVisible(true);
					break;
				case 2:
					//About selected:
					MenuItem mi = (MenuItem) gridEntries.elementAt(menu.getSelectedIndex());
					if (mi.getMenuTitle() != null && !mi.getMenuTitle().equals("")) {
						infoText = mi.getMenuTitle()
						+ "\n\n" + mi.getDescription();
					} else {
						infoText = mi.getMenuName()
						+ "\n\n" + mi.getDescription();
					}
					setState(STATE_APP_INFO);
					break;
				case 3:
					//About the operator:
					infoText = "Operator Menu" + "\n" + "Version: " + getMidlet().getAppProperty("MIDlet-Version");
					if (AppState.getInstance().getHomeUrl() != null) {						
						infoText += "\n\n" + AppState.getInstance().getHomeUrl();
					}
					
					setState(STATE_APP_INFO);
					break;
				default:
					break;
				}
			} else {
				//The default menu was clicked:
				switch (menuItems.getSelectedId()) {
				// 256 and 512 are the ids createMenu gives to application and link items.
				// Selection is ignored while a prompt is open.
				case 256:
					//Application entry
					if (!menu.isPromptShown()) {
						selectedIndex = menuItems.getSelectedIndex();
						setState(STATE_LAUNCH_APP);
					}
					break;
				case 512:
					//Link entry
					if (!menu.isPromptShown()) {
						selectedIndex = menuItems.getSelectedIndex();
						setState(STATE_WWW);
					}
					break;
				case 1536:
					//Exit entry
					setState(STATE_EXIT);
					break;
				}

			}
		}

	} //menuOk(ItemList);

	public final void engineStarted() {
		Log.info(DEBUG_CLASS_NAME + "engineStarted()");
	}

	public final void engineStopped(Engine stoppedEngine) {
		Log.info(DEBUG_CLASS_NAME + "engineStopped()");

		if (stoppedEngine instanceof UpdateEngine) {
			Log.info(DEBUG_CLASS_NAME + "scheduleNextTTL()");
			RecordStorage rs = new RecordStorage(resources.getProperty("storageTitle"));
			if (ttlTask != null) {
				ttlTask.cancel();
				ttlTask = null;
			}
			// A java.util.TimerTask cannot be scheduled twice, so a new task is made each time.
			// The old one is cancelled first so that only one update is pending.
			ttlTask = new UpdateTask(this, getMidlet(), appManager);
			long ttl = AppState.getInstance().getTtl();

			Log.info("Time To Live (from Settings.getTtl()): " + new Date(ttl));
			// A ttl beyond now plus the max ttl is set to 0, which sends it to the fallback
			// branch. For example, with now at 1,000,000, a max of 500,000 and a ttl of 1,600,000,
			// the update is scheduled at now plus the default ttl instead.
			long currentTime = System.currentTimeMillis();
			//use default ttl, if ttl is > than max ttl
			if (ttl > (currentTime + TtlConfig.getInstance().getMaxTtl())) {
				Log.logWithLevel("TTL > MAX TTL", (byte) 5);
				ttl = 0;
			}

			// Every branch writes the chosen time to record 1, so handleTTL can schedule it again
			// on the next launch. The timer covers the running MIDlet and the push alarm covers a
			// closed one.
			if (ttl > currentTime) {
				rs.writeRecord(Long.toString(ttl).getBytes(), 1);
				Date ttlDate = new Date(ttl);
				updateTimer.schedule(ttlTask, ttlDate);
				schedulePushAlarm(ttl);
				Log.logWithLevel("\n*******\nScheduled new update at (1): " + ttlDate + "\n*******", (byte) 4);
			} else {
				if (!firstStart) {
					Log.info("Update failed setting ttl");
					long defaultTtl = TtlConfig.getInstance().getDefaultTtl();

					// Fallback order: the first-time ttl during a first start, otherwise the
					// default ttl, or the default XML ttl if the last update used the default XML.
					if (UpdateMonitor.getInstance().usesDefaultXml()) {
						Log.logWithLevel("Setting default XML ttl", (byte) 4);
						defaultTtl = TtlConfig.getInstance().getDefaultXmlTtl();  
					} 
					rs.writeRecord(Long.toString( currentTime + defaultTtl).getBytes(), 1);
					Date ttlDate = new Date(currentTime + defaultTtl);
					updateTimer.schedule(ttlTask, ttlDate);
					schedulePushAlarm(currentTime + defaultTtl);
					Log.logWithLevel("\n*******\nScheduled new update at (2): " + ttlDate + "\n*******", (byte) 4);
				} else {
					//for first start					
					Log.info("Update failed setting ttl");
					long firstTimeTtl = TtlConfig.getInstance().getFirstTimeTtl();

					rs.writeRecord(Long.toString(currentTime + firstTimeTtl).getBytes(), 1);
					Date ttlDate = new Date(currentTime + firstTimeTtl);
					updateTimer.schedule(ttlTask, ttlDate);
					schedulePushAlarm(currentTime + firstTimeTtl);
					Log.logWithLevel("\n*******\nScheduled new update at (3): " + ttlDate + "\n*******", (byte) 4);

				} 
			}
			// This is where a successful update reaches the menu: STATE_SHOW_MENU sees loading
			// still set and rebuilds the menu from the cache.
			if (MenuItemsList.getInstance().isLoading()) {
				Log.info("\n*********\n\t\t" +
						"Menu Has Been Updated!! " + getState() + "\n**********");
				setState(STATE_SHOW_MENU);				
			}
		}
	}

	public final void showNotify() {
		Log.logWithLevel(DEBUG_CLASS_NAME + "showNotify()", (byte) 4);
		canvasRepainted = false;
	}

	public final void hideNotify() {
		Log.logWithLevel(DEBUG_CLASS_NAME + "hideNotify()", (byte) 4);
	}

	public final void keyPressed(int keyCode) {
		// When the canvas is not on screen, the first key press only brings it back. Setting null
		// first forces the display to switch, and the key itself is dropped.
		if (!Display.getDisplay(getMidlet()).getCurrent().isShown()){
			Log.logWithLevel("Hide Notify key pressed", (byte) 4);
			Display.getDisplay(getMidlet()).setCurrent(null);
			Display.getDisplay(getMidlet()).setCurrent(menu);
			return;
		}

		// showNotify and minimize clear canvasRepainted, so the first key press after either one
		// forces a single full repaint.
		if (!canvasRepainted) {
			//forced repaint
			menu.getUpdateLock().lock();
			menu.repaint();
			menu.getUpdateLock().unlock();
			Log.info("Canvas repainted!");
			canvasRepainted = true;
		}

		// The order of this chain decides which key handling wins. A prompt over an empty menu is
		// checked first, and there key -5 only minimizes.
		if (getState() == STATE_MINIMIZE && menu.isPromptShown() && (menuItems == null || menuItems.size() <= 0)) {
			if (keyCode == -5) {
				setState(STATE_MINIMIZE);
			}
		} else if ((getState() == STATE_ERROR || getState() == STATE_FIRST_START) && menu.isPromptShown() && (menuItems == null || menuItems.size() <= 0)) {
			// After a failed first start or an error there is no menu to go back to, so key -5
			// minimizes instead of showing the menu.
			if (keyCode == -5) {
				setState(STATE_MINIMIZE);
			}		
		} else if (keyCode == -7 && (noticePanel != null || adultNotice != null)) {
				//Close notice
				setState(STATE_SHOW_MENU);
		} else if (keyCode == -7 && subOptionsMenu != null && subOptionsMenu.isVisible()) {
			//Close sub options menu
			setSubOptionsMenuVisible(false);
		} else if (keyCode == -7 && optionsMenu != null && optionsMenu.isVisible()) {
			//Close options menu
			setState(STATE_HIDE_OPTIONS);
		} else if (keyCode == -7 && !menu.isPromptShown() && getState() != STATE_APP_INFO) {
			setState(STATE_MINIMIZE);
		} else if (keyCode == -5 && menu.isPromptShown() && noticePanel == null && adultNotice == null) {
			//Return to menu
			setState(STATE_SHOW_MENU);
		} else if (keyCode == -5 && getState() == STATE_APP_INFO) {
			//Return to menu
			hideInfo();
		} else if (keyCode == -6 && (noticePanel != null || adultNotice != null)) {			
			//If this is from the proceed button
			if (noticePanel != null) {
				//Disabling for this session only
				noticeEnabled = false;		
			} else { //disabling adult notice for this session					
				// The costs branch above sets noticeEnabled to false for this one pass.
				// showNotice(false) later reloads it from the cache, so only the checkbox value
				// saved by setNoticeEnabled lasts.
				adultNoticeEnabled = false;				
			}
			//Proceed 
			if (getState() == STATE_WWW) {
					// Entering STATE_WWW again with the notice flag cleared skips the dialog. The
					// skip lasts for this one pass only: hiding the adult notice sets
					// adultNoticeEnabled back to true, and hiding the costs notice reloads
					// noticeEnabled from the cache.
					setState(STATE_WWW);
			}
			else {
				// Any state other than STATE_WWW is treated as an application launch when
				// proceeding past a notice.
				setState(STATE_LAUNCH_APP);
			}
		} else if (keyCode == -6 && !menu.isPromptShown() && getState() != STATE_APP_INFO && getState() == STATE_SHOW_MENU) {

			if (optionsMenu == null || !optionsMenu.isVisible()){
				setState(STATE_SHOW_OPTIONS);
			}
		} else if (keyCode == -4 && optionsMenu != null && optionsMenu.isVisible() && optionsMenu.getSelectedId() == 1 && subOptionsMenu == null) {
			//From options menu to sub options menu
			setSubOptionsMenuVisible(true);
		} else if (keyCode == -3 && optionsMenu != null && optionsMenu.isVisible() && subOptionsMenu == null) {
			//Close options menu, from options menu
			setState(STATE_HIDE_OPTIONS);
		} else if (keyCode == -3 && subOptionsMenu != null && subOptionsMenu.isVisible()) {
			//Close sub options menu
			setSubOptionsMenuVisible(false);
		} else if (keyCode == -6 && getState() == STATE_MINIMIZE) {
			//Show options menu if the menu has items
			if ((menuItems != null && menuItems.size() > 0) && (optionsMenu == null || !optionsMenu.isVisible())){
				setState(STATE_SHOW_OPTIONS);
			}
		}
	}

	public final void keyReleased(int keyCode) {
	}

	public final void pointerPressed(int px, int py) {
	}

	public final void pointerDragged(int px, int py) {
	}

	public final void pointerReleased(int px, int py) {
	}

	/**
	 * HTTP 200 allows adult content and 302 locks it, and both results are cached. Any other
	 * reply, a missing URL or roaming leaves contentLockChecked false so the check is tried again.
	 * While roaming, adultAllowed comes from the cached result.
	 */
	private void checkContentLock() {
		Log.info(DEBUG_CLASS_NAME + "checkContentLock()");
		//checking content lock if user in home
		if (NetworkUtils.getInstance().roamingCheck() != 3) {								
			if (AppState.getInstance().getLitmusUrl() == null || 
					AppState.getInstance().getLitmusUrl().equals("")) {
				Log.logWithLevel("Litmus URL: " + AppState.getInstance().getLitmusUrl(), 
						(byte) 2);
				adultAllowed = false;
				contentLockChecked = false;
				
			} else {
				int retCode = NetworkUtils.getInstance().verifyAdultContent(
						AppState.getInstance().getLitmusUrl());	
				Log.info("Litmus URL response: " + retCode);
				if (retCode == HttpConnection.HTTP_OK) {					
					Log.info("Adult content allowed");
					adultAllowed = true;
					contentLockChecked = true;
					CacheUtils.saveAdultContentCheck(true);
				} else
					if (retCode == HttpConnection.HTTP_MOVED_TEMP) {
						adultAllowed = false;
						contentLockChecked = true;
						Log.info("Content is locked!!");
						CacheUtils.saveAdultContentCheck(false);
					} else {
						Log.info("Litmus URL is not available!");
						contentLockChecked = false;
						adultAllowed = false;
					}
			}
		} else { //no home coverage (roaming)
			Log.logWithLevel("The phone is roaming, using cached adult content check", 
					(byte) 5);
			// The cached value is used here, but the check is still repeated once home coverage
			// returns.
			contentLockChecked = false;
			if (CacheUtils.getAdultContentCheck()) {
				Log.info("Adult content allowed");
				adultAllowed = true;
			} else
				adultAllowed = false;
		}

	}

} //MainEngine;
