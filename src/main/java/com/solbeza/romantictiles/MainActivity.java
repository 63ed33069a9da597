package com.solbeza.romantictiles;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: the wallpaper with a DrawableView over it.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * Coming back (after the game-over screen) sets the layout again: a new DrawableView opens on
     * the menu.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setContentView(R.layout.activity_main);
    }
}
