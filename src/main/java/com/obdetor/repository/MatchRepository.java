/*
 * Stores matches as rows of a SQLite "matches" table keyed by id, each with a type string and the
 * match's info as text. getMatch parses that text into a FantasyMatch with the application
 * ObjectMapper. The constructor opens the database handle once from the application helper, and
 * every method uses it. addMatch replaces rather than duplicates, because an existing row with the
 * same id is deleted before the insert. Listing ids by type, deleting by type and deleting every
 * row let one list be refreshed at a time.
 */
package com.obdetor.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdetor.AndroidApplication;
import com.obdetor.models.match.FantasyMatch;
import com.obdetor.utils.ObjectUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MatchRepository {

  private SQLiteDatabase db;

  public MatchRepository() {
    db = AndroidApplication.dbHelper.getWritableDatabase();
  }

  public Boolean matchExists(Long matchId) {
    Cursor cursor = db.query("matches", new String[] { "info" }, "id=?", new String[] { String.valueOf(matchId) }, null, null, null);
    int cursorCount = cursor.getCount();
    cursor.close();
    return cursorCount > 0;
  }

  public long addMatch(Long matchId, String matchType, String matchInfo) {
    if (matchExists(matchId)) {
      clearExistingMatch(matchId);
    }

    ContentValues values = new ContentValues();
    values.put("id", matchId.intValue());
    values.put("type", matchType);
    values.put("info", matchInfo);

    // insert returns the new row id, or -1 when SQLite rejects the row.
    return db.insert("matches", "null", values);
  }

  private void clearExistingMatch(Long matchId) {
    db.delete("matches", "id=?", new String[] { String.valueOf(matchId) });
  }

  public FantasyMatch getMatch(String matchId) {
    FantasyMatch matchModel = null;

    try {
      String matchInfo = getMatchFromDb(matchId);

      if (ObjectUtils.isPresent(matchInfo)) {
        matchModel = AndroidApplication.getObjectMapper().readValue(matchInfo, FantasyMatch.class);
      }
    } catch (IOException e) {
      // A parse failure is only printed, so the caller gets null, the same as for an id with no
      // row.
      e.printStackTrace();
    }

    return matchModel;
  }

  public String getMatchFromDb(String matchId) {
    String matchInfo;
    Cursor cursor = db.query("matches", new String[] { "info" }, "id=?", new String[] { matchId }, null, null, null);

    if (cursor.moveToFirst()) {
      matchInfo = cursor.getString(cursor.getColumnIndexOrThrow("info"));
      cursor.close();
    } else {
      cursor.close();
      matchInfo = null;
    }

    return matchInfo;
  }

  public List<Long> getMatchesOfType(String matchListType) {
    Cursor cursor = db.query("matches", new String[] { "id" }, "type=?", new String[] { matchListType }, null, null, null);
    List<Long> matchIds = new ArrayList<>();

    // An empty list, not null, comes back when no row has the given type.
    if (cursor.moveToFirst()) {
      do {
        matchIds.add(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
      } while (cursor.moveToNext());
      cursor.close();
    } else {
      cursor.close();
    }

    return matchIds;
  }

  public void clearMatchesOfType(String matchListType) {
    db.delete("matches", "type=?", new String[] { matchListType });
  }

  public void deleteAllMatches() {
    db.execSQL("DELETE FROM matches");
  }
}
