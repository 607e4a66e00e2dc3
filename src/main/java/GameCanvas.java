/*
 * Runs the playing field. startGame builds a fresh SpriteManager with the hero, a cloud and ten
 * bricks, then starts one Timer task; on each tick that task advances the tick counter t, spawns
 * enemies into free columns, raises the level, updates the sprites and repaints. Key handlers
 * steer the hero toward lane 1 or lane 10 and fire, while paint draws the background, sprites,
 * score line and banners. Static fields such as t, score, gameOver, gameActive and sprites are
 * shared by the UI thread and the timer thread. loadAssets must run before startGame, which reads
 * the brick, hero and cloud image sizes.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends Canvas {

	public static SpriteManager sprites;
	
	public Timer timer;

        /**
         * Timer period in milliseconds, about twelve ticks per second, so a level running from
         * tick 30 to tick 500 lasts roughly 39 seconds.
         */
        private int tickPeriod = 83;
	
	public static int level;
	public static int score,gameActive=1;
	
	public int[] brickPattern;
	public int moveStep = 5;
	public int fireStep = 5;
	public int spawnInterval = 30;
	
	public int width;
	public int height;
	public MainMidlet midlet;
	public boolean paused = false;
	
	public static boolean gameOver = false;
	
	public static boolean needsRedraw = true;
	
	public int pressCount = 0;
	
	/**
	 * Input is ignored until t passes 30, "Start" shows for ticks 10 to 29, spawning runs below
	 * 500, and after game over the timer pins t at 1000.
	 */
	public static long t = 0;
	
 	public static boolean[] columnFree;
 	public static Hero hero;
 	
 	public int highScore;


	public GameCanvas(MainMidlet midlet) {
		
		this.midlet = midlet;
		width = midlet.screenWidth;
		height = midlet.screenHeight;
		setFullScreenMode(true);
	}
		
	public void paint( Graphics g ) {
		
		// When no score update is pending, the background is clipped below the 12-pixel top strip,
		// so the score line drawn on the last flagged frame stays visible.
		if( needsRedraw ) {			
			g.setClip(0,0,getWidth(),getHeight());			
		} else {			
			g.setClip(0,12,getWidth(),getHeight()-12);
		}	
			
		if (SplashCanvas.backImage != null) {
			g.drawImage(SplashCanvas.backImage, width / 2, 0, Graphics.HCENTER
					| Graphics.TOP);
		}

		g.setClip(0,0,getWidth(),getHeight());
		sprites.draw(g);
		
		g.setClip(0,0,getWidth(),getHeight());
		if( needsRedraw ) {
			TextRenderer.setColor( 255, 255, 255);
			TextRenderer.drawString( g,"S: " + score, 2, 2, 1, 0 );		
			TextRenderer.drawString( g,"H: " + highScore, width - 2, 2, 1, 2 );	
			TextRenderer.drawString( g,"Lv " + level, width / 2 + 1, 2, 1, 1 );	
			
			needsRedraw = false;
		}
		
		// The game ends either when spawning found no free column or once the timer has pinned t
		// at 1000. A score above the record is submitted only once, because highScore is then
		// raised to match it.
		if(gameActive <= 0 || (gameOver && t >= 1000)) {
			
			gameOver = true;
			paused = false;
			if( score > highScore ) {
				MainMidlet.highScores.submitScore(score);	
				highScore = score;
			}
				
			TextRenderer.setColor( 255, 255, 255);
			TextRenderer.drawString( g,"Game Over", width / 2 - 1, height / 2 - 8, 2, 1 );
			TextRenderer.setColor( 0, 255, 255);
			TextRenderer.drawString( g,"(Record: " + highScore + ")", width / 2 - 1, height / 2 + 8, 1, 1 );
				
		} else if (paused) {
			TextRenderer.setColor( 255, 0, 0);
			TextRenderer.drawString( g,"Pause", width / 2, height / 2, 2, 1 );
		}
		
		if( !gameOver && gameActive > 0 && !paused && t >= 10 && t < 30 ) {
			TextRenderer.setColor( 255, 0, 0);
			TextRenderer.drawString( g,"Start", width / 2,  height / 2, 2, 1 );
		}
		
		TextRenderer.setColor( 255, 255, 0);
		TextRenderer.drawString( g, "V",
				width / 2, height - 9, 1, 1 );
					
		g.setClip(0,0,width,height);	
		g.setClip(0,0,getWidth(),getHeight());
		// Clear the strips right of and below the play field
		g.setColor(255, 255, 255);
		g.fillRect(width, 0, 100, getHeight());
		g.fillRect(0, height, getWidth(), 100);
		
		// Draw border	
		g.setColor(0, 0, 0);
		g.drawRect(0, 0 , width - 1, height - 1);	
	}
	
	public void loadAssets() {
		brickPattern = new int[] {
				0, 0, 0, 0, 0,
				0, 1, 1, 1, 0,
				0, 1, 1, 1, 0,
				0, 1, 1, 1, 0,
				0, 0, 0, 0, 0 };
				
		try {
			Cloud.loadCloudImage();
			Brick.loadImage();
			Enemy.loadImage();
			Bomb.loadImage();
			Hero.loadHeroImage();
			Stopper.loadStopperImage();
			Shot.loadShotImage();
		} catch( IOException e ) {
			System.err.println("Failed loading images!");
		}		
	}
	
	public void showNotify() {		
		repaint();
	}
	
	public void hideNotify() {
		paused = true;	
		repaint();
	}
	
	public void keyPressed( int key ) {		
		int gameAction = getGameAction(key);
		// Key code 23 or -23 resumes a paused, still running game. In every other case it opens
		// the options menu with its first item selected.
		if( key == 23 || key == -23) {		
			if ((paused && !gameOver) && gameActive > 0 ) {
				paused = false;
			} else {
				midlet.optionsMenu.setSelectedIndex(0, true);
				midlet.display.setCurrent(midlet.optionsMenu);
			}
			
			needsRedraw = true;
		}
		
		if( t > 30 && !gameOver && gameActive > 0 ) {
			if( gameAction == Canvas.LEFT || key == KEY_NUM4 ) {
				hero.idleFrame = 0;
				if( hero.lane > 1 ) {
					hero.setVelocity( -6, 0 );
					hero.lane = 1;
					hero.setFrame(2);
				}
			} else if( gameAction == Canvas.RIGHT || key == KEY_NUM6 ) {
				hero.idleFrame = 1;
				if( hero.lane < 10 ) {
					hero.setVelocity( 6, 0 );
					hero.lane = 10;
					hero.setFrame(4);
				}			
			} else if( gameAction == Canvas.UP || key == KEY_NUM2 ) {
				hero.idleFrame = 1 - hero.idleFrame;				
			} else if( gameAction == Canvas.FIRE || key == KEY_NUM5 ) {
				// Firing works only while the hero shows a frame below 2, so not the moving frames
				// 2 and 4, and while health is left. Each shot costs one point of health.
				if( hero.getFrame() < 2 && hero.health > 0 ) {
					hero.firing = true;
					hero.health--;	
				}
			}
		}
	}
	
	public void keyRepeated( int key ) {
		int gameAction = getGameAction(key);		
		if( t > 30 && !gameOver && gameActive > 0 ) {
			if( gameAction == Canvas.LEFT || key == KEY_NUM4 ) {
				hero.idleFrame = 0;
				if( hero.lane > 1 ) {
					hero.setVelocity( -6, 0 );
					hero.lane = 1;
					hero.setFrame(2);
				}

			} else if( gameAction == Canvas.RIGHT || key == KEY_NUM6 ) {
				hero.idleFrame = 1;
				if( hero.lane < 10 ) {
					hero.setVelocity( 6, 0 );
					hero.lane = 10;
					hero.setFrame(4);
				}			 
			}
		}
	}
	
	public void keyReleased( int key ) {
		int gameAction = getGameAction(key);
		
		// The lane is recomputed from x on a 12-pixel grid offset by 4. With x = 52, a left
		// release gives (52 - 4) / 12 + 1 = 5 and a right release adds 2, giving 6. The result is
		// clamped to 1..10, and idleFrame is set to 1 at the left edge and 0 at the right edge.
		if( gameAction == Canvas.LEFT || key == KEY_NUM4 ) {
			hero.idleFrame = 0;
			hero.lane = (hero.getX() - 4) / 12 + 1;
			if( hero.lane < 1 ) {
				hero.lane = 1;
				hero.idleFrame = 1;				
			} else if( hero.lane == 1 ) {
				hero.idleFrame = 1;			
			}
			
		} else if( gameAction == Canvas.RIGHT || key == KEY_NUM6 ) {	
			hero.idleFrame = 1;		
			hero.lane = (hero.getX() - 4) / 12 + 2;
			if( hero.lane > 10) {
				hero.lane = 10;
				hero.idleFrame = 0;
			} else if( hero.lane == 10 ) {
				hero.idleFrame = 0;				
			}
		}
	}
	
	
	/**
	 * Resets score, level, timing and pause state, reads the stored record and rebuilds every
	 * sprite. The timer is created only on the first call; later calls reuse it, because the task
	 * reads the static sprites and counters again on each tick.
	 */
	public void startGame() {
		needsRedraw = true;
		pressCount = 0;
		paused = false;
		t = 0;
		level = 1;
		score = 0;
		spawnInterval = 30;
		gameActive = 1;
		gameOver = false;
		highScore = MainMidlet.highScores.getHighScore();
		sprites = new SpriteManager(
				new Viewport( width, height) );
		
		hero = new Hero(52, height - Brick.image.getHeight()
				- Hero.heroImage.getHeight(), width - 8, height, 8, 5);
		sprites.insertSorted(hero);
		
		Cloud cloud = new Cloud(0 - Cloud.cloudImage.getWidth()/2, 30, width,
				height, 2, 1);
		sprites.insertSorted(cloud);
		
		columnFree = new boolean[ 10 ];

        for (int i=0; i<10; i++) {
            columnFree[ i ] = true;
            Brick brick = new Brick(Brick.image.getWidth() * i + 4, height
                    - Brick.image.getHeight(), width, height, 1);
            
            sprites.insertSorted( brick );   	 
        }
        
        if(timer == null) {
        	timer = new Timer();
        	timer.schedule(new TimerTask() {
        	   private final GameCanvas canvas = GameCanvas.this;
        	   
        	   public void run() {
        	              		   
        	      if( !canvas.paused ) {  
        	    	  t++;
        	    	  
        		      if( gameActive > 0 && !gameOver ) {
        		    	  // Spawns happen on ticks that are multiples of spawnInterval between 31
        		    	  // and 499. With an interval of 30 these are ticks 60, 90 … 480, which
        		    	  // gives fifteen enemies in the first level.
        		    	  if( t > 30 && t < 500 && t % spawnInterval == 0 ) {  		        	
        			        boolean allFull = true;
        			        for( int i = 0; i < 10; i++ ) {
        			        	if( columnFree[ i ] ) {
        			        	   allFull = false;
        			        	   break;
        			        	}
        			        }
        			        if(!allFull) {
        			            Random gen = new Random();
	        		    		int column = 0;
	        		    		boolean found = false;
	        		        	// Random retries until a free column is hit. The loop ends only
	        		        	// because the scan above found at least one free column. The x
	        		        	// position uses the same grid: column 3 gives 3 * 12 + 4 = 40.
	        		        	while(!found) {
	        		        		column = Math.abs(gen.nextInt())%10;
	        		                if(columnFree[column]) found = true;
	        		            }
	        		            sprites.insertSorted(new Enemy(column * 12 + 4, 12, canvas.width,
	   	        		        canvas.height, 2));
        			        } else{
        			        	gameActive = 0;
        			        	hero.setFrame(6);
        			        }
        		    	  	}
                  		        
	        		      // On level up, t is rewound to 30 rather than 0, so input stays enabled
	        		      // and the Start banner does not show again. The interval shrinks by one,
	        		      // for example from 30 to 29, and never goes below 10.
	        		      if( t >= 500 ) {
		        		    	  System.gc();
		        		    	  
		        		    	  canvas.spawnInterval--;
		        		      	  if(canvas.spawnInterval < 10) canvas.spawnInterval = 10;
			        		      t=30;
			        		      level++;
			        		      needsRedraw = true;	        		      	  
		        		      }      
        		      }
        		    
        		      if ( gameOver ) {
        	        	  t=1000;
        	          }  
        	      
        		      sprites.updateSprites();
        		      canvas.repaint();
        	      
        	      }   	   	      
        	   }
        	},0,tickPeriod);
        }
        
        System.gc();	
	}
}
