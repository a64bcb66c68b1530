/*
 * Drives the player character as a set of static fields and methods: init resets the state, update
 * runs once per frame, paint draws the sprite. update reads input flags from Main and Game,
 * applies gravity, and runs a state machine over the ST_ constants. A state change is only
 * requested through setState and is applied by initState at the end of update; substractLife is
 * the exception and applies it at once. The collision routines checkCollisionPlatform,
 * checkCollisionBlock and checkCollisionObject move the player and set isCollision and the
 * platform flags that update reads. Life and magic are each kept as a level plus a pixel buffer
 * scaled by Game.getLongMagixPixels().
 */
package com.renrolia.finalkombat2;

import android.util.Log;

import com.renrolia.finalkombat2.resources.SavedData;

import javax.microedition.lcdui.Graphics;

/**
 * Player controller.
 */
public class Player
{
	//-------------------------------------------
	// CONSTANTS
	//-------------------------------------------
	private static final int ANCHO_PLAYER = Define.TILE_SIZE_X - Define.TILE_SIZE_X / 6;
	/**
	 * Standing collision height is two tiles less a third of a tile. For a tile height of 24 this
	 * gives 48 - 8 = 40. Crouching and charging halve it in initState.
	 */
	private static final int ALTURA_PLAYER_EN_PIE = (Define.TILE_SIZE_Y << 1) - Define.TILE_SIZE_Y / 3;
	
 	/**
 	 * These ids are passed to Gfx.player.setAnimation and compared with Gfx.player.getAnimation.
 	 * The ST_ constants below reuse the same values.
 	 */
 	public final static int ANIM_IDLE			= 0;
	public final static int ANIM_RUNNING		= 1;
	public final static int ANIM_HIT_1			= 2;
	public final static int ANIM_HIT_2			= 3;
	public final static int ANIM_HIT_3			= 4;
	public final static int ANIM_FALLING		= 5;
	public final static int ANIM_AIR_KICK		= 6;
	public final static int ANIM_JUMP_UP		= 7;
	public final static int ANIM_JUMP_DOWN		= 8;
	public final static int ANIM_DEAD_FALLING	= 9;
	public final static int ANIM_DEAD_FLOOR		= 10;
	public final static int ANIM_CHARGED		= 11;
	public final static int ANIM_CHARGING		= 12;
	public final static int ANIM_SUPER_HIT		= 13;
	public final static int ANIM_HITTING		= 14;
	public final static int ANIM_MAGIC_ATTACK	= 15;
	public final static int ANIM_CROUCH			= 16;
	public final static int ANIM_HITTING_FALLING    = 17;
	
	// estas son equivalencias de los estados ST con los
	// anteriores que ahora se llaman ANIM.
	// pero si despues se decide cambiar la animacion ANIM para un estado ST
	// entonces se cambiara este valor
	public final static int ST_IDLE			= ANIM_IDLE;
	public final static int ST_RUNNING		= ANIM_RUNNING;
	public final static int ST_HIT_1		= ANIM_HIT_1;
	public final static int ST_HIT_2		= ANIM_HIT_2;
	public final static int ST_HIT_3		= ANIM_HIT_3;
	public final static int ST_FALLING		= ANIM_FALLING;
	public final static int ST_AIR_KICK		= ANIM_AIR_KICK;
	/**
	 * ST_JUMP shares its value with ANIM_JUMP_UP, but the jump state switches between the up and
	 * down animations from the sign of the vertical speed.
	 */
	public final static int ST_JUMP			= ANIM_JUMP_UP;
	/**
	 * ST_INIT_JUMP is transient. initState rewrites it to ST_JUMP before storing it, so ms_iState
	 * never holds this value.
	 */
	public final static int ST_INIT_JUMP	= ANIM_JUMP_DOWN;
	public final static int ST_DEAD_FALLING = ANIM_DEAD_FALLING;
	public final static int ST_DEAD_FLOOR	= ANIM_DEAD_FLOOR;
	/**
	 * There is no state for ANIM_CHARGED. The charging state switches to that animation itself
	 * once the charge completes.
	 */
	public final static int ST_CHARGING	 	= ANIM_CHARGING;
	public final static int ST_SUPER_HIT	= ANIM_SUPER_HIT;
	public final static int ST_HITTING		= ANIM_HITTING;
	public final static int ST_MAGIC_ATTACK	= ANIM_MAGIC_ATTACK;
	public final static int ST_CROUCH		= ANIM_CROUCH;
	public final static int ST_HITTING_FALLING = ANIM_HITTING_FALLING;
	
	// los siguientes son los tiempos de animacion
	private static final long WALK_SOUND_TIME		= 150;
	/**
	 * Charging timeline in milliseconds: nothing visible up to 225, then the charging animation
	 * with frame 0 until 393 and frame 1 until 900, then the charged animation. Releasing fire
	 * before 900 cancels the charge; releasing after 900 fires the super hit.
	 */
	private static final int TIME_CHARGE_SUPER_HIT = 900;
	private static final int TIME_CHARGE_SUPER_HIT_FIRST_FRAME = 393;
	private static final int TIME_CHARGE_SUPER_HIT_INIT_ANIM = 225;
	/**
	 * After dropping through a soft platform, checkCollisionPlatform is skipped and landing is not
	 * accepted until this many milliseconds have counted down.
	 */
	private static final int TIME_IGNORE_PLATFORM_COLLISION = 150;
	/**
	 * Default invulnerability length used by setInvulnerable() without an argument.
	 */
	public static final int TIME_BLINK = 1500;
	/**
	 * After a jump starts, gravity and horizontal air control wait this many milliseconds, so the
	 * take-off pose shows before the player moves.
	 */
	private final static int DELAY_JUMP	= 100;
	// los siguientes son los niveles maximos de vida y magia
	public final static int MAX_LIFE_LEVEL		= 100;
	public final static int MAX_MAGIC_LEVEL		= 100;
	
	// los siguientes son los tiempos que tienen que pasar para determinadas cosas
	private static final int TIME_CHECK_SAFE_RELIVE_POINT = 5000;
	private static final int TIME_CHECK_SAFE_RELIVE_POINT_FASTER = 1000;
	
	// la siguiente constante es la cantidad de daño (misma que la fuerza golpe comun) que se quita a cada
	// frame de golpe en el frame que es posible "lastimar" al enemigo.
	public final static int NORMAL_HIT_STR = 1;
	/**
	 * getHitDamage returns one of these strengths according to the current state. The damage is
	 * applied on each frame in which canHit is true.
	 */
	public final static int SPECIAL_HIT_STR = 10;
	public final static int SUPER_HIT_STR = 3;
	public final static int AIR_KICK_HIT_STR = 2;
	
	/**
	 * Normal punches can only land on this animation frame.
	 */
	public final static int FOT_EFECTIVO	= 3;
	
	// el siguiente es el tiempo reservado para la animacion de ataque en salto
	private final static int TIME_AIR_KICK = 160;
	/**
	 * After entering a jump, an air kick is refused until this lock timer reaches zero.
	 */
	private static final int TIME_AIR_KICK_LOCK = 160;
	/**
	 * After a soft landing, the falling state can be cancelled into running once this many
	 * milliseconds pass.
	 */
	private static final int FALLING_CANCELLABLE_TIME = 50;
	/**
	 * Half period of the blink fade: the alpha ramps one way for 125 ms, then the other way.
	 */
	private static final int BLINK_CICLE_MILLIS = 125;
    
