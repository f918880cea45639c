/*
 * Draws the next-wave button, a pulsing icon with an overlay clipped to the share of a countdown
 * that has passed, and also runs that countdown. Each draw adds the game's frame delay to elapsed
 * while the game state is 1. Once elapsed reaches duration with no wave active, it starts the next
 * wave. Releasing a press inside the button starts the wave early. Touch hit-testing uses the
 * bounds that draw recomputes, so onTouch matches the button's position as of the last draw.
 */
package com.velrovo.assets;

import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.velrovo.control.widget.BaseView;
import com.velrovo.game.GameView;

public final class CooldownIcon extends BaseView {

    private boolean active = true;

    private float elapsed = 0.0f;
    private float duration = 0.0f;
    private float scale = 1.0f;

    /**
     * 0 while the pulse shrinks and 1 while it grows; draw flips it at the 0.8 and 1.0 limits.
     */
    private int scaleState = 0;

    // Game that owns this icon
    private GameView game;

    public CooldownIcon(GameView gameView) {
        super();

        this.game = gameView;

        super.setBounds(new Rect());

        this.elapsed = 0;
        this.duration = 30000.0f;

        // On wave 0 the timer starts already full, so elapsed already meets duration when the wave
        // index first leaves 0.
        if (game.getWaveIndex() == 0) {
            this.elapsed = this.duration;
        }
    }

    public final void draw(Canvas canvas, float offsetX, float offsetY) {
        super.setDrawn(true);

        // A fresh Paint on each draw; its filter picks the enabled or disabled colour matrix for
        // both bitmaps drawn below.
        Paint tempPaint = new Paint();
        if (enabled) {
            tempPaint.setColorFilter(new ColorMatrixColorFilter(enabledColorMatrix));
        } else {
            tempPaint.setColorFilter(new ColorMatrixColorFilter(disabledColorMatrix));
        }

        // Matched by the restore after the overlay, so the pulse scale and the pie clip affect
        // only the two button bitmaps.
        canvas.save();

        // Change scale for animation
        switch (this.scaleState) {
            // The scale moves 0.04 per draw, so shrinking from 1.0 to 0.8 takes about five draws
            // and growing back as many; the pulse speed follows the draw rate.
            case 0:
                this.scale -= 0.04f;
                if (this.scale <= 0.8f) {
                    this.scaleState = 1;
                }
                break;
            case 1:
                this.scale += 0.04f;
                if (this.scale >= 1.0f) {
                    this.scaleState = 0;
                }
                break;
            default:
                break;
        }
        // The pivot is the bitmap's centre, so the icon pulses in place instead of drifting toward
        // the origin.
        canvas.scale(this.scale, this.scale,
                getX() + BitmapAssets.waveTipButtons[0].getWidth() / 2
                + offsetX,
                getY()
                + BitmapAssets.waveTipButtons[0].getHeight() / 2
                + offsetY);

        canvas.drawBitmap(BitmapAssets.waveTipButtons[0],
                (float) getX() + offsetX,
                (float) getY() + offsetY, tempPaint);

        // Create a path in the shape of the cooldown percentage pie chart.
        Path timerPath = new Path();

        RectF timerRect = new RectF((float) getX() + offsetX,
                (float) getY() + offsetY,
                (float) getX() + offsetX
                + BitmapAssets.waveTipButtons[0].getWidth(),
                (float) getY() + offsetY
                + BitmapAssets.waveTipButtons[0].getHeight());

        // Before the first wave the overlay is drawn whole, afterwards it is
        // clipped to the elapsed share of the timer.
        if (game.getWaveIndex() != 0) {

            // Angles start at the top. For example, elapsed 7500 of 30000 gives 360 * 0.25 - 90 =
            // 0, the three o'clock direction, since Canvas angles run clockwise.
            float timerAngle = (360.f * this.elapsed / this.duration) - 90;

            float centerX = timerRect.left + timerRect.width() / 2f;
            float centerY = timerRect.top + timerRect.height() / 2f;

            float radius = timerRect.width() / 2.f;
            // The first edge runs from the centre straight up, at -90 degrees.
            double dx = radius * Math.cos(-Math.PI / 2.);
            double dy = radius * Math.sin(-Math.PI / 2.);
            
            timerPath.moveTo(centerX, centerY);
            timerPath.lineTo((float) (centerX + dx), (float) (centerY + dy));
            
            dx = radius * Math.cos(timerAngle * Math.PI / 180.0);
            dy = radius * Math.sin(timerAngle * Math.PI / 180.0);
            
            timerPath.lineTo((float) (centerX + dx), (float) (centerY + dy));
            timerPath.close();

            // Square around the center for the arc
            timerRect.set(centerX - radius, centerY - radius, centerX + radius,
                    centerY + radius);

            float startAngle = -90;
            // arcAngle works out to 360 * elapsed / duration, so the arc sweeps clockwise from the
            // top to timerAngle and closes off the slice begun by the two edges.
            float arcAngle = timerAngle - startAngle;


            timerPath.addArc(timerRect, startAngle, arcAngle);

            canvas.clipPath(timerPath);
        }

        canvas.drawBitmap(BitmapAssets.waveTipButtons[1],
                (float) getX() + offsetX,
                (float) getY() + offsetY, tempPaint);

        canvas.restore();

        // Advance cooldown timer once waves have begun.
        if (game.getWaveIndex() != 0) {
            // The timer advances only in game state 1; in other states the icon still draws and
            // pulses.
            if (game.getState() == 1) {
                this.elapsed += (float) game.getFrameDelay();

                // Timer ran out: start the next wave
                if (elapsed >= duration && game.isWaveActive() == false) {

                    // These are the same wave-start steps as the early start in onTouch, but this
                    // path also adds gold, so keep the two in step when changing either.
                    game.setWaveIndex(game.getWaveIndex() + 1);
                    game.setWaveActive(true);

                    game.activity.getSoundManager().play(3);
                    game.activity.getSoundManager().play(2);

                    game.skillButtons[1].setCooldown(false, 0);

                    GameView.setGold(GameView.getGold() + ((int) ((1 - (elapsed / duration)) * 60)));

                    game.getWaveTimers().clear();
                }
            }
        }

        // Set input bounds.
        int buttonLeft = (int) getX()
                + (int) offsetX
                + (int) (game.pinchCenterX * (1 - game.getScale()) / game.getScale());
        int buttonTop = (int) getY()
                + (int) offsetY
                + (int) (game.pinchCenterY * (1 - game.getScale()) / game.getScale());
        int buttonRight = buttonLeft
                + BitmapAssets.waveTipButtons[0].getWidth();
        int buttonBottom = buttonTop
                + BitmapAssets.waveTipButtons[0].getHeight();

        // Maps the drawn rect to screen pixels under pinch zoom. With scale 2 and pinchCenterX
        // 100, left = (x + offsetX - 50) * 2 = 2(x + offsetX) - 100, which equals zooming by 2
        // about x = 100.
        getBounds().set((int) (buttonLeft * game.getScale()),
                (int) (buttonTop * game.getScale()),
                (int) (buttonRight * game.getScale()),
                (int) (buttonBottom * game.getScale()));
    }

