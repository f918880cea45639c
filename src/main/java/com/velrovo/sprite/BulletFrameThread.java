/*
 * Steps bullet frames and effects on their own thread, about every 60 ms while active. The game's
 * lists are cast to CopyOnWriteArrayList, so each loop walks a snapshot while other threads change
 * the list. Any other list type makes the cast throw.
 */
package com.velrovo.sprite;

import com.velrovo.game.GameView;
import com.velrovo.boss.AnimatedActor;
import com.velrovo.projectile.Sprite;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BulletFrameThread extends Thread {

    public volatile boolean running = false;
    public int delay = 60;
    public volatile boolean active;
    GameView game;

    public BulletFrameThread(GameView gameView) {
        super.setName("==BulletSpriteFrameThread");
        this.game = gameView;
        running = true;
        active = true;
    }

    @Override
    public final void run() {
        // Clearing running ends the thread only once active is also false, because the inner loop
        // never checks running. Interrupts are caught and printed, so they stop nothing.
        while (running) {
            // Work runs only while active is true. Otherwise the thread idles in 1500 ms naps
            // until running turns false.
            while (active) {
                for (AnimatedActor bullet : (CopyOnWriteArrayList<AnimatedActor>) game.getBullets()) {
                    bullet.advanceFrame();
                }

                for (Sprite effect : (CopyOnWriteArrayList<Sprite>) game.getEffects()) {
                    effect.update();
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
