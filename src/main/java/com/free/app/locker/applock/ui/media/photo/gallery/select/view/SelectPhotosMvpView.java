/*
 * Screen callbacks the presenter drives: showing photos and the toolbar title, confirmation
 * prompts, the empty-selection notice, and finishing or returning to the vault.
 */
package com.free.app.locker.applock.ui.media.photo.gallery.select.view;

import com.free.app.locker.applock.ui.base.BaseMvpView;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;

import java.util.Vector;

public interface SelectPhotosMvpView extends BaseMvpView {

    void onFinish();

    void displayPhotosInAlbum(Vector<MediaObj> photos);

    void emptyPhotoNeedPrivate();

    void confirmOnBackPressed();

    void backToPrivatePhotoVault();

    void confirmMovePhotosToPrivateVault();

    void showTitleToolbar(String title);
}
