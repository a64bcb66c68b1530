/*
 * Plays frame animations for one on-screen object, reading them from a text file and drawing them
 * from shared PNG sheets. The constructor parses the .anu file into per-animation arrays of packed
 * parts. loadPoolImage must run before drawFrame, because drawing indexes the loaded images by
 * each part's image number. Each game-loop pass sets the static clock with setCurrentTime, then
 * calls update to advance frames and drawFrame to paint. setAnimation, setFrame and update all
 * time frames from that clock and store the deadline in delayCount.
 */
package WelderTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Animated sprite of a character, enemy, bomb or crate. The animations come from an ".anu" text
 * file and the pictures from a list of PNG sheets (the character sheet first, then shared effect
 * sheets). Frames advance on one clock shared by every sprite, set once per main-loop pass by
 * setCurrentTime. The draw position is the bottom-centre of the sprite; orientation 1 mirrors it.
 *
 * .anu layout, one command per line, blank lines and lines starting with '#' ignored:
 *   anim  <id> <ms>                       starts animation <id>; each of its frames lasts <ms>
 *   frame <img> <x> <y> <w> <h> <dx> <dy> adds a frame to the animation with one part
 *   part  <img> <x> <y> <w> <h> <dx> <dy> adds one more part to the last frame
 * A part is the cell x,y,w,h of PNG number <img> (its index in the list given to the
 * constructor), drawn with its top-left corner at (dx, dy) from the draw position when facing
 * right; mirrored, it is flipped about the draw position.
 */
public class WeeldSprite
{
	// A part is stored as PART_SIZE ints: image, x, y, w, h, dx, dy.
	private static final int PART_SIZE = 7;

	/** Time of the current main-loop pass, in ms; every sprite's frames are timed against it. */
	private static long ms_lCurrentTime;

	/** Images already loaded, by path, so sprites built on the same sheets share them. */
	private static final Hashtable<String, Image> ms_vPool = new Hashtable<String, Image>();

	/** Time (on the setCurrentTime clock) at which the next frame is due. */
	public long delayCount;

	/**
	 * Paths in the order that a part's image number refers to; pool lookups also use these strings
	 * as keys.
	 */
	private final String[] m_sImagePaths;
	/**
	 * Null until loadPoolImage, and null again after unloadPoolImage.
	 */
	private Image[] m_vImages;

	// m_iFrames[anim][frame] holds the parts of a frame; m_iFrameTime[anim] is ms per frame.
	private int[][][] m_iFrames;
	/**
	 * Indexed by animation id. Ids that the file never declares keep null frames and a time of 0.
	 */
	private int[] m_iFrameTime;

	private int m_iAnimation;
	private int m_iFrame;
	/**
	 * Set by setAnimation. It decides whether update wraps to frame 0 or holds the last frame.
	 */
	private boolean m_bLoop;
	/**
	 * Stays true after the first pass over the last frame, even while a looping animation keeps
	 * playing.
	 */
	private boolean m_bLoopFinished;
	/**
	 * Only the value 1 mirrors; drawFrame treats any other value as facing right.
	 */
	private byte m_bOrientation;
	private int m_iDrawX;
	private int m_iDrawY;

	/**
	 * Reads the animations of _sAnuPath now; the images are read later by loadPoolImage.
	 * _iId and _iTotalSprites (the sprite's slot and the number of sprites in the level) are not
	 * needed by this implementation. Starts on animation 0, frame 0, facing right, at (_iX, _iY).
	 */
	public WeeldSprite(int _iId, String[] _sImagePaths, String _sAnuPath, int _iX, int _iY, int _iTotalSprites)
	{
		m_sImagePaths = _sImagePaths;
		m_iDrawX = _iX;
		m_iDrawY = _iY;

		try
		{
			readAnu(_sAnuPath);
		}
		catch (IOException e)
		{
			throw new RuntimeException("Can't read " + _sAnuPath, e);
		}

		// Starts animation 0 as if setAnimation(0, false) had run, apart from the loop flag, which
		// starts false. The file must therefore declare animation 0.
		delayCount = ms_lCurrentTime + m_iFrameTime[0];
	}

