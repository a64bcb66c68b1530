/*
 * Persists the game's state in two RMS record stores and one private text file: a system record
 * with the language and extra-stage state, a progress record with per-map bomb codes, boss list
 * and flags, and a file of touch-control positions. Saving copies Game and Main statics into the
 * shared buffer ms_iSaveData, and SaveFILE deletes the store and writes the buffer as its single
 * record. Loading reads the last record back through OpenSavedData and copies its fields into the
 * same statics. Each bomb code is a decimal number whose digits after the first mark single bombs;
 * getBombsLevel and getDesactivatedBombs read those digits. All record-store methods share the
 * static ms_RecordStore and ms_iSaveData, with no locking.
 */
package com.renrolia.finalkombat2.resources;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.renrolia.finalkombat2.AndroidMenu;
import com.renrolia.finalkombat2.ConfigControl;
import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.Game;
import com.renrolia.finalkombat2.Main;
import com.renrolia.finalkombat2.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.microedition.ActivityMain;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SavedData {
	//-------------- FLAGS SAVED & LOAD DATA
	public static final int SAVE_SYS  = 0x01;
	public static final int SAVE_REC  = 0x02;
	public static final int SAVE_CONTROLS   = 0x03;
	
	public static final int LOAD_SYS  = 0x01;
	public static final int LOAD_REC  = 0x02;
	public static final int LOAD_CONTROSL   = 0x03;
	
	//-------------- RMS NAME
	public static final String STORE_CONTROLS = "FK2_CONT";
	public static final String STORE_NAME_REC = "FK2_REC";
	private static final String STORE_NAME_SYS = "FK2_SYS";
	private static final String POSTMORTEM_NAME  = "PM";
	
	//-------------- RMS SIZE
	private static final int STORE_SIZE_CONTROLS =  12;
	private static final int STORE_SIZE_REC = 128;
	/**
	 * The system buffer is allocated at this size, but SaveData fills and stores only its first
	 * two bytes.
	 */
	private static final int STORE_SIZE_SYS = 8;
	
	//-------------- DATA
	private static byte ms_iSaveData[];
	private static int data_buttom[];
	//-------------- TO HANDLE DATA		
	private static RecordStore ms_RecordStore = null;
	
	
	
	//-------------- VARIBLES FOR LOADING AND SAVING
	//-----------------------------------------------------------------------------//
	public static boolean isDataFound = false; 
	public static byte[][] bombsRMS;
	//-----------------------------------------------------------------------------//
	
	private static long longFromBytes( byte[] a, int i ) 
    {
        // The high word comes from bytes i..i+3 and the low word from i+4..i+7, both read
        // big-endian.
        return ( ( ((long) SavedData.intFromBytes( a, i ))) << 32 ) | ( SavedData.intFromBytes( a, i + 4 ) );
    }

    private static int intFromBytes( byte[] a, int i ) 
    {
		// Each byte is masked to 0..255 before the shift so a negative byte does not sign-extend;
		// the bytes 00 01 02 03 give 0x00010203 = 66051.
		int iRet = ((char)a[i++] & 0xFF) << 24;
		iRet += ((char)a[i++] & 0xFF) << 16;
		iRet += ((char)a[i++] & 0xFF) << 8;
		iRet += ((char)a[i++] & 0xFF);
		return iRet;
    }

    private static short shortFromBytes( byte[] a, int i ) 
    {
		// This is the same big-endian read over two bytes, and the cast to short keeps the sign,
		// so FF FE gives -2.
		int iRet = ((char)a[i++] & 0xFF) << 8;
		iRet += ((char)a[i++] & 0xFF);
		return (short) iRet;
    }

     /**
      * Writes n big-endian at offset and returns the byte count so the caller can advance its
      * offset; b needs four free bytes from offset.
      */
     private static int asBytes( int n, byte[] b, int offset ) 
    {
        b[ offset++ ] = (byte) ( ( n >> 24 ) & 0xFF );
        b[ offset++ ] = (byte) ( ( n >> 16 ) & 0xFF );
        b[ offset++ ] = (byte) ( ( n >> 8  ) & 0xFF );
        b[ offset++ ] = (byte) ( n         & 0xFF );

        return 4; //sizeof( int );
    }

    /**
     * Writes the two bytes high first and returns 2.
     */
    private static int asBytes( short n, byte[] b, int offset ) 
    {
        b[ offset++ ] = (byte) ( ( n >> 8 ) & 0xFF );
        b[ offset++ ] = (byte) ( n         & 0xFF );

        return 2; //sizeof( short );
    }

	private static int asBytes( byte n, byte[] b, int offset ) 
    {
        b[ offset++ ] = n;

        return 1; //sizeof( byte );
    }

    /**
     * A boolean is stored as one byte, 1 for true and 0 for false; booleanFromBytes treats any
     * nonzero byte as true.
     */
    private static int asBytes( boolean n, byte[] b, int offset ) 
    {
        b[ offset++ ] = (byte) ( n ? 0x1 : 0x0 );

        return 1; //sizeof( byte );
    }

	/**
	 * The cursor is an int[1] so the caller's index moves past the byte after each read.
	 */
	private static byte byteFromBytes( byte[] a, int[] i ) 
    {
        byte cRet = a[ i[ 0 ] ];
        i[ 0 ]++;
        return cRet;
    }

    private static boolean booleanFromBytes( byte[] a, int[] i ) 
    {
        boolean bRet = (a[ i[ 0 ] ] != 0x0);
        i[ 0 ]++;
        return bRet;
    }
	
	
	/**
	 * Returns true when the store was removed and also after any RecordStoreException; only other
	 * exceptions give false, and SaveFILE writes nothing in that case.
	 */
	private static boolean Delete(String _File) 
	{
		
		boolean isDelete = true;

		ms_RecordStore = null;

		try
		{
            // Opening with create set means the delete below runs even when no store existed
            // before.
            ms_RecordStore = RecordStore.openRecordStore( _File, true );
            if (ms_RecordStore != null)
            {
                //-- There is some information.
              	RecordStore.deleteRecordStore( _File );
              	ms_RecordStore.closeRecordStore();
            	ms_RecordStore = null;
            	isDelete = true;
            }

		}
		catch (RecordStoreException rse)
		{
			isDelete = true;
		}
		catch( Exception e )
		{
			isDelete = false;
		}

		return isDelete;
		
	}

	
	
	/**
	 * Opens without create, so a missing store throws, falls into the catch and yields null. When
	 * records exist it reads IDs 1 to n in turn and returns the last one, which is the only record
	 * when SaveFILE wrote the store.
	 */
	private static byte [] OpenSavedData(String _File, int _iTarget) 
	{
			ms_RecordStore = null;
			int iNumRec;
			int iCont;
			byte vData[] = null;
			byte[] ret = null;
			
			try 
			{
				ms_RecordStore = RecordStore.openRecordStore(_File, false);
				iNumRec = ms_RecordStore.getNumRecords();
							
				// An empty store, such as the one SaveFILE leaves when the record did not fit, is
				// removed and ret stays null.
				if (iNumRec == 0) 
				{
					// No records stored: remove the empty store.
					ms_RecordStore.closeRecordStore();
					Delete(_File);
				} 
				else 
				{
					vData = null;
		
					// Record IDs are taken as 1..n with no gaps; a missing ID makes getRecord
					// throw, and the catch then deletes the whole store.
					for (iCont = 0; iCont < iNumRec; iCont++) 
					{
						// Get the data.
						vData = ms_RecordStore.getRecord(iCont + 1);
					}
						
					ms_RecordStore.closeRecordStore();
						
					ret = vData;
				}
			} 
			catch (Exception e) 
			{
				// ms_RecordStore is still null here if the open itself failed, because it was
				// cleared at the start.
				closeAfterError();
				Delete(_File);
			}
			return ret;									
	}
	
	/** Closes the store left open by a failed read or write, before Delete opens it again. */
	private static void closeAfterError()
	{
		try
		{
			if (ms_RecordStore != null)
				ms_RecordStore.closeRecordStore();
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Stores the first _iSize bytes of ms_iSaveData as the only record of _File, so the caller
	 * must fill the buffer first. When _iSize exceeds the free space, the store is closed empty
	 * and the next load deletes it.
	 */
	public static void SaveFILE(String _File, int _iSize, int _iTarget) 
	{
		if (Delete(_File)) 
		{
			ms_RecordStore = null;
			try 
			{
				ms_RecordStore = RecordStore.openRecordStore(_File, true);
				if (_iSize <= ms_RecordStore.getSizeAvailable()) 
				{
					// Save new data.
					ms_RecordStore.addRecord(ms_iSaveData, 0, _iSize);
				}
				ms_RecordStore.closeRecordStore();
			} 
			catch (Exception e) 
			{
				// On any failure the partly written store is removed, so the next LoadData finds
				// no data and takes its no-data branch.
				closeAfterError();
				Delete(_File);
			}
		}		
			
	}
	
  /**
   * Restores one target. SYS reads the language from byte 0 and the extra-stage state from byte 1,
   * and REC decodes one int from each 8-byte slot into dataToSave and the Game fields. isDataFound
   * tells whether the store held data.
   */
  public static void LoadData(int _iTarget) 
  {
  	// CHARGE SYSTEM CONFIGURATION
  	byte[] iData;
  	int iOffset = 0;
  	if( _iTarget == SavedData.SAVE_SYS )
  	{
  		iData = OpenSavedData( STORE_NAME_SYS, _iTarget );
  		if( iData != null )
  		{
  			isDataFound = true;
  			Define.iLanguage = iData[iOffset++];
  			Main.ms_iExtraStageState= iData[iOffset++];
  			// The language table is reloaded from the restored language, so text and setting stay
  			// in step.
  			Main.languageArray = RscManager.getlanguage(Define.iLanguage);
  		}
  		else
  		{	
  			isDataFound = false;
  			// With no saved system data, the language comes from Main.detectLanguage instead.
  			Main.detectLanguage();
  		}
  	}else if(_iTarget == SavedData.LOAD_REC){
  		iData = OpenSavedData( STORE_NAME_REC, _iTarget );
  		if( iData != null )
  		{
  			isDataFound = true;
  			for(int i=0;i<Game.dataToSave.length;i++){
  				// Only the first four bytes of each 8-byte slot are read, and they hold the whole
  				// int as SaveData writes it. The record must have at least dataToSave.length*8
  				// bytes, or this index throws out of LoadData.
  				Game.dataToSave[i]= intFromBytes(iData,i*8);			
  			}
  		
  			Game.map11_bombs_deactivated = Game.dataToSave[0];
  			Game.map12_bombs_deactivated = Game.dataToSave[1];
  			Game.map13_bombs_deactivated = Game.dataToSave[2];
  			Game.map21_bombs_deactivated = Game.dataToSave[3];
  			Game.map22_bombs_deactivated = Game.dataToSave[4];
  			Game.map23_bombs_deactivated = Game.dataToSave[5];
  			Game.map31_bombs_deactivated = Game.dataToSave[6];
  			Game.map32_bombs_deactivated = Game.dataToSave[7];
  			Game.map33_bombs_deactivated = Game.dataToSave[8];
  			Game.mapbonus1_bombs_deactivated = Game.dataToSave[9];
  			Game.mapbonus2_bombs_deactivated = Game.dataToSave[10];
  			Game.mapbonus3_bombs_deactivated = Game.dataToSave[11];
  			Game.total_bombs_deactivated = Game.dataToSave[12];
  			// boss_list is kept as a decimal string and saved as its int value, so leading zeros
  			// are lost: "0123" comes back as "123".
  			Game.boss_list=""+Game.dataToSave[14];
  			Game.msg_game_completed_showed=Game.dataToSave[15];
  			
  			AndroidMenu.iBonusBossDefeated = Game.dataToSave[16];
  			
  		}else{
  			//añadido nuevo para resetear el personaje cuando no se carguen datos
  			Game.character_selected=-1;
  			// With no progress record, the selected character is reset to -1 as well as the flag.
  			isDataFound=false;
  		}
  	}
  }
  

  	/**
  	 * SYS saves two bytes, the language and the extra-stage state. REC first has Game.saveBomb
  	 * refresh the per-map codes, then recomputes the total, reports achievements, packs dataToSave
  	 * at 8 bytes per entry and saves. Exceptions from SaveFILE are printed, not passed on.
  	 */
  	public static void SaveData(int _iTarget) 
  	{
  		// SAVE THE SYS DATA 
  		int iOffset = 0;
  		if(_iTarget == SavedData.SAVE_SYS )
  		{
  			ms_iSaveData = new byte[STORE_SIZE_SYS];
  			try{
  				ms_iSaveData[iOffset++] = Define.iLanguage;
  				System.out.println("Idioma guardado: " + (Define.iLanguage==Define.LANG_ENGLISH?"INGLES":Define.iLanguage==Define.LANG_SPANISH?"ESPANYOL":Define.iLanguage==Define.LANG_BRASILEIRO?"BRASILEIRO":Define.iLanguage==Define.LANG_BENGALI?"BENGALI":Define.iLanguage==Define.LANG_RUSSIAN?"RUSO":"ARABE"));
  				ms_iSaveData[iOffset++] = (byte)Main.ms_iExtraStageState;
  				// iOffset is 2 at this point, so the record holds two bytes even though the buffer
  				// has eight.
  				SaveFILE(STORE_NAME_SYS, iOffset, _iTarget);
  				System.out.println("Preferencias del sitema guardadas.");
  			}catch(Exception e){
  				e.printStackTrace();
  			}
  			
  			// The buffer is dropped only after SaveFILE has copied it into the store.
  			ms_iSaveData = null;
  		}  		
  		else			
  		if(_iTarget == SavedData.SAVE_REC)
  		{
  				
  			// RECORD DATA 
  			Game.saveBomb();
  			// The total starts from Main.hackBombs and adds each map's digit sum; with hackBombs
  			// 0, map11 at 10110 and every other map at 0, it is 2. checkAchievements below reports
  			// this total, so it must run after the sum.
  			Game.total_bombs_deactivated = Main.hackBombs;
  			Game.total_bombs_deactivated += getBombsLevel(Game.map11_bombs_deactivated);
  			Game.total_bombs_deactivated += getBombsLevel(Game.map12_bombs_deactivated);
  			Game.total_bombs_deactivated += getBombsLevel(Game.map13_bombs_deactivated);
  			Game.total_bombs_deactivated += getBombsLevel(Game.map21_bombs_deactivated);
  			Game.total_bombs_deactivated += getBombsLevel(Game.map22_bombs_deactivated);
  			Game.total_bombs_deactivated += getBombsLevel(Game.map23_bombs_deactivated);
  			Game.total_bombs_deactivated += getBombsLevel(Game.map31_bombs_deactivated);
  			Game.total_bombs_deactivated += getBombsLevel(Game.map32_bombs_deactivated);
  			Game.total_bombs_deactivated += getBombsLevel(Game.map33_bombs_deactivated);
  			Game.total_bombs_deactivated += getBombsLevel(Game.mapbonus1_bombs_deactivated);
  			Game.total_bombs_deactivated += getBombsLevel(Game.mapbonus2_bombs_deactivated);
  			Game.total_bombs_deactivated += getBombsLevel(Game.mapbonus3_bombs_deactivated);
  			
  			//--- Game Achievements 
  			checkAchievements();
  			//---------
			
  			Game.dataToSave[0]=Game.map11_bombs_deactivated;
  			Game.dataToSave[1]=Game.map12_bombs_deactivated;
  			Game.dataToSave[2]=Game.map13_bombs_deactivated;
  			Game.dataToSave[3]=Game.map21_bombs_deactivated;
  			Game.dataToSave[4]=Game.map22_bombs_deactivated;
  			Game.dataToSave[5]=Game.map23_bombs_deactivated;
  			Game.dataToSave[6]=Game.map31_bombs_deactivated;
  			Game.dataToSave[7]=Game.map32_bombs_deactivated;
  			Game.dataToSave[8]=Game.map33_bombs_deactivated;
  			Game.dataToSave[9]=Game.mapbonus1_bombs_deactivated;
  			Game.dataToSave[10]=Game.mapbonus2_bombs_deactivated;
  			Game.dataToSave[11]=Game.mapbonus3_bombs_deactivated;
  			Game.dataToSave[12]=Game.total_bombs_deactivated;
  			
  			// parseInt throws NumberFormatException when boss_list is not numeric, and nothing in
  			// this method catches it.
  			Game.dataToSave[14]=Integer.parseInt(Game.boss_list);
  			Game.dataToSave[15] = Game.msg_game_completed_showed; 
  			
  			Game.dataToSave[16] = AndroidMenu.iBonusBossDefeated;
		  	
  			ms_iSaveData = new byte[Game.dataToSave.length*8];
  			for (int j = 0; j < Game.dataToSave.length; j++) {
  		      for(int i = 0; i < 8; i++) {
  		    	// The shift is on an int, so Java uses only the low five bits of the distance:
  		    	// 56-i*8 becomes 24, 16, 8, 0, 24, 16, 8, 0, and each slot holds the int twice,
  		    	// big-endian. For 10110 (0x277E) a slot is 00 00 27 7E 00 00 27 7E, and LoadData
  		    	// reads the first four bytes.
  		    	ms_iSaveData[(j*8)+i]=(byte)((Game.dataToSave[j] >> (56-i*8)) & 0xFF);
  		      }
  		    }
  			
  			try{
  				SaveFILE(STORE_NAME_REC, ms_iSaveData.length, _iTarget);
  			}catch(Exception e){
  				e.printStackTrace();
  			}
  			
  			ms_iSaveData = null;
  		}
  	}
  	

  	/** 
  	 * Sums the digits at positions 1 to 4 of the encoded value;
  	 * 0 means no bombs.
  	 */
  	public static int getBombsLevel(int _numberBombs)
  	{
  		int numBombasTotales = 0;
  		int valor1 = 0;
  		int valor2 = 0;
  		int valor3 = 0;
  		int valor4 = 0;
  		
  		if(_numberBombs==0){
  	  		valor1 = 0;
  	  		valor2 = 0;
  	  		valor3 = 0;
  	  		valor4 = 0;
  	  		
  		}else{
  	  		String num = "" + _numberBombs;
  	  		// The leading digit at index 0 is skipped. For 10110 the chars at 1..4 are
  	  		// '0','1','1','0' (48, 49, 49, 48), and 194 - 192 = 2. A nonzero value must have at
  	  		// least five digits, or charAt throws StringIndexOutOfBoundsException.
  	  		valor1 = num.charAt(1);
  	  		valor2 = num.charAt(2);
  	  		valor3 = num.charAt(3);
  	  		valor4 = num.charAt(4);
  			numBombasTotales = valor1+valor2+valor3+valor4- 192 ;//char 48 is 0 (192 = 4x48)
  		}
  		return numBombasTotales;
  	}
  	
  	/** 
  	 * Reads the digit for the given bomb (position _numberBomb + 1) of the
  	 * level's encoded value; returns false when that digit is not '0'.
  	 */
  	public static boolean getDesactivatedBombs(int _level, int _numberBomb)
  	{
  		boolean bombDesactivada = true;
  		String num = "";
  		
  		// Every case reads its map's code the same way, and an unlisted level falls to default and
  		// returns true. With map11 at 10100, _numberBomb 1 reads index 2, '1', and gives false,
  		// while _numberBomb 0 reads '0' and gives true. Index _numberBomb+1 must exist in the
  		// code, or charAt throws.
  		switch(_level){
  			case Main.LEVEL11:
		  		num = "" + Game.map11_bombs_deactivated;
		  		// A code of 0 stores no digits, so every bomb of that map reports true.
		  		if(num.equals("0")){
		  			bombDesactivada = true;
		  		}else{
		  			System.out.println("La bomba " + _numberBomb + " tiene valor " + num.charAt(_numberBomb+1));
			  		if(num.charAt(_numberBomb+1) != '0'){
			    		bombDesactivada = false;
			    	}else{
			    		bombDesactivada = true;
			    	}
		  		}
		  		break;
  			case Main.LEVEL12:
		  		num = "" + Game.map12_bombs_deactivated;
		  		if(num.equals("0")){
		  			bombDesactivada = true;
		  		}else{
		  			System.out.println("La bomba " + _numberBomb + " tiene valor " + num.charAt(_numberBomb+1));
			  		if(num.charAt(_numberBomb+1) != '0'){
			    		bombDesactivada = false;
			    	}else{
			    		bombDesactivada = true;
			    	}
		  		}
		  		break;
  			case Main.LEVEL13:
		  		num = "" + Game.map13_bombs_deactivated;
		  		if(num.equals("0")){
		  			bombDesactivada = true;
		  		}else{
		  			System.out.println("La bomba " + _numberBomb + " tiene valor " + num.charAt(_numberBomb+1));
			  		if(num.charAt(_numberBomb+1) != '0'){
			    		bombDesactivada = false;
			    	}else{
			    		bombDesactivada = true;
			    	}
		  		}
		  		break;
  			case Main.LEVEL21:
  				num = "" + Game.map21_bombs_deactivated;
  		  		if(num.equals("0")){
		  			bombDesactivada = true;
		  		}else{
		  			System.out.println("La bomba " + _numberBomb + " tiene valor " + num.charAt(_numberBomb+1));
			  		if(num.charAt(_numberBomb+1) != '0'){
			    		bombDesactivada = false;
			    	}else{
			    		bombDesactivada = true;
			    	}
		  		}
		  		break;
  			case Main.LEVEL22:
  		  		num = "" + Game.map22_bombs_deactivated;
		  		if(num.equals("0")){
		  			bombDesactivada = true;
		  		}else{
		  			System.out.println("La bomba " + _numberBomb + " tiene valor " + num.charAt(_numberBomb+1));
			  		if(num.charAt(_numberBomb+1) != '0'){
			    		bombDesactivada = false;
			    	}else{
			    		bombDesactivada = true;
			    	}
		  		}
		  		break;
  			case Main.LEVEL23:
  		  		num = "" + Game.map23_bombs_deactivated;
		  		if(num.equals("0")){
		  			bombDesactivada = true;
		  		}else{
		  			System.out.println("La bomba " + _numberBomb + " tiene valor " + num.charAt(_numberBomb+1));
			  		if(num.charAt(_numberBomb+1) != '0'){
			    		bombDesactivada = false;
			    	}else{
			    		bombDesactivada = true;
			    	}
		  		}
		  		break;
  			case Main.LEVEL31:
  		  		num = "" + Game.map31_bombs_deactivated;
		  		if(num.equals("0")){
		  			bombDesactivada = true;
		  		}else{
		  			System.out.println("La bomba " + _numberBomb + " tiene valor " + num.charAt(_numberBomb+1));
			  		if(num.charAt(_numberBomb+1) != '0'){
			    		bombDesactivada = false;
			    	}else{
			    		bombDesactivada = true;
			    	}
		  		}
		  		break;
  			case Main.LEVEL32:
  		  		num = "" + Game.map32_bombs_deactivated;
		  		if(num.equals("0")){
		  			bombDesactivada = true;
		  		}else{
		  			System.out.println("La bomba " + _numberBomb + " tiene valor " + num.charAt(_numberBomb+1));
			  		if(num.charAt(_numberBomb+1) != '0'){
			    		bombDesactivada = false;
			    	}else{
			    		bombDesactivada = true;
			    	}
		  		}
		  		break;
  			case Main.LEVEL33:
  		  		num = "" + Game.map33_bombs_deactivated;
		  		if(num.equals("0")){
		  			bombDesactivada = true;
		  		}else{
		  			System.out.println("La bomba " + _numberBomb + " tiene valor " + num.charAt(_numberBomb+1));
			  		if(num.charAt(_numberBomb+1) != '0'){
			    		bombDesactivada = false;
			    	}else{
			    		bombDesactivada = true;
			    	}
		  		}
		  		break;
  			case Main.LEVEL41:
  		  		num = "" + Game.mapbonus1_bombs_deactivated;
		  		if(num.equals("0")){
		  			bombDesactivada = true;
		  		}else{
		  			System.out.println("La bomba " + _numberBomb + " tiene valor " + num.charAt(_numberBomb+1));
			  		if(num.charAt(_numberBomb+1) != '0'){
			    		bombDesactivada = false;
			    	}else{
			    		bombDesactivada = true;
			    	}
		  		}
		  		break;
  			case Main.LEVEL42:
  		  		num = "" + Game.mapbonus2_bombs_deactivated;
		  		if(num.equals("0")){
		  			bombDesactivada = true;
		  		}else{
		  			System.out.println("La bomba " + _numberBomb + " tiene valor " + num.charAt(_numberBomb+1));
			  		if(num.charAt(_numberBomb+1) != '0'){
			    		bombDesactivada = false;
			    	}else{
			    		bombDesactivada = true;
			    	}
		  		}
		  		break;
  			case Main.LEVEL43:
  		  		num = "" + Game.mapbonus3_bombs_deactivated;
		  		if(num.equals("0")){
		  			bombDesactivada = true;
		  		}else{
		  			System.out.println("La bomba " + _numberBomb + " tiene valor " + num.charAt(_numberBomb+1));
			  		if(num.charAt(_numberBomb+1) != '0'){
			    		bombDesactivada = false;
			    	}else{
			    		bombDesactivada = true;
			    	}
		  		}
		  		break;
	  		default:
	  			break;
	  	}
  		
    	return bombDesactivada;
  	}
  	
  	/**
  	 * Runs only while the Games API client is connected, and any exception, including a missing
  	 * activity or client, is logged and dropped so the save goes on. All four bomb-count
  	 * achievements get the same total as their steps.
  	 */
  	private static void checkAchievements()
  	{
		try
		{
			if(ActivityMain.ms_vMain.mGoogleApiClient.isConnected())
			{
				Log.i("Send Achievement","achievements_get_XX_bombs");
				Games.Achievements.setSteps(ActivityMain.ms_vMain.mGoogleApiClient, ActivityMain.ms_vMain.getString(R.string.achievements_get_36_bombs), Game.total_bombs_deactivated);
				Games.Achievements.setSteps(ActivityMain.ms_vMain.mGoogleApiClient, ActivityMain.ms_vMain.getString(R.string.achievements_get_20_bombs), Game.total_bombs_deactivated);
				Games.Achievements.setSteps(ActivityMain.ms_vMain.mGoogleApiClient, ActivityMain.ms_vMain.getString(R.string.achievements_get_10_bombs), Game.total_bombs_deactivated);
				Games.Achievements.setSteps(ActivityMain.ms_vMain.mGoogleApiClient, ActivityMain.ms_vMain.getString(R.string.achievements_get_5_bombs), Game.total_bombs_deactivated);
				// Each line whose three maps each have a digit sum of 4 unlocks its line achievement.
				if(getBombsLevel(Game.map11_bombs_deactivated)==4 && getBombsLevel(Game.map12_bombs_deactivated)==4 && getBombsLevel(Game.map13_bombs_deactivated)==4){
					Log.i("Send Achievement","achievements_defuse_bombs_line1");
					Games.Achievements.unlock(ActivityMain.ms_vMain.mGoogleApiClient, ActivityMain.ms_vMain.getString(R.string.achievements_defuse_bombs_line1));
				}
				if(getBombsLevel(Game.map21_bombs_deactivated)==4 && getBombsLevel(Game.map22_bombs_deactivated)==4 && getBombsLevel(Game.map23_bombs_deactivated)==4){
					Log.i("Send Achievement","achievements_defuse_bombs_line2");
					Games.Achievements.unlock(ActivityMain.ms_vMain.mGoogleApiClient, ActivityMain.ms_vMain.getString(R.string.achievements_defuse_bombs_line2));
				}
				if(getBombsLevel(Game.map31_bombs_deactivated)==4 && getBombsLevel(Game.map32_bombs_deactivated)==4 && getBombsLevel(Game.map33_bombs_deactivated)==4){
					Log.i("Send Achievement","achievements_defuse_bombs_line3");
					Games.Achievements.unlock(ActivityMain.ms_vMain.mGoogleApiClient, ActivityMain.ms_vMain.getString(R.string.achievements_defuse_bombs_line3));
				}
			}
		}catch (Exception ex)
		{
			Log.e("Send Achievement","Exception",ex);
		}
  	}
  	
	/**
	 * Writes each string as one line to a private app file, replacing any earlier contents, then
	 * reads the file back to print each line. readFile expects twelve numeric lines in its order.
	 * Any exception prints an error and is otherwise dropped.
	 */
	public static void writeFile(String filename, String[] textfile) 
	{
		try {            
			OutputStreamWriter fout = new OutputStreamWriter(MIDlet.ms_Activity.openFileOutput(""+filename, Context.MODE_PRIVATE));
			for (String linea : textfile)fout.write(linea+"\n");            
			fout.close();
			
			String linea;
			System.out.println("Succeded saving control configuration");
			BufferedReader fin = new BufferedReader(new InputStreamReader(MIDlet.ms_Activity.openFileInput(""+filename)));            
               
			do {
				linea = fin.readLine();
	            if(linea != null) System.out.println("Saved data: " + linea);
			} while(linea != null);
			fin.close();                
    
		} catch (Exception ex) {
			System.out.println("ERROR saving controls");
		}                
	}
	
	public static void readFile(String filename)
	{
		try{	
			String linea;
			int nextLinea = 0;
			BufferedReader fin = new BufferedReader(new InputStreamReader(MIDlet.ms_Activity.openFileInput(""+filename)));					
			do {
				linea = fin.readLine();
				if(linea != null){
					switch(nextLinea){
						case 0:
							Game.posXDirectionSaved = Integer.parseInt("" + linea);
							System.out.println("El fichero tiene guardado: " + linea);
							break;
						case 1:
							Game.posYDirectionSaved = Integer.parseInt("" + linea);
							System.out.println("El fichero tiene guardado: " + linea);
							break;
						case 2:
							Game.sizeDirectionSaved = Integer.parseInt("" + linea);
							System.out.println("El fichero tiene guardado: " + linea);
							break;
						case 3:
							Game.posXFistSaved = Integer.parseInt("" + linea);
							System.out.println("El fichero tiene guardado: " + linea);
							break;
						case 4:
							Game.posYFistSaved = Integer.parseInt("" + linea);
							System.out.println("El fichero tiene guardado: " + linea);
							break;
						case 5:
							Game.sizeFistSaved = Integer.parseInt("" + linea);
							System.out.println("El fichero tiene guardado: " + linea);
							break;
						case 6:
							Game.posXJumpSaved = Integer.parseInt("" + linea);
							System.out.println("El fichero tiene guardado: " + linea);
							break;
						case 7:
							Game.posYJumpSaved = Integer.parseInt("" + linea);
							System.out.println("El fichero tiene guardado: " + linea);
							break;
						case 8:
							Game.sizeJumpSaved = Integer.parseInt("" + linea);
							System.out.println("El fichero tiene guardado: " + linea);
							break;
						case 9:
							Game.posXMagicSaved = Integer.parseInt("" + linea);
							System.out.println("El fichero tiene guardado: " + linea);
							break;
						case 10:
							Game.posYMagicSaved = Integer.parseInt("" + linea);
							System.out.println("El fichero tiene guardado: " + linea);
							break;
						case 11:
							Game.sizeMagicSaved = Integer.parseInt("" + linea);
							System.out.println("El fichero tiene guardado: " + linea);
							break;
						default:
							break;
					}
					nextLinea++;
				}
            } while(linea != null);
			fin.close();
			// The flag is set only after the whole file was read without error.
			ConfigControl.isSavedConfigControl = true;
		}catch (IOException ex){
			System.out.println("No hay controles guardados (IOException)");
			ConfigControl.isSavedConfigControl = false;
	
		}catch (NumberFormatException ex){
			System.out.println("No hay controles guardados (NumberFormatException)");
			ConfigControl.isSavedConfigControl= false;
		}
	}
  	
}
