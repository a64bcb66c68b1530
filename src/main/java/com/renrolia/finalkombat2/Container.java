/*
 * Models one container in the level: the player breaks it by striking while facing it, its opening
 * animation plays, and stepping onto the opened container adds 30 life. Update advances the
 * sprite, lets CheckPlayerPos turn a closed container to OPENING, then runs the state switch, so a
 * hit is acted on in the same frame. State only moves forward, and the animation index equals the
 * state number. Positions are world coordinates; Paint subtracts the scroll.
 */
package com.renrolia.finalkombat2;

import WelderTools.WeeldSprite;

import javax.microedition.lcdui.Graphics;

public class Container
{
    /**
     * PICKED_UP has no case in either switch, so once reached it is final.
     */
    private final int CLOSED = 0;
    private final int OPENING = 1;
    private final int OPENED = 2;
    private final int PICKED_UP = 3;
    private final String containerPngPath = "/container.png";
    private final String containerAnuPath = "/container.anu";
    private int        posX;
    private int        posY;
    private int        width;
    private int        height;
    private int        state;
    private int        hitDistanceX;
    private int        hitDistanceY;
    private int        pickUpDistanceX;
    private int        pickUpDistanceY;
    
    private WeeldSprite containerSprite;
    
    public Container(int _ID, int _posX, int _posY)
    {        
        posX   = _posX;
        posY   = _posY;        
        // With 32-pixel tiles: width 40, height 64, hit box 40 by 32, pick-up box 20 by 16, so
        // collecting needs the player closer than striking does.
        width  = Define.TILE_SIZE_X + (Define.TILE_SIZE_X>>2);
        height = Define.TILE_SIZE_Y << 1;
        state  = CLOSED;        
        hitDistanceX = width;
        hitDistanceY = height>>1;        
        pickUpDistanceX = hitDistanceX>>1;
        pickUpDistanceY = hitDistanceY>>1;
        
        containerSprite = new WeeldSprite(_ID,
                                          new String[]{containerPngPath,
                                                       "/fx_02.png"},
                                          containerAnuPath,
                                          _posX,
                                          _posY,
                                          Gfx.totalWeeldSprite);
        containerSprite.loadPoolImage();        
    }
    
    public void Update()
    {
        containerSprite.update();
        
        CheckPlayerPos();
        
        switch(state)
        {
            case CLOSED:
                if(containerSprite.getAnimation() != 0)
                    containerSprite.setAnimation(0, true);
                break;
            case OPENING:
                // The sound plays only on the frame the opening animation is first set; later
                // frames see animation 1 and skip this block.
                if(containerSprite.getAnimation() != 1)
                {
                    containerSprite.setAnimation(1, true);
                    SndManager.PlayFX(SndManager.FX_GAME_PUNCH_METAL);
                }
                    
                if(containerSprite.loopFinished())
                {
                    containerSprite.setAnimation(2, true);
                    state = OPENED;
                }                
                break;
            case OPENED:
                // The vertical reference is the player's middle (top plus half height), the same
                // as in canPlayerHit.
                if(Math.abs(Player.getX() - posX) < pickUpDistanceX
                   && Math.abs(Player.getY() + (Player.getHeight()>>1) - posY) < pickUpDistanceY)
                {
                    containerSprite.setAnimation(3, true);
                    Player.addLife(30);
                    state = PICKED_UP;
                }
                break;
        }             
    }
    
    public void Paint(Graphics g)
    {
        // Drawn half a tile right and one tile down from posX, posY, minus the scroll.
        containerSprite.setDrawPosition(posX + (Define.TILE_SIZE_X>>1) - Game.getScrollX(),
                                        posY + Define.TILE_SIZE_Y - Game.getScrollY());
        containerSprite.drawFrame(g);                 
    }
    
    private void CheckPlayerPos()
    {
        switch(state)
        {
            case CLOSED:
                if(canPlayerHit())
                {
                    state = OPENING;
                    // A magic attack opens it without touching the stop time; any other hit sets
                    // it to damage times 100, e.g. damage 3 gives 300.
                    if(Player.getAnimation()!=Player.ANIM_MAGIC_ATTACK)
                        Player.ms_lPlayeStopTime = Player.getHitDamage() * 100;
                }
                break;
            case OPENING:
                break;
            case OPENED:
                break;            
        }
    }
    
    public boolean isNearPlayer()
    {
        return (Math.abs(posX - Player.getX()) < Define.SCR_WIDTH &&
                Math.abs(posY - Player.getY()) < Define.SCR_HEIGHT + height);
    }
    
    public void DeleteMotionWeelderData()
    {
        try
        {
            // Exceptions are swallowed, so a failed unload leaves the reference set; once it is
            // null, Update and Paint must not run.
            containerSprite.unloadPoolImage();
            containerSprite.unloadSpriteData();
            containerSprite = null;
        }
        catch (Exception e){}
    }
    
    private boolean canPlayerHit()
    {
        boolean ret = false;
        int distanceX = Math.abs(Player.getX() - posX);
        int distanceY = Math.abs((Player.getY() + (Player.getHeight()>>1 )) - posY);
        
        // The player must face the container: player centre left of its centre with getOrientation
        // true, or right with false; equal centres fail both branches. The distance tests then use
        // raw X values, not centres.
        if(Player.getX() + (Player.getWidth()>>1) < posX + (width >>1) && Player.getOrientation())
        {
            if(distanceX < hitDistanceX &&
               distanceY < hitDistanceY &&
               Player.canHit())
                ret = true;
        }
        else if(Player.getX() + (Player.getWidth()>>1) > posX + (width >>1) && !Player.getOrientation())
        {
            if(distanceX < hitDistanceX &&
               distanceY < hitDistanceY &&
               Player.canHit())
                ret = true;
        }
        return ret;
    }
}
