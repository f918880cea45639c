/*
 * Moves every enemy, defender, bullet and effect, in that order, about every 60 ms while active,
 * on its own thread. It keeps the same 60 ms pace as BulletFrameThread, but the two are not
 * ordered against each other. A bullet can therefore move either before or after its frame step.
 */
package com.velrovo.sprite;

import com.velrovo.game.GameView;
import com.velrovo.boss.AnimatedActor;
import com.velrovo.enemy.Enemy;
import com.velrovo.projectile.Sprite;
import com.velrovo.game.unit.Defender;

import java.util.concurrent.CopyOnWriteArrayList;

public final class SpriteMoveThread extends Thread {

    public volatile boolean running = false;
    public int delay = 60;
    GameView game;
    public volatile boolean active;

    public SpriteMoveThread(GameView gameView) {
        super.setName("==SpriteMoveThread");
        this.game = gameView;
        running = true;
        active = true;
    }

    @Override
    public final void run() {
        // Clearing running ends the thread only once active is also false, because the inner loop
        // never checks running.
        while (running) {
            // Work runs only while active is true. Otherwise the thread idles in 1500 ms naps
            // until running turns false.
            while (active) {
                for (Enemy enemy : (CopyOnWriteArrayList<Enemy>) game.getEnemies()) {
                    enemy.move();
                }

                for (Defender defender : (CopyOnWriteArrayList<Defender>) game.getDefenders()) {
                    defender.move();
                }

                for (AnimatedActor bullet : (CopyOnWriteArrayList<AnimatedActor>) game.getBullets()) {
                    bullet.move();
                }

                for (Sprite effect : (CopyOnWriteArrayList<Sprite>) game.getEffects()) {
                    effect.move();
                }

                // The sleep comes after the work, so each cycle lasts 60 ms plus the time the
                // moves take.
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
