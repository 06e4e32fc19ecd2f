/*
 * Reads and writes the database through strings that put ＄ between fields, ＠ before each record
 * and ＃ between the two score sets. open must be called before the other methods, since they use
 * the handle it stores. Read methods swallow any error and return their default string.
 */
package com.fenleza.brain_exercises;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public
class Query {
	private DB db;
	private SQLiteDatabase sql;
	public Query(Context context) {db = new DB(context);}
	public void open() throws SQLException {sql = db.getWritableDatabase();}
	public void close() {db.close();}
	/**
	 * Field 0 is ignored, since the type is set only by sync. Field 1 must exist, and missing
	 * fields 2–4 become empty strings. For example, "0＄fa,1" sets settings to "fa,1" and clears
	 * name, mobile and email.
	 */
	public void setUserData(String UserData) {
		String[] Data = UserData.split("＄");
		ContentValues temp = new ContentValues();
		temp.put("UsrSettings",Data[1]);
		try{
			temp.put("UsrName",Data[2]);
		}catch (Exception err) {
			temp.put("UsrName","");
		}
		try {
			temp.put("UsrMobile",Data[3]);
		}catch (Exception err) {
			temp.put("UsrMobile", "");
		}
		try {
			temp.put("UsrEMail",Data[4]);
		}catch (Exception err) {
			temp.put("UsrEMail", "");
		}
		sql.update("sys_user", temp,null,null);
	}
	public String getUserData() {
		String result = "＄＄＄＄";
		try {
			Cursor rq = sql.rawQuery("SELECT * FROM `sys_user`",null);
			rq.moveToFirst();
			// Settings are stored as "language,volume" and are also pushed into MainActivity's
			// static fields. With the seeded empty settings, sts[1] throws and "＄＄＄＄" is returned.
			String[] sts = rq.getString(2).split(",");
			MainActivity.myLang = sts[0];
			MainActivity.myVolume = Float.parseFloat(sts[1]);
			// Fields are type, settings, name, mobile and email, which is the layout setUserData
			// reads back.
			result = rq.getString(1) +
				"＄" + rq.getString(2) +
				"＄" + rq.getString(3) +
				"＄" + rq.getString(4) +
				"＄" + rq.getString(5);
		} catch (Exception err){}
		return result;
	}
	public String getUserID() {
		String result = "0";
		try {
			Cursor rq = sql.rawQuery("SELECT * FROM `sys_user`",null);
			rq.moveToFirst();
			result = rq.getString(0);
		} catch (Exception err){}
		return result;
	}
	public String getMax() {
		String result = "";
		try {
			// Under SQLite's bare-column rule, the other columns come from the row holding the
			// maximum. Column 3 is the MAX value, so each record is ＠date＄game＄best.
			Cursor rq = sql.rawQuery("SELECT *,MAX(`ScrMark`) FROM `sys_score` GROUP BY `ScrGame`",null);
			rq.moveToFirst();
			while(!rq.isAfterLast()){
				result += "＠" + rq.getString(0) + "＄" + rq.getString(1) + "＄" + rq.getString(3);
				rq.moveToNext();
			}
		} catch (Exception err){}
		return result;
	}
	public String getScores() {
		String result = "";
		try {
			// Rows are sorted by game, highest mark first, and oldest first on ties. ＃ is always
			// appended, so with no scores the result is "＃".
			Cursor rq = sql.rawQuery("SELECT * FROM `sys_score` ORDER BY `ScrGame`,`ScrMark` DESC,`ScrDate`",null);
			rq.moveToFirst();
			while(!rq.isAfterLast()){
				result += "＠" + rq.getString(0) + "＄" + rq.getString(1) + "＄" + rq.getString(2);
				rq.moveToNext();
			}
		} catch (Exception err){}
		result += "＃";
		try {
			Cursor rq = sql.rawQuery("SELECT * FROM `sys_global_score`",null);
			rq.moveToFirst();
			while(!rq.isAfterLast()){
				result += "＠" + rq.getString(0) + "＄" + rq.getString(1) + "＄" + rq.getString(2) + "＄" + rq.getString(3);
				rq.moveToNext();
			}
		} catch (Exception err){}
		return result;
	}
	public void setScore(String game,Integer mark) {
		ContentValues temp = new ContentValues();
		// The formatter follows the default locale and may emit Arabic-Indic digits. The replaces
		// below map each one to its ASCII digit.
		@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
		currentDateandTime = currentDateandTime.replace("\u0660","0");
		currentDateandTime = currentDateandTime.replace("\u0661","1");
		currentDateandTime = currentDateandTime.replace("\u0662","2");
		currentDateandTime = currentDateandTime.replace("\u0663","3");
		currentDateandTime = currentDateandTime.replace("\u0664","4");
		currentDateandTime = currentDateandTime.replace("\u0665","5");
		currentDateandTime = currentDateandTime.replace("\u0666","6");
		currentDateandTime = currentDateandTime.replace("\u0667","7");
		currentDateandTime = currentDateandTime.replace("\u0668","8");
		currentDateandTime = currentDateandTime.replace("\u0669","9");
		temp.put("ScrDate", currentDateandTime);
		temp.put("ScrGame",game);
		temp.put("ScrMark",mark);
		sql.insert("sys_score", null,temp);
	}
	/**
	 * The input is "ID＄type" followed by ＠date＄game＄mark＄user records. An empty first part skips
	 * everything, including the score refresh.
	 */
	public void sync(String R){
		String[] Data = R.split("＠");

		// กรอกข้อมูลพื้นฐานของผู้ใช้
		if (Data[0].length() > 0){
			ContentValues temp       = new ContentValues();
			String[]      User_Info  = Data[0].split("＄");
			temp.put("UsrID"     , User_Info[0]);
			// "{full}" maps to 1, "{demo}" to -1, and anything else to 0.
			temp.put("UsrType"   , ("{full}".equals(User_Info[1]) ? 1 : ("{demo}".equals(User_Info[1]) ? -1 : 0)));
			sql.update("sys_user", temp, null, null);

			// جدول امتیاز های کاربران
			// اول خالی می شود
			sql.execSQL("DELETE FROM `sys_global_score`");
			//  و بعد آپدیت می شود!
			for (int i=1;i < (Data.length);i++) {
				// A non-integer mark or a record with fewer than four fields throws, leaving the
				// table cleared and holding only the earlier records.
				String[] Score_Item = Data[i].split("＄");
				// Clearing removes the user fields so the same object can carry score rows.
				temp.clear();
				temp.put("ScrDate" , Score_Item[0]);
				temp.put("ScrGame" , Score_Item[1]);
				temp.put("ScrMark" , Integer.parseInt(Score_Item[2]));
				temp.put("ScrUser" , Score_Item[3]);
				sql.insert("sys_global_score", null,temp);
			}

		}
	}
}
