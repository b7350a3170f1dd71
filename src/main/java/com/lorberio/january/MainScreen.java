/*
 * Runs one playable level in which the player hires monsters to defend a dragon egg against
 * adventurers. The constructor downloads the level layout as JSON and attaches seven fixed rounds.
 * show() builds the view rectangle, font, scene2d buttons and particle pool, and then startLevel()
 * places the egg, a first goblin and the sign-to-egg path. Each frame, render() clamps the view to
 * the map, advances the stage and the current round, draws tiles, monsters, adventurers, HUD text
 * and floating labels, and checks for victory or defeat. Gold, the monsters' selection flags and
 * bGuiClicked are shared between the button listeners, the input handlers and the render loop.
 */
package com.lorberio.january;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.lorberio.generic.GameScreen;
import com.lorberio.january.enemies.Adventurer;
import com.lorberio.january.monsters.DragonEgg;
import com.lorberio.january.monsters.Goblin;
import com.lorberio.january.monsters.Monster;
import com.lorberio.january.monsters.Orc;
import com.lorberio.utility.InternetString;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

public class MainScreen implements Screen, InputProcessor 
{
	/**
	 * Stays false until startLevel() finishes, so render() does nothing before show() has built
	 * the UI and placed the egg.
	 */
	private boolean bDoneInit = false;
			
	public January g;
	
	public LevelMap map;
	/**
	 * On Screen
	 */
	public Rectangle viewArea;

	/**
	 * World units per map tile; the map's world width is TILESIZE times sizeX, so a map 20 tiles
	 * wide is 1280 units wide.
	 */
	float TILESIZE;
    FPSLogger fps;
	
    /**
     * Set in touchDown and cleared in touchUp; rightButton being held is what lets touchDragged
     * pan the view.
     */
    boolean leftButton, rightButton;
    private boolean bDragging;
    /**
     * Screen position of the previous drag event; an x of -1 means there is no anchor yet, so the
     * next drag only records a position instead of moving the view.
     */
    private Vector2 lastDragPos;
    
    /**
     * Contains every path populated by the Level. 
     */
    private PathPool paths;
    
    public Stage stage;
    public ArrayList<Monster> monsters;
    public ArrayList<Adventurer> adventurers;
    public ArrayList<FloatingTextLabel> floatingTextLabels;
    
    private 	OrthographicCamera 	camera;
    public  	BitmapFont 			font;
    
    /**
     * Spent in buyMonster and credited by makeGoldPileAt; startLevel resets it to 300.
     */
    private int gold;
    /**
     * Index into map.rounds of the round that render() advances; once it reaches the round count,
     * no round acts.
     */
    int currentStage;
    private int totalStage;

    private int eggHealth;
    /**
     * Tile indices that startLevel finds from map.fg codes 2, 3 and 4; spawn is where bought
     * monsters appear.
     */
    private int egg;
    public DragonEgg dragonEgg;
    private int sign;
    private int spawn;
    
    
    private TextureRegion selectedMonsterIndicator;
    private Button buyButton;
    private Button buyGoblinButton;
    private Button buyOrcButton;
    private Button buyEquipmentButton;
    private Button deselectButton;
    /**
     * Mirror the visibility of the buy and upgrade button groups; the toggle methods flip them and
     * then apply them to the buttons.
     */
    private boolean showingBuyOptions;
    private boolean showUpgradeOptions;
    
    private Table selectedMonsterTableUI;
    public Label monsterName;
    private boolean tutorial1;
    private TextButton tutorialSlate;
    private int tutorialStep;
    
    public Music currentMusic;
    
    /**
     * Cleared at the start of each frame and set by every stage button listener on release, so
     * touchUp can tell a button click from a click on the map.
     */
    public boolean bGuiClicked;
	    
	/**
	 * Set once every round has been queued; from then on, render() switches to the victory screen
	 * as soon as no adventurers remain.
	 */
	private boolean bLookingForWin;
	
	public ParticlePoolManager particlePoolManager;
	
