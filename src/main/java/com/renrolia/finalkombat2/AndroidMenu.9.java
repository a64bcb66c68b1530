package com.renrolia.finalkombat2;

import android.util.Log;
import com.renrolia.finalkombat2.resources.StreamReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import javax.microedition.Settings;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Menu with touch hit tests for the language buttons, hidden corner taps for cheats and credits,
 * and a volume file.
 */
public class AndroidMenu extends Menu
{

    private static Image[]     vImgButtonsMenu;

    private static Image       vImgFlashBlack;

    public static boolean      IS_HACK_STAGES               = false;

    public static boolean      IS_GOD                       = false;

    private int                iCheatCount;
    private int                iCreditsCount;
    public int                 iAlhaCredits;

    public int                 iScrollTextY;
    private int                iPosCreditsY;
    public int                 iStCredits;

    private boolean            isDrawCredits;
    private boolean            isFirstDraw;

    public static String[]     sTextCredits                 = null;

    public int                 iTotalScrollTextY;
    private int                iLastSelectOp;
    private int                iSelectOp;
    private byte               iSaveLanguage;

    private boolean isFocusButtonLanguages(int _iNumberOptions, int _iNumberOption)
    {
        // Buttons share the height evenly: with SIZEY 480 and 3 options the centres are at 120,
        // 240 and 360.
        int iSep = Define.SIZEY / (_iNumberOptions + 1);

        // Focus counts only while the touch is not in state 1, which isPressButtonLanguage uses
        // for a press on the same area.
        if ((Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1)
                && Main.ms_iScreenTouched_X[0] < Define.SIZEX2 + (vImgButtonsMenu[0].getWidth() >> 1)
                && Main.ms_iScreenTouched_Y[0] > (_iNumberOption + 1) * iSep - (vImgButtonsMenu[0].getHeight() >> 1)
                && Main.ms_iScreenTouched_Y[0] < (_iNumberOption + 1) * iSep
                        + (vImgButtonsMenu[0].getHeight() >> 1) && Main.ms_iScreenTouched_Map[0] != 1))
        {
            iLastSelectOp = iSelectOp;
            iSelectOp = _iNumberOption;

            // The sound plays only when focus moves to another button, not on every frame over the
            // same one.
            if (iLastSelectOp != iSelectOp)
              SndManager.PlayFX(   0);
            return true;
        }

