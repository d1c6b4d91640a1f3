package com.pritevel.shicinaming.network.vip;

import com.a.a.a.i;
import com.pritevel.shicinaming.Application;
import com.pritevel.shicinaming.network2.LoadErrorListener;

public class DayChargeLoader {
    private static final String URL = "https://api.service.example:10443/daychargeinfo";

    /**
     * The result reaches ChargeInfoCache through DayChargeListener; a failure is only logged.
     */
    public static void requestDayCharge() {
        i request = new i(0, URL,
                new DayChargeListener(), new LoadErrorListener());
        Application.getClient().a(request);
    }

}
