/*
 * Enum of three constants with no fields or methods of its own.
 */
package com.zeus.core.impl;

public enum KeyType {
    TYPE_A,
    TYPE_B,
    TYPE_C
}
