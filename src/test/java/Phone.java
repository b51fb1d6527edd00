import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;

/** Boots the game headless in this JVM, as the phone runs it, and works its keys and menu. */
final class Phone {
   static GameMidlet midlet;
   static GameCanvas canvas;

   /** Boots once; jad, if not null, is a file of app properties. */
   static void boot(String jad) throws Exception {
      // Boots once per JVM; a later call returns here, so its jad is ignored.
      if(midlet != null) {
         return;
      }

      // The in-memory record store keeps saved profiles only for this JVM. The system class loader
      // lets tests reach the game's static fields directly.
      String[] plain = {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "GameMidlet"};
      String[] withJad = {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "GameMidlet", "--propertiesjad", jad};
      org.microemu.app.Headless.main(jad == null ? plain : withJad);
      // Polls up to 200 times at 50 ms, about 10 seconds, until the midlet and its menu exist.
      for(int i = 0; i < 200 && (midlet == null || midlet.menu == null); ++i) {
         Thread.sleep(50);
         midlet = (GameMidlet)MIDletBridge.getCurrentMIDlet();
      }

      canvas = midlet.canvas;
   }

   /** Chooses a menu entry and waits until its screen runs. */
   static Screen choose(int entry) throws Exception {
      // Selects the entry and then sends SELECT_COMMAND, as picking it on the list would.
      midlet.menu.setSelectedIndex(entry, true);
      midlet.commandAction(List.SELECT_COMMAND, midlet.menu);
      return canvas.screen;
   }

   static boolean atMenu() {
      return canvas.screen == null && Display.getDisplay(midlet).getCurrent() == midlet.menu;
   }

   /** Presses and releases a key, and lets a few frames run. */
   static void press(int keyCode) throws Exception {
      // The key is held for 110 ms, and 120 ms pass after release.
      canvas.keyPressed(keyCode);
      wait(110);
      canvas.keyReleased(keyCode);
      wait(120);
   }

   static void wait(int ms) throws InterruptedException {
      Thread.sleep(ms);
   }

   /** A private field of a screen, as an int or boolean or array. */
   static Object field(Object of, String name) throws Exception {
      return field(of, of.getClass(), name);
   }

   /**
    * Naming the declaring class reaches fields of a superclass, such as GameEngine's dialogLines
    * on the canvas.
    */
   static Object field(Object of, Class type, String name) throws Exception {
      Field f = type.getDeclaredField(name);
      f.setAccessible(true);
      return f.get(of);
   }

   static int intField(Object of, String name) throws Exception {
      return ((Integer)field(of, name)).intValue();
   }
}
