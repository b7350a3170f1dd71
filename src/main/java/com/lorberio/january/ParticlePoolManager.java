/*
 * Loads five particle effects from internal files, wraps each one in a ParticleEffectPool, and
 * tracks the active pooled effects together with their world positions in two parallel arrays. The
 * create methods take an effect from the matching pool and append it along with its position. act
 * draws each effect offset by the view's corner and hands finished ones back to their pool. Index
 * i in effects and effectPositions refers to the same effect, so both arrays are always added to
 * and removed from together.
 */
package com.lorberio.january;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/*
 * A simple manager for particles
 * 
 * Uses the PooledEffect System built into ParticleEffectPool
 * 
 */

public class ParticlePoolManager {

	ParticleEffectPool bloodEffectLPool;
	ParticleEffectPool bloodEffectRPool;
	ParticleEffectPool ichorEffectLPool;
	ParticleEffectPool ichorEffectRPool;
	ParticleEffectPool healingEffectPool;
	
	

	Array<ParticleEffectPool.PooledEffect> effects;
	Array<Vector2> effectPositions;
	
	int poolMin;
	int poolMax;
	
	/**
	 * Loading reads the effect files and their images from data/particles right away, so this
	 * needs a running graphics context.
	 */
	public ParticlePoolManager(int min, int max) {
		
		poolMin= min;
		poolMax= max;
		
		ParticleEffect bloodEffectL = new ParticleEffect();
		ParticleEffect bloodEffectR = new ParticleEffect();
		bloodEffectL.load(Gdx.files.internal("data/particles/squirt-l"),Gdx.files.internal("data/particles"));
		bloodEffectR.load(Gdx.files.internal("data/particles/squirt-r"),Gdx.files.internal("data/particles"));
		// Each pool starts with room for poolMin effects and keeps at most poolMax freed ones for reuse.
		bloodEffectLPool = new ParticleEffectPool(bloodEffectL, poolMin, poolMax);
		bloodEffectRPool = new ParticleEffectPool(bloodEffectR, poolMin, poolMax);
		
		ParticleEffect ichorEffectL= new ParticleEffect();
		ichorEffectL.load(Gdx.files.internal("data/particles/greensquirtL"),Gdx.files.internal("data/particles"));
		ichorEffectLPool= new ParticleEffectPool(ichorEffectL, poolMin, poolMax);
		
		ParticleEffect ichorEffectR= new ParticleEffect();
		ichorEffectR.load(Gdx.files.internal("data/particles/greensquirt"),Gdx.files.internal("data/particles"));
		ichorEffectRPool= new ParticleEffectPool(ichorEffectR, poolMin, poolMax);
		
		ParticleEffect healingEffect= new ParticleEffect();
		healingEffect.load(Gdx.files.internal("data/particles/eggheal"),Gdx.files.internal("data/particles"));
		healingEffectPool= new ParticleEffectPool(healingEffect, poolMin, poolMax);
		
		effectPositions= new Array<Vector2>();
		effects= new Array<ParticleEffectPool.PooledEffect>();
	}
	
	public void createBloodSplatter(float x, float y, boolean flipX, boolean flipY) {
		
		if (flipX) {
			ParticleEffectPool.PooledEffect effect= bloodEffectRPool.obtain();
			effect.setPosition(x, y);
			effects.add(effect);
			// Keeps its own copy of the world position, because act overwrites the effect's
			// position with a view-relative one every frame.
			effectPositions.add(new Vector2(x,y));
		} else {
			ParticleEffectPool.PooledEffect effect= bloodEffectLPool.obtain();
			effect.setPosition(x, y);
			effects.add(effect);
			effectPositions.add(new Vector2(x,y));
		}
	}
	
	public void act(float delta, SpriteBatch batch, Rectangle view) {
		
		// Begins and ends the batch itself, so the caller must not have begun it already.
		batch.begin();

		// Walks backwards so removeIndex doesn't shift entries still to be visited; with 3
		// effects, removing index 2 leaves 0 and 1 in place.
		for (int i = effects.size - 1; i >= 0; i--) {
			ParticleEffectPool.PooledEffect effect = effects.get(i);

			// Converts world to screen coordinates: world (500,300) with the view at (400,200)
			// draws at (100,100).
			effect.setPosition(effectPositions.get(i).x - view.x, effectPositions.get(i).y - view.y);
			effect.draw(batch, delta);

			if (effect.isComplete()) {
				// Hands the finished effect back to its pool so a later obtain can reuse it.
				effect.free();
				effects.removeIndex(i);
				effectPositions.removeIndex(i);
			}
		}
		
		batch.end();
		
	}

	public void createIchorSplatter(float x, float y, boolean flipX, boolean flipY) {
		// Here flipX picks the greensquirtL pool, while in createBloodSplatter flipX picks the R
		// effect.
		if (flipX) {
			ParticleEffectPool.PooledEffect effect= ichorEffectLPool.obtain();
			effect.setPosition(x,y);
			effects.add(effect);
			effectPositions.add(new Vector2(x,y));
		} else {
			ParticleEffectPool.PooledEffect effect= ichorEffectRPool.obtain();
			effect.setPosition(x, y);
			effects.add(effect);
			effectPositions.add(new Vector2(x,y));
		}
	}

	public void createHealingSparkles(float x, float y, boolean flipX, boolean flipY) {
		ParticleEffectPool.PooledEffect effect= healingEffectPool.obtain();
		effect.setPosition(x, y);
		effects.add(effect);
		effectPositions.add(new Vector2(x,y));
		
	}

}
