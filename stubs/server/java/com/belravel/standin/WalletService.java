/*
 * Serves HTTP handlers that keep all wallet, card, access-token and transfer state in the maps of
 * the one instance that register builds, seeding two users' cards and one arena transaction first.
 * Adding a card takes a fixed order of calls: GET gateway-context with a ticket returns an access
 * token mapped to that ticket, POST tokens with that token as a Bearer header validates the card
 * and returns a card token, and POST payment-methods accepts that token as the nonce only when the
 * card was saved on file by the same ticket. A card token not kept on file pays once in
 * transaction-token and is then removed. A transfer is recorded as pending from its owner until
 * the owner retracts it or another ticket accepts it, which moves the method object into the
 * accepting wallet.
 */
package com.belravel.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.awt.Color;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in server's wallet part (not the real services), with its state in memory:
 * <ul>
 * <li>the SDK config, a static file per app id: {@code GET /wallet/sdk_config/<appId>.json} (colours and
 * walletApiUrl, this server's backend); an unknown app id gets a plain 404 as from a file host;</li>
 * <li>the wallet backend under {@code /wallet/api/}: a user is whoever holds the ticket in
 * {@code X-Wallet-Ticket} (a ticket never seen before opens an empty wallet); payment methods of a
 * service, gateway context, transaction tokens, transactions, transfer/retract/accept;</li>
 * <li>the FreedomPay token service {@code POST /freedompay/tokens}: Authorization must carry an access
 * token the backend handed out; the card fields are validated; the card is kept on file for the user
 * when saveOnFile is set, otherwise its token pays once;</li>
 * <li>card art and logos {@code GET /wallet/art/<name>.png}: solid placeholder squares.</li>
 * </ul>
 * Errors answer {"message": ...}, which the SDK shows.
 */
public final class WalletService {

    /** The seeded wallet services (venues/products a wallet pays at). */
    public static final String SERVICE_ARENA = "PIT_ARENA";
    public static final String SERVICE_TICKETS = "PIT_TICKETS";
    /** Seeded users' tickets: Pat has a Visa and a transaction at the arena, Sam a Mastercard. */
    public static final String TICKET_PAT = "wallet-ticket-pat";
    public static final String TICKET_SAM = "wallet-ticket-sam";

    private static final String GATEWAY_FREEDOMPAY = "WALLET/FREEDOMPAY";
    private static final Map<String, String[]> COLOURS = new HashMap<>();
    private static final Map<String, Color> ART = new HashMap<>();

    static {
        // primary, primaryText, secondary, secondaryText
        COLOURS.put("penguins", new String[] {"#111111", "#FCB514", "#FCB514", "#111111"});
        COLOURS.put("NHL_PIT", new String[] {"#1B1B1B", "#FFB81C", "#FFB81C", "#1B1B1B"});
        ART.put("visa", new Color(0x1A1F71));
        ART.put("visa-logo", new Color(0xF7B600));
        ART.put("mastercard", new Color(0x3D3D3D));
        ART.put("mastercard-logo", new Color(0xEB001B));
        ART.put("amex", new Color(0x2E77BC));
        ART.put("amex-logo", new Color(0xFFFFFF));
        ART.put("discover", new Color(0x4D4D4D));
        ART.put("discover-logo", new Color(0xFF6000));
        ART.put("card", new Color(0x607D8B));
    }

    /** A card the token service holds: on file for its owner, or good for one payment. */
    private static final class Card {
        String owner;
        String token;
        String nameOnCard;
        String cardType;
        String maskedCardNumber;
        boolean onFile;
    }

    private static final class Wallet {
        final List<JsonObject> paymentMethods = new ArrayList<>();
        final Map<String, List<JsonObject>> transactions = new HashMap<>();
    }

    private final StandInServer server;
    private final Gson gson = new Gson();
    private final Set<String> services = new HashSet<>();
    private final Map<String, Wallet> wallets = new HashMap<>();
    /** Access tokens from the gateway context: token -> the ticket of the user it was issued to. */
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, Card> cards = new HashMap<>();
    /** Payment method id -> the ticket of the wallet a transfer of it is pending from. */
    private final Map<String, String> pendingTransfers = new HashMap<>();

    private WalletService(StandInServer server) {
        this.server = server;
        services.add(SERVICE_ARENA);
        services.add(SERVICE_TICKETS);
        seedCard(TICKET_PAT, "Pat Doe", "4111111111111111");
        seedCard(TICKET_SAM, "Sam Roe", "5555555555554444");
        transaction(wallet(TICKET_PAT), SERVICE_ARENA, "Concessions, Section 112", new BigDecimal("14.50"), null);
    }

    /** Registers the wallet part's paths on the server. */
    public static WalletService register(StandInServer server) {
        WalletService service = new WalletService(server);
        server.handle("/wallet/sdk_config/", service::config);
        server.handle("/wallet/api/", service::backend);
        server.handle("/wallet/art/", service::art);
        server.handle("/freedompay/", service::tokenService);
        return service;
    }

    // ---- SDK config

    private synchronized void config(StandInServer.Call call) throws IOException {
        String appId = call.path.endsWith(".json") ? call.path.substring(0, call.path.length() - 5) : call.path;
        String[] colours = COLOURS.get(appId);
        if (colours == null || !"GET".equals(call.method)) {
            StandInServer.send(call.exchange, 404, "text/plain", "Not Found".getBytes("UTF-8"));
            return;
        }
        JsonObject config = new JsonObject();
        config.addProperty("primaryColor", colours[0]);
        config.addProperty("primaryTextColor", colours[1]);
        config.addProperty("secondaryColor", colours[2]);
        config.addProperty("secondaryTextColor", colours[3]);
        config.addProperty("walletApiUrl", server.url("/wallet/api"));
        StandInServer.json(call.exchange, 200, config.toString());
    }

    // ---- wallet backend

    private synchronized void backend(StandInServer.Call call) throws IOException {
        String[] parts = call.path.split("/");
        String ticket = call.header("X-Wallet-Ticket");
        if (parts.length >= 3 && parts[0].equals("services")) {
            if (!services.contains(parts[1])) {
                error(call, 404, "Unknown wallet service " + parts[1]);
                return;
            }
            if (parts[2].equals("gateway-context") && parts.length == 5 && call.method.equals("GET")) {
                gatewayContext(call, ticket, parts[3] + "/" + parts[4]);
                return;
            }
            if (ticket == null || ticket.isEmpty()) {
                error(call, 401, "Please sign in to use your wallet");
                return;
            }
            switch (parts.length == 3 ? call.method + " " + parts[2] : "") {
                case "GET payment-methods":
                    JsonObject answer = new JsonObject();
                    answer.add("paymentMethods", array(wallet(ticket).paymentMethods));
                    StandInServer.json(call.exchange, 200, answer.toString());
                    return;
                case "POST payment-methods":
                    addPaymentMethod(call, ticket);
                    return;
                case "POST transaction-token":
                    transactionToken(call, ticket, parts[1]);
                    return;
                case "GET transactions":
                    List<JsonObject> list = wallet(ticket).transactions.getOrDefault(parts[1], new ArrayList<>());
                    JsonObject transactions = new JsonObject();
                    transactions.add("transactions", array(list));
                    StandInServer.json(call.exchange, 200, transactions.toString());
                    return;
                default:
                    break;
            }
        } else if (parts.length == 3 && parts[0].equals("payment-methods") && call.method.equals("POST")) {
            if (ticket == null || ticket.isEmpty()) {
                error(call, 401, "Please sign in to use your wallet");
                return;
            }
            transfer(call, ticket, parts[1], parts[2]);
            return;
        }
        error(call, 404, "No such wallet call: " + call.method + " " + call.path);
    }

    /**
     * The context for adding a card through a gateway. A signed-in user gets an access token for the
     * token service; without a ticket the context carries none (nobody to keep a card for).
     */
    private void gatewayContext(StandInServer.Call call, String ticket, String gateway) throws IOException {
        if (!gateway.equals(GATEWAY_FREEDOMPAY)) {
            error(call, 404, "Payment gateway " + gateway + " is not available");
            return;
        }
        JsonObject context = new JsonObject();
        if (ticket != null && !ticket.isEmpty()) {
            String accessToken = UUID.randomUUID().toString();
            accessTokens.put(accessToken, ticket);
            context.addProperty("accessToken", accessToken);
        }
        context.addProperty("tokenType", "Bearer");
        context.addProperty("tokenServiceUrl", server.url("/freedompay/tokens"));
        StandInServer.json(call.exchange, 200, context.toString());
    }

    /** Stores a tokenised card in the wallet; its nonce must be a token the user has on file. */
    private void addPaymentMethod(StandInServer.Call call, String ticket) throws IOException {
        JsonObject method = object(call.body);
        String nonce = string(method == null ? null : method.getAsJsonObject("tenderType"), "nonce");
        Card card = nonce == null ? null : cards.get(nonce);
        if (card == null || !card.onFile || !card.owner.equals(ticket)) {
            error(call, 400, "This card is not on file; please add it again");
            return;
        }
        Wallet wallet = wallet(ticket);
        for (JsonObject held : wallet.paymentMethods) {
            if (nonce.equals(string(held.getAsJsonObject("tenderType"), "nonce"))) {
                StandInServer.json(call.exchange, 200, held.toString());
                return;
            }
        }
        boolean active = method.has("isActive") && method.get("isActive").getAsBoolean();
        JsonObject stored = paymentMethod(card, string(method, "backendService"), string(method, "paymentGateway"),
                active || wallet.paymentMethods.isEmpty());
        if (stored.get("isActive").getAsBoolean()) {
            wallet.paymentMethods.forEach(held -> held.addProperty("isActive", false));
        }
        wallet.paymentMethods.add(stored);
        StandInServer.json(call.exchange, 200, stored.toString());
    }

    /**
     * Charges amount to the first payment method given: one of the user's, a token good for one
     * payment, or Google Pay with its token. Answers the transaction token and records the transaction.
     */
    private void transactionToken(StandInServer.Call call, String ticket, String serviceId) throws IOException {
        JsonObject request = object(call.body);
        BigDecimal amount = null;
        JsonArray methods = null;
        try {
            amount = request == null || !request.has("amount") ? null : request.get("amount").getAsBigDecimal();
            methods = request == null ? null : request.getAsJsonArray("paymentMethods");
        } catch (RuntimeException e) {
            // answered as invalid below
        }
        if (amount == null || amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) {
            error(call, 400, "Invalid amount");
            return;
        }
        if (methods == null || methods.size() == 0 || !methods.get(0).isJsonObject()) {
            error(call, 400, "No payment method was given");
            return;
        }
        JsonObject method = methods.get(0).getAsJsonObject();
        JsonObject tender = method.getAsJsonObject("tenderType");
        String nonce = string(tender, "nonce");
        String description = null;
        for (JsonObject held : wallet(ticket).paymentMethods) {
            if (held.get("id").getAsString().equals(string(method, "id"))
                    || (nonce != null && nonce.equals(string(held.getAsJsonObject("tenderType"), "nonce")))) {
                description = describe(held);
            }
        }
        Card card = nonce == null ? null : cards.get(nonce);
        if (description == null && card != null && !card.onFile) {
            cards.remove(nonce);
            description = card.cardType + " " + card.maskedCardNumber;
        }
        if (description == null && "GOOGLEPAY".equals(string(tender, "type")) && nonce != null && !nonce.isEmpty()) {
            description = "Google Pay";
        }
        if (description == null) {
            error(call, 400, "This payment method is not in your wallet");
            return;
        }
        String token = "txn_" + UUID.randomUUID();
        transaction(wallet(ticket), serviceId, description, amount, call.header("X-Device-Id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        StandInServer.json(call.exchange, 200, answer.toString());
    }

    /**
     * transfer: the owner offers a method to another wallet; retract: the owner takes the offer
     * back; accept: another user takes the offered method into their wallet.
     */
    private void transfer(StandInServer.Call call, String ticket, String methodId, String action) throws IOException {
        String owner = null;
        JsonObject method = null;
        for (Map.Entry<String, Wallet> entry : wallets.entrySet()) {
            for (JsonObject held : entry.getValue().paymentMethods) {
                if (held.get("id").getAsString().equals(methodId)) {
                    owner = entry.getKey();
                    method = held;
                }
            }
        }
        if (method == null) {
            error(call, 404, "No such payment method");
            return;
        }
        boolean pending = pendingTransfers.containsKey(methodId);
        switch (action) {
            case "transfer":
                if (!owner.equals(ticket) || pending) {
                    error(call, 409, owner.equals(ticket) ? "This payment method is already being transferred"
                            : "Only its owner can transfer this payment method");
                    return;
                }
                pendingTransfers.put(methodId, owner);
                break;
            case "retract":
                if (!owner.equals(ticket) || !pending) {
                    error(call, 409, "There is no transfer of yours to retract");
                    return;
                }
                pendingTransfers.remove(methodId);
                break;
            case "accept":
                if (owner.equals(ticket) || !pending) {
                    error(call, 409, "There is no transfer to accept");
                    return;
                }
                pendingTransfers.remove(methodId);
                wallets.get(owner).paymentMethods.remove(method);
                method.addProperty("isActive", wallet(ticket).paymentMethods.isEmpty());
                wallet(ticket).paymentMethods.add(method);
                break;
            default:
                error(call, 404, "No such transfer action: " + action);
                return;
        }
        StandInServer.json(call.exchange, 200, method.toString());
    }

    // ---- FreedomPay token service

    private synchronized void tokenService(StandInServer.Call call) throws IOException {
        if (!call.path.equals("tokens") || !call.method.equals("POST")) {
            error(call, 404, "Not found");
            return;
        }
        String authorization = call.header("Authorization");
        if (authorization == null || authorization.trim().isEmpty()) {
            error(call, 401, "Authorization token required");
            return;
        }
        String owner = authorization.startsWith("Bearer ") ? accessTokens.get(authorization.substring(7).trim()) : null;
        if (owner == null) {
            error(call, 401, "Invalid Authorization token");
            return;
        }
        JsonObject request = object(call.body);
        String name = string(request, "nameOnCard");
        String number = string(request, "cardNumber");
        number = number == null ? "" : number.replaceAll("[ -]", "");
        String cvv = string(request, "cvv");
        String problem = null;
        if (name == null || name.trim().isEmpty()) {
            problem = "Name on card is required";
        } else if (!number.matches("\\d{12,19}") || !luhn(number)) {
            problem = "Invalid card number";
        } else if (cvv == null || !cvv.matches(cardType(number).equals("AMEX") ? "\\d{4}" : "\\d{3}")) {
            problem = "Invalid security code";
        } else {
            problem = expiryProblem(string(request, "expiryMonth"), string(request, "expiryYear"));
        }
        if (problem != null) {
            error(call, 400, problem);
            return;
        }
        Card card = new Card();
        card.owner = owner;
        card.token = "fp_" + UUID.randomUUID();
        card.nameOnCard = name.trim();
        card.cardType = cardType(number);
        card.maskedCardNumber = mask(number);
        card.onFile = request.has("saveOnFile") && request.get("saveOnFile").getAsBoolean();
        cards.put(card.token, card);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", card.token);
        answer.addProperty("nameOnCard", card.nameOnCard);
        answer.addProperty("cardType", card.cardType);
        answer.addProperty("maskedCardNumber", card.maskedCardNumber);
        answer.addProperty("isPreferred", card.onFile && wallet(owner).paymentMethods.isEmpty());
        StandInServer.json(call.exchange, 200, answer.toString());
    }

    private static String expiryProblem(String month, String year) {
        int m;
        int y;
        try {
            m = Integer.parseInt(month == null ? "" : month.trim());
            y = Integer.parseInt(year == null ? "" : year.trim());
        } catch (NumberFormatException e) {
            return "Invalid expiry date";
        }
        if (y < 100) {
            y += 2000;
        }
        if (m < 1 || m > 12) {
            return "Invalid expiry date";
        }
        return YearMonth.of(y, m).isBefore(YearMonth.now()) ? "This card has expired" : null;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static String cardType(String number) {
        if (number.startsWith("4")) {
            return "VISA";
        }
        if (number.matches("5[1-5].*") || number.matches("2[2-7].*")) {
            return "MASTERCARD";
        }
        if (number.matches("3[47].*")) {
            return "AMEX";
        }
        if (number.startsWith("6011") || number.startsWith("65")) {
            return "DISCOVER";
        }
        return "CARD";
    }

    private static String mask(String number) {
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < number.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(number.substring(number.length() - 4)).toString();
    }

    // ---- card art

    private void art(StandInServer.Call call) throws IOException {
        String name = call.path.endsWith(".png") ? call.path.substring(0, call.path.length() - 4) : call.path;
        Color colour = ART.get(name);
        if (colour == null) {
            StandInServer.send(call.exchange, 404, "text/plain", "Not Found".getBytes("UTF-8"));
            return;
        }
        StandInServer.send(call.exchange, 200, "image/png", StandInServer.solidPng(colour, 8));
    }

    // ---- state helpers

    private Wallet wallet(String ticket) {
        return wallets.computeIfAbsent(ticket, t -> new Wallet());
    }

    private void seedCard(String ticket, String name, String number) {
        Card card = new Card();
        card.owner = ticket;
        card.token = "fp_" + UUID.randomUUID();
        card.nameOnCard = name;
        card.cardType = cardType(number);
        card.maskedCardNumber = mask(number);
        card.onFile = true;
        cards.put(card.token, card);
        wallet(ticket).paymentMethods.add(paymentMethod(card, "WALLET", "FREEDOMPAY", true));
    }

    private JsonObject paymentMethod(Card card, String backendService, String paymentGateway, boolean active) {
        String art = ART.containsKey(card.cardType.toLowerCase()) ? card.cardType.toLowerCase() : "card";
        JsonObject metaData = new JsonObject();
        metaData.addProperty("name", card.nameOnCard);
        metaData.addProperty("creditCardType", card.cardType);
        metaData.addProperty("redactedCardNumber", card.maskedCardNumber);
        metaData.addProperty("label", card.cardType + " " + card.maskedCardNumber.substring(card.maskedCardNumber.length() - 4));
        if (ART.containsKey(art + "-logo")) {
            metaData.addProperty("logoUrl", server.url("/wallet/art/" + art + "-logo.png"));
            metaData.addProperty("secondaryLogoUrl", server.url("/wallet/art/" + art + "-logo.png"));
        }
        JsonObject tender = new JsonObject();
        tender.addProperty("type", "OPENLOOP");
        tender.addProperty("nonce", card.token);
        tender.add("metaData", metaData);
        JsonObject imageMeta = new JsonObject();
        imageMeta.addProperty("imageUrl", server.url("/wallet/art/" + art + ".png"));
        JsonObject method = new JsonObject();
        method.addProperty("id", "pm_" + UUID.randomUUID());
        method.addProperty("paymentGateway", paymentGateway == null ? "FREEDOMPAY" : paymentGateway);
        method.addProperty("backendService", backendService == null ? "WALLET" : backendService);
        method.add("tenderType", tender);
        method.addProperty("isActive", active);
        method.add("metaData", imageMeta);
        return method;
    }

    private static String describe(JsonObject method) {
        JsonObject meta = method.getAsJsonObject("tenderType").getAsJsonObject("metaData");
        return string(meta, "creditCardType") + " " + string(meta, "redactedCardNumber");
    }

    private static void transaction(Wallet wallet, String serviceId, String description, BigDecimal amount, String deviceId) {
        JsonObject transaction = new JsonObject();
        transaction.addProperty("id", "tr_" + UUID.randomUUID());
        transaction.addProperty("description", description);
        transaction.addProperty("amount", amount);
        transaction.addProperty("currencyCode", "USD");
        transaction.addProperty("date", System.currentTimeMillis());
        if (deviceId != null) {
            transaction.addProperty("deviceId", deviceId);
        }
        wallet.transactions.computeIfAbsent(serviceId, s -> new ArrayList<>()).add(0, transaction);
    }

    private JsonObject object(String body) {
        try {
            JsonElement element = gson.fromJson(body, JsonElement.class);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static String string(JsonObject object, String name) {
        return object == null || !object.has(name) || object.get(name).isJsonNull() ? null : object.get(name).getAsString();
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static void error(StandInServer.Call call, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        StandInServer.json(call.exchange, status, error.toString());
    }
}
