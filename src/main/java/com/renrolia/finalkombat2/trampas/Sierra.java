/*
 * A saw trap moves back and forth and damages the player on contact. _direction picks one of four
 * modes: moving along a floor, moving along a surface found by a separate lookup two tiles above,
 * or moving up and down against the left or right side of a tile. Each updateIA call first checks
 * for damage against the player, then probes tiles to decide whether to move or reverse. facingUp
 * is the one direction flag for both axes. paint clips drawing to the saw's rectangle, and
 * isNearPlayer culls far saws and raises Game.sierraSound for near ones.
 */
package com.renrolia.finalkombat2.trampas;

import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.Game;
import com.renrolia.finalkombat2.Gfx;
import com.renrolia.finalkombat2.Player;

import javax.microedition.lcdui.Graphics;

public class Sierra {

    /**
     * These values are the _direction codes the constructor receives.
     */
    private final int HORIZONTAL = 0;
    private final int VERTICAL_LEFT = 1;
    private final int VERTICAL_RIGHT = 2;
    private final int HORIZONTAL_UP = 3;
    private final int strength = 8;
    /**
     * Read from Gfx.sierra while the object is built, so that image must exist before any Sierra
     * is created.
     */
    private final int width = Gfx.sierra.getWidth();
    private final int height = Gfx.sierra.getHeight();
    private int posX;
    private int posY;
    /**
     * true means rightward in the horizontal modes and upward in the vertical modes, as Move
     * shows; isFacingRight returns this flag.
     */
    private boolean facingUp;
    private final int moveSpeed = 2;
    private final int typeOfMovement;
    private boolean bNearPlayer;
    
    public Sierra(int _posX, int _posY, int _direction){
        posX = _posX;
        if(_direction == VERTICAL_RIGHT)
            posX += Define.TILE_SIZE_X - width;
        // Aligns the bottom edge with the bottom of the spawn tile.
        posY = _posY - height + Define.TILE_SIZE_Y;
        facingUp = true;
        typeOfMovement = _direction;
    }
    
    public void updateIA(){
        // No damage check while the player is invulnerable or already in a hit or death falling
        // animation.
        if(!Player.isInvulnerable() && Player.getAnimation() != Player.ANIM_HITTING_FALLING
                && Player.getAnimation() != Player.ANIM_DEAD_FALLING 
                && Player.getAnimation() != Player.ANIM_DEAD_FLOOR)
            attackPlayer(strength);
        
        switch(typeOfMovement){
            case HORIZONTAL:
                // It moves while the tile ahead is a platform and reverses otherwise. It also
                // reverses when a wall lies ahead one tile higher.
                if(Game.isPlattform(Game.getTileX(posX, posY, width, height, facingUp, true)))
                    Move();
                else
                    Flip();

                if(Game.isWall(Game.getTileX(posX, posY-Define.TILE_SIZE_Y, width, height, facingUp, true)))
                    Flip();
                break;
                
            case VERTICAL_LEFT:
                    // Probes one tile to the left at its height: empty or wall tiles there mean
                    // the climbable surface has ended, so it reverses. Otherwise it moves 2
                    // pixels.
                    switch(Game.getTileY(posX - Define.TILE_SIZE_X, posY, width, height, facingUp)){
                    case Define.TILE_EMPTY:
                    case Define.TILE_WALL1:
                    case Define.TILE_WALL2:
                    case Define.TILE_WALL3:
                        Flip();
                        break;
                            
                    default:
                        Move();
                        break;
                    }

                    // Running into solid block or floor tiles in its own cell reverses it at the
                    // ends of its run.
                    switch(Game.getTileY(posX, posY, width, height, facingUp)){
                    case Define.TILE_BOX: case Define.TILE_BLOCK: case Define.TILE_BLOCK_IZQ: case Define.TILE_BLOCK_DER: case Define.TILE_FLOOR: case Define.TILE_FLOOR_IZQ: case Define.TILE_FLOOR_DER:
                        Flip();
                        break;
                    }
                break;
                
            case VERTICAL_RIGHT:
                    // Same as the left case, but it probes one tile to the right and a quarter
                    // tile lower. TILE_COLUMN1 also stops it in its own cell.
                    switch(Game.getTileY(posX + Define.TILE_SIZE_X, posY + (Define.TILE_SIZE_Y >> 2), width, height, facingUp)){
                    case Define.TILE_EMPTY:
                    case Define.TILE_WALL1:
                    case Define.TILE_WALL2:
                    case Define.TILE_WALL3:
                            Flip();
                            break;

                    default:
                            Move();
                            break;
                    }

                    switch(Game.getTileY(posX, posY + (Define.TILE_SIZE_Y >> 2), width, height, facingUp)){
                    case Define.TILE_COLUMN1:
                    case Define.TILE_BOX: case Define.TILE_BLOCK: case Define.TILE_BLOCK_IZQ: case Define.TILE_BLOCK_DER: case Define.TILE_FLOOR: case Define.TILE_FLOOR_IZQ: case Define.TILE_FLOOR_DER:
                        Flip();
                        break;
                    }
                break;
                
            case HORIZONTAL_UP:
                // Like HORIZONTAL, except the ground test uses getTileXSierraUp two tiles above.
                if(Game.isPlattform(Game.getTileXSierraUp(posX, posY - (Define.TILE_SIZE_Y << 1), width, height, facingUp)))
                    Move();
                else
                    Flip();

                if(Game.isWall(Game.getTileX(posX, posY-Define.TILE_SIZE_Y, width, height, facingUp, true)))
                    Flip();
                break;
        }
    }
    
