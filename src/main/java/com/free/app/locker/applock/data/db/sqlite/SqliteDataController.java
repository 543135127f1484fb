package com.free.app.locker.applock.data.db.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.free.app.locker.applock.utils.AppLogger;

import java.io.File;
import java.io.IOException;

/**
 * The app's SQLite database: its file, its schema and its connection. AppDbHelper keeps the
 * installed-apps cache in it.
 */
public class SqliteDataController extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "app_lock_cache.db";
    private static final int DATABASE_VERSION = 1;

    static final String TABLE_CACHE_APPS = "cache_apps";
    static final String COLUMN_PACKAGE_NAME = "package_name";
    static final String COLUMN_NAME = "name";
    static final String COLUMN_APP_TYPE = "app_type";
    static final String COLUMN_PRIORITY = "priority";
    /**
     * The order the apps were saved in, so they load back in that order.
     */
    static final String COLUMN_POSITION = "position";

    private static SqliteDataController instance;
    private final Context mContext;

    private SqliteDataController(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * One per application object (a new one, e.g. after the process is recreated in tests, gets its
     * own).
     */
    public static synchronized SqliteDataController getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.mContext != appContext) {
            instance = new SqliteDataController(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CACHE_APPS + " ("
                + COLUMN_PACKAGE_NAME + " TEXT PRIMARY KEY NOT NULL, "
                + COLUMN_NAME + " TEXT NOT NULL, "
                + COLUMN_APP_TYPE + " INTEGER NOT NULL DEFAULT 0, "
                + COLUMN_PRIORITY + " INTEGER NOT NULL DEFAULT -1, "
                + COLUMN_POSITION + " INTEGER NOT NULL DEFAULT 0)");
    }

    /**
     * The cache can always be rebuilt from the installed apps, so a new schema starts empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CACHE_APPS);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Makes sure the database exists, creating the file and its tables on the first call.
     *
     * @return true when it existed already, false when this call created it
     * @throws IOException when the database cannot be created or opened
     */
    public boolean isCreatedDatabase() throws IOException {
        File file = mContext.getDatabasePath(DATABASE_NAME);
        boolean existed = file.exists();
        try {
            getWritableDatabase();
        } catch (SQLiteException e) {
            throw new IOException("cannot open " + file.getAbsolutePath(), e);
        }
        if (!existed) {
            AppLogger.d("SqliteDataController - created " + file.getAbsolutePath());
        }
        return existed;
    }
}
