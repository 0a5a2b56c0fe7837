/*
 * Part of the stand-in for the app's web API (see ApiServer): the endpoints of the car tools (diagnosis, wiring, tool usage).
 */
package com.elravan.stubs;

import com.google.gson.JsonObject;

final class CarToolsApi {
    private CarToolsApi() {
    }

    static void register(ApiServer api) {
        api.on("get_wiring_files.php", p -> api.table("wiring_files"));
        api.on("log_tool_usage.php", p -> {
            JsonObject usage = new JsonObject();
            usage.addProperty("mechanic_id", p.get("mechanic_id"));
            usage.addProperty("tool_name", p.get("tool_name"));
            api.table("tool_usage").add(usage);
            return ApiServer.status("success", "Usage logged");
        });
    }
}
