package com.quatenix.pay.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN for the payment engine and the card-storage service that the library calls at fixed
 * HTTPS hosts (PaymentWorker, CardStorageWorker), which can't be had here. One small HTTPS server
 * on 127.0.0.1:443 that does their work in memory; the test JVM resolves the library's hosts to
 * this machine (stubs/hosts) and trusts this server's certificate, so the library's URLs stay as
 * written. It is not the real service: it knows only what the library sends and reads.
 *
 * Rules of its own:
 * - Every call needs the identifier and a non-blank signature header, else HTTP 401.
 * - authorize: signedElement must be order number + currency code + amount of the body. A card
 *   passes Luhn, has an MMYY expiry not past and a CVV of 4 digits for AMEX (34, 37), 3 for the
 *   rest. A token payment needs a card stored for that merchant and the transaction's card-storage
 *   user, and a security token issued for it. A payment-code request gets a generated code due
 *   PAYMENT_CODE_HOURS ahead.
 * - 3-D Secure: a card or token payment of THREE_D_SECURE_FROM or more is answered with
 *   payment.authentication (url, parameters) and a uniqueIdentifier instead of a result.
 * - card storage: cards kept per merchant (identifier) and merchantUser, security tokens per
 *   deviceId; the user's first card is primary. Storing a card answers with all of the user's
 *   cards, each with this device's security token if it has one.
 */
public class StandInServer {

    public static final BigDecimal THREE_D_SECURE_FROM = new BigDecimal("1000");
    public static final int PAYMENT_CODE_HOURS = 6;

    private static HttpsServer server;
    private static ExecutorService threads;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, List<StoredCard>> CARDS = new HashMap<>();

    private static class StoredCard {
        String token = UUID.randomUUID().toString();
        String number;
        String securityCode;
        String cardHolderInformation;
        boolean primary;
        Map<String, String> securityTokens = new HashMap<>();

        JSONObject toJson(String deviceId, boolean withSecurityToken) throws Exception {
            JSONObject card = new JSONObject();
            card.put("token", token);
            card.put("bin", number.substring(0, 6));
            card.put("lastPan", number.substring(number.length() - 4));
            card.put("brand", brand(number));
            card.put("cardHolderInformation", cardHolderInformation);
            card.put("primary", primary);
            card.put("codeRequired", !securityTokens.containsKey(deviceId));
            if (withSecurityToken) {
                card.put("securityToken", securityTokens.get(deviceId));
            }
            return card;
        }
    }

    /**
     * Starts the server once per JVM; the key pair comes from the PKCS12 file named by the
     * quatenix.test.keystore property (the build makes it with keytool).
     */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("quatenix.test.keystore.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("quatenix.test.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        // The first provider's TLS, as OkHttp takes it: never ask for SunJSSE once Conscrypt is in.
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", StandInServer::handle);
        threads = Executors.newCachedThreadPool();
        server.setExecutor(threads);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            threads.shutdownNow();
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String identifier = exchange.getRequestHeaders().getFirst("identifier");
            String signature = exchange.getRequestHeaders().getFirst("signature");
            if (identifier == null || signature == null || signature.trim().isEmpty()) {
                reply(exchange, 401, "{}");
                return;
            }
            String user = identifier + "/" + exchange.getRequestHeaders().getFirst("merchantUser");
            String deviceId = exchange.getRequestHeaders().getFirst("deviceId");
            JSONObject answer;
            synchronized (CARDS) {
                if (method.equals("POST") && path.endsWith("/orders/authorize")) {
                    answer = authorize(identifier, exchange.getRequestHeaders().getFirst("signedElement"), new JSONObject(body));
                } else if (method.equals("GET") && path.endsWith("/users/cards")) {
                    answer = listCards(user, deviceId, false);
                } else if (method.equals("POST") && path.endsWith("/users/cards")) {
                    answer = createCard(user, deviceId, new JSONObject(body));
                } else if (method.equals("DELETE") && path.contains("/users/cards/")) {
                    answer = removeCard(user, path.substring(path.lastIndexOf('/') + 1));
                } else if (method.equals("POST") && path.endsWith("/tokens/register-device")) {
                    answer = registerDevice(user, deviceId, new JSONObject(body));
                } else if (method.equals("POST") && path.endsWith("/tokens/assign-primary")) {
                    answer = assignPrimary(user, new JSONObject(body).getString("token"));
                } else {
                    reply(exchange, 404, "{}");
                    return;
                }
            }
            reply(exchange, 200, answer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "{}");
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) {
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            out.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static JSONObject refused(String code, String text) throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("success", false);
        answer.put("message", new JSONObject().put("code", code).put("text", text));
        return answer;
    }

    private static JSONObject done(JSONObject answer) throws Exception {
        return answer.put("success", true).put("message", new JSONObject().put("code", "00").put("text", "Aprobado"));
    }

    // Payment engine

