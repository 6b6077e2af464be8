/*
 * Single-method callback that hands a PayResult to its receiver.
 */
package com.cyvalio.sdk.core.result;

import com.cyvalio.sdk.core.payresult.PayResult;

public interface ResultCallback {
    void onResult(PayResult payResult);
}