	// datos para pintar en la camara
	public static int posYplayer,posXplayer;
	/**
	 * isDeadInFloor is what isDead reports. Once it is set, update stops running the state machine
	 * and only plays the floor death animation.
	 */
	private static boolean isDeadInFloor;
	private static boolean isDeadFalling;
	/**
	 * Set when damage is taken and cleared when the hurt states end. While it is set, movePlayerX
	 * does nothing and substractLife ignores further hits.
	 */
	private static boolean isDamaged;
	public static boolean isCollision;
	public static boolean isCrouch,isStandUp;
	/**
	 * Set by the landing routines before they apply fall damage. It lets substractLife bypass its
	 * already-hurt guard and replaces the screen quake with a small position shift; only init
	 * clears it.
	 */
	private static boolean isZurradaDesdeCampanario=false;
	public static boolean forceFallingDown=false;
	/**
	 * Rightmost x allowed by movePlayerX: map width in pixels minus the player width.
	 */
	private static int limitXmax;
	private static int deltaCam=0;
	public static boolean ms_bInvulnerable;
	/**
	 * youMustDie marks a lethal hit while the body is still falling. yesNowPlayerIsDead becomes
	 * true only after the floor death animation has finished a loop.
	 */
	public static boolean  youMustDie, yesNowPlayerIsDead;
	private static boolean mirandoDerecha;
	public static boolean isBoss;
	/**
	 * While set, every direction, hit and jump check returns false, so input is ignored.
	 */
	private static boolean freezControl;
	/**
	 * y of the last landing. checkCollisionPlatform bases fall damage on the distance from it.
	 */
	private static int posYorigin;
	private static int anchuraPlayer,alturaPlayer;
	/**
	 * bufferTimePunch counts milliseconds since the last punch. Once it reaches 600, update resets
	 * countPunch, which closes the combo window.
	 */
	private static int speedPlayer,speedPlayerJumping,  bufferTimePunch;
	/**
	 * Frame counter so that gravity is added only on every second airborne frame.
	 */
	private static int sumador;
	/**
	 * Milliseconds left before a started jump begins moving.
	 */
	private static int ms_iDelayJump;
	private static int bufferIsDamaged;
	/**
	 * Current state, state requested for the end of this frame, and state before the last change.
	 */
	private static int ms_iState,ms_iNewState,ms_iOldState;
	public static int ms_iAirKickFrame;
    /**
     * ms_lPlayeStopTime is counted down by update. While it is positive, update skips movement,
     * the state machine and the sprite update entirely.
     */
    public static int ms_lPlayeHitCount=0;
    public static int ms_lPlayeStopTime=0;
    private static int countPunch;
    /**
     * Life in HUD units: level times Game.getLongMagixPixels(). getLifeDelta shifts it right by
     * 10, dividing by 1024.
     */
    public static long bufferLife;
    /**
     * Set by the platform and block routines when the feet rest within 3 px of a tile top, and
     * cleared near the end of update. A jump with down held drops through a soft platform only
     * when the player is not also over a hard one.
     */
    private static boolean ms_bIsOverSoftPlatform;
    private static boolean ms_bIsOverHardPlatform;
    /**
     * initState resets this to true on every change. Only the hurt, dying, super hit and magic
     * states clear it.
     */
    private static boolean ms_bIsVulnerable;
    private static boolean ms_bIsBlinking;
    /**
     * True between setState and the initState call at the end of update.
     */
    private static boolean ms_bNewState;
    /**
     * Cleared on each state change. Air kicks and super hits can only land while it is false;
     * setHasHit sets it from outside.
     */
    private static boolean ms_bHasHit;
    /**
     * Set on landing when the vertical speed was under 25, which lets ST_FALLING be cancelled by
     * running.
     */
    private static boolean ms_bFallingCancellable;
    /**
     * Becomes true the first time checkSafeRelivePoint stores a position; init clears it.
     */
    private static boolean ms_bSafeReliveFound;
    private static int ms_iLifeLevel,ms_iMagicLevel;
	/**
	 * Despite the name, this is a vertical speed in pixels per frame that update adds to
	 * posYplayer. Negative values move up, and gravity raises it by Define.DELTA_ACELERATION every
	 * second airborne frame.
	 */
	private static int ms_iPlayerAccY;			// Acceleracion en Y
	/**
	 * Counts down only while blinking is on. Invulnerability set without blinking, as checkMeta
	 * does, does not expire here.
	 */
	private static int ms_iInvulnerableTime;
	private static int ms_iBlinkMillis;
	/**
	 * Blink alpha from 0 to 256, derived from ms_iBlinkMillis and used by paint on fast devices.
	 */
	private static int ms_iBlinkAlpha;
	private static int ms_iAirKickTimeMillis;
	/**
	 * Lock timer that blocks air kicks right after a jump starts.
	 */
	private static int ms_iAirKickLockedMillis;
	/**
	 * While positive, platform landings are ignored so the player can fall through a soft
	 * platform.
	 */
	private static int ms_iIgnorePlatformColisionTime;
	private static int ms_iFallingCancellableMillis;
	/**
	 * Countdown to the next attempt at storing a safe respawn point.
	 */
	private static int ms_iCheckSafeReliveTime;
	private static int ms_iSafeRelivePosX;
	private static int ms_iSafeRelivePosY;
	/**
	 * Set only by addMagic once the level exceeds the cap, and cleared when the magic attack
	 * starts.
	 */
	public static boolean ms_bMagicAvailable=false;
	/**
	 * Set when an air kick starts, and cleared in the jump state on any frame without a fresh fire
	 * press.
	 */
	private static boolean ms_bAirKickLocked;
	/**
	 * Set while the player overlaps an object checked by checkCollisionObject. isOverCar keeps
	 * landing and block-side collisions counted as grounded.
	 */
	public static boolean isInOtherCar, isOverCar;
	/**
	 * When true, walking does not clear isCollision. movePlayerX sets it on hitting the map edge,
	 * and checkCollisionObject sets it while the player stands on an object.
	 */
	private static boolean stopCollision;
	/**
	 * Set for jumps, knockback and falls faster than one acceleration step. update only lets the
	 * grounded logic run while it is false.
	 */
	private static boolean ms_bJumping;
	// el contador de tiempo que determina cuanto tiempo se ha mantenido el boton de golpe apretado.
	// normalmente se mide antes de mostrar el fx de frame correspondiente al golpe especial.
	private static long ms_iTimeCharging;
	/**
	 * Enables the goal check in checkMeta; init turns it off on the boss levels.
	 */
	public static boolean checkMeta;
	/**
	 * Toggled on every paint while blinking on slow devices, so the sprite is drawn only every
	 * other frame.
	 */
	private static boolean isDamagedInLowDevie;
	/**
	 * Set when fall damage is taken. Afterwards the top-down block case no longer marks the player
	 * as grounded.
	 */
	private static boolean jumpOfDead;
	/**
	 * Milliseconds since the last charged sound; the sound repeats every 250 ms while fully
	 * charged.
	 */
	public static int timeCharging;
	// esto es el buffer de magia.
	private static long ms_iBufferMagic;
	/**
	 * Milliseconds since the last footstep sound while running.
	 */
	private static long ms_lWalkCounter;
	/**
	 * Direction of the current blink ramp: true fades out, false fades in.
	 */
	private static boolean ms_iBlinkFadeOut;
	private static boolean checkDoubleColsion=false;
	private static int attackDistance;
	/**
	 * Edge latches for the fire, jump and magic keys. A latch is set when a press is consumed and
	 * cleared by update once the key is up, so holding a key counts as one press.
	 */
	private static boolean m_bPressedFire;
	private static boolean m_bPressedJump;
	private static boolean m_bPressedMagic;
	private static final boolean IS_HACK_MAGIC = false;

	/**
	 * Neutral
	 */
	public static void init()
	{
		// The idle animation loops. The size and speed values are reset here because crouching,
		// charging and stopSpeedPLayer change them.
		Gfx.player.setAnimation( ANIM_IDLE, true );
		anchuraPlayer = ANCHO_PLAYER - 1;
		alturaPlayer = ALTURA_PLAYER_EN_PIE;
		// posYplayer must already hold the top of a two-tile slot. This moves it down so the
		// standing box sits on the slot's floor: with a 24-pixel tile, 48 - 40 = 8 px.
		posYplayer+= (Define.TILE_SIZE_Y<<1) - ALTURA_PLAYER_EN_PIE;
		isDamaged = false;
		isCrouch = false;
		isStandUp=true;
		speedPlayer = Define.SPEED_PLAYER;
		speedPlayerJumping = Define.SPEED_PLAYER_JUMPING;
		ms_bJumping = false;
		isCollision = false;
		countPunch=0;
		// The player starts facing left on the four listed levels and facing right elsewhere.
		mirandoDerecha = Main.ms_iLevel != Main.LEVEL23 && Main.ms_iLevel != Main.LEVEL43 && Main.ms_iLevel!=Main.LEVEL32 && Main.ms_iLevel !=Main.LEVEL34BOSS; 
		Gfx.player.setSpriteOrientation( (byte) (mirandoDerecha ? 0 : 1) );
		isBoss = 	(Main.ms_iLevel == Main.LEVEL34BOSS);
		limitXmax = (Define.TILE_SIZE_X * Define.MAP_SIZE_H) - getWidth();
		attackDistance = (Define.DISTANCE_FIST);
		ms_iMagicLevel = 0;
		// The level was just set to zero, so this buffer is zero too.
		ms_iBufferMagic = ms_iMagicLevel * Game.getLongMagixPixels();		
		ms_bMagicAvailable = ms_iMagicLevel == Player.MAX_MAGIC_LEVEL;
		// In survival mode after the first level, life carries over from the previous level;
		// otherwise it refills. The buffer is sized for 101 units while the level is set to 100.
		if( !Game.isModeSurvival || AndroidMenu.iSurvivalLevel == 0 )
		{
			ms_iLifeLevel = Player.MAX_LIFE_LEVEL;
			bufferLife = Game.getLongMagixPixels()*(Player.MAX_LIFE_LEVEL+1);
		}
		youMustDie = false;
		isZurradaDesdeCampanario=false;
		freezControl = false;
		ms_iInvulnerableTime = 0;
		ms_bInvulnerable=false;
		ms_bIsBlinking=false;
		isDeadFalling = false;
		setIsDeadInFloor(false);
		ms_lPlayeStopTime=0;
		ms_lPlayeHitCount=0;
		ms_iState			= ST_IDLE;
		ms_iPlayerAccY		= 0;
		isDamagedInLowDevie = false;
		stopCollision = false;
		isOverCar=false;
		ms_bSafeReliveFound = false;
		switch( Main.ms_iLevel )
		{
		case Main.LEVEL14BOSS:
		case Main.LEVEL24BOSS:
		case Main.LEVEL34BOSS:
		case Main.LEVEL44BOSS:
			checkMeta=false;
		break;

		default:
			checkMeta=true;
		break;
		}
		
		// almacenamos la pos. Y inicial
		posYorigin = posYplayer;
		yesNowPlayerIsDead=false;
		Main.pressFire = false;
		forceFallingDown=false;
		ms_iTimeCharging=0;
		// Centres the camera on the middle of the player box.
		Game.putCamara( posXplayer - Define.SCR_WIDTH2 + (getWidth() >>1)+deltaCam, posYplayer - Define.SCR_HEIGHT2 + (getHeight() >>1)    );
		jumpOfDead=false;
		// Starting with the latches set means a key already held when the level begins is not read
		// as a new press.
		m_bPressedFire = true;
		m_bPressedJump = true;
		m_bPressedMagic = true;
	}
	
