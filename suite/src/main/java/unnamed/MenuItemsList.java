package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.xmlpull.v1.XmlPullParser;

import uk.co.valsaro.tmm.AppState;

/**
 * This class handles menu items list. It is basically a vector of
 * MenuItem's with helper methods suitable for manipulation and caching
 * of the standard menu items.
 */
public final class MenuItemsList
{
	// Fields
	private static MenuItemsList instance = null; 	// The instance of the menu items list
	/**
	 * Holds MenuItem objects kept in ascending grid order by sortItems.
	 */
	private Vector items = null;					// The items vector
	private boolean loading = false;					// Whether we are currently loading the items list
	private boolean imagesOk = true;					// True unless we were unable to fetch some images from server

	private boolean lastFetchOk = false;				// Whether or not last fetch from server was OK

	// ! The one and only instance
	public synchronized static MenuItemsList getInstance()
	{
		// There is currently no such instance,
		// make sure one is created
		if (instance == null)
		{
			instance = new MenuItemsList();
		}
		return instance;
	}

	/**
	 * The one and only constructor of the MenuItemsList class. This is
	 * private by definition, this is a singleton. Use getInstance()
	 */
	private MenuItemsList()
	{
		items = new Vector();
	}

	// ! Create a list of menuitems from local cache
	public final boolean loadFromCache()
	{
		Log.info("MenuItemsList.createFromCache()");

		// Make a clean start
		items.removeAllElements();

		// Create the list from cache
		items = CacheUtils.getMenuItemsList();
		sortItems();

		// Clear internal download time
		// A zero time-to-live makes the cached data count as expired, so a later server refresh is
		// not skipped.
		AppState.getInstance().setTtl(0L);

		if (items.isEmpty())
		{
			return false;
		}
		return true;
	}

	/**
	 *	Create a list of menu items from the server.
	 *
	 *  Downloads the newest menu.xml from the server as well as the
	 *  accompanying images, and updates the local cache with the newest
	 *  downloaded data. If the downloaded menu has no items, the list is
	 *  created from the local cache instead.
	 */
	public final boolean loadFromServer(String host, MIDlet app)
	{
		Log.info("MenuItemsList.createFromServer()");
		boolean success = false;

		// Download the menu.xml file
		NetworkUtils.getInstance();
		XmlPullParser menuXml = NetworkUtils.getTMMXml(host);
		UpdateMonitor.getInstance().setUpdating(false);

		// Parse the menu.xml file into the menu items list
		if (menuXml != null)
		{
			Vector parsed_items = XmlMenuParser.parseXml(menuXml);
			// An empty parse counts as failure and falls back to the cache below.
			success = (parsed_items.size() > 0);
			if (success)
			{
				// Remove old (no longer needed) images
				removeOldImages(parsed_items);

				// Save the new (and hopefully) updated menu.xml
				items = parsed_items;

				sortItems();
				CacheUtils.saveMenuItemsList(items);

				// Download the images
				downloadImages(app);
				// A fresh list whose images all failed counts as a failed load, and the list is
				// emptied.
				success = imagesOk;

				// If failed, make sure to clear
				// current menu items list
				if (!success)
				{
					items.removeAllElements();
				}
				UpdateMonitor.getInstance().setUpdating(!success);
				// Reset so the next load starts from the default of true.
				imagesOk = true;
			}
			else
			{
				loadFromCache();
				UpdateMonitor.getInstance().setUpdating(true);
			}
		}

		return success;
	}

	/**
	 *  This method opens the given URL and returns an open
	 * InputStream with the response from the server. If the
	 * HTTP fetch fails for some reason, the stream will be
	 * empty and lastFetchOk will be false.
	 * @param imgUrl The URL to open
	 */
	private final InputStream openStream(String imgUrl)
	{

		// Fetch the image
		Fetcher fetcher = new HttpFetcher(imgUrl);

		byte[] response = fetcher.getResponse();
		if (response == null)
		{
			// A null response becomes an empty stream, so callers get a stream even on failure and
			// must check lastFetchOk.
			response = new byte[0];
		}
		ByteArrayInputStream br = new ByteArrayInputStream(response);

		int status = fetcher.getStatusCode();
		lastFetchOk = true;

		// Was fetch ok ?
		if (status != HttpConnection.HTTP_OK)
		{
			Log.info("Failed: " + imgUrl + ", Response: " + status);
			lastFetchOk = false;
		}

		// Erase internal data
		fetcher.abort();
		return br;
	}

