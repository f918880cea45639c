package com.velrovo.sprite;

import com.velrovo.game.GameView;
import com.velrovo.enemy.Enemy;
import com.velrovo.game.unit.Defender;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Advances animation frames of enemies, and of the defenders held in getDefenders(), every 180
 * ms.
 */
public final class SpriteFrameThread extends Thread {

    public volatile boolean running = false;
    public int delay = 180;
    public volatile boolean active;
    GameView game;

    public SpriteFrameThread(GameView gameView) {
        super.setName("==SpriteFrameThread");
        this.game = gameView;
        running = true;
        active = true;
    }

    @Override
    public final void run() {
        while (running) {
            // Work runs only while active is true. Otherwise the thread idles in 1500 ms naps
            // until running turns false.
            while (active) {
                // The list must be a CopyOnWriteArrayList. Iterating its snapshot lets other
                // threads add or remove entries meanwhile.
                for (Enemy enemy : (CopyOnWriteArrayList<Enemy>) game.getEnemies()) {
                    enemy.advanceFrame();
                }

                for (Defender defender : (CopyOnWriteArrayList<Defender>) game.getDefenders()) {
                    defender.advanceFrame();
                }

                try {
                    Thread.sleep(delay);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            try {
                Thread.sleep(1500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