    @Override
    public final void drawOverlay(Canvas canvas, Paint paint) {
        super.drawOverlay(canvas, paint);
    }

    @Override
    public final void onTouch(MotionEvent event, int offsetX, int offsetY) {
        // A locked icon ignores touches entirely, including the BaseView handling at the end.
        if (isLocked()) return;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (isVisible()) {
                if (isEnabled()) {
                    if (getBounds().contains(offsetX, offsetY)) {
                        game.activity.getSoundManager().play(0);
                    }
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // An early start needs no running wave, and the release must land inside the bounds
            // while isPressed is still true.
            if (game.isWaveActive() == false) {

                if (isPressed()) {
                    if (getBounds().contains(offsetX, offsetY)) {

                        game.activity.advanceAchievement(1);

                        game.nextWaveCalls++;
                        // nextWaveCalls grows once per early start. Reaching the wave count advances
                        // achievement 17.
                        if (game.nextWaveCalls >= game.getWaveCount()) {
                            game.activity.advanceAchievement(17);
                        }

                        game.setWaveIndex(game.getWaveIndex() + 1);
                        game.setWaveActive(true);

                        game.activity.getSoundManager().play(3);
                        game.activity.getSoundManager().play(2);

                        game.skillButtons[1].setCooldown(false, 0);

                        game.getWaveTimers().clear();
                    }
                }

            }


        }

        // BaseView gets the event last, so the checks above see the pressed state from before this
        // event.
        super.onTouch(event, offsetX, offsetY);

    }

    public float getElapsed() {
        return elapsed;
    }

    public float getDuration() {
        return duration;
    }
}
