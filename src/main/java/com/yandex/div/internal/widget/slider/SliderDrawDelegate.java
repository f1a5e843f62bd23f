package com.yandex.div.internal.widget.slider;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import label.LabelDrawable;

/**
 * Draws slider drawables centred vertically in a view sized by setSize(). Until then width and
 * height are 0.
 */
public final class SliderDrawDelegate {

    private int width;

    private int height;

    // top edge of a drawable centred vertically in the view
    private final int top(Drawable drawable) {
        return this.centerY() - drawable.getIntrinsicHeight() / 2;
    }

    // bottom edge of a drawable centred vertically in the view
    private final int bottom(Drawable drawable) {
        return this.centerY() + drawable.getIntrinsicHeight() / 2;
    }

    private final int centerY() {
        // Integer division, e.g. height 41 gives a centre of 20.
        return this.height / 2;
    }

    public final void drawSection(Canvas canvas, Drawable drawable, int fromX, int toX) {
        if(drawable != null) {
            drawable.setBounds(fromX, this.top(drawable), toX, this.bottom(drawable));
            drawable.draw(canvas);
        }
    }

    public final void drawTrack(Canvas canvas, Drawable drawable) {
        if(drawable != null) {
            // Spans the full view width set by setSize().
            drawable.setBounds(0, this.top(drawable), width, this.bottom(drawable));
            drawable.draw(canvas);
        }
    }

    public final void drawCentered(Canvas canvas, Drawable drawable, int centerX) {
        if(drawable != null) {
            int w = drawable.getIntrinsicWidth();
            // Odd widths lose one pixel, e.g. width 25 at centre 100 gives bounds 88 to 112.
            drawable.setBounds(centerX - w / 2, this.top(drawable), centerX + w / 2, this.bottom(drawable));
            drawable.draw(canvas);
        }
    }

    public final void drawThumbWithValue(Canvas canvas, int centerX, Drawable thumb, int value, LabelDrawable label) {
        // The thumb is drawn first so the label paints over it.
        this.drawCentered(canvas, thumb, centerX);
        if(label != null) {
            label.setText(String.valueOf(value));
            this.drawCentered(canvas, label, centerX);
        }
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
