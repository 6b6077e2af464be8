package com.cyvalio.sdk.core.account;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.core.page.BasePage;
import com.cyvalio.sdk.core.page.PageHost;
import com.cyvalio.sdk.core.util.MessageUtil;

/**
 * Result page after a third-party bind or unbind: the outcome as title, the SDK account and the
 * third-party account. Its button leaves the page.
 */
public class BindResultView extends BasePage {
    private Context context;
    private PageHost host;
    private String title;
    private TextView titleText;
    private TextView accountText;
    private TextView thirdAccountText;
    private Button okButton;

    public BindResultView(Context context, PageHost host, String title, String account, String thirdAccount) {
        super(context, ResUtil.getLayoutId(context, "mqaw_mc_bind_result_view"));
        this.context = context;
        this.host = host;
        this.title = title;

        titleText = (TextView) findViewById(ResUtil.getId(context, "mqaw_bind_result_title"));
        accountText = (TextView) findViewById(ResUtil.getId(context, "mqaw_bind_result_account"));
        thirdAccountText = (TextView) findViewById(ResUtil.getId(context, "mqaw_bind_result_third_account"));
        okButton = (Button) findViewById(ResUtil.getId(context, "mqaw_bind_result_ok"));

        titleText.setText(title);
        accountText.setText(MessageUtil.getString(context, "R.string.mqaw_bind_result_account") + (account == null ? "" : account));
        thirdAccountText.setText(MessageUtil.getString(context, "R.string.mqaw_bind_result_third_account") + (thirdAccount == null ? "" : thirdAccount));
        okButton.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        host.showTitleBar(true);
        host.setTitleDesc(View.VISIBLE, title);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        host.showTitleBar(false);
        host.setTitleDesc(View.GONE, "");
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.getId(context, "mqaw_bind_result_ok")) {
            host.popViewFromStackWithUpdatedContent();
        }
    }
}
