import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The main midlet and program entry point.
 */
public class MainMidlet extends MIDlet implements CommandListener {

	/**
	 * The following will contain the commands present in all screens.
	 */
	public Command cancelCommand;
	public Command selectCommand;
	public Command optionsCommand;
	public Command backCommand;
	public Command resumeCommand;

	/** The display of the midlet. */
	public Display display;

	/** The game screen */
	public GameCanvas gameScreen;
	
	/** The instructions screen */
	public InstructionsCanvas instructionsScreen;

	/** The entry menu */
	public List mainMenu;
	
	/** The options menu */
	public List optionsMenu;
	
	/** The splash screen */
	public SplashCanvas titleScreen;
	
	/** Company logo image */
	public Image companyLogo;
	
	/** Highscore storage area */
	public static HighScoreStore highScores;

	/** The screen width */
	public int screenWidth;
	
	/** The screen height */
	public int screenHeight;

	public static SoundPlayer backgroundMusic;
	public static SoundPlayer hitSound;
	public static SoundPlayer fireSound;

	static Hashtable configHashTable;
	static boolean isStartInstanceRunning;

	/**
	 * Runs the splash loader on a thread of its own so the splash screen can show while loading
	 * goes on. A new thread is created on every call.
	 */
	public void startMainApp() throws MIDletStateChangeException {
		titleScreen.loader = new Thread(titleScreen);
		titleScreen.loader.start();
		display.setCurrent(titleScreen);
	}

	public void pauseMainApp() {
	}

	public void destroyMainApp(boolean unconditional) {
		try {
			// Any exception here is swallowed, including a null gameScreen or timer, so shutdown
			// always reaches the gc call.
			gameScreen.timer.cancel();
		} catch (Exception e) {
		}
		System.gc();
	}
	

	/**
	 * Handle commands present in all screens.
	 * @param command The event command.
	 * @param displayable the displayable invoking the command.
	 */
	public void commandAction(Command command,Displayable displayable) {
		// Cancel only acts on the two menus: the main menu returns to the splash screen and the
		// options menu returns to the game. On any other screen it does nothing.
		if (command==cancelCommand) {
			if (displayable==mainMenu) { // main menu -> splash screen
				display.setCurrent(titleScreen);
			}
			else if (displayable==optionsMenu) { // options menu -> game screen
				display.setCurrent(gameScreen);
			}
		}

		// Back command in the instructions screen
		else if (command==backCommand) {
			// The instructions screen's state picks the Back target. State 1 is set when opened
			// from the main menu, and 3 returns to the game. Any other state ignores Back.
			if (instructionsScreen.state==1) {
				// -> splash screen
				display.setCurrent(titleScreen);
			}
			else if (instructionsScreen.state==3) {
				// -> game screen
				display.setCurrent(gameScreen);
			}
		}

		// Options command in splash screen or paused game
		else if (command==optionsCommand) {
			if (displayable==titleScreen) { // splash -> main menu
				mainMenu.setSelectedIndex(0,true);
				display.setCurrent(mainMenu);
			}
			else if (displayable==gameScreen) {
				// On the game screen, Options resumes a paused game that is not over. Otherwise it
				// opens the options menu with the first item preselected.
				if (gameScreen.paused && !GameCanvas.gameOver) { // game -> resume
					gameScreen.paused = false;
				}
				else { // game -> options menu
					optionsMenu.setSelectedIndex(0,true);
					display.setCurrent(optionsMenu);
				}
			}
		}

		else if (command==resumeCommand) { // game -> resume
			gameScreen.paused = false;
		}

		// Select command to enter current selected menu item for the current menu
		else if (command==List.SELECT_COMMAND || command==selectCommand) {
			// The indices follow the string order of the arrays built in constructorMainApp.
			// Reordering those entries needs matching changes here.
			if (displayable==mainMenu) { // main menu
				if (mainMenu.getSelectedIndex() == 0) { // main menu -> start a new game
					gameScreen.startGame();
	    				GameCanvas.needsRedraw = true;
	    				// Dropping the splash logo before gc frees its memory during play. It is
	    				// loaded again when the options menu returns to the splash screen.
	    				SplashCanvas.logoImage = null;
	    				System.gc();
	    				display.setCurrent(gameScreen);
       				} 
       				else if (mainMenu.getSelectedIndex() == 1) { // main menu -> toggle sound flag 
					// All three players flip together, so they stay in step only while their
					// enabled flags already agree.
					backgroundMusic.toggle();
					hitSound.toggle();
					fireSound.toggle();
					display.setCurrent(titleScreen);
       				}
       				else if (mainMenu.getSelectedIndex() == 2) { // main menu -> about and instructions
					instructionsScreen.setState(1);
					instructionsScreen.loadInstructions();
					instructionsScreen.repaint();
					display.setCurrent(instructionsScreen);
       				} else { // quit screen
       	    			instructionsScreen.setState(2);
					instructionsScreen.repaint(); // needs to repaint so that serviceRepaints will work
				instructionsScreen.serviceRepaints(); // flush graphics operations and return
				display.setCurrent(instructionsScreen);
       		    }
       	    	
       		} else if (displayable==optionsMenu) { // options menu
			if (optionsMenu.getSelectedIndex()==0) { // options menu -> start a new game
				gameScreen.startGame();
				display.setCurrent(gameScreen);
			}
			else if (optionsMenu.getSelectedIndex()==1) { // options menu -> toggle sound flag 
				backgroundMusic.toggle();
				hitSound.toggle();
				fireSound.toggle();
				display.setCurrent(gameScreen);
			}
			else if (optionsMenu.getSelectedIndex()==2) { // options menu -> splash screen
				// display main menu logo again
				try {
                        		// If loading fails, logoImage keeps its current value, which may
                        		// be null.
                        		SplashCanvas.logoImage = Image.createImage("/MainLogo.png");
                        	} catch (Exception e) { }
				
				display.setCurrent(titleScreen);
			} else { // quit screen
       	    			instructionsScreen.setState(2);
				instructionsScreen.repaint(); // needs to repaint so that serviceRepaints will work
				instructionsScreen.serviceRepaints(); // flush graphics operations and return
				display.setCurrent(instructionsScreen);
       		    }
       	    }
        }
	}

