package com.zeus.analytics.impl.ifc.entity;

/**
 * 错误事件。
 */
public class ErrorEvent {
}
