/*
 * Shows one line of text over an image while the panel is active. Both are centred horizontally
 * and placed by the public messageY. setMessage stores the text and switches the panel on. paint
 * draws nothing while the panel is off and, unlike the superclass, never draws tiles.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessagePanel extends TiledBackground
{
  private String messageText;

  public int messageY;

  private volatile int frameCounter = 0;

  public final void setMessage(String message) {
    messageText = message;
    active = true;
  }

  public MessagePanel(Assets assets)
  {
    super(assets);
  }

  public final void deactivate()
  {
    super.deactivate();
  }

  public final void paint(Graphics g, int w, int h)
  {
    if (!active) {
      return;
    }
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE));

    g.setColor(0);
    try {
      Image image=Image.createImage("/director.png");
      // If the image fails to load, only the trace is printed and the text below is still drawn.
      g.drawImage(image,w / 2, messageY, Graphics.HCENTER | Graphics.BOTTOM);
    }
    catch (IOException ioexception) {
      ioexception.printStackTrace();
    }

    // The text's top is 25 px above messageY, where the image's bottom edge sits, so the text
    // covers the image's lowest 25 px.
    g.drawString(messageText, w / 2, messageY - 25, Graphics.HCENTER|Graphics.TOP);
  }

  public MessagePanel()
  {
    super(null);
  }
}
