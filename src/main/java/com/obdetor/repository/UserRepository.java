/*
 * Keeps the signed-in user as a row of a SQLite "users" table, opened once when the injected
 * singleton is created. Being signed in means the table has any row. createUser inserts only when
 * the email is new, getUserModel reads the first row or falls back to a User with every field
 * null, and logoutUser empties the table. setUserLogging passes that user's id, email and name to
 * Crashlytics.
 */
package com.obdetor.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.crashlytics.android.core.CrashlyticsCore;
import com.obdetor.AndroidApplication;
import com.obdetor.data.entity.User;
import com.obdetor.utils.ObjectUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserRepository {

  private SQLiteDatabase db;

  @Inject
  public UserRepository() {
    db = AndroidApplication.dbHelper.getWritableDatabase();
  }

  public Boolean userExists(String email) {
    Cursor cursor = db.query("users", new String[] { "email" }, "email=?", new String[] { email }, null, null, null);
    int cursorCount = cursor.getCount();
    cursor.close();
    return cursorCount > 0;
  }

  public Boolean signedIn() {
    Cursor cursor = getUser();
    int userCount = cursor.getCount();
    cursor.close();
    return userCount > 0;
  }

  public Cursor getUser() {
    // There is no selection, so every row is returned, and the caller must close the cursor.
    return db.query("users", new String[] { "email", "id", "name", "authentication_token" }, null, null, null, null, null);
  }

  public User getUserModel() {
    Cursor cursor = getUser();
    // The id column is read as a string and parsed with Long.valueOf, so a non-numeric value
    // throws NumberFormatException.
    User userModel = cursor.moveToFirst() ?
        new User(
            Long.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("id"))),
            cursor.getString(cursor.getColumnIndexOrThrow("name")),
            cursor.getString(cursor.getColumnIndexOrThrow("email")),
            cursor.getString(cursor.getColumnIndexOrThrow("authentication_token"))
        )
        : emptyUserModel();
    cursor.close();
    return userModel;
  }

  public void createUser(User user) {
    if (!userExists(user.getEmail())) {

      ContentValues values = new ContentValues();
      values.put("id", user.getId());
      values.put("email", user.getEmail());
      values.put("name", user.getName());
      values.put("authentication_token", user.getAuthenticationToken());

      db.insert("users","null",values);
    }
  }

  public void logoutUser() {
    db.execSQL("DELETE FROM users");
  }

  private User emptyUserModel() {
    return new User(null, null, null, null);
  }

  public void setUserLogging(){
    User user = getUserModel();
    // Skipped for the empty user, whose id is null, so nothing is sent while signed out.
    if(ObjectUtils.isPresent(user.getId())){
      CrashlyticsCore.getInstance().setUserIdentifier(user.getId().toString());
      CrashlyticsCore.getInstance().setUserEmail(user.getEmail());
      CrashlyticsCore.getInstance().setUserName(user.getName());
    }
  }
}
