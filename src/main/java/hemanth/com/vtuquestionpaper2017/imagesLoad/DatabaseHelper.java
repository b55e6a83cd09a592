/*
 * Defines and builds the app's SQLite schema. The constructor names the database file and version,
 * and SQLiteOpenHelper calls onCreate on first open to run four CREATE TABLE statements. onUpgrade
 * drops those four tables and rebuilds them through onCreate. The column-name constants are shared
 * with MessageStore, which reads and writes cc_TB_BB through TABLE_NAME.
 */
package hemanth.com.vtuquestionpaper2017.imagesLoad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import hemanth.com.vtuquestionpaper2017.Logger;

class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "cc_DB_THREEEF";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing installs, which drops
     * the tables and so discards every stored row.
     */
    public static final int SQL_DB_VERSION = 2;

    /**
     * Matches the table built by bbchat_notifications_table_string; the other three tables have no
     * name constant.
     */
    public static final String TABLE_NAME = "cc_TB_BB";
    public static final String PRIMARY_KEY_ID = "id";
    /**
     * MESSAGE_TEXT holds the column "message" and MESSAGE_DATE holds "messages"; both are NOT NULL
     * in cc_TB_BB.
     */
    public static final String MESSAGE_TEXT = "message";
    public static final String MESSAGE_DATE = "messages";
    public static final String SMALLTITLES = "smalltitles";
    public static final String BIGTITLES = "bigtitles";
    public static final String DATE = "date";
    public static final String LINK_TITLE = "url";

    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, SQL_DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All four statements share one try, so if one fails the statements after it are skipped
        // and the error is only printed.
        try {

            Logger.debug("DBHelper","DBHelper onCreate");
            db.execSQL(says_table_string());
            db.execSQL(bbchat_notifications_table_string());
            db.execSQL(cc_gob());
            db.execSQL(cc_gob_tech());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each builder only returns SQL text, and nothing runs until onCreate passes it to execSQL.
     * The cc_TB, cc_TB_GOBALL and cc_TB_GOBALL_TECH schemas are identical apart from their names.
     */
    public String says_table_string(){

        String cc_new6 = "CREATE TABLE cc" + "_TB" + "(" +
                PRIMARY_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                SMALLTITLES + " TEXT NOT NULL," +
                BIGTITLES + " TEXT NOT NULL," +
                DATE + " TEXT NOT NULL," +
                LINK_TITLE + " TEXT NOT NULL);";

        return cc_new6;

    }

    public String bbchat_notifications_table_string(){

        // Both text columns are NOT NULL, so an insert missing either value is rejected by SQLite.
        String bbchat = "CREATE TABLE cc" + "_TB_BB" + "(" +
                PRIMARY_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MESSAGE_TEXT + " TEXT NOT NULL," +
                MESSAGE_DATE + " TEXT NOT NULL);";

        return bbchat;
    }


    public String cc_gob(){

        String cc_new6 = "CREATE TABLE cc" + "_TB_GOBALL" + "(" +
                PRIMARY_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                SMALLTITLES + " TEXT NOT NULL," +
                BIGTITLES + " TEXT NOT NULL," +
                DATE + " TEXT NOT NULL," +
                LINK_TITLE + " TEXT NOT NULL);";

        return cc_new6;

    }

    public String cc_gob_tech(){

        String cc_new6 = "CREATE TABLE cc" + "_TB_GOBALL_TECH" + "(" +
                PRIMARY_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                SMALLTITLES + " TEXT NOT NULL," +
                BIGTITLES + " TEXT NOT NULL," +
                DATE + " TEXT NOT NULL," +
                LINK_TITLE + " TEXT NOT NULL);";

        return cc_new6;

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("DBHelper","DBHelper onUpgrade");
        // These names must match the CREATE statements exactly, or the onCreate call that follows
        // fails on a table that still exists.
        db.execSQL("DROP TABLE IF EXISTS cc" + "_TB");
        db.execSQL("DROP TABLE IF EXISTS cc" + "_TB_BB");
        db.execSQL("DROP TABLE IF EXISTS cc" + "_TB_GOBALL");
        db.execSQL("DROP TABLE IF EXISTS cc" + "_TB_GOBALL_TECH");




        onCreate(db);
    }

}
