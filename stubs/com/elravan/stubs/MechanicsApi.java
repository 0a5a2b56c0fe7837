/*
 * Part of the stand-in for the app's web API (see ApiServer): the endpoints of the mechanics screens (search, profile, chat, reviews).
 */
package com.elravan.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

final class MechanicsApi {
    private MechanicsApi() {
    }

    static void register(ApiServer api) {
        // Mechanics, spare parts and blog posts whose text holds the query, ignoring case
        api.on("unified_search.php", p -> {
            String q = p.getOrDefault("q", "");
            JsonObject out = new JsonObject();
            JsonArray mechanics = new JsonArray();
            for (JsonElement m : api.rowsWhere("mechanics", "role", "mechanic")) {
                if (matches(m, q, "name", "specialty", "category", "services")) mechanics.add(m);
            }
            out.add("mechanics", mechanics);
            out.add("spares", matching(api.table("spares"), q, "name", "brand"));
            out.add("blog_posts", matching(api.table("blog_posts"), q, "title", "content"));
            return out;
        });
        api.on("get_specialists_by_brand.php", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement m : api.rowsWhere("mechanics", "role", "mechanic")) {
                JsonElement s = m.getAsJsonObject().get("specialty");
                if (s != null && !s.isJsonNull() && s.getAsString().equalsIgnoreCase(p.getOrDefault("brand", ""))) out.add(m);
            }
            return out;
        });
        api.on("get_gallery_images.php", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement row : api.rowsWhere("gallery_images", "provider_id", p.get("provider_id"))) {
                out.add(row.getAsJsonObject().get("image_url"));
            }
            return out;
        });
        api.on("get_reviews.php", p -> api.rowsWhere("reviews", "mechanic_id", p.get("mechanic_id")));
        // A rating is kept as a review, and the mechanic's average and count follow it
        api.on("add_rating.php", p -> {
            JsonObject m = api.rowWhere("mechanics", "id", p.get("mechanic_id"));
            if (m == null) return ApiServer.status("error", "Mechanic not found");
            JsonObject customer = api.rowWhere("mechanics", "id", p.get("customer_id"));
            JsonObject r = new JsonObject();
            r.addProperty("mechanic_id", p.get("mechanic_id"));
            r.addProperty("customer_id", p.get("customer_id"));
            r.addProperty("customer_name", customer == null ? "Mteja" : customer.get("name").getAsString());
            r.addProperty("rating", Integer.parseInt(p.get("rating")));
            r.addProperty("review_text", p.getOrDefault("review_text", ""));
            r.addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
            api.table("reviews").add(r);
            int count = m.has("reviews") ? m.get("reviews").getAsInt() : 0;
            double rating = m.has("rating") ? m.get("rating").getAsDouble() : 0;
            m.addProperty("rating", Math.round((rating * count + r.get("rating").getAsInt()) / (count + 1) * 10) / 10.0);
            m.addProperty("reviews", count + 1);
            return ApiServer.status("success", "Rating added");
        });
        // Rescue access is granted per customer and mechanic; with no grant the answer is no
        api.on("check_rescue_access.php", p -> {
            boolean access = false;
            for (JsonElement row : api.rowsWhere("rescue_access", "mechanicId", p.get("mechanicId"))) {
                access |= p.get("customerId") != null && p.get("customerId").equals(row.getAsJsonObject().get("customerId").getAsString());
            }
            JsonObject out = new JsonObject();
            out.addProperty("access", access);
            return out;
        });
        api.on("create_task.php", p -> {
            JsonObject m = api.rowWhere("mechanics", "id", p.get("mechanicId"));
            if (m == null) return ApiServer.status("error", "Mechanic not found");
            JsonObject t = new JsonObject();
            int last = 0;
            for (JsonElement e : api.table("tasks")) last = Math.max(last, Integer.parseInt(e.getAsJsonObject().get("id").getAsString().substring(1)));
            t.addProperty("id", "t" + (last + 1));
            t.addProperty("mechanicId", p.get("mechanicId"));
            t.addProperty("mechanicName", m.get("name").getAsString());
            t.addProperty("mechanicPhone", m.get("phone").getAsString());
            t.addProperty("customerId", p.get("customerId"));
            t.addProperty("customerName", p.get("customerName"));
            t.addProperty("serviceType", p.get("serviceType"));
            t.addProperty("date", p.get("date"));
            t.addProperty("latitude", Double.parseDouble(p.getOrDefault("latitude", "0")));
            t.addProperty("longitude", Double.parseDouble(p.getOrDefault("longitude", "0")));
            t.addProperty("task_type", p.getOrDefault("taskType", "standard"));
            t.addProperty("status", "new");
            api.table("tasks").add(t);
            return ApiServer.status("success", "Task created");
        });
        api.on("get_messages.php", p -> api.rowsWhere("messages", "chat_room", p.get("chat_room")));
        api.on("send_message.php", p -> {
            if (p.getOrDefault("message", "").isEmpty()) return ApiServer.status("error", "Empty message");
            api.table("messages").add(message(p, "TEXT", p.get("message"), null));
            return ApiServer.status("success", "Message sent");
        });
        // The image is kept under its file name, in chat_uploads/ where the app loads it from
        api.on("send_chat_image.php", p -> {
            if (p.get("image") == null) return ApiServer.status("error", "No image");
            api.keep("image", "chat_uploads/" + p.get("image"));
            api.table("messages").add(message(p, "IMAGE", "", p.get("image")));
            return ApiServer.status("success", "Image sent");
        });
    }

    private static JsonObject message(java.util.Map<String, String> p, String type, String text, String imageUrl) {
        JsonObject m = new JsonObject();
        m.addProperty("sender_id", p.get("sender_id"));
        m.addProperty("receiver_id", p.get("receiver_id"));
        m.addProperty("message", text);
        m.addProperty("timestamp", Long.parseLong(p.getOrDefault("timestamp", "0")));
        m.addProperty("chat_room", p.get("chat_room"));
        m.addProperty("message_type", type);
        if (imageUrl != null) m.addProperty("image_url", imageUrl);
        return m;
    }

    private static JsonArray matching(JsonArray rows, String q, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement row : rows) if (matches(row, q, fields)) out.add(row);
        return out;
    }

    private static boolean matches(JsonElement row, String q, String... fields) {
        String needle = q.toLowerCase(Locale.ROOT);
        for (String f : fields) {
            JsonElement v = row.getAsJsonObject().get(f);
            if (v != null && !v.isJsonNull() && v.toString().toLowerCase(Locale.ROOT).contains(needle)) return true;
        }
        return false;
    }
}
