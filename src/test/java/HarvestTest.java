/*
 * Drives harvest rounds of the booted phone by key presses and checks the results through private
 * fields read by reflection: the round's phase, aim, throws and spawns, and the money it pays into
 * the saved profile. All tests share one booted midlet. play() sets the shared round length and
 * opens a stage, and finish() returns to the menu after each test from whatever phase the round
 * stopped in. Phase 1 is the running round.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class HarvestTest {
   private static final int LEFT_SOFT = -6, FIRE = -5, DOWN = -2, UP = -1;

   @BeforeClass
   public static void boot() throws Exception {
      Phone.boot(null);
   }

   @After
   public void finish() throws Exception {
      // The random source is static and one test replaces it, so a fresh one is set before any
      // later round starts.
      GameEngine.random = new Random();
      // A round still running is ended with the left soft key. FIRE then clears the remaining
      // banners, up to five presses, until the menu shows.
      if(Phone.canvas.screen != null && Phone.intField(Phone.canvas.screen, "phase") == 1) {
         Phone.press(LEFT_SOFT);
      }

      for(int i = 0; i < 5 && !Phone.atMenu(); ++i) {
         Phone.press(FIRE);
      }

      assertTrue(Phone.atMenu());
   }

   /** Starts the round of a stage and skips its intro and ready banner. */
   private static HarvestScreen play(int stage, int seconds) throws Exception {
      // Round length in seconds; play(0, 2) relies on it to time out within its four seconds of
      // waiting.
      GameEngine.stats[12] = seconds;
      // Rounds are the even menu entries from 2 on, so stage 0 is entry 2 and stage 1 is entry 4.
      // Entry 0 and the odd entries are shops.
      HarvestScreen round = (HarvestScreen)Phone.choose(2 + 2 * stage);
      // The two FIRE presses pass the intro and the ready banner, leaving phase 1.
      Phone.press(FIRE);
      Phone.press(FIRE);
      assertEquals(1, Phone.intField(round, "phase"));
      return round;
   }

   private static int phase(HarvestScreen round) throws Exception {
      return Phone.intField(round, "phase");
   }

   @Test
   public void roundScoresAndPaysOut() throws Exception {
      int money = Phone.canvas.profile.money;
      HarvestScreen round = play(0, 30);
      for(int i = 0; i < 30 && phase(round) == 1; ++i) {
         Phone.press(FIRE);
      }

      // Throws still in flight can still score, so shotCount must drain to zero before the result
      // is read.
      while(phase(round) == 1 && Phone.intField(round, "shotCount") > 0) {
         Phone.wait(100);
      }

      if(phase(round) == 1) {
         Phone.press(LEFT_SOFT);
      }

      int score = Phone.intField(round, "score");
      int throwsMade = Phone.intField(round, "shotsFired");
      assertTrue(score > 0);
      // Payout is a tenth of the score less stats[13] hundredths per throw, rounded up. For
      // example, score 250 and 7 throws at 30 give 25 - 309/100 = 22.
      assertEquals(money + score / 10 - (throwsMade * GameEngine.stats[13] + 99) / 100, Phone.canvas.profile.money);
      assertEquals(Phone.canvas.profile.money, Profile.load().money);
      // Phase 4 shows an event dialog, and FIRE closes it into the results, phase 2.
      if(phase(round) == 4) {
         Phone.press(FIRE);
      }

      assertEquals(2, phase(round));
   }

   @Test
   public void movedOnShowsTheEventThatScrollsAndClosesIntoResults() throws Exception {
      // Every random draw returns 0, which makes the timed-out round show the event whose text is
      // entry 390.
      GameEngine.random = new Random() {
         public int nextInt(int n) {
            return 0;
         }
      };
      HarvestScreen round = play(0, 2);
      for(int i = 0; i < 40 && phase(round) == 1; ++i) {
         Phone.wait(100);
      }

      assertEquals(4, phase(round));
      assertEquals(GameCanvas.getText(390).substring(0, 10), ((String)Phone.canvas.descriptionLines.elementAt(0)).substring(0, 10));
      // The text runs past the visible lines, so one DOWN press scrolls it by one line.
      assertTrue(Phone.canvas.descriptionLines.size() > Phone.canvas.visibleLines);
      Phone.press(DOWN);
      assertEquals(1, Phone.canvas.scrollOffset);
      Phone.press(FIRE);
      assertEquals(2, phase(round));
   }

   @Test
   public void twoPressesOfUpTurnAbout() throws Exception {
      HarvestScreen round = play(0, 30);
      assertEquals(0, Phone.intField(round, "aimAngle"));
      Phone.press(UP);
      Phone.press(UP);
      assertEquals(2048, Phone.intField(round, "aimAngle"));
      Phone.press(UP);
      Phone.wait(700);
      // Presses 700 ms apart don't pair up, so the angle stays at 2048.
      Phone.press(UP);
      assertEquals(2048, Phone.intField(round, "aimAngle"));
   }

   @Test
   public void anObstacleStopsAThrow() throws Exception {
      HarvestScreen round = play(1, 30);
      // Stage 1 starts aimed at 1024, and its one throw is gone within 300 ms.
      assertEquals(1024, Phone.intField(round, "aimAngle"));
      Phone.press(FIRE);
      assertEquals(1, Phone.intField(round, "shotsFired"));
      Phone.wait(300);
      assertEquals(0, Phone.intField(round, "shotCount"));
   }

   @Test
   public void aDroppedKindNeverSpawns() throws Exception {
      HarvestScreen round = play(4, 30);
      int[] kinds = (int[])Phone.field(round, "spawnKind");
      // Stage 4 spawns three, and none of them is of kind 3.
      assertEquals(3, Phone.intField(round, "spawnCount"));
      for(int i = 0; i < 3; ++i) {
         assertTrue(kinds[i] != 3);
      }
   }
}
