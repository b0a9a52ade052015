/*
 * Spells positive integers below 1000 as Chinese numerals by branching on the number of decimal
 * digits and recursing on the remainder, with getCH supplying single digits. Values with four or
 * more digits match no branch and return an empty string, as does 0.
 */
package com.zendarel.train.utils;

/**
 * 数字变中文
 */
public class NumToChineseUtils {
    public static String number2Chinese(int number) {
        String result = "";

        int length = String.valueOf(number).length();
        //若num只有1位
        if (1 == length) {
            result = result + getCH(number);//调用获取数字的中文表示
        } else if (2 == length) {//若num只有2位
            //若是10到19•••
            if (String.valueOf(number).substring(0, 1).equals("1")) { //若是10到19•••
                // Teens drop the leading one, so 15 becomes 十 followed by number2Chinese(5),
                // giving 十五.
                result = result + "十";
            } else {
                //若是2位数，十位上调用数字的中文表示
                result = result + getCH(number / 10) + "十";
            }
            // A zero ones digit adds nothing because getCH(0) is empty, so 20 gives 二十.
            result = result + number2Chinese(number % 10);
        } else if (3 == length) {//若num只有3位
            //若是3位数，百位上调用数字的中文表示
            result = result + getCH(number / 100) + "百";
            //若十位为零且个位不为零
            if (number % 100 != 0 && String.valueOf(number % 100).length() < 2) {
                result = result + "零";
            }
            result = result + number2Chinese(number % 100);
        }
        return result;
    }

    /**
     * Only 1 to 9 map to a character; 0 and any other value return an empty string, which is how
     * number2Chinese drops zero digits.
     */
    private static String getCH(int number) {
        String result = "";
        switch (number) {
            case 1:
                result = "一";
                break;
            case 2:
                result = "二";
                break;
            case 3:
                result = "三";
                break;
            case 4:
                result = "四";
                break;
            case 5:
                result = "五";
                break;
            case 6:
                result = "六";
                break;
            case 7:
                result = "七";
                break;
            case 8:
                result = "八";
                break;
            case 9:
                result = "九";
        }
        return result;
    }
}
