/*
 * Holds the language ids and the indices of UI text lines, and loads the text table for one
 * language. getlanguage stores the chosen id in Define.iLanguage, reads that language's text file
 * through StreamReader and checks the "@" marker at TXT_CHECK. When the marker is not there, it
 * shifts every entry down one place before returning the table.
 */
package com.renrolia.finalkombat2.resources;

import com.renrolia.finalkombat2.Define;

public class RscManager 
{
	//Idiomas
	public static final int ENGLISH  = 0, SPANISH = 1, BRAZILIAN = 2, BENGALE = 3, RUSSIAN = 4, ARABIC = 5;

	//Indices de textos
	public static final int TXT_BLANK         = 0, TXT_LANG          = 1, TXT_LOADING        = 2, 
	                        TXT_PLAY          = 3, TXT_HOW_TO_PLAY   = 4, TXT_OPTIONS        = 5,
	                        TXT_SOUND         = 6, TXT_LANGUAGE      = 7, TXT_ABOUT          = 8,
	                        TXT_SOUND_ON      = 9, TXT_SOUND_OFF     = 10,TXT_SOUND_LOW      = 11,
	                        TXT_SOUND_MEDIUM  = 12,TXT_SOUND_HIGH   = 13,TXT_EXIT           = 14,                 
	                        TXT_EXIT_MSG      = 15,TXT_NO            = 16,TXT_YES            = 17,
	                        TXT_ASKSOUND      = 18,TXT_ENGLISH       = 19,TXT_SPANISH        = 20, 
	                        TXT_BRASILEIRO    = 21,TXT_BENGALI       = 22,TXT_RUSSIAN        = 23,
	                        TXT_ARABIC        = 24,TXT_HOWTOPLAY_TEXT= 25,TXT_HOWTOPLAY_TOUCH_TEXT = 26, 
	                        TXT_SKIP          = 27,TXT_DEVICE_REQUEST_INFO = 28,TXT_DEVICE_REQUEST_UNLOCKED = 29, 
	                        TXT_CONTINUE      = 30,TXT_NEW_GAME            = 31,TXT_DELETE_DATA = 32,
	                        TXT_WIN           = 33,TXT_LOOSE         = 34,TXT_BOMBS          = 35,
	                        TXT_CONGRATULATIONS = 36,TXT_ENDING      = 37,TXT_DEVICE_REQUEST_FAIL = 38,
	                        TXT_CONF_CONTROLS = 39,TXT_INST_CONTROLS = 40,TXT_SAVE = 41,	
	                        TXT_DEFAULT = 42,TXT_CONF_SOUND = 43,
	                        TXT_MUSIC = 44,TXT_FX = 45,TXT_CONTROLS = 46,
	                        TXT_EXIT_GAME = 47,TXT_ERROR_CONECTION = 48,TXT_POINTS = 49, 
	                        TXT_COMBO = 50,TXT_LEVEL_COMPLETED = 51, TXT_TIME = 52,TXT_DAMAGE = 53,TXT_TOTAL = 54,TXT_RECORD = 55,TXT_START_NEW_LEVEL = 56,
	                        TXT_ERROR_RANKING = 57, TXT_LOAD_RANKING = 58, TXT_GLOBAL_POS = 59, TXT_SURVIVAL = 60, 
	                        TXT_SURVIVAL_DESCRIPTION = 61, TXT_LEVEL = 62, TXT_BEST_SCORE = 63,TXT_PLAY2 = 64,TXT_DEFEAT = 65,TXT_RELIVE = 66,TXT_CHECK = 67;
		
	//Contador de lineas de los textos
	public static final int TOTAL_LINES = 67;
	
	
	public RscManager() 
	{ 
		
	}
	
	/**
	 * Also records the language as a global side effect, so later code sees the last language
	 * loaded.
	 */
	public static String[] getlanguage(int _iLanguage)
	{
        Define.iLanguage=(byte)_iLanguage;//Guardar el ID del lenguaje en uso...
        // 68 slots (TOTAL_LINES + 1), so TXT_CHECK = 67 is the last one; if the read throws, this
        // null-filled array is what gets checked.
        String [] strLanguage = new String[TOTAL_LINES+1];
        String strAux = "";
        
        switch(_iLanguage)
        {
        	case RscManager.ENGLISH: //English
            	strAux = "/texts/english.txt";
            	break;
            case RscManager.SPANISH: //es
            	strAux = "/texts/spanish.txt";
            	break;
            case RscManager.BRAZILIAN: //Brazilian
            	strAux = "/texts/brazilian.txt";
            	break;
            case RscManager.BENGALE:
            	strAux = "/texts/bengale.txt";
            	break;
            case RscManager.RUSSIAN:
            	strAux = "/texts/russian.txt";
            	break;
            case RscManager.ARABIC:
            	strAux = "/texts/arabic.txt";
            	break;
        }
      
        //Leer los textos
       	try
       	{
       		// Asks the reader for TOTAL_LINES + 1 entries, matching the index range 0..67.
       		StreamReader in = new StreamReader(strAux, TOTAL_LINES+1);
       		//Leer Valor del texto en el fichero
            strLanguage = in.read();
       		
       		for (int i = 0; i < strLanguage.length; i++) 
       		{
			}
       	}
       	catch(Exception e)
       	{
       		// The method goes on after a failure and still returns an array.
       		System.out.println("No se han podido cargar los textos");
       		e.printStackTrace();
       	}

       	String[] correctLanguage;
       
       	// The last entry must be "@". If it is not, the texts are taken to be one place off: each
       	// entry i moves to i - 1, dropping entry 0.
       	if(!"@".equals(strLanguage[TXT_CHECK]))
       	{
       		// 69 slots (TOTAL_LINES + 2); slots past the copied entries stay null.
       		correctLanguage = new String[TOTAL_LINES+2];
       		for (int i = 1; i < strLanguage.length; i++)
			{
				correctLanguage[i-1] = strLanguage[i];
			}
       	}
       	else
       	{
       		correctLanguage = strLanguage;
       	}
       
       	return correctLanguage;
	}
	
	
}
