/*
 * Keeps the menu's data on the phone in one FileCache that is opened on first use: icons as raw
 * image bytes, the menu as one binary record, and two settings as one-byte flags. Each read falls
 * back to a default when its entry is absent: null for an image, an empty Vector for the menu, a
 * given value for a flag. The menu record is written and read field by field in the same order, so
 * saveMenuItemsList and getMenuItemsList must change together.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * What the menu keeps on the phone, over one FileCache: the icons (by icon
 * URL), the menu (under the key the property menuEntry names) and the
 * data costs and adult content settings.
 */
public final class CacheUtils
{
	private static final String DATA_COSTS = "dataCosts";
	private static final String ADULT_CONTENT = "adultContent";

	private static FileCache cache = null;

	private CacheUtils()
	{
	}

	/**
	 * Synchronized so that concurrent first calls share one FileCache instead of each creating its
	 * own.
	 */
	private static synchronized FileCache getCache()
	{
		if (cache == null)
			cache = new FileCache("tmmcache", false);
		return cache;
	}

	public static boolean hasEntry(String key)
	{
		return getCache().getEntry(key) != null;
	}

	public static void removeEntry(String key)
	{
		CacheEntry entry = getCache().getEntry(key);
		if (entry != null)
			getCache().removeEntry(entry);
	}

	public static void removeAllEntries()
	{
		getCache().clear();
	}

	// The cached image, or null when there is none or it can't be decoded.
	public static Image getImage(String key)
	{
		byte[] data = readBytes(key);
		// An entry with no bytes counts as no image.
		if (data == null || data.length == 0)
			return null;
		try
		{
			return Image.createImage(data, 0, data.length);
		}
		catch (IllegalArgumentException e)
		{
			Log.logWithLevel("Cached image " + key + " can't be decoded", (byte) 2);
			return null;
		}
	}

	public static void saveImage(String key, InputStream input)
	{
		getCache().getOrCreateEntry(key).writeStream(input, null, null);
	}

	// The cached menu, empty when there is none.
	public static Vector getMenuItemsList()
	{
		Vector items = new Vector();
		// Record layout: an int count, then for each item nine nullable strings, two booleans and
		// one int.
		byte[] data = readBytes(menuKey());
		if (data == null)
			return items;
		DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
		try
		{
			// A count of 0 or less gives an empty list; a record cut short ends in an IOException,
			// handled below.
			for (int count = input.readInt(); count > 0; count--)
			{
				MenuItem item = new MenuItem();
				item.setMenuType(readString(input));
				item.setMenuName(readString(input));
				item.setMenuTitle(readString(input));
				item.setVendor(readString(input));
				item.setJadURL(readString(input));
				item.setJarURL(readString(input));
				item.setIconURL(readString(input));
				item.setHref(readString(input));
				item.setDescription(readString(input));
				item.setContentLock(input.readBoolean());
				item.setCostsNotice(input.readBoolean());
				item.setGridOrder(input.readInt());
				items.addElement(item);
			}
		}
		catch (IOException e)
		{
			Log.logWithLevel("Cached menu can't be read: " + e.getMessage(), (byte) 2);
			// Items read before the error are dropped, so a caller gets either the whole menu or
			// nothing.
			items.removeAllElements();
		}
		return items;
	}

	public static void saveMenuItemsList(Vector items)
	{
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(data);
		try
		{
			// Fields go out in exactly the order getMenuItemsList reads them; any change here must
			// be made there too.
			output.writeInt(items.size());
			for (int i = 0; i < items.size(); i++)
			{
				MenuItem item = (MenuItem) items.elementAt(i);
				writeString(output, item.getMenuType());
				writeString(output, item.getMenuName());
				writeString(output, item.getMenuTitle());
				writeString(output, item.getVendor());
				writeString(output, item.getJadURL());
				writeString(output, item.getJarURL());
				writeString(output, item.getIconURL());
				writeString(output, item.getHref());
				writeString(output, item.getDescription());
				output.writeBoolean(item.isContentLock());
				output.writeBoolean(item.isCostsNotice());
				output.writeInt(item.getGridOrder());
			}
		}
		catch (IOException e)
		{
			Log.logWithLevel("Menu can't be cached: " + e.getMessage(), (byte) 2);
			// Nothing is stored, so the previously cached menu stays as it was.
			return;
		}
		// The record is built in memory first and then stored with one write.
		getCache().getOrCreateEntry(menuKey()).write(data.toByteArray(), null, null);
	}

	// Whether the data costs notice is shown; true until saved otherwise.
	public static boolean getDataCosts()
	{
		return readFlag(DATA_COSTS, true);
	}

	public static void saveDataCosts(boolean enabled)
	{
		saveFlag(DATA_COSTS, enabled);
	}

	// The last content lock answer from the litmus URL; false until one was saved.
	public static boolean getAdultContentCheck()
	{
		return readFlag(ADULT_CONTENT, false);
	}

	public static void saveAdultContentCheck(boolean allowed)
	{
		saveFlag(ADULT_CONTENT, allowed);
	}

	private static String menuKey()
	{
		// Looked up on every call, so the menu is stored under whatever key the property names at
		// that moment.
		return ResourceManager.getInstance().getProperty("menuEntry");
	}

	private static byte[] readBytes(String key)
	{
		CacheEntry entry = getCache().getEntry(key);
		return entry == null ? null : entry.readBytes();
	}

	private static boolean readFlag(String key, boolean defaultValue)
	{
		byte[] data = readBytes(key);
		// Example: a stored byte 1 gives true and 0 gives false; any other first byte also gives
		// false, and a missing or empty entry gives defaultValue.
		return data == null || data.length == 0 ? defaultValue : data[0] == 1;
	}

	private static void saveFlag(String key, boolean value)
	{
		getCache().getOrCreateEntry(key).write(new byte[] { (byte) (value ? 1 : 0) }, null, null);
	}

	// A string that may be null: a flag, then the text.
	private static void writeString(DataOutputStream output, String text) throws IOException
	{
		// Example: null writes a single false byte, while "abc" writes true followed by writeUTF's
		// two-byte length and the three bytes.
		output.writeBoolean(text != null);
		if (text != null)
			output.writeUTF(text);
	}

	private static String readString(DataInputStream input) throws IOException
	{
		return input.readBoolean() ? input.readUTF() : null;
	}
}
