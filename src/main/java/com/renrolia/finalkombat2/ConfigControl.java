/*
 * Lets the player drag, grow and rearrange four on-screen touch controls, then store their
 * positions and sizes. init builds the four Boton objects and places them from Game's saved fields
 * or from the default layout in resetButtons. The static update reads the first touch slot each
 * frame: it grabs and drags a button, grows one that is held, and calls updateColision to push
 * overlapping buttons apart and keep each inside the screen. draw paints a pulsing cell image, a
 * title, the buttons and the Save and Default buttons; releasing on Save writes twelve strings to
 * "CONTROLES" and returns to the previous state. All state is static, so every instance shares one
 * layout.
 */
package com.renrolia.finalkombat2;

import com.renrolia.finalkombat2.resources.SavedData;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * init and draw are instance methods but read and write the same static fields as the static
 * update and initButtonsGame, so the order init, then update and draw, matters more than which
 * object is used.
 */
public class ConfigControl implements Controlable {

    public static boolean isSizeEditable = false;

    /**
     * Slots 0 to 3 hold Direction, Fist, Jump and Magic; every loop here expects four non-null
     * entries, init replaces the array, and initButtonsGame leaves it null.
     */
    public static Boton boton[] = new Boton[4];

    /**
     * Only read here: when true, ACTION_DRAG skips moving buttons but still tracks presses on Save
     * and Default.
     */
    private static boolean freezeControl; //CONTROL PARA QUE NO SE MUEVAN LOS BOTONES AL MOVER LA PANTALLA
    private static int relojFreeze;

    /**
     * Size codes passed to Boton; the default layout always uses GIANT.
     */
    private static final int SMALL = 0;
    private static final int MEDIUM = 1;
    private static final int GIANT = 2;

    /**
     * Kind codes passed to Boton; each equals the array slot its button is stored in.
     */
    public static final int DIRECTION = 0;
    public static final int FIST = 1;
    public static final int JUMP = 2;
    public static final int MAGIC = 3;

    /**
     * Per-button hold timer, increased by Main.deltaTime in updateColision while startCountSize is
     * set; above 200 on a touch down it grows the button, above 1500 it is dropped.
     */
    private static final int[] countTimeTouch = new int[4];
    private static boolean[] startCountSize = new boolean[4];

    /**
     * Read by init right after SavedData.readFile; when false the default layout is used instead
     * of Game's saved values.
     */
    public static boolean isSavedConfigControl;

    private static final int countTouch = 0;
    private static final int countCollision = 0;

    static private boolean colision; //booleano para detectar colisiones

    static int newX = 0, oldX = 0;

    /**
     * fIncSize starts at 0.2 in init and decays each frame while fSize gains half of what remains,
     * so the cell image grows fast and then settles.
     */
    private static float fSize, fIncSize; //incremento de tamaño para la seleccion de celda

    private static int iAlphaCelda, iIcrAlphaCelda; //Alpha y y crecimiento de alpha para la celda perdida

    private static int originX; //punto al que ha hecho click

    private static int originY;

    private static int dragX;
    private static int dragY;

    private static Image fondo;
    private static Image botons;
    private static Image botonsOn;

    /**
     * Set only when draw loads the menu images, so Save and Default have no hit area until then.
     */
    private static int botonSaveY;
    private static int botonDefaultY;
    private static int botonSaveWidth;

    private static int botonSaveHeigh;

    /**
     * Cleared at the start of every update and set again only by DOWN or DRAG inside the button,
     * so draw shows the pressed image just while the finger is on it.
     */
    private static boolean isPressingSave, isPressingDefault;

    /**
     * Layout applied by init, taken either from Game's saved fields or from the resetButtons
     * defaults.
     */
    private static int originalPosXDirection = 0;
    private static int originalPosYDirection = 0;
    private static int originalSizeDirection = 0;

    private static int originalPosXJump = 0;
    private static int originalPosYJump = 0;
    private static int originalSizeJump = 0;

    private static int originalPosXFist = 0;
    private static int originalPosYFist = 0;
    private static int originalSizeFist = 0;

