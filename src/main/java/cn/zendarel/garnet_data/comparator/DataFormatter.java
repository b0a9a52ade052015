/*
 * Turns numbers into display strings and pads compact time strings with slashes. formatNumber and
 * dataDeal share one flow. Values above 10000 are scaled into 万 units, and values above 100000000
 * into 亿 units. remain2dec renders the value with two decimals and digit grouping, then coreDeal
 * strips trailing zeros. dealTimeString works independently on strings.
 */
package cn.zendarel.garnet_data.comparator;

import java.text.DecimalFormat;

public class DataFormatter {

    /**
     * 按万、亿单位显示，最多保留两位小数
     */
    public static String formatNumber(Integer ratio) {
        if (ratio == null) {
            ratio = 0;
        }
        String currentInteger;
        // Widening to float keeps about 7 significant digits. For example, 123456789 becomes
        // 123456792, which still shows as 1.23亿 after rounding to two places.
        float currentIntegerF = (float) ratio * 1f;
        // Exactly 10000 is not above the bound, so it stays unscaled and prints as 10,000.
        // Negative values also take the plain branch: -20000 prints as -20,000.
        if (currentIntegerF > 10000 && currentIntegerF <= 100000000) {//大于万小于等于亿
            // For example, 123456 becomes 12.3456, then 12.35, then 12.35万; 20000 becomes 2.00,
            // then 2万.
            return  coreDeal(remain2dec(currentIntegerF/10000)) + "万";
        } else if (currentIntegerF > 100000000) {//大于亿
            return coreDeal(remain2dec(currentIntegerF/100000000))+"亿";
        } else {
            currentInteger = coreDeal(remain2dec(currentIntegerF));
        }
        return currentInteger;
    }

    //数值处理，按万、亿单位显示，最多保留两位小数
    public static String dataDeal(float currentIntegerF) {
        String currentInteger;
        if (currentIntegerF > 10000 && currentIntegerF <= 100000000) {//大于万小于等于亿
            return coreDeal(remain2dec(currentIntegerF/10000)) + "万";
        } else if (currentIntegerF > 100000000) {//大于亿
            return coreDeal(remain2dec(currentIntegerF/100000000))+"亿";
        } else {
            currentInteger = coreDeal(remain2dec(currentIntegerF));
        }
        return currentInteger;
    }

    // 去掉多余的尾随零
    private static String coreDeal(String currentInteger){
        // Suffix checks assume '.' as the decimal separator. That holds when the default locale
        // formats that way, because remain2dec uses the default-locale DecimalFormat.
        if(".00".equals(currentInteger)){
            currentInteger = "0.0";
        } else if(currentInteger.endsWith(".00")){
            // Whole numbers lose their fraction. For example, 0.00 becomes 0 and 12.00 becomes 12.
            currentInteger = currentInteger.replace(".00","");
        }else if(currentInteger.endsWith(".0")){
            currentInteger = currentInteger.replace(".0","");
        } else if(currentInteger.endsWith("0")&&currentInteger.length()>1){
            currentInteger = currentInteger.substring(0,currentInteger.length()-1);
        }
        return currentInteger;
    }

    public static String remain2dec(float f){
        // The pattern always writes exactly two fraction digits and at least one integer digit,
        // groups thousands by three, and rounds half-even by default.
        DecimalFormat df = new DecimalFormat("###,###,##0.00");
        String money = df.format(f);
        return money;
    }


    /**
     *  日期格式处理
     */
    public static String dealTimeString(String time){
        // Strings that already contain '/' are returned unchanged. null, or a value whose trimmed
        // length is 4 or less, becomes the empty string.
        if(time == null || !time.contains("/")){
            if(time != null && time.trim().length() > 4 ){
                StringBuilder sb = new StringBuilder();
                sb.append(time);
                // Inserts into the untrimmed text. For example, 12345678 becomes 1234/5678, then
                // 1234/56/78; 12345 becomes only 1234/5, because its length after the first insert
                // is 6.
                sb.insert(4,"/");
                if(sb.length() > 7){
                    sb.insert(7,"/");
                }
                time = sb.toString();
            }else{
                time = "";
            }
        }
        return time;
    }
}
