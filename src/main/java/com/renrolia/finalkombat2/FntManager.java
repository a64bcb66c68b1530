/*
 * Draws and measures the game's text with Android Paint objects, in three sizes derived from the
 * screen height. InitFontManager must run once before any other call, because it builds the paints
 * and caches each font's ascent and line height. DrawFont places a single line by its anchor,
 * converting the vertical anchor into a baseline through getBaseline. DrawFontInRectangle uses
 * wrapLines to break texts into lines that fit a width, positions the block, and calls DrawFont
 * once per line. It can reveal only a leading number of characters for a typewriter effect.
 */
package com.renrolia.finalkombat2;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;

/**
 * Text of the game drawn with the device's own fonts through Android: font 0 (small, body text),
 * font 1 (big) and font 2 (big2, titles), sized from the screen height. Anchors are Graphics
 * anchors, colours ARGB, and the Graphics' current alpha is applied. Android's text layout picks
 * the script's glyphs and draws Arabic right to left.
 */
public class FntManager
{
	/** Whether the device's fonts have Bengali, Cyrillic and Arabic glyphs (set by InitFontManager). */
	public static boolean BENGAL_SUPPORT;
	/**
	 * Set from the same glyph test as BENGAL_SUPPORT, for a Cyrillic letter.
	 */
	public static boolean RUSSIAN_SUPPORT;
	public static boolean ARABIC_SUPPORT;

	// Text size of each font as a divisor of the screen height: 20, 26 and 30 px at 480
	private static final int[] SIZE_DIVISOR = { 24, 18, 16 };

	private static Paint[] ms_vPaint;
	private static int[] ms_iAscent;
	private static int[] ms_iHeight;

