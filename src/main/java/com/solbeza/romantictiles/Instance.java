package com.solbeza.romantictiles;

/**
 * Something placed on the screen with a sprite, in screen coordinates or, with world set, in world
 * coordinates.
 */
public class Instance {
    public float x, y;
    public boolean world;
    public Sprite sprite;
}
