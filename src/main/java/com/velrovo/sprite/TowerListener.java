/*
 * A per-sprite frame loop: while paused is true, it steps the sprite's frame and then sleeps for
 * the sprite's lifeTime in milliseconds.
 */
package com.velrovo.sprite;

public final class TowerListener extends Thread {

    public boolean running = false;
    public boolean paused;
    /**
     * The loop never reads this; AnimatedSprite.getFrameDelay returns it.
     */
    int delay = 150;
    AnimatedSprite sprite;      

    public TowerListener(AnimatedSprite sprite) {        
        super.setName("==SpriteThread");
        this.sprite = sprite;
        running = true;
        // Starting true, the loop steps frames as soon as the thread starts;
        // AnimatedSprite.release clears both flags to end it.
        paused = true;
    }

    @Override
    public final void run() {        
        
            while (running) {
                                     
                while (paused) {
                    // nextFrame throws when animIndex has no sequence, and nothing here catches
                    // that, so the thread ends.
                    this.sprite.nextFrame();                     
                
                    try {
                        // A lifeTime of 0 sleeps zero ms. A negative one throws
                        // IllegalArgumentException, which is printed before the loop repeats at
                        // once.
                        Thread.sleep(this.sprite.getLifeTime());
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
