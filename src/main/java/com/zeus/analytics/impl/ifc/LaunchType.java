/*
 * Names launch sources by a string type; the only one, DESKTOP, maps to "icon".
 */
package com.zeus.analytics.impl.ifc;

public enum LaunchType {

    DESKTOP("icon");

    String type;

    LaunchType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
