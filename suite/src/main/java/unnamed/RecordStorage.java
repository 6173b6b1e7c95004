/*
 * Stores one byte array under a named RMS record store. Each read or write opens the store,
 * creating it when absent, works only on record 1, and then closes it again, so no store handle
 * stays open between calls. Failures are logged and reported through a return value instead of
 * being thrown.
 */
package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordStorage {
	private String name;
	private RecordStore store;

	private RecordStorage() {
		name = null;
		store = null;
	}

	public RecordStorage(String s) {
		name = null;
		store = null;
		if (s == null || s.equals(""))
			throw new NullPointerException("A store name may not be null or empty");
		name = s;
	}

	/**
	 * Returns 1 on success and -1 on null data or any failure. The int argument plays no part in
	 * the result.
	 */
	public final int writeRecord(byte data[], int i) {
		int j = -1;
		if (data == null)
			return j;
		if (openStore()) {
			try {
				store.setRecord(1, data, 0, data.length);
				j = 1;
			} catch (RecordStoreNotOpenException recordstorenotopenexception) {
				Log.logWithLevel((new StringBuffer("RecordStoreNotOpenException in Storage.setRecord(): ")).append(
						recordstorenotopenexception.getMessage()).toString(), (byte) 2);
			} catch (InvalidRecordIDException e) {
				// record 1 does not exist yet, so add it
				try {
					j = store.addRecord(data, 0, data.length);
				} catch (RecordStoreNotOpenException recordstorenotopenexception1) {
					Log.logWithLevel((new StringBuffer("RecordStoreNotOpenException in Storage.setRecord(): "))
							.append(recordstorenotopenexception1.getMessage()).toString(), (byte) 2);
				} catch (RecordStoreFullException recordstorefullexception) {
					Log.logWithLevel((new StringBuffer("RecordStoreFullException in Storage.setRecord(): ")).append(
							recordstorefullexception.getMessage()).toString(), (byte) 2);
				} catch (RecordStoreException recordstoreexception) {
					Log.logWithLevel((new StringBuffer("RecordStoreException in Storage.setRecord(): ")).append(
							recordstoreexception.getMessage()).toString(), (byte) 2);
				}
			} catch (RecordStoreException recordstoreexception1) {
				Log.logWithLevel((new StringBuffer("RecordStoreException in Storage.setRecord(): ")).append(
						recordstoreexception1.getMessage()).toString(), (byte) 2);
			} finally {
				// Runs on each path after a successful open, so the store is closed even when the
				// write fails.
				closeStore();
			}
		}
		return j;
	}

	/**
	 * Returns a copy of record 1 sized by getRecordSize, or null when the store cannot be opened
	 * or the read fails.
	 */
	public final byte[] readRecord(int i) {
		byte data[] = null;
		if (openStore()) {
			try {
				data = new byte[store.getRecordSize(1)];
				store.getRecord(1, data, 0);
			} catch (RecordStoreNotOpenException recordstorenotopenexception) {
				Log.logWithLevel((new StringBuffer("RecordStoreNotOpenException in Storage.getRecord(): ")).append(
						recordstorenotopenexception.getMessage()).toString(), (byte) 2);
				data = null;
			} catch (InvalidRecordIDException invalidrecordidexception) {
				// Logged at level 3 rather than 2, since this is the normal case when nothing has
				// been written yet.
				Log.logWithLevel((new StringBuffer("InvalidRecordIDException in Storage.getRecord(): ")).append(
						invalidrecordidexception.getMessage()).toString(), (byte) 3);
				data = null;
			} catch (RecordStoreException recordstoreexception) {
				Log.logWithLevel((new StringBuffer("RecordStoreException in Storage.getRecord(): ")).append(
						recordstoreexception.getMessage()).toString(), (byte) 2);
				data = null;
			} finally {
				closeStore();
			}
		}
		return data;
	}

	private boolean openStore() {
		boolean flag = false;
		try {
			// Passing true creates the store on first use.
			store = RecordStore.openRecordStore(name, true);
			flag = true;
		} catch (RecordStoreNotFoundException recordstorenotfoundexception) {
			Log.logWithLevel((new StringBuffer("RecordStoreNotFoundException in Storage.openStore(): ")).append(
					recordstorenotfoundexception.getMessage()).toString(), (byte) 2);
		} catch (RecordStoreException recordstoreexception) {
			Log.logWithLevel((new StringBuffer("RecordStoreException in Storage.openStore(): ")).append(
					recordstoreexception.getMessage()).toString(), (byte) 2);
		}
		return flag;
	}

	private void closeStore() {
		if (store != null)
			try {
				store.closeRecordStore();
			} catch (RecordStoreNotOpenException recordstorenotopenexception) {
				Log.logWithLevel((new StringBuffer("RecordStoreNotOpenException in Storage.closeStore(): ")).append(
						recordstorenotopenexception.getMessage()).toString(), (byte) 2);
			} catch (RecordStoreException recordstoreexception) {
				Log.logWithLevel((new StringBuffer("RecordStoreException in Storage.closeStore(): ")).append(
						recordstoreexception.getMessage()).toString(), (byte) 2);
			}
		// The handle is cleared even if closing failed, so the next call opens a fresh store.
		store = null;
	}
}
