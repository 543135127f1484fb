/*
 * Loads the vault's private media, grouped into albums, off the main thread and delivers the
 * result to a GetAlbumMediaResults callback on the main thread. getPrivateMedia picks either one
 * type or a photo and video pair zipped together, builds the pipeline from
 * getObservablePrivateMedia, and keeps the subscription in mDisposable so that a request made
 * while one is running is ignored. Large file lists are cut into eight slices that are grouped in
 * parallel into one shared vector. The callback must be set before a load finishes; otherwise the
 * result is dropped.
 */
package com.free.app.locker.applock.ui.media;

import android.content.Context;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.media.base.DeviceMediaManager;
import com.free.app.locker.applock.ui.media.base.GetAlbumMediaResults;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.utils.Utils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PrivateMediaHelper {
    private Context mContext;
    /**
     * The current load. When it is non-null and not disposed, a load is running.
     */
    private Disposable mDisposable;
    private GetAlbumMediaResults mGetMediaResults;

    public PrivateMediaHelper(Context context) {
        this.mContext = context;
    }

    private Observable<Vector<MediaAlbum>> getObservablePrivateMedia(final String type) {
        // The files are listed when the stream is subscribed, and nothing is emitted if the
        // subscriber has already been disposed.
        return Observable.create((ObservableOnSubscribe<List<File>>) emitter -> {
            List<File> files = DeviceMediaManager.getAllFileMediaInVault(type);
            if(!emitter.isDisposed()) {
                emitter.onNext(files);
                emitter.onComplete();
            }
        })
        .subscribeOn(Schedulers.io())
        .switchMap((Function<List<File>, ObservableSource<Vector<MediaAlbum>>>) files -> {
            final Vector<MediaAlbum> albums = new Vector<>();
            // Lists of 50 files or fewer skip slicing and are grouped in a single step further
            // below.
            if(!UtilsLib.isEmptyList(files) && files.size() > 50) {
                // Large lists are split into 8 parts grouped in parallel
                int unitLength = files.size() / 8;

                List<Observable<Vector<MediaAlbum>>> lsTask = new ArrayList<>();
                for (int i = 0; i < 8; i++) {
                    // Each slice spans unitLength files, and the last one takes the remainder.
                    // With 100 files, unitLength is 12, slices 0 to 6 cover 0-12 through 72-84,
                    // and slice 7 runs from 84 to 100. Because the size is over 50, unitLength is
                    // at least 6, so no slice is empty.
                    int fromIndex = unitLength * i;
                    int fromToIndex = unitLength * (i + 1);
                    if(fromToIndex > files.size() || i == 7) {
                        fromToIndex = files.size();
                    }

                    // Every slice is given the same albums vector to fill.
                    Observable<Vector<MediaAlbum>> observable = groupMediaToAlbum(files.subList(fromIndex, fromToIndex), type, albums);
                    lsTask.add(observable);
                }

                // zip waits until all eight slices have emitted once. VectorCombiner then returns
                // the shared vector, which by then holds the albums from every slice.
                return Observable.zip(lsTask.get(0), lsTask.get(1), lsTask.get(2), lsTask.get(3), lsTask.get(4), lsTask.get(5), lsTask.get(6), lsTask.get(7), new VectorCombiner(albums))
                        .subscribeOn(Schedulers.io());
            }

            DeviceMediaManager.groupMediaToAlbum(files, albums, type);

            return Observable.just(albums);
        })
        .subscribeOn(Schedulers.io());
    }

    private Observable<Vector<MediaAlbum>> groupMediaToAlbum(List<File> files, String type, Vector<MediaAlbum> albums) {
        return Observable.create((ObservableOnSubscribe<Vector<MediaAlbum>>) emitter -> {
            // Grouping runs inside the subscription, so each slice does its work on an io worker
            // when zip subscribes to it.
            DeviceMediaManager.groupMediaToAlbum(files, albums, type);

            if(!emitter.isDisposed()) {
                emitter.onNext(albums);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    public void getPrivateMedia(final String type, boolean bShowLoading) {
        // A load still in flight makes this call a no-op, so repeated calls do not start parallel
        // loads.
        if(mDisposable != null && !mDisposable.isDisposed()) {
            return;
        }

        // Disposes an earlier, already finished subscription. Nothing that is still running
        // reaches this line.
        onCancelTask();

        if(bShowLoading) {
            Utils.showProgress(mContext, mContext.getString(R.string.msg_loading));
        }

        DebugLog.loge("\ngetPrivateMedia - START - " + type);

        Observable<Vector<MediaAlbum>> observable;

        // The combined type zips one photo load with one video load. Photo albums come first in
        // the merged list.
        if("GET_PRIVATE_VIDEO_AND_PHOTO".equals(type)) {
            observable = Observable.zip(
                    getObservablePrivateMedia(".photo"),
                    getObservablePrivateMedia(".video"),
                    (photoAlbums, videoAlbums) -> {
                        Vector<MediaAlbum> albums = new Vector<>();
                        albums.addAll(photoAlbums);
                        albums.addAll(videoAlbums);

                        return albums;
                    });
        }
        else {
            observable = getObservablePrivateMedia(type);
        }

        mDisposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listMediaFiles -> {
                    DebugLog.loge("\ngetPrivateMedia - END - " + type);

                    Utils.dismissProgress();

                    if(mGetMediaResults != null) {
                        mGetMediaResults.getAlbumMediaSuccess(listMediaFiles);

                        mDisposable = null;
                    }
                }, throwable -> {
                    DebugLog.loge(throwable.getMessage());

                    Utils.dismissProgress();

                    if(mGetMediaResults != null) {
                        mGetMediaResults.emptyAlbumMedia();

                        mDisposable = null;
                    }
                });
    }

    public void onCancelTask() {
        if(mDisposable != null) {
            mDisposable.dispose();
        }
    }

    public void setGetAlbumMediaResults(GetAlbumMediaResults getAlbumMediaResults) {
        this.mGetMediaResults = getAlbumMediaResults;
    }
}
