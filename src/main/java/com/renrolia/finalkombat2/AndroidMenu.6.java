package com.renrolia.finalkombat2;
import javax.microedition.Settings;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AndroidMenu extends Menu {
	
	public  static int iValueIndexMusic,iValueIndexFX;
	private static Image vImgPanel,vImgFlags;
	private static Image vImgIndexVol,vImgBarVol,vImgBarVolTrans;
	
	private int iMenuOption,iSubStateOptions;
	private int iPosIndexMusic,iPosIndexFX;
	private float       fPosElement,fDistElement;
	private int iSizeVolumeBox,iSizeVolumeBar;
	
	/**
	 * Indexed by Settings.ms_iSize, which must be 0 to 3. The highlight is widened by this many
	 * pixels on each side of the panel's inner area.
	 */
	private final static int[] MAGIC_ADJUST = {5, 8, 10, 12};
	
	private void drawMenuOptions(Graphics _g)
	{
		// The margin is a sixteenth of the panel width and is taken off both sides. For a
		// 320-pixel panel that gives a margin of 20 and an inner width of 280.
		int marg_graphic =vImgPanel.getWidth()/16;
		int sizeYScreen = vImgPanel.getHeight() - (marg_graphic<<1);
		int sizeXScreen = vImgPanel.getWidth() - (marg_graphic<<1);
		
		// Every x coordinate below adds fPosElement - fDistElement, so the whole panel and its
		// contents slide together.
		switch (iSubStateOptions){
			case 0:
				_g.setColor(0xffffffff);
				switch(iMenuOption){
					// The inner height is split into quarters, and the first quarter holds the
					// title. Options 0, 1 and 2 highlight the second, third and fourth quarters.
					case 0:_g.fillRect((int) (fPosElement  - fDistElement) + marg_graphic - MAGIC_ADJUST[Settings.ms_iSize],(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2), sizeXScreen+(MAGIC_ADJUST[Settings.ms_iSize]<<1), (sizeYScreen>>2));
						break;
					case 1:_g.fillRect((int) (fPosElement  - fDistElement) + marg_graphic - MAGIC_ADJUST[Settings.ms_iSize],(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>1), sizeXScreen+(MAGIC_ADJUST[Settings.ms_iSize]<<1), (sizeYScreen>>2));
						break;
					// The integer division comes before the multiply. For an inner height of 202
					// this gives 150, not 151.
					case 2:_g.fillRect((int) (fPosElement  - fDistElement) + marg_graphic - MAGIC_ADJUST[Settings.ms_iSize],(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen/4*3), sizeXScreen+(MAGIC_ADJUST[Settings.ms_iSize]<<1), (sizeYScreen>>2));
						break;
				}
				
				// The panel is drawn after the highlight, so the highlight only shows where the
				// panel image lets it through.
				_g.drawImage(vImgPanel, (int)(fPosElement  - fDistElement), (Define.SIZEY2 - (vImgPanel.getHeight()>>1)), 0);
				// language 5 is laid out right-aligned
				if (Define.iLanguage!=5)
				{
					// A y of quarter*k minus an eighth is the middle of the k-th quarter. For an
					// inner height of 200, the rows sit at 25, 75, 125 and 175 below the inner
					// top. Anchor 6 matches MIDP's VCENTER|LEFT and 10 matches VCENTER|RIGHT.
					FntManager.DrawFont(_g, 2,Main.languageArray[5],				(marg_graphic>>1)+((int)(fPosElement  - fDistElement)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2) - (sizeYScreen>>3),6,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[43],			(marg_graphic>>1)+((int)(fPosElement  - fDistElement)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*2 - (sizeYScreen>>3),6,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[39],				(marg_graphic>>1)+((int)(fPosElement  - fDistElement)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*3 - (sizeYScreen>>3),6,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[7],				(marg_graphic>>1)+((int)(fPosElement  - fDistElement)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*4 - (sizeYScreen>>3),6,0xffffffff);
				}
				else{
					FntManager.DrawFont(_g, 2,Main.languageArray[5],(int)(fPosElement  - fDistElement)+vImgPanel.getWidth()-((marg_graphic>>1)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2) - (sizeYScreen>>3),10,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[43],(int)(fPosElement  - fDistElement)+vImgPanel.getWidth()-((marg_graphic>>1)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*2 - (sizeYScreen>>3),10,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[39],(int)(fPosElement  - fDistElement)+vImgPanel.getWidth()-((marg_graphic>>1)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*3 - (sizeYScreen>>3),10,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[7],(int)(fPosElement  - fDistElement)+vImgPanel.getWidth()-((marg_graphic>>1)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*4 - (sizeYScreen>>3),10,0xffffffff);
				}
				// the flags image is a strip of 6 flags; clip to the current language's flag
				int flagSizeX = vImgFlags.getWidth()/6;
				int flagSizeY = vImgFlags.getHeight();
				// The strip is shifted left by one flag width per language index so that the clip
				// window lands on that language's flag. For 30-pixel flags and language 2, the
				// shift is 60.
				int modLanguage = flagSizeX*Define.iLanguage;
				if (Define.iLanguage!=5)
				{
					// The clip must be set before the draw, or the whole strip would appear. The
					// flag is centred at three quarters of the inner width here and at one quarter
					// for language 5.
					_g.setClip((int)(fPosElement  - fDistElement)+marg_graphic+(sizeXScreen>>1)+(sizeXScreen>>2)-(flagSizeX >>1),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*4 - (sizeYScreen>>3) - (flagSizeY>>1),flagSizeX,flagSizeY);
					_g.drawImage(vImgFlags,(int)(fPosElement  - fDistElement)+marg_graphic+(sizeXScreen>>1)+(sizeXScreen>>2)-(flagSizeX >>1) - modLanguage,(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*4 - (sizeYScreen>>3) - (flagSizeY>>1), 0);
				}
				else
				{
					_g.setClip((int)(fPosElement  - fDistElement)+marg_graphic+(sizeXScreen>>1)-(sizeXScreen>>2)-(flagSizeX >>1),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*4 - (sizeYScreen>>3) - (flagSizeY>>1),flagSizeX,flagSizeY);
					_g.drawImage(vImgFlags,(int)(fPosElement  - fDistElement)+marg_graphic+(sizeXScreen>>1)-(sizeXScreen>>2)-(flagSizeX >>1) - modLanguage,(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*4 - (sizeYScreen>>3) - (flagSizeY>>1), 0);
				}
				break;
			case 1:
				_g.drawImage(vImgPanel, (int)(fPosElement  - fDistElement), (Define.SIZEY2 - (vImgPanel.getHeight()>>1)), 0);
				// The volume screen uses fifths of the inner height. Labels are centred at 1.5 and
				// 3.5 fifths, and the bars at 2 and 4 fifths.
				int portionY = (sizeYScreen/5);
				if (Define.iLanguage!=5)
				{
					FntManager.DrawFont(_g, 2,Main.languageArray[6],			(marg_graphic>>1)+((int)(fPosElement  - fDistElement)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2) - (sizeYScreen>>3),			6,0xffffffff);
					FntManager.DrawFont(_g, 0,">> ",(marg_graphic>>1)+((int)(fPosElement  - fDistElement)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*2) - (portionY>>1),6,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[44],		(vImgBarVol.getWidth()>>3>>1) + (vImgBarVol.getWidth()>>3) + (int)(fPosElement  - fDistElement)+marg_graphic+(marg_graphic>>1),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*2) - (portionY>>1),6,0xffffffff);
					FntManager.DrawFont(_g, 0,">> ",(marg_graphic>>1)+((int)(fPosElement  - fDistElement)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*4) - (portionY>>1),6,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[45],		(vImgBarVol.getWidth()>>3>>1) + (vImgBarVol.getWidth()>>3) + (int)(fPosElement  - fDistElement)+marg_graphic+(marg_graphic>>1),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*4) - (portionY>>1),6,0xffffffff);
				}
				else
				{
					FntManager.DrawFont(_g, 2,Main.languageArray[6],(int)(fPosElement  - fDistElement)+vImgPanel.getWidth()-((marg_graphic>>1)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2) - (sizeYScreen>>3),10,0xffffffff);
					FntManager.DrawFont(_g, 0," <<",(int)(fPosElement  - fDistElement)+vImgPanel.getWidth()-((marg_graphic>>1)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*2) - (portionY>>1),10,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[44],(int)(fPosElement  - fDistElement)+vImgPanel.getWidth()-marg_graphic-(marg_graphic>>1)-(vImgBarVol.getWidth()>>3)-(vImgBarVol.getWidth()>>3>>1),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*2) - (portionY>>1),10,0xffffffff);
					FntManager.DrawFont(_g, 0," <<",(int)(fPosElement  - fDistElement)+vImgPanel.getWidth()-((marg_graphic>>1)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*4) - (portionY>>1),10,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[45],(int)(fPosElement  - fDistElement)+vImgPanel.getWidth()-marg_graphic-(marg_graphic>>1)-(vImgBarVol.getWidth()>>3)-(vImgBarVol.getWidth()>>3>>1),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*4) - (portionY>>1),10,0xffffffff);
				}
				// Anchor 3 matches MIDP's HCENTER|VCENTER. The empty bar is drawn first and the
				// filled bar over it.
				_g.drawImage(vImgBarVolTrans,(int)(fPosElement  - fDistElement)+(vImgPanel.getWidth()>>1),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*3) - (portionY),3);
				
				// clip the filled bar to the current volume value
				_g.setClip((int)(fPosElement  - fDistElement)+(iSizeVolumeBox>>1) - (iSizeVolumeBar>>1),0,iValueIndexMusic,Define.SIZEY);
				_g.drawImage(vImgBarVol,(int)(fPosElement  - fDistElement)+(vImgPanel.getWidth()>>1),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*3) - (portionY), 3);
				
				// The clip is reset to the full screen so the knob, and anything drawn later, is
				// not cut to the bar.
				_g.setClip(0,0,Define.SIZEX,Define.SIZEY);
				// The knob uses an absolute x and is not offset by the panel slide.
				_g.drawImage(vImgIndexVol,iPosIndexMusic,(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*3) - (portionY), 3);
				
				
				_g.drawImage(vImgBarVolTrans,(int)(fPosElement  - fDistElement)+(vImgPanel.getWidth()>>1),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*5) - (portionY), 3);
				
				_g.setClip((int)(fPosElement  - fDistElement)+(iSizeVolumeBox>>1) - (iSizeVolumeBar>>1),0,iValueIndexFX,Define.SIZEY);
				_g.drawImage(vImgBarVol,(int)(fPosElement  - fDistElement)+(vImgPanel.getWidth()>>1),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*5) - (portionY), 3);
				
				_g.setClip(0,0,Define.SIZEX,Define.SIZEY);
				_g.drawImage(vImgIndexVol,iPosIndexFX,(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*5) - (portionY), 3);
				break;
		}
	}
	
	
	
	/**
	 * Per-world thresholds that rise with the stage. Any stage other than 0 to 2 takes the last
	 * value of its world, and any world other than 0 to 2 uses the last table.
	 */
	private int getBoomsNeeded(int _iWorld, int _iStage) 
	{
		int boomsNeeded = 0;
		switch (_iWorld)
		{
			case 0:
				switch (_iStage)
				{
					case 0:
						boomsNeeded=0;
						break;

					case 1:
						boomsNeeded=2;
						break;

					case 2:
						boomsNeeded=5;
						break;

					default:
						boomsNeeded=6;
				}
				break;
			case 1:
				switch (_iStage)
				{
					case 0:
						boomsNeeded=9;
						break;

					case 1:
						boomsNeeded=12;
						break;

					case 2:
						boomsNeeded=15;
						break;

					default:
						boomsNeeded=16;
				}
				break;
			case 2:
				switch (_iStage)
				{
					case 0:
						boomsNeeded=20;
						break;

					case 1:
						boomsNeeded=24;
						break;

					case 2:
						boomsNeeded=29;
						break;

					default:
						boomsNeeded=35;
				}
				break;
			default:
				switch (_iStage)
				{
					case 0:
						boomsNeeded=0;
						break;

					case 1:
						boomsNeeded=15;
						break;

					case 2:
						boomsNeeded=29;
						break;

					default:
						boomsNeeded=33;
				}
		}
		
		return boomsNeeded;
	}

	// counts the '1' digits of the value, skipping its first digit
	public int getNumberBooms(int _sLevelBooms)
	{
		String levelText = "" + (_sLevelBooms);
		int numberBooms = 0;

		for (int index=1; index<levelText.length(); ++index)
		{
			if (((""+levelText.charAt(index))).equals("1"))
			{
				++numberBooms;
			}
		}

		return numberBooms;
	}

}
