/*
 * Copies a database shipped as a raw resource into the app's database directory the first time it
 * is opened, then opens that copy with SQLite. getDatabase returns null until openDatabase has
 * run, and closeDatabase releases the connection that openDatabase opened.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 打开随应用带来的数据库：第一次用时把raw资源拷到应用的databases目录，再打开拷贝
 */
public class BaseDBManager {
    private Context context;
    private String dbname;
    private int dbResources;
    private SQLiteDatabase database;

    // 数据库放在本应用的databases目录（由context给出），apppackage不参与路径
    public BaseDBManager(Context context, String dbname, String apppackage, int dbResources) {
        this.context = context;
        this.dbname = dbname;
        this.dbResources = dbResources;
    }

    public void openDatabase() {
        File dbfile = context.getDatabasePath(dbname);
        // The copy runs only when the file is missing, so later openings reuse the existing file
        // along with any changes written to it.
        if (!dbfile.exists()) {
            // Creates the databases directory first, because FileOutputStream cannot create a file
            // in a missing directory.
            dbfile.getParentFile().mkdirs();
            try {
                InputStream is = context.getResources().openRawResource(dbResources);
                FileOutputStream fos = new FileOutputStream(dbfile);
                byte[] buffer = new byte[8192];
                int count;
                // Copies in 8 KB chunks until read reports the end of the stream.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            } catch (IOException e) {
                // After a copy error the stack trace is printed and the open below still runs on
                // whatever is at that path; openOrCreateDatabase creates a new database if there
                // is no file.
                e.printStackTrace();
            }
        }
        database = SQLiteDatabase.openOrCreateDatabase(dbfile.getPath(), null);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void closeDatabase() {
        // Does nothing if openDatabase was never called.
        if (database != null) {
            database.close();
        }
    }
}
