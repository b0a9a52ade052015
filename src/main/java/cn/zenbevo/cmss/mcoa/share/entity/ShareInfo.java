/*
 * Pairs a share type with the list of items to share. Instances come only from Builder, because
 * the constructor is private. The setters return this so calls can be chained.
 */
package cn.zenbevo.cmss.mcoa.share.entity;

import cn.zenbevo.cmss.mcoa.share.common.ShareType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareInfo<T extends ShareBase> implements Serializable {
    private ShareType mShareType;
    private List<T> mShareDatas;

    public ShareType getShareType() {
        return mShareType;
    }

    public ShareInfo<T> setShareType(ShareType shareType) {
        mShareType = shareType;
        return this;
    }

    public List<T> getShareDatas() {
        // When no list was set, each call returns a new empty list, so anything added to it is
        // lost and get(0) on it throws IndexOutOfBoundsException.
        return mShareDatas == null ? new ArrayList<>() : mShareDatas;
    }

    public ShareInfo<T> setShareDatas(List<T> shareDatas) {
        mShareDatas = shareDatas;
        return this;
    }

    private ShareInfo(Builder builder) {
        mShareType = builder.mShareType;
        mShareDatas = builder.mShareDatas;
    }

    /**
     * The builder's T has no ShareBase bound and build returns a raw ShareInfo, so assigning the
     * result to a typed ShareInfo is an unchecked conversion.
     */
    public static class Builder<T> {
        private ShareType mShareType;
        private List<T> mShareDatas;

        public Builder shareType(ShareType shareType) {
            mShareType = shareType;
            return this;
        }

        public Builder shareDatas(List<T> shareDatas) {
            mShareDatas = shareDatas;
            return this;
        }

        public ShareInfo build() {
            return new ShareInfo(this);
        }
    }
}