	/**
	 * DETECTAR INPUTS Y MOVE PLAYER
	 */
	public static void update()
	{
		//Verificamos si está muerto. Ojo, esto es un fix rápido para que al morir el player no pueda cancelar la caída.
		if( isDead() )
		{
			// Clearing the direction flags on the global input state keeps a dead body from being
			// steered while it falls.
			Main.pressLeft = false;
			Main.pressRight = false;
			Main.pressUp = false;
		}
		else
		{
			// si no está muerto, entonces actualizamos el punto seguro de reaparición.
			checkSafeRelivePoint();
		}

		// Releasing a key clears its latch before the state machine reads the keys. A release
		// followed by a new press on a later frame therefore counts again.
		if( !Game.isPressingFist && !Main.pressFire )
			m_bPressedFire = false;
			
		if( !Game.isPressingJump && !Main.pressUp && !Main.pressJump )
			m_bPressedJump = false;

		if( !Game.isPressingMagic && !Main.sk_left && !Main.pressMagic )
			m_bPressedMagic = false;	

		// On fast devices, the alpha follows a triangle wave. For example, fading out with 25 ms
		// into the cycle gives ((125-25)<<8)/125 = 204, and fading in gives (25<<8)/125 = 51. Slow
		// devices get their flicker from paint instead.
		if( ms_bInvulnerable && ms_bIsBlinking )
		{
			ms_iInvulnerableTime-=Main.deltaTime;
			if( !isDeadFalling && !isDeadInFloor && Main.isFastDevice )
			{
				ms_iBlinkMillis+=Main.deltaTime;
				if( ms_iBlinkMillis > BLINK_CICLE_MILLIS )
				{
					ms_iBlinkMillis-=BLINK_CICLE_MILLIS;
					ms_iBlinkFadeOut=!ms_iBlinkFadeOut;
				}
				
				if( ms_iBlinkFadeOut )
					ms_iBlinkAlpha=((BLINK_CICLE_MILLIS-ms_iBlinkMillis)<<8)/BLINK_CICLE_MILLIS;
				else
					ms_iBlinkAlpha=(ms_iBlinkMillis<<8)/BLINK_CICLE_MILLIS;				
			}
			
			if( ms_iInvulnerableTime <= 0 )
			{
				ms_bInvulnerable=false;
				ms_bIsBlinking=false;
			}
		}
		
		// This countdown uses Main.ms_lDeltaTime where the rest of update uses Main.deltaTime.
		// When it ends, the camera is released except on the LEVEL34BOSS level.
		if(ms_lPlayeStopTime>0)
		{
			ms_lPlayeStopTime-=Main.ms_lDeltaTime;
			
			if(ms_lPlayeStopTime<=0)
			{
				ms_lPlayeStopTime=0;
				
				if( Main.ms_iLevel!=Main.LEVEL34BOSS )
					Game.stopCamera(false);
			}
		}
		else
		{
			// Jugador en colision y en suelo
			if( isCollision && !ms_bJumping && !freezControl && !isDamaged && ms_iState != ST_MAGIC_ATTACK && ms_iState!=ST_SUPER_HIT && !Game.isInTheGetho())
			{
				ms_iPlayerAccY = 0;
				if( checkRightDirection() )
				{
					if (!stopCollision)
						isCollision = false;
				}
				if( checkLeftDirection() )
				{
					if (!stopCollision)
						isCollision = false;
				}
			}
			// Jugador en el aire
			else if( !isCollision )
			{
				// The take-off delay runs down first; no velocity is applied until it ends.
				if( ms_iDelayJump > 0 )
				{
					ms_iDelayJump -= Main.deltaTime;
				}
				else
				{
					posYplayer += ms_iPlayerAccY;
	
					// Falling faster than one acceleration step counts as jumping, which is how
					// walking off a ledge leads to ST_JUMP below.
					if( ms_iPlayerAccY > Define.DELTA_ACELERATION )
					{
						ms_bJumping = true;
					}
	
					// Speed stops growing at half the player height. For a height of 40, speed
					// caps around 20 px per frame, which keeps the landing tests from skipping a
					// tile.
					if( ms_iPlayerAccY < (getHeight() >> 1) )
					{
						sumador++;
						if( sumador > 1 )
						{
							ms_iPlayerAccY += Define.DELTA_ACELERATION;
							sumador = 0;
						}
					}
				}
			}
	
			//enfriamiento golpe comun
			if ( bufferTimePunch < 600 )
				bufferTimePunch += Main.deltaTime;
			else
				countPunch=0;
			
			//Cuando se llega al mojon, inicia la cuenta regresiva y no le pega el muerte en falling.
			checkMeta();
			
			if( !Game.isStopCamera() )
				Game.putCamara( posXplayer - Define.SCR_WIDTH2 + (getWidth() >>1) +deltaCam , posYplayer - Define.SCR_HEIGHT2 + (getHeight() >>1) );
			
			if (!isDeadInFloor) 
			{
				// si no esta muerto evalua los estados
				switch( ms_iState )
				{
					// checkHitButton and checkJumpButton request states themselves. With the
					// short-circuit, a hit is tested first and the jump only if no hit started.
					case ST_IDLE:
						
						if(!checkHitButton(true) && !checkJumpButton(true) )
						{
							if( checkLeftDirection() || checkRightDirection() )
							{
								setState( ST_RUNNING  );
							}
							else if( checkDownDirection() ) {
								setState(ST_CROUCH);
							}
						}
						// Ground under the player vanished without a jump being started, so the
						// player falls in the jump state.
						if( !ms_bJumping && ms_iPlayerAccY > Define.DELTA_ACELERATION )
						{
							setState( ST_JUMP );
						}
						
					break;
					
					case ST_CROUCH:
						
						if(!checkHitButton(true) && !checkJumpButton(true) ) {
							if( checkLeftDirection() || checkRightDirection() ) {
								setState( ST_RUNNING  );
							}
						}
						
						if( !ms_bJumping && ms_iPlayerAccY > Define.DELTA_ACELERATION ) {
							setState( ST_JUMP );
						}
						
					break;
			
					case ST_RUNNING:
						// Running uses the jump speed, not speedPlayer, which is kept for lunges
						// and knockback.
						if( checkRightDirection() )
						{
							movePlayerX( speedPlayerJumping );
							mirandoDerecha = true;
							Gfx.player.setSpriteOrientation( (byte) 0 );
						}
						else if( checkLeftDirection() )
						{
							movePlayerX( -speedPlayerJumping );
							mirandoDerecha = false;
							Gfx.player.setSpriteOrientation( (byte) 1 );
						}
				
						if ( ms_lWalkCounter < WALK_SOUND_TIME )
							ms_lWalkCounter += Main.deltaTime;
						else
						{
							// sonido de pasos
							SndManager.PlayFX( SndManager.FX_GAME_WALK );
							ms_lWalkCounter = 0;	
						}
						
						// Returns to idle when no direction or both directions are held, or when
						// controls are frozen. checkJumpButton(false) means a jump from running
						// never drops through a soft platform.
						if( !checkHitButton(true) && !checkJumpButton(false) && ((!Main.pressRight && !Main.pressLeft) || (Main.pressRight && Main.pressLeft) || freezControl ) )
						{
							setState( ST_IDLE  );
						}
						
						// Standing on an object does not count as falling off.
						if( !ms_bJumping && ms_iPlayerAccY > Define.DELTA_ACELERATION  && !isOverCar )
						{
							setState( ST_JUMP );
						}
					break;
					
					case ST_HIT_1:
					
						// At the end of the first punch, still holding fire starts charging. A
						// fresh press after the middle of the animation chains to the second
						// punch; with 8 frames, that means frame 5 or later.
						if( Gfx.player.loopFinished() )
						{
							bufferTimePunch=0;
							setState( GetFireButton() ? ST_CHARGING : ST_IDLE  );
						}
						
						if( GetFireButton(true) && Gfx.player.getCurrentFrame() > (Gfx.player.getFrameCount()>>1))
						{
							// mostramos el sonido de golpe
							SndManager.PlayFX( SndManager.FX_GAME_SALTO_ATAQUE );
							bufferTimePunch=0;
							countPunch++;
							ms_lPlayeHitCount++;
							setState( ST_HIT_2 );
						}
						
						// Ground lost mid-punch switches to falling through ST_JUMP.
						if( !ms_bJumping && ms_iPlayerAccY > Define.DELTA_ACELERATION )
						{
							setState( ST_JUMP );
						}
						

					break;
					
					case ST_HIT_2:
						
						// Same chaining as the first punch, but it leads to the third punch.
						if( Gfx.player.loopFinished() )
						{
							bufferTimePunch=0;
							setState( GetFireButton() ? ST_CHARGING : ST_IDLE  );
						}
						
						if( GetFireButton(true) && Gfx.player.getCurrentFrame() > (Gfx.player.getFrameCount()>>1))
						{
							// mostramos el sonido de golpe
							SndManager.PlayFX( SndManager.FX_GAME_SALTO_ATAQUE );
							bufferTimePunch=0;
							countPunch++;
							ms_lPlayeHitCount++;
							setState( ST_HIT_3 );
						}
						
						if( !ms_bJumping && ms_iPlayerAccY > Define.DELTA_ACELERATION )
						{
							setState( ST_JUMP );
						}

					break;
					
					case ST_HIT_3:
						
						// The third punch has no chain or charge; it always ends in idle.
						if( Gfx.player.loopFinished() )
						{
							bufferTimePunch=0;
							setState( ST_IDLE  );
						}

						if( !ms_bJumping && ms_iPlayerAccY > Define.DELTA_ACELERATION )
						{
							setState( ST_JUMP );
						}

					break;
			
					case ST_CHARGING:
						// Nothing is shown for the first 225 ms. Releasing in that window only
						// cancels once the time passes 225, and at exactly 900 neither branch runs
						// for that frame.
						ms_iTimeCharging += Main.deltaTime;
						
						// mientras el tiempo de carga sea menor al especificado, dejamos la luz encendida
						// si es mayor, la apagamos (porque se muestra el otro fx de completitud de la super fuerza
						if( ms_iTimeCharging > TIME_CHARGE_SUPER_HIT_INIT_ANIM && ms_iTimeCharging < TIME_CHARGE_SUPER_HIT )
						{
							if( Gfx.player.getAnimation() != ANIM_CHARGING )
								Gfx.player.setAnimation( ANIM_CHARGING, true );
				            
							// Frame 0 is shown before 393 ms and frame 1 after.
							Gfx.player.setFrame( ms_iTimeCharging<TIME_CHARGE_SUPER_HIT_FIRST_FRAME ?0:1 );
							
							// una vez que libera el botón, cancelamos el estado, para que no
							// se dispare la animación de golpe con fuerza extra
							if( !GetFireButton() )
							{
								ms_iTimeCharging = 0;
								setState( ST_IDLE );
							}
						}
						else if( ms_iTimeCharging > TIME_CHARGE_SUPER_HIT )
						{
							if( Gfx.player.getAnimation() != ANIM_CHARGED )
								Gfx.player.setAnimation( ANIM_CHARGED, true );

							timeCharging+=Main.deltaTime;
							if(timeCharging>250)
							{
								SndManager.PlayFX( SndManager.FX_GAME_RECHARGE );
								timeCharging=0;
							}
							//mientras el boton de golpe sea apretado, lo dejamos en standby
							if( !GetFireButton() )
							{
								ms_iTimeCharging = 0;
								ms_lPlayeHitCount++;
								ms_iTimeCharging = 0;
								setState( ST_SUPER_HIT );
							}
						}

					break;
					
					case ST_SUPER_HIT:
						// una vez que termina el loop, cancelamos el estado a idle.
						if( Gfx.player.loopFinished() )
							setState( ST_IDLE );

					break;
					
					case ST_HITTING:
						// pasado el tiempo de daño, vuelve a idle con invulnerabilidad temporal
						bufferIsDamaged+= Main.deltaTime;
						if(bufferIsDamaged>600) {
							setInvulnerable();
							isDamaged = false;
							bufferIsDamaged = 0;
							setState(ST_IDLE);
						}
					
					break;
			
					case ST_HITTING_FALLING:
						ms_bIsBlinking=false;
						
						// Knockback drifts the player each frame in the direction opposite to its
						// facing.
						moveX( mirandoDerecha ? -speedPlayer : speedPlayer );
						
						// Landing ends the knockback, starts invulnerability and uses a falling
						// state that cannot be cancelled.
						if( isCollision )
						{
							if( Game.character_selected == 0 )
								SndManager.PlayFX( SndManager.FX_GAME_CHUTE_RSC );
							else
								SndManager.PlayFX( SndManager.FX_GAME_GOLPE_MARTILLO_LOW );
								
							
							isDamaged = false;
							bufferIsDamaged=0;
							setInvulnerable();
							ms_bFallingCancellable = false;
							setState( ST_FALLING );
						}
						
						// A lethal hit taken during knockback switches to the death fall.
						if( isDamaged && youMustDie )
							setState( ST_DEAD_FALLING );
						
						// Being pushed past the left map margin kills the player.
						if( posXplayer<getWidth() )
							setIsDeadInFloor( true );
				 		
					break;
					
					case ST_MAGIC_ATTACK:
						// al término del loop, llevamos el estado a idle
						if( Gfx.player.loopFinished() )
						{
							// The magic attack is the only state that clears the screen quake when
							// it ends.
							Game.setQuake(0);
							setState( ST_IDLE );
						}
					
					break;
					
					case ST_FALLING:
						
						// al llegar al final del loop de caida, lo llevamos a idle
						if( Gfx.player.loopFinished() )
						{
							// The landing pose goes to crouch if down is held, otherwise to idle.
							setState( checkDownDirection() ? ST_CROUCH : ST_IDLE );
						}

						// Only soft landings can be cancelled, and only after
						// FALLING_CANCELLABLE_TIME, by a direction with no hit or jump.
						if( ms_bFallingCancellable )
						{
							ms_iFallingCancellableMillis-=Main.deltaTime;
							if( ms_iFallingCancellableMillis <= 0 && !checkHitButton(true) && !checkJumpButton(true) && (checkLeftDirection() || checkRightDirection()) )
								setState( ST_RUNNING );
						} 
						
						if( !ms_bJumping && ms_iPlayerAccY > Define.DELTA_ACELERATION )
					    {
							setState( ST_JUMP );
					    }
						
					break;

					case ST_AIR_KICK:
						
						// si no colisione chequeo los movimientos con las flechas
						if(!isCollision && ms_iDelayJump <= 0)
						{
							// Air kicks allow steering but keep the facing. num1 and num3 steer
							// like left and right.
							if( (Main.pressLeft || Main.num1) && !freezControl )
								movePlayerX( -speedPlayerJumping );
							else if( ( Main.pressRight || Main.num3) && !freezControl )
								movePlayerX( speedPlayerJumping );
						}
						
						//Animacion de actaque aereo
						ms_iAirKickFrame++;
						
						ms_iAirKickTimeMillis-=Main.deltaTime;
						if( ms_iAirKickTimeMillis<0 )
						{
							setState( ST_JUMP );
						}
						
						// Landing faster than Define.ALTURA_DEAD switches to ST_DEAD_FLOOR instead
						// of the normal landing.
						if( ms_iPlayerAccY > Define.ALTURA_DEAD )
						{
							ms_bInvulnerable=true;
							setState( ST_DEAD_FLOOR );
						}
						else if( isCollision && ms_iPlayerAccY >= 0 )
						{
							if( Game.character_selected == 0 )
								SndManager.PlayFX( SndManager.FX_GAME_CHUTE_RSC );
							else
								SndManager.PlayFX( SndManager.FX_GAME_GOLPE_MARTILLO_LOW );
							
							// Soft landings, with speed under 25, can be cancelled into running.
							ms_bFallingCancellable = ms_iPlayerAccY < 25 ;
							
							// Landing is ignored while the platform drop-through timer runs.
							if( ms_iIgnorePlatformColisionTime <= 0 )
								setState( ST_FALLING );
						}
						
					break;
									
					case ST_JUMP:
						// Negative speed means rising.
						if( ms_iPlayerAccY < 0 )
						{
							if( Gfx.player.getAnimation() != ANIM_JUMP_UP )
								Gfx.player.setAnimation( ANIM_JUMP_UP, false );
						}
						else
						{
							if( Gfx.player.getAnimation() != ANIM_JUMP_DOWN )
								Gfx.player.setAnimation( ANIM_JUMP_DOWN, false );
						}
						
						// si no colisione chequeo los movimientos con las flechas
						if(!isCollision && ms_iDelayJump <= 0)
				    	{
							if( ( Main.pressLeft || Main.num1) && !freezControl )
							{
								movePlayerX( -speedPlayerJumping );
								mirandoDerecha = false;
								Gfx.player.setSpriteOrientation( (byte) 1 );
							}
							else if( ( Main.pressRight || Main.num3) && !freezControl  )
							{
								movePlayerX( speedPlayerJumping );
								mirandoDerecha = true;
								Gfx.player.setSpriteOrientation( (byte) 0 );
							}
				    	}
						
						if( ms_iPlayerAccY > Define.ALTURA_DEAD )
						{
							ms_bInvulnerable=true;
							setState( ST_DEAD_FLOOR );
						}
						else if( isCollision && ms_iPlayerAccY >= 0 )
						{
							if( Game.character_selected == 0 )
								SndManager.PlayFX( SndManager.FX_GAME_CHUTE_RSC );
							else
								SndManager.PlayFX( SndManager.FX_GAME_GOLPE_MARTILLO_LOW );
							
							ms_bFallingCancellable = ms_iPlayerAccY < 25 ;
							
							if( ms_iIgnorePlatformColisionTime <= 0 )
								setState( ST_FALLING );
						}
						else if( GetFireButton(true) )
						{
							if( !ms_bAirKickLocked && ms_iAirKickLockedMillis==0 )
							{
								SndManager.PlayFX( SndManager.FX_GAME_SALTO_ATAQUE );
								setState( ST_AIR_KICK );
								ms_lPlayeHitCount++;
								ms_bAirKickLocked=true;
							}
						}
						else
							ms_bAirKickLocked=false;
						
						// The lock timer is clamped at zero because the kick test checks for
						// exactly 0.
						if( ms_iAirKickLockedMillis>0 )
						{
							ms_iAirKickLockedMillis-=Main.deltaTime;
							if( ms_iAirKickLockedMillis<0 )
								ms_iAirKickLockedMillis=0;
						}
					break;
									
					case ST_DEAD_FALLING:
						// Setting this flag also makes checkMeta and substractLife ignore the
						// player.
						isDeadFalling = true;
						
						//Cuando muere cae en sentido contrario a su orientacion
						moveX( mirandoDerecha ? -speedPlayer : speedPlayer ); 
						
						// Landing after a lethal hit marks death and records the time in
						// Game.ms_iTimeMillis.
						if( isCollision )
						{
							if( Game.character_selected == 0 )
								SndManager.PlayFX( SndManager.FX_GAME_CHUTE_RSC );
							else
								SndManager.PlayFX( SndManager.FX_GAME_GOLPE_MARTILLO_LOW );
								
							
							isDamaged = false;
							bufferIsDamaged=0;
							Game.ms_iTimeMillis=(int)System.currentTimeMillis();
							setIsDeadInFloor( true );
							youMustDie = false;
							setState( ST_DEAD_FLOOR );
						}
						
						ms_bIsBlinking=false;
					break;
			
					default:
					break;
				}

		        
			} 
			else 
			{
				// el player está muerto. Seleccionamos la animación de sprite, y 
				// si se cumplió el loop, entonces marcamos el flag que dice que ya está
				// completamente muerto el player
				if( Gfx.player.getAnimation() != ANIM_DEAD_FLOOR )
				{
					Gfx.player.setAnimation( ANIM_DEAD_FLOOR, false );
				}
				
				if( Gfx.player.loopFinished() )
					yesNowPlayerIsDead = true;
				
				ms_bIsBlinking=false;
			}
	        
	        // actualizamos el sprite
	        Gfx.player.update();
	
			// The right soft key pauses the game unless the player is dead or at the goal; the key
			// is consumed either way.
			if(Main.sk_right)
			{
				if( !isDead() && !Game.isInTheGetho() ) 
				{
					Game.PauseGame();
				}
				Main.sk_right=false;
			}

			// Both flags only hold again if a collision routine sets them before the next jump
			// check.
			ms_bIsOverSoftPlatform = false;
			ms_bIsOverHardPlatform = false;
			
			if( ms_iIgnorePlatformColisionTime > 0 )
				ms_iIgnorePlatformColisionTime -= Main.deltaTime;
			
			// Reapplied every frame because several paths change mirandoDerecha without touching
			// the sprite.
			Gfx.player.setSpriteOrientation( (byte) (mirandoDerecha ? 0 : 1) );
			
			// Pending states are applied at the end of the frame. The switch above therefore sees
			// one state throughout, and initState runs at most once per frame here.
			if( ms_bNewState )
			{
				initState();
				ms_bNewState = false;
			}
		}

	}

