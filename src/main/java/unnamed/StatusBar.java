/*
 * Paints the game HUD as two bars made from one repeated tile, one at the top and one at the
 * bottom of the screen. The top bar shows ants left, tries and score. The bottom bar shows a Home
 * label and, depending on screenState, a Next or New Game label. The game writes the volatile
 * counters, and drawHud reads them on each paint.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public final class StatusBar {
    /**
     * Width used when the tile layer was last built; a different width forces a rebuild.
     */
    private int cachedWidth = 0;
    private TiledLayer background;
    private Assets assets;
    public volatile int antsLeft;
    public volatile long startTime;
    public volatile int score;
    public volatile int tries;
    public volatile int maxTries;
    private int margin;
    /**
     * 1 shows "Next" and 2 shows "New Game" in the bottom-left corner; any other value shows
     * neither.
     */
    public volatile int screenState = 0;

    public StatusBar(Assets assets) {
        this.assets = assets;
        this.margin = assets.spacing / 2;
    }

    public final void drawHud(Graphics hud, int width, int height) {
        // Column count is the ceiling of width over the tile width. For a width of 240 and
        // 32-pixel tiles, (239 / 32) + 1 gives 8 columns, 256 pixels, so the last partial tile is
        // still covered.
        if (this.background == null || width != this.cachedWidth) {
            this.cachedWidth = width;
            Image image = this.assets.barTile;
            // one row of tiles wide enough to cover the screen width
            this.background = new TiledLayer(((width - 1) / image.getWidth()) + 1, 1, image, image.getWidth(), image.getHeight());
            // TiledLayer tile indexes start at 1, so every cell shows the first tile of barTile.
            this.background.fillCells(0, 0, this.background.getColumns(), 1, 1);
        }
        this.background.setPosition(0, 0);
        this.background.paint(hud);
        hud.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // Offset that centers the text vertically in a bar. After it is subtracted from height,
        // the bottom labels use BOTTOM anchors and sit centered in the lower bar.
        int textY = (this.background.getHeight() - hud.getFont().getHeight()) / 2;
        hud.setColor(0xFFFFFF);
        int h = this.margin;
        // h is the margin plus the icon width plus the width of the ants-left digits. It shifts
        // the "Try:" label's x position by that content width and the icon's half-width.
        h += this.assets.icon.getWidth() + hud.getFont().stringWidth(" " + this.antsLeft);
        hud.drawString("Try:" + this.tries, ((width - h) / 2) + (this.assets.icon.getWidth() / 2), 0, Graphics.TOP | Graphics.LEFT);
        hud.drawString("Ant Left: " + this.antsLeft, 0, 0, Graphics.TOP | Graphics.LEFT);
        hud.drawString("Score: " + this.score, width - this.margin, 0, Graphics.TOP | Graphics.RIGHT);
        // The same layer is moved and painted again as the bottom bar, so both bars share one
        // height and tile.
        this.background.setPosition(0, height - this.background.getHeight());
        this.background.paint(hud);
        textY = height - textY;
        hud.drawString("Home", width - this.margin, textY, Graphics.BOTTOM | Graphics.RIGHT);
        if (this.screenState == 1) {
            hud.drawString("Next", this.margin, textY, Graphics.BOTTOM | Graphics.LEFT);
        } else if (this.screenState == 2) {
            hud.drawString("New Game", this.margin, textY, Graphics.BOTTOM | Graphics.LEFT);
        }
    }
}
