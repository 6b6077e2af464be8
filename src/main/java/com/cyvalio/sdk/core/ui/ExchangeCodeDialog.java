/*
 * Collects a coupon redemption code from the user and submits it to the server. onCreate calls
 * initViews, which inflates the layout and wires the title-bar back action, the submit-button
 * enabling and a throttled submit click that builds an ExchangeRequest and calls exchange.
 * exchange runs ApiRequest.exchangeCode through an AsyncTaskBase. Its onPostExecute treats
 * resultCode 0 as success and asks the owning WalletView to reload its first tab. When the server
 * sends a message, a MaterialDialog shows it; its buttons may open a web link, and they close this
 * dialog only after a success.
 */
package com.cyvalio.sdk.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.model.DialogInfo;
import com.cyvalio.sdk.core.model.ExchangeRequest;
import com.cyvalio.sdk.core.response.ExchangeResponse;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.v2.view.QGEditText;
import com.cyvalio.sdk.v2.view.QGTitleBar;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.DialogAction;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.MaterialDialog;

public class ExchangeCodeDialog extends Dialog implements View.OnClickListener {
    
    public Activity activity;
    
    public String code;
    
    public QGTitleBar titleBar;
    
    public QGEditText codeInput;
    
    public Button submitButton;
    
    public TextView messageText;
    
    public View rootView;
    
    public int type;
    
    public boolean cancelable = true;
    
    public int requestId = -1;
    
    public WalletView wallet;

    public ExchangeCodeDialog self;
    
    /**
     * compressViewId is kept in type, and the dialog style is looked up by resource name through
     * ResUtil at run time.
     */
    public ExchangeCodeDialog( Activity activity, int compressViewId, String code, WalletView wallet) {
        super(activity, ResUtil.getStyleId(activity, "mqaw_download_dialog"));
        this.activity = activity;
        this.code = code;
        this.wallet = wallet;
        this.type = compressViewId;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        self = this;
    }
    
    /**
     * The request is sent by ApiRequest.exchangeCode inside doInBackground, and the returned
     * ExchangeResponse is handled in onPostExecute.
     */
    public void exchange(final ExchangeRequest request) {
        
        AsyncTaskBase<ExchangeResponse> asyncTask = new AsyncTaskBase<ExchangeResponse>() {

            @Override
            public ExchangeResponse doInBackground() {
                return ApiRequest.getInstance(activity).exchangeCode(request);
            }

            @Override
            public void onPostExecute(ExchangeResponse responseData) {
                boolean isDismiss = false;
                // A resultCode of 0 marks success, so the later buttons close this dialog and the
                // wallet's unused tab (type 0) is reloaded. Any other code leaves the dialog open
                // so the user can retype the code.
                if(responseData.resultCode == 0){
                   isDismiss = true; 
                   if(wallet != null){
                       wallet.loadCoupons(0);
                   }
                }
                // Without dialogInfo, or with an empty message, no follow-up dialog appears, and
                // this dialog stays open even after a success.
                DialogInfo dialogInfo = responseData.dialogInfo;
                if(dialogInfo != null){
                    String msg = dialogInfo.getMessage();
                    final String url = responseData.dialogInfo.getUrl();
                    String btnTex = MessageUtil.getString(activity,
                            ResUtil.getStringId(activity, "mqaw_confirm"));
                    // The anonymous callbacks can only capture effectively final locals, and
                    // isDismiss is reassigned above, so its value is copied here.
                    final boolean dismissOnButton = isDismiss; 
                    if(!StringUtils.isEmpty(msg)){
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                        builder.content(msg);
                        builder.positiveText(btnTex);
                        builder.negativeText(MessageUtil.getString(activity,
                                ResUtil.getStringId(activity, "mqaw_cancel")));
                        // Because the follow-up dialog cannot be cancelled, the user must press
                        // one of its two buttons, and only those buttons decide whether to
                        // dismiss.
                        builder.cancelable(false);
                        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                            
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                                if(!StringUtils.isEmpty(url)){
                                    // Only links starting with http are opened through an
                                    // ACTION_VIEW intent; any other scheme is ignored and only the
                                    // dismiss step runs.
                                    if(url.startsWith("http") || url.startsWith("https")){
                                        // If starting the activity throws, the error is printed
                                        // and the dismiss step below still runs.
                                        try {
                                            Uri uri = Uri.parse(url);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            activity.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        
                                    }
                                }
                                
                                if(dismissOnButton){
                                    ExchangeCodeDialog.this.dismiss();
                                }
                                
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                            
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if(dismissOnButton){
                                    ExchangeCodeDialog.this.dismiss();
                                }
                                
                            }
                        });
                        builder.show();
                    }
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        };
        
        asyncTask.execute();
        
    }
    
    public final void initViews() {
        
        rootView = LayoutInflater.from(getContext()).inflate(
                ResUtil.getLayoutId(activity, "mqaw_mc_mbag_exchange_dialog"), null);
        
        setContentView(rootView);
        
        // Touches outside do not close the dialog; only the title-bar back action or a successful
        // exchange followed by a button press does.
        setCanceledOnTouchOutside(false);
        
        titleBar = (QGTitleBar) rootView.findViewById(ResUtil.getId(activity,
                "mqaw_title_bar"));
        
        titleBar.addBackListener(new QGTitleBar.OnBackListener() {
            @Override
            public void onBack() {
                ExchangeCodeDialog.this.dismiss();
            }
        });
        
        // With the close icon hidden, the back arrow is the only way to leave through the title
        // bar.
        titleBar.hideCloseIcon();
        
        codeInput = (QGEditText) findViewById(ResUtil.getId(activity,
                "mqaw_mc_exchange_code_input"));
        
        submitButton = (Button) findViewById(ResUtil.getId(activity,
                "mqaw_m_exchange_code_btn"));
        
        codeInput.addTextChangedListener(new QGEditText.TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button follows whether the field is empty. Whitespace-only input still
                // enables it, which is why the click handler trims before checking.
                if (codeInput.getText().length() > 0) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
        
        codeInput.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {

            }

        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            // This starts at the listener's creation time, so a click within one second of
            // initViews is also ignored. The value is then always positive, which makes the > 0
            // test always true.
            public long lastClickTime = System.currentTimeMillis();

            @Override
            public void onClick(View v) {
                // Ignore clicks until at least one second has passed since the last click
                if (lastClickTime > 0 && System.currentTimeMillis() - lastClickTime <= 1000) {
                    return;
                }
                // The timestamp is updated before validation, so even an empty-input toast starts
                // a new window. For example, with clicks at 5000 and 5800 ms the second is dropped
                // (800 <= 1000), while one at 6001 ms passes (1001).
                lastClickTime = System.currentTimeMillis();

                String exchangeCode = codeInput.getText().toString();
                if (exchangeCode.trim().isEmpty()) {
                    showToast("请输入兑换码");
                } else {
                    ExchangeRequest request = new ExchangeRequest();
                    // The untrimmed text is sent, so any surrounding spaces reach the server.
                    request.setCode(exchangeCode);
                    exchange(request);
                }

            }
        });
        
    }

    @Override
    public void onClick(View v) {
    }
    
    public TextView getMessageText() {
        return messageText;
    }
    
    /**
     * This returns silently when there is no activity. Otherwise it posts through runOnUiThread,
     * so it can be called from any thread.
     */
    public void showToast(final String message) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
}