	public static void setState( int _iNewState )
	{
		// Only the last request of a frame survives. For example, in the punch states the chain
		// request overrides the loop-end request made just before it.
		ms_iNewState = _iNewState;
		ms_bNewState = true;
	}
	
	public static void initState()
	{
		// Every state is vulnerable unless its case below clears this.
		ms_bIsVulnerable = true;
		
		// seteamos la animación con sus valores default. Si el estado necesita alguna
		// modificación puntual, la hacemos a continuación.
		switch ( ms_iNewState )
		{
			case ST_IDLE:
				Gfx.player.setAnimation( ANIM_IDLE, true );
			break;
			
			case ST_RUNNING:
				Gfx.player.setAnimation( ANIM_RUNNING, true );
			break;

			case ST_HITTING:
				Gfx.player.setAnimation( ANIM_HITTING, false );
				ms_bIsVulnerable = false;
				ms_bJumping = false;
			break;

			case ST_CHARGING:
				ms_iTimeCharging=0;
			break;

			case ST_HIT_1:
			case ST_HIT_2:
			case ST_HIT_3:

				// Before the lunge, the player turns to any held direction. isCollision is
				// cleared, so the ground is checked again next frame.
				if( ms_iNewState == ST_HIT_1 )
				{
					Gfx.player.setAnimation( ANIM_HIT_1, false );
				}
				else if( ms_iNewState == ST_HIT_2 )
				{
					Gfx.player.setAnimation( ANIM_HIT_2, false );
				}
				else if( ms_iNewState == ST_HIT_3 )
				{
					Gfx.player.setAnimation( ANIM_HIT_3, false );
				}
				
				// si hay alguna dirección seteada de accion, entonces la ejecutamos antes del veredicto.
				if( checkLeftDirection() )
					mirandoDerecha = false;
				else if( checkRightDirection() )
					mirandoDerecha = true;
				
				isCollision = false;
				
				//Movimiento del player durante el golpe comun
				if( mirandoDerecha )
					movePlayerX( speedPlayer );
				
				else
					movePlayerX( -speedPlayer );
			break;

				
			case ST_FALLING:
				Gfx.player.setAnimation( ANIM_FALLING, false );
				// Landing resets vertical speed and jumping, and starts the cancel window.
				ms_iFallingCancellableMillis=FALLING_CANCELLABLE_TIME;
				ms_bJumping = false;
				ms_iPlayerAccY = 0;

			break;

			case ST_AIR_KICK:
				Gfx.player.setAnimation( ANIM_AIR_KICK, false );
				ms_iAirKickFrame=0;
				ms_iAirKickTimeMillis=TIME_AIR_KICK;
			break;

			// Starting a jump sets upward speed and the take-off delay. It becomes ST_JUMP and
			// falls through to its setup.
			case ST_INIT_JUMP:
				isCollision = false;
				ms_iPlayerAccY = -Define.STRONG_JUMP;
				ms_iDelayJump = DELAY_JUMP;
				ms_iNewState = ST_JUMP;
				// continúa como ST_JUMP
			case ST_JUMP:
				// Jumping resets the punch combo and starts the air-kick lock timer.
				countPunch = 0;
				ms_bJumping = true;
				ms_iAirKickLockedMillis=TIME_AIR_KICK_LOCK;
				ms_bAirKickLocked=false;
			break;

			case ST_DEAD_FALLING:
				Gfx.player.setAnimation( ANIM_DEAD_FALLING, false );
				ms_bIsVulnerable = false;
			break;

			case ST_DEAD_FLOOR:
				ms_bIsVulnerable = false;
			break;

			case ST_SUPER_HIT:
				ms_bIsVulnerable = false;
				Gfx.player.setAnimation( ANIM_SUPER_HIT, false );
				SndManager.PlayFX( SndManager.FX_GAME_SUPER_PATADA );
			break;

			case ST_MAGIC_ATTACK:
				Gfx.player.setAnimation( ANIM_MAGIC_ATTACK, false );
				SndManager.PlayFX( SndManager.FX_GAME_MAGIC );
				ms_bIsVulnerable = false;
				ms_lPlayeHitCount++;
				
				resetMagic();
			break;

			case ST_CROUCH:
				Gfx.player.setAnimation( ANIM_CROUCH, false );
				break;
			// Knockback reuses the death-fall animation and pops the player up by half a normal
			// jump.
			case ST_HITTING_FALLING:

				Gfx.player.setAnimation( ANIM_DEAD_FALLING, false );
				ms_bIsVulnerable = false;
				ms_bJumping = true;
				isCollision = false;
				posYplayer -= Define.STRONG_JUMP>>1;
				ms_iPlayerAccY = -Define.STRONG_JUMP>>1;

				break;

			default:
			break;
		}
		
		ms_bHasHit = false;
				
		// Crouching and charging halve the box height and move its top down by the same amount,
		// keeping the feet in place. Any other state restores the full height. For a height of 40,
		// y moves by 20.
		if( ms_iNewState == ST_CROUCH || ms_iNewState == ST_CHARGING )
		{
			alturaPlayer = (ALTURA_PLAYER_EN_PIE >> 1);
			if(!isCrouch)
			{
				isCrouch = true;
				posYplayer += (ALTURA_PLAYER_EN_PIE >> 1);
				isStandUp=false;
			}
		}
		else
		{
			alturaPlayer = ALTURA_PLAYER_EN_PIE;
			if( !isStandUp ) {
				isStandUp = true;
				posYplayer -= (ALTURA_PLAYER_EN_PIE >> 1);
				isCrouch = false;
			}

		}
		
		// ms_iState changes only here and in setAnimation.
		ms_iOldState = ms_iState;
		ms_iState = ms_iNewState;
	}

