/*
 * Plays short sound resources through one shared SoundPool of at most 10 streams. Each resource id
 * is loaded on its first play, and the pool's sound id is cached per resource, with 0 meaning not
 * loaded. unload releases the pooled sound and drops the mapping, so a later play loads it again.
 */
package com.dalridex.app.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundUtils {
    private static SoundUtils instance;
    private SoundPool mSoundPool;

    private SparseIntArray mSoundIds = new SparseIntArray();

    private SoundUtils(){
        mSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
    }

    public static SoundUtils getInstance(){
        if (instance == null)
            instance = new SoundUtils();
        return instance;
    }


    public void play(Context context, int resId){
        int soundId = mSoundIds.get(resId, 0);
        if (soundId == 0)
        {
            soundId = mSoundPool.load(context, resId, 1);
            mSoundIds.put(resId, soundId);
        }
        mSoundPool.play(soundId, 1, 1, 0, 0, 1);
    }

    public void unload(int resId){
        mSoundPool.unload(mSoundIds.get(resId, 0));
        mSoundIds.delete(resId);
    }


}
