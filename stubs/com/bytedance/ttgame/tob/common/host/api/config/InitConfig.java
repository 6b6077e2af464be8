// Stand-in for the ByteDance game SDK's init settings (not served here): keeps the package channel.
package com.bytedance.ttgame.tob.common.host.api.config;

public class InitConfig {

    public final String packageChannel;

    private InitConfig(Builder builder) {
        this.packageChannel = builder.packageChannel;
    }

    public static class Builder {
        private String packageChannel = "";

        public Builder packageChannel(String packageChannel) {
            this.packageChannel = packageChannel;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
