package com.cyvalio.sdk.core.callbacks;

/**
 * Empty defaults so a subclass overrides only the login callbacks it needs.
 */
public abstract class BaseLoginListener implements LoginListener2 {


    @Override
    public void onSuccess(String uid) {}


    @Override
    public void onError(Exception e) {}

    @Override
    public void onCancel() {}

    @Override
    public void onStateChanged(boolean b) {}
}