	//Frame
	public static boolean canHit()
	{
		// canHit is polled per frame. Normal punches are limited by frame only, and air kick and
		// super hit also by ms_bHasHit.
		boolean _bCanHit = true;
		switch( ms_iState )
		{
			case ST_AIR_KICK:
				_bCanHit = ms_iAirKickFrame > 0 && !ms_bHasHit;
			break;
			
			// The magic attack can hit on every frame of its animation.
			case ST_MAGIC_ATTACK:
			break;
			
			case ST_SUPER_HIT:
				// The effective super hit frame depends on the character: 3-(1-0) = 2 for
				// character 0 and 3-(1-1) = 3 for character 1.
				_bCanHit = ( getFrame() == (3-(1-Game.character_selected)) ) && !ms_bHasHit;
			break;
		
			case ST_HIT_1:
			case ST_HIT_2:
				_bCanHit = ( getFrame() == FOT_EFECTIVO );
			break;
			
			case ST_HIT_3:
				_bCanHit = ( getFrame() == FOT_EFECTIVO );
			break;
			
			// los estados default no pueden pegar, así que los limitamos
			default:
				_bCanHit = false;
			break;
		}
		
		return _bCanHit;
	}
	
	public static int getHitDamage()
	{
        // States that cannot attack deal 0.
        int _iHitStr = 0;
        
        switch( ms_iState )
        {
	        case ST_HIT_1:
	        case ST_HIT_2:
	        case ST_HIT_3:
	        	_iHitStr = NORMAL_HIT_STR;
        	break;
	        
	        case ST_AIR_KICK:
	        	_iHitStr = AIR_KICK_HIT_STR;
	        break;
	        
	        case ST_SUPER_HIT:
	        	_iHitStr = SUPER_HIT_STR;
	        break;

	        case ST_MAGIC_ATTACK:
	        	_iHitStr = SPECIAL_HIT_STR;
        	break;
        }

        return _iHitStr;
	}
	
