/*
 * Wraps DatabaseHelper for the cc_TB_BB table. The constructor only creates the helper, and open
 * must be called to get the writable database before insertMessage or queryMessages. close
 * releases the database through the helper.
 */
package hemanth.com.vtuquestionpaper2017.imagesLoad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MessageStore {
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public MessageStore(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Returns 0 when an exception is caught, otherwise 1. database is null until open succeeds, so
     * calling this first ends in the catch.
     */
    public long insertMessage(String message, String date) {
        long rowId = 0;
        try {

            ContentValues initialValues = new ContentValues();
            initialValues.put(DatabaseHelper.MESSAGE_TEXT, message);
            initialValues.put(DatabaseHelper.MESSAGE_DATE, date);
            rowId = database.insert(DatabaseHelper.TABLE_NAME, DatabaseHelper.PRIMARY_KEY_ID, initialValues);
            rowId = 1;
        } catch (Exception e) {
            e.printStackTrace();
            rowId = 0;
        }
        return rowId;
    }

    public void close() {
        try {
            dbHelper.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every row, unfiltered and unordered. The caller owns the cursor and must close it,
     * and open must have run first.
     */
    public Cursor queryMessages() {

        String[] columns = {DatabaseHelper.PRIMARY_KEY_ID, DatabaseHelper.MESSAGE_TEXT, DatabaseHelper.MESSAGE_DATE};

        return database.query(DatabaseHelper.TABLE_NAME, columns, null, null, null, null, null);
    }

    public MessageStore open() {
        try {
            // If opening fails, the error is only printed and database keeps its earlier value,
            // which is null on a first attempt.
            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
