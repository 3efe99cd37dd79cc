// Stand-in for contrarywind WheelView (no Maven artifact serves it): a wheel of items; drag or tap a row to choose, the listener hears the chosen index.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem;
    private int itemsVisible = 5;
    private boolean cyclic = true;
    private int dividerColor = 0xFFD5D5D5;
    private float downY, lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(17 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        rowHeight = 40 * density;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    /** Kept inside the adapter's items, as the items may have changed since the choice. */
    public int getCurrentItem() {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return 0;
        }
        return Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** An even count is made odd, so one row sits in the middle. */
    public void setItemsVisibleCount(int count) {
        itemsVisible = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (rowHeight * itemsVisible), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        paint.setColor(dividerColor);
        canvas.drawLine(0, middle - rowHeight / 2, getWidth(), middle - rowHeight / 2, paint);
        canvas.drawLine(0, middle + rowHeight / 2, getWidth(), middle + rowHeight / 2, paint);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        int current = getCurrentItem();
        for (int i = -itemsVisible / 2; i <= itemsVisible / 2; i++) {
            int index = cyclic ? ((current + i) % count + count) % count : current + i;
            if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == 0 ? 0xFF2A2A2A : 0xFFA8A8A8);
            float baseline = middle + i * rowHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Here the wheel jumps by whole rows and stops as soon as the finger lifts,
                // whereas the library scrolls smoothly, flings and settles on the nearest row.
                int rows = (int) ((lastY - event.getY()) / rowHeight);
                if (rows != 0) {
                    move(rows);
                    lastY -= rows * rowHeight;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < rowHeight / 4) {
                    // A tap on a row above or below the middle scrolls it to the middle.
                    move((int) Math.floor((event.getY() - getHeight() / 2f) / rowHeight + 0.5f));
                }
                if (listener != null && adapter != null && adapter.getItemsCount() > 0) {
                    listener.onItemSelected(getCurrentItem());
                }
                return true;
            default:
                return true;
        }
    }

    private void move(int rows) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        int target = getCurrentItem() + rows;
        currentItem = cyclic ? (target % count + count) % count : Math.max(0, Math.min(target, count - 1));
        invalidate();
    }
}
