package unnamed;

public final class ColorResource extends Resource
{
	/*
	** Color value parsed from a hex string
	*/
	private int value = 0x00000000;

	// Hex color string without prefix
	public ColorResource( String strColor )
	{
		try
		{
			// An invalid string leaves the value 0. With no alpha digits, the high byte is 0, for
			// example "FF0000" gives 0x00FF0000.
			value = (int) Long.parseLong( strColor, 16 );
		}
		catch( NumberFormatException e )
		{
			Log.logWithLevel( "NumberFormatException in ColorRecource.ColorResource(): " + strColor + " is not a valid hex color value", (byte) 2 );
		}
	}

	/*
	** This method gets the underlying color value
	*/
	public final int getValue()
	{
		return value;
	}

	public final void onLoad()
	{
	}

	public final void onUnload()
	{
	}
}
