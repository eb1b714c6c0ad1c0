/*
 * Captures a gesture pattern on a 3 x 3 dot grid and draws it. Each touch event passes the dots
 * within reach of the finger, including points from the event's history, to add. add appends each
 * dot once to the ordered pattern, marks it in drawn, and can also add a skipped middle dot.
 * onDraw joins the pattern's dots with lines, draws a live segment to the finger while drawing is
 * true, and colours joined dots differently. A new touch clears the old pattern first, and lifting
 * the finger hands the listener a copy of the pattern.
 */
package com.tencent.mobileqq.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A gesture pattern drawn with a finger on a grid of 3 x 3 dots: each dot the finger passes joins
 * the pattern once, in the order it was reached, and the pattern is done when the finger lifts.
 */
public class LockPatternView extends View
{
    /** A dot of the grid. */
    public static final class Cell
    {
        private final int row;
        private final int column;

        Cell(int row, int column)
        {
            this.row = row;
            this.column = column;
        }

        public int getRow()
        {
            return row;
        }

        public int getColumn()
        {
            return column;
        }
    }

    /** Hears the patterns drawn. */
    public interface OnPatternListener
    {
        /** The finger went down to draw a new pattern. */
        void onPatternStart();

        /** The finger lifted: the dots of the pattern in their order (none when it joined none). */
        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * One shared Cell object per grid position, so pattern entries are the same objects indexed
     * here by row and column.
     */
    private final Cell[][] cells = new Cell[3][3];
    /**
     * Mirrors pattern as a grid, true for each dot already joined; add checks it so every dot
     * enters the pattern at most once.
     */
    private final boolean[][] drawn = new boolean[3][3];
    private final List<Cell> pattern = new ArrayList<Cell>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    /**
     * On by default, so jumping from one corner to the opposite corner also joins the centre.
     */
    private boolean fillInGapCell = true;
    private boolean tactileFeedback;
    /**
     * The last touch position, kept for onDraw's line from the last dot to the finger.
     */
    private float fingerX;
    private float fingerY;
    /**
     * True between finger down and finger up; only then does onDraw draw the trailing segment.
     */
    private boolean drawing;

    public LockPatternView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        for (int row = 0; row < 3; row++)
        {
            for (int column = 0; column < 3; column++)
            {
                cells[row][column] = new Cell(row, column);
            }
        }
        pathPaint.setColor(0xFF2EB84B);
        // A stroke width of 6 dp, converted to pixels through the display density.
        pathPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener)
    {
        this.listener = listener;
    }

    /**
     * Whether a dot that lies halfway between the last dot and the next one joins the pattern
     * when the finger jumps over it.
     */
    public void setFillInGapCell(boolean fillInGapCell)
    {
        this.fillInGapCell = fillInGapCell;
    }

    /** Whether the device gives a short vibration for each dot joined. */
    public void setTactileFeedbackEnabled(boolean enabled)
    {
        this.tactileFeedback = enabled;
    }

    /** Forgets the pattern shown. */
    public void clearPattern()
    {
        pattern.clear();
        for (boolean[] row : drawn)
        {
            Arrays.fill(row, false);
        }
        // Turning drawing off removes the trailing line as well.
        drawing = false;
        invalidate();
    }

    private float centerX(int column)
    {
        // Each column is a third of the padded width; for example, width 300 with no padding puts
        // the centres at 50, 150 and 250.
        float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
        return getPaddingLeft() + width * column + width / 2;
    }

