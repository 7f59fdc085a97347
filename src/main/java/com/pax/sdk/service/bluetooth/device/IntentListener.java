/*
 * Six callbacks, each handed an Intent; the interface itself sets no mapping from intent actions
 * to callbacks.
 */
package com.pax.sdk.service.bluetooth.device;

import android.content.Intent;

public interface IntentListener{
	public void onAction1(Intent intent);
	public void onAction2(Intent intent);
	public void onAction3(Intent intent);
	public void onAction4(Intent intent);
	public void onAction5(Intent intent);
	public void onAction6(Intent intent);
}