        return false;
    }

    private boolean isPressButtonLanguage(int _iNumberOptions, int _iNumberOption)
    {
        int iSep = Define.SIZEY / (_iNumberOptions + 1);

        if ((Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1)
                && Main.ms_iScreenTouched_X[0] < Define.SIZEX2 + (vImgButtonsMenu[0].getWidth() >> 1)
                && Main.ms_iScreenTouched_Y[0] > (_iNumberOption + 1) * iSep - (vImgButtonsMenu[0].getHeight() >> 1)
                && Main.ms_iScreenTouched_Y[0] < (_iNumberOption + 1) * iSep + (vImgButtonsMenu[0].getHeight() >> 1) && Main.ms_iScreenTouched_Map[0] == 1))
        {
            SndManager.PlayFX(   3);
            return true;
        }
        return false;
    }

    private void updateCheat()
    {
        // Sixteen taps on the top right corner toggle god mode and the stage hack
        if (Main.ms_iScreenTouched_X[0] > Define.SIZEX - (Define.SCR_MIDLE / 12) && Main.ms_iScreenTouched_Y[0] < Define.SCR_MIDLE / 12 && Main.ms_iScreenTouched_Map[0] == 1)
        {
            iCheatCount++;
            Main.resetTouch();
            // Every sixteenth tap flips god mode and the stage hack together, so a second run of
            // sixteen turns both off.
            if (iCheatCount == 16)
            {
                if (!IS_GOD)
                {
                    IS_GOD = true;
                    IS_HACK_STAGES = true;
                    SndManager.PlayFX(4);
                }
                else
                {
                    IS_GOD = false;
                    IS_HACK_STAGES = false;
                }

                iCheatCount = 0;
            }
        }

        // A tap on the bottom left corner enables the stage hack
        if (Main.ms_iScreenTouched_X[0] < (Define.SCR_MIDLE / 12) && Main.ms_iScreenTouched_Y[0] > Define.SCR_HEIGHT - (Define.SCR_MIDLE / 12) && Main.ms_iScreenTouched_Map[0] == 1)
        {
            IS_HACK_STAGES = true;
        }
    }

    private void drawCheat(Graphics _g)
    {

    }

    private void updateCredits(long _lDeltaTime)
    {
        if (!isDrawCredits)
        {
            // Sixteen taps on the bottom left corner start the credits
            if (Main.ms_iScreenTouched_X[0] < (Define.SCR_MIDLE / 12) && Main.ms_iScreenTouched_Y[0] > Define.SIZEY - (Define.SCR_MIDLE / 12) && Main.ms_iScreenTouched_Map[0] == 1)
            {
                iCreditsCount++;
                Main.resetTouch();
                if (iCreditsCount == 16)
                {
                    if (sTextCredits == null)
                    {
                        StreamReader eOutTxt = new StreamReader("/texts/creditos.txt", 26);
                        sTextCredits = eOutTxt.read();
                    }

                    // The language is forced to 0 while the credits show and restored only at the
                    // end of the fade out.
                    iSaveLanguage = Define.iLanguage;

                    Define.iLanguage = 0;

                    // Credit height in lines times the font height: 26 lines plus 0, 2, 4 or 8
                    // more for size 3, 2, 1 or any other. With size 1 and a font height of 20 this
                    // is 30 * 20 = 600 pixels.
                    int iSizeString = (((Settings.ms_iSize == 3 ? 0 : (Settings.ms_iSize == 2 ? 2 : (Settings.ms_iSize == 1 ? 4 : 8))) + 26)) * FntManager.GetHeight(2);

                    // The text starts half its height below the SIZEX2 offset, so with 600 pixels
                    // and SIZEX2 = 240 the start is 540.
                    iScrollTextY = Define.SIZEX2 + iSizeString / 2;
                    // Scrolling ends when iScrollTextY reaches minus this start value, so the
                    // scroll covers twice the start distance.
                    iTotalScrollTextY = iScrollTextY;
                    iPosCreditsY = Define.SIZEY2;

                    isDrawCredits = true;
                    iCreditsCount = 0;

                    iAlhaCredits = 0;
                    iStCredits = 0;

                    // Stops the current music.
                    SndManager.StopMusic(false);

                    // Plays the credits music in loop.
                    SndManager.PlayMusic(2, true, 0);
                }
            }
        } else
        {
            float fStepByFrame = Define.FRAME_SPEED_DEC;
            switch (iStCredits)
            {
                case 0:
                    // Fade in
                    if (iAlhaCredits < 180)
                    {
                        // Compound assignment truncates the float step back to int, and alpha may
                        // pass 180 by one step.
                        iAlhaCredits += fStepByFrame * 4;
                    } else
                    {
                        iStCredits = 1;
                        isFirstDraw = true;
                    }
                    break;
                case 1:
                    // Scroll the text up
                    float fVelY = 1;
                    // Integer division: SCR_MIDLE of 512 gives 2 pixels per frame unit, and
                    // anything under 256 falls back to 1.
                    if (Define.SCR_MIDLE / 128 / 2 > 0)
                    {
                        fVelY = Define.SCR_MIDLE / 128 / 2 * fStepByFrame;
                    } else
                    {
                        fVelY = 1 * fStepByFrame;
                    }

                    if (iScrollTextY > iTotalScrollTextY * -1)
                    {
                        iScrollTextY -= fVelY;
                    } else
                    {
                        iStCredits = 2;
                    }
                    break;
                case 2:
                    // Fade out and back to the menu
                    if (iAlhaCredits > 0)
                    {
                        iAlhaCredits -= fStepByFrame * 4;
                    } else
                    {
                        Main.resetTouch();
                        isDrawCredits = false;
                        SndManager.StopMusic(false);
                        SndManager.PlayMusic(1, true, 0);
                        // Restored here, so the credits must run to this state or the menu stays
                        // in language 0.
                        Define.iLanguage = iSaveLanguage;
                    }
                    break;
            }
        }
    }

    private void drawCredits(Graphics _g)
    {
        if (!isDrawCredits)
        {
            System.out.println(":-O");
        } else
        {
            _g.setAlpha(iAlhaCredits);
            _g.drawImage(vImgFlashBlack, 0, 0, 0);
            _g.setAlpha(255);

            FntManager.DrawFontInRectangle(_g, 2, sTextCredits, Define.SIZEX2, iPosCreditsY + iScrollTextY, Define.SIZEX, FntManager.GetHeight(2) + (FntManager.GetHeight(2) >> 1),
                    1, 2, -1, isFirstDraw);
            // True only for the first frame after the fade in.
            if (isFirstDraw)
            {
                isFirstDraw = false;
            }
        }
    }

    public void writeVolumeFile(int[] _iData)
    {
        OutputStreamWriter outWriter = null;
        try
        {
            // Mode 0 is private to the app and replaces the old file. One value per line.
            outWriter = new OutputStreamWriter(MIDlet.ms_Activity.openFileOutput("volumedata.dat", 0));
            for (int i = 0; i < _iData.length; i++)
            {
                outWriter.write(_iData[i] + "\n");
            }

            outWriter.close();
            System.out.println("Exito guardando el volumen");
        } catch (Exception e)
        {
            System.out.println("Error guardando el volumen");
            if (outWriter != null)
            {
                try
                {
                    outWriter.close();
                } catch (IOException _eEx)
                {
                    Log.e("AndroidMenu", "writeVolumeFile(" + Arrays.toString(_iData), e);
                }
            }
        }

    }

    /**
     * Returns the values stored by writeVolumeFile, or null if the file cannot be read or a line
     * is not a number. Missing lines leave 0.
     */
    public static int[] readVolumeFile()
    {
        BufferedReader bufReader = null;
        int[] iData = new int[2];
        try
        {
            bufReader = new BufferedReader(new InputStreamReader(MIDlet.ms_Activity.openFileInput("volumedata.dat")));

            String linea;
            int nextLinea = 0;
            do
            {
                linea = bufReader.readLine();
                if (linea != null)
                {
                    iData[nextLinea] = Integer.parseInt("" + linea);
                    nextLinea++;
                }
            } while (linea != null);
            bufReader.close();
        } catch (IOException ex)
        {
            if (bufReader != null)
            {
                try
                {
                    bufReader.close();
                } catch (IOException _eEx)
                {
                    Log.e("AndroidMenu", "readVolumeFile()", _eEx);
                }
            }
            iData = null;
        } catch (NumberFormatException ex)
        {
            if (bufReader != null)
            {
                try
                {
                    bufReader.close();
                } catch (IOException _eEx)
                {
                    Log.e("AndroidMenu", "readVolumeFile()", _eEx);
                }
            }
            iData = null;
        }

        return iData;
    }

    /**
     * Gives indxW_0x3 * 4 + indxL_0x3 for worlds 0 to 2, and treats any other world as 3, so (2,
     * 1) gives 9.
     */
    public static int getIndexLevel(int indxW_0x3, int indxL_0x3)
    {
        switch (indxW_0x3)
        {
            case 0:
                return indxL_0x3 += 0;
            case 1:
                return indxL_0x3 += 4;
            case 2:
                return indxL_0x3 += 8;
            default:
                return indxL_0x3 += 12;
        }
    }
}
