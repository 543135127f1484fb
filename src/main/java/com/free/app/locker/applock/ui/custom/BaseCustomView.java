package com.free.app.locker.applock.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

/**
 * A view built from its own layout. The constructor inflates getLayoutResource into this view,
 * binds the subclass's views (through its *_ViewBinding), reads the XML attributes when there are
 * any, and then calls updateViews and initUi, in that order.
 *
 * <p>These steps run inside the constructor, before the subclass's field initialisers. Values
 * read in readAttributes should therefore be used in updateViews, not kept for later.
 */
public abstract class BaseCustomView extends FrameLayout {

    public BaseCustomView(Context context) {
        super(context);
        init(null);
    }

    public BaseCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(getLayoutResource(), this, true);
        ButterKnife.bind(this);
        if (attrs != null) {
            readAttributes(attrs);
        }
        updateViews();
        initUi();
    }

    protected abstract int getLayoutResource();

    protected void readAttributes(AttributeSet attrs) {
    }

    protected void updateViews() {
    }

    protected void initUi() {
    }
}
