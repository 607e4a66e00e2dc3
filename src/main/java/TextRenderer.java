import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the text of all screens in the font of the device. Size 1 is the small text and 2 the
 * larger one of titles and banners. Each string gets a dark shadow so it stays readable on any
 * ground, even white on white.
 */
public class TextRenderer {

	/** The colour of the text drawn next */
	public static int color = 0xffffff;

	public static void setColor(int r, int g, int b) {
		color = (r << 16) | (g << 8) | b;
	}

	/**
	 * Draw the text with the top of its capitals at y, which lie about three quarters of the
	 * ascent above the baseline. Align 0 starts the text at x, 1 centres it on x and 2 ends it at x.
	 */
	public static void drawString(Graphics g, String text, int x, int y, int size, int align) {
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, size == 2 ? Font.STYLE_BOLD : Font.STYLE_PLAIN,
				size == 2 ? Font.SIZE_MEDIUM : Font.SIZE_SMALL);
		g.setFont(font);
		int anchor = Graphics.BASELINE | (align == 1 ? Graphics.HCENTER
				: align == 2 ? Graphics.RIGHT : Graphics.LEFT);
		y += font.getBaselinePosition() * 3 / 4;

		g.setColor(0, 0, 0);
		g.drawString(text, x + 1, y + 1, anchor);
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}
}
