/*
 * Keeps one WeChat API handle, created and registered on the first initWxApi call, and uses it to
 * launch an in-app payment for a prepay id. sendPayRequest does nothing until initWxApi has run or
 * when the id is empty. It fills a PayReq, then signs the same six values, sorted by key, with
 * NonceSigner.
 */
package com.pritevel.shicinaming.pay;

import android.content.Context;
import android.text.TextUtils;

import com.pritevel.shicinaming.pay.util.NonceSigner;
import com.pritevel.shicinaming.pay.util.TimeUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.SortedMap;
import java.util.TreeMap;

public class WxPayHelper {
    private static IWXAPI wxApi = null;

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    public static void initWxApi(Context context){
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, null);
            // The same app id literal is set on PayReq and in the signed map below, so all three
            // must be changed together.
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    public static void sendPayRequest(String prepayId) {
        if (!TextUtils.isEmpty(prepayId) && wxApi != null) {
            String nonceStr = NonceSigner.createNonceBase();
            // Drops the first eight characters of the base nonce and appends four random digits.
            nonceStr = nonceStr.substring(8, nonceStr.length()) + NonceSigner.randomDigits(4);
            String timeStamp = TimeUtils.getUnixTimestamp();
            //生成发起支付的请求参数
            PayReq payReq  = new PayReq();
            payReq.appId = "YOUR_WECHAT_APP_ID";
            payReq.partnerId = "YOUR_WECHAT_PARTNER_ID";
            payReq.prepayId = prepayId;
            payReq.packageValue = "Sign=WXPay";
            payReq.nonceStr = nonceStr;
            payReq.timeStamp = timeStamp;
            //生成签名
            SortedMap<Object, Object> parameters = new TreeMap<>();
            parameters.put("appid", "YOUR_WECHAT_APP_ID");
            parameters.put("partnerid", "YOUR_WECHAT_PARTNER_ID");
            parameters.put("prepayid", prepayId);
            parameters.put("package", "Sign=WXPay");
            parameters.put("noncestr", nonceStr);
            parameters.put("timestamp", timeStamp);
            payReq.sign = NonceSigner.createSign("UTF-8", parameters, "YOUR_WECHAT_PAY_API_KEY");
            //发起微信支付
            wxApi.sendReq(payReq);
        }
    }

}
