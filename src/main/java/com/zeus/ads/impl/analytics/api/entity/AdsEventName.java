/*
 * Holds the string event names used when reporting ad analytics. Interface fields are implicitly
 * public static final, so these are compile-time constants that can be compared with equals
 * against a stored event name.
 */
package com.zeus.ads.impl.analytics.api.entity;

public interface AdsEventName {
    //Ads Sdk to encapsulate Event
    String SDK_REQUEST_AD = "sdk_request_ad";
    String SDK_REQUEST_AD_SUCCESS = "sdk_request_ad_success";
    String SDK_REQUEST_AD_FAILED = "sdk_request_ad_failed";
    String CALL_SHOW_AD = "call_show_ad";
    String SHOW_AD = "show_ad";
    String CLICK_AD = "click_ad";
    String AD_REWARD = "ad_reward";
    String AD_REWARD_COMPLETE = "ad_reward_complete";

    //Game to encapsulate Event
    String GAME_LOAD_AD_SUCCESS = "game_load_ad_success";
    String GAME_LOAD_AD_FAILED = "game_load_ad_failed";
    String GAME_LOAD_AD = "game_load_ad";
    String GAME_REWARD_BUTTON_SHOW = "game_reward_button_show";
    String GAME_REWARD_BUTTON_CLICK = "game_reward_button_click";

    /**
     * This constant sits outside both commented groups, so it is neither an SDK event nor a game
     * event.
     */
    String PLAY_FINISH = "play_finish";

}
