/*
 * Stand-in for the vendor's web API (not the vendor's code): what the stand-in server stores.
 * Companies hold their records by entity family, each record a JSON object keyed by "Id" and
 * stamped with a company-wide "Version" on every write. Sessions and resource tokens live here too.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {

    static final class Company {
        final String identifier;
        JsonObject info = new JsonObject();
        long version;
        final Map<String, Map<String, JsonObject>> families = new TreeMap<>();
        /** Set once the seed is in: from then on each record kept is printed, as what the app sent. */
        boolean seeded;

        Company(String identifier) {
            this.identifier = identifier;
        }

        Map<String, JsonObject> family(String name) {
            return families.computeIfAbsent(name, k -> new LinkedHashMap<>());
        }

        List<JsonObject> all(String name) {
            return new ArrayList<>(family(name).values());
        }

        List<JsonObject> where(String name, Predicate<JsonObject> filter) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : family(name).values()) if (filter.test(o)) list.add(o);
            return list;
        }

        JsonObject get(String name, String id) {
            return id == null ? null : family(name).get(id.toLowerCase());
        }

        /** Stores (or replaces) a record, giving it an Id if it has none and the next Version. */
        JsonObject put(String name, JsonObject record) {
            if (!record.has("Id") || record.get("Id").getAsString().isEmpty()) record.addProperty("Id", newId());
            record.addProperty("Version", ++version);
            family(name).put(record.get("Id").getAsString().toLowerCase(), record);
            if (seeded) System.out.println("stand-in keeps " + name + " " + out(record));
            return record;
        }

        JsonObject remove(String name, String id) {
            return id == null ? null : family(name).remove(id.toLowerCase());
        }
    }

    static final class Session {
        final Company company;
        final JsonObject user;
        final long expiresAt;

        Session(Company company, JsonObject user, long expiresAt) {
            this.company = company;
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    /** An uploaded or generated file, fetched again by its token. */
    static final class Resource {
        String contentType = "application/octet-stream";
        String fileName;
        byte[] data;
    }

    final Map<String, Company> companies = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final Map<String, Session> sessions = new TreeMap<>();
    final Map<String, Resource> resources = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    long sessionSeconds = 8 * 3600;

    static String newId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Seed layout: {"Companies":[{"Identifier":"demo","Company":{…},"Data":{"Family":[records]}}]}.
     * Records get IsActive=true and IsArchived=false unless the seed says otherwise.
     * "Resources":[{"Token","File","ContentType"}] are files (path from the working directory, like
     * the default seed) served under their token, e.g. the logo and photo tokens the records name.
     */
    static Store load(String seedJson) throws IOException {
        Store store = new Store();
        JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
        for (JsonElement c : seed.getAsJsonArray("Companies")) {
            JsonObject companySeed = c.getAsJsonObject();
            Company company = new Company(companySeed.get("Identifier").getAsString());
            company.info = companySeed.getAsJsonObject("Company");
            JsonObject data = companySeed.getAsJsonObject("Data");
            for (Map.Entry<String, JsonElement> family : data.entrySet()) {
                for (JsonElement e : family.getValue().getAsJsonArray()) {
                    JsonObject record = e.getAsJsonObject();
                    if (!record.has("IsActive")) record.addProperty("IsActive", true);
                    if (!record.has("IsArchived")) record.addProperty("IsArchived", false);
                    company.put(family.getKey(), record);
                }
            }
            company.seeded = true;
            store.companies.put(company.identifier, company);
        }
        if (seed.has("Resources")) {
            for (JsonElement e : seed.getAsJsonArray("Resources")) {
                JsonObject r = e.getAsJsonObject();
                Resource resource = new Resource();
                resource.fileName = Paths.get(r.get("File").getAsString()).getFileName().toString();
                resource.data = Files.readAllBytes(Paths.get(r.get("File").getAsString()));
                resource.contentType = r.get("ContentType").getAsString();
                store.resources.put(r.get("Token").getAsString(), resource);
            }
        }
        return store;
    }

    /** A copy for output, without the fields that never leave the server. */
    static JsonObject out(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.remove("Password");
        return copy;
    }

    static JsonArray outAll(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject o : records) array.add(out(o));
        return array;
    }
}
