package com.zeus.core.impl.base;

/*show exit ad when game exit*/
public interface OnShowExitAdListener {

    /**
     * @return show exit ads success&&true otherwise false
     */
    boolean onShowExitAd();

}
