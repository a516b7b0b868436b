/*
 * Keeps notes, events, meetings and two lists of message items, news and multimedia, in five
 * tables of one SQLite database. Table and column names are public static fields shared by
 * onCreate and every query method, and several tables reuse the same "id" and "title" column
 * names. Each table has its own count, add, read and delete methods, and each opens a handle
 * through the helper. Read methods close only their cursor. Most write methods close the handle
 * afterwards. News and multimedia rows carry a text seen flag, and the unread counts look only for
 * the value 'f'.
 */
package com.dralanex.mmpd.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import calendar.PersianDate;

import com.dralanex.mmpd.item.EVENT;
import com.dralanex.mmpd.item.MEETING;
import com.dralanex.mmpd.item.MESSAGE;
import com.dralanex.mmpd.item.NOTE;

import java.util.ArrayList;
import java.util.List;

/**
 * One SQLiteOpenHelper serves all five tables; the framework runs onCreate the first time a handle
 * is requested for a database file that does not exist yet.
 */
public class DB extends SQLiteOpenHelper {
	/**
	 * DBname is the database file name, and DBversion is the schema version handed to the helper;
	 * a different name opens a different, empty file.
	 */
	public static String DBname = "Shamim_Yar_DB";
	public static int DBversion = 1;

    /**
     * Key_Id and Key_Title also name the id and title columns of the event and meeting tables, so
     * renaming either changes all three tables.
     */
    public static String NoteTB = "noteTB";
	public static String Key_Id = "id";
	public static String Key_Title = "title";
	public static String Key_Desc = "desc";

    /**
     * Date, time, repeat and repeat_day are stored as text exactly as the EVENT object supplies
     * them; nothing here parses or checks their format.
     */
    public static String EventTB = "eventTB";
    public static String Key_Date = "date";
    public static String Key_Time = "time";
    public static String Key_Repeat = "repeat";
    public static String Key_Repeat_Day = "repeat_day";

    /**
     * GetMeeting reads date_meeting back as three slash-separated integers, so values written here
     * must keep that form.
     */
    public static String MeetingTB = "meetingTB";
    public static String Key_Date_meeting = "date_meeting";
    public static String Key_Time_meeting = "time_meeting";
    public static String Key_Date_remind = "date_remind";
    public static String Key_Time_remind = "time_remind";

    /**
     * Unlike notes, events and meetings, news rows get their id from the caller in AddNews rather
     * than from SQLite.
     */
    public static String NewsTB = "NewsTB";
    public static String Key_NewsId = "id";
    public static String Key_NewsTitle = "title";
    public static String Key_NewsText = "text";
    public static String Key_NewsPictureName = "picture_name";
    public static String Key_NewsSeen = "seen";

    /**
     * Mirrors the news table, with a video_name column where news has text; both tables are filled
     * from MESSAGE objects.
     */
    public static String MultiTB = "MultiTB";
    public static String Key_MultiId = "id";
    public static String Key_MultiTitle = "title";
    public static String Key_MultiVideoName = "video_name";
    public static String Key_MultiPictureName = "picture_name";
    public static String Key_MultiSeen = "seen";

	/**
	 * Passing a null cursor factory makes the helper use the default cursor.
	 */
	public DB(Context context) {
		super(context, DBname, null, DBversion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// An "Integer not null primary key" column aliases SQLite's rowid, so an insert that
		// leaves id out gets the next free id automatically; "if not exists" keeps each statement
		// harmless when its table is already there.
		String CreateTB = "create table if not exists " + NoteTB + " ( "
				+ Key_Id + " Integer not null primary key , " + Key_Title + " text , " + Key_Desc + " text  " + " ) ";
        String CreateTB_event = "create table if not exists " + EventTB + " ( "
                + Key_Id + " Integer not null primary key , " + Key_Title + " text , "
                + Key_Date + " text , " + Key_Time + " text , "
                + Key_Repeat_Day + " text , "
                + Key_Repeat + " text " + " ) ";
        String CreateTB_meeting = "create table if not exists " + MeetingTB + " ( "
                + Key_Id + " Integer not null primary key , " + Key_Title + " text , "
                + Key_Date_meeting + " text , " + Key_Time_meeting + " text , "
                + Key_Date_remind + " text , "
                + Key_Time_remind + " text " + " ) ";

        String CreateTB_news = "create table if not exists " + NewsTB + " ( "
                + Key_NewsId + " Integer not null primary key , " + Key_NewsTitle + " text , "
                + Key_NewsText + " text , " + Key_NewsPictureName + " text , "
                + Key_NewsSeen + " text " + " ) ";

        String CreateTB_multi = "create table if not exists " + MultiTB + " ( "
                + Key_MultiId + " Integer not null primary key , " + Key_MultiTitle + " text , "
                + Key_MultiVideoName + " text , " + Key_MultiPictureName + " text , "
                + Key_MultiSeen + " text " + " ) ";
        // These statements run only inside onCreate, so they never reach a database file that was
        // created earlier.
        db.execSQL(CreateTB);
        db.execSQL(CreateTB_event);
        db.execSQL(CreateTB_meeting);
        db.execSQL(CreateTB_news);
        db.execSQL(CreateTB_multi);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
	}

    //region note store
    public int GetCountNote() {
        // Counts rows by loading the whole table into a cursor and reading its size; an empty
        // table gives 0.
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + NoteTB;
        Cursor cursor = db.rawQuery(countQuery, null);
        int cou = cursor.getCount();
        cursor.close();
        return cou;
    }

    /**
     * No id is put, so SQLite assigns one, and whatever id the NOTE holds is ignored; the insert
     * result is discarded, so a failed insert goes unnoticed here.
     */
    public void AddNote(NOTE note) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(Key_Title, note.getTitle());
		values.put(Key_Desc, note.getDesc());
		db.insert(NoteTB, null, values);
		db.close();
	}

