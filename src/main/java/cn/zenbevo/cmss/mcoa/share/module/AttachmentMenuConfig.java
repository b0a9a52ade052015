/*
 * Immutable set of five on/off flags for the attachment share menu, created only through Builder.
 * ShareModule builds one from the IShareModule flags during init, or from a plain Builder when
 * init has not set one.
 */
package cn.zenbevo.cmss.mcoa.share.module;

public final class AttachmentMenuConfig {
    private boolean mIM;
    private boolean mDisk;
    private boolean mEmail;
    private boolean mWechat;
    private boolean mMore;

    private AttachmentMenuConfig(Builder builder) {
        mIM = builder.mIM;
        mDisk = builder.mDisk;
        mEmail = builder.mEmail;
        mWechat = builder.mWechat;
        mMore = builder.mMore;
    }

    public boolean isIMEnabled() {
        return mIM;
    }

    public boolean isDiskEnabled() {
        return mDisk;
    }

    public boolean isEmailEnabled() {
        return mEmail;
    }

    public boolean isWechatEnabled() {
        return mWechat;
    }

    public boolean isMoreEnabled() {
        return mMore;
    }

    /**
     * Builder defaults: IM and Email are on, while Disk, Wechat and More are off.
     */
    public static class Builder {
        private boolean mIM = true;
        private boolean mDisk;
        private boolean mEmail = true;
        private boolean mWechat;
        private boolean mMore;

        public Builder enableIM(boolean enabled) {
            mIM = enabled;
            return this;
        }

        public Builder enableDisk(boolean enabled) {
            mDisk = enabled;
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

        public Builder enableMore(boolean enabled) {
            mMore = enabled;
            return this;
        }

        /**
         * Copies all five flags from an existing config, so later enable calls change only the
         * flags they name. For example, copying a config with only Disk on and then calling
         * enableIM(true) yields Disk and IM on. A null config throws NullPointerException.
         */
        public Builder fromPrototype(AttachmentMenuConfig config) {
            mIM = config.mIM;
            mDisk = config.mDisk;
            mEmail = config.mEmail;
            mWechat = config.mWechat;
            mMore = config.mMore;
            return this;
        }

        /**
         * Each build creates a new config from the current builder values, so one builder can
         * produce several configs.
         */
        public AttachmentMenuConfig build() {
            return new AttachmentMenuConfig(this);
        }
    }
}
