package com.free.app.locker.applock.data.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.free.app.locker.applock.data.model.AppEntity;
import com.free.app.locker.applock.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The cache of installed apps: SetupActivity saves the list it found, StartupActivity warms the
 * cache up, and the app list (InstalledAppsHelper) reads it back to show something before the
 * slower scan of the installed packages finishes. Only name, package, type and priority are kept;
 * icons and lock states come from the package manager and the settings when read.
 */
public class AppDbHelper {

    private static AppDbHelper instance;

    private final Context mContext;
    private final SqliteDataController mController;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "app-cache-db");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The rows in memory once read or saved; null until then.
     */
    private List<AppEntity> mCacheApps;

    private AppDbHelper(Context context) {
        mContext = context;
        mController = SqliteDataController.getInstance(context);
    }

    /**
     * One per application object, like SqliteDataController.
     */
    public static synchronized AppDbHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.mContext != appContext) {
            instance = new AppDbHelper(appContext);
        }
        return instance;
    }

    /**
     * Replaces the whole cache with this list, in one transaction. A null list is ignored; entities
     * without a package are skipped.
     */
    public synchronized void saveCacheApps(List<AppEntity> apps) {
        if (apps == null) {
            return;
        }
        List<AppEntity> rows = new ArrayList<>();
        for (AppEntity app : apps) {
            if (app != null && app.getPackageName() != null) {
                rows.add(copyOf(app));
            }
        }
        try {
            SQLiteDatabase db = mController.getWritableDatabase();
            db.beginTransaction();
            try {
                db.delete(SqliteDataController.TABLE_CACHE_APPS, null, null);
                int position = 0;
                for (AppEntity app : rows) {
                    ContentValues values = new ContentValues();
                    values.put(SqliteDataController.COLUMN_PACKAGE_NAME, app.getPackageName());
                    values.put(SqliteDataController.COLUMN_NAME, app.getName() == null ? app.getPackageName() : app.getName());
                    values.put(SqliteDataController.COLUMN_APP_TYPE, app.getAppType());
                    values.put(SqliteDataController.COLUMN_PRIORITY, app.getPriority());
                    values.put(SqliteDataController.COLUMN_POSITION, position++);
                    db.insertWithOnConflict(SqliteDataController.TABLE_CACHE_APPS, null, values,
                            SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            mCacheApps = rows;
        } catch (Exception e) {
            AppLogger.e("saveCacheApps: " + e.getMessage());
        }
    }

    /**
     * Loads the cache into memory in the background, so the first getCacheApps is quick.
     */
    public void runGetCacheAppsTask() {
        mExecutor.execute(this::getCacheApps);
    }

    /**
     * The cached apps in the order they were saved (a new list of new entities each call; empty
     * when nothing was saved yet). Each has name, package, app type and priority; icon and
     * needLock are left for the caller to fill in.
     */
    public synchronized List<AppEntity> getCacheApps() {
        if (mCacheApps == null) {
            mCacheApps = readCacheApps();
        }
        List<AppEntity> result = new ArrayList<>(mCacheApps.size());
        for (AppEntity app : mCacheApps) {
            result.add(copyOf(app));
        }
        return result;
    }

    private List<AppEntity> readCacheApps() {
        List<AppEntity> apps = new ArrayList<>();
        try {
            SQLiteDatabase db = mController.getReadableDatabase();
            try (Cursor cursor = db.query(SqliteDataController.TABLE_CACHE_APPS,
                    new String[]{SqliteDataController.COLUMN_PACKAGE_NAME, SqliteDataController.COLUMN_NAME,
                            SqliteDataController.COLUMN_APP_TYPE, SqliteDataController.COLUMN_PRIORITY},
                    null, null, null, null, SqliteDataController.COLUMN_POSITION + " ASC")) {
                while (cursor.moveToNext()) {
                    AppEntity app = new AppEntity();
                    app.setPackageName(cursor.getString(0));
                    app.setName(cursor.getString(1));
                    app.setAppType(cursor.getInt(2));
                    app.setPriority(cursor.getInt(3));
                    apps.add(app);
                }
            }
        } catch (Exception e) {
            AppLogger.e("readCacheApps: " + e.getMessage());
        }
        return apps;
    }

    private static AppEntity copyOf(AppEntity app) {
        AppEntity copy = new AppEntity();
        copy.setPackageName(app.getPackageName());
        copy.setName(app.getName());
        copy.setAppType(app.getAppType());
        copy.setPriority(app.getPriority());
        return copy;
    }
}
