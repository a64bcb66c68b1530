package com.renrolia.finalkombat2;
import android.util.Log;

import javax.microedition.ActivityMain;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AndroidMenu extends Menu {

    private static final int BOX_H = Define.SIZEY4;

    /**
     * Integer division by 86 truncates. For example, 400 gives 4.
     */
    private static final int MARGIN_BUTTON = Define.SCR_MIDLE / (70 + 16);

    // imagenes de los personajes del menu
    private static final String[] CHARS_PATH = {
            "/p1.png", "/p2.png", 
            "/p3.png", "/p4.png",
            "/p5.png", "/p6.png"};

    private float fButtonsSize;

    /**
     * Static and shared by all instances: [0] is the left x and [1] the bottom y.
     */
    private static int[] iPosBottonStartGame;

    private int iCharRender = 0;
    private float fCharZoomREND;
    private float fCharAlphaREND;
    private float fFlashAlphaREND;
    private float fFlashAlpha;
    private int iStRender;
    private long lInitCharTimeREND;
    private float fDistZoomREND;

    private static final int MRG_PLAY_LEFT = Define.SIZEX64;
    private static final int MRG_PLAY_UP = Define.SIZEY12;

    private SpriteImage vAnimRain;
    /**
     * Focus flags in drawing order are indices 2, 1, 0, 3, 4, from the rightmost button leftwards.
     */
    private final boolean isFocusMore[] = {false, false, false, false, false};
    private int iLastSelectOp;
    private int iSelectOp;
    private int[] iPositionLanguage;
    private static Image vImgButtonsMenu[];
    private static Image vImgButtonsMore;
    private static Image vImgButtonsGps;
    private static Image vImgButtonBack;
    private static Image vImgButtonCancel;
    private static Image vImgSoftkeys;
    private Image vImgCharacterMenu;
    private Image vImgMenuBG;
    private Image vImgRain;
    private Image vImgFlash;

    private void drawSoftKeyOK(Graphics _g) {
        _g.setClip(0, Define.SIZEY - (vImgSoftkeys.getHeight() >> 1), vImgSoftkeys.getWidth() >> 1, vImgSoftkeys.getHeight() >> 1);
        // The softkey sheet is a 2x2 grid. Drawing at SIZEY - height shows only its lower row
        // inside the clip, and focus shifts left one column.
        _g.drawImage(vImgSoftkeys, Main.isFocusSoftOK(vImgSoftkeys.getWidth() >> 1, vImgSoftkeys.getHeight() >> 1) ? -(vImgSoftkeys.getWidth() >> 1) : 0, Define.SIZEY - vImgSoftkeys.getHeight(), 0);
    }
    
    private void drawButtonBack(Graphics _g) {
        _g.setClip(MARGIN_BUTTON, MARGIN_BUTTON, vImgButtonBack.getWidth() , vImgButtonBack.getHeight() >> 1);
        // Both images share the back image's clip, so the cancel image needs the same frame size.
        // Focus moves the image up half its height to show the lower frame.
        _g.drawImage(Main.ms_iState == 4  ? vImgButtonCancel : vImgButtonBack, MARGIN_BUTTON,  (isFocusBack() ? -(vImgButtonBack.getHeight() >> 1) + MARGIN_BUTTON : MARGIN_BUTTON), 0);
    }
    
    private void drawButtonsMore(Graphics _g) {
        final int BUTTON_MORE_W = vImgButtonsMore.getWidth() / 3;
        final int BUTTON_MORE_H = vImgButtonsMore.getHeight() >> 1;
        int startX = 0;
        startX = Define.SIZEX - BUTTON_MORE_W - MRG_PLAY_LEFT * 3;
        _g.setClip(startX, MRG_PLAY_UP >> 1,  BUTTON_MORE_W , BUTTON_MORE_H);
        // The sheet has 3 columns and 2 rows. The x offset picks the column, and the focused
        // button shows the lower row. Buttons step left by BUTTON_MORE_W - MRG_PLAY_LEFT, so
        // neighbours overlap by MRG_PLAY_LEFT, and their clips alternate up and down by half a
        // row.
        _g.drawImage(vImgButtonsMore,  startX - (BUTTON_MORE_W << 1) , (!isFocusMore[2])  ?   MRG_PLAY_UP >> 1 : (MRG_PLAY_UP >> 1) - BUTTON_MORE_H, 0);
        startX -= (BUTTON_MORE_W - MRG_PLAY_LEFT) ;
        
        _g.setClip(startX, (MRG_PLAY_UP >> 1) + (BUTTON_MORE_H >> 1),  BUTTON_MORE_W , BUTTON_MORE_H);
        _g.drawImage(vImgButtonsMore,  startX - (BUTTON_MORE_W )  , (!isFocusMore[1]) ?  (MRG_PLAY_UP >> 1) + (BUTTON_MORE_H >> 1) : (MRG_PLAY_UP >> 1) + (BUTTON_MORE_H >> 1) - BUTTON_MORE_H, 0);
        
        startX -= (BUTTON_MORE_W - MRG_PLAY_LEFT) ;
        _g.setClip(startX, MRG_PLAY_UP >> 1,  BUTTON_MORE_W , BUTTON_MORE_H);
        _g.drawImage(vImgButtonsMore,  startX   , (!isFocusMore[0]) ?  MRG_PLAY_UP >> 1 : (MRG_PLAY_UP >> 1) - BUTTON_MORE_H, 0);
        
        if(ActivityMain.ms_vMain.isOnline()) {
            startX -= (BUTTON_MORE_W - MRG_PLAY_LEFT) ;
            _g.setClip(startX, (MRG_PLAY_UP >> 1) + (BUTTON_MORE_H >> 1),  BUTTON_MORE_W , BUTTON_MORE_H);
            // Uses BUTTON_MORE_W as the column width of the Gps sheet too, so both sheets need
            // frames of the same size.
            _g.drawImage(vImgButtonsGps,  startX - (BUTTON_MORE_W )  , (!isFocusMore[3]) ?  (MRG_PLAY_UP >> 1) + (BUTTON_MORE_H >> 1) : (MRG_PLAY_UP >> 1) + (BUTTON_MORE_H >> 1) - BUTTON_MORE_H, 0);
        }

        // The null check must come before isConnected(). The fifth button appears only with play
        // services available, online, and a connected client.
        if(ActivityMain.ms_vMain.isGooglePlayServicesAvailable() && ActivityMain.ms_vMain.isOnline() &&  ActivityMain.ms_vMain.mGoogleApiClient != null && ActivityMain.ms_vMain.mGoogleApiClient.isConnected()) {
            startX -= (BUTTON_MORE_W - MRG_PLAY_LEFT) ;
            _g.setClip(startX, MRG_PLAY_UP >> 1,  BUTTON_MORE_W , BUTTON_MORE_H);
            _g.drawImage(vImgButtonsGps,  startX   , (!isFocusMore[4]) ?  MRG_PLAY_UP >> 1 : (MRG_PLAY_UP >> 1) - BUTTON_MORE_H, 0);
        }

    }
    
    private void drawFlashToChangeState(Graphics _g){
        // Alpha at or below 0.01 is treated as invisible.
        if(fFlashAlpha <= 0.01){
            return;
        }
        _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
        // Clamps to 255, so 1.0 gives 255. Values at or below 0.01 never reach here.
        _g.setAlpha((fFlashAlpha * 255 < 256 ) ? (int)(fFlashAlpha * 255) : 255);
        // Centring at half its own size puts the image's top-left corner at 0,0.
        _g.drawImage(vImgFlash, vImgFlash.getWidth() >> 1, vImgFlash.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
        // Reset so later draws are opaque.
        _g.setAlpha(255);
       
    }
    
    /**
     * Only null images are loaded, so a failed load leaves the field null and the next call tries
     * again.
     */
    private void initRenderImgBG() {
        try {
            if(vImgFlash == null){
                vImgFlash = Image.createImage("/flash.png");
            }

            if(vImgMenuBG == null){
                vImgMenuBG = Image.createImage("/bg.png");
            }

            if(vImgRain == null){
                vImgRain = Image.createImage("/anim_rain.png");
            }

            if(vImgCharacterMenu == null){
                vImgCharacterMenu = Image.createImage(CHARS_PATH[iCharRender]);

            }
        } catch(Exception e){
            Log.e("AndroidMenu", "initRenderImgBG()", e);
        }
    }

    /**
     * Must run after initRenderImgBG, because it reads vImgRain's size to build the rain sprite.
     */
    private void initRenderDataBG() {
        this.iCharRender = 0;
        this.fDistZoomREND = 0.1f;
        this.fCharZoomREND = 1f;
        this.fCharAlphaREND = 0.01f;
        this.fFlashAlphaREND = 0.01f;
        vAnimRain = new SpriteImage(vImgRain.getWidth(), vImgRain.getHeight(), 80, Graphics.HCENTER | Graphics.VCENTER);
        this.iStRender = 0;
        this.lInitCharTimeREND = System.currentTimeMillis();
    }

    private void changeChar(int _iStateRender) {
        // Cycles through the six paths, so index 5 wraps to 0. If the load below fails, the
        // previous image stays on screen while the index still advances.
        iCharRender = (iCharRender + 1)%CHARS_PATH.length;

        try {
            vImgCharacterMenu = Image.createImage(CHARS_PATH[iCharRender]);
        } catch(Exception e) {
            Log.e("AndroidMenu", "changeChar("+ _iStateRender + ")", e);
        }


        fCharZoomREND = 1f;
        fCharAlphaREND = 0.01f;
        fFlashAlphaREND = 1f;

        iStRender = _iStateRender;

        lInitCharTimeREND = System.currentTimeMillis();
    }

    /**
     * Background slideshow state machine. 0 fades the flash out over 300 ms. 1 fades the character
     * in over 500 ms. 2 zooms it from 1.0 to 1.2. 3 is a one-call hop to 4. 4 fades it out over
     * 500 ms and then changeChar(1) returns to 1 with the next character. State 0 runs only after
     * initRenderDataBG, and the rain does not animate in it.
     */
    private void runRenderBG(long _lDeltaTime) {
        switch (iStRender) {

            case 0:
                // Example: 150 ms after entering the state gives 1 - 150/300 = 0.5.
                fFlashAlphaREND = 1 - (System.currentTimeMillis() - lInitCharTimeREND) / 300f;

                if(fFlashAlphaREND <= 0.01) {
                    fFlashAlphaREND = 1f;
                    lInitCharTimeREND = System.currentTimeMillis();
                    iStRender = 1;
                }
                break;

            case 1:
                fCharAlphaREND = (System.currentTimeMillis() - lInitCharTimeREND) / 500f;

                // Keeps the fade-in from starting at exactly 0, matching the 0.01 floor used
                // elsewhere.
                if(fCharAlphaREND == 0) {
                    fCharAlphaREND = 0.01f;
                }

                if (fCharAlphaREND > 1) {
                    fCharAlphaREND = 1;
                    iStRender = 2;
                }

                vAnimRain.updateAnimation(_lDeltaTime);
                break;

            case 2:
                // The zoom grows per call, not per millisecond: 0.2 / 0.0003 is about 667 calls,
                // so this phase lasts longer at lower frame rates.
                if(fCharZoomREND < 1.2f) {
                    fCharZoomREND += 0.0003f;
                } else {
                    iStRender = 3;
                    lInitCharTimeREND = System.currentTimeMillis();
                }


                vAnimRain.updateAnimation(_lDeltaTime);
                break;

            case 3:
                iStRender = 4;
                fDistZoomREND = 0.1f;
                lInitCharTimeREND = System.currentTimeMillis();

                vAnimRain.updateAnimation(_lDeltaTime);
                break;

            case 4:
                fCharAlphaREND = 1 - (System.currentTimeMillis() - lInitCharTimeREND) / 500f;

                // Clamped at 0.01 before switching characters.
                if(fCharAlphaREND < 0.01f) {
                    fCharAlphaREND = 0.01f;
                   changeChar(1);
                }


                vAnimRain.updateAnimation(_lDeltaTime);
                break;
        }
    }

    private void drawRenderBG(Graphics _g) {
        _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
        // State 0 draws background plus flash. Every other state draws background plus the
        // character and rain.
        if(iStRender == 0 || iStRender == 5){

            _g.drawImage(vImgMenuBG, 0, 0, 0);

            _g.setAlpha((fFlashAlphaREND * 255 < 256 ) ? (int)(fFlashAlphaREND * 255) : 255);
            _g.drawImage(vImgFlash, vImgFlash.getWidth() >> 1, vImgFlash.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
            _g.setAlpha(255);

        } else {
            _g.drawImage(vImgMenuBG, 0, 0, 0);

            _g.setAlpha((fCharAlphaREND * 255 < 256 ) ? (int)(fCharAlphaREND * 255) : 255);

            // The scale stays active until reset to 1 below, which keeps later draws unscaled.
            _g.setImageSize(fCharZoomREND, fCharZoomREND);
            _g.drawImage(vImgCharacterMenu, vImgCharacterMenu.getWidth() >> 1, vImgCharacterMenu.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
            _g.setAlpha(255);
            _g.setImageSize(1, 1);

            // vAnimRain is built from vImgRain's size, so the rain only draws when that image
            // loaded.
            if(vImgRain != null) {
                vAnimRain.drawFrame(_g,  vImgRain, 0, 0, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    private void drawQuestionMenu(Graphics _g, String _vTextBox, String[] vTextBottons, int _iNumberChars) {
        _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
        int FONT = 0;
        
        // Free height left after the box and all buttons, split per button. Example: SIZEY 480,
        // BOX_H 120, two 60 px buttons gives (480 - 240) / 2 = 120. An empty array divides by
        // zero.
        int SPACE_BOTTONS  = (Define.SIZEY - (BOX_H + vImgButtonsMenu[0].getHeight() * vTextBottons.length)) / vTextBottons.length;
                
        // The text box is one font line high, plus a quarter line when iLanguage is above 2.
        FntManager.DrawFontInRectangle(_g,  FONT, new String[]{ _vTextBox}, Define.SIZEX2, (BOX_H  >> 1) +(SPACE_BOTTONS >> 1), vImgButtonsMenu[0].getWidth(), FntManager.GetHeight(FONT) + ( Define.iLanguage > 2 ? FntManager.GetHeight(FONT)/4 : 0) , Graphics.HCENTER , Graphics.VCENTER, _iNumberChars, true);
 
                
        for (int i = 0; i < vTextBottons.length; i++) {

            // Button i is centred at BOX_H + SPACE/2 + (i+1)*SPACE. With the numbers above that is
            // 300 and 420.
            _g.drawImage(isFocusButtonMenuQuest(vTextBottons.length, i) ? vImgButtonsMenu[1] : vImgButtonsMenu[0] , Define.SIZEX2, (SPACE_BOTTONS >> 1) + BOX_H  + (i + 1) * SPACE_BOTTONS, Graphics.HCENTER | Graphics.VCENTER);
           
            FntManager.DrawFont(_g, FONT, vTextBottons[i], Define.SIZEX2, (i + 1) * SPACE_BOTTONS +( (SPACE_BOTTONS >> 1) + BOX_H)  , Graphics.HCENTER | Graphics.VCENTER, -1);
        }
    }

    private  boolean isFocusButtonMenuQuest(int _iNumberOptions, int _iNumberOption) {
        int SPACE_BOTTONS  = (Define.SIZEY - (BOX_H + vImgButtonsMenu[0].getHeight() * _iNumberOptions)) / _iNumberOptions + 2;

        // Inside the button with touch map not 1 counts as focus. The sound plays only when the
        // focused option changes.
        if (Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1) &&
            Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1) &&
                Main.ms_iScreenTouched_X[0] < Define.SIZEX2 + (vImgButtonsMenu[0].getWidth() >> 1) &&
                Main.ms_iScreenTouched_Y[0] > (SPACE_BOTTONS >> 1) + BOX_H + (_iNumberOption + 1) * SPACE_BOTTONS - (vImgButtonsMenu[0].getHeight() >> 1) && 
                    Main.ms_iScreenTouched_Y[0] < (SPACE_BOTTONS >> 1) + BOX_H + (_iNumberOption + 1) * SPACE_BOTTONS + (vImgButtonsMenu[0].getHeight() >> 1) &&
                        Main.ms_iScreenTouched_Map[0] != 1) {

            iLastSelectOp = iSelectOp;
            iSelectOp = _iNumberOption;

            if (iLastSelectOp != iSelectOp) {
                SndManager.PlayFX(0);

            }

            return true;
        } else {
            return false;
        }
    }

    private boolean isPressButtonMenuQuest(int _iNumberOptions, int _iNumberOption) {
        int SPACE_BOTTONS  = (Define.SIZEY - (BOX_H + vImgButtonsMenu[0].getHeight() * _iNumberOptions)) / _iNumberOptions + 2;

        if (Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1) &&
                Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1) &&
                Main.ms_iScreenTouched_X[0] < Define.SIZEX2 + (vImgButtonsMenu[0].getWidth() >> 1) &&
                Main.ms_iScreenTouched_Y[0] > (SPACE_BOTTONS >> 1) + BOX_H + (_iNumberOption + 1) * SPACE_BOTTONS - (vImgButtonsMenu[0].getHeight() >> 1) &&
                Main.ms_iScreenTouched_Y[0] < (SPACE_BOTTONS >> 1) + BOX_H + (_iNumberOption + 1) * SPACE_BOTTONS + (vImgButtonsMenu[0].getHeight() >> 1) &&
                Main.ms_iScreenTouched_Map[0] == 1) {

            SndManager.PlayFX(3);

            return true;
        } else {
            return false;
        }
    }

    private void drawMenu(Graphics _g, String[] vTextBottons) {
        _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);

        // Buttons are centred at k * SIZEY / (n+1). Example: 480 with 3 buttons gives 120, 240 and
        // 360. isFocusButtonMenu and isPressButtonMenu repeat this formula and must stay in step.
        int SPACE_BOTTONS  = Define.SIZEY / (vTextBottons.length + 1);

        for (int i = 0; i < vTextBottons.length; i++) {

            _g.drawImage( isFocusButtonMenu(vTextBottons.length, i) ? vImgButtonsMenu[1] : vImgButtonsMenu[0] , Define.SIZEX2, (i + 1) * SPACE_BOTTONS, Graphics.HCENTER | Graphics.VCENTER);
           
            FntManager.DrawFont(_g, 0, vTextBottons[i], Define.SIZEX2, SPACE_BOTTONS * (i + 1), Graphics.HCENTER | Graphics.VCENTER, -1);
        }
    }

    private boolean isFocusButtonStartPlay() {

        // The start button rectangle extends right from [0] and up from [1]. It reacts only while
        // fButtonsSize is exactly 0.
        if (Main.ms_iScreenTouched_X[0] > iPosBottonStartGame[0] &&
                Main.ms_iScreenTouched_X[0] < iPosBottonStartGame[0] + vImgButtonsMenu[0].getWidth() &&
                Main.ms_iScreenTouched_Y[0] > iPosBottonStartGame[1] - vImgButtonsMenu[0].getHeight() &&
                Main.ms_iScreenTouched_Y[0] < iPosBottonStartGame[1] &&
                Main.ms_iScreenTouched_Map[0] != 1 &&
                fButtonsSize == 0) {

            iLastSelectOp = iSelectOp;
            iSelectOp = 0;

            if (iLastSelectOp != iSelectOp) {
                SndManager.PlayFX(0);
            }

            return true;
        } else {
            return false;
        }
    }
    private boolean isPressButtonStartPlay() {
        if (Main.ms_iScreenTouched_X[0] > iPosBottonStartGame[0] &&
                Main.ms_iScreenTouched_X[0] < iPosBottonStartGame[0] + vImgButtonsMenu[0].getWidth() &&
                Main.ms_iScreenTouched_Y[0] > iPosBottonStartGame[1] - vImgButtonsMenu[0].getHeight() &&
                Main.ms_iScreenTouched_Y[0] < iPosBottonStartGame[1] &&
                Main.ms_iScreenTouched_Map[0] == 1 &&
                fButtonsSize == 0) {

            SndManager.PlayFX(3);
            return true;
        } else if(Main.pressFire) {
            // Clearing the flag makes one fire press trigger once.
            Main.pressFire = false;
            SndManager.PlayFX(3);
            return true;
        } else {
            return false;
        }
    }

    private boolean isFocusButtonMenu(int _iNumberOptions, int _iNumberOption) {
        int SPACE_BOTTONS = Define.SIZEY / (_iNumberOptions + 1);

        if (Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1)  &&
            Main.ms_iScreenTouched_X[0] < Define.SIZEX2 + (vImgButtonsMenu[0].getWidth() >> 1) &&
                Main.ms_iScreenTouched_Y[0] > (_iNumberOption + 1) * SPACE_BOTTONS - (vImgButtonsMenu[0].getHeight() >> 1) &&
                Main.ms_iScreenTouched_Y[0] < (_iNumberOption + 1) * SPACE_BOTTONS + (vImgButtonsMenu[0].getHeight() >> 1) &&
                Main.ms_iScreenTouched_Map[0] != 1) {

            iLastSelectOp = iSelectOp;
            iSelectOp = _iNumberOption;

            if (iLastSelectOp != iSelectOp) {
                SndManager.PlayFX(0);
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean isPressButtonMenu(int _iNumberOptions, int _iNumberOption) {
        int SPACE_BOTTONS = Define.SIZEY / (_iNumberOptions + 1);

        if (Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1)  &&
                Main.ms_iScreenTouched_X[0] < Define.SIZEX2 + (vImgButtonsMenu[0].getWidth() >> 1) &&
                Main.ms_iScreenTouched_Y[0] > (_iNumberOption + 1) * SPACE_BOTTONS - (vImgButtonsMenu[0].getHeight() >> 1) &&
                Main.ms_iScreenTouched_Y[0] < (_iNumberOption + 1) * SPACE_BOTTONS + (vImgButtonsMenu[0].getHeight() >> 1) &&
                Main.ms_iScreenTouched_Map[0] == 1) {
            SndManager.PlayFX(3);
            return true;
        } else {
            return false;
        }
    }

    private void drawLanguges(Graphics _g, String[] vTextBottons) {
        _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);

        int SPACE_BOTTONS  = Define.SIZEY / (vTextBottons.length + 1);

        for (int i = 0; i < vTextBottons.length; i++) {

            _g.drawImage( isFocusButtonLanguages(vTextBottons.length, i) ? vImgButtonsMenu[1] : vImgButtonsMenu[0] , Define.SIZEX2, (i + 1) * SPACE_BOTTONS, Graphics.HCENTER | Graphics.VCENTER);

           // each language name is drawn in its own language
           byte idioma = Define.iLanguage;
           Define.iLanguage = (byte)iPositionLanguage[i];
            FntManager.DrawFont(_g, 0, vTextBottons[i], Define.SIZEX2, SPACE_BOTTONS * (i + 1), Graphics.HCENTER | Graphics.VCENTER, -1);
           
           // Restored inside the loop, so each focus test and the next button start from the
           // user's language.
           Define.iLanguage = idioma;

        }
    }

}
