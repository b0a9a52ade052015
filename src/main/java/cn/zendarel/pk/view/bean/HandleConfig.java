/*
 * Immutable set of four permission flags created only through the nested Builder. Each flag starts
 * true in the Builder. Each forbidden method turns one flag off and returns the Builder, so calls
 * can be chained. build copies the current flags into a new HandleConfig, so later Builder calls
 * do not change configs already built.
 */
package cn.zendarel.pk.view.bean;

public class HandleConfig
{
    private boolean canDownload;

    private boolean canSetPortrait;

    private boolean canShare;

    private boolean canSdkFinishByOver;

    /**
     * Private, so instances come only from Builder.build, which passes the Builder's flag values
     * in at that moment.
     */
    private HandleConfig(final Builder mBuilder)
    {
        canDownload = mBuilder.canDownload;
        canSetPortrait = mBuilder.canSetPortrait;
        canShare = mBuilder.canShare;
        canSdkFinishByOver = mBuilder.canSdkFinishByOver;
    }

    /**
     * 如果当前操作是下载时，判断当前是否可以下载
     * 
     * @return
     */
    public boolean isCanDownload()
    {
        return canDownload;
    }
    
    /**
     * 结束时是否支持平台关闭
     * 
     * @return
     */
    public boolean isCanSdkFinishByOver()
    {
        return canSdkFinishByOver;
    }
    
    /**
     * 如果当前操作是设置头像时，判断当前是否可以设置头像
     * 
     * @return
     */
    public boolean isCanSetPortrait()
    {
        return canSetPortrait;
    }
    
    /**
     * 如果当前操作是分享时，判断当前是否可以分享
     * 
     * @return
     */
    public boolean isCanShare()
    {
        return canShare;
    }

    public static class Builder
    {
        /**
         * Every flag defaults to true, so a Builder with no forbidden calls builds a config that
         * allows everything.
         */
        private boolean canSetPortrait = true;
        
        private boolean canDownload = true;
        
        private boolean canShare = true;
        
        private boolean canSdkFinishByOver = true;
        
        public HandleConfig build()
        {
            return new HandleConfig(this);
        }
        
        /**
         * 禁止下载
         * @return
         */
        public Builder forbiddenDownload()
        {
            canDownload = false;
            return this;
        }
        
        /**
         * Clears the flag that isCanSdkFinishByOver returns and returns this Builder for chaining.
         */
        public Builder forbiddenFinishSdk()
        {
            canSdkFinishByOver = false;
            return this;
        }
        
        /**
         * 禁止设置头像
         * @return
         */
        public Builder forbiddenSetPortait()
        {
            canSetPortrait = false;
            return this;
        }
        
        /**
         * 禁止分享
         * @return
         */
        public Builder forbiddenShare()
        {
            canShare = false;
            return this;
        }
    }
}
