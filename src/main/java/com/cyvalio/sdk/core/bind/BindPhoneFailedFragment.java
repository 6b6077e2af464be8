/*
 * Shows a notice screen with two ways on: one button calls goBack, and the other pushes a new
 * BindUsernameFragment onto the FragmentStack attached to the host activity.
 */
package com.cyvalio.sdk.core.bind;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvalio.sdk.core.activity.FragmentStack;
import com.cyvalio.sdk.core.base.BaseFragment;

public class BindPhoneFailedFragment extends BaseFragment {

    public Button switchOtherPhoneButton;
    public Button switchToUserBindButton;
    public TextView tipsText;

    @Override
    public String getLayoutResName() {
        return "R.layout.mqaw_fragment_bindphonefailed_layout";
    }

    @Override
    public String getTitleResName() {
        return "提示";
    }

    @Override
    public void onRootViewInflated(View rootView) {

        // Hides the title bar's back icon, leaving the two buttons below as the visible ways to
        // move on from this screen.
        titleBar.hideBackIcon();

        switchOtherPhoneButton = (Button) findView("R.id.mqaw_btn_switchotherphone");
        switchToUserBindButton = (Button) findView("R.id.mqaw_btn_switchtouserbind");
        tipsText = (TextView) findView("R.id.mqaw_txt_bf_tips");

        switchOtherPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        switchToUserBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached to an activity when the button is tapped.
                FragmentStack.attach(requireActivity()).push(new BindUsernameFragment());
            }
        });
    }
}
