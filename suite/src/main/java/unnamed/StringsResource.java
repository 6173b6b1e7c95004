package unnamed;

/**
 * This class is used to represent a Strings resource.
 * When a locale is set, the strings are loaded from the first file found of:
 *
 *		/path/name_es_MX.txt
 * 		/path/name_es.txt
 * 		/path/name.txt
 */
public final class StringsResource extends Resource
{
	private ResourceFile bundle = null;				// The string data itself
	private String path;								// The path to the default bundle file
	private String locale;							// The current locale to use
	private String fallbackPath = null;			// The fallback path passed to the resource file

	public StringsResource( String default_path )
	{
		path = default_path;
		locale = "";				// empty means the default locale
	}

	// Read the string value for the key; if the key is not found or nothing
	// is loaded, return "???".
	public final String getString( String key )
	{
		// Look for the property
		String val = "???";
		Property prop = null;
		if( bundle != null && (prop = bundle.getProperty( key )) != null )
			val = prop.getValue();

		return val;
	}

	public final synchronized void onLoad()
	{
		// If we're loaded already or being loaded, then we have nothing else to do...
		int state = getState();
		// The state is never set to 1 in this class. Only 2 stops a reload.
		if( state == 2 || state == 1 )
			return;

		// Load the resource file into memory...first, make sure we have a valid path
		if( path != null && !path.equals( "" ) )
		{
			ResourceFile file = new ResourceFile();
			file.setFallbackPath( fallbackPath );
			boolean loaded_ok = false;

			try
			{
				// If we have a locale set, apply it to the locale file name...Format: "name_locale.bundle" instead
				// of "name.bundle"
				if( locale != null && locale.length() > 1 )
				{
					// Now, search the path to add the appropriate locale suffix (eg: "_en_US")
					int i = path.lastIndexOf( '.' );
					String path_core = path.substring( 0, i );
					String path_extension = path.substring( i );

					// Use underscores instead of hyphens in the locale
					locale = locale.replace( '-', '_' );

					// Now create the full file name...
					String full_path = path_core + "_" + locale + path_extension;
					loaded_ok = file.load( full_path );

					// If the file wasn't found with the full locale, then try the language only...e.g.: "en" rather
					// than "en_US"
					if( !loaded_ok )
					{
						Log.logWithLevel( "Warning in StringsResource.synchronizedLoad(). String file not found (" +
							path_core + "_" + locale + path_extension + ")", (byte) 3 );

						// The language-only fallback takes the first two characters, so "es_MX"
						// tries "es".
						full_path = path_core + "_" + locale.substring( 0, 2 ) + path_extension;
						loaded_ok = file.load( full_path );

						if( !loaded_ok )
							Log.logWithLevel( "Warning in StringsResource.synchronizedLoad(). String file not found (" +
								path_core + "_" + locale.substring( 0, 2 ) + path_extension + ")", (byte) 3 );
					}
				}

				// (If we couldn't find a locale sub-file) try the default file
				if( !loaded_ok )
				{
					loaded_ok = file.load( path );
				}

				// If the string were not found at all, then log the error
				if( !loaded_ok )
				{
					Log.logWithLevel( "Error in StringsResource.synchronizedLoad(). String file not found (" +
						path + ")", (byte) 2 );
					// On failure the state stays 0 and bundle stays null, so getString returns
					// "???".
					return;
				}

				// Now we're loaded...
				bundle = file;
				setState( 2 );
			}
			catch( Exception e )
			{
				// Log this error
				Log.logWithLevel( "Error in StringsResource.synchronizedLoad(). Exception: " + e.toString(), (byte) 2 );
			}
		}
		else
			Log.logWithLevel( "Error in StringsResource.synchronizedLoad(): path was null or empty", (byte) 2 );
	}

	public final synchronized void onUnload()
	{
		// If we're loaded, then unload
		int state = getState();
		if( state == 2 )
		{
			// Set that we're not loaded...
			setState( 0 );

			// Time to get rid of the data
			if( bundle != null )
			{
				bundle.close();
				bundle = null;
			}
		}
	}

	/*
	* Reload the strings for the given locale, for example "en_US".
	*/
	public final synchronized void setLocale( String new_locale )
	{
		// Load the new bundle...first, unload the current bundle
		onUnload();

		// Try to load the new bundle with the desired locale settings...
		locale = new_locale;
		onLoad();
	}

	/*
	* Set the fallback path that is passed to the resource file when loading.
	*/
	public final void setFallbackPath( String new_path )
	{
		fallbackPath = new_path;
	}
}
