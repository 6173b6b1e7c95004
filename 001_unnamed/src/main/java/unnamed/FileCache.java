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

/**
 * File-backed cache with a text registry: the first line is the next id and each later line is one
 * entry, newest first. Every public operation holds the MonitorLock.
 */
public final class FileCache {
	private String root;
	private String separator;
	private String registryName;
	private MonitorLock lock;
	private String cacheDir;
	private Hashtable entries;
	private Vector order;
	private int nextId;

	public FileCache(String s, boolean flag) {
		root = null;
		separator = "/";
		registryName = "cacheregistry.txt";
		lock = null;
		cacheDir = null;
		entries = null;
		order = null;
		nextId = 0;
		boolean flag1 = true;
		String s1 = System.getProperty("fileconn.dir.private");
		if (System.getProperty("microedition.platform").indexOf("JAVASDK") != -1) {
			root = "root1";
		} else if (flag1 && s1 != null) {
			if (s1.startsWith("file:///"))
				s1 = s1.substring(8);
			root = s1;
		} else {
			root = "c:/other";
		}
		openCacheDirectory(s);
	}

	private void openCacheDirectory(String s) {
		lock = new MonitorLock();
		if (s == null || s.equals(""))
			throw new IllegalArgumentException("Cache root may not be null or empty");
		String s1 = root;
		s1 = (new StringBuffer(String.valueOf(s1))).append(separator).toString();
		String s2 = s;
		cacheDir = (new StringBuffer(String.valueOf(s1))).append(s2).toString();
		FileConnection fileconnection = null;
		try {
			s1 = (new StringBuffer("file:///")).append(cacheDir).append(separator).toString();
			fileconnection = (FileConnection) Connector.open(s1);
			// The directory is created on first use. A failure is only logged, and later file
			// operations will then fail and log on their own.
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
			s1 = (new StringBuffer("file:///")).append(cacheDir).append(separator).append(registryName).toString();
			fileconnection = (FileConnection) Connector.open(s1);
			if (!fileconnection.exists()) {
				Log.logWithLevel("Cache registry does not exist", (byte) 2);
				return;
			}
			inputstream = fileconnection.openInputStream();
			// The whole registry is read into one buffer sized to the file, looping because read
			// may return fewer bytes than asked.
			byte data[] = new byte[(int) fileconnection.fileSize()];
			int j = 0;
			boolean flag = false;
			int k;
			for (k = 0; (k = inputstream.read(data, j, data.length - j)) != -1;)
				if ((j += k) >= data.length)
					break;

			if (j > 0) {
				String s3 = new String(data);
				DelimitedTokenizer delimitedtokenizer = new DelimitedTokenizer(s3, "\n");
				// The first line must be the numeric next id; a malformed value throws
				// NumberFormatException, which this method does not catch.
				nextId = Integer.parseInt(delimitedtokenizer.nextToken());
				while (delimitedtokenizer.hasMoreTokens()) {
					CacheEntry cacheentry = new CacheEntry(this, delimitedtokenizer.nextToken());
					entries.put(cacheentry.getKey(), cacheentry);
					CacheEntry cacheentry1 = null;
					k = 0;
					// keep the order list sorted by date, newest first
					while (k < order.size() && cacheentry != null) {
						cacheentry1 = (CacheEntry) order.elementAt(k);
						if (cacheentry1.getExpires().getTime() < cacheentry.getExpires().getTime()) {
							order.insertElementAt(cacheentry, k);
							cacheentry = null;
						} else {
							k++;
						}
					}
					if (cacheentry != null)
						order.addElement(cacheentry);
				}
			}
		} catch (IOException ioexception) {
			Log.logWithLevel((new StringBuffer("Error when opening file in cache: ")).append(ioexception.getMessage())
					.toString(), (byte) 2);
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

	public final CacheEntry getOrCreateEntry(String s) {
		lock.lock();
		Object entry = entries.get(s);
		if (entry == null) {
			entry = new CacheEntry(this);
			((CacheEntry) entry).setKey(s);
			((CacheEntry) entry).setExpires(new Date(System.currentTimeMillis()));
			((CacheEntry) entry).setLocation((new StringBuffer()).append(nextId++).toString());
			entries.put(s, entry);
			// New entries are appended at the end, not in date order; only loading sorts by date.
			order.addElement(entry);
		}
		lock.unlock();
		return (CacheEntry) entry;
	}

	public final CacheEntry getEntry(String s) {
		lock.lock();
		CacheEntry cacheentry = (CacheEntry) entries.get(s);
		lock.unlock();
		return cacheentry;
	}

	public final void removeEntry(CacheEntry cacheentry) {
		lock.lock();
		FileConnection fileconnection = null;
		if (cacheentry != null) {
			try {
				String s = (new StringBuffer("file:///")).append(cacheDir).append(separator)
						.append(cacheentry.getLocation()).toString();
				fileconnection = (FileConnection) Connector.open(s);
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
		// The registry is rewritten even when the entry is null.
		saveRegistry();
		lock.unlock();
	}

	final void saveRegistry() {
		// The lock is taken again here while callers already hold it, so it must allow reentry by
		// the same thread.
		lock.lock();
		FileConnection fileconnection = null;
		OutputStream outputstream = null;
		try {
			String s = (new StringBuffer("file:///")).append(cacheDir).append(separator).append(registryName)
					.toString();
			fileconnection = (FileConnection) Connector.open(s);
			// The registry is deleted and recreated rather than overwritten, so a failure in
			// between leaves no registry, and the next load starts empty.
			if (fileconnection.exists())
				fileconnection.delete();
			fileconnection.create();
			outputstream = fileconnection.openOutputStream();
			outputstream.write((new StringBuffer()).append(nextId).toString().getBytes());
			Enumeration enumeration = order.elements();
			while (enumeration.hasMoreElements()) {
				outputstream.write("\n".getBytes());
				outputstream.write(((CacheEntry) enumeration.nextElement()).toString().getBytes());
			}
		} catch (IOException ioexception) {
			Log.logWithLevel((new StringBuffer("Error when updating cache entry: ")).append(ioexception.getMessage())
					.toString(), (byte) 2);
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
			String s = (new StringBuffer("file:///")).append(cacheDir).append(separator)
					.append(cacheentry.getLocation()).toString();
			fileconnection = (FileConnection) Connector.open(s);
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
			String s = (new StringBuffer("file:///")).append(cacheDir).append(separator)
					.append(cacheentry.getLocation()).toString();
			fileconnection = (FileConnection) Connector.open(s);
			if (fileconnection.exists()) {
				int j = (int) fileconnection.fileSize();
				inputstream = fileconnection.openInputStream();
				data = new byte[j];
				int k = 0;
				int i = 0;
				for (i = 0; (i = inputstream.read(data, k, data.length - k)) != -1;)
					if ((k += i) >= data.length)
						break;

				// A short read means the file changed size or was cut off, and it is reported as a
				// missing result (null).
				if (k < data.length) {
					Log.logWithLevel((new StringBuffer("Cache file for key '")).append(cacheentry.getKey())
							.append("' was too short").toString(), (byte) 2);
					data = null;
				}
			} else {
				Log.logWithLevel((new StringBuffer("Cache file for key '")).append(cacheentry.getKey())
						.append("' does not exist").toString(), (byte) 2);
			}
		} catch (IOException ioexception) {
			String s = "Error when reading cache file for key '";
			String s2 = (new StringBuffer(s)).append(cacheentry.getKey()).toString();
			s = "'";
			s2 = (new StringBuffer(String.valueOf(s2))).append(s).toString();
			Log.logWithLevel(s2, (byte) 2);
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

	/**
	 * On success the lock is not released here; the ClosingInputStream is handed the cache, so
	 * closing it is expected to release the lock. Callers must close the stream.
	 */
	final InputStream openContent(CacheEntry cacheentry) {
		lock.lock();
		FileConnection fileconnection = null;
		InputStream inputstream = null;
		try {
			String s = (new StringBuffer("file:///")).append(cacheDir).append(separator)
					.append(cacheentry.getLocation()).toString();
			fileconnection = (FileConnection) Connector.open(s);
			if (fileconnection.exists()) {
				inputstream = fileconnection.openInputStream();
				// the returned stream keeps the lock held until it is closed
				return new ClosingInputStream(this, inputstream, fileconnection);
			}
			fileconnection.close();
			String s3 = "Cache file for key '";
			s3 = (new StringBuffer(s3)).append(cacheentry.getKey()).toString();
			String s4 = "' does not exist";
			s3 = (new StringBuffer(String.valueOf(s3))).append(s4).toString();
			Log.logWithLevel(s3, (byte) 2);
		} catch (IOException e) {
			String s5 = "Error when reading cache file for key '";
			String s6 = (new StringBuffer(s5)).append(cacheentry.getKey()).toString();
			s5 = "'";
			s6 = (new StringBuffer(String.valueOf(s6))).append(s5).toString();
			Log.logWithLevel(s6, (byte) 2);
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
			String s = (new StringBuffer("file:///")).append(cacheDir).append(separator)
					.append(cacheentry.getLocation()).toString();
			fileconnection = (FileConnection) Connector.open(s);
			if (fileconnection.exists())
				fileconnection.delete();
			fileconnection.create();
			outputstream = fileconnection.openOutputStream();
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

	public final void clear() {
		lock.lock();
		Object key = null;
		Object connection = null;
		Enumeration enumeration = entries.keys();
		Object entry = null;
		// Each key is removed from the table in the for-update step after its file has been
		// deleted, while the same enumeration continues.
		for (; enumeration.hasMoreElements(); entries.remove(key))
			if (enumeration.hasMoreElements()) {
				key = enumeration.nextElement();
				entry = (CacheEntry) entries.get(key);
				try {
					String s = (new StringBuffer("file:///")).append(cacheDir).append(separator)
							.append(((CacheEntry) entry).getLocation()).toString();
					connection = (FileConnection) Connector.open(s);
					if (((FileConnection) connection).exists())
						((FileConnection) connection).delete();
				} catch (IOException ioexception) {
					String s3 = "Error when deleting file from cache: ";
					String s4 = ioexception.getMessage();
					s3 = (new StringBuffer(String.valueOf(s3))).append(s4).toString();
					Log.logWithLevel(s3, (byte) 2);
				} finally {
					try {
						if (connection != null) {
							((FileConnection) connection).close();
							connection = null;
						}
					} catch (IOException ioexception1) {
						String s5 = "Error when closing file connection: ";
						String s6 = ioexception1.getMessage();
						s5 = (new StringBuffer(String.valueOf(s5))).append(s6).toString();
						Log.logWithLevel(s5, (byte) 2);
					}
				}
				order.removeElement(entry);
			}

		saveRegistry();
		lock.unlock();
	}

	static MonitorLock lockOf(FileCache cache) {
		return cache.lock;
	}

}
