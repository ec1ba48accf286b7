/*
 * Contract for starting a payment from a pay parameter bean.
 */
package com.gm88.gmcore.core;

import com.gm88.gmcore.SDKPayInfoBean;

/**
 * 渠道支付接口
 */
public interface ISDKPay {
    void pay(SDKPayInfoBean info);
}
