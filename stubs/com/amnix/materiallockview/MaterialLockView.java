/*
 * Stand-in for com.amnix.materiallockview.MaterialLockView, a pattern-lock view library that no
 * package registry serves. It is a small working 3x3 pattern view with only the members the app
 * calls: the listener, Cell, DisplayMode, setDisplayMode and clearPattern.
 */
package com.amnix.materiallockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots. Dragging a finger across dots adds them to the pattern; when the finger is
 * lifted the listener receives the cells and the pattern as the string of cell numbers 1 to 9 in
 * drawing order (row by row: top-left is 1, bottom-right is 9).
 */
public class MaterialLockView extends View {

    /**
     * How the drawn pattern is shown: Correct in the normal colour, Wrong in red.
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    /**
     * One dot of the grid, by row and column from 0 to 2.
     */
    public static class Cell {
        public final int row;
        public final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /**
     * Receives the finished pattern. Callers override the callback and may call super.
     */
    public abstract static class OnPatternListener {
        public void onPatternDetected(List<Cell> pattern, String simplePattern) {
        }
    }

    private final List<Cell> pattern = new ArrayList<>();
    private final StringBuilder simplePattern = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.Correct;
    private OnPatternListener onPatternListener;

    public MaterialLockView(Context context) {
        this(context, null);
    }

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /**
     * Removes the drawn pattern and goes back to the Correct mode.
     */
    public void clearPattern() {
        pattern.clear();
        simplePattern.setLength(0);
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addCellAt(event.getX(), event.getY());
                if (!pattern.isEmpty() && onPatternListener != null) {
                    onPatternListener.onPatternDetected(new ArrayList<>(pattern), simplePattern.toString());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Adds the dot under the point when the point is near its centre and the dot is not used yet.
     * A dot jumped over in a straight line (1 to 3, 1 to 9, ...) is added before it.
     */
    private void addCellAt(float x, float y) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (column < 0 || column > 2 || row < 0 || row > 2
                || Math.hypot(x - (column + 0.5f) * cellWidth, y - (row + 0.5f) * cellHeight) > Math.min(cellWidth, cellHeight) / 3) {
            return;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            if ((last.row + row) % 2 == 0 && (last.column + column) % 2 == 0) {
                addCell((last.row + row) / 2, (last.column + column) / 2);
            }
        }
        addCell(row, column);
    }

    private void addCell(int row, int column) {
        char number = (char) ('1' + row * 3 + column);
        if (simplePattern.indexOf(String.valueOf(number)) < 0) {
            pattern.add(new Cell(row, column));
            simplePattern.append(number);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        float radius = Math.min(cellWidth, cellHeight) / 8;
        int colour = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x3F, 0x51, 0xB5);

        paint.setColor(colour);
        paint.setStrokeWidth(radius / 2);
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine((from.column + 0.5f) * cellWidth, (from.row + 0.5f) * cellHeight,
                    (to.column + 0.5f) * cellWidth, (to.row + 0.5f) * cellHeight, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean used = simplePattern.indexOf(String.valueOf((char) ('1' + row * 3 + column))) >= 0;
                paint.setColor(used ? colour : Color.GRAY);
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, radius, paint);
            }
        }
    }
}
