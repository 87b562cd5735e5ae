/*
 * Listener that is told whether the personalized setting was switched on or off.
 */
package com.zeus.core.impl.base;

public interface PersonalizedSwitchListener {

    void personalizedSwitch(boolean on);
}
