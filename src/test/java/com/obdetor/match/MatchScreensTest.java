/*
 * Runs the match screens against the stub ApiServer under Robolectric. The tests cover picking and
 * saving a Fantasy XI for an upcoming match, the live scorecard, the fantasy points tab, and the
 * match and series leaderboards. compose stores a user's picks through the app's API before a
 * screen is opened. fragment, groups and cells then poll the opened activity until its data has
 * loaded and flatten lists and tables into plain values for one assertion each.
 * Harness.resetServer() runs before every test.
 */
package com.obdetor.match;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.obdetor.AndroidApplication;
import com.obdetor.Harness;
import com.obdetor.R;
import com.obdetor.activity.FantasyPointsActivity;
import com.obdetor.activity.LiveMatchActivity;
import com.obdetor.activity.UpcomingMatchActivity;
import com.obdetor.data.entity.User;
import com.obdetor.dto.FantasyCompositionOutDto;
import com.obdetor.dto.out.FantasySelectionOutDto;
import com.obdetor.dto.out.UserSelectionDto;
import com.obdetor.fragment.FantasyPointsFragment;
import com.obdetor.fragment.LeaderboardFragment;
import com.obdetor.fragment.PlayerSelectionFragment;
import com.obdetor.fragment.ScorecardFragment;
import com.obdetor.repository.UserRepository;
import com.obdetor.stubserver.ApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchScreensTest {

    @Before
    public void setUp() {
        Harness.resetServer();
    }

    /** Saves the user's picks on the match through the app's API; a started match is made upcoming meanwhile. */
    static void compose(User u, long match, long captain, long vice, long... others) throws Exception {
        // The state restored afterwards comes from the id alone: 2 is upcoming, 1 live, and any
        // other id concluded.
        String state = match == 2 ? "upcoming" : match == 1 ? "live" : "concluded";
        // While saving, the match is made upcoming with its start one hour (3600000 ms) ahead, so
        // picks can be stored for a live or concluded match too.
        ApiServer.setMatchState(match, "upcoming");
        ApiServer.setMatchStart(match, System.currentTimeMillis() + 3600000);
        List<UserSelectionDto> picks = new ArrayList<>();
        // The captain is added first and the vice-captain second; the remaining ids get no role.
        picks.add(new UserSelectionDto(captain, 0, true, false, false));
        picks.add(new UserSelectionDto(vice, 0, false, true, false));
        for (long p : others) picks.add(new UserSelectionDto(p, 0, false, false, false));
        // A one-element array lets the callback and the waitFor lambda share a mutable flag; a
        // failed call ends the test through fail.
        final boolean[] done = new boolean[1];
        AndroidApplication.getAPI().composeMatch(u.getEmail(), u.getAuthenticationToken(), String.valueOf(match),
                new FantasyCompositionOutDto(new FantasySelectionOutDto(String.valueOf(match), picks)), new Callback<Response>() {
                    public void success(Response r, Response response) { done[0] = true; }
                    public void failure(RetrofitError error) { fail(error.toString()); }
                });
        Harness.waitFor(() -> done[0]);
        // Reached only after the save succeeded.
        ApiServer.setMatchState(match, state);
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) throws Exception {
        final Fragment[] f = new Fragment[1];
        // Polls until a fragment of the type is attached and has its view; if several match, the
        // last in the manager's list is used.
        Harness.waitFor(() -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments()) if (type.isInstance(x)) f[0] = x;
            return f[0] != null && f[0].getView() != null;
        });
        return type.cast(f[0]);
    }

    private static void tap(ListView list, int position) {
        // Builds a new row view for the position and clicks it, using the position as the item id
        // too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void role(ListView list, int position, int itemId) {
        tap(list, position);
        // The tap opens a popup menu of role actions, and its listener is called directly with the
        // chosen item.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    @Test
    public void upcomingMatchFantasyXiIsPickedSavedRestoredAndRefusedOnceStarted() throws Exception {
        Harness.signIn("ann@example.com", "Ann");
        UpcomingMatchActivity a = (UpcomingMatchActivity) Harness.openMatch(R.id.upcoming_matches_fragment_container);
        Intent intent = a.getIntent();
        assertEquals("Valley Lions Vs Coastal Kings", a.getTitle().toString());
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        assertEquals("Fantasy XI", pager.getAdapter().getPageTitle(0));
        assertEquals("Predictions", pager.getAdapter().getPageTitle(1));
        View v = fragment(a, PlayerSelectionFragment.class).getView();
        final ListView list = (ListView) v.findViewById(android.R.id.list);
        Harness.waitFor(() -> list.getAdapter() != null);
        assertEquals(16, list.getAdapter().getCount());
        LinearLayout row = (LinearLayout) list.getAdapter().getView(8, null, list);
        assertEquals("Qasim Khan - 11 ", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("Coastal Kings", ((TextView) row.getChildAt(1)).getText().toString());
        TextView message = (TextView) v.findViewById(R.id.validation_message);
        Button save = (Button) v.findViewById(R.id.save_selection);
        assertEquals("Please select 11 more players.", message.getText().toString());
        // Lions 202..208 (58) and Kings 305..308 (30): 11 players worth 88.
        for (int p : new int[]{1, 2, 3, 4, 5, 6, 7, 12, 13, 14, 15}) tap(list, p);
        // Progress shows the worth, 88, and in brackets the player count, 11.
        assertEquals("88 (11)", ((TextView) v.findViewById(R.id.selection_limit_progress_text)).getText().toString());
        assertEquals("12 (0)", ((TextView) v.findViewById(R.id.selection_limit_pending_text)).getText().toString());
        assertEquals("Tap on a player to choose Silver & Gold Players.", message.getText().toString());
        assertFalse(save.isEnabled());
        // Positions 1 and 12 become captain and vice-captain, after which the message points to
        // Save.
        role(list, 1, R.id.choose_captain);
        role(list, 12, R.id.choose_vice_captain);
        role(list, 2, R.id.choose_star_player);
        assertEquals("Click 'Save' to finalize your selection.", message.getText().toString());
        assertTrue(save.isEnabled());
        // Deselecting position 2 drops the count to 10 and disables Save; the tap below brings it
        // back to 11.
        role(list, 2, R.id.deselect_player);
        assertEquals("Please select 1 more players.", message.getText().toString());
        assertFalse(save.isEnabled());
        tap(list, 2);
        save.performClick();
        // A successful save moves the pager to page 1, Predictions.
        Harness.waitFor(() -> pager.getCurrentItem() == 1);
        Harness.waitSnack(a, R.string.save_selection_success);

        // A new activity built from the same intent reloads the saved picks, their roles and the
        // worth.
        a = Robolectric.buildActivity(UpcomingMatchActivity.class, intent).setup().get();
        v = fragment(a, PlayerSelectionFragment.class).getView();
        final ListView restored = (ListView) v.findViewById(android.R.id.list);
        Harness.waitFor(() -> restored.getAdapter() != null);
        assertEquals("Jack Moore - 10 (Gold Player)", ((TextView) ((LinearLayout) restored.getAdapter()
                .getView(1, null, restored)).getChildAt(0)).getText().toString());
        assertEquals("Umar Baig - 8 (Silver Player)", ((TextView) ((LinearLayout) restored.getAdapter()
                .getView(12, null, restored)).getChildAt(0)).getText().toString());
        assertEquals("88 (11)", ((TextView) v.findViewById(R.id.selection_limit_progress_text)).getText().toString());
        save = (Button) v.findViewById(R.id.save_selection);
        assertTrue(save.isEnabled());
        // The start moves one second into the past, so saving the same picks is now refused with
        // the match-started snackbar.
        ApiServer.setMatchStart(2, System.currentTimeMillis() - 1000);
        save.performClick();
        Harness.waitSnack(a, R.string.save_selection_match_started);

        // Another user's load of the match starts with no roles.
        new UserRepository().logoutUser();
        Harness.signIn("bob@example.com", "Bob");
        v = fragment(Robolectric.buildActivity(UpcomingMatchActivity.class, intent).setup().get(), PlayerSelectionFragment.class).getView();
        final ListView fresh = (ListView) v.findViewById(android.R.id.list);
        Harness.waitFor(() -> fresh.getAdapter() != null);
        // No role label, hence the trailing space.
        assertEquals("Jack Moore - 10 ", ((TextView) ((LinearLayout) fresh.getAdapter()
                .getView(1, null, fresh)).getChildAt(0)).getText().toString());
    }

    static LiveMatchActivity openLive(int containerId, int tab) throws Exception {
        LiveMatchActivity a = (LiveMatchActivity) Harness.openMatch(containerId);
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(tab);
        return a;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void liveMatchScorecardShowsOneCollapsibleInningsViewPerInnings() throws Exception {
        Harness.signIn("ann@example.com", "Ann");
        LiveMatchActivity a = openLive(R.id.live_matches_fragment_container, 0);
        assertEquals("Harbour Hawks Vs Valley Lions", a.getTitle().toString());
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        assertEquals(Arrays.asList("Scorecard", "Predictions", "Fantasy XI", "Leaderboard"), Arrays.asList(
                text(pager, 0), text(pager, 1), text(pager, 2), text(pager, 3)));
        final LinearLayout innings = (LinearLayout) fragment(a, ScorecardFragment.class).getView().findViewById(R.id.scorecard_container);
        // The container holds one child per innings, each a header text above a table.
        Harness.waitFor(() -> innings.getChildCount() == 2);
        LinearLayout first = (LinearLayout) innings.getChildAt(0);
        assertEquals("Harbour Hawks - 150/4 (20)", text(first.getChildAt(0)));
        assertEquals("Valley Lions - 88/2 (11.2)", text(((LinearLayout) innings.getChildAt(1)).getChildAt(0)));
        TableLayout table = (TableLayout) first.getChildAt(1);
        // The first innings' table starts collapsed and the second starts expanded.
        assertEquals(View.GONE, table.getVisibility());
        assertEquals(View.VISIBLE, ((LinearLayout) innings.getChildAt(1)).getChildAt(1).getVisibility());
        assertEquals(7, table.getChildCount());
        TableRow arun = (TableRow) table.getChildAt(1), dev = (TableRow) table.getChildAt(4);
        assertEquals("Arun Mehta", text(arun.getChildAt(0)));
        assertEquals("62 (41)", text(arun.getChildAt(1)));
        assertEquals("Dev Iyer", text(dev.getChildAt(0)));
        int blue = ContextCompat.getColor(a, R.color.obdetor_blue);
        // Dev Iyer's row, row 4, is painted obdetor_blue, while Arun Mehta's row 1 is not.
        assertEquals(blue, ((ColorDrawable) dev.getBackground()).getColor());
        assertTrue(blue != ((ColorDrawable) arun.getBackground()).getColor());
        // Each click on the header toggles its table.
        first.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, table.getVisibility());
        first.getChildAt(0).performClick();
        assertEquals(View.GONE, table.getVisibility());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment(a, ScorecardFragment.class).getView().findViewById(R.id.swipe_container_scorecard);
        // SwipeRefreshLayout does not expose its refresh listener, so it is read from the
        // mListener field and called directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        Harness.waitFor(() -> !swipe.isRefreshing());
        // Still two innings after the refresh, so the container is rebuilt rather than appended
        // to.
        assertEquals(2, innings.getChildCount());
    }

    private static String text(ViewPager pager, int position) {
        return pager.getAdapter().getPageTitle(position).toString();
    }

    /** Group label -> its child lines (as a set: rules come in map order). */
    static List<Object> groups(FragmentActivity a, Class<? extends Fragment> type) throws Exception {
        final View v = fragment(a, type).getView();
        final ExpandableListView list = (ExpandableListView) v.findViewById(R.id.fantasy_points_list);
        Harness.waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        List<Object> out = new ArrayList<>();
        for (int g = 0; g < ad.getGroupCount(); g++) {
            // Each group label is followed by the set of its child lines, and the total text comes
            // last.
            out.add(ad.getGroup(g));
            HashSet<Object> lines = new HashSet<>();
            for (int c = 0; c < ad.getChildrenCount(g); c++) lines.add(ad.getChild(g, c));
            out.add(lines);
        }
        out.add(text(v.findViewById(R.id.fantasy_total)));
        return out;
    }

    @Test
    public void fantasyPointsTabShowsOneGroupPerPlayerAndTheTotalOrTheEmptyView() throws Exception {
        User ann = Harness.signIn("ann@example.com", "Ann");
        // Match 1, with captain 101, vice-captain 201 and players 102 and 208.
        compose(ann, 1, 101, 201, 102, 208);
        LiveMatchActivity a = openLive(R.id.live_matches_fragment_container, 2);
        // Total 281 = 144 + 102 + 35 + 0; Paul Reed's 0 points come with no lines at all.
        assertEquals(Arrays.asList(
                "Arun Mehta - 144 POINTS (Gold Player)", new HashSet<>(Arrays.asList("Batting Runs - 124 POINTS", "Half Century - 20 POINTS")),
                "Imran Sheikh - 102 POINTS (Silver Player)", new HashSet<>(Arrays.asList("Batting Runs - 72 POINTS", "Bowling Wickets - 30 POINTS")),
                "Ben Carter - 35 POINTS ", new HashSet<>(Arrays.asList("Batting Runs - 35 POINTS")),
                "Paul Reed - 0 POINTS ", new HashSet<>(),
                "Total Fantasy Points for this Match - 281"), groups(a, FantasyPointsFragment.class));

        // Ann has picks only on match 1, so once the concluded match loads, the switcher shows
        // child 1.
        a = openLive(R.id.concluded_matches_fragment_container, 2);
        final View v = fragment(a, FantasyPointsFragment.class).getView();
        Harness.waitFor(() -> v.findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
        assertEquals(1, ((ViewSwitcher) v.findViewById(R.id.fantasy_xi_view_switcher)).getDisplayedChild());

        // The last open runs after ApiServer.reset(), and the test only requires the loading panel
        // to hide.
        ApiServer.reset();
        final View failed = fragment(openLive(R.id.live_matches_fragment_container, 2), FantasyPointsFragment.class).getView();
        Harness.waitFor(() -> failed.findViewById(R.id.loadingPanel).getVisibility() == View.GONE);
    }

    @Test
    public void leaderboardTabShowsMatchAndSeriesTablesAndOpensAUsersPoints() throws Exception {
        User bob = Harness.signIn("bob@example.com", "Bob");
        // Bob picks on match 1, Cy on match 2 and Ann on match 1; Ann stays signed in for the
        // screens below.
        compose(bob, 1, 101, 201);
        User cy = Harness.signIn("cy@example.com", "Cy");
        compose(cy, 2, 202, 301);
        new UserRepository().logoutUser();
        User ann = Harness.signIn("ann@example.com", "Ann");
        compose(ann, 1, 102, 208);
        LiveMatchActivity a = openLive(R.id.live_matches_fragment_container, 3);
        View v = fragment(a, LeaderboardFragment.class).getView();
        final TableLayout table = (TableLayout) v.findViewById(R.id.leaderboard_table);
        // The header plus Bob and Ann; Cy's picks are on match 2, so she is absent until the
        // series table.
        Harness.waitFor(() -> table.getChildCount() == 3);
        assertEquals(Arrays.asList("Rank", "Name", "Points", "1", "Bob", "246", "2", "Ann", "70"), cells(table));
        // Ann's row, the signed-in user, is blue, while Bob's row has no background.
        assertEquals(ContextCompat.getColor(a, R.color.obdetor_blue), ((ColorDrawable) table.getChildAt(2).getBackground()).getColor());
        assertTrue(table.getChildAt(1).getBackground() == null);
        v.findViewById(R.id.series_leadberboard).performClick();
        Harness.waitFor(() -> table.getChildCount() == 4);
        // The series table adds Cy at rank 3 with 0 points.
        assertEquals(Arrays.asList("Rank", "Name", "Points", "1", "Bob", "246", "2", "Ann", "70", "3", "Cy", "0"), cells(table));
        // Clicking Bob's row opens his FantasyPointsActivity, where his total is 246 = 144 + 102.
        table.getChildAt(1).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(FantasyPointsActivity.class.getName(), intent.getComponent().getClassName());
        FantasyPointsActivity p = Robolectric.buildActivity(FantasyPointsActivity.class, intent).setup().get();
        assertEquals("Bob", p.getTitle().toString());
        assertEquals(Arrays.asList(
                "Arun Mehta - 144 POINTS (Gold Player)", new HashSet<>(Arrays.asList("Batting Runs - 124 POINTS", "Half Century - 20 POINTS")),
                "Imran Sheikh - 102 POINTS (Silver Player)", new HashSet<>(Arrays.asList("Batting Runs - 72 POINTS", "Bowling Wickets - 30 POINTS")),
                "Total Fantasy Points for this Match - 246"), groups(p, FantasyPointsFragment.class));
    }

    static List<String> cells(TableLayout table) {
        // Reads row by row and then cell by cell, so the header row's three cells come first.
        List<String> out = new ArrayList<>();
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) out.add(text(row.getChildAt(c)));
        }
        return out;
    }
}
