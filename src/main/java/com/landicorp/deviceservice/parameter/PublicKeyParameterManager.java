/*
 * Holds one shared store of EMV public key entries, each identified by a six-byte id built from
 * the first five bytes of its RID plus its key index. Alongside the entries it persists a
 * needUpdate flag: syncOtherData writes it as one extra object and loadOtherData reads it back, so
 * the two must stay in step. Entries can also be removed in bulk by RID.
 */
package com.landicorp.deviceservice.parameter;

import com.landicorp.android.eptapi.emv.data.PublicKeyInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

public class PublicKeyParameterManager extends ParameterManager<PublicKeyInfo> {
	private static final String TAG = "PublicKeyParameterManager";
	private static PublicKeyParameterManager instance = new PublicKeyParameterManager();

	public static PublicKeyParameterManager getInstance() {
		return instance;
	}

	private PublicKeyParameterManager() {
	}

	/**
	 * Starts true until a value is loaded or set.
	 */
	private boolean needUpdate = true;

	@Override
	public boolean init(String fileName) {
		return super.init(fileName);
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
		this.sync();
	}

	/**
	 * Removes every entry whose RID matches aid by content. Returns true if at least one was
	 * removed, and false when getData returns null.
	 */
	public boolean deleteByAID(byte[] aid) {
		List<PublicKeyInfo> params = this.getData();
		boolean isFind = false;
		if (params != null) {
			int i = 0;
			while (i < params.size()) {
				if (Arrays.equals(params.get(i).getRid(), aid)) {
					// the next element shifts into index i, so stay on it
					params.remove(i);
					isFind = true;
					continue;
				}
				i++;
			}
		}
		return isFind;
	}

	@Override
	protected byte[] getParameterId(PublicKeyInfo para) {
		return makeParameterId(para.getRid(), para.getIndex());
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}
	
	/**
	 * Requires rid to have at least five bytes, and only the first five are used; for example, rid
	 * {1,2,3,4,5} with index 9 gives {1,2,3,4,5,9}.
	 */
	public static byte[] makeParameterId(byte[] rid, byte index) {
		byte[] id = new byte[6];
		System.arraycopy(rid, 0, id, 0, 5);
		id[5] = index;
		return id;
	}

	@Override
	protected void syncOtherData(ObjectOutputStream out) throws IOException {
		out.writeObject(this.isNeedUpdate());
	}

	@Override
	protected void loadOtherData(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// Goes through setNeedUpdate, so loading the flag also calls sync.
		this.setNeedUpdate((Boolean)in.readObject());
	}

}
