/*
 * Runs a tank boss fight. UpdateIA is the per-frame entry: it advances the bullets and the sprite,
 * waits for the player to reach the arena, then runs CheckAnimation, Behavior and the contact and
 * damage checks, while Paint draws the result. Behavior picks, by remaining health, among a
 * five-shot volley (PhaseA), a charged laser (PhaseB) and a leftward charge into the wall
 * (PhaseC), each begun once Reposition returns the tank to its spawn X. Two state variables work
 * together: m_iState, which CheckAnimation shows as an animation and advances when a non-looping
 * animation ends, and phase_state, which the phase methods set to FOUND_PLAYER to hand control
 * back to Behavior. One shared int time stamp, reset at each step, drives every millisecond delay,
 * and the tank only takes damage while in ST_STUNNED.
 */
package com.renrolia.finalkombat2.boss;

import WelderTools.WeeldSprite;

import android.util.Log;

import com.google.android.gms.games.Games;
import com.renrolia.finalkombat2.AndroidMenu;
import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.Game;
import com.renrolia.finalkombat2.Gfx;
import com.renrolia.finalkombat2.Main;
import com.renrolia.finalkombat2.Player;
import com.renrolia.finalkombat2.R;
import com.renrolia.finalkombat2.SndManager;
import com.renrolia.finalkombat2.enemigos.Bullet;
import com.renrolia.finalkombat2.enemigos.Enemy;
import com.renrolia.finalkombat2.points.GamePoints;

import javax.microedition.ActivityMain;
import javax.microedition.lcdui.Graphics;

public class MadTank extends Enemy {
    /**
     * Slow-device blink flag, flipped by Paint each frame while startBlinkLowDevice is set; while
     * true the sprite is not drawn that frame.
     */
    private boolean blinkLowDevice;
    /**
     * Set on slow devices while the tank is stunned or hit, and cleared when PhaseC starts the
     * recovery; it enables the every-other-frame blink in Paint.
     */
    private boolean startBlinkLowDevice;
    /**
     * Handle of the engine idle loop, static so all instances share it; it is kept so the previous
     * loop can be stopped before a new one starts, and is -1 before the first play.
     */
    private static int iMotoStreamSound = -1;
    /**
     * Handle of the laser loop sound, restarted every 250 ms of ST_LASER and shared across
     * instances the same way.
     */
    private static int iLaserStreamSound = -1;
    //================
    //Attributes
    //================
    private final Bullet[] bulletPool = new Bullet[5];
    /**
     * Truncated system time at which the camera locked; the boss does nothing until reaction_time
     * ms have passed since then.
     */
    private int reaction_timer;
    /**
     * Shared stamp for shot spacing, laser charge, stun length and the death wait. Each check
     * subtracts it from the truncated current time, and int subtraction keeps these differences
     * correct across wrap-around for short intervals.
     */
    private int time;
    /**
     * Milliseconds of ST_LASER, summed from Main.deltaTime, since the laser sound was last
     * restarted.
     */
    private int timeLaser;
    /**
     * Milliseconds spent in ST_IDLE or ST_STUNNED since the engine idle sound was last restarted;
     * both states add to it.
     */
    private int timeRalenti;
    /**
     * Set when the player first enters the arena and never cleared here, so from then on UpdateIA
     * pins the camera every frame.
     */
    private boolean camera_locked = false;
    //Phases
    private final int PHASE_START = 0;
    private final int PHASE_PROCESING = 1;
    private final int PHASE_ENDED = 2;
    /**
     * Values for phase; PHASE_START shares 0 with PHASE_A, so only the three lettered phases can
     * be told apart.
     */
    private final int PHASE_A = 0;
    private final int PHASE_B = 1;
    private final int PHASE_C = 2;
    //States
    private final int ST_IDLE = 0;
    /**
     * Each state value is also passed to setAnimation as the animation index, so their order must
     * match the tank animation data.
     */
    private final int ST_SHOOTING = 1;
    private final int ST_PREPARING_LASER = 2;
    private final int ST_CHARGING_LASER = 3;
    private final int ST_LASER = 4;
    private final int ST_START_MOVING = 5;
    private final int ST_MOVING = 6;
    private final int ST_PLAYER_HITTED = 7;
    private final int ST_WALL_HITTED = 8;
    private final int ST_STUNNED = 9;
    private final int ST_HITTED = 10;
    private final int ST_DEAD = 11;
    private final int ST_RECOVER = 12;
    private final int ST_STOP_LASER = 13;
    //Sprite
    private final String tankPngPath = "/tank.png";
    private final String tankAnuPath = "/tank.anu";
    /**
     * Shots fired in the current PhaseA volley; Behavior resets it to 0 when Reposition succeeds,
     * and the check bullets_count <= 4 allows five shots.
     */
    private int bullets_count = 0;
    /**
     * Sub-step of PhaseC. It reuses the four values below, which phase_state also uses for the
     * phase as a whole.
     */
    private int moving_phase = 0;
    private final int SWITCH_ON = 0;
    private final int DRIVING = 1;
    private final int FOUND_PLAYER = 2;
    private final int FOUND_WALL = 3;
    //Variables 
    private final int width;
    private final int height;
    /**
     * Current behaviour state and, through CheckAnimation, the animation being shown.
     */
    private int m_iState;
    private final int initialPosX;
    private final int initialPosY;
    /**
     * Camera X that centres a seven-tile arena beginning at tile 26. For 16-pixel tiles and a
     * 240-pixel screen: 416 + (112 - 240) / 2 = 352.
     */
    private final int reactionDistanceXLeft;
    /**
     * Left wall of the arena at tile 26; PhaseC's charge stops one tile to the right of it.
     */
    private final int reactionDistanceXLeftColision;
    /**
     * Bounds around the spawn point: two tiles to the right, five tiles up and one and a quarter
     * tiles down.
     */
    private final int reactionDistanceXRight;
    private final int reactionDistanceYTop;
    private final int reactionDistanceYBottom;
    /**
     * Pixels per frame during the charge, a quarter of a tile; Reposition moves right at half this
     * speed.
     */
    private final int moveSpeed;
    /**
     * Milliseconds the boss waits after the camera locks before it acts.
     */
    private final int reaction_time;
    /**
     * Active attack: PHASE_A, PHASE_B or PHASE_C.
     */
    private int phase;
    /**
     * Progress within the phase: SWITCH_ON while repositioning, DRIVING while attacking, and
     * FOUND_PLAYER once the attack is over and Behavior must choose the next phase.
     */
    private int phase_state;
    /**
     * The phase before the current one; the lower health bands read it to vary the order of
     * phases.
     */
    private int previous_phase;
    /**
     * Milliseconds between shots in PhaseA; it is also the wait before the first shot after
     * Reposition.
     */
    private final int shooting_delay;
    /**
     * Milliseconds the stun lasts, counted from the wall hit.
     */
    private final int stunned_time;
    /**
     * Milliseconds between the end of the laser preparation animation and the beam.
     */
    private final int laser_charge_time;
    /**
     * Fast-device blink flag; while it is true, Paint skips the sprite.
     */
    private boolean blink;
    /**
     * Camera rows above the spawn: the screen's rows minus two, so the tank sits two tile rows
     * above the bottom of the view.
     */
    private final int desplazamientoCamara;

