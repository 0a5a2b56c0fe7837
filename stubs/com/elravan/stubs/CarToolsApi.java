/*
 * Part of the stand-in for the app's web API (see ApiServer): the endpoints of the car tools (diagnosis, wiring, tool usage).
 */
package com.elravan.stubs;

final class CarToolsApi {
    private CarToolsApi() {
    }

    static void register(ApiServer api) {
    }
}