    private static int originalPosXMagic = 0;
    private static int originalPosYMagic = 0;
    private static int originalSizeMagic = 0;

    /**
     * Snapshot of the layout that is turned into the twelve saved lines.
     */
    private static int finalPosXDirection = 0;
    private static int finalPosYDirection = 0;
    private static int finalSizeDirection = 0;

    private static int finalPosXFist = 0;
    private static int finalPosYFist = 0;
    private static int finalSizeFist = 0;

    private static int finalPosXJump = 0;
    private static int finalPosYJump = 0;
    private static int finalSizeJump = 0;

    private static int finalPosXMagic = 0;
    private static int finalPosYMagic = 0;
    private static int finalSizeMagic = 0;

    /**
     * Once per frame: advances the cell animation, clears the press flags, then dispatches on the
     * action code of touch slot 0.
     */
    public static void update() {
        //ANIMACIÓN CURSOR DE LA CELDA DE INVENTARIO
        if (iAlphaCelda >= 0xFF) {
            // At full alpha the step turns negative and below 100 it turns positive, so alpha
            // swings between those bounds; the clamp below keeps it at 0xFF or less.
            iIcrAlphaCelda = Define.FRAME_SPEED_DEC * -1;
        } else if (iAlphaCelda < 100) {
            iIcrAlphaCelda = Define.FRAME_SPEED_DEC * 1;
        }
        iAlphaCelda += iIcrAlphaCelda;
        iAlphaCelda = iAlphaCelda <= 0XFF ? iAlphaCelda : 0xFF;

        if (fIncSize > 0) {
            // With FRAME_SPEED_DEC 1, an increment of 0.2 drops by an eighth to 0.175, and fSize
            // 1.0 then grows by half of that to 1.0875.
            fIncSize -= (fIncSize / 8) * Define.FRAME_SPEED_DEC;
        }
        fSize += (fIncSize / 2);

        isPressingDefault = false;
        isPressingSave = false;

        // The default case covers no touch and any other action code; each button still goes
        // through updateColision, so hold timers advance and overlaps are resolved even while
        // nothing is dragged.
        switch (Main.ms_iScreenTouched_Map[0]) {
            default:
                for (int i = 0; i < boton.length; i++) {
                    updateColision(i);
                }
                break;
            case Main.ACTION_UP:
                newX = 0;
                oldX = 0;
                //Si he soltado la pantalla compruebo si he pulsado el botón save
                if (Main.ms_iScreenTouched_X[0] > Define.SCR_WIDTH2 - (botonSaveWidth >> 1)
                        && Main.ms_iScreenTouched_X[0] < Define.SCR_WIDTH2 + (botonSaveWidth >> 1)
                        && Main.ms_iScreenTouched_Y[0] > botonSaveY - (botonSaveHeigh >> 1)
                        && Main.ms_iScreenTouched_Y[0] < botonSaveY + (botonSaveHeigh >> 1)) {
                    //salvo las posiciones de los botones

                    finalPosXDirection = boton[0].getX();
                    // The box test above uses strict bounds around a rectangle of botonSaveWidth
                    // by botonSaveHeigh centred at (SCR_WIDTH2, botonSaveY); with width 0 before
                    // the first draw, no x can match.
                    finalPosYDirection = boton[0].getY();
                    finalSizeDirection = boton[0].getSize();

                    finalPosXFist = boton[1].getX();
                    finalPosYFist = boton[1].getY();
                    finalSizeFist = boton[1].getSize();

                    finalPosXJump = boton[2].getX();
                    finalPosYJump = boton[2].getY();
                    finalSizeJump = boton[2].getSize();

                    finalPosXMagic = boton[3].getX();
                    finalPosYMagic = boton[3].getY();
                    finalSizeMagic = boton[3].getSize();

                    // Three strings per button in slot order 0 to 3, each as x, y, size, in
                    // decimal.
                    String lines[] = new String[12];
                    lines[0] = finalPosXDirection + "";
                    lines[1] = finalPosYDirection + "";
                    lines[2] = finalSizeDirection + "";
                    lines[3] = finalPosXFist + "";
                    lines[4] = finalPosYFist + "";
                    lines[5] = finalSizeFist + "";
                    lines[6] = finalPosXJump + "";
                    lines[7] = finalPosYJump + "";
                    lines[8] = finalSizeJump + "";
                    lines[9] = finalPosXMagic + "";
                    lines[10] = finalPosYMagic + "";
                    lines[11] = finalSizeMagic + "";

                    SavedData.writeFile("CONTROLES", lines);

                    // Graphics are released and fondo is nulled, so the next draw of this screen
                    // reloads every image.
                    Main.resetTouch();
                    Main.resetControls();
                    for (int i = 0; i < boton.length; i++) {
                        boton[i].delecteGfx();
                    }
                    fondo = null;

                    SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);

                    //vuelvo al estado anterior
                    Main.changeState(Main.ms_iLastState, false, false);
                }

                //Si he soltado la pantalla compruebo si he pulsado el botón default
                if (Main.ms_iScreenTouched_X[0] > Define.SCR_WIDTH2 - (botonSaveWidth >> 1)
                        && Main.ms_iScreenTouched_X[0] < Define.SCR_WIDTH2 + (botonSaveWidth >> 1)
                        && Main.ms_iScreenTouched_Y[0] > botonDefaultY - (botonSaveHeigh >> 1)
                        && Main.ms_iScreenTouched_Y[0] < botonDefaultY + (botonSaveHeigh >> 1)) {
                    // For an image h pixels high, Default's box spans y from h to 2h and Save's
                    // from 0 to h, so one release can't hit both.
                    SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);
                    resetButtons();
                }

