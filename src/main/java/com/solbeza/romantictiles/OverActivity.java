package com.solbeza.romantictiles;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The game-over screen: this game's score and the best, as GameOver() puts them. Back returns to
 * MainActivity.
 */
public class OverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over);
        ((TextView) findViewById(R.id.score)).setText(getString(R.string.score, getIntent().getStringExtra("scores")));
        ((TextView) findViewById(R.id.best)).setText(getString(R.string.best, getIntent().getStringExtra("topscores")));
    }
}
