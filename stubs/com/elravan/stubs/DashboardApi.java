/*
 * Part of the stand-in for the app's web API (see ApiServer): the endpoints of the provider dashboard, inventory, advertising, verification and rental manager.
 */
package com.elravan.stubs;

final class DashboardApi {
    private DashboardApi() {
    }

    static void register(ApiServer api) {
    }
}
