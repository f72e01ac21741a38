/*
 * Settings for a capture screen, configured through a builder: optional title and subtitle
 * resource ids, and whether the default cancel button is enabled. The constructor and setters are
 * private, so instances come only from Builder, which changes one instance and returns that same
 * object from build().
 */
package io.bradenex.bradenex_library.capture;

public class CaptureScreenMetaData {



    /**
     * Null means no title was set; setScreenTitle boxes its int argument into this Integer, and
     * subTitleId works the same way.
     */
    private Integer titleId = null;
    private Integer subTitleId = null;
    /**
     * Starts false, and the only way to change it is enableDefaultCancelButton, which can turn it
     * on but never back off.
     */
    private boolean enableDefaultCancelButton = false;

    private CaptureScreenMetaData() {}

    private void setTitleId(Integer titleId) {
        this.titleId = titleId;
    }

    private void setSubtitleId(Integer subTitleId) {
        this.subTitleId = subTitleId;
    }

    private void setDefaultCancelButtonEnabled() {
        this.enableDefaultCancelButton = true;
    }

    public Integer getTitleId() {
        return titleId;
    }

    public Integer getSubTitleId() {
        return subTitleId;
    }

    public boolean isDefaultCancelButtonEnabled() {
        return this.enableDefaultCancelButton;
    }

    public static class Builder {

        private final CaptureScreenMetaData captureScreenMetaData;

        public Builder() {
            captureScreenMetaData = new CaptureScreenMetaData();
        }

        /**
         * Returns the builder's single instance, so a setter called after build() still changes
         * the object that was already returned.
         */
        public CaptureScreenMetaData build() {
            return captureScreenMetaData;
        }

        public Builder enableDefaultCancelButton() {
            captureScreenMetaData.setDefaultCancelButtonEnabled();
            return this;
        }
        public Builder setScreenTitle(int screenTitle) {
            captureScreenMetaData.setTitleId(screenTitle);
            return this;
        }
        public Builder setScreenSubtitle(int screenSubtitle) {
            captureScreenMetaData.setSubtitleId(screenSubtitle);
            return this;
        }
    }
}
