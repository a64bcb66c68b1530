/*
 * Base class for menu screens, holding a timed logo sequence and two static drawing helpers.
 * runLogo is polled each frame and steps through wait, fade-in, hold and fade-out, leaving the
 * current opacity in fLevelAlpha for a subclass to draw with. drawTransformedImage scales and
 * fades an image in software by resampling it row by row into drawRGB. Subclasses supply graphics
 * loading and unloading and may override init, update and draw.
 */
package com.renrolia.finalkombat2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Menu {

 //Logo states
  public static final int ST_LOGO_0          =    0;
  public static final int ST_LOGO_1          =    1;
  public static final int ST_LOGO_2          =    2;
  public static final int ST_LOGO_3          =    3;

  protected static final long ST_TIME_LOGO_0 = 1*1000L;
  protected static final float ST_TIME_LOGO_1 = 2.0F*1000.0F;
  protected static final long ST_TIME_LOGO_2 = 1*1000L;
  protected static final float ST_TIME_LOGO_3 = 2.0F*1000.0F;

  //Logo menu attribute
  protected float fLevelAlpha = 0.01F;
  /**
   * Start of the current logo phase; it is set at construction, so the first one-second wait
   * counts from when the menu object is made.
   */
  protected long ms_lInitialLogoTime = System.currentTimeMillis();
  protected int iStateLogo = 0;

  public boolean isPaused = false;

  protected void init (int _iState) {
      lInitStateTime = System.currentTimeMillis();
  }

  protected long lInitStateTime;

  protected void update(int _state) {}
  protected void draw(Graphics _g, int _state) {}

  protected abstract void loadMenuGFX(int _iState);

  protected abstract void deleteMenuGFX();

  /**
   * Returns true while the sequence runs and false once the fade-out ends; the state and phase
   * time are never reset, so later calls keep returning false.
   */
  public boolean runLogo()
  {
      boolean bEndLogo = true;

      switch (iStateLogo) {
          case ST_LOGO_0:
              if(System.currentTimeMillis() > ms_lInitialLogoTime + ST_TIME_LOGO_0) {
                  iStateLogo = ST_LOGO_1;

                  ms_lInitialLogoTime = System.currentTimeMillis();
              }
              break;

          case ST_LOGO_1:
              // Fade-in is elapsed time over 2000 ms: 500 ms into this phase gives 0.25. The value
              // is clamped to 1 before moving on.
              fLevelAlpha = (System.currentTimeMillis() - ms_lInitialLogoTime) / ST_TIME_LOGO_1;

              if(fLevelAlpha >= 1.0F) {
                  fLevelAlpha = 1.0F;
                  iStateLogo = ST_LOGO_2;

                  ms_lInitialLogoTime = System.currentTimeMillis();
              }
              break;

          case ST_LOGO_2:
              if(System.currentTimeMillis() > ms_lInitialLogoTime + ST_TIME_LOGO_2){
                  iStateLogo = ST_LOGO_3;

                  ms_lInitialLogoTime = System.currentTimeMillis();
              }
              break;

          case ST_LOGO_3:
              fLevelAlpha = 1.0F - (System.currentTimeMillis() - ms_lInitialLogoTime) / ST_TIME_LOGO_3;

              if(fLevelAlpha <= 0.0F) {
                  fLevelAlpha = 0.01F;
                  bEndLogo = false;
              }
              break;
      }

      return bEndLogo;
  }

  /**
   * Draws the image scaled by _fScale, with its opacity multiplied by _fAlpha and its position set
   * by the MIDP anchor bits; at scale 1 and alpha 1 it is a plain drawImage.
   */
  public static void drawTransformedImage(Graphics _g, Image _vImage, float _fScale, float _fAlpha, int _iPosX, int _iPosY, int _iAnchor){
      if(_fScale==1 && _fAlpha==1)
          _g.drawImage(_vImage, _iPosX, _iPosY, _iAnchor);
      else {
          int[] rgbImage;
          int iCT = 0, iCS = 0;

          // Scale is 8.8 fixed point: 0.5 gives 128, so a 100-pixel width becomes 100 * 128 >> 8 =
          // 50. A zero result returns early, which also keeps the step division below from
          // dividing by zero.
          int iSizeX = _vImage.getWidth() * (int) (256.0F * _fScale) >> 8;
          int iSizeY = _vImage.getHeight() * (int) (256.0F * _fScale) >> 8;

          if(iSizeX == 0 || iSizeY == 0)
              return;

          // Bits 32 (BOTTOM) and 8 (RIGHT) shift back by the full scaled size; bits 2 (VCENTER)
          // and 1 (HCENTER) shift by half, through a shift of 9.
          if((_iAnchor & 32) != 0)
              _iPosY -= _vImage.getHeight() * (int) (256.0F * _fScale) >> 8;

          if((_iAnchor & 8) != 0)
              _iPosX -= _vImage.getWidth() * (int) (256.0F * _fScale) >> 8;

          if((_iAnchor & 2) != 0)
              _iPosY -= _vImage.getHeight() * (int) (256.0F * _fScale) >> 9;

          if((_iAnchor & 1) != 0)
              _iPosX -= _vImage.getWidth() * (int) (256.0F * _fScale) >> 9;

          try {
              int i, j;
              int k = 0, l = 0;

              rgbImage = new int[_vImage.getWidth()];
              int[] rgbFinal = new int[iSizeX];

              // Source step per destination pixel, fixed point with 13 fractional bits
              int iIncX = (_vImage.getWidth() << 13) / iSizeX;
              int iIncY = (_vImage.getHeight() << 13) / iSizeY;

              // k and l are the first destination column and row inside the clip, and the sizes
              // are cut to end at the clip's far edge. Columns before k are never written, so they
              // stay 0, and drawRGB with alpha processing leaves them transparent.
              if (_iPosX < _g.getClipX())
                  k = _g.getClipX() - _iPosX;

              if (_iPosX + iSizeX > _g.getClipX() + _g.getClipWidth())
                  iSizeX -= _iPosX + iSizeX - (_g.getClipX() + _g.getClipWidth());

              if (_iPosY < _g.getClipY())
                  l = _g.getClipY() - _iPosY;

              if (_iPosY + iSizeY > _g.getClipY() + _g.getClipHeight())
                  iSizeY -= _iPosY + iSizeY - (_g.getClipY() + _g.getClipHeight());

              // Above 254/256 pixels are copied as they are; this path also covers alpha 1.0,
              // where 256 << 24 would overflow to 0.
              if (256.0F * _fAlpha > 254F)
                  for (j = l; j < iSizeY; j++) {
                      iCT = j * iIncY >> 13;
                      _vImage.getRGB(rgbImage, 0, _vImage.getWidth(), 0, iCT + 0, _vImage.getWidth(), 1);
                      for (i = k; i < iSizeX; i++) {
                          // Maps a destination column to a source column, e.g. a step of 16384
                          // (100 columns into 50) sends column 3 to source column 6.
                          iCS = i * iIncX >> 13;
                          rgbFinal[i] = rgbImage[iCS];
                      }
                      _g.drawRGB(rgbFinal, 0, iSizeX, _iPosX, _iPosY + j, iSizeX, 1, true);
                  }
              else {
                  int iAlpha = (int) (256.0F * _fAlpha) << 24;
                  for (j = l; j < iSizeY; j++) {
                      iCT = j * iIncY >> 13;
                      _vImage.getRGB(rgbImage, 0, _vImage.getWidth(), 0, iCT, _vImage.getWidth(), 1);
                      for (i = k; i < iSizeX; i++) {
                          iCS = i * iIncX >> 13;

                          // Fully transparent source pixels are kept; others get their alpha
                          // scaled, e.g. 255 at _fAlpha 0.5 becomes 255 * 128 >> 8 = 127.
                          if((rgbImage[iCS] >> 24 &0xff) == 0)
                              rgbFinal[i] = rgbImage[iCS];
                          else
                              rgbFinal[i] = ((rgbImage[iCS] >>> 24) * (iAlpha >>> 24) >> 8) << 24 | (rgbImage[iCS] & 0xFFFFFF);
                      }
                      _g.drawRGB(rgbFinal, 0, iSizeX, _iPosX, _iPosY + j, iSizeX, 1, true);
                  }
              }
          }
          catch (Exception ex) {}

      }
  }

  public static Image createImageFromGraphics(int _iColor, int _iWidth, int _iHeight) {
      Image vImage = Image.createImage(_iWidth, _iHeight);

      // A mutable image is opaque, so only the colour's RGB is used.
      vImage.getGraphics().setColor(_iColor & 0xFFFFFF);
      vImage.getGraphics().setClip(0,0,_iWidth, _iHeight);
      vImage.getGraphics().fillRect(0,0, _iWidth, _iHeight);

      return vImage;
  }

}
