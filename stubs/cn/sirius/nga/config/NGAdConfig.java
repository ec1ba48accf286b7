/* Stand-in for the NGA ad SDK (an ad service), which can't be had here. */
package cn.sirius.nga.config;

public class NGAdConfig {
    private final String appId;
    private final String appName;

    private NGAdConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;
        private String appName;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public NGAdConfig build() {
            return new NGAdConfig(this);
        }
    }
}