    public void UpdateNote(NOTE note) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Key_Title, note.getTitle());
        values.put(Key_Desc, note.getDesc());
        // The id is concatenated into the WHERE clause; an id matching no row changes nothing, and
        // title and desc are both overwritten, with a null field stored as NULL.
        db.update(NoteTB,values,Key_Id + " = " + note.getId(),null);
        db.close();
    }

	/**
	 * Returns an empty list, never null, for an empty table; the query has no ORDER BY, so list
	 * order is whatever SQLite returns.
	 */
	public List<NOTE> GetNote() {
		SQLiteDatabase db = this.getReadableDatabase();
		List<NOTE> list_note = new ArrayList<NOTE>();
		String selectQuery = "select * from " + NoteTB;
		Cursor cursor = db.rawQuery(selectQuery, null);
		// moveToFirst returns false on an empty cursor, which skips the do-while that would
		// otherwise read before any row.
		if (cursor.moveToFirst()) {
			do {
				NOTE note = new NOTE();
				note.setId(cursor.getInt(cursor.getColumnIndex(Key_Id)));
				note.setTitle(cursor.getString(cursor.getColumnIndex(Key_Title)));
				note.setDesc(cursor.getString(cursor.getColumnIndex(Key_Desc)));
				list_note.add(note);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return list_note;
	}

	/**
	 * Deleting an id that matches no row is a no-op; the full query text is logged at error level
	 * before it runs.
	 */
	public void DeleteNote(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "delete from " + NoteTB + " where " + Key_Id + " = "
				+ id;
		Log.e("query", query);
		db.execSQL(query);
	}
    //endregion

    //region event store
    public int GetCountEvent() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + EventTB;
        Cursor cursor = db.rawQuery(countQuery, null);
        int cou = cursor.getCount();
        cursor.close();
        return cou;
    }

    /**
     * Returns the new rowid, which equals the new id because of the INTEGER PRIMARY KEY;
     * SQLiteDatabase.insert returns -1 instead when the insert fails.
     */
    public long AddEvent(EVENT event) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Key_Date, event.getDate());
        values.put(Key_Repeat, event.getRepeat());
        values.put(Key_Repeat_Day, event.getRepeat_day());
        values.put(Key_Title, event.getTitle());
        values.put(Key_Time, event.getTime());
        long id = db.insert(EventTB, null, values);
        db.close();
        return id;
    }

    /**
     * Every column is rewritten from the EVENT, so a caller changing one field must pass an object
     * with all other fields still set.
     */
    public void UpdateEvent(EVENT event) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Key_Date, event.getDate());
        values.put(Key_Repeat, event.getRepeat());
        values.put(Key_Repeat_Day, event.getRepeat_day());
        values.put(Key_Title, event.getTitle());
        values.put(Key_Time, event.getTime());
        db.update(EventTB,values,Key_Id + " = " + event.getId(),null);
        db.close();
    }

    /**
     * Maps each row's six columns onto a new EVENT; no column is parsed, so repeat and repeat_day
     * come back as the same strings that were stored.
     */
    public List<EVENT> GetEvent() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<EVENT> list_event = new ArrayList<EVENT>();
        String selectQuery = "select * from " + EventTB;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                EVENT event = new EVENT();
                event.setId(cursor.getInt(cursor.getColumnIndex(Key_Id)));
                event.setTitle(cursor.getString(cursor.getColumnIndex(Key_Title)));
                event.setDate(cursor.getString(cursor.getColumnIndex(Key_Date)));
                event.setTime(cursor.getString(cursor.getColumnIndex(Key_Time)));
                event.setRepeat(cursor.getString(cursor.getColumnIndex(Key_Repeat)));
                event.setRepeat_day(cursor.getString(cursor.getColumnIndex(Key_Repeat_Day)));

                list_event.add(event);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list_event;
    }

    public void DeleteEvent(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + EventTB + " where " + Key_Id + " = "
                + id;
        Log.e("query", query);
        db.execSQL(query);
    }
    //endregion

    //region meeting store
    public int GetCountMeeting() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + MeetingTB;
        Cursor cursor = db.rawQuery(countQuery, null);
        int cou = cursor.getCount();
        cursor.close();
        return cou;
    }

    /**
     * The returned id lets the caller attach the new row's id to its MEETING, the same way
     * AddEvent does.
     */
    public long AddMeeting(MEETING meeting) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Key_Date_meeting, meeting.getDate_meeting());
        values.put(Key_Time_meeting, meeting.getTime_meeting());
        values.put(Key_Date_remind, meeting.getDate_remind());
        values.put(Key_Time_remind, meeting.getTime_remind());
        values.put(Key_Title, meeting.getTitle());
        long id = db.insert(MeetingTB, null, values);
        db.close();
        return id;
    }

    /**
     * Rewrites the title and all four date and time columns of the row whose id matches the
     * MEETING.
     */
    public void UpdateMeeting(MEETING meeting) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Key_Date_meeting, meeting.getDate_meeting());
        values.put(Key_Time_meeting, meeting.getTime_meeting());
        values.put(Key_Date_remind, meeting.getDate_remind());
        values.put(Key_Time_remind, meeting.getTime_remind());
        values.put(Key_Title, meeting.getTitle());
        db.update(MeetingTB,values,Key_Id + " = " + meeting.getId(),null);
        db.close();
    }

    /**
     * Besides copying the columns, builds a PersianDate from date_meeting for each row.
     */
    public List<MEETING> GetMeeting() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<MEETING> list_meeting = new ArrayList<MEETING>();
        String selectQuery = "select * from " + MeetingTB;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MEETING meeting = new MEETING();
                meeting.setId(cursor.getInt(cursor.getColumnIndex(Key_Id)));
                meeting.setTitle(cursor.getString(cursor.getColumnIndex(Key_Title)));
                meeting.setDate_meeting(cursor.getString(cursor.getColumnIndex(Key_Date_meeting)));
                meeting.setTime_meeting(cursor.getString(cursor.getColumnIndex(Key_Time_meeting)));
                meeting.setDate_remind(cursor.getString(cursor.getColumnIndex(Key_Date_remind)));
                meeting.setTime_remind(cursor.getString(cursor.getColumnIndex(Key_Time_remind)));

                // The date is split on "/" and its first three parts are parsed in order; for
                // example, "1398/5/12" gives PersianDate(1398, 5, 12). A non-numeric part or fewer
                // than three parts throws and ends the whole read.
                String[] date = cursor.getString(cursor.getColumnIndex(Key_Date_meeting)).split("/");
                if (date.length != 0) {
                    meeting.setPersianDate(new PersianDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2])));

                }


                list_meeting.add(meeting);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list_meeting;
    }

    /**
     * Works like DeleteNote, but on the meeting table.
     */
    public void DeleteMeeting(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + MeetingTB + " where " + Key_Id + " = "
                + id;
        Log.e("query", query);
        db.execSQL(query);
    }
    //endregion

    //region news
    public void AddNews(MESSAGE message) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Key_NewsId, Integer.valueOf(message.getId()));
        values.put(Key_NewsTitle, message.getTitle());
        values.put(Key_NewsText, message.getMessage());
        values.put(Key_NewsPictureName, message.getImg());
        values.put(Key_NewsSeen, message.getSeen());
        db.insert(NewsTB, null, values);
        db.close();
    }

    /**
     * Counts all news rows, read or not.
     */
    public int GetCountNews() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + NewsTB;
        Cursor cursor = db.rawQuery(countQuery, null);
        int cou = cursor.getCount();
        cursor.close();
        return cou;
    }

    /**
     * Looks the row up by picture name, not by id; when several rows match, the loop keeps the
     * seen value of the last one, and null is returned when none match.
     */
    public String IsSeenNews(String picture_name) {
        String seen = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + NewsTB + " WHERE " + Key_NewsPictureName + "=?";
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(picture_name)});
        if (cursor.moveToFirst()) {
            do {
                seen = cursor.getString(cursor.getColumnIndex(Key_NewsSeen));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return seen;
    }

    /**
     * Counts only rows whose seen value is exactly 'f'; any other value, including NULL, counts as
     * read.
     */
    public int GetCountNotRedNews() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + NewsTB + " WHERE " + Key_NewsSeen + "='f'";
        Cursor cursor = db.rawQuery(countQuery, null);
        int cou = cursor.getCount();
        cursor.close();
        return cou;
    }

    public void UpdateSeenNews(String picture_name, String seen) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Key_NewsSeen, seen);
        // Matches on the picture name, as IsSeenNews does, so the row of that news item is
        // updated whatever its position in the list.
        db.update(NewsTB, values, Key_NewsPictureName + "=?", new String[]{String.valueOf(picture_name)});
        db.close();
    }

    /**
     * The integer id column is read back with getString, matching the string id that MESSAGE
     * carries and that AddNews parsed.
     */
    public List<MESSAGE> GetNews() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<MESSAGE> list_message= new ArrayList<MESSAGE>();
        String selectQuery = "select * from " + NewsTB;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MESSAGE message = new MESSAGE();
                message.setId(cursor.getString(cursor.getColumnIndex(Key_NewsId)));
                message.setTitle(cursor.getString(cursor.getColumnIndex(Key_NewsTitle)));
                message.setMessage(cursor.getString(cursor.getColumnIndex(Key_NewsText)));
                message.setImg(cursor.getString(cursor.getColumnIndex(Key_NewsPictureName)));
                message.setSeen(cursor.getString(cursor.getColumnIndex(Key_NewsSeen)));
                list_message.add(message);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list_message;
    }

    /**
     * Removes every news row but keeps the table.
     */
    public void deleteNews() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + NewsTB;
        db.execSQL(query);
        db.close();
    }
    //endregion

    //region multimedia
    public void AddMulti(MESSAGE message) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Key_MultiId, Integer.valueOf(message.getId()));
        values.put(Key_MultiTitle, message.getTitle());
        values.put(Key_MultiVideoName, message.getMessage());
        values.put(Key_MultiPictureName, message.getImg());
        values.put(Key_MultiSeen, message.getSeen());
        db.insert(MultiTB, null, values);
        db.close();
    }

    /**
     * Counts all multimedia rows, read or not.
     */
    public int GetCountMulti() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + MultiTB;
        Cursor cursor = db.rawQuery(countQuery, null);
        int cou = cursor.getCount();
        cursor.close();
        return cou;
    }

    /**
     * Uses the same 'f' rule as GetCountNotRedNews.
     */
    public int GetCountNotRedMulti() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + MultiTB + " WHERE " + Key_MultiSeen + "='f'";
        Cursor cursor = db.rawQuery(countQuery, null);
        int cou = cursor.getCount();
        cursor.close();
        return cou;
    }

    /**
     * Every row sharing the given video name gets the new seen value, not just the first one.
     */
    public void UpdateSeenMulti(String video_name, String seen) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Key_MultiSeen, seen);
        // Matches on the video name, as IsSeenMulti does.
        db.update(MultiTB, values, Key_MultiVideoName + " = ?", new String[]{video_name});
        db.close();
    }

    /**
     * Removes every multimedia row but keeps the table.
     */
    public void deleteMulti() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "delete from " + MultiTB;
        db.execSQL(query);
        db.close();
    }

    /**
     * The video name goes back into the message field, mirroring AddMulti, so a MESSAGE
     * round-trips through this table unchanged.
     */
    public List<MESSAGE> GetMulti() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<MESSAGE> list_message= new ArrayList<MESSAGE>();
        String selectQuery = "select * from " + MultiTB;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MESSAGE message = new MESSAGE();
                message.setId(cursor.getString(cursor.getColumnIndex(Key_MultiId)));
                message.setTitle(cursor.getString(cursor.getColumnIndex(Key_MultiTitle)));
                message.setMessage(cursor.getString(cursor.getColumnIndex(Key_MultiVideoName)));
                message.setImg(cursor.getString(cursor.getColumnIndex(Key_MultiPictureName)));
                message.setSeen(cursor.getString(cursor.getColumnIndex(Key_MultiSeen)));
                list_message.add(message);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list_message;
    }

    /**
     * As in IsSeenNews, the last matching row decides the result, and null means the video name is
     * not stored.
     */
    public String IsSeenMulti(String video_name) {
        String seen = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + MultiTB + " WHERE " + Key_MultiVideoName + "=?";
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(video_name)});
        if (cursor.moveToFirst()) {
            do {
                seen = cursor.getString(cursor.getColumnIndex(Key_MultiSeen));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return seen;
    }
    //endregion

}
