/*
 * Scanner contract with prepare, start-scan-with-bundle and stop operations; the first two may
 * throw ActionException.
 */
package com.pax.sdk.service.scan;

import android.os.Bundle;

import com.pax.sdk.exception.ActionException;
import com.pax.sdk.service.Service2;

public interface ScannerService extends Service2 {
    void prepare() throws ActionException;

    void startScan(Bundle params) throws ActionException;

    void stop();
}
