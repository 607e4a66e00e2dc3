import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Defines a basic animatable, positionable sprite.
 */
public class Sprite {

	/** The image to use, animated horizontally */
	public Image image;

	/** The current frame used for painting */
	public int frame;

	/** The number of steps to move the frames by everytime the frame is
	animated, negative value to move backwards */
	public int frameStep;

	/** The number of updates before this frame is updated */
	public int frameDelay;

	/** The number of remaining updates before the frame is updated */
	public int frameTimer;

	/** The number of frames to animate through */
	public int frameCount;

	/** The x position */
	public int x;

	/** The y position */
	public int y;

	/** The width of the image */
	public int width;

	/** The current height of the image */
	public int height;

	/** The depth of the sprite */
	public int depth;

	/** Horizontal velocity */
	public int dx;

	/** Vertical velocity */
	public int dy;

	/** X-coordinate of the top-left vertex of the movement area */
	public int areaLeft;

	/** Y-coordinate of the top-left vertex of the movement area */
	public int areaTop;

	/** The width of the movement area */
	public int areaWidth;

	/** The height of the movement area */
	public int areaHeight;

	/** Specify the movement type */
	public int movementType;

	/** True if the sprite should not be drawn */
	public boolean hidden = false;

	/** Life status */
	public int life=1;

	/** Create sprite instance. */
	public Sprite() {}

	/**
	 * Create sprite from an image, starting at the specified frame.
	 * The depth of the sprite is specified.
	 * @param img The texture image.
	 * @param frame The starting frame.
	 * @param frameStep The number of steps to advance to move between frames.
	 * @param frameDelay The number of updates per frame transition.
	 * @param frameCount Number of frames in this image texture.
	 * @param x The initial x position.
	 * @param y The initial y position.
	 * @param dx The initial horizontal velocity.
	 * @param dy The initial vertical velocity.
	 * @param depth The drawing depth of the sprite.
	 */
	public Sprite(Image img, int frame, int frameStep, int frameDelay,
						int frameCount, int x, int y, int dx, int dy, int depth,int aWidth,int aHeight,int movementType) {
		// frameCount must be set before width is computed. For example, a 96-pixel image with 8
		// frames gives width 12. A frameCount of 0 throws ArithmeticException.
		this.frameCount = frameCount;
		image = img;
		setPosition(x,y);

		// Calculate the sprite dimensions from the image, assuming a
		// horizontal layout to its frames
		width = image.getWidth()/this.frameCount;
		height = image.getHeight();

		// Initial parameters
		setVelocity(dx, dy);
		this.frame = frame;
		this.frameStep = frameStep;
		this.frameTimer = frameDelay;
		this.frameDelay = frameDelay;
		this.depth = depth;

		// Movement area starts at the origin
		areaLeft = 0;
		areaTop = 0;
		// areaLeft and areaTop always start at 0. Subclasses such as Hero may move areaLeft
		// afterwards.
		areaWidth = aWidth;
		areaHeight = aHeight;

		this.movementType = movementType;
	}

	 /** Return the current value of the frame timer. */
	public int getFrameTimer() {
		return frameTimer;
	}

	/** Return the frame delay. */
	public int getFrameDelay() {
		return frameDelay;
	}

	/**
	 * Set the current frame of this sprite.
	 * @param frameRank The new frame rank for this frame.
	 */
	public void setFrame(int frameRank) {
		frame = frameRank;
	}

	/** Return the current frame for this sprite. */
	public int getFrame() {
		return frame;
	}

	/**
	 * Advance the frame animation for a frame.
	 */
	public void advanceFrame() {
		// A frameDelay of 0 or less freezes the frame. Stepping past the last frame wraps to 0,
		// and stepping below 0 wraps to the last frame.
		if (frameDelay>0) {
			if (--frameTimer<=0) {
				frameTimer = frameDelay;
				frame += frameStep;
				if (frame>=frameCount) frame = 0;
				else if (frame<0) frame=frameCount-1;
			}
		}
	}

	/** Get the x position */
	public int getX() {
		return x;
	}

	/** Get the y position */
	public int getY() {
		return y;
	}

	/** Get the width of the sprite */
	public int getWidth() {
		return width;
	}

	/**
	 * Set the position of this sprite.
	 * @param x The new x-position.
	 * @param y The new y-position.
	 */
	public void setPosition(int x,int y) {
		this.x = x;
		this.y = y;
	}

	/** Return the drawing depth. */
	public int getDepth() {
		return depth;
	}

