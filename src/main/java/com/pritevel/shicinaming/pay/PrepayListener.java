/*
 * Parses a JSON reply into a PrepayidResponse and passes its prepay id to WxPayHelper to start
 * payment; empty replies, or ones JsonUtils turns into null, are dropped silently.
 */
package com.pritevel.shicinaming.pay;

import android.text.TextUtils;

import com.android.volley.Response;
import com.pritevel.shicinaming.model.PrepayidResponse;
import com.pritevel.shicinaming.util.JsonUtils;

public class PrepayListener implements Response.Listener<String> {
    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            PrepayidResponse data = (PrepayidResponse) JsonUtils.fromJson(response, PrepayidResponse.class);
            if (data != null) {
                String prepayId = data.getPrepayid();
                WxPayHelper.sendPayRequest(prepayId);
            }
        }
    }
}
