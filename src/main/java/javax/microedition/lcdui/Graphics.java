/*
 * Every drawing call goes to the one Canvas given at construction: fills, rectangles and lines use
 * the public m_vPaint, images use a private filtering paint, and text uses the paint of the
 * current Font. Setters only store values, and colour and the global alpha are combined only when
 * a call draws, through getDrawColor or the image paint's alpha. drawImage and Sprite painting
 * both end in drawRegion, which builds a transform matrix and applies the image scale about the
 * anchor. translate and setClip only update fields and then call applyState, which rebuilds the
 * canvas state from a save point taken in the constructor.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * MIDP Graphics over an android.graphics.Canvas. Besides the MIDP calls it keeps two states the
 * game sets and resets around its draws: a global alpha (setAlpha, 255 = opaque) applied to fills,
 * images and text, and an image scale (setImageSize: int 256 = 1.0, float 1.0f = 1.0) applied to
 * drawImage and drawRegion about the anchor point. Translation and clip are kept on the canvas, so
 * code drawing straight on getCanvas() is translated and clipped too.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	/** Paint of fills and lines; callers set a Shader on it for gradient fillRects. */
	public Paint m_vPaint;

	private final Canvas m_vCanvas;
	/**
	 * Save count taken before any clip or translation. applyState restores to it, so each rebuild
	 * starts from the canvas as it was handed over.
	 */
	private final int m_iBaseSave;
	private final Paint m_vImagePaint;
	/**
	 * Scratch objects reused by every drawRegion call, so drawing allocates no matrix, array or
	 * rectangles.
	 */
	private final Matrix m_vMatrix = new Matrix();
	private final float[] m_fValues = new float[9];
	private final Rect m_vSrc = new Rect();
	private final Rect m_vDst = new Rect();

	/**
	 * ARGB value, starting as opaque black.
	 */
	private int m_iColor = 0xFF000000;
	private int m_iAlpha = 255;
	private float m_fScaleX = 1.0f;
	private float m_fScaleY = 1.0f;
	private int m_iTransX;
	private int m_iTransY;
	// Clip in untranslated (canvas) coordinates
	private int m_iClipX;
	private int m_iClipY;
	private int m_iClipW;
	private int m_iClipH;
	private Font m_vFont;

	/**
	 * The clip starts as the whole canvas at (0, 0) with no translation, which matches the state
	 * saved in m_iBaseSave.
	 */
	public Graphics(Canvas _vCanvas) {
		m_vCanvas = _vCanvas;
		m_iBaseSave = _vCanvas.save();
		m_vPaint = new Paint();
		m_vPaint.setStyle(Paint.Style.FILL);
		m_vImagePaint = new Paint();
		m_vImagePaint.setFilterBitmap(true);
		m_iClipW = _vCanvas.getWidth();
		m_iClipH = _vCanvas.getHeight();
	}

	public Canvas getCanvas() {
		return m_vCanvas;
	}

	// Canvas state: base state, then the clip, then the translation.
	private void applyState() {
		// Restoring to the base count throws away the previous clip and translation. Without it,
		// clipRect would intersect with the old clip and translate would add to the old offset.
		// The clip is applied before the translation so that the stored canvas-space clip is not
		// shifted.
		m_vCanvas.restoreToCount(m_iBaseSave);
		m_vCanvas.save();
		m_vCanvas.clipRect(m_iClipX, m_iClipY, m_iClipX + m_iClipW, m_iClipY + m_iClipH);
		m_vCanvas.translate(m_iTransX, m_iTransY);
	}

	public void translate(int _iX, int _iY) {
		// Offsets add up: translate(10, 0) twice draws 20 pixels to the right. The clip stays
		// fixed on the canvas, so getClipX then returns 20 less than before.
		m_iTransX += _iX;
		m_iTransY += _iY;
		applyState();
	}

	public void setClip(int _iX, int _iY, int _iWidth, int _iHeight) {
		// The clip replaces any earlier one and is stored in canvas space by adding the current
		// translation. With translation (5, 5), setClip(0, 0, 100, 50) clips canvas pixels 5..104
		// by 5..54.
		m_iClipX = _iX + m_iTransX;
		m_iClipY = _iY + m_iTransY;
		m_iClipW = _iWidth;
		m_iClipH = _iHeight;
		applyState();
	}

	public int getClipX() {
		return m_iClipX - m_iTransX;
	}

	public int getClipY() {
		return m_iClipY - m_iTransY;
	}

	public int getClipWidth() {
		return m_iClipW;
	}

	public int getClipHeight() {
		return m_iClipH;
	}

	/** 0xRRGGBB is opaque; a non-zero alpha byte (0xAARRGGBB) is kept. */
	public void setColor(int _iRGB) {
		// A zero alpha byte is read as plain RGB, so 0x00FF0000 becomes opaque red 0xFFFF0000. A
		// fully transparent colour can only be set with the four-argument form.
		m_iColor = ((_iRGB >>> 24) == 0) ? (_iRGB | 0xFF000000) : _iRGB;
	}

	public void setColor(int _iRed, int _iGreen, int _iBlue) {
		m_iColor = 0xFF000000 | ((_iRed & 0xFF) << 16) | ((_iGreen & 0xFF) << 8) | (_iBlue & 0xFF);
	}

	public void setColor(int _iAlpha, int _iRed, int _iGreen, int _iBlue) {
		m_iColor = ((_iAlpha & 0xFF) << 24) | ((_iRed & 0xFF) << 16) | ((_iGreen & 0xFF) << 8) | (_iBlue & 0xFF);
	}

	/** Colour between two ARGB colours, _iT from 0 (_iColor0) to 256 (_iColor1). */
	public void setBlendedColor(int _iColor0, int _iColor1, int _iT) {
		int iColor = 0;
		for (int iShift = 0; iShift < 32; iShift += 8) {
			int c0 = (_iColor0 >>> iShift) & 0xFF;
			int c1 = (_iColor1 >>> iShift) & 0xFF;
			// Each of the four bytes is interpolated on its own, and the arithmetic shift floors
			// negative steps. For example, going from 255 toward 0 at _iT = 128 gives (-255 * 128)
			// >> 8 = -128, so the byte is 127. _iT is not clamped: values outside 0..256
			// extrapolate, and the & 0xFF wraps the byte.
			iColor |= ((c0 + (((c1 - c0) * _iT) >> 8)) & 0xFF) << iShift;
		}
		m_iColor = iColor;
	}

	/** Global alpha 0..255 for everything drawn next, until set again. */
	public void setAlpha(int _iAlpha) {
		m_iAlpha = _iAlpha;
	}

	public int getAlpha() {
		return m_iAlpha;
	}

	/** Image scale in 1/256 units: 256 = 1.0. */
	public void setImageSize(int _iScaleX, int _iScaleY) {
		m_fScaleX = _iScaleX / 256.0f;
		m_fScaleY = _iScaleY / 256.0f;
	}

	/** Image scale as a factor: 1.0f = 1.0. */
	public void setImageSize(float _fScaleX, float _fScaleY) {
		m_fScaleX = _fScaleX;
		m_fScaleY = _fScaleY;
	}

	public void setFont(Font _vFont) {
		m_vFont = _vFont;
	}

	// Current colour with the global alpha applied
	private int getDrawColor() {
		// Scales the colour's own alpha by the global alpha: colour alpha 255 with global alpha
		// 128 gives 255 * 128 / 255 = 128. Only fills, lines and text use this; images take
		// m_iAlpha directly.
		return ((((m_iColor >>> 24) * m_iAlpha) / 255) << 24) | (m_iColor & 0xFFFFFF);
	}

	public void fillRect(int _iX, int _iY, int _iWidth, int _iHeight) {
		m_vPaint.setStyle(Paint.Style.FILL);
		m_vPaint.setColor(getDrawColor());
		m_vCanvas.drawRect(_iX, _iY, _iX + _iWidth, _iY + _iHeight, m_vPaint);
	}

	public void drawRect(int _iX, int _iY, int _iWidth, int _iHeight) {
		m_vPaint.setStyle(Paint.Style.STROKE);
		// Width 0 draws a one-pixel hairline. The 0.5 offsets put the hairline on pixel centres,
		// so the outline covers columns _iX to _iX + _iWidth, one pixel wider than fillRect
		// covers.
		m_vPaint.setStrokeWidth(0);
		m_vPaint.setColor(getDrawColor());
		m_vCanvas.drawRect(_iX + 0.5f, _iY + 0.5f, _iX + _iWidth + 0.5f, _iY + _iHeight + 0.5f, m_vPaint);
		// Restored so that m_vPaint is left in FILL style for callers that draw with it directly.
		m_vPaint.setStyle(Paint.Style.FILL);
	}

	public void drawLine(int _iX1, int _iY1, int _iX2, int _iY2) {
		m_vPaint.setStyle(Paint.Style.STROKE);
		m_vPaint.setStrokeWidth(0);
		m_vPaint.setColor(getDrawColor());
		m_vCanvas.drawLine(_iX1 + 0.5f, _iY1 + 0.5f, _iX2 + 0.5f, _iY2 + 0.5f, m_vPaint);
		m_vPaint.setStyle(Paint.Style.FILL);
	}

	public void drawString(String _zText, int _iX, int _iY, int _iAnchor) {
		Paint vPaint = m_vFont.getPaint();
		Paint.FontMetricsInt vMetrics = vPaint.getFontMetricsInt();
		float fX = _iX;
		// Only the HCENTER and RIGHT bits move the text; any other anchor leaves it left-aligned
		// at _iX.
		if ((_iAnchor & HCENTER) != 0) {
			fX -= vPaint.measureText(_zText) / 2;
		} else if ((_iAnchor & RIGHT) != 0) {
			fX -= vPaint.measureText(_zText);
		}
		int iY = _iY;
		// Android's ascent is negative, so subtracting it moves a TOP-anchored string down by its
		// ascent. BASELINE keeps _iY as the baseline, and BOTTOM lifts the text by its descent.
		// Any anchor with neither BOTTOM nor BASELINE is treated as TOP.
		if ((_iAnchor & BOTTOM) != 0) {
			iY -= vMetrics.descent;
		} else if ((_iAnchor & BASELINE) == 0) {
			iY -= vMetrics.ascent;
		}
		// The font's own paint is recoloured on every call, so its colour stays at whatever the
		// last drawString set.
		vPaint.setColor(getDrawColor());
		m_vCanvas.drawText(_zText, fX, iY, vPaint);
	}

	public void drawImage(Image _vImage, int _iX, int _iY, int _iAnchor) {
		// The whole image with no transform, so it gets the same anchor and scale handling as
		// drawRegion.
		drawRegion(_vImage, 0, 0, _vImage.getWidth(), _vImage.getHeight(), 0, _iX, _iY, _iAnchor);
	}

	/** Unscaled top-left blit (backgrounds and map tiles); honours clip, translation and alpha. */
	public void drawSimpleImage(Image _vImage, int _iX, int _iY, int _iAnchor) {
		m_vImagePaint.setAlpha(m_iAlpha);
		m_vCanvas.drawBitmap(_vImage.getBitmap(), _iX, _iY, m_vImagePaint);
	}

	/**
	 * Draws the region (_iSrcX, _iSrcY, _iWidth, _iHeight) of the image with a Sprite.TRANS_*
	 * transform; the anchor refers to the transformed region, and the image scale is applied about
	 * the anchor point.
	 */
	public void drawRegion(Image _vImage, int _iSrcX, int _iSrcY, int _iWidth, int _iHeight, int _iTransform, int _iX, int _iY, int _iAnchor) {
		int w = _iWidth;
		int h = _iHeight;
		// Matrix from region coordinates (u, v) to the transformed region at (0, 0)
		float a, b, c, d, e, f;
		// Rows (a, b, c) and (d, e, f) map a region point (u, v) to x = a*u + b*v + c and y = d*u
		// + e*v + f. For TRANS_ROT90 on a 32x16 region, the corner (32, 0) goes to (16, 32) inside
		// the turned 16x32 region.
		switch (_iTransform) {
		case 2: // TRANS_MIRROR
			a = -1; b = 0; c = w; d = 0; e = 1; f = 0;
			break;
		case 3: // TRANS_ROT180
			a = -1; b = 0; c = w; d = 0; e = -1; f = h;
			break;
		case 1: // TRANS_MIRROR_ROT180
			a = 1; b = 0; c = 0; d = 0; e = -1; f = h;
			break;
		case 5: // TRANS_ROT90
			a = 0; b = -1; c = h; d = 1; e = 0; f = 0;
			break;
		case 6: // TRANS_ROT270
			a = 0; b = 1; c = 0; d = -1; e = 0; f = w;
			break;
		case 7: // TRANS_MIRROR_ROT90
			a = 0; b = -1; c = h; d = -1; e = 0; f = w;
			break;
		case 4: // TRANS_MIRROR_ROT270
			a = 0; b = 1; c = 0; d = 1; e = 0; f = 0;
			break;
		default: // TRANS_NONE
			a = 1; b = 0; c = 0; d = 0; e = 1; f = 0;
			break;
		}
		// Transforms 4..7 turn the region by a quarter, so the anchor works on the swapped size.
		if (_iTransform >= 4) {
			w = _iHeight;
			h = _iWidth;
		}

		// Offset from the anchor point to the top-left corner of the transformed region. Centring
		// uses integer division, so a 15-pixel width centres at 7.
		int iOffX = 0;
		int iOffY = 0;
		if ((_iAnchor & HCENTER) != 0) {
			iOffX = w / 2;
		} else if ((_iAnchor & RIGHT) != 0) {
			iOffX = w;
		}
		if ((_iAnchor & VCENTER) != 0) {
			iOffY = h / 2;
		} else if ((_iAnchor & BOTTOM) != 0) {
			iOffY = h;
		}

		m_vImagePaint.setAlpha(m_iAlpha);
		// The source rectangle picks the region. The destination always starts at (0, 0) with the
		// unswapped size, so that the matrix below can place it.
		m_vSrc.set(_iSrcX, _iSrcY, _iSrcX + _iWidth, _iSrcY + _iHeight);
		m_vDst.set(0, 0, _iWidth, _iHeight);
		Bitmap vBitmap = _vImage.getBitmap();

		// With no transform and no scale, the region is drawn straight at the anchored corner,
		// skipping the matrix and the extra canvas save.
		if (_iTransform == 0 && m_fScaleX == 1.0f && m_fScaleY == 1.0f) {
			m_vDst.offset(_iX - iOffX, _iY - iOffY);
			m_vCanvas.drawBitmap(vBitmap, m_vSrc, m_vDst, m_vImagePaint);
			return;
		}

		m_fValues[0] = a; m_fValues[1] = b; m_fValues[2] = c;
		m_fValues[3] = d; m_fValues[4] = e; m_fValues[5] = f;
		m_fValues[6] = 0; m_fValues[7] = 0; m_fValues[8] = 1;
		m_vMatrix.setValues(m_fValues);

		// Canvas calls apply to points in reverse order. The matrix turns the region first, then
		// the anchor offset is subtracted, then the scale is applied, and finally the result moves
		// to (_iX, _iY), so scaling happens about the anchor point. The save and restore keep
		// these changes from leaking into the clip and translation set by applyState.
		m_vCanvas.save();
		m_vCanvas.translate(_iX, _iY);
		m_vCanvas.scale(m_fScaleX, m_fScaleY);
		m_vCanvas.translate(-iOffX, -iOffY);
		m_vCanvas.concat(m_vMatrix);
		m_vCanvas.drawBitmap(vBitmap, m_vSrc, m_vDst, m_vImagePaint);
		m_vCanvas.restore();
	}

	/** Draws ARGB pixels (rows _iScanLength apart from _iOffset) at (_iX, _iY), unscaled; the alpha is kept (callers always pass true). */
	public void drawRGB(int[] _iRGB, int _iOffset, int _iScanLength, int _iX, int _iY, int _iWidth, int _iHeight, boolean _bProcessAlpha) {
		// A new bitmap is made on every call. _iOffset and _iScanLength go straight to
		// Bitmap.setPixels, which reads _iWidth pixels from each row.
		Bitmap vBitmap = Bitmap.createBitmap(_iWidth, _iHeight, Bitmap.Config.ARGB_8888);
		vBitmap.setPixels(_iRGB, _iOffset, _iScanLength, 0, 0, _iWidth, _iHeight);
		m_vImagePaint.setAlpha(m_iAlpha);
		m_vCanvas.drawBitmap(vBitmap, _iX, _iY, m_vImagePaint);
	}
}
