/*
 * Stores AidParameter records in a single shared instance, adds a persisted needUpdate flag, and
 * provides an AID lookup that prefers exact matches over prefix matches. find walks the list for
 * exact matches first and walks it again for prefix matches only when none exists. The flag is
 * written after the parameter data on each sync and read back on load.
 */
package com.landicorp.deviceservice.parameter;

import com.landicorp.android.eptapi.utils.BytesUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

public class AidParameterManager extends ParameterManager<AidParameter> {
	private static final String TAG = AidParameterManager.class.getSimpleName();
	private static AidParameterManager instance = new AidParameterManager();

	private boolean needUpdate = true;

	private AidParameterManager() {
	}

	public static AidParameterManager getInstance() {
		return instance;
	}

	@Override
	public boolean init(String filePath) {
		return super.init(filePath);
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
		sync();
	}

	/**
	 * Returns the first matching record in list order. For example, searching {1,2,3,4} finds a
	 * partial record with AID {1,2,3} only if no exact {1,2,3,4} record exists; null when neither
	 * pass matches.
	 */
	@Override
	public AidParameter find(byte[] aid) {
		// 先找全匹配
		class WholeFinder implements EachHandler<AidParameter> {
			private AidParameter result;
			private byte[] aid;
			public WholeFinder(byte[] aid) {
				this.aid = aid;
			}

			@Override
			public boolean handle(AidParameter data) {
				if (data.getPartSelect() != 0)
					return true;

				if (Arrays.equals(data.getAID(), aid))
					result = data;
				// Returning false once a match is set stops foreach at the first hit.
				return (result == null);
			}

			public AidParameter getResult() {
				return result;
			}

		};
		WholeFinder wfinder = new WholeFinder(aid);
		foreach(wfinder);
		if (wfinder.getResult() != null)
			// 找到了就直接返回
			return wfinder.getResult();
		else {
			// 再找部分匹配
			class PartFinder implements EachHandler<AidParameter> {
				private AidParameter result;
				private byte[] aid;
				public PartFinder(byte[] aid) {
					this.aid = aid;
				}

				@Override
				public boolean handle(AidParameter data) {
					if (data.getPartSelect() != 1)
						return true;

					// The search AID is cut to the stored AID's length, so the stored AID acts as
					// a prefix.
					if (Arrays.equals(data.getAID(), BytesUtil.subBytes(aid, 0, data.getAID().length)))
						result = data;
					return (result == null);
				}

				public AidParameter getResult() {
					return result;
				}

			};
			PartFinder pfinder = new PartFinder(aid);
			foreach(pfinder);
			return pfinder.getResult();
		}
	}

	@Override
	protected byte[] getParameterId(AidParameter parameter) {
		return parameter.getAID();
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	@Override
	protected void syncOtherData(ObjectOutputStream os) throws IOException {
		os.writeObject(isNeedUpdate());
	}

	@Override
	protected void loadOtherData(ObjectInputStream is) throws IOException, ClassNotFoundException {
		// setNeedUpdate also calls sync, so restoring the flag rewrites the file.
		setNeedUpdate((Boolean)is.readObject());
	}
}
