/*
 * Queues a GET request for the day charge info on the app's shared client; DayChargeListener fills
 * ChargeInfoCache on success, and a LoadErrorListener without a view only logs failures.
 */
package com.pritevel.shicinaming.network.vip;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.pritevel.shicinaming.Application;
import com.pritevel.shicinaming.network2.LoadErrorListener;

public class DayChargeLoader {
    private static final String URL = "https://api.service.example:10443/daychargeinfo";

    public static void requestDayCharge() {
        StringRequest request = new StringRequest(Request.Method.GET, URL,
                new DayChargeListener(), new LoadErrorListener());
        Application.getClient().add(request);
    }

}
