/*
 * Plays one sound resource at a time through a MediaPlayer; each new call stops and releases the
 * previous player first.
 */
package com.solbeza.romantictiles;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The song of a game, one at a time.
 */
public class Soundmusic {

    Context context;
    MediaPlayer player;

    public Soundmusic(Context _context) {
        context = _context;
    }

    public void playSound(int resId) {
        cancelSound();
        // MediaPlayer.create returns null when the resource cannot be prepared; player then stays
        // null, and cancelSound has nothing to do.
        player = MediaPlayer.create(context, resId);
        if (player != null)
            player.start();
    }

    public void cancelSound() {
        if (player != null) {
            player.stop();
            player.release();
            // Clearing the field stops a later cancel from stopping a released player.
            player = null;
        }
    }
}
