// Stands in for the app's REST API server: every call of com.obdetor.api.API and
// com.obdetor.data.api.API, the rules page, the payment page and the redeem logos, over HTTP on this
// machine (the app's base_url is http://localhost:8765). State is in memory (ApiStore), seeded from
// api-server-seed.json; JSON uses snake_case names like the app's mapper.
package com.obdetor.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.obdetor.stubserver.ApiStore.map;

public class ApiServer {
    public static final int PORT = 8765;
    private static final Pattern ID = Pattern.compile("/(\\d+)(?=/|$)");
    private static ApiStore store;
    private static ApiServer shared;
    private final HttpServer http;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port; all servers of this JVM share one state. */
    public static synchronized ApiServer start(int port) throws IOException {
        if (store == null) store = new ApiStore();
        return new ApiServer(port);
    }

    /** Starts the server on 8765 the first time; later calls return the same one. */
    public static synchronized ApiServer ensureStarted() {
        if (shared == null) {
            try {
                shared = start(PORT);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return shared;
    }

    /** Back to the seed: no users, predictions, bets, devices or feedback. */
    public static synchronized void reset() {
        store = new ApiStore();
    }

    /** Registered devices, each {user_id, device_token}. */
    public static synchronized List<Map<String, Object>> devices() {
        return new ArrayList<>(store.devices);
    }

    /** Feedback sent, each {user_id, message}. */
    public static synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(store.feedback);
    }

    /** The credits of the user with this email, or null when there is none. */
    public static synchronized Long credits(String email) {
        for (ApiStore.User u : store.users.values()) if (u.email.equals(email)) return u.credits;
        return null;
    }

    /** Moves a match to "live", "upcoming" or "concluded". */
    public static synchronized void setMatchState(long matchId, String state) {
        store.match(matchId).state = state;
    }

    /** Sets a match's start time (epoch millis). */
    public static synchronized void setMatchStart(long matchId, long startMillis) {
        store.match(matchId).start = startMillis;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object result;
        try {
            synchronized (ApiServer.class) {
                result = route(ex);
            }
        } catch (ApiStore.Fail f) {
            status = f.status;
            result = f.body;
        } catch (RuntimeException | IOException e) {
            status = 400;
            result = map("error", String.valueOf(e));
        }
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (result instanceof byte[]) {
            out = (byte[]) result;
            type = "image/png";
        } else if (result instanceof String) {
            out = ((String) result).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            out = ApiStore.JSON.writeValueAsBytes(result);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        List<Long> ids = new ArrayList<>();
        Matcher m = ID.matcher(path);
        StringBuffer key = new StringBuffer(ex.getRequestMethod()).append(' ');
        while (m.find()) {
            ids.add(Long.parseLong(m.group(1)));
            m.appendReplacement(key, "/#");
        }
        m.appendTail(key);
        Map<String, String> query = new HashMap<>();
        if (ex.getRequestURI().getRawQuery() != null)
            for (String pair : ex.getRequestURI().getRawQuery().split("&"))
                query.put(URLDecoder.decode(pair.replaceAll("=.*", ""), "UTF-8"), URLDecoder.decode(pair.replaceAll("^[^=]*=?", ""), "UTF-8"));
        byte[] raw = ex.getRequestBody().readAllBytes();
        JsonNode body = raw.length == 0 ? ApiStore.JSON.missingNode() : ApiStore.JSON.readTree(raw);
        Headers h = ex.getRequestHeaders();
        String email = h.getFirst("X-User-Email"), token = h.getFirst("X-User-Token"), app = h.getFirst("X-ObdeTor-App");
        ApiStore s = store;
        s.settle();

        if (path.matches("/images/redeem/\\d+\\.png") && "GET".equals(ex.getRequestMethod()))
            return s.logo(Long.parseLong(path.replaceAll("\\D", "")));
        switch (key.toString()) {
            case "GET /matches/live":
            case "GET /matches/upcoming":
            case "GET /matches/concluded":
                return s.matchList(path.substring("/matches/".length()), s.auth(email, token, true));
            case "GET /fantasy/leaderboard":
                return s.fantasyLeaderboard();
            case "GET /series/#/leaderboard":
                return s.seriesLeaderboard(ids.get(0), s.auth(email, token, false));
            case "GET /matches/#/players":
                s.auth(email, token, false);
                return s.matchPlayers(s.match(ids.get(0)));
            case "GET /matches/#/composition":
                return s.composition(s.auth(email, token, false), s.match(ids.get(0)));
            case "POST /matches/#/compose":
                s.compose(s.auth(email, token, false), s.match(ids.get(0)), body);
                return map();
            case "GET /matches/#/leaderboard": {
                ApiStore.User u = s.auth(email, token, false);
                return s.leaderboard(List.of(s.match(ids.get(0))), u);
            }
            case "GET /matches/#/fantasy_points":
                return s.fantasyPointsJson(s.auth(email, token, false), s.match(ids.get(0)), query.get("user_id"));
            case "GET /matches/#/scorecard":
                s.auth(email, token, false);
                return s.matchJson(s.match(ids.get(0)));
            case "GET /prediction_types/":
                s.auth(email, token, false);
                return s.seed.get("prediction_types");
            case "POST /matches/#/predictions/":
                return s.createPrediction(s.auth(email, token, false), s.match(ids.get(0)), body);
            case "GET /matches/#/predictions/":
                return s.predictionList(s.match(ids.get(0)), s.auth(email, token, false));
            case "GET /matches/#/predictions/#": {
                ApiStore.User u = s.auth(email, token, false);
                return s.predictionJson(s.predictionOrDeleted(s.match(ids.get(0)), ids.get(1)), u);
            }
            case "DELETE /matches/#/predictions/#":
                s.ownPrediction(s.auth(email, token, false), s.match(ids.get(0)), ids.get(1)).deleted = true;
                return map();
            case "PUT /matches/#/predictions/#/lock":
                s.ownPrediction(s.auth(email, token, false), s.match(ids.get(0)), ids.get(1)).locked = true;
                return map();
            case "PUT /matches/#/predictions/answer":
                s.markAnswer(s.auth(email, token, false), s.match(ids.get(0)), body);
                return map();
            case "GET /betting_strategies":
                s.auth(email, token, false);
                return s.seed.get("betting_strategies");
            case "PUT /matches/#/predictions/#/place_bet": {
                ApiStore.User u = s.auth(email, token, false);
                return s.placeBet(u, s.match(ids.get(0)), ids.get(1), body);
            }
            case "POST /user_devices/":
                s.devices.add(map("user_id", s.auth(email, token, false).id, "device_token", body.path("device_token").asText(null)));
                return map();
            case "POST /tokens":
                appKey(app);
                return s.userJson(s.signIn("email:" + body.path("email").asText(), body.path("email").asText(null), body.path("name").asText(null), null), true);
            case "POST /tokens/create_digits_user": {
                appKey(app);
                String id = body.path("digits_id").asText();
                if (!id.matches("\\d+")) throw new ApiStore.Fail(400, "digits_id_missing");
                return s.userJson(s.signIn("mobile:" + id, "mobile-" + id + "@users.local", body.path("name").asText(null), body.path("mobile").asText(null)), true);
            }
            case "POST /tokens/create_google_user":
                return s.userJson(s.googleSignIn(body.path("id_token").asText(null)), true);
            case "GET /users/#":
                return s.userJson(s.self(email, token, ids.get(0)), false);
            case "PUT /users/#": {
                ApiStore.User u = s.self(email, token, ids.get(0));
                s.updateMobile(u, body);
                return s.userJson(u, false);
            }
            case "POST /redeems":
                return s.redeem(s.auth(email, token, false), body);
            case "GET /redeems":
                s.auth(email, token, false);
                return s.seed.get("redeem_strategies");
            case "GET /users/#/notifications":
                return s.notifications(s.self(email, token, ids.get(0)), true);
            case "GET /users/#/notifications/all":
                return s.notifications(s.self(email, token, ids.get(0)), false);
            case "PUT /users/#/notifications/mark_read":
                s.markRead(s.self(email, token, ids.get(0)));
                return map();
            case "POST /users/#/feedback":
                s.feedback.add(map("user_id", s.self(email, token, ids.get(0)).id, "message", body.path("message").asText(null)));
                return map();
            case "GET /payments/payment_strategies":
                s.auth(email, token, false);
                return s.seed.get("payment_strategies");
            case "GET /documentation/rules":
                return s.rulesPage();
            case "GET /payments/make_payment":
                return s.paymentPage(query.get("user_id"), query.get("amount"));
            default:
                throw new ApiStore.Fail(404, "not_found");
        }
    }

    /** Account creation must come from the app, which names itself in X-ObdeTor-App. */
    private static void appKey(String app) {
        if (app == null || app.isEmpty()) throw new ApiStore.Fail(401, "unauthorized");
    }
}
