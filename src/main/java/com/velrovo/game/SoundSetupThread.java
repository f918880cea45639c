/*
 * Background worker for LoadScreen that prepares media before a screen change. After a short pause
 * it acts on the screen being left, then on the screen being entered, and finally reports progress
 * 100 to the parent. Leaving screen 0 creates the three looping music players and loads the sound
 * effects and common bitmaps, while leaving 3, 8 or 11 recycles bitmaps. Entering 3 loads the
 * common bitmaps, and entering 8 loads the monster bitmaps for the current stage and difficulty.
 */
package com.velrovo.game;

import android.media.MediaPlayer;

import com.dranorex.activity.boycottactivity.R;
import com.dranorex.activity.boycottactivity.TribeTDActivity;
import com.velrovo.assets.BitmapAssets;

/**
 * 加载声音的线程
 */
final class SoundSetupThread extends Thread {

    /**
     * 当前Activity
     */
    private final TribeTDActivity activity;

    /**
     * Supplies fromScreen, toScreen, the activity used for music and bitmaps, and sendProgress.
     */
    final LoadScreen parent;

    SoundSetupThread(LoadScreen parent, TribeTDActivity activity) {
        super();
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // Waits 500 ms before loading; an interrupt only prints the trace, and the loading
            // still runs.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        switch (parent.fromScreen) {
            case 0:
                // The menu, general and battle players are each created from the same wv_bgsound
                // resource and set to loop; each MediaPlayer.create call builds its own player.
                parent.activity.setMenuMusicPlayer(MediaPlayer.create(parent.activity, R.raw.wv_bgsound));
                parent.activity.getMenuMusicPlayer().setLooping(true);
                parent.activity.setMusicPlayer(MediaPlayer.create(parent.activity, R.raw.wv_bgsound));
                parent.activity.getMusicPlayer().setLooping(true);
                parent.activity.setBattleMusicPlayer(MediaPlayer.create(parent.activity, R.raw.wv_bgsound));
                parent.activity.getBattleMusicPlayer().setLooping(true);
                // Each call pairs a slot index with a raw sound. Slots run from 0 to 42, index 5
                // is not loaded here, and slots 4 and 7 get the same attack clip.
                activity.getSoundManager().loadSound(0, R.raw.button_down_sound);
                activity.getSoundManager().loadSound(1, R.raw.button_up_sound);
                activity.getSoundManager().loadSound(2, R.raw.new_wave_sound);
                activity.getSoundManager().loadSound(3, R.raw.get_money_sound);
                activity.getSoundManager().loadSound(4, R.raw.soldier_attack_sound);
                activity.getSoundManager().loadSound(6, R.raw.soldier_dead_sound);
                activity.getSoundManager().loadSound(7, R.raw.soldier_attack_sound);
                activity.getSoundManager().loadSound(8, R.raw.monter_dead_sound);
                activity.getSoundManager().loadSound(9, R.raw.call_assistance_sound_0);
                activity.getSoundManager().loadSound(10, R.raw.call_assistance_sound_1);
                activity.getSoundManager().loadSound(11, R.raw.tower_building_sound);
                activity.getSoundManager().loadSound(12, R.raw.arrow_tower_sound_0);
                activity.getSoundManager().loadSound(13, R.raw.arrow_tower_sound_1);
                activity.getSoundManager().loadSound(14, R.raw.arrow_tower_sound_2);
                activity.getSoundManager().loadSound(15, R.raw.arrow_tower_sound_3);
                activity.getSoundManager().loadSound(16, R.raw.arrow_tower_sound_4);
                activity.getSoundManager().loadSound(17, R.raw.soldier_tower_sound_0);
                activity.getSoundManager().loadSound(18, R.raw.soldier_tower_sound_1);
                activity.getSoundManager().loadSound(19, R.raw.soldier_tower_sound_2);
                activity.getSoundManager().loadSound(20, R.raw.soldier_tower_sound_3);
                activity.getSoundManager().loadSound(21, R.raw.soldier_tower_sound_4);
                activity.getSoundManager().loadSound(22, R.raw.magic_tower_sound_0);
                activity.getSoundManager().loadSound(23, R.raw.magic_tower_sound_1);
                activity.getSoundManager().loadSound(24, R.raw.magic_tower_sound_2);
                activity.getSoundManager().loadSound(25, R.raw.magic_tower_sound_3);
                activity.getSoundManager().loadSound(26, R.raw.magic_tower_sound_4);
                activity.getSoundManager().loadSound(27, R.raw.gun_tower_sound_0);
                activity.getSoundManager().loadSound(28, R.raw.gun_tower_sound_1);
                activity.getSoundManager().loadSound(29, R.raw.gun_tower_sound_2);
                activity.getSoundManager().loadSound(30, R.raw.gun_tower_sound_3);
                activity.getSoundManager().loadSound(31, R.raw.gun_tower_sound_4);
                activity.getSoundManager().loadSound(32, R.raw.arrow_tower_attack_sound_0);
                activity.getSoundManager().loadSound(33, R.raw.arrow_tower_attack_sound_1);
                activity.getSoundManager().loadSound(34, R.raw.arrow_bullet_attack_sound);
                activity.getSoundManager().loadSound(35, R.raw.magic_tower_attack_sound_0);
                activity.getSoundManager().loadSound(36, R.raw.magic_tower_attack_sound_1);
                activity.getSoundManager().loadSound(37, R.raw.gun_tower_attack_sound_0);
                activity.getSoundManager().loadSound(38, R.raw.gun_tower_attack_sound_1);
                activity.getSoundManager().loadSound(39, R.raw.gun_bullet_attack_sound);
                activity.getSoundManager().loadSound(40, R.raw.del_game_life_sound);
                activity.getSoundManager().loadSound(41, R.raw.deliver_sound);
                activity.getSoundManager().loadSound(42, R.raw.sky_lighting_sound);
                // Common bitmaps are loaded here as well, so leaving screen 0 also leaves them
                // ready.
                BitmapAssets.loadCommon(parent.activity.getResources());
                break;
            case 3:
                // 回收通用位图
                BitmapAssets.recycleCommon();
                break;
            // Screens 8 and 11 both release every bitmap group, while screen 3 releases only the
            // common set.
            case 8:
                BitmapAssets.recycleAll();
                break;
            case 11:
                BitmapAssets.recycleAll();
                break;
            default:
                break;
        }
        //当新的界面跳转里有需要加载的位图，在此进行加载
        switch (parent.toScreen) {
            // Runs after the first switch in every case, so a move from 8 to 3 first recycles
            // everything and then reloads the common bitmaps; any other target loads nothing.
            case 3:
                BitmapAssets.loadCommon(parent.activity.getResources());
                break;
            case 8:
                // Monster bitmaps depend on the activity's current stage and difficulty, so both
                // must be set before this thread starts.
                BitmapAssets.loadMonster(parent.activity.getResources(), parent.activity.getStage(), parent.activity.getDifficulty());
                break;
            default:
                break;
        }
        //通知加载进度为100
        parent.sendProgress(100);
    }
}
