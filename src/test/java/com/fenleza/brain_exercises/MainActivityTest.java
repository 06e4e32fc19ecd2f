/*
 * Robolectric tests of the activity lifecycle around sys.db. Setup must create the three tables
 * and a default user row, and it must reload saved settings into the static fields. Destroy must
 * close the Query. An upgrade from version 1 to 2 must wipe the user data but keep local scores.
 */
package com.fenleza.brain_exercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public
class MainActivityTest {
	@Test
	public void startCreatesDatabaseAndLoadsSavedSettings() {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(first.get().getDatabasePath("sys.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(3, DatabaseUtils.longForQuery(sql, "SELECT COUNT(*) FROM sqlite_master WHERE name IN ('sys_user','sys_score','sys_global_score')", null));
		// SQLite's || gives NULL if any operand is NULL, so this also requires the four text
		// columns to start as empty strings.
		assertEquals("0 0 ", DatabaseUtils.stringForQuery(sql, "SELECT UsrID||' '||UsrType||' '||UsrSettings||UsrName||UsrMobile||UsrEMail FROM `sys_user`", null));
		sql.close();
		first.get().query.setUserData("1＄fa,0.25＄Ali");
		first.pause().stop().destroy();
		// Clearing the statics proves that the second activity reloads them from the stored
		// settings "fa,0.25".
		MainActivity.myLang = null;
		MainActivity.myVolume = 0;
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("fa", MainActivity.myLang);
		assertEquals(0.25f, MainActivity.myVolume, 0);
	}

	@Test
	public void destroyClosesDatabase() {
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		Query query = app.get().query;
		app.pause().stop().destroy();
		// Any database call on the closed Query is expected to throw.
		assertThrows(IllegalStateException.class, () -> query.setScore("memory", 1));
	}

	@Test
	public void upgradeRecreatesUserAndKeepsScores() {
		MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
		app.query.setUserData("0＄en,1＄Sara＄0912＄s@x.ir");
		app.query.setScore("memory", 5);
		DB db = new DB(app);
		db.onUpgrade(db.getWritableDatabase(), 1, 2);
		assertEquals("＄＄＄＄", app.query.getUserData());
		assertTrue(app.query.getScores().endsWith("＄memory＄5＃"));
	}
}
