package com.cyvalio.plug.util.oaid;

/**
 * The error OaIdSdk hands to OaIdInitListener.onFailure.
 */
public class OAIDError {

    public int errCode;
    public String errMsg;

    public OAIDError(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return "OAIDError{" + errCode + ", " + errMsg + "}";
    }
}
