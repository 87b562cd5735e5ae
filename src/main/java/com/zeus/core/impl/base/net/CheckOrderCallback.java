/*
 * Result callback for an order check, delivering a CheckOrderResult or a failure code and message.
 */
package com.zeus.core.impl.base.net;

import com.zeus.pay.impl.ifc.entity.CheckOrderResult;

public interface CheckOrderCallback {
    void onSuccess(CheckOrderResult result);
    void onFailed(int code, String message);
}
