/*
 * Shows a non-cancelable dialog as soon as the view is ready, built from the "message" and "from"
 * extras of the host activity's intent. The dialog's right button dismisses it and finishes that
 * activity.
 */
package com.cyvalio.sdk.core.bind;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.cyvalio.sdk.core.base.BaseFragment;
import com.cyvalio.sdk.v2.view.AlertDialog;

public class LimitFragment extends BaseFragment {

    @Override
    public String getLayoutResName() {
        return "R.layout.qg_fragment_limit";
    }

    @Override
    public String getTitleResName() {
        return null; // no title
    }

    @Override
    public void onRootViewInflated(View rootView) {
        Log.d("quickgame", "onRootViewInflated");

        // Reads from the host activity's intent rather than from fragment arguments, so whatever
        // starts the activity must put "message" into its extras.
        Bundle bundle = BaseFragment.activity.getIntent().getExtras();
        String message = bundle.getString("message");
        showLimitDialog(message);
    }

    /**
     * Shows the limit notice dialog; its right button closes the host activity.
     */
    public void showLimitDialog(String msg) {

            String from = BaseFragment.activity.getIntent().getExtras().getString("from");
            String account = getStringRes("R.string.qg_usercenter_limit_logout");
            String localBoxConfirm = "我知道了";
            // When from is "slider_limit", the confirm label comes from the
            // qg_usercenter_limit_logout string resource; any other value keeps the fixed label.
            if (from.equals("slider_limit")) {
                localBoxConfirm = account;
            }
                // The left label is empty and onDismiss does nothing, so all handling happens in
                // onRightClick.
                final AlertDialog dialog = new AlertDialog(BaseFragment.activity, null,
                        getStringRes("R.string.qg_limited_title"),
                        msg,
                        "",
                        localBoxConfirm) {
                    @Override
                    public void onDismiss() {

                    }
                };
                dialog.setClickListener(new AlertDialog.onClick() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        // Both branches dismiss the dialog and then finish the host activity,
                        // whatever from holds.
                        if (from.equals("slider_limit")) {
                            dialog.dismiss();
                            BaseFragment.activity.finish();
                        } else {
                            dialog.dismiss();
                            BaseFragment.activity.finish();
                        }
                    }
                });
                // Made non-cancelable with its close icon hidden, so neither back nor close
                // dismisses the dialog; the right button is the way out.
                dialog.setCancelable(false);
                dialog.hideClose();
                dialog.show();
        
    }
}
