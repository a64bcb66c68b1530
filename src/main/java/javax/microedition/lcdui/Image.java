/*
 * Each Image wraps one Bitmap for its whole life, and Graphics draws it through getBitmap. Region
 * copies are made by running a fresh Graphics.drawRegion onto a new blank bitmap, so they share
 * the transform code used for drawing to the screen. getGraphics creates its Graphics lazily, so
 * that Graphics' base save point is taken on the first call.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * MIDP Image over an android.graphics.Bitmap. PNGs are loaded by their "/name.png" path from the
 * class path at their own pixel size; mutable images start transparent and have one Graphics that
 * keeps its state between getGraphics() calls.
 */
public class Image {
	private final Bitmap m_vBitmap;
	private Graphics m_vGraphics;

	public Image(Bitmap _vBitmap) {
		m_vBitmap = _vBitmap;
	}

	public Bitmap getBitmap() {
		return m_vBitmap;
	}

	public static Image createImage(String _zPath) throws IOException {
		// A missing resource gives null here and is turned into an IOException. The stream is
		// closed even when decoding throws.
		InputStream vIn = Image.class.getResourceAsStream(_zPath);
		if (vIn == null) {
			throw new IOException("Image not found: " + _zPath);
		}
		Bitmap vBitmap;
		try {
			BitmapFactory.Options vOptions = new BitmapFactory.Options();
			vOptions.inScaled = false;
			vBitmap = BitmapFactory.decodeStream(vIn, null, vOptions);
		} finally {
			vIn.close();
		}
		// decodeStream returns null for data it cannot decode.
		if (vBitmap == null) {
			throw new IOException("Image not decoded: " + _zPath);
		}
		return new Image(vBitmap);
	}

	public static Image createImage(int _iWidth, int _iHeight) {
		return new Image(Bitmap.createBitmap(_iWidth, _iHeight, Bitmap.Config.ARGB_8888));
	}

	/** New image from a region of _vSource with a Sprite.TRANS_* transform. */
	public static Image createImage(Image _vSource, int _iX, int _iY, int _iWidth, int _iHeight, int _iTransform) {
		// Transforms 4..7 turn the region by 90 degrees, so width and height swap
		Image vImage = (_iTransform >= 4) ? createImage(_iHeight, _iWidth) : createImage(_iWidth, _iHeight);
		// A fresh Graphics has alpha 255 and scale 1.0, so the copy is never faded or resized by
		// state set on any other Graphics.
		new Graphics(new android.graphics.Canvas(vImage.m_vBitmap)).drawRegion(_vSource, _iX, _iY, _iWidth, _iHeight, _iTransform, 0, 0, Graphics.TOP | Graphics.LEFT);
		return vImage;
	}

	/** Image from 0xAARRGGBB pixels, row by row; the alpha is kept (callers always pass true). */
	public static Image createRGBImage(int[] _iRGB, int _iWidth, int _iHeight, boolean _bProcessAlpha) {
		Bitmap vBitmap = Bitmap.createBitmap(_iWidth, _iHeight, Bitmap.Config.ARGB_8888);
		// Rows are read _iWidth apart starting at offset 0, so _iRGB needs at least _iWidth *
		// _iHeight entries.
		vBitmap.setPixels(_iRGB, 0, _iWidth, 0, 0, _iWidth, _iHeight);
		return new Image(vBitmap);
	}

	public Graphics getGraphics() {
		// Created on the first call only; every later call returns that same object.
		if (m_vGraphics == null) {
			m_vGraphics = new Graphics(new android.graphics.Canvas(m_vBitmap));
		}
		return m_vGraphics;
	}

	public int getWidth() {
		return m_vBitmap.getWidth();
	}

	public int getHeight() {
		return m_vBitmap.getHeight();
	}

	public int getWidthHalf() {
		// The shift floors the result: a 15-pixel width gives 7.
		return m_vBitmap.getWidth() >> 1;
	}

	public int getHeightHalf() {
		return m_vBitmap.getHeight() >> 1;
	}

	/** Copies the region (_iX, _iY, _iWidth, _iHeight) as 0xAARRGGBB into _iRGB, rows _iScanLength apart. */
	public void getRGB(int[] _iRGB, int _iOffset, int _iScanLength, int _iX, int _iY, int _iWidth, int _iHeight) {
		m_vBitmap.getPixels(_iRGB, _iOffset, _iScanLength, _iX, _iY, _iWidth, _iHeight);
	}
}
