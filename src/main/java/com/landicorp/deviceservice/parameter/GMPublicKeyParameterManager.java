/*
 * Stores GMPublicKeyInfo records in a single shared instance, keyed by a six-byte id built from
 * each record's RID and key index, plus a persisted needUpdate flag. The id comes from
 * makeParameterId, so two records with the same first five RID bytes and the same index replace
 * each other on add.
 */
package com.landicorp.deviceservice.parameter;

import com.landicorp.android.eptapi.emv.data.GMPublicKeyInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GMPublicKeyParameterManager extends ParameterManager<GMPublicKeyInfo> {
	private static final String TAG = GMPublicKeyParameterManager.class.getSimpleName();
	private static GMPublicKeyParameterManager instance = new GMPublicKeyParameterManager();

	private boolean needUpdate = true;

	private GMPublicKeyParameterManager() {
	}

	public static GMPublicKeyParameterManager getInstance() {
		return instance;
	}

	@Override
	public boolean init(String filePath) {
		boolean initSuccess = super.init(filePath);
		// 构造一个公钥信息对象，未加入列表
		GMPublicKeyInfo gmPublicKeyInfo = new GMPublicKeyInfo();
		byte[] g_rid = new byte[]{(byte) 0x96,0,0,3};
		gmPublicKeyInfo.setRid(g_rid);
		gmPublicKeyInfo.setIndex((byte) 0x03);
		return initSuccess;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
		sync();
	}

	@Override
	protected byte[] getParameterId(GMPublicKeyInfo parameter) {
		return makeParameterId(parameter.getRid(), parameter.getIndex());
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	/**
	 * Copies the first five RID bytes and appends the index, e.g. rid {1,2,3,4,5} with index 7
	 * gives {1,2,3,4,5,7}. rid must hold at least five bytes or System.arraycopy throws.
	 */
	public static byte[] makeParameterId(byte[] rid, byte keyIndex){
		byte[] id = new byte[6];
		System.arraycopy(rid, 0, id, 0, 5);
		id[5] = keyIndex;
		return id;
	}

	@Override
	protected void syncOtherData(ObjectOutputStream os) throws IOException {
		os.writeObject(isNeedUpdate());
	}

	@Override
	protected void loadOtherData(ObjectInputStream is) throws IOException, ClassNotFoundException {
		setNeedUpdate((Boolean)is.readObject());
	}
}
