/*
 * Runs enemy spawning on its own thread, ticking every 100 ms while active and sleeping 1.5 s
 * between checks while not. On each tick, if the game's wave flag is on, it spawns enemies from
 * the current wave's groups in a private copy of the level's wave table and counts them down in
 * remaining. When a wave runs out, it clears the flag and, if a next wave exists, loads its counts
 * and adds one cooldown icon per distinct route. Once everything is spawned and killed with lives
 * left, it switches the game to max level. running and active are volatile so other threads can
 * stop or pause the loop.
 */
package com.velrovo.game;

import java.util.ArrayList;
import java.util.List;

import com.velrovo.assets.GameTables;
import com.velrovo.assets.CooldownIcon;
import com.velrovo.enemy.Enemy;
import com.velrovo.enemy.HomingTurret;

public final class WaveThread extends Thread {
	GameView game;
	public volatile boolean running = false;
	public volatile boolean active;
	int tickInterval = 100;
	
	private int[][][] waveData;
	private long elapsed = 0;
	public int remaining = 0;
	
	/**
	 * Route keys that have already received a cooldown icon while one wave is being loaded; the
	 * list is cleared after each load.
	 */
	List firedKinds = new ArrayList();
	
	public WaveThread(GameView game)
	{
		super.setName("==WaveRunThread" );
		this.game = game;
		running = true;
		active = true;
		
		// Copies the waves because spawn counts are decremented below. Each wave holds up to 50
		// groups of five ints, and unused groups stay at count 0, so they never spawn.
		waveData = new int[GameTables.waves[game.getMode()][game.getLevel()].length][50][5];
		for(int i = 0; i < GameTables.waves[game.getMode()][game.getLevel()].length; i++) {
			for(int j = 0; j < GameTables.waves[game.getMode()][game.getLevel()][i].length; j++) {
				for(int k = 0; k < GameTables.waves[game.getMode()][game.getLevel()][i][j].length; k++) { 
					waveData[i][j][k] = GameTables.waves[game.getMode()][game.getLevel()][i][j][k]; 
				}
			}
		}
		
		// remaining starts as the count of waveData[getWaveIndex()]. run() spawns from index
		// getWaveIndex() - 1, so these counts are used once the game's wave index is one higher.
		for(int i = 0; i < waveData[game.getWaveIndex()].length; i++) {
			remaining += waveData[game.getWaveIndex()][i][1];
		}
	}
	
	public void run()
	{
		while (running) {
			while (active) {
				if (remaining == 0  && (game.getWaveIndex() >= game.getWaveCount()) && game.getEnemies().size() == 0 && GameView.getLives() > 0 && game.getState() == GameView.GS_PLAYING) {
					game.changeState(GameView.GS_MAXLEVEL);
		    		game.setWaveActive(false);
		    	}
				
				if (game.isWaveActive() && game.getWaveIndex() <= waveData.length) {
					for (int i = 0; i < waveData[game.getWaveIndex() - 1].length; i++) {
						// Group fields used here are [1] the count left, [3] the start delay and
						// [4] the spacing, both in 100 ms units. With delay 5 and spacing 3,
						// spawns fall at elapsed 500, 800, 1100 and so on, because elapsed moves
						// in exact 100 ms steps. The spacing must be nonzero.
						if (elapsed >= (waveData[game.getWaveIndex() - 1][i][3] * 100) && waveData[game.getWaveIndex() - 1][i][1] > 0) {
							if (((elapsed - (waveData[game.getWaveIndex() - 1][i][3] * 100)) % (waveData[game.getWaveIndex() - 1][i][4] * 100)) == 0) {
								// Homing monsters become HomingTurret and others become Enemy.
								// Both follow routes[level][slot 2].
								if(game.activity.findMonster(waveData[game.getWaveIndex() - 1][i][0]).isHoming()){
									int routeType = waveData[game.getWaveIndex() - 1][i][2];
									game.getEnemies().add(new HomingTurret(game, waveData[game.getWaveIndex() - 1][i][0], GameTables.routes[game.getLevel()][routeType]));
								}else{
									int routeType = waveData[game.getWaveIndex() - 1][i][2];
									game.getEnemies().add(new Enemy(game, waveData[game.getWaveIndex() - 1][i][0], GameTables.routes[game.getLevel()][routeType]));
								}
								
								waveData[game.getWaveIndex() - 1][i][1]--;
								remaining--;
							}
						}
					}
					
					// elapsed counts ticks, not real time, so slow sleeps stretch the schedule
					// without skipping any spawns.
					elapsed += tickInterval;
					
					// Once the wave is empty, elapsed resets and the next wave's counts are
					// loaded. One CooldownIcon is placed per distinct route at its first path cell,
					// for example cell (2,3) becomes (175, 255).
					if (remaining == 0) {
						game.setWaveActive(false);
						
						if (game.getWaveIndex() < game.getWaveCount()) {
							elapsed = 0;
							for (int i = 0; i < waveData[game.getWaveIndex()].length; i++) {
								if (waveData[game.getWaveIndex()][i][1] != 0) {
									remaining += waveData[game.getWaveIndex()][i][1];
									
									int key = waveData[game.getWaveIndex()][i][2]; 
									int pos = firedKinds.indexOf(key);
									if (pos == -1) {
										firedKinds.add(key);
										CooldownIcon monster = new CooldownIcon(game);
										int[][] pathCurve = GameTables.routes[game.getLevel()][key];
										monster.setX(pathCurve[0][0] * 80 + 15);
										monster.setY(pathCurve[0][1] * 80 + 15);
										game.getWaveTimers().add(monster);
									}
								}
							}
							// Clearing the list lets the next wave place icons for the same routes
							// again.
							firedKinds.clear();
						}
					}
				}
				
				try {
					Thread.sleep( tickInterval );
				}catch( Exception ex ) {
					ex.printStackTrace();
				}
			}
			
			try {
				Thread.sleep( 1500 );
			}catch( Exception ex ) {
				ex.printStackTrace();
			}
		}
	}
}
