/*
 * Collects a phone number capped at 11 characters and a verification code capped at 6. bindViews
 * attaches listeners that drive the floating titles, the underline buttons, the send-code button
 * and the submit button as the fields fill. Pressing submit goes through onViewClick to
 * onSubmitClick. That method checks the trimmed code via validateCode, which stores it in
 * verificationCode, and then reads and logs the "from" extra of the host activity's intent.
 */
package com.cyvalio.sdk.core.bind;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvalio.sdk.core.base.BaseFragment;
import com.cyvalio.sdk.v2.view.QGEditText;

public class PhoneUnbindFragment extends BaseFragment {
    public static final String TAG = "quickgame";

    // Views
    public QGEditText phoneInput;
    public QGEditText codeInput;
    public Button sendCodeButton;
    public Button submitButton;
    public TextView phoneTitleText;
    public TextView codeTitleText;
    public Button phoneLineButton;
    public Button codeLineButton;

    // Data
    public String verificationCode;

    @Override
    public String getLayoutResName() {
        return "R.layout.mqaw_fragment_phone_unbind";
    }

    @Override
    public String getTitleResName() {
        return "R.string.mqaw_phoneunbind_phone_unbind";
    }

    @Override
    public void onRootViewInflated(View rootView) {
        bindViews(rootView);
        initData();
    }

    public final void bindViews(View root) {
        phoneInput = (QGEditText) findView("R.id.mqaw_phone_unbind_num");
        codeInput = (QGEditText) findView("R.id.mqaw_phone_unbind_identify");
        sendCodeButton = (Button) findView("R.id.mqaw_phone_unbind_identify_button");
        
        // The phone and number input types bring up numeric keyboards; the LengthFilters cap
        // typing and pasting at 11 and 6 characters, so the phone field can never go past the
        // length that enables sending a code.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        
        submitButton = (Button) findView("R.id.mqaw_phone_unbind_submit");
        sendCodeButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        phoneTitleText = (TextView) findView("R.id.mqaw_ed_title_pNum");
        codeTitleText = (TextView) findView("R.id.mqaw_ed_title_pCode");
        phoneLineButton = (Button) findView("R.id.mqaw_line_pNum");
        codeLineButton = (Button) findView("R.id.mqaw_line_pCode");
        
        titleBar.hideCloseIcon();
        
        phoneInput.addTextChangedListener(new QGEditText.TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneTitleText.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(phoneInput.getText().length() > 0){
                    phoneLineButton.setEnabled(true);
                } else {
                    phoneLineButton.setEnabled(false);
                }
                // Send-code is enabled only at exactly 11 characters: 10 digits leave it disabled,
                // the 11th enables it, and deleting one disables it again.
                if(phoneInput.getText().length() == 11){
                    sendCodeButton.setEnabled(true);
                } else {
                    sendCodeButton.setEnabled(false);
                }
                // Re-evaluated after every phone edit so submit follows the state of both fields.
                updateSubmitButtonState();
            }
        });

        phoneInput.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean isfocus) {
                // Losing focus hides the title and greys the underline even if text remains;
                // gaining focus restores them only when the field is non-empty.
                if(!isfocus) {
                    phoneTitleText.setVisibility(View.GONE);
                    phoneLineButton.setEnabled(false);
                } else if(phoneInput.getText().length() > 0) {
                    phoneTitleText.setVisibility(View.VISIBLE);
                    phoneLineButton.setEnabled(true);
                }
            }
        });

        codeInput.addTextChangedListener(new QGEditText.TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                codeTitleText.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(codeInput.getText().length() > 0){
                    codeLineButton.setEnabled(true);
                } else {
                    codeLineButton.setEnabled(false);
                }
                // Submit needs only non-empty fields, not an 11-character phone or a 6-character
                // code.
                updateSubmitButtonState();
            }
        });

        codeInput.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean isfocus) {
                if(!isfocus) {
                    codeTitleText.setVisibility(View.GONE);
                    codeLineButton.setEnabled(false);
                } else if(codeInput.getText().length() > 0) {
                    codeTitleText.setVisibility(View.VISIBLE);
                    codeLineButton.setEnabled(true);
                }
            }
        });
    }

    public final void initData() {
    }

    @Override
    public void onViewClick(int viewId) {
        // Only the submit id is handled here; the send-code button shares clickListener, but its
        // id leads to no action in this method.
        if(viewId == submitButton.getId()){
            onSubmitClick();
        }
    }

    public void updateSubmitButtonState() {
        // Raw lengths are used, so a code made of spaces enables submit; validateCode rejects it
        // after trimming.
        if (phoneInput.getText().length() <= 0 || codeInput.getText().length() <= 0) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    public final boolean validateCode() {
        // Assigns the field before checking, so it keeps the trimmed text of the last submit
        // attempt, whether or not that attempt passed.
        verificationCode = codeInput.getText().trim();
        if (TextUtils.isEmpty(verificationCode)) {
            showError("R.string.mqaw_toast_text_input_verificationcode");
            return false;
        }
        return true;
    }

    public final void onSubmitClick() {
        // Stops on an empty code; validateCode has already shown the error.
        if (!validateCode()) {
            return;
        }
        
        // Read from the host activity's intent, so it is null when that intent carries no "from"
        // extra.
        String from = BaseFragment.activity.getIntent().getStringExtra("from");
        Log.d(TAG, "  from:" + from);
    }
    
}
