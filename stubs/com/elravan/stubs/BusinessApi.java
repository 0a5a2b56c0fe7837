/*
 * Part of the stand-in for the app's web API (see ApiServer): the endpoints of the business tools (logbook, expenses, documents, service history, policy) and the AI assistant.
 * The AI chat-completions APIs (Groq, Mistral, OpenRouter) and Fundi Issa's own answer worker and
 * Swahili language assistant, whose URLs are settings pointing here, are plain stand-ins too: they
 * answer from the question they get, naming its longest words as the parts to check (the worker in
 * Markdown bold, as a model writes), and the language assistant returns the text it gets as plain
 * tidy text; nothing is canned and no model runs.
 */
package com.elravan.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BusinessApi {
    private BusinessApi() {
    }

    static void register(ApiServer api) {
        // Logbook and service history: a user's records of one vehicle
        api.on("get_service_history.php", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement r : api.rowsWhere("service_records", "user_id", p.get("user_id"))) {
                if (is(r.getAsJsonObject(), "vehicle_id", p.get("vehicle_id"))) out.add(r);
            }
            return out;
        });
        api.on("add_service_record.php", p -> {
            if (p.getOrDefault("service_type", "").isEmpty()) return ApiServer.status("error", "Service type required");
            JsonObject r = new JsonObject();
            r.addProperty("id", nextId(api.table("service_records")));
            r.addProperty("user_id", p.get("user_id"));
            r.addProperty("vehicle_id", Integer.parseInt(p.getOrDefault("vehicle_id", "0")));
            serviceFields(r, p);
            r.addProperty("nextServiceDate", p.getOrDefault("next_service_date", ""));
            api.table("service_records").add(r);
            return ApiServer.status("success", "Record added");
        });
        api.on("update_service_record.php", p -> {
            JsonObject r = owned(api, "service_records", p.get("id"), "user_id", p.get("user_id"));
            if (r == null) return ApiServer.status("error", "Record not found");
            serviceFields(r, p);
            return ApiServer.status("success", "Record updated");
        });
        api.on("delete_service_record.php", p -> remove(api, "service_records", p.get("id"), "user_id", p.get("user_id"), "Record"));

        // Expenses: a user's month, with its total
        api.on("get_expenses.php", p -> {
            String month = String.format(Locale.US, "%04d-%02d", Integer.parseInt(p.get("year")), Integer.parseInt(p.get("month")));
            JsonArray items = new JsonArray();
            double total = 0;
            for (JsonElement e : api.rowsWhere("expenses", "user_id", p.get("user_id"))) {
                if (e.getAsJsonObject().get("expenseDate").getAsString().startsWith(month)) {
                    items.add(e);
                    total += e.getAsJsonObject().get("amount").getAsDouble();
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("totalMonthly", total);
            out.add("items", items);
            return out;
        });
        api.on("add_expense.php", p -> {
            double amount = Double.parseDouble(p.getOrDefault("amount", "0"));
            if (amount <= 0) return ApiServer.status("error", "Amount must be positive");
            JsonObject e = new JsonObject();
            e.addProperty("id", nextId(api.table("expenses")));
            e.addProperty("user_id", p.get("user_id"));
            e.addProperty("category", p.get("category"));
            e.addProperty("amount", amount);
            e.addProperty("expenseDate", p.get("expense_date"));
            e.addProperty("description", p.getOrDefault("description", ""));
            api.table("expenses").add(e);
            return ApiServer.status("success", "Expense added");
        });
        api.on("delete_expense.php", p -> remove(api, "expenses", p.get("id"), "user_id", p.get("user_id"), "Expense"));

        // Document vault: the file is kept under its file name, in document_uploads/ where the app loads it from
        api.on("get_user_documents.php", p -> api.rowsWhere("user_documents", "userId", p.get("userId")));
        api.on("upload_document.php", p -> {
            if (p.get("file") == null) return ApiServer.status("error", "No file");
            JsonObject d = new JsonObject();
            d.addProperty("id", nextId(api.table("user_documents")));
            d.addProperty("userId", p.get("userId"));
            d.addProperty("docName", p.get("docName"));
            d.addProperty("docType", p.get("docType"));
            d.addProperty("docUrl", p.get("file"));
            api.keep("file", "document_uploads/" + p.get("file"));
            api.table("user_documents").add(d);
            return ApiServer.status("success", "Document uploaded");
        });
        api.on("delete_document.php", p -> remove(api, "user_documents", p.get("id"), "userId", p.get("userId"), "Document"));

        // One policy per user: a save replaces the last one, and a user with none gets null
        api.on("save_policy.php", p -> {
            JsonObject row = api.rowWhere("policies", "userId", p.get("userId"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userId", p.get("userId"));
                api.table("policies").add(row);
            }
            row.addProperty("policyNumber", p.get("policyType"));
            row.addProperty("provider", p.get("regNumber"));
            row.addProperty("expiryDate", p.get("expiryDate"));
            return ApiServer.status("success", "Policy saved");
        });
        api.on("get_policy.php", p -> {
            JsonObject row = api.rowWhere("policies", "userId", p.get("userId"));
            return row != null ? row : JsonNull.INSTANCE;
        });

        // Chat history: the newest message with each partner of the user, from the chat's messages
        api.on("get_chat_history.php", p -> {
            String uid = p.get("user_id");
            Map<String, JsonObject> newest = new LinkedHashMap<>();
            for (JsonElement e : api.table("messages")) {
                JsonObject m = e.getAsJsonObject();
                String other = is(m, "sender_id", uid) ? text(m, "receiver_id") : is(m, "receiver_id", uid) ? text(m, "sender_id") : null;
                if (other == null) continue;
                JsonObject last = newest.get(other);
                if (last == null || m.get("timestamp").getAsLong() >= last.get("timestamp").getAsLong()) newest.put(other, m);
            }
            JsonArray out = new JsonArray();
            newest.entrySet().stream()
                .sorted(Comparator.comparingLong((Map.Entry<String, JsonObject> en) -> en.getValue().get("timestamp").getAsLong()).reversed())
                .forEach(en -> {
                    JsonObject user = api.rowWhere("mechanics", "id", en.getKey());
                    JsonObject h = new JsonObject();
                    h.addProperty("otherUserId", en.getKey());
                    h.addProperty("otherUserName", user == null ? en.getKey() : text(user, "name"));
                    h.addProperty("lastMessage", text(en.getValue(), "message"));
                    h.addProperty("profile_image", user == null ? "" : text(user, "profileImage"));
                    out.add(h);
                });
            return out;
        });

        // No API key is read here, while Groq, Mistral and OpenRouter refuse a request that lacks
        // a valid one.
        api.on("groq/openai/v1/chat/completions", p -> completion("Groq", p));
        api.on("mistral/v1/chat/completions", p -> completion("Mistral", p));
        api.on("openrouter/api/v1/chat/completions", p -> completion("OpenRouter", p));
        api.on("ai/worker", p -> {
            if (p.get("question") == null) return ApiServer.status("error", "question required");
            String question = question(p.get("question"));
            List<String> found = checks(question);
            JsonObject out = new JsonObject();
            out.addProperty("answer", found.isEmpty()
                ? "Eleza tatizo zaidi kuhusu \"" + question + "\"."
                : "Kuhusu \"" + question + "\", kagua **" + String.join("**, **", found) + "**.");
            return out;
        });
        // The language assistant: the text without Markdown marks or runs of spaces
        api.on("ai/swahili", p -> {
            if (p.get("text") == null) return ApiServer.status("error", "text required");
            JsonObject out = new JsonObject();
            out.addProperty("response", p.get("text").replaceAll("[*#`]", "").replaceAll("[ \t]+", " ").trim());
            return out;
        });
    }

    private static void serviceFields(JsonObject r, Map<String, String> p) {
        r.addProperty("serviceType", p.get("service_type"));
        r.addProperty("mileage", Integer.parseInt(p.getOrDefault("mileage", "0")));
        r.addProperty("serviceDate", p.getOrDefault("service_date", ""));
        r.addProperty("notes", p.getOrDefault("notes", ""));
    }

    /** A chat completion from the last user message's question, naming its checks. */
    private static JsonElement completion(String provider, Map<String, String> p) {
        // The real services answer a request without messages with HTTP 400 and an error object;
        // this gives HTTP 200 with status and message fields.
        if (p.get("messages") == null) return ApiServer.status("error", "messages required");
        String messages = p.get("messages");
        String prompt = "";
        for (JsonElement m : JsonParser.parseString(messages).getAsJsonArray()) {
            // Only the last user message is read; the real models also weigh system, assistant and
            // earlier messages.
            if (is(m.getAsJsonObject(), "role", "user")) prompt = text(m.getAsJsonObject(), "content");
        }
        String question = question(prompt);
        List<String> found = checks(question);
        String answer = found.isEmpty()
            ? provider + ": Eleza tatizo zaidi kuhusu \"" + question + "\"."
            : provider + ": Kuhusu \"" + question + "\", kagua " + String.join(", ", found) + ".";
        JsonObject message = new JsonObject();
        message.addProperty("role", "assistant");
        message.addProperty("content", answer);
        JsonObject choice = new JsonObject();
        choice.add("message", message);
        JsonArray choices = new JsonArray();
        choices.add(choice);
        // Real replies also carry id, object, created and usage, and each choice an index and
        // finish_reason; this one has only choices and the model named in the request.
        JsonObject out = new JsonObject();
        out.addProperty("model", p.get("model"));
        out.add("choices", choices);
        return out;
    }

    /**
     * The content of a prompt: its measurement lines ("- Label: figure ...", joined by "; ") where it
     * has any, else its last line with text after its label ("SWALI: x" gives x; a line without a
     * label is whole).
     */
    private static String question(String prompt) {
        List<String> measurements = new ArrayList<>();
        String question = "";
        for (String line : prompt.split("\n")) {
            Matcher m = MEASUREMENT.matcher(line);
            if (m.matches()) measurements.add(m.group(1).trim());
            String rest = line.contains(":") ? line.substring(line.indexOf(':') + 1).trim() : line.trim();
            if (!rest.isEmpty()) question = rest;
        }
        return measurements.isEmpty() ? question : String.join("; ", measurements);
    }

    private static final Pattern MEASUREMENT = Pattern.compile("\\s*-\\s*([^:]+:\\s*[-+]?\\d.*)");

    /** The question's longest words, up to three, as the parts to check. */
    private static List<String> checks(String question) {
        Matcher words = Pattern.compile("[\\p{L}\\p{N}]{4,}").matcher(question);
        List<String> found = new ArrayList<>();
        while (words.find()) {
            String w = words.group().toUpperCase(Locale.ROOT);
            if (!found.contains(w)) found.add(w);
        }
        found.sort(Comparator.comparingInt(String::length).reversed());
        return found.subList(0, Math.min(3, found.size()));
    }

    private static JsonObject owned(ApiServer api, String table, String id, String ownerField, String owner) {
        JsonObject row = api.rowWhere(table, "id", id);
        return row != null && is(row, ownerField, owner) ? row : null;
    }

    private static JsonObject remove(ApiServer api, String table, String id, String ownerField, String owner, String what) {
        JsonObject row = owned(api, table, id, ownerField, owner);
        if (row == null) return ApiServer.status("error", what + " not found");
        api.table(table).remove(row);
        return ApiServer.status("success", what + " deleted");
    }

    private static int nextId(JsonArray rows) {
        int max = 0;
        for (JsonElement r : rows) max = Math.max(max, r.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    private static boolean is(JsonObject row, String field, String value) {
        JsonElement v = row.get(field);
        return v != null && !v.isJsonNull() && value != null && v.getAsString().equals(value);
    }

    private static String text(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
