/**
 * This class manages the collision detection and processing for Sprite
 * instances.
 */
public class SpriteManager extends SortedSpriteList {

	/** The viewport dimensions. */
	private int width,height;

	/** The class used by all the enemies. */
	private Class enemyType = Enemy.class;
     
	/** The class used by all the bricks */
	private Class brickType = Brick.class;

	/** The class used by all the bombs */
	private Class bombType = Bomb.class;

	/** The class used by all the stoppers */
	private Class stopperType = Stopper.class;

	/** The class used by all the shots */
	private Class shotType = Shot.class;

	/** The class used by the hero */
	private Class heroType = Hero.class;

	/** The index of the sprite that updateSprites is updating. */
	private int i;

	public SpriteManager(Viewport aViewport) {
		super(aViewport);
		width=aViewport.getWidth();height=aViewport.getHeight();
	}

	/**
	 * i1 is the sprite being updated and i2 the index returned by findCollision. Only
	 * hero-on-stopper returns true, which makes the caller restore the hero's old position.
	 */
	public boolean handleCollision(int i1,int i2) {
		Sprite s1=(Sprite)elementAt(i1);
		Sprite s2=(Sprite)elementAt(i2);
		Class class1=s1.getClass(),class2=s2.getClass();

		// Hero against stopper
                if (class1==heroType && class2==stopperType) {
                	// Set hero to stand on stopper
                	GameCanvas.hero.setFrame(GameCanvas.hero.idleFrame);

                	// Stop fall
                	GameCanvas.hero.setVelocity(0,0);
                	return true;
		}

		//Shot against alien - peck alien
		else if (class1==shotType&&class2==bombType&&s2.getFrame()<2) {
			// Only targets in frames 0-1 count. Once set to frame 2 they no longer match.
			int s1X=s1.getX(),s1Width=s1.getWidth();
			
			//Indicate when the shot does not touch the hero,alien
			//dies 
			if((s1X+s1Width<GameCanvas.hero.getX()||
				  s1X>GameCanvas.hero.getX()
				  +GameCanvas.hero.getWidth()))
				{
					//When bullet hits the alien shatters
					if(s1.getFrame()<2) {
						// The hit counts only when the shot lies horizontally clear of the hero.
						s1.setFrame(2);
						s1.setVelocity(0,0);
					}
					else if(s1.getFrame()==5||
					   s1.getFrame()==6)
					{
						s1.setFrame(7);
						s1.setVelocity(0,0);
					}

					s2.setFrame(2);
					//Alien smashes on the floor
					s2.setVelocity(0,0);
					// Health is not capped at 3 here.
					GameCanvas.hero.health++;
					GameCanvas.score++;
					GameCanvas.needsRedraw = true;
				}
		}
				
		else if (class1==brickType&&class2==bombType) {
			// The column comes from x: (x-4)/12, so x 52 gives column 4. The brick is replaced by
			// a stopper 2 pixels higher, and its column is marked as taken. i steps back over the
			// removed brick, so that updateSprites goes on with the sprite after it.
			int col=(s1.getX()-4)/12;
			i=i1-1;

			removeElementAt(i1);

			// Add stopper
			int si=insertSorted(new Stopper(s1.getX(),s1.getY()-2,width,height));
			if (si<=i) i++;

			// The brick is no more available
			GameCanvas.columnFree[col] = false;

			s2.setFrame(2);
			// Alien smashes on the floor
			s2.setVelocity(0,0);
		}

		// Hero against alien
		else if (class1==heroType&&class2==bombType&&GameCanvas.gameActive>0) {
			// Setting gameActive to 0 means only the first hero contact ends the game. Later
			// contacts fail the gameActive test.
			GameCanvas.gameActive=0;
			GameCanvas.hero.setFrame(6);

			//Alien smashes on the floor
			s2.setFrame(2);
			s2.setVelocity(0,0);

			MainMidlet.hitSound.restart(1);
		}

		return false;
	}

