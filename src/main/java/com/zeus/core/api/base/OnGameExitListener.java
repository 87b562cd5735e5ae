package com.zeus.core.api.base;

public interface OnGameExitListener {

    /**
     * The game is about to exit: save what needs saving.
     */
    void onGameExit();
}
