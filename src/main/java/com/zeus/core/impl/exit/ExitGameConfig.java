package com.zeus.core.impl.exit;

/**
 * Settings of the built-in exit dialog.
 */
public class ExitGameConfig {

    /**
     * Text of the exit dialog; null or empty uses the default text.
     */
    public static String exitTipsText;
}