    private void Move(){
        switch(typeOfMovement){
            case HORIZONTAL:
            case HORIZONTAL_UP:
            	// 2 pixels per call.
            	if(facingUp)
                    posX += moveSpeed;
                else
                    posX -= moveSpeed;
                break;
                
            case VERTICAL_LEFT:
            case VERTICAL_RIGHT:
                if(facingUp)
                    posY -= moveSpeed;
                else
                    posY += moveSpeed;
                break;
        }
    }
    
    private void Flip(){
        facingUp = !facingUp;
    }

    public void paint(Graphics g){
        g.setColor(0, 0xff, 0);
        
        switch(typeOfMovement){
            case HORIZONTAL:
                // The clip covers only the saw's rectangle while the image is offset by half its
                // height, so part of the image is cut away. The full-screen clip is restored
                // afterwards.
                g.setClip(posX - Game.getScrollX(), posY + Define.BOX_MORE_DOWN - Game.getScrollY(), width, height);
                Gfx.sierra.setPosition(posX - Game.getScrollX(), posY + (height >> 1) + Define.BOX_MORE_DOWN- Game.getScrollY());
                Gfx.sierra.paint(g);
                g.setClip(0, 0, Define.SCR_WIDTH, Define.SCR_HEIGHT);
                break;
                
            case VERTICAL_LEFT:
                g.setClip(posX - Game.getScrollX(), posY - Game.getScrollY(), width, height);
                // The vertical modes shift the image half its width left or right within the clip
                // instead.
                Gfx.sierra.setPosition(posX - (width >> 1) - Game.getScrollX(), posY - Game.getScrollY());
                Gfx.sierra.paint(g);
                g.setClip(0, 0, Define.SCR_WIDTH, Define.SCR_HEIGHT);
                break;
                
            case VERTICAL_RIGHT:
                g.setClip(posX - Game.getScrollX(), posY - Game.getScrollY(), width, height);
                Gfx.sierra.setPosition(posX + (width >> 1) - Game.getScrollX(), posY - Game.getScrollY());
                Gfx.sierra.paint(g);
                g.setClip(0, 0, Define.SCR_WIDTH, Define.SCR_HEIGHT);
                break;
                
            case HORIZONTAL_UP:
                g.setClip(posX - Game.getScrollX(), posY - Game.getScrollY(), width, height);
                Gfx.sierra.setPosition(posX - Game.getScrollX(), posY + (height >> 1) - Define.TILE_SIZE_Y - Game.getScrollY());
                Gfx.sierra.paint(g);
                g.setClip(0, 0, Define.SCR_WIDTH, Define.SCR_HEIGHT);
                break;
        }
    }

    public boolean isFacingRight() {
        return facingUp;
    }

    public int getHeight() {
        return height;
    }

