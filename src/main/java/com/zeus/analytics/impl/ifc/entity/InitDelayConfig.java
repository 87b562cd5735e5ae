package com.zeus.analytics.impl.ifc.entity;

/**
 * 延迟初始化配置。
 */
public class InitDelayConfig {
}
