package com.obdetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdetor.activity.HomeActivity;
import com.obdetor.api.API;
import com.obdetor.data.entity.User;
import com.obdetor.dto.out.UserOutDto;
import com.obdetor.models.Notification;
import com.obdetor.repository.UserRepository;
import com.obdetor.stubserver.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the API server stand-in, waiting for Retrofit callbacks on the main looper,
 * a signed-in user, and reading what the screens show.
 */
public final class Harness {

    private Harness() {
    }

    /** Starts the API server stand-in once and puts it back to its seed. */
    public static void resetServer() {
        ApiServer.ensureStarted();
        ApiServer.reset();
    }

    /** From now on the app's API calls get no response: nothing listens on their port. */
    public static void offline() {
        ReflectionHelpers.setStaticField(AndroidApplication.class, "api",
                new RestAdapter.Builder().setEndpoint("http://localhost:1").build().create(API.class));
    }

    /** Runs the main looper for half a second, for replies that show nothing. */
    public static void drain() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds; Retrofit callbacks arrive there. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Creates the user on the server through the app's API and stores it as sign-in does. */
    public static User signIn(String email, String name) throws Exception {
        final User[] created = new User[1];
        AndroidApplication.getAPI().createUser("test", new UserOutDto(email, name), new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                created[0] = user;
            }

            @Override
            public void failure(RetrofitError error) {
                fail(error.toString());
            }
        });
        waitFor(() -> created[0] != null);
        assertNotNull(created[0].getAuthenticationToken());
        new UserRepository().createUser(created[0]);
        return created[0];
    }

    /** The user's unread notifications, fetched through the app's API. */
    @SuppressWarnings("unchecked")
    public static List<Notification> unread(User u) throws Exception {
        Object[] got = new Object[1];
        AndroidApplication.getAPI().getUnreadUserNotifications(u.getEmail(), u.getAuthenticationToken(), u.getId().toString(),
                new Callback<List<Notification>>() {
                    public void success(List<Notification> list, Response response) { got[0] = list; }
                    public void failure(RetrofitError error) { got[0] = error; }
                });
        waitFor(() -> got[0] != null);
        return (List<Notification>) got[0];
    }

    /** Home, a tap on the first match of the section: the match screen it starts. */
    public static Activity openMatch(int section) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LinearLayout widgets = (LinearLayout) home.findViewById(section);
        waitFor(() -> widgets.getChildCount() > 0);
        widgets.getChildAt(0).performClick();
        return next(home);
    }

    /** Builds and sets up the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /** The text of the view with the id, under an activity's window or under a view. */
    public static String text(Object v, int id) {
        View root = v instanceof Activity ? ((Activity) v).getWindow().getDecorView() : (View) v;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until a snackbar on the activity shows the string. */
    public static void waitSnack(Activity a, int messageId) throws Exception {
        String text = a.getString(messageId);
        waitFor(() -> hasSnack(a.getWindow().getDecorView(), text));
    }

    private static boolean hasSnack(View v, String text) {
        if (v.getId() == R.id.snackbar_text && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasSnack(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
