/*
 * Screen contract for the vault album view of videos. It covers the toolbar title, switching
 * between viewing and editing, showing the album's videos, opening one video by index,
 * confirmation prompts, and reporting select-all or unselect-all.
 */
package com.free.app.locker.applock.ui.media.video.vault.detail.view;

import com.free.app.locker.applock.ui.base.BaseMvpView;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;

import java.util.ArrayList;

public interface DetailAlbumVideoInVaultMvpView extends BaseMvpView {

    void showTitleToolbar(String title);

    void loadScreenViewVideo();

    void loadScreenEditVideos();

    void onReturnVideoVault();

    void displayVideoInAlbum(ArrayList<MediaObj> videos);

    void loadDetailVideo(int idFocus, MediaAlbum mAlbumShowVideoScreen);

    void emptyVideoSelected();

    void confirmRemoveVideoSelected();

    void confirmOnBackPressed();

    void confirmUnlockVideoSeleted();

    void justSelectedAllVideos();

    void justUnSelectAllVideos();
}
