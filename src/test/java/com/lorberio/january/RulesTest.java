/*
 * Checks the rules the jobs rely on, most without the screens: path search on small hand-drawn
 * maps, tile and world conversion, autotile choice, round parsing, the egg's heal timer, floating
 * text, the asset manager's manifests and SimpleButton hits. map() builds a LevelMap from rows of
 * digits; tests that need a live MainScreen or the loaded font start the shared game first.
 */
package com.lorberio.january;

import static com.lorberio.january.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.lorberio.generic.GameAssetManager;
import com.lorberio.generic.GameScreen;
import com.lorberio.generic.SimpleButton;
import com.lorberio.january.monsters.DragonEgg;
import com.lorberio.january.monsters.Monster;

import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Test;

/** The rules the jobs rest on. */
public class RulesTest {

	/** A level from rows of fg codes, row 0 at the top. */
	static LevelMap map(String... rows) {
		LevelMap m = new LevelMap();
		m.sizeX = rows[0].length();
		m.sizeY = rows.length;
		m.fg = new int[m.sizeX * m.sizeY];
		// Index i reads row i / sizeX, column i % sizeX, and the digit minus '0' gives the fg
		// code; makeFgMap runs only once fg is filled.
		for (int i = 0; i < m.fg.length; i++) m.fg[i] = rows[i / m.sizeX].charAt(i % m.sizeX) - '0';
		m.makeFgMap();
		return m;
	}

