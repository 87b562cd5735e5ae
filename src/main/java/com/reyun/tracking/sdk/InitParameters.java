/*
 * Mutable holder of init settings: app key, channel, two pass-through parameter maps, an
 * anti-cheat switch, and optional cyid and oaid.
 */
package com.reyun.tracking.sdk;

import java.util.Map;

public class InitParameters {
	/**
	 * 应用的appKey
	 */
	public String appKey;

	/**
	 * 统计渠道标识
	 */
	public String channelId;

	/**
	 * 透传参数,格式：{"user_id":"888"}
	 */
	public Map<String, Object> startupParams;

	/**
	 * 透传参数，格式：{"user_id":"888"}
	 */
	public Map<String, Object> installParams;

	/**
	 * 防作弊开关
	 */
	public boolean antiCheat;


	/**
	 * 自有账号体系的 cyid
	 */
	public String cyid;
	/**
	 * 自定义的oaid
	 */
	public String oaid;

}
