/*
 * Holds the game's global tuning values as static fields. Screen size comes from Settings when the
 * class loads, and each per-size table ending in _SET is indexed by Settings.ms_iSize to pick one
 * scalar, so both must be ready before first use; later changes to them do not update the derived
 * values. Tile, key and button codes are plain identifiers. The rest divides the screen width and
 * height into fixed fractions for layout.
 */
package com.renrolia.finalkombat2;

import javax.microedition.Settings;

public class Define
{
    /**
     * MAX_FPS is the reference rate for the frame-speed factors near the end; MAX_SIZE feeds
     * SIZE_DIV.
     */
    public static final int MAX_FPS   = 60;
    public static final int MIN_FPS   = 10;
    public static final int MIN_SIZE  = 128;
    public static final int MAX_SIZE  = 960;
    /**
     * Language ids are consecutive from 0; iLanguage holds the current one and starts at
     * LANG_ENGLISH.
     */
    public static final byte LANG_ENGLISH = 0;
    public static final byte LANG_SPANISH = 1;
    public static final byte LANG_BRASILEIRO = 2;
    public static final byte LANG_BENGALI	=3;
    public static final byte LANG_RUSSIAN = 4;
    public static final byte LANG_ARABIC = 5;
    
    /**
     * Left null here; nothing in this class assigns it.
     */
    public static       String DEVICE_MODEL;
    public static int LINEINCREMENT = 0;
    
    /**
     * Read once at class initialization; static fields initialize in textual order, so any
     * constant built from the screen size must stay below these two lines.
     */
    public static final int SCR_WIDTH               = Settings.getWidth();
    public static final int SCR_HEIGHT              = Settings.getHeight();
    
    public static final int SCROLL_SPEED_X     = 2;
    public static final int SCROLL_SPEED_Y     = 3;
    public static final int SCROLL_Y_FIX       = 890;
    
    /**
     * 4096 is 2 to the 12th and 65536 is 2 to the 16th, the colour counts of those bit depths;
     * unlike most values here they are not final.
     */
    public static int COLOR_12_BIT = 4096;
    public static int COLOR_16_BIT = 65536;
    
    /**
     * Not assigned in this class, so both stay 0 unless set from outside.
     */
    public static int DEVICE_NUMALPHAS;
    public static int DEVICE_NUMCOLORS;

    public static final int QUAKE_INTENSITY = 5;
    
    public static byte iLanguage = LANG_ENGLISH;      
    
    //TILES MAP
    public static final int TILE_EMPTY          = 0;
    /**
     * Tile codes are neither contiguous nor in declaration order, e.g. 4 is absent and TILE_LAMP2
     * is 25 while TILE_LAMP1 is 42; every value listed is currently distinct, and a new code must
     * not reuse one.
     */
    public static final int TILE_COLUMN_DOWN1   = 1;
    public static final int TILE_COLUMN1        = 2;
    public static final int TILE_COLUMN2        = 3;
    public static final int TILE_PLAT	       = 5;
        public static final int TILE_BOX_DOWN       = 6;
        public static final int TILE_BOX_MIDLE      = 7;
            public static final int TILE_BOX        = 8;
    public static final int TILE_BLOCK          = 9;
        public static final int TILE_BLOCK_IZQ  = 10;
        public static final int TILE_BLOCK_DER  = 11;
    public static final int TILE_FLOOR          = 12;
        public static final int TILE_FLOOR_IZQ  = 13;
        public static final int TILE_FLOOR_DER  = 14;
    public static final int TILE_WALL1          = 15;
    public static final int TILE_WALL2          = 16;
    public static final int TILE_WALL3          = 17;
    
    public static final int TILE_CAJERO1        = 29;
    public static final int TILE_CAJERO2        = 30;
    
    public static final int TILE_ADVERT_SPIDER1 = 33;
    public static final int TILE_ADVERT_SPIDER2 = 34;
    
    public static final int TILE_TOP_VAGON      = 43;
    public static final int TILE_FLOOR_VAGON    = 44;
    
    public static final int TILE_LAMP2          = 25;
    public static final int TILE_LAMP1          = 42;              
    
