import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Handles the recording and viewing of high scores.
 */
public class HighScoreStore {
	/** The record store to remember the top score. */
	public RecordStore store;

	/** Enumeration of records in record store. */
	public RecordEnumeration enumerator;

	/** The highest score obtained so far. */
	public int highScore;

	public HighScoreStore() {
		highScore=0;
		// Any failure while loading leaves highScore at 0.
		load();
	}

	/**
	 * Load the stored high score.
	 */
	public void load() {
		try {
			// See if any previous high scores exist
			store = RecordStore.openRecordStore("Alien Score",false);

			// Get the high score value
			enumerator = store.enumerateRecords(null,null,true);
			// Only the first record is read. The store is expected to hold one record containing a
			// single int.
			int recordId = enumerator.nextRecordId();

			// Read the score data
			ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(recordId));
			DataInputStream dataIn = new DataInputStream(bais);

			// Parse the score value
			highScore = dataIn.readInt();
			store.closeRecordStore();
		} catch(Exception e) {
			// The store is closed even when it holds no record.
			try {
				store.closeRecordStore();
			} catch(Exception e1) {}
		}
	}

	/**
	 * Retrieve the current high score.
	 */
	public int getHighScore() {
		return highScore;
	}

	/**
	 * Submit the specified score. If it beats the existing high score, update
	 * the stored high score.
	 * @param aScore The score to submit.
	 * @return The current high score.
	 */
	public int submitScore(int aScore) {
		// This stays 0 when nothing could be read. RMS record IDs start at 1, so 0 means there is
		// no record to delete.
		int recordId=0;

		try {
			// Load high score
			store = RecordStore.openRecordStore("Alien Score",true);
			enumerator = store.enumerateRecords(null,null,true);
			recordId = enumerator.nextRecordId();
			ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(recordId));
			DataInputStream dataIn = new DataInputStream(bais);
			highScore = dataIn.readInt();
		} catch(Exception e) {
		}

		// If the score is higher, record it
		if (aScore>highScore) {
			// Ties do not rewrite the store. Deleting before adding keeps a single record.
			highScore=aScore;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(baos);
			try {
				if (recordId!=0) {
					store.deleteRecord(recordId);
				}
				dataOut.writeInt(aScore);
				byte[] b = baos.toByteArray();
				store.addRecord(b, 0, b.length);
				store.closeRecordStore();
			} catch(Exception e) {}
		} else {
			try {
				// The store is closed even when nothing was written.
				store.closeRecordStore();
			} catch(Exception e) {}
		}

		return highScore;
	}
}
