package com.pax.api.idreader;

/**
 * Receives the ID reader app's answers to IDreaderManager.startIDReader().
 */
public interface IDReaderListener {
	/** The ID reader app has closed. */
	void IDReaderOnComplete();

	/** A card was read. */
	void IDReaderOnRead(IDReadResult result);
}
