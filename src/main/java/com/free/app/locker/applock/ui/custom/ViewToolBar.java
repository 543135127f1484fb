/*
 * Wraps a toolbar layout the caller has already inflated. The constructor binds the toolbar, two
 * side icons and a title view from the given root through ButterKnife. The setters then change the
 * toolbar's background, the icons' images and visibility, and the title text. A tap on either icon
 * plays the shared click animation and is passed to one listener, which may be set at any time or
 * left null. The constructor must run before any other method, because every setter reads a bound
 * view.
 */
package com.free.app.locker.applock.ui.custom;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.utils.MyAnimationUtils;

public class ViewToolBar {

    private final String TAG = ViewToolBar.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in the constructor; each id must exist under the root view passed
     * in, or binding throws before the constructor returns.
     */
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.img_right)
    ImageView imgRight;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private Context mContext;
    private View mViewRoot;
    private ItfToolbarClickListener mListener;

    /**
     * mViewRoot must contain tool_bar, img_left, img_right and tv_title; the context is kept so
     * setBackGround can resolve drawables later.
     */
    public ViewToolBar(Context mContext, View mViewRoot) {
        this.mContext = mContext;
        this.mViewRoot = mViewRoot;
        ButterKnife.bind(this, mViewRoot);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * ButterKnife routes taps on both icons to this one handler, which tells them apart by view
     * id; with no listener set, a tap only animates.
     */
    @OnClick({R.id.img_left, R.id.img_right})
    void onClick(View view) {
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        switch (view.getId()) {
            case R.id.img_left:
                if (mListener != null) {
                    mListener.onClickImgLeft();
                }
                break;
            case R.id.img_right:
                if (mListener != null) {
                    mListener.onClickImgRight();
                }
                break;
        }
    }

    /**
     * resIdImg is a drawable resource; below API 16 (JELLY_BEAN) the older setBackgroundDrawable
     * call is used because setBackground does not exist there.
     */
    public void setBackGround(int resIdImg) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            toolbar.setBackgroundDrawable(ContextCompat.getDrawable(mContext, resIdImg));
        } else {
            toolbar.setBackground(ContextCompat.getDrawable(mContext, resIdImg));
        }
    }

    public void setImageForImgLeft(int resIdImg) {
        imgLeft.setImageResource(resIdImg);
    }

    public void setImageForImgRight(int resIdImg) {
        imgRight.setImageResource(resIdImg);
    }

    public void setItfToolbarClickListener(ItfToolbarClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * visibility takes View.VISIBLE, INVISIBLE or GONE and applies to the toolbar view itself.
     */
    public void setVisibility(int visibility) {
        toolbar.setVisibility(visibility);
    }

    public void setVisibilityImgLeft(int visibility) {
        imgLeft.setVisibility(visibility);
    }

    public void setVisibilityImgRight(int visibility) {
        imgRight.setVisibility(visibility);
    }

    public void showTextTitle(String title) {
        if (toolbar != null) {
            tvTitle.setText(title);
        }
    }

    public interface ItfToolbarClickListener {

        void onClickImgRight();

        void onClickImgLeft();
    }

}
