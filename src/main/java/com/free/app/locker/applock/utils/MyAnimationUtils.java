/*
 * Starts view animations. Some load slide and fade definitions from animation resources; others
 * build translations that move a view by its own width or height. Every method starts its
 * animation on the given view at once and returns without waiting for it to finish.
 */
package com.free.app.locker.applock.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.free.app.locker.applock.R;

public class MyAnimationUtils {
    /**
     * Duration in milliseconds for the four translations built in code; the resource animations
     * carry their own timing.
     */
    private static int sDurationAnimate = 200;
    /**
     * A single static instance fading from full to half opacity, so every view that uses it shares
     * the same timing settings.
     */
    public static final AlphaAnimation ANIM_BTN_CLICKED = new AlphaAnimation(1F, 0.5f);

    public static void hideToBottom(Context context, View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_hide_to_bottom);
        view.startAnimation(anim);
    }

    public static void leftToRightShow(Context context, View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_left_to_right_show);
        view.startAnimation(anim);
    }

    public static void rightToLeftHide(Context context, View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_right_to_left_hide);
        view.startAnimation(anim);
    }

    public static void showToTop(Context context, View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_show_to_top);
        view.startAnimation(anim);
    }

    /**
     * The distance is the view's current height, so a view not yet laid out (height 0) does not
     * move. setFillAfter keeps it drawn at the end position, but a view animation leaves the
     * view's real bounds and touch area where they were.
     */
    public static void slideToTop(View view) {
        TranslateAnimation transDownToUp = new TranslateAnimation(0, 0, 0, -view.getHeight());
        transDownToUp.setDuration(sDurationAnimate);
        transDownToUp.setFillAfter(true);
        view.startAnimation(transDownToUp);
    }

    public static void slideToBottom(View view) {
        TranslateAnimation transUpToDown = new TranslateAnimation(0, 0, 0, view.getHeight());
        transUpToDown.setDuration(sDurationAnimate);
        transUpToDown.setFillAfter(true);
        view.startAnimation(transUpToDown);
    }

    /**
     * Same scheme horizontally: a 300 px wide view ends up drawn 300 px to the left.
     */
    public static void slideToLeft(View view) {
        TranslateAnimation anim = new TranslateAnimation(0, -view.getWidth(), 0, 0);
        anim.setDuration(sDurationAnimate);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    public static void slideToRight(View view) {
        TranslateAnimation anim = new TranslateAnimation(0, view.getWidth(), 0, 0);
        anim.setDuration(sDurationAnimate);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * start animation slide from right to left
     *
     * @param context   activity, context
     * @param hideView  view will be hide
     * @param showView  view will be show
     */
    public static void startRightToLeft(Context context, View hideView, View showView) {

        // Both animations start together, so the two views move at once; neither view's visibility
        // is changed here.
        Animation rightToLeftShow = AnimationUtils.loadAnimation(context, R.anim.anim_right_to_left_show);
        Animation leftToRightHide = AnimationUtils.loadAnimation(context, R.anim.anim_left_to_right_hide);

        hideView.startAnimation(leftToRightHide);
        showView.startAnimation(rightToLeftShow);
    }

    /**
     * start animation slide from left to right
     * @param context   activity, context
     * @param hideView  view will be hide
     * @param showView  view will be show
     */
    public static void startLeftToRight(Context context, View hideView, View showView) {

        Animation leftToRightShow = AnimationUtils.loadAnimation(context, R.anim.anim_left_to_right_show);
        Animation rightToLeftHide = AnimationUtils.loadAnimation(context, R.anim.anim_right_to_left_hide);

        hideView.startAnimation(rightToLeftHide);
        showView.startAnimation(leftToRightShow);
    }

    public static void showToTopFrom50Percent(Context context, View view){
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_show_to_top_from_50);
        view.startAnimation(anim);
    }

    public static void hideToBottomFrom50Percent(Context context, View view){
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_hide_to_bottom_to_50);
        view.startAnimation(anim);
    }
}
