package com.evronia.bmi.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the current item of its adapter between its two neighbours. A vertical drag or fling turns
 * it by one item per item height, wrapping round when cyclic.
 */
public class WheelView extends View {
    /** Items shown at once: the current one and its neighbours. */
    private static final int VISIBLE_ITEMS = 3;

    /** Size of the drawn text in pixels. */
    public int TEXT_SIZE = 24;

    private WheelAdapter adapter;
    private boolean isCyclic;
    private int currentItem;
    /** Distance dragged since the wheel last turned, in pixels. */
    private float scrollingOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollingOffset -= distanceY;
                int items = (int) (scrollingOffset / getItemHeight());
                scrollingOffset -= items * getItemHeight();
                turn(-items);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The wheel coasts as far as the fling would carry it in a quarter of a second.
                turn(-Math.round(velocityY / 4 / getItemHeight()));
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
    }

    public void setCurrentItem(int index) {
        currentItem = itemIndex(index);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private void turn(int items) {
        setCurrentItem(currentItem + items);
    }

    /** The adapter index for a position: wrapped when cyclic, else kept within the items. */
    private int itemIndex(int index) {
        int count = adapter.getItemsCount();
        if (isCyclic) {
            return (index % count + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    private int getItemHeight() {
        return Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            scrollingOffset = 0;
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        paint.setTextSize(TEXT_SIZE);
        int count = adapter.getItemsCount();
        for (int i = -1; i <= 1; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = itemIndex(index);
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, getHeight() / 2f
                    + i * getItemHeight() + scrollingOffset + TEXT_SIZE / 3f, paint);
        }
    }
}
