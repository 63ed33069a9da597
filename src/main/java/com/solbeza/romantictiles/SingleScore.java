/*
 * Reads and writes whole-number scores in the app's private SharedPreferences file "scores", with
 * one key per identifier.
 */
package com.solbeza.romantictiles;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Scores kept on the device under an identifier.
 */
public class SingleScore {

    SharedPreferences preferences;

    public SingleScore(Context context) {
        preferences = context.getSharedPreferences("scores", Context.MODE_PRIVATE);
    }

    public int load_localscore_simple(String identifier) {
        // An identifier never saved reads as 0.
        return preferences.getInt(identifier, 0);
    }

    public void save_localscore_simple(int score, String identifier) {
        // apply() commits in memory at once and writes to disk in the background.
        preferences.edit().putInt(identifier, score).apply();
    }
}
