package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Panel shown when a round is cleared. Like GameOverScreen, it shows the inherited level, score
 * and highScore, here over a band of the tiled background.
 */
public final class CountdownBar extends TiledBackground {

	public CountdownBar(Assets tileSheet) {
		super(tileSheet);
	}

	public final void paint(Graphics g, int container_width,
			int container_height) {
		if (active == false) {
			return;
		}

		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE));
		int font_size = g.getFont().getHeight();

		// The tiles cover a band from two lines above the middle, behind the three lines.
		int top = container_height / 2 - 2 * font_size;
		g.translate(0, top);
		super.paint(g, container_width, 4 * font_size);
		g.translate(0, -top);

		g.setColor(0xFFFFFF);
		g.drawString("Level " + level + " Cleared", container_width / 2,
				container_height / 2 - font_size, Graphics.BASELINE | Graphics.HCENTER);

		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		g.drawString("Score: " + score, container_width / 2,
				container_height / 2, Graphics.BASELINE | Graphics.HCENTER);
		g.drawString("High Score: " + highScore, container_width / 2,
				container_height / 2 + font_size, Graphics.BASELINE
						| Graphics.HCENTER);
	}
}