    private float centerY(int row)
    {
        float height = (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
        return getPaddingTop() + height * row + height / 2;
    }

    /** The dot within a third of a cell's size from the point, or null. */
    private Cell cellAt(float x, float y)
    {
        // The hit radius is a ninth of the shorter side: on a 300 px square view that is 33.3 px,
        // a third of a 100 px cell, and larger than the drawn dot radius of 25 px, so the finger
        // need not land on the circle itself.
        float radius = Math.min(getWidth(), getHeight()) / 9f;
        // Returns the first dot in row-major order whose centre is close enough.
        for (int row = 0; row < 3; row++)
        {
            for (int column = 0; column < 3; column++)
            {
                if (Math.hypot(x - centerX(column), y - centerY(row)) <= radius)
                {
                    return cells[row][column];
                }
            }
        }
        return null;
    }

    private void add(Cell cell)
    {
        // A dot already in the pattern is ignored, so repeated move events over one dot add it
        // only once.
        if (drawn[cell.row][cell.column])
        {
            return;
        }
        if (fillInGapCell && !pattern.isEmpty())
        {
            Cell last = pattern.get(pattern.size() - 1);
            int rowGap = cell.row - last.row;
            int columnGap = cell.column - last.column;
            // Only a jump of 2 or 0 in each direction has a dot exactly halfway. From (0,0) to
            // (2,2) the gaps are 2 and 2 and the middle is (1,1), while from (0,0) to (2,1) the
            // column gap of 1 has no middle.
            if ((Math.abs(rowGap) == 2 || rowGap == 0) && (Math.abs(columnGap) == 2 || columnGap == 0))
            {
                // Halving the gaps gives the midpoint: from (0,2) to (2,2) the gaps halve to 1 and
                // 0, which picks (1,2).
                Cell middle = cells[last.row + rowGap / 2][last.column + columnGap / 2];
                // A middle dot that is already joined keeps its place and is not added a second
                // time.
                if (!drawn[middle.row][middle.column])
                {
                    // The middle dot joins before the reached dot, keeping the pattern in the
                    // order the finger crossed them.
                    drawn[middle.row][middle.column] = true;
                    pattern.add(middle);
                }
            }
        }
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedback)
        {
            // Called once per add, so a filled-in middle dot gets no separate vibration.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A disabled view returns false, so it takes no part in the gesture and the pattern stays
        // as it was.
        if (!isEnabled())
        {
            return false;
        }
        // Stored for every action, so onDraw's trailing line follows the finger even between dots.
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // A new gesture drops the previous pattern before the listener hears the start.
                clearPattern();
                drawing = true;
                if (listener != null)
                {
                    listener.onPatternStart();
                }
                // fall through: the dot under the finger joins at once
            case MotionEvent.ACTION_MOVE:
                // The batched move samples are checked in order first, so a fast swipe that
                // crosses a dot between two events still joins it.
                for (int i = 0; i < event.getHistorySize(); i++)
                {
                    Cell passed = cellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                    if (passed != null)
                    {
                        add(passed);
                    }
                }
                Cell cell = cellAt(fingerX, fingerY);
                if (cell != null)
                {
                    add(cell);
                }
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (listener != null)
                {
                    // The listener gets a copy, so a later clear or a new touch does not change
                    // the list it holds; the list is empty when no dot was reached.
                    listener.onPatternDetected(new ArrayList<Cell>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without telling the listener.
                clearPattern();
                break;
            default:
                break;
        }
        // Every handled event redraws, so the trailing line moves with the finger.
        invalidate();
        // Returning true for every action, ACTION_DOWN included, keeps the following move and up
        // events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Starts at 1 because each line runs from the previous dot to this one, so a single dot
        // draws no line.
        for (int i = 1; i < pattern.size(); i++)
        {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), pathPaint);
        }
        if (drawing && !pattern.isEmpty())
        {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), fingerX, fingerY, pathPaint);
        }
        // Dots are drawn last, over the lines, with a radius of a twelfth of the shorter side.
        float radius = Math.min(getWidth(), getHeight()) / 12f;
        for (int row = 0; row < 3; row++)
        {
            for (int column = 0; column < 3; column++)
            {
                dotPaint.setColor(drawn[row][column] ? 0xFF2EB84B : 0xFF9E9E9E);
                canvas.drawCircle(centerX(column), centerY(row), radius, dotPaint);
            }
        }
    }
}
