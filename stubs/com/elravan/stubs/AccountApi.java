/*
 * Part of the stand-in for the app's web API (see ApiServer): the endpoints of the account screens (login, register, profile, settings).
 * An account's profile is its row of the "mechanics" table (customers too, with their role), keyed by the sign-in uid.
 */
package com.elravan.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;

final class AccountApi {
    // Fields that the profile holds as lists; the app sends them as comma-separated text
    private static final Set<String> LISTS = Set.of("services", "products");

    private AccountApi() {
    }

    static void register(ApiServer api) {
        // Creates the account's profile on its first sync; later syncs change the fields sent non-empty.
        api.on("sync_user.php", p -> {
            JsonObject user = api.rowWhere("mechanics", "id", p.get("id"));
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", p.get("id"));
                user.addProperty("status", "success");
                api.table("mechanics").add(user);
            }
            for (String field : new String[] {"name", "email", "phone", "profileImage", "role"}) {
                String value = p.get(field);
                if (value != null && !value.isEmpty()) user.addProperty(field, value);
            }
            return withUser(ApiServer.status("success", "User synced"), user);
        });
        // Changes the fields sent (the app leaves out the ones it keeps).
        api.on("update_profile.php", p -> {
            JsonObject user = api.rowWhere("mechanics", "id", p.get("id"));
            if (user == null) return ApiServer.status("error", "User not found");
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (e.getKey().equals("id")) continue;
                if (LISTS.contains(e.getKey())) {
                    JsonArray list = new JsonArray();
                    // services come comma-separated, products one a line
                    String separator = e.getKey().equals("products") ? "\n" : ",";
                    for (String item : e.getValue().split(separator)) if (!item.isBlank()) list.add(item.trim());
                    user.add(e.getKey(), list);
                } else {
                    user.addProperty(e.getKey(), e.getValue());
                }
            }
            return withUser(ApiServer.status("success", "Profile updated"), user);
        });
        // The stored image's name, as the app then saves it in the profile (and loads it from uploads/).
        api.on("upload_image.php", p -> {
            JsonObject reply = ApiServer.status("success", "Uploaded");
            reply.addProperty("url", p.get("user_id") + "_" + p.get("image"));
            api.keep("image", "uploads/" + reply.get("url").getAsString());
            return reply;
        });
        api.on("update_token.php", p -> {
            JsonObject user = api.rowWhere("mechanics", "id", p.get("id"));
            if (user == null) return ApiServer.status("error", "User not found");
            user.addProperty("fcm_token", p.get("fcm_token"));
            return ApiServer.status("success", "Token updated");
        });
    }

    private static JsonObject withUser(JsonObject reply, JsonObject user) {
        reply.add("user", user);
        return reply;
    }
}
