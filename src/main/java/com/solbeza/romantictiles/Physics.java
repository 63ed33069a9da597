package com.solbeza.romantictiles;

/**
 * Hit tests on rectangles given by their top-left corner and size. The right and bottom edges are
 * outside, so a point on the line between two tiles belongs to one of them only.
 */
public class Physics {

    // true if the point (px, py) lies inside the rectangle
    public boolean intersect(int x, int y, int width, int height, int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    // true if the two rectangles overlap
    public boolean intersect(int x, int y, int width, int height, int x2, int y2, int width2, int height2) {
        return x < x2 + width2 && x2 < x + width && y < y2 + height2 && y2 < y + height;
    }
}
