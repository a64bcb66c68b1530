/*
 * Adapts the MIDP Canvas API to Android. The game thread calls repaint, which paints into an ARGB
 * bitmap the size Settings reports. A lock shared with the view's onDraw keeps Android from
 * drawing a bitmap that is only half painted. The inner CanvasView is created lazily and installed
 * by Display.setCurrent. It stretches the bitmap to its own size and scales touch coordinates back
 * into game pixels before calling the pointer hooks. Key events arrive unchanged except for the
 * soft right and menu keys, which become the MIDP code.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.Settings;
import javax.microedition.midlet.MIDlet;

/**
 * MIDP game canvas over Android. The game paints into an off-screen bitmap of the game's screen
 * size; an Android View shows that bitmap stretched to the view and turns touch and key events
 * into the MIDP pointer and key callbacks (Android key codes, pointer ids 0..9).
 */
public abstract class Canvas {
	/**
	 * Guards m_vBuffer between the game thread in repaint and the UI thread in onDraw.
	 */
	private final Object m_vLock = new Object();
	private Bitmap m_vBuffer;
	private CanvasView m_vView;

	protected Canvas() {
	}

	protected abstract void paint(Graphics _g);

	protected void keyPressed(int _iKeyCode) {
	}

	protected void keyReleased(int _iKeyCode) {
	}

	protected void keyRepeated(int _iKeyCode) {
	}

	protected void pointerPressed(int _iPointer, int _iX, int _iY) {
	}

	protected void pointerDragged(int _iPointer, int _iX, int _iY) {
	}

	protected void pointerReleased(int _iPointer, int _iX, int _iY) {
	}

	public void hideNotify() {
	}

	public void showNotify() {
	}

	public boolean hasPointerEvents() {
		return true;
	}

	public boolean hasPointerMotionEvents() {
		return true;
	}

	public void setFullScreenMode(boolean _bMode) {
	}

	public int getWidth() {
		return Settings.getWidth();
	}

	public int getHeight() {
		return Settings.getHeight();
	}

	/**
	 * Paints the next frame into the off-screen bitmap now, on the calling thread, and asks the
	 * view to show it.
	 */
	public void repaint() {
		synchronized (m_vLock) {
			if (m_vBuffer == null) {
				// Allocated once, on first repaint, at the game size. A later change to Settings
				// does not resize it.
				m_vBuffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			}
			paint(new Graphics(new android.graphics.Canvas(m_vBuffer)));
		}
		if (m_vView != null) {
			// postInvalidate is used because repaint runs on the game thread, where invalidate is
			// not allowed.
			m_vView.postInvalidate();
		}
	}

	/** repaint() has already painted synchronously, so nothing is left pending. */
	public void serviceRepaints() {
	}

	/** The Android view that shows this canvas, made on first use. */
	public View getView() {
		if (m_vView == null) {
			m_vView = new CanvasView(MIDlet.ms_Activity);
		}
		return m_vView;
	}

	private class CanvasView extends View {
		private final Rect m_vDest = new Rect();

		CanvasView(Context _vContext) {
			super(_vContext);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onDraw(android.graphics.Canvas _vCanvas) {
			synchronized (m_vLock) {
				if (m_vBuffer != null) {
					// Inside the view, getWidth and getHeight are the view's size, so the game
					// bitmap is stretched to fill the whole view.
					m_vDest.set(0, 0, getWidth(), getHeight());
					_vCanvas.drawBitmap(m_vBuffer, null, m_vDest, null);
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent _vEvent) {
			final int iIndex = _vEvent.getActionIndex();
			switch (_vEvent.getActionMasked()) {
			// The down and up actions report only the pointer that changed, found through the
			// action index.
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				pointerPressed(_vEvent.getPointerId(iIndex), toGameX(_vEvent.getX(iIndex)), toGameY(_vEvent.getY(iIndex)));
				break;
			case MotionEvent.ACTION_MOVE:
				// A move event carries every pointer that is down, so each one is reported as
				// dragged.
				for (int i = 0; i < _vEvent.getPointerCount(); i++) {
					pointerDragged(_vEvent.getPointerId(i), toGameX(_vEvent.getX(i)), toGameY(_vEvent.getY(i)));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				pointerReleased(_vEvent.getPointerId(iIndex), toGameX(_vEvent.getX(iIndex)), toGameY(_vEvent.getY(iIndex)));
				break;
			default:
				break;
			}
			// Returning true claims the whole gesture, so later move and up events keep coming to
			// this view.
			return true;
		}

		@Override
		public boolean onKeyDown(int _iKeyCode, KeyEvent _vEvent) {
			// Android repeats onKeyDown while a key is held, and only the first event has a repeat
			// count of 0.
			if (_vEvent.getRepeatCount() == 0) {
				keyPressed(toGameKey(_iKeyCode));
			} else {
				keyRepeated(toGameKey(_iKeyCode));
			}
			return true;
		}

		@Override
		public boolean onKeyUp(int _iKeyCode, KeyEvent _vEvent) {
			keyReleased(toGameKey(_iKeyCode));
			return true;
		}

		/** Android's right soft key and menu key are the MIDP right soft key (-7). */
		private int toGameKey(int _iKeyCode) {
			return _iKeyCode == KeyEvent.KEYCODE_SOFT_RIGHT || _iKeyCode == KeyEvent.KEYCODE_MENU ? -7 : _iKeyCode;
		}

		private int toGameX(float _fX) {
			// Converts from view pixels to game pixels. For example, a 1600 px wide view over an
			// 800 px game maps x 400 to 200. A view that is not yet laid out (width 0) passes the
			// value through.
			return getWidth() > 0 ? (int) (_fX * Canvas.this.getWidth() / getWidth()) : (int) _fX;
		}

		private int toGameY(float _fY) {
			return getHeight() > 0 ? (int) (_fY * Canvas.this.getHeight() / getHeight()) : (int) _fY;
		}
	}
}
