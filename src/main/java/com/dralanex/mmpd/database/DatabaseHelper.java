/*
 * Gives read access to a prebuilt SQLite calendar database that ships as an app asset.
 * prepareDatabase copies the asset into a file under the directory given to the constructor, and
 * it must run before any query, because each query method opens that file read-only by path, runs
 * one query and closes it again. The helper's onCreate and onUpgrade do nothing, so data is read
 * only from the copied file. The query methods return events for a Persian month or day, convert
 * dates between the Persian and lunar calendars through tbMain, and fetch text records by day,
 * month or ID. getMonthEvent combines these by mapping lunar events onto Persian dates through
 * getIslamic and getPersianDate.
 */
package com.dralanex.mmpd.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import calendar.DateConverter;
import calendar.IslamicDate;
import calendar.PersianDate;

import com.dralanex.mmpd.function.SharedPref;
import com.dralanex.mmpd.item.EVENT;
import com.dralanex.mmpd.item.QURAN;
import com.dralanex.mmpd.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "DatabaseHelper"; // Tag just for the LogCat
													
	/**
	 * Passed to the superclass only; since onUpgrade is empty, raising it runs no upgrade code,
	 * and refreshing the file is instead driven by the stored version check in checkDataBase.
	 */
	private static final int DATABASE_VERSION = 1;

	public static final String DATABASE_NAME = "dralanexDB";
	public static final String DATABASE_ASSET = "taghvim.sqlite";
	/**
	 * Set once in the constructor; every query and the copy use this exact file path.
	 */
	private String pathToSaveDBFile;

	// Context to use to open or create database
	private final Context myContext;

	/**
	 * Only builds the file path; nothing is opened or copied until prepareDatabase is called.
	 */
	public DatabaseHelper(Context context, String filesDir) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.myContext = context;

		// For a filesDir of "x", the database path becomes "x/dralanexDB".
		StringBuffer sb = new StringBuffer(filesDir);
		sb.append("/").append(DATABASE_NAME);

		pathToSaveDBFile = sb.toString();

		Log.e("pathToSaveDBFile" , pathToSaveDBFile);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	

	/**
	 * Copies the bundled database from the assets if it is not present yet.
	 * */
	public void prepareDatabase() throws IOException{
		// checkDataBase may delete an outdated file first, in which case this reports false and a
		// fresh copy is made.
		boolean dbExist = checkDataBase();
		if(dbExist){
			//do nothing - database already exist
			Log.e(TAG ,"Database exists.");
		}else{
			// A failed copy leaves no partial file behind, so the next call copies again, and the
			// IOException is passed on to the caller.
			try {
				copyDataBase();
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				new File(pathToSaveDBFile).delete();
				throw e;
			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * An older stored version causes the existing file to be deleted first.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase(){
		try {
			// When the stored value is below 542 it is raised to 542 and the file is deleted, so
			// the asset is copied afresh; later calls read 542 and keep the file. The value is
			// saved before the copy runs, so if that copy fails this check does not delete again,
			// and the catch in prepareDatabase removes the partial file instead.
			if(SharedPref.getVer(myContext) < 542) {
				SharedPref.setVer(myContext, 542);
				File f = new File(pathToSaveDBFile);
				f.delete();
			}

			File f = new File(pathToSaveDBFile);
			return f.exists();
		} catch(SQLiteException e){
			Log.e(TAG, e.getMessage());
		}
		return false;
	}

	/**
	 * Copies your database from your local assets-folder to the database path,
	 * from where it can be accessed and handled.
	 * This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException{
		//open the target file and the asset as streams
		OutputStream myOutput = new FileOutputStream(pathToSaveDBFile);
		// The target file already exists at this point, so if the asset cannot be opened the catch
		// in prepareDatabase removes the empty file.
		InputStream myInput = myContext.getAssets().open(DATABASE_ASSET);

		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at the end of the asset, which ends the loop; each pass writes only the
		// length bytes actually read, so a short last chunk is not padded with old buffer data.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}

		//Close the streams
		myInput.close();
		myOutput.flush();
		myOutput.close();
	}

	/**
	 * Get the events of a Persian month; lunar events of the surrounding lunar months
	 * are converted and kept only if they fall into that Persian month.
	 */
	public List<EVENT> getMonthEvent(int month , int gmonth) {
		// month is a Persian month and gmonth a lunar month; the result holds Persian ('s') events
		// of month plus those lunar ('g') events that land in month once converted.
		List<EVENT> nodeList = new ArrayList<EVENT>();
		// Wraps a lunar month just past the year end, e.g. 13 becomes 1.
		if(gmonth > 12)
			gmonth = gmonth % 12;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		// Select All Query
		String selectQuery = "SELECT * FROM tbEvent WHERE (" +
				" ( Month = " + month + " AND CType = 's' )"
				+ " OR ( Month = " + gmonth + " AND CType = 'g' )";
		// Each branch adds the lunar months on either side, wrapping at the year ends, and closes
		// the bracket opened after WHERE. For month 3 and gmonth 5 the filter becomes (Month 3 and
		// 's') or (Month 5, 6 or 4 and 'g'); gmonth 12 adds 1 and 11, gmonth 1 adds 2 and 12.
		// Lunar rows that fall outside the Persian month are dropped below.
		if(gmonth == 12) {
			selectQuery = selectQuery + " OR ( Month = 1 AND CType = 'g' ) OR ( Month = " + (gmonth - 1) + " AND CType = 'g' ) )" ;
		}else if(gmonth == 1) {
			selectQuery = selectQuery + " OR ( Month = " + (gmonth + 1) + " AND CType = 'g' ) OR ( Month = 12 AND CType = 'g' ) )" ;
		}else {
			selectQuery = selectQuery + " OR ( Month = " + (gmonth + 1) + " AND CType = 'g' ) OR ( Month = " + (gmonth - 1) + " AND CType = 'g' ) )" ;
		}
		Log.e("selectQuery" , selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);

		while(cursor.moveToNext()) {
			EVENT node = new EVENT();
			// Rows are split by calendar type: 'g' rows need conversion, all others use their
			// stored Month and Day as they stand.
			String calen = cursor.getString(cursor.getColumnIndex("CType"));
			node.setTitle(cursor.getString(cursor.getColumnIndex("ETitle")));
			node.setMassage(cursor.getString(cursor.getColumnIndex("EDesc")));
			if(calen.equals("g")){
				Utils utils = Utils.getInstance(myContext);
				utils.clearYearWarnFlag();
				// The current lunar year comes from tbMain. When today's Persian date has no row
				// there, getIslamic returns null and the year is computed instead.
				IslamicDate today = getIslamic(utils.getToday());
				if (today == null)
					today = DateConverter.persianToIslamic(utils.getToday());
				// Month and Day are read as text and parsed, so a non-numeric value throws
				// NumberFormatException.
				int lunarMonth = Integer.valueOf(cursor.getString(cursor.getColumnIndex("Month")));
				int lunarDay = Integer.valueOf(cursor.getString(cursor.getColumnIndex("Day")));
				// Lunar dates up to early Rajab are taken from the next lunar year
				PersianDate persianDate;
				// True for any lunar month below 7 and for month 7 before day 3: 7/2 and 4/10 use
				// today's lunar year plus one, while 7/3 and 9/1 use today's lunar year.
				if(lunarMonth <= 7 && (lunarMonth != 7 || lunarDay < 3))
					persianDate = getPersianDate(new IslamicDate(today.getYear() + 1, lunarMonth, lunarDay));
				else
					persianDate = getPersianDate(new IslamicDate(today.getYear(), lunarMonth, lunarDay));
				// persianDate is null when tbMain has no row for that lunar date, and such events
				// are skipped, as are events that map into a different Persian month.
				if ((persianDate != null) && persianDate.getMonth() == month) {
					// Stored as "month/day", e.g. "3/14" for the 14th of Persian month 3.
					node.setDate(persianDate.getMonth() + "/" + persianDate.getDayOfMonth());
					node.setDay(persianDate.getDayOfMonth());
					nodeList.add(node);
				}
			}else {
				// Persian rows are added without any month check, since the query already limited
				// them to month.
				node.setDate(cursor.getString(cursor.getColumnIndex("Month")) + "/" + cursor.getString(cursor.getColumnIndex("Day")));
				node.setDay(Integer.parseInt(cursor.getString(cursor.getColumnIndex("Day"))));
				nodeList.add(node);
			}

		}
		cursor.close();
		db.close();
		return nodeList;
	}

	/**
	 * Get the events of one day for the given calendar type
	 */
	public List<EVENT> getDayEvent(int month , int day , String calen) {
		// Only rows with this exact month, day and calendar type match; each event gets just its
		// title and holiday value, and no match gives an empty list.
		List<EVENT> nodeList = new ArrayList<EVENT>();

		// Select All Query
		String selectQuery = "SELECT * FROM tbEvent WHERE Month = " + month
				+ " AND Day = " + day + " AND CType = ?";

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		// The calendar type is bound as an argument, while month and day are written into the SQL
		// as integers.
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(calen)});

		while(cursor.moveToNext()) {
			EVENT node = new EVENT();
			node.setTitle(cursor.getString(cursor.getColumnIndex("ETitle")));
			node.setHoliday(cursor.getInt(cursor.getColumnIndex("Holiday")));
			// Add node to list
			nodeList.add(node);
		}
		cursor.close();
		db.close();
		return nodeList;
	}

	/**
	 * Looks up the lunar date stored in tbMain for a Persian date, or null when none matches.
	 */
	public IslamicDate getIslamic(PersianDate persianDate) {
		IslamicDate islamic = null;
		// Any exception, such as a missing database file, is logged and yields null; getMonthEvent
		// relies on null to fall back to DateConverter.
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
			String selectQuery = "SELECT * FROM tbMain WHERE Year = " + persianDate.getYear() +
					" AND Month = " + persianDate.getMonth() +
					" AND Day = " + persianDate.getDayOfMonth();
			Log.e("selectQuery", selectQuery);
			Cursor cursor = db.rawQuery(selectQuery, null);
			// If several rows match, the last one wins.
			while (cursor.moveToNext()) {
				islamic = new IslamicDate(cursor.getInt(cursor.getColumnIndex("GYear")),
						cursor.getInt(cursor.getColumnIndex("GMonth")), cursor.getInt(cursor.getColumnIndex("GDay")));
			}
			cursor.close();
			db.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return islamic;
	}

	/**
	 * Reverse of getIslamic, but without a try block, so a failure to open or query the file
	 * reaches the caller; returns null when no row matches and keeps the last row when several do.
	 */
	public PersianDate getPersianDate(IslamicDate islamic) {

		PersianDate p = null;

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		String selectQuery = "SELECT * FROM tbMain WHERE GYear = " + islamic.getYear() +
				" AND GMonth = " + islamic.getMonth() +
				" AND GDay = " + islamic.getDayOfMonth();
		Log.e("selectQuery", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);
		while(cursor.moveToNext()) {
			p = new PersianDate(cursor.getInt(cursor.getColumnIndex("Year")),
					cursor.getInt(cursor.getColumnIndex("Month")), cursor.getInt(cursor.getColumnIndex("Day")));
		}
		cursor.close();
		db.close();
		return p;
	}

	/**
	 * Returns null when no row has this name, unlike the tbDoa methods below, which return an
	 * empty string.
	 */
	public String getUrl(String key) {

		String url = null;

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		String selectQuery = "SELECT * FROM tbUrl WHERE name = ?";
		Log.e("selectQuery", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(key)});
		while(cursor.moveToNext()) {
			url = cursor.getString(cursor.getColumnIndex("url"));
		}
		cursor.close();
		db.close();
		return url;
	}

	/**
	 * day is bound as text; the Doa column of the last matching row is returned, or "" when none
	 * matches.
	 */
	public String getDoa(String day) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		String selectQuery = "SELECT * FROM tbDoa WHERE Day = ?";
		Log.e("selectQuery", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(day)});
		String word = "";
		while(cursor.moveToNext()) {
			word = cursor.getString(cursor.getColumnIndex("Doa"));
		}
		cursor.close();
		db.close();
		return word;
	}

	/**
	 * Same tbDoa lookup as getDoa, reading the Namaz column instead.
	 */
	public String getNamaz(String day) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		String selectQuery = "SELECT * FROM tbDoa WHERE Day = ?";
		Log.e("selectQuery", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(day)});
		String word = "";
		while(cursor.moveToNext()) {
			word = cursor.getString(cursor.getColumnIndex("Namaz"));
		}
		cursor.close();
		db.close();
		return word;
	}

	/**
	 * Same tbDoa lookup, reading the Ziyarat column.
	 */
	public String getZiyarat(String day) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		String selectQuery = "SELECT * FROM tbDoa WHERE Day = ?";
		Log.e("selectQuery", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(day)});
		String word = "";
		while(cursor.moveToNext()) {
			word = cursor.getString(cursor.getColumnIndex("Ziyarat"));
		}
		cursor.close();
		db.close();
		return word;
	}

	/**
	 * Same tbDoa lookup, reading the Zekr column.
	 */
	public String getZekr(String day) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		String selectQuery = "SELECT * FROM tbDoa WHERE Day = ?";
		Log.e("selectQuery", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(day)});
		String word = "";
		while(cursor.moveToNext()) {
			word = cursor.getString(cursor.getColumnIndex("Zekr"));
		}
		cursor.close();
		db.close();
		return word;
	}

	/**
	 * Rows with Day 0 hold the entries of a whole month; all matching AText values are joined with
	 * a trailing newline each, e.g. rows "a" and "b" give "a\nb\n", and none gives "".
	 */
	public String getAmalMonth(int month) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		String selectQuery = "SELECT * FROM tbAmal WHERE Month = " + month +" AND Day = 0";
		Log.e("selectQuery", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);
		String word = "";
		while(cursor.moveToNext()) {
			word += cursor.getString(cursor.getColumnIndex("AText")) + "\n";
		}
		cursor.close();
		db.close();
		return word;
	}

	/**
	 * Joins entries the same way as getAmalMonth; passing day 0 returns the month-level entries.
	 */
	public String getAmalDay(int month ,int day) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		String selectQuery = "SELECT * FROM tbAmal WHERE Month = " + month +" AND Day = " + day;
		Log.e("selectQuery", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);
		String word = "";
		while(cursor.moveToNext()) {
			word += cursor.getString(cursor.getColumnIndex("AText")) + "\n";
		}
		cursor.close();
		db.close();
		return word;
	}

	/**
	 * Never returns null: with no matching ID the QURAN object comes back with no fields set, and
	 * with several matches the last row wins. The title is the Writer value after a fixed Persian
	 * word.
	 */
	public QURAN getShohada(int id ) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		QURAN word = new QURAN();
		String selectQuery = "SELECT * FROM tbShohada WHERE ID = " + id;
		Log.e("selectQuery", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);
		while(cursor.moveToNext()) {
			word.setTitle("شهید " + cursor.getString(cursor.getColumnIndex("Writer")));
			word.setAye(cursor.getString(cursor.getColumnIndex("Sokhan")));
			word.setTitleMemory(cursor.getString(cursor.getColumnIndex("Ravi")));
			word.setTrans(cursor.getString(cursor.getColumnIndex("Memori")));
			word.setAddress(cursor.getString(cursor.getColumnIndex("Mine")));
		}
		cursor.close();
		db.close();
		return word;
	}

	/**
	 * The address joins SName and ANum with "/"; this is the only lookup here that also fills the
	 * tafsir.
	 */
	public QURAN getQoran(int id ) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		QURAN word = new QURAN();
		String selectQuery = "SELECT * FROM tbQuran WHERE ID = " + id;
		Log.e("selectQuery", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);
		while(cursor.moveToNext()) {
			word.setTitle(cursor.getString(cursor.getColumnIndex("Subject")));
			word.setTrans(cursor.getString(cursor.getColumnIndex("ATrans")));
			word.setAye(cursor.getString(cursor.getColumnIndex("AText")));
			word.setAddress(cursor.getString(cursor.getColumnIndex("SName")) + "/" + cursor.getString(cursor.getColumnIndex("ANum")));
			word.setTafsir(cursor.getString(cursor.getColumnIndex("Tafsir")));
		}
		cursor.close();
		db.close();
		return word;
	}

	/**
	 * The address joins Writer and Mine with "/"; as in the other ID lookups, a missing row yields
	 * an unfilled QURAN object.
	 */
	public QURAN getHadis(int id ) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		QURAN word = new QURAN();
		String selectQuery = "SELECT * FROM tbHadis WHERE ID = " + id;
		Log.e("selectQuery", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);
		while(cursor.moveToNext()) {
			word.setTitle(cursor.getString(cursor.getColumnIndex("HTitle")));
			word.setTrans(cursor.getString(cursor.getColumnIndex("HTrans")));
			word.setAye(cursor.getString(cursor.getColumnIndex("HText")));
			word.setAddress(cursor.getString(cursor.getColumnIndex("Writer")) + "/" + cursor.getString(cursor.getColumnIndex("Mine")));
		}
		cursor.close();
		db.close();
		return word;
	}

	/**
	 * Fills title, trans and address only; the aye field stays unset.
	 */
	public QURAN getMoshavere(int id ) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		QURAN word = new QURAN();
		String selectQuery = "SELECT * FROM tbMoshavere WHERE ID = " + id;
		Log.e("selectQuery", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);
		while(cursor.moveToNext()) {
			word.setTitle(cursor.getString(cursor.getColumnIndex("Subject")));
			word.setTrans(cursor.getString(cursor.getColumnIndex("QText")));
			word.setAddress(cursor.getString(cursor.getColumnIndex("Mine")));
		}
		cursor.close();
		db.close();
		return word;
	}

	/**
	 * Fills only trans and address.
	 */
	public QURAN getVelayat(int id ) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		QURAN word = new QURAN();
		String selectQuery = "SELECT * FROM tbVelayat WHERE ID = " + id;
		Log.e("selectQuery", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);
		while(cursor.moveToNext()) {
			word.setTrans(cursor.getString(cursor.getColumnIndex("QText")));
			word.setAddress(cursor.getString(cursor.getColumnIndex("Mine")));
		}
		cursor.close();
		db.close();
		return word;
	}

	/**
	 * Fills trans and an address joining Writer and Mine with "/".
	 */
	public QURAN getSokhan(int id ) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		QURAN word = new QURAN();
		String selectQuery = "SELECT * FROM tbSokhan WHERE ID = " + id;
		Log.e("selectQuery", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);
		while(cursor.moveToNext()) {
			word.setTrans(cursor.getString(cursor.getColumnIndex("QText")));
			word.setAddress(cursor.getString(cursor.getColumnIndex("Writer")) + "/" + cursor.getString(cursor.getColumnIndex("Mine")));
		}
		cursor.close();
		db.close();
		return word;
	}

	/**
	 * Fills only title and trans.
	 */
	public QURAN getSire(int id ) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		QURAN word = new QURAN();
		String selectQuery = "SELECT * FROM tbSire WHERE ID = " + id;
		Log.e("selectQuery", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);
		while(cursor.moveToNext()) {
			word.setTitle(cursor.getString(cursor.getColumnIndex("Subject")));
			word.setTrans(cursor.getString(cursor.getColumnIndex("QText")));
		}
		cursor.close();
		db.close();
		return word;
	}

	/**
	 * The question text goes into aye and the answer into trans, each after a fixed Persian label
	 * word; title and address stay unset.
	 */
	public QURAN getAhkam(int id ) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		QURAN word = new QURAN();
		String selectQuery = "SELECT * FROM tbAhkam WHERE ID = " + id;
		Log.e("selectQuery", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);
		while(cursor.moveToNext()) {
			word.setAye("پرسش " + cursor.getString(cursor.getColumnIndex("QText")));
			word.setTrans("پاسخ " + cursor.getString(cursor.getColumnIndex("AText")));
		}
		cursor.close();
		db.close();
		return word;
	}

	/**
	 * Like getAhkam but with no label words, and it also fills the address from Mine.
	 */
	public QURAN getQA(int id ) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		QURAN word = new QURAN();
		String selectQuery = "SELECT * FROM tbQA WHERE ID = " + id;
		Log.e("selectQuery", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, null);
		while(cursor.moveToNext()) {
			word.setAye(cursor.getString(cursor.getColumnIndex("QText")));
			word.setTrans(cursor.getString(cursor.getColumnIndex("AText")));
			word.setAddress(cursor.getString(cursor.getColumnIndex("Mine")));
		}
		cursor.close();
		db.close();
		return word;
	}

	/**
	 * Matches only day and month, written as quoted literals, so the same entry comes back every
	 * year; the QText of the last matching row is returned, or "" when none matches.
	 */
	public String getTodayData(PersianDate p) {

		SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READONLY);
		String selectQuery = "SELECT * FROM tbMasraf WHERE Day = '" + p.getDayOfMonth() +"' and Month ='" + p.getMonth() +"'";
		Cursor cursor = db.rawQuery(selectQuery, null);
		String word = "";
		while(cursor.moveToNext()) {
			word = cursor.getString(cursor.getColumnIndex("QText"));
		}
		cursor.close();
		db.close();
		return word;
	}

}
