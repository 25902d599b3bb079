/*
 * Plays short sound effects through a shared SoundPool at the current music volume. initialize
 * must be called first with a Context: it builds the pool once, loads the click sound under the
 * key "buttonClick", and stores the audio service. play then looks up a sound by that key and
 * plays it once, if sound is enabled and the music stream isn't muted. The pool and the sound map
 * are static and shared by all callers.
 */
package com.telmero.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.telmero.R;

import java.util.HashMap;

/**
 * Singleton class for playing sounds.
 */
public final class SoundPlayer {

  private static Context context;
  private static SoundPool soundPool;
  private static HashMap soundIds;
  private boolean soundEnabled = true;
  private static AudioManager audioManager;

  private static SoundPlayer instance;

  private final int maxStreams = 2;

  private SoundPlayer() {
  }

  public static synchronized SoundPlayer getInstance() {
    if (instance == null) {
      instance = new SoundPlayer();
    }
    return instance;
  }

  public static Integer getSoundId(String soundFile) {
    Integer soundId = null;
    if (soundIds != null) {
      soundId = (Integer) soundIds.get(soundFile);
    }
    return soundId;
  }

  public static void initialize(Context ctx) {

    context = ctx;

    if (soundPool == null) {
      // The pool is built only on the first initialize. Later calls replace the context and audio
      // service but keep the loaded sounds.
      soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

      soundIds = new HashMap();
      soundIds.put("buttonClick", soundPool.load(ctx, R.raw.button_click, 1));
    }
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }

  public final void play(String soundFile) {
    if (context != null) {
      if (context != null) {
        if (audioManager != null) {

          int vol = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);

          if (soundEnabled) {
            if (vol > 0) {
              float streamVolumeCurrent = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
              float streamVolumeMax = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
              // This is the ratio of current to maximum music volume, used for both channels. For
              // example, 7 of 15 gives about 0.47.
              float streamVolume = streamVolumeCurrent / streamVolumeMax;

              Integer soundId = (Integer) soundIds.get(soundFile);
              if (soundId != null) {
                // After the two volumes come priority 1, loop 0 (play once) and rate 1.0 (normal
                // speed).
                soundPool.play(
                        soundId,
                        streamVolume,
                        streamVolume,
                        1,
                        0,
                        1.0f);
              }
            }
          }
        }
      }
    }
  }
}