    public int getMoveSpeed() {
        return moveSpeed;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public int getStrength() {
        return strength;
    }

    public int getWidth() {
        return width;
    }
    
    public boolean getNear(){
        return bNearPlayer;
    }
    
    /**
     * Also sets Game.sierraSound when isNearToPlayFX2 holds; nothing here clears it again.
     */
    public boolean isNearPlayer(){//Compara si la sierra esta lejos del player, se comparan las x mundo e y mundo
        boolean visible;    //si esta fuera del rango del bucle de render, no se actualiza/pinta el sprite

        if((Math.abs(posX - Player.getX() ) < Define.SCR_WIDTH) && 
                (Math.abs(posY - Player.getY() ) < (Define.SCR_HEIGHT + getHeight()))){//Si el jugador esta en el area de render de la sierra
            //asigno "visible = true" SINO se asigna "false". Se asigna lo mismo a "bNearPlayer"...
            visible = bNearPlayer = true;
            
            if(isNearToPlayFX2()){
                Game.sierraSound = true;
            }
            
        }else{
           visible = bNearPlayer = false;
        }
        
        return visible;
    }

    public boolean isNearToPlayFX(){
        // Tests the top-left corner or the bottom-right corner against three quarters of the
        // screen width and half its height; with a 240-pixel screen that is within 180 pixels
        // horizontally.
        return ((((Math.abs(Player.getX() - getPosX()) < (Define.SCR_WIDTH >> 1)+(Define.SCR_WIDTH >> 2))
                 && (Math.abs(Player.getY() - getPosY()) < Define.SCR_HEIGHT >> 1))
            || ((Math.abs(Player.getX() - (getPosX()+width)) < (Define.SCR_WIDTH >> 1)+(Define.SCR_WIDTH >> 2))
            && (Math.abs(Player.getY() - (getPosY()+height)) < Define.SCR_HEIGHT >> 1))));
    }

    public boolean isNearToPlayFX2(){
        // Same range test, against the top-left corner only.
        return ((Math.abs(Player.getX() - getPosX()) < (Define.SCR_WIDTH >> 1)+(Define.SCR_WIDTH >> 2))
                    && (Math.abs(Player.getY() - getPosY()) < Define.SCR_HEIGHT >> 1));
    }
    
    private void attackPlayer(int _strong){
        // Coarse gate: the top-left corners must be within one player width and one player height
        // of each other.
        if(Math.abs(posX - Player.getX() ) < Player.getWidth() && 
                Math.abs(posY - Player.getY() ) < Player.getHeight()){
            boolean hacia;
            switch(typeOfMovement){
                case HORIZONTAL:
                    // Skips a player whose predicted feet, Y plus height plus acceleration, are
                    // above the saw's midline, or whose top is at or below its bottom.
                    if(Player.getY() + Player.getHeight() + Player.getAceleration() < posY + (getHeight() >> 1) ||
                            Player.getY() >= posY+ getHeight())
                        return;
                    
                    // true when the saw's centre is left of the player's centre.
                    hacia = ((((posX + (getWidth() >> 1)) < ((Player.getX() + (Player.getWidth() >> 1)))) ? true : false));

                    // The last flag is false only for a player standing on the saw's floor level
                    // and not falling.
                    if((posY + getHeight()) == (Player.getY() + Player.getHeight()) && Player.getAnimation() != Player.ANIM_FALLING){
                        Player.substractLife(_strong, hacia, false);
                    }else{
                        Player.substractLife(_strong, hacia, true);
                    }
                    break;
                    
                case VERTICAL_LEFT:
                    if(Player.getAnimation() != Player.ANIM_HITTING_FALLING
                            && Player.getAnimation() != Player.ANIM_DEAD_FALLING)
                        if(Game.colision(posX, posY, (getWidth() >> 1), getHeight(), 
                                Player.getX(), Player.getY(), Player.getWidth(), Player.getHeight()))
                            Player.substractLife(_strong, true, true);
                    break;
                    
                case VERTICAL_RIGHT:
                    if(Player.getAnimation() != Player.ANIM_HITTING_FALLING
                            && Player.getAnimation() != Player.ANIM_DEAD_FALLING)
                        if(Game.colision(posX + (getWidth() >> 1), posY, (getWidth() >> 1), getHeight(), 
                                Player.getX(), Player.getY(), Player.getWidth(), Player.getHeight()))
                            Player.substractLife(_strong, false, true);
                    break;
                    
                case HORIZONTAL_UP:
                    // Only a player whose top is above the saw's midline is hit.
                    if(Player.getY() >= posY + (getHeight() >> 1))
                        return;
                    hacia = ((((posX + (getWidth() >> 1)) < ((Player.getX() + (Player.getWidth() >> 1)))) ? true : false));

                    if((posY + getHeight()) == (Player.getY() + Player.getHeight()) && Player.getAnimation() != Player.ANIM_FALLING){
                        Player.substractLife(_strong, hacia, false);
                    }else{
                        Player.substractLife(_strong, hacia, true);
                    }
                    if(!Player.isInvulnerable()){
                        // The quake uses strength (8) and happens only if the hit left the player
                        // vulnerable.
                        Game.setQuake(strength);
                    }
                    break;
            }
        }
    }
}