	public static void InitFontManager()
	{
		ms_vPaint = new Paint[SIZE_DIVISOR.length];
		ms_iAscent = new int[SIZE_DIVISOR.length];
		ms_iHeight = new int[SIZE_DIVISOR.length];

		for (int i = 0; i < SIZE_DIVISOR.length; i++)
		{
			ms_vPaint[i] = new Paint();
			ms_vPaint[i].setAntiAlias(true);
			ms_vPaint[i].setTypeface((i == 0) ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
			// The integer division truncates. For example, a 480 px height gives 480/24 = 20 px
			// for font 0.
			ms_vPaint[i].setTextSize(Define.SIZEY / SIZE_DIVISOR[i]);

			Paint.FontMetricsInt vMetrics = ms_vPaint[i].getFontMetricsInt();
			// Android reports ascent as a negative offset above the baseline, so it is negated to
			// get a positive pixel distance.
			ms_iAscent[i] = -vMetrics.ascent;
			ms_iHeight[i] = vMetrics.descent - vMetrics.ascent;
		}

		// Bengali KA, Cyrillic ZHE, Arabic BEH
		BENGAL_SUPPORT = ms_vPaint[0].hasGlyph("\u0995");
		RUSSIAN_SUPPORT = ms_vPaint[0].hasGlyph("\u0416");
		ARABIC_SUPPORT = ms_vPaint[0].hasGlyph("\u0628");
	}

	/** Line height of the font in pixels. */
	public static int GetHeight(int _iFont)
	{
		return ms_iHeight[_iFont];
	}

	/** Advance width of the text in pixels. */
	public static int StringWidth(int _iFont, String _zText)
	{
		// Rounds up, so a measured 12.3 px becomes 13 and a box sized from this width never clips
		// the text.
		return (int) Math.ceil(ms_vPaint[_iFont].measureText(_zText));
	}

	/** Draws one line of text; the anchor refers to the box of the whole line. */
	public static void DrawFont(Graphics _g, int _iFont, String _zText, int _iX, int _iY, int _iAnchor, int _iColor)
	{
		Paint vPaint = ms_vPaint[_iFont];

		float fX = _iX;
		if ((_iAnchor & Graphics.HCENTER) != 0)
		{
			// Android draws from the left edge of the text, so centred and right-anchored lines
			// are shifted by half or all of their measured width.
			fX -= vPaint.measureText(_zText) / 2;
		}
		else if ((_iAnchor & Graphics.RIGHT) != 0)
		{
			fX -= vPaint.measureText(_zText);
		}

		// Scales the colour's own alpha by the Graphics alpha and keeps the RGB. For example,
		// colour -1 (opaque white) with alpha 128 gives (255*128)/255 = 128, so the result is
		// 0x80FFFFFF.
		vPaint.setColor(((((_iColor >>> 24) * _g.getAlpha()) / 255) << 24) | (_iColor & 0xFFFFFF));
		_g.getCanvas().drawText(_zText, fX, getBaseline(_iFont, _iY, _iAnchor), vPaint);
	}

	// Baseline for a line whose box (ascent to descent) is anchored vertically at _iY
	private static int getBaseline(int _iFont, int _iY, int _iAnchor)
	{
		// BASELINE is checked first, so it wins when it is combined with other vertical bits.
		if ((_iAnchor & Graphics.BASELINE) != 0)
		{
			return _iY;
		}
		if ((_iAnchor & Graphics.VCENTER) != 0)
		{
			// Puts the middle of the ascent-to-descent box at _iY. For example, with height 26 and
			// ascent 20, the baseline is _iY - 13 + 20 = _iY + 7.
			return _iY - (ms_iHeight[_iFont] >> 1) + ms_iAscent[_iFont];
		}
		if ((_iAnchor & Graphics.BOTTOM) != 0)
		{
			return _iY - ms_iHeight[_iFont] + ms_iAscent[_iFont];
		}
		// TOP, or no vertical bit at all, puts the top of the box at _iY.
		return _iY + ms_iAscent[_iFont];
	}

	/** Number of lines the texts take once word-wrapped into _iWidth pixels. */
	public static int getNumberLinesInRect(int _iFont, String[] _zLines, int _iWidth)
	{
		// Runs the same wrap as the drawing code, so the count matches what DrawFontInRectangle
		// draws for the same font, texts and width.
		return wrapLines(_iFont, _zLines, _iWidth).size();
	}

	/**
	 * Word-wraps the texts into _iWidth pixels and draws the lines _iLineHeight apart. The block of
	 * lines is placed at (_iX, _iY) by the anchor bits of _iAnchorH | _iAnchorV (HCENTER: each line
	 * centred on _iX; VCENTER: the block centred on _iY). _iMaxChars reveals only the first
	 * characters (typewriter), -1 draws everything; lines keep their place while being typed. The
	 * layout is worked out on every call, so _bReflow needs no extra work.
	 */
	public static void DrawFontInRectangle(Graphics _g, int _iFont, String[] _zLines, int _iX, int _iY, int _iWidth,
			int _iLineHeight, int _iAnchorH, int _iAnchorV, int _iMaxChars, boolean _bReflow)
	{
		ArrayList<String> vLines = wrapLines(_iFont, _zLines, _iWidth);
		int iAnchor = _iAnchorH | _iAnchorV;

		int iTop = _iY;
		if ((iAnchor & Graphics.VCENTER) != 0)
		{
			// Centres the whole block. For example, 3 lines at 30 px give iTop = _iY - 45, and the
			// line centres fall at _iY - 30, _iY and _iY + 30.
			iTop -= (vLines.size() * _iLineHeight) >> 1;
		}
		else if ((iAnchor & Graphics.BOTTOM) != 0)
		{
			iTop -= vLines.size() * _iLineHeight;
		}

		// Characters are counted over the wrapped lines. Spaces dropped at wrap points are not
		// counted.
		int iCharsLeft = (_iMaxChars < 0) ? Integer.MAX_VALUE : _iMaxChars;

		for (int i = 0; i < vLines.size() && iCharsLeft > 0; i++)
		{
			String zLine = vLines.get(i);
			int iLineY = iTop + (i * _iLineHeight) + (_iLineHeight >> 1);

			if (zLine.length() <= iCharsLeft)
			{
				// Color -1 draws opaque white, scaled by the Graphics alpha. Each line is
				// vertically centred in its slot of _iLineHeight.
				DrawFont(_g, _iFont, zLine, _iX, iLineY, (iAnchor & (Graphics.HCENTER | Graphics.RIGHT | Graphics.LEFT)) | Graphics.VCENTER, -1);
			}
			else
			{
				// Part of the line, from where the whole line starts
				int iLeft = _iX;
				if ((iAnchor & Graphics.HCENTER) != 0)
				{
					iLeft -= StringWidth(_iFont, zLine) >> 1;
				}
				else if ((iAnchor & Graphics.RIGHT) != 0)
				{
					iLeft -= StringWidth(_iFont, zLine);
				}
				// The partial text is left-anchored at the position where the full line would
				// start. This keeps centred or right-aligned lines from sliding while they are
				// typed.
				DrawFont(_g, _iFont, zLine.substring(0, iCharsLeft), iLeft, iLineY, Graphics.LEFT | Graphics.VCENTER, -1);
			}
			// Can go to zero or below, and the loop condition then stops drawing the remaining
			// lines.
			iCharsLeft -= zLine.length();
		}
	}

	// Greedy word wrap of every text into lines no wider than _iWidth (a longer word keeps its own
	// line). A null text (blank line of a text file) is an empty line.
	private static ArrayList<String> wrapLines(int _iFont, String[] _zLines, int _iWidth)
	{
		ArrayList<String> vOut = new ArrayList<String>();
		Paint vPaint = ms_vPaint[_iFont];

		for (String zText : _zLines)
		{
			if (zText == null)
			{
				vOut.add("");
				continue;
			}

			String zLine = null;
			// Splitting on single spaces keeps the words in order. Each new word is tested by
			// measuring the line as it would read with that word appended.
			for (String zWord : zText.split(" "))
			{
				if (zLine == null)
				{
					zLine = zWord;
				}
				else if (vPaint.measureText(zLine + " " + zWord) <= _iWidth)
				{
					zLine = zLine + " " + zWord;
				}
				else
				{
					vOut.add(zLine);
					zLine = zWord;
				}
			}
			// a text of spaces only has no words: an empty line
			vOut.add(zLine == null ? "" : zLine);
		}
		return vOut;
	}
}
