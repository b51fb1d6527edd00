import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The start: creates the canvas, reads the profile, runs the game loop and shows the menu that
 * leads to the store and to each stage's shop and flyer round. App properties: Custom-Guitars
 * (true shows the custom guitars) and Alt-Key-Layout (true: only the soft keys answer dialogs).
 */
public final class GameMidlet extends MIDlet implements CommandListener, Runnable {
   /** Milliseconds a frame lasts at least. */
   private static final int FRAME = 50;
   GameCanvas canvas;
   List menu;
   private Command exit;
   private volatile boolean running;

   protected final void startApp() {
      // startApp runs again after a pause; setup and the loop thread happen only the first time.
      if(this.canvas == null) {
         this.canvas = new GameCanvas(this);
         this.canvas.altKeyLayout = "true".equals(this.getAppProperty("Alt-Key-Layout"));
         GameCanvas.customGuitarsEnabled = "true".equals(this.getAppProperty("Custom-Guitars"));
         this.canvas.profile = Profile.load();
         if(GameCanvas.customGuitarsEnabled) {
            this.canvas.customGuitars.load(this.canvas.profile);
         }

         this.menu = new List(GameCanvas.getText(900), Choice.IMPLICIT);
         this.menu.append(GameCanvas.getText(901), null);
         for(int stage = 0; stage < GameEngine.stageInfo.length; ++stage) {
            String name = GameCanvas.getText(GameEngine.stageInfo[stage][0]);
            // Each stage adds its shop and then its flyer round, so stage s has entries 2s + 1 and
            // 2s + 2.
            this.menu.append(new StringBuffer().append(GameCanvas.getText(902)).append(name).toString(), null);
            this.menu.append(new StringBuffer().append(GameCanvas.getText(903)).append(name).toString(), null);
         }

         this.exit = new Command(GameCanvas.getText(904), Command.EXIT, 1);
         this.menu.addCommand(this.exit);
         this.menu.setCommandListener(this);
         this.running = true;
         new Thread(this).start();
      }

      // On a resume the menu keeps its selection.
      this.showMenu(true);
   }

   protected final void pauseApp() {
   }

   protected final void destroyApp(boolean unconditional) {
      // running is volatile, so the loop thread sees this and ends.
      this.running = false;
   }

   /** Shows the menu; unless the player came back from a screen, with its first entry chosen. */
   final void showMenu(boolean back) {
      if(!back) {
         this.menu.setSelectedIndex(0, true);
      }

      Display.getDisplay(this).setCurrent(this.menu);
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.exit) {
         this.destroyApp(true);
         this.notifyDestroyed();
         return;
      }

      // Entry 0 is the store; then each stage has its shop and its flyer round.
      int entry = this.menu.getSelectedIndex();
      Screen screen;
      if(entry == 0) {
         ShopScreen store = new ShopScreen(this.canvas);
         store.setInStore(true);
         screen = store;
      } else {
         // Entries 1 and 2 are stage 0, 3 and 4 stage 1; odd entries are shops.
         GameEngine.currentStage = GameEngine.level = (entry - 1) / 2;
         if(entry % 2 == 1) {
            screen = new ShopScreen(this.canvas);
         } else {
            screen = new HarvestScreen(this.canvas);
         }
      }

      Display.getDisplay(this).setCurrent(this.canvas);
      this.canvas.start(screen);
   }

   public final void run() {
      long last = System.currentTimeMillis();
      while(this.running) {
         long now = System.currentTimeMillis();
         // The elapsed time includes the previous frame's sleep.
         this.canvas.tick((int)(now - last));
         last = now;
         // A frame lasts at least FRAME ms. When the work takes longer, the loop still sleeps 1 ms
         // so other threads can run.
         long wait = FRAME - (System.currentTimeMillis() - now);
         try {
            Thread.sleep(wait > 0 ? wait : 1);
         } catch (InterruptedException e) {
         }
      }
   }
}
