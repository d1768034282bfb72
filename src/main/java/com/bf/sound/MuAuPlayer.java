/*
 * Plays one looping background track through a MediaPlayer and nine short effects through a
 * SoundPool, all gated by playStatus. loadMAData builds both players and fills soundIds while the
 * state is DIS, then sets LOAD. Every start and stop method does nothing unless the state is LOAD.
 * disMAData stops everything, releases both players and returns to DIS. Effects are addressed by
 * the MUAU AU_ codes, which map first to SoundPool load ids and then to the stream id of the
 * latest play, and the static muaup refers to the most recently constructed instance.
 */
package com.bf.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.bf.aabc_dglmywzn_ps.BFFAActivity;
import com.bf.mengwubaobei.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public class MuAuPlayer {
    public final String LOGKEY = "MuAuPlayer";
    /**
     * Set when the class loads; the constructor overwrites it, so each later new MuAuPlayer
     * becomes the shared one.
     */
    public static MuAuPlayer muaup = new MuAuPlayer();
    MediaPlayer musicPlayer;
    SoundPool soundPool;
    /**
     * Maps each MUAU AU_ code to the sound id that SoundPool.load returned; only loadMAData fills
     * it.
     */
    HashMap<Integer, Integer> soundIds;
    // The stream id of each effect's latest play, which pause and stop take.
    HashMap<Integer, Integer> streamIds;
    /**
     * Starts at DIS; only loadMAData sets LOAD, and only disMAData sets DIS again.
     */
    private int playStatus = MUAU.DIS;

    public MuAuPlayer() {
        super();
        muaup = this;
    }

    public void mupStart() {
        if (playStatus == MUAU.LOAD) {
            if (musicPlayer != null && !musicPlayer.isPlaying())
                musicPlayer.start();
        }
    }

    public void mupStop() {
        if (playStatus == MUAU.LOAD) {
            if (musicPlayer != null && musicPlayer.isPlaying())
                musicPlayer.stop();
        }
    }

    public void aupStart(int index) {
        if (playStatus == MUAU.LOAD) {
            if (soundPool != null) {
                AudioManager am = (AudioManager) BFFAActivity.bffa
                        .getSystemService(Context.AUDIO_SERVICE);
                // Scales effects by the music stream level: the current level over the maximum,
                // cast to float before dividing so the ratio is not truncated to 0. For example,
                // level 6 of 15 gives 0.4 for both channels. The play call then uses priority 1,
                // loop 0 (play once) and rate 1.0.
                float volume = (float) am
                        .getStreamVolume(AudioManager.STREAM_MUSIC)
                        / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // soundIds holds load ids, and play returns the stream id. If an index has no
                // entry, get returns null and unboxing it throws.
                streamIds.put(index, soundPool.play(soundIds.get(index), volume, volume, 1, 0, 1.0f));
            }
        }
    }

    public void aupStop(int index) {
        if (playStatus == MUAU.LOAD) {
            // Pauses rather than stops, and only for a code that has been played since loading;
            // other codes are ignored.
            if (soundPool != null && streamIds.get(index) != null) {
                soundPool.pause(streamIds.get(index));
            }
        }
    }

    public void aupStopAll() {
        if (playStatus == MUAU.LOAD) {
            Iterator<Entry<Integer, Integer>> iterator = streamIds.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Entry<Integer, Integer> entry = iterator.next();
                // Entries are never removed, so this visits every code played since loading,
                // including streams that may already have ended.
                int streamId = entry.getValue();
                // The method has no null check on soundPool.
                soundPool.stop(streamId);
            }
        }
    }

    public void loadMAData() {
        if (playStatus == MUAU.DIS) {
            // Looping background music
            musicPlayer = MediaPlayer.create(BFFAActivity.bffa, R.raw.mu0);
            musicPlayer.setLooping(true);

            // Short sound effects
            soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 10);
            soundIds = new HashMap<Integer, Integer>();
            streamIds = new HashMap<Integer, Integer>();
            // load returns an id at once while decoding continues in the background, so a play
            // issued before decoding finishes may be silent.
            soundIds.put(MUAU.AU_CLICK, soundPool.load(BFFAActivity.bffa,
                    R.raw.au0, 1));
            soundIds.put(MUAU.AU_MOVE, soundPool.load(BFFAActivity.bffa,
                    R.raw.au1, 1));
            soundIds.put(MUAU.AU_PASS, soundPool.load(BFFAActivity.bffa,
                    R.raw.au2, 1));
            soundIds.put(MUAU.AU_FAIL, soundPool.load(BFFAActivity.bffa,
                    R.raw.au3, 1));
            soundIds.put(MUAU.AU_LEADHIT, soundPool.load(BFFAActivity.bffa,
                    R.raw.au4, 1));
            soundIds.put(MUAU.AU_AGGHIT, soundPool.load(BFFAActivity.bffa,
                    R.raw.au5, 1));
            soundIds.put(MUAU.AU_STONEHIT, soundPool.load(BFFAActivity.bffa,
                    R.raw.au6, 1));
            soundIds.put(MUAU.AU_HEAL, soundPool.load(BFFAActivity.bffa,
                    R.raw.au7, 1));
            soundIds.put(MUAU.AU_8, soundPool.load(BFFAActivity.bffa,
                    R.raw.au8, 1));

            // Set last, so the gated methods see LOAD only once every field exists.
            playStatus = MUAU.LOAD;
        }
    }

    /**
     * Both stops run before the player and pool are released and the references cleared, because
     * they only act while the state is still LOAD.
     */
    public void disMAData() {
        if (playStatus == MUAU.LOAD) {
            mupStop();
            aupStopAll();
            musicPlayer.release();
            musicPlayer = null;
            soundPool.release();
            soundPool = null;
            soundIds.clear();
            soundIds = null;
            streamIds = null;
            playStatus = MUAU.DIS;
        }
    }
}
