package unnamed;

/**
 * One entry of the menu: an application or a link, as read from the menu XML
 * and kept in the cache.
 */
public final class MenuItem
{
	// The entry type: "application" or "link"
	private String menuType;
	// The application's MIDlet-Name, or the link's name
	private String menuName;
	// The name shown for an application; null when the menu gives none
	private String menuTitle;
	// The application's MIDlet-Vendor
	private String vendor;
	// The application's JAD, absolute or relative to the application path
	private String jadURL;
	// The application's JAR, absolute or relative to the application path
	private String jarURL;
	// The icon, absolute or relative to the icon path; also its cache key
	private String iconURL;
	// The link's address
	private String href;
	// Free text shown by "About"
	private String description = "";
	// Whether the entry is adult content
	private boolean contentLock;
	// Whether the data costs notice is shown before the entry opens
	private boolean costsNotice;
	// The position in the grid, ascending
	private int gridOrder;

	public final String getMenuType()
	{
		return menuType;
	}

	public final void setMenuType(String menuType)
	{
		this.menuType = menuType;
	}

	public final String getMenuName()
	{
		return menuName;
	}

	public final void setMenuName(String menuName)
	{
		this.menuName = menuName;
	}

	public final String getMenuTitle()
	{
		// May return null when the menu gives no title.
		return menuTitle;
	}

	public final void setMenuTitle(String menuTitle)
	{
		this.menuTitle = menuTitle;
	}

	public final String getVendor()
	{
		return vendor;
	}

	public final void setVendor(String vendor)
	{
		this.vendor = vendor;
	}

	public final String getJadURL()
	{
		return jadURL;
	}

	public final void setJadURL(String jadURL)
	{
		this.jadURL = jadURL;
	}

	public final String getJarURL()
	{
		return jarURL;
	}

	public final void setJarURL(String jarURL)
	{
		this.jarURL = jarURL;
	}

	public final String getIconURL()
	{
		return iconURL;
	}

	public final void setIconURL(String iconURL)
	{
		this.iconURL = iconURL;
	}

	public final String getHref()
	{
		return href;
	}

	public final void setHref(String href)
	{
		this.href = href;
	}

	public final String getDescription()
	{
		// Starts as an empty string, not null.
		return description;
	}

	public final void setDescription(String description)
	{
		this.description = description;
	}

	public final boolean isContentLock()
	{
		// False unless set.
		return contentLock;
	}

	public final void setContentLock(boolean contentLock)
	{
		this.contentLock = contentLock;
	}

	public final boolean isCostsNotice()
	{
		return costsNotice;
	}

	public final void setCostsNotice(boolean costsNotice)
	{
		this.costsNotice = costsNotice;
	}

	public final int getGridOrder()
	{
		// Starts at 0. Items with equal orders keep the order in which they were inserted.
		return gridOrder;
	}

	public final void setGridOrder(int gridOrder)
	{
		this.gridOrder = gridOrder;
	}
}
