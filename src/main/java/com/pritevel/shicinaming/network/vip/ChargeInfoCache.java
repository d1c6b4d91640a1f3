/*
 * Holds the latest list of charge options in static state, with a flag telling whether a non-empty
 * list has arrived yet.
 */
package com.pritevel.shicinaming.network.vip;

import com.pritevel.shicinaming.model.ChargeinfoResponse;

import java.util.ArrayList;

public class ChargeInfoCache {
    private static Object lock = new Object();

    private static ArrayList<ChargeinfoResponse> chargeInfos = null;
    private static boolean loaded = false;

    public static ArrayList<ChargeinfoResponse> getChargeInfos() {
        return chargeInfos;
    }

    public static void setChargeInfos(ArrayList<ChargeinfoResponse> infos) {
        synchronized (lock) {
            // Null or empty lists are dropped, so once loaded, a later empty reply keeps the
            // earlier list.
            if (infos == null || infos.size() == 0) {
                return;
            }
            chargeInfos = infos;
            loaded = true;
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Builds a fresh one-item list on each call without storing it in the cache.
     */
    public static ArrayList<ChargeinfoResponse> createDefaultChargeInfo() {
        ArrayList<ChargeinfoResponse> list = new ArrayList<>();
        list.add(new ChargeinfoResponse(30, 29));
        return list;
    }

}
