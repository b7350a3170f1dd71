/*
 * Drives one wave of enemy spawns over time. start primes the round; act, called each frame, first
 * counts down delayForStart, then picks a random spawn point and plays wave music. After that it
 * spawns one creature per delayBetweenMonsters, pathing each from the spawn tile to the egg. Once
 * every slot is used it advances the screen's stage and asks it to queue the next round.
 */
package com.lorberio.january;

import com.badlogic.gdx.audio.Music;
import com.lorberio.january.enemies.Farmer;
import com.lorberio.january.enemies.Knight;

import java.util.Random;

public class Round {

	public int roundNumber;
	public float delayForStart;
	float delayBetweenMonsters;
	public int[] creaturesToSpawn; // 1 - knight
	
	MainScreen screen;
	boolean bActive, bPrimed;
	float curTimeToPop;
	int curRoundMonster, currentSpawnPoint;
	
	public Round(int number, float delay, float spacing, String creatures, MainScreen mainScreen)
	{
		screen = mainScreen;
		currentSpawnPoint = 0;
		bActive = false;
		bPrimed = false;
		
		roundNumber = number;
		delayForStart = delay;
		delayBetweenMonsters = spacing;
		curRoundMonster = 0;
		
		// Codes arrive comma separated: "f,k,k" gives [0,1,1]. An unknown code leaves its slot at
		// 0, so that slot spawns a farmer.
		String[] parts = creatures.split(",");
		creaturesToSpawn = new int[parts.length];
		
		for(int c=0;c<parts.length;c++)
		{
			if(parts[c].equals("f")) creaturesToSpawn[c] = 0;
			if(parts[c].equals("k")) creaturesToSpawn[c] = 1;
			if(parts[c].equals("e")) creaturesToSpawn[c] = 2;
			if(parts[c].equals("w")) creaturesToSpawn[c] = 3;

		}
		
	}

	public void act(float delta)
	{
		// The active block runs before the primed one, so nothing spawns on the frame priming
		// ends; curTimeToPop is still negative then, so the first creature appears on the next
		// frame.
		if(bActive == true)
		{
			 curTimeToPop -= delta;
			 if(curTimeToPop < 0)
			 {
				 curTimeToPop = delayBetweenMonsters;
				 
				 // Codes 2 and 3 match no case, so those slots spawn nothing yet still use up an
				 // interval.
				 if(curRoundMonster < creaturesToSpawn.length)
				 {
					 
					// Create another creature 
					
					switch(creaturesToSpawn[curRoundMonster])
					{
	                case 0: // Farmer
		                Farmer f = new Farmer(screen);
	            		f.setPosition(screen.map.getWorldPositionFromTile(screen.map.spawns.get(currentSpawnPoint)));
	            		
	            		Path p = new Path();
	            		p.getPath(screen.map, screen.map.spawns.get(currentSpawnPoint), screen.map.egg, 2);
	            		f.moveAlongPath(p, 0, p.path.size()-1, screen.map);
	            		screen.adventurers.add(f);
	            		break;
	                case 1: // Knight
	            		
	                	Knight k = new Knight(screen);
	            		k.setPosition(screen.map.getWorldPositionFromTile(screen.map.spawns.get(currentSpawnPoint)));
	            		
	            		Path kp = new Path();
	            		kp.getPath(screen.map, screen.map.spawns.get(currentSpawnPoint), screen.map.egg, 2);
	            		k.moveAlongPath(kp, 0, kp.path.size()-1, screen.map);
	            		screen.adventurers.add(k);
	                	break;
					}
					          
					
					curRoundMonster++;
				 }
				 else
				 {
					 // round is over, start the next in the main game class
					 bActive = false;
					 screen.currentStage++;
					 screen.queueNextRound();
				 }
			 }
		}		
		if(bPrimed)
		{
			 curTimeToPop -= delta;
			 if(curTimeToPop < 0)
			 {
				 bActive = true;
				 bPrimed = false;
				 
				 Random rn = new Random();
				 currentSpawnPoint = rn.nextInt(screen.map.spawns.size());
				 // If it's a normal wave trigger the small wave music 
				 if(screen.currentStage < screen.map.rounds.length - 1)
				 {
					 screen.currentMusic = screen.g.manager.get("data/music/WaveStartShort.ogg", Music.class);
				 }
				 else
				 {
					 screen.currentMusic = screen.g.manager.get("data/music/FinalWaveStart.ogg", Music.class);
				 }
				 screen.currentMusic.play();
			 }			
		}
	}
	
	public void start() { bPrimed = true; bActive = false; curTimeToPop = delayForStart; }
}
