package com.solbeza.romantictiles;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * The short sounds (click and fail), loaded into a SoundPool once and played at once.
 */
public class SoundboardManager {

    SoundPool pool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    SparseIntArray sounds = new SparseIntArray();

    public SoundboardManager(Context context) {
        sounds.put(R.raw.click, pool.load(context, R.raw.click, 1));
        sounds.put(R.raw.fail, pool.load(context, R.raw.fail, 1));
    }

    public void playSound(int resId) {
        pool.play(sounds.get(resId), 1f, 1f, 1, 0, 1f);
    }
}
