package label;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.yandex.div.internal.widget.slider.SliderTextStyle;

/**
 * A slider's value label: the text given by setText, drawn centred in the bounds in the style's
 * font size, typeface and colour, moved by its offsets. Its intrinsic size is the text's width and
 * line height.
 */
public class LabelDrawable extends Drawable {
    private final SliderTextStyle style;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public LabelDrawable(SliderTextStyle style) {
        this.style = style;
        paint.setTextSize(style.getFontSize());
        paint.setTypeface(style.getFontWeight());
        paint.setColor(style.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(paint.measureText(text));
    }

    @Override
    public int getIntrinsicHeight() {
        return paint.getFontMetricsInt(null);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawText(text, bounds.exactCenterX() + style.getOffsetX(), bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2 + style.getOffsetY(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
