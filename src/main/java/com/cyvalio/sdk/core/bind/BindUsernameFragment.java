/*
 * Collects a username and a password, checking them as they are typed and again when the register
 * button is pressed. bindViews looks up the views by resource name and attaches listeners. Those
 * listeners keep the usernameValid flag, the floating titles, the underline buttons and the
 * register button's enabled state in step with the two inputs. A click on the register button
 * reaches onViewClick, which calls onRegisterClick to run the final checks in a fixed order.
 */
package com.cyvalio.sdk.core.bind;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvalio.sdk.core.base.BaseFragment;
import com.cyvalio.sdk.v2.view.QGEditText;

public class BindUsernameFragment extends BaseFragment {

    public QGEditText usernameInput;
    public QGEditText passwordInput;
    public Button registerButton;
    public ImageView showPasswordIcon;
    public ImageView showPassword1Icon;
    public ImageView usernameCheckIcon;
    public TextView titleText;
    public TextView passwordTitleText;
    public Button passwordLineButton;
    public Button accountLineButton;
    /**
     * Starts false and is recomputed on every username text change; onRegisterClick stops early
     * while it is false.
     */
    public boolean usernameValid = false;

    @Override
    public String getLayoutResName() {
        return "R.layout.mqaw_fragment_bind_username";
    }

    @Override
    public String getTitleResName() {
        return "R.string.mqaw_setup_username";
    }

    @Override
    public void onRootViewInflated(View rootView) {
        bindViews();
    }

    /**
     * Called from onRootViewInflated; the listeners below read the fields assigned here, so these
     * lookups must come first.
     */
    public final void bindViews() {
        usernameInput = (QGEditText) findView("R.id.mqaw_bind_username");
        passwordInput = (QGEditText) findView("R.id.mqaw_bind_password");
        registerButton = (Button) findView("R.id.mqaw_setup_register");
        showPasswordIcon = (ImageView) findView("R.id.mqaw_switch_passwd");
        showPassword1Icon = (ImageView) findView("R.id.mqaw_switch_passwd1");
        usernameCheckIcon = (ImageView) findView("R.id.mqaw_setup_username_check");
        titleText = (TextView) findView("R.id.mqaw_title_setaccount");
        passwordTitleText = (TextView) findView("R.id.mqaw_ed_title_setpwd");
        passwordLineButton = (Button) findView("R.id.mqaw_line_setpwd");
        accountLineButton = (Button) findView("R.id.mqaw_line_setaccount");

        // Both eye icons and the register button share clickListener; of these ids, onViewClick
        // below reacts only to the register button's.
        showPasswordIcon.setOnClickListener(clickListener);
        showPassword1Icon.setOnClickListener(clickListener);
        registerButton.setOnClickListener(clickListener);

        usernameInput.addTextChangedListener(new QGEditText.TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // an 11-digit number is rejected as a username
                if(s.length() == 11 && isAllDigits(s.toString())){
                    // Example: 13800138000 (11 characters, isAllDigits true) clears the flag,
                    // while 1380013800 (10 characters) or abc12345678 (11 characters with letters)
                    // sets it.
                    usernameValid = false;
                } else {
                    usernameValid = true;
                }
                // The floating title tracks whether there is any text at all, so clearing the
                // field hides it again.
                titleText.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(usernameInput.getText().length() > 0){
                    accountLineButton.setEnabled(true);
                } else {
                    accountLineButton.setEnabled(false);
                }
                // Runs after every username edit so the register button follows the state of both
                // fields.
                updateRegisterButtonState();
            }
        });

        usernameInput.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean isfocus) {
                // Losing focus hides the title and greys the underline even when text is present;
                // gaining focus restores them only if the field holds text, and otherwise leaves
                // them as they are.
                if(!isfocus) {
                    titleText.setVisibility(View.GONE);
                    accountLineButton.setEnabled(false);
                } else if(usernameInput.getText().length() > 0) {
                    titleText.setVisibility(View.VISIBLE);
                    accountLineButton.setEnabled(true);
                }
            }
        });

        passwordInput.addTextChangedListener(new QGEditText.TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordTitleText.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(passwordInput.getText().length() > 0){
                    passwordLineButton.setEnabled(true);
                } else {
                    passwordLineButton.setEnabled(false);
                }
                updateRegisterButtonState();
            }
        });

        passwordInput.addFocusChangeListener(new QGEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(boolean isfocus) {
                if(!isfocus) {
                    passwordTitleText.setVisibility(View.GONE);
                    passwordLineButton.setEnabled(false);
                } else if(passwordInput.getText().length() > 0) {
                    passwordTitleText.setVisibility(View.VISIBLE);
                    passwordLineButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onViewClick(int viewId) {
        // Any other id, including those of the two eye icons, falls through with no action.
        if (viewId == registerButton.getId()) {
            onRegisterClick();
        }
    }

    public void updateRegisterButtonState() {
        // Uses raw lengths, so whitespace-only input still enables the button; the trimmed checks
        // in onRegisterClick handle that case.
        if(passwordInput.getText().length() > 0 && usernameInput.getText().length() > 0){
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }
    }

    public final void onRegisterClick() {
        // Checked first, so an 11-digit username is reported before anything about the password.
        if (!usernameValid) {
            Toast.makeText(BaseFragment.activity, "用户名不能是11位纯数字，请重新输入！", Toast.LENGTH_LONG).show();
            return;
        }

        String username = usernameInput.getText().toString().trim();
        // Trimmed before the checks, so "  abcd  " counts as 4 characters.
        String password = passwordInput.getText().toString().trim();
        
        if (TextUtils.isEmpty(password)) {
            showError("R.string.mqaw_setup_empty_prompt");
            return;
        }
        
        // The allowed length is 6 to 16 inclusive after trimming: "abc12" (5) and any 17-character
        // password fail here, while "abcdef" (6) passes.
        if (password.length() < 6 || password.length() > 16) {
            showError("R.string.mqaw_toast_text_register_notice_length_error");
            return;
        }
    }

}
