/*
 * Specializes the base manager for byte-array values, so old and new values are compared by
 * content with Arrays.equals rather than by reference.
 */
package com.landicorp.deviceservice.parameter;

import java.util.Arrays;

public abstract class ParameterManager<T>  extends BaseParameterManager<byte[], T>{

	@Override
	protected boolean equals(byte[] oldValue, byte[] newValue) {
		return Arrays.equals(oldValue, newValue);
	}


}
