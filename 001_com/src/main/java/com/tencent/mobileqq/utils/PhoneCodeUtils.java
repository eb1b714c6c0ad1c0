/*
 * Picks a country code from the SIM, falling back to the default locale, and maps it through a
 * short table to a dialling code.
 */
package com.tencent.mobileqq.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The country calling code of the device's network (its SIM's country, else its locale's), as a
 * search for a mobile number sends it; 86 for a country not listed.
 */
public class PhoneCodeUtils
{
    private static final String[][] CODES = {{"cn", "86"}, {"hk", "852"}, {"mo", "853"}, {"tw", "886"}, {"us", "1"},
            {"gb", "44"}, {"jp", "81"}, {"kr", "82"}, {"sg", "65"}};

    public static String getPhoneCode(Context context)
    {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getSimCountryIso();
        // A missing phone service, or a SIM that reports no country, falls through to the locale.
        if (country == null || country.length() == 0)
        {
            country = Locale.getDefault().getCountry();
        }
        for (String[] code : CODES)
        {
            // Ignoring case lets both a lower-case SIM code and an upper-case locale code, e.g. us
            // and US, give 1.
            if (code[0].equalsIgnoreCase(country))
            {
                return code[1];
            }
        }
        return "86";
    }
}
