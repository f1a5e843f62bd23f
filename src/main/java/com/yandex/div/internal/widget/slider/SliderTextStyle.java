/*
 * Holds an immutable set of text settings for a slider label: size, typeface, x and y offsets, and
 * a colour. equals, hashCode and toString all use these five fields, so two styles built from the
 * same arguments compare equal.
 */
package com.yandex.div.internal.widget.slider;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Typeface;

public final class SliderTextStyle {

    private final float fontSize;

    private final Typeface fontWeight;

    private final float offsetX;

    private final float offsetY;

    private final int textColor;

    public SliderTextStyle(float fontSize, Typeface fontWeight, float offsetX, float offsetY, int textColor) {
        this.fontSize = fontSize;
        this.fontWeight = fontWeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.textColor = textColor;
    }

    public final float getFontSize() {
        return this.fontSize;
    }

    public final Typeface getFontWeight() {
        return this.fontWeight;
    }

    public final float getOffsetX() {
        return this.offsetX;
    }

    public final float getOffsetY() {
        return this.offsetY;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    /**
     * Floats are compared with Float.compare, so NaN equals NaN while 0.0f and -0.0f differ. The
     * typeface goes through Intrinsics.areEqual, which accepts null on either side.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SliderTextStyle)) {
            return false;
        } else {
            SliderTextStyle style = (SliderTextStyle)other;
            if (Float.compare(this.fontSize, style.fontSize) != 0) {
                return false;
            } else if (!Intrinsics.areEqual(this.fontWeight, style.fontWeight)) {
                return false;
            } else if (Float.compare(this.offsetX, style.offsetX) != 0) {
                return false;
            } else if (Float.compare(this.offsetY, style.offsetY) != 0) {
                return false;
            } else {
                return this.textColor == style.textColor;
            }
        }
    }

    public int hashCode() {
        // Combines the fields in declaration order with multiplier 31. floatToIntBits keeps the
        // hash consistent with the Float.compare checks in equals.
        int result = Float.floatToIntBits(this.fontSize);
        result = (result * 31 + this.fontWeight.hashCode()) * 31 + Float.floatToIntBits(this.offsetX);
        return (result * 31 + Float.floatToIntBits(this.offsetY)) * 31 + this.textColor;
    }

    /**
     * Prints the class name and every field, as in SliderTextStyle(fontSize=12.0, fontWeight=...,
     * offsetX=0.0, offsetY=0.0, textColor=-1).
     */
    public String toString() {
        return "SliderTextStyle(fontSize=" + this.fontSize + ", fontWeight=" + this.fontWeight + ", offsetX=" + this.offsetX + ", offsetY=" + this.offsetY + ", textColor=" + this.textColor + ')';
    }
}
