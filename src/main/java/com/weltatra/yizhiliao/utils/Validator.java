/*
 * Checks phone numbers with libphonenumber and email addresses with a regular expression.
 */
package com.weltatra.yizhiliao.utils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.regex.Pattern;

public class Validator {

    private static PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

    public static boolean isValidPhoneNumber(String countryPrefix, String phoneNumber) {
        try {
            Phonenumber.PhoneNumber number = new Phonenumber.PhoneNumber();
            number.setCountryCode(Integer.parseInt(countryPrefix));
            // parseLong drops leading zeros, so "0812" is checked as 812. Non-digit or null input
            // throws NumberFormatException, and the method returns false.
            number.setNationalNumber(Long.parseLong(phoneNumber));

            boolean isValid = phoneUtil.isValidNumber(number);
            return isValid;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isValidEmail(String target) {
        String regex = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}";
        boolean r = Pattern.matches(regex, target);
        return r;
    }
}