	static ArrayList<Integer> ids(Path p) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (Node n : p.path) ids.add(n.id);
		return ids;
	}

	@Test
	public void pathClimbsOnlyByLadders() {
		Path p = new Path();
		// From 15 (row 3, column 0) to 8 (row 1, column 3) the path leaves out its start: 16 and
		// 17 along the floor, 12 up the 5 column, then 8. With no 5s the search fails and the list
		// is empty.
		assertTrue(p.getPath(map("00000", "00500", "00511", "00500", "11111"), 15, 8, 2));
		assertEquals(java.util.Arrays.asList(16, 17, 12, 8), ids(p));
		assertFalse(p.getPath(map("00000", "00000", "00011", "00000", "11111"), 15, 8, 2));
		assertTrue(p.path.isEmpty());
	}

	@Test
	public void pathNeedsHeadroomForItsHeight() {
		// From 4 to 7 on row 1, the solid tile at 2 blocks a walker of height 2 under it, but one
		// of height 1 passes through 5, 6 and 7.
		LevelMap low = map("0010", "0000", "1111");
		assertFalse(new Path().getPath(low, 4, 7, 2));
		Path p = new Path();
		assertTrue(p.getPath(low, 4, 7, 1));
		assertEquals(java.util.Arrays.asList(5, 6, 7), ids(p));
	}

	@Test
	public void pathSearchSpreadsFromItsStart() {
		Path p = new Path();
		// From 9 to 6 the path is 10 then 6, through the 5 at tile 10 next to the start.
		assertTrue(p.getPath(map("0000", "0555", "0050", "1111"), 9, 6, 2));
		assertEquals(java.util.Arrays.asList(10, 6), ids(p));
	}

	@Test
	public void walkerWalksAPathBackwardsFromTheTileItStandsOn() throws Exception {
		MainScreen s = openLevel(1);
		onGl(() -> {
			Monster goblin = s.monsters.get(1);
			Path p = new Path();
			// currentTile - 4 is four columns left on the same row. Setting the goblin on the last
			// node and walking from index last down to 0 checks that it ends on node 0.
			assertTrue(p.getPath(s.map, goblin.currentTile, goblin.currentTile - 4, goblin.size));
			int last = p.path.size() - 1;
			goblin.setPosition(s.map.getWorldPositionFromTile(p.path.get(last).id));
			goblin.moveAlongPath(p, last, 0, s.map);
			assertTrue(goblin.isMoving());
			// 20 frames a second: each of the goblin's steps is 10
			for (int i = 0; i < 500 && goblin.isMoving(); i++) goblin.act(0.05f, s.map);
			assertEquals(s.map.getWorldPositionFromTile(p.path.get(0).id), goblin.worldPosition);
			return null;
		});
	}

	@Test
	public void pathToItsOwnTileIsNoPath() {
		Path p = new Path();
		// A search whose start is its goal returns false and leaves the path empty.
		assertFalse(p.getPath(map("000", "111"), 1, 1, 2));
		assertTrue(p.path.isEmpty());
	}

	@Test
	public void tileAndWorldPositionsConvertBothWays() {
		LevelMap m = map("0000000000", "0000000000", "0000000000", "0000000000", "0000000000", "0000000000", "0000000000", "1111111111");
		// Tile 23 of a 10-wide map is column 3, so x is 3 * 64 = 192; any point up to 63 inside
		// that square maps back to 23, and the loop checks every tile both ways.
		assertEquals(new Vector2(192, 384), m.getWorldPositionFromTile(23));
		assertEquals(23, m.getTileFromWorldPosition(192, 384));
		assertEquals(23, m.getTileFromWorldPosition(192 + 63, 384 + 63));
		for (int t = 0; t < m.fg.length; t++) {
			Vector2 w = m.getWorldPositionFromTile(t);
			assertEquals(t, m.getTileFromWorldPosition(w.x, w.y));
		}
	}

	@Test
	public void autotileMaskPicksTheCellForTheAirAround() throws Exception {
		LevelMap m = map("000", "011", "011");
		// getTextureForTile is private, so it is called through reflection.
		Method cell = LevelMap.class.getDeclaredMethod("getTextureForTile", int.class);
		cell.setAccessible(true);
		assertEquals(new Vector2(192, 64), cell.invoke(m, 4)); // air on top and left: 9
		assertEquals(new Vector2(256, 128), cell.invoke(m, 8)); // beyond the array counts as solid
		assertEquals(new Vector2(320, 0), cell.invoke(map("000", "010", "000"), 4)); // air all around
	}

	@Test
	public void roundReadsItsCreatureLettersUnknownOnesAsFarmers() {
		// Each comma-separated letter gives one code; "x" and " k", whose space is kept, both come
		// out as 0.
		assertArrayEquals(new int[] { 0, 1, 2, 3, 0, 0 }, new Round(0, 0, 1, "f,k,e,w,x, k", null).creaturesToSpawn);
	}

	@Test
	public void eggIsReadyToHealEveryThreeSecondsOnceUsed() throws Exception {
		MainScreen s = openLevel(1);
		onGl(() -> {
			// A new egg is not ready after 2 s but is after 3.5 s and stays ready. After useHeal
			// it is still ready until the next act, which sets timeToHeal back to 3.
			DragonEgg egg = new DragonEgg(s);
			egg.act(2f, s.map);
			assertFalse(egg.readyToHeal());
			egg.act(1.5f, s.map);
			assertTrue(egg.readyToHeal());
			egg.act(5f, s.map);
			assertTrue(egg.readyToHeal());
			egg.useHeal();
			assertTrue(egg.readyToHeal());
			egg.act(0.1f, s.map);
			assertFalse(egg.readyToHeal());
			assertEquals(3f, egg.timeToHeal, 0);
			return null;
		});
	}

	@Test
	public void floatingTextRisesAndFadesOnlyInView() throws Exception {
		January g = start();
		onGl(() -> {
			BitmapFont font = g.manager.get("data/font/sixpk.fnt", BitmapFont.class);
			Rectangle view = new Rectangle(0, 0, 1280, 720);
			// After 0.6 s the label in view has alpha 0.4 and has risen from 100 to 124, the
			// font's alpha is 1 again, and a second 0.6 s draw ends it. The label outside the view
			// keeps alpha 1 and stays alive.
			FloatingTextLabel seen = new FloatingTextLabel(new Vector2(100, 100), "5", Color.RED, 0, font);
			FloatingTextLabel away = new FloatingTextLabel(new Vector2(2000, 100), "5", Color.RED, 0, font);
			g.batch.begin();
			seen.draw(0.6f, g.batch, view);
			away.draw(0.6f, g.batch, view);
			float alpha = seen.alpha, y = seen.position.y, fontAlpha = font.getColor().a;
			seen.draw(0.6f, g.batch, view);
			g.batch.end();
			assertEquals(0.4f, alpha, 1e-6);
			assertEquals(124f, y, 1e-4);
			assertEquals(1f, fontAlpha, 0.01f);
			assertTrue(seen.isDead());
			assertEquals(1f, away.alpha, 0);
			assertFalse(away.isDead());
			return null;
		});
	}

	@Test
	public void assetManagerKeepsTheFirstManifestAndSkipsBadLines() throws Exception {
		start();
		write("target/first.txt", "data/dialogs.png,texture\n");
		write("target/second.txt", "data/dialogs.png,texture\ndata/title/logo.png,texture\n");
		write("target/odd.txt", "data/title/bg.jpg,picture\ndata/title/logo.png\n\ndata/dialogs.png,texture,x\ndata/sound/stoneclick.ogg,sound\r\n");
		GameAssetManager m = new GameAssetManager();
		// The second manifest for DefeatScreen is ignored, so one asset is queued, not two. The
		// odd manifest adds one more, and MainGame, which has no manifest on this manager, adds
		// none.
		m.addScreenAssets(GameScreen.DefeatScreen, "target/first.txt");
		m.addScreenAssets(GameScreen.DefeatScreen, "target/second.txt");
		m.queueAssets(GameScreen.DefeatScreen);
		assertEquals(1, m.getQueuedAssets());
		m.addScreenAssets(GameScreen.VictoryScreen, "target/odd.txt");
		m.queueAssets(GameScreen.VictoryScreen);
		assertEquals(2, m.getQueuedAssets());
		m.queueAssets(GameScreen.MainGame);
		assertEquals(2, m.getQueuedAssets());
		m.dispose();
	}

	static void write(String file, String text) throws Exception {
		try (FileWriter w = new FileWriter(file)) {
			w.write(text);
		}
	}

	@Test
	public void simpleButtonIsHitInsideItsRectangleWhileEnabled() {
		// The button covers x 10 to 109 and y 20 to 69, so x 9 and y 71 miss; while disabled it is
		// never hit.
		SimpleButton b = new SimpleButton(null, null, 10, 20, 100, 50);
		assertSame(b, b.hit(10, 20, true));
		assertSame(b, b.hit(109, 69, true));
		assertNull(b.hit(9, 40, true));
		assertNull(b.hit(50, 71, true));
		b.setEnabled(false);
		assertNull(b.hit(50, 40, true));
		b.setEnabled(true);
		assertSame(b, b.hit(50, 40, true));
	}
}
