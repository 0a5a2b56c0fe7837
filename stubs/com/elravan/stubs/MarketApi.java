/*
 * Part of the stand-in for the app's web API (see ApiServer): the endpoints of the market, forum, videos and bus portal.
 */
package com.elravan.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

final class MarketApi {
    private MarketApi() {
    }

    static void register(ApiServer api) {
        // Spare parts: every filter given must appear in its field
        api.on("get_spares.php", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : api.table("spares")) {
                JsonObject s = e.getAsJsonObject();
                if (matches(s, "name", p.get("q")) && matches(s, "brand", p.get("brand"))
                        && matches(s, "vehicle_model", p.get("model")) && matches(s, "vehicle_year", p.get("year"))) out.add(s);
            }
            return out;
        });
        api.on("place_spare_order.php", p -> {
            if (api.rowWhere("spares", "id", p.get("spare_id")) == null) return ApiServer.status("error", "Spea haipo");
            JsonObject order = row(p, "user_id", "spare_id", "quantity", "total_price", "notes");
            order.addProperty("id", nextId(api.table("spare_orders")));
            api.table("spare_orders").add(order);
            return ApiServer.status("success", "Oda #" + order.get("id").getAsInt() + " imepokelewa. Tutakupigia simu.");
        });

        // Rental cars of one category, and whether a customer's ID is verified before renting
        api.on("rental_api.php?action=get_by_category", p -> api.rowsWhere("rental_cars", "subCategory", p.get("sub_category")));
        api.on("verify_id_api.php?action=get_status", p -> {
            JsonObject v = api.rowWhere("id_verifications", "user_id", p.get("user_id"));
            JsonObject out = new JsonObject();
            out.addProperty("is_id_verified", v == null ? 0 : v.get("is_id_verified").getAsInt());
            out.add("verified_full_name", v == null ? JsonNull.INSTANCE : v.get("verified_full_name"));
            return out;
        });

        // Grand Cars videos
        api.on("grand_cars.php", p -> api.table("videos"));

        // Forum: posts with their counts, the reader's like and the first comments
        api.on("get_forum_posts.php", p -> {
            JsonArray out = new JsonArray();
            JsonArray posts = api.table("forum_posts");
            for (int i = posts.size() - 1; i >= 0; i--) {
                JsonObject post = posts.get(i).getAsJsonObject().deepCopy();
                String id = post.get("id").getAsString();
                JsonArray comments = api.rowsWhere("forum_comments", "post_id", id);
                JsonArray likes = api.rowsWhere("forum_likes", "post_id", id);
                post.addProperty("likesCount", likes.size());
                post.addProperty("commentsCount", comments.size());
                post.addProperty("isLiked", rowIn(likes, "user_id", p.get("user_id")) != null ? 1 : 0);
                JsonArray top = new JsonArray();
                for (int c = 0; c < Math.min(2, comments.size()); c++) top.add(comments.get(c));
                post.add("topComments", top);
                out.add(post);
            }
            return out;
        });
        api.on("create_forum_post.php", p -> {
            JsonObject user = api.rowWhere("mechanics", "id", p.get("user_id"));
            JsonObject post = new JsonObject();
            post.addProperty("id", nextId(api.table("forum_posts")));
            post.addProperty("userId", p.get("user_id"));
            post.addProperty("userName", user == null ? "Mtumiaji" : user.get("name").getAsString());
            post.addProperty("content", p.get("content"));
            if (p.get("image") != null) post.addProperty("imageUrl", "forum_uploads/" + p.get("image"));
            api.keep("image", "forum_uploads/" + p.get("image"));
            post.addProperty("createdAt", now());
            api.table("forum_posts").add(post);
            return ApiServer.status("success", "Imechapishwa");
        });
        api.on("like_forum_post.php", p -> {
            JsonObject like = rowIn(api.rowsWhere("forum_likes", "post_id", p.get("post_id")), "user_id", p.get("user_id"));
            if (like != null) {
                api.table("forum_likes").remove(like);
                return ApiServer.status("success", "unliked");
            }
            api.table("forum_likes").add(row(p, "post_id", "user_id"));
            return ApiServer.status("success", "liked");
        });
        api.on("report_forum_post.php", p -> {
            api.table("forum_reports").add(row(p, "post_id", "user_id"));
            return ApiServer.status("success", "Ripoti imepokelewa");
        });
        api.on("update_forum_post.php", p -> {
            JsonObject post = ownPost(api, p);
            if (post == null) return ApiServer.status("error", "Si mada yako");
            post.addProperty("content", p.get("content"));
            return ApiServer.status("success", "Imerekebishwa");
        });
        api.on("delete_forum_post.php", p -> {
            JsonObject post = ownPost(api, p);
            if (post == null) return ApiServer.status("error", "Si mada yako");
            api.table("forum_posts").remove(post);
            return ApiServer.status("success", "Imefutwa");
        });
        api.on("get_forum_comments.php", p -> api.rowsWhere("forum_comments", "post_id", p.get("post_id")));
        api.on("add_forum_comment.php", p -> {
            JsonObject user = api.rowWhere("mechanics", "id", p.get("user_id"));
            JsonObject comment = new JsonObject();
            comment.addProperty("post_id", Integer.parseInt(p.get("post_id")));
            comment.addProperty("userId", p.get("user_id"));
            comment.addProperty("userName", user == null ? "Mtumiaji" : user.get("name").getAsString());
            comment.addProperty("commentText", p.get("comment"));
            comment.addProperty("createdAt", now());
            api.table("forum_comments").add(comment);
            return ApiServer.status("success", "Maoni yameongezwa");
        });

        // Bus portal: companies, their managers and sellers
        api.on("bus_api.php?action=get_companies", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : api.rowsWhere("bus_companies", "is_verified", "1")) out.add(company(e.getAsJsonObject()));
            return out;
        });
        api.on("bus_api.php?action=verify_seller", p -> {
            JsonObject c = api.rowWhere("bus_companies", "id", p.get("company_id"));
            if (c == null || !c.get("seller_password").getAsString().equals(p.get("password"))) {
                return ApiServer.status("error", "Password siyo sahihi");
            }
            return withCompany("success", c);
        });
        api.on("bus_api.php?action=get_manager_company", p -> {
            JsonObject c = api.rowWhere("bus_companies", "manager_id", p.get("manager_id"));
            return c == null ? ApiServer.status("new_manager", "Sajili kampuni yako kwanza") : withCompany("success", c);
        });
        api.on("bus_api.php?action=setup_company", p -> {
            if (api.rowWhere("bus_companies", "manager_id", p.get("manager_id")) != null) {
                return ApiServer.status("error", "Kampuni tayari imesajiliwa");
            }
            JsonObject c = row(p, "manager_id", "name", "seller_password", "doc1", "doc2");
            c.addProperty("id", nextId(api.table("bus_companies")));
            c.addProperty("is_verified", 0);
            api.table("bus_companies").add(c);
            return ApiServer.status("success", "Kampuni imesajiliwa! Karibu.");
        });
        api.on("bus_api.php?action=update_company", p -> {
            JsonObject c = api.rowWhere("bus_companies", "id", p.get("company_id"));
            if (c == null) return ApiServer.status("error", "Kampuni haipo");
            c.addProperty("name", p.get("name"));
            if (p.get("image") != null) c.addProperty("logoUrl", p.get("image"));
            api.keep("image", "bus_logos/" + p.get("image"));
            return ApiServer.status("success", "Imehifadhiwa");
        });
        api.on("bus_api.php?action=update_seller_password", p -> {
            JsonObject c = api.rowWhere("bus_companies", "manager_id", p.get("manager_id"));
            if (c == null) return ApiServer.status("error", "Kampuni haipo");
            c.addProperty("seller_password", p.get("new_password"));
            return ApiServer.status("success", "Password imebadilishwa");
        });

        // Buses, their seats, and the day's sales
        api.on("bus_api.php?action=get_buses", p -> api.rowsWhere("buses", "company_id", p.get("company_id")));
        api.on("bus_api.php?action=register_bus", p -> {
            int seats = Integer.parseInt(p.get("total_seats"));
            JsonObject bus = new JsonObject();
            int busId = nextId(api.table("buses"));
            bus.addProperty("id", busId);
            bus.addProperty("company_id", Integer.parseInt(p.get("company_id")));
            bus.addProperty("busName", p.get("bus_name"));
            bus.addProperty("plateNumber", p.get("plate_number"));
            bus.addProperty("photo", p.get("photo"));
            api.table("buses").add(bus);
            for (int i = 1; i <= seats; i++) {
                JsonObject seat = new JsonObject();
                seat.addProperty("id", nextId(api.table("bus_seats")));
                seat.addProperty("busId", busId);
                seat.addProperty("seatName", String.format("%02d", i));
                seat.addProperty("isSold", 0);
                seat.addProperty("price", 45000.0);
                seat.addProperty("seatType", 0);
                api.table("bus_seats").add(seat);
            }
            return ApiServer.status("success", "Basi limesajiliwa na viti " + seats);
        });
        api.on("bus_api.php?action=get_seats", p -> api.rowsWhere("bus_seats", "busId", p.get("bus_id")));
        api.on("bus_api.php?action=toggle_seat", p -> {
            JsonObject seat = api.rowWhere("bus_seats", "id", p.get("seat_id"));
            if (seat == null) return ApiServer.status("error", "Kiti hakipo");
            boolean sold = "1".equals(p.get("status"));
            seat.addProperty("isSold", sold ? 1 : 0);
            seat.addProperty("customerName", sold ? p.get("customer_name") : null);
            JsonObject log = new JsonObject();
            log.addProperty("company_id", Integer.parseInt(p.get("company_id")));
            log.addProperty("action", (sold ? "Tiketi imeuzwa: Siti " : "Siti imeachiwa: ") + seat.get("seatName").getAsString());
            log.addProperty("amount", sold ? Double.parseDouble(p.get("price")) : 0.0);
            log.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
            api.table("bus_logs").add(log);
            return ApiServer.status("success", sold ? "Tiketi imeuzwa" : "Siti imeachiwa");
        });
        api.on("bus_api.php?action=reset_seats", p -> {
            JsonObject bus = api.rowWhere("buses", "id", p.get("bus_id"));
            if (bus == null || !bus.get("company_id").getAsString().equals(p.get("company_id"))) {
                return ApiServer.status("error", "Basi si la kampuni hii");
            }
            for (JsonElement e : api.rowsWhere("bus_seats", "busId", p.get("bus_id"))) {
                e.getAsJsonObject().addProperty("isSold", 0);
                e.getAsJsonObject().add("customerName", JsonNull.INSTANCE);
            }
            return ApiServer.status("success", "Viti vimesafishwa");
        });
        api.on("bus_api.php?action=get_dashboard_stats", p -> {
            JsonArray buses = api.rowsWhere("buses", "company_id", p.get("company_id"));
            double sales = 0;
            int tickets = 0;
            for (JsonElement b : buses) {
                for (JsonElement e : api.rowsWhere("bus_seats", "busId", b.getAsJsonObject().get("id").getAsString())) {
                    JsonObject seat = e.getAsJsonObject();
                    if (seat.get("isSold").getAsInt() == 1) {
                        tickets++;
                        sales += seat.get("price").getAsDouble();
                    }
                }
            }
            JsonArray logs = api.rowsWhere("bus_logs", "company_id", p.get("company_id"));
            JsonArray recent = new JsonArray();
            for (int i = logs.size() - 1; i >= Math.max(0, logs.size() - 5); i--) recent.add(logs.get(i));
            JsonObject stats = new JsonObject();
            stats.addProperty("todaySales", sales);
            stats.addProperty("ticketsToday", tickets);
            stats.addProperty("fleetCount", buses.size());
            stats.add("recentLogs", recent);
            return stats;
        });
    }

    private static boolean matches(JsonObject row, String field, String wanted) {
        if (wanted == null || wanted.isEmpty()) return true;
        JsonElement v = row.get(field);
        return v != null && !v.isJsonNull() && v.getAsString().toLowerCase().contains(wanted.toLowerCase());
    }

    private static JsonObject row(Map<String, String> p, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) o.addProperty(f, p.get(f));
        return o;
    }

    private static JsonObject rowIn(JsonArray rows, String field, String value) {
        for (JsonElement e : rows) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static int nextId(JsonArray rows) {
        int max = 0;
        for (JsonElement e : rows) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static JsonObject ownPost(ApiServer api, Map<String, String> p) {
        JsonObject post = api.rowWhere("forum_posts", "id", p.get("post_id"));
        return post != null && post.get("userId").getAsString().equals(p.get("user_id")) ? post : null;
    }

    /** What the app may see of a company (not its manager or seller password). */
    private static JsonObject company(JsonObject c) {
        JsonObject out = new JsonObject();
        for (String f : new String[] {"id", "name", "logoUrl", "phone"}) if (c.has(f)) out.add(f, c.get(f));
        return out;
    }

    private static JsonObject withCompany(String status, JsonObject c) {
        JsonObject out = ApiServer.status(status, "");
        out.add("company", company(c));
        return out;
    }
}
