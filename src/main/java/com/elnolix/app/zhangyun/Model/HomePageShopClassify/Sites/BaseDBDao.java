/*
 * Reads the area hierarchy from the sys_area table. Level 1 rows are provinces, level 2 rows are
 * cities whose parent id is a province, and level 3 rows are districts whose parent is a city.
 * Each query opens the bundled database through GYMDatabase, turns every row into an id/name
 * Custom_Item ordered by id, and then closes the database.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnolix.app.zhangyun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 全国地址三级联动：从sys_area表读省、某省的市、某市的区
 */
public class BaseDBDao {
    private static String dbname = "vzhanghongdata.db";
    private static int dbRec = R.raw.vzhanghongdata;

    public static List<Custom_Item> getProvinces(Context context) {
        return query(context, "select SYS_AREA_ID,SYS_AREA_NAME from sys_area where SYS_AREA_LEVEL=1 order by SYS_AREA_ID", new String[0]);
    }

    public static List<Custom_Item> getCitys(String pId, Context context) {
        // pId is a province's SYS_AREA_ID as returned by getProvinces; it is bound as a query
        // argument, not concatenated into the SQL.
        return query(context, "select SYS_AREA_ID,SYS_AREA_NAME from sys_area where SYS_AREA_LEVEL=2 and SYS_AREA_PID=? order by SYS_AREA_ID",
                new String[]{String.valueOf(pId)});
    }

    public static List<Custom_Item> getCountrys(String cId, Context context) {
        return query(context, "select SYS_AREA_ID,SYS_AREA_NAME from sys_area where SYS_AREA_LEVEL=3 and SYS_AREA_PID=? order by SYS_AREA_ID",
                new String[]{String.valueOf(cId)});
    }

    /**
     * Returns an empty list when no row matches. Column 0 is the id and column 1 the name,
     * matching the select order of every query above.
     */
    private static List<Custom_Item> query(Context context, String sql, String[] args) {
        List<Custom_Item> list = new ArrayList<>();
        GYMDatabase mdb = new GYMDatabase(context, dbname, context.getPackageName(), dbRec);
        mdb.openDatabase();
        SQLiteDatabase db = mdb.getDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            list.add(new Custom_Item(cursor.getString(0), cursor.getString(1)));
        }
        // The cursor is closed before the database, after all rows have been read.
        cursor.close();
        mdb.closeDatabase();
        return list;
    }
}
