/*
 * Reserves a strip below every row except the last, and paints it in the given colour across the
 * list's inner width.
 */
package nl.valnevik.android.views;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a separator of the given colour and height (in dp) between the rows of a RecyclerView.
 */
public class SeparatorDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint;
    private final int mHeight;

    public SeparatorDecoration(int color, float heightDp) {
        mPaint = new Paint();
        mPaint.setColor(color);
        // Converts dp to pixels with the system display metrics. The int cast truncates, so 1dp at
        // density 2 is 2px, and 0.5dp at density 1.5 gives 0.75, which becomes 0.
        mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // NO_POSITION, for example for a view being removed, gets no offset.
        int position = parent.getChildAdapterPosition(view);
        // No separator below the last row.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            // The space added below the row here is what onDraw fills.
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are visited, so off-screen rows are not drawn.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Uses the same test as getItemOffsets, so paint appears only where space was
            // reserved.
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // Starts below the row's bottom margin. A bottom of 200 with a margin of 8 paints from
            // 208 to 208 + mHeight.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            // Spans the width minus left and right padding.
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mHeight, mPaint);
        }
    }
}
