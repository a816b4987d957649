/*
 * SQLite helper for the app's league database. On first creation it runs each line of two raw SQL
 * resources, and on upgrade it may run a third. The public methods each open the database, run one
 * query or write on the Leagues, Teams, Configurations or Favorite table, and close it in finally.
 * Errors are printed or logged and turned into an empty list, null or false instead of being
 * thrown. Team rows become Club objects by column position, with the icon name resolved to a
 * drawable id through the stored context.
 */
package com.zaldarix.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.Common.CommonValues;
import com.Common.Conversion;
import com.zaldarix.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LeagueOpenHelper extends SQLiteOpenHelper {

	/* Consts */

	private static final String TAG = LeagueOpenHelper.class.getName();
	private static final String LeagueTableName = "Leagues";
	private static final String TeamTableName = "Teams";
	private static final String ConfigTableName = "Configurations";
	private static final String Favorite = "Favorite";


	/* Members */ 

	private Context mainContext;

	/* Builtins */ 

	public LeagueOpenHelper(Context context) 
	{
		// Raising the version number makes the platform call onUpgrade on existing installs;
		// onUpgrade only acts when the new version is 31.
		super(context, CommonValues.DatabaseName, null, CommonValues.DatabaseVersion);
		// The context is kept to open the raw SQL resources and to resolve icon names to drawable
		// ids.
		this.mainContext = context;
	}

	/* Overrides */

	@Override
	public void onCreate( SQLiteDatabase db ) {
		// Both scripts share one transaction: an exception that escapes the loops skips
		// setTransactionSuccessful, so endTransaction rolls back every statement run so far.
		db.beginTransaction();
		try
		{
			Log.i("Database", "Charge le fichier CREATE");
			// loadSqlFile returns one entry per line, so every statement in these resources has to
			// fit on a single line; empty lines are skipped here.
			ArrayList<String> requests = loadSqlFile(R.raw.db_creation);
			for (String request: requests)
				if (request != null && request.length() > 0) db.execSQL(request);

			Log.i("Database", "Charge le fichier INSERT");
			requests = loadSqlFile(R.raw.db_insert);
			for (String request: requests) {
				// Each insert is guarded on its own, so a failing line is printed and skipped
				// while the remaining inserts still run in the same transaction; whitespace-only
				// lines are also skipped.
				if (request.trim() != null && request.trim().length() > 0)
					try {
						db.execSQL(request);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
			}

			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("Database", "oldVersion: " + oldVersion);
		Log.i("Database", "newVersion: " + newVersion);
		Log.i("Database", "CommonValues.DatabaseVersion: " + CommonValues.DatabaseVersion);
		// With equal versions there is nothing to apply.
		if (oldVersion == newVersion) return;
		// No chain of steps exists: moving from 29 to 31 runs the same single db_upgrade script as
		// moving from 30 to 31.
		if (newVersion == 31) {
			db.beginTransaction();
			try
			{
				Log.i("Database", "Charge le fichier UPDATE");
				ArrayList<String> requests = loadSqlFile(R.raw.db_upgrade);
				for (String request: requests)
					if (request != null && request.length() > 1) db.execSQL(request);

				db.setTransactionSuccessful();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				db.endTransaction();
			}
		}
	}

	/* Publics */
	public ArrayList<League> GetAllLeagues() {
		ArrayList<League> result = new ArrayList<League>();

		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();

			// All columns are selected and League is built from positions 0 and 1, so the table's
			// column order matters; rows come sorted by Name.
			Cursor dbResult = db.query(LeagueTableName, null, null, null, null, null, "Name");
			while (dbResult.moveToNext()) {
				result.add(new League(dbResult.getInt(0), dbResult.getString(1)));
			}
			dbResult.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.close();
		}

		return result;
	}

	public String[] GetAllLeaguesNames() {
		ArrayList<String> result = new ArrayList<String>();

		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();

			Cursor dbResult = db.query(LeagueTableName, new String[] {"Name"}, null, null, null, null, "Name");
			while (dbResult.moveToNext()) {
				result.add(dbResult.getString(0));
			}
			dbResult.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			db.close();
		}

		// Names come back in Name order as a plain array for callers that need String[].
		return Conversion.ToStringArray(result);
	}

	public ArrayList<Club> GetAllClubs(String leagueName){

		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();

			// The trimmed name only checks that the league row exists; null is returned when it
			// does not. The id passed on comes from GetLeagueId's fixed mapping, not from this
			// row.
			Cursor dbResult = db.query(LeagueTableName, new String[] {"Id"}, "Name=?", new String[] {leagueName.trim()}, null, null, null);
			if (!dbResult.moveToFirst()) {
				dbResult.close();
				return null;
			}
			Log.d("DATABASE", "leagueName: " + leagueName);
			Log.d("DATABASE", "idLeague: " + dbResult.getInt(0));
			dbResult.close();
			ArrayList<Club> club = GetAllClubs(GetLeagueId(leagueName), "Name");
			Log.d("DATABASE", "club.count: " + club.size());
			return club;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			db.close();
		}

		return null;
	}

	public int GetLeagueId (String leagueName) {
		// Case-insensitive fixed mapping that never reads the database: "serie a" gives 3,
		// "BUNDESLIGA" gives 5, and any other name gives -1. A null name throws
		// NullPointerException.
		return "Ligue 1".toLowerCase().equals(leagueName.toLowerCase()) ? 1 : 
				"Premier League".toLowerCase().equals(leagueName.toLowerCase()) ? 2 : 
					"Serie A".toLowerCase().equals(leagueName.toLowerCase()) ? 3 : 
						"Liga".toLowerCase().equals(leagueName.toLowerCase()) ? 4 : 
							"Bundesliga".toLowerCase().equals(leagueName.toLowerCase()) ? 5 : -1;
	}

	public ArrayList<Club> GetAllClubs(Integer idLeague, String orderby) {
		ArrayList<Club> result = new ArrayList<Club>();

		SQLiteDatabase db = null;
		Resources resources = mainContext.getResources();

		try {
			db = getReadableDatabase();

			// The id is concatenated into the selection; a null idLeague throws at toString, which
			// is caught, and an empty list is returned.
			Cursor dbResult = db.query(TeamTableName, null, "LeagueId=" + idLeague.toString(), null, null, null, orderby);

			while (dbResult.moveToNext()) {
				// Columns by position: 0 id, 1 name, 2 icon resource name, 3 league id, 4
				// identifier, 5 team id. getIdentifier returns 0 when no drawable has that name.
				result.add(new Club(dbResult.getInt(0), dbResult.getString(1), resources.getIdentifier(dbResult.getString(2), "drawable", "com.zaldarix"), dbResult.getInt(3), dbResult.getString(4), dbResult.getInt(5)));
			}
			dbResult.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.close();
		}

		return result;
	}

	public Club GetClub(Integer idLeague, String clubName) {
		Club result = null;

		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();

			// Only the first matching row is used; null when the club is not in that league or the
			// query fails.
			Cursor dbResult = db.query(TeamTableName, null, "LeagueId=" + idLeague.toString() + " AND Name=?", new String[] {clubName}, null, null, "Name");
			if (dbResult.moveToNext()) {
				result = new Club(dbResult.getInt(0), dbResult.getString(1), mainContext.getResources().getIdentifier(dbResult.getString(2), "drawable", "com.zaldarix"), dbResult.getInt(3), dbResult.getString(4), dbResult.getInt(5));
			}
			dbResult.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.close();
		}

		return result;
	}

	public Club GetClubByClubIdentifier(String clubIdentifier) {
		Club result = null;

		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();

			// First row with that identifier, or null when none matches or an error occurs.
			Cursor dbResult = db.query(TeamTableName, null, "ClubIdentifier=?", new String[] {clubIdentifier}, null, null, "ClubIdentifier");
			if (dbResult.moveToNext()) {
				result = new Club(dbResult.getInt(0), dbResult.getString(1), mainContext.getResources().getIdentifier(dbResult.getString(2), "drawable", "com.zaldarix"), dbResult.getInt(3), dbResult.getString(4), dbResult.getInt(5));
			}
			dbResult.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.close();
		}

		return result;
	}
	
	public Club GetClubByName(String teamName) {
		Club result = null;

		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();

			// The name is matched across every league. If two leagues share a team name, the Name
			// ordering cannot tell the rows apart, so which one is returned is not fixed.
			Cursor dbResult = db.query(TeamTableName, null, "Name =?", new String[] {teamName}, null, null, "Name");
			if (dbResult.moveToNext()) {

				result = new Club(dbResult.getInt(0), dbResult.getString(1), mainContext.getResources().getIdentifier(dbResult.getString(2), "drawable", "com.zaldarix"), dbResult.getInt(3), dbResult.getString(4), dbResult.getInt(5));
			}
			dbResult.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.close();
		}

		return result;
	}
	
	
	public Club GetClubByIdClub(String id) {
		Club result = null;

		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();

			// The id is bound as a string parameter against the teamId column; a missing id gives
			// null.
			Cursor dbResult = db.query(TeamTableName, null, "teamId =?", new String[] {id}, null, null, "Name");
			if (dbResult.moveToNext()) {

				result = new Club(dbResult.getInt(0), dbResult.getString(1), mainContext.getResources().getIdentifier(dbResult.getString(2), "drawable", "com.zaldarix"), dbResult.getInt(3), dbResult.getString(4), dbResult.getInt(5));
			}
			dbResult.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.close();
		}

		return result;
	}

	public String GetConfigurationKey(String key) {
		String result = null;
		SQLiteDatabase db = null;

		try {
			db = getReadableDatabase();

			Cursor dbResult = db.query(LeagueOpenHelper.ConfigTableName, null, "Id=?", new String[] {key}, null, null, null);
			// The value is column 1 of the row whose Id equals the key; a key with no row leaves
			// the result null.
			if (dbResult.moveToFirst()) result = dbResult.getString(1);
			dbResult.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.close();
		}

		return result;
	}

	public void SetConfigurationValue(String key, String value) {
		SQLiteDatabase db = null;
		try {
			// Writes go through getReadableDatabase, which on SQLiteOpenHelper normally returns
			// the same writable database as getWritableDatabase.
			db = getReadableDatabase();
			db.beginTransaction();

			ContentValues cv = new ContentValues();
			cv.put("Value", value);
			// This only updates; when no row has this Id, nothing is inserted and a later
			// GetConfigurationKey still returns null.
			db.update(ConfigTableName, cv, "Id=?", new String[] {key});
			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally {
			db.endTransaction();
			db.close();
		}
	}


	public boolean isFavorite(int type, String name) {
		SQLiteDatabase db = null;
		boolean favorite = false;

		try {
			db = getReadableDatabase();

			// String.valueOf turns a null name into the text "null", so a null name matches a
			// stored "null" rather than failing.
			Cursor dbResult = db.query(Favorite, null, "Type=? AND Name=?", new String[] {String.valueOf(type), String.valueOf(name)}, null, null, null);
			if (dbResult.moveToFirst()) {
				favorite = true;
			}
			dbResult.close();
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		finally
		{
			db.close();
		}
		return favorite;
	}

	public void addFavorite(int type, String name) {
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
			db.beginTransaction();

			ContentValues cv = new ContentValues();
			cv.put("Type", type);
			cv.put("Name", name);

			// Nothing checks for an existing row, so adding the same type and name twice stores
			// two rows unless the schema forbids it; isFavorite is true either way.
			db.insert(Favorite, null, cv);
			db.setTransactionSuccessful();
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		finally {
			db.endTransaction();
			db.close();
		}
	}

	public boolean deleteFavorite(int type, String name) {
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
			db.beginTransaction();

			// Removes every row with that type and name, duplicates included.
			db.delete(Favorite, "Type=? AND Name=?", new String[] {String.valueOf(type), String.valueOf(name)});
			db.setTransactionSuccessful();
			// true only means no exception occurred; it is also returned when no row matched.
			// finally still closes the database before the value is returned.
			return true;
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return false;
		}
		finally {
			db.endTransaction();
			db.close();
		}
	}

	/* Internals */
	private ArrayList<String> loadSqlFile(int resourceId) {
		// Each line is added as read, untrimmed and without its line terminator. If reading fails,
		// the lines read so far are returned, so callers may run only part of a script.
		ArrayList<String> requests = new ArrayList<String>();

		InputStreamReader inputreader = new InputStreamReader( mainContext.getResources().openRawResource(resourceId) );
		BufferedReader buffreader = new BufferedReader(inputreader); 
		String line;  
		try { 
			while (( line = buffreader.readLine()) != null) { 
				requests.add(line);
			}
			buffreader.close();
		} catch (IOException e) {
			Log.i(TAG, e.getMessage(), e);
		}

		return requests;
	}
}
