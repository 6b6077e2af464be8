/*
 * Shows a blocking consent dialog for the privacy policy and user agreement, whose URLs come from
 * two manifest meta-data keys. show4 builds a MaterialDialog whose body, from buildContent, embeds
 * two clickable spans, and each span opens a WebPageDialog at its URL. Agreeing calls the
 * listener's onAgree. Refusing shows a reminder that either reopens the dialog or calls onExit and
 * exits the app.
 */
package com.cyvalio.sdk.core.privacy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.accountlogin.WebPageDialog;
import com.cyvalio.sdk.core.callback3.FailableCallback;
import com.cyvalio.sdk.core.util.ManifestConfig;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.core.ui3.XuiContext;
import com.cyvalio.sdk.listener.PrivacyListener;
import com.cyvalio.sdk.v2.widget.dialog.DialogLoader;
import com.cyvalio.sdk.v2.widget.dialog.materialdialog.MaterialDialog;

public class PrivacyDialogs {


    public static void show4(final Context activity, final PrivacyListener listener) {
        final String privacyUrl = ManifestConfig.getStringMetadata(activity, PRIVACY_URL_KEY);
        final String docUrl = ManifestConfig.getStringMetadata(activity, AGREEMENT_URL_KEY);
        // With no privacy URL configured, consent is reported at once and no dialog appears. With
        // a null listener this check is false, and the dialog is shown even for an empty URL.
        if (StringUtils.isEmpty(privacyUrl) && listener != null) {
            listener.onAgree();
            return;
        }

        // autoDismiss(false) and cancelable(false) keep the dialog up until a button handler
        // dismisses it, so the back key or an outside tap cannot close it.
        MaterialDialog builder = new MaterialDialog.Builder(activity)
                .title("用户协议和隐私政策")
                .autoDismiss(false)
                .cancelable(false)
                .positiveText(ResUtil.getResId(activity, "R.string.mqaw_user_protocol_ok"))
                .onPositive((dialog, which) -> {
                    if (listener != null) {
                        listener.onAgree();
                    }
                    dialog.dismiss();
                })
                .negativeText(activity.getString(ResUtil.getResId(activity, "R.string.mqaw_user_protocol_refuse")))
                .onNegative((advBuilder, which) -> {
                    // The consent dialog closes first. The reminder's look-again button calls
                    // show4 again, which rereads the metadata and builds a new dialog.
                    advBuilder.dismiss();
                    DialogLoader.getInstance().showConfirmDialog(
                            activity,
                            activity.getString(ResUtil.getResId(activity, "R.string.mqaw_title_reminder")),
                            activity.getString(ResUtil.getResId(activity, "R.string.mqaw_content_privacy_explain_again")),
                            activity.getString(ResUtil.getResId(activity, "R.string.mqaw_lab_look_again")),
                            (dialog, i) -> {
                                dialog.dismiss();
                                show4(activity, listener);
                            },
                            activity.getString(ResUtil.getResId(activity, "R.string.mqaw_lab_exit_app")),
                            (dialog, i) -> {
                                if (listener != null) {
                                    listener.onExit();
                                }
                                dialog.dismiss();
                                // The listener's onExit is called, then the reminder is dismissed,
                                // then the app is exited.
                                XuiContext.exitApp();
                            });
                })
                .build();
        // The ClickableSpans in the content only react to taps once LinkMovementMethod is set on
        // the content view. The null check skips that step when the dialog has no content view.
        builder.setContent(buildContent(activity, privacyUrl, docUrl));
        if (builder.getContentView() != null) {
            builder.getContentView().setMovementMethod(LinkMovementMethod.getInstance());
        }
        builder.show();
    }


    /**
     * Wraps the whole localized privacy-policy label in one ClickableSpan. A tap opens a
     * WebPageDialog at privacyUrl, and its callbacks ignore success, cancel and failure.
     */
    public static SpannableString privacySpan(final Context ctx, final String privacyUrl) {
        String text = ctx.getString(ResUtil.getResId(ctx, "R.string.mqaw_lab_privacy_name"));
        SpannableString spString = new SpannableString(text);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new WebPageDialog(ctx
                        , "隐私政策"
                        , privacyUrl
                        , new FailableCallback() {
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onCancel(String error) {
                    }

                    @Override
                    public void onFailed(String error) {
                    }
                }).show();
            }
        };
        // The span runs from index 0 to text.length(), so the whole label is clickable.
        spString.setSpan(clickableSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spString;
    }


    /**
     * Builds the consent paragraph: a welcome with the app label, the privacy span, a connective,
     * the agreement span, then a closing sentence. Appending the SpannableStrings carries their
     * ClickableSpans into the builder.
     */
    public static SpannableStringBuilder buildContent(final Context ctx, final String privacyUrl, final String docUrl) {
        PackageManager pm = ctx.getPackageManager();
        String name = "";

        // If the lookup throws, or the label is not a String and the cast fails, name stays empty
        // and the greeting leaves out the app name.
        try {
            name = (String) pm.getApplicationLabel(pm.getApplicationInfo(ctx.getPackageName(), 0));
        } catch (final Exception ignored) {
        }

        SpannableStringBuilder spannableText = new SpannableStringBuilder();
        spannableText.append("欢迎来到").append(name).append("。").append("我们非常重视您的个人信息和隐私保护，在您使用本产品服务之前，请您务必审慎阅读");

        spannableText.append(privacySpan(ctx, privacyUrl));
        spannableText.append("和").append(agreementSpan(ctx, docUrl));
        spannableText.append("，并充分理解协议条款内容。我们将严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务。");

        return spannableText;
    }


    /**
     * Works like privacySpan, but uses the user-agreement label and opens docUrl. show4 checks
     * only privacyUrl, so docUrl may be empty here.
     */
    public static SpannableString agreementSpan(final Context ctx, final String docUrl) {

        String text = ctx.getString(ResUtil.getResId(ctx, "R.string.mqaw_register_user_protocol"));
        SpannableString spString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new WebPageDialog(ctx
                        , "用户协议"
                        , docUrl
                        , new FailableCallback() {
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onCancel(String error) {
                    }

                    @Override
                    public void onFailed(String error) {
                    }
                }).show();
            }
        };
        spString.setSpan(clickableSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spString;
    }

    /**
     * Manifest meta-data keys that show4 reads for the privacy-policy and user-agreement URLs.
     */
    public static final String PRIVACY_URL_KEY = "com.mqw.privacy_url";
    public static final String AGREEMENT_URL_KEY = "com.mqw.agreement_url";
}
