/*
 * Part of the stand-in for the app's web API (see ApiServer): the endpoints of the market, forum, videos and bus portal.
 */
package com.elravan.stubs;

final class MarketApi {
    private MarketApi() {
    }

    static void register(ApiServer api) {
    }
}
