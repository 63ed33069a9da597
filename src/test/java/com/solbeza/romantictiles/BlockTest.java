/*
 * Checks Block's hit test, its rectangle and Button collision in screen and world coordinates, its
 * on-screen check, world-to-screen conversion and the eased move to a target y. JUnit makes a new
 * instance for each test, so each test starts from a fresh tile at (100, 100).
 */
package com.solbeza.romantictiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Block's public calls on a 400x300 board: its tiles are 100x100. */
@RunWith(RobolectricTestRunner.class)
public class BlockTest {

    Block tile = new Block(100, 100, 400, 300, Block.Black);

    @Test
    public void touchAndCollisionTests() {
        // (100, 199) lies on the left edge and one pixel above the bottom edge at 200, so it
        // counts as inside.
        assertTrue(tile.isTouched(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 199, 0)));
        // x 200 is the right edge, which counts as outside.
        assertFalse(tile.isTouched(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 150, 0)));
        assertTrue(tile.CollidedWith(190, 190, 50, 50, false));
        // A rectangle starting at x 200 only touches the tile's right edge, so it does not
        // collide.
        assertFalse(tile.CollidedWith(200, 100, 50, 50, false));
        tile.cameraX = 100;
        // With world set and cameraX 100, a rectangle at world x 290 sits at screen x 190 and so
        // overlaps the tile.
        assertTrue(tile.CollidedWith(290, 100, 50, 50, true));

        // A 20x10 bitmap at width 40 gives a 40x20 button at (250, 150), to the right of the tile
        // on screen; with world set, cameraX 100 moves it to x 150, over the tile.
        Button button = new Button(new Sprite(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), 40), 250, 150, 400, 300, false);
        assertFalse(tile.CollidedWith(button));
        button.world = true;
        assertTrue(tile.CollidedWith(button));
    }

    @Test
    public void inScreenAndWorldToScreen() {
        assertTrue(tile.inScreen());
        // At y -100 the tile's bottom edge is at 0, so nothing of it shows; at -99 one pixel row
        // shows.
        tile.setY(-100);
        assertFalse(tile.inScreen());
        tile.y = -99;
        assertTrue(tile.inScreen());

        tile.cameraX = 30;
        tile.cameraY = 20;
        // Screen coordinates subtract the camera: 100 - 30 = 70 and 100 - 20 = 80.
        assertEquals(70, tile.ScreenX(100));
        assertEquals(80, tile.ScreenY(100));
        tile.setOrigin(tile.BOTTOM_LEFT);
        // With the origin at the bottom left of the 300-high board, the same point is expected at
        // screen y 220.
        assertEquals(220, tile.ScreenY(100));
    }

    @Test
    public void animateToYEasesThenSnapsAndSetYMovesAtOnce() {
        // From y 100 toward 135 in steps of 10, the first Update gives 110; the fourth would pass
        // 135, so the test expects y to stop at 135 and stay there.
        tile.animateToY(135, 10);
        tile.Update();
        assertEquals(110, tile.y, 0);
        tile.Update();
        tile.Update();
        tile.Update();
        assertEquals(135, tile.y, 0);
        tile.Update();
        assertEquals(135, tile.y, 0);

        // setY moves the tile at once; the next Update is expected to leave it at 50 rather than
        // continue the earlier move.
        tile.setY(50);
        tile.Update();
        assertEquals(50, tile.y, 0);
    }
}
