package com.belravel.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ticket-purchase service (not the real service): every endpoint of the SDK's
 * YCTicketPurchaseService under /tp/ and the seating chart at the absolute path the SDK asks the
 * chart host for. Events, sections, rows, prices, the account's cards and the fees come from
 * stubs/server/resources/ticket_purchase.json; seats, holds, tickets and orders are kept in memory.
 * An offer token names a block of seats (event.section.row.firstSeat.count); a hold token names
 * held seats. Image URLs in the data are relative to the part's prefix and served as plain tiles.
 */
final class TicketPurchaseService {

    static final String PREFIX = "/tp/";
    static final String CHART_PATH = "/temp/nhl-pit/ticketing/json/seating-chart.json";

    private final JsonObject data;
    /** event id -> seat key (section|row|seat) -> hold token or "sold". */
    private final Map<String, Map<String, String>> taken = new HashMap<>();
    private final Map<String, Hold> holds = new HashMap<>();
    /** ticketing ticket -> SSO ticket ("" when signed out). */
    private final Map<String, String> tickets = new HashMap<>();
    /** SSO ticket -> event ids with a completed order. */
    private final Map<String, Set<String>> orders = new HashMap<>();
    private final Set<String> usedWalletTokens = new HashSet<>();
    private int counter = 1000;

    /** A block of seats in one row: the unit of offers, holds and orders. */
    private static final class Block {
        String event, section, row;
        int first, count;
        JsonObject sectionData, rowData;
    }

    private static final class Hold {
        Block block;
        String sso, orderToken;
    }

    private TicketPurchaseService(JsonObject data) {
        this.data = data;
    }

    static void register(StandInServer server) throws IOException {
        Path file = Paths.get(System.getProperty("standin.dir", "stubs/server"), "resources", "ticket_purchase.json");
        TicketPurchaseService service = new TicketPurchaseService(
                JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject());
        server.handle(PREFIX, call -> {
            synchronized (service) {
                service.serve(call);
            }
        });
        server.handle(CHART_PATH, service::chart);
    }

    private void serve(StandInServer.Call call) throws IOException {
        String base = "http://" + call.header("Host") + PREFIX;
        JsonObject body = call.body.isEmpty() ? new JsonObject() : JsonParser.parseString(call.body).getAsJsonObject();
        String path = call.path;
        if (path.startsWith("img/")) {
            image(call, path);
            return;
        }
        String key = call.method + " " + path;
        if (key.equals("GET config")) {
            reply(call, 200, absolute(data.get("config"), base));
        } else if (path.startsWith("event/") && call.method.equals("GET")) {
            JsonObject event = event(path.substring("event/".length()));
            if (event == null) {
                error(call, 404, "Event not found", "This event is not on sale.");
            } else {
                JsonObject out = new JsonObject();
                out.add("event", absolute(event.get("event"), base));
                reply(call, 200, out);
            }
        } else if (key.equals("POST ticket")) {
            String sso = body.getAsJsonObject("Wadjet").get("Ticket").getAsString();
            String ticket = "TT-" + (++counter);
            tickets.put(ticket, sso);
            Instant now = Instant.now();
            JsonObject out = new JsonObject();
            out.addProperty("Ticket", ticket);
            out.addProperty("IssueTime", now.toString());
            out.addProperty("ExpireTime", now.plusSeconds(3600).toString());
            out.addProperty("ValidSpan", "3600");
            reply(call, 200, out);
        } else if (key.equals("POST tickets/filtered") || key.equals("POST tickets/oneclick")) {
            offers(call, body, path.endsWith("oneclick"), base);
        } else if (key.equals("GET tickets/payment-methods")) {
            String sso = signedIn(call);
            if (sso != null) {
                paymentMethods(call, base);
            }
        } else if (key.equals("POST tickets/hold-one-click") || key.equals("POST tickets/hold-specific")) {
            String sso = signedIn(call);
            if (sso != null) {
                hold(call, body, sso, base);
            }
        } else if (key.equals("POST tickets/release")) {
            if (ticket(call) != null) {
                Hold hold = holds.remove(body.get("offerToken").getAsString());
                if (hold != null) {
                    seats(hold.block).forEach(taken.get(hold.block.event)::remove);
                }
                JsonObject out = new JsonObject();
                out.addProperty("released", hold != null);
                reply(call, 200, out);
            }
        } else if (key.equals("POST tickets/checkout")) {
            String sso = ticket(call);
            if (sso != null) {
                checkout(call, body, sso, base);
            }
        } else if (key.equals("POST tickets/purchase")) {
            String sso = ticket(call);
            if (sso != null) {
                purchase(call, body, sso, base);
            }
        } else if (key.equals("POST user")) {
            String sso = ticket(call);
            if (sso != null) {
                JsonObject out = new JsonObject();
                out.add("transport", absolute(data.get("transport"), base));
                boolean bought = orders.getOrDefault(sso, new HashSet<>()).contains(body.get("eventId").getAsString());
                out.add("completedButtons", bought ? absolute(data.get("completedButtons"), base) : new JsonArray());
                reply(call, 200, out);
            }
        } else {
            error(call, 404, "Not found", "No such request: " + key);
        }
    }

