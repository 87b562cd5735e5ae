/*
 * Contract of a channel pay service: pay starts a payment and reports through OnPayListener, and
 * getPayPlatform names the platform.
 */
package com.zeus.pay.impl.ifc;

import com.zeus.core.impl.base.IService;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.entity.PayParams;

/**
 * 渠道支付服务（在ServiceRegistry中以 pay_service 注册）
 */
public interface IPayService extends IService {

    void pay(PayParams params, OnPayListener listener);

    String getPayPlatform();
}
