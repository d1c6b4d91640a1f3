package com.pritevel.shicinaming.pay;

import android.text.TextUtils;

import com.pritevel.shicinaming.Application;
import com.pritevel.shicinaming.network2.LoadErrorListener;
import com.pritevel.shicinaming.network.StringRequest;

public class StatsReporter {
    private static final String STATURL = "https://api.appbackend.example:10443/weixinpay/unifiedorder2";

    public static void reportStats(String did, int m, int day){
        if (!TextUtils.isEmpty(did)) {
            StringRequest stringRequest = new StringRequest(0, STATURL, new PrepayListener(), new LoadErrorListener(null, false));
            stringRequest.i().put("did", did);
            stringRequest.i().put("m", "" + m);
            stringRequest.i().put("d", "day" + day);
            String channel = Application.channel;
            if (TextUtils.isEmpty(channel)) {
                channel = "unknown";
            }
            stringRequest.i().put("channel", channel);
            Application.getClient().a(stringRequest);
        }
    }

}
