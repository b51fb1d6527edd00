import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A PNG strip of equal frames, read from the resource "/<id>.png" and cached by id. The resource
 * "sprites" gives each strip's frame width and height and the offset a frame is drawn at; an image
 * loaded by loadImage or fromBytes is one frame. Draw flags: 1 flips horizontally, 512 centres
 * vertically, 1024 centres horizontally, 2048 puts x at the right edge, 4096 puts y at the bottom.
 */
public final class Sprite {
   private static Hashtable cache = new Hashtable();
   private static Hashtable geometry;
   private int id;
   private byte[] data;
   private Image image;
   private int frameWidth;
   private int frameHeight;
   private int offsetX;
   private int offsetY;
   private int mode;
   private int tint = -1;

   /** The strip id, cut into frames as the "sprites" table says. */
   public static Sprite load(int id, int flags) {
      // load and loadImage share the cached sprite, so the geometry set here applies to every
      // holder of this id.
      Sprite sprite = loadImage(id);
      if(geometry == null) {
         geometry = GameEngine.readTable("/sprites");
      }

      String size = (String)geometry.get(new Integer(id));
      if(size != null) {
         int[] values = new int[4];
         int start = 0;
         for(int i = 0; i < 4; ++i) {
            int end = size.indexOf(' ', start);
            // The entry holds four integers separated by spaces: frame width, frame height, x
            // offset and y offset. "24 16 0 -2" gives 24 by 16 frames drawn 2 pixels higher.
            if(end < 0) {
               end = size.length();
            }

            values[i] = Integer.parseInt(size.substring(start, end));
            start = end + 1;
         }

         sprite.frameWidth = values[0];
         sprite.frameHeight = values[1];
         sprite.offsetX = values[2];
         sprite.offsetY = values[3];
      }

      return sprite;
   }

   /** The image id as one frame. */
   public static Sprite loadImage(int id) {
      Integer key = new Integer(id);
      Sprite sprite = (Sprite)cache.get(key);
      if(sprite == null) {
         sprite = new Sprite();
         sprite.id = id;
         cache.put(key, sprite);
      }

      return sprite;
   }

   /** A PNG held in memory, as one frame; it is not cached. */
   public static Sprite fromBytes(byte[] data) {
      Sprite sprite = new Sprite();
      sprite.data = data;
      return sprite;
   }

   public static void unload(int id) {
      cache.remove(new Integer(id));
   }

   /** Forgets every cached sprite; those still held by a screen stay usable. */
   public static void flush() {
      cache.clear();
   }

   /** Decodes the image, once, so that the sprite can be drawn. */
   public final void prepare() {
      if(this.image != null) {
         return;
      }

      try {
         if(this.data != null) {
            this.image = Image.createImage(this.data, 0, this.data.length);
         } else {
            this.image = Image.createImage(new StringBuffer().append('/').append(this.id).append(".png").toString());
         }
      } catch (IOException e) {
         throw new RuntimeException(new StringBuffer().append("no image ").append(this.id).toString());
      }

      // Without a "sprites" entry the whole image is one frame.
      if(this.frameWidth == 0) {
         this.frameWidth = this.image.getWidth();
         this.frameHeight = this.image.getHeight();
      }
   }

   /** The frame that draw shows. */
   public final void setMode(int frame) {
      this.mode = frame;
   }

   /** Tints the frames drawn from now on: each channel is scaled by r, g, b and a out of 255. */
   public final void setColor(int r, int g, int b, int a) {
      // setColor(255, 255, 255, 255) packs to -1, the untinted value, so drawing takes the plain
      // path.
      this.tint = (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | b & 255;
   }

   public final void dispose() {
      this.image = null;
      this.data = null;
   }

   public final int getFrameWidth(int frame) {
      return this.frameWidth;
   }

   public final int getFrameHeight(int frame) {
      return this.frameHeight;
   }

   public final void draw(Graphics g, int x, int y, int anchor) {
      this.drawFrame(g, x, y, this.mode, anchor);
   }

   /** Draws a frame; frame numbers past the strip's end wrap round to its start. */
   public final void drawFrame(Graphics g, int x, int y, int frame, int flags) {
      // prepare must have run first; the image is set only there.
      int w = this.frameWidth;
      int h = this.frameHeight;
      // Frames lie side by side from y 0. An image 96 pixels wide with 24-pixel frames holds 4
      // frames, so frame 6 is drawn from x 48.
      int sourceX = frame % (this.image.getWidth() / w) * w;
      boolean flip = (flags & 1) != 0;
      // A flipped frame mirrors its offset around x.
      x += flip ? -this.offsetX - w : this.offsetX;
      y += this.offsetY;
      if((flags & 1024) != 0) {
         x -= w >> 1;
      } else if((flags & 2048) != 0) {
         x -= w;
      }

      if((flags & 512) != 0) {
         y -= h >> 1;
      } else if((flags & 4096) != 0) {
         y -= h;
      }

      if(this.tint == -1) {
         g.drawRegion(this.image, sourceX, 0, w, h, flip ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : 0, x, y, Graphics.TOP | Graphics.LEFT);
         return;
      }

      int[] pixels = new int[w * h];
      int[] tinted = new int[w * h];
      this.image.getRGB(pixels, 0, w, sourceX, 0, w, h);
      for(int i = 0; i < pixels.length; ++i) {
         int p = pixels[i];
         int c = 0;
         for(int shift = 0; shift < 32; shift += 8) {
            // Every channel, alpha included, is multiplied by the tint's channel and divided by
            // 255: 200 with a tint of 128 gives 100.
            c |= ((p >>> shift & 255) * (this.tint >>> shift & 255) / 255) << shift;
         }

         // Flipping reverses each row: column c moves to column w - 1 - c.
         tinted[flip ? i - i % w + w - 1 - i % w : i] = c;
      }

      // Only the part inside the clip is drawn, as drawImage would.
      int left = Math.max(x, g.getClipX());
      int top = Math.max(y, g.getClipY());
      int right = Math.min(x + w, g.getClipX() + g.getClipWidth());
      int bottom = Math.min(y + h, g.getClipY() + g.getClipHeight());
      if(left < right && top < bottom) {
         // The offset skips the rows and columns cut off above and left of the clip; alpha is
         // kept.
         g.drawRGB(tinted, (top - y) * w + left - x, w, left, top, right - left, bottom - top, true);
      }
   }
}
