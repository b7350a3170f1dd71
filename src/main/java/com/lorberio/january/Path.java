/*
 * Finds a walking route between two map tiles for a creature of a given height, reporting whether
 * one was found and leaving the route's nodes in path. getPath runs a best-first search: it
 * repeatedly takes the open node with the lowest f, expands it through addOpenTilesToPool, and
 * then moves it to the closed list. addOpenTilesToPool asks isAValidWalkableTile whether each
 * neighbour can be stood on and is not already queued or closed. Scores come from distFromStart,
 * which reads the startX and startY that getPath stores first. The height from the same call gates
 * the headroom checks, so both must be set before any expansion.
 */
package com.lorberio.january;

import java.util.ArrayList;
import java.util.Collections;

public class Path {
	/**
	 * Result of the last getPath call, ordered from the first step after the source up to the
	 * target; the source tile itself is never included.
	 */
	ArrayList<Node> path;
	int startX;
	int startY;
	
	boolean flying;
	int height;
	
	
	/**
	 * Tile indices are row-major: with sizeX 20, src 45 gives x 5, y 2.
	 */
	public boolean getPath(LevelMap map, int src, int target, int pathSize)
	{
		ArrayList<Node> open = new ArrayList<Node>();
		ArrayList<Node> closed = new ArrayList<Node>();
		path = new ArrayList<Node>();
		
		height = pathSize;

		
		int x = src%map.sizeX;
		int y = src/map.sizeX;
		startX = x;
		startY = y;
		
		int endx = target%map.sizeX;
		int endy = target/map.sizeX;
		
		// Add original position to open list
		open.add(new Node(src, x, y, -1, map.fg[src], 0));
		
		
		boolean response = false;
		
		// Loop around until out of moves or path found
		while(open.isEmpty() == false)
		{
			// Nodes whose f is 32760 or more are never picked, since getLowestOpenNode starts its
			// minimum there.
			int tgt = getLowestOpenNode(open);
			if(tgt > -1)
			{
				Node cur = open.get(tgt);
				// Found it
				if(cur.x == endx && cur.y == endy)
				{									
					// The source node has parent -1, so it ends the walk without being added; each
					// parent id is looked up in closed, where every expanded node was moved.
					while(cur.parent != -1)
					{
						path.add(cur);
						cur = getNodeById(cur.parent, closed);
					}
					
					Collections.reverse(path);
					
					open.clear();
					response = true;
					
					// A source equal to the target leaves path empty, so that case reports false.
					if(path.size()==0) response = false;
				}
				else
				{
					// Expansion happens before the node is closed, so the current tile is still in
					// open and is refused by the duplicate scan if a neighbour looks back at it.
					addOpenTilesToPool(open, closed, cur.x, cur.y, map);			
					closed.add(cur);
					open.remove(tgt);
				}
			}
		}
		
		return response;
	}

	
	
	private Node getNodeById(int parent, ArrayList<Node> closed) {
		
		for(int c=0;c<closed.size();c++)
		{
			if(closed.get(c).id == parent)
				return closed.get(c);
		}
		
		return null;
	}
	
	
	private int getLowestOpenNode(ArrayList<Node> open)
	{
		int lowest=32760;
		int lowestIndex=-1;
		
		for(int c=0;c<open.size();c++)
		{
			if(open.get(c).f < lowest)
			{
				lowest = open.get(c).f;
				lowestIndex = c;
			}
		}
		
		return lowestIndex;
		
	}


