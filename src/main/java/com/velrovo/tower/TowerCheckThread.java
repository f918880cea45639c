/*
 * Updates every tower once per frameDelay ms while active is set, and checks again every 1.5 s
 * otherwise. running is tested only after active becomes false, so stopping the thread requires
 * clearing both flags.
 */
package com.velrovo.tower;

import com.velrovo.control.util.GameConfig;
import com.velrovo.game.GameView;

/**
 * 炮塔查找线程，用来更新炮塔
 */
public final class TowerCheckThread extends Thread {
	// 游戏视图
	GameView gameWorld;

	public volatile boolean active;

	public TowerCheckThread(GameView gameWorld) {
		super.setName("==TowerCheckThread");
		this.gameWorld = gameWorld;
		running = true;
		active = true;
	}

	/**
	 * Field initializers run before the constructor body, so the constructor replaces this false
	 * with true.
	 */
	public volatile boolean running = false;

	@Override
	public final void run() {
		while (running) {
			while (active) {
				// 遍历所有炮塔
				for (Tower tower : gameWorld.getTowers()) {
					// 开始更新炮塔
					tower.onUpdate();
				}

				try {
					Thread.sleep(GameConfig.frameDelay);
				} catch (Exception e) {
					e.printStackTrace();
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
