package com.belravel.standin;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The concessions part of the stand-in server (not the real concessions API). Under
 * /concessions/ (the SDK's default base URL) it serves, with state kept in memory:
 * GET vendors (the venue, its vendors and filter categories), GET cart (the caller's cart),
 * GET systems/unauthenticated and GET systems/unauthenticated/{id} (the systems the
 * system-authentication flow signs in to) and GET images/{uuid}.png (a vendor's picture, one
 * solid colour). The caller is the user its Authorization header names, the guest without one.
 * Vendors and cart answer 401 with the system-authentication body while the venue requires a
 * system, and errors carry {status,title,message}.
 */
public final class ConcessionsApi {

    public static final String PREFIX = "/concessions/";
    public static final String GUEST = "guest";

    private static final Map<StandInServer, ConcessionsApi> PARTS = Collections.synchronizedMap(new WeakHashMap<>());

    private static final class Vendor {
        final String uuid, name, description, location;
        final Color color;
        final List<String> categories;

        Vendor(String uuid, String name, String description, String location, Color color, String... categories) {
            this.uuid = uuid;
            this.name = name;
            this.description = description;
            this.location = location;
            this.color = color;
            this.categories = Arrays.asList(categories);
        }
    }

    private final String venueName = "Stand-in Arena";
    private final List<Vendor> vendors = new ArrayList<>(Arrays.asList(
            new Vendor("v-pizza", "Pizza Corner", "Slices and garlic knots", "Section 101", new Color(0xE53935), "Italian"),
            new Vendor("v-taco", "Taco Stand", "Tacos and nachos", "North Grill", new Color(0xFB8C00), "Mexican"),
            new Vendor("v-brew", "Brew Hall", "Local beer on tap", "Grill Deck", new Color(0x6D4C41), "Drinks", "Grill Bites"),
            new Vendor("v-sweet", "Sweet Spot", "Ice cream and churros", "Section 214", new Color(0x8E24AA), "Desserts")));
    private final List<String> filterCategories = Arrays.asList("Italian", "Mexican", "Drinks", "Desserts");
    /** The venue's systems, identifier to name. */
    private final Map<String, String> systems = new LinkedHashMap<>();
    /** The systems a user must have signed in to before vendors and cart are served. */
    private final Set<String> requiredSystems = new LinkedHashSet<>();
    /** Per user: item name to quantity. */
    private final Map<String, Map<String, Integer>> carts = new LinkedHashMap<>();
    /** When set, ordering is closed and vendors and cart answer with this message. */
    private String closedMessage;

    private ConcessionsApi() {
        systems.put("arena-accounts", "Arena Accounts");
        systems.put("season-members", "Season Members");
    }

    /** Registers the part on the server (called from StandInServer.start). */
    static void register(StandInServer server) {
        ConcessionsApi api = new ConcessionsApi();
        PARTS.put(server, api);
        server.handle(PREFIX, api::handle);
    }

    /** The concessions part of a started server. */
    public static ConcessionsApi of(StandInServer server) {
        return PARTS.get(server);
    }

    /** From now on vendors and cart need the user signed in to the system. */
    public synchronized void requireSystemAuthentication(String systemIdentifier) {
        if (!systems.containsKey(systemIdentifier)) {
            throw new IllegalArgumentException("no system " + systemIdentifier);
        }
        requiredSystems.add(systemIdentifier);
    }

    /** Closes ordering: vendors and cart answer 503 with the message until reopened. */
    public synchronized void closeOrdering(String message) {
        closedMessage = message;
    }

    public synchronized void addToCart(String user, String itemName, int quantity) {
        carts.computeIfAbsent(user, u -> new LinkedHashMap<>()).merge(itemName, quantity, Integer::sum);
    }

    private synchronized void handle(StandInServer.Call call) throws IOException {
        if (!"GET".equals(call.method)) {
            error(call, 405, "METHOD_NOT_ALLOWED", "Not allowed", call.method + " is not served here");
            return;
        }
        String user = call.header("Authorization");
        if (user == null || user.isEmpty()) {
            user = GUEST;
        }
        String path = call.path;
        if (path.startsWith("images/") && path.endsWith(".png")) {
            image(call, path.substring("images/".length(), path.length() - ".png".length()));
        } else if (path.equals("vendors") || path.equals("cart")) {
            if (!requiredSystems.isEmpty()) {
                String system = requiredSystems.iterator().next();
                StandInServer.json(call.exchange, 401, "{\"RequiredAuthenticationType\":\"SYSTEM_AUTHENTICATION\","
                        + "\"Parameters\":{\"SYSTEM_AUTHENTICATION\":{\"SystemIdentifier\":" + quote(system) + "}}}");
            } else if (closedMessage != null) {
                error(call, 503, "ORDERING_CLOSED", "Ordering closed", closedMessage);
            } else if (path.equals("vendors")) {
                StandInServer.json(call.exchange, 200, vendorsJson(call));
            } else {
                StandInServer.json(call.exchange, 200, cartJson(user));
            }
        } else if (path.equals("systems/unauthenticated")) {
            List<String> list = new ArrayList<>();
            for (String id : systems.keySet()) {
                list.add(systemJson(id));
            }
            StandInServer.json(call.exchange, 200, "{\"systems\":[" + String.join(",", list) + "]}");
        } else if (path.startsWith("systems/unauthenticated/")) {
            String id = path.substring("systems/unauthenticated/".length());
            if (systems.containsKey(id)) {
                StandInServer.json(call.exchange, 200, "{\"system\":" + systemJson(id) + "}");
            } else {
                error(call, 404, "NOT_FOUND", "Unknown system", "There is no system " + id + " at this venue.");
            }
        } else {
            error(call, 404, "NOT_FOUND", "Not found", "Nothing is served at " + path + ".");
        }
    }

    private String vendorsJson(StandInServer.Call call) {
        String images = "http://" + call.header("Host") + PREFIX + "images/";
        List<String> list = new ArrayList<>();
        for (Vendor vendor : vendors) {
            list.add("{\"uuid\":" + quote(vendor.uuid) + ",\"imageURL\":" + quote(images + vendor.uuid + ".png")
                    + ",\"name\":" + quote(vendor.name) + ",\"description\":" + quote(vendor.description)
                    + ",\"location\":" + quote(vendor.location) + ",\"categories\":" + categoriesJson(vendor.categories) + "}");
        }
        return "{\"venue\":{\"name\":" + quote(venueName) + "},\"vendors\":[" + String.join(",", list)
                + "],\"filterCategories\":" + categoriesJson(filterCategories) + "}";
    }

    private String cartJson(String user) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Integer> item : carts.getOrDefault(user, Collections.emptyMap()).entrySet()) {
            list.add("{\"name\":" + quote(item.getKey()) + ",\"quantity\":" + item.getValue() + "}");
        }
        return "{\"items\":[" + String.join(",", list) + "]}";
    }

    private String systemJson(String id) {
        return "{\"identifier\":" + quote(id) + ",\"name\":" + quote(systems.get(id)) + "}";
    }

    private static String categoriesJson(List<String> names) {
        List<String> list = new ArrayList<>();
        for (String name : names) {
            list.add("{\"name\":" + quote(name) + "}");
        }
        return "[" + String.join(",", list) + "]";
    }

    private void image(StandInServer.Call call, String uuid) throws IOException {
        for (Vendor vendor : vendors) {
            if (vendor.uuid.equals(uuid)) {
                StandInServer.send(call.exchange, 200, "image/png", StandInServer.solidPng(vendor.color, 64));
                return;
            }
        }
        error(call, 404, "NOT_FOUND", "Unknown vendor", "There is no vendor " + uuid + ".");
    }

    private static void error(StandInServer.Call call, int code, String status, String title, String message) throws IOException {
        StandInServer.json(call.exchange, code, "{\"status\":" + quote(status) + ",\"title\":" + quote(title)
                + ",\"message\":" + quote(message) + "}");
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
