/*
 * Reuses MainActivity's app list as a standalone screen opened from the home screen. The drawer is
 * disabled, the progress bar is hidden, and the toolbar's navigation icon becomes a back arrow
 * that runs the same back handling.
 */
package com.free.app.locker.applock.ui.flavor.applock_and_vault;

import android.view.View;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.main.MainActivity;
import com.free.app.locker.applock.utils.ads.AdsConstants;
import com.free.app.locker.applock.utils.ads.InterstitialOPAHelper;

public class ApplockAndVaultActivity extends MainActivity {

    @Override
    protected void initViews() {
        super.initViews();
        mProgressBar.setVisibility(View.GONE);
        setDrawerEnabled(false);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the shared interstitial is counting. Otherwise an open search is
        // closed first, and only a later back press finishes the screen.
        InterstitialOPAHelper interstitialOPA = AdsConstants.sInterstitialOPA;
        if (interstitialOPA != null && interstitialOPA.isCounting()) {
            return;
        }
        if (searchView.isShowing()) {
            searchView.resetSearchView();
            onDismissSearch();
        } else {
            finish();
        }
    }
}
