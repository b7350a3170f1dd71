package com.lorberio.january;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Walks a Path tile by tile at speed units per second on each axis. Creature type 1 collides with
 * adventurers, others with monsters.
 */
public class WalkingEntity {

	protected float speed;
		
	Path currentPath;	
	int pathDirection;
	int currentPathLocation;
	int targetPathLocation;
	
	Vector2 targetPos;
	Vector2 movementDir;
	int moveTargetTile;
	public int currentTile;
	
	protected Vector2 worldPosition;
	protected int facing;
	protected int creatureType;
	
	protected Rectangle bounds;
	protected boolean collidedWithEnemy;
	protected int enemyCollidedOffset;
	
	private int ignoreCollisions;
	
	public WalkingEntity()
	{
		speed = 1.0f;
		facing = 2;
		
		worldPosition = new Vector2(-100, -100);
		targetPos = new Vector2(-100, -100);
		movementDir = new Vector2(0, 0);
		
		collidedWithEnemy = false;
		
		ignoreCollisions = 0;
	}


	// Calculates any information required to update the entity position, and does so
	public void act(float delta, LevelMap map)
	{
		
		// Check for collisions with opposite type entities
		collidedWithEnemy = false;
		// bounds must be set before act. enemyCollidedOffset ends as the last overlapping index.
		if(creatureType == 1)
		{
			if(map.screen.adventurers.size() != 0)
			{
				for(int x=0;x<map.screen.adventurers.size();x++)
				{
					if(bounds.overlaps(map.screen.adventurers.get(x).bounds) == true)
					{
						collidedWithEnemy = true;
						enemyCollidedOffset = x;
					}
				}
			}
		}
		else
		{
			if(map.screen.monsters.size() != 0)
			{
				for(int x=0;x<map.screen.monsters.size();x++)
				{
					if(bounds.overlaps(map.screen.monsters.get(x).bounds) == true)
					{
						collidedWithEnemy = true;
						enemyCollidedOffset = x;
					}
				}
			}
			
		}
		
		
		if(collidedWithEnemy == false)
		{
			if(isMoving())
			{
				moveTowardsNextLocation(delta, map);				
			}
		}
		else
		{
			// While overlapping, movement continues only for ignoreCollisions more acts. Acts
			// without overlap do not use them up.
			if(ignoreCollisions != 0)
			{
				if(isMoving())
				{
					moveTowardsNextLocation(delta, map);				
				}
				ignoreCollisions--;
			}
		}
		
	}
	
	
	/*
	 *  Move the creature along the current path at the current speed
	 */
	private void moveTowardsNextLocation(float delta, LevelMap map) {
		
		//due to rounding errors when checking speed * time if we are "close enough" to 
		// the target we'll just snap to the target position - avoids creature wandering
		// minutes away from tile centres
		boolean oksnap = false;
		// Within 4 units on both axes counts as arrival at targetPos.
		if(Math.abs(worldPosition.x - targetPos.x) < 4 && Math.abs(worldPosition.y - targetPos.y) < 4) oksnap = true;
		
		if(oksnap == true)
		{
			// Arrival at the final index stops the walk: direction zeroed, path dropped, isMoving
			// turns false.
			if(currentPathLocation == targetPathLocation)
			{
				movementDir.x = 0;
				movementDir.y = 0;
				currentPath = null;
				moveTargetTile = 0;
				worldPosition.x = targetPos.x;
				worldPosition.y = targetPos.y;
				return;
			}
			else
			{
				
				// step one tile along our current path, towards the target
				// index whichever way it lies
				if(currentPathLocation < targetPathLocation)
					moveTargetTile++;
				else
					moveTargetTile--;
				currentPathLocation = moveTargetTile;
				
				// snap to the previous tile (should be fairly close anyway)
				worldPosition.x = targetPos.x;
				worldPosition.y = targetPos.y;
				
				// set the new target tile and get the movement vector
				targetPos = map.getWorldPositionFromTile(currentPath.path.get(moveTargetTile).id);
				currentTile = currentPath.path.get(moveTargetTile).id;
			}
		}
		
		
		
		// update the movement vector to take us towards the next tile
		getMovementVector();
		
		
		// Set new position, stopping on the target rather than stepping past it: a step of 8 or
		// more could otherwise swing around the target without coming within the snap distance
		worldPosition.x += (Math.min(speed * delta, Math.abs(targetPos.x - worldPosition.x)) * movementDir.x);
		// Both axes move at full speed, so diagonals are about 1.41 times faster. Speed 60 and
		// delta 0.5 move 30 on each axis.
		worldPosition.y += (Math.min(speed * delta, Math.abs(targetPos.y - worldPosition.y)) * movementDir.y);
		
	}

	
	
	/**
	 * start and end are indexes into newPath.path, which must contain index start.
	 */
	public void moveAlongPath(Path newPath, int start, int end, LevelMap map) {
		currentPath = newPath;
		currentPathLocation = start;
		moveTargetTile = start;
		targetPathLocation = end;		
				
		targetPos = map.getWorldPositionFromTile(newPath.path.get(start).id);
		// standing on that tile already steps on to the next one at once
		moveTowardsNextLocation(0, map);
		
		// ignore collisions with enemies for the first few act iterations
		// due to the fact that the creature behind you
		// was just where you are now (especially with large waves of creatures)
		ignoreCollisions = 3;
		
		Gdx.app.log("walkingEntity", "Start Path Move:" + targetPos.toString());

	}
	
	
	// Calculate the direction vector to the target location
	private void getMovementVector()
	{

		// If we're close enough snap to the target 
		if(Math.abs(worldPosition.x - targetPos.x) < 4) worldPosition.x = targetPos.x;
		if(Math.abs(worldPosition.y - targetPos.y) < 4) worldPosition.y = targetPos.y;

		// calculate the vector to move along to get to the target; an axis
		// already on the target stays at 0
		movementDir.x = 0;
		movementDir.y = 0;
		if(worldPosition.x < targetPos.x) { movementDir.x = 1; facing = 2;}
		// facing 2 is right, 8 is left. Purely vertical moves keep it.
		if(worldPosition.x > targetPos.x) { movementDir.x = -1; facing = 8;}
		if(worldPosition.y < targetPos.y) movementDir.y = 1;
		if(worldPosition.y > targetPos.y) movementDir.y = -1;
		
	}


	public boolean isMoving() {
		if(movementDir.x == 0 && movementDir.y == 0) return false;
		return true;
	}
	

}
