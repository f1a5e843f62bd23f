package com.yandex.div.internal.widget.slider;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import label.LabelDrawable;

/**
 * Draws slider drawables centred vertically in a view sized by h(). Until then width and height
 * are 0.
 */
public final class SliderDrawDelegate {

    private int a;

    private int b;

    // top edge of a drawable centred vertically in the view
    private final int b(Drawable drawable) {
        return this.g() - drawable.getIntrinsicHeight() / 2;
    }

    // bottom edge of a drawable centred vertically in the view
    private final int a(Drawable drawable) {
        return this.g() + drawable.getIntrinsicHeight() / 2;
    }

    private final int g() {
        // Integer division, e.g. height 41 gives a centre of 20.
        return this.b / 2;
    }

    public final void c(Canvas canvas, Drawable drawable, int fromX, int toX) {
        if(drawable != null) {
            drawable.setBounds(fromX, this.b(drawable), toX, this.a(drawable));
            drawable.draw(canvas);
        }
    }

    public final void d(Canvas canvas, Drawable drawable) {
        if(drawable != null) {
            // Spans the full view width set by h().
            drawable.setBounds(0, this.b(drawable), a, this.a(drawable));
            drawable.draw(canvas);
        }
    }

    public final void e(Canvas canvas, Drawable drawable, int centerX) {
        if(drawable != null) {
            int w = drawable.getIntrinsicWidth();
            // Odd widths lose one pixel, e.g. width 25 at centre 100 gives bounds 88 to 112.
            drawable.setBounds(centerX - w / 2, this.b(drawable), centerX + w / 2, this.a(drawable));
            drawable.draw(canvas);
        }
    }

    public final void f(Canvas canvas, int centerX, Drawable thumb, int value, LabelDrawable label) {
        // The thumb is drawn first so the label paints over it.
        this.e(canvas, thumb, centerX);
        if(label != null) {
            label.setText(String.valueOf(value));
            this.e(canvas, label, centerX);
        }
    }

    public final void h(int width, int height) {
        this.a = width;
        this.b = height;
    }
}
