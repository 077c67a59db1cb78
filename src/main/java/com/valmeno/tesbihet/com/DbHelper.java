/*
 * Stores the counting entries in one SQLite table, "zikirler", and maps its rows to and from Zikir
 * objects. Each method opens the database with getWritableDatabase; the insert and update methods
 * close it afterwards. InsertRow and both update methods return true whenever no exception was
 * raised, while DeleteRow returns true only when exactly one row was removed. The read methods
 * return empty lists on no match and on error rather than null. Timestamps are local-time strings
 * made by getDateTime.
 */
package com.valmeno.tesbihet.com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper calls onUpgrade when this number goes up; that method is empty, so any
     * schema change must add its migration there.
     */
    private static final int Version = 1;
    private static final String DatabaseName = "tesbihet";

    public DbHelper(Context context){
        super(context,DatabaseName,null,Version);
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file does not exist yet; both time columns hold the text
        // produced by getDateTime.
        String SQL = "CREATE TABLE zikirler(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, created_at DATETIME, update_at DATETIME, count INTEGER, total INTEGER)";
        sqLiteDatabase.execSQL(SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {


    }

    public String getDateTime() {
        // Produces a zero-padded 24-hour "year-month-day hour:minute:second" string, 19 characters
        // long.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    public boolean InsertRow(Zikir z){
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name",z.getName());
            values.put("count",z.getCount());
            values.put("total",z.getTotal());
            values.put("created_at", z.getCreatedAt());
            // A new row's update time starts equal to its creation time.
            values.put("update_at", z.getCreatedAt());
            // The row id returned by insert is not checked, so true means only that no exception
            // was raised.
            db.insert("zikirler", null, values);
            db.close();
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public boolean DeleteRow(int ID){
        SQLiteDatabase db = getWritableDatabase();
        // delete returns the number of rows removed; an unknown id gives 0 and therefore false.
        int r = db.delete("zikirler", "id="+ID,null);
        if(r == 1){
            return true;
        }
        return false;
    }

    public List<Zikir> GetAllRows(){
        List<Zikir> ZikirList = new ArrayList<>();

        try {
            SQLiteDatabase db = getWritableDatabase();
            // The getters below read columns by index 0 to 5 in this select order; newest ids come
            // first, and ListActivity relies on that order to map list positions back to rows.
            Cursor c = db.rawQuery("SELECT id,name,created_at,count,total,update_at FROM zikirler ORDER BY id DESC",null);
            while (c.moveToNext()) {
                Zikir z = new Zikir();
                z.setID(c.getInt(0));
                z.setName(c.getString(1));
                z.setCreatedAt(c.getString(2));
                z.setCount(c.getInt(3));
                z.setTotal(c.getInt(4));
                z.setUpdateAt(c.getString(5));
                ZikirList.add(z);
            }
            c.close();
            return ZikirList;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached after an exception, with whatever rows were read before it.
        return ZikirList;
    }

    public List<Zikir> GetRow(int ID){
        List<Zikir> ZikirList = new ArrayList<>();
        try {
            SQLiteDatabase db = getWritableDatabase();
            // update_at is not selected, so the returned Zikir has no update time set; because id
            // is the primary key, the list holds at most one element.
            Cursor c = db.rawQuery("SELECT id, name, created_at, count, total FROM zikirler WHERE id = "+ ID,null);
            if(c.getCount() > 0){
                while (c.moveToNext()) {
                    Zikir z = new Zikir();
                    z.setID(c.getInt(0));
                    z.setName(c.getString(1));
                    z.setCreatedAt(c.getString(2));
                    z.setCount(c.getInt(3));
                    z.setTotal(c.getInt(4));
                    ZikirList.add(z);
                }
                c.close();
                return ZikirList;
            }
            c.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return ZikirList;
    }

    /**
     * Used for progress updates: changes only the count and refreshes the update time.
     */
    public boolean UpdateCount(int ID,int Count){
        try{
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("count",Count);
            values.put("update_at",getDateTime());
            db.update("zikirler", values,"id="+ID, null);
            db.close();
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    public boolean UpdateRow(int ID,int Total,String Name){
        try{
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("total",Total);
            values.put("name",Name);
            values.put("update_at",getDateTime());
            // Leaves the count column untouched; as with InsertRow, true means only that no
            // exception was raised, not that a row matched.
            db.update("zikirler", values,"id="+ID, null);
            db.close();
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
