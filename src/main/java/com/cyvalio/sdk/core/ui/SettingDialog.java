package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.core.floating.DragonController;
import com.cyvalio.sdk.core.login2.LoginManager;
import com.cyvalio.sdk.v2.view.QGTitleBar;
import com.cyvalio.sdk.v2.widget.dialog.BaseDialog;

/**
 * 设置: whether the floating ball is shown. The choice is kept in LoginManager.hideDragon, which
 * the lifecycle reads before showing the ball again.
 */
public class SettingDialog extends BaseDialog {
    public Activity activity;
    public QGTitleBar titleBar;
    public Switch floatSwitch;

    public SettingDialog(Activity activity) {
        super(activity, ResUtil.getLayoutId(activity, "mqaw_setting_dialog"));
        this.activity = activity;
        setCanceledOnTouchOutside(false);
        initViews();
    }

    public final void initViews() {
        titleBar = (QGTitleBar) findViewById(getResId("R.id.mqaw_title_bar"));
        titleBar.addBackListener(new QGTitleBar.OnBackListener() {
            @Override
            public void onBack() {
                dismiss();
            }
        });
        titleBar.addCloseListener(new QGTitleBar.OnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });

        floatSwitch = (Switch) findViewById(getResId("R.id.mqaw_setting_float_switch"));
        floatSwitch.setChecked(!LoginManager.hideDragon);
        floatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LoginManager.hideDragon = !isChecked;
                if (isChecked) {
                    DragonController.getInstance(activity).show();
                } else {
                    DragonController.getInstance(activity).hide();
                }
            }
        });
    }
}
