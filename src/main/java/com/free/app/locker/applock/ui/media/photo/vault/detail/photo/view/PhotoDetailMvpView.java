/*
 * Screen operations that PhotoDetailPresenter calls: confirmations, showing or refreshing the
 * photo list, the empty state, details and more actions for a photo, and notices after a remove or
 * unlock. Each index or position refers to the photos-only list.
 */
package com.free.app.locker.applock.ui.media.photo.vault.detail.photo.view;

import com.free.app.locker.applock.ui.base.BaseMvpView;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;

import java.util.Vector;

public interface PhotoDetailMvpView extends BaseMvpView {

    void confirmRemoveCurrPhoto();

    void confirmUnlockCurrPhoto();

    void displayPhotos(Vector<MediaObj> photos, int index);

    void emptyPhoto();

    void loadDetailInfoPhoto(MediaObj selectedMediaObj);

    void loadMoreActions();

    void refreshPhotos(Vector<MediaObj> photos, int index);

    void reloadPhoto(MediaObj selectedMediaObj, int position);

    void removePhotoSuccess(MediaObj selectedMediaObj);

    void shareCurrPhotoViaOtherApps();

    void showPhotoFullScreen(boolean isShowFullScreen);

    void unlockPhotoSuccess(MediaObj selectedMediaObj);


}
