/*
 * Keeps a list of card-number prefixes in a single shared instance, each string serving as its own
 * key, with a needUpdate flag saved after the list.
 */
package com.landicorp.deviceservice.parameter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CardBinManager extends BaseParameterManager<String ,String>{
	private static CardBinManager instance = new CardBinManager();

	private boolean needUpdate = true;
	private CardBinManager() {
	}

	public static CardBinManager getInstance() {
		return instance;
	}

	/**
	 * Inverts foreach: the handler stops at the first prefix the number starts with. For example,
	 * prefix "1234" and pan "12345678" stop the walk, so this returns true; an empty list returns
	 * false. pan must not be null when the list has entries.
	 */
	public boolean hasCard(final String pan){
		return !this.foreach(new BaseParameterManager.EachHandler<String>() {
			@Override
			public boolean handle(String data) {
				return !pan.startsWith(data);
			}
		});
	}

	@Override
	protected String getParameterId(String parameter) {
		return parameter;
	}

	@Override
	protected String getLogTag() {
		return "CardBinManager";
	}

	@Override
	protected boolean equals(String id1, String id2) {
		return id1.equals(id2);
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
		sync();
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