    public static final int TILE_BOMBA            = 59;
    public static final int TILE_ENEMIGO_BASICO2  = 60;
    public static final int TILE_BOSS             = 61; 
    public static final int TILE_CONTAINER        = 62;
    public static final int TILE_META             = 63;
    public static final int TILE_LASER_V_STATIC    = 64;
    public static final int TILE_LASER_H_DINAMIC   = 65;
    public static final int TILE_LASER_H_STATIC    = 66;
    public static final int TILE_SIERRA_HORIZONTAL_UP = 67;
    public static final int TILE_VAGON_DER            = 68;
    public static final int TILE_VAGON_IZQ            = 69; 
    
    /**
     * Together with the 59 to 69 block above, these form one gap-free run of codes from 50 to 69.
     */
    public static final int TILE_PLAYER = 50;
    public static final int TILE_CAR = 51;
    public static final int TILE_ENEMIGO_BASICO = 52;
    public static final int TILE_ENEMIGO_PATRULLA = 53;
    public static final int TILE_SIERRA_HORIZONTAL = 54;
    public static final int TILE_SIERRA_VERT_DER = 55;
    public static final int TILE_SIERRA_VERT_IZQ = 56;
    public static final int TILE_LASER_V_DINAMIC   = 57;   
    public static final int TILE_MINA              = 58;
    

    /**
     * Direction and fire codes run 19 to 23 but are declared out of numeric order: UP is 19 and
     * DOWN is 20.
     */
    public static final int KEYCODE_DOWN   = 20;
    public static final int KEYCODE_UP     = 19;
    public static final int KEYCODE_LEFT   = 21;
    public static final int KEYCODE_RIGHT  = 22;
    public static final int KEYCODE_FIRE   = 23;
    
    public static final int KEY_BUTTON_A   = 96;
    public static final int KEY_BUTTON_B   = 97;
    public static final int KEY_BUTTON_C   = 98;
    public static final int KEY_BUTTON_D   = 99;
    public static final int KEY_BUTTON_L1   = 102;
    public static final int KEY_BUTTON_R1   = 103;
    public static final int KEY_BUTTON_L2   = 104;
    public static final int KEY_BUTTON_R2   = 105;
    
    /**
     * Digit codes are consecutive, so a digit is its code minus KEYCODE_NUM0, e.g. KEYCODE_NUM5
     * gives 12 - 7 = 5.
     */
    public static final int KEYCODE_NUM0   = 7;
    public static final int KEYCODE_NUM1   = 8;
    public static final int KEYCODE_NUM2   = 9;
    public static final int KEYCODE_NUM3   = 10;
    public static final int KEYCODE_NUM4   = 11;
    public static final int KEYCODE_NUM5   = 12;
    public static final int KEYCODE_NUM6   = 13;
    public static final int KEYCODE_NUM7   = 14;
    public static final int KEYCODE_NUM8   = 15;
    public static final int KEYCODE_NUM9   = 16;  
    
    /**
     * Soft-key and clear codes are negative, so they cannot collide with the positive key codes
     * above.
     */
    public static final int KEYCODE_CLEAR = -8;
    public static final int KEYCODE_SK_RIGHT = -7;
    public static final int KEYCODE_SK_LEFT = -6;
    
    /**
     * These three are distinct powers of two (1, 2, 4), so each fits its own bit.
     */
    public static final int BUTTON_ANDROID_SK_LEFT = 1;
    public static final int BUTTON_ANDROID_SK_RIGHT = 2;
    public static final int BUTTON_BACK = 4;
    
    /**
     * Map dimensions in tiles: 80 across by 50 down, 4000 cells.
     */
    public static final int MAP_SIZE_H          = 80;
    public static final int MAP_SIZE_V          = 50;
    
    public static final int COLUMNSTILE = 7; 
    public static final int LINESTILE = 6;     
           
    /**
     * Each four-entry _SET table has one value per size class, indexed by Settings.ms_iSize from 0
     * to 3; an index outside that range makes class initialization fail with an index error. For
     * ms_iSize 1 the bot row is BOT_Y 32 with X values 3, 33, 66 and 97.
     */
    public static final int[] BOT_Y_SET = {20, 32, 48, 48};
    public static final int[]  BOT1_X_SET = {2, 3, 5, 5};
    public static final int[]  BOT2_X_SET = {22, 33, 51, 51};
    public static final int[]  BOT3_X_SET = {44, 66, 100, 100};
    public static final int[]  BOT4_X_SET = {64, 97, 145, 145};
    
