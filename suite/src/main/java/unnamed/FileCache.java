/*
 * Keeps a disk cache in a per-name folder, mapping string keys to CacheEntry objects whose content
 * lives in files named by a running numeric id. The constructor picks a root folder from platform
 * properties, then openCacheDirectory creates the folder and loads the registry file: its first
 * line is the next id, and each later line is one entry. Lookups and creation change only the
 * in-memory tables, while removeEntry and clear write the registry back through saveRegistry.
 * After construction, each method that reads or changes the tables or files takes the shared
 * MonitorLock, and openContent passes it on to the stream it returns.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public final class FileCache {
	private String root;
	private String separator;
	private String registryName;
	private MonitorLock lock;
	private String cacheDir;
	/**
	 * Maps each key to its entry; order holds the same entries and sets the line order of the
	 * saved registry.
	 */
	private Hashtable entries;
	private Vector order;
	/**
	 * Next file name to hand out, written as the first registry line so ids are not reused after a
	 * restart.
	 */
	private int nextId;

	public FileCache(String name, boolean flag) {
		root = null;
		separator = "/";
		registryName = "cacheregistry.txt";
		lock = null;
		cacheDir = null;
		entries = null;
		order = null;
		nextId = 0;
		String privateDir = System.getProperty("fileconn.dir.private");
		// The SDK emulator gets a fixed root; otherwise the private folder property is used, with
		// "c:/other" as the last fallback.
		if (System.getProperty("microedition.platform").indexOf("JAVASDK") != -1) {
			root = "root1";
		} else if (privateDir != null) {
			if (privateDir.startsWith("file:///"))
				privateDir = privateDir.substring(8);
			root = privateDir;
		} else {
			root = "c:/other";
		}
		openCacheDirectory(name);
	}

	private void openCacheDirectory(String name) {
		lock = new MonitorLock();
		if (name == null || name.equals(""))
			throw new IllegalArgumentException("Cache root may not be null or empty");
		cacheDir = root + separator + name;
		FileConnection fileconnection = null;
		try {
			// A directory URL ends with the separator, which FileConnection needs in order to
			// treat the path as a folder.
			fileconnection = (FileConnection) Connector.open("file:///" + cacheDir + separator);
			if (!fileconnection.exists())
				fileconnection.mkdir();
		} catch (IOException e) {
			Log.info("Error when creating cache folder");
		} finally {
			try {
				fileconnection.close();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		entries = new Hashtable();
		order = new Vector();
		InputStream inputstream = null;
		try {
			fileconnection = (FileConnection) Connector.open("file:///" + cacheDir + separator + registryName);
			// With no registry, the tables stay empty and nextId stays 0.
			if (!fileconnection.exists()) {
				Log.logWithLevel("Cache registry does not exist", (byte) 2);
				return;
			}
			inputstream = fileconnection.openInputStream();
			// The buffer is sized to the whole file, and the loop below reads until it is full or
			// the stream ends.
			byte data[] = new byte[(int) fileconnection.fileSize()];
			int length = 0;
			int k;
			for (k = 0; (k = inputstream.read(data, length, data.length - length)) != -1;)
				if ((length += k) >= data.length)
					break;

			if (length > 0) {
				DelimitedTokenizer delimitedtokenizer = new DelimitedTokenizer(new String(data), "\n");
				nextId = Integer.parseInt(delimitedtokenizer.nextToken());
				while (delimitedtokenizer.hasMoreTokens()) {
					CacheEntry cacheentry = new CacheEntry(this, delimitedtokenizer.nextToken());
					entries.put(cacheentry.getKey(), cacheentry);
					CacheEntry cacheentry1 = null;
					k = 0;
					// keep the order list sorted by date, newest first
					while (k < order.size() && cacheentry != null) {
						cacheentry1 = (CacheEntry) order.elementAt(k);
						// Insertion sort on expiry: with saved times 50 and 30, a new entry at 40
						// skips index 0 and is inserted at index 1, giving 50, 40, 30. An entry
						// whose time equals an existing one goes after it.
						if (cacheentry1.getExpires().getTime() < cacheentry.getExpires().getTime()) {
							order.insertElementAt(cacheentry, k);
							cacheentry = null;
						} else {
							k++;
						}
					}
					// Reached when the entry expires no later than every entry already in the
					// list, so it goes at the end.
					if (cacheentry != null)
						order.addElement(cacheentry);
				}
			}
		} catch (IOException ioexception) {
			Log.logWithLevel("Error when opening file in cache: " + ioexception.getMessage(), (byte) 2);
		} finally {
			try {
				if (inputstream != null)
					inputstream.close();
				if (fileconnection != null)
					fileconnection.close();
			} catch (Exception exception1) {
				exception1.printStackTrace();
			}
		}
	}

	public final MonitorLock getLock() {
		return lock;
	}

	public final CacheEntry getOrCreateEntry(String key) {
		// A new entry expires now and takes the next id as its file name. It reaches the registry
		// file only when saveRegistry runs later.
		lock.lock();
		CacheEntry entry = (CacheEntry) entries.get(key);
		if (entry == null) {
			entry = new CacheEntry(this);
			entry.setKey(key);
			entry.setExpires(new Date(System.currentTimeMillis()));
			entry.setLocation(String.valueOf(nextId++));
			entries.put(key, entry);
			order.addElement(entry);
		}
		lock.unlock();
		return entry;
	}

	public final CacheEntry getEntry(String key) {
		lock.lock();
		CacheEntry cacheentry = (CacheEntry) entries.get(key);
		lock.unlock();
		return cacheentry;
	}

	/**
	 * A null entry still rewrites the registry. saveRegistry takes the lock again while this
	 * method holds it, so the lock has to let the same thread re-enter.
	 */
	public final void removeEntry(CacheEntry cacheentry) {
		lock.lock();
		FileConnection fileconnection = null;
		if (cacheentry != null) {
			try {
				fileconnection = (FileConnection) Connector.open("file:///" + cacheDir + separator + cacheentry.getLocation());
				if (fileconnection.exists())
					fileconnection.delete();
			} catch (IOException e) {
				Log.logWithLevel("Error when deleting file from cache", (byte) 2);
			} finally {
				try {
					if (fileconnection != null)
						fileconnection.close();
				} catch (IOException ioexception) {
				}
			}
			entries.remove(cacheentry.getKey());
			order.removeElement(cacheentry);
		}
		saveRegistry();
		lock.unlock();
	}

	final void saveRegistry() {
		lock.lock();
		FileConnection fileconnection = null;
		OutputStream outputstream = null;
		try {
			fileconnection = (FileConnection) Connector.open("file:///" + cacheDir + separator + registryName);
			// Deleting and recreating the file leaves no bytes from a longer earlier registry.
			if (fileconnection.exists())
				fileconnection.delete();
			fileconnection.create();
			outputstream = fileconnection.openOutputStream();
			// Writes the format openCacheDirectory parses: the id line, then a newline before each
			// entry's toString, in the current order.
			outputstream.write(String.valueOf(nextId).getBytes());
			Enumeration enumeration = order.elements();
			while (enumeration.hasMoreElements()) {
				outputstream.write("\n".getBytes());
				outputstream.write(((CacheEntry) enumeration.nextElement()).toString().getBytes());
			}
		} catch (IOException ioexception) {
			Log.logWithLevel("Error when updating cache entry: " + ioexception.getMessage(), (byte) 2);
		} finally {
			try {
				if (outputstream != null)
					outputstream.close();
				if (fileconnection != null)
					fileconnection.close();
			} catch (IOException e) {
			}
		}
		lock.unlock();
	}

	final void writeContent(CacheEntry cacheentry, byte data[]) {
		lock.lock();
		FileConnection fileconnection = null;
		OutputStream outputstream = null;
		try {
			fileconnection = (FileConnection) Connector.open("file:///" + cacheDir + separator + cacheentry.getLocation());
			// The file is recreated so that shorter new content leaves no bytes from the old file
			// behind.
			if (fileconnection.exists())
				fileconnection.delete();
			fileconnection.create();
			outputstream = fileconnection.openOutputStream();
			outputstream.write(data);
			outputstream.flush();
		} catch (IOException e) {
			Log.logWithLevel("Error when caching content", (byte) 2);
		} finally {
			try {
				if (outputstream != null)
					outputstream.close();
				if (fileconnection != null)
					fileconnection.close();
			} catch (IOException e) {
			}
		}
		lock.unlock();
	}

	final byte[] readContent(CacheEntry cacheentry) {
		lock.lock();
		FileConnection fileconnection = null;
		InputStream inputstream = null;
		byte data[] = null;
		try {
			fileconnection = (FileConnection) Connector.open("file:///" + cacheDir + separator + cacheentry.getLocation());
			if (fileconnection.exists()) {
				inputstream = fileconnection.openInputStream();
				data = new byte[(int) fileconnection.fileSize()];
				int k = 0;
				int i = 0;
				for (i = 0; (i = inputstream.read(data, k, data.length - k)) != -1;)
					if ((k += i) >= data.length)
						break;

				// A file that ends early gives null: for a size of 10 where the stream ends after
				// 6 bytes, k is 6 and the data is dropped.
				if (k < data.length) {
					Log.logWithLevel("Cache file for key '" + cacheentry.getKey() + "' was too short", (byte) 2);
					data = null;
				}
			} else {
				Log.logWithLevel("Cache file for key '" + cacheentry.getKey() + "' does not exist", (byte) 2);
			}
		} catch (IOException ioexception) {
			Log.logWithLevel("Error when reading cache file for key '" + cacheentry.getKey() + "'", (byte) 2);
			data = null;
		} finally {
			try {
				if (inputstream != null)
					inputstream.close();
				if (fileconnection != null)
					fileconnection.close();
			} catch (IOException e) {
			}
		}
		lock.unlock();
		return data;
	}

	final InputStream openContent(CacheEntry cacheentry) {
		lock.lock();
		FileConnection fileconnection = null;
		InputStream inputstream = null;
		try {
			fileconnection = (FileConnection) Connector.open("file:///" + cacheDir + separator + cacheentry.getLocation());
			if (fileconnection.exists()) {
				inputstream = fileconnection.openInputStream();
				// the returned stream keeps the lock held until it is closed
				return new ClosingInputStream(this, inputstream, fileconnection);
			}
			// The lock is released below only on a missing file or an error; on success the
			// returned stream holds it.
			fileconnection.close();
			Log.logWithLevel("Cache file for key '" + cacheentry.getKey() + "' does not exist", (byte) 2);
		} catch (IOException e) {
			Log.logWithLevel("Error when reading cache file for key '" + cacheentry.getKey() + "'", (byte) 2);
			try {
				if (inputstream != null)
					inputstream.close();
				if (fileconnection != null)
					fileconnection.close();
			} catch (IOException e1) {
			}
		}
		lock.unlock();
		return null;
	}

	public final void storeContent(CacheEntry cacheentry, InputStream inputstream) {
		lock.lock();
		FileConnection fileconnection = null;
		OutputStream outputstream = null;
		try {
			fileconnection = (FileConnection) Connector.open("file:///" + cacheDir + separator + cacheentry.getLocation());
			if (fileconnection.exists())
				fileconnection.delete();
			fileconnection.create();
			outputstream = fileconnection.openOutputStream();
			// An IOException during the copy is logged, and the file keeps whatever was written
			// before the error.
			StreamUtil.copy(inputstream, outputstream);
		} catch (IOException e) {
			Log.logWithLevel("Error when caching content", (byte) 2);
		} finally {
			try {
				if (outputstream != null)
					outputstream.close();
				if (fileconnection != null)
					fileconnection.close();
			} catch (IOException e) {
			}
		}
		lock.unlock();
	}

	/**
	 * Deletes every entry's file and empties both tables. nextId is not reset, so later entries
	 * get new file names.
	 */
	public final void clear() {
		lock.lock();
		Object key = null;
		FileConnection connection = null;
		Enumeration enumeration = entries.keys();
		CacheEntry entry = null;
		for (; enumeration.hasMoreElements(); entries.remove(key))
			if (enumeration.hasMoreElements()) {
				key = enumeration.nextElement();
				entry = (CacheEntry) entries.get(key);
				try {
					connection = (FileConnection) Connector.open("file:///" + cacheDir + separator + entry.getLocation());
					if (connection.exists())
						connection.delete();
				} catch (IOException ioexception) {
					Log.logWithLevel("Error when deleting file from cache: " + ioexception.getMessage(), (byte) 2);
				} finally {
					try {
						if (connection != null) {
							connection.close();
							connection = null;
						}
					} catch (IOException ioexception1) {
						Log.logWithLevel("Error when closing file connection: " + ioexception1.getMessage(), (byte) 2);
					}
				}
				order.removeElement(entry);
			}

		saveRegistry();
		lock.unlock();
	}

	/**
	 * Returns the same lock as getLock, through a static call that takes the cache as an argument.
	 */
	static MonitorLock lockOf(FileCache cache) {
		return cache.lock;
	}

}
