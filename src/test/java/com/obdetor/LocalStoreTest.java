/*
 * Tests the SQLite layer directly, with no screens. One test checks how ObdeTorDbHelper treats a
 * database file prepared by hand at an older, a newer or no version. Others check how
 * MatchRepository stores one row per match id, tagged with a type, and how UserRepository handles
 * sign-in state, Crashlytics user tagging and logout. raw opens the helper's file without the
 * helper and stamps a version, so the helper's next open sees that schema version.
 */
package com.obdetor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.crashlytics.android.core.CrashlyticsCore;
import com.obdetor.data.entity.User;
import com.obdetor.db.ObdeTorDbHelper;
import com.obdetor.repository.MatchRepository;
import com.obdetor.repository.UserRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    Context app = RuntimeEnvironment.getApplication();

    /**
     * Counts by reading every row; try-with-resources closes the cursor even if the query throws.
     */
    static int rows(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("SELECT * FROM " + table, null)) {
            return c.getCount();
        }
    }

    /**
     * Only the version is written, so raw(3).close() leaves the tables alone and just marks the
     * file newer than the helper's version 2.
     */
    SQLiteDatabase raw(int version) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(ObdeTorDbHelper.DATABASE_NAME), null);
        db.setVersion(version);
        return db;
    }

    @Test
    public void dbHelperCreatesUpgradesFromVersionOneKeepingUsersAndDowngradesToEmpty() {
        SQLiteDatabase v1 = raw(1);
        // A version-1 file holds only a users table with one row, so the upgrade to 2 must keep
        // that row and add an empty matches table.
        v1.execSQL("CREATE TABLE users (_id INTEGER PRIMARY KEY, id TEXT, email TEXT, name TEXT, authentication_token TEXT)");
        v1.execSQL("INSERT INTO users (id, email, name, authentication_token) VALUES (?, ?, ?, ?)", new Object[]{"4", "ann@example.com", "Ann", "t"});
        v1.close();
        SQLiteDatabase db = new ObdeTorDbHelper(app).getWritableDatabase();
        assertEquals(2, db.getVersion());
        assertEquals(1, rows(db, "users"));
        assertEquals(0, rows(db, "matches"));
        db.execSQL("INSERT INTO matches (id, type, info) VALUES (1, 'LIVE', '{}')");
        db.close();

        // Opening a file marked newer than 2 leaves both tables present but empty, as the row
        // counts show.
        raw(3).close();
        db = new ObdeTorDbHelper(app).getWritableDatabase();
        assertEquals(0, rows(db, "users") + rows(db, "matches"));
        db.close();

        // With the file deleted the helper creates the schema from nothing, again with empty
        // tables.
        app.deleteDatabase(ObdeTorDbHelper.DATABASE_NAME);
        db = new ObdeTorDbHelper(app).getWritableDatabase();
        assertEquals(0, rows(db, "users") + rows(db, "matches"));
    }

    @Test
    public void matchRepositoryKeepsOneRowPerMatchByTypeAndClearsOneType() {
        MatchRepository repository = new MatchRepository();
        repository.addMatch(1L, "LIVE", "{\"match\":{\"id\":1}}");
        repository.addMatch(2L, "LIVE", "{\"match\":{\"id\":2}}");
        repository.addMatch(3L, "UPCOMING", "{\"match\":{\"id\":3}}");
        // Adding id 1 again as CONCLUDED replaces its LIVE row, so LIVE then lists only 2 and
        // getMatch("1") returns the newer JSON with number "5th".
        repository.addMatch(1L, "CONCLUDED", "{\"match\":{\"id\":1,\"number\":\"5th\"}}");
        assertEquals(Collections.singletonList(2L), repository.getMatchesOfType("LIVE"));
        assertEquals(Collections.singletonList(1L), repository.getMatchesOfType("CONCLUDED"));
        assertEquals("5th", repository.getMatch("1").getMatch().getNumber());
        // getMatch takes the id as text and returns null for an id that is not stored.
        assertNull(repository.getMatch("9"));
        repository.clearMatchesOfType("LIVE");
        assertTrue(repository.getMatchesOfType("LIVE").isEmpty());
        assertEquals(Arrays.asList(3L), repository.getMatchesOfType("UPCOMING"));
    }

    @Test
    public void userRepositorySignInStateCrashTaggingAndLogout() {
        UserRepository repository = new UserRepository();
        // The Crashlytics instance is shared across tests, so its identifier is cleared first;
        // with no stored user, setUserLogging must leave it null.
        CrashlyticsCore.getInstance().setUserIdentifier(null);
        repository.setUserLogging();
        assertFalse(repository.signedIn());
        assertNull(repository.getUserModel().getId());
        assertNull(CrashlyticsCore.getInstance().getUserIdentifier());

        repository.createUser(new User(4L, "Ann", "ann@example.com", "t1"));
        // A second createUser with the same id keeps the first record: still one row, name Ann and
        // token t1.
        repository.createUser(new User(4L, "Other", "ann@example.com", "t2"));
        assertTrue(repository.signedIn());
        assertEquals(1, repository.getUser().getCount());
        User stored = repository.getUserModel();
        assertEquals("4 Ann ann@example.com t1", stored.getId() + " " + stored.getName() + " " + stored.getEmail() + " " + stored.getAuthenticationToken());
        repository.setUserLogging();
        CrashlyticsCore crash = CrashlyticsCore.getInstance();
        assertEquals("4 ann@example.com Ann", crash.getUserIdentifier() + " " + crash.getUserEmail() + " " + crash.getUserName());

        repository.logoutUser();
        assertFalse(repository.signedIn());
        // Signed out, getUserModel still returns a User, but with a null id.
        assertNull(repository.getUserModel().getId());
    }
}