    /**
     * Places the tank, sizes it from the tile size, loads its sprite and effect images, and builds
     * the five bullets. Health is 30, or 1 when AndroidMenu.IS_GOD is set, so that a single hit
     * kills it.
     */
    public MadTank(int _ID, int _posX, int _posY) {

        m_iPosX = _posX;
        m_iPosY = _posY;
        width = Define.TILE_SIZE_X << 1;
        height = Define.TILE_SIZE_Y + (Define.TILE_SIZE_Y >> 1);
        m_iState = ST_IDLE;
        health = AndroidMenu.IS_GOD ? 1 : 30;
        initialPosX = m_iPosX;
        initialPosY = m_iPosY;
        reactionDistanceXLeft = (Define.TILE_SIZE_X * 26) + ((Define.TILE_SIZE_X * 7) - Define.SCR_WIDTH) / 2;
        reactionDistanceXLeftColision = (Define.TILE_SIZE_X * 26);
        reactionDistanceXRight = initialPosX + (Define.TILE_SIZE_X << 1);
        reactionDistanceYTop = initialPosY - (Define.TILE_SIZE_Y * 5);
        reactionDistanceYBottom = initialPosY + (Define.TILE_SIZE_Y) + (Define.TILE_SIZE_Y >> 2);
        //Crear el Wheelder
        enemySprite = new WeeldSprite(_ID,
                new String[]{tankPngPath, "/fx_01.png", "/fx_02.png", "/fx_03.png", "/fx_05.png", "/fx_06.png"}
                , tankAnuPath, _posX, _posY, Gfx.totalWeeldSprite);
        enemySprite.loadPoolImage();
        enemySprite.setAnimation(ST_IDLE, true);

        moveSpeed = Define.TILE_SIZE_X >> 2;
        reaction_time = 1500;
        phase = PHASE_START;
        phase_state = SWITCH_ON;
        // The final starting values are PHASE_A and SWITCH_ON, so the fight opens by repositioning
        // and then firing a volley.
        phase = PHASE_A;
        previous_phase = phase;
        camera_locked = false;
        shooting_delay = 1600;
        phase_state = SWITCH_ON;
        stunned_time = 5500;
        laser_charge_time = 3000;
        // All bullets start at the pivot; PhaseA moves one into place and revives it on each shot.
        for (int i = 0; i < bulletPool.length; i++) {
            bulletPool[i] = new Bullet(GetPivotX(), GetPivotY(), false, true);
        }
        blink = false;
        desplazamientoCamara = (Define.SCR_HEIGHT / Define.TILE_SIZE_Y) - 2;
    }