                // Clearing the action code makes the release handled once; later frames fall into
                // the default case.
                Main.ms_iScreenTouched_Map[0] = -1;
                break;
            case Main.ACTION_DOWN:
                //Compruebo si se ha pulsado un touch en uno de los botones
                for (int i = 0; i < boton.length; i++) {
                    // The box is centred on the button, and for odd widths it reaches one pixel
                    // further right: a width of 51 accepts x from getX()-25 to getX()+26, both
                    // exclusive.
                    if (Main.ms_iScreenTouched_X[0] > boton[i].getX() - (boton[i].getWidth() >> 1)
                            && Main.ms_iScreenTouched_X[0] < boton[i].getX() + boton[i].getWidth()
                            - (boton[i].getWidth() >> 1)
                            && Main.ms_iScreenTouched_Y[0] > boton[i].getY() - (boton[i].getHeigh() >> 1)
                            && Main.ms_iScreenTouched_Y[0] < boton[i].getY() + boton[i].getHeigh()
                            - (boton[i].getHeigh() >> 1)) {
                        // Marks the button as grabbed and stores the touch origin on it.
                        boton[i].setMovible(true);
                        boton[i].setOriginX(Main.ms_iScreenOrigin_X[0]);
                        boton[i].setOriginY(Main.ms_iScreenOrigin_Y[0]);
                        // A fresh touch starts the hold timer, which updateColision then advances.
                        if (countTimeTouch[i] == 0) {
                            startCountSize[i] = true;
                        }
                        // When the timer passes 200 while a touch down is still seen over the
                        // button, the button grows one step and the timer restarts; clearing the
                        // action code ends this touch-down handling.
                        if (countTimeTouch[i] > 200) {
                            boton[i].addSize();
                            countTimeTouch[i] = 0;
                            startCountSize[i] = false;
                            Main.ms_iScreenTouched_Map[0] = -1;
                        }
                    }
                }

                if (Main.ms_iScreenTouched_X[0] > Define.SCR_WIDTH2 - (botonSaveWidth >> 1)
                        && Main.ms_iScreenTouched_X[0] < Define.SCR_WIDTH2 + (botonSaveWidth >> 1)
                        && Main.ms_iScreenTouched_Y[0] > botonSaveY - (botonSaveHeigh >> 1)
                        && Main.ms_iScreenTouched_Y[0] < botonSaveY + (botonSaveHeigh >> 1)) {
                    isPressingSave = true;
                }

