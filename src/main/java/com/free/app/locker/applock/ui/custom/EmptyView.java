package com.free.app.locker.applock.ui.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.app.locker.applock.R;

/**
 * What an empty list shows: a text above, a slot for a centred ad and a text below. A text that
 * is empty is hidden; the ad slot stays hidden until an ad is put into it.
 */
public class EmptyView extends BaseCustomView {

    private TextView mTvTop;
    private TextView mTvBottom;
    private ViewGroup mViewCenterAd;

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_empty_view;
    }

    @Override
    protected void initUi() {
        mTvTop = findViewById(R.id.tv_empty_top);
        mTvBottom = findViewById(R.id.tv_empty_bottom);
        mViewCenterAd = findViewById(R.id.view_empty_center_ad);
        setText(mTvTop, null);
        setText(mTvBottom, null);
    }

    public void setTextTop(String text) {
        setText(mTvTop, text);
    }

    public void setTextBottom(String text) {
        setText(mTvBottom, text);
    }

    public ViewGroup getViewCenterAd() {
        return mViewCenterAd;
    }

    private void setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
