import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The one game canvas: full screen, the keys, the screen that runs and the soft-key labels. The
 * MIDlet's loop calls tick; the menu stands in for the map and the game's other menus.
 */
public final class GameCanvas extends GameEngine {
   public static int screenWidth;
   public static int screenHeight;
   public static boolean customGuitarsEnabled;
   private static Hashtable texts;
   public CustomGuitars customGuitars = new CustomGuitars();
   Screen screen;
   private int softLeft;
   private int softRight;
   private GameMidlet midlet;

   public GameCanvas(GameMidlet midlet) {
      this.midlet = midlet;
      this.setFullScreenMode(true);
      screenWidth = this.getWidth();
      screenHeight = this.getHeight();
      // Sprites 5, 10 and 15 are loaded and decoded at once; drawBanner draws its scroll arrows
      // with sprite 5.
      for(int id = 5; id <= 15; id += 5) {
         this.sprites[id] = Sprite.load(id, 0);
         this.sprites[id].prepare();
      }
   }

   public static String getText(int id) {
      if(texts == null) {
         texts = readTable("/text");
      }

      // Null for an id the "/text" table does not hold.
      return (String)texts.get(new Integer(id));
   }

   /** The soft-key labels, as text ids; 0 is none. */
   public final void setSoftKeys(int left, int right) {
      this.softLeft = left;
      this.softRight = right;
   }

   /** Loads the screen (runCommand 1 to 5), enters it and runs it from the next frame. */
   final synchronized void start(Screen next) {
      this.setDescription(null);
      // Every screen starts with an empty banner, 6 visible lines and no soft keys; its runCommand
      // steps may change these.
      this.wrapWidth = screenWidth - 40;
      this.visibleLines = 6;
      this.setSoftKeys(0, 0);
      for(int step = 1; step <= 5; ++step) {
         next.runCommand(step);
      }

      next.enter();
      // Keys pressed before the switch do not reach the new screen's first update.
      this.keysPressed = 0;
      this.screen = next;
   }

   /** One frame: the screen's update with the elapsed milliseconds, then a paint. */
   final void tick(int ms) {
      // The lock is shared with start and paint, so the screen is not swapped or drawn halfway
      // through its update.
      synchronized(this) {
         if(this.screen == null) {
            return;
         }

         int seen = this.keysPressed;
         this.screen.update(ms);
         // Only the bits seen before the update are cleared, so a key pressed during the update is
         // kept for the next frame.
         this.keysPressed &= ~seen;
      }

      // The paint is requested outside the lock, since paint takes the same lock.
      this.repaint();
      this.serviceRepaints();
   }

   public final void switchScreen(int screenId) {
      Screen left = this.screen;
      // With the screen null, tick and paint skip it, so the released screen is not updated or
      // drawn again.
      this.screen = null;
      left.release();
      // After goBack the menu keeps its selection; otherwise it goes back to its first entry.
      this.midlet.showMenu(this.backRequested);
      this.backRequested = false;
   }

   public final void goBack() {
      this.backRequested = true;
      this.switchScreen(527);
   }

   public final void exitToMap() {
      this.switchScreen(527);
   }

   public final void playCue(int ms) {
      Display.getDisplay(this.midlet).vibrate(ms);
   }

   protected final synchronized void paint(Graphics g) {
      if(this.screen == null) {
         return;
      }

      this.screen.paint(g);
      // The screen may have left a smaller clip; the soft-key labels need the whole screen.
      g.setClip(0, 0, screenWidth, screenHeight);
      selectFont(0);
      this.setTextColor(0);
      if(this.softLeft != 0) {
         this.drawString(g, getText(this.softLeft), 2, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
      }

      if(this.softRight != 0) {
         this.drawString(g, getText(this.softRight), screenWidth - 2, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
      }
   }

   protected final void keyPressed(int keyCode) {
      int bit = keyBit(keyCode);
      this.keysPressed |= bit;
      this.keysHeld |= bit;
   }

   protected final void keyReleased(int keyCode) {
      this.keysHeld &= ~keyBit(keyCode);
   }

   /** Digit n is 1 << n, * 1024, # 2048, FIRE 4096, UP 8192, RIGHT 16384, DOWN 32768, LEFT 65536, soft keys 131072 and 262144, clear 1048576. */
   private static int keyBit(int keyCode) {
      if(keyCode >= 48 && keyCode <= 57) {
         // '0' is key code 48, so digit 5 gives 1 << 5 = 32.
         return 1 << keyCode - 48;
      }

      switch(keyCode) {
      case -8:
         return 1048576;
      case -7:
         return 262144;
      case -6:
         return 131072;
      case -5:
         return 4096;
      case -4:
         return 16384;
      case -3:
         return 65536;
      case -2:
         return 32768;
      case -1:
         return 8192;
      case 35:
         return 2048;
      case 42:
         return 1024;
      // Other keys set no bit.
      default:
         return 0;
      }
   }
}
