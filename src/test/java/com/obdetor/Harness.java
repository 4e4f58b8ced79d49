package com.obdetor;

import android.os.Looper;

import com.obdetor.data.entity.User;
import com.obdetor.dto.out.UserOutDto;
import com.obdetor.repository.UserRepository;
import com.obdetor.stubserver.ApiServer;

import java.util.concurrent.Callable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the API server stand-in, waiting for Retrofit callbacks on the main looper,
 * and a signed-in user.
 */
public final class Harness {

    private Harness() {
    }

    /** Starts the API server stand-in once and puts it back to its seed. */
    public static void resetServer() {
        ApiServer.ensureStarted();
        ApiServer.reset();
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
}
