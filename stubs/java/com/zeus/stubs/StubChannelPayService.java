// Stand-in for a channel's billing SDK (the app store's pay screen), registered as pay_service.
package com.zeus.stubs;

import android.content.Context;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.pay.impl.ifc.AbstractPayService;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.pay.impl.ifc.entity.PayInfo;

/**
 * Answers each pay from the billing ledger of {@link StubOrderRoutes}: an order the test has
 * marked paid succeeds with a channel order id, any other order is cancelled by the player.
 */
public class StubChannelPayService extends AbstractPayService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getPayPlatform() {
        return ZeusSDK.getInstance().getPayPlatform();
    }

    @Override
    public void pay(final PayInfo payInfo, final OnChannelPayListener listener) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!StubOrderRoutes.isPaid(payInfo.getZeusOrderId())) {
                    listener.onPayCancel();
                    return;
                }
                ChannelPayResult result = new ChannelPayResult();
                result.setOrderId(payInfo.getPayParams().getOrderId());
                result.setZeusOrderId(payInfo.getZeusOrderId());
                result.setChannelOrderId("CH" + payInfo.getZeusOrderId());
                result.setProductId(payInfo.getPayParams().getProductId());
                result.setProductName(payInfo.getPayParams().getProductName());
                result.setDeveloperPayload(payInfo.getPayParams().getDeveloperPayload());
                result.setPrice(payInfo.getPayParams().getPrice());
                listener.onPaySuccess(result);
            }
        });
    }
}
