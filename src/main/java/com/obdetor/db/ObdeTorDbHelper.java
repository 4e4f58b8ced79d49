/*
 * Creates and versions the SQLite database "obdetor.db" with a users table and a matches table,
 * whose names and columns are exposed through the nested constant classes. onCreate builds both
 * tables. onUpgrade adds only what is missing when coming from version 1. onDowngrade drops
 * everything and rebuilds from scratch.
 */
package com.obdetor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class ObdeTorDbHelper extends SQLiteOpenHelper{

    /**
     * Column names for the users table. _ID from BaseColumns is the local row key, kept separate
     * from the "id" column.
     */
    public static abstract class UserTable implements BaseColumns {
        public static final String USER_TABLE_NAME = "users";
        public static final String COLUMN_NAME_USER_ID = "id";
        public static final String COLUMN_NAME_EMAIL = "email";
        public static final String COLUMN_NAME_USER_NAME = "name";
        public static final String COLUMN_NAME_AUTH_TOKEN = "authentication_token";

        /**
         * Removes every user row but keeps the table itself.
         */
        public static final String DELETE_USERS = "DELETE FROM " + USER_TABLE_NAME;
    }

    public static abstract class MatchTable implements BaseColumns {
        public static final String MATCH_TABLE_NAME = "matches";
        public static final String COLUMN_NAME_MATCH_ID = "id";
        public static final String COLUMN_NAME_MATCH_TYPE = "type";
        public static final String COLUMN_NAME_MATCH_INFO = "info";

        public static final String DELETE_MATCHES = "DELETE FROM " + MATCH_TABLE_NAME;
    }

    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";

    /**
     * In the users table the "id" column is TEXT, while in the matches table it is INTEGER.
     */
    private static final String SQL_CREATE_TABLE_USERS =
            "CREATE TABLE " + UserTable.USER_TABLE_NAME + " (" +
                    UserTable._ID + INTEGER_TYPE + " PRIMARY KEY," +
                    UserTable.COLUMN_NAME_USER_ID + TEXT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_NAME_EMAIL + TEXT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_NAME_USER_NAME + TEXT_TYPE + COMMA_SEP +
                    UserTable.COLUMN_NAME_AUTH_TOKEN + TEXT_TYPE +
                    " )";

    private static final String SQL_DROP_TABLE_USERS =
            "DROP TABLE IF EXISTS " + UserTable.USER_TABLE_NAME;

    private static final String SQL_CREATE_TABLE_MATCHES =
            "CREATE TABLE " + MatchTable.MATCH_TABLE_NAME + " (" +
                    MatchTable._ID + INTEGER_TYPE + " PRIMARY KEY," +
                    MatchTable.COLUMN_NAME_MATCH_ID + INTEGER_TYPE + COMMA_SEP +
                    MatchTable.COLUMN_NAME_MATCH_TYPE + TEXT_TYPE + COMMA_SEP +
                    MatchTable.COLUMN_NAME_MATCH_INFO + TEXT_TYPE +
                    " )";

    private static final String SQL_DROP_TABLE_MATCHES =
            "DROP TABLE IF EXISTS " + MatchTable.MATCH_TABLE_NAME;

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade for databases that already exist.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "obdetor.db";

    public ObdeTorDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_USERS);
        db.execSQL(SQL_CREATE_TABLE_MATCHES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 had only the users table, so upgrading from 1 to 2 creates matches and keeps
        // the user rows. Any other old version falls to default and changes nothing.
        switch (oldVersion) {
            case 1:
                db.execSQL(SQL_CREATE_TABLE_MATCHES);
                break;
            default:
                break;
        }
     }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DROP_TABLE_USERS);
        db.execSQL(SQL_DROP_TABLE_MATCHES);
        onCreate(db);
    }
}