    // ---- tickets and sign-in

    /** The SSO ticket behind a valid X-BelraVel-Ticket, or null after answering 401 TICKET. */
    private String ticket(StandInServer.Call call) throws IOException {
        String sso = tickets.get(String.valueOf(call.header("X-BelraVel-Ticket")));
        if (sso == null) {
            unauthorized(call, "TICKET");
        }
        return sso;
    }

    /** The SSO ticket of a signed-in user, or null after answering 401 SSO_FEATURE_REQUIRED. */
    private String signedIn(StandInServer.Call call) throws IOException {
        String sso = tickets.get(String.valueOf(call.header("X-BelraVel-Ticket")));
        if (sso == null || sso.isEmpty()) {
            unauthorized(call, "SSO_FEATURE_REQUIRED");
            return null;
        }
        return sso;
    }

    private void unauthorized(StandInServer.Call call, String type) throws IOException {
        JsonObject system = new JsonObject();
        system.addProperty("SystemIdentifier", "ticketing");
        JsonObject feature = new JsonObject();
        feature.add("featureId", data.get("featureId"));
        JsonObject parameters = new JsonObject();
        parameters.add("SYSTEM_AUTHENTICATION", system);
        if (type.equals("SSO_FEATURE_REQUIRED")) {
            parameters.add("SSO_FEATURE_REQUIRED", feature);
        }
        JsonObject out = new JsonObject();
        out.addProperty("RequiredAuthenticationType", type);
        out.add("Parameters", parameters);
        reply(call, 401, out);
    }

    private void paymentMethods(StandInServer.Call call, String base) throws IOException {
        JsonArray cards = new JsonArray();
        for (JsonElement element : data.getAsJsonObject("account").getAsJsonArray("cards")) {
            JsonObject card = element.getAsJsonObject();
            JsonObject meta = new JsonObject();
            meta.addProperty("smallLogoUrl", base + "img/" + card.get("creditCardType").getAsString().toLowerCase() + ".png");
            for (String field : new String[]{"creditCardType", "redactedCardNumber", "creditCardSequenceNumber"}) {
                meta.add(field, card.get(field));
            }
            JsonObject out = new JsonObject();
            out.add("cardToken", card.get("cardToken"));
            out.addProperty("backendService", "TICKETING");
            out.add("metaData", meta);
            cards.add(out);
        }
        JsonObject out = new JsonObject();
        out.add("cards", cards);
        reply(call, 200, out);
    }

    // ---- offers and holds

    private void offers(StandInServer.Call call, JsonObject body, boolean oneClick, String base) throws IOException {
        String eventId = body.get("eventId").getAsString();
        if (event(eventId) == null) {
            error(call, 404, "Event not found", "This event is not on sale.");
            return;
        }
        int count = body.has("seatsCount") ? body.get("seatsCount").getAsInt() : 2;
        List<Block> blocks = available(eventId, count);
        if (oneClick) {
            Block best = best(blocks, body.has("section") ? body.get("section").getAsString() : null,
                    body.has("priceEach") ? body.get("priceEach").getAsDouble() : null);
            blocks = best == null ? new ArrayList<>() : List.of(best);
        }
        JsonArray offers = new JsonArray();
        for (Block block : blocks) {
            offers.add(offer(block, token(block), base, oneClick));
        }
        JsonObject out = new JsonObject();
        out.add("offers", offers);
        reply(call, 200, out);
    }

