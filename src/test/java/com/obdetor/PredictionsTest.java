/*
 * Runs the main prediction flows on a match screen against ApiServer: answering and betting from
 * the predictions tab, locking and deleting on the prediction screen, and creating a prediction
 * through the types screen with its validation messages. The static helpers are also used by
 * PredictionRulesTest. create and api make direct API calls and block on the main looper until the
 * reply arrives, while openPredictions, row, popup and confirm walk the UI. Every helper that
 * calls the API reads the static user, so setUp must have signed in first.
 */
package com.obdetor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdetor.data.entity.User;
import com.obdetor.dto.PredictionDtoConstructor;
import com.obdetor.dto.out.AnswerNumberRangeOutDto;
import com.obdetor.dto.out.NumberRangeOutDto;
import com.obdetor.dto.out.PlaceBetOutDto;
import com.obdetor.dto.out.PredictionDuration;
import com.obdetor.dto.out.QuestionTeamOutDto;
import com.obdetor.stubserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static com.obdetor.Harness.next;
import static com.obdetor.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PredictionsTest {
    /**
     * Static so the static helpers and PredictionRulesTest can read it; each setUp replaces it
     * with a fresh sign-in.
     */
    static User user;

    @Before
    public void setUp() throws Exception {
        Harness.resetServer();
        user = Harness.signIn("ann@example.com", "Ann");
    }

    @Test
    public void answerThenBetFromThePredictionsTab() throws Exception {
        // A prediction on match 2, the first upcoming match, so the tab opened next shows it as
        // row 0.
        create("2", 4, 2, 1);
        final Activity match = openPredictions(R.id.upcoming_matches_fragment_container);
        View row = row(match, 0);
        assertEquals("OPEN", text(row, R.id.prediction_status));
        assertEquals("100 to 149", text(row, R.id.answer_radio_2));
        row.findViewById(R.id.answer_radio_2).performClick();
        // Tapping an answer opens a popup window with the strategy list, found by searching every
        // window of the activity.
        Harness.waitFor(() -> popup(match, R.id.betting_strategy_list) != null);
        ListView strategies = (ListView) popup(match, R.id.betting_strategy_list);
        assertEquals("Bet 25 credits for 3x", strategies.getAdapter().getItem(1));
        // Strategy position 1 costs 25 credits for 3x, so the user's 100 credits drop to 75 on the
        // server.
        strategies.performItemClick(null, 1, 0);
        Harness.waitFor(() -> popup(match, R.id.format_win_details) != null);
        View done = popup(match, R.id.format_win_details).getRootView();
        assertEquals("Challenge placed: a right answer wins 3x its credits.", text(done, R.id.format_win_details));
        assertEquals("Winning credits now: 75", text(done, R.id.format_current_wc));
        assertEquals(75L, (long) ApiServer.credits(user.getEmail()));
        // The row bound again shows the bet it holds.
        RecyclerView list = (RecyclerView) match.findViewById(R.id.predictions_list);
        // Setting the same adapter again forces every row to be bound afresh.
        list.setAdapter(list.getAdapter());
        Harness.waitFor(() -> text(row(match, 0), R.id.bet_status).equals("CHALLENGE FOR 3X"));
        // A freshly opened tab shows the same bet, with answer 2 checked and the other answers no
        // longer clickable.
        row = row(openPredictions(R.id.upcoming_matches_fragment_container), 0);
        assertEquals("CHALLENGE FOR 3X", text(row, R.id.bet_status));
        assertTrue(((RadioButton) row.findViewById(R.id.answer_radio_2)).isChecked());
        assertFalse(row.findViewById(R.id.answer_radio_1).isClickable());
    }

    @Test
    public void predictionScreenShowsBetThenLocksAndDeletes() throws Exception {
        long id = create("2", 4, 2, 1);
        // A strategy-2 bet placed before opening shows as 25 credits × 3 = 75 on the prediction
        // screen.
        api(c -> AndroidApplication.getAPI().placeBet(user.getEmail(), user.getAuthenticationToken(), "2", id, new PlaceBetOutDto(2), c));
        Activity match = openPredictions(R.id.upcoming_matches_fragment_container);
        row(match, 0).findViewById(R.id.prediction_row_title).performClick();
        Activity p = next(match);
        Harness.waitFor(() -> text(p, R.id.prediction_item_title).equals("Runs?"));
        assertEquals("OPEN", text(p, R.id.prediction_display_status));
        assertEquals("<= 99|100 to 149|150 to 199|>= 200", text(p, R.id.answer_text_1) + "|" + text(p, R.id.answer_text_2)
                + "|" + text(p, R.id.answer_text_3) + "|" + text(p, R.id.answer_text_4));
        assertEquals(View.VISIBLE, p.findViewById(R.id.betting_container).getVisibility());
        assertEquals("25 credits × 3 = 75", text(p, R.id.winning_credits) + " " + text(p, R.id.format_winning_credits)
                + " " + text(p, R.id.earning_credits));
        // Locking asks for confirmation and then restarts the screen, so confirm returns the new
        // activity, which must show LOCKED.
        p.findViewById(R.id.prediction_item_lock).performClick();
        Activity locked = confirm(p);
        Harness.waitFor(() -> text(locked, R.id.prediction_display_status).equals("LOCKED"));
        locked.findViewById(R.id.prediction_item_delete).performClick();
        Activity gone = confirm(locked);
        Harness.waitFor(() -> text(gone, R.id.prediction_display_status).equals("DELETED"));
    }

    @Test
    public void newPredictionFromTypesToTheList() throws Exception {
        Activity match = openPredictions(R.id.upcoming_matches_fragment_container);
        match.findViewById(R.id.new_prediction).performClick();
        // peek keeps the intent recorded, so it can be used later for receiveResult, while next
        // consumes it.
        Intent typesIntent = shadowOf(match).peekNextStartedActivity();
        Activity types = next(match);
        ListView list = (ListView) types.findViewById(R.id.prediction_types_list);
        Harness.waitFor(() -> list.getAdapter().getCount() > 0);
        int pos = 0;
        while (!"Team score".equals(list.getAdapter().getItem(pos))) pos++;
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
        Activity create = next(types);
        // A team-score question shows both team names and hides the innings field.
        assertEquals("Valley Lions", text(create, R.id.question_team_1));
        assertEquals("Coastal Kings", text(create, R.id.question_team_2));
        assertEquals(View.GONE, create.findViewById(R.id.question_innings_container).getVisibility());
        View fab = create.findViewById(R.id.fab_create_prediction);
        ((EditText) create.findViewById(R.id.start_duration_text)).setText("");
        // An empty duration is refused first; with "0" the duration passes but the empty ranges
        // are refused.
        fab.performClick();
        Harness.waitSnack(create, R.string.invalid_duration);
        ((EditText) create.findViewById(R.id.start_duration_text)).setText("0");
        fab.performClick();
        Harness.waitSnack(create, R.string.invalid_answerset);
        // Trace: i=0 leaves min empty with max 99; i=1 gives 100–199; i=2 gives 200–299; i=3 gives
        // min 300 with max empty.
        int[] ids = {R.id.answer_range_1, R.id.answer_range_2, R.id.answer_range_3, R.id.answer_range_4};
        for (int i = 0; i < 4; i++) {
            View range = create.findViewById(ids[i]);
            ((EditText) range.findViewById(R.id.answer_range_min)).setText(i == 0 ? "" : String.valueOf(100 * i));
            ((EditText) range.findViewById(R.id.answer_range_max)).setText(i == 3 ? "" : String.valueOf(100 * i + 99));
        }
        fab.performClick();
        Harness.waitSnack(create, R.string.prediction_save_success);
        // Saving the same prediction again is refused as already existing.
        fab.performClick();
        Harness.waitSnack(create, R.string.prediction_exists_already);
        View row = row(openPredictions(R.id.upcoming_matches_fragment_container), 0);
        assertEquals("How many runs will Valley Lions score?", text(row, R.id.prediction_row_title));
        assertEquals("<= 99", text(row, R.id.answer_radio_1));
        // The match id that the types screen hands back is the one the tab uses next.
        shadowOf(match).receiveResult(typesIntent, Activity.RESULT_OK, new Intent().putExtra("match_id", "3"));
        match.findViewById(R.id.new_prediction).performClick();
        assertEquals("3", shadowOf(match).getNextStartedActivity().getStringExtra("match_id"));
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again after this loop
    }

    /** Creates a prediction through the app's API on the match: four ranges, question about the team. */
    static long create(String matchId, int type, int team, int innings) throws Exception {
        // The reply is kept as a raw Response, and the new prediction's id is read from its JSON
        // body.
        Response r = (Response) api(c -> AndroidApplication.getAPI().createPrediction(user.getEmail(), user.getAuthenticationToken(), matchId,
                PredictionDtoConstructor.constructPrediction(new PredictionDuration(false, 0, "overs", 5, "overs"),
                        new QuestionTeamOutDto(team, "T"), new AnswerNumberRangeOutDto(new NumberRangeOutDto(null, 99),
                                new NumberRangeOutDto(100, 149), new NumberRangeOutDto(150, 199), new NumberRangeOutDto(200, null)),
                        "Runs?", type, (byte) innings), c));
        return AndroidApplication.getObjectMapper().readTree(r.getBody().in()).get("id").asLong();
    }

    /**
     * Uses a raw Callback so any API method fits. The result is the success value or the
     * RetrofitError, never thrown, so callers cast it; a null success value would make waitFor
     * time out.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object api(Consumer<Callback> call) throws Exception {
        final Object[] r = new Object[1];
        call.accept(new Callback() {
            public void success(Object o, Response response) { r[0] = o; }
            public void failure(RetrofitError e) { r[0] = e; }
        });
        Harness.waitFor(() -> r[0] != null);
        return r[0];
    }

    /** Home, a tap on the first match of the section, then its Predictions tab. */
    static Activity openPredictions(int section) throws Exception {
        // Pager item 1 is the predictions tab.
        Activity match = Harness.openMatch(section);
        ((ViewPager) match.findViewById(R.id.pager)).setCurrentItem(1);
        return match;
    }

    static View row(Activity match, int pos) throws Exception {
        RecyclerView list = (RecyclerView) match.findViewById(R.id.predictions_list);
        // Waits for enough items, scrolls so the row is laid out, then waits for its view holder
        // before returning the view.
        Harness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > pos);
        list.scrollToPosition(pos);
        Harness.waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Expects the newest dialog to be the "Are you sure?" confirmation, accepts it, waits for the
     * screen to finish, and returns the activity it started.
     */
    static Activity confirm(Activity a) throws Exception {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.waitFor(() -> a.isFinishing());
        return next(a);
    }

    static View popup(Activity a, int id) {
        // Searches the activity's windows from newest to oldest and returns the first view with
        // the id, or null if no window has one.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null) return v;
        }
        return null;
    }
}
