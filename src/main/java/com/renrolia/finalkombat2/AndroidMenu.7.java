package com.renrolia.finalkombat2;
import android.util.Log;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

import javax.microedition.ActivityMain;
import javax.microedition.Settings;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Android menu screens. draw picks the layer to paint from the state number passed in.
 */
public class AndroidMenu extends Menu
 {
    private static float[][] fScoresPositions;

    public static boolean IS_GOD = false;
    /**
     * One score per stage, read through getIndexLevel. All values start at 0.
     */
    private static final int[] iLevelPoints = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private static boolean isTouchBoss;
    /**
     * 0 while the fourth world's boss is undefeated, and any other value once defeated.
     */
    public static int iBonusBossDefeated;
    /**
     * The stage selector starts on the first stage of the first world.
     */
    private static int iSelectPosX = (int) AndroidMenu.fStagePositionsX[0][0];
    private static int iSelectPosY = (int) AndroidMenu.fStagePositionsY[0][0];

    /**
     * Width in pixels of the visible part of the music volume bar, also used as its clip width.
     */
    public static int iValueIndexMusic;
    public static int iValueIndexFX;

    public static int iSurvivalPoints;
    public static int iRecordSurvivalPoints;

    private static final int MRG_PLAY_LEFT = Define.SIZEX64;
    private static final int MRG_PLAY_UP = Define.SIZEY12;
    /**
     * Margin for the corner buttons and panel, SCR_MIDLE / 86 with integer division.
     */
    private static final int MARGIN_BUTTON = (Define.SCR_MIDLE / 86);
    private static Image ms_vTotalBombsImage;
    private static int ms_iTotalBombMillis;
    private int iAlphaCelda;
    private int iAlphaSelect;
    private float iSelectZoom;
    private float iSelectZoomInc;
    private boolean isActiveZoomSelect;

    private float fAlphaBGInit;
    private float fAlphaTitle;
    private int iStateInit;

    //LeaderBoard
    private static boolean ms_bRequestScoreWaiting;
    /**
     * Leaderboard request outcome. The rank screen treats 0 as success.
     */
    private static int ms_iRequestScoreResult;
    private static LeaderboardScore ms_iLeaderboardScore;

    private int iPosIndexMusic;
    private int iPosIndexFX;
    private int iSizeVolumeBar;

    //Creditos
    private boolean isDrawCredits;

    private float fSizeNewRecord;
    private int iAlphaNewRecord;
    public int iStCredits;
    private float[][] fTotalPosition;
    private float[][] fLevelPosition;
    private int[] iLinesScoresPosition;
    private String[] sScoresText;
    private String[] sLanguages;
    private float fButtonsSize;

    private static Image vImgBGUnder;
    private static Image vImgBluePanel;
    private static Image vImgDinamite;
    private static Image vImgDinamiteOn;
    private static Image vImgDinamiteOff;
    private static Image vImgBoomBox;
    private static Image vImgMystEquis;
    private static Image vImgMenuArrows;
    private static Image vImgLines;
    private static Image vImgScores;
    private static Image vImgScoresSur;
    private static Image vImgCelda;
    private static SpriteImage vAnimEarth;
    private static Image vImgEarth;
    private static Image vImgButtonArcade;
    private static Image vImgButtonBack;
    private static Image vImgButtonSurvival;
    private static Image vImgPlayArrowsArcade;
    private static Image vImgPlayArrowsSurvival;
    private static Image vImgCharSelect;
    private static Image vImgSelectStage;
    private static Image vImgSelectStageBoss;

    private static Image vImgLogo;
    private static Image vImgBarVol;
    private static Image vImgBarVolTrans;
    private static Image vImgIndexVol;
    private static Image vImgTitleBG;
    private static Image vImgTitle;
    private static Image vImgCercles;
    private static Image vImgUnlockedSelect;
    private static Image vImgFlashBlack;
    private Image vImgMenuBG;
    private static Image vImgTrans;
    private static Image vImgNewRecord;
    private static Image vImgButtonsGps;
    private static Image[] vImgButtonsMenu;
    private static SpriteImage vAnimChar;
    private static SpriteImage vAnimTrans;
    /**
     * One horizontal offset per score row, all starting one screen width to the left.
     */
    private final float[] fScoresModX = { Define.SIZEX, Define.SIZEX, Define.SIZEX, Define.SIZEX, Define.SIZEX};
    /**
     * Start button as {left x, bottom y}. Callers add half the width and subtract half the height
     * to get its centre.
     */
    private static int[] iPosBottonStartGame;

    private SpriteImage vAnimRain;
    private Image vImgRain;
    private SpriteImage vAnimArrowsArcade;
    private SpriteImage vAnimArrowsSurvival;

    private boolean isNewRecord = false;
    private boolean isDrawRecord = false;
    private boolean isFirstShow = false;
    private int iTotalFX;
    private int iFXLoadedInPass;

    private int iStScore;
    private Controlable vConfigControls;

    private final AssetsManager vAssetsManager = new AssetsManager();
    private int iNumbersCharsHelp;
    private Image vImgFlash;
    private int iCharSelected;

    @Override
    public void draw( Graphics _g, int _iState )
    {
        // The base menu draws first, and each state then paints its own layer on top.
        super.draw(_g, _iState);

        try
        {
            switch(_iState)
            {
                case 0:
                    _g.setColor(-1);
                    _g.fillRect(0, 0, Define.SIZEX, Define.SIZEX);
                    if(iStateLogo > 0)
                    {
                        // Converts the 0..1 fade level to 0..255. Any value from just below 1.004
                        // upward is clamped to 255. For example, 0.5 gives 127 and 1.2 gives 255.
                        int iAlpha = ((255*fLevelAlpha < 256) ? (int)(255*fLevelAlpha) : 255);
                        _g.setAlpha(iAlpha);
                        _g.drawImage(vImgLogo, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER | Graphics.HCENTER);
                        _g.setAlpha(255);
                    }
                    break;

                case 1:
                    //FILL SCREEN
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.setColor(0);
                    _g.fillRect(0, 0, Define.SIZEX, Define.SIZEY);

                    _g.drawImage(vImgBGUnder, Define.SIZEX2, Define.SIZEY2, Graphics.HCENTER| Graphics.VCENTER);

                    _g.setAlpha(iAlphaCelda);
                    _g.drawImage(vImgCelda, Define.SIZEX2, Define.SIZEY2, Graphics.HCENTER| Graphics.VCENTER);
                    _g.setAlpha(255);

                    drawLanguges(_g, sLanguages);

                    drawFlashToChangeState(_g);
                    break;

                case 3:
                    switch(iStateInit)
                    {
                        case 0:
                            _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                            _g.setColor(-1);
                            _g.fillRect(0, 0, Define.SIZEX, Define.SIZEX);
                            int iAlpha = ((255*fAlphaBGInit < 256) ? (int)(255*fAlphaBGInit) : 255);
                            _g.setAlpha(iAlpha);
                            _g.drawImage(vImgFlashBlack, 0, 0, 0);
                            _g.setAlpha(255);
                            break;

                        case 1:
                            _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                            _g.setColor(0);
                            _g.fillRect(0, 0, Define.SIZEX, Define.SIZEY);
                            iAlpha = ((255*fAlphaTitle < 256) ? (int)(255*fAlphaTitle) : 255);
                            _g.setAlpha(iAlpha);
                            _g.drawImage(vImgTitle, Define.SIZEX2, Define.SIZEY2, Graphics.HCENTER| Graphics.VCENTER);
                            _g.setAlpha(255);
                            break;

                        case 2:
                            _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                            _g.setColor(0);
                            _g.fillRect(0, 0, Define.SIZEX, Define.SIZEY);

                            iAlpha = ((255*fAlphaBGInit < 256) ? (int)(255*fAlphaBGInit) : 255);
                            _g.setAlpha(iAlpha);

                            _g.drawImage(vImgMenuBG, 0, 0, 0);
                            // The rain is drawn only once its image has loaded.
                            if(vImgRain != null)
                                vAnimRain.drawFrame(_g, vImgRain, 0, 0, 20);
                            _g.setAlpha(255);
                            iAlpha = ((255*fAlphaTitle < 256) ? (int)(255*fAlphaTitle) : 255);
                            _g.setAlpha(iAlpha);
                            _g.drawImage(vImgTitleBG, Define.SIZEX2, Define.SIZEY2, Graphics.HCENTER| Graphics.VCENTER);
                            _g.setAlpha(255);
                            _g.drawImage(vImgTitle, Define.SIZEX2, Define.SIZEY2, Graphics.HCENTER| Graphics.VCENTER);

                            // Loading bar for the sound effects still to load
                            if(fAlphaBGInit >= 1.0f && vAssetsManager.getState() == 1)
                            {
                                // Snapshot taken once, so the bar starts empty even if some
                                // effects were loaded before the screen appeared.
                                if(!isFirstShow)
                                {
                                    iTotalFX = SndManager.NUM_FXS - SndManager.iNumberFXLoaded;
                                    iFXLoadedInPass = SndManager.iNumberFXLoaded;
                                    isFirstShow = true;
                                }
                                int iMarginY = Define.SIZEY/32;
                                int iHeightLoaded = Define.SIZEY/48;
                                // With SIZEY 480 the margin is 15 and the height 10, so the bar
                                // spans SIZEX - 5 pixels.
                                int iTotalSizeLoaded = Define.SIZEX - (iMarginY - iHeightLoaded);
                                // The bar grows with the number of effects loaded since this
                                // screen first showed. For example, with 40 effects and 10 already
                                // loaded at first show, iTotalFX is 30, and after 15 more the bar
                                // covers 15/30 of its width.
                                int iSizeLoaded = ((SndManager.iNumberFXLoaded - iFXLoadedInPass)*iTotalSizeLoaded)/iTotalFX;

                                _g.setColor(0x00FF0000);
                                _g.fillRect(Define.SIZEX2 - iTotalSizeLoaded/2, Define.SIZEY - iMarginY/2 - iHeightLoaded/2, iSizeLoaded, iHeightLoaded);
                                FntManager.DrawFont(_g, 0, Main.languageArray[2], Define.SIZEX2, Define.SIZEY - FntManager.GetHeight(0), Graphics.VCENTER|Graphics.HCENTER, -1);
                            }
                        break;
                    }
                    break;

                case 4:
                    drawRenderBG(_g);

                    // Each play button image holds two states stacked vertically, and the clip
                    // shows only half its height. When the button has focus, the image moves up by
                    // half its height so the lower half shows through the same window.
                    _g.setClip(Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT, Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP, vImgButtonArcade.getWidth(), vImgButtonArcade.getHeight()>>1);
                    _g.drawImage(vImgButtonArcade, Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT,
                            (isFocusPlay())?(Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - (vImgButtonArcade.getHeight()>>1) - MRG_PLAY_UP)
                                                        :(Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP), 0);

                    // The y works out to SIZEY2 - MRG_PLAY_UP, the vertical centre of the clip
                    // window above, so the arrows and the label sit in the middle of the visible
                    // half.
                    vAnimArrowsArcade.drawFrame(_g, vImgPlayArrowsArcade,
                            (Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonArcade.getWidth() >> 1),
                            Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP, Graphics.VCENTER|Graphics.HCENTER);

                    FntManager.DrawFont(_g, 2, Main.languageArray[3], (Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT)
                            + (vImgButtonArcade.getWidth() >> 1),
                            Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP, Graphics.VCENTER|Graphics.HCENTER, -1);

                    // The survival window starts where the arcade window ends (SIZEY2 + arcade
                    // height / 4), so both buttons form one column. It uses the same half-height,
                    // two-state trick as the arcade button.
                    _g.setClip(Define.SIZEX - vImgButtonSurvival.getWidth() - MRG_PLAY_LEFT, Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP, vImgButtonSurvival.getWidth(), vImgButtonSurvival.getHeight()>>1);
                    _g.drawImage(vImgButtonSurvival, Define.SIZEX - vImgButtonSurvival.getWidth() - MRG_PLAY_LEFT,
                            (isFocusSurvival())?(Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - (vImgButtonSurvival.getHeight()>>1) - MRG_PLAY_UP)
                                                                :(Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP), 0);

                    vAnimArrowsSurvival.drawFrame(_g, vImgPlayArrowsSurvival,
                            (Define.SIZEX - vImgButtonSurvival.getWidth() - MRG_PLAY_LEFT)+ (vImgButtonSurvival.getWidth() >> 1),
                            Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonSurvival.getHeight()>>2) - MRG_PLAY_UP, Graphics.VCENTER|Graphics.HCENTER);

                    FntManager.DrawFont(_g, 1, Main.languageArray[60], (Define.SIZEX - vImgButtonSurvival.getWidth() - MRG_PLAY_LEFT)
                            + (vImgButtonSurvival.getWidth() >> 1),
                            Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonSurvival.getHeight()>>2) - MRG_PLAY_UP, Graphics.VCENTER|Graphics.HCENTER, -1);

                    drawButtonsMore(_g);
                    drawButtonBack(_g);

                    drawFlashToChangeState(_g);
                    break;

                case 11:
                case 6:
                    drawRenderBG(_g);

                    _g.setClip(Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT, Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP, vImgButtonArcade.getWidth(), vImgButtonArcade.getHeight()>>1);
                    _g.drawImage(vImgButtonArcade, Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT,
                                    (Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP), 0);

                    // The same layout serves states 6 and 11, and only the heading text differs.
                    String [] szOut = (Main.ms_iState == 6)?
                                new String[]{Main.languageArray[15]}:new String[]{Main.languageArray[32]};
                    FntManager.DrawFontInRectangle(_g, 0, szOut,
                         ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonArcade.getWidth() >> 1)),
                                ((Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP) + (vImgButtonArcade.getHeight()>>2)),
                                vImgButtonArcade.getWidth() - vImgButtonArcade.getWidth()/6, FntManager.GetHeight(0)+((Define.iLanguage > 2)?(FntManager.GetHeight(0)/4):0), 1, 2, -1, true);
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);

                    // While fButtonsSize is not zero, the two menu buttons are drawn squeezed
                    // horizontally to 1 - fButtonsSize of their width, with no focus state or
                    // label. For example, 0.25 gives 75 % width. The labelled, focusable buttons
                    // appear only when it is exactly 0.
                    if(fButtonsSize != 0.0f)
                    {
						drawTransformedImage(_g, vImgButtonsMenu[0], 1.0f - fButtonsSize, 1.0f,
                                            ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                            (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1) - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER));
						drawTransformedImage(_g, vImgButtonsMenu[0], 1.0f - fButtonsSize, 1.0f,
                                            ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                            (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1)+vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER));
                    }else
                    {
                        _g.drawImage((isFocusButtonUp())?vImgButtonsMenu[1]:vImgButtonsMenu[0],
                                    ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                            (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1) - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER));
                        FntManager.DrawFont(_g, 0, Main.languageArray[16],
                                    ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                            (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1) - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER), -1);

                        _g.drawImage((isFocusButtonDown())?vImgButtonsMenu[1]:vImgButtonsMenu[0],
                                        ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                                (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1)+vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER));
                        FntManager.DrawFont(_g, 0, Main.languageArray[17],
                                        ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                                (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1)+vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER), -1);
                    }

                    drawFlashToChangeState(_g);
                    break;

                case 10:
                    drawRenderBG(_g);

                    _g.setClip(Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT, Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP, vImgButtonArcade.getWidth(), vImgButtonArcade.getHeight()>>1);
                    // The arcade button never fully disappears. At fButtonsSize 0 the image alpha
                    // is 105 and the label alpha is 75; at 1 both are 255.
                    _g.setAlpha(255 - (int)(150.0f*(1.0f - fButtonsSize)));
                    _g.drawImage(vImgButtonArcade, Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT,
                                    (Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP), 0);
                    _g.setAlpha(255 - (int)(180.0f*(1.0f - fButtonsSize)));
                    FntManager.DrawFont(_g, 2, Main.languageArray[3], (Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT)
                            + (vImgButtonArcade.getWidth() >> 1),
                            Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP, Graphics.VCENTER|Graphics.HCENTER, -1);

                    // The survival button slides right and fades out as the menu buttons grow
                    float fDist = vImgButtonSurvival.getWidth()/2.0f*(1.0f - fButtonsSize);
                    _g.setClip(Define.SIZEX + (int)fDist - vImgButtonSurvival.getWidth() - MRG_PLAY_LEFT, Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP, vImgButtonSurvival.getWidth(), vImgButtonSurvival.getHeight()>>1);
                    _g.setAlpha(255 - (int)(255.0f*(1.0f - fButtonsSize)));
                    _g.drawImage(vImgButtonSurvival, (int)fDist + (Define.SIZEX - vImgButtonSurvival.getWidth() - MRG_PLAY_LEFT),
                            (isFocusSurvival())?(Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - (vImgButtonSurvival.getHeight()>>1) - MRG_PLAY_UP)
                                                                :(Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP), 0);
                    _g.setAlpha(255 - (int)(255.0f*(1.0f - fButtonsSize)));
                    // fDist is added to the whole x expression, so the label moves together with
                    // the survival button.
                    FntManager.DrawFont(_g, 0, Main.languageArray[60], (int)fDist + (Define.SIZEX - vImgButtonSurvival.getWidth() - MRG_PLAY_LEFT
                            + (vImgButtonSurvival.getWidth() >> 1)),
                            Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonSurvival.getHeight()>>2) - MRG_PLAY_UP, Graphics.VCENTER|Graphics.HCENTER, -1);
                    _g.setAlpha(255);
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);

                    if(fButtonsSize != 0.0f)
                    {
						drawTransformedImage(_g, vImgButtonsMenu[0], 1.0f - fButtonsSize, 1.0f,
                                            ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                            (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1) - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER));
						drawTransformedImage(_g, vImgButtonsMenu[0], 1.0f - fButtonsSize, 1.0f,
                                            ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                            (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1)+vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER));
                    }else
                    {
                        _g.drawImage((isFocusButtonUp())?vImgButtonsMenu[1]:vImgButtonsMenu[0],
                                    ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                            (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1) - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER));
                        FntManager.DrawFont(_g, 0, Main.languageArray[30],
                                    ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                            (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1) - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER), -1);

                        _g.drawImage((isFocusButtonDown())?vImgButtonsMenu[1]:vImgButtonsMenu[0],
                                        ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                                (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1)+vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER));
                        FntManager.DrawFont(_g, 0, Main.languageArray[31],
                                        ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                                (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1)+vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER), -1);
                    }

                    drawButtonsMore(_g);
                    drawButtonBack(_g);
                    break;

                case 5:
                    
                    drawRenderBG(_g);
                    drawMenuOptions(_g);
                    drawButtonBack(_g);

                    drawFlashToChangeState(_g);
                    break;

                case 19:
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.drawImage(vImgBGUnder, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(iAlphaCelda);
                    _g.drawImage(vImgCelda, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(255);

                    // Rows are laid out in fifths of the screen height from the top edge SIZEY2 -
                    // SIZEY/2. The music label sits at 1.5 fifths, its bar at 2, the effects label
                    // at 3.5 and its bar at 4. With SIZEY 480 those offsets are 144, 192, 336 and
                    // 384.
                    int iPortionY = Define.SIZEY/5;
                    int iSizeYScreen = Define.SIZEY;
                    // The offset -1/2 + 1/4 - 1/8 places the title one eighth of the height below
                    // the top edge, 60 px at SIZEY 480.
                    FntManager.DrawFont(_g, 2, Main.languageArray[43], Define.SIZEX2, Define.SIZEY2 - (iSizeYScreen>>1) + (iSizeYScreen>>2) - (iSizeYScreen>>3), Graphics.VCENTER|Graphics.HCENTER, -1);
                    // Language index 5 uses a mirrored layout: right-aligned text with " <<"
                    // starting at the bar's right edge instead of the left.
                    if(Define.iLanguage != 5)
                    {
                        FntManager.DrawFont(_g, 0, ">> ", Define.SIZEX2 - (vImgBarVol.getWidth()>>1), Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*2 - (iPortionY>>1), Graphics.VCENTER|Graphics.LEFT, -1);
                        // The label is indented 3/16 of the bar width from the bar's edge, leaving
                        // room for the marker before it.
                        FntManager.DrawFont(_g, 0, Main.languageArray[44],
                                Define.SIZEX2 - (vImgBarVol.getWidth()>>1) + (vImgBarVol.getWidth()>>3) + ((vImgBarVol.getWidth()>>3)>>1),
                                Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*2 - (iPortionY>>1), Graphics.VCENTER|Graphics.LEFT, -1);

                        FntManager.DrawFont(_g, 0, ">> ", Define.SIZEX2 - (vImgBarVol.getWidth()>>1), Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*4 - (iPortionY>>1), Graphics.VCENTER|Graphics.LEFT, -1);
                        FntManager.DrawFont(_g, 0, Main.languageArray[45],
                                Define.SIZEX2 - (vImgBarVol.getWidth()>>1) + (vImgBarVol.getWidth()>>3) + ((vImgBarVol.getWidth()>>3)>>1),
                                Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*4 - (iPortionY>>1), Graphics.VCENTER|Graphics.LEFT, -1);
                    }else
                    {
                        FntManager.DrawFont(_g, 0, " <<", Define.SIZEX2 + (vImgBarVol.getWidth()>>1), Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*2 - (iPortionY>>1), Graphics.VCENTER|Graphics.RIGHT, -1);
                        FntManager.DrawFont(_g, 0, Main.languageArray[44],
                                Define.SIZEX2 + (vImgBarVol.getWidth()>>1) - (vImgBarVol.getWidth()>>3) - ((vImgBarVol.getWidth()>>3)>>1),
                                Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*2 - (iPortionY>>1), Graphics.VCENTER|Graphics.RIGHT, -1);

                        FntManager.DrawFont(_g, 0, " <<", Define.SIZEX2 + (vImgBarVol.getWidth()>>1), Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*4 - (iPortionY>>1), Graphics.VCENTER|Graphics.RIGHT, -1);
                        FntManager.DrawFont(_g, 0, Main.languageArray[45],
                                Define.SIZEX2 + (vImgBarVol.getWidth()>>1) - (vImgBarVol.getWidth()>>3) - ((vImgBarVol.getWidth()>>3)>>1),
                                Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*4 - (iPortionY>>1), Graphics.VCENTER|Graphics.RIGHT, -1);
                    }

                    _g.drawImage(vImgBarVolTrans, Define.SIZEX2, Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*3 - iPortionY, Graphics.VCENTER|Graphics.HCENTER);
                    // The clip width is iValueIndexMusic pixels from the bar's left edge, so only
                    // that part of the full bar shows over the translucent one. At 0 the bar is
                    // empty.
                    _g.setClip(Define.SIZEX2 - (iSizeVolumeBar>>1), 0, iValueIndexMusic, Define.SIZEY);
                    _g.drawImage(vImgBarVol, Define.SIZEX2, Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*3 - iPortionY, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.drawImage(vImgIndexVol, iPosIndexMusic, Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*3 - iPortionY, Graphics.VCENTER|Graphics.HCENTER);

                    _g.drawImage(vImgBarVolTrans, Define.SIZEX2, Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*5 - iPortionY, Graphics.VCENTER|Graphics.HCENTER);
                    // Same reveal as the music bar, with iValueIndexFX as the visible width.
                    _g.setClip(Define.SIZEX2 - (iSizeVolumeBar>>1), 0, iValueIndexFX, Define.SIZEY);
                    _g.drawImage(vImgBarVol, Define.SIZEX2, Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*5 - iPortionY, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.drawImage(vImgIndexVol, iPosIndexFX, Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*5 - iPortionY, Graphics.VCENTER|Graphics.HCENTER);

                    drawButtonBack(_g);

                    drawFlashToChangeState(_g);
                    break;

                case 20:
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.drawImage(vImgBGUnder, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(iAlphaCelda);
                    _g.drawImage(vImgCelda, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(255);

                    drawQuestionMenu(_g, (Game.isModeSurvival)?Main.languageArray[32]:Main.languageArray[47], new String[]{Main.languageArray[16], Main.languageArray[17]}, -1);
                    drawFlashToChangeState(_g);
                    break;

                case 21:
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.drawImage(vImgBGUnder, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(iAlphaCelda);
                    _g.drawImage(vImgCelda, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(255);

                    FntManager.DrawFont(_g, 2, Main.languageArray[36], Define.SIZEX2, FntManager.GetHeight(2)*2, Graphics.VCENTER|Graphics.HCENTER, -1);
                    FntManager.DrawFontInRectangle(_g, 0, new String[]{Main.languageArray[37]}, Define.SIZEX2, Define.SIZEY2, Define.SIZEX2, FntManager.GetHeight(0)+((Define.iLanguage > 2)?(FntManager.GetHeight(0)/4):0), 1, 2, iNumbersCharsHelp, true);

                    // The OK key blinks only after the whole help text has been typed out.
                    if(iNumbersCharsHelp >= Main.languageArray[37].length() && Main.isIntervalTwo(50))
                        drawSoftKeyOK(_g);

                    drawFlashToChangeState(_g);
                    break;

                case 12:
                    _g.drawImage(vImgBGUnder, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(iAlphaCelda);
                    _g.drawImage(vImgCelda, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(255);

                    // With a survival record, the rules text moves up half a button height to make
                    // room for the record line below it.
                    if(iRecordSurvivalPoints > 0)
                    {
                        FntManager.DrawFontInRectangle(_g, 0, new String[]{Main.languageArray[61]},
                                Define.SIZEX2,
                                Define.SIZEY2 - (vImgButtonsMenu[0].getHeight() >> 1),
                                ((Define.iLanguage > 2)?
                                        (Define.SIZEX - Define.SIZEX16):Define.SIZEX2+Define.SIZEX8),
                                FntManager.GetHeight(0)+((Define.iLanguage > 2)?(FntManager.GetHeight(0)/4):0),
                                3, 2, -1, true);

                        FntManager.DrawFont(_g, 0, Main.languageArray[63] + " " + iRecordSurvivalPoints,
                                Define.SIZEX2,
                                Define.SIZEY2 - (vImgButtonsMenu[0].getHeight() >> 1) + (FntManager.GetHeight(0) << 1) + FntManager.GetHeight(0),
                                Graphics.VCENTER|Graphics.HCENTER, -1);
                    }else
                    {
                        FntManager.DrawFontInRectangle(_g, 0, new String[]{Main.languageArray[61]},
                                Define.SIZEX2,
                                Define.SIZEY2,
                                ((Define.iLanguage > 2)?
                                    (Define.SIZEX - Define.SIZEX16):Define.SIZEX2+Define.SIZEX8),
                                FntManager.GetHeight(0)+((Define.iLanguage > 2)?(FntManager.GetHeight(0)/4):0),
                                3, 2, -1, true);
                    }

                    _g.drawImage(((isFocusButtonStartPlay())?vImgButtonsMenu[1]:vImgButtonsMenu[0]),
                                iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER));

                    FntManager.DrawFont(_g, 0, Main.languageArray[64],
                                   iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                   iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER), -1);

                    drawButtonBack(_g);

                    drawFlashToChangeState(_g);

                    // The leaderboard icon appears only when Play Services are available, the
                    // device is online and the API client is connected.
                    if(ActivityMain.ms_vMain.isGooglePlayServicesAvailable()
                            && ActivityMain.ms_vMain.isOnline() &&
                            ActivityMain.ms_vMain.mGoogleApiClient != null &&
                            ActivityMain.ms_vMain.mGoogleApiClient.isConnected())
                    {
                        // vImgButtonsGps has three icon columns. The image is drawn three icon
                        // widths left of the clip's right edge so that the third column lands in
                        // it. Focus shifts the image up half its height to show the other row.
                        int iIconWidth = vImgButtonsGps.getWidth()/3;
                        _g.setClip(Define.SIZEX - MARGIN_BUTTON - iIconWidth, MARGIN_BUTTON, iIconWidth, (vImgButtonBack.getHeight()>>1));
                        _g.drawImage(vImgButtonsGps, Define.SIZEX - MARGIN_BUTTON - iIconWidth*3, ((isFocusLeaderboard())?(-(vImgButtonsGps.getHeight()>>1) + MARGIN_BUTTON):(MARGIN_BUTTON)), 0);
                    }
                    break;

                case 13:
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    // Horizontal offset into vImgCercles, which holds four equal columns. It is
                    // set only for locked stages, to the column of the current world, and is read
                    // only by the locked drawing below.
                    int caseIcase = 0;

                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.setColor(0);
                    _g.fillRect(0, 0, Define.SIZEX, Define.SIZEY);

                    _g.setAlpha(0xFF);
                    _g.drawImage(vImgBGUnder, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);

                    _g.setAlpha(iAlphaCelda);
                    _g.drawImage(vImgCelda, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(0xFF);

                    _g.setAlpha(iAlphaSelect);
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    if(!isTouchBoss)
                        _g.drawImage(vImgSelectStage, iSelectPosX - (vImgSelectStage.getWidth()>>1), iSelectPosY - (vImgSelectStage.getHeight()>>1), 0);
                    else
                        _g.drawImage(vImgSelectStageBoss, iSelectPosX - (vImgSelectStageBoss.getWidth()>>1), iSelectPosY - (vImgSelectStageBoss.getHeight()>>1), 0);

                    _g.setAlpha(255);
                    _g.drawImage(vImgLines, Define.SIZEX2, Define.SIZEY2, Graphics.HCENTER|Graphics.VCENTER);

                    // The unlock banner shows only while the extra world is still hidden (state
                    // 0).
                    if (Main.ms_iExtraStageState == 0)
                    {
                        _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                        _g.drawImage(vImgUnlockedSelect, Define.SIZEX2, Define.SIZEY2 + (vImgLines.getHeight()>>1) - (vImgUnlockedSelect.getHeight()>>1), Graphics.HCENTER|Graphics.VCENTER);
                    }

                    // Shared vertical lift for the dynamite icons, a quarter of the dynamite image
                    // height.
                    int iOffY = ((vImgDinamiteOn.getHeight()>>2));
                    _g.drawImage(vImgBluePanel, (Define.SIZEX - (vImgBluePanel.getWidth()>>1)) - MARGIN_BUTTON, MARGIN_BUTTON + (vImgBluePanel.getHeight()>>1), Graphics.HCENTER|Graphics.VCENTER);
                    _g.setClip((Define.SIZEX - (vImgBluePanel.getWidth()>>1) - MARGIN_BUTTON) - (vImgDinamite.getWidth()>>1), MARGIN_BUTTON + (vImgBluePanel.getHeight()) - iOffY, vImgDinamite.getWidth(), vImgDinamite.getHeight());
                    _g.drawImage(vImgDinamite, (Define.SIZEX - (vImgBluePanel.getWidth()>>1) - MARGIN_BUTTON) - (vImgDinamite.getWidth()>>1), MARGIN_BUTTON + (vImgBluePanel.getHeight()) - iOffY, 0);
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);

                    // Pulse of the total bombs counter every 1.5 seconds
                    ms_iTotalBombMillis += Main.deltaTime;
                    if(ms_iTotalBombMillis > 1500)
                        ms_iTotalBombMillis -= 1500;

                    int iScale;
                    if(ms_iTotalBombMillis < 1000)
                    {
                        // The scale runs from 256 up to 512 over the first second, and 256 is the
                        // size restored after the draw. At 500 ms the scale is 384 (one and a half
                        // times) and the alpha is 128 - 64 = 64.
                        iScale = ((ms_iTotalBombMillis<<8)/1000) + 256;
                        int iAlpha = 128 - ((ms_iTotalBombMillis<<7)/1000);

                        _g.setImageSize(iScale, iScale);
                        _g.setAlpha(iAlpha);
                        _g.drawRegion(ms_vTotalBombsImage, 0, 0, ms_vTotalBombsImage.getWidth(), ms_vTotalBombsImage.getHeight(), 0,
                                    (Define.SIZEX - (vImgBluePanel.getWidth()>>1)) - MARGIN_BUTTON, MARGIN_BUTTON + (vImgBluePanel.getHeight()>>1)-3,
                                    Graphics.VCENTER | Graphics.HCENTER);
                        _g.setImageSize(256, 256);
                        _g.setAlpha(255);
                    }
                    _g.drawImage(ms_vTotalBombsImage,(Define.SIZEX - (vImgBluePanel.getWidth()>>1)) - MARGIN_BUTTON,
                            MARGIN_BUTTON + (vImgBluePanel.getHeight()>>1)-3, Graphics.VCENTER | Graphics.HCENTER);

                    int iMOD_ANGLE_LOCK_Y = 0;
                    // Stage box: 0 locked, 1 open, 2 completed
                    int iFrame = 0;

                    // On size 2 with language index 0..2 the stage numbers move down (2 + 1) * 2 =
                    // 6 px. Otherwise they stay centred.
                    if(Settings.ms_iSize == 2 && Define.iLanguage <= 2)
                        iMOD_ANGLE_LOCK_Y = ((Settings.ms_iSize+1)*2);
                    // Three worlds are drawn, and a fourth only when Main.ms_iExtraStageState is
                    // not 0. Each world has four entries, and entry 3 is the boss.
                    for(int iWN = 0; iWN < ((Main.ms_iExtraStageState == 0) ? 3 : 4); iWN++)
                    {   
                        for(int iSt = 0; iSt < 4; iSt++)
                        {
                            //Seleccion el que se puede abrir
                            if(Game.total_bombs_deactivated >= getBoomsNeeded(iWN, iSt))
                            {
                                if(iSt < 3)
                                {
                                    // A normal stage counts as completed only when getNumberBooms
                                    // reports all 4 bombs.
                                    if(getNumberBooms(Game.getBombsTOCompleted(iWN, iSt)) == 4)
                                        iFrame = 2;
                                    else
                                        iFrame = 1;
                                }else
                                {
                                    if(iWN < 3)
                                    {
                                        // boss_list holds one character per boss, starting at
                                        // index 1 for world 0. "1" marks the boss as defeated.
                                        String iBossState = ""+Game.boss_list.charAt(iWN+1);
                                        if(iBossState.equals("1"))
                                            iFrame = 2;
                                        else
                                            iFrame = 1;
                                    }else
                                    {
                                        // The fourth world's boss is not in boss_list.
                                        // iBonusBossDefeated 0 means not yet defeated.
                                        if(iBonusBossDefeated == 0)
                                            iFrame = 1;
                                        else
                                            iFrame = 2;
                                    }
                                }
                            }else
                            {
                                iFrame = 0;
                                caseIcase = (vImgCercles.getWidth()>>2)*iWN;
                            }

                            // Frame 0 draws a locked stage: one circle from vImgCercles with its
                            // threshold, or for a boss the left half of vImgMystEquis. Frame 1
                            // draws the top half of vImgBoomBox and, for a boss, nothing. Frame 2
                            // draws the bottom half of vImgBoomBox, or for a boss the right half
                            // of vImgMystEquis.
                            switch(iFrame)
                            {
                                case 0:
                                    if(iSt < 3)
                                    {
                                        int iWidthBall = (vImgCercles.getWidth()>>2);
                                        int iHeightBall = (vImgCercles.getHeight());
                                        
                                        _g.setClip((int)fStagePositionsX[iWN][iSt] - (iWidthBall>>1), (int)fStagePositionsY[iWN][iSt] - (iHeightBall>>1), iWidthBall, iHeightBall);
                                        _g.drawImage(vImgCercles, ((int)fStagePositionsX[iWN][iSt] - (iWidthBall>>1)) - caseIcase, (int)fStagePositionsY[iWN][iSt] - (iHeightBall>>1), 0);

                                        FntManager.DrawFont(_g, 0, ""+getBoomsNeeded(iWN, iSt), (int)fStagePositionsX[iWN][iSt], (int)fStagePositionsY[iWN][iSt] + iMOD_ANGLE_LOCK_Y, Graphics.HCENTER|Graphics.VCENTER, -1);
                                    }else
                                    {
                                         _g.setClip((int)fStagePositionsX[iWN][iSt] - ((vImgMystEquis.getWidth()>>2)),
                                                 (int)fStagePositionsY[iWN][iSt] - ((vImgMystEquis.getHeight()>>1)), vImgMystEquis.getWidth()>>1, vImgMystEquis.getHeight());
                                         _g.drawImage(vImgMystEquis, ((int)fStagePositionsX[iWN][iSt] - ((vImgMystEquis.getWidth()>>2))),
                                                 (int)fStagePositionsY[iWN][iSt] - ((vImgMystEquis.getHeight()>>1)), 0);

                                        FntManager.DrawFont(_g, 0, "" + getBoomsNeeded(iWN, iSt), (int)fStagePositionsX[iWN][iSt], (int)fStagePositionsY[iWN][iSt] + iMOD_ANGLE_LOCK_Y, Graphics.HCENTER|Graphics.VCENTER, -1);
                                    }
                                break;

                                case 1:
                                    if(iSt < 3)
                                    {
                                        _g.setClip((int)fStagePositionsX[iWN][iSt] - ((vImgBoomBox.getWidth())>>1), (int)fStagePositionsY[iWN][iSt] - (vImgBoomBox.getHeight()>>2), vImgBoomBox.getWidth(), vImgBoomBox.getHeight()>>1);
                                        _g.drawImage(vImgBoomBox, ((int)fStagePositionsX[iWN][iSt] - (vImgBoomBox.getWidth()>>1)), (int)fStagePositionsY[iWN][iSt] - (vImgBoomBox.getHeight()>>2), 0);

                                        int iBombs = getNumberBooms(Game.getBombsTOCompleted(iWN, iSt));

                                        FntManager.DrawFont(_g, 0, "" + iLevelPoints[getIndexLevel(iWN, iSt)], (int)fStagePositionsX[iWN][iSt], (int)fStagePositionsY[iWN][iSt] + iMOD_ANGLE_LOCK_Y, Graphics.HCENTER|Graphics.VCENTER, -1);

                                        // The dynamite strip is five frames wide, and the bomb
                                        // count 0..4 selects the frame. The On and Off images
                                        // alternate on each even and odd Main.iFrame to make it
                                        // blink.
                                        int wd = vImgDinamiteOff.getWidth()/5;
                                        int ht = vImgDinamiteOff.getHeight();

                                        int iMOD_PLUS_BOOMS = (iBombs)*wd;

                                        _g.setClip(((int)fStagePositionsX[iWN][iSt] - (wd>>1)), ((int)fStagePositionsY[iWN][iSt] + ((vImgBoomBox.getHeight()>>2)) - iOffY), wd, ht);
                                        if(Main.iFrame%2 == 0)
                                            _g.drawImage(vImgDinamiteOff, ((int)fStagePositionsX[iWN][iSt] - (wd>>1)) - iMOD_PLUS_BOOMS, ((int)fStagePositionsY[iWN][iSt] + (vImgBoomBox.getHeight()>>2) - iOffY), 0);
                                        else
                                            _g.drawImage(vImgDinamiteOn, ((int)fStagePositionsX[iWN][iSt] - (wd>>1)) - iMOD_PLUS_BOOMS, ((int)fStagePositionsY[iWN][iSt] + (vImgBoomBox.getHeight()>>2) - iOffY), 0);
                                    }
                                break;

                                case 2:
                                    if(iSt < 3)
                                    {
                                        _g.setClip((int)fStagePositionsX[iWN][iSt] - ((vImgBoomBox.getWidth())>>1), (int)fStagePositionsY[iWN][iSt] - (vImgBoomBox.getHeight()>>2), vImgBoomBox.getWidth(), vImgBoomBox.getHeight()>>1);
                                        // Drawing the box half its height higher shows the lower,
                                        // completed half through the same clip used for frame 1.
                                        _g.drawImage(vImgBoomBox, ((int)fStagePositionsX[iWN][iSt] - (vImgBoomBox.getWidth()>>1)), (int)fStagePositionsY[iWN][iSt] - (vImgBoomBox.getHeight()>>2) - (vImgBoomBox.getHeight()>>1), 0);

                                        int iBombs = getNumberBooms(Game.getBombsTOCompleted(iWN, iSt));

                                        FntManager.DrawFont(_g, 0, "" + iLevelPoints[getIndexLevel(iWN, iSt)], (int)fStagePositionsX[iWN][iSt], (int)fStagePositionsY[iWN][iSt] + iMOD_ANGLE_LOCK_Y, Graphics.HCENTER|Graphics.VCENTER, -1);

                                        int wd = vImgDinamiteOff.getWidth()/5;
                                        int ht = vImgDinamiteOff.getHeight();

                                        int iMOD_PLUS_BOOMS = (iBombs)*wd;
                                        _g.setClip(((int)fStagePositionsX[iWN][iSt] - (wd>>1)), ((int)fStagePositionsY[iWN][iSt] + ((vImgBoomBox.getHeight()>>2)) - iOffY), wd, ht);
                                        if(Main.iFrame%2 == 0)
                                            _g.drawImage(vImgDinamiteOff, ((int)fStagePositionsX[iWN][iSt] - (wd>>1)) - iMOD_PLUS_BOOMS, ((int)fStagePositionsY[iWN][iSt] + (vImgBoomBox.getHeight()>>2) - iOffY), 0);
                                        else
                                            _g.drawImage(vImgDinamiteOn, ((int)fStagePositionsX[iWN][iSt] - (wd>>1)) - iMOD_PLUS_BOOMS, ((int)fStagePositionsY[iWN][iSt] + (vImgBoomBox.getHeight()>>2) - iOffY), 0);
                                    }else
                                    {
                                        _g.setClip((int)fStagePositionsX[iWN][iSt] - ((vImgMystEquis.getWidth()>>2)),
                                                (int)fStagePositionsY[iWN][iSt] - ((vImgMystEquis.getHeight()>>1)), vImgMystEquis.getWidth()>>1, vImgMystEquis.getHeight());
                                        _g.drawImage(vImgMystEquis, ((int)fStagePositionsX[iWN][iSt] - ((vImgMystEquis.getWidth()>>2)) - (vImgMystEquis.getWidth()>>1)),
                                                (int)fStagePositionsY[iWN][iSt] - ((vImgMystEquis.getHeight()>>1)), 0);
                                    }
                                break;
                            }
                        }
                    }
                    
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    drawButtonBack(_g);
                    drawFlashToChangeState(_g);

                    // The panel and dynamite are drawn a second time after the stage loop and the
                    // back button, so they end up on top of anything those drew.
                    iOffY = ((vImgDinamiteOn.getHeight()>>2));
                    _g.drawImage(vImgBluePanel, (Define.SIZEX - (vImgBluePanel.getWidth()>>1)) - MARGIN_BUTTON, MARGIN_BUTTON + (vImgBluePanel.getHeight()>>1), Graphics.HCENTER|Graphics.VCENTER);
                    _g.setClip((Define.SIZEX - (vImgBluePanel.getWidth()>>1) - MARGIN_BUTTON) - (vImgDinamite.getWidth()>>1), MARGIN_BUTTON + (vImgBluePanel.getHeight()) - iOffY, vImgDinamite.getWidth(), vImgDinamite.getHeight());
                    _g.drawImage(vImgDinamite, (Define.SIZEX - (vImgBluePanel.getWidth()>>1) - MARGIN_BUTTON) - (vImgDinamite.getWidth()>>1), MARGIN_BUTTON + (vImgBluePanel.getHeight()) - iOffY, 0);
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    break;

                case 14:
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.drawImage(vImgBGUnder, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);

                    // Three outcomes. A finished request with result 0 shows the blinking rank and
                    // the score line. A pending request shows the spinning earth. Going offline or
                    // getting a non-zero result shows the error text. ms_iLeaderboardScore is read
                    // only on the first path.
                    if(!ms_bRequestScoreWaiting && ms_iRequestScoreResult == 0)
                    {
                        if(Main.isIntervalTwo(120))
                            FntManager.DrawFont(_g, 2, Main.languageArray[59] + " " + ms_iLeaderboardScore.getDisplayRank(),
                                    Define.SIZEX2, Define.SIZEY2 - FntManager.GetHeight(2), Graphics.VCENTER|Graphics.HCENTER, -1);
                        FntManager.DrawFont(_g, 0, ms_iLeaderboardScore.getScoreHolderDisplayName() + " " + ms_iLeaderboardScore.getDisplayScore(),
                                Define.SIZEX2, Define.SIZEY2 + (FntManager.GetHeight(2)>>1), Graphics.VCENTER|Graphics.HCENTER, -1);
                    }else if(ms_bRequestScoreWaiting)
                    {
                        vAnimEarth.drawFrame(_g, vImgEarth, Define.SIZEX2, Define.SIZEY2 - (vImgEarth.getHeight()>>2), Graphics.VCENTER|Graphics.HCENTER);
                        _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                        FntManager.DrawFont(_g, 0, Main.languageArray[58],
                                Define.SIZEX2, Define.SIZEY2 + (vImgEarth.getHeight()>>2) + FntManager.GetHeight(0), Graphics.VCENTER|Graphics.HCENTER, -1);
                    }else if(!ActivityMain.ms_vMain.isOnline() || ms_iRequestScoreResult != 0)
                    {
                        FntManager.DrawFontInRectangle(_g, 0, new String[]{Main.languageArray[57]}, Define.SIZEX2, Define.SIZEY2, Define.SIZEX2 + Define.SIZEX4,
                                FntManager.GetHeight(0)+((Define.iLanguage > 2)?(FntManager.GetHeight(0)/4):(FntManager.GetHeight(0)/8)), 1, 2, -1, true);
                    }

                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.setAlpha(iAlphaCelda);
                    _g.drawImage(vImgCelda, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(255);

                    if(fButtonsSize != 0.0f)
                    {
                        drawTransformedImage(_g, vImgButtonsMenu[0], 1.0f - fButtonsSize, 1.0f,
                                        iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                        iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER));
                    }else
                    {
                        _g.drawImage(((isFocusButtonStartPlay())?vImgButtonsMenu[1]:vImgButtonsMenu[0]),
                                        iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                    iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER));

                        // Coming from the stage map (state 13), the button shows the play text and
                        // a back button is offered. From anywhere else it shows the text at index
                        // 30 and there is no back button.
                        if(Main.ms_iLastState == 13)
                            FntManager.DrawFont(_g, 0, Main.languageArray[3],
                                iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                    iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER), -1);
                        else
                            FntManager.DrawFont(_g, 0, Main.languageArray[30],
                                iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                    iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER), -1);
                    }

                    if(Main.ms_iLastState == 13)
                        drawButtonBack(_g);

                    drawFlashToChangeState(_g);
                    break;

                case 22:

                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.drawImage(vImgBGUnder, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(iAlphaCelda);
                    _g.drawImage(vImgCelda, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(255);

                    if(Game.isModeSurvival)
                    {
                        _g.drawImage(vImgScoresSur, iLinesScoresPosition[0],  iLinesScoresPosition[1], (Graphics.VCENTER|Graphics.HCENTER));
                    }
                    else
					{
                        _g.drawImage(vImgScores, iLinesScoresPosition[0],  iLinesScoresPosition[1], (Graphics.VCENTER|Graphics.HCENTER));
                    }

                    //Puntuaciones
                    for(int iSCO = 0; iSCO < fScoresPositions.length; iSCO++)
                    {
                        _g.setAlpha(255);
                        FntManager.DrawFont(_g, 0, sScoresText[iSCO], (int)fScoresPositions[iSCO][0] - (int)fScoresModX[iSCO], (int)fScoresPositions[iSCO][1], 72, -1);
                        _g.setAlpha(255);
                    }

                    //TOTALES
                    if(iStScore == sScoresText.length - 1)
                    {
                        FntManager.DrawFont(_g, (Settings.ms_iSize==0)?0:2, sScoresText[sScoresText.length-1], (int)fLevelPosition[0][0], (int)fLevelPosition[0][1], Graphics.VCENTER|Graphics.HCENTER, -1);
                        FntManager.DrawFont(_g, (Settings.ms_iSize==0)?0:2, "" + Game.gPoints.getTotalPoins(Game.isInTheGetho()), (int)fLevelPosition[1][0], (int)fLevelPosition[1][1], Graphics.VCENTER|Graphics.HCENTER, -1);
                        if(Game.isModeSurvival)
                        {
                            FntManager.DrawFont(_g, (Settings.ms_iSize==0)?0:2, Main.languageArray[54], (int)fTotalPosition[0][0], (int)fTotalPosition[0][1], Graphics.VCENTER|Graphics.HCENTER, -1);
                            FntManager.DrawFont(_g, (Settings.ms_iSize==0)?0:2, "" + iSurvivalPoints, (int)fTotalPosition[1][0], (int)fTotalPosition[1][1], Graphics.VCENTER|Graphics.HCENTER, -1);
                        }
                    }

                    // The continue button appears once iStScore passes the second-to-last score
                    // row.
                    if(iStScore > fScoresPositions.length-2)
                    {
                        if(fButtonsSize != 0.0f)
                        {
                            drawTransformedImage(_g, vImgButtonsMenu[0], 1.0f - fButtonsSize, 1.0f,
                                            iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                            iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER));

                        }else
                        {
                            _g.drawImage(((isFocusButtonStartPlay())?vImgButtonsMenu[1]:vImgButtonsMenu[0]),
                                            iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                        iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER));
                            
                            if(Main.ms_iLastState == 13)
                                FntManager.DrawFont(_g, 0, Main.languageArray[3],
                                    iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                        iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER), -1);
                            else
                                FntManager.DrawFont(_g, 0, Main.languageArray[30],
                                    iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                        iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER), -1);
                        }
                    }

                    if(isNewRecord && isDrawRecord)
                    {
                        // The record badge is drawn scaled by fSizeNewRecord and faded by
                        // iAlphaNewRecord. In survival it moves left by an eighth plus a sixth of
                        // its width and down three quarters of the scores image height.
                        _g.setImageSize(fSizeNewRecord, fSizeNewRecord);
                        _g.setAlpha(255 - iAlphaNewRecord);

                        if(!Game.isModeSurvival)
                        {
                            _g.drawImage(vImgNewRecord, (vImgNewRecord.getWidth()>>3) + (vImgNewRecord.getWidth()>>1),
                                                    (vImgNewRecord.getHeight()>>2) + (vImgNewRecord.getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER));
                        }else
                        {
                            _g.drawImage(vImgNewRecord, (vImgNewRecord.getWidth()>>3) + (vImgNewRecord.getWidth()>>1) -
                                                        vImgNewRecord.getWidth()/8 - vImgNewRecord.getWidth()/6,
                                                    (vImgNewRecord.getHeight()>>2) + (vImgNewRecord.getHeight()>>1) + vImgScores.getHeight()/2 + vImgScores.getHeight()/4, (Graphics.VCENTER|Graphics.HCENTER));
                        }

                        _g.setAlpha(255);
                        _g.setImageSize(1.0f, 1.0f);
                    }

                    drawFlashToChangeState(_g);
                    break;

                case 9:
                    drawRenderBG(_g);

                    FntManager.DrawFontInRectangle(_g, 0, new String[]{Main.languageArray[26]},
                            Define.SIZEX2,
                            Define.SIZEY2 + (vImgButtonBack.getHeight()>>2),
                            ((Define.iLanguage > 2)?
                                    (Define.SIZEX - Define.SIZEX16):Define.SIZEX2+Define.SIZEX8),
                            FntManager.GetHeight(0)+((Define.iLanguage > 2)?(FntManager.GetHeight(0)/4):0),
                            3, 2, iNumbersCharsHelp, true);

                    drawButtonBack(_g);
                    drawFlashToChangeState(_g);
                    break;

                case 18:
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.drawImage(vImgBGUnder, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(iAlphaCelda);
                    _g.drawImage(vImgCelda, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(255);

                    drawMenu(_g, new String[]{Main.languageArray[30], Main.languageArray[6], Main.languageArray[46], Main.languageArray[14]});
                    drawFlashToChangeState(_g);
                    break;

                case 17:
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    if(!vAnimTrans.isEndAnimation())
                        vAnimTrans.drawFrame(_g, vImgTrans, Define.SIZEX>>1, Define.SIZEY>>1, Graphics.VCENTER | Graphics.HCENTER);
                    else
                    {
                        // During the zoom, the first half of the character sheet is drawn at
                        // iSelectZoom. Once iSelectZoomInc reaches 1 the normal animation takes
                        // over.
                        if(isActiveZoomSelect && iSelectZoomInc < 1.0f)
                        {
                            _g.setImageSize(iSelectZoom, iSelectZoom);
                            _g.drawRegion(vImgCharSelect, 0, 0, vImgCharSelect.getWidth()>>1, vImgCharSelect.getHeight(), 0, Define.SIZEX>>1, Define.SIZEY>>1, Graphics.VCENTER | Graphics.HCENTER);
                            _g.setImageSize(1.0f, 1.0f);
                        }else
                            vAnimChar.drawFrame(_g, vImgCharSelect, Define.SIZEX>>1, Define.SIZEY>>1, Graphics.VCENTER | Graphics.HCENTER);
                            
                    }


                    _g.drawImage(((isFocusSelectChar())?vImgButtonsMenu[1]:vImgButtonsMenu[0]),
                                Define.SIZEX2 - (vImgButtonsMenu[0].getWidth()>>1),
                                   Define.SIZEY - vImgButtonsMenu[0].getHeight(), 0);

                    // Character 0 and 1 get their own names, with a suffix while IS_GOD is set.
                    FntManager.DrawFont(_g, 0, (iCharSelected == 0)?(IS_GOD)?"JAX CHEATER":"JAX":(IS_GOD)?"HAL CHEATER":"HAL",
                                    Define.SIZEX2, (Define.SIZEY - (vImgButtonsMenu[0].getHeight()>>1)), (Graphics.VCENTER|Graphics.HCENTER), -1);

                    // The arrow image is cut into squares of half its width. The left arrow is
                    // clipped from the top row and the right arrow from the row below it. The
                    // right column is shown while the arrow has focus.
                    int iOffArrow = (vImgMenuArrows.getWidth()>>1);
                    if(iCharSelected == 0)
                    {
                        _g.setClip(Define.SIZEX - iOffArrow, Define.SIZEY - iOffArrow, iOffArrow, iOffArrow);
                        // Unfocused arrows blink, the right one on a 100 interval and the left one
                        // on a 200 interval. A focused arrow is always drawn.
                        if(Main.isIntervalTwo(100) || isFocusArrowRight())
                            _g.drawImage(vImgMenuArrows, (isFocusArrowRight())?(Define.SIZEX - (iOffArrow<<1)):(Define.SIZEX - (iOffArrow)), Define.SIZEY - (iOffArrow<<1), 0);
                    }else if(iCharSelected == 1)
                    {
                        _g.setClip(0, Define.SIZEY - iOffArrow, iOffArrow, iOffArrow);
                        if(Main.isIntervalTwo(200) || isFocusArrowLeft())
                            _g.drawImage(vImgMenuArrows, (isFocusArrowLeft())?(-iOffArrow):(0), Define.SIZEY - (iOffArrow), 0);
                    }


                    drawButtonBack(_g);

                    if(isActiveZoomSelect)
                    {
                        // The white flash fades as the zoom progresses. For example, at
                        // iSelectZoomInc 0.4 the alpha is 153.
                        int iVisAlpha = Math.min(255, (int)(255.0f - (255.0f*iSelectZoomInc)));
                        _g.setAlpha(iVisAlpha);
                        _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                        _g.drawImage(vImgFlash, 0, 0, 0);
                    }

                    _g.setAlpha(255);
                    drawFlashToChangeState(_g);
                    break;

                case 16:
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.setColor(0);
                    _g.fillRect(0, 0, Define.SIZEX, Define.SIZEY);

                    vConfigControls.draw(_g);

                    drawButtonBack(_g);
                    drawFlashToChangeState(_g);
                    break;

                case 8:
                    drawRenderBG(_g);

                    // The title block is shown until the credits start or iStCredits is 1. The
                    // cheat and credits layers are drawn in every case.
                    if(!isDrawCredits && iStCredits != 1)
                    {
                        FntManager.DrawFont(_g, 2, MidletPBSP.ms_zMIDletName,   Define.SIZEX2, Define.SIZEY2 - (FntManager.GetHeight(2)<<2), Graphics.VCENTER|Graphics.HCENTER, -1);
                        FntManager.DrawFont(_g, 2, "v." + MidletPBSP.ms_zMIDletVersion, Define.SIZEX2, Define.SIZEY2 - (FntManager.GetHeight(2)<<1), Graphics.VCENTER|Graphics.HCENTER, -1);
                        FntManager.DrawFont(_g, 2, "Example Games Studio", Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER, -1);
                        FntManager.DrawFont(_g, 2, "All rights reserved", Define.SIZEX2, Define.SIZEY2 + (FntManager.GetHeight(2)<<1), Graphics.VCENTER|Graphics.HCENTER, -1);
                        FntManager.DrawFont(_g, 2, "Copyright 2015", Define.SIZEX2, Define.SIZEY2 + (FntManager.GetHeight(2)<<2), Graphics.VCENTER|Graphics.HCENTER, -1);

                        drawButtonBack(_g);
                    }

                    drawCheat(_g);
                    drawCredits(_g);

                    drawFlashToChangeState(_g);
                    break;
            }
        }catch(Exception e)
        {
            // A failure while drawing one state is logged with the state and frame number and does
            // not stop later frames.
            System.out.println("Exception to draw in state " + _iState + " in frame " + Main.iFrame);
            Log.e("AndroidMenu", "draw(" + _iState + ")", e);
        }
    }
    
}
