/*
 * Shows a loading screen in state 0 while run loads the shared images, builds the game and
 * instructions screens, loads the game's assets and creates the three sound players. After a 500
 * ms pause it switches to the title screen in state 1. Keys are handled only on the title, where
 * key code 23 or -23 opens the main menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas implements Runnable {

	public int state;
	public int halfWidth;
	public int halfHeight;
	public MainMidlet midlet;
	public Thread loader;
	
	public boolean loaded =false;
	
	public static Image backImage;
	public static Image logoImage;

	public SplashCanvas(MainMidlet midlet) {
		this.midlet = midlet;
		state = 0;
		halfWidth = midlet.screenWidth / 2;
		halfHeight = midlet.screenHeight / 2;
		setFullScreenMode(true);
	}

	public void paint(Graphics g) {

		if (state == 0) {
			
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, halfWidth * 2, halfHeight * 2);

			if (midlet.companyLogo != null) {
				g.drawImage(midlet.companyLogo, halfWidth, halfHeight
						+ midlet.companyLogo.getHeight() / 2, Graphics.HCENTER
						| Graphics.BOTTOM);
			}

			TextRenderer.setColor( 255, 255, 255);
			TextRenderer.drawString( g, "Loading ...", halfWidth * 2 - 3, halfHeight * 2
					- 10, 1, 2 );

		} else {
			
			// play leaves the music running when the title is painted again.
			MainMidlet.backgroundMusic.play();
			
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, halfWidth * 2, halfHeight * 2);

			if (logoImage != null) {
				g.drawImage(logoImage, halfWidth, 0, Graphics.HCENTER
						| Graphics.TOP);
			}

			TextRenderer.setColor( 255, 255, 0);
			TextRenderer.drawString( g, "V",
					halfWidth, halfHeight * 2 - 9, 1, 1 );
							
			g.setClip(0,0,halfWidth * 2,halfHeight * 2);	
			
			// The startup logo is painted only in state 0, so its reference is dropped once the
			// title has been drawn.
			midlet.companyLogo = null;
			System.gc();				
		}
	
		
		g.setClip( 0,0,getWidth(),getHeight() );
			
		// Clear the strips right of and below the play field
		g.setColor(255, 255, 255);
		g.fillRect(halfWidth * 2, 0, 100, getHeight());
		g.fillRect(0, halfHeight * 2, getWidth(), 100);
		
		// Draw border	
		g.setColor(0, 0, 0);
		g.drawRect(0, 0 , halfWidth * 2 - 1, halfHeight * 2 - 1);	
			
	}
	
	
	public void keyPressed(int key) {
		// Keys pressed while loading are ignored, so the main menu cannot be reached before run
		// has created the screens and sounds.
		if (state == 1) {
			handleKey(key);
		}
	}

	public void handleKey(int key) {
		if( key == 23 || key == -23 )  {
			midlet.mainMenu.setSelectedIndex(0, true);
			midlet.display.setCurrent(midlet.mainMenu);
		}
	}
	
	public void run() {

		state = 0;
		
		try {
			logoImage = Image.createImage( "/MainLogo.png" );
			backImage = Image.createImage( "/Back.png");
		} catch (Exception e) {
			System.out.println("Image not found\n" + e);
		}
		
		// The game's images are loaded here. GameCanvas.startGame reads the brick, hero and cloud
		// image sizes, so this step must be finished first.
		midlet.gameScreen = new GameCanvas( midlet );
		midlet.gameScreen.loadAssets();
		midlet.instructionsScreen = new InstructionsCanvas(midlet);
		
        MainMidlet.backgroundMusic = new SoundPlayer("/Introduction.mid", "audio/midi");
        MainMidlet.backgroundMusic.setVolume( 50 );
        MainMidlet.hitSound = new SoundPlayer("/GameOver.mid", "audio/midi");
        MainMidlet.hitSound.setVolume( 50 );        
        MainMidlet.fireSound = new SoundPlayer("/ShootMissile.wav", "audio/x-wav");
        MainMidlet.fireSound.setVolume( 50 );
        try {
        	Thread.sleep( 500 );
        } catch(Exception e) {}

		// The state switches only after all loading is done, and serviceRepaints makes the title
		// paint at once.
		state = 1;
		repaint();
		serviceRepaints();
		
		System.gc();		
	}
}
