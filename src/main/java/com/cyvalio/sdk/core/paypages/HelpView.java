/*
 * Help page for the payment screen: getView2 inflates the help layout, finds its text view, sets
 * it to empty text, then calls reload. Here reload does nothing, so the page stays blank unless
 * something else sets helpText.
 */
package com.cyvalio.sdk.core.paypages;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.core.payview.PageView;
import com.cyvalio.sdk.pay.PayActivity;

public class HelpView extends PageView {
    public PayActivity activity;

    public TextView helpText;

    public HelpView(PayActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty here, so the reload call at the end of getView2 changes nothing.
     */
    @Override
    public void reload() {

    }

    @Override
    public View getView2() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(ResUtil.getLayoutId(activity, "mqaw_pay_help_view"), null);
        helpText = (TextView)view.findViewById(ResUtil.getId(activity, "mqaw_pay_help"));

        // Clears any text the layout defines, so the view starts blank.
        helpText.setText("");

        reload();
        return view;
    }

}
