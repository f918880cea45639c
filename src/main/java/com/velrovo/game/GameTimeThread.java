package com.velrovo.game;

/**
 * 定时触发垃圾回收的线程
 */
public final class GameTimeThread extends Thread
{
	GameView game;
	public volatile boolean running = false;
	public volatile boolean active;
	int interval = 5000;
	private long timestamp = 0;

	/**
	 * Starts active, so run() begins in the garbage-collection loop.
	 */
	public GameTimeThread(GameView view)
	{
		super.setName("==GameTimeThread");
		this.game = view;
		this.running = true;
		this.active = true;
	}

	@Override
	public final void run()
	{
		while (running)
		{
			// While active, requests a GC every interval ms (5000 by default). Clearing running
			// ends the thread only after active is also cleared.
			while (active)
			{
				System.gc();
				try
				{
					sleep(interval);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			try
			{
				// When inactive, the thread only sleeps 1.5 s per pass.
				sleep(1500);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
