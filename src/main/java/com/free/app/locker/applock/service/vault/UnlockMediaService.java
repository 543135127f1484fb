package com.free.app.locker.applock.service.vault;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationManagerCompat;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.main.MainActivity;
import com.free.app.locker.applock.ui.media.base.DeviceMediaManager;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.Event;
import com.free.app.locker.applock.utils.LocaleManager;
import com.free.app.locker.applock.utils.MessageEvent;
import com.free.app.locker.applock.utils.ToastUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.utility.files.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The mirror of LockMediaService: moves vault media back to the gallery folder each came from,
 * under its original file name, as queued jobs. Progress shows in a notification with a cancel
 * button; every file moved out is reported with MessageEvent(UNLOCK_MEDIA_SUCCESS) carrying it,
 * and the end of each job with one UNLOCK_MEDIA_SUCCESS without media.
 */
public class UnlockMediaService extends JobIntentService {

    private static final String MEDIA_OBJECT_LIST = "MEDIA_OBJECT_LIST";
    private static final String RECEIVER_CANCEL_UNLOCK_MEDIA = "com.apps.app.lock.applock.pro.CANCEL_UNLOCK_MEDIA";
    private static final int JOB_ID = 13;
    private static final int NOTIFICATION_ID = 13;
    private static final int MAX_ITEMS_PER_JOB = 500;
    private static final String CHANNEL_ID = "Unlock_Media_Service";

    private Handler mHandler = new Handler();
    private List<MediaObj> mMediaObjList;

    /**
     * Volatile because the cancel receiver sets isCancel on the main thread while onUnlockMedia
     * reads it on the work thread.
     */
    private volatile boolean isCancel = false;
    private volatile boolean isTransferFailedBySDCard = false;
    private NotificationManager mNotificationManager;
    private Notification.Builder mNotificationBuilder;
    private RemoteViews mRemoteViews;
    private Context mContext;
    private volatile int mTotalFile;
    private volatile int mCurrentFileProcessed;

