/*
 * Maps a month and day to one of twelve names supplied by the caller, using fixed date ranges that
 * run from index 0 for 21 March to 19 April through to index 11 for 19 February to 20 March.
 */
package com.weltatra.yizhiliao.utils;

public class ZodiacUtil {

    public static String zodiacSign(int month, int day, String []zodiacSigns) {
        // The first matching range wins and neither value is range-checked: 20 March falls through
        // to index 11, 31 February is accepted as index 11, and a month outside 1 to 12 returns an
        // empty string. zodiacSigns needs twelve entries, because a shorter array throws when a
        // later index is picked.
        return (month == 3 && day > 20) || (month == 4 && day < 20) ?
                zodiacSigns[0] : //牡羊座
                (month == 4 && day > 19) || (month == 5 && day < 21) ?
                        zodiacSigns[1] : //金牛座
                        (month == 5 && day > 20) || (month == 6 && day < 22) ?
                                zodiacSigns[2] : //双子座
                                (month == 6 && day > 21) || (month == 7 && day < 23) ?
                                        zodiacSigns[3] : //巨蟹座
                                        (month == 7 && day > 22) || (month == 8 && day < 23) ?
                                                zodiacSigns[4] : //狮子座
                                                (month == 8 && day > 22) || (month == 9 && day < 23) ?
                                                        zodiacSigns[5] : //处女座
                                                        (month == 9 && day > 22) || (month == 10 && day < 24) ?
                                                                zodiacSigns[6] : //天秤座
                                                                (month == 10 && day > 23) || (month == 11 && day < 23) ?
                                                                        zodiacSigns[7] : //天蝎座
                                                                        (month == 11 && day > 22) || (month == 12 && day < 22) ?
                                                                                zodiacSigns[8] : //射手座
                                                                                (month == 12 && day > 21) || (month == 1 && day < 20) ?
                                                                                        zodiacSigns[9] : //摩羯座
                                                                                        (month == 1 && day > 19) || (month == 2 && day < 19) ?
                                                                                                zodiacSigns[10] : //水瓶座
                                                                                                (month == 2 && day > 18) || (month == 3 && day < 21) ?
                                                                                                        zodiacSigns[11] : //双鱼座
                                                                                                        "";
    }
}
