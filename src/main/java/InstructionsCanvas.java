/*
 * Shows either scrollable instructions text or, in state 2, a farewell screen. The first paint of
 * that screen starts a thread that waits, destroys the midlet and then shows an end screen built
 * from a configuration table. Scrolling is kept in scrollOffset, a pixel offset that is zero or
 * negative and moves by whole pages; paint turns it into the first visible row. loadInstructions
 * must fill lines before any state 1 paint. Key code 23 or -23 returns to the title from state 1
 * and to the game from state 3.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class InstructionsCanvas extends Canvas implements Runnable {

	// 1: instructions, 2: farewell screen, 3: instructions opened from the game
	public int state;
	public int halfWidth;
	public int halfHeight;
	public int rowHeight;
	/**
	 * Pixel scroll position: 0 at the top, and it falls by 80 (eight rows) per page, so each page
	 * repeats one row of the previous one.
	 */
	public int scrollOffset;
	public int visibleRows;
	public MainMidlet midlet;
	static Hashtable configHashTable;

	public Thread t;
	
	public boolean loaded =false;

	public String[] lines;

	public InstructionsCanvas(MainMidlet midlet) {
		this.midlet = midlet;
		halfWidth = midlet.screenWidth / 2;
		halfHeight = midlet.screenHeight / 2;
		rowHeight = 10;
		visibleRows = 9;
		setFullScreenMode(true);
	}

	/**
	 * Changing state always restarts the text at the top.
	 */
	public void setState(int s) {
		scrollOffset = 0;
		state = s;
	}

	public void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, halfWidth * 2, halfHeight * 2);

		if (state == 1) {
			if (SplashCanvas.backImage != null) {
				g.drawImage(SplashCanvas.backImage, halfWidth, 0,
						Graphics.HCENTER | Graphics.TOP);
			}
			
			// With scrollOffset -80 the first row is 8 and l = 17, capped at 15 for fifteen lines,
			// so rows 8 to 14 are drawn, with row 8 at y 13 + 80 - 80 = 13.
			int l = -scrollOffset/rowHeight + visibleRows;
			if( l > lines.length ) {
				l = lines.length;
			}
			
			g.setClip(0,0,176,176);
			for (int i = -scrollOffset/rowHeight; i < l; i++) {
				// The first line and any line that follows an empty one are drawn as larger yellow
				// headings; all others use the smaller pale style.
				if (i != 0 && !lines[i - 1].equals("")) {
					TextRenderer.setColor( 255, 255, 200);
					TextRenderer.drawString( g, lines[i],
							halfWidth, 13 + i * rowHeight + scrollOffset, 1, 1 );
				} else {
					TextRenderer.setColor( 255, 255, 0);
					TextRenderer.drawString( g, lines[i],
							halfWidth, 13 + i * rowHeight + scrollOffset - 1, 2, 1 );
				}
			}
			
			g.setClip(0,0,176,176);
			g.setColor(0,0,0);
			int x = halfWidth * 2 + 4;
			int y = halfHeight * 2 - 13;
			int y2 = halfHeight * 2 - 13;
			// The up arrow shows while the text is scrolled. The down arrow shows while the last
			// visible row index (8 at offset 0) comes before the last line.
			if (scrollOffset < 0) {
				g.drawLine(x - 10, y + 3, x - 7, y + 6);
				g.drawLine(x - 9, y + 3, x - 6, y + 6);
				g.drawLine(x - 9, y + 3, x - 12, y + 6);
				g.drawLine(x - 10, y + 3, x - 13, y + 6);
			}
			if (visibleRows - 1 - scrollOffset / rowHeight < lines.length - 1) {
				g.drawLine(x - 7, y2 + 8, x - 10, y2 + 11);
				g.drawLine(x - 6, y2 + 8, x - 9, y2 + 11);
				g.drawLine(x - 12, y2 + 8, x - 9, y2 + 11);
				g.drawLine(x - 13, y2 + 8, x - 10, y2 + 11);
			}
			
			TextRenderer.setColor( 255, 255, 0);
			TextRenderer.drawString( g, "V",
					halfWidth, halfHeight * 2 - 9, 1, 1 );
			
			g.setClip(0,0,halfWidth * 2,halfHeight * 2);
			
		} else if (state == 2) {

			// Both sounds are stopped on every paint of the farewell screen, not just the first.
			MainMidlet.backgroundMusic.stop();
			MainMidlet.hitSound.stop();
		
			// Only the first paint starts the shutdown.
			if (t == null) {
				t = new Thread(this);
				t.start();
			}

			if (SplashCanvas.backImage != null) {
				g.drawImage(SplashCanvas.backImage, halfWidth, 0,
						Graphics.HCENTER | Graphics.TOP);
			}

			TextRenderer.setColor( 255, 255, 255);
			TextRenderer.drawString( g, "Thanks for playing",
					halfWidth - 1, halfHeight - 25, 2, 1 );
			TextRenderer.setColor( 0, 255, 255);
			TextRenderer.drawString( g, "Alien Attack" ,
					halfWidth - 1, halfHeight - 13, 2, 1 );
		
			TextRenderer.setColor( 255, 255, 255);
			TextRenderer.drawString( g, "Powered by Brightleaf" ,
					halfWidth, halfHeight + rowHeight * 1 - 7, 1, 1 );
			TextRenderer.setColor( 255, 255 - 102, 0);
			TextRenderer.drawString( g, "www.brightleaf.example" ,
					halfWidth, halfHeight + rowHeight * 2 - 9, 2, 1 );
		}

		g.setClip(0,0,getWidth(),getHeight());
		
		g.setColor(255, 255, 255);
		g.fillRect(halfWidth * 2, 0, 100, getHeight());
		g.fillRect(0, halfHeight * 2, getWidth(), 100);

		g.setColor(0, 0, 0);
		g.drawRect(0, 0, halfWidth * 2 - 1, halfHeight * 2 - 1);
		
		System.gc();
	}

	public void keyPressed(int key) {
		handleKey(key);
	}

	public void handleKey(int key) {
		int gameAction = getGameAction(key);
		if( key == 23 || key == -23 )  {
			if (state == 1) {
				midlet.display.setCurrent(midlet.titleScreen);
				
			} else if (state == 3) {
				midlet.display.setCurrent(midlet.gameScreen);
			}
		}
			
		if (state == 1) {

			switch (gameAction) {
			case UP:
				if (scrollOffset < 0) {
					scrollOffset += (visibleRows - 1) * rowHeight;
				}
				break;
			case DOWN:
				// With fifteen lines, DOWN moves from offset 0 to -80 because 9 < 15, then stops,
				// since 9 + 8 = 17 is not below 15.
				if (visibleRows - scrollOffset / rowHeight < lines.length) {
					scrollOffset -= (visibleRows - 1) * rowHeight;
				}
				break;
			}			
			repaint();
			serviceRepaints();			
		}
	}
	
	public void run() {
		try {
			// The 2000 ms pause keeps the farewell screen on show before destroyApp is called; the
			// end-screen manager is built only after that.
			Thread.sleep( 2000 );
		}catch(Exception e) {}
		midlet.destroyApp(false);
		

		configHashTable = new Hashtable();
		configHashTable.put("appId", "YOUR_APP_ID");
		configHashTable.put("cancelLabel", "Quit");
		configHashTable.put("viewMandatoryMessage", "Connection Unavailable. " +
				"To play the game please connect to Internet.");
		configHashTable.put("fetchDataMessage", "Loading");
		configHashTable.put("adTitle", "Special Offer");
		configHashTable.put("viewMandatory", "true");
		configHashTable.put("skipLabel", "Cancel");
		VservManager vservManager = new VservManager(midlet, configHashTable);
		vservManager.showAtEnd();
	}

	public void loadInstructions() {		
		lines = new String[] {
						"Alien Attack 1.0",
						"",
						"Instructions",
						"Aliens are invading your",
						"military installation!",
						"Problem is, you're the only",
						"one around to defend!",
						"Use keypad keys 4&6 to move,",
						"5 to shoot. Careful not to",
						"let the aliens destroy too",
						"much of your land.",
						"",
						"Powered by:",
						"Brightleaf Games",
						"www.brightleaf.example"
						};
	}
}