	/**
	 * Set the velocity of this sprite.
	 * @param dx The new x-velocity.
	 * @param dy The new y-velocity.
	 */
	public void setVelocity(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	/**
	 * Move the sprite and advance the frame counter such that the frame
	 * is animated if applicable, changing its status.
	 * @return The new condition status.
	 */
	public int update() {
		// Bit 1 of the result asks the caller to remove the sprite.
		int rc=0;

		// Remove the sprite when it dies
		if (life<=0) {
			rc|=1;
			return rc;
		}

		advanceFrame();

		// Calculate new coordinate
		int oldX=x,oldY=y;
		int newX=oldX+dx,newY=oldY+dy;

		// Special movement constraints applies
		if (movementType==1) {
			// Type 1 wraps to the opposite side only once the sprite is fully outside.
			if (newX+width<areaLeft) {
				newX=areaLeft+areaWidth;
			}
			else if (newX>areaLeft+areaWidth) {
				newX=areaLeft-width;
			}
			if (newY+height<areaTop) {
				newY=areaTop+areaHeight;
			}
			else if (newY>areaTop+areaHeight) {
				newY=areaTop-height;
			}
		}
		else if (movementType==2) {
			// Type 2 clamps to the edge and reverses only that velocity component. With width 128,
			// sprite width 12, x 120 and dx 4, newX 124 overflows, so x becomes 116 and dx becomes
			// -4.
			boolean bounce=false;
			int vx=dx,vy=dy;
			if (newX<areaLeft) {    // This will also update the velocity
				bounce=true;
				newX=areaLeft;
				vx=-vx;
			}
			else if (newX+width>areaLeft+areaWidth) {
				bounce=true;
				newX=areaLeft+areaWidth-width;
				vx=-vx;
			}
			if (newY<areaTop) {
				bounce=true;
				newY=areaTop;
				vy=-vy;
			}
			else if (newY+height>areaTop+areaHeight) {
				bounce=true;
				newY=areaTop+areaHeight-height;
				vy=-vy;
			}
			if (bounce) {
				setVelocity(vx,vy);
			}
		}
		else if(movementType==3) {
			// Type 3 returns the remove bit without moving once the sprite is fully outside.
			// areaWidth and areaHeight act here as the absolute right and bottom edges.
			if((newX+width<areaLeft)||(newX>areaWidth)
			||(newY+height<areaTop)||(newY>areaHeight))
			return rc|1;
		}
		else {
			// This movement style stops at any edge, and STAYS IN THE
			// AREA
			if ((newX<areaLeft)||(newX>areaLeft+areaWidth-width)) {
				newX=Math.max(areaLeft,Math.min(newX,areaLeft+areaWidth-width));
				// Either axis reaching an edge zeroes both velocity components.
				setVelocity(0,0);
			}
			if ((newY<areaTop)||(newY>areaTop+areaHeight-height)) {
				newY=Math.max(areaTop,Math.min(newY,areaTop+areaHeight-height));
				setVelocity(0,0);
			}
		}

		// Update new sprite position
		setPosition(newX,newY);

		return rc;
	}

	/**
	 * Draw the sprite on the specified graphics surface.
 	 * @param g The graphics to draw onto.
	 */
	public void draw(Graphics g) {
		if (!hidden) {
			// This portion draws the sprite normally
			if(frameCount==1) {
				g.setClip(x,y,width,height);
				g.drawImage(image,x,y,Graphics.LEFT|Graphics.TOP);
			}
			else {
				// Multi-frame sprites are clipped at areaHeight, so any part below the area bottom
				// is hidden. The clip stays set for whatever draws next on g.
				if(y+height>areaHeight) {
					g.setClip(x,y,width,areaHeight-y);
				}
				else {
					g.setClip(x,y,width,height);
				}
				// Shifting the image left by frame*width puts only the current frame inside the
				// clip. For example, frame 3 with width 12 draws at x-36.
				g.drawImage(image,x-frame*width,y,Graphics.LEFT|Graphics.TOP);
			}
		}
	}

	/**
	 * Return true if a collision occurred between this sprite and the
	 * specified one, provided that they are different instances.
	 * @param s The other sprite.
	 */
	public boolean collidesWith(Sprite s) {
		// A sprite never collides with itself.
		if (s!=this) {
			return intersects(s.x,s.y,s.width,s.height);
		}
		return false;
	}

	/**
	 * Return true if the current sprite intersects with the specified
	 * rectangular area. The rectangle is assumed to have coordinates and
	 * dimensions that represent a real rectangle.
	 */
	public boolean intersects(int ax,int ay,int awidth,int aheight) {
		// The comparisons are strict, so edges that only touch do not count. A sprite at x 0 with
		// width 12 does not meet one at x 12.
		return (ax<x+width)&&(x<ax+awidth)
			&&(ay<y+height)&&(y<ay+aheight);
	}
}
