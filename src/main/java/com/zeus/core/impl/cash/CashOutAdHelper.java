package com.zeus.core.impl.cash;

import com.zeus.cash.impl.ifc.ICashOutUIAdListener;

/**
 * Holds the game's listener for the ads of the cash-out screen.
 */
public class CashOutAdHelper {
    private static ICashOutUIAdListener sCashOutUIAdListener;

    public static void setCashOutUIAdListener(ICashOutUIAdListener listener) {
        sCashOutUIAdListener = listener;
    }
}
