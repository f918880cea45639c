/*
 * Runs the once-a-second status pass on its own thread; the constructor leaves it running and
 * active. Each loop walks a CopyOnWriteArrayList snapshot, so an item added mid-pass is first seen
 * on the next pass. A cast throws if the game hands back any other list type.
 */
package com.velrovo.sprite;

import com.velrovo.game.GameView;
import com.velrovo.boss.AnimatedActor;
import com.velrovo.effect.PulsingSprite;
import com.velrovo.enemy.Enemy;
import com.velrovo.projectile.Sprite;
import com.velrovo.tower.Tower;
import com.velrovo.game.unit.Defender;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Once per second, each enemy, tower, defender, bullet and effect gets updateStatus and then
 * check, in that list order. Explosions are only aged.
 */
public final class SpriteCheckThread extends Thread {

    /**
     * The sleep follows the work, so one cycle takes 1000 ms plus however long the pass itself
     * runs.
     */
    int delay = 1000;
    public volatile boolean running = false;
    public volatile boolean active;
    GameView game;

    public SpriteCheckThread(GameView gameView) {
        super.setName("==SpriteCheckThread");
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
                    // Each item's check runs right after its own updateStatus, before the next
                    // item in the list is touched.
                    enemy.updateStatus();
                    enemy.check();
                }

                for (Tower tower : (CopyOnWriteArrayList<Tower>) game.getTowers()) {
                    tower.updateStatus();
                    tower.check();
                }

                for (Defender defender : (CopyOnWriteArrayList<Defender>) game.getDefenders()) {
                    defender.updateStatus();
                    defender.check();
                }

                for (AnimatedActor bullet : (CopyOnWriteArrayList<AnimatedActor>) game.getBullets()) {
                    bullet.updateStatus();
                    bullet.check();
                }

                for (Sprite effect : (CopyOnWriteArrayList<Sprite>) game.getEffects()) {
                    effect.updateStatus();
                    effect.check();

                }

                for (PulsingSprite explosion : (CopyOnWriteArrayList<PulsingSprite>) game.getExplosions()) {
                    explosion.age();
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