    public static final int[] LIVE_X_SET        = {12, 21, 33, 35};
    public static final int[] LIVE_Y_SET        = {16, 24, 34, 34};
    public static final int[] LIVE_HEIGHT_SET   = {9 , 11, 20, 20};
    public static final int[] LIVE_WIDTH_SET    = {75, 108, 161, 159};
    
    public static final int[] MAGIC_X_SET = {12, 21, 33, 35};
    public static final int[] MAGIC_Y_SET = {27, 41, 59, 59};
    public static final int[] MAGIC_HEIGHT_SET = {6, 8, 13, 13};
    
    public static final int[] TILE_SIZE_X_SET = {32, 48, 64, 64};
    public static final int[] TILE_SIZE_Y_SET = {32, 48, 64, 64};
    
    public static final int[] DISTANCE_FIST_SET = {8, 16, 32, 32};
    
    /**
     * All four entries are equal and scale with screen height against a 240-pixel base using
     * integer division, e.g. SCR_HEIGHT 320 gives 32000 / 240 = 133.
     */
    public static final int[] DELTA_MOVE_CAR_SET = {(SCR_HEIGHT*100)/240,(SCR_HEIGHT*100)/240,(SCR_HEIGHT*100)/240,(SCR_HEIGHT*100)/240};             //Cuanto aumenta la velocidad del coche
    public static final int[] DELTA_MOVE_CAR_BREAK_SET = {(SCR_HEIGHT*30)/240,(SCR_HEIGHT*30)/240,(SCR_HEIGHT*30)/240,(SCR_HEIGHT*30)/240};       //Velocidad que pierde al frenar
    public static final int[] MOVE_CAR_MORE_UP_SET = {(SCR_HEIGHT*7)/240,(SCR_HEIGHT*7)/240,(SCR_HEIGHT*7)/240,(SCR_HEIGHT*7)/240};                 //Cuanto más alto está el coche más vá
    /**
     * Same 240-based scaling: at SCR_HEIGHT 320 this gives 1280 / 240 = 5, while
     * MOVE_CAR_MORE_UP_SET gives 2240 / 240 = 9; a height under 60 makes this one 0.
     */
    public static final int[] BOX_MORE_DOWN_SET = {(SCR_HEIGHT*4)/240,(SCR_HEIGHT*4)/240,(SCR_HEIGHT*4)/240,(SCR_HEIGHT*4)/240};                   //Cuanto más pesa la caja más cheta
    /**
     * Running and jumping speeds are equal at each size, but the two tables can be tuned apart.
     */
    public static final int[] SPEED_PLAYER_SET = {4, 6, 9, 9};
    public static final int[] SPEED_PLAYER_JUMPING_SET = {4, 6, 9, 9};
    public static final int[] DELTA_ACELERATION_SET = {1, 2, 2, 2};//suma gravedad en salto
    public static final int[] STRONG_JUMP_SET = {8, 14, 16, 16};
    public static final int[] ALTURA_DEAD_SET = {18, 30, 37, 41};
    
    /**
     * Only two entries, both the same constant; these tables are not indexed in this class, so
     * unlike the others they do not need four entries.
     */
    public static final int[] SCROLL_SPEED_X_SET = {SCROLL_SPEED_X,SCROLL_SPEED_X};
    public static final int[] SCROLL_SPEED_Y_SET = {SCROLL_SPEED_Y,SCROLL_SPEED_Y};

    /**
     * Private: only BULLET_ADJUST_X and BULLET_ADJUST_Y below expose the chosen entry.
     */
    private static final int[] BULLET_ADJUST_Y_SET = {3, 7, 10, 10};
    private static final int[] BULLET_ADJUST_X_SET = {7, 13, 30, 15};
   
    public static final int FONT_FIX_Y              = -3;    
    
