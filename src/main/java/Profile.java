import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The player's progress, kept in the record store "profile" as four records: 1 money, 2 item
 * states, 3 equipment, 4 unlocks and bonuses. save(parts) writes record n + 1 for each bit n set.
 */
public final class Profile {
   private static final String STORE = "profile";
   public int money = 300;
   /** Per item id 0 to 23: 1 owned, 0 for sale, -1 locked. */
   public int[] itemStates = new int[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, -1, -1, -1, -1, -1, -1};
   public int equippedItem;
   /** Which of the two throwers' art the flyer round uses. */
   public int sideIndex;
   /** Bit n set: unlock n; 11 shows the flyer round's controls. */
   public int unlocks = 1 << 11;
   /** Percent added to the points of a flyer round. */
   public int bonus;
   /** Times the cost of each throw. */
   public int costMultiplier = 1;

   /** The saved profile, or a new one where none was saved. */
   public static Profile load() {
      Profile profile = new Profile();
      for(int part = 0; part < 4; ++part) {
         byte[] record = GameEngine.readRecord(STORE, part + 1);
         // Loading stops at the first missing record, and the later parts keep their defaults.
         if(record == null) {
            break;
         }

         try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
            if(part == 0) {
               // Each part is read in the order toRecord writes it.
               profile.money = in.readInt();
            } else if(part == 1) {
               for(int i = 0; i < profile.itemStates.length; ++i) {
                  // One signed byte per item holds -1, 0 or 1. A shorter record ends the read with
                  // an exception.
                  profile.itemStates[i] = in.readByte();
               }
            } else if(part == 2) {
               profile.equippedItem = in.readInt();
               profile.sideIndex = in.readInt();
            } else {
               profile.unlocks = in.readInt();
               profile.bonus = in.readInt();
               profile.costMultiplier = in.readInt();
            }
         } catch (IOException e) {
            throw new RuntimeException("profile");
         }
      }

      return profile;
   }

   public final void save(int parts) {
      try {
         RecordStore store = RecordStore.openRecordStore(STORE, true);
         try {
            for(int part = 0; part < 4; ++part) {
               // A record not yet in the store is always written, whatever parts says, and records
               // are added in order so that part n lands in record n + 1. The first save therefore
               // creates all four.
               boolean missing = store.getNumRecords() <= part;
               if(missing || (parts & 1 << part) != 0) {
                  byte[] record = this.toRecord(part);
                  if(missing) {
                     store.addRecord(record, 0, record.length);
                  } else {
                     store.setRecord(part + 1, record, 0, record.length);
                  }
               }
            }
         } finally {
            store.closeRecordStore();
         }
      } catch (RecordStoreException e) {
         throw new RuntimeException("profile");
      }
   }

   private byte[] toRecord(int part) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      try {
         if(part == 0) {
            out.writeInt(this.money);
         } else if(part == 1) {
            for(int i = 0; i < this.itemStates.length; ++i) {
               out.writeByte(this.itemStates[i]);
            }
         } else if(part == 2) {
            out.writeInt(this.equippedItem);
            out.writeInt(this.sideIndex);
         } else {
            out.writeInt(this.unlocks);
            out.writeInt(this.bonus);
            out.writeInt(this.costMultiplier);
         }
      } catch (IOException e) {
         throw new RuntimeException("profile");
      }

      return bytes.toByteArray();
   }

   public final void addMoney(int amount) {
      this.money += amount;
   }

   public final void equipItem(int id) {
      this.equippedItem = id;
      // 4 is bit 2, which writes record 3, the equipment.
      this.save(4);
   }

   public final int bonusPercent() {
      return this.bonus;
   }

   public final int multiplier() {
      return this.costMultiplier;
   }

   public final boolean hasUnlock(int n) {
      // By default only unlock 11 is set.
      return (this.unlocks & 1 << n) != 0;
   }
}
