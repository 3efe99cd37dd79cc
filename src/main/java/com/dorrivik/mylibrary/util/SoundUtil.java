/*
 * Plays short audio resources through a new MediaPlayer per call, loading them with
 * ToastUtil.mContext, which must be set first. Each player frees itself in its completion
 * listener, so callers keep no reference.
 */
package com.dorrivik.mylibrary.util;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放声音
 *
 */

public class SoundUtil {

    //播放
    public static void playSoundByMedia(final int playSound) {
        try {
            // A fresh player per call lets sounds overlap; beepListener releases it when playback
            // ends.
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // On completion the player is released.
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = ToastUtil.mContext.getResources()
                    .openRawResourceFd(playSound);
            try {
                // Raw resources sit inside the APK, so the offset and length pick out just this
                // file; the descriptor is closed once the player has its data source.
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.5f, 0.5f);
                // prepare blocks until the player is ready, so start can follow at once.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
            }
        } catch (Exception e) {
            // Other failures, such as an unknown resource id, are printed and the call returns
            // without sound.
            e.printStackTrace();
        }
    }

    //播放完成监听器
    private static final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.release();
        }
    };

    //播放音频文件
    public static void playSound(int mp3) {
        // MediaPlayer.create returns an already prepared player, or null if creation fails.
        MediaPlayer player = MediaPlayer.create(ToastUtil.mContext, mp3);
        player.start();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (null != mp) {
                    mp.release();
                }
            }
        });

    }
}
