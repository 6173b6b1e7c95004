package unnamed;

/**
 * Immutable key-value pair; both parts are checked non-null once at construction and never change
 * afterwards.
 */
public final class Property
{
	// Fields
	private String key   = null;	// The KEY
	private String value = null;	// The VALUE

	/** Constructor of the Property class */
	public Property(String theKey, String theValue)
	{
		// Verify the key-value pair
		if( (theKey == null) || (theValue == null) )
		{
			// Rejecting null here lets getKey and getValue callers skip null checks.
			throw new NullPointerException("Key or value may not be null in Property");
		}
		key   = theKey;
		value = theValue;
	}

	/** Return the key */
	public final String getKey()
	{
		return key;
	}

	/** Return the value */
	public final String getValue()
	{
		return value;
	}
}
