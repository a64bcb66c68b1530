/*
 * A two-tile-wide enemy walks along floor tiles, turns round after standing still at an edge,
 * turns to face a player inside its sight box, aims, and then damages the player on every attack
 * frame until a reload pause. Each updateIA call runs updateMagic, CheckAnimation and
 * CheckPlayerPos, then picks Patrol or Attack from playerSight and a wall check. The ms_iState set
 * by those methods becomes a sprite animation and sound only on the next call's CheckAnimation.
 * The aim and reload timers add up Main.deltaTime, while the idle-turn timer uses wall-clock
 * milliseconds kept in time.
 */
package com.renrolia.finalkombat2.trampas;

import WelderTools.WeeldSprite;

import android.util.Log;

import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.Game;
import com.renrolia.finalkombat2.Gfx;
import com.renrolia.finalkombat2.Main;
import com.renrolia.finalkombat2.Player;
import com.renrolia.finalkombat2.SndManager;
import com.renrolia.finalkombat2.enemigos.Enemy;
import com.renrolia.finalkombat2.points.GamePoints;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Patrulla extends Enemy {

    //------------------------------------------------
    private int ms_iState = 0;
    /**
     * State codes double as sprite animation indices: CheckAnimation maps each state N to
     * animation N.
     */
    private final int ST_IDLE = 0;
    private final int ST_WALK = 1;
    private final int ST_ATTACK = 2;
    private final int ST_AIM = 3;
    private final int ST_DEAD = 4;
    //-----------------------------

    private boolean playerSight = false;
    /**
     * The test is countBullets > maxBullets, so the reload starts after the 101st consecutive
     * attack frame.
     */
    private final int maxBullets = 100;
    /**
     * Shares the units of Main.deltaTime, because it is compared with sums of it; the same limit
     * bounds both the aim delay before the first shot and the reload pause.
     */
    private final int timeRecharging = 2000;
    private final String pngPath = "/" + "ePatrulla" + ".png";
    private final String anuPath = "/" + "ePatrulla" + ".anu";
    private int strength;
    private int width;
    private int height;
    private int posX;
    private int posY;
    private boolean facingRight;
    private int moveSpeed;
    private int sightDistanceX;
    private int sightDistanceY;
    private int idleTime;
    private WeeldSprite sprite;
    /**
     * Wall-clock milliseconds truncated to int; every Walk step resets it, so Patrol turns round
     * only after idleTime has passed without walking.
     */
    private int time;
    private Random random;
    private int countBullets;
    private int bufferFirstCharging;
    private boolean initReloadBullets;
    private int bufferRealodBullets;
    private boolean isAlive;
    private boolean bNearPlayer;//para saber si el player esta cerca, y dibujar.

    /**
     * Static, so a new walk or shot sound from any Patrulla stops whichever sound any Patrulla
     * last started.
     */
    private static int iPatrullaStreamSound = -1;
    private int timeWalkSound;
    private int timeShootSound;

    public Patrulla(int _ID, int _posX, int _posY) {
        strength = 1;
        width = Define.TILE_SIZE_X*2;
        height = Define.TILE_SIZE_Y;
        // The body spans one tile left of _posX to one tile right of it.
        posX = _posX - Define.TILE_SIZE_X;
        // With height equal to one tile this leaves posY at _posY, with the bottom edge posY +
        // height on the bottom of the spawn tile.
        posY = _posY - height + Define.TILE_SIZE_Y;
        facingRight = false;
        moveSpeed = Define.SPEED_PLAYER / 2;
        sightDistanceX = Define.SCR_WIDTH2;
        sightDistanceY = height;
        idleTime = 3000;
        ms_iState = ST_IDLE;

        try {
            sprite = new WeeldSprite(
                    _ID,
                    new String[]{pngPath, "/fx_01.png", "/fx_05.png", "/fx_06.png"},
                    anuPath,
                    _posX,
                    _posY,
                    Gfx.totalWeeldSprite);
            sprite.loadPoolImage();
            sprite.setAnimation(ms_iState, false);
            // Orientation 1 is the value Flip sets when turning to face left, matching facingRight
            // = false.
            sprite.setSpriteOrientation((byte) 1);
        } catch (Exception e) {
            // Failures are only logged; construction carries on.
            Log.e("Patrulla.java", "Error in sprite initiallization", e);
        }
        time = (int) System.currentTimeMillis();
        if (random == null) {
            random = new Random();
        }
        countBullets = 0;
        initReloadBullets = false;
        isAlive = true;
    }

    public void updateIA() {
        if (isAlive) {

            updateMagic();
            CheckAnimation();
            CheckPlayerPos();

            // When Game.isInTheGetho() is true it neither moves nor attacks, and the idle
            // animation overrides whatever CheckAnimation chose this frame.
            if (!Game.isInTheGetho()) {
                if (!playerSight) {
                    Patrol();
                    // Losing sight clears the aim delay and reload counters, so the next sighting
                    // starts with the full aim delay and a full magazine.
                    bufferRealodBullets = 0;
                    bufferFirstCharging = 0;
                    initReloadBullets = false;
                    countBullets = 0;
                } else {
                    // A wall between it and the player makes it keep patrolling, but the attack
                    // counters are kept.
                    if (!Game.checkWallBetweenPLayer(posX, posY, height, width)) {
                        Attack();
                    } else {
                        Patrol();
                    }
                }

            } else {
                if (sprite.getAnimation() != 0) {
                    sprite.setAnimation(0, true);
                }
            }

        }

    }

    private void Patrol() {
        if (ms_iState != ST_DEAD) {
            // The tile types listed here count as ground ahead and keep it walking. Any other tile
            // makes it idle until idleTime (3000 ms) has passed since the last Walk, and then it
            // turns round.
            switch (Game.getTileX(posX, posY, width, height, facingRight, false)) {
                case Define.TILE_COLUMN2:
                case Define.TILE_PLAT:
                case Define.TILE_BOX:
                case Define.TILE_BLOCK:
                case Define.TILE_BLOCK_IZQ:
                case Define.TILE_BLOCK_DER:
                case Define.TILE_FLOOR:
                case Define.TILE_FLOOR_IZQ:
                case Define.TILE_FLOOR_DER:
                case Define.TILE_TOP_VAGON:
                case Define.TILE_FLOOR_VAGON:
                    Walk();
                    break;

                default:
                    ms_iState = ST_IDLE;
                    if ((int) System.currentTimeMillis() - time > idleTime) {
                        ms_iState = ST_WALK;
                        Flip();
                    }
                    break;
            }
        }
    }

    private void Attack() {
        if (ms_iState != ST_DEAD) {
            boolean next = false;
            // next is true when the player's feet lie strictly within half a tile of its own feet
            // level; with a 16-pixel tile that is within 8 pixels of posY + height.
            if (Player.getY() + Player.getHeight() > (posY + height - (Define.TILE_SIZE_Y >> 1))
                    && Player.getY() + Player.getHeight() < (posY + height + (Define.TILE_SIZE_Y >> 1))) {
                next = true;
            }
            // When the player is off its level or it is reloading, it only aims and turns to face
            // the player.
            if (!next || initReloadBullets) {
                ms_iState = ST_AIM;
                if (facingRight && Player.getX() < posX) {
                    Flip();
                }
                if (!facingRight && Player.getX() > posX) {
                    Flip();
                }
            } else {
                // Aim for a while before the first shot
                if (bufferFirstCharging < timeRecharging) {
                    bufferFirstCharging += Main.deltaTime;
                    ms_iState = ST_AIM;
                } else {
                    ms_iState = ST_ATTACK;
                    attackPlayer(5);
                    countBullets++;

                    if (countBullets > maxBullets) {
                        initReloadBullets = true;
                    }
                }
            }

            // The reload pause lasts until the accumulated delta exceeds timeRecharging, then the
            // magazine refills.
            if (initReloadBullets) {
                bufferRealodBullets += Main.deltaTime;
                if (bufferRealodBullets > timeRecharging) {
                    bufferRealodBullets = 0;
                    initReloadBullets = false;
                    countBullets = 0;
                }
            }
        }
    }

    private void CheckPlayerPos() {
        // Facing right, the sight box runs from one body width behind posX to sightDistanceX
        // ahead. Vertically it covers the player's feet from one body height above its feet down
        // to its feet. A player in the rear strip makes it turn round.
        if (facingRight) {
            if (Player.getX() > posX - width && Player.getX() < posX + sightDistanceX
                    && Player.getY() + Player.getHeight() >= posY + height - sightDistanceY
                    && Player.getY() + Player.getHeight() <= posY + height) {
                playerSight = true;
                if (Player.getX() > posX - width && Player.getX() < posX) {
                    Flip();
                }
            } else if ((Player.isPlayerJumping() || Player.getY() + Player.getHeight() == posY + height)
                    && Player.getX() <= posX + sightDistanceX) {
            } else {
                playerSight = false;
            }
        } else if (Player.getX() < posX + width + (width >> 1) && Player.getX() > posX + (width >> 1) - sightDistanceX
                && Player.getY() + Player.getHeight() >= posY + height - sightDistanceY
                && Player.getY() + Player.getHeight() <= posY + height) {
            playerSight = true;
            if (Player.getX() < posX + width + (width >> 1) && Player.getX() > posX) {
                Flip();
            }
        } else if ((Player.isPlayerJumping() || Player.getY() + Player.getHeight() == posY + height)
                && Player.getX() >= posX - sightDistanceX) {
        } else {
            playerSight = false;
        }
    }

    private void CheckAnimation() {
        sprite.update();
        // Each animation is set only when it changes, so it is not restarted every frame. Attack
        // and idle loop, while aim and death play once.
        switch (ms_iState) {
            case ST_ATTACK:
                if (sprite.getAnimation() != 2) {
                    sprite.setAnimation(2, true);
                }

                // The shot sound restarts once more than 200 units of delta have built up in the
                // attack state; the walk sound below does so after 400.
                timeShootSound += Main.deltaTime;
                if (timeShootSound > 200) {
                    SndManager.StopFX(iPatrullaStreamSound);
                    iPatrullaStreamSound = SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);
                    timeShootSound = 0;
                }

                break;

            case ST_AIM:
                if (sprite.getAnimation() != 3) {
                    sprite.setAnimation(3, false);
                }
                break;

            case ST_DEAD:
                if (sprite.getAnimation() != 4) {
                    sprite.setAnimation(4, false);
                }
                // isAlive turns false only after the death animation finishes, which ends updates
                // and drawing.
                if (sprite.loopFinished()) {
                    isAlive = false;
                }
                break;

            case ST_IDLE:
                if (sprite.getAnimation() != 0) {
                    sprite.setAnimation(0, true);
                }

                break;

            case ST_WALK:
                if (sprite.getAnimation() != 1) {
                    sprite.setAnimation(1, true);
                }

                timeWalkSound += Main.deltaTime;
                if (timeWalkSound > 400) {
                    SndManager.StopFX(iPatrullaStreamSound);
                    iPatrullaStreamSound = SndManager.PlayFX(SndManager.FX_GAME_PATRULLA_SPIDER);
                    timeWalkSound = 0;
                }

                break;
        }
    }

    private void Walk() {
        if (ms_iState != ST_DEAD) {
            ms_iState = ST_WALK;
            if (facingRight) {
                // Half the player's speed per call.
                posX += moveSpeed;
            } else {
                posX -= moveSpeed;
            }
            time = (int) System.currentTimeMillis();
        }
    }

    /**
     * Orientation 1 means facing left and 0 facing right; the flag flips after the sprite is
     * updated.
     */
    private void Flip() {
        if (facingRight) {
            sprite.setSpriteOrientation((byte) 1);
        } else if (!facingRight) {
            sprite.setSpriteOrientation((byte) 0);
        }
        facingRight = !facingRight;
    }

    public void paint(Graphics g) {
        if (isAlive) {
            // Passes the body's horizontal centre and bottom edge, converted to screen
            // coordinates.
            sprite.setDrawPosition(posX + (width >> 1) - Game.getScrollX(),
                    posY + height - Game.getScrollY());
            sprite.drawFrame(g);
        }
    }

    public int getAnimation() {
        return ms_iState;
    }

    /**
     * Sets the state only; CheckAnimation applies the matching sprite animation on the next
     * update.
     */
    public void setAnimation(int animation) {
        this.ms_iState = animation;
    }

    public boolean isFacingRight() {
        return facingRight;
    }

    public void setFacingRight(boolean facingRight) {
        this.facingRight = facingRight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMoveSpeed() {
        return moveSpeed;
    }

    public void setMoveSpeed(int moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public int getPosX() {
        return posX;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getState() {
        return ms_iState;
    }

    public boolean getNear() {
        return bNearPlayer;
    }

    public boolean isNearPlayer() {
        boolean visible;

        // Near means within one screen width horizontally and within screen height plus its own
        // height vertically. Going out of range resets the aim delay, so a player coming back
        // faces the full delay again.
        if (Math.abs(posX - Player.getX()) < Define.SCR_WIDTH && Math.abs(posY - Player.getY()) < Define.SCR_HEIGHT + getHeight()) {
            bNearPlayer = true;
            visible = true;
        } else {
            bufferFirstCharging = 0;
            bNearPlayer = false;
            visible = false;
        }

        return visible;
    }

    /**
     * Exceptions are ignored, and sprite is set to null only if both unloads succeed.
     */
    public void DeleteMotionWeelderData() {
        try {
            sprite.unloadPoolImage();
            sprite.unloadSpriteData();
            sprite = null;
        } catch (Exception e) {
        }
    }

    private void attackPlayer(int _strong) {
        if (!Player.isInvulnerable()) {
            // Before damage it cancels the player's up input, jump and acceleration. The direction
            // flag is true when its centre is left of the player's centre.
            Main.pressUp = false;
            Player.stopJumping();
            Player.setAceleration(0);
            Player.substractLife(_strong, (((posX + (getWidth() >> 1)) < (Player.getX() + (Player.getWidth() >> 1))) ? true : false), false);
        }
    }

    private void updateMagic() {
        // It is killed when the player's magic attack is past frame 16, its posY lies within one
        // player height of the player's Y, and it is fully beyond the player's right edge
        // (orientation true) or left edge (false). The ST_DEAD check awards points only once.
        if (getPosY() > Player.getY() - Player.getHeight() && getPosY() < Player.getY() + Player.getHeight()
                && Player.getAnimation() == Player.ANIM_MAGIC_ATTACK && Player.getFrame() > 16
                && ((Player.getOrientation() && getPosX() > Player.getX() + Player.getWidth())
                || (!Player.getOrientation() && getPosX() + width < Player.getX())) && ms_iState != ST_DEAD) {
            SndManager.PlayFX(SndManager.FX_GAME_EXPLOSION);
            ms_iState = ST_DEAD;
            // Points are the IDX_BASIC3 base times a multiplier picked from the player's current
            // animation.
            int points = GamePoints.QUANTITY[GamePoints.IDX_BASIC3];
            if (Player.getAnimation() == Player.ANIM_SUPER_HIT) {
                points *= GamePoints.QUANTITY[GamePoints.IDX_EXTRA_2];
            } else if (Player.getAnimation() == Player.ANIM_MAGIC_ATTACK) {
                points *= GamePoints.QUANTITY[GamePoints.IDX_EXTRA_3];
            } else {
                points *= GamePoints.QUANTITY[GamePoints.IDX_EXTRA_1];
            }
            Game.gPoints.addPoints(posX, posY, points, true);
        }
    }
}
