// Stands in for the maker's theme library (com.free.lock.themes, served by no registry).
// PatternLockView is the 3x3 grid of dots of the pattern themes. Cells are numbered 0..8 row by
// row; a drawn pattern is reported as the string of its cells in order, e.g. "0124".
package com.free.lock.themes.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class PatternLockView extends View {

    public interface OnPatternListener {
        /** The finger was lifted; cells is the drawn pattern ("" when no dot was touched). */
        void onPatternDetected(String cells);
    }

    private final ArrayList<Integer> mCells = new ArrayList<>();
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener mListener;
    private int mColor = Color.WHITE;
    private boolean mStealth;
    private boolean mWrong;
    private float mFingerX = -1;
    private float mFingerY = -1;

    public PatternLockView(Context context) {
        super(context);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        setTag("pattern_view");
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    /** Stealth: the touched dots and the line are not drawn (the "show pattern" switch is off). */
    public void setInStealthMode(boolean stealth) {
        mStealth = stealth;
        invalidate();
    }

    /** Shows the last pattern in the "wrong" colour until the next touch or clear. */
    public void setWrong(boolean wrong) {
        mWrong = wrong;
        invalidate();
    }

    public void clearPattern() {
        mCells.clear();
        mWrong = false;
        mFingerX = mFingerY = -1;
        invalidate();
    }

    public String getPatternString() {
        StringBuilder sb = new StringBuilder();
        for (int cell : mCells) sb.append(cell);
        return sb.toString();
    }

    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float originX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - cellSize() * 3) / 2f;
    }

    private float originY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - cellSize() * 3) / 2f;
    }

    /** Centre x of a cell's column. */
    public float getCellCenterX(int cell) {
        return originX() + cellSize() * (cell % 3 + 0.5f);
    }

    /** Centre y of a cell's row. */
    public float getCellCenterY(int cell) {
        return originY() + cellSize() * (cell / 3 + 0.5f);
    }

    /** The cell whose dot is under (x, y), or -1. */
    private int cellAt(float x, float y) {
        float size = cellSize();
        if (size <= 0) return -1;
        float hitRadius = size * 0.4f;
        for (int cell = 0; cell < 9; cell++) {
            float dx = x - getCellCenterX(cell);
            float dy = y - getCellCenterY(cell);
            if (dx * dx + dy * dy <= hitRadius * hitRadius) return cell;
        }
        return -1;
    }

    private void addCell(int cell) {
        if (cell < 0 || mCells.contains(cell)) return;
        // a dot lying exactly between the last one and this one is passed through, so it joins too
        if (!mCells.isEmpty()) {
            int last = mCells.get(mCells.size() - 1);
            int r1 = last / 3, c1 = last % 3, r2 = cell / 3, c2 = cell % 3;
            if ((r1 + r2) % 2 == 0 && (c1 + c2) % 2 == 0) {
                int middle = (r1 + r2) / 2 * 3 + (c1 + c2) / 2;
                if (!mCells.contains(middle)) mCells.add(middle);
            }
        }
        mCells.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                addCell(cellAt(event.getX(), event.getY()));
                mFingerX = event.getX();
                mFingerY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCell(cellAt(event.getHistoricalX(i), event.getHistoricalY(i)));
                }
                addCell(cellAt(event.getX(), event.getY()));
                mFingerX = event.getX();
                mFingerY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                addCell(cellAt(event.getX(), event.getY()));
                mFingerX = mFingerY = -1;
                invalidate();
                if (mListener != null) mListener.onPatternDetected(getPatternString());
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = cellSize();
        if (size <= 0) return;
        int activeColor = mWrong ? Color.rgb(229, 57, 53) : mColor;
        boolean showDrawn = !mStealth || mWrong;

        mLinePaint.setColor(activeColor);
        mLinePaint.setAlpha(160);
        mLinePaint.setStrokeWidth(size * 0.06f);
        if (showDrawn) {
            for (int i = 1; i < mCells.size(); i++) {
                int from = mCells.get(i - 1), to = mCells.get(i);
                canvas.drawLine(getCellCenterX(from), getCellCenterY(from), getCellCenterX(to), getCellCenterY(to), mLinePaint);
            }
            if (!mCells.isEmpty() && mFingerX >= 0) {
                int last = mCells.get(mCells.size() - 1);
                canvas.drawLine(getCellCenterX(last), getCellCenterY(last), mFingerX, mFingerY, mLinePaint);
            }
        }
        for (int cell = 0; cell < 9; cell++) {
            boolean touched = showDrawn && mCells.contains(cell);
            mDotPaint.setColor(touched ? activeColor : mColor);
            mDotPaint.setAlpha(touched ? 255 : 140);
            canvas.drawCircle(getCellCenterX(cell), getCellCenterY(cell), size * (touched ? 0.13f : 0.08f), mDotPaint);
        }
    }
}
