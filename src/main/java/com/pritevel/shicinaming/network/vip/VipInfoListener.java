/*
 * Parses a successful VIP-info reply into a VipinfoResponse and hands it to VipState, which stores
 * it and notifies any registered pay activity. Empty or unparsable bodies are ignored.
 */
package com.pritevel.shicinaming.network.vip;

import android.text.TextUtils;

import com.android.volley.Response;
import com.pritevel.shicinaming.model.VipinfoResponse;
import com.pritevel.shicinaming.util.JsonUtils;

public class VipInfoListener implements Response.Listener<String> {

    @Override
    public void onResponse(String json) {
        if(!TextUtils.isEmpty(json)) {
            VipinfoResponse response = (VipinfoResponse) JsonUtils.fromJson(json, VipinfoResponse.class);
            if (response != null) {
                VipState.setVipInfo(response);
            }
        }
    }

}