	public static void setHasHit( boolean _bHasHit )
	{
		ms_bHasHit = _bHasHit;
	}
	
	//check if there is anyhitbutton
	private static boolean checkHitButton( boolean _bCheckMagic )
	{
		boolean _bHits = false;
		
		if( !freezControl )
		{
			// Magic needs a fresh magic press, a full meter and zero vertical speed; otherwise a
			// fresh fire press is tested.
			if( _bCheckMagic && GetMagicButton(true) && ms_bMagicAvailable && ms_iPlayerAccY == 0 )
			{
				setState( ST_MAGIC_ATTACK );
				_bHits=true;
			}
			else if( GetFireButton(true) )
			{
				SndManager.PlayFX( SndManager.FX_GAME_SALTO_ATAQUE );
				bufferTimePunch=0;
				
				// countPunch steps through 1, 2, 3 and wraps back to 1. For example, with
				// countPunch 2 inside the 600 ms window, the next press gives ST_HIT_3.
				countPunch++;
				
				if( countPunch>3 )
					countPunch=1;
				
				ms_lPlayeHitCount++;
				
				if( countPunch==1 )
				{
					setState( ST_HIT_1 );
					_bHits=true;
				}
				else if( countPunch==2 )
				{
					setState( ST_HIT_2 );
					_bHits=true;
				}
				else if( countPunch==3 )
				{
					setState( ST_HIT_3 );
					_bHits=true;
				}
			}
		}
		
		return _bHits;	
	}
	
	//check if there is any jumpButton & behaviour
	private static boolean checkJumpButton( boolean _bGetOffPlatform )
	{
		boolean _bHits = false;

		if( !freezControl )
		{
			// num1 and num3 jump without the edge latch, so they retrigger on every frame they are
			// held.
			if( Main.num1 || Main.num3 )
			{
				setState( ST_INIT_JUMP );
				SndManager.PlayFX( SndManager.FX_GAME_SALTO_ATAQUE );
				_bHits=true;
			}
			else if( GetJumpButton(true) )
			{
				SndManager.PlayFX( SndManager.FX_GAME_SALTO_ATAQUE );
				
				// Down plus jump on a soft platform drops through: it starts a quarter-strength
				// downward fall and the ignore timer instead of jumping.
				if( _bGetOffPlatform && ms_bIsOverSoftPlatform && !ms_bIsOverHardPlatform && checkDownDirection() && !Main.pressUp )
				{
					isCollision = false;
					ms_iPlayerAccY = Define.STRONG_JUMP>>2;
					ms_iIgnorePlatformColisionTime = TIME_IGNORE_PLATFORM_COLLISION;
					setState( ST_JUMP );
				}
				else
					setState( ST_INIT_JUMP );
				
				_bHits=true;
			}
		}
		
		return _bHits;
	}
	
	// a continuación un grupo de pequeñas funciones bools que determinan
	// si el player puede usar el cursor seleccionado
	private static boolean checkLeftDirection()
	{
		// These three helpers combine a direction flag with the freeze flag.
		return Main.pressLeft && !freezControl;
	}
	
	private static boolean checkRightDirection()
	{
		return Main.pressRight && !freezControl;
	}
	
	private static boolean checkDownDirection()
	{
		return Main.pressDown && !freezControl;
	}
	
	public static void paint( Graphics g )
	{
		try
        {
			// The sprite anchor is the bottom centre of the collision box, converted to screen
			// coordinates.
			Gfx.player.setDrawPosition( posXplayer + (getWidth() >>1) - Game.getScrollX(), posYplayer + getHeight() - Game.getScrollY());
        	if( Main.isFastDevice )
        	{
    			if( ms_bIsBlinking )
    			{
    				// On fast devices, blinking draws with the computed alpha, then restores full
    				// opacity for later drawing.
    				g.setAlpha(ms_iBlinkAlpha);
    				Gfx.player.drawFrame( g );
    				g.setAlpha(255);
    			}
    			else
    				Gfx.player.drawFrame( g );
        	} 
        	else
        	{
        		// On slow devices, blinking skips every second paint instead of fading.
        		if( !isDamagedInLowDevie )
    				Gfx.player.drawFrame( g );
    			 
    			if( ms_bIsBlinking )
    				isDamagedInLowDevie = !isDamagedInLowDevie;
    			else
    				isDamagedInLowDevie = false;
        	}
        }
        catch( Exception _e )
        {
        	System.out.println( "ERROR EN MOTION WEELDER" );
        }
	}
	private static void movePlayerX( int _delta )
	{
		// No self movement while hurt or during a super hit.
		if( !isDamaged && ms_iState != ST_SUPER_HIT )
		{
			posXplayer += _delta;
			
			// límite del mapa
			stopCollision = getX() < getWidth() || getX() > limitXmax;
			if(stopCollision)
				posXplayer -= _delta;
		}
	}
	// PUBLIC FUNCTIONS
	public static void moveX( int _delta )
	{
		// moveX and moveY move without map limits or state checks.
		posXplayer+=_delta;
	}
	public static void moveY( int _delta )
	{
		posYplayer+=_delta;
	}
	public static void setAceleration( int _delta ) {
		ms_iPlayerAccY = _delta;
	}	
	public static void setFreeze( boolean _b ) {
		freezControl = _b;
	}
	public static void setAnimation( int _animation ) {
		// setAnimation sets the state directly, without initState, so the animation, height and
		// timers are not updated.
		ms_iState = _animation;
	}
	public static int getAnimation() {
		return ms_iState;
	}
	public static void setPosition( int _x, int _y )
	{
		posXplayer = _x;
		posYplayer = _y;
	}
	public static int getX() {
		return posXplayer;
	}
	public static int getY() {
		return posYplayer;
	}
	public static int getWidth() {
		return anchuraPlayer;
	}
	public static int getHeight() {
		return alturaPlayer;
	}
	public static int getSpeed() {
		return speedPlayer;
	}
	public static int getAttackDistance() {
		return attackDistance;
	}
	public static int getSpeedJumping() {
		return speedPlayerJumping;
	}
	public static int getAceleration() {
		// The sign is flipped so callers get positive values while the player rises.
		return -ms_iPlayerAccY;
	}
	public static boolean getOrientation() {
		return mirandoDerecha;
	}
	public static int getFrame() {
		return Gfx.player.getCurrentFrame();
	}
	public static int getMagicDelta()
	{
		return (int)ms_iBufferMagic >> 10;
	}
	public static int getLifeDelta()
	{
		return (int)bufferLife >> 10;
	}
	public static int getLife() {
		return ms_iLifeLevel;
	}
	public static boolean getIsVulnerable()
	{
		return ms_bIsVulnerable;
	}
	public static boolean isMagicAvailable()
	{
		return ms_bMagicAvailable;
	}
	//COSE PARA EL HUD	
	public static boolean isDead() {
		return isDeadInFloor;
	}
	public static void playerMustDie() {
		setIsDeadInFloor( true );
	}
	
	public static void stopSpeedPLayer()
	{
		speedPlayer = 0;
	}
	
	public static void checkMeta()
	{
		// The goal check runs unless the level has no goal or the player is dying; god mode skips
		// the dying exception.
		if(checkMeta && (!isDeadFalling || AndroidMenu.IS_GOD))
		{
			// Goal zone: within four tiles of the goal point and overlapping a box two tiles wide
			// and one tile tall at metaX, metaY.
			if(Math.abs(getX()-Game.metaX)<(Define.TILE_SIZE_X<<2) &&
			    Math.abs(getY()-Game.metaY)<(Define.TILE_SIZE_Y<<2) &&
			    (getX() + getWidth()) 	> 	Game.metaX 						 	&&
			    (getX()) 				< 	Game.metaX + (Define.TILE_SIZE_X<<1)	  	&&
			    (getY() + getHeight())  	>  	Game.metaY 					 		&&
			    (getY()) 				< 	Game.metaY + Define.TILE_SIZE_Y )
			{
				// The first entry flags the goal, saves progress and stamps the time.
				if(!Game.isInTheGetho() )
				{
					Game.setIsInTheGetho(true);
					SavedData.SaveData( SavedData.SAVE_REC );
					Game.ms_iTimeMillis=(int)System.currentTimeMillis();
				}
				
				// While inside the zone, the player stays invulnerable without blinking, so damage
				// cannot end the level.
				ms_bInvulnerable=true;
				ms_bIsBlinking=false;
				isDamagedInLowDevie = false;
			}
		}
	}
	
	public static void addMagic( int _points )
	{
		ms_iMagicLevel += _points;

		// The level is capped at 101, and magic becomes available only when the sum goes past 101.
		// For example, 95 + 10 = 105 caps to 101 and unlocks magic, while 91 + 10 = 101 does not.
		if( ms_iMagicLevel > MAX_MAGIC_LEVEL+1 )
		{
			ms_iMagicLevel = MAX_MAGIC_LEVEL + 1;
			ms_bMagicAvailable = true;
		}
		
		ms_iBufferMagic = ms_iMagicLevel * Game.getLongMagixPixels();		
	}
	
	public static void addLife( int _points )
	{
		SndManager.PlayFX( SndManager.FX_GAME_RECUPERAR_VIDA );
		ms_iLifeLevel += _points;
		bufferLife += Game.getLongMagixPixels()*_points;

		// Reaching 101 clamps the level to 100 and the buffer to 101 units; MAX_MAGIC_LEVEL has
		// the same value as MAX_LIFE_LEVEL.
		if( ms_iLifeLevel >= MAX_LIFE_LEVEL + 1 )
		{
			ms_iLifeLevel =MAX_LIFE_LEVEL;
			bufferLife = Game.getLongMagixPixels()*(MAX_MAGIC_LEVEL+1);
		}
	}
	