    /**
     * Resolved once when the class loads; changing ms_iSize later leaves these and every other
     * chosen scalar at the old size.
     */
    public static final int BOT_Y                   = BOT_Y_SET[Settings.ms_iSize];
    public static final int BOT1_X                  = BOT1_X_SET[Settings.ms_iSize];
    public static final int BOT2_X                  = BOT2_X_SET[Settings.ms_iSize];
    public static final int BOT3_X                  = BOT3_X_SET[Settings.ms_iSize];
    public static final int BOT4_X                  = BOT4_X_SET[Settings.ms_iSize];
    
    /**
     * Sixteen rows, each a permutation of the values 1 to 4, so every row uses each value exactly
     * once.
     */
    public static final int[][] BOMB_REORDER = {{3, 2, 1, 4},
                                                {1, 2, 3, 4},
                                                {3, 1, 2, 4},
                                                {1, 2, 3, 4},
                                                {1, 2, 3, 4},
                                                {3, 4, 2, 1},
                                                {3, 1, 2, 4},
                                                {1, 2, 3, 4},
                                                {1, 3, 4, 2},
                                                {4, 3, 2, 1},
                                                {3, 4, 1, 2},
                                                {1, 2, 3, 4},
                                                {3, 2, 4, 1},
                                                {4, 1, 2, 3},
                                                {2, 1, 3, 4},
                                                {1, 2, 3, 4}};
    
    public static final int HOW_TO_PLAY_LINESPACE   = 20;
    //------------------------------------------------------------------------------------------------
    
    public static final int LIVE_X                  = LIVE_X_SET[Settings.ms_iSize];
    /**
     * Health bar geometry for the chosen size; at ms_iSize 2 the bar starts at 33, 34 and is 161
     * wide by 20 tall.
     */
    public static final int LIVE_Y                  = LIVE_Y_SET[Settings.ms_iSize];
    public static final int LIVE_HEIGHT             = LIVE_HEIGHT_SET[Settings.ms_iSize];
    public static final int LIVE_WIDTH              = LIVE_WIDTH_SET[Settings.ms_iSize];
    
    /**
     * The magic bar shares the health bar's X at each size but sits lower, e.g. Y 59 against 34 at
     * ms_iSize 2.
     */
    public static final int MAGIC_X                  = MAGIC_X_SET[Settings.ms_iSize];
    public static final int MAGIC_Y                  = MAGIC_Y_SET[Settings.ms_iSize];
    public static final int MAGIC_HEIGHT             = MAGIC_HEIGHT_SET[Settings.ms_iSize];
    
    //Tamaño de un tile con el tipo de Settings
    public static final int TILE_SIZE_X             = TILE_SIZE_X_SET[Settings.ms_iSize];
    /**
     * Tiles are square at every size: 32, 48, 64 and 64 pixels for indices 0 to 3.
     */
    public static final int TILE_SIZE_Y             = TILE_SIZE_Y_SET[Settings.ms_iSize];
    
    
    public static final int DISTANCE_FIST           = DISTANCE_FIST_SET[Settings.ms_iSize];//Distancia en píxeles desde la cara del player que impacta el puñetazo
    
    
    public static final int DELTA_MOVE_CAR          = DELTA_MOVE_CAR_SET[Settings.ms_iSize];//Cuanto aumenta la velocidad del coche
    public static final int DELTA_MOVE_CAR_BREAK    = DELTA_MOVE_CAR_BREAK_SET[Settings.ms_iSize];//Velocidad que pierde al frenar
    public static final int MOVE_CAR_MORE_UP        = MOVE_CAR_MORE_UP_SET[Settings.ms_iSize];//Cuanto más alto está el coche más vá
    /**
     * Like the car values, this comes from a table already scaled by SCR_HEIGHT, not a fixed
     * per-size number.
     */
    public static final int BOX_MORE_DOWN           = BOX_MORE_DOWN_SET[Settings.ms_iSize];
    public static final int SPEED_PLAYER            = SPEED_PLAYER_SET[Settings.ms_iSize];
    public static final int SPEED_PLAYER_JUMPING    = SPEED_PLAYER_JUMPING_SET[Settings.ms_iSize];
    