    /**
     * Per-frame update. Bullets and sprite advance every frame, even before the player arrives.
     * The fight logic runs only once the player is in the arena and reaction_time has passed, and
     * CheckAnimation runs before Behavior so that state changes from finished animations are seen
     * in the same frame.
     */
    public void UpdateIA() {
        runStopframesByHit();
        // Applied again each frame so the view stays fixed on the arena.
        if (camera_locked) {
            Game.putCamara(reactionDistanceXLeft, initialPosY - (Define.TILE_SIZE_Y * desplazamientoCamara));
        }
        for (Bullet bullet : bulletPool) {
            if (bullet.isAlive()) {
                bullet.update();
            }
        }

        enemySprite.update();

        if (PlayerIsInBossArea()) {
            // Example: if the camera locked at t, behaviour starts at t + 1501 ms.
            if ((((int) System.currentTimeMillis()) - reaction_timer) > reaction_time) {
                CheckAnimation();
                // The hit and dead states are driven only by their animations, so Behavior is
                // skipped for them.
                if (m_iState != ST_HITTED && m_iState != ST_DEAD) {
                    // While the player is dead, the tank only idles.
                    if (!Player.isDead()) {
                        Behavior();
                    } else {
                        if (enemySprite.getAnimation() != ST_IDLE) {
                            enemySprite.setAnimation(ST_IDLE, true);
                        }
                    }
                }
                // Contact damage applies on every frame the boxes overlap, except while the tank
                // is reeling, stunned or dead, which are the states in which the player may strike
                // it.
                if (CheckCollisionWithPlayer() && (m_iState != ST_HITTED && m_iState != ST_DEAD && m_iState != ST_STUNNED && m_iState != ST_WALL_HITTED)) {
                    // Both branches take 18 life; only the third argument differs, and it is true
                    // unless the player is crouching.
                    if (!Player.isCrouch) {
                        Player.substractLife(18, false, true);
                    } else {
                        Player.substractLife(18, false, false);
                    }
                    // Same switch as in CheckAnimation's ST_MOVING case; it ends the charge and
                    // lets PhaseC hand control back.
                    if (m_iState == ST_MOVING) {
                        m_iState = ST_PLAYER_HITTED;
                        moving_phase = FOUND_PLAYER;
                    }
                }
                // Checked on every frame, but damage is accepted only in ST_STUNNED.
                PlayerHitBoss();
            }
        } else {
            // Outside the arena the tank idles and no other logic runs.
            if (enemySprite.getAnimation() != ST_IDLE) {
                enemySprite.setAnimation(ST_IDLE, true);
            }
        }

    }