	public static void substractLife( int _points, boolean _direction, boolean _jumping )
	{
		// si el dios mode esta activo no hacemos nada.		
		if( !AndroidMenu.IS_GOD )
		{
			// A player already jumping is always treated as hit in the air, so it gets knocked
			// back.
			if(ms_bJumping)
		    {
		    	_jumping=true;
		    }
					
					
			// Fall damage bypasses the guard. Other hits are ignored while hurt, dying or in the
			// magic attack.
			if (isZurradaDesdeCampanario || ( !isDamaged && !isDeadFalling && !isDeadInFloor && ms_iState != ST_MAGIC_ATTACK ) )
			{
				// Facing is set opposite to _direction.
				mirandoDerecha = !_direction;

				// Invulnerability blocks the damage, but the low-life death test below still runs.
				if( !ms_bInvulnerable )
				{
					Game.gPoints.addDamage();
					
					if( Game.character_selected == 0 )
						SndManager.PlayFX( SndManager.FX_GAME_MUERTE_CHEMAX );
					else
						SndManager.PlayFX( SndManager.FX_GAME_MUERTE_ELETRO_LUIX );
			
					bufferLife -= Game.getLongMagixPixels()*_points;
					ms_iLifeLevel -= _points;						
					isDamaged = true;
					// Each hit taken adds 5 magic.
					addMagic(5);
					
					if (!isZurradaDesdeCampanario) 
					{
						Game.setQuake( _points );
					}
					else
					{
						//Cuando sufre daño aparece un poco más arriba.
						posYplayer+=getHeight()>>2;
						jumpOfDead=true;
					}
					
					// Above 5 life, the player is knocked back if airborne and not crouching,
					// otherwise shown hurt. initState runs now because this can be called outside
					// update.
					if( ms_iLifeLevel > 5 )
					{
						if( _jumping && !isCrouch)
						{
							setState( ST_HITTING_FALLING );
						    initState();
						}
						else
						{
							setState( ST_HITTING );
						    initState();
						}
					} 
				}
				
				// Life of 5 or less counts as death. For example, 20 - 16 = 4 zeroes life, pops
				// the player up and starts the death fall.
				if( ms_iLifeLevel <= 5 )
				{
					ms_iLifeLevel = 0;
					bufferLife = 0;						
					youMustDie = true;
					ms_bJumping = true;
					isCollision = false;
					posYplayer-=(Define.STRONG_JUMP)-(Define.STRONG_JUMP>>2);
					ms_iPlayerAccY = -Define.STRONG_JUMP>>1;
					setState( ST_DEAD_FALLING );
					initState();
				}
		    }
		}
	}
	
	private static void resetMagic()
	{
		ms_iMagicLevel = 0;
		ms_iBufferMagic = 0;
		ms_bMagicAvailable = false;
	}
	
	public static boolean isPlayerJumping()
	{
		return ms_bJumping;
	}
	
	public static void stopJumping()
	{
		ms_bJumping = false;
	}
	
	//COLISION CON PLATAFORMAS BLANDAS
	public static void checkCollisionPlatform( int _x, int _y )
	{
		// getYplayer turns posYplayer into the screen y of the feet. The tile position _x, _y is
		// in screen coordinates.
		int getYplayer=getHeight() - Game.getScrollY();
		
		if( ms_iIgnorePlatformColisionTime <= 0 )
		{
			// A landing happens when, during this frame's fall, the feet crossed the tile top,
			// from y-1 to y+speed, with horizontal overlap and downward speed.
			if( posYplayer + getYplayer > _y-1 &&
				posYplayer + getYplayer < ms_iPlayerAccY + _y &&
				posXplayer + getWidth() - Game.getScrollX() > _x &&
				posXplayer - Game.getScrollX() < Define.TILE_SIZE_X + _x &&
				ms_iPlayerAccY > 0 )
			{
				// Snaps the feet onto the platform top one pixel at a time.
				while ( posYplayer + getYplayer > _y )
					posYplayer--;
	
				isCollision = true;
	
				if (ms_iPlayerAccY > Define.ALTURA_DEAD)
				{
					Log.e("test","Muere con "+ms_iPlayerAccY);
					
					ms_bInvulnerable =false;
					isZurradaDesdeCampanario=true;
					// Fall damage is eight times the height dropped since the last landing; a 30
					// px drop costs 240.
					substractLife( (posYplayer-posYorigin)<<3, !mirandoDerecha, false);
				}
				
				//  almacenamos la última posición de caída
				posYorigin = posYplayer;
			}
			
			// marca que el jugador está parado sobre una plataforma blanda
			if( Math.abs( posYplayer + getYplayer - _y ) <3 &&
				posXplayer + getWidth() - Game.getScrollX() > _x &&
				posXplayer- Game.getScrollX() < Define.TILE_SIZE_X + _x &&
				ms_iPlayerAccY == 0 )
			{
				ms_bIsOverSoftPlatform = true;
			}
		}
	}
	
	//truco invulnerable
	public static boolean isInvulnerable()
	{
		return ms_bInvulnerable;
	}
	
	public static void setInvulnerable()
	{
		// setInvulnerable with no argument uses TIME_BLINK and restarts the blink fading out from
		// full.
		ms_bInvulnerable = true;
		ms_iInvulnerableTime = Player.TIME_BLINK;
		ms_bIsBlinking=true;
		ms_iBlinkMillis=0;
		ms_iBlinkFadeOut=true;
	}
	
	public static void setInvulnerable( int _iTime )
	{
		ms_bInvulnerable = true;
		ms_iInvulnerableTime = _iTime;
		ms_bIsBlinking=true;
		ms_iBlinkMillis=0;
		ms_iBlinkFadeOut=true;
	}
	
	//COLISION A TODO CIELO LD
	public static void checkCollisionBlock( int _x, int _y )
	{	
		checkDoubleColsion=false;
		
		// While crouching or in the magic attack, these tests are skipped and every call counts as
		// ground, unless a lethal hit is pending.
		if( ms_iState != ST_CROUCH && ms_iState != ST_MAGIC_ATTACK )
		{

		int posXp = posXplayer - Game.getScrollX();
		int posYp = posYplayer - Game.getScrollY();
		
		
		// Same downward landing test as for soft platforms, but against a solid tile, so it is
		// never ignored.
		if((posXp + getWidth()>_x && posXp<_x+Define.TILE_SIZE_X) && (posYp + getHeight()>_y-1 && posYp + getHeight() < ms_iPlayerAccY+_y)&&!checkDoubleColsion)
		{
			int getYplayer=getHeight() - Game.getScrollY();
			
			if( posYplayer + getYplayer > _y )
			{
				posYplayer-=(posYplayer + getYplayer - _y);
			}

			isCollision = true;
			
			//Muerte
			if (ms_iPlayerAccY > Define.ALTURA_DEAD)
			{
				
				Log.e("test","Muerte con: "+ms_iPlayerAccY);
				ms_bInvulnerable =false;
				isZurradaDesdeCampanario=true;
				// Block fall damage is eight times the landing speed, and always counts as an
				// airborne hit.
				substractLife(ms_iPlayerAccY<<3, !mirandoDerecha, true );
			}
			
			//  almacenamos la última posición de caída
			posYorigin = posYplayer;
		}
		
		// Colisiones de Arriba abajo
		
		if((posXp + getWidth()>_x+speedPlayer && posXp<(_x + Define.TILE_SIZE_X)-speedPlayer)&&(posYp + getHeight()>_y+speedPlayer && posYp<_y+(speedPlayer<<1))&&!checkDoubleColsion)
		{
			int getYplayer=getHeight() - Game.getScrollY();
			
			if( posYplayer + getYplayer > _y )
			{
				posYplayer-=(posYplayer + getYplayer - _y);
			}
			
			if(!jumpOfDead )
				isCollision = true;
		}
		
		// Colisiones de izquierda a derecha
		
		posYp = posYplayer - Game.getScrollY();
		
		// Side tests use a box widened by speedPlayer. The player is pushed out of whichever half
		// of the tile it is on, one pixel at a time; this stops counting as ground unless the
		// player is on an object.
		if ( (( posXp + getWidth()) > _x-speedPlayer ) 
		  && ( posXp < ( _x + Define.TILE_SIZE_X + speedPlayer )) 
		  && ((posYp  + getHeight()) > _y )
		  && (posYp < _y + Define.TILE_SIZE_Y + speedPlayer ) )
		{
			if (	(( posYp + getHeight()) >  (speedPlayerJumping + _y))
			    &&  (posYp  < _y + Define.TILE_SIZE_Y - speedPlayerJumping + ms_iPlayerAccY)
				)
			{
				if(( posXp +  getWidth() ) < ( _x + (Define.TILE_SIZE_X >> 1) ) )
				{
					while ( (posXplayer - Game.getScrollX() + getWidth() ) > ( _x - speedPlayer ) )
					{
						moveX(-1);
						checkDoubleColsion=true;
					}
					isCollision = false;
					if(isOverCar)
						isCollision = true;
				}
				else if ( ( posXp ) > ( _x + Define.TILE_SIZE_X - (Define.TILE_SIZE_X >> 1)  ) )
				{
					while ( ( posXplayer - Game.getScrollX() ) < ( _x + Define.TILE_SIZE_X + speedPlayer  )  )
					{
						moveX( 1 );
						checkDoubleColsion=true;
					}
					isCollision = false;
					if(isOverCar)
						isCollision = true;
				}
			}
			
			// colision en Y al saltar contra el techo del bloque
			if( ms_bJumping && ms_iPlayerAccY < 0 && (posXp + getWidth() ) > (_x + (speedPlayer) )&& (posXp ) < ( _x + Define.TILE_SIZE_X - (speedPlayer)) && posYp > _y  )
			{
				while (  posYplayer - Game.getScrollY() < _y + Define.TILE_SIZE_Y )
				{
					moveY(2);
					if( ms_iPlayerAccY < 0 )
					{
						ms_iPlayerAccY = 1;
						ms_bJumping = false;
					}
				}					
			}
			
			//normal
			
			if (countPunch>0&&isCollision) {
				if(( posXp +  (getWidth()>>1) ) < ( (_x + (Define.TILE_SIZE_X >> 1)) ) ){
					while ( posXplayer + getWidth()  -  Game.getScrollX() > _x -2) {
						moveX(-2);
					}
				}else {
					while ( posXplayer - Game.getScrollX() < ( (_x + Define.TILE_SIZE_X )+2)) {
						moveX( 2 );
					}
				}
			}
			}
			
			// On the boss level, an idle player overlapping a block is pushed to its right side.
			if(isBoss)
			{
				if ( posXplayer + getWidth()  - Game.getScrollX() > _x &&
					posXp < _x + Define.TILE_SIZE_X &&
					posYp < _y + Define.TILE_SIZE_Y &&
					posYp + getHeight() > _y &&
					ms_iState == ST_IDLE )
					{
						while ( ( posXplayer - Game.getScrollX() ) < ( (_x + Define.TILE_SIZE_X )) )
						{
							posXplayer++;
						}
					}
			}
		
		
		}
		
		else if( !youMustDie )//evita auto muerte
            isCollision = true;

		// Resting within 3 px of a block top with zero speed marks a hard platform, which blocks
		// the drop-through.
		if( Math.abs(posYplayer + getHeight() - Game.getScrollY() - _y) < 3 &&
				posXplayer + getWidth() - Game.getScrollX() > _x &&
				posXplayer - Game.getScrollX() < Define.TILE_SIZE_X + _x &&
				ms_iPlayerAccY == 0 ) 
			ms_bIsOverHardPlatform = true;
		
	}
	
