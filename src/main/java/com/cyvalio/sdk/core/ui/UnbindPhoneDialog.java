package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.view.View;

import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.listener.AccountBindListener;
import com.cyvalio.sdk.core.model.DeviceInfo2;

/**
 * 解绑手机: the phone bind form sending operation 2. Only the bound phone can be unbound, so a
 * stored one is filled in and locked; a one-key mobile login started on show unbinds without a code.
 */
public class UnbindPhoneDialog extends PhoneBindDialog {

    public UnbindPhoneDialog(Activity activity, AccountBindListener callback) {
        super(activity, false, callback);
        operation = 2;
        titleBar.setTitle(getString("R.string.mqaw_phone_unbind_title"));
        submitButton.setText(getString("R.string.mqaw_phone_unbind_submit"));
        String phone = DeviceInfo2.getPhone(activity);
        if (!StringUtils.isEmpty(phone) && phone.length() > 10) {
            phoneInput.setText(phone);
            phoneInput.getEt().setFocusableInTouchMode(false);
            phoneInput.getEt().setKeyListener(null);
            phoneInput.getEt().setFocusable(false);
            phoneInput.getClose().setVisibility(View.GONE);
        }
    }
}
