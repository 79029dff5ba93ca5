/*
 * Base for the overlay screens. It keeps an active flag plus the score, level and high score they
 * show, and paints one tile image repeated over the whole area. activate stores score and level
 * and switches the screen on; deactivate switches it off.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public class TiledBackground
{
  private Assets sheet;

  private TiledLayer layer;

  protected volatile boolean active = false;

  protected volatile int level = 0;

  protected volatile int score = 0;

  public volatile int highScore = 0;

  protected TiledBackground(Assets tileSet)
  {
    sheet = tileSet;
  }

  public final void activate(int score, int level) {
    this.level = level;
    this.score = score;
    active = true;
  }

  public void deactivate()
  {
    active = false;
  }

  public final boolean isActive() {
    return active;
  }

  public void paint(Graphics g, int w, int h)
  {
    Image tiles = sheet.tiles;
    // Rounds up so partial tiles at the edges are still covered: a width of 240 with 32 px tiles
    // gives 239/32+1 = 8 columns.
    int cols = (w - 1) / tiles.getWidth() + 1;
    int rows = (h - 1) / tiles.getHeight() + 1;
    layer = new TiledLayer( cols, rows, tiles, tiles.getWidth(), tiles.getHeight());

    // Tile index 1 is the image's first tile, since TiledLayer treats 0 as an empty cell.
    layer.fillCells(0, 0, cols, rows, 1);
    layer.setPosition(0, 0);
    layer.paint(g);
  }
}