	/**
	 * Each purchase costs 150 but needs gold strictly above 150, so exactly 150 buys nothing. For
	 * example, 300 gold buys one goblin and leaves 150, which can't buy another. The new monster
	 * appears at the spawn tile, any other string buys nothing, and the selection is always
	 * cleared afterwards.
	 */
	private void buyMonster(String m)
    {
    	if (m.equals("goblin") && gold > 150)
    	{
    		gold -= 150;
    		Goblin gob = new Goblin(this);
    		gob.setPosition(map.getWorldPositionFromTile(spawn));
    		monsters.add(gob);
    	}
    	
    	if (m.equals("orc") && gold > 150)
    	{
    		gold -= 150;
    		Orc orc = new Orc(this);
    		orc.setPosition(map.getWorldPositionFromTile(spawn));
    		monsters.add(orc);
    	}
    	
    	deselectMonster();
    }
    
    /**
     * Clears the flag on every monster, the dragon egg included, then hides the equip and deselect
     * buttons.
     */
    public void deselectMonster()
    {
    	for (int i = 0; i < monsters.size(); i++)
    	{
    		monsters.get(i).bSelected = false;
    	}
    	
    	//hide equipment options
    	uiShowEquipmentOptions(false);
    	monsterName.setText("");
    }
    
    /**
     * Finds the last selected monster in the list and calls its upgrade() only when gold is at
     * least 150 and its equip level is below its maximum; this method itself takes no gold.
     */
    protected void equipMonster()
    {
    	int selectedMonster = -1;
    	for (int i = 0; i < monsters.size(); i++)
    	{
    		if (monsters.get(i).bSelected)
    			selectedMonster = i;
    	}
    	
    	//if cost
    	if (selectedMonster > -1 && gold >= 150 && monsters.get(selectedMonster).curEquipLevel < monsters.get(selectedMonster).maxEquipLevel)
    	{    		
    		monsters.get(selectedMonster).upgrade();
    	}
    }
    
    
	/**
	 * Main Constructor
	 * @param _game
	 */
	public MainScreen(January _game)
	{
		g = _game;
		leftButton = false;
		rightButton = false;
		
		//Fetch
		getLevel(g.targetLevel);
		
		
		TILESIZE = 64;
		fps = new FPSLogger();
		bDragging = false;
		lastDragPos = new Vector2(-1, -1);
		// The stage draws through this camera; show() and resize() set its viewport to the window
		// size.
		stage = new Stage();
		camera = new OrthographicCamera();
		stage.setCamera(camera);
		monsters = new ArrayList<Monster>();
		adventurers = new ArrayList<Adventurer>();
		floatingTextLabels = new ArrayList<FloatingTextLabel>();
		
		showingBuyOptions = false;
		showUpgradeOptions = false;
		tutorial1 = false;
		
		currentStage = 0;
		
		currentMusic = null;
		random = new Random();
	}
		
	public void getLevel(String shortcode)
	{
		InternetString internetString = new InternetString();
		// Blocks while the level JSON downloads; the shortcode is URL-encoded so that spaces or
		// ampersands in it can't alter the query.
		String level = internetString.getURLString("http://levels.example/jan/getLevel.php?code=" + encodeQueryValue(shortcode));
		
		// Json maps the downloaded text onto LevelMap's fields; the back references and textures
		// are then attached by hand.
		map = new Json().fromJson(LevelMap.class, level);
		
		map.game = g;
		map.screen = this;
		map.getTexture();
		map.makeFgMap();
		
		//
		// Rounds
		//
		map.rounds = new Round[7];
		// Whatever rounds the JSON held are replaced by these seven fixed rounds, so totalStage
		// always ends up as 7.
		map.rounds[0] = new Round(0, 0,		4, "f,f,f,f", this);
		map.rounds[1] = new Round(1, 10,  	3, "f,f,f,f,f,f,k", this);
		map.rounds[2] = new Round(2, 10, 2.5f, "f,f,f,k,f,f,k", this);
		
		map.rounds[3] = new Round(3, 5, 2, "f,k", this);
		map.rounds[4] = new Round(4, 2, 2, "f,k", this);
		
		map.rounds[5] = new Round(5, 2, 2, "k,k", this);
		map.rounds[6] = new Round(6, 2, 2, "k,k", this);
		
		totalStage = map.rounds.length;
		
		Gdx.app.log("levelFetched", shortcode + " width:" + map.sizeX + " height:" + map.sizeY);
	}
	
