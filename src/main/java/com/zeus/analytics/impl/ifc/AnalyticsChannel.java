/*
 * Lists the analytics backends; each constant carries the lowercase key that getChannel returns
 * and that AnalyticsParamsUtils uses to find its settings.
 */
package com.zeus.analytics.impl.ifc;

public enum AnalyticsChannel {

    ADJUST("adjust"),
    ALIYUN("aliyun"),
    CSJACTION("csjaction"),
    EASPRO("easpro"),

    ES("es"),

    GDTACTION("gdtaction"),

    BAIDUACTION("baiduaction"),

    /**
     * The key is "ks", not the lowercased constant name.
     */
    KUAISHOU("ks"),

    REYUN("reyun"),

    UMENG("umeng"),

    GRAVITYENGINE("gravityengine");

    String channel;

    AnalyticsChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
