package com.zeus.analytics.impl.ifc.entity;

/**
 * 渠道归因信息。
 */
public class AttributionInfo {
}
