/*
 * Builds a GET to the unified-order endpoint that carries the device id, two numbers and the app
 * channel as headers, then queues it on the Volley client from Application; the reply goes to
 * PrepayListener.
 */
package com.pritevel.shicinaming.pay;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.pritevel.shicinaming.Application;
import com.pritevel.shicinaming.network2.LoadErrorListener;
import com.pritevel.shicinaming.network.StringRequest;

public class StatsReporter {
    private static final String ORDER_URL = "https://api.appbackend.example:10443/weixinpay/unifiedorder2";

    public static void requestPrepayId(String did, int m, int day){
        if (!TextUtils.isEmpty(did)) {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, ORDER_URL, new PrepayListener(), new LoadErrorListener(null, false));
            try {
                // getHeaders returns the request's own map, so these puts become the headers that
                // are sent.
                stringRequest.getHeaders().put("did", did);
                stringRequest.getHeaders().put("m", "" + m);
                // For day 3 the header value is "day3"; m is sent as a plain decimal, so 12
                // becomes "12".
                stringRequest.getHeaders().put("d", "day" + day);
                String channel = Application.channel;
                if (TextUtils.isEmpty(channel)) {
                    channel = "unknown";
                }
                stringRequest.getHeaders().put("channel", channel);
            } catch (AuthFailureError ignored) {
                return;
            }
            Application.getClient().add(stringRequest);
        }
    }

}
