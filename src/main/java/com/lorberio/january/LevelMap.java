package com.lorberio.january;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/*
 * The primary function of this is to be a data storage facility for map data.
 */

public class LevelMap {
	
	public int id;
	public int uid;
	
	public String shortcode;
	public String name;
	
	public int sizeX;
	public int sizeY;
	
	/**
	 * Indexed with the same indices as fg, so it must be at least as long.
	 */
	public int[] bg;

	public int[] fg; // array for front tiles
	public int[] nav; // The map used for calculating AiNav Data
	public int[] zones;
	
	public Round[] rounds;
	
	public Texture tiles;
	
	public January game;
	public int[][] fgmap;
	
	float tileXoffset;
	float tileYoffset;
	
	int baseXOffset= 0;
	int baseYOffset= 0;
	
	public ArrayList<Integer> spawns;
	public int egg;
	public MainScreen screen;
	
	/**
	 * fg is row-major with sizeX tiles per row. fgmap[x][y] holds the fg index of column x, row y;
	 * with sizeX 4, index 6 maps to x 2, y 1. Code 3 tiles collect in spawns; for code 2 the last
	 * one wins as egg. fg must not exceed sizeX*sizeY entries.
	 */
	public void makeFgMap() {
		spawns= new ArrayList<Integer>();

		fgmap= new int[sizeX][sizeY];
		int x=0;
		int y=0;
		
		for (int c=0;c<fg.length;c++) {
			if (x==sizeX) {
				x=0;
				y++;
			}
			fgmap[x][y]=c;
			x++;

			if (fg[c]==3) {
				spawns.add(c);
			}
			if (fg[c]==2) {
				egg= c;
			}
		}
	}
	
	/**
	 * data/tile/tile1.png must already be loaded in the manager.
	 */
	public void getTexture() {
		tiles= game.manager.get("data/tile/tile1.png", Texture.class);
	}

	public void render(Rectangle viewArea, SpriteBatch batch, float tilesize) {

		tileXoffset = tilesize -  (viewArea.getX() % tilesize);
		tileYoffset = tilesize -  (viewArea.getY() % tilesize);
		
		// Every tile is drawn each call, visible or not.
		for (int y=0;y<this.sizeY;y++) {
			for (int x=0;x<this.sizeX;x++) {
				renderTile(batch, x, y, tilesize, viewArea);
			}
		}
	}

	private void renderTile(SpriteBatch batch, int x, int y, float tilesize, Rectangle viewArea)
	{
		// Base position of tile
		int targetArray= fgmap[x][y];
		if (targetArray> -1 && targetArray<this.fg.length) {
			float xpos= (x * tilesize)- viewArea.x;
			// Rows are flipped so row 0 is highest: sizeY 10, tilesize 64, row 0 lands at 640
			// minus the view's y.
			float ypos= (this.sizeY * tilesize)- (y*tilesize) - (viewArea.y);
			
			// Codes: 0 background only, 1 solid with edge autotile, 2 to 5 background plus an
			// overlay. Other codes draw nothing.
			switch (this.fg[targetArray])
			{
			case 0:
				drawBG(targetArray, xpos, ypos, tilesize, batch);
				break;
			case 1:
				Vector2 texcoords= getTextureForTile(targetArray);
				// tileSize is 64
				batch.draw(tiles, xpos, ypos, tilesize, tilesize, (int) texcoords.x, (int) texcoords.y, 64 ,64, false, false);
				break;
			case 2:
				drawBG(targetArray, xpos, ypos, tilesize, batch);
				batch.draw(tiles, xpos, ypos, tilesize, tilesize, 192, 256, 64, 64, false, false);
				break;
			case 3:
				drawBG(targetArray, xpos, ypos, tilesize, batch);
				batch.draw(tiles, xpos, ypos, tilesize, tilesize, 0, 128, 64, 64, false, false);
				break;
			case 4:
				drawBG(targetArray, xpos, ypos, tilesize, batch);
				batch.draw(tiles, xpos, ypos, tilesize, tilesize, 0, 192, 64, 64, false, false);
				break;
			case 5:
				drawBG(targetArray, xpos, ypos, tilesize, batch);
				batch.draw(tiles, xpos, ypos, tilesize, tilesize, 128, 128, 64, 64, false, false);
				break;
			}
						
		}
	}
	
