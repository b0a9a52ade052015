/*
 * Holds a file token string and a boolean have_preview_flag.
 */
package cn.zendarel.spms.bean.response;

public class SpmsFileTokenInfo {
    public String token;
    public boolean have_preview_flag;
}
