package com.cyvalio.sdk.test;

public final class R {
    private R() {
    }

}
