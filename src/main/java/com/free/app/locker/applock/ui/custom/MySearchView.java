package com.free.app.locker.applock.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.free.app.locker.applock.R;

/**
 * The search bar of the app lists. It lives in layout_search_view under the screen's root view
 * (included by the screen's layout, or added to the root here when the layout has none) and
 * starts hidden. Each change of the text is passed to the listener as a query; its back arrow
 * clears the text and reports the dismissal.
 */
public class MySearchView {

    private final Activity mActivity;
    private final View mViewSearch;
    private final EditText mEdtSearch;
    private final View mBtnClear;
    private ItfSearchViewListener mListener;

    public MySearchView(Activity activity, View viewRoot) {
        mActivity = activity;
        View searchView = viewRoot.findViewById(R.id.layout_search_view);
        if (searchView == null && viewRoot instanceof ViewGroup) {
            LayoutInflater.from(activity).inflate(R.layout.layout_search_view, (ViewGroup) viewRoot, true);
            searchView = viewRoot.findViewById(R.id.layout_search_view);
        }
        mViewSearch = searchView;
        mEdtSearch = mViewSearch.findViewById(R.id.edt_search);
        mBtnClear = mViewSearch.findViewById(R.id.btn_search_clear);
        View btnBack = mViewSearch.findViewById(R.id.btn_search_back);

        mViewSearch.setVisibility(View.GONE);
        mBtnClear.setVisibility(View.INVISIBLE);

        btnBack.setOnClickListener(v -> {
            resetSearchView();
            if (mListener != null) {
                mListener.onDismissSearch();
            }
        });
        mBtnClear.setOnClickListener(v -> mEdtSearch.setText(""));
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mBtnClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                if (mListener != null) {
                    mListener.onQuerySearch(getQuerySearch());
                }
            }
        });
        mEdtSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard();
                return true;
            }
            return false;
        });
    }

    public void setItfViewSearchListener(ItfSearchViewListener listener) {
        mListener = listener;
    }

    public void setBkgSearchView(int drawableRes) {
        mViewSearch.setBackgroundResource(drawableRes);
    }

    /**
     * Empties the query, which reports it, so the searched list shows all its apps again.
     */
    public void resetSearchView() {
        mEdtSearch.setText("");
    }

    /**
     * The typed text without surrounding spaces; "" when nothing is typed.
     */
    public String getQuerySearch() {
        return mEdtSearch.getText() == null ? "" : mEdtSearch.getText().toString().trim();
    }

    public boolean isShowing() {
        return mViewSearch.getVisibility() == View.VISIBLE;
    }

    /**
     * The text field, for showing or hiding the keyboard on it.
     */
    public View getSearchView() {
        return mEdtSearch;
    }

    /**
     * Showing the bar focuses the text field.
     */
    public void setVisibility(int visibility) {
        mViewSearch.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            mEdtSearch.requestFocus();
        } else {
            mEdtSearch.clearFocus();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), 0);
        }
    }

    public interface ItfSearchViewListener {
        void onDismissSearch();

        void onQuerySearch(String querySearch);
    }
}
