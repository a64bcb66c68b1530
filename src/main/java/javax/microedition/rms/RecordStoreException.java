/*
 * Checked exception carrying only a message; RecordStore wraps its IOExceptions in it.
 */
package javax.microedition.rms;

/**
 * Thrown when a record store operation fails.
 */
public class RecordStoreException extends Exception {
	public RecordStoreException(String _zMessage) {
		super(_zMessage);
	}
}
