/*
 * Groups analytics string constants by area in nested interfaces, whose fields are implicitly
 * public static final. Each area from Props to Login has its own CATEGORY value and an Event
 * interface of event names. Inside an area, its CATEGORY hides the top-level one, so code there
 * must write EsEventConstants.CATEGORY to reach "category".
 */
package com.zeus.analytics.es.core.event;

public interface EsEventConstants {

    String CATEGORY = "category";

    /**
     * Unlike the other areas, Common has no CATEGORY or Event interface; it holds its own name and
     * the names for its Device, App and User groups.
     */
    interface Common {

        String COMMON = "common";

        interface Device {
            String DEVICE = "d";
        }

        interface App {
            String APP = "app";
        }

        interface User {
            String USER = "u";
        }
    }

    interface Props {

        String CATEGORY = "props_log";

        interface Event {

            String GET = "get";

            String CONSUME = "consume";

        }

    }

    interface Round {

        String CATEGORY = "round_log";

        /**
         * Start, the four round outcomes and the match timeout are separate event names, so each
         * one needs its own constant here.
         */
        interface Event {

            String ROUND_START = "round_start";

            String ROUND_WIN = "round_win";

            String ROUND_FAIL = "round_fail";

            String ROUND_DRAW = "round_draw";

            String ROUND_GIVEUP = "round_giveup";

            String MATCH_TIMEOUT = "match_timeout";

        }

    }

    interface Ad {

        String CATEGORY = "iaa_log";

        interface Event {

            String AD_GET = "ad_get";

            String AD_GET_SUCCESS = "ad_get_success";

            String AD_WATCH = "ad_watch";

            String AD_SUCCESS = "ad_success";

            String AD_CLICK = "ad_click";

        }

    }

    interface Iap {

        String CATEGORY = "iap_log";

        /**
         * The order, checkout and payment steps each have their own success, failure or cancel
         * names; a new step needs a new constant in this group.
         */
        interface Event {

            String ORDER_ZEUS = "order_zeus";

            String ORDER_ZEUS_SUCCESS = "order_zeus_success";

            String ORDER_ZEUS_FAILED = "order_zeus_failed";

            String PAY_FAILED = "pay_failed";

            String PAY_CANCEL = "pay_cancel";

            String CP_SUCCESS = "cp_success";

            String CHECKOUT_CHANNEL = "checkout_channel";

            String CHANNEL_SUCCESS = "channel_success";

            String CHECKOUT_ZEUS = "checkout_zeus";

            String CHECKOUT_ZEUS_FAILED = "checkout_zeus_failed";

            String ZEUS_SUCCESS = "zeus_success";

        }

    }

    interface Login {

        String CATEGORY = "login_log";

        /**
         * launch is grouped with the login events under the same login category.
         */
        interface Event {

            String LAUNCH = "launch";

            String LOGIN = "login";

            String LOGIN_FAILED = "login_failed";

            String LOGIN_SUCCESS = "login_success";

        }

    }

}
