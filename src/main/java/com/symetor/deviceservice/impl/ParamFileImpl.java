/*
 * Remote wrapper over one parameter file, opened by name and key at construction. The existence,
 * first-run and typed getter calls go straight to that file object, which receives the caller's
 * default values unchanged.
 */
package com.symetor.deviceservice.impl;

import com.symetor.deviceservice.aidl.paramfile.IParamFile;
import com.landicorp.android.eptapi.file.ParameterFile;

public class ParamFileImpl extends IParamFile.Stub {

	/**
	 * Created once per stub, and every call goes to this same instance.
	 */
	private ParameterFile paramFile;

	public ParamFileImpl(String parameterFileName, String key) {
		paramFile = new ParameterFile(parameterFileName, key);
	}

	@Override
	public boolean isExists() {
		return paramFile.isExists();
	}

	@Override
	public boolean isFirstRun() {
		return paramFile.isFirstRun();
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) {
		return paramFile.getBoolean(key, defValue);
	}

	@Override
	public String getString(String key, String defValue) {
		return paramFile.getString(key, defValue);
	}
}
