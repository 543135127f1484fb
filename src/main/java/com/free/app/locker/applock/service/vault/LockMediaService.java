/*
 * Moves selected media files into a vault folder on a background job queue, with a progress
 * notification that can be cancelled, and reports results through EventBus and a toast.
 * enqueueWork splits the selection into jobs of at most 500 items. onHandleWork resets the per-job
 * state and calls onLockMedia, which tries a fast move for each file, falls back to
 * copy-then-delete, and counts successes. finishTransfer then writes the summary. The cancel flag
 * and counters are shared between the worker thread, the cancel broadcast and the notification,
 * and onCreate must set up the context and notification manager before any job runs.
 */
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
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationManagerCompat;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.main.MainActivity;
import com.free.app.locker.applock.ui.media.base.FileManager;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.Event;
import com.free.app.locker.applock.utils.LocaleManager;
import com.free.app.locker.applock.utils.MessageEvent;
import com.free.app.locker.applock.utils.ToastUtils;
import com.free.app.locker.applock.utils.Utils;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.utility.files.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LockMediaService extends JobIntentService {

    /**
     * Intent extra key under which each job carries its batch of MediaObj items.
     */
    private static final String MEDIA_OBJECT_LIST = "MEDIA_OBJECT_LIST";
    /**
     * Broadcast action sent by the notification's cancel button; receiverCancel is registered for
     * it in onCreate.
     */
    private static final String RECEIVER_CANCEL_LOCK_MEDIA = "com.apps.app.lock.applock.pro.CANCEL_LOCK_MEDIA";
    /**
     * Set to true on every batch that enqueueWork splits off while more items are still to follow.
     */
    private static final String EXTRA_MORE_BATCHES = "EXTRA_MORE_BATCHES";
    private static final int JOB_ID = 12;
    /**
     * The same id is used to post, update and cancel the single progress notification, so each
     * update replaces the previous one.
     */
    private static final int NOTIFICATION_ID = 12;
    /**
     * Created with the service instance and tied to the looper of the thread that constructs it;
     * finishTransfer posts the toast through it instead of showing it from the worker thread that
     * runs onHandleWork.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the items of the current batch only and is replaced at the start of each job.
     */
    private List<MediaObj> mMediaObjList;


    /**
     * Written by cancelLockMedia on the thread that delivers the broadcast and read by the loop in
     * onLockMedia on the worker thread, hence volatile; the loop stops at the next item, not in
     * the middle of a file.
     */
    private volatile boolean isCancel = false;
    /**
     * Raised when an SD-card file cannot be handled because tree-URI write permission is missing,
     * so finishTransfer can append the permission hint; cleared for each job.
     */
    private volatile boolean isTransferFailedBySDCard = false;
    /**
     * Records whether the previous job announced a following batch, which decides in onHandleWork
     * whether the cancel flag carries over.
     */
    private boolean isMoreBatchesQueued = false;
    private NotificationManager mNotificationManager;
    /**
     * Built lazily once by updateNotification and reused for every progress update; set to null on
     * a language change to force a rebuild with new strings.
     */
    private Notification.Builder mNotificationBuilder;
    private RemoteViews mRemoteViews;
    /**
     * Starts as the service itself in onCreate and is then replaced by a locale-adjusted context,
     * so every string looked up through it follows the chosen language.
     */
    private Context mContext;
    /**
     * Size of the current batch, not of the whole selection; for 1200 items the notification
     * counts up to 500, then 500, then 200.
     */
    private volatile int mTotalFile;
    /**
     * Counts only files that were actually moved; skipped and failed items are never added, so the
     * total minus this number is reported as failures.
     */
    private volatile int mCurrentFileProcessed;

    private BroadcastReceiver receiverCancel = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cancelLockMedia();
        }
    };

    /**
     * Enqueues the first 500 items with the more-batches flag and recurses on the rest. For 1200
     * items this queues 500 (flagged), 500 (flagged) and 200 (unflagged). All jobs share JOB_ID,
     * and JobIntentService runs queued work one job at a time.
     */
    public static void enqueueWork(Context context, ArrayList<MediaObj> mediaObjList) {
        Intent intent = new Intent(context, LockMediaService.class);
        if (mediaObjList.size() > 500) {
            // subList returns a view of the caller's list, so it is copied into a new ArrayList
            // before being put into the intent.
            List<MediaObj> firstBatch = mediaObjList.subList(0, 500);
            intent.putParcelableArrayListExtra(MEDIA_OBJECT_LIST, new ArrayList<>(firstBatch));
            intent.putExtra(EXTRA_MORE_BATCHES, true);
            enqueueWork(context, LockMediaService.class, JOB_ID, intent);
            List<MediaObj> remainingItems = mediaObjList.subList(500, mediaObjList.size());
            enqueueWork(context, new ArrayList<>(remainingItems));
        } else {
            // A list of 500 or fewer items goes in whole, even an empty one; onHandleWork then
            // only refreshes the notification.
            intent.putParcelableArrayListExtra(MEDIA_OBJECT_LIST, mediaObjList);
            enqueueWork(context, LockMediaService.class, JOB_ID, intent);
        }
    }

    /**
     * Only raises the flag and shows a canceling text; the move stops when onLockMedia next checks
     * the flag, and finishTransfer then reports what was done. It uses mRemoteViews and
     * mNotificationBuilder, which updateNotification creates at the start of each job.
     */
    private void cancelLockMedia() {
        DebugLog.loge("cancelLockMedia");
        isCancel = true;
        mRemoteViews.setTextViewText(R.id.tv_progress, mContext.getString(R.string.msg_canceling_process));
        mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
    }

    private void cancelNotification() {
        NotificationManagerCompat.from(getApplicationContext()).cancel(NOTIFICATION_ID);
    }

    /**
     * Kiểm tra xem file đã tồn tại chưa (dựa vào đường dẫn)
     */
    private boolean existFile(String path) {
        if (FileUtils.isSDCardPath(mContext, path) && FileUtils.isExistSDCard(mContext)) {
            return Utils.isFileExitedInSDCardV21(mContext, path);
        } else {
            File file = new File(path);
            return file.exists();
        }
    }

    /**
     * kết thúc việc lock Media
     */
    private void finishTransfer() {
        //Lưu kết quả lock File
        StringBuilder content = new StringBuilder();
        // Example: with 10 files in the batch, 7 moved and no cancel, the toast shows the success
        // text, then "7 files" handled successfully, then "3 files" failed. With 0 moved, only the
        // failure text is shown and LOCK_MEDIA_FAILED is posted instead.
        if (mCurrentFileProcessed > 0) {
            if (isCancel) {
                content.append(mContext.getString(R.string.msg_cancel_lock_media));
            } else {
                content.append(mContext.getString(R.string.move_to_vault_successfully));
            }
            // The per-count lines appear only when some files were not moved; a full success shows
            // just the headline.
            if (mCurrentFileProcessed < mTotalFile) {
                content.append("\n").append(mCurrentFileProcessed).append(" ");
                content.append(mCurrentFileProcessed > 1 ? mContext.getString(R.string.lbl_files) : mContext.getString(R.string.lbl_file));
                content.append(" ").append(mContext.getString(R.string.msg_successful_handle));
                // After a cancel, the remainder is not reported as failures, because part of it
                // was never attempted.
                if (!isCancel) {
                    content.append("\n").append(mTotalFile - mCurrentFileProcessed).append(" ");
                    content.append(mTotalFile - mCurrentFileProcessed > 1 ? mContext.getString(R.string.lbl_files) : mContext.getString(R.string.lbl_file));
                    content.append(" ").append(mContext.getString(R.string.msg_failure_handle));
                }
            }
            // This batch-level success event carries no MediaObj, unlike the per-file events
            // posted from onLockMedia.
            EventBus.getDefault().post(new MessageEvent(Event.LOCK_MEDIA_SUCCESS));
        } else {
            content.append(mContext.getString(R.string.msg_move_file_to_vault_failed));
            EventBus.getDefault().post(new MessageEvent(Event.LOCK_MEDIA_FAILED));
        }

        if (isTransferFailedBySDCard) {
            content.append("\n").append(mContext.getString(R.string.message_need_sdcard_access_permission));
        }
        mHandler.post(() -> ToastUtils.showLong(content.toString()));
    }

    /**
     * Di chuyển file vào kho bằng cách sao chép rồi xóa file gốc
     */
    private boolean moveFileToVault(MediaObj mediaObj, String outputFolder) {
        // A null item is reported as moved.
        if (mediaObj == null) return true;
        File dir = new File(outputFolder);
        // Creates the album folder if needed; the result is not checked, so a missing folder shows
        // up later as a stream error that ends in false.
        dir.mkdirs();

        String inputPath = mediaObj.getUri();

        String newName = FileManager.newNameFileInVault(mediaObj);
        // The file name is appended directly, so outputFolder has to end with a path separator.
        String outputPath = outputFolder + newName;

        File input = new File(inputPath);
        File output = new File(outputPath);

        //không ghi file vào trong kho nếu file rỗng
        if (input.length() == 0) {
            // An empty source is never copied; a leftover vault file with the same name is removed
            // and the item counts as not moved.
            if (output.exists()) {
                try {
                    output.delete();
                } catch (Exception ignored) {
                }
            }
            return false;
        }
        if (!output.exists()) {
            try {
                output.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DebugLog.logd("outputPath:\n" + outputPath);

        try {
            // Try-with-resources closes both streams before the original is deleted, so the copy
            // is complete on disk and the source is no longer held open.
            try (InputStream in = new FileInputStream(inputPath);
                 OutputStream out = new FileOutputStream(outputPath)) {
                // Copies in 1 KB chunks; read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }

                out.flush();
            }
            FileUtils utils = new FileUtils();

            // Deleting the original is what completes the move; if that fails, the copy is removed
            // again below so the file does not end up both inside and outside the vault.
            if (!utils.deleteFileOrFolder(mContext, input).isSuccess()) {
                //Không xóa được file gốc

                if (FileUtils.isSDCardPath(mContext, inputPath) && !FileUtils.isHavePermissionWithTreeUri(mContext)) {
                    //Thiếu quyền ghi vào SDCARD
                    isTransferFailedBySDCard = true;
                }
                if (output.exists()) {
                    //nếu không xóa được file gốc trong bộ nhớ ngoài thì phải xóa file mới đã di chuyển
                    output.delete();
                }
                return false;
            }

            //update lại MediaStore
            sendBroadCastRefreshGallery(new File(inputPath));
            // Both paths are scanned so the media store drops the old entry and indexes the new
            // one.
            sendBroadCastRefreshGallery(new File(outputPath));
            return true;
        } catch (FileNotFoundException e) {
            DebugLog.logd(e);
        } catch (Exception e) {
            DebugLog.logd(e);
        }
        return false;
    }

    /**
     * di chuyển file nhanh bằng cách đổi tên file
     * Lưu ý đơn vị tính bytes
     */
    private boolean moveFileToVaultFast(MediaObj mediaObj, String outputFolder) {
        if (mediaObj == null) return true;
        File dir = new File(outputFolder);
        dir.mkdirs();

        String inputPath = mediaObj.getUri();

        String newName = FileManager.newNameFileInVault(mediaObj);
        String outputPath = outputFolder + newName;

        File input = new File(inputPath);
        File output = new File(outputPath);

        //không ghi file vào trong kho nếu file rỗng
        long fileLength = input.length();
        if (fileLength == 0) {
            if (output.exists()) {
                try {
                    output.delete();
                } catch (Exception ignored) {
                }
            }
            return false;
        }

        // renameTo succeeds only within one filesystem and otherwise returns false without
        // throwing, which sends onLockMedia to the copy-based fallback.
        if (input.renameTo(output)) {
            // The length recorded before the rename must match the new file exactly; for a
            // 4096-byte source, a 4096-byte output passes, and anything else is deleted and
            // reported as not moved.
            if (output.exists() && output.length() > 0 && output.length() == fileLength) {


                AppLogger.d("2 test: File is moved successful!");

                //update lại MediaStore
                sendBroadCastRefreshGallery(new File(inputPath));
                sendBroadCastRefreshGallery(new File(outputPath));
            } else {
                try {
                    output.delete();
                } catch (Exception ex) {
                    DebugLog.logd(ex);
                }
                return false;
            }

            return true;
        } else {
            AppLogger.d("2 test: File is failed to move");
            return false;
        }

    }

    /**
     * Processes the items in list order and ends with finishTransfer, so each batch gets its own
     * summary even when it is cancelled.
     */
    private void onLockMedia() {
        /*
         * Di chuyển các file vào thư mục album trong vault
         */
        for (MediaObj mediaObj : mMediaObjList) {
            // Cancel is checked only before each item, so a file that is already being copied is
            // finished first.
            if (isCancel) break;
            // SD-card files without granted tree-URI permission are skipped outright and only
            // flagged; they count toward the failures in the summary.
            if (FileUtils.isSDCardPath(mContext, mediaObj.getUri())
                    && !FileUtils.isHavePermissionWithTreeUri(mContext)) {//Kẹt quyền sdcard
                isTransferFailedBySDCard = true;
                continue;
            }
            boolean result = true;
            String newNameFolderInVault = FileManager.newNameFolderInVault(mediaObj);
            // The destination folder depends on the item's album and file type; both move methods
            // append the new file name to it.
            String outputFolder = FileManager.pathAlbumMediaVaultFolder(newNameFolderInVault, mediaObj.getFileType());

            if (FileUtils.isSDCardPath(mContext, mediaObj.getUri())) {//Xử lý với file nằm ở SDcard
                String newNameFileInVault = FileManager.newNameFileInVault(mediaObj);

                FileUtils utils = new FileUtils();
                // SD-card files go through FileUtils.moveFileOrFolder with the vault file name;
                // internal-storage files try a plain rename first.
                if (!utils.moveFileOrFolder(mContext, new File(mediaObj.getUri()), outputFolder, newNameFileInVault).isSuccess()) {//Không di chuyển được file/folder
                    result = false;
                }
            } else {//Xử lý với file nằm ngoài kho vault nhưng ở trong Internal Storage
                result = moveFileToVaultFast(mediaObj, outputFolder);
            }
            // Whichever fast path failed, the copy-then-delete method gets one more attempt for
            // the same item.
            if (!result) {
                result = moveFileToVault(mediaObj, outputFolder);
            }
            AppLogger.d("move: " + mediaObj.getId() + " | " + mediaObj.getName() + " result: " + result);

            if (result) {
                // The counter and notification are updated only for moved files, and each success
                // posts an event carrying that MediaObj so listeners can react per file.
                mCurrentFileProcessed++;
                //Update Notification mỗi lần lock file hoàn thành
                updateNotification();
                MessageEvent message = new MessageEvent(Event.LOCK_MEDIA_SUCCESS);
                message.setMediaObj(mediaObj);
                EventBus.getDefault().post(message);
            }
        }
        finishTransfer();
    }

    /**
     * update lại MediaStore
     */
    private void sendBroadCastRefreshGallery(File file) {
        Intent media;
        // On KitKat and later each file is scanned individually; older versions instead broadcast
        // a mount of the whole external storage, which ignores the file argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            media.setData(contentUri);
            mContext.sendBroadcast(media);
        } else {
            media = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            mContext.sendBroadcast(media);
        }
    }


    /**
     * Update Notification tiến trình Lock Media
     */
    private void updateNotification() {
        // The builder, remote views and channel are created once and reused; later calls only
        // change the progress text.
        if (mNotificationBuilder == null) {
            Intent intentMainActivity = new Intent(this, MainActivity.class);
            intentMainActivity.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            intentMainActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Tapping the notification body opens MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    0, intentMainActivity, 0);
            //Custom Remote View for Notification;
            mRemoteViews = new RemoteViews(mContext.getPackageName(),
                    R.layout.remote_view_gallery_vault_notification);
            mRemoteViews.setTextViewText(R.id.tv_task_title, mContext.getString(R.string.lbl_moving_file_to_vault));
            mRemoteViews.setTextViewText(R.id.tv_cancel, mContext.getString(R.string.action_cancel));

            Intent cancelIntent = new Intent(RECEIVER_CANCEL_LOCK_MEDIA);
            // The broadcast reaches receiverCancel, which onCreate registers for this action.
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(mContext, 0, cancelIntent, 0);
            mRemoteViews.setOnClickPendingIntent(R.id.tv_cancel, cancelPendingIntent);

            mNotificationBuilder = new Notification.Builder(this)
                    .setContent(mRemoteViews)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.drawable.ic_notification);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mNotificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
            }
            // Android O and later require a channel for notifications; sound, vibration and lights
            // are switched off so the frequent progress updates stay silent, and creating it again
            // with the same id on a rebuild does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "Unlock_Media_Service";
                CharSequence channelName = "Unlock media from vault";
                NotificationChannel channel = new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setSound(null, null);
                channel.enableVibration(false);
                channel.enableLights(false);

                mNotificationBuilder.setColorized(true);
                mNotificationBuilder.setChannelId(channelId);

                mNotificationManager.createNotificationChannel(channel);
            }

        }

        // Checked only after the builder has been set up; without a manager, nothing is posted.
        if (mNotificationManager == null) return;

        String file_string = mContext.getString(R.string.lbl_file_processed);
        // The plural label follows the batch size, not the processed count, so "0/5" is shown with
        // the plural form.
        if (mTotalFile > 1)
            file_string = mContext.getString(R.string.lbl_files_processed);
        // Example: after the third of 10 files, this reads "3/10" followed by the label.
        mRemoteViews.setTextViewText(R.id.tv_progress, mCurrentFileProcessed + "/" + mTotalFile +
                " " + file_string);

        mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Re-applies the saved locale for each job so notification and toast strings match the
        // current language.
        mContext = LocaleManager.setLocale(mContext);
        // Flags and counters are reset for each job, so every 500-item batch shows its own toast. A
        // batch that follows one with more to come belongs to the same move and keeps its cancel.
        if (!isMoreBatchesQueued) isCancel = false;
        isMoreBatchesQueued = intent.getBooleanExtra(EXTRA_MORE_BATCHES, false);
        isTransferFailedBySDCard = false;
        // Apart from the flag resets above, intents without the list extra are ignored.
        if (intent.hasExtra(MEDIA_OBJECT_LIST)) {
            // Called before the list is read, so the notification and its cancel button exist
            // before any file is moved.
            updateNotification();
            mMediaObjList = intent.getParcelableArrayListExtra(MEDIA_OBJECT_LIST);
            // Counters are kept per batch; mTotalFile is the denominator for both the notification
            // and the summary.
            mTotalFile = mMediaObjList.size();
            mCurrentFileProcessed = 0;
            // An empty list gets the notification but no move and no summary toast.
            if (!UtilsLib.isEmptyList(mMediaObjList)) {
                onLockMedia();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context in the saved locale so the service's own resources are localized
        // from the start.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // mContext and mNotificationManager must be set here because every job and the cancel
        // receiver depend on them.
        mContext = this;
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The receiver and EventBus registrations last for the life of the service instance and
        // are undone in onDestroy.
        registerReceiver(receiverCancel, new IntentFilter(RECEIVER_CANCEL_LOCK_MEDIA));
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.logd("UnlockMediaService - onDestroy");
        // Removes the progress notification when the service is torn down.
        cancelNotification();
        unregisterReceiver(receiverCancel);
        EventBus.getDefault().unregister(this);
    }

    //region EVENTBUS
    @Subscribe
    public void onEvent(Event event) {
        // On a language change, the localized context is rebuilt and the builder is dropped, so
        // updateNotification recreates the remote views with translated texts.
        if (event == Event.LANGUAGE_CHANGED) {
            mContext = LocaleManager.setLocale(this);
            mNotificationBuilder = null;
            updateNotification();
        }
    }
    //endregion
}
