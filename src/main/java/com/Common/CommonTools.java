/*
 * Static helpers for the Android app. They delete directory trees recursively, build share and
 * store-page intents, and detect large screens. They also parse two date text formats, read
 * streams into strings and compute an age from a birth date. No state is shared between them apart
 * from the log tag.
 */
package com.Common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CommonTools {

	private static final String TAG = CommonTools.class.getName();

	// Delete a directory with all its files
	public static void DeleteDirectory(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null for a non-directory or on an I/O error. Treating that as empty
		// still lets the final delete run.
		if (files == null) files = new File[0];
		for (File f : files) {
			if (!f.isDirectory()) {
				f.delete();
			} else {
				// Contents go first because a directory can only be deleted once it is empty. The
				// boolean results of delete are ignored.
				DeleteDirectory(f);
			}
		}
		dir.delete();
	}

	public static Intent CreateShareIntent(String title, String subject,
			String body) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, body);
		// Wrapping the intent in a chooser asks the user to pick an app each time, with title as
		// the chooser's heading.
		return Intent.createChooser(i, title);
	}

	public static Intent CreateZaldaRixMarketPageIntent() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("market://details?id=com.zaldarix"));
		return i;
	}

	@SuppressLint("InlinedApi")
	public static Boolean IsTablet(Context context) {
		int screenLayout = context.getResources().getConfiguration().screenLayout;

		// The mask isolates the size bits; only large and xlarge count as a tablet.
		if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
				|| (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			return true;
		} else {
			return false;
		}
	}

	public static Date getDateFromJson(String jsonDate) {

		Date date = new Date();
		// Expects text like /Date(1000+0100)/. Removing the prefix leaves 1000+0100)/, and the
		// digits before the first '+' give 1000 ms; the offset is ignored. Text without a '+'
		// makes substring throw.
		String strDate = jsonDate.replace("/Date(", "");
		date.setTime(Long.parseLong(strDate.substring(0, strDate.indexOf("+"))));

		return date;
	}
	
	public static Date getDateFromJsonWithUnion(String jsonDate) {

		Date date = new Date();
		
		// Expects year-month-day separated by '-'. Fewer than three parts throw
		// ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
		String[] dateString = jsonDate.split("-");
		
		// Day 1 first, so that setting the month never rolls over today's day of the month.
		date.setDate(1);
		// Date stores years as an offset from 1900 and months counted from 0. The time of day is
		// left at the current time.
		date.setYear(Integer.parseInt(dateString[0]) - 1900);
		date.setMonth(Integer.parseInt(dateString[1]) - 1);
		date.setDate(Integer.parseInt(dateString[2]));
		
		return date;
	}

	private static String convertStreamToString(java.io.InputStream is) {
		java.io.BufferedReader reader = new java.io.BufferedReader(
				new java.io.InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Each line gets a trailing newline, so the result ends with one even if the input
				// did not. On an I/O error, what was read so far is returned.
				sb.append(line + "\n");
			}
		} catch (java.io.IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static String getStringFromInputStream(InputStream inputStream) {

		BufferedReader br = null;
		String line;

		StringBuilder sb = new StringBuilder();

		try {

			br = new BufferedReader(new InputStreamReader(inputStream));
			while ((line = br.readLine()) != null) {
				// Unlike convertStreamToString, line breaks are dropped, so a\nb becomes ab. Both
				// readers decode with the platform default charset.
				sb.append(line);
			}

		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}

		return sb.toString();

	}

	public static int getAge(Date dob) {
		int year1 = dob.getYear() + 1900;
		int month1 = dob.getMonth();
		int day1 = dob.getDate();

		GregorianCalendar cal2 = new GregorianCalendar();
		int year2 = cal2.get(Calendar.YEAR);
		int month2 = cal2.get(Calendar.MONTH);
		int day2 = cal2.get(Calendar.DAY_OF_MONTH);
		// cal2 is reused: today's fields are read first, then it is set to the birth date.
		cal2.set(year1, month1, day1);

		int age = year2 - cal2.get(Calendar.YEAR);
		// Subtracts one when this year's birthday has not come yet. For example, a birthday in
		// month 5 on day 10 with today being month 5 day 9 lowers the age by one.
		if (month2 < cal2.get(Calendar.MONTH)
				|| (month2 == cal2.get(Calendar.MONTH) && day2 < cal2
						.get(Calendar.DAY_OF_MONTH))) {
			--age;
		}

		// A birth date in the future gives a negative age and is rejected.
		if (age < 0) {
			throw new IllegalArgumentException("Age < 0");
		}
		return age;
	}

}
