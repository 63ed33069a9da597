/*
 * Models one tile of the board. Update moves its position by speed and acceleration and eases it
 * toward a target row height. It paints itself as a filled rectangle when black or red, and it
 * tests touches and other objects against itself through Physics.intersect. The width and height
 * fields hold a full area size, while the tile spans a quarter of that width and a third of that
 * height. Colour and state change only through type: a tap turns a tile White and a wrong tap
 * turns it Red.
 */
package com.solbeza.romantictiles;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

public class Block {

    // 	Block.type
    static final int Black = 0,		// black block
            White = 1,
            Red	= 2,
            Grey  = 3;

    // 	block position
    public float x, y,		// position in screen coordinates or world coordinates
            speedx = 0.0f, speedy = 0.0f, // block speed in game
    accelerationx = 0.0f, accelerationy = 0.0f,			// acceleration of the block
    cameraX = 0.0f, cameraY = 0.0f;	// position of the camera
    Physics			physics = new Physics();	// physics engine
    public int width = 0, height  = 0, type = 0;

    /**
     * One paint per type constant, so block_paint[type] picks the colour; White is transparent.
     */
    Paint[] block_paint = new Paint[4];
    /**
     * The row height that the y animation converges on; it is stored as an int, so a fractional y
     * is truncated.
     */
    int TargetY;
    int animSpeed;

    public Block( float _x, float _y, int _width, int _height, int _type )
    {
        width = _width;
        height = _height;
        x = _x;
        y = _y;
        TargetY = (int)y;
        type = _type;

        block_paint[Black] = new Paint();
        block_paint[Black].setColor(Color.BLACK);

        block_paint[White] = new Paint();
        block_paint[White].setColor(Color.TRANSPARENT);

        block_paint[Red] = new Paint();
        block_paint[Red].setColor(Color.RED);

        block_paint[Grey] = new Paint();
        block_paint[Grey].setColor(Color.GRAY);

    }
    public void Update()
    {
        // Position moves by the old speed before acceleration is added, so a change in
        // acceleration first shows one call later.
        x += speedx;
        y += speedy;
        speedx += accelerationx;
        speedy += accelerationy;

        // Then y steps toward TargetY by animSpeed and snaps once it is within one step. Example:
        // y 100, TargetY 130 and animSpeed 12 give 112, then 124, then 130. With animSpeed 0, a y
        // that differs from TargetY never moves.
        if (y > TargetY) {
            y -= animSpeed;
        } else if (y < TargetY) {
            y += animSpeed;
        }
        if (Math.abs(y - TargetY) <= animSpeed) {
            y = TargetY;
        }
    }


    public final int TOP_LEFT = 0, BOTTOM_LEFT = 1;
    public int origin = TOP_LEFT;


    /**
     * Tile size is derived from the area size: width 1080 and height 1920 give a tile 270 wide and
     * 640 high.
     */
    public int getHeight() {
        return height/3;
    }
    public int getWidth() {
        return width/4;
    }

    public void lowLight() {type = White;}
    public void ChangeRed() {type = Red;}


    @SuppressLint("NewApi")
    public void draw(Canvas canvas, Bitmap tiles) {

        // Only Black and Red paint a rectangle; White and Grey tiles draw nothing.
        switch (type) {
            case Black:

                canvas.drawRect(x, y , x + width/4, y + getHeight(), block_paint[Black]);

                break;
            case Red:

                canvas.drawRect(x, y , x + width/4, y + getHeight(), block_paint[Red]);

                break;
        }
    }

    // true if the touch point lies inside this block
    public boolean isTouched( MotionEvent event ) {
        return physics.intersect( (int)x, (int)y, getWidth(), getHeight(), (int)event.getX(), (int)event.getY() );
    }

    /**
     * When b lives in world coordinates, its position is shifted into screen coordinates by the
     * camera first; this block's own x and y are used as they are.
     */
    public boolean CollidedWith( Instance b ) {
        return
                b.world ?
                        physics.intersect( (int)x, (int)y, getWidth(), getHeight(),
                                ScreenX((int)b.x), ScreenY((int)b.y), b.sprite.getWidth(), b.sprite.getHeight() )
                        :
                        physics.intersect( (int)x, (int)y, getWidth(), getHeight(),
                                (int)b.x, (int)b.y, b.sprite.getWidth(), b.sprite.getHeight() );
    }

    public boolean CollidedWith( int x2, int y2, int width2, int height2, boolean worldCoordinates ) {
        return
                worldCoordinates ?
                        physics.intersect( (int)x, (int)y, getWidth(), getHeight(),
                                ScreenX(x2), ScreenY(y2), width2, height2 )
                        :
                        physics.intersect( (int)x, (int)y, getWidth(), getHeight(), x2, y2, width2, height2 );
    }

    /**
     * Tests the tile against the rectangle from 0,0 to the full width and height fields.
     */
    public boolean inScreen() {
        return
                physics.intersect( (int)x, (int)y, getWidth(), getHeight(),0, 0, width, height);
    }

    /**
     * helper function to convert world coordinates to screen coordinates
     */
    public int ScreenX( float worldX ) {
        return (int)(worldX-cameraX);
    }

    /**
     * helper function to convert world coordinates to screen coordinates
     */
    public int ScreenY( float worldY ) {
        // With BOTTOM_LEFT the y axis is flipped against height: height 1920, worldY 100 and
        // cameraY 0 give 1820.
        return origin == TOP_LEFT ? (int)(worldY-cameraY) : height - (int)(worldY-cameraY);
    }

    /**
     * Change the origin of the coordinates
     */
    public void setOrigin( int newOrigin ) {
        origin = newOrigin;
    }
    /**
     * Moves the tile at once; setting TargetY too keeps Update from animating it back to the old
     * row.
     */
    public void setY( float newY) {
        y = newY;
        TargetY = (int)newY;
    }

    /**
     * Update then moves y toward newY by _speed per call.
     */
    public void animateToY(int newY, int _speed ) {
        TargetY = newY;
        animSpeed = _speed;
    }
}
