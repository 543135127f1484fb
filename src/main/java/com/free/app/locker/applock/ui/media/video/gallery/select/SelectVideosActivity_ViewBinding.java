/*
 * Wires SelectVideosActivity's ButterKnife fields and click handler. The constructor looks up
 * view_root and rv_videos into the activity's fields. It also routes taps on btn_ok, through a
 * debouncing listener, to the activity's onClick. unbind reverses this by nulling the fields and
 * the listener, and may run only once.
 */
package com.free.app.locker.applock.ui.media.video.gallery.select;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.app.locker.applock.R;

public class SelectVideosActivity_ViewBinding implements Unbinder {
	private SelectVideosActivity target;

	private View viewBtnOk;

	@UiThread
	public SelectVideosActivity_ViewBinding(SelectVideosActivity target) {
		// Uses the window's decor view as the lookup root, so setContentView must already have
		// run.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SelectVideosActivity_ViewBinding(final SelectVideosActivity target, View source) {
		this.target = target;

		target.viewRoot = Utils.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
		target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rv_videos, "field 'rvVideos'", RecyclerView.class);
		viewBtnOk = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
		viewBtnOk.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		SelectVideosActivity target = this.target;
		// A second unbind finds target already null and throws instead of clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.viewRoot = null;
		target.rvVideos = null;

		viewBtnOk.setOnClickListener(null);
		viewBtnOk = null;
	}
}
