/*
 * Holds two time settings as raw strings, and each of its two long getters parses one of them.
 * Each getter falls back to 0 whenever its string is null, empty or unparsable.
 */
package com.telrotia.smallgamesdk.model;

import android.text.TextUtils;

public class YanBean {
    public String information_time;
    public String interstitial_time;

    public String getInformation_time() {
        return information_time;
    }

    public void setInformation_time(String information_time) {
        this.information_time = information_time;
    }

    public String getInterstitial_time() {
        return interstitial_time;
    }

    public void setInterstitial_time(String interstitial_time) {
        this.interstitial_time = interstitial_time;
    }

    /**
     * Long.parseLong accepts only an optional sign and digits. For example "1500" gives 1500, but
     * "15s", "12.5" or " 30" throw, the stack trace is printed and 0 is returned. A result of 0
     * therefore cannot tell a real zero from bad input.
     */
    public long getInformationLong() {
        long information_time_long = 0;
        if (!TextUtils.isEmpty(information_time)) {
            try {
                information_time_long = Long.parseLong(information_time);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return information_time_long;
    }

    /**
     * Follows the same parsing rules as getInformationLong, applied to interstitial_time. The
     * string field itself is never changed by the parse.
     */
    public long getInterstitialLong() {
        long interstitial_time_long = 0;
        if (!TextUtils.isEmpty(interstitial_time)) {
            try {
                interstitial_time_long = Long.parseLong(interstitial_time);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return interstitial_time_long;
    }
}