	public void pauseApp() {
		// Until the startMainApp flag is set the game flow has not begun, so a pause is ignored.
		if (!VservManager.startMainApp) {
			return;
		}

		pauseMainApp();
	}

	public void destroyApp(boolean unconditional) {
		destroyMainApp(unconditional);
	}

	public void constructorMainApp() {
		// The screen size is fixed at 128x116 whatever the device reports. SpriteManager passes
		// the same bounds to the sprites it creates.
		screenWidth = 128;
		screenHeight = 116;

		display = Display.getDisplay(this);

		// Initialise commands
		cancelCommand = new Command("Cancel", Command.HELP, 1);
		selectCommand = new Command("Select", Command.HELP, 1);
		optionsCommand = new Command("Options", Command.HELP, 1);
		// Back has priority 5 and the others 1. In MIDP a lower value means higher priority, so
		// Back ranks below them when the device lays out commands.
		backCommand = new Command("Back", Command.HELP, 5);
		resumeCommand = new Command("Resume", Command.HELP, 1);
         
		titleScreen = new SplashCanvas(this);

		// Load logo image
		try {
			// A missing logo is only logged, and companyLogo stays null.
			companyLogo = Image.createImage("/CompanyLogo.png");
		} catch (IOException e) {
			System.out.println("logo image not found\n"+e);
		}

		// main menu
		mainMenu = new List("Options:", List.IMPLICIT,new String[] {
			"Enter",
			"Sound On/Off",
			"Instructions",
			"Exit"
		}, null);

		// Both lists report to this midlet, so their events arrive in commandAction.
		mainMenu.addCommand(cancelCommand);
		mainMenu.setCommandListener(this);

		// in-game options menu
		optionsMenu = new List("Options:", List.IMPLICIT,new String[] {
			"New",
			"Sound On/Off",
			"Back",
			"Exit"
		}, null);

		optionsMenu.addCommand(cancelCommand);
		optionsMenu.setCommandListener(this);

		// highscore storage area

		highScores = new HighScoreStore();

	}

	/**
	 * Main midlet entry point.
	 */
	protected void startApp() throws MIDletStateChangeException {
		// startApp is called again on every resume. Once the flag is set, it goes straight to the
		// game flow.
		if (VservManager.startMainApp) {
			startMainApp();
			return;
		}

		// Prevents a second start sequence from being built if startApp is called again before the
		// flag is set.
		if (isStartInstanceRunning) {
			return;
		}
		isStartInstanceRunning = true;

		// Rebuilt on every start sequence. The keys and values are read by the manager created
		// below.
		configHashTable = new Hashtable();

		configHashTable.put("cancelLabel", "Quit");
		configHashTable.put("viewMandatoryMessage",
					"Connection Unavailable. To play the game please connect to Internet.");
		configHashTable.put("fetchDataMessage", "Loading");
		configHashTable.put("adTitle", "Special Offer");
		configHashTable.put("appId", "YOUR_APP_ID");
		configHashTable.put("viewMandatory", "true");
		configHashTable.put("skipLabel", "Cancel");

		VservManager vservManager = new VservManager(this, configHashTable);
		vservManager.showAtStart();
	}

}
