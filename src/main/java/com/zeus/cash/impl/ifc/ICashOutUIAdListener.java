package com.zeus.cash.impl.ifc;

/**
 * Listener a game hands in (ZeusSDK.setICashOutUIAdListener) for the ads of the cash-out screen.
 */
public interface ICashOutUIAdListener {
}
