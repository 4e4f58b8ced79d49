// Stands in for the app's REST API server: its in-memory state, seeded from api-server-seed.json on
// the class path, and every answer computed from that state and the requests. ApiServer serves it.
package com.obdetor.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class ApiStore {
    static final ObjectMapper JSON = new ObjectMapper();

    /** Ends a request with this status and JSON body. */
    static class Fail extends RuntimeException {
        final int status;
        final Object body;

        Fail(int status, String error) {
            super(error, null, false, false);
            this.status = status;
            this.body = map("error", error);
        }
    }

    static class Player { long id; String name; int teamId, worth; }
    static class Team { int id; String name; List<Player> players = new ArrayList<>(); }
    static class Innings { int no, team, extras; String overs; List<int[]> bat = new ArrayList<>(), bowl = new ArrayList<>(); }
    static class Match { long id, seriesId, start; int matchType; String name, number, type, state, result; List<Integer> teams = new ArrayList<>(); List<Innings> innings = new ArrayList<>(); }
    static class Selection { long playerId; boolean captain, vice, star; }
    static class User { long id, credits; String key, name, email, mobile, countryCode, token; Map<Long, List<Selection>> selections = new HashMap<>(); Set<Integer> read = new HashSet<>(); }
    static class Answer { long id; int sequence; String title; Integer min, max; }
    static class Bet { JsonNode strategy; int credits, multiplier; boolean settled; }
    static class Prediction {
        long id, matchId, creatorId;
        int typeId;
        Integer innings;
        String title;
        JsonNode question;
        boolean lockWhenStarts, locked, deleted;
        List<Answer> answers = new ArrayList<>();
        Map<Long, Long> marked = new HashMap<>();
        Map<Long, Bet> bets = new HashMap<>();
    }

    final JsonNode seed;
    final Map<Long, Player> players = new LinkedHashMap<>();
    final Map<Integer, Team> teams = new LinkedHashMap<>();
    final Map<Long, Match> matches = new LinkedHashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final List<Prediction> predictions = new ArrayList<>();
    final List<Map<String, Object>> devices = new ArrayList<>(), feedback = new ArrayList<>(), redeems = new ArrayList<>();
    long nextId = 1000;

    ApiStore() {
        try (InputStream in = ApiStore.class.getResourceAsStream("/api-server-seed.json")) {
            seed = JSON.readTree(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonNode t : seed.get("teams")) {
            Team team = new Team();
            team.id = t.get("id").asInt();
            team.name = t.get("name").asText();
            for (JsonNode p : t.get("players")) {
                Player player = new Player();
                player.id = p.get(0).asLong();
                player.name = p.get(1).asText();
                player.worth = p.get(2).asInt();
                player.teamId = team.id;
                team.players.add(player);
                players.put(player.id, player);
            }
            teams.put(team.id, team);
        }
        long now = System.currentTimeMillis();
        for (JsonNode m : seed.get("matches")) {
            Match match = new Match();
            match.id = m.get("id").asLong();
            match.name = m.get("name").asText();
            match.number = m.get("number").asText();
            match.seriesId = m.get("series_id").asLong();
            match.type = m.get("type").asText();
            match.matchType = m.get("match_type").asInt();
            match.state = m.get("state").asText();
            match.result = m.get("result_status").isNull() ? null : m.get("result_status").asText();
            match.start = now + m.get("starts_in_hours").asLong() * 3600_000L;
            for (JsonNode t : m.get("teams")) match.teams.add(t.asInt());
            for (JsonNode i : m.get("innings")) {
                Innings innings = new Innings();
                innings.no = i.get("no").asInt();
                innings.team = i.get("team").asInt();
                innings.overs = i.get("overs").asText();
                innings.extras = i.get("extras").asInt();
                for (JsonNode b : i.get("bat")) innings.bat.add(ints(b));
                for (JsonNode b : i.get("bowl")) innings.bowl.add(ints(b));
                match.innings.add(innings);
            }
            matches.put(match.id, match);
        }
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    static int[] ints(JsonNode a) {
        int[] r = new int[a.size()];
        for (int i = 0; i < r.length; i++) r[i] = a.get(i).asInt();
        return r;
    }

    static int[] figures(List<int[]> rows, long playerId) {
        for (int[] r : rows) if (r[0] == playerId) return r;
        return null;
    }

    static Integer intOrNull(JsonNode n) {
        return n.isNumber() ? n.asInt() : null;
    }

    static JsonNode find(JsonNode list, long id) {
        for (JsonNode n : list) if (n.get("id").asLong() == id) return n;
        throw new Fail(404, "not_found");
    }

    // ---- users and tokens

    /** The user the headers name; none when both headers are absent or empty and that is allowed. */
    User auth(String email, String token, boolean optional) {
        if (optional && (email == null || email.isEmpty()) && (token == null || token.isEmpty())) return null;
        for (User u : users.values()) if (u.email.equals(email) && u.token.equals(token)) return u;
        throw new Fail(401, "unauthorized");
    }

    /** The authenticated user, who must be the one in the path. */
    User self(String email, String token, long userId) {
        User u = auth(email, token, false);
        if (u.id != userId) throw new Fail(403, "forbidden");
        return u;
    }

    User signIn(String key, String email, String name, String mobile) {
        if (email == null || email.isEmpty()) throw new Fail(400, "email_missing");
        for (User u : users.values()) {
            if (u.key.equals(key)) {
                if (name != null) u.name = name;
                return u;
            }
        }
        User u = new User();
        u.id = users.size() + 1;
        u.key = key;
        u.email = email;
        u.name = name;
        u.mobile = mobile;
        u.token = UUID.randomUUID().toString();
        u.credits = seed.get("initial_credits").asLong();
        users.put(u.id, u);
        return u;
    }

    /** An id token is either an email or three dot-separated parts whose middle one is base64url JSON with email and name. */
    User googleSignIn(String idToken) {
        String email = null, name = null;
        if (idToken != null && idToken.split("\\.").length == 3) {
            try {
                JsonNode claims = JSON.readTree(Base64.getUrlDecoder().decode(idToken.split("\\.")[1]));
                email = claims.path("email").asText(null);
                name = claims.path("name").asText(null);
            } catch (IOException | IllegalArgumentException e) {
                throw new Fail(401, "invalid_id_token");
            }
        } else if (idToken != null && idToken.contains("@")) {
            email = idToken;
        }
        if (email == null) throw new Fail(401, "invalid_id_token");
        return signIn("email:" + email, email, name != null ? name : email.substring(0, email.indexOf('@')), null);
    }

    Map<String, Object> userJson(User u, boolean withToken) {
        long xp = 0;
        for (Prediction p : predictions) xp += (p.creatorId == u.id ? 10 : 0) + (p.marked.containsKey(u.id) ? 5 : 0);
        Map<String, Object> j = map("id", u.id, "name", u.name, "email", u.email, "mobile", u.mobile, "credits", u.credits,
                "fantasy_points", fantasyPoints(u), "experience_points", xp, "level", 1 + xp / 100);
        if (withToken) j.put("authentication_token", u.token);
        return j;
    }

    Map<String, Object> publicUser(User u) {
        return map("id", u.id, "name", u.name, "fantasy_points", fantasyPoints(u));
    }

    void updateMobile(User u, JsonNode body) {
        String mobile = body.path("mobile").asText();
        if (!mobile.matches("\\d{7,15}")) throw new Fail(412, "invalid_mobile_number");
        u.mobile = mobile;
        u.countryCode = body.path("country_code").asText(null);
    }

    // ---- matches, scorecards and fantasy points

    Match match(long id) {
        Match m = matches.get(id);
        if (m == null) throw new Fail(404, "not_found");
        return m;
    }

    boolean started(Match m) {
        return !"upcoming".equals(m.state) || m.start <= System.currentTimeMillis();
    }

    static int runs(Innings i) {
        int r = i.extras;
        for (int[] b : i.bat) r += b[1];
        return r;
    }

    static int wickets(Innings i) {
        int w = 0;
        for (int[] b : i.bat) if (b[3] == 0) w++;
        return w;
    }

    Map<String, Object> playerJson(Player p) {
        return map("id", p.id, "name", p.name);
    }

    List<Object> teamsJson(Match m) {
        List<Object> out = new ArrayList<>();
        for (int t : m.teams) out.add(map("id", t, "name", teams.get(t).name));
        return out;
    }

    Map<String, Object> matchJson(Match m) {
        List<Object> matchTeams = new ArrayList<>(), innings = new ArrayList<>();
        for (int t : m.teams) matchTeams.add(map("team_id", t));
        for (Innings i : m.innings) {
            List<Object> ps = new ArrayList<>();
            for (int[] b : i.bat)
                ps.add(map("player", playerJson(players.get((long) b[0])), "bat", true, "bat_runs", b[1], "bat_balls", b[2], "bat_not_out", b[3] == 1));
            for (Player p : teams.get(i.team).players)
                if (figures(i.bat, p.id) == null) ps.add(map("player", playerJson(p), "bat", false));
            innings.add(map("innings_no", i.no, "batting_team_id", i.team, "runs", runs(i), "wickets", wickets(i),
                    "overs_played", i.overs, "players_bat", i.bat.size(),
                    "score", String.format("%s - %d/%d (%s)", teams.get(i.team).name, runs(i), wickets(i), i.overs), "players", ps));
        }
        return map("id", m.id, "start_date", m.start, "match_type", m.matchType, "name", m.name, "number", m.number,
                "result_status", m.result, "series_id", m.seriesId, "match_type_desc", m.type, "teams", matchTeams, "innings", innings);
    }

    List<Object> matchList(String state, User u) {
        List<Object> out = new ArrayList<>();
        for (Match m : matches.values()) {
            if (!state.equals(m.state)) continue;
            List<Object> picks = null;
            Map<String, Object> points = null;
            if (u != null && u.selections.containsKey(m.id)) {
                picks = new ArrayList<>();
                for (Selection s : u.selections.get(m.id)) picks.add(map("player_id", s.playerId));
                if (!"upcoming".equals(m.state)) points = map("total_points", points(u, m), "rank", rank(m, u));
            }
            out.add(map("match", matchJson(m), "teams", teamsJson(m), "fantasy_selections", picks, "fantasy_points", points));
        }
        return out;
    }

    List<Object> matchPlayers(Match m) {
        List<Object> out = new ArrayList<>();
        for (int t : m.teams) for (Player p : teams.get(t).players) out.add(playerJson(p));
        return out;
    }

    Map<String, Object> composition(User u, Match m) {
        List<Object> comp = new ArrayList<>(), picks = new ArrayList<>();
        for (int t : m.teams)
            for (Player p : teams.get(t).players)
                comp.add(map("player", playerJson(p), "playing_team_id", t, "playing_team_name", teams.get(t).name, "points", p.worth));
        for (Selection s : u.selections.getOrDefault(m.id, Collections.emptyList()))
            picks.add(map("player_id", s.playerId, "points", players.get(s.playerId).worth,
                    "is_captain", s.captain, "is_vice_captain", s.vice, "is_star_player", s.star));
        return map("composition", comp, "selections", picks, "teams", teamsJson(m), "limit", seed.get("budget_limit").asDouble());
    }

    void compose(User u, Match m, JsonNode body) {
        if (started(m)) throw new Fail(412, "match_started");
        List<Selection> picks = new ArrayList<>();
        for (JsonNode c : body.path("selections").path("compositions")) {
            Selection s = new Selection();
            s.playerId = c.path("player_id").asLong();
            if (!players.containsKey(s.playerId) || !m.teams.contains(players.get(s.playerId).teamId)) throw new Fail(400, "unknown_player");
            s.captain = c.path("is_captain").asBoolean();
            s.vice = c.path("is_vice_captain").asBoolean();
            s.star = c.path("is_star_player").asBoolean();
            picks.add(s);
        }
        u.selections.put(m.id, picks);
    }

    /** Raw points per scoring rule from the player's figures in the match; rules without figures are left out. */
    Map<String, Integer> rulePoints(Match m, long playerId) {
        JsonNode w = seed.get("rules");
        int runs = 0, fifties = 0, wickets = 0;
        boolean batted = false, bowled = false;
        for (Innings i : m.innings) {
            int[] b = figures(i.bat, playerId), o = figures(i.bowl, playerId);
            if (b != null) { batted = true; runs += b[1]; if (b[1] >= 50) fifties++; }
            if (o != null) { bowled = true; wickets += o[1]; }
        }
        Map<String, Integer> r = new LinkedHashMap<>();
        if (batted) r.put("batting_runs", runs * w.get("batting_runs").asInt());
        if (fifties > 0) r.put("half_century", fifties * w.get("half_century").asInt());
        if (bowled) r.put("bowling_wickets", wickets * w.get("bowling_wickets").asInt());
        return r;
    }

    /** Gold (captain), Silver (vice-captain) and Platinum (star) multiply each rule's points. */
    double multiplier(Selection s) {
        JsonNode r = seed.get("roles");
        return s.captain ? r.get("captain").asDouble() : s.vice ? r.get("vice_captain").asDouble() : s.star ? r.get("star_player").asDouble() : 1;
    }

    List<Map<String, Object>> playerPoints(User u, Match m) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Selection s : u.selections.getOrDefault(m.id, Collections.emptyList())) {
            Map<String, Integer> pts = new LinkedHashMap<>();
            int total = 0;
            for (Map.Entry<String, Integer> e : rulePoints(m, s.playerId).entrySet()) {
                int v = (int) Math.round(e.getValue() * multiplier(s));
                pts.put(e.getKey(), v);
                total += v;
            }
            out.add(map("player", playerJson(players.get(s.playerId)), "player_total", total, "fantasy_points", pts,
                    "user_selection", map("is_captain", s.captain, "is_vice_captain", s.vice, "is_star_player", s.star)));
        }
        return out;
    }

    int points(User u, Match m) {
        int total = 0;
        for (Map<String, Object> p : playerPoints(u, m)) total += (Integer) p.get("player_total");
        return total;
    }

    long fantasyPoints(User u) {
        long total = 0;
        for (Match m : matches.values()) total += points(u, m);
        return total;
    }

    Map<String, Object> fantasyPointsJson(User caller, Match m, String userId) {
        User u = userId == null ? caller : users.get(Long.parseLong(userId));
        if (u == null) throw new Fail(404, "not_found");
        return map("total_points", points(u, m), "rank", rank(m, u), "player_points", playerPoints(u, m));
    }

    /** Users with a selection in any of the matches, best score first; [user, score] rows. */
    List<Object[]> board(Collection<Match> ms) {
        List<Object[]> rows = new ArrayList<>();
        for (User u : users.values()) {
            boolean playing = false;
            int score = 0;
            for (Match m : ms) {
                if (u.selections.containsKey(m.id)) {
                    playing = true;
                    score += points(u, m);
                }
            }
            if (playing) rows.add(new Object[]{u, score});
        }
        rows.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
        return rows;
    }

    Long rank(Match m, User u) {
        List<Object[]> rows = board(Collections.singletonList(m));
        for (int i = 0; i < rows.size(); i++) if (rows.get(i)[0] == u) return (long) i + 1;
        return null;
    }

    /**
     * The top ten, plus the caller's row and its neighbours further down: the app shows the first
     * row after a gap as "...".
     */
    List<Object> leaderboard(Collection<Match> ms, User me) {
        List<Object[]> rows = board(ms);
        int mine = -2;
        for (int i = 0; i < rows.size(); i++) if (rows.get(i)[0] == me) mine = i;
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++)
            if (i < 10 || Math.abs(i - mine) <= 1)
                out.add(map("rank", i + 1, "score", rows.get(i)[1], "user", publicUser((User) rows.get(i)[0])));
        return out;
    }

    List<Object> seriesLeaderboard(long seriesId, User me) {
        List<Match> ms = new ArrayList<>();
        for (Match m : matches.values()) if (m.seriesId == seriesId) ms.add(m);
        return leaderboard(ms, me);
    }

    List<Object> fantasyLeaderboard() {
        List<User> all = new ArrayList<>(users.values());
        all.sort((a, b) -> Long.compare(fantasyPoints(b), fantasyPoints(a)));
        List<Object> out = new ArrayList<>();
        for (User u : all) out.add(publicUser(u));
        return out;
    }

    // ---- predictions and bets

    Prediction prediction(Match m, long id) {
        Prediction p = predictionOrDeleted(m, id);
        if (p.deleted) throw new Fail(404, "not_found");
        return p;
    }

    /** A fetch also finds a deleted prediction, which shows with status deleted. */
    Prediction predictionOrDeleted(Match m, long id) {
        for (Prediction p : predictions) if (p.id == id && p.matchId == m.id) return p;
        throw new Fail(404, "not_found");
    }

    String subjectKey(int typeId) {
        return find(seed.get("prediction_types"), typeId).get("type").asText().startsWith("team") ? "team_id" : "player_id";
    }

    /** The value the question asks for, from the figures; a test match counts only each team's chosen innings. */
    Integer actual(Prediction p, Match m) {
        String type = find(seed.get("prediction_types"), p.typeId).get("type").asText();
        long subject = p.question.path(subjectKey(p.typeId)).asLong();
        Map<Integer, Integer> seen = new HashMap<>();
        int v = 0;
        for (Innings i : m.innings) {
            int nth = seen.merge(i.team, 1, Integer::sum);
            if ("TEST".equals(m.type) && p.innings != null && nth != p.innings) continue;
            int[] b = figures(i.bat, subject), o = figures(i.bowl, subject);
            switch (type) {
                case "batting_runs": v += b == null ? 0 : b[1]; break;
                case "bowling_wickets": v += o == null ? 0 : o[1]; break;
                case "team_wickets": v += i.team == subject ? wickets(i) : 0; break;
                case "team_score": v += i.team == subject ? runs(i) : 0; break;
                default: return null;
            }
        }
        return v;
    }

    Answer correct(Prediction p, Match m) {
        Integer v = "concluded".equals(m.state) ? actual(p, m) : null;
        if (v != null)
            for (Answer a : p.answers)
                if ((a.min == null || v >= a.min) && (a.max == null || v <= a.max)) return a;
        return null;
    }

    String status(Prediction p, Match m, Answer correct) {
        if (p.deleted) return "deleted";
        if ("concluded".equals(m.state)) return correct != null ? "awarded" : "locked";
        return p.locked || (p.lockWhenStarts && started(m)) ? "locked" : "open";
    }

    /** Pays each bet on an answered concluded prediction once: stake times multiplier for a correct answer. */
    void settle() {
        for (Prediction p : predictions) {
            if (p.deleted || p.bets.isEmpty()) continue;
            Answer c = correct(p, matches.get(p.matchId));
            if (c == null) continue;
            for (Map.Entry<Long, Bet> e : p.bets.entrySet()) {
                Bet b = e.getValue();
                if (b.settled) continue;
                b.settled = true;
                if (Long.valueOf(c.id).equals(p.marked.get(e.getKey()))) users.get(e.getKey()).credits += (long) b.credits * b.multiplier;
            }
        }
    }

    Map<String, Object> predictionJson(Prediction p, User u) {
        Match m = matches.get(p.matchId);
        Answer c = correct(p, m);
        String status = status(p, m, c);
        Bet bet = p.bets.get(u.id);
        List<Object> answers = new ArrayList<>();
        for (Answer a : p.answers) answers.add(map("id", a.id, "title", a.title, "sequence", a.sequence, "picture", null));
        return map("id", p.id, "title", p.title, "prediction_type_id", p.typeId, "correct_answer_id", c == null ? null : c.id,
                "marked_answer", p.marked.get(u.id), "answers", answers, "status", status, "display_status", status,
                "can_answer", "open".equals(status) && bet == null, "winning_credit", bet == null ? null : bet.credits,
                "bet", bet == null ? map() : bet.strategy);
    }

    List<Object> predictionList(Match m, User u) {
        List<Object> out = new ArrayList<>();
        for (Prediction p : predictions) if (p.matchId == m.id && !p.deleted) out.add(predictionJson(p, u));
        return out;
    }

    Map<String, Object> createPrediction(User u, Match m, JsonNode body) throws IOException {
        JsonNode q = body.path("question");
        int typeId = q.path("prediction_type_id").asInt();
        String key = subjectKey(typeId);
        JsonNode data = JSON.readTree(q.path("data").asText("{}"));
        Integer innings = intOrNull(body.path("innings_no"));
        for (Prediction p : predictions)
            if (!p.deleted && p.matchId == m.id && p.typeId == typeId && p.question.path(key).equals(data.path(key)) && Objects.equals(p.innings, innings))
                throw new Fail(409, "prediction_exists");
        Prediction p = new Prediction();
        for (JsonNode a : body.path("answers")) {
            Answer answer = new Answer();
            answer.id = ++nextId;
            answer.title = a.path("title").asText();
            answer.sequence = a.path("sequence").asInt();
            JsonNode range = JSON.readTree(a.path("data").asText("{}"));
            answer.min = intOrNull(range.path("min"));
            answer.max = intOrNull(range.path("max"));
            p.answers.add(answer);
        }
        if (p.answers.isEmpty()) throw new Fail(417, "invalid_answerset");
        for (Answer a : p.answers) {
            if (a.min == null && a.max == null || a.min != null && a.max != null && a.min > a.max) throw new Fail(417, "invalid_answerset");
            for (Answer b : p.answers)
                if (a != b && low(a) <= high(b) && low(b) <= high(a)) throw new Fail(417, "invalid_answerset");
        }
        p.id = ++nextId;
        p.matchId = m.id;
        p.creatorId = u.id;
        p.typeId = typeId;
        p.title = q.path("title").asText();
        p.question = data;
        p.innings = innings;
        p.lockWhenStarts = body.path("prediction_duration").path("lock_when_match_starts").asBoolean();
        predictions.add(p);
        return predictionJson(p, u);
    }

    static long low(Answer a) {
        return a.min == null ? Long.MIN_VALUE : a.min;
    }

    static long high(Answer a) {
        return a.max == null ? Long.MAX_VALUE : a.max;
    }

    Prediction ownPrediction(User u, Match m, long id) {
        Prediction p = prediction(m, id);
        if (p.creatorId != u.id) throw new Fail(403, "forbidden");
        return p;
    }

    void markAnswer(User u, Match m, JsonNode body) {
        long answerId = body.path("answer_id").asLong();
        for (Prediction p : predictions) {
            if (p.matchId != m.id || p.deleted) continue;
            for (Answer a : p.answers) {
                if (a.id != answerId) continue;
                if (!"open".equals(status(p, m, correct(p, m)))) throw new Fail(412, "prediction_locked");
                if (p.bets.containsKey(u.id)) throw new Fail(424, "bet_placed");
                p.marked.put(u.id, answerId);
                return;
            }
        }
        throw new Fail(404, "not_found");
    }

    Map<String, Object> placeBet(User u, Match m, long predictionId, JsonNode body) {
        Prediction p = prediction(m, predictionId);
        JsonNode strategy = find(seed.get("betting_strategies"), body.path("betting_strategy_id").asLong());
        if (p.bets.containsKey(u.id)) throw new Fail(412, "bet_placed");
        Bet bet = new Bet();
        bet.strategy = strategy;
        bet.credits = strategy.get("credits").asInt();
        bet.multiplier = strategy.get("multiplier").asInt();
        if (u.credits < bet.credits) throw new Fail(424, "not_enough_credits");
        u.credits -= bet.credits;
        p.bets.put(u.id, bet);
        return map("winning_credit", bet.credits * bet.multiplier);
    }

    // ---- credits, notifications, feedback and devices

    Map<String, Object> redeem(User u, JsonNode body) {
        JsonNode strategy = find(seed.get("redeem_strategies"), body.path("redeem_strategy_id").asLong());
        long cost = strategy.get("credits").asLong();
        if (u.credits < cost) throw new Fail(412, "not_enough_credits");
        if (u.mobile == null) throw new Fail(424, "mobile_missing");
        u.credits -= cost;
        redeems.add(map("user_id", u.id, "redeem_strategy_id", strategy.get("id").asInt(), "mobile", u.mobile));
        return map("credits", u.credits);
    }

    List<Object> notifications(User u, boolean unreadOnly) {
        List<Object> out = new ArrayList<>();
        JsonNode all = seed.get("notifications");
        for (int i = 0; i < all.size(); i++) {
            boolean read = u.read.contains(i);
            if (unreadOnly && read) continue;
            JsonNode n = all.get(i);
            out.add(map("title", n.get("title").asText(), "body", n.get("body").asText(), "read", read, "notification_type", n.get("notification_type").asText()));
        }
        return out;
    }

    void markRead(User u) {
        for (int i = 0; i < seed.get("notifications").size(); i++) u.read.add(i);
    }

    // ---- pages and images

    String rulesPage() {
        StringBuilder b = new StringBuilder("<html><head><title>Rules</title></head><body><h1>Rules</h1><ul>");
        seed.get("rules").fields().forEachRemaining(e ->
                b.append("<li>").append(e.getKey().replace('_', ' ')).append(": ").append(e.getValue().asInt()).append(" points</li>"));
        JsonNode r = seed.get("roles");
        return b.append("</ul><p>Pick 11 players, at most 7 from one team, within a budget of ").append(seed.get("budget_limit").asInt())
                .append(". Points are multiplied by ").append(r.get("captain").asDouble()).append(" for the Gold Player (captain), by ")
                .append(r.get("vice_captain").asDouble()).append(" for the Silver Player (vice-captain) and by ")
                .append(r.get("star_player").asDouble()).append(" for the Platinum Player (star).</p></body></html>").toString();
    }

    String paymentPage(String userId, String amount) {
        User u = users.get(Long.parseLong(userId));
        if (u == null) throw new Fail(404, "not_found");
        return "<html><head><title>Buy credits</title></head><body><h1>Buy credits</h1><p>User: "
                + u.name + " (" + u.id + ")</p><p>Amount: "
                + Integer.parseInt(amount) + " credits</p></body></html>";
    }

    /** A 64x64 PNG in the strategy's colour, written by hand (no imaging library needed). */
    byte[] logo(long strategyId) throws IOException {
        int rgb = Integer.parseInt(find(seed.get("redeem_strategies"), strategyId).get("colour").asText().substring(1), 16);
        int size = 64, row = 1 + 3 * size;
        byte[] raw = new byte[size * row];
        for (int i = 0; i < raw.length; i++) {
            int x = i % row;
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
