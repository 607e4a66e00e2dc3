import javax.microedition.lcdui.Graphics;

/**
 * This class represents a viewport.
 */
public class Viewport {

	/** The size of the viewport. */
	public int width,height;

	public Viewport(int aWidth, int aHeight) {
		width=aWidth;
		height=aHeight;
	}

	/**
	 * @return The viewport width.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @return The viewport height.
	 */
	public int getHeight() {
		return height;
	}

	public void clear(Graphics g) {
		// This draws nothing. Setting the color to its current value leaves the graphics state
		// unchanged.
		g.setColor(g.getColor());
	}
}
