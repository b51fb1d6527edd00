/*
 * Checks the shop and store screens of the booted phone: buying and selling an item, the cases
 * that change nothing, scrolling and equipping in the store, and custom guitars read from record
 * stores. Each test sets money and item states on the live profile and drives keys through Phone.
 * It then checks the profile both in memory and as Profile.load() reads it back. In the dialogs,
 * item state -1 means locked, 0 not owned and 1 owned. After each test, up to three BACK presses
 * return to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ShopTest {
   private static final int LEFT_SOFT = -6, BACK = -7, FIRE = -5, RIGHT = -4, LEFT = -3, DOWN = -2;

   @BeforeClass
   public static void boot() throws Exception {
      File jad = File.createTempFile("game", ".jad");
      FileWriter out = new FileWriter(jad);
      out.write("Custom-Guitars: true\n");
      out.close();
      // Phone.boot does nothing once a midlet runs, so this properties file, which turns on custom
      // guitars, takes effect only if this class boots the phone first in the JVM.
      Phone.boot(jad.getPath());
   }

   @After
   public void backToMenu() throws Exception {
      for(int i = 0; i < 3 && !Phone.atMenu(); ++i) {
         Phone.press(BACK);
      }

      assertTrue(Phone.atMenu());
   }

   private static Profile profile() {
      return Phone.canvas.profile;
   }

   /** Opens the Park shop (list 0, 1, 2, 3, 7, 14) on item 1, for sale at 50. */
   private static ShopScreen openShopOnItem1(int money) throws Exception {
      // Money and state are set before the shop opens, so it shows item 1 for sale at the chosen
      // balance.
      profile().money = money;
      profile().itemStates[1] = 0;
      ShopScreen shop = (ShopScreen)Phone.choose(1);
      // The cursor starts on item 0, so one RIGHT press reaches item 1.
      Phone.press(RIGHT);
      assertEquals(1, Phone.intField(shop, "cursor"));
      return shop;
   }

   private static String dialogText() throws Exception {
      // dialogLines is declared on GameEngine, and getDeclaredField sees only the named class's
      // own fields, so the lookup names that class.
      return (String)((Vector)Phone.field(Phone.canvas, GameEngine.class, "dialogLines")).elementAt(0);
   }

   @Test
   public void buyThenSellIsKeptInTheProfile() throws Exception {
      ShopScreen shop = openShopOnItem1(300);
      // The left soft key offers the buy and a second press confirms it: 300 - 50 leaves 250,
      // which is saved at once.
      Phone.press(LEFT_SOFT);
      assertEquals("Buy this for $50?", dialogText());
      Phone.press(LEFT_SOFT);
      Phone.wait(100);
      assertEquals(250, profile().money);
      assertEquals(1, profile().itemStates[1]);
      assertEquals(250, Profile.load().money);
      assertEquals(1, Profile.load().itemStates[1]);

      // FIRE on an owned item offers the sale at half price, so 250 + 25 = 275 and the item goes
      // back to 0.
      Phone.press(FIRE);
      assertEquals("Sell this for $25?", dialogText());
      Phone.press(FIRE);
      Phone.wait(100);
      assertEquals(275, Profile.load().money);
      assertEquals(0, Profile.load().itemStates[1]);
      assertEquals(0, Phone.intField(shop, "state"));
   }

   @Test
   public void lockedUnaffordableAndNoChangeNothing() throws Exception {
      ShopScreen shop = openShopOnItem1(10);
      // With only $10, FIRE just shows the shortfall; FIRE and BACK then close it with the shop
      // state at 0.
      Phone.press(FIRE);
      assertEquals("You need $50 to buy this.", dialogText());
      Phone.press(FIRE);
      Phone.press(BACK);
      assertEquals(0, Phone.intField(shop, "state"));

      profile().money = 300;
      profile().itemStates[1] = -1;
      // A locked item refuses the buy and stays at -1.
      Phone.press(FIRE);
      assertEquals("You cannot buy this yet.", dialogText());
      Phone.press(FIRE);
      Phone.press(BACK);
      assertEquals(-1, profile().itemStates[1]);

      profile().itemStates[1] = 0;
      Phone.press(FIRE);
      // DOWN moves the selection off the confirm choice, so FIRE declines and money and state stay
      // as they were.
      Phone.press(DOWN);
      Phone.press(FIRE);
      assertEquals(0, Phone.intField(shop, "state"));
      assertEquals(300, profile().money);
      assertEquals(0, profile().itemStates[1]);
   }

   @Test
   public void storeScrollsAndEquipsOnlyOwnedItems() throws Exception {
      profile().equippedItem = 0;
      profile().itemStates[1] = 1;
      profile().itemStates[2] = 0;
      Phone.choose(0);
      GameCanvas game = Phone.canvas;
      int lines = game.descriptionLines.size();
      assertTrue(lines > game.visibleLines);
      // Holding DOWN for a second scrolls past the end and stops at lines minus visible lines.
      game.keyPressed(DOWN);
      Phone.wait(1000);
      game.keyReleased(DOWN);
      assertEquals(lines - game.visibleLines, game.scrollOffset);

      Phone.press(RIGHT);
      Phone.press(RIGHT);
      // Unowned item 2 shows ???, and FIRE leaves item 0 equipped.
      assertEquals("???", game.descriptionLines.elementAt(0));
      Phone.press(FIRE);
      assertEquals(0, profile().equippedItem);
      Phone.press(LEFT);
      // Owned item 1 shows text 136, and FIRE equips it and saves the choice.
      assertTrue(GameCanvas.getText(136).startsWith((String)game.descriptionLines.elementAt(0)));
      Phone.press(FIRE);
      assertEquals(1, profile().equippedItem);
      assertEquals(1, Profile.load().equippedItem);
   }

   @Test
   public void installedCustomGuitarIsShownAndEquipped() throws Exception {
      InputStream in = getClass().getResourceAsStream("/161.png");
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      for(int b; (b = in.read()) != -1; ) {
         png.write(b);
      }

      // Guitar 2's preview record is corrupt.
      for(int n = 1; n <= 2; ++n) {
         RecordStore store = RecordStore.openRecordStore("GH3BSP-guitar-" + n, true);
         byte[][] records = {n == 1 ? png.toByteArray() : new byte[] {1, 2, 3}, "Blue Comet".getBytes("UTF-8"), "A guitar of your own.".getBytes("UTF-8")};
         for(int i = 0; i < 3; ++i) {
            store.addRecord(records[i], 0, records[i].length);
         }

         store.closeRecordStore();
      }

      // Loading the guitars leaves item 20 at -1.
      Phone.canvas.customGuitars.load(profile());
      assertEquals(-1, profile().itemStates[20]);
      ShopScreen screen = (ShopScreen)Phone.choose(0);
      // Only guitar 1's PNG preview loads. Neither guitar 2's three junk bytes nor slot 0 gives a
      // preview.
      assertTrue(((boolean[])Phone.field(screen, "previewLoaded"))[1]);
      assertFalse(((boolean[])Phone.field(screen, "previewLoaded"))[0]);
      assertFalse(((boolean[])Phone.field(screen, "previewLoaded"))[2]);
      // The test expects guitar 1 at item 21, so RIGHT is pressed until the cursor gets there.
      while(Phone.intField(screen, "cursor") < 21) {
         Phone.press(RIGHT);
      }

      // One paint onto an off-screen image the size of the booted screen runs before the
      // description is read.
      Phone.canvas.paint(Image.createImage(240, 320).getGraphics());

      assertEquals("A guitar of your own.", Phone.canvas.descriptionLines.elementAt(0));
      Phone.press(FIRE);
      assertEquals(21, profile().equippedItem);
   }
}
