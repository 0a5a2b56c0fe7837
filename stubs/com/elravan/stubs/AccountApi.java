/*
 * Part of the stand-in for the app's web API (see ApiServer): the endpoints of the account screens (login, register, profile, settings).
 */
package com.elravan.stubs;

final class AccountApi {
    private AccountApi() {
    }

    static void register(ApiServer api) {
    }
}