                if (Main.ms_iScreenTouched_X[0] > Define.SCR_WIDTH2 - (botonSaveWidth >> 1)
                        && Main.ms_iScreenTouched_X[0] < Define.SCR_WIDTH2 + (botonSaveWidth >> 1)
                        && Main.ms_iScreenTouched_Y[0] > botonDefaultY - (botonSaveHeigh >> 1)
                        && Main.ms_iScreenTouched_Y[0] < botonDefaultY + (botonSaveHeigh >> 1)) {
                    isPressingDefault = true;
                }
                break;
            case Main.ACTION_DRAG:

                //Si estoy arrastrando un dedito compruebo si estoy en los botones y si es así los muevo
                if (!freezeControl) {
                    for (int i = 0; i < boton.length; i++) {
                        updateColision(i);
                        // A button farther than its own width or height from the finger loses its
                        // grab, so a finger that slides off drops it.
                        if (Math.abs(boton[i].getX() - Main.ms_iScreenTouched_X[0]) > boton[i].getWidth()
                                || Math.abs(boton[i].getY() - Main.ms_iScreenTouched_Y[0]) > boton[i].getHeigh()) {
                            boton[i].setMovible(false);
                        }

                        if (boton[i].isMovible()) {
                            // Moves by the finger's travel since the last origin: origin x 100 and
                            // touch x 110 give posBufferX -10, so x grows by 10.
                            int posBufferX = Main.ms_iScreenOrigin_X[0] - Main.ms_iScreenTouched_X[0];
                            boton[i].setX(boton[i].getX() - posBufferX);

                            int posBufferY = Main.ms_iScreenOrigin_Y[0] - Main.ms_iScreenTouched_Y[0];
                            boton[i].setY(boton[i].getY() - posBufferY);

                            // The origin becomes the current point so each frame applies only its
                            // own travel; since this is shared, a second grabbed button later in
                            // the loop sees zero travel this frame.
                            Main.ms_iScreenOrigin_X[0] = Main.ms_iScreenTouched_X[0];
                            Main.ms_iScreenOrigin_Y[0] = Main.ms_iScreenTouched_Y[0];
                        }
                    }
                }

                //SI estoy pulsando el botón de SAVE
                if (Main.ms_iScreenTouched_X[0] > Define.SCR_WIDTH2 - (botonSaveWidth >> 1)
                        && Main.ms_iScreenTouched_X[0] < Define.SCR_WIDTH2 + (botonSaveWidth >> 1)
                        && Main.ms_iScreenTouched_Y[0] > botonSaveY - (botonSaveHeigh >> 1)
                        && Main.ms_iScreenTouched_Y[0] < botonSaveY + (botonSaveHeigh >> 1)) {
                    isPressingSave = true;
                }

