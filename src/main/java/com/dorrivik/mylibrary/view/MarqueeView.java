package com.dorrivik.mylibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.res.ResourcesCompat;

import com.dorrivik.mylibrary.R;

import java.util.List;

/**
 * Shows lines of text one at a time, each sliding in after the other (MarqueeViewStyle attrs:
 * interval and animation time in ms, direction, gravity, single line, text colour, size, font).
 */
public class MarqueeView extends ViewFlipper {

    // mvDirection values; 3 is left_to_right.
    private static final int BOTTOM_TO_TOP = 0, TOP_TO_BOTTOM = 1, RIGHT_TO_LEFT = 2;
    private static final int GRAVITY_CENTER = 1, GRAVITY_RIGHT = 2;

    private int interval = 3000;
    private int animDuration = 1000;
    private int direction = BOTTOM_TO_TOP;
    private int gravity = Gravity.START | Gravity.CENTER_VERTICAL;
    private boolean singleLine = false;
    private int textColor = Color.BLACK;
    private float textSize;
    private Typeface typeface;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle);
        interval = a.getInteger(R.styleable.MarqueeViewStyle_mvInterval, interval);
        animDuration = a.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);
        direction = a.getInt(R.styleable.MarqueeViewStyle_mvDirection, direction);
        singleLine = a.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, singleLine);
        textColor = a.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);
        textSize = a.getDimension(R.styleable.MarqueeViewStyle_mvTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        int font = a.getResourceId(R.styleable.MarqueeViewStyle_mvFont, 0);
        if (font != 0) {
            typeface = ResourcesCompat.getFont(context, font);
        }
        int g = a.getInt(R.styleable.MarqueeViewStyle_mvGravity, 0);
        if (g == GRAVITY_CENTER) {
            gravity = Gravity.CENTER;
        } else if (g == GRAVITY_RIGHT) {
            gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        }
        a.recycle();
        setFlipInterval(interval);
    }

    /**
     * Replaces the lines and starts turning them; one line stays still, none shows nothing.
     */
    public void startWithList(List<String> texts) {
        stopFlipping();
        removeAllViews();
        clearAnimation();
        if (texts == null || texts.isEmpty()) {
            return;
        }
        for (String text : texts) {
            addView(createTextView(text));
        }
        if (texts.size() > 1) {
            setAnimations();
            startFlipping();
        }
    }

    private TextView createTextView(String text) {
        TextView textView = new TextView(getContext());
        textView.setGravity(gravity);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setSingleLine(singleLine);
        if (singleLine) {
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        return textView;
    }

    private void setAnimations() {
        int in, out;
        if (direction == BOTTOM_TO_TOP) {
            in = R.anim.anim_bottom_in;
            out = R.anim.anim_top_out;
        } else if (direction == TOP_TO_BOTTOM) {
            in = R.anim.anim_top_in;
            out = R.anim.anim_bottom_out;
        } else if (direction == RIGHT_TO_LEFT) {
            in = R.anim.anim_right_in;
            out = R.anim.anim_left_out;
        } else {
            in = R.anim.anim_left_in;
            out = R.anim.anim_right_out;
        }
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), in);
        inAnim.setDuration(animDuration);
        Animation outAnim = AnimationUtils.loadAnimation(getContext(), out);
        outAnim.setDuration(animDuration);
        setInAnimation(inAnim);
        setOutAnimation(outAnim);
    }
}