	/**
	 * On each side only the first valid tile among straight, up-diagonal and down-diagonal is
	 * added, so a creature never gets two moves to the same side; straight up and down are offered
	 * only from a ladder tile (type 5). Each f is the step cost, 10 straight or 14 diagonal, plus
	 * distFromStart, not a running total: a step right-up from the start scores 14 + 20 = 34.
	 */
	private void addOpenTilesToPool(ArrayList<Node> open, ArrayList<Node> closed, int x, int y, LevelMap map) {
		
		if(isAValidWalkableTile(x, y, x + 1, y, map, open, closed) == true)
		{
			open.add(new Node(map.fgmap[x+1][y], x+1, y, map.fgmap[x][y], map.fg[map.fgmap[x+1][y]], 10 + distFromStart(x+1, y)));
		}
		else if(isAValidWalkableTile(x, y, x + 1, y - 1, map, open, closed) == true)
		{
			open.add(new Node(map.fgmap[x+1][y-1], x+1, y-1, map.fgmap[x][y], map.fg[map.fgmap[x+1][y-1]], 14 + distFromStart(x+1, y-1)));
		}
		else if(isAValidWalkableTile(x, y, x + 1, y + 1, map, open, closed) == true)
		{
			open.add(new Node(map.fgmap[x+1][y+1], x+1, y+1, map.fgmap[x][y], map.fg[map.fgmap[x+1][y+1]], 14 + distFromStart(x+1, y+1)));
		}
		
		if(isAValidWalkableTile(x, y, x - 1, y, map, open, closed) == true)
		{
			open.add(new Node(map.fgmap[x-1][y], x-1, y, map.fgmap[x][y], map.fg[map.fgmap[x-1][y]], 10 + distFromStart(x-1, y)));
		}
		else if(isAValidWalkableTile(x, y, x - 1, y - 1, map, open, closed) == true)
		{
			open.add(new Node(map.fgmap[x-1][y-1], x-1, y-1, map.fgmap[x][y], map.fg[map.fgmap[x-1][y-1]], 14 + distFromStart(x-1, y-1)));
		}
		else if(isAValidWalkableTile(x, y, x - 1, y + 1, map, open, closed) == true)
		{
			open.add(new Node(map.fgmap[x-1][y+1], x-1, y+1, map.fgmap[x][y], map.fg[map.fgmap[x-1][y+1]], 14 + distFromStart(x-1, y+1)));
		}
		
		// Ladders
		if(map.fg[map.fgmap[x][y]] == 5)
		{
			if(isAValidWalkableTile(x, y, x, y - 1, map, open, closed) == true)
			{
				open.add(new Node(map.fgmap[x][y-1], x, y-1, map.fgmap[x][y], map.fg[map.fgmap[x][y-1]], 10 + distFromStart(x, y-1)));
			}
			if(isAValidWalkableTile(x, y, x, y + 1, map, open, closed) == true)
			{
				open.add(new Node(map.fgmap[x][y+1], x, y+1, map.fgmap[x][y], map.fg[map.fgmap[x][y+1]], 10 + distFromStart(x, y+1)));
			}
		}
	}



	private int distFromStart(int x, int y) {
		// Ten times the Manhattan distance from the start: start (2,3) and tile (5,1) give (3 + 2)
		// * 10 = 50.
		return (Math.abs(startX - x) + Math.abs(startY - y))*10;
	}



	/**
	 * A tile qualifies when it is in bounds, not solid (type 1), has enough non-solid tiles above
	 * it for height, and is either a ladder (type 5) or rests on a solid tile; non-ladder tiles on
	 * the bottom row are refused because there is nothing below them to check. Tiles already in
	 * open or closed are refused by coordinate, so each tile is queued at most once.
	 */
	private boolean isAValidWalkableTile(int fromX, int fromY, int toX, int toY, LevelMap map, ArrayList<Node> open, ArrayList<Node> closed) {
		// Bounds check
		if(toX <= -1 || toY <= -1 || toX >= map.sizeX || toY >= map.sizeY) return false; 
		
		// Is the tile walkable?
		if(map.fg[map.fgmap[toX][toY]] != 1) // 1 is solid
		{	
			// check height
			// a walker of height 3 needs the tile above free as well
			if(height >= 2 && toY > 0 && map.fg[map.fgmap[toX][toY-1]] == 1) return false;
			if(height == 3 && toY > 1 && map.fg[map.fgmap[toX][toY-2]] == 1) return false;
			
			// if the tile is a ladder this structure works differently
			if(map.fg[map.fgmap[toX][toY]] == 5)
			{
				// is it closed?
				for(int i=0;i<closed.size();i++)
				{
					if(closed.get(i).x == toX && closed.get(i).y == toY) return false;
				}
				// is it open?
				for(int i=0;i<open.size();i++)
				{
					if(open.get(i).x == toX && open.get(i).y == toY) return false;
				}
				// valid, add to open
				return true;
			}
			// Check for solid tile below - only matter on non-open ground
			else if(toY < map.sizeY-1)
			{
				if(map.fg[map.fgmap[toX][toY+1]] == 1)
				{
					// is it closed?
					for(int i=0;i<closed.size();i++)
					{
						if(closed.get(i).x == toX && closed.get(i).y == toY) return false;
					}
					// is it open?
					for(int i=0;i<open.size();i++)
					{
						if(open.get(i).x == toX && open.get(i).y == toY) return false;
					}
					// valid, add to open
					return true;
				}
			}
		}
		
		return false;
	}
	
}
