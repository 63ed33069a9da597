/*
 * Holds a bitmap together with its display width, derives the height from the bitmap's aspect
 * ratio, and stretches the whole bitmap into that rectangle when drawn.
 */
package com.solbeza.romantictiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A bitmap shown at a given width, its height in proportion.
 */
public class Sprite {
    Bitmap bitmap;
    float width, height;

    public Sprite(Bitmap bitmap, float width) {
        this.bitmap = bitmap;
        this.width = width;
        // A 20x10 bitmap shown at width 40 gets height 40 * 10 / 20 = 20.
        height = width * bitmap.getHeight() / bitmap.getWidth();
    }

    public int getWidth() {
        return (int) width;
    }

    public int getHeight() {
        return (int) height;
    }

    public void draw(Canvas canvas, float x, float y) {
        // A null source rectangle draws the whole bitmap, scaled into the destination.
        canvas.drawBitmap(bitmap, null, new RectF(x, y, x + width, y + height), null);
    }
}