	public static void checkCollisionObject( final int _x, final int _y, final int _w, final int _h )
	{
        //LIMITES
		if( getX()+getWidth()>_x &&
			getX()<_x + _w &&
			getY() + getHeight() > _y &&
			getY() + getHeight() < _y + _h + ms_iPlayerAccY )
		{
			isOverCar = true;
			stopCollision = true;
			isInOtherCar = true;
			// Landing on top snaps the feet to one pixel above the object, cancelling a jump.
			if( ms_iPlayerAccY >= 0 && getX()<_x + _w && getX() + getWidth() > _x )
			{
                isCollision = true;
                if( getY() + getHeight()>_y  && getY() + getHeight()<_y + ms_iPlayerAccY )
			    {
					while( getY() + getHeight()>_y+1 )
						moveY(-1);
				}
				else if( ms_bJumping )
				{
					while( getY() + getHeight()>_y+1 )
					{
						moveY(-1);
						ms_bJumping = false;
					}
				}

				// Object fall damage uses eight times the landing speed, like the block routine.
				if (ms_iPlayerAccY > Define.ALTURA_DEAD)
				{
					ms_bInvulnerable =false;
					isZurradaDesdeCampanario=true;
					substractLife(ms_iPlayerAccY<<3, !mirandoDerecha, false);
				}

				posYorigin = posYplayer;
			}
			
            // Running into the object's side below its top steps the player up onto it.
            if ( ms_iState == ST_RUNNING ) {

                if (checkRightDirection() && ( getY() + getHeight()>(_y + 2) &&  (getY()) < (_y + _h) ) ) {
                    isCollision = false;
                    while (getY() + getHeight()>_y+1)
                        moveY(-1);
                }
                if (checkLeftDirection() && ( (getY() + getHeight())>(_y + 2) &&(getY()) < (_y + _h) ))
                {
                    isCollision = false;
                    while (getY() + getHeight()>_y+1)
                        moveY(-1);

                }
            }
			
			// A punch lunge into the object pushes the player back out in 2 px steps, behind its
			// facing.
			if (countPunch>0&&getY() + getHeight()>_y+2) {
				if(!mirandoDerecha){
					while (getX() < _x + _w + 1)
						moveX(2);	
				}
				else {
					while (getX() + getWidth() > _x - 1)
						moveX(-2);
				}
			}
		}
        else
        {
        	// Just beside the object, within 1 px, the player is no longer grounded; leaving it
        	// clears isOverCar.
        	if( getX() + getWidth() > _x-1 &&
    			 getX() <_x+_w+1 &&
    			 getY() + getHeight() > _y &&
    			 getY() + getHeight() < _y + _h + ms_iPlayerAccY )
        	{
        		isCollision = false;
        	}
        	
        	isOverCar = false;
        }
	}
	
	public static void colisionFist( int _strong, boolean _addMagic, boolean _isBoss )
	{
		// A landed blow adds ten times its strength as magic, or five times against a boss, and
		// recoils the player against its facing. The magic attack itself adds nothing.
		if( _addMagic )
		{
			if( ms_iState != ST_MAGIC_ATTACK )
			{
				if( !_isBoss )
					addMagic( _strong*10 );
				else
					addMagic( _strong*5 );
				
				if( getOrientation() )
					movePlayerX( -speedPlayer );
				else
					movePlayerX( speedPlayer );
			}
		}
		else
		{
			// Without magic gain, the recoil applies only while fire is still held.
			if( GetFireButton() )
			{
				if( getOrientation() )
					movePlayerX( -speedPlayer );
				else
					movePlayerX( speedPlayer );
			}
		}
	}
	
	public static void setIsDeadInFloor( boolean state ) {
		isDeadInFloor = state;
	}

	public static void setIsDeadFalling( boolean state ) {
		isDeadFalling = state;
	}
	
	public static void setIsDamaged( boolean state ) {
		isDamaged = state;
	}
	
	public static void setColision( boolean _b )
	{
		isCollision = _b;
	}
	
	private static boolean GetFireButton( boolean _bResetKey )
	{
		// Edge detection: a press counts only if the latch was clear. With _bResetKey, the press
		// is also consumed. For example, on frame 1 the key goes down and the call returns true,
		// and on frame 2 the key is still held and the call returns false.
		boolean _bReturnValue = true;
		boolean _bLastFireValue = m_bPressedFire;
		
		if( _bResetKey && ( Game.isPressingFist || Main.pressFire ) )
			m_bPressedFire = true;
		
		if( !Game.isPressingFist && !Main.pressFire || _bLastFireValue )
			_bReturnValue = false;
		
		return _bReturnValue;
	}

	private static boolean GetFireButton( )
	{
		// Raw level of the fire key, with no latch, used to detect holding and release.
		return( Game.isPressingFist || Main.pressFire );

	}

	
	private static boolean GetJumpButton( boolean _bResetKey )
	{
		boolean _bReturnValue = true;
		boolean _bLastJumpValue = m_bPressedJump;
		
		// Same edge logic for jump, where up and the jump key both count.
		if( _bResetKey && ( Game.isPressingJump || Main.pressUp || Main.pressJump ) )
			m_bPressedJump = true;
		
		if( !Game.isPressingJump && !Main.pressJump && !Main.pressUp || _bLastJumpValue )
			_bReturnValue = false;
		
		return _bReturnValue;
	}

	private static boolean GetMagicButton( boolean _bResetKey )
	{
		boolean _bReturnValue = true;
		boolean _bLastMagicValue = m_bPressedMagic;

		// Same edge logic for magic, where the left soft key also counts.
		if( _bResetKey && ( Game.isPressingMagic || Main.sk_left || Main.pressMagic ) )
			m_bPressedMagic = true;

		if( !Game.isPressingMagic && !Main.sk_left && !Main.pressMagic || _bLastMagicValue )
			_bReturnValue = false;

		return _bReturnValue;
	}
	
	private static void checkSafeRelivePoint()
	{
		ms_iCheckSafeReliveTime -= Main.deltaTime;
		if( ms_iCheckSafeReliveTime <= 0 )
		{
			// solo se guarda el punto seguro en estados en los que el personaje está en el suelo
			if( ms_iState == ST_IDLE || ms_iState == ST_RUNNING || ms_iState == ST_CROUCH || ms_iState == ST_FALLING || ms_iState == ST_HIT_1 || ms_iState == ST_HIT_2 || ms_iState == ST_HIT_3 || ms_iState == ST_MAGIC_ATTACK || ms_iState == ST_SUPER_HIT )
			{
				if( isCollision )
				{
					ms_iCheckSafeReliveTime = TIME_CHECK_SAFE_RELIVE_POINT;
					ms_iSafeRelivePosX = posXplayer;
					ms_iSafeRelivePosY = posYplayer;
					ms_bSafeReliveFound = true;
				}
			}
			else
				ms_iCheckSafeReliveTime = TIME_CHECK_SAFE_RELIVE_POINT_FASTER;
		}
	}
	
	public static boolean isSafeReliveFound()
	{
		// The respawn position is only meaningful once this returns true.
		return ms_bSafeReliveFound;
	}
	
	public static int getSafeRelivePositionX()
	{
		return ms_iSafeRelivePosX;
	}
	
	public static int getSafeRelivePositionY()
	{
		return ms_iSafeRelivePosY;
	}
}
//<-- END OF FILE
