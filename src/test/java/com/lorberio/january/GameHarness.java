package com.lorberio.january;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * One game for the whole test run: the level server's stand-in on port 8766, reached as the JVM's
 * HTTP proxy, and January in an LWJGL window configured as Main does. Work runs on its thread.
 */
final class GameHarness {

	static January game;

	static synchronized January start() throws Exception {
		if (game == null) {
			Process server = new ProcessBuilder("java", "stubs/LevelServer.java", "8766").redirectErrorStream(true).start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "8766");

			LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
			cfg.useGL20 = false;
			cfg.width = 1280;
			cfg.height = 720;
			cfg.forceExit = false;
			game = new January();
			new LwjglApplication(game, cfg);
			waitForScreen(TitleScreen.class);
		}
		return game;
	}

	/** Runs c on the game's thread between two frames and returns its result. */
	static <T> T onGl(Callable<T> c) throws Exception {
		FutureTask<T> task = new FutureTask<T>(c);
		Gdx.app.postRunnable(task);
		try {
			return task.get(20, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error) throw (Error) e.getCause();
			throw e;
		}
	}

	static <T extends Screen> T waitForScreen(Class<T> type) throws Exception {
		for (int i = 0; i < 500; i++) {
			Screen s = onGl(() -> game.getScreen());
			if (type.isInstance(s)) return type.cast(s);
			Thread.sleep(20);
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** A press and release at screen coordinates (y down), through the current input processor. */
	static void click(int x, int y, int button) throws Exception {
		onGl(() -> touch(x, y, button));
	}

	/** A left click on the middle of an actor of a stage that fills the window. */
	static void click(Actor a) throws Exception {
		onGl(() -> touch((int) (a.getX() + a.getWidth() / 2), (int) (Gdx.graphics.getHeight() - a.getY() - a.getHeight() / 2), 0));
	}

	private static boolean touch(int x, int y, int button) {
		Gdx.input.getInputProcessor().touchDown(x, y, 0, button);
		return Gdx.input.getInputProcessor().touchUp(x, y, 0, button);
	}

	/** From any screen back to the title, then its level button 0 (tutorial) or 1 (demo level). */
	static MainScreen openLevel(int button) throws Exception {
		start();
		onGl(() -> { game.loadingScreen.setTargetScreenAndGo(com.lorberio.generic.GameScreen.TitleScreen); return null; });
		TitleScreen title = waitForScreen(TitleScreen.class);
		click(button == 0 ? title.levels.get(0) : title.goButton);
		return waitForScreen(MainScreen.class);
	}

	static TextButton slate(MainScreen s) throws Exception {
		return onGl(() -> {
			for (Actor a : s.stage.getActors()) if (a instanceof TextButton && a.isVisible()) return (TextButton) a;
			return null;
		});
	}

	static Object get(Object o, String name) throws Exception {
		return field(o.getClass(), name).get(o);
	}

	static void set(Object o, String name, Object value) throws Exception {
		field(o.getClass(), name).set(o, value);
	}

	private static Field field(Class<?> c, String name) throws Exception {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			return field(c.getSuperclass(), name);
		}
	}
}
