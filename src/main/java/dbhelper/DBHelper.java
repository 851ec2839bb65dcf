/*
 * Keeps a local SQLite history of PNR lookups in one RecentPNR table, each row holding the PNR
 * number, its last known status and when it was checked, all as text. Each method opens the
 * database itself through SQLiteOpenHelper, which creates the table on first use. Inserting does
 * not check for an existing PNR, so callers use isItemPresent first, and deletion removes every
 * matching row.
 */
package dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import models.LastPNRsModel;

public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "IndianRailMidaRa.db";
    public static final String TABLE_NAME = "RecentPNR";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PNR_NUMBER = "pnrNumber";
    public static final String COLUMN_LAST_KNOWN_STATUS = "lastKnownStatus";
    public static final String COLUMN_CHECKED_ON = "checkedOn";

    public DBHelper(Context context) {
        // Schema version 1; raising it makes onUpgrade run on existing installs.
        super(context, DATABASE_NAME, null, 1);
    }

    // Creating database tables.
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "RecentPNR(" + COLUMN_ID
                + " integer primary key, " + COLUMN_PNR_NUMBER + " text, "
                + COLUMN_LAST_KNOWN_STATUS + " text, " + COLUMN_CHECKED_ON
                + " text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every saved row and rebuilds an empty table.
        db.execSQL("DROP TABLE IF EXISTS RecentPNR");
        onCreate(db);
    }

    
    public boolean InsertItem(String pnrNumber, String lastKnownStatus, String checkedOn) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_PNR_NUMBER, pnrNumber);
        contentValues.put(COLUMN_LAST_KNOWN_STATUS, lastKnownStatus);
        contentValues.put(COLUMN_CHECKED_ON, checkedOn);
        db.insert(TABLE_NAME, null, contentValues);
        return true;
    }

    public int NumberOfRows() {
        SQLiteDatabase db = getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    public void DeleteItems(String pnrNumber) {
        SQLiteDatabase db = getWritableDatabase();
        // The PNR is bound as a parameter rather than spliced into the SQL, and every row with
        // that number is removed.
        db.execSQL("delete from  " + TABLE_NAME + " WHERE " + COLUMN_PNR_NUMBER
                + " = ?", new Object[]{String.valueOf(pnrNumber)});
    }

    public boolean isItemPresent(String pnrNumber) {
        SQLiteDatabase db = getWritableDatabase();
        String Query = "Select * from " + TABLE_NAME + " WHERE " + COLUMN_PNR_NUMBER
                + " = ?";
        boolean returning=false;
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(pnrNumber)});
        // Any matching row counts as present; the cursor is closed on both branches before the
        // result is returned.
        if (cursor.getCount() <= 0) {
            cursor.close();
            returning = false;
        }else{
        	cursor.close();
        	returning=true;
        }
        return returning;
}
    
    public ArrayList<LastPNRsModel> GetAllItems() {
        ArrayList<LastPNRsModel> array_list = new ArrayList<LastPNRsModel>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_NAME
                + " ORDER BY " + COLUMN_PNR_NUMBER + " DESC", null);
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        res.moveToFirst();

        while (res.isAfterLast() == false) {
            LastPNRsModel lpm = new LastPNRsModel();
            // Columns are looked up by name, so column order in the table does not matter; the
            // integer id is read back as a string.
            lpm.setId(res.getString(res.getColumnIndex(COLUMN_ID)));
            lpm.setPNRNumber(res.getString(res.getColumnIndex(COLUMN_PNR_NUMBER)));
            lpm.setLastKnownStatus(res.getString(res.getColumnIndex(COLUMN_LAST_KNOWN_STATUS)));
            lpm.setCheckedOn(res.getString(res.getColumnIndex(COLUMN_CHECKED_ON)));
            array_list.add(lpm);
            res.moveToNext();
        }
        res.close();
        return array_list;
    }
}
