/*
 * Calls animate on each tower about every 150 ms while active, walking a CopyOnWriteArrayList
 * snapshot of the game's towers. Any other list type makes the cast throw.
 */
package com.velrovo.sprite;

import com.velrovo.game.GameView;
import com.velrovo.tower.Tower;

import java.util.concurrent.CopyOnWriteArrayList;

public final class TowerFrameThread extends Thread {

	public volatile boolean running = false;
        public int delay = 150;
	public volatile boolean active;
	GameView game;
	
	public TowerFrameThread(GameView gameview)
	{
            super.setName("==TowerSpriteFrameThread");
            this.game = gameview;
            running = true;
            active = true;
	}

	@Override
	public final void run()
	{
            // Clearing running ends the thread only once active is also false. Interrupts are
            // caught and printed, so they stop nothing.
            while (running) {
                   // Work runs only while active is true. Otherwise the thread polls every 1500 ms
                   // until running turns false.
                   while (active) {                    
                        for (Tower tower : (CopyOnWriteArrayList<Tower>) game.getTowers()) {
                             tower.animate();
                        }
                        try {
                                Thread.sleep(delay);
                        }
                        catch (Exception ex) {
                                ex.printStackTrace();
                        }
                    }
                    try {
                            Thread.sleep(1500);
                    }
                    catch (Exception e) {
                            e.printStackTrace();
                    }
		}
	}
}
