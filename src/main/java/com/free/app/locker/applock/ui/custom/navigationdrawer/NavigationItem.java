/*
 * A reusable drawer row with an icon, a main text, an optional second text and an optional switch.
 * readAttributes copies the navIcon, navText1, navText2, navTint and navShowSwitch XML attributes
 * into fields. updateViews pushes those fields onto the four bound child views, and
 * getLayoutResource names the row layout; all three override BaseCustomView hooks. Callers then
 * read or set the switch and replace the second text through the public methods.
 */
package com.free.app.locker.applock.ui.custom.navigationdrawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.custom.BaseCustomView;

public class NavigationItem extends BaseCustomView {

    @BindView(R.id.nav_icon)
    ImageView navIcon;
    @BindView(R.id.nav_text1)
    TextView navText1;
    @BindView(R.id.nav_text2)
    TextView navText2;
    @BindView(R.id.nav_switch)
    SwitchCompat navSwitch;

    /**
     * -1 means no icon and, for tintColor, no tint; both fields hold resource ids, not resolved
     * drawables or colors.
     */
    private int iconId = -1;
    private String text1 = "";
    private String text2;
    private int tintColor = -1;
    private boolean showSwitchBtn = false;

    public NavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void readAttributes(AttributeSet attrs) {
        // recycle in the finally block releases the TypedArray even when a read throws; the array
        // must not be used after that.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationItem, 0, 0);
        try {
            iconId = a.getResourceId(R.styleable.NavigationItem_navIcon, -1);
            // getString returns null when the attribute is absent, which replaces the empty
            // default; setText(null) then shows no text.
            text1 = a.getString(R.styleable.NavigationItem_navText1);
            tintColor = a.getResourceId(R.styleable.NavigationItem_navTint, -1);
            showSwitchBtn = a.getBoolean(R.styleable.NavigationItem_navShowSwitch, false);
            text2 = a.getString(R.styleable.NavigationItem_navText2);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void updateViews() {
        // With no navIcon the icon view is hidden rather than left blank; the tint below is
        // resolved from a color resource only when navTint was given.
        if (iconId != -1) {
            navIcon.setImageDrawable(getResources().getDrawable(iconId));
        } else {
            navIcon.setVisibility(GONE);
        }
        if (tintColor != -1) {
            navIcon.setColorFilter(getResources().getColor(tintColor));
        }
        // This code only ever makes the switch visible, so without navShowSwitch the layout's own
        // visibility for it stays in effect.
        if (showSwitchBtn) {
            navSwitch.setVisibility(VISIBLE);
        }
        navText1.setText(text1);

        // A null or empty text2 collapses the second line with GONE, so a one-line row takes no
        // extra height.
        navText2.setVisibility(TextUtils.isEmpty(text2) ? View.GONE : View.VISIBLE);
        navText2.setText(text2);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_navigation;
    }

    /**
     * Reads the switch state whether or not the switch is visible.
     */
    public boolean isChecked(){
        return navSwitch.isChecked();
    }

    public void setChecked(boolean checked) {
        navSwitch.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener){
        navSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Uses the same empty check as updateViews, so passing an empty text later hides the line
     * again.
     */
    public void setText2(String text2) {
        navText2.setVisibility(TextUtils.isEmpty(text2) ? View.GONE : View.VISIBLE);
        navText2.setText(text2);
    }
}
