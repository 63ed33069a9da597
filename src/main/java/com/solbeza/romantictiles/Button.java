/*
 * Builds a clickable on-screen element from a sprite, or from text rendered into a new bitmap by
 * label(), and places it at x, y. Both text constructors end in the sprite constructor; the
 * shorter one passes a bar width of -1 and a transparent background, so the bitmap fits the text.
 * isTouched hands the sprite's rectangle and the touch point to Physics, where the right and
 * bottom edges count as outside. Highlight and LowLight switch a half-opaque overlay that draw()
 * paints over the sprite.
 */
package com.solbeza.romantictiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

/**
 * A button drawn from a sprite: an image, a line of text, or a bar with its text centred on
 * textCenterX. The bar is three text sizes high.
 */
public class Button extends Instance {

    Physics physics = new Physics();
    Paint highlight_paint = new Paint();
    boolean highlighted = false;

    public Button(String text, int textSize, Typeface font, int textColor, float x, float y,
                  int textCenterX, int barWidth, int backgroundColor, int screenWidth, int screenHeight, boolean world) {
        // label() runs inside this(...) because a constructor call must be the first statement, so
        // the sprite is built before any field is set.
        this(label(text, textSize, font, textColor, textCenterX, barWidth, backgroundColor), x, y, screenWidth, screenHeight, world);
    }

    public Button(String text, int textSize, Typeface font, int textColor, float x, float y,
                  int screenWidth, int screenHeight, boolean world) {
        // With a bar width of -1, label() takes the text-fitting branch, so the -1 passed as
        // textCenterX is never read.
        this(text, textSize, font, textColor, x, y, -1, -1, Color.TRANSPARENT, screenWidth, screenHeight, world);
    }

    public Button(Sprite _sprite, float _x, float _y, int screenWidth, int screenHeight, boolean _world) {
        sprite = _sprite;
        x = _x;
        y = _y;
        world = _world;
    }

    // A bar width below 0 sizes the bitmap to the text.
    private static Sprite label(String text, int textSize, Typeface font, int textColor,
                                int textCenterX, int barWidth, int backgroundColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(font);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        // measureText gives a float width that the cast truncates: a text measuring 87.6 px gives
        // an 87 px bitmap.
        int width = barWidth < 0 ? (int) paint.measureText(text) : barWidth;
        // In the fitted case the text is centred on the bitmap's own middle; in the bar case it is
        // centred on textCenterX, which may lie anywhere on the bar.
        float center = barWidth < 0 ? width / 2f : textCenterX;
        // Math.max keeps each side at least 1 px, since Bitmap.createBitmap rejects a zero size,
        // which empty text or a zero text size would otherwise give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(textSize * 3, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        // The baseline sits 1.85 text sizes down, so with textSize 20 the bar is 60 px high and
        // the baseline lies at y 37.
        canvas.drawText(text, center - paint.measureText(text) / 2, textSize * 1.85f, paint);
        // The sprite width equals the bitmap width, so the label is drawn at 1:1 scale.
        return new Sprite(bitmap, bitmap.getWidth());
    }

    public int getWidth() {
        return sprite.getWidth();
    }

    public int getHeight() {
        return sprite.getHeight();
    }

    public boolean isTouched(MotionEvent event) {
        // Position and touch point are truncated to whole pixels before the test.
        return physics.intersect((int) x, (int) y, getWidth(), getHeight(), (int) event.getX(), (int) event.getY());
    }

    // Shows the button in that colour, half covering it, until LowLight().
    public void Highlight(int color) {
        highlight_paint.setColor(color);
        // The alpha must be set after setColor, which replaces it; 128 of 255 lets the sprite show
        // through the highlight.
        highlight_paint.setAlpha(128);
        highlighted = true;
    }

    public void LowLight() {
        highlighted = false;
    }

    public void draw(Canvas canvas) {
        sprite.draw(canvas, x, y);
        // The overlay is drawn after the sprite so that it lies on top.
        if (highlighted)
            canvas.drawRect(x, y, x + getWidth(), y + getHeight(), highlight_paint);
    }
}
