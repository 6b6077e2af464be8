/*
 * Base page for the payment-detail screen. getView2 inflates the detail layout, picks the
 * PaymentInfo whose payment id equals payType from the activity's charge list, copies the order
 * and role info, and fills the help and order-summary texts. It then calls reload. The help text
 * starts as a fixed label chosen by payType, and the summary starts as the goods name and price.
 * Either one is replaced whole when the matching PaymentInfo carries its own non-empty text.
 */
package com.cyvalio.sdk.core.paypages;

import android.app.Dialog;
import android.content.res.Configuration;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.core.charge.PaymentInfo;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.payview.PageView;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.pay.PayActivity;

public abstract class BaseDialog2 extends PageView {
    public PayActivity activity;
    public Dialog loadingDialog;
    public ExpandedGridView gridView;
    /**
     * Payment code: matched against PaymentInfo.getPaymentId in getView2 and used by bindViews to
     * pick the default help label.
     */
    public int payType;
    public PaymentInfo paymentInfo;
    public OrderInfo orderInfo;
    public RoleInfo roleInfo;
    public LinearLayout confirmLayout;
    public Button confirmButton;
    public TextView helpText;
    public TextView infoText;
    public View rootView;

    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            int viewId = view.getId();
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
        }
    };

    public BaseDialog2(PayActivity activity, int payType) {
        super();
        this.activity = activity;
        this.payType = payType;
    }

    /**
     * Needs rootView, paymentInfo and orderInfo set first, which getView2 does before calling it;
     * a null paymentInfo would throw on getHelpInfo.
     */
    private void bindViews() {
        confirmLayout = (LinearLayout) this.rootView.findViewById(ResUtil.getId(activity, "mqaw_paydetail_confirm_layout"));
        confirmButton = (Button) this.rootView.findViewById(ResUtil.getId(activity, "mqaw_paydetail_confirm"));
        helpText = (TextView) this.rootView.findViewById(ResUtil.getId(activity, "mqaw_paydetail_help"));
        infoText = (TextView) this.rootView.findViewById(ResUtil.getId(activity, "mqaw_pay_info"));

        confirmLayout.setVisibility(View.VISIBLE);
        String help = "";
        String info = "";

        // Codes 22 and 23 share a label; any code not listed leaves help empty unless PaymentInfo
        // supplies its own.
        switch (this.payType) {
            case 22:
            case 23:
                help = "<font color='#080808'>微信支付</font>";
                break;
            case 13:
                help = "<font color='#080808'>支付宝快捷</font>";
                break;
            case 14:
                help = "<font color='#080808'>支付宝wap</font>";
                break;
            case 20:// 余额支付
                help = "<font color='#080808'>余额支付</font>";
                break;
            case 21:// 测试支付
                help = "<font color='#080808'>测试支付</font>";
                break;
            default:
                break;
        }

        // Help text sent with the payment method, when non-empty, replaces the built-in label and
        // is rendered as HTML too.
        if (null != paymentInfo.getHelpInfo() && !"".equals(paymentInfo.getHelpInfo())) {
            help = paymentInfo.getHelpInfo();
        }

        helpText.setText(Html.fromHtml(help));

        // count and goods name are joined with no space, so a count of 2 and the name Gems show as
        // 2Gems, and an amount of 6 shows as ¥6.
        info = "<font color='#080808'>商品名称：" + "<font color=\"#B8860B\">" + orderInfo.getCount() + orderInfo.getGoodsName() + "</font>" + "<br>" +
        "商品价格：" + "<font color=\"#B8860B\">" + "¥" + orderInfo.getAmount() + "</font></font>";

        // Extra info replaces the whole summary, goods name and price included.
        if (null != paymentInfo.getExtraInfo() && !"".equals(paymentInfo.getExtraInfo())) {
            info = paymentInfo.getExtraInfo();
        }

        infoText.setText(Html.fromHtml(info));

	}

 	public void showMessage(String msg) {
        MessageUtil.showMessage(activity, msg);
    }


    /**
     * The order matters: inflate, find paymentInfo, copy order and role info, bind the views, then
     * reload.
     */
    @Override
    public View getView2() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(ResUtil.getLayoutId(activity, "mqaw_pay_paydetail_view"), null);

        int orientation = activity.getResources().getConfiguration().orientation;
        boolean isPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
        // Side margins of 10 px apply only in portrait, and only when the inflated root already
        // carries LinearLayout params.
        if (isPortrait) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rootView.getLayoutParams();
            if (lp != null) {
                lp.setMargins(10, 0, 10, 0);
            }
        }

        /*找到当前类型对应的paymentInfo*/
        for (PaymentInfo info: activity.chargeLists) {
            // The first entry with a matching payment id wins; with no match, paymentInfo keeps
            // its earlier value, which is null on the first call.
            if (info.getPaymentId() == payType) {
                paymentInfo = info;
                break;
            }
        }

        orderInfo = activity.orderInfo;
        roleInfo = activity.roleInfo;

        // Runs only after paymentInfo and orderInfo are set, because bindViews reads both.
        bindViews();

        reload();
        return rootView;
    }
}
