/*
 * Covers prediction rules beyond the main flows. It checks the titles and JSON that
 * PredictionDtoConstructor builds for number ranges, and bet-status text parsed from JSON. It
 * checks the types screen grouped by category, along with its refusal. It checks row status, bet
 * and colours after answers are marked, and the snackbar errors from the predictions tab. It also
 * checks that replies arriving after the tab is removed show nothing. Helpers and the static user
 * field come from PredictionsTest by static import, and setUp assigns that same field. As a
 * result, create, api, bet and mark act for the user signed in here, and each waits on the main
 * looper for its Retrofit reply.
 */
package com.obdetor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.ViewSwitcher;

import com.obdetor.activity.prediction.CreatePredictionActivity;
import com.obdetor.activity.prediction.PredictionTypesActivity;
import com.obdetor.dto.PredictionDtoConstructor;
import com.obdetor.dto.in.PredictionInDto;
import com.obdetor.dto.out.AnswerNumberRangeOutDto;
import com.obdetor.dto.out.AnswerOutDto;
import com.obdetor.dto.out.MarkedAnswerDto;
import com.obdetor.dto.out.NumberRangeOutDto;
import com.obdetor.dto.out.PlaceBetOutDto;
import com.obdetor.dto.out.PredictionOutDto;
import com.obdetor.dto.out.QuestionTeamOutDto;
import com.obdetor.fragment.prediction.PredictionsFragment;
import com.obdetor.models.match.MatchTypeDesc;
import com.obdetor.models.parcels.MatchParcel;
import com.obdetor.stubserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.obdetor.PredictionsTest.*;
import static com.obdetor.Harness.next;
import static com.obdetor.Harness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PredictionRulesTest {

    @Before
    public void setUp() throws Exception {
        Harness.resetServer();
        // Assigns PredictionsTest.user, which every shared helper reads for email and token.
        user = Harness.signIn("ann@example.com", "Ann");
    }

    @Test
    public void rangeTitlesAndBetStatus() throws Exception {
        // Four ranges trace to these titles: [5,10] gives "5 to 10", [5,5] gives "5", a missing
        // max gives ">= 5", and a missing min gives "<= 10"; each answer's data keeps the missing
        // bound as JSON null.
        PredictionOutDto out = PredictionDtoConstructor.constructPrediction(null, new QuestionTeamOutDto(2, "Lions"),
                new AnswerNumberRangeOutDto(new NumberRangeOutDto(5, 10), new NumberRangeOutDto(5, 5),
                        new NumberRangeOutDto(5, null), new NumberRangeOutDto(null, 10)), "Q", 4, (byte) 1);
        // Joins the question data, then each answer's sequence, title and data, separated by '|',
        // so one string comparison checks all of them in order.
        StringBuilder b = new StringBuilder(out.getQuestion().getData());
        for (AnswerOutDto a : out.getAnswers()) b.append('|').append(a.getSequence()).append(a.getTitle()).append(a.getData());
        assertEquals("{\"team_id\":2,\"team_name\":\"Lions\"}|15 to 10{\"min\":5,\"max\":10}|25{\"min\":5,\"max\":5}"
                + "|3>= 5{\"min\":5,\"max\":null}|4<= 10{\"min\":null,\"max\":10}", b.toString());
        // A bet with multiplier 3 reads "CHALLENGE FOR 3X"; a bet object with no fields gives no
        // status.
        assertEquals("CHALLENGE FOR 3X", dto("{\"bet\":{\"id\":2,\"multiplier\":3}}").getBetStatus());
        assertNull(dto("{\"bet\":{}}").getBetStatus());
    }

    @Test
    public void typesGroupedByCategoryOpenTheirQuestion() throws Exception {
        // The types screen needs both the match id as text and a MatchParcel for the same match,
        // here a TEST match.
        Intent i = new Intent().putExtra("match_id", "3").putExtra("match", new MatchParcel(3L, MatchTypeDesc.TEST, 2L));
        Activity types = Robolectric.buildActivity(PredictionTypesActivity.class, i).setup().get();
        ListView list = (ListView) types.findViewById(R.id.prediction_types_list);
        ListAdapter a = list.getAdapter();
        Harness.waitFor(() -> a.getCount() > 0);
        Map<String, String> groups = new LinkedHashMap<>();
        String header = null;
        // Disabled adapter positions are category headers; each enabled item is appended with ';'
        // to the group of the last header seen, and the TreeMap below sorts groups so their order
        // does not matter.
        for (int p = 0; p < a.getCount(); p++) {
            if (!a.isEnabled(p)) groups.put(header = (String) a.getItem(p), "");
            else groups.put(header, groups.get(header) + a.getItem(p) + ";");
        }
        assertEquals("{batting=Runs by a batsman;, bowling=Wickets by a bowler;, team=Wickets lost by a team;Team score;}",
                new java.util.TreeMap<>(groups).toString());
        // Starts at 1, past the first header, and walks to the batsman item.
        int pos = 1;
        while (!"Runs by a batsman".equals(a.getItem(pos))) pos++;
        // Passing the row view makes the list's item-click listener run as on a real tap.
        list.performItemClick(a.getView(pos, null, list), pos, a.getItemId(pos));
        Activity create = next(types);
        Spinner players = (Spinner) create.findViewById(R.id.question_player_list);
        // The player spinner fills asynchronously; this match yields 16 entries, and a batsman
        // question on a TEST match shows the innings field.
        Harness.waitFor(() -> players.getAdapter() != null && players.getAdapter().getCount() == 16);
        assertEquals(View.VISIBLE, create.findViewById(R.id.question_innings_container).getVisibility());
        // A second CreatePredictionActivity is built from the same intent and recreated as on
        // rotation; each container must still hold exactly one child, so the fragments are not
        // added twice.
        ActivityController<CreatePredictionActivity> rotated = Robolectric.buildActivity(CreatePredictionActivity.class, create.getIntent()).setup();
        rotated.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) rotated.get().findViewById(R.id.fragment_question_container)).getChildCount());
        assertEquals(1, ((ViewGroup) rotated.get().findViewById(R.id.fragment_answer_container)).getChildCount());
        // Resetting the server drops the user created in setUp, so the types screen switches to
        // its second child instead of the list.
        Harness.resetServer();
        Activity refused = Robolectric.buildActivity(PredictionTypesActivity.class, i).setup().get();
        ViewSwitcher switcher = (ViewSwitcher) refused.findViewById(R.id.view_switch_create_prediction);
        Harness.waitFor(() -> switcher.getDisplayedChild() == 1);
    }

    @Test
    public void rowsShowStatusBetColoursAndEmptyView() throws Exception {
        // The first concluded match starts with no predictions: the switcher shows its empty
        // child, and it stays there after a refresh.
        Activity none = openPredictions(R.id.concluded_matches_fragment_container);
        ViewSwitcher empty = (ViewSwitcher) none.findViewById(R.id.predictions_view_switcher);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) none.findViewById(R.id.swipe_container_predictions);
        Harness.waitFor(() -> empty.getDisplayedChild() == 1);
        DrawerScreensTest.refresh(swipe);
        Harness.waitFor(() -> !swipe.isRefreshing());
        assertEquals(1, empty.getDisplayedChild());
        // The match is made upcoming so predictions can be created on it. awarded and right share
        // type 4 but differ in team and innings; the third, of type 5, is left unmarked.
        ApiServer.setMatchState(3, "upcoming");
        long awarded = create("3", 4, 3, 1), right = create("3", 4, 1, 2);
        create("3", 5, 3, 1);
        DrawerScreensTest.refresh(swipe);
        Harness.waitFor(() -> empty.getDisplayedChild() == 0);
        // Marks answer 2 of the first prediction and answer 3 of the second, then places a
        // strategy-1 bet on the first, before the match is concluded and the screen reopened.
        mark(awarded, 2);
        mark(right, 3);
        api(c -> AndroidApplication.getAPI().placeBet(user.getEmail(), user.getAuthenticationToken(), "3", awarded, new PlaceBetOutDto(1), c));
        ApiServer.setMatchState(3, "concluded");
        Activity match = openPredictions(R.id.concluded_matches_fragment_container);
        View row = row(match, 0);
        assertEquals("AWARDED CHALLENGE FOR 2X", text(row, R.id.prediction_status) + " " + text(row, R.id.bet_status));
        // Colour is read from the view's ColorDrawable background and compared as ARGB.
        assertEquals(0xFF1976D2, colour(row.findViewById(R.id.prediction_status)));
        assertAnswer(row, R.id.answer_radio_1, android.R.color.transparent, false);
        assertAnswer(row, R.id.answer_radio_2, android.R.color.holo_blue_light, true);
        assertAnswer(row, R.id.answer_radio_4, android.R.color.holo_green_light, false);
        assertAnswer(row(match, 1), R.id.answer_radio_3, android.R.color.holo_green_light, true);
        // The unmarked third row reads LOCKED, with its bet status hidden and a different status
        // colour.
        row = row(match, 2);
        assertEquals("LOCKED", text(row, R.id.prediction_status));
        assertEquals(View.GONE, row.findViewById(R.id.bet_status).getVisibility());
        assertEquals(0xFFD32F2F, colour(row.findViewById(R.id.prediction_status)));
    }

    @Test
    public void predictionsTabErrorMessages() throws Exception {
        long[] p = new long[5];
        // Five predictions on match 2, differing only in innings 1 to 5, so each row is distinct.
        for (int i = 0; i < 5; i++) p[i] = create("2", 4, 2, i + 1);
        Activity match = openPredictions(R.id.upcoming_matches_fragment_container);
        // Strategy position 2 in the popup gives the unknown-challenge-type message.
        answer(match, 0).performItemClick(null, 2, 0);
        Harness.waitSnack(match, R.string.unknown_challenge_type);
        ListView strategies = answer(match, 1);
        // The row-1 popup is already open when a bet is placed on the server, so choosing a
        // strategy there meets an existing bet; answering that row again is then refused because
        // it holds a bet.
        bet(p[1], 1);
        strategies.performItemClick(null, 0, 0);
        Harness.waitSnack(match, R.string.placed_bet_already);
        row(match, 1).findViewById(R.id.answer_radio_1).performClick();
        Harness.waitSnack(match, R.string.prediction_locked_with_betting);
        // Locked through the API, the row-2 prediction refuses a new answer.
        api(c -> AndroidApplication.getAPI().lockPrediction(user.getEmail(), user.getAuthenticationToken(), "2", p[2], c));
        row(match, 2).findViewById(R.id.answer_radio_1).performClick();
        Harness.waitSnack(match, R.string.prediction_locked_for_answer);
        // After these further bets, choosing strategy 1 on row 3 is refused for lack of credits.
        bet(p[0], 2);
        bet(p[2], 2);
        bet(p[4], 2);
        answer(match, 3).performItemClick(null, 1, 0);
        Harness.waitSnack(match, R.string.place_betting_no_credits);
    }

    @Test
    public void repliesThatArriveAfterThePredictionsTabIsGoneShowNothing() throws Exception {
        // Two predictions so one popup choice and one answer tap can both be in flight when the
        // fragment goes.
        create("2", 4, 2, 1);
        create("2", 4, 2, 2);
        Activity match = openPredictions(R.id.upcoming_matches_fragment_container);
        View second = row(match, 1);
        answer(match, 0).performItemClick(null, 1, 0);
        second.findViewById(R.id.answer_radio_1).performClick();
        FragmentManager fm = ((FragmentActivity) match).getSupportFragmentManager();
        // commitNow removes the tab at once, before either reply has come back.
        for (Fragment f : fm.getFragments()) if (f instanceof PredictionsFragment) fm.beginTransaction().remove(f).commitNow();
        // Credits reaching 75 shows the bet reached the server; drain then runs the late
        // callbacks, and the test passes if they throw nothing.
        Harness.waitFor(() -> ApiServer.credits(user.getEmail()) == 75);
        Harness.drain();
    }

    static PredictionInDto dto(String json) throws Exception {
        // Parses with the app's own ObjectMapper, so the JSON mapping under test is the one the
        // app uses.
        return AndroidApplication.getObjectMapper().readValue(json, PredictionInDto.class);
    }

    static ListView answer(Activity match, int pos) throws Exception {
        // Remembers the strategy list already showing, which may be null, and waits for a
        // different one, so a popup left open by an earlier call is not mistaken for the new one.
        View old = popup(match, R.id.betting_strategy_list);
        row(match, pos).findViewById(R.id.answer_radio_1).performClick();
        Harness.waitFor(() -> popup(match, R.id.betting_strategy_list) != old);
        return (ListView) popup(match, R.id.betting_strategy_list);
    }

    static void mark(long prediction, int answer) throws Exception {
        // Fetches the prediction to learn its answer ids; answer is 1-based, so answer 2 uses
        // index 1. Both calls target match 3.
        PredictionInDto d = (PredictionInDto) api(c -> AndroidApplication.getAPI().getPrediction(user.getEmail(), user.getAuthenticationToken(), "3", prediction, c));
        api(c -> AndroidApplication.getAPI().markAnswer(user.getEmail(), user.getAuthenticationToken(), "3", new MarkedAnswerDto(d.getAnswers().get(answer - 1).getId()), c));
    }

    static void bet(long prediction, int strategy) throws Exception {
        // Always bets on match 2.
        api(c -> AndroidApplication.getAPI().placeBet(user.getEmail(), user.getAuthenticationToken(), "2", prediction, new PlaceBetOutDto(strategy), c));
    }

    static int colour(View v) {
        // Throws ClassCastException if the background is not a plain colour.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    static void assertAnswer(View row, int id, int colour, boolean checked) {
        RadioButton b = (RadioButton) row.findViewById(id);
        // The expected colour is resolved from the resource id through the button's context before
        // it is compared.
        assertEquals(b.getContext().getColor(colour), colour(b));
        assertEquals(checked, b.isChecked());
    }
}