	private void readAnu(String _sAnuPath) throws IOException
	{
		// The path is resolved like any class resource, so a "/name" path is taken from the root
		// of the classpath.
		InputStream _vIn = WeeldSprite.class.getResourceAsStream(_sAnuPath);
		if (_vIn == null)
			throw new IOException("Not found: " + _sAnuPath);

		ArrayList<ArrayList<int[]>> _vAnims = new ArrayList<ArrayList<int[]>>();
		ArrayList<Integer> _vTimes = new ArrayList<Integer>();
		ArrayList<int[]> _vFrames = null;

		BufferedReader _vReader = new BufferedReader(new InputStreamReader(_vIn, "UTF-8"));
		try
		{
			String _sLine;
			while ((_sLine = _vReader.readLine()) != null)
			{
				_sLine = _sLine.trim();
				if (_sLine.length() == 0 || _sLine.charAt(0) == '#')
					continue;

				// Splitting on runs of whitespace lets columns be aligned with several spaces or
				// tabs. Tokens past the seventh number are ignored.
				String[] _sTok = _sLine.split("\\s+");
				if (_sTok[0].equals("anim"))
				{
					int _iId = Integer.parseInt(_sTok[1]);
					// Ids may appear in any order or with gaps. The lists grow with null
					// placeholders until index _iId exists, and a repeated id replaces the earlier
					// animation.
					while (_vAnims.size() <= _iId)
					{
						_vAnims.add(null);
						_vTimes.add(0);
					}
					// Later frame and part lines attach to this list until the next anim line.
					_vFrames = new ArrayList<int[]>();
					_vAnims.set(_iId, _vFrames);
					_vTimes.set(_iId, Integer.parseInt(_sTok[2]));
				}
				else if (_sTok[0].equals("frame") || _sTok[0].equals("part"))
				{
					int[] _iPart = new int[PART_SIZE];
					for (int i = 0; i < PART_SIZE; i++)
						_iPart[i] = Integer.parseInt(_sTok[i + 1]);

					if (_sTok[0].equals("frame"))
					{
						_vFrames.add(_iPart);
					}
					else
					{
						// Appends the part to the ints of the last frame.
						int[] _iLast = _vFrames.get(_vFrames.size() - 1);
						// A frame with n parts ends up as one flat array of 7n ints. For example,
						// a frame line followed by two part lines gives 21 ints, and drawFrame
						// walks them in steps of PART_SIZE.
						int[] _iJoined = new int[_iLast.length + PART_SIZE];
						System.arraycopy(_iLast, 0, _iJoined, 0, _iLast.length);
						System.arraycopy(_iPart, 0, _iJoined, _iLast.length, PART_SIZE);
						_vFrames.set(_vFrames.size() - 1, _iJoined);
					}
				}
				else
				{
					throw new IOException(_sAnuPath + ": unknown line \"" + _sLine + "\"");
				}
			}
		}
		finally
		{
			_vReader.close();
		}

		// Turns the growable lists into plain arrays so that the per-frame code does no boxing.
		m_iFrames = new int[_vAnims.size()][][];
		m_iFrameTime = new int[_vAnims.size()];
		for (int i = 0; i < m_iFrames.length; i++)
		{
			if (_vAnims.get(i) != null)
				m_iFrames[i] = _vAnims.get(i).toArray(new int[0][]);
			m_iFrameTime[i] = _vTimes.get(i);
		}
	}

	/** Loads the PNG list, taking each image from the shared pool when another sprite has it. */
	public void loadPoolImage()
	{
		m_vImages = new Image[m_sImagePaths.length];
		for (int i = 0; i < m_sImagePaths.length; i++)
		{
			// The path string is the key, so two sprites share an image only when their paths are
			// spelled exactly the same.
			Image _vImage = ms_vPool.get(m_sImagePaths[i]);
			if (_vImage == null)
			{
				try
				{
					_vImage = Image.createImage(m_sImagePaths[i]);
				}
				catch (IOException e)
				{
					throw new RuntimeException("Can't load " + m_sImagePaths[i], e);
				}
				ms_vPool.put(m_sImagePaths[i], _vImage);
			}
			m_vImages[i] = _vImage;
		}
	}

