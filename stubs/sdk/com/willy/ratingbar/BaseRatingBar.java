// Stand-in for willy SimpleRatingBar (no Maven artifact serves it): five stars; a touch rates, the listener hears every rating.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private static final int NUM_STARS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float starSize, starPadding;
    /**
     * The star count is fixed at five here, whereas the library lets layouts and code set how many
     * stars the bar shows.
     */
    private float rating;
    private boolean clickable = true;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        starSize = 20 * density;
        starPadding = 4 * density;
        for (int i = 0; i < 10; i++) {
            // Points alternate between the outer and inner radius, starting at the top.
            double angle = Math.PI * i / 5 - Math.PI / 2;
            float r = i % 2 == 0 ? starSize / 2 : starSize / 5;
            float x = starSize / 2 + r * (float) Math.cos(angle), y = starSize / 2 + r * (float) Math.sin(angle);
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    private void setRating(float rating, boolean fromUser) {
        this.rating = Math.max(0, Math.min(NUM_STARS, rating));
        invalidate();
        if (listener != null) {
            listener.onRatingChange(this, this.rating, fromUser);
        }
    }

    /** False makes the bar show its rating only. */
    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (NUM_STARS * (starSize + starPadding)), widthMeasureSpec),
                resolveSize((int) (starSize + starPadding), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < NUM_STARS; i++) {
            canvas.save();
            canvas.translate(i * (starSize + starPadding) + starPadding / 2, starPadding / 2);
            paint.setColor(0xFFDDDDDD);
            canvas.drawPath(star, paint);
            // The filled part of this star: whole, a fraction, or none.
            canvas.clipRect(0, 0, starSize * Math.max(0, Math.min(1, rating - i)), starSize);
            paint.setColor(0xFFFFB400);
            canvas.drawPath(star, paint);
            canvas.restore();
        }
    }

    /** Whole stars: touching star n (from 1) rates n. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable) {
            return false;
        }
        float touched = Math.max(1, Math.min(NUM_STARS, (float) Math.ceil(event.getX() / (starSize + starPadding))));
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_MOVE && touched != rating) {
            setRating(touched, true);
        }
        return true;
    }
}
