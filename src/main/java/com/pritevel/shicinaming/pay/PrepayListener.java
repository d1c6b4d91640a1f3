package com.pritevel.shicinaming.pay;

import android.text.TextUtils;

import com.a.a.o;
import com.pritevel.shicinaming.model.PrepayidResponse;
import com.pritevel.shicinaming.util.JsonUtils;

public class PrepayListener implements o.b<String> {
    @Override
    public void a(String response) {
        if (!TextUtils.isEmpty(response)) {
            PrepayidResponse data = (PrepayidResponse) JsonUtils.fromJson(response, PrepayidResponse.class);
            if (data != null) {
                String prepayId = data.getPrepayid();
                WxPayHelper.sendPayRequest(prepayId);
            }
        }
    }
}
