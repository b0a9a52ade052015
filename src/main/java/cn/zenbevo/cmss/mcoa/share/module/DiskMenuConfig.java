/*
 * Seven flags that control which disk share menu items appear. Unlike AttachmentMenuConfig it has
 * public setters, so a config can be changed after it is built. ShareModule hands out one stored
 * instance, so a setter call is seen by every later getDiskMenuConfig caller. The builder turns
 * every flag on except Moment.
 */
package cn.zenbevo.cmss.mcoa.share.module;

public final class DiskMenuConfig {
    private boolean mIM;
    private boolean mEmail;
    private boolean mWechat;
    private boolean mCopyUrl;
    private boolean mQRCode;
    private boolean mMoment;
    private boolean mMore;

    /**
     * The values are copied from the builder, so later builder calls leave an already built config
     * unchanged.
     */
    private DiskMenuConfig(Builder builder) {
        mIM = builder.mIM;
        mEmail = builder.mEmail;
        mWechat = builder.mWechat;
        mCopyUrl = builder.mCopyUrl;
        mQRCode = builder.mQRCode;
        mMoment = builder.mMoment;
        mMore = builder.mMore;
    }

    public boolean isIM() {
        return mIM;
    }

    public void setIM(boolean IM) {
        mIM = IM;
    }

    public boolean isEmail() {
        return mEmail;
    }

    public void setEmail(boolean email) {
        mEmail = email;
    }

    public boolean isWechat() {
        return mWechat;
    }

    public void setWechat(boolean wechat) {
        mWechat = wechat;
    }

    public boolean isCopyUrl() {
        return mCopyUrl;
    }

    public void setCopyUrl(boolean copyUrl) {
        mCopyUrl = copyUrl;
    }

    public boolean isQRCode() {
        return mQRCode;
    }

    public void setQRCode(boolean QRCode) {
        mQRCode = QRCode;
    }

    public boolean isMoment() {
        return mMoment;
    }

    public void setMoment(boolean moment) {
        mMoment = moment;
    }

    public boolean isMore() {
        return mMore;
    }

    public void setMore(boolean more) {
        mMore = more;
    }

    /**
     * For example, new Builder().enableEmail(false).build() gives IM, Wechat, CopyUrl, QRCode and
     * More on, with Email and Moment off.
     */
    public static class Builder {
        private boolean mIM = true;
        private boolean mEmail = true;
        private boolean mWechat = true;
        private boolean mCopyUrl = true;
        private boolean mQRCode = true;
        private boolean mMoment;
        private boolean mMore = true;

        public Builder enableIM(boolean enabled) {
            mIM = enabled;
            return this;
        }

        public Builder enableEmail(boolean enabled) {
            mEmail = enabled;
            return this;
        }

        public Builder enableWechat(boolean enabled) {
            mWechat = enabled;
            return this;
        }

        public Builder enableCopyUrl(boolean enabled) {
            mCopyUrl = enabled;
            return this;
        }

        public Builder enableQRCode(boolean enabled) {
            mQRCode = enabled;
            return this;
        }

        public Builder enableMoment(boolean enabled) {
            mMoment = enabled;
            return this;
        }

        public Builder enableMore(boolean enabled) {
            mMore = enabled;
            return this;
        }

        /**
         * Reads the private fields of the given config directly, since the builder is nested in
         * the same class. A null config throws NullPointerException, and every one of the seven
         * flags is overwritten.
         */
        public Builder fromPrototype(DiskMenuConfig config) {
            mIM = config.mIM;
            mEmail = config.mEmail;
            mWechat = config.mWechat;
            mCopyUrl = config.mCopyUrl;
            mQRCode = config.mQRCode;
            mMoment = config.mMoment;
            mMore = config.mMore;
            return this;
        }

        public DiskMenuConfig build() {
            return new DiskMenuConfig(this);
        }
    }
}
