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

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<>();

        public Builder setAgreementCmccText(String value) {
            settings.put("agreementCmccText", value);
            return this;
        }

        public Builder setAgreementColorId(int value) {
            settings.put("agreementColorId", value);
            return this;
        }

        public Builder setAgreementCtccText(String value) {
            settings.put("agreementCtccText", value);
            return this;
        }

        public Builder setAgreementCuccText(String value) {
            settings.put("agreementCuccText", value);
            return this;
        }

        public Builder setAgreementOffsetRightX(int value) {
            settings.put("agreementOffsetRightX", value);
            return this;
        }

        public Builder setAgreementOffsetX(int value) {
            settings.put("agreementOffsetX", value);
            return this;
        }

        public Builder setAgreementOffsetY(int value) {
            settings.put("agreementOffsetY", value);
            return this;
        }

        public Builder setAgreementTextEnd(String value) {
            settings.put("agreementTextEnd", value);
            return this;
        }

        public Builder setAgreementTextStart(String value) {
            settings.put("agreementTextStart", value);
            return this;
        }

        public Builder setBackgroundImgId(int value) {
            settings.put("backgroundImgId", value);
            return this;
        }

        public Builder setBottomTranslateAnim(boolean value) {
            settings.put("bottomTranslateAnim", value);
            return this;
        }

        public Builder setCheckboxDefaultState(boolean value) {
            settings.put("checkboxDefaultState", value);
            return this;
        }

        public Builder setCheckboxHidden(boolean value) {
            settings.put("checkboxHidden", value);
            return this;
        }

        public Builder setCheckboxImgId(int value) {
            settings.put("checkboxImgId", value);
            return this;
        }

        public Builder setCusAgreementNameId1(int value) {
            settings.put("cusAgreementNameId1", value);
            return this;
        }

        public Builder setCusAgreementPageOneTitle(String value) {
            settings.put("cusAgreementPageOneTitle", value);
            return this;
        }

        public Builder setCusAgreementUrl1(String value) {
            settings.put("cusAgreementUrl1", value);
            return this;
        }

        public Builder setDialogAlignBottom(boolean value) {
            settings.put("dialogAlignBottom", value);
            return this;
        }

        public Builder setDialogHeight(int value) {
            settings.put("dialogHeight", value);
            return this;
        }

        public Builder setDialogMaskBackgroundClickClose(boolean value) {
            settings.put("dialogMaskBackgroundClickClose", value);
            return this;
        }

        public Builder setDialogOffsetX(int value) {
            settings.put("dialogOffsetX", value);
            return this;
        }

        public Builder setDialogOffsetY(int value) {
            settings.put("dialogOffsetY", value);
            return this;
        }

        public Builder setDialogTheme(boolean value) {
            settings.put("dialogTheme", value);
            return this;
        }

        public Builder setDialogWidth(int value) {
            settings.put("dialogWidth", value);
            return this;
        }

        public Builder setLoginBtnImgId(int value) {
            settings.put("loginBtnImgId", value);
            return this;
        }

        public Builder setLoginBtnOffsetY(int value) {
            settings.put("loginBtnOffsetY", value);
            return this;
        }

        public Builder setLoginBtnTextId(String value) {
            settings.put("loginBtnTextId", value);
            return this;
        }

        public Builder setLoginBtnWidth(int value) {
            settings.put("loginBtnWidth", value);
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            settings.put("logoHidden", value);
            return this;
        }

        public Builder setNavCloseImgOffsetRightX(int value) {
            settings.put("navCloseImgOffsetRightX", value);
            return this;
        }

        public Builder setNavColorId(int value) {
            settings.put("navColorId", value);
            return this;
        }

        public Builder setNumberOffsetRightX(int value) {
            settings.put("numberOffsetRightX", value);
            return this;
        }

        public Builder setNumberOffsetX(int value) {
            settings.put("numberOffsetX", value);
            return this;
        }

        public Builder setNumberOffsetY(int value) {
            settings.put("numberOffsetY", value);
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            settings.put("sloganOffsetY", value);
            return this;
        }

        public Builder setSwitchAccHidden(boolean value) {
            settings.put("switchAccHidden", value);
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
