/*
 * Drives the video vault's screens under Robolectric against three laid files: two in DCIM/Camera
 * and one in Movies/Trips. Tests start activities, follow each started intent with next, tap rows
 * and buttons, confirm dialogs, and call VaultTestSupport.runJobs so queued hide or unhide work
 * runs. Checks combine the files on disk, list counts and the static album data the screens share.
 * setUp makes background work run inline, and every activity opened through start is recorded in
 * open so tearDown can close it.
 */
package com.free.app.locker.applock.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.app.job.*;
import android.content.*;
import android.database.*;
import android.os.*;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.*;

import butterknife.internal.DebouncingOnClickListener;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.service.vault.LockMediaService;
import com.free.app.locker.applock.ui.media.base.*;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.ui.media.photo.gallery.GalleryMediaActivity;
import com.free.app.locker.applock.ui.media.video.gallery.GalleryVideoActivity;
import com.free.app.locker.applock.ui.media.video.gallery.select.SelectVideosActivity;
import com.free.app.locker.applock.ui.media.video.vault.PrivateVideoActivity;
import com.free.app.locker.applock.ui.media.video.vault.detail.DetailAlbumVideoInVaultActivity;
import com.free.app.locker.applock.ui.media.video.vault.detail.video.DetailVideoActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Installs the Jobs shadow, so work queued through JobIntentService is recorded for runJobs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VaultTestSupport.Jobs.class)
public class VideoVaultTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in start order; tearDown closes them newest first.
     */
    private final List<ActivityController<?>> open = new ArrayList<>();
    private File camA, camB, trip;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // RxJava io work and AsyncTasks then run on the calling thread, so a click's background
        // work is done when idle returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Sets ButterKnife's static debounce flag, so a click is not dropped when the previous one
        // has not yet re-enabled it.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // Must run before the files are laid, since it clears the provider's file list.
        VaultTestSupport.reset();
        // Laying order fixes the _ids: a.mp4 is 1, b.mp4 is 2, t.mp4 is 3.
        camA = video("DCIM/Camera/a.mp4");
        camB = video("DCIM/Camera/b.mp4");
        trip = video("Movies/Trips/t.mp4");
    }

    @After
    public void tearDown() {
        // Each controller goes through pause, stop and destroy, latest activity first, mirroring
        // how a back stack unwinds.
        for (int i = open.size() - 1; i >= 0; i--) open.get(i).pause().stop().destroy();
        RxJavaPlugins.reset();
    }

    // Vault "+" → video gallery → select the Camera album → its files move into the vault, which lists it.
    @Test
    public void hideVideoAlbum() throws Exception {
        var vault = start(PrivateVideoActivity.class, null);
        RecyclerView albums = vault.findViewById(R.id.rv_vault);
        click(vault, R.id.btn_add);
        var gallery = next(vault, GalleryMediaActivity.class);
        RecyclerView rv = gallery.findViewById(R.id.rv_gallery);
        // Camera sorts first here; the other tests rely on that when they open album row 0.
        assertEquals("Camera", text(row(rv, 0), R.id.tv_albums));
        shadowOf(gallery).clickMenuItem(R.id.action_selection_mode);
        tapRow(rv, 0);
        shadowOf(gallery).clickMenuItem(R.id.action_move_to_vault);
        positive();
        VaultTestSupport.runJobs();
        // Both Camera files must be gone and the Trips file left untouched.
        assertFalse(camA.exists() || camB.exists() || !trip.exists());
        // Only the Trips album remains in the gallery, and the vault's single album keeps the name
        // Camera and a count of 2.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(1, albums.getAdapter().getItemCount());
        assertEquals("Camera 2", text(row(albums, 0), R.id.tv_albums) + " " + text(row(albums, 0), R.id.tv_count));
    }

    // Video-only gallery route: 3-column grid; the hidden video leaves the list.
    @Test
    public void hideThroughVideoGallery() throws Exception {
        var gallery = start(GalleryVideoActivity.class, null);
        tapRow(gallery.findViewById(R.id.rv_gallery), 0);
        var select = next(gallery, SelectVideosActivity.class);
        RecyclerView rv = select.findViewById(R.id.rv_videos);
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // The file is read from the shared album data before the tap, since the list changes once
        // it is hidden.
        File picked = new File(SelectVideosActivity.sAlbumData.getMediaList().get(0).getUri());
        tapRow(rv, 0);
        click(select, R.id.btn_ok);
        positive();
        VaultTestSupport.runJobs();
        assertTrue(!picked.exists() && DeviceMediaManager.getAllFileMediaInVault(".video").size() == 1);
        // A count of 1 means the opened album had two videos, so row 0 was the Camera album.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    // The chosen video plays; next/previous stop at the ends; seeks only while playing; pause keeps the position; the seek bar holds the controls.
    @Test
    public void playVaultVideo() throws Exception {
        var album = hideCameraAndOpenAlbum();
        tapRow(album.findViewById(R.id.rv_videos), 1);
        var player = next(album, DetailVideoActivity.class);
        List<MediaObj> videos = DetailVideoActivity.sAlbumData.getMediaList();
        VideoView vv = player.findViewById(R.id.video_view);
        assertTrue(new File(shadowOf(vv).getVideoPath()).exists() && vv.isPlaying());
        assertEquals(videos.get(1).getRealName(), text(player.findViewById(R.id.view_root), R.id.tv_title));
        // Pairs of (button or 0 for none, expected index): start on 1; next at the last stays on
        // 1; previous goes to 0; previous at the first stays on 0; next returns to 1.
        int[] steps = {0, 1, R.id.btn_next_video, 1, R.id.btn_prev_video, 0, R.id.btn_prev_video, 0, R.id.btn_next_video, 1};
        for (int i = 0; i < steps.length; i += 2) {
            if (steps[i] != 0) click(player, steps[i]);
            assertEquals(videos.get(steps[i + 1]).getUri(), shadowOf(vv).getVideoPath());
        }
        shadowOf(vv).setDuration(60000);
        // A 60-second duration and the prepared callback are needed before the seek buttons act.
        shadowOf(vv).getOnPreparedListener().onPrepared(null);
        click(player, R.id.btn_ffwd_video);
        click(player, R.id.btn_pause_video);
        click(player, R.id.btn_rew_video);
        // The rewind pressed while paused did not move the 15000 position left by the
        // fast-forward.
        assertFalse(vv.isPlaying());
        assertEquals(15000, vv.getCurrentPosition());
        // The pause button toggles, so this press resumes playback before the second rewind.
        click(player, R.id.btn_pause_video);
        click(player, R.id.btn_rew_video);
        assertTrue(vv.isPlaying());
        open.get(open.size() - 1).pause();
        // Moving to 0 while the activity is paused is undone on resume, which restores the
        // position held at pause.
        vv.seekTo(0);
        open.get(open.size() - 1).resume();
        assertEquals(10000, vv.getCurrentPosition());
        // a finger held on the seek bar keeps the controls; lifting it hides them after the countdown
        View controls = player.findViewById(R.id.media_controller), bar = player.findViewById(R.id.seek_bar_video);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, controls.getVisibility());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, controls.getVisibility());
    }

    // Trash with nothing selected shows the message; with one selected its file is deleted.
    @Test
    public void deleteVaultVideo() throws Exception {
        var album = hideCameraAndOpenAlbum();
        RecyclerView rv = album.findViewById(R.id.rv_videos);
        // Enters selection mode with nothing selected, so the first trash press only shows the
        // toast.
        click(album, R.id.img_right);
        click(album, R.id.img_trash);
        assertEquals(app.getString(R.string.msg_please_choose_at_least_one), ShadowToast.getTextOfLatestToast());
        // Read before the delete, because the shared list is updated when the file goes.
        List<MediaObj> videos = DetailAlbumVideoInVaultActivity.sAlbumData.getMediaList();
        tapRow(rv, 0);
        click(album, R.id.img_trash);
        // No runJobs here: the delete is done once the confirm click and idle return.
        positive();
        assertTrue(!new File(videos.get(0).getUri()).exists() && new File(videos.get(1).getUri()).exists());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    // Unhide from the player: the file returns to its folder under its name; both screens drop it.
    @Test
    public void unhideVaultVideo() throws Exception {
        var album = hideCameraAndOpenAlbum();
        tapRow(album.findViewById(R.id.rv_videos), 0);
        var player = next(album, DetailVideoActivity.class);
        List<MediaObj> videos = DetailVideoActivity.sAlbumData.getMediaList();
        click(player, R.id.img_unlock);
        positive();
        VaultTestSupport.runJobs();
        String name = videos.get(0).getRealName();
        assertFalse(new File(videos.get(0).getUri()).exists());
        // video() wrote each file's name as its content, so matching bytes show this is the
        // original file back in DCIM/Camera under its real name.
        assertArrayEquals(name.getBytes(), Files.readAllBytes(new File(camA.getParentFile(), name).toPath()));
        // The player moves on to the next video once the current one leaves the vault.
        assertEquals(videos.get(1).getUri(), shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath());
        assertEquals(1, ((RecyclerView) album.findViewById(R.id.rv_videos)).getAdapter().getItemCount());
        player.onBackPressed();
        assertEquals(DetailVideoActivity.REMOVE_VIDEO_AND_REFRESH_IN_VAULT, shadowOf(player).getResultCode());
        assertEquals(videos.get(0).getUri(), shadowOf(player).getResultIntent().getStringExtra("REMOVE_MEDIA_URI"));
    }

    private File video(String path) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        // The content is the file name, so a restored file can be matched to its source.
        Files.write(f.toPath(), f.getName().getBytes());
        VaultTestSupport.FakeMediaStore.FILES.add(f);
        return f;
    }

    private DetailAlbumVideoInVaultActivity hideCameraAndOpenAlbum() throws Exception {
        // Queues the first device album (Camera) straight to the service, skipping the gallery
        // screens.
        LockMediaService.enqueueWork(app, new ArrayList<>(DeviceMediaManager.getVideoAlbumsInDevice(app).get(0).getMediaList()));
        VaultTestSupport.runJobs();
        var vault = start(PrivateVideoActivity.class, null);
        tapRow(vault.findViewById(R.id.rv_vault), 0);
        return next(vault, DetailAlbumVideoInVaultActivity.class);
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume before it is recorded for
        // tearDown.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        open.add(c);
        idle();
        return c.get();
    }

    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the started intent from the calling activity and opens the target with it, so
        // extras pass along.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    private View row(RecyclerView rv, int i) {
        // An exact 1080×1080 pass makes the RecyclerView bind its holders; only rows that fit that
        // area can be found.
        int spec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        rv.measure(spec, spec);
        rv.layout(0, 0, 1080, 1080);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void tapRow(RecyclerView rv, int i) {
        row(rv, i).findViewById(R.id.cv_container).performClick();
        idle();
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void idle() {
        // Runs main-looper tasks due now without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
