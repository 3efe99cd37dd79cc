/*
 * Collects all strokes in one Path. A touch down starts a new subpath and each move extends it
 * with a straight segment. Other actions leave the path unchanged and cause no redraw. onDraw
 * fills the background and then strokes the path, and save renders that same drawing into an
 * offscreen bitmap.
 */
package com.dorrivik.freightlogistics.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Hand-writing pad: strokes follow the finger and save writes the pad as a JPEG.
 */
public class SignatureView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int bgColor = Color.WHITE;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 density-independent pixels wide whatever the screen density.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        // Redraws at once so the new background shows.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from scrolling while writing.
                getParent().requestDisallowInterceptTouchEvent(true);
                // moveTo begins a separate stroke, so nothing joins it to the previous one.
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            default:
                // Up, cancel and other actions change nothing, so the view is not redrawn.
                return true;
        }
        invalidate();
        // Returning true on the down event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Writes the background and strokes to the given file as a JPEG.
     */
    public void save(String filePath) throws IOException {
        // Bitmap.createBitmap rejects a zero size, so a view not yet laid out saves a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        // draw runs onDraw, which fills the background, so the JPEG has no transparent areas.
        draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        bitmap.recycle();
    }
}