    /** A hold of the offered block; when its seats are gone, a hold of the best other block. */
    private void hold(StandInServer.Call call, JsonObject body, String sso, String base) throws IOException {
        String token = body.get("offerToken").getAsString();
        Hold held = holds.get(token);
        if (held != null && held.sso.equals(sso)) {
            holdReply(call, true, token, base);
            return;
        }
        Block block = parse(token);
        if (block == null) {
            error(call, 400, "Offer not found", "This offer is no longer available.");
            return;
        }
        boolean free = seats(block).stream().noneMatch(taken.computeIfAbsent(block.event, e -> new HashMap<>())::containsKey);
        if (!free) {
            block = best(available(block.event, block.count), block.section, price(block));
        }
        holdReply(call, free, block == null ? null : hold(block, sso), base);
    }

    private String hold(Block block, String sso) {
        Hold hold = new Hold();
        hold.block = block;
        hold.sso = sso;
        String token = "H-" + (++counter);
        holds.put(token, hold);
        seats(block).forEach(seat -> taken.get(block.event).put(seat, token));
        return token;
    }

    private void holdReply(StandInServer.Call call, boolean success, String holdToken, String base) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("success", success);
        out.add("offer", holdToken == null ? null : offer(holds.get(holdToken).block, holdToken, base, false));
        reply(call, 200, out);
    }

    // ---- checkout and purchase

    private void checkout(StandInServer.Call call, JsonObject body, String sso, String base) throws IOException {
        String token = body.get("offerToken").getAsString();
        Hold hold = holds.get(token);
        if (hold == null) {
            error(call, 410, "Hold expired", "These seats are no longer held for you.");
            return;
        }
        hold.orderToken = "ORD-" + (++counter);
        Block block = hold.block;
        double priceEach = price(block);
        JsonArray lines = new JsonArray();
        double total = 0;
        lines.add(line("Tickets", block.count, priceEach));
        total += block.count * priceEach;
        for (JsonElement fee : data.getAsJsonArray("fees")) {
            double each = fee.getAsJsonObject().get("perTicket").getAsDouble();
            lines.add(line(fee.getAsJsonObject().get("name").getAsString(), block.count, each));
            total += block.count * each;
        }
        JsonObject delivery = event(block.event).getAsJsonObject("delivery");
        JsonObject deliveryMeta = new JsonObject();
        deliveryMeta.add("deliveryTitle", delivery.get("title"));
        deliveryMeta.add("deliveryDescription", delivery.get("description"));
        JsonObject orderMeta = new JsonObject();
        orderMeta.add("lineItems", lines);
        orderMeta.addProperty("total", round(total));
        orderMeta.addProperty("currencyCode", "USD");
        orderMeta.add("metadata", deliveryMeta);
        JsonObject order = new JsonObject();
        order.add("metaData", orderMeta);
        order.addProperty("orderToken", hold.orderToken);
        JsonObject user = new JsonObject();
        user.addProperty("name", sso.isEmpty() ? "Guest" : data.getAsJsonObject("account").get("name").getAsString());
        user.addProperty("id", sso.isEmpty() ? "guest" : "user-" + Integer.toHexString(sso.hashCode()));
        JsonObject out = new JsonObject();
        out.add("item", offer(block, token, base, false));
        out.add("order", order);
        out.add("event", absolute(event(block.event).get("event"), base));
        out.add("user", user);
        if (block.sectionData.has("alert")) {
            out.add("alert", absolute(block.sectionData.get("alert"), base));
        }
        reply(call, 200, out);
    }

    private void purchase(StandInServer.Call call, JsonObject body, String sso, String base) throws IOException {
        Hold hold = holds.get(body.get("offerToken").getAsString());
        String card = body.has("cardToken") ? body.get("cardToken").getAsString() : "";
        String backend = body.has("backendService") ? body.get("backendService").getAsString() : "";
        if (hold == null) {
            error(call, 410, "Hold expired", "These seats are no longer held for you.");
        } else if (hold.orderToken == null || !hold.orderToken.equals(body.get("orderToken").getAsString())) {
            error(call, 409, "Order changed", "Please review your order again.");
        } else if (!cardAccepted(sso, backend, card)) {
            error(call, 402, "Payment declined", "The payment method was declined.");
        } else {
            holds.remove(body.get("offerToken").getAsString());
            seats(hold.block).forEach(seat -> taken.get(hold.block.event).put(seat, "sold"));
            orders.computeIfAbsent(sso, s -> new HashSet<>()).add(hold.block.event);
            JsonObject offer = offer(hold.block, null, base, false).getAsJsonObject("metaData");
            offer.addProperty("orderNum", "YC-" + (++counter));
            JsonObject out = new JsonObject();
            out.add("offer", offer);
            out.add("event", absolute(event(hold.block.event).get("event"), base));
            out.addProperty("success", true);
            reply(call, 200, out);
        }
    }

    /** A ticketing card must be one of the signed-in account's; a wallet transaction token pays once. */
    private boolean cardAccepted(String sso, String backend, String card) {
        if (backend.equals("TICKETING")) {
            if (sso.isEmpty()) {
                return false;
            }
            for (JsonElement element : data.getAsJsonObject("account").getAsJsonArray("cards")) {
                if (element.getAsJsonObject().get("cardToken").getAsString().equals(card)) {
                    return true;
                }
            }
            return false;
        }
        return backend.equals("WALLET") && !card.isEmpty() && usedWalletTokens.add(card);
    }

    // ---- seating chart and images

    private void chart(StandInServer.Call call) throws IOException {
        String base = "http://" + call.header("Host") + PREFIX;
        JsonObject chart = absolute(data.get("chart"), base).getAsJsonObject();
        JsonArray sections = new JsonArray();
        for (JsonElement event : data.getAsJsonArray("events")) {
            for (JsonElement section : event.getAsJsonObject().getAsJsonArray("sections")) {
                JsonObject out = new JsonObject();
                String id = section.getAsJsonObject().get("id").getAsString();
                out.addProperty("id", id);
                out.addProperty("availableImageUrl", base + "img/chart-" + id + ".png");
                sections.add(out);
            }
        }
        chart.add("sections", sections);
        reply(call, 200, chart);
    }

    /** A plain tile whose colour follows the image name, so each image looks different. */
    private static void image(StandInServer.Call call, String path) throws IOException {
        BufferedImage image = new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
        graphics.fillRect(0, 0, 24, 16);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        StandInServer.send(call.exchange, 200, "image/png", out.toByteArray());
    }

    // ---- data

    private JsonObject event(String id) {
        for (JsonElement event : data.getAsJsonArray("events")) {
            if (event.getAsJsonObject().get("id").getAsString().equals(id)) {
                return event.getAsJsonObject();
            }
        }
        return null;
    }

    /** For each row, the first run of free seats of the given count. */
    private List<Block> available(String eventId, int count) {
        Map<String, String> taken = this.taken.computeIfAbsent(eventId, e -> new HashMap<>());
        List<Block> blocks = new ArrayList<>();
        for (JsonElement section : event(eventId).getAsJsonArray("sections")) {
            for (JsonElement row : section.getAsJsonObject().getAsJsonArray("rows")) {
                int seats = row.getAsJsonObject().get("seats").getAsInt();
                int run = 0;
                for (int seat = 1; seat <= seats && run < count; seat++) {
                    String id = section.getAsJsonObject().get("id").getAsString();
                    run = taken.containsKey(id + "|" + row.getAsJsonObject().get("row").getAsString() + "|" + seat) ? 0 : run + 1;
                    if (run == count) {
                        blocks.add(block(eventId, id, row.getAsJsonObject().get("row").getAsString(), seat - count + 1, count));
                    }
                }
            }
        }
        return blocks;
    }

    /** The requested section first, then the price nearest the requested one (else the lowest), then the front row. */
    private Block best(List<Block> blocks, String section, Double priceEach) {
        return blocks.stream().min(Comparator
                .comparing((Block b) -> section != null && !section.equals(b.section))
                .thenComparingDouble(b -> priceEach == null ? price(b) : Math.abs(price(b) - priceEach))
                .thenComparingInt(b -> Integer.parseInt(b.row))).orElse(null);
    }

    private Block block(String eventId, String section, String row, int first, int count) {
        JsonObject event = event(eventId);
        if (event == null || count < 1) {
            return null;
        }
        for (JsonElement s : event.getAsJsonArray("sections")) {
            if (s.getAsJsonObject().get("id").getAsString().equals(section)) {
                for (JsonElement r : s.getAsJsonObject().getAsJsonArray("rows")) {
                    if (r.getAsJsonObject().get("row").getAsString().equals(row)
                            && first >= 1 && first + count - 1 <= r.getAsJsonObject().get("seats").getAsInt()) {
                        Block block = new Block();
                        block.event = eventId;
                        block.section = section;
                        block.row = row;
                        block.first = first;
                        block.count = count;
                        block.sectionData = s.getAsJsonObject();
                        block.rowData = r.getAsJsonObject();
                        return block;
                    }
                }
            }
        }
        return null;
    }

    private static String token(Block block) {
        return block.event + "." + block.section + "." + block.row + "." + block.first + "." + block.count;
    }

    private Block parse(String token) {
        String[] parts = token.split("\\.");
        try {
            return parts.length == 5 ? block(parts[0], parts[1], parts[2], Integer.parseInt(parts[3]), Integer.parseInt(parts[4])) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<String> seats(Block block) {
        List<String> seats = new ArrayList<>();
        for (int seat = block.first; seat < block.first + block.count; seat++) {
            seats.add(block.section + "|" + block.row + "|" + seat);
        }
        return seats;
    }

    private static double price(Block block) {
        return block.rowData.get("price").getAsDouble();
    }

    /** An offer in the shape of Offer, or of OneClickOffer (no seat fields, a price code). */
    private JsonObject offer(Block block, String token, String base, boolean oneClick) {
        JsonObject meta = new JsonObject();
        meta.add("area", block.sectionData.get("area"));
        meta.addProperty("currencyCode", "USD");
        meta.addProperty("priceEach", price(block));
        meta.addProperty("section", block.section);
        meta.add("sectionDescription", block.sectionData.get("description"));
        meta.addProperty("seatsCount", block.count);
        meta.addProperty("thumbImageUrl", base + "img/view-" + block.section + ".png");
        meta.add("ticketDeliveryDescription", event(block.event).getAsJsonObject("delivery").get("title"));
        meta.addProperty("total", round(price(block) * block.count));
        if (oneClick) {
            meta.addProperty("priceCode", block.rowData.has("accessible") ? "ADA" : "STD");
        } else {
            int last = block.first + block.count - 1;
            meta.addProperty("firstSeat", String.valueOf(block.first));
            meta.addProperty("lastSeat", String.valueOf(last));
            meta.addProperty("sectionIndex", Integer.parseInt(block.section));
            meta.addProperty("accessible", block.rowData.has("accessible") && block.rowData.get("accessible").getAsBoolean());
            meta.addProperty("row", block.row);
            meta.addProperty("rowIndex", Integer.parseInt(block.row));
            meta.addProperty("seatsDescription", block.count == 1 ? "Seat " + block.first : "Seats " + block.first + "-" + last);
        }
        JsonObject offer = new JsonObject();
        offer.add("metaData", meta);
        if (token != null) {
            offer.addProperty("offerToken", token);
        }
        return offer;
    }

    private static JsonObject line(String name, int quantity, double priceEach) {
        JsonObject product = new JsonObject();
        product.addProperty("name", name);
        JsonObject line = new JsonObject();
        line.add("product", product);
        line.addProperty("quantity", quantity);
        line.addProperty("priceEach", priceEach);
        line.addProperty("total", round(quantity * priceEach));
        line.addProperty("currencyCode", "USD");
        return line;
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** A copy with every image path ("img/...") made absolute on this server. */
    private static JsonElement absolute(JsonElement element, String base) {
        String json = new Gson().toJson(element).replace("\"img/", "\"" + base + "img/");
        return JsonParser.parseString(json);
    }

    private static void error(StandInServer.Call call, int status, String title, String content) throws IOException {
        JsonObject message = new JsonObject();
        message.addProperty("Title", title);
        message.addProperty("Content", content);
        JsonObject out = new JsonObject();
        out.add("UserMessage", message);
        reply(call, status, out);
    }

    private static void reply(StandInServer.Call call, int status, JsonElement body) throws IOException {
        StandInServer.json(call.exchange, status, new Gson().toJson(body));
    }
}
