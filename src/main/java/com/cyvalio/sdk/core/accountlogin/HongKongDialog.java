package com.cyvalio.sdk.core.accountlogin;

import android.app.Activity;

import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.core.login2.LoginManager;

/**
 * Find-password dialog for the Hong Kong region: the same flow as RegionDialog, with the account
 * found by its bound e-mail address.
 */
public class HongKongDialog extends RegionDialog {

    public HongKongDialog(Activity activity, boolean fromLogin) {
        super(activity, fromLogin, LoginTypeEnum.EMAIL);
    }

    @Override
    public void close() {
        if (fromLogin) {
            LoginManager.getInstance().dismissHongKongDialog();
        } else {
            dismiss();
        }
    }
}
