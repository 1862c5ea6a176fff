/*
 * Plays one configurable sound through a single-stream SoundPool and loads it on first use.
 * playSound plays an already loaded sample, or starts an asynchronous load whose completion
 * callback plays it, so the first call sounds only after loading. reloadSound drops the loaded id
 * and loads the resource currently set in LockPreferences, which also plays once it has loaded.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer implements SoundPool.OnLoadCompleteListener {

    private static SoundPlayer instance;

    private Context            context;

    private SoundPool          soundPool;

    private int                loadedSoundId = -1;

    // 重要 用于预加载音效的音频资源Id
    private int                soundResId    = -1;

    private SoundPlayer(Context context) {
        this.context = context;
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 1);
        soundPool.setOnLoadCompleteListener(this);
    }

    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    /**
     * Plays every completed load right away without checking status. The loop value 1 repeats the
     * sample once, so it sounds twice.
     */
    @Override
    public void onLoadComplete(SoundPool pool, int soundId, int status) {
        loadedSoundId = soundId;
        soundPool.play(loadedSoundId, 0.8f, 0.8f, 1, 1, 1.0f);
    }

    @SuppressWarnings("deprecation")
    public void playSound() {
        if (loadedSoundId != -1) {
            soundPool.play(loadedSoundId, 0.8f, 0.8f, 1, 1, 1.0f);
        } else {
            // Read once and cached; reloadSound updates this field.
            if (soundResId == -1) {
                soundResId = LockPreferences.getInstance(context).getRedPacketSound();
            }

            if (soundResId > 0) {
                soundPool.load(context, soundResId, 1);
            }
        }
    }

    public void reloadSound() {
        // 重要 用户自行修改音效资源后 刷新音效
        loadedSoundId = -1;
        int newSoundResId = LockPreferences.getInstance(context).getRedPacketSound();
        soundResId = newSoundResId;
        if (newSoundResId > 0) {
            soundPool.load(context, newSoundResId, 1);
        }
    }
}
