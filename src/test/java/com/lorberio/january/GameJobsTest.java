/*
 * Plays the game end to end. Each test opens a level from the title through GameHarness, which
 * builds a new MainScreen each time. It then clicks through the real input processor, or calls
 * screen and round methods on the game thread through onGl, and checks screen, map, monster,
 * adventurer and gold state. Click coordinates are y-down in a 1280x720 window; world positions
 * are converted with the view area.
 */
package com.lorberio.january;

import static com.lorberio.january.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.lorberio.january.enemies.Adventurer;
import com.lorberio.january.enemies.Farmer;
import com.lorberio.january.enemies.Knight;
import com.lorberio.january.monsters.DragonEgg;
import com.lorberio.january.monsters.Goblin;
import com.lorberio.january.monsters.Monster;
import com.lorberio.january.monsters.Orc;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * One test a job, played through the real screens: demo2 is 24x14 tiles, its egg at (8,11), the
 * hired monsters' spawn at (9,11), signs at (22,5) and (1,11).
 */
public class GameJobsTest {

	/**
	 * Tile index is row * 24 + column: the egg at (8,11) is 11 * 24 + 8 = 272, and the spawn one
	 * column right is 273.
	 */
	static final int EGG = 11 * 24 + 8, SPAWN = 11 * 24 + 9;

	/** A click at a world position of the main game, turned into screen coordinates as a player's. */
	static void clickWorld(MainScreen s, float x, float y, int button) throws Exception {
		// Screen y runs down and world y up, so y is flipped against the view's height: with the
		// view at (0,0) and height 720, world y 100 becomes screen y 620.
		click((int) (x - s.viewArea.x), (int) (s.viewArea.height - (y - s.viewArea.y)), button);
	}

	static void clickMonster(MainScreen s, Monster m) throws Exception {
		// The 32 and 40 offsets move the click off the monster's position corner and onto the
		// monster itself.
		clickWorld(s, m.worldPosition.x + 32, m.worldPosition.y + 40, Buttons.LEFT);
	}

	@Test
	public void startGoesThroughTheLoadingScreenToTheTitleWithTwoLevelButtons() throws Exception {
		January g = start();
		// Calling create again on the running game must show the loading screen at once; the title
		// only follows once loading finishes.
		assertTrue(onGl(() -> {
			g.create();
			return g.getScreen() instanceof LoadingScreen;
		}));
		TitleScreen title = waitForScreen(TitleScreen.class);
		assertEquals("Click to Play\nTutorial", title.levels.get(0).getText().toString());
		assertEquals("Click to Play\nDemo Level", title.goButton.getText().toString());
		assertTrue(title.stage.getActors().contains(title.levels.get(0), true));
		assertTrue(title.stage.getActors().contains(title.goButton, true));
	}

	@Test
	public void tutorialSlateStepsThroughToRoundZero() throws Exception {
		MainScreen s = openLevel(0);
		assertEquals("demo1", s.map.shortcode);
		// Nine slate clicks, steps 2 to 10, with round 0 still idle before each; the check after
		// the loop expects it primed or running.
		for (int step = 2; step <= 10; step++) {
			assertFalse(s.map.rounds[0].bPrimed || s.map.rounds[0].bActive);
			click(slate(s));
		}
		// Either flag is accepted, so the check does not depend on whether a frame has run since
		// the last click.
		assertTrue(onGl(() -> s.currentStage == 0 && (s.map.rounds[0].bPrimed || s.map.rounds[0].bActive)));
	}

	@Test
	public void demoLevelStartsRoundZeroOnClickToBegin() throws Exception {
		MainScreen s = openLevel(1);
		assertEquals("demo2", s.map.shortcode);
		assertEquals("Click To Begin.", slate(s).getText().toString());
		assertFalse(s.map.rounds[0].bPrimed);
		click(slate(s));
		assertTrue(onGl(() -> s.currentStage == 0 && (s.map.rounds[0].bPrimed || s.map.rounds[0].bActive)));
	}

	@Test
	public void levelJsonFromTheStandInBecomesTheLevelMap() throws Exception {
		LevelMap map = openLevel(1).map;
		assertEquals(24, map.sizeX);
		assertEquals(14, map.sizeY);
		assertEquals(24 * 14, map.fg.length);
		assertEquals(EGG, map.egg);
		// The spawns are the two sign tiles: (22,5) is 5 * 24 + 22 = 142 and (1,11) is 11 * 24 + 1
		// = 265.
		assertEquals(Arrays.asList(5 * 24 + 22, 11 * 24 + 1), map.spawns);
		assertEquals(4, map.fg[SPAWN]);
		assertEquals(5, map.fg[11 * 24 + 13]);
		assertEquals(1, map.fg[6 * 24 + 14]);
		// fgmap[x][y] must give back the fg index of the tile at column x and row y, for every
		// tile.
		for (int y = 0; y < 14; y++)
			for (int x = 0; x < 24; x++)
				assertEquals(y * 24 + x, map.fgmap[x][y]);
	}

