package com.cyvalio.sdk.core.callbacks;

import java.io.File;

/**
 * Empty defaults so a subclass overrides only the download callbacks it needs.
 */
public abstract class BaseDownloadListener implements DownloadListener {


    @Override
    public void onSuccess(File file) {}


    @Override
    public void onError(Exception e) {}

    @Override
    public void onCancel() {}

    @Override
    public void onStart(boolean b) {}
}
