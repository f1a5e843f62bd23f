/*
 * Checks the bounds SliderDrawDelegate gives to the track, a section, the thumb and the value
 * label on a 300 by 41 canvas, and the equality, hashing and printing of SliderTextStyle. The
 * track, the thumb and the label are centred on the canvas's middle row. The label is measured
 * again from each value it draws.
 */
package com.yandex.div.internal.widget.slider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;

import label.LabelDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SliderDrawingTest {
    private static ShapeDrawable shape(int width, int height) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        return drawable;
    }

    @Test
    public void drawsTrackThumbAndLabelCentredVertically() {
        SliderDrawDelegate slider = new SliderDrawDelegate();
        slider.setSize(300, 41);
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 41, Bitmap.Config.ARGB_8888));
        ShapeDrawable track = shape(0, 4), thumb = shape(25, 20);
        slider.drawSection(canvas, track, 10, 120);
        // The 4-pixel-high section keeps x from 10 to 120 and spans rows 18 to 22, centred on row
        // 20 of the 41-pixel height; drawTrack then stretches the same drawable to the full width
        // of 300.
        assertEquals(new Rect(10, 18, 120, 22), track.getBounds());
        slider.drawTrack(canvas, track);
        assertEquals(new Rect(0, 18, 300, 22), track.getBounds());
        LabelDrawable label = new LabelDrawable(new SliderTextStyle(12f, Typeface.DEFAULT, 0f, 0f, Color.WHITE));
        slider.drawThumbWithValue(canvas, 100, thumb, 42, label);
        // The 25 by 20 thumb centred on x 100 spans 88 to 112. Half of 25 rounds down to 12 on
        // each side, so it ends up 24 wide. Vertically it spans 20 ± 10, from 10 to 30.
        assertEquals(new Rect(88, 10, 112, 30), thumb.getBounds());
        int width = label.getIntrinsicWidth(), height = label.getIntrinsicHeight();
        assertTrue(width > 0 && height > 0);
        // The label is centred on the same point (100, 20) using its own intrinsic size.
        assertEquals(new Rect(100 - width / 2, 20 - height / 2, 100 + width / 2, 20 + height / 2), label.getBounds());
        assertEquals("42", shadowOf(canvas).getDrawnTextEvent(0).text);
        slider.drawThumbWithValue(canvas, 100, thumb, 12345, label);
        assertEquals("12345", shadowOf(canvas).getDrawnTextEvent(1).text);
        // A longer value makes the label measure itself again, so its intrinsic width grows.
        assertTrue(label.getIntrinsicWidth() > width);
    }

    @Test
    public void textStyleEqualsHashesAndPrintsByAllFiveFields() {
        SliderTextStyle style = new SliderTextStyle(12f, Typeface.DEFAULT, 1f, 2f, Color.WHITE);
        SliderTextStyle same = new SliderTextStyle(12f, Typeface.DEFAULT, 1f, 2f, Color.WHITE);
        assertEquals(style, same);
        assertEquals(style.hashCode(), same.hashCode());
        // Changing any single one of the five fields must change both equals and hashCode.
        for (SliderTextStyle other : new SliderTextStyle[]{new SliderTextStyle(13f, Typeface.DEFAULT, 1f, 2f, Color.WHITE),
                new SliderTextStyle(12f, Typeface.MONOSPACE, 1f, 2f, Color.WHITE), new SliderTextStyle(12f, Typeface.DEFAULT, 3f, 2f, Color.WHITE),
                new SliderTextStyle(12f, Typeface.DEFAULT, 1f, 3f, Color.WHITE), new SliderTextStyle(12f, Typeface.DEFAULT, 1f, 2f, Color.BLACK)}) {
            assertNotEquals(style, other);
            assertNotEquals(style.hashCode(), other.hashCode());
        }
        // Color.WHITE prints as -1 because the colour is a signed int with every bit set.
        assertEquals("SliderTextStyle(fontSize=12.0, fontWeight=" + Typeface.DEFAULT + ", offsetX=1.0, offsetY=2.0, textColor=-1)", style.toString());
    }
}
