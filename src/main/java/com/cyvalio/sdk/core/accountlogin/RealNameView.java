package com.cyvalio.sdk.core.accountlogin;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.mui.dialog.WaitingLoadDialog;
import com.cyvalio.sdk.core.activity.GuideTipsHandler;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.model.BoundAccount;
import com.cyvalio.sdk.core.response.TipDialogsResult;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.util.MessageUtil;

/**
 * Real-name verification form: real name and ID number, sent to the server on submit. Mode 1 can
 * be closed (the listener hears false); mode 2 is required and has no close button. A passed check
 * closes the form, shows any tips the server sent with it, and the listener hears true.
 */
public class RealNameView extends Dialog {

    public interface RealNameListener {
        void onResult(boolean passed);
    }

    public Activity activity;
    public int mode;
    public RealNameListener listener;
    public View contentView;
    public View closeButton;
    public TextView tipsView;
    public EditText nameInput;
    public EditText idCardInput;
    public Button submitButton;

    public RealNameView(Activity activity, int mode, RealNameListener listener) {
        super(activity, ResUtil.getStyleId(activity, "mqaw_login_dialog"));
        this.activity = activity;
        this.mode = mode;
        this.listener = listener;

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "mqaw_dialog_real_name"), null);
        setContentView(contentView);

        closeButton = findViewById(ResUtil.getId(activity, "mqaw_real_name_close"));
        tipsView = (TextView) findViewById(ResUtil.getId(activity, "mqaw_real_name_tips"));
        nameInput = (EditText) findViewById(ResUtil.getId(activity, "mqaw_real_name_name"));
        idCardInput = (EditText) findViewById(ResUtil.getId(activity, "mqaw_real_name_id_card"));
        submitButton = (Button) findViewById(ResUtil.getId(activity, "mqaw_real_name_submit"));

        if (mode == 2) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                notifyResult(false);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public final void notifyResult(boolean passed) {
        if (listener != null) {
            listener.onResult(passed);
        }
    }

    public final void submit() {
        final String name = nameInput.getText().toString().trim();
        final String idCard = idCardInput.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            MessageUtil.showMessage(activity, MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_real_name_name_empty")));
            return;
        }
        if (StringUtils.isEmpty(idCard)) {
            MessageUtil.showMessage(activity, MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_real_name_id_empty")));
            return;
        }

        new AsyncTaskBase<TipDialogsResult>() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public TipDialogsResult doInBackground() {
                return ApiRequest.getInstance(activity).realNameAuth(name, idCard);
            }

            @Override
            public void onPostExecute(TipDialogsResult result) {
                WaitingLoadDialog.dismissLoadingDialog();
                if (result == null) {
                    MessageUtil.showMessage(activity, MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_netwrok_error")));
                    return;
                }
                if (result.code == 0) {
                    MessageUtil.showMessage(activity, MessageUtil.getString(activity, ResUtil.getStringId(activity, "mqaw_real_name_success")));
                    dismiss();
                    for (BoundAccount tip : result.tipDialogs) {
                        GuideTipsHandler.getInstance().show3(activity, tip);
                    }
                    notifyResult(true);
                } else if (!StringUtils.isEmpty(result.message)) {
                    MessageUtil.showMessage(activity, result.message);
                }
            }
        }.execute();
        WaitingLoadDialog.showLoadingDialog(activity);
    }
}