    /**
     * Shows the animation for m_iState, switching only when it differs so that an animation is not
     * restarted each frame, and moves to the next state when a non-looping animation finishes.
     * One-off sounds start at the switch, while looping sounds restart on timers built from
     * Main.deltaTime.
     */
    private void CheckAnimation() {
        switch (m_iState) {
            case ST_IDLE:
                if (enemySprite.getAnimation() != ST_IDLE) {
                    enemySprite.setAnimation(ST_IDLE, true);
                }
                // Every 500 ms the previous engine sound is stopped and a new one started, so only
                // one plays at a time; none is restarted once the player is dead.
                timeRalenti += Main.deltaTime;
                if (timeRalenti > 500 && !Player.isDead()) {
                    SndManager.StopFX(iMotoStreamSound);
                    iMotoStreamSound = SndManager.PlayFX(SndManager.FX_GAME_MOTO_RALENTI);
                    timeRalenti = 0;
                }
                break;
            case ST_SHOOTING:
                if (enemySprite.getAnimation() != ST_SHOOTING) {
                    // The shot sound plays once. Returning to ST_IDLE when the animation ends lets
                    // PhaseA fire again after shooting_delay.
                    enemySprite.setAnimation(ST_SHOOTING, false);
                    SndManager.PlayFX(SndManager.FX_GAME_DISPARO);

                }
                if (enemySprite.loopFinished()) {
                    m_iState = ST_IDLE;
                }
                break;
            case ST_PREPARING_LASER:
                if (enemySprite.getAnimation() != ST_PREPARING_LASER) {
                    enemySprite.setAnimation(ST_PREPARING_LASER, false);

                }
                // The charge timer starts only when the preparation animation ends; PhaseB then
                // waits laser_charge_time from this stamp.
                if (enemySprite.loopFinished()) {
                    m_iState = ST_CHARGING_LASER;
                    time = (int) System.currentTimeMillis();
                }
                break;
            case ST_CHARGING_LASER:
                if (enemySprite.getAnimation() != ST_CHARGING_LASER) {
                    enemySprite.setAnimation(ST_CHARGING_LASER, true);
                }
                break;
            case ST_LASER:
                if (enemySprite.getAnimation() != ST_LASER) {
                    // Plays once, so the end of the animation, not a timer, decides how long the
                    // beam lasts.
                    enemySprite.setAnimation(ST_LASER, false);
                }
                if (enemySprite.loopFinished()) {
                    m_iState = ST_STOP_LASER;
                }
                timeLaser += Main.deltaTime;
                if (timeLaser > 250 && !Player.isDead()) {
                    SndManager.StopFX(iLaserStreamSound);
                    iLaserStreamSound = SndManager.PlayFX(SndManager.FX_GAME_LASER_BUCLE);
                    timeLaser = 0;
                }
                break;
            case ST_START_MOVING:
                if (enemySprite.getAnimation() != ST_START_MOVING) {
                    enemySprite.setAnimation(ST_START_MOVING, false);
                    SndManager.PlayFX(SndManager.FX_GAME_MOTO_DERRAPE);
                }
                // DRIVING is set only after the start animation ends, so PhaseC cannot move the
                // tank before then.
                if (enemySprite.loopFinished()) {
                    m_iState = ST_MOVING;
                    moving_phase = DRIVING;
                }
                break;
            case ST_MOVING:
                if (enemySprite.getAnimation() != ST_MOVING) {
                    enemySprite.setAnimation(ST_MOVING, true);
                }
                // Contact stops the charge, and the tank stays where it is until the next
                // Reposition.
                if (CheckCollisionWithPlayer()) {
                    m_iState = ST_PLAYER_HITTED;
                    moving_phase = FOUND_PLAYER;
                }
                break;
            case ST_PLAYER_HITTED:
                if (enemySprite.getAnimation() != ST_PLAYER_HITTED) {
                    enemySprite.setAnimation(ST_PLAYER_HITTED, false);
                    SndManager.PlayFX(SndManager.FX_GAME_GOLPE_MARTILLO);
                }
                // Returns to idle, which PhaseC's FOUND_PLAYER step waits for.
                if (enemySprite.loopFinished()) {
                    m_iState = ST_IDLE;
                }
                break;
            case ST_WALL_HITTED:
                if (enemySprite.getAnimation() != ST_WALL_HITTED) {
                    enemySprite.setAnimation(ST_WALL_HITTED, false);
                    SndManager.PlayFX(SndManager.FX_GAME_PUNCH_METAL);
                }
                // A wall hit always leads to a stun, and PhaseC ends the stun after stunned_time.
                if (enemySprite.loopFinished()) {
                    m_iState = ST_STUNNED;
                }
                break;
            case ST_STUNNED:
                if (enemySprite.getAnimation() != ST_STUNNED) {
                    enemySprite.setAnimation(ST_STUNNED, true);

                }
                if (Main.isFastDevice) {

                    // Blinking starts after three quarters of the stun: 2750 + 1375 = 4125 ms of
                    // the 5500.
                    if (((int) System.currentTimeMillis()) - time > ((stunned_time >> 1) + (stunned_time >> 2))) {
                        blink = Main.isModule(Main.iFrame);
                    }
                } else {
                    // Slow devices blink for the whole stun, toggled in Paint.
                    startBlinkLowDevice = true;
                }

                timeRalenti += Main.deltaTime;
                if (timeRalenti > 500 && !Player.isDead()) {
                    SndManager.StopFX(iMotoStreamSound);
                    iMotoStreamSound = SndManager.PlayFX(SndManager.FX_GAME_MOTO_RALENTI);
                    timeRalenti = 0;
                }
                break;
            case ST_HITTED:
                if (enemySprite.getAnimation() != ST_HITTED) {
                    enemySprite.setAnimation(ST_HITTED, false);
                    SndManager.PlayFX(SndManager.FX_GAME_GOLPE_MARTILLO);
                }
                if (Main.isFastDevice) {
                    if (((int) System.currentTimeMillis()) - time > ((stunned_time >> 1) + (stunned_time >> 2))) {
                        blink = Main.isModule(Main.iFrame);
                    }
                } else {
                    startBlinkLowDevice = true;
                }
                // Returns to ST_STUNNED with time unchanged, so a hit neither lengthens nor resets
                // the stun counted from the wall hit.
                if (enemySprite.loopFinished()) {
                    m_iState = ST_STUNNED;
                }
                break;
            case ST_DEAD:
                if (enemySprite.getAnimation() != ST_DEAD) {
                    enemySprite.setAnimation(ST_DEAD, false);
                    SndManager.PlayFX(SndManager.FX_GAME_EXPLOSION);
                }
                if (enemySprite.loopFinished()) {
                    // time was stamped by SubstractHealth at death, so this holds as soon as a
                    // millisecond has passed after the explosion animation ends.
                    if (((int) System.currentTimeMillis()) - time > 0) {
                        Game.setIsInTheGetho(true);
                    }
                }
                break;
            case ST_RECOVER:
                if (enemySprite.getAnimation() != ST_RECOVER) {
                    enemySprite.setAnimation(ST_RECOVER, false);
                }
                // Recovery ends in idle, which PhaseC's FOUND_WALL step waits for before ending
                // the phase.
                if (enemySprite.loopFinished()) {
                    m_iState = ST_IDLE;
                }
                break;
            case ST_STOP_LASER:
                if (enemySprite.getAnimation() != ST_STOP_LASER) {
                    enemySprite.setAnimation(ST_STOP_LASER, false);
                }
                if (enemySprite.loopFinished()) {
                    m_iState = ST_IDLE;
                    // The laser phase ends here, before PhaseB sees the state as idle.
                    phase_state = FOUND_PLAYER;
                }
                break;
        }
    }

