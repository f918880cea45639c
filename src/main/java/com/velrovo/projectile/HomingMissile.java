/*
 * Sends a missile from a tower to a chosen enemy and, when it arrives, applies the tower's damage
 * less the target's magic armour. The constructor launches it from beside the tower's centre on
 * its facing side, aims it at the target and splits the distance into steps of about 15 units.
 * Each call to move advances one step and resolves the hit at step 0. On arrival it may apply
 * passive-skill effects and, when the owner's chain is active, a stun burst before the damage, and
 * the missile is removed in every arrival branch.
 */
package com.velrovo.projectile;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velrovo.effect.PulsingSprite;
import com.velrovo.enemy.Enemy;
import com.velrovo.game.GameView;
import com.velrovo.tower.MultiTargetTower;
import com.velrovo.tower.Tower;

public final class HomingMissile extends Sprite {

    public HomingMissile(GameView game, Tower tower, Enemy target) {
        super(game, tower, target);
        setLifeTime(60);
        setSpeed(60.0F);

        // toss point from tower, based on its facing
        if (tower.getFacing() == 1) {
            setX(tower.getPosX() + tower.getWidth() / 2 - 30);
        } else {
            setX(tower.getPosX() + tower.getWidth() / 2 + 30);
        }
        setY(tower.getPosY());
        this.angle = angleTo(getX() + getWidth() / 2, getY() + getHeight()
                / 2, target.getX() + target.getWidth() / 2, target.getY()
                + target.getHeight() / 2);

        // some duration value, based on distance
        float dx = target.getX() + target.getWidth() / 2 - (getX() + getWidth() / 2);
        float dy = target.getY() + target.getHeight() / 2 - (getY() + getHeight() / 2);
        // For example, 150 units gives 10 steps of 15 units, while under 15 units gives 0 steps
        // and the constructor removes the missile before setting any velocity.
        this.steps = (int) (Math.sqrt(dx * dx + dy * dy) / 15);
        if (steps <= 0) {
            System.out.println("++++++++++++++++++++++++++++");
            remove();
            return;
        }
        this.velX = dx / (float) steps;
        this.velY = dy / (float) steps;
    }

    @Override
    public void draw(Canvas canvas, float viewportX, float viewportY,
            Paint paint) {
        super.draw(canvas, viewportX, viewportY, paint);
    }

    @Override
    public void move() {
        super.move();
        // The arrival branch below runs in the same call that takes the last step.
        if (steps > 0) {
            posX += velX;
            posY += velY;
            steps--;
        }
        if (steps == 0) {
            // enemy already removed?
            if (game.getEnemies().indexOf(target) == -1) {
                remove();
            } else if (target.isDead()) {
                // if on the way the enemy is explosed, not harm
                remove();
            } else {
                if (game.getTowers().indexOf(owner) == -1
                        || game.getEnemies().indexOf(target) == -1
                        || target.isDead()) {
                    // if tower had been destroied or enemy has been removed
                    // correctly
                } else {
                    // Both passive effects are applied before the damage step, whether or not the
                    // damage gets through the armour.
                    if (game.activity.getPassiveSkills()[2][1]) {
                        target.weakenArmor();
                    }
                    if (game.activity.getPassiveSkills()[2][4]) {
                        target.setFrozen(true, 5);
                    }
                    // The cast requires the owner to be a MultiTargetTower, and any other tower
                    // type throws ClassCastException here.
                    if (((MultiTargetTower) owner).isChainActive()) {
                        // stun enemies near the target
                        ((MultiTargetTower) owner).resetChain();
                        game.getExplosions().add(
                                new PulsingSprite(game, target.getX()
                                        + target.getWidth() / 2, target
                                        .getY() + target.getHeight() / 2));
                        for (Enemy e : game.getEnemies()) {
                            float dx = Math.abs(e.getX() + e.getWidth() / 2)
                                    - Math.abs(target.getX() + target.getWidth() / 2);
                            float dy = Math.abs(e.getY() + e.getHeight() / 2)
                                    - Math.abs(target.getY() + target.getHeight() / 2);
                            double distance = Math.sqrt(dx * dx + dy * dy);
                            // The radius is 50 units around the target's centre, so the target
                            // itself, at distance 0, is stunned too.
                            if (distance <= 50) {
                                // only the neghboor enemies be stunned
                                e.stun();
                            }
                        }
                    }

                    // Damage is the tower's rolled damage minus the target's getMagicArmor. For example,
                    // a roll of 12 against 5 gives 7.
                    int damage = owner.getDamage() - target.getMagicArmor();
                    target.setHitFlash(true);
                    // Magic armour at or above the damage blocks the hit entirely and only
                    // triggers effect A.
                    if (damage <= 0) {
                        target.setEffectA(true);
                    } else {
                        // max damage rolled? show some special effect
                        if (owner.getDamage() == owner.getMaxDamage()) {
                            target.setEffectB(true);
                        }
                        int hp = target.getHp() - damage;
                        if (hp > 0) {
                            target.setHp(hp);
                        } else {
                            target.die();
                        }
                    }
                }
                remove();
            }
        }
    }
}
