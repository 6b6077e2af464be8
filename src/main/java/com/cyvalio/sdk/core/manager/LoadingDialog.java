/*
 * Builds a modal loading dialog from the "mqaw_dialog_game_load" layout and the
 * "mqaw_notice_dialog" style, with resources looked up by name through ResUtil. The back key and
 * outside touches can't close it, so only its two buttons can.
 */
package com.cyvalio.sdk.core.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

/**
 * 游戏加载提示弹窗.
 */
public class LoadingDialog extends Dialog {
    public TextView messageView;

    public View contentView;

    public TextView cancelButton;

    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getEnsureButton() {
        return ensureButton;
    }

    public TextView ensureButton;

    public LoadingDialog(Context context, String tipMessage) {
        super(context, ResUtil.getStyleId(context, "mqaw_notice_dialog"));

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(ResUtil.getLayoutId(context, "mqaw_dialog_game_load"), null);
        setContentView(contentView);

        // Dialog.findViewById searches the installed content, so these lookups have to come after
        // setContentView.
        cancelButton = (TextView) findViewById(ResUtil.getId(context, "mqaw_dialog_game_load_cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingDialog.this.cancel();
            }
        });

        // Both buttons call cancel(), so a caller's OnCancelListener fires for either one. To tell
        // them apart, replace the listeners through getCancelButton or getEnsureButton.
        ensureButton = (TextView) findViewById(ResUtil.getId(context, "mqaw_dialog_game_load_ensure"));
        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadingDialog.this.cancel();
            }
        });
    }

}
