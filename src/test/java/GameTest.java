import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameTest {
   /** Each menu entry opens its screen, which loads, enters and paints, and comes back to the menu. */
   @Test
   public void everyMenuEntryOpensAndReturns() throws Exception {
      Phone.boot(null);
      // The menu holds one entry, plus two per stage.
      assertEquals(1 + 2 * GameEngine.stageInfo.length, Phone.midlet.menu.size());
      for(int entry = 0; entry < Phone.midlet.menu.size(); ++entry) {
         Screen screen = Phone.choose(entry);
         // Entry 0 and every odd entry open a shop; every even entry above 0 starts a stage's
         // round.
         assertTrue(screen instanceof ShopScreen == (entry == 0 || entry % 2 == 1));
         Phone.wait(300);
         assertTrue("entry " + entry + " runs", Phone.canvas.screen == screen);
         // Back leaves a shop or the store; a round goes intro, ready, play, quit, results.
         Phone.press(-7);
         // Up to five more presses, stopping as soon as the menu shows.
         for(int i = 0; i < 5 && !Phone.atMenu(); ++i) {
            Phone.press(-6);
         }

         assertTrue("entry " + entry + " returns", Phone.atMenu());
      }
   }
}
