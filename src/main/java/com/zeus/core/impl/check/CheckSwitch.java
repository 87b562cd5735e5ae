/*
 * Reads one stored flag that decides whether the pay-result check is skipped.
 */
package com.zeus.core.impl.check;

import com.zeus.core.impl.storage.ZeusStorageManager;

/**
 * 支付结果校验开关：配置 iap_pay_result_check_skip 为 true 时跳过校验，默认不跳过
 */
public class CheckSwitch {

    private static final String KEY = "iap_pay_result_check_skip";

    public static boolean isSkipped() {
        // The containsKey test makes an absent key mean not skipped, whatever getBoolean would
        // return for it.
        return ZeusStorageManager.getInstance().containsKey(KEY) && ZeusStorageManager.getInstance().getBoolean(KEY);
    }
}
