package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Images shared by the status bar and the tiled panels, loaded from the resource root. A load
 * failure is only printed, so the image that failed and every one after it stay null.
 */
public final class Assets {
    public final int spacing;
    public Image barTile;
    public Image icon;
    public Image tiles;

    public Assets(int width, int height) {
        this.spacing = width / 20;
        try {
            this.barTile = Image.createImage("/bar.png");
            this.icon = Image.createImage("/icon.png");
            this.tiles = Image.createImage("/tiles.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
