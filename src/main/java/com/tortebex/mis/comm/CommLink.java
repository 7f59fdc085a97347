/*
 * Contract for a byte transport: listener access, connect with arguments, write and close.
 */
package com.tortebex.mis.comm;

import android.content.Context;

public interface CommLink {
	void setCallback(CommListener callback);
	CommListener getCallback();
	int connect(Context cxt, String args);
	int write(byte[] cmd, int cmdlen);
	int close();
}