	/**
	 * Update the position of all sprites. Handle any collision that might
	 * have occurred.
	 */
	public void updateSprites() {
		i=0;

		while (i<size()) {
			// Any exception from one sprite skips it without ending the loop. size() is re-read
			// each pass because the list grows and shrinks here.
			try {
				Sprite s=(Sprite)elementAt(i);
				Class sClass=s.getClass();
				int oldX=s.getX(),oldY=s.getY(),rc=s.update();

				//When the character is at the highest position, add a new fill
				if(sClass==enemyType&&s.getFrame()==1&&s.getFrameTimer()==s.getFrameDelay()) {
					// A Bomb spawns at y 18 once per animation cycle, when frame 1 has just
					// reloaded its timer. If the insertion lands at or before i, i is shifted so
					// it still points at the current sprite.
					int si=insertSorted(new Bomb(s.getX(),18,width,height,5,3));
					if (si<=i) i++;
				}

			       //If game over, remove all still alien
				if(sClass==bombType&&s.getFrame()<2&&GameCanvas.gameActive<=0) {
					// After game over, aliens still in frames 0-1 are dropped. continue skips i++
					// because the next sprite slides into index i.
					removeElementAt(i);
					continue;
				}

				// Remove sprites flagged for removal
				if ((rc&1)==1) {
					removeElementAt(i);
					continue;
				}

				//Add shoot icon onto the screen
				if(sClass==heroType && GameCanvas.hero.firing) {
					// The shot starts in frame 0 when the hero shows frame 0 and in frame 5
					// otherwise. Clearing firing gives one shot per request.
					int si=insertSorted(new Shot(s.getX(),s.getY(),width,height,10,(s.getFrame()==0)?0:5));
					if (si<=i) i++;
					GameCanvas.hero.firing=false;
				
					//Plays as many times as shot is fired.
					if (!GameCanvas.gameOver) {
						MainMidlet.fireSound.restart(1);
					}
				}

				// Only bricks, the hero and shots start collision checks. The pairs accepted in
				// findCollision match the branches of handleCollision.
				if (sClass==brickType||sClass==heroType||sClass==shotType) {
					// Only check collisions on bricks, the hero and shots
					int collisionIndex=findCollision(s);

					if (collisionIndex>=0) {
						// Something was hit
						if (handleCollision(i,collisionIndex)) {
							// Keep the hero at its old position when it lands on a stopper
							s.setPosition(oldX,oldY);
						}
					}
				}

				i++;
			} catch(Exception e) { i++; }
		}
	}

	/**
	 * Find any collisions in the specified sprite and those already present
	 * in the list. This is just a brute force n*n search, but sufficient for
	 * this game. 
	 * @param s The sprite to check.
	 * @return The index in the list of the first sprite encountered with a
	 * collision, otherwise -1.
	 */
	public int findCollision(Sprite s) {
		// This returns the first match in list order, which is ascending depth.
		Class sClass=s.getClass();

		// Collision detection
		for(int i=0;i<size();i++) {
			try {
				Sprite s2=((Sprite)elementAt(i));

				// Do not check collision with itself
				if (s2!=s) {
					// Ignore unless one of the following condition is met
					boolean check=false;
					Class s2Class=s2.getClass();
					if (sClass==brickType && s2Class==bombType) {
						// A falling item hitting something
						check=true;
					}
					else if (sClass==heroType && s2Class==bombType) {
						// A hero against an alien
						check=true;
					}
					else if (sClass==heroType && s2Class==stopperType) {
						// A hero against a stopper
						check=true;
					}
					else if (sClass==shotType && s2Class==bombType) {
						//A shot while falling on alien
						check=true;
					}
					// Do collision detection
					if (check && s.collidesWith(s2)) {
						return i;
					}
				}
			} catch(Exception e) { continue; }
		}

		return -1;
	}
}
