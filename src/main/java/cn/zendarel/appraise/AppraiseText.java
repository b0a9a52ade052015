/*
 * Maps category and level codes to Chinese display names and turns relative URLs into absolute
 * ones using the auth address from EnvCenter.
 */
package cn.zendarel.appraise;

import com.zendarel.impression.environment.EnvCenter;

/**
 * 所有评鉴的文字获取与描述
 */

public class AppraiseText {
    /**
     * 根据课件大类，返回所表示的名字
     * 课件大类编码：
     * 1代表业务发展
     * 2代表协同党建
     * 3代表核心能力
     */
    public static String getCategoryName(int category) {
        // A code outside 1 to 3 gives an empty string.
        if (category == 1) {
            return "业务发展";
        } else if (category == 2) {
            return "协同党建";
        } else if (category == 3) {
            return "核心能力";
        } else return "";
    }

    /**
     * 根据评鉴的等级返回所表示的名字
     *            1代表公司级
     *            2代表文化级
     */
    public static String getLevelName(int level) {
        // A level other than 1 or 2 gives an empty string.
        if (level == 1) {
            return "公司级";
        } else if (level == 2) {
            return "文化级";
        } else return "";
    }

    /**
     * 对URL进行解析
     */
    public static String resolveUrl(String url) {
        if (url == null) {
            return null;
        } else if (!url.startsWith("http")) {
            // Anything not starting with "http" (which also covers "https") counts as relative,
            // e.g. "/img/a.png" gets the auth base put in front as is.
            return EnvCenter.serverAddress().getAuth().url() + url;
        }
        return url;
    }
}
