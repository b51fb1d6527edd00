import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The engine both screens run on: the game's tables, the profile, text boxes, dialogs, fonts and
 * backgrounds. GameCanvas binds it to the phone's display, keys and screens.
 */
public abstract class GameEngine extends Canvas implements DataTables {
   /** Per stage: the text id of its name, two columns of the map (not in these files), its shop list. */
   public static short[][] stageInfo = new short[][]{{910, 0, 0, 0}, {911, 0, 0, 0}, {912, 0, 0, 1}, {913, 0, 0, 1}, {914, 0, 0, 2}, {915, 0, 0, 2}, {916, 0, 0, 2}};
   /** Item ids on sale in each shop. */
   public static short[][] shopLists = new short[][]{{0, 1, 2, 3, 7, 14}, {1, 2, 3, 4, 5, 6, 9, 10, 15}, {5, 6, 8, 11, 12, 13, 16, 17, 18, 19}};
   /** Per item: its sprite, 45 to 48 by category. */
   public static short[] itemSpriteIds = new short[]{45, 45, 45, 45, 45, 45, 45, 46, 47, 47, 48, 48, 47, 46, 46, 47, 48, 46, 48, 45};
   /** Three RGB bytes per item. */
   public static short[] itemColors = new short[]{255, 255, 255, 230, 80, 60, 250, 170, 40, 240, 220, 60, 120, 200, 80, 70, 160, 230, 150, 90, 220, 180, 180, 180, 90, 90, 90, 255, 215, 0, 200, 40, 140, 60, 220, 200, 110, 70, 30, 160, 110, 240, 250, 130, 170, 40, 120, 40, 20, 60, 160, 230, 120, 20, 255, 255, 120, 0, 0, 0};
   /** Per stage (level): its location. */
   public static short[][] locXY = new short[][]{{0}, {1}, {2}, {3}, {4}, {5}, {6}};
   /**
    * Per location: columns 0 to 5 belong to parts of the game not in these files; column 6 is the
    * share of the round, in percent, after which the flyers may be moved on; column 7 is the layout.
    */
   public static short[][] locationArg = new short[][]{{0, 0, 0, 0, 0, 0, 40, 1}, {0, 0, 0, 0, 0, 0, 50, 0}, {0, 0, 0, 0, 0, 0, 45, 2}, {0, 0, 0, 0, 0, 0, 40, 3}, {0, 0, 0, 0, 0, 0, 35, 4}, {0, 0, 0, 0, 0, 0, 45, 5}, {0, 0, 0, 0, 0, 0, 30, 10}};
   /**
    * Game settings; 0 to 11 belong to parts of the game not in these files. 12: seconds a flyer
    * round lasts, 13: cost of a throw in hundredths, 14 to 17: points of kinds 3, 2, 1 and 0.
    */
   public static int[] stats = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 40, 50, 250, 100, 150, 400};
   public static int currentStage;
   public static int level;
   static Random random = new Random();
   private static final Font[] fonts = new Font[]{Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL)};
   private static final int[] textColors = new int[]{0x000000, 0xFFFFFF, 0x1A2A6C, 0x333333, 0x808080, 0x00A000, 0xD00000};
   private static Font font = fonts[0];
   public Profile profile;
   /** One bit a key: pressed since the last update. */
   public int keysPressed;
   /** One bit a key: held down. */
   public int keysHeld;
   public Sprite[] sprites = new Sprite[16];
   public boolean altKeyLayout;
   public boolean backRequested;
   public Vector descriptionLines = new Vector();
   public int scrollOffset;
   public int visibleLines;
   /** The pixel width that setDescription wraps to. */
   public int wrapWidth;
   public int dialogState;
   public int dialogSelection;
   public int[] dialogOptionIds = new int[4];
   private int[] dialogOptionTexts = new int[4];
   private int dialogOptionCount;
   private String dialogTitle;
   private Vector dialogLines = new Vector();
   private int dialogFirstLine;
   private int dialogTextColor;
   private int dialogOptionColor;
   private int textColor;
   private Vector resources = new Vector();

   /** Leaves the current screen for the screen id; 527 is the map. */
   public abstract void switchScreen(int screenId);

   public abstract void goBack();

   public abstract void exitToMap();

   /** The phone's cue: it vibrates for ms milliseconds. */
   public abstract void playCue(int ms);

   /** From a (inclusive) to b (exclusive). */
   public static int getRand(int a, int b) {
      // b must be greater than a, or nextInt throws; getRand(2, 5) gives 2, 3 or 4.
      return a + random.nextInt(b - a);
   }

   /** a is 0 to 1024 for a quarter turn; the result is the sine times 256. */
   public static int lookupSin(int a) {
      // A full turn is 4096; lookupSin(512) is 181 and lookupSin(1024) is 256.
      return (int)(Math.sin((double)a * Math.PI / 2048.0D) * 256.0D);
   }

   /** The share of the round, in percent, after which the flyers at this level may be moved on. */
   public static int calcHarvestLimit() {
      // The level selects the location, and the location selects column 6. Level 6 is location 6,
      // so the limit is 30.
      return locationArg[locXY[level][0]][6];
   }

   /** Lines "id=value" of a resource. */
   static Hashtable readTable(String name) {
      Hashtable table = new Hashtable();
      try {
         InputStream in = GameEngine.class.getResourceAsStream(name);
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         int b;
         while((b = in.read()) != -1) {
            out.write(b);
         }

         in.close();
         String text = new String(out.toByteArray(), "UTF-8");
         int start = 0;
         while(start < text.length()) {
            int end = text.indexOf('\n', start);
            if(end < 0) {
               end = text.length();
            }

            // A trailing carriage return is dropped, so both LF and CRLF line endings work.
            String line = text.substring(start, end > start && text.charAt(end - 1) == '\r' ? end - 1 : end);
            int equals = line.indexOf('=');
            // Lines starting with '#', lines without '=' and lines starting with '=' are skipped.
            if(equals > 0 && line.charAt(0) != '#') {
               // The id must parse as an integer. The value may contain further '=' signs, and a
               // later line with the same id replaces the earlier one.
               table.put(Integer.valueOf(line.substring(0, equals)), line.substring(equals + 1));
            }

            start = end + 1;
         }
      } catch (IOException e) {
         throw new RuntimeException(name);
      }

      return table;
   }

   /** Record 1 of a record store, or null where the store does not exist. */
   public static byte[] readRecord(String name) {
      return readRecord(name, 1);
   }

   static byte[] readRecord(String name, int recordId) {
      try {
         // false: a missing store is not created, and the exception it raises gives null.
         RecordStore store = RecordStore.openRecordStore(name, false);
         try {
            // A missing record also raises a RecordStoreException and gives null. Either way the
            // store is closed first.
            return store.getRecord(recordId);
         } finally {
            store.closeRecordStore();
         }
      } catch (RecordStoreException e) {
         return null;
      }
   }

   /** 0 is the small font, 1 titles and text boxes, 2 figures. */
   public static void selectFont(int n) {
      // The font is static, so every later drawString uses it until the next selectFont.
      font = fonts[n];
   }

   public static int stringWidth(int n, String text) {
      return fonts[n].stringWidth(text);
   }

   public static void drawPanel(Graphics g, int x, int y, int w, int h) {
      g.setColor(0xFFF4D0);
      g.fillRect(x, y, w, h);
      g.setColor(0x6B4A1E);
      g.drawRect(x, y, w - 1, h - 1);
   }

   public final void setTextColor(int n) {
      this.textColor = textColors[n];
   }

   public final void drawString(Graphics g, String text, int x, int y, int anchor) {
      g.setFont(font);
      g.setColor(this.textColor);
      g.drawString(text, x, y, anchor);
   }

   /** Style 0: "$1,250", style 1: "$1250", style 2: "1,250". */
   public final String formatMoney(int amount, int style) {
      StringBuffer text = new StringBuffer(String.valueOf(Math.abs(amount)));
      if(style != 1) {
         // Commas are placed from the right before the sign goes on, so only digits are grouped:
         // "1234567" becomes "1,234,567".
         for(int i = text.length() - 3; i > 0; i -= 3) {
            text.insert(i, ',');
         }
      }

      if(style != 2) {
         text.insert(0, '$');
      }

      // -1250 in style 0 gives "-$1,250".
      if(amount < 0) {
         text.insert(0, '-');
      }

      return text.toString();
   }

   /** Splits text into lines of at most width pixels in the text-box font. */
   static void wrap(String text, int width, Vector lines) {
      Font f = fonts[1];
      int start = 0;
      while(start < text.length()) {
         int end = start;
         int lastSpace = -1;
         // The line grows while the characters from start to end still fit in width.
         while(end < text.length() && f.substringWidth(text, start, end - start + 1) <= width) {
            if(text.charAt(end) == ' ') {
               lastSpace = end;
            }

            ++end;
         }

         // If text remains, the line breaks at its last space after start; a space at start itself
         // would leave an empty line.
         if(end < text.length() && lastSpace > start) {
            end = lastSpace;
         } else if(end == start) {
            // A single character wider than width still gets a line of its own, so the loop always
            // advances.
            ++end;
         }

         lines.addElement(text.substring(start, end).trim());
         // Spaces after the break are skipped, so no line starts with one.
         for(start = end; start < text.length() && text.charAt(start) == ' '; ++start) {
         }
      }
   }

   /** Wraps text into descriptionLines at wrapWidth pixels; null clears them. */
   public final void setDescription(String text) {
      this.descriptionLines.removeAllElements();
      this.scrollOffset = 0;
      if(text != null) {
         wrap(text, this.wrapWidth, this.descriptionLines);
      }
   }

   /** The descriptionLines box at y, 124 pixels tall, showing visibleLines from scrollOffset. */
   public final void drawBanner(Graphics g, int y) {
      int width = GameCanvas.screenWidth;
      drawPanel(g, 8, y, width - 16, 124);
      selectFont(1);
      this.setTextColor(2);
      int end = Math.min(this.descriptionLines.size(), this.scrollOffset + this.visibleLines);
      // The shown lines, 16 pixels each, are centred in the 124-pixel box: 6 lines leave (124 -
      // 96) / 2 = 14 pixels above.
      int lineY = y + (124 - (end - this.scrollOffset) * 16 >> 1);
      for(int line = this.scrollOffset; line < end; ++line) {
         this.drawString(g, (String)this.descriptionLines.elementAt(line), width >> 1, lineY, Graphics.TOP | Graphics.HCENTER);
         lineY += 16;
      }

      if(this.scrollOffset > 0) {
         // An arrow at the top while lines are scrolled off above.
         this.sprites[5].drawFrame(g, width >> 1, y + 2, 11, 1024);
      }

      if(end < this.descriptionLines.size()) {
         // 5120 is 4096 | 1024: the arrow is centred and its bottom sits on y + 122, shown while
         // lines remain below.
         this.sprites[5].drawFrame(g, width >> 1, y + 122, 10, 5120);
      }
   }

   /** Starts a dialog: kind 1 asks (options follow), 0 tells; the colours are for its text and options. */
   public final void openDialog(String title, int kind, int textColor, int optionColor, int cancelId) {
      this.dialogTitle = title;
      this.dialogTextColor = textColor;
      this.dialogOptionColor = optionColor;
      this.dialogOptionCount = 0;
      this.dialogSelection = 0;
      this.dialogState = 0;
      this.dialogLines.removeAllElements();
   }

   /** The dialog's text, shown from line firstLine. */
   public final void setDialogMessage(String text, int firstLine) {
      this.dialogLines.removeAllElements();
      wrap(text, GameCanvas.screenWidth - 40, this.dialogLines);
      this.dialogFirstLine = firstLine;
   }

   /** A dialog that only tells: its text, shown at once. */
   public final void setDialogText(String text, int firstLine) {
      this.setDialogMessage(text, firstLine);
      this.showDialog();
   }

   public final void addDialogOption(int flags, int textId, int optionId) {
      this.dialogOptionTexts[this.dialogOptionCount] = textId;
      // There is room for four options; a fifth overflows the arrays.
      this.dialogOptionIds[this.dialogOptionCount++] = optionId;
   }

   /** Opens the dialog; it is shown (dialogState 1) after the next updateDialog. */
   public final void showDialog() {
      this.dialogState = 0;
      this.dialogSelection = 0;
   }

   public final void updateDialog() {
      this.dialogState = 1;
      int keys = this.keysPressed;
      // 8196 is UP or digit 2 and 33024 is DOWN or digit 8. Up is checked first, and the selection
      // stays between 0 and the last option.
      if((keys & 8196) != 0 && this.dialogSelection > 0) {
         --this.dialogSelection;
      } else if((keys & 33024) != 0 && this.dialogSelection < this.dialogOptionCount - 1) {
         ++this.dialogSelection;
      }
   }

   public final void drawDialog(Graphics g, int y) {
      int width = GameCanvas.screenWidth;
      // One 16-pixel row each for the title, the text from dialogFirstLine on and each option; the
      // panel adds 8 pixels above and 8 below.
      int lines = this.dialogLines.size() - this.dialogFirstLine + this.dialogOptionCount + (this.dialogTitle != null ? 1 : 0);
      drawPanel(g, 10, y, width - 20, 16 + lines * 16);
      selectFont(1);
      y += 8;
      if(this.dialogTitle != null) {
         this.setTextColor(2);
         this.drawString(g, this.dialogTitle, width >> 1, y, Graphics.TOP | Graphics.HCENTER);
         y += 16;
      }

      this.setTextColor(this.dialogTextColor);
      for(int line = this.dialogFirstLine; line < this.dialogLines.size(); ++line) {
         this.drawString(g, (String)this.dialogLines.elementAt(line), width >> 1, y, Graphics.TOP | Graphics.HCENTER);
         y += 16;
      }

      for(int i = 0; i < this.dialogOptionCount; ++i) {
         String option = GameCanvas.getText(this.dialogOptionTexts[i]);
         if(i == this.dialogSelection) {
            this.setTextColor(5);
            // The selected option is shown in colour 5 with "> <" around it.
            option = new StringBuffer().append("> ").append(option).append(" <").toString();
         } else {
            this.setTextColor(this.dialogOptionColor);
         }

         this.drawString(g, option, width >> 1, y, Graphics.TOP | Graphics.HCENTER);
         y += 16;
      }
   }

   /** Loads the image id as a layer of the background. */
   public final void loadResource(int id) {
      try {
         this.resources.addElement(Image.createImage(new StringBuffer().append('/').append(id).append(".png").toString()));
      } catch (IOException e) {
         throw new RuntimeException(new StringBuffer().append("no image ").append(id).toString());
      }
   }

   public final void freeResources() {
      this.resources.removeAllElements();
   }

   /** Draws the loaded background layers in the order they were loaded. */
   public final void drawBackground(Graphics g, int x, int y) {
      for(int i = 0; i < this.resources.size(); ++i) {
         // Every layer is drawn at the same x and y, so later layers cover earlier ones.
         g.drawImage((Image)this.resources.elementAt(i), x, y, Graphics.TOP | Graphics.LEFT);
      }
   }

   /**
    * Ends a flyer round: pays score / 10 less the throws' cost into the profile and saves it; when
    * the flyers were moved on, that event's text goes to the banner.
    */
   public final void endRound(int score, int throwsMade, boolean movedOn) {
      int multiplier = this.profile.multiplier();
      // A multiplier below 1 counts as 1.
      if(multiplier < 1) {
         multiplier = 1;
      }

      // The throws' cost is rounded up to whole units. For 3 throws at 50 with multiplier 1, (150
      // + 99) / 100 = 2, so a score of 1000 pays 100 - 2 = 98. The result may be negative.
      this.profile.addMoney(score / 10 - (throwsMade * stats[13] * multiplier + 99) / 100);
      // Part 1 is record 1, the money.
      this.profile.save(1);
      if(movedOn) {
         this.setDescription(GameCanvas.getText(390));
      }
   }
}