	@Test
	public void roundsSpawnAdventurersWalkingToTheEggThenChainToTheWin() throws Exception {
		MainScreen s = openLevel(1);
		onGl(() -> {
			Round r = s.map.rounds[0];
			// Two tiny acts after start are enough for the first adventurer, a Farmer at the
			// round's current spawn, already walking a path whose last node is the egg.
			r.start();
			r.act(0.01f);
			r.act(0.01f);
			assertEquals(1, s.adventurers.size());
			Adventurer a = s.adventurers.get(0);
			assertTrue(a instanceof Farmer);
			assertEquals(s.map.getWorldPositionFromTile(s.map.spawns.get(r.currentSpawnPoint)), a.worldPosition);
			assertTrue(a.isMoving());
			ArrayList<Node> path = ((WalkingEntity) a).currentPath.path;
			assertEquals(EGG, path.get(path.size() - 1).id);
			// Three 4.1 s acts bring the count to four while round 0 goes on; the fourth ends it,
			// moves currentStage to 1 and primes round 1.
			for (int i = 0; i < 3; i++) r.act(4.1f);
			assertEquals(4, s.adventurers.size());
			assertEquals(0, s.currentStage);
			r.act(4.1f);
			assertEquals(1, s.currentStage);
			assertTrue(s.map.rounds[1].bPrimed);

			// Setting currentStage by hand skips rounds 1 to 5, so queueNextRound uses round 6,
			// whose fourth act moves to stage 7 and starts looking for the win.
			s.currentStage = 6;
			s.queueNextRound();
			for (int i = 0; i < 3; i++) s.map.rounds[6].act(2.1f);
			assertTrue(s.adventurers.get(5) instanceof Knight);
			// bLookingForWin is read by reflection through GameHarness.get, which also searches
			// superclasses.
			assertEquals(false, get(s, "bLookingForWin"));
			s.map.rounds[6].act(2.1f);
			assertEquals(7, s.currentStage);
			assertEquals(true, get(s, "bLookingForWin"));
			return null;
		});
	}

	@Test
	public void buyGoblinCosts150AndNeedsMoreThan150() throws Exception {
		MainScreen s = openLevel(1);
		// The level starts with 300 gold: one Goblin at 150 leaves 150, and the second click must
		// buy nothing, so a purchase needs more gold than its price.
		click(70, 650, Buttons.LEFT); // Buy
		click(147 + 128, 720 - 64, Buttons.LEFT); // Buy Goblin
		onGl(() -> {
			// Two monsters are there from the start, so the bought Goblin is at index 2, placed on
			// the spawn tile.
			assertEquals(3, s.monsters.size());
			assertTrue(s.monsters.get(2) instanceof Goblin);
			assertEquals(s.map.getWorldPositionFromTile(SPAWN), s.monsters.get(2).worldPosition);
			assertEquals(150, get(s, "gold"));
			return null;
		});
		click(147 + 128, 720 - 64, Buttons.LEFT);
		assertEquals(3, (int) onGl(() -> s.monsters.size()));
		assertEquals(150, get(s, "gold"));
	}

	@Test
	public void leftClickSelectsAMonsterAndDeselectClearsIt() throws Exception {
		MainScreen s = openLevel(1);
		Monster goblin = s.monsters.get(1);
		clickMonster(s, goblin);
		onGl(() -> {
			assertTrue(goblin.bSelected);
			assertFalse(s.dragonEgg.bSelected);
			assertEquals(goblin.getStatusString(), s.monsterName.getText().toString());
			return null;
		});
		// The Deselect button in the lower right; afterwards no monster is selected and the name
		// label is empty.
		click(1280 - 229 + 100, 720 - 126 - 16, Buttons.LEFT); // Deselect
		onGl(() -> {
			for (Monster m : s.monsters) assertFalse(m.bSelected);
			assertEquals("", s.monsterName.getText().toString());
			return null;
		});
	}

