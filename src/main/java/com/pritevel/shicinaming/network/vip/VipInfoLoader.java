/*
 * Requests the VIP info for this device: the device id is put into the request's headers,
 * VipInfoListener passes the reply to VipState, and LoadErrorListener logs failures.
 */
package com.pritevel.shicinaming.network.vip;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.pritevel.shicinaming.Application;
import com.pritevel.shicinaming.network2.LoadErrorListener;
import com.pritevel.shicinaming.network.StringRequest;
import com.pritevel.shicinaming.util.DeviceUtils;

public class VipInfoLoader {
    private static final String URL = "https://api.service.example:10443/vipinfo";

    public static void requestVipInfo(Context context) {
        String did = DeviceUtils.getDeviceId(context);
        requestVipInfo(did);
    }

    public static void requestVipInfo(String did) {
        // Without a device id nothing is queued, so VipState keeps whatever it already had.
        if (TextUtils.isEmpty(did)) {
            return;
        }
        // This StringRequest is the app's own class from the network package, not Volley's toolbox
        // one.
        StringRequest request = new StringRequest(Request.Method.GET, URL,
                new VipInfoListener(), new LoadErrorListener());
        try {
            // device id is sent as a request header
            request.getHeaders().put("did", did);
        } catch (AuthFailureError e) {
            // getHeaders is declared to throw AuthFailureError; if it does, the request is dropped
            // without being queued.
            return;
        }
        Application.getClient().add(request);
    }

}