    /**
     * Chooses the attack by health band and advances phase_state. In every phase, SWITCH_ON waits
     * for Reposition, DRIVING runs the phase method and FOUND_PLAYER picks the next phase. At 15
     * or more health it alternates A and C, at 10 to 14 it alternates B and C, and at 5 to 9 and 1
     * to 4 it uses previous_phase to vary the order.
     */
    private void Behavior() {

        if (health >= 15) {
            switch (phase) {
                case PHASE_A:
                    switch (phase_state) {
                        case SWITCH_ON:
                            // Reposition returns true only at the spawn X and restamps time, so
                            // the first shot comes shooting_delay after the tank arrives.
                            if (Reposition()) {
                                bullets_count = 0;
                                phase_state = DRIVING;
                            }
                            break;
                        case DRIVING:
                            // Counts 0 to 4 allow a shot, so a volley is five shots.
                            if (bullets_count <= 4) {
                                PhaseA();
                            } else {
                                phase_state = FOUND_PLAYER;
                            }
                            break;
                        case FOUND_PLAYER:
                            previous_phase = phase;
                            phase = PHASE_C;
                            phase_state = SWITCH_ON;
                            break;
                    }
                    break;
                case PHASE_C:
                    switch (phase_state) {
                        case SWITCH_ON:
                            if (Reposition()) {
                                moving_phase = SWITCH_ON;
                                phase_state = DRIVING;
                            }
                            break;
                        case DRIVING:
                            PhaseC();
                            break;
                        case FOUND_PLAYER:
                            previous_phase = phase;
                            phase = PHASE_A;
                            phase_state = SWITCH_ON;
                            break;
                    }
                    break;
            }
        } else if (health >= 10) {
            switch (phase) {
                case PHASE_B:
                    switch (phase_state) {
                        case SWITCH_ON:
                            if (Reposition()) {
                                // Starts the laser sequence; CheckAnimation then takes it from
                                // preparation to charging.
                                m_iState = ST_PREPARING_LASER;
                                phase_state = DRIVING;
                            }
                            break;
                        case DRIVING:
                            PhaseB();
                            break;
                        case FOUND_PLAYER:
                            previous_phase = phase;
                            phase = PHASE_C;
                            phase_state = SWITCH_ON;
                            break;
                    }
                    break;
                case PHASE_C:
                    switch (phase_state) {
                        case SWITCH_ON:
                            if (Reposition()) {
                                moving_phase = SWITCH_ON;
                                phase_state = DRIVING;
                            }
                            break;
                        case DRIVING:
                            PhaseC();
                            break;
                        case FOUND_PLAYER:
                            previous_phase = phase;
                            phase = PHASE_B;
                            phase_state = SWITCH_ON;
                            break;
                    }
                    break;
            }
        } else if (health >= 5) {
            switch (phase) {
                case PHASE_A:
                    switch (phase_state) {
                        case SWITCH_ON:
                            if (Reposition()) {
                                bullets_count = 0;
                                phase_state = DRIVING;
                            }
                            break;
                        case DRIVING:
                            if (bullets_count <= 4) {
                                PhaseA();
                            } else {
                                phase_state = FOUND_PLAYER;
                            }
                            break;
                        case FOUND_PLAYER:
                            // Example: A goes to B (previous A), B returns to A (previous B), then
                            // A goes to C and C to A, so the cycle A, B, A, C repeats.
                            if (previous_phase != PHASE_B) {
                                previous_phase = phase;
                                phase = PHASE_B;

                            } else {
                                previous_phase = phase;
                                phase = PHASE_C;
                            }
                            phase_state = SWITCH_ON;
                            break;
                    }
                    break;
                case PHASE_B:
                    switch (phase_state) {
                        case SWITCH_ON:
                            if (Reposition()) {
                                m_iState = ST_PREPARING_LASER;
                                phase_state = DRIVING;
                            }
                            break;
                        case DRIVING:
                            PhaseB();
                            break;
                        case FOUND_PLAYER:
                            previous_phase = phase;
                            phase = PHASE_A;
                            phase_state = SWITCH_ON;
                            break;
                    }
                    break;
                case PHASE_C:
                    switch (phase_state) {
                        case SWITCH_ON:
                            if (Reposition()) {
                                moving_phase = SWITCH_ON;
                                phase_state = DRIVING;
                            }
                            break;
                        case DRIVING:
                            PhaseC();
                            break;
                        case FOUND_PLAYER:
                            previous_phase = phase;
                            phase = PHASE_A;
                            phase_state = SWITCH_ON;
                            break;
                    }
                    break;
            }
        } else if (health >= 1) {
            switch (phase) {
                case PHASE_A:
                    switch (phase_state) {
                        case SWITCH_ON:
                            if (Reposition()) {
                                bullets_count = 0;
                                phase_state = DRIVING;
                            }
                            break;
                        case DRIVING:
                            if (bullets_count <= 4) {
                                PhaseA();
                            } else {
                                phase_state = FOUND_PLAYER;
                            }
                            break;
                        case FOUND_PLAYER:
                            if (previous_phase != PHASE_B) {
                                previous_phase = phase;
                                phase = PHASE_B;

                            } else {
                                previous_phase = phase;
                                phase = PHASE_C;
                            }
                            phase_state = SWITCH_ON;
                            break;
                    }
                    break;
                case PHASE_B:
                    switch (phase_state) {
                        case SWITCH_ON:
                            if (Reposition()) {
                                m_iState = ST_PREPARING_LASER;
                                phase_state = DRIVING;
                            }
                            break;
                        case DRIVING:
                            PhaseB();
                            break;
                        case FOUND_PLAYER:
                            // Example: A goes to B with previous A, so B runs again with previous
                            // B and then goes to A. A sees previous B and goes to C, giving the
                            // cycle A, B, B, A, C.
                            if (previous_phase == PHASE_A) {
                                previous_phase = phase;
                                phase = PHASE_B;
                            } else {
                                previous_phase = phase;
                                phase = PHASE_A;
                            }

                            phase_state = SWITCH_ON;
                            break;
                    }
                    break;
                case PHASE_C:
                    switch (phase_state) {
                        case SWITCH_ON:
                            if (Reposition()) {
                                moving_phase = SWITCH_ON;
                                phase_state = DRIVING;
                            }
                            break;
                        case DRIVING:
                            PhaseC();
                            break;
                        case FOUND_PLAYER:
                            previous_phase = phase;
                            phase = PHASE_A;
                            phase_state = SWITCH_ON;
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Fires one bullet per call once shooting_delay has passed since the last shot or reposition.
     * It fires only from ST_IDLE, so the shooting animation must finish first.
     */
    private void PhaseA() {
        if (phase != PHASE_A) {
            phase = PHASE_A;
        }
        if (((int) System.currentTimeMillis()) - time > shooting_delay) {
            switch (m_iState) {
                case ST_IDLE:
                    // Revives the first dead bullet one tile left of the pivot, centred vertically
                    // on the pivot line by half the bullet image height. If all five are alive,
                    // none is launched, but the shot still counts.
                    for (Bullet bullet : bulletPool) {
                        if (!bullet.isAlive()) {
                            bullet.setPosX(GetPivotX() - (Define.TILE_SIZE_X));
                            bullet.setPosY(GetPivotY() - (Gfx.bulletBig.getHeight() >> 1));
                            bullet.setAlive(true);
                            break;
                        }
                    }
                    // Restamped in every case so the next shot waits the full delay.
                    time = (int) System.currentTimeMillis();
                    bullets_count++;
                    m_iState = ST_SHOOTING;
                    break;
            }

        }
    }

    /**
     * Drives the laser after CheckAnimation has moved it through preparation. It waits
     * laser_charge_time while charging, then deals damage while the beam animation plays.
     */
    private void PhaseB() {
        if (phase != PHASE_B) {
            phase = PHASE_B;
        }
        switch (m_iState) {
            case ST_CHARGING_LASER:
                // Example: a charge stamped at t fires at t + 3001 ms.
                if (((int) System.currentTimeMillis()) - time > laser_charge_time) {
                    m_iState = ST_LASER;
                }
                break;
            case ST_LASER:
                // Java precedence groups this as (feet above the pivot and within one and a
                // quarter tiles of it) or (feet below the pivot and not crouching). Crouching
                // therefore escapes the beam only below the pivot line.
                if (Player.getY() + Player.getHeight() < (GetPivotY())
                        && Player.getY() + Player.getHeight() >= GetPivotY() - (Define.TILE_SIZE_Y + (Define.TILE_SIZE_Y >> 2)) || Player.getY() + Player.getHeight() > GetPivotY()
                                && Player.getAnimation() != Player.ANIM_CROUCH) {
                    // Applied on every frame in which the condition holds during ST_LASER.
                    Player.substractLife(18, false, true);
                }
                break;
            case ST_STOP_LASER:
                if (enemySprite.getAnimation() == ST_STOP_LASER && enemySprite.loopFinished()) {
                    phase_state = FOUND_PLAYER;
                }
                break;
        }
    }

    /**
     * Runs the charge by moving_phase: it waits for the current animation loop, starts the skid,
     * drives left, and then waits for the collision outcome or for the stun to end before setting
     * phase_state to FOUND_PLAYER.
     */
    private void PhaseC() {
        if (phase != PHASE_C) {
            phase = PHASE_C;
        }
        switch (moving_phase) {
            case SWITCH_ON:
                // Waits for the current animation to finish a loop before the start animation;
                // CheckAnimation then switches moving_phase to DRIVING.
                if (enemySprite.loopFinished()) {
                    m_iState = ST_START_MOVING;
                }
                break;
            case DRIVING:
                // Moves a quarter tile per frame while right of tile 27, so the tank can end up to
                // a quarter tile past that line.
                if (m_iPosX > reactionDistanceXLeftColision + (Define.TILE_SIZE_X)) {
                    m_iPosX -= moveSpeed;
                } else {
                    if (m_iPosX <= reactionDistanceXLeftColision + (Define.TILE_SIZE_X)) {
                        m_iState = ST_WALL_HITTED;
                        moving_phase = FOUND_WALL;
                        // The stun length is counted from this stamp, and later hits do not
                        // restamp it.
                        time = (int) System.currentTimeMillis();
                    }
                }
                break;
            case FOUND_PLAYER:
                if (m_iState == ST_IDLE) {
                    phase_state = FOUND_PLAYER;
                }
                break;
            case FOUND_WALL:
                // Reached after ST_RECOVER ends in idle, so the phase ends only after recovery.
                if (m_iState == ST_IDLE) {
                    phase_state = FOUND_PLAYER;
                }
                // Example: a wall hit at t starts recovery at t + 5501 ms; the blink flags are
                // cleared so the tank is drawn normally again.
                if (((int) System.currentTimeMillis()) - time > stunned_time) {
                    m_iState = ST_RECOVER;
                    time = (int) System.currentTimeMillis();
                    blink = false;
                    startBlinkLowDevice = false;
                }
                break;
        }
    }

    //====
    //Paint
    //====
    public void Paint(Graphics g) {
        // Bullets are drawn first so the tank covers them.
        for (Bullet bullet : bulletPool) {
            if (bullet.isAlive()) {
                bullet.paint(g);
            }
        }
        // The sprite is anchored half a tile right of and one tile below the logical position,
        // shifted by the scroll and by the inherited m_iHittedExtraX offset.
        enemySprite.setDrawPosition(m_iPosX + (Define.TILE_SIZE_X >> 1) - Game.getScrollX() + m_iHittedExtraX, (m_iPosY + Define.TILE_SIZE_Y) - Game.getScrollY());
        if (Main.isFastDevice) {
            if (!blink) {
                enemySprite.drawFrame(g);
            }
        } else {
            if (!blinkLowDevice) {
                enemySprite.drawFrame(g);
            }
            // Toggles on each Paint call while the flag is set, so the tank is drawn on alternate
            // frames; clearing the flag makes the next frame visible.
            if (startBlinkLowDevice) {
                blinkLowDevice = !blinkLowDevice ? true : false;
            } else {
                blinkLowDevice = false;
            }
        }

    }

    //====
    //AUX
    //====
    private boolean PlayerIsInBossArea() {
        // The player is in the arena when their feet are at or above row 13 from the top. On the
        // first entry, the camera is stopped and the reaction delay begins.
        if (Player.getY() + Player.getHeight() <= (Define.TILE_SIZE_Y * 13)) {
            if (!camera_locked) {
                Game.stopCamera(true);
                camera_locked = true;
                reaction_timer = (int) System.currentTimeMillis();
            }
            return true;
        }
        return false;
    }

    /**
     * Moves the tank one step toward its spawn X per call and reports when it arrives. It also
     * forces ST_IDLE on each call. Left steps are 1 pixel and right steps are half of moveSpeed;
     * an overshoot to the right is then corrected 1 pixel at a time.
     */
    private boolean Reposition() {
        //Posicionarse primero
        m_iState = ST_IDLE;
        if (m_iPosX != initialPosX) {
            if (m_iPosX > initialPosX) {
                m_iPosX--;
            } else if (m_iPosX < initialPosX) {
                m_iPosX += moveSpeed >> 1;
            }
            return false;
        }
        // Restamping here makes each phase's first delay count from arrival.
        time = (int) System.currentTimeMillis();
        return true;
    }

    /**
     * Frees the sprite's images and data and drops the reference, ignoring any exception. UpdateIA
     * and Paint both use enemySprite, so neither may run after this.
     */
    public void DeleteMotionWeelderData() {
        try {
            enemySprite.unloadPoolImage();
            enemySprite.unloadSpriteData();
            enemySprite = null;
        } catch (Exception ex) {
        }
    }

    /**
     * The pivot is half a tile right of the logical X and on the logical Y; collisions, bullet
     * spawns and the laser band are all measured from it.
     */
    private int GetPivotX() {
        return m_iPosX + (Define.TILE_SIZE_X >> 1);
    }

    private int GetPivotY() {
        return m_iPosY;
    }

    /**
     * Compares centre distances to the player's centre: the X tolerance is three quarters of
     * width, and the Y tolerance is half plus a third of height. With 16-pixel tiles, width 32
     * gives 16 + 8 = 24 and height 24 gives 12 + 8 = 20.
     */
    private boolean CheckCollisionWithPlayer() {
        return Math.abs(GetPivotX() - (Player.getX() + (Player.getWidth() >> 1))) < (width >> 1) + (width >> 2)
                && Math.abs(GetPivotY() - (Player.getY() + (Player.getHeight() >> 1))) < (height >> 1) + (height / 3);
    }

    /**
     * Applies the player's attacks, but only while the tank is stunned and the inherited
     * m_iHittedCount is below Player.ms_lPlayeHitCount.
     */
    private void PlayerHitBoss() {

        if (m_iHittedCount < Player.ms_lPlayeHitCount && m_iState == ST_STUNNED) {
            // The magic attack needs no overlap, only a frame above 16 and the right orientation:
            // true when the tank is right of the player's centre, false when it is left. It always
            // deals 5.
            if (Player.getAnimation() == Player.ANIM_MAGIC_ATTACK) {
                if (GetPivotX() > (Player.getX() + (Player.getWidth() >> 1))) {
                    if (Player.getOrientation() && Player.getFrame() > 16) {
                        SubstractHealth(5);
                    }
                } else {
                    if (!Player.getOrientation() && Player.getFrame() > 16) {
                        SubstractHealth(5);
                    }
                }
            } else {
                // Melee uses a tighter vertical range than CheckCollisionWithPlayer: half plus a
                // quarter of height, or 12 + 6 = 18 for a 24-pixel height.
                if (Math.abs(GetPivotX() - (Player.getX() + (Player.getWidth() >> 1))) < (width >> 1) + (width >> 2)
                        && Math.abs(GetPivotY() - (Player.getY() + (Player.getHeight() >> 1))) < (height >> 1) + (height >> 2)) {
                    if (Player.canHit()) {
                        SubstractHealth(Player.getHitDamage());
                        // Marks the player's hit as landed.
                        Player.setHasHit(true);
                        if (Player.getAnimation() == Player.ANIM_HIT_1 || Player.getAnimation() == Player.ANIM_HIT_2 || Player.getAnimation() == Player.ANIM_HIT_3) {
                            // For the three combo hit animations, the tank's current animation
                            // restarts from frame 0.
                            enemySprite.setFrame(0);
                        }
                    }
                }
            }
        }

    }

    /**
     * Applies damage and reacts: every hit shakes the screen, awards points and starts the hit
     * stop. Above zero health the tank goes to ST_HITTED; otherwise it goes to ST_DEAD.
     */
    private void SubstractHealth(int amount) {

        health -= amount;
        Player.colisionFist(amount, true, true);
        Game.setQuake(35);
        if (health > 0) {
            m_iState = ST_HITTED;
        } else {

            // Stamps both this timer and Game.ms_iTimeMillis; CheckAnimation's ST_DEAD case
            // measures from time.
            time = (int) System.currentTimeMillis();
            Game.ms_iTimeMillis = (int) System.currentTimeMillis();
            m_iState = ST_DEAD;
            Log.i("Send Achievement", "achievements_defeat_boss_3");
            // The achievement is unlocked only while the API client is connected; otherwise
            // nothing is sent.
            if (ActivityMain.ms_vMain.mGoogleApiClient.isConnected()) {
                Games.Achievements.unlock(ActivityMain.ms_vMain.mGoogleApiClient, ActivityMain.ms_vMain.getString(R.string.achievements_defeat_boss_3));
            }
        }

        putPoints(GamePoints.IDX_BOSS);
        initStopframesByHit(amount);

    }

    /**
     * Moves the shared stamp forward, delaying every pending wait: adding 2000 during a 3000 ms
     * laser charge makes the charge end 5000 ms after it began.
     */
    public void SetTime(int _time) {
        time += _time;
    }

}
