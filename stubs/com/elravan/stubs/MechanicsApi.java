/*
 * Part of the stand-in for the app's web API (see ApiServer): the endpoints of the mechanics screens (search, profile, chat, reviews).
 */
package com.elravan.stubs;

final class MechanicsApi {
    private MechanicsApi() {
    }

    static void register(ApiServer api) {
    }
}
