/*
 * Holds the feedback screens' colors as packed ARGB ints with alpha in the top byte. All fields
 * are mutable statics, and the role fields at the bottom copy a palette value when the class
 * initializes, so reassigning COLOR_1 later does not change themeColor.
 */
package cn.zendarel.fd.feedback.config;

/**
 * 页面颜色值统一声明
 */
public class ColorConstants {
    public static int COLOR_1 = 0xff489efb;
    public static int COLOR_2 = 0xff222222;
    public static int COLOR_3 = 0x80000000;
    public static int COLOR_4 = 0xff090909;
    public static int COLOR_5 = 0xfff4f4f4;
    public static int COLOR_6 = 0xfff17c4a;
    public static int COLOR_7 = 0x20000000;
    public static int COLOR_8 = 0x50000000;
    public static int COLOR_9 = 0x80000000;
    public static int COLOR_10 = 0x99000000;
    public static int COLOR_11 = 0xff999999;
    public static int COLOR_12 = 0xff555555;

    public static int COLOR_13 = 0xff222222;

    public static int COLOR_14 = 0xffececec;
    public static int COLOR_15 = 0xffeaeaea;
    public static int COLOR_16 = 0xffe0e0e0;
    public static int COLOR_17 = 0xff8193a4;
    public static int COLOR_18 = 0xffafafaf;
    public static int COLOR_19 = 0xff666666;
    public static int COLOR_20 = 0xff585858;
    public static int COLOR_21 = 0xffed8e6b;
    public static int COLOR_22 = 0xfff99d71;

    /**
     * Assign these role fields directly to change the theme; several of them share one palette
     * value.
     */
    public static int themeColor = COLOR_1;
    public static int TEXT_COLOR = COLOR_2;
    public static int TITLE_TEXT_COLOR = COLOR_2;
    public static int RIGHT_TEXT_COLOR = COLOR_1;
    public static int CHECKBOX_COLOR = COLOR_1;
}