	@Test
	public void rightClickWalksTheSelectedMonsterToAReachableTileOnly() throws Exception {
		MainScreen s = openLevel(1);
		Monster goblin = s.monsters.get(1);
		clickMonster(s, goblin);
		// Tile (3,11) can be reached, so the right click starts a walk; the loop then polls for up
		// to 250 * 20 ms = 5 s.
		Vector2 target = s.map.getWorldPositionFromTile(11 * 24 + 3);
		clickWorld(s, target.x + 32, target.y + 32, Buttons.RIGHT);
		assertTrue(onGl(() -> goblin.isMoving()));
		for (int i = 0; i < 250 && !onGl(() -> goblin.worldPosition.equals(target) && !goblin.isMoving()); i++) Thread.sleep(20);
		// A copy is returned so the comparison does not read a vector the game thread is still
		// changing.
		assertEquals(target, onGl(() -> goblin.worldPosition.cpy()));

		// Tile (5,2) cannot be reached, so the right click there must leave the goblin standing
		// where it stopped.
		Vector2 sky = s.map.getWorldPositionFromTile(2 * 24 + 5);
		clickWorld(s, sky.x + 32, sky.y + 32, Buttons.RIGHT);
		onGl(() -> {
			assertFalse(goblin.isMoving());
			assertEquals(target, goblin.worldPosition);
			return null;
		});
	}

	@Test
	public void equipUpgradesAGoblinOrAnOrcOnce() throws Exception {
		MainScreen s = openLevel(1);
		Monster goblin = s.monsters.get(1);
		clickMonster(s, goblin);
		// One Equip click raises the level to 2 and changes the status to "Goblin (eq)" with atk 2
		// and def 2; a second click changes nothing.
		click(896, 656, Buttons.LEFT); // Equip
		String equipped = onGl(() -> goblin.getStatusString());
		assertEquals(2, goblin.curEquipLevel);
		assertTrue(equipped, equipped.startsWith("Goblin (eq)") && equipped.contains("atk: 2  def: 2"));
		click(896, 656, Buttons.LEFT);
		assertEquals(2, goblin.curEquipLevel);
		assertEquals(equipped, onGl(() -> goblin.getStatusString()));

		click(70, 650, Buttons.LEFT); // Buy
		click(403 + 128, 720 - 64, Buttons.LEFT); // Buy Orc
		Monster orc = s.monsters.get(2);
		assertTrue(orc instanceof Orc);
		// The orc is selected by calling selectMonster directly instead of clicking on it.
		onGl(() -> { s.selectMonster(2); return null; });
		click(896, 656, Buttons.LEFT);
		assertEquals(2, orc.curEquipLevel);
		assertTrue(orc.getStatusString().contains("atk: 4  def: 2"));
	}

	@Test
	public void overlappingAdventurerAndMonsterHitLessDefenceAndADeadOnePaysItsValue() throws Exception {
		MainScreen s = openLevel(1);
		onGl(() -> {
			Monster goblin = s.monsters.get(1);
			Farmer farmer = new Farmer(s);
			// Farmer and goblin share a tile. The farmer's hit takes the goblin from 10 to 10 - (3
			// - 1) = 8, attack less defence, and the goblin's hit takes the farmer to 9.
			farmer.setPosition(goblin.worldPosition.cpy());
			s.adventurers.add(farmer);
			farmer.act(0.01f, s.map);
			farmer.act(0.01f, s.map);
			assertEquals(10 - (3 - 1), goblin.getCurHp());
			goblin.act(1f, s.map);
			assertEquals(10 - 1, get(farmer, "curHp"));
			set(farmer, "curHp", 1);
			goblin.act(1f, s.map);
			assertFalse(farmer.bAlive);
			assertEquals(300 + 30, get(s, "gold"));

			s.adventurers.remove(farmer);
			Knight knight = new Knight(s);
			knight.setPosition(goblin.worldPosition.cpy());
			s.adventurers.add(knight);
			knight.act(0.01f, s.map);
			goblin.act(1f, s.map);
			// After the goblin's act the knight is still at 20 hp.
			assertEquals(20, get(knight, "curHp"));
			return null;
		});
	}

