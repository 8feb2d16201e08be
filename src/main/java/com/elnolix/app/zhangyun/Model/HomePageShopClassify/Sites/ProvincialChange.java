/*
 * Translates between area ids and names in the sys_area table. setCodeName looks up the name for
 * the constructor's sys_Id, and setCodeId looks up the id for sys_name; each reports through its
 * callback interface. Every call builds a new GYMDatabase, runs one parameterised query, then
 * closes the cursor and database, so nothing stays open between calls. The static mdb and db
 * fields are overwritten on every call, which shares them across all instances.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnolix.app.zhangyun.R;

public class ProvincialChange {
	private String sys_Id;
	private String sys_name;
	Context context;
	private static GYMDatabase mdb;
	private static SQLiteDatabase db;
	/**
	 * These three values are passed unchanged to every GYMDatabase built in this class.
	 */
	private static String dbname = "vzhanghongdata.db";
	private static String apppackage = "com.vzhanghong.app.zhanghong";
	private static int dbRec = R.raw.vzhanghongdata;
	Cursor cursor;
	private Per_change perchange;
	private Per_change_id perchangeid;
	public ProvincialChange(Context context, String sys_Id, String sys_name) {
		this.context = context;
		this.sys_Id = sys_Id;
		this.sys_name = sys_name;
	}
	public interface Per_change {
		public void GetCodeName(String codeName);
	}
	public interface Per_change_id {
		public void GetCodeId(String codeId);
	}

	public void setCodeName(Per_change perchange) {
		mdb = new GYMDatabase(context, dbname, apppackage, dbRec);
		mdb.openDatabase();
		db = mdb.getDatabase();
		String sql = "select SYS_AREA_NAME from sys_area where SYS_AREA_ID=?";
		// String.valueOf(null) yields the text "null", so a null sys_Id is queried as that
		// literal.
		cursor = db.rawQuery(sql, new String[] { String.valueOf(sys_Id) });
		// The callback gets the first match once; no row means no callback.
		if (cursor.moveToNext()) {
			// moveToNext already put the cursor on the first row; moveToFirst keeps it there
			// before reading.
			cursor.moveToFirst();
			String code = cursor.getString(cursor
					.getColumnIndex("SYS_AREA_NAME"));
			perchange.GetCodeName(code);
		}
		cursor.close();
		mdb.closeDatabase();
		db.close();
		this.perchange = perchange;
	}

	public void setCodeId(Per_change_id perchangeid) {
		mdb = new GYMDatabase(context, dbname, apppackage, dbRec);
		mdb.openDatabase();
		db = mdb.getDatabase();
		String sql = "select SYS_AREA_ID from sys_area where SYS_AREA_NAME=?";
		cursor = db.rawQuery(sql, new String[] { String.valueOf(sys_name) });
		// As in setCodeName, an unknown name leaves the callback uncalled, and several rows give
		// the first row's id once.
		if (cursor.moveToNext()) {
			cursor.moveToFirst();
			String codeId = cursor.getString(cursor
					.getColumnIndex("SYS_AREA_ID"));
			perchangeid.GetCodeId(codeId);
		}
		cursor.close();
		mdb.closeDatabase();
		db.close();
		this.perchangeid = perchangeid;
	}
}
