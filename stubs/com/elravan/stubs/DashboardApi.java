/*
 * Part of the stand-in for the app's web API (see ApiServer): the endpoints of the provider dashboard, inventory, advertising, verification and rental manager.
 */
package com.elravan.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class DashboardApi {
    private DashboardApi() {
    }

    static void register(ApiServer api) {
        // Tasks: a provider's requests, a customer's requests, a status change, a delete by either party
        // The provider's list names the customer only (the app tells the two lists apart by mechanicName)
        api.on("get_tasks.php", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : api.rowsWhere("tasks", "mechanicId", p.get("mechanicId"))) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                for (String f : new String[] {"mechanicName", "mechanicPhone", "mechanicImage"}) t.remove(f);
                out.add(t);
            }
            return out;
        });
        api.on("get_customer_tasks.php", p -> api.rowsWhere("tasks", "customerId", p.get("customerId")));
        api.on("update_task_status.php", p -> {
            JsonObject t = api.rowWhere("tasks", "id", p.get("id"));
            if (t == null) return ApiServer.status("error", "Task not found");
            t.addProperty("status", p.get("status"));
            return ApiServer.status("success", "Status updated");
        });
        api.on("delete_task.php", p -> {
            JsonObject t = api.rowWhere("tasks", "id", p.get("id"));
            if (t == null || !(is(t, "mechanicId", p.get("user_id")) || is(t, "customerId", p.get("user_id")))) return ApiServer.status("error", "Task not found");
            api.table("tasks").remove(t);
            return ApiServer.status("success", "Task deleted");
        });

        // The customer's garage
        api.on("get_vehicles.php", p -> api.rowsWhere("vehicles", "user_id", p.get("user_id")));
        api.on("add_vehicle.php", p -> {
            JsonObject v = row(p, "user_id", "brand", "model", "year", "description");
            v.addProperty("id", String.valueOf(nextId(api.table("vehicles"))));
            v.addProperty("plateNumber", p.get("plate_number"));
            v.addProperty("imageUrl", p.get("image_url"));
            api.table("vehicles").add(v);
            return ApiServer.status("success", "Vehicle added");
        });
        api.on("delete_vehicle.php", p -> remove(api, "vehicles", "id", p.get("id"), "user_id", p.get("user_id")));

        // Business tools: the month's figures and the car-rental bookings
        api.on("biz_tools_api.php?action=get_biz_stats", p -> {
            JsonObject s = api.rowWhere("biz_stats", "provider_id", p.get("provider_id"));
            if (s != null) return s;
            JsonObject zero = new JsonObject();
            zero.addProperty("monthlyRevenue", 0.0);
            zero.addProperty("activeItems", 0);
            return zero;
        });
        api.on("biz_tools_api.php?action=get_rental_bookings", p -> api.rowsWhere("rental_bookings", "provider_id", p.get("provider_id")));
        api.on("biz_tools_api.php?action=update_rental_status", p -> {
            JsonObject b = api.rowWhere("rental_bookings", "id", p.get("booking_id"));
            if (b == null || !is(b, "provider_id", p.get("provider_id"))) return ApiServer.status("error", "Booking not found");
            b.addProperty("status", p.get("status"));
            return ApiServer.status("success", "Booking updated");
        });

        // A provider's price list and packages
        api.on("professional_api.php?action=get_pricing", p -> api.rowsWhere("professional_prices", "provider_id", p.get("provider_id")));
        api.on("professional_api.php?action=add_pricing", p -> {
            JsonObject price = row(p, "provider_id");
            price.addProperty("serviceName", p.get("service_name"));
            price.addProperty("price", Double.parseDouble(p.get("price")));
            api.table("professional_prices").add(price);
            return ApiServer.status("success", "Price added");
        });
        api.on("professional_api.php?action=get_packages", p -> api.rowsWhere("professional_packages", "provider_id", p.get("provider_id")));
        api.on("professional_api.php?action=add_package", p -> {
            JsonObject pack = row(p, "provider_id", "description", "category");
            pack.addProperty("packageName", p.get("package_name"));
            pack.addProperty("priceValue", p.get("price_value"));
            api.table("professional_packages").add(pack);
            return ApiServer.status("success", "Package added");
        });

        // Shop status, a new product (listed in the spare-parts market and in the shop's own list), a brand specialisation request
        api.on("update_shop_status.php", p -> {
            JsonObject m = api.rowWhere("mechanics", "id", p.get("id"));
            if (m == null) return ApiServer.status("error", "User not found");
            m.addProperty("shop_status", p.get("status"));
            return ApiServer.status("success", "Status updated");
        });
        api.on("add_spare_product.php", p -> {
            JsonObject m = api.rowWhere("mechanics", "id", p.get("user_id"));
            if (m == null) return ApiServer.status("error", "User not found");
            JsonObject spare = row(p, "user_id", "name", "brand", "vehicle_model", "vehicle_year", "category", "description");
            spare.addProperty("id", nextId(api.table("spares")));
            spare.addProperty("price", Double.parseDouble(p.get("price")));
            spare.addProperty("imageUrl", p.get("image"));
            // the market and the inventory load it from uploads/, the profile's product list from gallery_uploads/
            api.keep("image", "uploads/" + p.get("image"));
            api.keep("image", "gallery_uploads/" + p.get("image"));
            api.table("spares").add(spare);
            JsonArray products = m.has("products") && m.get("products").isJsonArray() ? m.getAsJsonArray("products") : new JsonArray();
            products.add("[" + p.get("image") + "]" + p.get("name") + " - " + p.get("price"));
            m.add("products", products);
            return ApiServer.status("success", "Product added");
        });
        api.on("request_specialization.php", p -> {
            api.table("specialization_requests").add(row(p, "mechanic_id", "car_brand"));
            return ApiServer.status("success", "Request sent");
        });

        // Advertising requests wait for the admin
        api.on("submit_ad_request.php", p -> {
            if (p.get("image") == null) return ApiServer.status("error", "No image");
            JsonObject ad = row(p, "provider_id", "category", "description", "duration_weeks", "image");
            ad.addProperty("status", "pending");
            api.keep("image", "ads_uploads/" + p.get("image"));
            api.table("ad_requests").add(ad);
            return ApiServer.status("success", "Ombi lako la tangazo limepokelewa. Admin atalihakiki.");
        });

        // Verification: the provider's NIDA, the customer's ID card, the provider's office document; each waits for the admin
        api.on("submit_verification.php", p -> {
            JsonObject m = api.rowWhere("mechanics", "id", p.get("id"));
            if (m == null) return ApiServer.status("error", "User not found");
            api.table("verifications").add(row(p, "id", "nida_number", "id_image"));
            m.addProperty("isVerified", 1);
            return ApiServer.status("success", "Taarifa zimetumwa. Subiri uhakiki.");
        });
        api.on("verify_id_api.php?action=submit_verification", p -> {
            JsonObject v = api.rowWhere("id_verifications", "user_id", p.get("user_id"));
            if (v == null) {
                v = new JsonObject();
                api.table("id_verifications").add(v);
            }
            for (String f : new String[] {"user_id", "nida_number", "card_name", "logs", "status", "document"}) v.addProperty(f, p.get(f));
            v.addProperty("is_id_verified", 0);
            return ApiServer.status("success", "Submitted");
        });
        api.on("verify_office_api.php?action=submit", p -> {
            JsonObject m = api.rowWhere("mechanics", "id", p.get("user_id"));
            if (m == null) return ApiServer.status("error", "User not found");
            api.table("office_verifications").add(row(p, "user_id", "status", "logs", "office_doc"));
            m.addProperty("is_office_verified", 1);
            return ApiServer.status("success", "Nyaraka zimetumwa kwa admin.");
        });

        // The rental owner's cars
        api.on("rental_api.php?action=get_my_cars", p -> api.rowsWhere("rental_cars", "user_id", p.get("user_id")));
        api.on("rental_api.php?action=add_car", p -> {
            JsonObject car = row(p, "user_id", "brand", "model", "region", "description");
            car.addProperty("id", nextId(api.table("rental_cars")));
            car.addProperty("subCategory", p.get("sub_category"));
            car.addProperty("pricePerDay", Double.parseDouble(p.get("price")));
            car.addProperty("termsText", p.get("terms_text"));
            car.addProperty("imageUrl", p.get("photo"));
            car.addProperty("termsFileUrl", p.get("contract"));
            api.keep("photo", "uploads/" + p.get("photo"));
            api.keep("contract", p.get("contract"));
            JsonObject owner = api.rowWhere("mechanics", "id", p.get("user_id"));
            if (owner != null && owner.has("phone")) car.add("phone", owner.get("phone"));
            api.table("rental_cars").add(car);
            return ApiServer.status("success", "Car added");
        });
        api.on("rental_api.php?action=delete_car", p -> remove(api, "rental_cars", "id", p.get("car_id"), "user_id", p.get("user_id")));
    }

    private static boolean is(JsonObject row, String field, String value) {
        JsonElement v = row.get(field);
        return v != null && !v.isJsonNull() && v.getAsString().equals(value);
    }

    /** Removes the row whose key matches and that belongs to the owner given. */
    private static JsonObject remove(ApiServer api, String table, String key, String value, String ownerField, String owner) {
        for (JsonElement e : api.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (is(row, key, value) && is(row, ownerField, owner)) {
                api.table(table).remove(e);
                return ApiServer.status("success", "Deleted");
            }
        }
        return ApiServer.status("error", "Not found");
    }

    private static JsonObject row(Map<String, String> p, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) o.addProperty(f, p.get(f));
        return o;
    }

    private static int nextId(JsonArray rows) {
        int max = 0;
        for (JsonElement e : rows) {
            JsonElement id = e.getAsJsonObject().get("id");
            if (id != null && !id.isJsonNull()) {
                try {
                    max = Math.max(max, Integer.parseInt(id.getAsString()));
                } catch (NumberFormatException ignored) {
                    // keys that are not numbers do not count
                }
            }
        }
        return max + 1;
    }
}
