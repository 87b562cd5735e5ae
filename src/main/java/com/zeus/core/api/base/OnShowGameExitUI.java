package com.zeus.core.api.base;

public interface OnShowGameExitUI {

    /**
     * The game shows its own exit UI.
     */
    void showGameExitUI();
}