                if (Main.ms_iScreenTouched_X[0] > Define.SCR_WIDTH2 - (botonSaveWidth >> 1)
                        && Main.ms_iScreenTouched_X[0] < Define.SCR_WIDTH2 + (botonSaveWidth >> 1)
                        && Main.ms_iScreenTouched_Y[0] > botonDefaultY - (botonSaveHeigh >> 1)
                        && Main.ms_iScreenTouched_Y[0] < botonDefaultY + (botonSaveHeigh >> 1)) {
                    isPressingDefault = true;
                }
                break;
        }
    }

    /**
     * Advances all hold timers, pushes button _i and every button it overlaps apart one pixel at a
     * time, and finally keeps _i inside the screen. update calls it once per button, so each
     * active timer gains Main.deltaTime four times per frame.
     */
    public static void updateColision(int _i) {
        int i = _i;

        for (int j = 0; j < boton.length; j++) {
            if (startCountSize[j]) {
                countTimeTouch[j] += Main.deltaTime;
                // Past 1500 the count is dropped, so a hold that never reached the growth check
                // can't grow the button later.
                if (countTimeTouch[j] > 1500) {
                    countTimeTouch[j] = 0;
                    startCountSize[j] = false;
                }
            }
            if (j != i) {

                // Overlap test on the half-width and half-height boxes, widened by one pixel on
                // each side, so buttons that only touch also count.
                if (boton[i].getX() - (boton[i].getWidth() >> 1) < boton[j].getX() + (boton[j].getWidth() >> 1) + 1
                        && boton[i].getX() + (boton[i].getWidth() >> 1) > boton[j].getX() - (boton[j].getWidth() >> 1)
                        - 1
                        && boton[i].getY() - (boton[i].getHeigh() >> 1) < boton[j].getY() + (boton[j].getHeigh() >> 1)
                        + 1
                        && boton[i].getY() + (boton[i].getHeigh() >> 1) > boton[j].getY() - (boton[j].getHeigh() >> 1)
                        - 1) {
                    colision = true;

                    //Compruebo si las imagenes están en la misma posición porque ni debe de pasar
                    if (Math.abs(boton[i].getX() - boton[j].getX()) < 50
                            && Math.abs(boton[i].getY() - boton[j].getY()) < 50) {
                        while (Math.abs(boton[i].getX() - boton[j].getX()) < boton[i].getWidth()) {
                            boton[j].addX(1);
                        }
                    }

                    //si una de las dos X < que la otra, muevo los botones desde X para evitar
                    // colisión
                    while (boton[i].getX() - (boton[i].getWidth() >> 1) < boton[j].getX()
                            + (boton[j].getWidth() >> 1)
                            && boton[i].getX() - (boton[i].getWidth() >> 1) > boton[j].getX()
                            && boton[i].getY() - (boton[i].getHeigh() >> 1) < boton[j].getY()
                            + (boton[j].getHeigh() >> 1)
                            - 10
                            && boton[i].getY() + (boton[i].getHeigh() >> 1) > boton[j].getY()
                            - (boton[j].getHeigh() >> 1)
                            + 10) {
                        boton[i].addX(1);
                        boton[j].addX(-1);
                    }

                    // Mirror case with i's right edge between j's left edge and j's centre: i
                    // moves left and j moves right.
                    while (boton[i].getX() + (boton[i].getWidth() >> 1) > boton[j].getX() - (boton[j].getWidth() >> 1)
                            && boton[i].getX() + (boton[i].getWidth() >> 1) < boton[j].getX()
                            && boton[i].getY() - (boton[i].getHeigh() >> 1) < boton[j].getY()
                            + (boton[j].getHeigh() >> 1)
                            - 10
                            && boton[i].getY() + (boton[i].getHeigh() >> 1) > boton[j].getY()
                            - (boton[j].getHeigh() >> 1)
                            + 10) {
                        boton[i].addX(-1);
                        boton[j].addX(1);
                    }

                    //si una de las dos Y < que la otra, muevo los botones desde y para evitar
                    // colisión
                    while (boton[i].getY() - (boton[i].getHeigh() >> 1) < boton[j].getY()
                            + (boton[j].getHeigh() >> 1)
                            && boton[i].getY() - (boton[i].getHeigh() >> 1) > boton[j].getY()
                            && boton[i].getX() - (boton[i].getWidth() >> 1) < boton[j].getX()
                            + (boton[j].getWidth() >> 1)
                            - 1
                            && boton[i].getX() + (boton[i].getWidth() >> 1) > boton[j].getX()
                            - (boton[j].getWidth() >> 1)
                            + 1) {
                        boton[i].addY(1);
                        boton[j].addY(-1);
                    }

                    // i's bottom edge lies inside j's upper half, so i moves up and j down.
                    while (boton[i].getY() + (boton[i].getHeigh() >> 1) > boton[j].getY() - (boton[j].getHeigh() >> 1)
                            && boton[i].getY() + (boton[i].getHeigh() >> 1) < boton[j].getY()
                            && boton[i].getX() - (boton[i].getWidth() >> 1) < boton[j].getX()
                            + (boton[j].getWidth() >> 1)
                            - 1
                            && boton[i].getX() + (boton[i].getWidth() >> 1) > boton[j].getX()
                            - (boton[j].getWidth() >> 1)
                            + 1) {
                        boton[i].addY(-1);
                        boton[j].addY(1);
                    }
                } else {
                    colision = false;
                }

            }
        }

        // Clamping comes after separation because separation can push a button off screen; only _i
        // is clamped here, and the other buttons are clamped when update reaches them.
        while (boton[i].getX() - (boton[i].getWidth() >> 1) < 0) {
            boton[i].addX(1);
        }
        while (boton[i].getX() + (boton[i].getWidth() >> 1) > Define.SCR_WIDTH) {
            boton[i].addX(-1);
        }
        while (boton[i].getY() - (boton[i].getHeigh() >> 1) < 0) {
            boton[i].addY(1);
        }
        while (boton[i].getY() + (boton[i].getHeigh() >> 1) > Define.SCR_HEIGHT) {
            boton[i].addY(-1);
        }
    }

    /**
     * Restores the default layout; the loop body runs once. Sizes are set first because the
     * positions are derived from getWidth and getHeigh.
     */
    private static void resetButtons() {
        for (int i = 0; i < 1; i++) {
            boton[0].setSize(GIANT);
            boton[2].setSize(GIANT);
            boton[1].setSize(GIANT);
            boton[3].setSize(GIANT);

            // Direction sits bottom-left, inset by SCR_WIDTH19 from both edges.
            originalPosXDirection = (boton[0].getWidth() >> 1) + Define.SCR_WIDTH19;
            originalPosYDirection = Define.SCR_HEIGHT - (boton[0].getHeigh() >> 1) - Define.SCR_WIDTH19;

            // Fist's x and Magic's y are computed from slot 2's size; with width 100 on a screen
            // 800 wide, Fist's x is 750 and Jump's is 800-100-50 = 650, just left of Fist.
            originalPosXFist = Define.SCR_WIDTH - (boton[2].getWidth() >> 1);
            originalPosYFist = Define.SCR_HEIGHT - (boton[2].getHeigh() >> 1);

            originalPosXJump = Define.SCR_WIDTH - boton[2].getWidth() - (boton[1].getWidth() >> 1);
            originalPosYJump = Define.SCR_HEIGHT - (boton[1].getHeigh() >> 1);

            // Magic sits above Fist at the right edge.
            originalPosXMagic = Define.SCR_WIDTH - (boton[3].getWidth() >> 1);
            originalPosYMagic = Define.SCR_HEIGHT - boton[2].getHeigh() - (boton[3].getHeigh() >> 1);

            boton[0].setX(originalPosXDirection);
            boton[0].setY(originalPosYDirection);
            boton[0].setSize(GIANT);

            boton[2].setX(originalPosXJump);
            boton[2].setY(originalPosYJump);
            boton[2].setSize(GIANT);

            boton[1].setX(originalPosXFist);
            boton[1].setY(originalPosYFist);
            boton[1].setSize(GIANT);

            boton[3].setX(originalPosXMagic);
            boton[3].setY(originalPosYMagic);
            boton[3].setSize(GIANT);
        }

    }

    /**
     * Draws the cell image scaled and faded by update's animation, then the title, the four
     * buttons, and Save and Default with their normal or pressed image.
     */
    public void draw(Graphics g) {
        if (fondo != null) {
            g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
            //cursor de la celda
            g.setImageSize(fSize, fSize);
            g.setAlpha(iAlphaCelda);
            g.drawImage(fondo, Define.SIZEX2, Define.SIZEY2, Graphics.HCENTER | Graphics.VCENTER);

            g.setAlpha(0xFF);
            g.setImageSize(1.0f, 1.0f);
        } else {
            // On a frame where fondo is null the images are loaded instead of drawing the cell;
            // this is also where Save and Default get their size and place.
            try {
                fondo = Image.createImage("/celda.png");
                botons = Image.createImage("/button_menu_off.png");
                botonsOn = Image.createImage("/button_menu_on.png");
                // For a menu image 60 pixels high, Save is centred at y 30 and Default at y 90,
                // one image height lower.
                botonSaveY = botons.getHeight() >> 1;
                botonDefaultY = botonSaveY * 3;
                botonSaveWidth = botons.getWidth();
                botonSaveHeigh = botons.getHeight();
            } catch (Exception e) {
                System.out.println("Error cargando fondo para ConfigControl");
            }
        }

        // The title is centred at y = 2h + h = 3h, below both menu buttons (180 for h = 60), in a
        // box a third of the screen wide whose height adds a quarter of the font height when
        // iLanguage is above 2 and an eighth otherwise.
        String str[] = new String[1];
        str[0] = Main.languageArray[40];
        FntManager.DrawFontInRectangle(g, 0, str, Define.SCR_WIDTH2,
                (botons.getHeight() << 1) + (((botons.getHeight() << 1) >> 1)), Define.SIZEX / 3, FntManager
                .GetHeight(0) + (Define.iLanguage > 2 ? FntManager.GetHeight(0)
                        / 4 : FntManager.GetHeight(0) / 8), 1,
                2, -1, true);

        for (int i = 0; i < boton.length; i++) {
            boton[i].draw(g);
        }

        g.setImageSize(1.0f, 1.0f);

        if (botons != null) {
            if (!isPressingSave) {
                g.drawImage(botons, Define.SCR_WIDTH2, botonSaveY, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                g.drawImage(botonsOn, Define.SCR_WIDTH2, botonSaveY, Graphics.HCENTER | Graphics.VCENTER);
            }
            // The labels, languageArray entries 41 and 42, are drawn centred on each menu button.
            FntManager.DrawFont(g, 0, Main.languageArray[41], Define.SCR_WIDTH2, botonSaveY,
                    Graphics.HCENTER | Graphics.VCENTER, -1);

            if (!isPressingDefault) {
                g.drawImage(botons, Define.SCR_WIDTH2, botonDefaultY, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                g.drawImage(botonsOn, Define.SCR_WIDTH2, botonDefaultY, Graphics.HCENTER | Graphics.VCENTER);
            }
            FntManager.DrawFont(g, 0, Main.languageArray[42], Define.SCR_WIDTH2, botonDefaultY,
                    Graphics.HCENTER | Graphics.VCENTER, -1);
        }
    }

    /**
     * Writes the default layout to "CONTROLES" without opening the screen: buttons are built, set
     * to GIANT and placed like resetButtons, saved as the same twelve lines, and the file is read
     * back. boton is null afterwards, so init must run before update or draw use it.
     */
    public static void initButtonsGame() {
        boton[0] = new Boton(DIRECTION, 0, 0, MEDIUM);
        boton[2] = new Boton(JUMP, 0, 0, MEDIUM);
        boton[1] = new Boton(FIST, 0, 0, MEDIUM);
        boton[3] = new Boton(MAGIC, 0, 0, MEDIUM);

        // Sizes are set before positions because the positions below depend on getWidth and
        // getHeigh.
        boton[0].setSize(GIANT);
        boton[2].setSize(GIANT);
        boton[1].setSize(GIANT);
        boton[3].setSize(GIANT);

        originalPosXDirection = (boton[0].getWidth() >> 1) + Define.SCR_WIDTH19;
        originalPosYDirection = Define.SCR_HEIGHT - (boton[0].getHeigh() >> 1) - Define.SCR_WIDTH19;

        originalPosXFist = Define.SCR_WIDTH - (boton[2].getWidth() >> 1);
        originalPosYFist = Define.SCR_HEIGHT - (boton[2].getHeigh() >> 1);

        originalPosXJump = Define.SCR_WIDTH - boton[2].getWidth() - (boton[1].getWidth() >> 1);
        originalPosYJump = Define.SCR_HEIGHT - (boton[1].getHeigh() >> 1);

        originalPosXMagic = Define.SCR_WIDTH - (boton[3].getWidth() >> 1);
        originalPosYMagic = Define.SCR_HEIGHT - boton[2].getHeigh() - (boton[3].getHeigh() >> 1);

        boton[0].setX(originalPosXDirection);
        boton[0].setY(originalPosYDirection);

        boton[2].setX(originalPosXJump);
        boton[2].setY(originalPosYJump);

        boton[1].setX(originalPosXFist);
        boton[1].setY(originalPosYFist);

        boton[3].setX(originalPosXMagic);
        boton[3].setY(originalPosYMagic);

        finalPosXDirection = boton[0].getX();
        finalPosYDirection = boton[0].getY();
        finalSizeDirection = boton[0].getSize();

        finalPosXFist = boton[1].getX();
        finalPosYFist = boton[1].getY();
        finalSizeFist = boton[1].getSize();

        finalPosXJump = boton[2].getX();
        finalPosYJump = boton[2].getY();
        finalSizeJump = boton[2].getSize();

        finalPosXMagic = boton[3].getX();
        finalPosYMagic = boton[3].getY();
        finalSizeMagic = boton[3].getSize();

        String lines[] = new String[12];
        lines[0] = finalPosXDirection + "";
        lines[1] = finalPosYDirection + "";
        lines[2] = finalSizeDirection + "";
        lines[3] = finalPosXFist + "";
        lines[4] = finalPosYFist + "";
        lines[5] = finalSizeFist + "";
        lines[6] = finalPosXJump + "";
        lines[7] = finalPosYJump + "";
        lines[8] = finalSizeJump + "";
        lines[9] = finalPosXMagic + "";
        lines[10] = finalPosYMagic + "";
        lines[11] = finalSizeMagic + "";

        // lines already holds every value, so the buttons are no longer needed for the write.
        boton = null;

        SavedData.writeFile("CONTROLES", lines);
        SavedData.readFile("CONTROLES");
    }

    /**
     * Builds fresh buttons, reads "CONTROLES", and places them from Game's saved fields or the
     * defaults, then restarts the hold timers and the cell animation.
     */
    public void init() {
        boton = new Boton[4];
        boton[0] = new Boton(DIRECTION, 0, 0, GIANT);
        boton[2] = new Boton(JUMP, 0, 0, GIANT);
        boton[1] = new Boton(FIST, 0, 0, GIANT);
        boton[3] = new Boton(MAGIC, 0, 0, GIANT);

        SavedData.readFile("CONTROLES");
        if (!isSavedConfigControl) {
            resetButtons();
        } else {
            // The saved layout comes from Game's static fields, not from the file lines directly.
            originalPosXDirection = Game.posXDirectionSaved;
            originalPosYDirection = Game.posYDirectionSaved;
            originalSizeDirection = Game.sizeDirectionSaved;

            originalPosXJump = Game.posXJumpSaved;
            originalPosYJump = Game.posYJumpSaved;
            originalSizeJump = Game.sizeJumpSaved;

            originalPosXFist = Game.posXFistSaved;
            originalPosYFist = Game.posYFistSaved;
            originalSizeFist = Game.sizeFistSaved;

            originalPosXMagic = Game.posXMagicSaved;
            originalPosYMagic = Game.posYMagicSaved;
            originalSizeMagic = Game.sizeMagicSaved;
        }

        boton[0].setX(originalPosXDirection);
        boton[0].setY(originalPosYDirection);
        boton[0].setSize(originalSizeDirection);

        boton[2].setX(originalPosXJump);
        boton[2].setY(originalPosYJump);
        boton[2].setSize(originalSizeJump);

        boton[1].setX(originalPosXFist);
        boton[1].setY(originalPosYFist);
        boton[1].setSize(originalSizeFist);

        boton[3].setX(originalPosXMagic);
        boton[3].setY(originalPosYMagic);
        boton[3].setSize(originalSizeMagic);

        // Timers are cleared so a hold from an earlier visit can't carry over.
        startCountSize = new boolean[4];
        for (int i = 0; i < boton.length; i++) {
            startCountSize[i] = false;
            countTimeTouch[i] = 0;
        }

        // Alpha starts at 0xFF, so the first update turns the step negative and begins fading.
        iIcrAlphaCelda = Define.FRAME_SPEED_DEC * 1;
        iAlphaCelda = 0XFF;

        fSize = 1.0f;
        fIncSize = 0.2f;

        // resetButtons sets sizes directly rather than through the originalSize fields used above,
        // so calling it again makes the GIANT sizes and default positions final.
        if (!isSavedConfigControl) {
            resetButtons();

        }
    }

    /**
     * Empty; frame logic for this screen is in the static update().
     */
    public void update(long _lDeltaTime) {

    }

    /**
     * Always false; leaving the screen happens through Main.changeState when Save is released.
     */
    public boolean isFinish() {
        return false;
    }

}
