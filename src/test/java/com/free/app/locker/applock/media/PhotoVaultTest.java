/*
 * Robolectric tests for hiding gallery photos in the vault and for acting on them there. Each test
 * resets VaultTestSupport and grants storage permissions. It writes three 40x20 PNGs, two under
 * DCIM/Camera and one under Pictures/Shots, and registers them in FakeMediaStore. It then opens
 * the gallery in photo mode. Jobs is installed as a shadow, and its queued WORK runs only when
 * runJobs is called; other async results are polled with waitFor. hideCameraAndOpenItInVault is
 * the shared path: select the Camera album, move it to the vault, confirm, run the jobs, then open
 * the album from the vault. openPhoto goes one step further, into the photo pager.
 */
package com.free.app.locker.applock.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.media.base.FileManager;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.ui.media.photo.gallery.GalleryMediaActivity;
import com.free.app.locker.applock.ui.media.photo.gallery.select.SelectMediaActivity;
import com.free.app.locker.applock.ui.media.photo.vault.PrivatePhotoActivity;
import com.free.app.locker.applock.ui.media.photo.vault.detail.DetailAlbumMediaInVaultActivity;
import com.free.app.locker.applock.ui.media.photo.vault.detail.photo.PhotoDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.*;
import java.util.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VaultTestSupport.Jobs.class)
public class PhotoVaultTest {
    /**
     * camA and camB share the Camera folder, so they form one album; shot forms a second album.
     */
    private File camA, camB, shot;
    private GalleryMediaActivity gallery;

    @Before
    public void setUp() throws Exception {
        VaultTestSupport.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File ext = Environment.getExternalStorageDirectory();
        camA = png(new File(ext, "DCIM/Camera/a.png"));
        camB = png(new File(ext, "DCIM/Camera/b.png"));
        shot = png(new File(ext, "Pictures/Shots/c.png"));
        // The "TYPE" extra set to "GET_GALLERY_PHOTO" opens the gallery for photos.
        gallery = start(GalleryMediaActivity.class, new Intent().putExtra("TYPE", "GET_GALLERY_PHOTO"));
    }

