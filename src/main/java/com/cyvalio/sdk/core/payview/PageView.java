/*
 * Abstract page contract: a subclass supplies its Android view through getView2 and refreshes its
 * content in reload.
 */
package com.cyvalio.sdk.core.payview;

import android.view.View;

public abstract class PageView {
    public abstract void reload();

    public abstract View getView2();
}
