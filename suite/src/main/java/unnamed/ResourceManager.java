package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * The one place the program reads its resources from: the properties file
 * (colours as hex, fonts as "face style size", images as jar paths, plain
 * values) and the strings bundle.
 */
public final class ResourceManager
{
	private static ResourceManager instance = null;

	private ResourceFile properties = new ResourceFile();
	private StringsResource strings = null;
	private Hashtable images = new Hashtable();

	private ResourceManager()
	{
	}

	/**
	 * Synchronized so that two threads can't each create an instance.
	 */
	public static synchronized ResourceManager getInstance()
	{
		if (instance == null)
			instance = new ResourceManager();
		return instance;
	}

	// Loads the properties file at the given jar path.
	public final void load(String path)
	{
		// A missing file is only logged; every later getProperty then returns null.
		if (!properties.load(path))
			Log.logWithLevel("Error in ResourceManager.load(): " + path + " not found", (byte) 2);
	}

	// Loads the strings bundle /name_locale.txt (or /name.txt).
	public final void loadBundle(String name, String locale)
	{
		strings = new StringsResource("/" + name + ".txt");
		strings.setLocale(locale);
	}

	// The value of the property, or null when there is none.
	public final String getProperty(String key)
	{
		Property property = properties.getProperty(key);
		return property == null ? null : property.getValue();
	}

	public final String getString(String key)
	{
		// "???" stands in for every key until loadBundle has run.
		return strings == null ? "???" : strings.getString(key);
	}

	public final int getColor(String key)
	{
		return new ColorResource(getProperty(key)).getValue();
	}

	// The image at the jar path the property names, loaded once; null when it can't be read.
	public final synchronized Image getImage(String key)
	{
		// Only successful loads are cached, so a failed image is read again on every call.
		Image image = (Image) images.get(key);
		if (image == null)
		{
			try
			{
				image = Image.createImage(getProperty(key));
				images.put(key, image);
			}
			catch (IOException e)
			{
				Log.logWithLevel("Error in ResourceManager.getImage(): " + key + " " + e.getMessage(), (byte) 2);
			}
		}
		return image;
	}

	// The font the property gives as "face style size", with the MIDP constants.
	public final Font getFont(String key)
	{
		// Needs three space-separated integers, e.g. "0 1 0" for system, bold, medium. Fewer parts
		// or a non-number throws at runtime.
		Vector values = StringUtil.split(getProperty(key), ' ');
		return Font.getFont(Integer.parseInt((String) values.elementAt(0)),
				Integer.parseInt((String) values.elementAt(1)), Integer.parseInt((String) values.elementAt(2)));
	}
}
