/*
 * Callback that receives an item view together with a list of NamedInt values to bind.
 */
package com.cyvalio.sdk.core.callback;

import android.view.View;

import com.cyvalio.sdk.core.skin.NamedInt;

import java.util.List;

/**
 * ItemBinder: 绑定 Item 属性
 */
public interface ItemBinder {
    void bindItems(View item, List<NamedInt> values);
}