	@Test
	public void eggHealsAHurtMonsterNearItByThreeUpToItsHp() throws Exception {
		MainScreen s = openLevel(1);
		onGl(() -> {
			Monster goblin = s.monsters.get(1);
			DragonEgg egg = s.dragonEgg;
			// The egg heals only when timeToHeal is 0: at 1 the goblin stays at 5, at 0 it goes to
			// 8, and from 9 the cap stops it at 10.
			goblin.setCurHp(5);
			egg.timeToHeal = 1;
			s.render(0.001f);
			assertEquals(5, goblin.getCurHp());
			egg.timeToHeal = 0;
			s.render(0.001f);
			assertEquals(8, goblin.getCurHp());
			goblin.setCurHp(9);
			egg.timeToHeal = 0;
			// bUsedHeal is cleared by hand so the egg can heal again within the same test.
			egg.bUsedHeal = false;
			s.render(0.001f);
			assertEquals(10, goblin.getCurHp());

			// At tile (20,11), far from the egg, a hurt goblin is not healed.
			goblin.setPosition(s.map.getWorldPositionFromTile(11 * 24 + 20));
			goblin.setCurHp(5);
			egg.timeToHeal = 0;
			egg.bUsedHeal = false;
			s.render(0.001f);
			assertEquals(5, goblin.getCurHp());
			return null;
		});
	}

	@Test
	public void lostEggShowsDefeatAndItsButtonLeadsToAWorkingTitle() throws Exception {
		MainScreen s = openLevel(1);
		// An attack of the egg's full hp loses it and leads to the defeat screen.
		onGl(() -> { s.dragonEgg.getAttacked(s.dragonEgg.getHp()); return null; });
		OutcomeScreen defeat = waitForScreen(OutcomeScreen.class);
		assertTrue(defeat.outcome.startsWith("Defeat"));
		click(defeat.backButton);
		// The title reached from the defeat screen must still work: its tutorial button opens
		// demo1.
		click(waitForScreen(TitleScreen.class).levels.get(0));
		assertEquals("demo1", waitForScreen(MainScreen.class).map.shortcode);
	}

	@Test
	public void lastRoundOverWithNoAdventurerLeftShowsVictory() throws Exception {
		MainScreen s = openLevel(1);
		Farmer farmer = onGl(() -> {
			Farmer f = new Farmer(s);
			f.setPosition(s.map.getWorldPositionFromTile(5 * 24 + 22));
			s.adventurers.add(f);
			// A currentStage equal to rounds.length is past the last round. While the farmer lives
			// the game stays on this screen; killing it brings victory.
			s.currentStage = s.map.rounds.length;
			s.queueNextRound();
			s.render(0.001f);
			return f;
		});
		assertSame(s, onGl(() -> game.getScreen()));
		onGl(() -> { farmer.getAttacked(100); return null; });
		OutcomeScreen victory = waitForScreen(OutcomeScreen.class);
		assertTrue(victory.outcome.startsWith("Victory"));
		click(victory.backButton);
		waitForScreen(TitleScreen.class);
	}

	@Test
	public void rightDragScrollsTheViewInsideTheMap() throws Exception {
		MainScreen s = openLevel(1);
		onGl(() -> {
			InputProcessor p = Gdx.input.getInputProcessor();
			// Dragging from (600,400) to (500,450) moves the view 100 right and 50 up. The two
			// huge drags check the clamp after a render: x to 24 * 64 - 1280 = 256 or 0, and y to
			// 0 or 14 * 64 - 720 = 176.
			p.touchDown(600, 400, 0, Buttons.RIGHT);
			p.touchDragged(600, 400, 0);
			p.touchDragged(500, 450, 0);
			assertEquals(100, s.viewArea.x, 0);
			assertEquals(50, s.viewArea.y, 0);
			p.touchDragged(-5000, -5000, 0);
			s.render(0.001f);
			assertEquals(24 * 64 - 1280, s.viewArea.x, 0);
			assertEquals(0, s.viewArea.y, 0);
			p.touchDragged(5000, 5000, 0);
			s.render(0.001f);
			assertEquals(0, s.viewArea.x, 0);
			assertEquals(14 * 64 - 720, s.viewArea.y, 0);
			return null;
		});
	}

	@Test
	public void escapeQuits() throws Exception {
		openLevel(1);
		ArrayList<String> calls = new ArrayList<String>();
		onGl(() -> {
			Application real = Gdx.app;
			// Gdx.app is swapped for a proxy that records exit and passes every other call on, so
			// the test window stays open; the finally block puts the real one back.
			Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[] { Application.class },
				(proxy, m, args) -> {
					if (!m.getName().equals("exit")) return m.invoke(real, args);
					calls.add("exit");
					return null;
				});
			try {
				Gdx.input.getInputProcessor().keyDown(Keys.A);
				assertTrue(calls.isEmpty());
				Gdx.input.getInputProcessor().keyDown(Keys.ESCAPE);
			} finally {
				Gdx.app = real;
			}
			return null;
		});
		assertEquals(Arrays.asList("exit"), calls);
	}
}