    @After
    public void tearDown() throws Exception {
        // Nulls EventBus's static defaultInstance through reflection so the next test's
        // EventBus.getDefault() builds a new bus with no leftover subscribers.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Test
    public void hidingAnAlbumMovesItsPhotosIntoTheVault() throws Exception {
        RecyclerView albums = gallery.findViewById(R.id.rv_gallery);
        // Two albums: Camera and Shots.
        assertEquals(2, albums.getAdapter().getItemCount());
        List<File> expected = new ArrayList<>();
        // The expected vault path of each camera file is computed with FileManager from a MediaObj
        // that mirrors it. This is done before hiding, because the originals are removed by then.
        for (File f : new File[]{camA, camB}) {
            MediaObj o = new MediaObj();
            o.setUri(f.getPath()); o.setName(f.getName()); o.setFileType(".photo"); o.setOriginalFolderInGalleryPath(f.getParent());
            expected.add(new File(FileManager.pathAlbumMediaVaultFolder(FileManager.newNameFolderInVault(o), ".photo")
                    + FileManager.newNameFileInVault(o)));
        }
        Activity album = hideCameraAndOpenItInVault();
        // Both camera files have moved to their vault paths, and the Shots picture is untouched.
        assertFalse(camA.exists() || camB.exists());
        assertTrue(expected.get(0).exists() && expected.get(1).exists() && shot.exists());
        // Only the Shots album is left in the gallery, and the opened vault album holds the two
        // hidden photos.
        assertEquals(1, albums.getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) album.findViewById(R.id.rv_media)).getAdapter().getItemCount());
    }

    @Test
    public void openingAPhotoShowsItAndRotateTurnsTheFile() throws Exception {
        PhotoDetailActivity detail = openPhoto(1);
        ViewPager pager = detail.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        MediaObj photo = current(pager);
        assertEquals(photo.getRealName(), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // Waits until the pager page whose tag matches the current photo's uri has a drawable,
        // meaning its image has loaded.
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (((MediaObj) page.getTag()).getUri().equals(photo.getUri()))
                    return ((ImageView) page.findViewById(R.id.imv_photo_page)).getDrawable() != null;
            }
            return false;
        });

        // inJustDecodeBounds reads only the dimensions, which must still be 40 wide as created by
        // png.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getUri(), size);
        assertEquals(40, size.outWidth);
        // img_right opens a popup menu. Its ListView is found in the newest window view, and the
        // item with id action_rotate_right is clicked.
        detail.findViewById(R.id.img_right).performClick();
        ShadowLooper.idleMainLooper();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = find(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.action_rotate_right) menu.performItemClick(null, i, i);
        }
        // A right turn swaps the sides, so the 40x20 file must become 20x40.
        waitFor(() -> {
            BitmapFactory.decodeFile(photo.getUri(), size);
            return size.outWidth == 20 && size.outHeight == 40;
        });
    }

    @Test
    public void deleteRemovesThePhotoForGood() throws Exception {
        PhotoDetailActivity detail = openPhoto(1);
        ViewPager pager = detail.findViewById(R.id.view_pager);
        MediaObj photo = current(pager);
        confirm(detail, R.id.img_trash);
        waitFor(() -> !new File(photo.getUri()).exists());
        // Deleting must not put the file back into the Camera folder under its real name.
        assertFalse(new File(camA.getParent(), photo.getRealName()).exists());
        assertEquals(1, pager.getAdapter().getCount());
        // One photo is left, so the detail screen stays open.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void unhidePutsThePhotoBackUnderItsName() throws Exception {
        PhotoDetailActivity detail = openPhoto(0);
        ViewPager pager = detail.findViewById(R.id.view_pager);
        MediaObj photo = current(pager);
        confirm(detail, R.id.img_unlock);
        // Unhiding is queued as a job and takes effect only after runJobs.
        runJobs();
        assertFalse(new File(photo.getUri()).exists());
        File back = new File(camA.getParent(), photo.getRealName());
        // The restored file must carry the original name of one of the two camera photos.
        assertTrue((back.equals(camA) || back.equals(camB)) && back.exists());
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void choosingNothingShowsTheMessage() throws Exception {
        String msg = gallery.getString(R.string.msg_please_choose_at_least_one);
        // Selection mode with nothing chosen, then move-to-vault, must show the "choose at least
        // one" toast.
        shadowOf(gallery).clickMenuItem(R.id.action_selection_mode);
        shadowOf(gallery).clickMenuItem(R.id.action_move_to_vault);
        assertEquals(msg, ShadowToast.getTextOfLatestToast());

        gallery.onBackPressed();
        ShadowToast.reset();
        // Outside selection mode, tapping an album starts SelectMediaActivity. Pressing OK there
        // with nothing picked shows the same toast and queues no job.
        click(gallery.findViewById(R.id.rv_gallery), 0);
        start(SelectMediaActivity.class, shadowOf(gallery).getNextStartedActivity()).findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
        assertTrue(VaultTestSupport.Jobs.WORK.isEmpty());
    }

    /** Picks the Camera album in the gallery's selection mode, hides it, and opens it from the vault. */
    private Activity hideCameraAndOpenItInVault() throws Exception {
        shadowOf(gallery).clickMenuItem(R.id.action_selection_mode);
        click(gallery.findViewById(R.id.rv_gallery), 0);
        shadowOf(gallery).clickMenuItem(R.id.action_move_to_vault);
        yes();
        runJobs();
        PrivatePhotoActivity vault = start(PrivatePhotoActivity.class, new Intent());
        RecyclerView albums = vault.findViewById(R.id.rv_vault);
        waitFor(() -> albums.getAdapter().getItemCount() == 1);
        assertEquals("Camera", ((TextView) click(albums, 0).findViewById(R.id.tv_albums)).getText().toString());
        return start(DetailAlbumMediaInVaultActivity.class, shadowOf(vault).getNextStartedActivity());
    }

    private PhotoDetailActivity openPhoto(int index) throws Exception {
        Activity album = hideCameraAndOpenItInVault();
        click(album.findViewById(R.id.rv_media), index);
        return start(PhotoDetailActivity.class, shadowOf(album).getNextStartedActivity());
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass points the intent at cls. This works both for a new Intent and for one captured
        // from getNextStartedActivity.
        T a = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static void runJobs() throws Exception {
        // Fails if nothing was queued, so a missing job cannot pass silently.
        assertFalse(VaultTestSupport.Jobs.WORK.isEmpty());
        VaultTestSupport.runJobs();
    }

    private static void confirm(Activity a, int button) {
        a.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        yes();
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View click(RecyclerView rv, int position) {
        // A 1080x1920 layout creates holders for the visible positions, so
        // findViewHolderForAdapterPosition does not return null.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        item.findViewById(R.id.cv_container).performClick();
        ShadowLooper.idleMainLooper();
        return item;
    }

    private static MediaObj current(ViewPager pager) {
        // Reads the photo from PhotoDetailActivity's static sAlbumData list at the pager's current
        // index.
        return PhotoDetailActivity.sAlbumData.getMediaList().get(pager.getCurrentItem());
    }

    /**
     * Depth-first search of the view tree; returns the first ListView found, or null if there is
     * none.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = find(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, sleeping 20 ms and idling the looper each time (about 5 s in
        // all). The final assert fails if the condition never becomes true.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static File png(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG compression is lossless, so the quality value of 100 has no effect; the file
            // keeps its 40x20 size.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file is registered with FakeMediaStore so the gallery lists it.
        VaultTestSupport.FakeMediaStore.FILES.add(f);
        return f;
    }
}
