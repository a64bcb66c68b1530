/*
 * Each store object holds all its records in memory: openRecordStore reads the whole file into the
 * list, and every addRecord rewrites the whole file from it. Objects are not shared, so two opens
 * of one name hold separate lists, and whichever writes last decides the file's contents.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.microedition.midlet.MIDlet;

/**
 * MIDP record store kept as one file per store in the app's private storage (folder "rms"), so
 * it outlives the process. The file holds the record count, then each record's length and bytes.
 */
public class RecordStore {
	private final File m_vFile;
	/**
	 * Index i holds record id i + 1. Records are only ever appended, so ids have no gaps.
	 */
	private final ArrayList<byte[]> m_vRecords = new ArrayList<byte[]>();

	private RecordStore(File _vFile) {
		m_vFile = _vFile;
	}

	private static File getFile(String _zName) {
		File vDir = new File(MIDlet.ms_Activity.getFilesDir(), "rms");
		// Called on every lookup, so the first store can be created without any setup.
		vDir.mkdirs();
		return new File(vDir, _zName);
	}

	public static RecordStore openRecordStore(String _zName, boolean _bCreate) throws RecordStoreException {
		RecordStore vStore = new RecordStore(getFile(_zName));
		if (vStore.m_vFile.exists()) {
			try {
				DataInputStream vIn = new DataInputStream(new FileInputStream(vStore.m_vFile));
				try {
					int iCount = vIn.readInt();
					for (int i = 0; i < iCount; i++) {
						// Each record is stored as its length followed by its bytes. A short file
						// raises EOFException, which is reported below as a RecordStoreException.
						byte[] vData = new byte[vIn.readInt()];
						vIn.readFully(vData);
						vStore.m_vRecords.add(vData);
					}
				} finally {
					vIn.close();
				}
			} catch (IOException e) {
				throw new RecordStoreException("cannot read " + _zName + ": " + e);
			}
		} else if (_bCreate) {
			// Writes an empty store with count 0, so the file exists for later opens.
			vStore.write();
		} else {
			throw new RecordStoreException("no record store " + _zName);
		}
		return vStore;
	}

	public static void deleteRecordStore(String _zName) throws RecordStoreException {
		// File.delete returns false for a missing file, and that is reported as a missing store.
		if (!getFile(_zName).delete()) {
			throw new RecordStoreException("no record store " + _zName);
		}
	}

	public int getNumRecords() throws RecordStoreException {
		return m_vRecords.size();
	}

	/** Record ids start at 1. */
	public byte[] getRecord(int _iRecordId) throws RecordStoreException {
		if (_iRecordId < 1 || _iRecordId > m_vRecords.size()) {
			throw new RecordStoreException("no record " + _iRecordId);
		}
		// Returns a copy, so changing the returned array leaves the stored record unchanged.
		return m_vRecords.get(_iRecordId - 1).clone();
	}

	public int getSizeAvailable() throws RecordStoreException {
		// Free space is a long; it is capped at Integer.MAX_VALUE before the cast so a large value
		// cannot wrap to a negative int.
		return (int) Math.min(Integer.MAX_VALUE, m_vFile.getParentFile().getUsableSpace());
	}

	public int addRecord(byte[] _vData, int _iOffset, int _iLength) throws RecordStoreException {
		byte[] vRecord = new byte[_iLength];
		System.arraycopy(_vData, _iOffset, vRecord, 0, _iLength);
		m_vRecords.add(vRecord);
		write();
		// The new size is the new record's id, so the first add returns 1.
		return m_vRecords.size();
	}

	/**
	 * Nothing to release: no stream stays open, and every change is already on disk.
	 */
	public void closeRecordStore() throws RecordStoreException {
	}

	private void write() throws RecordStoreException {
		try {
			// FileOutputStream truncates the file, so the full record list is written every time.
			DataOutputStream vOut = new DataOutputStream(new FileOutputStream(m_vFile));
			try {
				vOut.writeInt(m_vRecords.size());
				for (byte[] vRecord : m_vRecords) {
					vOut.writeInt(vRecord.length);
					vOut.write(vRecord);
				}
			} finally {
				vOut.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException("cannot write " + m_vFile.getName() + ": " + e);
		}
	}
}
