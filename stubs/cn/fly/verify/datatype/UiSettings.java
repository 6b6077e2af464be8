// Stand-in for FlyVerify's one-key login page settings (not served here). The builder keeps
// every setting by name; the stand-in verifier shows no operator page, so they are only kept.
package cn.fly.verify.datatype;

import java.util.HashMap;
import java.util.Map;

public class UiSettings {

    public final Map<String, Object> settings;

    private UiSettings(Map<String, Object> settings) {
        this.settings = settings;
    }

    /**
     * Setters shared by this builder and LandUiSettings.Builder.
     */
    public static class BaseBuilder<B extends BaseBuilder<B>> {
        final Map<String, Object> settings = new HashMap<>();

        @SuppressWarnings("unchecked")
        B self() {
            return (B) this;
        }

        public B setAgreementCmccText(String value) {
            settings.put("agreementCmccText", value);
            return self();
        }

        public B setAgreementColorId(int value) {
            settings.put("agreementColorId", value);
            return self();
        }

        public B setAgreementCtccText(String value) {
            settings.put("agreementCtccText", value);
            return self();
        }

        public B setAgreementCuccText(String value) {
            settings.put("agreementCuccText", value);
            return self();
        }

        public B setAgreementOffsetRightX(int value) {
            settings.put("agreementOffsetRightX", value);
            return self();
        }

        public B setAgreementOffsetX(int value) {
            settings.put("agreementOffsetX", value);
            return self();
        }

        public B setAgreementOffsetY(int value) {
            settings.put("agreementOffsetY", value);
            return self();
        }

        public B setAgreementTextEnd(String value) {
            settings.put("agreementTextEnd", value);
            return self();
        }

        public B setAgreementTextStart(String value) {
            settings.put("agreementTextStart", value);
            return self();
        }

        public B setBackgroundImgId(int value) {
            settings.put("backgroundImgId", value);
            return self();
        }

        public B setBottomTranslateAnim(boolean value) {
            settings.put("bottomTranslateAnim", value);
            return self();
        }

        public B setCheckboxDefaultState(boolean value) {
            settings.put("checkboxDefaultState", value);
            return self();
        }

        public B setCheckboxHidden(boolean value) {
            settings.put("checkboxHidden", value);
            return self();
        }

        public B setCheckboxImgId(int value) {
            settings.put("checkboxImgId", value);
            return self();
        }

        public B setCusAgreementNameId1(int value) {
            settings.put("cusAgreementNameId1", value);
            return self();
        }

        public B setCusAgreementPageOneTitle(String value) {
            settings.put("cusAgreementPageOneTitle", value);
            return self();
        }

        public B setCusAgreementUrl1(String value) {
            settings.put("cusAgreementUrl1", value);
            return self();
        }

        public B setDialogAlignBottom(boolean value) {
            settings.put("dialogAlignBottom", value);
            return self();
        }

        public B setDialogHeight(int value) {
            settings.put("dialogHeight", value);
            return self();
        }

        public B setDialogMaskBackgroundClickClose(boolean value) {
            settings.put("dialogMaskBackgroundClickClose", value);
            return self();
        }

        public B setDialogOffsetX(int value) {
            settings.put("dialogOffsetX", value);
            return self();
        }

        public B setDialogOffsetY(int value) {
            settings.put("dialogOffsetY", value);
            return self();
        }

        public B setDialogTheme(boolean value) {
            settings.put("dialogTheme", value);
            return self();
        }

        public B setDialogWidth(int value) {
            settings.put("dialogWidth", value);
            return self();
        }

        public B setLoginBtnImgId(int value) {
            settings.put("loginBtnImgId", value);
            return self();
        }

        public B setLoginBtnOffsetY(int value) {
            settings.put("loginBtnOffsetY", value);
            return self();
        }

        public B setLoginBtnTextId(String value) {
            settings.put("loginBtnTextId", value);
            return self();
        }

        public B setLoginBtnWidth(int value) {
            settings.put("loginBtnWidth", value);
            return self();
        }

        public B setLogoHidden(boolean value) {
            settings.put("logoHidden", value);
            return self();
        }

        public B setNavCloseImgOffsetRightX(int value) {
            settings.put("navCloseImgOffsetRightX", value);
            return self();
        }

        public B setNavColorId(int value) {
            settings.put("navColorId", value);
            return self();
        }

        public B setNumberOffsetX(int value) {
            settings.put("numberOffsetX", value);
            return self();
        }

        public B setNumberOffsetY(int value) {
            settings.put("numberOffsetY", value);
            return self();
        }

        public B setSloganOffsetY(int value) {
            settings.put("sloganOffsetY", value);
            return self();
        }

        public B setSwitchAccHidden(boolean value) {
            settings.put("switchAccHidden", value);
            return self();
        }
    }

    public static class Builder extends BaseBuilder<Builder> {

        public Builder setNumberOffsetRightX(int value) {
            settings.put("numberOffsetRightX", value);
            return this;
        }

        public Builder setSwitchAccOffsetRightX(int value) {
            settings.put("switchAccOffsetRightX", value);
            return this;
        }

        public Builder setSwitchAccOffsetX(int value) {
            settings.put("switchAccOffsetX", value);
            return this;
        }

        public Builder setSwitchAccOffsetY(int value) {
            settings.put("switchAccOffsetY", value);
            return this;
        }

        public UiSettings build() {
            return new UiSettings(new HashMap<>(settings));
        }
    }
}
