/*
 * Provides whole-number trigonometry for game movement, with angles in degrees. The sine and
 * cosine are scaled by 1024.
 */
package com.renrolia.finalkombat2.tool;

/**
 * Integer trigonometry in degrees. sin and cos are scaled by 1024; angles run counter-clockwise
 * with y pointing up, so callers moving on screen (y down) subtract the sine.
 */
public class Math2D
{
	public static int sin(int _iAngle)
	{
		// For example, sin(30) = round(0.5 * 1024) = 512. A result of 1024 stands for 1.0.
		return (int) Math.round(Math.sin(Math.toRadians(_iAngle)) * 1024);
	}

	public static int cos(int _iAngle)
	{
		return (int) Math.round(Math.cos(Math.toRadians(_iAngle)) * 1024);
	}

	/**
	 * Angle 0..359 from (_iX0, _iY0) towards (_iX1, _iY1) in screen coordinates: 0 to the right,
	 * 90 upwards (smaller y), 270 downwards.
	 */
	public static int getAngle360(int _iX0, int _iY0, int _iX1, int _iY1)
	{
		// Swapping the y operands turns screen y (down) into math y (up). For example, (0,0) to
		// (0,10) gives atan2(-10, 0) = -90, which is then shifted to 270.
		int iAngle = (int) Math.round(Math.toDegrees(Math.atan2(_iY0 - _iY1, _iX1 - _iX0)));
		if (iAngle < 0)
		{
			iAngle += 360;
		}
		return iAngle;
	}

	public static int pow2(int _iValue)
	{
		return _iValue * _iValue;
	}

	/** Integer square root (rounded down). */
	public static int sqrt(int _iValue)
	{
		// The cast truncates, so sqrt(10) is 3.
		return (int) Math.sqrt(_iValue);
	}
}
