/*
 * Part of the stand-in for the app's web API (see ApiServer): the endpoints of the business tools (logbook, expenses, documents, service history, policy) and the AI assistant.
 */
package com.elravan.stubs;

final class BusinessApi {
    private BusinessApi() {
    }

    static void register(ApiServer api) {
    }
}
