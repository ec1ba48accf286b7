/* Stand-in for the NGA ad SDK (an ad service), which can't be had here. */
package cn.sirius.nga.config;

/** Where an ad is shown: its code id and orientation. */
public class AdPlacement {
    private final String codeId;
    private final int orientation;

    private AdPlacement(Builder builder) {
        codeId = builder.codeId;
        orientation = builder.orientation;
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;
        private int orientation;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public AdPlacement build() {
            return new AdPlacement(this);
        }
    }
}
