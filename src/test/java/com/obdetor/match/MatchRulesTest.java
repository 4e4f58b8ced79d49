/*
 * Checks match rules below the screen level. These cover the selection checks in
 * MultiSelectListAdapter over the static PlayerSelections list, and the rule that each role sits
 * with one player. They also cover innings order and score strings in MatchScore, FantasyMatch
 * names with a MatchParcel round trip, and the rank-gap rows LeaderboardFragment draws. squad must
 * run before any code that reads PlayerSelections, because that list is shared static state.
 * Fixtures are written with single quotes and turned into JSON by json.
 */
package com.obdetor.match;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;
import android.widget.TableLayout;

import com.obdetor.AndroidApplication;
import com.obdetor.Harness;
import com.obdetor.R;
import com.obdetor.adapter.MultiSelectListAdapter;
import com.obdetor.data.entity.User;
import com.obdetor.dto.PlayerSelections;
import com.obdetor.dto.PlayerSelections.PlayerSelectionItem;
import com.obdetor.fragment.LeaderboardFragment;
import com.obdetor.models.Leaderboard;
import com.obdetor.models.match.FantasyMatch;
import com.obdetor.models.match.InningDetail;
import com.obdetor.models.match.MatchTypeDesc;
import com.obdetor.models.parcels.MatchParcel;
import com.obdetor.repository.UserRepository;
import com.obdetor.view.MatchScore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MatchRulesTest {

    private static <T> T json(String s, Class<T> type) throws Exception {
        // Every single quote becomes a double quote, so fixture values cannot hold an apostrophe.
        return AndroidApplication.getObjectMapper().readValue(s.replace('\'', '"'), type);
    }

    /**
     * Both ends are inclusive: ids(1, 9) gives nine ids, and from > to gives an empty list.
     */
    private static List<Long> ids(long from, long to) {
        List<Long> out = new ArrayList<>();
        for (long i = from; i <= to; i++) out.add(i);
        return out;
    }

    /** Players 1..8 of team 1 worth 10 each, 9..16 of team 2 worth 5 each. */
    private static void squad() {
        // Clears items left by earlier tests. Item i gets player id i + 1 and name "P" + i, so
        // player 2 is named P1.
        PlayerSelections.clearItems();
        for (int i = 0; i < 16; i++)
            PlayerSelections.addItem(new PlayerSelectionItem(String.valueOf(i), i + 1L, i < 8 ? 1 : 2, "T", "P" + i,
                    i < 8 ? 10 : 5, false, false, false));
    }

    @Test
    public void selectionIsValidOnlyWithElevenWithinTeamSplitAndBudgetWithGoldAndSilver() {
        squad();
        MultiSelectListAdapter<PlayerSelectionItem> ad = new MultiSelectListAdapter<>(
                Robolectric.buildActivity(Activity.class).create().get(), 0, 0, PlayerSelections.ITEMS);
        // A budget of 85 sits below the 90 that the fourth pick is worth, so that pick fails on
        // budget alone.
        ad.setMaxSelectionLimit(85);
        ArrayList<Long> sel = new ArrayList<>();
        // The loop below edits this list in place after handing it over, and each isValidSelection
        // call reflects the new picks.
        ad.setSelectedItems(sel);
        List<String> got = new ArrayList<>();
        // Worked cases: 1..9 is 9 players (2 short); 1..13 is 13 (2 over); 1..11 holds players
        // 1..8, eight from team 1; 2..12 is 7 from team 1 and 4 from team 2, worth 7 × 10 + 4 × 5
        // = 90.
        List<List<Long>> picks = Arrays.asList(ids(1, 9), ids(1, 13), ids(1, 11), ids(2, 12));
        for (List<Long> p : picks) {
            sel.clear();
            sel.addAll(p);
            got.add(ad.isValidSelection() + " " + ad.getLastValidationMessage());
        }
        assertEquals(Arrays.asList("false Please select 2 more players.", "false Please remove 2 players.",
                "false Maximum of only 7 players from a team.", "false You have exceeded your budget."), got);
        assertEquals(90, (int) ad.selectionWorth());
        // At a limit of 90, 2..12 passes count, team split and budget, and only the roles are
        // missing.
        ad.setMaxSelectionLimit(90);
        assertFalse(ad.isValidSelection());
        assertEquals("Tap on a player to choose Silver & Gold Players.", ad.getLastValidationMessage());
        ad.setCaptainPlayerId(2L);
        assertFalse(ad.isValidSelection());
        // Captain 2 plus vice-captain 9 make the selection valid; clearing either role fails it
        // again.
        ad.setViceCaptainPlayerId(9L);
        assertTrue(ad.isValidSelection());
        assertEquals("Click 'Save' to finalize your selection.", ad.getLastValidationMessage());
        ad.resetRole(9L);
        assertFalse(ad.isValidSelection());
        // Moving the vice-captain role onto player 2 and then clearing player 2 leaves captain 3
        // with no vice-captain.
        ad.setViceCaptainPlayerId(2L);
        ad.resetRole(2L);
        ad.setCaptainPlayerId(3L);
        assertFalse(ad.isValidSelection());
    }

    @Test
    public void aPlayerHoldsOneRoleAndARoleOnePlayer() {
        squad();
        PlayerSelections.markAsCaptain(1L);
        PlayerSelections.markAsViceCaptain(2L);
        PlayerSelections.markAsStarPlayer(3L);
        // The header is name, worth and role label; a vice-captain shows as Silver Player.
        assertEquals("P1 - 10 (Silver Player)", PlayerSelections.getItem(2L).playerHeaderLine());
        // Taking the captain role moves it off player 1 and drops player 2's vice-captain role.
        PlayerSelections.markAsCaptain(2L);
        assertTrue(PlayerSelections.isCaptain(2L));
        assertFalse(PlayerSelections.isViceCaptain(2L));
        assertFalse(PlayerSelections.isCaptain(1L));
        assertEquals("P1 - 10 (Gold Player)", PlayerSelections.getItem(2L).playerHeaderLine());
        PlayerSelections.resetRoleFor(3L);
        assertFalse(PlayerSelections.isStarPlayer(3L));
        // With no role the header ends in a trailing space.
        assertEquals("P2 - 10 ", PlayerSelections.getItem(3L).playerHeaderLine());
    }

    /**
     * Overs are passed as a string so partial overs such as "33.1" keep their form.
     */
    private static String inn(int no, int team, int runs, int wkts, String overs, int bat) {
        return String.format("{'innings_no':%d,'batting_team_id':%d,'runs':%d,'wickets':%d,'overs_played':'%s','players_bat':%d}",
                no, team, runs, wkts, overs, bat);
    }

    @Test
    public void matchScoreFollowsInningsOrderJoinsInningsAndLeavesOutOvers() throws Exception {
        String teams = "'teams':[{'id':1,'name':'A'},{'id':2,'name':'B'}]";
        // With a single innings both scores stay null, and the names follow the teams list order.
        MatchScore one = new MatchScore(json("{'match':{'innings':[" + inn(1, 2, 40, 1, "5", 3) + "]}," + teams + "}", FantasyMatch.class));
        one.build();
        assertEquals(Arrays.asList("A", "B", null, null),
                Arrays.asList(one.getTeam1Name(), one.getTeam2Name(), one.getTeam1Score(), one.getTeam2Score()));
        FantasyMatch fm = json("{'match':{'innings':[" + inn(3, 2, 100, 3, "20", 4) + "," + inn(1, 2, 250, 8, "50", 11)
                + "," + inn(2, 1, 120, 10, "33.1", 0) + "]}," + teams + "}", FantasyMatch.class);
        List<Integer> order = new ArrayList<>();
        for (InningDetail i : fm.getMatch().getInnings()) order.add(i.getInningsNo());
        // Innings come back ordered by innings_no, although the JSON lists them 3, 1, 2.
        assertEquals(Arrays.asList(1, 2, 3), order);
        MatchScore three = new MatchScore(fm);
        three.build();
        // Team 1 is B, which batted in innings 1. Its innings join with " & " as runs/wickets
        // (overs), while A's single innings shows no overs.
        assertEquals(Arrays.asList("B", "A", "250/8 (50) & 100/3 (20)", "120/10"),
                Arrays.asList(three.getTeam1Name(), three.getTeam2Name(), three.getTeam1Score(), three.getTeam2Score()));
    }

    @Test
    public void matchNameNeedsTwoTeamsAndTheParcelKeepsIdTypeAndSeries() throws Exception {
        assertEquals("A Vs B", json("{'teams':[{'id':1,'name':'A'},{'id':2,'name':'B'}]}", FantasyMatch.class).getMatchName());
        // With only one team the name falls back to "Match".
        assertEquals("Match", json("{'teams':[{'id':1,'name':'A'}]}", FantasyMatch.class).getMatchName());
        Parcel parcel = Parcel.obtain();
        new MatchParcel(5L, MatchTypeDesc.TEST, 9L).writeToParcel(parcel, 0);
        // Rewinds before reading, since writing leaves the position at the end.
        parcel.setDataPosition(0);
        MatchParcel back = MatchParcel.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList(5L, MatchTypeDesc.TEST, 9L, true),
                Arrays.asList(back.getId(), back.getMatchTypeDesc(), back.getSeriesId(), back.isTestMatch()));
        // Rewinds before writing too, so the second parcel overwrites the first from the start.
        parcel.setDataPosition(0);
        new MatchParcel(6L, null, 9L).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        back = MatchParcel.CREATOR.createFromParcel(parcel);
        // A null match type survives the round trip and makes isTestMatch false.
        assertEquals(Arrays.asList(6L, null, 9L, false),
                Arrays.asList(back.getId(), back.getMatchTypeDesc(), back.getSeriesId(), back.isTestMatch()));
    }

    @Test
    public void leaderboardShowsARankGapAsADotsRowBeforeTheEntryAfterItAndTiesAsTheyAre() throws Exception {
        // This class has no @Before, so the server reset and sign-in happen here.
        Harness.resetServer();
        Harness.signIn("ann@example.com", "Ann");
        LeaderboardFragment f = MatchScreensTest.fragment(
                MatchScreensTest.openLive(R.id.live_matches_fragment_container, 3), LeaderboardFragment.class);
        final TableLayout table = (TableLayout) f.getView().findViewById(R.id.leaderboard_table);
        // Waits for the single row the table holds before the update below refills it.
        Harness.waitFor(() -> table.getChildCount() == 1);
        StringBuilder rows = new StringBuilder("[");
        // Ranks 1, 2, 5, 6, 6 get score 10 - rank, user id 100 + rank and name U plus rank, so
        // rank 5 is U5 with 5 points.
        for (int r : new int[]{1, 2, 5, 6, 6})
            rows.append(String.format("{'rank':%d,'score':%d,'user':{'id':%d,'name':'U%d'}},", r, 10 - r, 100 + r, r));
        // substring drops the trailing comma before the array is closed.
        Leaderboard[] board = json(rows.substring(0, rows.length() - 1) + "]", Leaderboard[].class);
        // updateLeaderboard is private, so it is called by reflection with the fragment's view and
        // the signed-in user.
        Method update = LeaderboardFragment.class.getDeclaredMethod("updateLeaderboard", List.class, View.class, User.class);
        update.setAccessible(true);
        update.invoke(f, Arrays.asList(board), f.getView(), new UserRepository().getUserModel());
        // The jump from rank 2 to 5 puts a "..." row before rank 5; the two rank-6 ties both
        // appear with no gap row between them.
        assertEquals(Arrays.asList("Rank", "Name", "Points", "1", "U1", "9", "2", "U2", "8", "", "...", "", "5", "U5", "5",
                "6", "U6", "4", "6", "U6", "4"), MatchScreensTest.cells(table));
        // Row 3 is the dots row and takes no clicks; row 4, rank 5, does.
        assertFalse(table.getChildAt(3).hasOnClickListeners());
        assertTrue(table.getChildAt(4).hasOnClickListeners());
    }
}
