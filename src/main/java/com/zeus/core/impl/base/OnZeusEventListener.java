package com.zeus.core.impl.base;

public interface OnZeusEventListener {

    int EVENT_GAME_EXIT = 1;
    int EVENT_AUTH_SUCCESS = 2;
    int EVENT_CALL_PAY = 3;
    int EVENT_PAY_CANCEL = 4;
    int EVENT_PAY_FAILED = 5;
    int EVENT_PAY_SUCCESS = 6;
    int EVENT_GOTO_MARKET = 7; 

    /**
     * eventCode is one of the EVENT_ constants above; description names it in words, e.g. "exit game".
     */
    void onEvent(int eventCode, String description);
}
