// Stand-in for FlyVerify's landscape one-key login page settings (not served here). The builder
// shares UiSettings' setters and keeps every setting by name; the stand-in verifier shows no
// operator page, so they are only kept.
package cn.fly.verify.datatype;

import java.util.HashMap;
import java.util.Map;

public class LandUiSettings {

    public final Map<String, Object> settings;

    private LandUiSettings(Map<String, Object> settings) {
        this.settings = settings;
    }

    public static class Builder extends UiSettings.BaseBuilder<Builder> {

        public LandUiSettings build() {
            return new LandUiSettings(new HashMap<>(settings));
        }
    }
}
