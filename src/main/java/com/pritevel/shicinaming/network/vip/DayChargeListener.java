/*
 * Handles a successful charge-info reply: the body is parsed as a JSON array of ChargeinfoResponse
 * and stored in ChargeInfoCache. An empty body, or a list that fails to parse or is empty, leaves
 * the cache as it was.
 */
package com.pritevel.shicinaming.network.vip;

import android.text.TextUtils;

import com.android.volley.Response;
import com.pritevel.shicinaming.model.ChargeinfoResponse;
import com.pritevel.shicinaming.util.JsonUtils;

import java.util.ArrayList;

public class DayChargeListener implements Response.Listener<String> {

    @Override
    public void onResponse(String json) {
        if(!TextUtils.isEmpty(json)) {
            ArrayList<ChargeinfoResponse> list = (ArrayList<ChargeinfoResponse>) JsonUtils.parseList(json, ChargeinfoResponse.class);
            if (list != null && list.size() != 0) {
                ChargeInfoCache.setChargeInfos(list);
            }
        }
    }
}
