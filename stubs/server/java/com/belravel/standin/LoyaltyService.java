package com.belravel.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The stand-in server's loyalty and partners part (not the real services), with its state in
 * memory:
 * <ul>
 * <li>the loyalty service under {@code /loyalty/}: a user is whoever holds the loyalty ticket in
 * {@code X-BelraVel-Ticket} (the accounts part's sign-in gives one per account).
 * {@code GET codes/validate?code=C} checks a code (known, not yet used by this user) and
 * answers {@code <Result><UUID/><Campaign/><Group/></Result>};
 * {@code POST actions?type=CODE&uuid=&campaign=&group=} uses the code (once per user),
 * {@code POST actions?type=BEACON&campaign=} records a beacon visit of a known beacon campaign;
 * {@code GET actions} lists the user's actions (the app's loyalty hub shows them). A refusal
 * answers {@code <Result><UserMessage><Title/><Content/></UserMessage></Result>} with a 4xx status.</li>
 * <li>partner offer lists {@code GET /partners/<name>.json} (PartnerOffersList JSON; end dates
 * counted from the server's start) and their art {@code GET /partners/images/<name>.png}: solid
 * placeholder squares; also the loyalty code entry background.</li>
 * </ul>
 */
public final class LoyaltyService {

    public static final String HEADER_TICKET = "X-BelraVel-Ticket";

    /** A loyalty code: what entering it earns (campaign and group). */
    private static final class Code {
        final String uuid;
        final String campaign;
        final String group;

        Code(String code, String campaign, String group) {
            this.uuid = UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString();
            this.campaign = campaign;
            this.group = group;
        }
    }

    private static final Map<String, Color> ART = new HashMap<>();

    static {
        ART.put("loyalty_code_entry_bg", new Color(0xF2E3B3));
        ART.put("coffee-logo", new Color(0x6F4E37));
        ART.put("coffee-promo", new Color(0xC8A27A));
        ART.put("coffee-code", new Color(0x222222));
        ART.put("tires-logo", new Color(0x0D47A1));
        ART.put("tires-promo", new Color(0x90CAF9));
        ART.put("pizza-logo", new Color(0xC62828));
    }

    private final Map<String, Code> codes = new LinkedHashMap<>();
    private final Set<String> beaconCampaigns = new HashSet<>();
    /** ticket -> the user's actions, each {type, campaign, group, uuid}. */
    private final Map<String, List<String[]>> actions = new HashMap<>();
    private final long started = System.currentTimeMillis();

    private LoyaltyService() {
        codes.put("PENS2027", new Code("PENS2027", "GAMEDAY", "SEASON"));
        codes.put("FACEPAINT", new Code("FACEPAINT", "UNITY", "FANS"));
        beaconCampaigns.add("ARENA_ENTRY");
        beaconCampaigns.add("TEAM_STORE");
    }

    /** Registers the loyalty and partners paths on the server. */
    public static LoyaltyService register(StandInServer server) {
        LoyaltyService service = new LoyaltyService();
        server.handle("/loyalty/", service::loyalty);
        server.handle("/partners/", service::partners);
        server.handle("/images/loyalty_code_entry_bg.png", call -> service.png(call, "loyalty_code_entry_bg"));
        return service;
    }

    // ---- loyalty

    private synchronized void loyalty(StandInServer.Call call) throws IOException {
        String ticket = call.header(HEADER_TICKET);
        if (ticket == null || ticket.trim().isEmpty()) {
            refuse(call, 401, "Sign in required", "Sign in to your account to collect rewards.");
            return;
        }
        List<String[]> mine = actions.computeIfAbsent(ticket, t -> new ArrayList<>());
        String route = call.method + " " + call.path;
        if (route.equals("GET codes/validate")) {
            String entered = call.query.getOrDefault("code", "").trim();
            Code code = codes.get(entered);
            if (code == null) {
                refuse(call, 404, "Invalid code", "The code " + entered + " is not valid.");
            } else if (used(mine, code.uuid)) {
                refuse(call, 409, "Code already used", "You have already entered the code " + entered + ".");
            } else {
                xml(call, 200, "<Result><UUID>" + code.uuid + "</UUID><Campaign>" + code.campaign
                        + "</Campaign><Group>" + code.group + "</Group></Result>");
            }
        } else if (route.equals("POST actions")) {
            String type = call.query.getOrDefault("type", "");
            String campaign = call.query.get("campaign");
            if (type.equals("CODE")) {
                String uuid = call.query.getOrDefault("uuid", "");
                Code code = null;
                for (Code c : codes.values()) {
                    if (c.uuid.equals(uuid)) {
                        code = c;
                    }
                }
                if (code == null) {
                    refuse(call, 404, "Invalid code", "This code is not valid.");
                    return;
                } else if (used(mine, uuid)) {
                    refuse(call, 409, "Code already used", "You have already entered this code.");
                    return;
                }
                mine.add(new String[] {"CODE", code.campaign, code.group, uuid});
            } else if (type.equals("BEACON") && beaconCampaigns.contains(campaign)) {
                mine.add(new String[] {"BEACON", campaign, "", ""});
            } else {
                refuse(call, 400, "Unknown action", "The action " + type + " " + campaign + " is not known.");
                return;
            }
            xml(call, 200, "<Result><Actions>" + mine.size() + "</Actions></Result>");
        } else if (route.equals("GET actions")) {
            StringBuilder sb = new StringBuilder("<Actions>");
            for (String[] a : mine) {
                sb.append("<Action><Type>").append(a[0]).append("</Type><Campaign>").append(a[1])
                        .append("</Campaign><Group>").append(a[2]).append("</Group></Action>");
            }
            xml(call, 200, sb.append("</Actions>").toString());
        } else {
            refuse(call, 404, "Not found", "Nothing at " + call.path + ".");
        }
    }

    private static boolean used(List<String[]> mine, String uuid) {
        for (String[] a : mine) {
            if (a[0].equals("CODE") && a[3].equals(uuid)) {
                return true;
            }
        }
        return false;
    }

    private static void refuse(StandInServer.Call call, int status, String title, String content) throws IOException {
        xml(call, status, "<Result><UserMessage><Title>" + title + "</Title><Content>" + content
                + "</Content></UserMessage></Result>");
    }

    private static void xml(StandInServer.Call call, int status, String body) throws IOException {
        StandInServer.send(call.exchange, status, "text/xml", body.getBytes(StandardCharsets.UTF_8));
    }

    // ---- partner offers

    private void partners(StandInServer.Call call) throws IOException {
        if (call.path.startsWith("images/") && call.path.endsWith(".png")) {
            png(call, call.path.substring(7, call.path.length() - 4));
        } else if (call.path.equals("offers.json") && call.method.equals("GET")) {
            String base = "http://" + call.header("Host") + "/partners/";
            JsonObject list = new JsonObject();
            list.addProperty("latitude", 40.4395);
            list.addProperty("longitude", -79.9892);
            JsonArray offers = new JsonArray();
            offers.add(offer(base, 1, "Free coffee with any purchase", "coffee", "Image", 10, true,
                    new String[] {"Enter a loyalty code", "yc://integration/LOYALTY_CODE_ENTRY"},
                    new Object[] {"Arena Cafe", 40.4394, -79.9893, "Market Square Cafe", 40.4406, -80.0025}));
            offers.add(offer(base, 2, "15% off a tire rotation", "tires", "Web", 30, false,
                    new String[] {"All offers", "yc://feature/OFFERS?url=" + base + "offers.json"},
                    new Object[] {"North Shore Tires", 40.4469, -80.0158}));
            offers.add(offer(base, 3, "Two slices for the price of one", "pizza", "Image", 2, true,
                    new String[0], new Object[0]));
            list.add("offers", offers);
            StandInServer.json(call.exchange, 200, list.toString());
        } else {
            StandInServer.send(call.exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject offer(String base, int id, String description, String partner, String redemptionType,
                             int days, boolean showDelete, String[] button, Object[] locations) {
        JsonObject offer = new JsonObject();
        offer.addProperty("id", id);
        offer.addProperty("description", description);
        offer.addProperty("thumbUrl", base + "images/" + partner + "-logo.png");
        if (ART.containsKey(partner + "-promo")) {
            offer.addProperty("promoImageUrl", base + "images/" + partner + "-promo.png");
        }
        if (ART.containsKey(partner + "-code")) {
            offer.addProperty("codeImageUrl", base + "images/" + partner + "-code.png");
        }
        offer.addProperty("redemptionType", redemptionType);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        offer.addProperty("endDate", iso.format(new Date(started + days * 86_400_000L + 3_600_000L)));
        offer.addProperty("showDelete", showDelete);
        JsonArray buttons = new JsonArray();
        if (button.length == 2) {
            JsonObject b = new JsonObject();
            b.addProperty("title", button[0]);
            b.addProperty("ycUrl", button[1]);
            buttons.add(b);
        }
        offer.add("buttons", buttons);
        JsonArray places = new JsonArray();
        for (int i = 0; i + 2 < locations.length; i += 3) {
            JsonObject place = new JsonObject();
            place.addProperty("name", (String) locations[i]);
            place.addProperty("latitude", (Double) locations[i + 1]);
            place.addProperty("longitude", (Double) locations[i + 2]);
            places.add(place);
        }
        offer.add("locations", places);
        return offer;
    }

    private void png(StandInServer.Call call, String name) throws IOException {
        Color color = ART.get(name);
        if (color == null) {
            StandInServer.send(call.exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandInServer.send(call.exchange, 200, "image/png", StandInServer.solidPng(color, 64));
    }
}
