package unnamed;

import java.io.InputStream;
import java.util.Date;

/**
** A class representing an entry in the cache.
*/
public final class CacheEntry
{
	/* This entry's key. */
	private String key;
	/* The location associated with the key.
	 */
	private String location;
	/* The date when the cache expires.
	 */
	private Date expires;
	/* The date when the content of this cache entry was last written.
	 */
	private Date lastModified;
	/* The date stored with this cache entry.
	 */
	private Date date;
	/* Charset/encoding.  May be null.
	*/
	private String encoding;
	/* Content-type.  May be null.
	 */
	private String type;
	/* This entry's metadata; the remaining space-separated tokens of the encoded entry.
	 */
	private String metadata;
	/* Lock guarding this entry's fields.
	 */
	private MonitorLock store;
	/* The cache store which created this entry.
	 */
	private FileCache cacheStore;

	/* Constructs a new, empty entry belonging to the given cache.
	*/
	CacheEntry(FileCache c)
	{
		cacheStore = c;
		store = cacheStore.getLock();

		key = null;
		location = null;
		expires = null;
		lastModified = null;
		date = null;
		encoding = null;
		type = null;
		metadata = null;
	}

	// restore entry
	CacheEntry(FileCache c, String entryAsEncodedString)
	{
		cacheStore = c;
		store = cacheStore.getLock();
		// The lock is held while parsing. A tokenizer failure other than NumberFormatException
		// would leave it locked.
		store.lock();

		// The field order must match toString(): key, location, expires, lastModified, date,
		// encoding, type, then metadata, which may itself contain spaces.
		DelimitedTokenizer st = new DelimitedTokenizer(entryAsEncodedString, " ");

		key = st.nextToken();
		location = st.nextToken();

		try
		{
			// An empty or non-numeric token leaves the date null, which mirrors how toString()
			// writes a null date.
			expires = new Date(Long.parseLong(st.nextToken()));
		}
		catch (NumberFormatException e)
		{
			// will occur if expires == null
		}
		try
		{
			lastModified = new Date(Long.parseLong(st.nextToken()));
		}
		catch (NumberFormatException e)
		{
			// will occur if lastModified == null
		}
		try
		{
			date = new Date(Long.parseLong(st.nextToken()));
		}
		catch (NumberFormatException e)
		{
			// will occur if date == null
		}

		encoding = st.nextToken();
		type = st.nextToken();
		metadata = st.nextToken();

		// Every remaining token is joined back into metadata with single spaces.
		while(st.hasMoreTokens())
			metadata = "" + metadata + " " + st.nextToken();

		store.unlock();
	}

	/*
	** This entry's expiry date.
	** @return the date when this entry expires or null if it is not known.
	*/
	public final Date getExpires()
	{
		return expires;
	}

	/*
	** Set this entry's expiry date.
	** @param d the date when this entry expires or null if it is not known.
	*/
	public final void setExpires(Date d)
	{
		store.lock();
		expires = d;
		store.unlock();
	}

	/*
	** Set the charset encoding; may be null.
	*/
	private void setEncoding(String encoding)
	{
		store.lock();

		// Spaces and newlines are rejected because the entry is stored space-separated. The lock
		// is released before throwing so the entry is not left locked.
		if(encoding!=null && (encoding.indexOf('\n')!=-1 || encoding.indexOf(' ')!=-1))
		{
			store.unlock();
			throw new IllegalArgumentException("Space or newline not allowed in encoding");
		}

		this.encoding = encoding;

		store.unlock();
	}

	/*
	* This entry's key.
	* @return the key used to identify the cache entry.
	*/
	public final String getKey()
	{
		return key;
	}


	/*
	* Set this entry's key.
	* @param key the key used to identify the cache entry.
	*/
	public final void setKey(String key)
	{
		store.lock();
		// Unlike the other fields, the key must not be null.
		if(key!=null && key.indexOf('\n')==-1 && key.indexOf(' ')==-1)
			this.key = key;
		else
		{
			store.unlock();
			throw new IllegalArgumentException("Cache key may not be null; space or newline not allowed in key");
		}
		store.unlock();
	}


	/*
	* Get the location associated with the key.
	* @return the location associated with this cache entry.
	*/
	final String getLocation()
	{
		return location;
	}

	/*
	 * Set the location associated with the key.
	 * @param location the location associated with this cache entry, may be null.
	 */
	final void setLocation(String location)
	{
		store.lock();

		if(location!=null && (location.indexOf('\n')!=-1 || location.indexOf(' ')!=-1))
		{
			store.unlock();
			throw new IllegalArgumentException("Space or newline not allowed in location");
		}

		this.location = location;

		store.unlock();
	}

	/*
	 * Set the content type; may be null.
	 */
	private void setType(String type)
	{
		store.lock();
		if(type!=null && (type.indexOf('\n')!=-1 || type.indexOf(' ')!=-1))
		{
			store.unlock();
			throw new IllegalArgumentException("Space or newline not allowed in type");
		}

		this.type = type;

		store.unlock();
	}

	/*
	 * Write the given content to this cache entry.  The modification date is
	 * set to now, type and encoding are reset to null (the type and encoding
	 * arguments are not used) and the cache registry is saved.
	 */
	public final void write(byte[] content, String type, String encoding)
	{
		store.lock();
		lastModified = new Date(System.currentTimeMillis());
		// The nested setters lock again while this method holds the lock, so this relies on store
		// allowing the same thread to re-enter.
		setType(null);
		setEncoding(null);
		// The registry is saved before the content is written.
		cacheStore.saveRegistry ();
		cacheStore.writeContent(this, content);
		store.unlock();
	}

	/*
	 * Write the content read from the given stream to this cache entry.  The
	 * modification date is set to now, type and encoding are reset to null
	 * (the type and encoding arguments are not used) and the cache registry is saved.
	 */
	public final void writeStream(InputStream in, String type, String encoding)
	{
		store.lock();
		lastModified = new Date(System.currentTimeMillis());
		setType(null);
		setEncoding(null);
		cacheStore.saveRegistry ();
		cacheStore.storeContent(this, in);
		store.unlock();
	}

	/*
	 * Read the entities for this entry.
	 * @return the entities.
	 */
	public final byte[] readBytes()
	{
		store.lock();
		byte[] ret = cacheStore.readContent(this);
		store.unlock();
		return ret;
	}

	/* Method to open InputStream for this cache entry.
	 */
	public final InputStream openStream()
	{
		store.lock();
		InputStream stream = cacheStore.openContent(this);
		store.unlock();
		return stream;
	}

	/*
	 * Return a String representation of this entry, suitable for storing, but not easily readable.
	 */
	public final String toString()
	{
		store.lock();
		// Null fields become empty tokens so the positions stay fixed for the restoring
		// constructor.
		String ret = "" +
			(key==null?"":key) + ' ' +
			(location==null?"":location) + ' ' +
			(expires==null?"":expires.getTime() + "") + ' ' +
			(lastModified==null?"":lastModified.getTime() + "") + ' ' +
			(date==null?"":date.getTime() + "") + ' ' +
			(encoding==null?"":encoding) + ' ' +
			(type==null?"":type) + ' ' +
			(metadata==null?"":metadata);

		store.unlock();
		return ret;
	}

}
