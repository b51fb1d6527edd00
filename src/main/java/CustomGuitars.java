import java.io.UnsupportedEncodingException;

/**
 * The custom guitars 20 to 23. Guitar n is installed when the record store "GH3BSP-guitar-" + n
 * exists: record 1 is its preview image, record 2 its title and record 3 its description, in UTF-8.
 */
public final class CustomGuitars {
   public String[] titles = new String[4];
   public String[] descriptions = new String[4];
   public boolean[] installed = new boolean[4];

   /** Reads the installed guitars; an installed one is owned, a missing one locked. */
   public final void load(Profile profile) {
      for(int n = 0; n < 4; ++n) {
         String store = new StringBuffer().append("GH3BSP-guitar-").append(n).toString();
         // A guitar counts as installed when record 1, its preview image, can be read.
         this.installed[n] = GameEngine.readRecord(store) != null;
         this.titles[n] = text(GameEngine.readRecord(store, 2));
         this.descriptions[n] = text(GameEngine.readRecord(store, 3));
         // Items 20 to 23 take their state from the stores named with n 0 to 3; a missing store
         // locks the item, replacing the state the profile loaded.
         profile.itemStates[20 + n] = this.installed[n] ? 1 : -1;
      }
   }

   private static String text(byte[] record) {
      try {
         // A missing store or record leaves the title or description null.
         return record == null ? null : new String(record, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         return null;
      }
   }
}