    public static final int DELTA_ACELERATION       = DELTA_ACELERATION_SET[Settings.ms_iSize];
    public static final int STRONG_JUMP             = STRONG_JUMP_SET[Settings.ms_iSize];
    
    public static final int ALTURA_DEAD             = ALTURA_DEAD_SET[Settings.ms_iSize];
    
    /**
     * The two extra tiles cover partial tiles at both edges; e.g. width 240 with 32-pixel tiles
     * gives 240 / 32 + 2 = 9.
     */
    public static final int TILES_FOR_X             = SCR_WIDTH/TILE_SIZE_X + 2;//Tiles a pintar en pantalla en horizontal
    public static final int TILES_FOR_Y             = SCR_HEIGHT/TILE_SIZE_Y + 2;//Tiles a pintar en pantalla en vertical (PUSO POR SI EL SCROLL HACE QUE SALGA UN TILE EXTRA)
    
    public static final int BULLET_ADJUST_Y         = BULLET_ADJUST_Y_SET[Settings.ms_iSize];
    public static final int BULLET_ADJUST_X         = BULLET_ADJUST_X_SET[Settings.ms_iSize];
    
    //------------------------------------------------------------------------------------------------
    public static final int SCR_MIDLE  = (SCR_WIDTH + SCR_HEIGHT)>>1;
    
    /**
     * SCR_MIDLE is the mean of width and height; for 240 by 320 it is 280, so SIZE_DIV = 960 / 280
     * = 3 and SIZE_MULT = 280 * 3 / 128 = 6. A mean above 960 makes both 0.
     */
    public static final int SIZE_DIV   				= MAX_SIZE / SCR_MIDLE;
    public static final int SIZE_MULT   			= SCR_MIDLE * (MAX_SIZE / SCR_MIDLE) / 128;
    
    /**
     * FPS comes from Settings.setFrames when the class loads; the two speed factors are computed
     * from it once and are not refreshed if FPS is reassigned. At 30 fps, DEC is 60 / 30 = 2 and
     * INC is 30 * 2 / 10 = 6; above 60 fps both become 0.
     */
    public static int FPS							= Settings.setFrames();
    public static int FRAME_SPEED_DEC   			= MAX_FPS / FPS;
    public static int FRAME_SPEED_INC   			= (FPS * (MAX_FPS / FPS)) / 10;

    //-------------------------------------------
    
    public static final int SCR_WIDTH2         = SCR_WIDTH>>1;
    /**
     * Powers-of-two fractions come from right-shifting the previous value, the others from
     * division; for non-negative sizes both round down, e.g. width 250 gives SCR_WIDTH2 125,
     * SCR_WIDTH4 62 and SCR_WIDTH8 31.
     */
    public static final int SCR_WIDTH3         = SCR_WIDTH/3;
    public static final int SCR_WIDTH4         = SCR_WIDTH2>>1;
    public static final int SCR_WIDTH5         = SCR_WIDTH/5;
    public static final int SCR_WIDTH6         = SCR_WIDTH/6;
    public static final int SCR_WIDTH7         = SCR_WIDTH/7;
    public static final int SCR_WIDTH8         = SCR_WIDTH4>>1;
    public static final int SCR_WIDTH10        = SCR_WIDTH/10;
    public static final int SCR_WIDTH12        = SCR_WIDTH/12;
    public static final int SCR_WIDTH16        = SCR_WIDTH8>>1;
    public static final int SCR_WIDTH19        = SCR_WIDTH/19;
    public static final int SCR_WIDTH24        = SCR_WIDTH/24;
    public static final int SCR_WIDTH25        = SCR_WIDTH/25;
    public static final int SCR_WIDTH26        = SCR_WIDTH/26;
    public static final int SCR_WIDTH32        = SCR_WIDTH16>>1;
    public static final int SCR_WIDTH38        = SCR_WIDTH/38;
    public static final int SCR_WIDTH64        = SCR_WIDTH32>>1;
    
   
    /**
     * Same scheme for height; e.g. 320 gives SCR_HEIGHT3 106 and SCR_HEIGHT32 10.
     */
    public static final int SCR_HEIGHT2         = SCR_HEIGHT>>1;
    public static final int SCR_HEIGHT3         = SCR_HEIGHT/3;
    public static final int SCR_HEIGHT4         = SCR_HEIGHT2>>1;
    public static final int SCR_HEIGHT5         = SCR_HEIGHT/5;
    public static final int SCR_HEIGHT6         = SCR_HEIGHT/6;
    public static final int SCR_HEIGHT7         = SCR_HEIGHT/7;
    public static final int SCR_HEIGHT8         = SCR_HEIGHT4>>1;
    public static final int SCR_HEIGHT9         = SCR_HEIGHT/9;
    public static final int SCR_HEIGHT10        = SCR_HEIGHT/10;
    public static final int SCR_HEIGHT12        = SCR_HEIGHT/12;
    public static final int SCR_HEIGHT13        = SCR_HEIGHT/13;
    public static final int SCR_HEIGHT14        = SCR_HEIGHT/14;
    public static final int SCR_HEIGHT15        = SCR_HEIGHT/15;
    public static final int SCR_HEIGHT16        = SCR_HEIGHT8>>1;
    public static final int SCR_HEIGHT17        = SCR_HEIGHT/17;
    public static final int SCR_HEIGHT18        = SCR_HEIGHT/18;
    public static final int SCR_HEIGHT19        = SCR_HEIGHT/19;
    public static final int SCR_HEIGHT24        = SCR_HEIGHT/24;
    public static final int SCR_HEIGHT32        = SCR_HEIGHT16>>1;
    public static final int SCR_HEIGHT64        = SCR_HEIGHT32>>1;
    