	// ! Reed the image file and create image from it.
	// The path, corresponds to the name attribute in the items collection.
	public final Image getImage(String name, MIDlet app)
	{
		Log.info("MenuItemsList.getImage(" + name + ")");
		Image output = null;

		// Fetch form the cache
		output = CacheUtils.getImage(name);

		if (output == null)
		{
			Log.info("Failed to create image from cache, downloding.. ");

			// Failed to create image from cache, fetch from the server.
			String base = app.getAppProperty("host");
			String iconPath = app.getAppProperty("iconPath");
			String imgUrl = name;

			// Modify URL if neccesary
			if (!name.startsWith("http://"))
			{
				StringBuffer tmpUrl = new StringBuffer();
				tmpUrl.append(base).append(iconPath).append(name);
				imgUrl = tmpUrl.toString();
			}

			// Try to create the image
			InputStream is;

			try
			{
				is = openStream(imgUrl);
				output = Image.createImage(is);
				// The image has read the stream to its end: the cache reads it again from the start.
				is.reset();
				CacheUtils.saveImage(name, is);
			}
			catch (IOException e)
			{
				Log.logWithLevel("Error creating downloaded image in MenuItemsList.getImage() " + e.getMessage(), (byte) 2);
			}
		}

		return output;
	}

	/**
	 * Simple Insertion sort implementation. Should do for a few icons
	 */
	private void sortItems()
	{
		Log.info("MenuItemsList.sort()");

		// Safely pull the items out of the
		// menu items collection (vector)
		Vector organizer = new Vector();
		Enumeration en = items.elements();
		while (en.hasMoreElements())
		{
			organizer.addElement(en.nextElement());
		}

		// Now sort them
		items.removeAllElements();
		en = organizer.elements();
		while (en.hasMoreElements())
		{
			insertSorted((MenuItem)en.nextElement());
		}
	}

	/**
	 * This one is needed by sort
	 */
	private void insertSorted(MenuItem sortItem)
	{
		MenuItem idx = null;
		boolean inserted = false;
		for (int i = 0; (i < items.size()) && !inserted; i++)
		{
			idx = (MenuItem)items.elementAt(i);
			if (idx.getGridOrder() > sortItem.getGridOrder())
			{
				items.insertElementAt(sortItem, i);
				inserted = true;
			}
		}
		if (!inserted)
		{
			items.addElement(sortItem);
		}
	}


	/**
	 *  Checks whether there is an item in the given list
	 *  with a filename (or URL) matching the provided filename
	 *  or URL
	 */
	private boolean existsInList(String filename, Vector list)
	{
		Log.info("MenuItemsList.existsInList()");
		boolean inList = false;
		for (int i = 0; (i < list.size()) && !inList; i++)
		{
			// Items are matched by their icon URL, which holds the image file name or URL.
			if (filename.equals(((MenuItem)list.elementAt(i)).getIconURL()))
			{
				inList = true;
			}
		}
		return inList;
	}

	/**
	 * Removes all entries from the CacheUtils that no longer
	 * exist in the given newItems vector
	 */
	private void removeOldImages(Vector newItems)
	{
		Log.info("MenuItemsList.removeOldImages()");
		Enumeration oldItems = this.items.elements();
		while (oldItems.hasMoreElements())
		{
			MenuItem oldItem = (MenuItem)oldItems.nextElement();
			String filename = oldItem.getIconURL();
			if (!existsInList(filename, newItems))
			{
				CacheUtils.removeEntry(oldItem.getIconURL());
			}
		}
	}

	// ! Download Icon images from the server.
	private void downloadImages(MIDlet app)
	{
		Log.info("MenuItemsList.downloadImages()");

		String host = app.getAppProperty("host");
		String iconPath = app.getAppProperty("iconPath");

		Enumeration en = items.elements();
		// imagesOk becomes true if at least one image is cached or fetched, not only when every
		// image is.
		imagesOk = false;

		while (en.hasMoreElements())
		{
			MenuItem menuItem = (MenuItem) en.nextElement();

			String imgUrl = menuItem.getIconURL();

			// Modify URL if neccesary
			if (!imgUrl.startsWith("http://"))
			{
				StringBuffer tmpUrl = new StringBuffer();
				tmpUrl.append(host).append(iconPath).append(imgUrl);
				imgUrl = tmpUrl.toString();
			}
			// The cache key is the raw icon URL, not the expanded one.
			if (!CacheUtils.hasEntry(menuItem.getIconURL()))
			{
				InputStream is = openStream(imgUrl);
				if (lastFetchOk)
				{
					CacheUtils.saveImage(menuItem.getIconURL(), is);
					imagesOk = true;
				}
			}
			else
			{
				imagesOk = true;
			}
		}
	}

	/** Return all the MenuItem */
	public final Vector getItems() { return items; }

	// ! Whether the items list is currently loading
	public final synchronized boolean isLoading() { return loading; }

	// ! Set whether the items list is currently loading
	public final synchronized void setLoading(boolean reading) { loading = reading; }
};
