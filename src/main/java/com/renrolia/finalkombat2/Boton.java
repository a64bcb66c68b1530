/*
 * Represents one on-screen control button (direction, fist, jump or magic), drawn from a PNG
 * centred on posX, posY. The size codes SMALL, MEDIUM and GIANT scale the image's natural size to
 * 50, 75 or 100 percent through updateSize, which the constructor, setSize, addSize and resetSize
 * all use. Every size change is ignored unless ConfigControl.isSizeEditable is true. The remaining
 * fields hold origin position, drag offsets and collision, movable and size-changed flags, which
 * outside code sets and reads.
 */
package com.renrolia.finalkombat2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Boton
{
    // identificadores de los botones
    private final static int DIRECTION = 0;
    private final static int FIST = 1;
    private final static int JUMP = 2;
    private final static int MAGIC = 3;

    // tamaños de los botones
    private final static int GIANT = 2;
    /**
     * updateSize maps these codes to percentages, and addSize steps through them in the order 0,
     * 1, 2, 0.
     */
    private final static int MEDIUM = 1;
    private final static int SMALL = 0;

    private int ID = 0;

    private Image  iBoton, iBoton2;

    /**
     * Current size code; stays GIANT when sizes are not editable.
     */
    private int SIZE = 0;

    /**
     * Centre of the button, because draw offsets by half the width and height.
     */
    private int posX;
    private int posY;
    /**
     * Scaled box size, derived from realWidth and realHeigh.
     */
    private int width;
    private int heigh;

    /**
     * Starting position, kept until setOriginX or setOriginY replaces it.
     */
    private int originPosX;
    private int originPosY;
    /**
     * Box size before the most recent updateSize, not the natural image size.
     */
    private int originWidth;
    private int originHeigh;

    /**
     * Natural image size, fixed at construction and used as the base for every rescale.
     */
    private int realWidth;
    private int realHeigh;

    private boolean active;
    private boolean isMovible = false;
    private boolean colision;
    private boolean sizeChanged;


    private int deltaX;
    private int deltaY;

    /**
     * _ID must be 0 to 3 and its image must load. Otherwise iBoton stays null and the getWidth
     * call below throws NullPointerException.
     */
    public Boton(int _ID, int _posX ,int _posY, int _size)
    {
    	iBoton = null;

        try
        {
            switch (_ID)
            {
                case DIRECTION:
                {
                    iBoton = Image.createImage("/direction.png");
                }
                break;
                case FIST:
                {
                    iBoton = Image.createImage("/fist.png");
                }
                break;
                case JUMP :
                {
                    iBoton = Image.createImage("/jump.png");
                }
                break;
                case MAGIC :
                {
                    iBoton = Image.createImage("/magic.png");
                }
                break;
            }
        }
        catch (Exception e)
        {
        	System.out.println("ERROR en imagen " + _ID);
        }

        posX = _posX;
        posY = _posY;

        originPosX = posX;
        originPosY = posY;

        width = iBoton.getWidth();
        heigh = iBoton.getHeight();

        originWidth = width;
        originHeigh = heigh;

        realWidth = width;
        realHeigh = heigh;

        // When sizes are not editable, updateSize does nothing, so the button keeps its natural
        // size at GIANT.
        if (ConfigControl.isSizeEditable)
        {
            SIZE = _size;
        }
        else
        {
            SIZE = GIANT;
        }

        active = false;
        isMovible = false;

        // When editable, this sets SIZE and scales the box; e.g. an 80x60 image at MEDIUM becomes
        // 60x45.
        updateSize(_size);

        // Sizing during construction does not count as a user change.
        sizeChanged = false;


    }

    /**
     * draw dereferences iBoton, so draw must not be called after this.
     */
    public void delecteGfx()
    {
        iBoton  = null;
        System.gc();
    }

    public void draw(Graphics g)
    {
    	g.setColor(255, 0, 0);
    	// The outline is centred on the position; e.g. posX 100 with width 40 puts its left edge
    	// at 80.
    	g.drawRect(posX - (width >> 1), posY - (heigh >> 1), width, heigh);
    	
        // The image is centred on its natural dimensions and is not scaled, so below GIANT it
        // reaches past the red box. Anchor 0 means top-left in this Graphics API.
        g.drawImage(iBoton, posX - (iBoton.getWidth() >> 1), posY - (iBoton.getHeight() >> 1), 0);
    }

    private void setSize(Graphics g, int _size)
    {
        if (ConfigControl.isSizeEditable)
        {
            float size = 1.0f;

            switch (_size)
            {
                case SMALL:
                {
                    size = 0.5f;
                }
                break;

                case MEDIUM :
                {
                    size = 0.75f;
                }
                break;

                case GIANT :
                {
                    size = 1.0f;
                }
                break;
            }
            g.setImageSize(size, size);
        }
    }

    public void setSize(int _size)
    {
        if (ConfigControl.isSizeEditable)
        {
            SIZE = _size;
            updateSize(SIZE);
        }
    }

    /**
     * Cycles through the sizes, wrapping from GIANT back to SMALL, and flags the change for
     * outside code.
     */
    public void addSize()
    {
        if (ConfigControl.isSizeEditable)
        {
            SIZE++;

            if(SIZE>GIANT)
            {
                SIZE=SMALL;
            }

            updateSize(SIZE);

            sizeChanged = true;
        }
    }

    /**
     * Always returns to SMALL, not to the constructor's size.
     */
    public void resetSize()
    {
        if (ConfigControl.isSizeEditable)
        {
            SIZE=SMALL;

            updateSize(SIZE);

            sizeChanged = true;
        }
    }

    /**
     * Integer division truncates, e.g. a real width of 45 at 75 percent gives 33. A code other
     * than 0, 1 or 2 leaves size at 0, so both dimensions become 0 and SIZE is unchanged.
     */
    public void updateSize(int _size)
    {
        if (ConfigControl.isSizeEditable)
        {
            int size = 0;

            switch (_size)
            {
                case SMALL:
                {
                    size = 50;
                    SIZE = SMALL;
                }
                break;

                case MEDIUM :
                {
                    size = 75;
                    SIZE = MEDIUM;
                }
                break;

                case GIANT :
                {
                    size = 100;
                    SIZE = GIANT;
                }
                break;
            }

            // The old width is saved before rescaling, so getOriginWidth returns the size before
            // this change.
            originWidth = width;
            width = realWidth*size/100;

            originHeigh = heigh;
            heigh = realHeigh*size/100;
        }
    }

    public int getX()
    {
        return posX;
    }

    public int getY()
    {
        return posY;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeigh()
    {
        return heigh;
    }

    public int getOriginWidth()
    {
        return originWidth;
    }

    public int getOriginHeigh()
    {
        return originHeigh;
    }

    public int getSize()
    {
        return SIZE;
    }

    public int getOriginPosX()
    {
        return originPosX;
    }

    public int getOriginPosY()
    {
        return originPosY;
    }

    public int getRealWidth()
    {
        return realWidth;
    }

    public int getRealHeigh()
    {
        return realHeigh;
    }

    public int getDeltaX()
    {
        return deltaX ;
    }

    public int getDeltaY()
    {
        return deltaY ;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean _b)
    {
        active = _b;
    }

    public void addX(int _x)
    {
        posX+=_x;
    }

    public void setX(int _x)
    {
        posX=_x;
    }

    public void addY(int _y)
    {
        posY+=_y;
    }

    public void setY(int _y)
    {
        posY=_y;
    }

    public void setOriginX(int _x)
    {
        originPosX=_x;
    }

    public void setOriginY(int _y)
    {
        originPosY=_y;
    }

    public void setDeltaX(int _x)
    {
        deltaX=_x;
    }

    public void setDeltaY(int _y)
    {
        deltaY=_y;
    }

    /**
     * Only records the flag; nothing here reads it except getColision.
     */
    public void setColisio(boolean _b)
    {
        colision=_b;
    }

    public boolean getColision()
    {
        return colision;
    }

    public boolean isMovible()
    {
        return isMovible;
    }

    public void setMovible(boolean _b)
    {
        isMovible = _b;
    }

    public void setSizeChanged(boolean _b)
    {
        sizeChanged = _b;
    }

    public boolean isSizeChanged()
    {
        return sizeChanged;
    }
}
