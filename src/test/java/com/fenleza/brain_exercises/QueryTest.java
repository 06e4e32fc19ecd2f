/*
 * Robolectric tests of Query's string formats on a fresh database for each test. User data is a
 * set of ＄-separated fields. Sync takes a reply whose user part comes before the first ＠. Scores
 * read back as ＠-prefixed local rows, then ＃, then global rows.
 */
package com.fenleza.brain_exercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public
class QueryTest {
	private MainActivity app;
	private Query query;
	@Before
	public void start() {
		app = Robolectric.buildActivity(MainActivity.class).setup().get();
		query = app.query;
	}

	@Test
	public void userDataIsSavedAndRead() {
		assertEquals("＄＄＄＄", query.getUserData());
		query.setUserData("1＄en,0.5＄Sara＄0912＄s@x.ir");
		// The leading 1 is not stored and reads back as 0; the settings "en,0.5" also set the
		// language and volume statics.
		assertEquals("0＄en,0.5＄Sara＄0912＄s@x.ir", query.getUserData());
		assertEquals("en", MainActivity.myLang);
		assertEquals(0.5f, MainActivity.myVolume, 0);
		query.setUserData("1＄fa,1＄Ali");
		// The omitted mobile and email read back as empty fields.
		assertEquals("0＄fa,1＄Ali＄＄", query.getUserData());
	}

	@Test
	public void syncStoresUserAndReplacesGlobalScores() {
		query.setUserData("0＄en,1");
		assertEquals("0", query.getUserID());
		String types = "";
		for (String type : new String[] {"{full}", "{demo}", "{basic}"}) {
			query.sync("42＄" + type + "＠2026-01-01 10:00:00＄" + type + "＄7＄Ali");
			types += query.getUserData().split("＄")[0] + " ";
		}
		// {full}, {demo} and {basic} give types 1, -1 and 0.
		assertEquals("1 -1 0 ", types);
		assertEquals("42", query.getUserID());
		assertEquals("＃＠2026-01-01 10:00:00＄{basic}＄7＄Ali", query.getScores());
		// With nothing before ＠, neither the user nor the global scores are expected to change.
		query.sync("＠2026-03-03 10:00:00＄math＄9＄Reza");
		assertEquals("0＄42＄＃＠2026-01-01 10:00:00＄{basic}＄7＄Ali", query.getUserData().split("＄")[0] + "＄" + query.getUserID() + "＄" + query.getScores());
	}

	@Test
	public void scoresAreBestPerGameAndOrdered() {
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(app.getDatabasePath("sys.db").getPath(), null, 0);
		sql.execSQL("INSERT INTO `sys_score` VALUES ('2020-01-01 10:00:00','memory',9),('2020-01-01 10:00:00','memory',4)");
		sql.close();
		query.setScore("memory", 4);
		query.setScore("math", 2);
		query.setScore("math", 6);
		String[] rows = query.getScores().replace("＃", "").split("＠");
		String order = "";
		// rows[0] is the empty text before the first ＠; substring(20) drops the 19-character date
		// and its ＄.
		for (int i = 1; i < rows.length; i++) order += (rows[i].startsWith("2020") ? "old " : "") + rows[i].substring(20) + " ";
		// Expected order is game ascending, then score descending, with the older of two equal
		// scores first; duplicate scores stay.
		assertEquals("math＄6 math＄2 old memory＄9 old memory＄4 memory＄4 ", order);
		assertEquals("＠" + rows[1] + "＠2020-01-01 10:00:00＄memory＄9", query.getMax());
	}

	@Test
	public void scoreDateIsInLatinDigitsUnderArabicLocale() {
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.forLanguageTag("ar-EG"));
		try {
			query.setScore("memory", 3);
		} finally {
			Locale.setDefault(before);
		}
		// \d matches only ASCII 0-9, so digits in any other script fail the match.
		assertTrue(query.getScores(), query.getScores().matches("＠\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d＄memory＄3＃"));
	}
}