    //------------------------------------------------------------------------------------------------
    //Objtener tamaño de una zona de la pantalla
    public static final int SIZEX      = SCR_WIDTH;
    /**
     * SIZEX and SIZEY equal the screen width and height, so every SIZEX or SIZEY fraction below
     * holds the same value as the SCR_WIDTH or SCR_HEIGHT fraction with the same divisor.
     */
    public static final int SIZEY      = SCR_HEIGHT;
    
    //-------------------------------------------
    
    public static final int SIZEX2         = SIZEX>>1;
    public static final int SIZEX3         = SIZEX/3;
    public static final int SIZEX4         = SIZEX2>>1;
    public static final int SIZEX5         = SIZEX/5;
    public static final int SIZEX6         = SIZEX/6;
    public static final int SIZEX7         = SIZEX/7;
    public static final int SIZEX8         = SIZEX4>>1;
    public static final int SIZEX10        = SIZEX/10;
    public static final int SIZEX12        = SIZEX/12;
    public static final int SIZEX16        = SIZEX8>>1;
    public static final int SIZEX19        = SIZEX/19;
    public static final int SIZEX24        = SIZEX/24;
    public static final int SIZEX25        = SIZEX/25;
    public static final int SIZEX26        = SIZEX/26;
    public static final int SIZEX32        = SIZEX16>>1;
    public static final int SIZEX38        = SIZEX/38;
    public static final int SIZEX64        = SIZEX32>>1;
    
   
    public static final int SIZEY2         = SIZEY>>1;
    public static final int SIZEY3         = SIZEY/3;
    public static final int SIZEY4         = SIZEY2>>1;
    public static final int SIZEY5         = SIZEY/5;
    public static final int SIZEY6         = SIZEY/6;
    public static final int SIZEY7         = SIZEY/7;
    public static final int SIZEY8         = SIZEY4>>1;
    public static final int SIZEY9         = SIZEY/9;
    public static final int SIZEY10        = SIZEY/10;
    public static final int SIZEY12        = SIZEY/12;
    public static final int SIZEY13        = SIZEY/13;
    public static final int SIZEY14        = SIZEY/14;
    public static final int SIZEY15        = SIZEY/15;
    public static final int SIZEY16        = SIZEY8>>1;
    public static final int SIZEY17        = SIZEY/17;
    public static final int SIZEY18        = SIZEY/18;
    public static final int SIZEY19        = SIZEY/19;
    public static final int SIZEY24        = SIZEY/24;
    public static final int SIZEY32        = SIZEY16>>1;
    public static final int SIZEY64        = SIZEY32>>1;
}