	/**
	 * Builds a mask of non-solid neighbours: top 1, right 2, bottom 4, left 8, so air above and to
	 * the left gives 9. Neighbours beyond the map's edges count as solid.
	 */
	private Vector2 getTextureForTile(int t) {
		Vector2 v= new Vector2();
		
		// Tiles are texture atlases of 64
		int type= 0;
		
		// TOP
		if ((t-this.sizeX)>=0) {
			if (this.fg[t-this.sizeX]!= 1) {
				type+=1;
			}
		}
		
		// LEFT
		if ((t%this.sizeX)>0) {
			if (this.fg[t-1]!=1) {
				type+=8;
			}
		}
		
		// RIGHT
		if ((t+1)<this.fg.length && (t%this.sizeX)<this.sizeX-1) {
			if (this.fg[t+1]!=1) {
				type+=2;
			}
		}
		
		// BOTTOM
		if ((t+this.sizeX)<this.fg.length) {
			if (this.fg[t+this.sizeX]!=1) {
				type+=4;
			}
		}
		
		switch(type) {
		
		case 1: // AIR on TOP
			v.x= 256;
			v.y= 64;
			break;
		case 2: // AIR on RIGHT
			v.x= 320;
			v.y= 128;
			break;
		case 3: // AIR ON RIGHT AND TOP
			v.x= 320;
			v.y= 64;
			break;
		case 4: // Air on BOTTOM
			v.x= 256;
			v.y= 192;
			break;
		case 5: // AIR ON TOP AND BOTTOM
			v.x= 64;
			v.y= 64;
			break;
		case 6: // AIR ON RIGHT AND BOTTOM
			v.x= 320;
			v.y= 192;
			break;
		case 7: // AIR ON RIGHT, TOP AND BOTTOM
			v.x= 256;
			v.y= 0;
			break;
		
		case 8: // AIR ON LEFT
			v.x= 192;
			v.y= 128;
			break;
		case 9: //LEFT and TOP
			v.x= 192;
			v.y= 64;
			break;
		case 10: // AIR ON LEFT AND RIGHT
			v.x= 64;
			v.y= 128;
			break;
		case 11: // AIR ON LEFT RIGHT AND TOP
			v.x= 64;
			v.y= 0;
			break;
		case 12: // AIR ON LEFT AND BOTTOM
			v.x= 192;
			v.y= 192;
			break;
		case 13: // AIR ON LEFT TOP AND BOTTOM
			v.x= 128;
			v.y= 0;
			break;
		case 14: // AIR on LEFT RIGHT AND BOTTOM
			v.x= 192;
			v.y= 0;
			break;
		case 15:// AIR ALL AROUND
			v.x= 320;
			v.y= 0;
			break;
		default: // NO AIR ON ANY SIDE
			v.x= 256;
			v.y= 128;
			break;
		}
		
		return v;
	}
	
	// Draws the background tile for the given array index
	private void drawBG(int targetArray, float xpos, float ypos, float tilesize, SpriteBatch batch)
	{
		// bg values other than 0 and 1 draw no background.
		if (bg[targetArray]==1) {
			batch.draw(tiles, xpos, ypos, tilesize, tilesize, 0, 512, 64, 64, false, false);
		}
		if (bg[targetArray]==0) {
			batch.draw(tiles, xpos, ypos, tilesize, tilesize, 0, 0, 64, 64, false, false);
		}
	}
	
	// The lower left point of the tile at the given array index
	public Vector2 getWorldPositionFromTile(int tile) {
		
		// Assumes 64 px tiles regardless of render tilesize. With sizeX 10, sizeY 8, tile 23 gives
		// (192, 384).
		if (tile< this.fg.length) {
			return new Vector2(64*(tile % sizeX), (float) ((sizeY*64) - (Math.floor(tile/sizeX)*64)));
		}
		Gdx.app.log("LevelMap", "getWorldPositionFromTile:"+tile+" is outside the map, returning 0,0 instead.");
		return new Vector2(0, 0);
		
	}
	
	// Takes in world coordinates and returns the tile associated with the local coordinates of the
	// lower left corner.
	public int getTileFromWorldPosition(float x, float y) {
		// Inverse of getWorldPositionFromTile: (192, 384) gives y 320, row 8-5-1 = 2, so 2*10+3 =
		// 23. The result is not bounds-checked and can be negative or past fg.
		y-= 64;
		int tile= -1;
		double g= Math.floor(y/64f);
		
		g= sizeY-g-1;
		g= g*sizeX;
		
		double h= Math.floor(x/64f);
		g= g + ((int) h);
		
		tile= (int) g;
		
		return tile;
	}
}
