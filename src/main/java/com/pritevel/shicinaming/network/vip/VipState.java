/*
 * Keeps the VIP status in static state and pushes each change to a registered WXPayEntryActivity.
 * setVipInfo and setForceVip both end in notifyActivity, which hands the current isVip and
 * isExpired results to the activity when one is set.
 */
package com.pritevel.shicinaming.network.vip;

import com.pritevel.shicinaming.model.VipinfoResponse;
import com.pritevel.shicinaming.wxapi.WXPayEntryActivity;

public class VipState {
    private static VipinfoResponse vipInfo = null;
    private static boolean hasVipInfo = false;
    private static String tag = null;
    private static WXPayEntryActivity payActivity = null;
    private static boolean forceVip = false;

    public static VipinfoResponse getVipInfo() {
        return vipInfo;
    }

    public static void setVipInfo(VipinfoResponse vipInfo) {
        // A null reply is ignored, so the last good info and the loaded flag survive it.
        if (vipInfo != null) {
            VipState.vipInfo = vipInfo;
            hasVipInfo = true;
            notifyActivity();
        }
    }

    public static void setPayActivity(WXPayEntryActivity activity) {
        payActivity = activity;
    }

    public static void setForceVip(boolean force) {
        forceVip = force;
        notifyActivity();
    }

    public static boolean isLoaded() {
        return hasVipInfo;
    }

    public static void notifyActivity() {
        if (payActivity != null) {
            payActivity.updateVipState(isVip(), isExpired());
        }
    }

    public static boolean isVip() {
        // forceVip wins over the server value; before any info arrives, both isVip and isExpired
        // answer false.
        if (forceVip) {
            return true;
        } else if (vipInfo != null) {
            return vipInfo.getVip();
        } else {
            return false;
        }
    }

    public static boolean isExpired() {
        return vipInfo != null ? vipInfo.getExpired() : false;
    }

}
