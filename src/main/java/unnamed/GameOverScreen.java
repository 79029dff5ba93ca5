/*
 * Draws the end-of-game summary in white, centered horizontally, and draws nothing until it is
 * made active. It reads level, score and highScore from the inherited TiledBackground state.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameOverScreen extends TiledBackground {

	public GameOverScreen() {
		super(null);
	}

	/**
	 * Draws nothing while inactive. The inherited level, score and highScore must be set before
	 * activating.
	 */
	public final void paint(Graphics g, int container_width,
			int container_height) {
		if (active == false) {
			return;
		}

		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE));
		// The large font's height is used as line spacing for every line, including the medium
		// lines after it. With a screen height of 320 and a font height of 20, the baselines fall
		// at 140, 160, 180 and 200.
		int font_size = g.getFont().getHeight();

		g.setColor(0xFFFFFF);

		g.drawString("You Lost!!", container_width / 2, container_height / 2
				- font_size, Graphics.BASELINE | Graphics.HCENTER);

		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		g.drawString("Level: " + level, container_width / 2,
				container_height / 2, Graphics.BASELINE | Graphics.HCENTER);
		g.drawString("Score: " + score, container_width / 2,
				container_height / 2 + font_size, Graphics.BASELINE
						| Graphics.HCENTER);
		g.drawString("High Score: " + highScore, container_width / 2,
				container_height / 2 + 2 * font_size, Graphics.BASELINE
						| Graphics.HCENTER);
	}
}
