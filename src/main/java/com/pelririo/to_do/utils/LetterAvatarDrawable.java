/*
 * Fills its area with the given color through ColorDrawable, then draws one white bold letter
 * centered on top. The text size is half the canvas height. Alpha and color filter changes affect
 * only the letter's paint.
 */
package com.pelririo.to_do.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;

public class LetterAvatarDrawable extends ColorDrawable {

    private final char letter;

    private final Paint textPaint;

    private final Paint strokePaint;

    public LetterAvatarDrawable(char letter, int color) {
        super(color);
        this.letter = letter;

        textPaint = new Paint();
        strokePaint = new Paint();

        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        strokePaint.setColor(darkenColor(color));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(10f);
    }

    private int darkenColor(int color) {

        // Each channel is scaled by 0.9 and truncated, for example 200 becomes 180; Color.rgb
        // makes the result fully opaque.
        return Color.rgb((int) (Color.red(color) * 0.9f), (int) (Color.green(color) * 0.9f), (int) (Color.blue(color) * 0.9f));
    }

    @Override
    public void draw(Canvas canvas) {

        super.draw(canvas);

        final int width = canvas.getWidth();
        final int height = canvas.getHeight();

        textPaint.setTextSize(height / 2);
        // Subtracting half of descent plus ascent (ascent is negative) moves the baseline so the
        // glyph is centered vertically rather than sitting on the midline.
        canvas.drawText(String.valueOf(letter), width / 2, height / 2 - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the fill color is.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        textPaint.setColorFilter(filter);
    }
}