    private static JSONObject authorize(String merchant, String signedElement, JSONObject request) throws Exception {
        JSONObject order = request.getJSONObject("order");
        String expected = order.optString("number") + order.getJSONObject("currency").optString("code") + order.optString("amount");
        if (!expected.equals(signedElement)) {
            return refused("invalidSignedElement", "El elemento firmado no corresponde a la orden");
        }
        JSONObject payment = request.optJSONObject("payment");
        if (payment == null) {
            return refused("invalidPayment", "La orden no tiene pago");
        }
        if (payment.has("paymentCode")) {
            return paymentCode(payment.getJSONObject("paymentCode").optString("processorCode"));
        }
        JSONObject paid = new JSONObject().put("uniqueIdentifier", UUID.randomUUID().toString());
        if (payment.has("token")) {
            JSONObject token = payment.getJSONObject("token");
            JSONObject cardStorage = request.optJSONObject("features") == null ? null : request.getJSONObject("features").optJSONObject("cardStorage");
            String user = merchant + "/" + (cardStorage == null ? null : cardStorage.optString("userIdentifier"));
            StoredCard card = find(user, token.optString("identifier"));
            if (card == null || !card.securityTokens.containsValue(token.optString("security"))) {
                return refused("invalidToken", "La tarjeta guardada no es válida para este dispositivo");
            }
            paid.put("token", new JSONObject().put("identifier", card.token));
        } else {
            JSONObject card = payment.optJSONObject("card");
            String number = card == null ? "" : card.optString("number");
            if (!luhn(number)) {
                return refused("invalidCard", "El número de tarjeta no es válido");
            }
            if (!notPast(card.optString("expiryDate"))) {
                return refused("expiredCard", "La tarjeta está vencida");
            }
            String cvv = card.optString("security");
            if (!cvv.matches(brand(number).equals("AMEX") ? "\\d{4}" : "\\d{3}")) {
                return refused("invalidSecurityCode", "Código de seguridad inválido");
            }
        }
        if (new BigDecimal(order.optString("amount", "0")).compareTo(THREE_D_SECURE_FROM) >= 0) {
            String uniqueIdentifier = paid.getString("uniqueIdentifier");
            paid.put("authentication", new JSONObject()
                    .put("url", "https://sbx.button.payments.example/acs/challenge?lang=es&channel=app")
                    .put("parameters", new JSONObject().put("MD", uniqueIdentifier).put("PaReq", Long.toHexString(RANDOM.nextLong()))));
            return done(new JSONObject().put("payment", paid));
        }
        return done(new JSONObject().put("result", new JSONObject().put("accepted", true)).put("payment", paid));
    }

    private static JSONObject paymentCode(String processorCode) throws Exception {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.HOUR_OF_DAY, PAYMENT_CODE_HOURS);
        JSONObject code = new JSONObject()
                .put("processorCode", processorCode)
                .put("code", String.valueOf(10000000 + RANDOM.nextInt(90000000)))
                .put("expirationDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(due.getTime()));
        JSONObject result = new JSONObject().put("accepted", true)
                .put("processorResult", new JSONObject().put("paymentCode", code));
        return done(new JSONObject().put("result", result).put("payment", new JSONObject().put("paymentCode", code)));
    }

    // Card storage

    private static List<StoredCard> cardsOf(String user) {
        return CARDS.computeIfAbsent(user, key -> new ArrayList<>());
    }

    private static StoredCard find(String user, String token) {
        for (StoredCard card : cardsOf(user)) {
            if (card.token.equals(token)) {
                return card;
            }
        }
        return null;
    }

    private static JSONObject listCards(String user, String deviceId, boolean withSecurityTokens) throws Exception {
        JSONArray cards = new JSONArray();
        for (StoredCard card : cardsOf(user)) {
            cards.put(card.toJson(deviceId, withSecurityTokens));
        }
        return done(new JSONObject().put("cards", cards));
    }

    private static JSONObject createCard(String user, String deviceId, JSONObject request) throws Exception {
        String number = request.optString("cardNumber");
        if (!luhn(number) || !notPast(request.optString("expirationDate"))) {
            return refused("invalidCard", "La tarjeta no es válida");
        }
        StoredCard card = new StoredCard();
        card.number = number;
        card.securityCode = request.optString("securityCode");
        card.cardHolderInformation = request.optString("cardHolderInformation");
        card.primary = cardsOf(user).isEmpty();
        card.securityTokens.put(deviceId, UUID.randomUUID().toString());
        cardsOf(user).add(card);
        return listCards(user, deviceId, true);
    }

    private static JSONObject registerDevice(String user, String deviceId, JSONObject request) throws Exception {
        StoredCard card = find(user, request.optString("token"));
        if (card == null || !card.securityCode.equals(request.optString("securityCode"))) {
            return refused("invalidSecurityCode", "El código de seguridad no corresponde a la tarjeta");
        }
        card.securityTokens.put(deviceId, UUID.randomUUID().toString());
        return done(new JSONObject().put("cards", new JSONArray().put(card.toJson(deviceId, true))));
    }

    private static JSONObject assignPrimary(String user, String token) throws Exception {
        if (find(user, token) == null) {
            return refused("unknownToken", "La tarjeta no existe");
        }
        for (StoredCard card : cardsOf(user)) {
            card.primary = card.token.equals(token);
        }
        return done(new JSONObject());
    }

    private static JSONObject removeCard(String user, String token) throws Exception {
        StoredCard card = find(user, token);
        if (card == null) {
            return refused("unknownToken", "La tarjeta no existe");
        }
        cardsOf(user).remove(card);
        return done(new JSONObject());
    }

    // Card rules

    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** MMYY, valid through the end of that month. */
    private static boolean notPast(String expiry) {
        if (expiry == null || !expiry.matches("(0[1-9]|1[0-2])\\d\\d")) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int month = Integer.parseInt(expiry.substring(0, 2));
        int year = 2000 + Integer.parseInt(expiry.substring(2));
        return year * 100 + month >= now.get(Calendar.YEAR) * 100 + now.get(Calendar.MONTH) + 1;
    }

    /** Brand from the BIN: AMEX 34/37, DINC 36, VISA 4, MSCD 51-55 and 2221-2720. */
    private static String brand(String number) {
        int two = Integer.parseInt(number.substring(0, 2));
        int four = Integer.parseInt(number.substring(0, 4));
        if (two == 34 || two == 37) {
            return "AMEX";
        } else if (two == 36) {
            return "DINC";
        } else if (number.startsWith("4")) {
            return "VISA";
        } else if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return "MSCD";
        }
        return "OTHER";
    }
}
