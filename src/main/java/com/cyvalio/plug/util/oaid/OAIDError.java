package com.cyvalio.plug.util.oaid;

/**
 * The error OaIdSdk hands to OaIdInitListener.onFailure.
 */
public class OAIDError {

    public String errMsg;

    public OAIDError(String errMsg) {
        this.errMsg = errMsg;
    }
}
