package com.cyvalio.sdk.basecommon.mui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The SDK's input field in its login layouts (account, password, phone, code, e-mail).
 */
public class MqawEditText extends EditText {

    public MqawEditText(Context context) {
        super(context);
    }

    public MqawEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MqawEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