	/** Drops this sprite's images and takes them out of the pool. */
	public void unloadPoolImage()
	{
		// Sprites that already loaded these images keep their own references. Only a later
		// loadPoolImage reads the files again.
		for (int i = 0; i < m_sImagePaths.length; i++)
			ms_vPool.remove(m_sImagePaths[i]);
		m_vImages = null;
	}

	/** Drops the animations read from the .anu file. */
	public void unloadSpriteData()
	{
		m_iFrames = null;
		m_iFrameTime = null;
	}

	/**
	 * Must be called before update and drawFrame on each pass. Every deadline in every sprite is
	 * compared with this one value.
	 */
	public static void setCurrentTime(long _lTime)
	{
		ms_lCurrentTime = _lTime;
	}

	/**
	 * Starts animation _iAnimation from its first frame, even when it is the one playing.
	 * _bLoop true repeats it; false stops it on its last frame.
	 */
	public void setAnimation(int _iAnimation, boolean _bLoop)
	{
		m_iAnimation = _iAnimation;
		m_bLoop = _bLoop;
		m_iFrame = 0;
		m_bLoopFinished = false;
		// The first frame gets a full frame time from now, not what remained of the previous
		// animation's frame.
		delayCount = ms_lCurrentTime + m_iFrameTime[_iAnimation];
	}

	public int getAnimation()
	{
		return m_iAnimation;
	}

	/**
	 * Moves on one frame once delayCount is reached. Past the last frame a looping animation
	 * starts again and a one-shot one stays on its last frame; either way loopFinished turns true.
	 */
	public void update()
	{
		// Advances at most one frame per call. The next deadline counts from the current time, so
		// a long pass delays the animation instead of skipping frames.
		if (ms_lCurrentTime < delayCount)
			return;

		if (m_iFrame < m_iFrames[m_iAnimation].length - 1)
		{
			m_iFrame++;
		}
		else
		{
			// For example, with 3 frames: successive due calls go 0→1→2, and the next due call
			// sets loopFinished. A looping animation then returns to 0, while a one-shot one stays
			// on frame 2 and sets the flag again on each later due call.
			m_bLoopFinished = true;
			if (m_bLoop)
				m_iFrame = 0;
		}
		delayCount = ms_lCurrentTime + m_iFrameTime[m_iAnimation];
	}

	/** True once the current animation has played to its end; setAnimation clears it. */
	public boolean loopFinished()
	{
		return m_bLoopFinished;
	}

	/** Shows frame _iFrame of the current animation for a full frame time. */
	public void setFrame(int _iFrame)
	{
		m_iFrame = _iFrame;
		delayCount = ms_lCurrentTime + m_iFrameTime[m_iAnimation];
	}

	public int getCurrentFrame()
	{
		return m_iFrame;
	}

	/** Number of frames of the current animation. */
	public int getFrameCount()
	{
		return m_iFrames[m_iAnimation].length;
	}

	/** 0 draws the sprite as it is in its sheet (facing right), 1 mirrors it. */
	public void setSpriteOrientation(byte _bOrientation)
	{
		m_bOrientation = _bOrientation;
	}

	/** Screen position of the sprite's bottom-centre. */
	public void setDrawPosition(int _iX, int _iY)
	{
		m_iDrawX = _iX;
		m_iDrawY = _iY;
	}

	/**
	 * Paints every part of the current frame in file order, so later parts cover earlier ones.
	 */
	public void drawFrame(Graphics _g)
	{
		int[] _iParts = m_iFrames[m_iAnimation][m_iFrame];
		for (int i = 0; i < _iParts.length; i += PART_SIZE)
		{
			int _iW = _iParts[i + 3];
			int _iX = m_iDrawX + _iParts[i + 5];
			int _iTrans = Sprite.TRANS_NONE;
			if (m_bOrientation == 1)
			{
				// Reflects the part's span about m_iDrawX. For example, with draw x 100, dx 5 and
				// w 20, the part covers 105..125 facing right and 75..95 mirrored.
				_iX = m_iDrawX - _iParts[i + 5] - _iW;
				_iTrans = Sprite.TRANS_MIRROR;
			}
			_g.drawRegion(m_vImages[_iParts[i]], _iParts[i + 1], _iParts[i + 2], _iW, _iParts[i + 4], _iTrans,
					_iX, m_iDrawY + _iParts[i + 6], Graphics.TOP | Graphics.LEFT);
		}
	}
}