    private BroadcastReceiver receiverCancel = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cancelUnlockMedia();
        }
    };

    /**
     * Lists over 500 items are queued as several jobs of at most 500 each.
     */
    public static void enqueueWork(Context context, ArrayList<MediaObj> mediaObjList) {
        if (UtilsLib.isEmptyList(mediaObjList)) {
            return;
        }
        for (int from = 0; from < mediaObjList.size(); from += MAX_ITEMS_PER_JOB) {
            int to = Math.min(from + MAX_ITEMS_PER_JOB, mediaObjList.size());
            Intent intent = new Intent(context, UnlockMediaService.class);
            intent.putParcelableArrayListExtra(MEDIA_OBJECT_LIST, new ArrayList<>(mediaObjList.subList(from, to)));
            enqueueWork(context, UnlockMediaService.class, JOB_ID, intent);
        }
    }

    private void cancelUnlockMedia() {
        DebugLog.loge("cancelUnlockMedia");
        isCancel = true;
        if (mRemoteViews != null && mNotificationBuilder != null && mNotificationManager != null) {
            mRemoteViews.setTextViewText(R.id.tv_progress, mContext.getString(R.string.msg_canceling_process));
            mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
        }
    }

    private void cancelNotification() {
        NotificationManagerCompat.from(getApplicationContext()).cancel(NOTIFICATION_ID);
    }

    /**
     * The folder a media goes back to: the gallery folder it came from, or the public Pictures /
     * Movies folder when none was recorded.
     */
    private String getDestinationFolder(MediaObj mediaObj) {
        String folder = mediaObj.getOriginalFolderInGalleryPath();
        if (TextUtils.isEmpty(folder)) {
            folder = Environment.getExternalStoragePublicDirectory(
                    mediaObj.isVideo() ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES).getAbsolutePath();
        }
        while (folder.length() > 1 && folder.endsWith("/")) {
            folder = folder.substring(0, folder.length() - 1);
        }
        return folder;
    }

    /**
     * The media's original file name, or, when a file of that name is back in the folder
     * meanwhile, the first free "name (n).ext", so nothing is overwritten.
     */
    private String getDestinationName(String folder, MediaObj mediaObj) {
        String realName = mediaObj.getRealName();
        if (TextUtils.isEmpty(realName)) {
            realName = new File(mediaObj.getUri()).getName();
        }
        int dot = realName.lastIndexOf('.');
        String base = dot > 0 ? realName.substring(0, dot) : realName;
        String extension = dot > 0 ? realName.substring(dot) : "";
        String candidate = realName;
        int counter = 1;
        while (new File(folder, candidate).exists()) {
            candidate = base + " (" + counter + ")" + extension;
            counter++;
        }
        return candidate;
    }

    /**
     * Ends an unlock job: the summary toast and the job's final event.
     */
    private void finishTransfer() {
        StringBuilder content = new StringBuilder();
        if (mCurrentFileProcessed > 0) {
            if (isCancel) {
                content.append(mContext.getString(R.string.msg_cancel_unlock_media));
            } else {
                content.append(mContext.getString(R.string.move_out_of_vault_successfully));
            }
            if (mCurrentFileProcessed < mTotalFile) {
                content.append("\n").append(mCurrentFileProcessed).append(" ");
                content.append(mCurrentFileProcessed > 1 ? mContext.getString(R.string.lbl_files) : mContext.getString(R.string.lbl_file));
                content.append(" ").append(mContext.getString(R.string.msg_successful_handle));
                if (!isCancel) {
                    content.append("\n").append(mTotalFile - mCurrentFileProcessed).append(" ");
                    content.append(mTotalFile - mCurrentFileProcessed > 1 ? mContext.getString(R.string.lbl_files) : mContext.getString(R.string.lbl_file));
                    content.append(" ").append(mContext.getString(R.string.msg_failure_handle));
                }
            }
        } else {
            content.append(mContext.getString(R.string.msg_move_file_out_of_vault_failed));
        }

        if (isTransferFailedBySDCard) {
            content.append("\n").append(mContext.getString(R.string.message_need_sdcard_access_permission));
        }
        // One event without media per job, so album lists reload once.
        EventBus.getDefault().post(new MessageEvent(Event.UNLOCK_MEDIA_SUCCESS));
        mHandler.post(() -> ToastUtils.showLong(content.toString()));
    }

    /**
     * Moves a vault file to a folder of the internal storage: a rename when the storage allows
     * it, checked by length, else a copy followed by deleting the vault file. A copy whose source
     * cannot be deleted is removed again, so the file never ends up in both places.
     */
    private boolean moveFileOutOfVault(File input, File output) {
        long fileLength = input.length();
        if (fileLength == 0) {
            return false;
        }
        File dir = output.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }

        if (input.renameTo(output)) {
            if (output.exists() && output.length() == fileLength) {
                return true;
            }
            // A rename that left something else than the whole file is undone.
            if (!input.exists()) {
                output.renameTo(input);
            } else {
                output.delete();
            }
            return false;
        }

        try (InputStream in = new FileInputStream(input);
             OutputStream out = new FileOutputStream(output)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (Exception e) {
            DebugLog.logd(e);
            output.delete();
            return false;
        }
        if (output.length() != fileLength) {
            output.delete();
            return false;
        }
        if (!new FileUtils().deleteFileOrFolder(mContext, input).isSuccess()) {
            output.delete();
            return false;
        }
        return true;
    }

    /**
     * Moves a vault file to a folder on the SD card through the granted document tree, then
     * deletes the vault file; the copy is removed again if that delete fails.
     */
    private boolean moveFileOutOfVaultToSDCard(File input, String folder, String name) {
        if (!DeviceMediaManager.copyFileToSDCardV21(mContext, input, folder, name)) {
            return false;
        }
        File output = new File(folder, name);
        if (!input.delete()) {
            DeviceMediaManager.deleteFileV21(mContext, output);
            return false;
        }
        return true;
    }

    private void onUnlockMedia() {
        for (MediaObj mediaObj : mMediaObjList) {
            // Cancel is checked between files, so a file being moved is finished first.
            if (isCancel) break;
            if (mediaObj == null || TextUtils.isEmpty(mediaObj.getUri())) continue;

            File input = new File(mediaObj.getUri());
            if (!input.exists()) {
                AppLogger.d("unlock: missing in vault " + mediaObj.getUri());
                continue;
            }

            String folder = getDestinationFolder(mediaObj);
            boolean isSDCardFolder = FileUtils.isSDCardPath(mContext, folder);
            // A folder on the SD card needs its tree permission; without it the file stays.
            if (isSDCardFolder && !FileUtils.isHavePermissionWithTreeUri(mContext)) {
                isTransferFailedBySDCard = true;
                continue;
            }

            String name = getDestinationName(folder, mediaObj);
            File output = new File(folder, name);
            boolean result;
            if (isSDCardFolder) {
                result = moveFileOutOfVaultToSDCard(input, folder, name);
            } else {
                result = moveFileOutOfVault(input, output);
            }
            AppLogger.d("unlock: " + mediaObj.getName() + " -> " + output.getAbsolutePath() + " result: " + result);

            if (result) {
                // The gallery learns about the file back in place and the vault path gone.
                sendBroadCastRefreshGallery(input);
                sendBroadCastRefreshGallery(output);

                mCurrentFileProcessed++;
                updateNotification();
                MessageEvent message = new MessageEvent(Event.UNLOCK_MEDIA_SUCCESS);
                message.setMediaObj(mediaObj);
                EventBus.getDefault().post(message);
            }
        }
        finishTransfer();
    }

    private void sendBroadCastRefreshGallery(File file) {
        Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        media.setData(Uri.fromFile(file));
        mContext.sendBroadcast(media);
    }

    /**
     * Builds the progress notification once (again after a language change) and shows
     * "processed/total".
     */
    private void updateNotification() {
        if (mNotificationManager == null) return;
        if (mNotificationBuilder == null) {
            int immutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;

            Intent intentMainActivity = new Intent(this, MainActivity.class);
            intentMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentMainActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentMainActivity,
                    PendingIntent.FLAG_UPDATE_CURRENT | immutable);

            mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.remote_view_gallery_vault_notification);
            mRemoteViews.setTextViewText(R.id.tv_task_title, mContext.getString(R.string.lbl_moving_file_out_of_vault));
            mRemoteViews.setTextViewText(R.id.tv_cancel, mContext.getString(R.string.action_cancel));

            Intent cancelIntent = new Intent(RECEIVER_CANCEL_UNLOCK_MEDIA);
            cancelIntent.setPackage(getPackageName());
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(mContext, 0, cancelIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | immutable);
            mRemoteViews.setOnClickPendingIntent(R.id.tv_cancel, cancelPendingIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        mContext.getString(R.string.lbl_moving_file_out_of_vault), NotificationManager.IMPORTANCE_LOW);
                channel.setSound(null, null);
                channel.enableVibration(false);
                channel.enableLights(false);
                mNotificationManager.createNotificationChannel(channel);
                mNotificationBuilder = new Notification.Builder(this, CHANNEL_ID);
            } else {
                mNotificationBuilder = new Notification.Builder(this);
            }
            mNotificationBuilder
                    .setContent(mRemoteViews)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(getResources().getColor(R.color.colorPrimary));
        }

        String fileString = mContext.getString(mTotalFile > 1 ? R.string.lbl_files_processed : R.string.lbl_file_processed);
        mRemoteViews.setTextViewText(R.id.tv_progress, mCurrentFileProcessed + "/" + mTotalFile + " " + fileString);
        mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        mContext = LocaleManager.setLocale(mContext);
        // Each job (at most 500 items) has its own counters, flags and summary.
        isCancel = false;
        isTransferFailedBySDCard = false;
        if (intent.hasExtra(MEDIA_OBJECT_LIST)) {
            mMediaObjList = intent.getParcelableArrayListExtra(MEDIA_OBJECT_LIST);
            mTotalFile = mMediaObjList != null ? mMediaObjList.size() : 0;
            mCurrentFileProcessed = 0;
            if (!UtilsLib.isEmptyList(mMediaObjList)) {
                updateNotification();
                onUnlockMedia();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        registerReceiver(receiverCancel, new IntentFilter(RECEIVER_CANCEL_UNLOCK_MEDIA));
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.logd("UnlockMediaService - onDestroy");
        cancelNotification();
        unregisterReceiver(receiverCancel);
        EventBus.getDefault().unregister(this);
    }

    //region EVENTBUS
    @Subscribe
    public void onEvent(Event event) {
        if (event == Event.LANGUAGE_CHANGED) {
            mContext = LocaleManager.setLocale(this);
            // Dropping the builder makes updateNotification rebuild every text in the new language.
            mNotificationBuilder = null;
            if (mTotalFile > 0) {
                updateNotification();
            }
        }
    }
    //endregion
}
