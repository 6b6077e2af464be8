package com.cyvalio.sdk.core.callback;

import android.util.TypedValue;
import android.view.View;

/**
 * 属性解析器接口
 */
public interface AttributeResolver {

    /**
     * @param view        当前 view 实例
     * @param typedValue  属性值
     */
    void onAttributeResolved(View view, TypedValue typedValue);
}