	/**
	 * UTF-8 is a charset every Java runtime must support, so the checked exception is only
	 * rethrown unchecked to keep callers free of it.
	 */
	private static String encodeQueryValue(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Needs viewArea, the font and the loaded textures from show(). The bottom-row buttons sit
	 * side by side: the buy button is 147 wide at x 0, the goblin button starts at 147, and the
	 * orc button at 147 + 256 = 403. Right-anchored widgets take their x from the view or stage
	 * width and are moved again by resize().
	 */
	private void makeUIforStage()
	{
		TextureRegionDrawable trd = new TextureRegionDrawable();
	
		
		//Selected Monster UI
		selectedMonsterTableUI = new Table();
		// The panel background is a 256 by 128 region taken at y 128 of the dialogs sheet.
		trd.setRegion(new TextureRegion(g.manager.get("data/dialogs.png", Texture.class), 0, 128, 256, 128));
		selectedMonsterTableUI.setPosition(this.viewArea.getWidth() - 256, 0);
		Gdx.app.log("UI","sw:" + viewArea.toString());
		selectedMonsterTableUI.setWidth(256);
		selectedMonsterTableUI.setHeight(128);
		selectedMonsterTableUI.setBackground(trd);
		monsterName = new Label("Goblin\n10 hp\natk: 10  def: 10\n", new Label.LabelStyle(font, Color.WHITE));

		monsterName.setPosition(viewArea.width - 230, 15);
		
		
		
		
		//Main Build Button
		trd = new TextureRegionDrawable();
		trd.setRegion(new TextureRegion(g.manager.get("data/tile/buyButton.png", Texture.class), 0, 0, 147, 147 ));
		buyButton =new Button(new TextureRegionDrawable(trd));
		buyButton.setPosition(0, 0);
		buyButton.setVisible(true);
		buyButton.addListener(new InputListener() 
		{
			// Returning true from touchDown is what makes scene2d deliver the matching touchUp to
			// this listener.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
			{
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
			{
				Sound clickSound = g.manager.get("data/sound/stoneclick.ogg", Sound.class);
				clickSound.play();
				
				bGuiClicked = true;
				// Opens or closes the goblin and orc buttons; opening them also clears any
				// selection.
				uiToggleBuyOptions();
			}
		});
		
		//Buy Goblin
		trd = new TextureRegionDrawable();
		trd.setRegion(new TextureRegion(g.manager.get("data/tile/buyGoblin.png", Texture.class), 0, 0, 256, 128 ));
		buyGoblinButton =new Button(new TextureRegionDrawable(trd));
		buyGoblinButton.setPosition(147, 0);
		buyGoblinButton.setVisible(showingBuyOptions);
		buyGoblinButton.addListener(new InputListener() 
		{
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
			{
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
			{
				bGuiClicked = true;
				//add monster
				buyMonster("goblin");
			}
		});
		
		//Buy Orc
		trd = new TextureRegionDrawable();
		trd.setRegion(new TextureRegion(g.manager.get("data/tile/buyOrc.png", Texture.class), 0, 0, 256, 128 ));
		buyOrcButton =new Button(new TextureRegionDrawable(trd));
		buyOrcButton.setPosition(403, 0);
		buyOrcButton.setVisible(showingBuyOptions);
		buyOrcButton.addListener(new InputListener() 
		{
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
			{
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
			{
				bGuiClicked = true;
				//add monster
				buyMonster("orc");
			}
		});
		
		//Equip Monster
		trd = new TextureRegionDrawable();
		trd.setRegion(new TextureRegion(g.manager.get("data/tile/equip.png", Texture.class), 0, 0, 256, 128 ));
		buyEquipmentButton =new Button(new TextureRegionDrawable(trd));
		buyEquipmentButton.setPosition(stage.getWidth() - 512, 0);
		buyEquipmentButton.setVisible(showUpgradeOptions);
		buyEquipmentButton.addListener(new InputListener() 
		{
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
			{
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
			{
				
				bGuiClicked = true;
				equipMonster();
			}
		});
		
		//Deselect Monster
		trd = new TextureRegionDrawable();
		trd.setRegion(new TextureRegion(g.manager.get("data/tile/deselect.png", Texture.class), 0, 0, 203, 32 ));
		deselectButton =new Button(new TextureRegionDrawable(trd));
		deselectButton.setPosition(stage.getWidth() - 229, 126);
		deselectButton.setVisible(showUpgradeOptions);
		deselectButton.addListener(new InputListener() 
		{
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
			{
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
			{
				bGuiClicked = true;
				deselectMonster();
			}
		});
		
		// Both branches set tutorial1 and add a slate, but only the demo1 level walks through help
		// pages before the first round starts.
		if (g.targetLevel.equals("demo1"))
		{
			tutorial1 = true;
			Gdx.app.log("Tutorial", "Start Tutorial");
			tutorialSlate = CustomButtonFactory.getSlateButton("Tutorial 1\n\nclick to begin", font, g);
			tutorialSlate.setPosition(viewArea.width / 2 - 128, viewArea.height / 2 - 64);
			tutorialSlate.addListener(new InputListener() 
			{
				// Each listener keeps its own counter starting at 1, so the first click shows page
				// 2 and the ninth click reaches step 10. That step queues the first round and
				// fades the slate out; later clicks match no case and do nothing.
				int tutorialStep = 1;
				
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
				{
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
				{
					bGuiClicked = true;
					tutorialStep++;
					
					switch(tutorialStep)
					{
					case 2:
						tutorialSlate.setText("Defend Your \nDragon Egg\nFrom Invaders");
						break;
						
					case 3:
						tutorialSlate.setText("Hire Monsters\nUpgrade Them");
						break;
						
					case 4:
						tutorialSlate.setText("Hurt Monsters\nheal when\nclose to egg");
						break;
						
					case 5:
						tutorialSlate.setText("Kill Invaders\nfor money.");
						// From step 5 on, the slate also slides to a new spot over 0.6 seconds
						// while its text changes.
						tutorialSlate.addAction(Actions.moveTo(20, viewArea.height - 190, 0.6f));
						break;
						
					case 6:
						tutorialSlate.setText("Left Btn - Select\nRight Btn - move");
						tutorialSlate.addAction(Actions.moveTo(viewArea.width - 260, 140, 0.6f));
						break;
						
					case 7:
						tutorialSlate.setText("Right click\ndrag\nto move map.");
						tutorialSlate.addAction(Actions.moveTo(viewArea.width / 2 - 64, viewArea.height / 2 - 64, 0.6f));
						break;
						
					case 8:
						tutorialSlate.addAction(Actions.moveTo(15, viewArea.height / 2 - 64, 0.6f));
						tutorialSlate.setText("Enemies come in\nWaves.");
						break;
						
					case 9:
						tutorialSlate.setText("Click To Begin.");
						break;
						
					case 10:
						Gdx.app.log("Tutorial Slate", "Done.");
						queueNextRound();
						tutorialSlate.addAction(Actions.fadeOut(0.4f));
						break;
					}
				}
			});
			stage.addActor(tutorialSlate);
		} else {
			
			//START Command
			tutorial1 = true;
			tutorialSlate = CustomButtonFactory.getSlateButton("Click To Begin.", font, g);
			tutorialSlate.setPosition(viewArea.width / 2 - 128, viewArea.height / 2 - 64);
			tutorialSlate.addListener(new InputListener() 
			{
				// The first click raises the counter to 2, which starts round 0 and fades the
				// slate; further clicks fall through the switch.
				int tutorialStep = 1;
				
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
				{
					return true;
				}
	
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
				{
					bGuiClicked = true;
					tutorialStep++;

					switch(tutorialStep)
					{
						case 2:
							queueNextRound();
							tutorialSlate.addAction(Actions.fadeOut(0.4f));
							break;
					}
				}
			});
			stage.addActor(tutorialSlate);
		}
		
		// Added after the slate, these draw above it where they overlap, since scene2d draws
		// actors in the order they were added.
		stage.addActor(selectedMonsterTableUI);
		stage.addActor(monsterName);
		stage.addActor(buyButton);
		stage.addActor(buyGoblinButton);
		stage.addActor(buyOrcButton);
		stage.addActor(buyEquipmentButton);		//equip
		stage.addActor(deselectButton);			//deselect
	}
	
	public Random random;
	
	@Override
	public void render(float delta) 
	{
		// Frames that arrive before startLevel has run are skipped entirely.
		if (!bDoneInit) return;
		
		bGuiClicked = false;
		   //constrain viewArea to map
		if (this.viewArea.getX() < 0) this.viewArea.setX(0);
		if (this.viewArea.getY() < 0) this.viewArea.setY(0);
		if (this.viewArea.getX() + this.viewArea.getWidth() > TILESIZE * map.sizeX) this.viewArea.setX((TILESIZE * map.sizeX) - this.viewArea.getWidth());
		if (this.viewArea.getY() + this.viewArea.getHeight() > TILESIZE * map.sizeY) this.viewArea.setY((TILESIZE * map.sizeY) - this.viewArea.getHeight());
		
		// Stage actions, such as slate moves and fades, advance before the current round acts.
		this.stage.act(delta);
		
		if (currentStage < map.rounds.length)
			map.rounds[currentStage].act(delta);
		
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);	
		
		SpriteBatch batch = this.stage.getSpriteBatch();
		batch.begin();
		
		// The map, monsters, adventurers and HUD all draw with the stage's batch between begin and
		// end.
		map.render(this.viewArea, this.stage.getSpriteBatch(), TILESIZE);
		
		//Monsters act
		for (int i = 0; i < monsters.size(); i++)
		{
			// A dead monster is removed from the list on the frame it is found, and never acts or
			// draws again.
			if (monsters.get(i).bAlive)
			{
				
				monsters.get(i).act(delta, map);
				
				// A monster allowed to heal that stands within 300 world units of the egg is
				// healed only when the egg reports it is ready and the monster is hurt; useHeal is
				// called before the amount is applied.
				if (monsters.get(i).bAllowedToHealWithEgg && monsters.get(i).worldPosition.dst(this.dragonEgg.worldPosition) < 300)
				{
					//Egg power
					if (this.dragonEgg.readyToHeal() && monsters.get(i).getCurHp() < monsters.get(i).getHp())
					{
						dragonEgg.useHeal();
						particlePoolManager.createHealingSparkles(monsters.get(i).worldPosition.x, monsters.get(i).worldPosition.y, false, false);
						
						// Caps the healed value at max hp: with 100 max, 90 current and a heal of
						// 20, hp becomes 100 rather than 110.
						if (monsters.get(i).getCurHp() + this.dragonEgg.healingAmount > monsters.get(i).getHp())
							monsters.get(i).setCurHp(monsters.get(i).getHp());
						else
							monsters.get(i).setCurHp(monsters.get(i).getCurHp() + this.dragonEgg.healingAmount);
					}
				}
				
				if (monsters.get(i).bSelected)
				{
					//Draw Selected Indicator
					batch.draw(selectedMonsterIndicator, monsters.get(i).worldPosition.x - viewArea.x, monsters.get(i).worldPosition.y - viewArea.y);
					// The panel text is refreshed every frame from the selected monster, so hp
					// changes show live.
					monsterName.setText(monsters.get(i).getStatusString());
				}
				
				//Draw monster
				monsters.get(i).draw(this.stage.getSpriteBatch(), 1.0f);
			}
			else
				monsters.remove(i);
		}
		
		//Adventurers act
		for (int i = 0; i < adventurers.size(); i++)
		{
			if (adventurers.get(i).bAlive)
			{
				adventurers.get(i).act(delta, map);
				adventurers.get(i).draw(this.stage.getSpriteBatch(), 1.0f);
			}
			else
				adventurers.remove(i);
		}
		
		// HUD text sits 20 below the top of the view, at x 10, 300 and 600.
		this.font.draw(this.stage.getSpriteBatch(), "Gold: " + gold, 10, viewArea.height -20);
		this.font.draw(this.stage.getSpriteBatch(), "Stage: " + currentStage + " / " + totalStage, 300, viewArea.height -20);
		this.font.draw(this.stage.getSpriteBatch(), "Egg: " + dragonEgg.getCurHp() + "hp of " + dragonEgg.getHp() + "hp" , 600, viewArea.height - 20);
		
		//draw floating text
		for (int i = 0; i < floatingTextLabels.size(); i++)
		{
			floatingTextLabels.get(i).draw(delta, this.stage.getSpriteBatch(), this.viewArea);
		}
		
		//remove floating text
		for (int i = 0; i < floatingTextLabels.size(); i++)
		{
			// Labels that report themselves dead are dropped only after all labels have drawn this
			// frame.
			if (floatingTextLabels.get(i).isDead())
			{
				floatingTextLabels.remove(i);
			}
		}
		
		if (bLookingForWin)
		{
			if (adventurers.isEmpty())
				g.loadingScreen.setTargetScreenAndGo(GameScreen.VictoryScreen);
		}
		
		batch.end();
		
		// Particles act after the shared batch has ended; they receive the batch and the view
		// rectangle.
		particlePoolManager.act(delta, this.stage.getSpriteBatch(), this.viewArea);
		
		// Losing the egg ends the level through the loading screen, with the defeat screen as
		// target.
		if (!dragonEgg.bAlive)
			g.loadingScreen.setTargetScreenAndGo(GameScreen.DefeatScreen);
		
		// The stage draws last, so buttons, labels and slates lie over the map and HUD.
		this.stage.draw();
	}
	
	@Override
	public void resize(int width, int height) 
	{
		// Only the view size changes here; its x and y stay, and the next render() clamps them to
		// the map. The right-anchored panel, name label and equip button are moved to match the
		// new width.
		viewArea.height = height;
		viewArea.width = width;
		stage.setViewport(width, height, false);
		monsterName.setPosition(viewArea.width - 230, 15);
		selectedMonsterTableUI.setPosition(viewArea.getWidth() - 256, 0);
		buyEquipmentButton.setPosition(stage.getWidth() - 512, 0);
		
	}
	
	/**
	 * tgt is an index into monsters. Deselecting first keeps at most one monster flagged; then the
	 * buy group closes and the equip group opens. That order matters because deselectMonster hides
	 * the equip group and clears the name text.
	 */
	public void selectMonster(int tgt)
	{
		this.deselectMonster();
		monsterName.setText(monsters.get(tgt).getStatusString());
		monsters.get(tgt).bSelected = true;
		uiShowBuyOptions(false);
		uiShowEquipmentOptions(true);
	}
	
	@Override
	public void show() 
	{
		// The steps run in dependency order. viewArea and the font come before makeUIforStage,
		// which reads both, and the UI comes before startLevel, whose selectMonster call touches
		// the buttons and the name label.
		this.bLookingForWin = false;
		viewArea = new Rectangle();
		viewArea.setX(0);
		viewArea.setY(0);
		viewArea.setWidth(Gdx.graphics.getWidth());
		viewArea.setHeight(Gdx.graphics.getHeight());
		stage.setViewport(viewArea.width, viewArea.height, false);
		// This screen receives raw input first and forwards touches to the stage itself.
		Gdx.input.setInputProcessor(this);
		
		font = new BitmapFont(Gdx.files.internal("data/font/sixpk.fnt"), Gdx.files.internal("data/font/sixpk_0.png"), false);
		font.setColor(Color.WHITE);
		
		selectedMonsterIndicator = new TextureRegion(g.manager.get("data/tile/selectedMonster.png", Texture.class));
	
		makeUIforStage();
		
		particlePoolManager = new ParticlePoolManager(3, 20);
		
		startLevel();
	}
	
	/**
	 * The egg goes into monsters first, so it sits at index 0, and selectMonster(0) below selects
	 * the egg. The fg scan keeps the last tile of each code if a code appears more than once.
	 */
	public void startLevel()
	{
		gold = 300;
		currentStage = 0;
		
		dragonEgg = new DragonEgg(this);
		monsters.add(dragonEgg);
		dragonEgg.setPosition(map.getWorldPositionFromTile(map.egg));
		paths = new PathPool(map);
		//path 1 - find path from sign to egg
		
		Path p = new Path();
		
		//find values
		for (int i = 0; i < map.fg.length; i++)
		{
			if (map.fg[i] == 2) egg = i;
			
			if (map.fg[i] == 3) sign = i;
			
			if (map.fg[i] == 4) spawn = i;
		}
		
		// Searches for a size-2 route from the sign tile to the egg tile. Only a found path is
		// added to the pool; a failure is logged, and the level still starts.
		if (p.getPath(map, sign, egg, 2))
		{
			paths.paths.add(p);
		} else {
			Gdx.app.log("LevelError", "Failed to find viable path twixt Egg and Sign");
		}
		
		
		Goblin gob = new Goblin(this);
		gob.setPosition(map.getWorldPositionFromTile(spawn));
		monsters.add(gob);
		
		selectMonster(0);
		
		//Init Rounds
		if (map.rounds.length > 0)
		{
			currentStage = 0;
			totalStage = map.rounds.length;
		}
		
		bDoneInit = true;
	}
	
	/**
	 * Forces state
	 * @param set
	 */
	public void uiShowBuyOptions(boolean set)
	{
		// Stores the opposite of the wanted state and then toggles, so the result always equals
		// set. Asked for false, the field becomes true, and the toggle flips it to false and hides
		// the buttons.
		showingBuyOptions = !set;
		uiToggleBuyOptions();
	}
	
	protected void uiToggleBuyOptions()
	{
		this.showingBuyOptions = !this.showingBuyOptions;
		
		buyGoblinButton.setVisible(this.showingBuyOptions);
		buyOrcButton.setVisible(this.showingBuyOptions);
		
		// Opening the buy group clears the selection, and with it the equip group, so the two
		// groups are not shown together.
		if (this.showingBuyOptions)
		{
			this.deselectMonster();
		}
	}
	
	/**
	 * Forces state
	 * @param set
	 */
	public void uiShowEquipmentOptions(boolean set)
	{
		// Same approach as uiShowBuyOptions: the field is stored inverted so the following toggle
		// lands on set.
		showUpgradeOptions = !set;
		uiToggleSelectedMonsterOptions();
	}
	
	protected void uiToggleSelectedMonsterOptions()
	{
		this.showUpgradeOptions = !this.showUpgradeOptions;
		
		buyEquipmentButton.setVisible(this.showUpgradeOptions);
		deselectButton.setVisible(this.showUpgradeOptions);
		
	}
	
	@Override
	public void hide() 
	{
	}

	@Override
	public void pause() 
	{
	}

	@Override
	public void resume() 
	{
	}

	@Override
	public void dispose() 
	{
	}
	
	/**
	 * Input Processor
	 */
	@Override
	public boolean keyDown(int keycode) 
	{
		// Escape quits the application; every key press is reported as handled.
		if (keycode == Keys.ESCAPE)
		{
			Gdx.app.exit();
		}
		
		return true;
	}

	@Override
	public boolean keyUp(int keycode) 
	{
		return false;
	}

	@Override
	public boolean keyTyped(char character) 
	{
		return false;
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) 
	{
		if (button == Buttons.RIGHT)
			this.rightButton = true;
		
		if (button == Buttons.LEFT)
			this.leftButton = true;
		
		// Touches always reach the stage; returning false leaves the event open to any further
		// processor.
		this.stage.touchDown(screenX, screenY, pointer, button);
		
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) 
	{
		// Map handling, including forwarding the release to the stage, runs only when no button
		// listener has claimed a click since the last frame.
		if (!bGuiClicked)
		{
			// Screen y grows downward while world y grows upward, so y is flipped against the view
			// height and offset by the view origin. With a 600-high view at y 64, screen y 100
			// maps to world y 564.
			int hitTile = this.map.getTileFromWorldPosition(screenX + viewArea.x, (viewArea.height - screenY) + viewArea.y );
			
			if (button == Buttons.RIGHT)
			{
				this.rightButton = false;
				bDragging = false;
				
				//move selected monster
				int selectedMonster = -1;
				// A right click sends the first selected monster along a path sized to the
				// monster, from its current tile to the clicked tile; if no path is found, it
				// stays put.
				for (int i = 0; i < this.monsters.size(); i++)
				{
					if (monsters.get(i).bSelected)
					{
						selectedMonster = i;
						i = monsters.size();
					}
				}
				
				if (selectedMonster != -1)
				{
					//move to tile
					Path p = new Path();
					if (p.getPath(map, monsters.get(selectedMonster).map.getTileFromWorldPosition(monsters.get(selectedMonster).worldPosition.x, monsters.get(selectedMonster).worldPosition.y), hitTile, monsters.get(selectedMonster).size))
					{
						monsters.get(selectedMonster).moveAlongPath(p, 0, p.path.size()-1, map);
					}
				}
				
				// Clearing the anchor makes the next right-drag start fresh instead of jumping the
				// view.
				lastDragPos.x = -1;
			}
		
			// Pointer 1 is the second touch on a touchscreen; its release ends a drag as well.
			if (pointer == 1)
			{
				bDragging = false;
				lastDragPos.x = -1;
			}
			
			this.stage.touchUp(screenX, screenY, pointer, button);
			
			if (button == Buttons.LEFT)
			{
				this.leftButton = false;
				
				//find selection
				int temp = 0;
				// A left click selects the first monster whose bounds contain the world point, and
				// setting temp to the list size ends the loop. Clicking empty ground changes
				// nothing.
				while (temp < this.monsters.size())
				{
					if (this.monsters.get(temp).bounds.contains(screenX + viewArea.x, (viewArea.height - screenY) + viewArea.y))
					{
						//select monster
						selectMonster(temp);
						temp = monsters.size();
					}
					temp++;
				}
				
				return false;
			}
		}
		
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) 
	{
		// Pans while the right button is held or a second finger drags. Moving the cursor 10
		// pixels right gives dif.x = -10, so the view moves 10 left and the map follows the
		// cursor; y is subtracted because screen y is inverted.
		if (this.rightButton || pointer == 1)
		{

			bDragging = true;
			if (this.lastDragPos.x == -1)
			{
				this.lastDragPos.set(screenX, screenY);
			} else {
				
				Vector2 dif = new Vector2(lastDragPos.x - screenX, lastDragPos.y - screenY);
				viewArea.setX(viewArea.getX() + (dif.x));
				viewArea.setY(viewArea.getY() - (dif.y));
				lastDragPos.set(screenX, screenY);
			}
			
			
		}
		
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) 
	{
		return false;
	}

	@Override
	public boolean scrolled(int amount) 
	{
		return false;
	}

	/**
	 * Starts the round at currentStage if one remains. Otherwise it arms the victory check and
	 * adds a hidden Back to Menu slate whose first click returns to the title screen.
	 */
	public void queueNextRound()
	{
		Gdx.app.log("ROUND", "Queued " + currentStage);
		if (this.currentStage < this.map.rounds.length)
		{
			this.map.rounds[this.currentStage].start();
		} else {
			bLookingForWin = true;
			
			//Show Next Dialog
			tutorialSlate = CustomButtonFactory.getSlateButton("Back to Menu", font, g);
			tutorialSlate.setPosition(viewArea.width / 2 - 128, viewArea.height / 2 - 160);
			tutorialSlate.addListener(new InputListener() 
			{
				int tutorialStep = 1;
				
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
				{
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
				{
					bGuiClicked = true;
					tutorialStep++;

					switch(tutorialStep)
					{
						case 2:
							g.loadingScreen.setTargetScreenAndGo(GameScreen.TitleScreen);
							tutorialSlate.addAction(Actions.fadeOut(0.4f));
							break;
					}
				}
			});
			tutorialSlate.setVisible(false);
			stage.addActor(tutorialSlate);
		}
	}
	
	public void makeGoldPileAt(Vector2 worldPosition, int value)
	{
		// Gold is credited at once, and a green label showing the amount appears at the given
		// world position.
		gold += value;
		
		//Make Floating Text Indicator
		this.makeFloatingTextIndicator(worldPosition, "$" + value, Color.GREEN);
	}
	
	public void makeFloatingTextIndicator(Vector2 worldPosition, String text, Color color)
	{
		// The current label count is passed in, so each new label gets its index in the list at
		// the time it is created.
		FloatingTextLabel floatingLabel = new FloatingTextLabel(worldPosition, text, color, floatingTextLabels.size(), font);
		floatingTextLabels.add(floatingLabel);
	}
}
