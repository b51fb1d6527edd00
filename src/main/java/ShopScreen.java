/*
 * Shows a carousel of items for one of two uses: a stage shop where the player buys and sells from
 * a per-stage item list, or a store where the player equips an owned item. setInStore picks the
 * use. runCommand loads assets in numbered steps and enter resets the animation state. After that,
 * update reads keys each frame and runs a small state machine around the purchase dialog, and
 * paint draws from the same cursor, mode and timer fields. Ownership is kept in
 * profile.itemStates, money in profile.money, and release drops the engine reference, so it has to
 * be the last call.
 */
import javax.microedition.lcdui.Graphics;

public final class ShopScreen implements Screen {
   private GameEngine game;
   /**
    * Category sprites, indexed by sprite id minus 45, so ids 45 to 48 map to slots 0 to 3.
    */
   private Sprite[] itemSprites = new Sprite[4];
   /**
    * Custom guitar previews for slots 0 to 3. In store mode they are drawn for carousel indices at
    * or past itemSpriteIds.length.
    */
   private Sprite[] previewSprites = new Sprite[4];
   /**
    * Set only when a preview decoded, and checked by paint before drawing that preview.
    */
   private boolean[] previewLoaded = new boolean[4];
   private Sprite checkIcon;
   private Sprite lockIcon;
   // Item prices by item id; owned items sell back for half the price
   private static int[] prices = new int[]{0, 50, 75, 110, 135, 180, 220, 50, 100000, 40000, 250000, 500000, 50000, 120000, 500, 15000, 50000, 100000, 250000, 1000000};
   /**
    * In store mode this is the item id itself. In shop mode it is a position in the stage's shop
    * list.
    */
   private int cursor = 0;
   /**
    * 0 is browsing, 1 means a dialog is open, and 2 means the player confirmed, with the
    * transaction applied on the next update.
    */
   private int state;
   /**
    * 0 is idle, 1 and 2 are a one-frame half-slot shift after moving left or right, 3 reveals the
    * status text, and 4 animates the owned icon after a purchase.
    */
   private int mode;
   /**
    * Counts updates since the mode last changed, and drives the status reveal and the icon drop.
    */
   private int timer;
   /**
    * Wraps from 14 back to 0. Key repeat fires when it is a multiple of 3, and frame / 3 gives the
    * equipped-marker frames 0 to 4.
    */
   private int frame;
   private String statusText = "";
   private boolean inStore = false;
   /**
    * True only for dialogs that offer two options. Info-only dialogs leave it false, so a confirm
    * key on them never moves state to 2.
    */
   private boolean awaitingConfirm = false;
   /**
    * On the first frame of a press, frame is reset to 0, so the cursor moves at once and then
    * every third frame.
    */
   private boolean keyHeld = false;

   public ShopScreen(GameEngine game) {
      this.game = game;
   }

   /**
    * runCommand(1), enter, update and paint all branch on this flag, so it must be set before they
    * run.
    */
   public final void setInStore(boolean fromStore) {
      this.inStore = fromStore;
   }

   /**
    * Loading steps: 1 loads category sprites and the starting description or status, 2 loads
    * custom guitar previews, 3 loads the check and lock icons, and 4 and 5 load engine resources.
    * Steps that don't apply to the current mode do nothing.
    */
   public final void runCommand(int step) {
      switch(step) {
      case 1:
         boolean offense = false;
         boolean defense = false;
         boolean speed = false;
         boolean technique = false;
         // The store can show any item id, so all four categories are loaded and the cursor starts
         // on the equipped item.
         if(this.inStore) {
            offense = technique = speed = defense = true;
            this.cursor = this.game.profile.equippedItem;
            if(this.cursor >= 20) {
               // Ids from 20 up are custom guitars, so their descriptions are indexed by id minus
               // 20.
               this.game.setDescription(((GameCanvas)this.game).customGuitars.descriptions[this.cursor - 20]);
            } else {
               this.game.setDescription(GameCanvas.getText(135 + this.cursor));
            }
         } else {
            // Column 3 of the current stage's info row selects the shop list.
            int shopList = GameEngine.stageInfo[GameEngine.currentStage][3];
            short[] items = GameEngine.shopLists[shopList];
            // The cursor starts at position 0, so the status text is prepared for the first item
            // in the list.
            this.setStatusText(items[0]);

            // Only the categories that appear in this stage's list get a sprite loaded.
            for(int i = items.length - 1; i >= 0; --i) {
               short spriteId;
               if((spriteId = GameEngine.itemSpriteIds[items[i]]) == 45) {
                  offense = true;
               }

               if(spriteId == 46) {
                  defense = true;
               }

               if(spriteId == 47) {
                  speed = true;
               }

               if(spriteId == 48) {
                  technique = true;
               }
            }
         }

         if(offense) {
            this.itemSprites[0] = Sprite.load(45, 48);
            this.itemSprites[0].setMode(5);
            this.itemSprites[0].prepare();
         }

         if(defense) {
            this.itemSprites[1] = Sprite.load(46, 48);
            this.itemSprites[1].setMode(5);
            this.itemSprites[1].prepare();
         }

         if(speed) {
            this.itemSprites[2] = Sprite.load(47, 48);
            this.itemSprites[2].setMode(5);
            this.itemSprites[2].prepare();
         }

         if(technique) {
            this.itemSprites[3] = Sprite.load(48, 48);
            this.itemSprites[3].setMode(5);
            this.itemSprites[3].prepare();
         }
         break;
      case 2:
         // Previews are only needed in store mode, where custom slots follow the built-in items.
         if(GameCanvas.customGuitarsEnabled && this.inStore) {
            for(int i = 0; i < 4; ++i) {
               if(((GameCanvas)this.game).customGuitars.installed[i]) {
                  try {
                     byte[] data;
                     // A record is decoded only if it exists; a missing record or a thrown
                     // exception leaves that preview unloaded.
                     if((data = GameEngine.readRecord(new StringBuffer().append("GH3BSP-guitar-").append(i).toString())) != null) {
                        data = Codec.decode(data);
                     }

                     if(data != null) {
                        this.previewSprites[i] = Sprite.fromBytes(data);
                        this.previewSprites[i].prepare();
                        this.previewLoaded[i] = true;
                     }
                  } catch (Exception e) {
                  }
               }
            }
         }
         break;
      case 3:
         this.checkIcon = Sprite.loadImage(161);
         this.checkIcon.prepare();
         this.lockIcon = Sprite.loadImage(160);
         this.lockIcon.prepare();
         return;
      case 4:
         this.game.loadResource(126);
         if(this.inStore) {
            this.game.loadResource(131);
            // Description text starts at y 172 with 16-pixel lines. For example, a 320-pixel-high
            // screen gives (320 - 208) / 16 = 7 visible lines.
            this.game.visibleLines = (GameCanvas.screenHeight - 208) / 16;
         } else {
            this.game.loadResource(132);
         }
         break;
      case 5:
         this.game.loadResource(136);
         this.game.loadResource(142);
      }

   }

   /**
    * Store mode starts idle. Shop mode starts in mode 3, so the price or status text is revealed
    * first.
    */
   public final void enter() {
      this.state = 0;
      this.timer = 0;
      if(this.inStore) {
         this.mode = 0;
      } else {
         this.mode = 3;
      }

      ((GameCanvas)this.game).setSoftKeys(1, 3);
   }

   /**
    * Unloads the four category sprites, drops the icons, disposes the previews and resets the
    * cursor. Clearing game means no other method can run afterwards.
    */
   public final void release() {
      this.game.freeResources();
      Sprite.unload(45);
      this.itemSprites[0] = null;
      Sprite.unload(46);
      this.itemSprites[1] = null;
      Sprite.unload(47);
      this.itemSprites[2] = null;
      Sprite.unload(48);
      this.itemSprites[3] = null;
      this.checkIcon = null;
      this.lockIcon = null;

      for(int i = 0; i < 4; ++i) {
         if(this.previewSprites[i] != null) {
            this.previewSprites[i].dispose();
            this.previewSprites[i] = null;
         }
      }

      System.gc();
      this.cursor = 0;
      this.game = null;
   }

   public final void update(int tick) {
      ++this.frame;
      if(this.frame >= 15) {
         this.frame = 0;
      }

      if(this.state == 0) {
         if(this.mode != 0) {
            ++this.timer;
            // Modes 1 and 2 last one update. The next update returns to idle in store mode, or
            // restarts the status reveal in shop mode.
            if(this.mode != 1 && this.mode != 2) {
               if(this.mode == 3) {
                  // Precedence makes this length * 3 << 1, which is length * 6. For "---", the
                  // reveal ends once timer passes 18, and the characters themselves appear one per
                  // 3 ticks.
                  if(this.timer > this.statusText.length() * 3 << 1) {
                     this.mode = 0;
                     this.timer = 0;
                  }
               } else if(this.mode == 4 && this.timer > 3) {
                  this.mode = 0;
                  this.timer = 0;
               }
            } else {
               if(this.inStore) {
                  this.mode = 0;
               } else {
                  this.mode = 3;
               }

               this.timer = 0;
            }
         }

         // items stays null in store mode. Every later use of it is guarded by !inStore.
         short[] items = null;
         if(!this.inStore) {
            int shopList = GameEngine.stageInfo[GameEngine.currentStage][3];
            items = GameEngine.shopLists[shopList];
         }

         // Back keys leave the screen
         if((this.game.keysPressed & 1310720) != 0) {
            // Store mode requests a switch to screen 527. Shop mode saves the profile before going
            // back, so purchases persist.
            if(this.inStore) {
               this.game.backRequested = true;
               this.game.switchScreen(527);
            } else {
               this.game.profile.save(15);
               this.game.goBack();
            }

         } else if((this.game.keysPressed & 135200) != 0) {
            // In store mode only an owned item can be equipped. Confirm on a locked or unbought
            // slot does nothing.
            if(this.inStore) {
               if(this.game.profile.itemStates[this.cursor] == 1) {
                  this.game.profile.equipItem(this.cursor);
               }

            } else {
               // Item states: 1 = owned, 0 = for sale, -1 = locked
               short itemId = items[this.cursor];
               int price = prices[itemId];
               if(this.game.profile.itemStates[itemId] == 1) {
                  this.game.openDialog(null, 1, 3, 0, 1028);
                  // Selling pays half the price, rounded down by the shift. For example, 75 pays
                  // 37.
                  this.game.setDialogMessage(new StringBuffer().append(GameCanvas.getText(295)).append(this.game.formatMoney(price >> 1, 0)).append(GameCanvas.getText(296)).toString(), 0);
                  this.game.addDialogOption(512, 18, 1030);
                  this.game.addDialogOption(512, 19, 1028);
                  this.game.showDialog();
                  this.awaitingConfirm = true;
               } else if(this.game.profile.itemStates[itemId] == -1) {
                  this.game.openDialog(null, 0, 3, 0, 1028);
                  this.game.setDialogText(GameCanvas.getText(297), 0);
               } else if(this.game.profile.money >= price) {
                  this.game.openDialog(null, 1, 3, 0, 1028);
                  this.game.setDialogMessage(new StringBuffer().append(GameCanvas.getText(298)).append(this.game.formatMoney(price, 0)).append(GameCanvas.getText(299)).toString(), 0);
                  this.game.addDialogOption(512, 18, 1030);
                  this.game.addDialogOption(512, 19, 1028);
                  this.game.showDialog();
                  this.awaitingConfirm = true;
               } else {
                  // Not enough money: an information dialog repeats the full price.
                  this.game.openDialog(null, 0, 3, 0, 1028);
                  this.game.setDialogText(new StringBuffer().append(GameCanvas.getText(300)).append(this.game.formatMoney(price, 0)).append(GameCanvas.getText(301)).toString(), 0);
               }

               // Every shop branch opens a dialog, so browsing stops until it closes.
               this.state = 1;
            }
         } else {
            // Left moves the cursor down toward 0. The cursor > 0 test keeps it in range.
            if((this.game.keysHeld & 65552) != 0) {
               if(!this.keyHeld) {
                  this.frame = 0;
                  this.keyHeld = true;
               }

               // Held keys repeat every third frame
               if(this.frame % 3 == 0 && this.cursor > 0) {
                  --this.cursor;
                  this.mode = 1;
                  this.timer = 0;
                  if(this.inStore) {
                     // Store items the player doesn't own show "???" instead of their description.
                     if(this.game.profile.itemStates[this.cursor] != 1) {
                        this.game.setDescription("???");
                     } else if(this.cursor >= 20) {
                        this.game.setDescription(((GameCanvas)this.game).customGuitars.descriptions[this.cursor - 20]);
                     } else {
                        this.game.setDescription(GameCanvas.getText(135 + this.cursor));
                     }
                  } else {
                     this.setStatusText(items[this.cursor]);
                  }
               }
            } else if((this.game.keysHeld & 16448) != 0) {
               // The last valid index is the last built-in id, plus four custom slots when they
               // are enabled. In shop mode it is the end of the list.
               int last;
               if(this.inStore) {
                  last = GameEngine.itemSpriteIds.length - 1;
                  if(GameCanvas.customGuitarsEnabled) {
                     last += 4;
                  }
               } else {
                  last = items.length - 1;
               }

               if(!this.keyHeld) {
                  this.frame = 0;
                  this.keyHeld = true;
               }

               if(this.frame % 3 == 0 && this.cursor < last) {
                  ++this.cursor;
                  this.mode = 2;
                  this.timer = 0;
                  if(this.inStore) {
                     if(this.game.profile.itemStates[this.cursor] != 1) {
                        this.game.setDescription("???");
                     } else if(this.cursor >= 20) {
                        this.game.setDescription(((GameCanvas)this.game).customGuitars.descriptions[this.cursor - 20]);
                     } else {
                        this.game.setDescription(GameCanvas.getText(135 + this.cursor));
                     }
                  } else {
                     this.setStatusText(items[this.cursor]);
                  }
               }
            } else {
               // Releasing the keys re-arms the immediate first step for the next press.
               this.keyHeld = false;
            }

            // Description scrolling is checked after cursor movement and has no three-frame
            // throttle, so it moves one line every update while held.
            if(this.inStore) {
               if((this.game.keysHeld & 8196) != 0) {
                  if(this.game.scrollOffset > 0) {
                     --this.game.scrollOffset;
                     return;
                  }
               } else if((this.game.keysHeld & 33024) != 0) {
                  // Scrolling down stops once the last visible line reaches the last description
                  // line.
                  if(this.game.scrollOffset + this.game.visibleLines < this.game.descriptionLines.size()) {
                     ++this.game.scrollOffset;
                     return;
                  }
               }

            }
         }
      } else {
         // State 2 re-reads the item and checks its state and money again. A sale applies only to
         // an owned item, and a purchase only to an unowned item the player can afford.
         if(this.state != 1) {
            if(this.state == 2) {
               int shopList = GameEngine.stageInfo[GameEngine.currentStage][3];
               short itemId = GameEngine.shopLists[shopList][this.cursor];
               int price = prices[itemId];
               if(this.game.profile.itemStates[itemId] == 1) {
                  this.game.profile.itemStates[itemId] = 0;
                  this.game.profile.addMoney(price >> 1);
               } else if(this.game.profile.itemStates[itemId] == 0 && this.game.profile.money >= price) {
                  this.game.profile.itemStates[itemId] = 1;
                  this.game.profile.addMoney(-price);
                  this.timer = 0;
                  // A purchase also starts the owned-icon drop animation on the current item.
                  this.mode = 4;
               }

               // The status text is refreshed to the new ownership, the profile is saved, and
               // browsing resumes.
               this.setStatusText(itemId);
               this.game.profile.save(15);
               this.state = 0;
               return;
            }

            return;
         }

         // The alternate key layout narrows confirm and cancel to one key each.
         int confirmKeys = this.game.altKeyLayout?131072:135200;
         int cancelKeys = this.game.altKeyLayout?262144:1310720;
         // Cancel closes any dialog without changing ownership or money.
         if((this.game.keysPressed & cancelKeys) != 0) {
            this.state = 0;
            this.awaitingConfirm = false;
            return;
         }

         if((this.game.keysPressed & confirmKeys) != 0) {
            // While dialogState is 0, confirm presses are ignored.
            if(this.game.dialogState == 0) {
               return;
            }

            if(this.awaitingConfirm) {
               // The option registered with id 1028 backs out. The option registered with 1030
               // leads to state 2.
               if(this.game.dialogOptionIds[this.game.dialogSelection] == 1028) {
                  this.state = 0;
                  this.awaitingConfirm = false;
                  return;
               }

               this.state = 2;
            }

            return;
         }

         // With neither confirm nor cancel pressed, the dialog handles its own navigation.
         this.game.updateDialog();
      }

   }

   public final void paint(Graphics g) {
      g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      this.game.drawBackground(g, 0, 0);
      short[] items = null;
      if(!this.inStore) {
         int shopList = GameEngine.stageInfo[GameEngine.currentStage][3];
         items = GameEngine.shopLists[shopList];
      }

      // Carousel position, shifted by half a slot while scrolling
      int centerX = GameCanvas.screenWidth + 33 - 45 >> 1;
      if(this.mode == 1) {
         centerX -= 22;
      } else if(this.mode == 2) {
         centerX += 22;
      }

      int last;
      if(this.inStore) {
         last = GameEngine.itemSpriteIds.length - 1;
         if(GameCanvas.customGuitarsEnabled) {
            last += 4;
         }
      } else {
         last = items.length - 1;
      }

      // At most four items are drawn on each side of the cursor, clamped to the valid index range.
      if(last > this.cursor + 4) {
         last = this.cursor + 4;
      }

      int first = 0;
      if(0 < this.cursor - 4) {
         first = this.cursor - 4;
      }

      // Items are drawn from the right end toward the left end of the window.
      for(int index = last; index >= first; --index) {
         int spriteIndex;
         if(this.inStore) {
            // Store indices past the built-in ids map to preview slots. For example,
            // itemSpriteIds.length + 2 maps to slot 2.
            if(index >= GameEngine.itemSpriteIds.length) {
               spriteIndex = index - GameEngine.itemSpriteIds.length;
            } else {
               spriteIndex = GameEngine.itemSpriteIds[index] - 45;
            }
         } else {
            spriteIndex = GameEngine.itemSpriteIds[items[index]] - 45;
         }

         // Items to the right use frames 0 to 4 by distance. Items to the left count down from 19.
         // For example, cursor 5 and index 3 give 19 - 5 + 3 = 17.
         int animFrame = index < this.cursor?19 - this.cursor + index:index - this.cursor;
         int offset = index - this.cursor;
         // Items sit lower on a parabola the further they are from the cursor. For example, offset
         // 2 is 24 pixels lower, and in mode 1 it becomes (24 + 6) >> 1 = 15, halfway toward the
         // next position.
         int y = offset * offset * 6;
         if(this.mode == 1) {
            y = y + (offset - 1) * (offset - 1) * 6 >> 1;
         } else if(this.mode == 2) {
            y = y + (offset + 1) * (offset + 1) * 6 >> 1;
         }

         if(this.inStore) {
            // A locked store slot shows only the lock icon, with no item sprite or markers.
            if(this.game.profile.itemStates[index] == -1) {
               this.lockIcon.draw(g, centerX + offset * 45, y + 95, 512);
            } else {
               if(index >= GameEngine.itemSpriteIds.length) {
                  // A custom slot whose preview failed to load is drawn without it.
                  if(this.previewLoaded[spriteIndex]) {
                     this.previewSprites[spriteIndex].drawFrame(g, centerX + 22 + offset * 45, y + 95, animFrame, 0);
                  }
               } else {
                  // Each item id owns three consecutive entries in itemColors, used as red, green
                  // and blue.
                  this.itemSprites[spriteIndex].setColor(GameEngine.itemColors[index * 3], GameEngine.itemColors[index * 3 + 1], GameEngine.itemColors[index * 3 + 2], 255);
                  this.itemSprites[spriteIndex].drawFrame(g, centerX + 22 + offset * 45, y + 95, animFrame, 0);
               }

               // Slots whose state is 0 get the check icon overlay.
               if(this.game.profile.itemStates[index] == 0) {
                  this.checkIcon.draw(g, centerX + 5 + offset * 45, y + 95, 512);
               }

               // The equipped item gets an animated marker that steps through frames 0 to 4 as
               // frame advances.
               if(this.game.profile.equippedItem == index) {
                  this.game.sprites[10].drawFrame(g, centerX + 22 + offset * 45, y + 95, this.frame / 3, 1536);
               }
            }
         } else {
            short itemId = items[index];
            this.itemSprites[spriteIndex].setColor(GameEngine.itemColors[itemId * 3], GameEngine.itemColors[itemId * 3 + 1], GameEngine.itemColors[itemId * 3 + 2], 255);
            this.itemSprites[spriteIndex].drawFrame(g, centerX + 22 + offset * 45, y + 95, animFrame, 0);
            if(this.game.profile.itemStates[itemId] == -1) {
               this.game.sprites[5].drawFrame(g, centerX + 5 + offset * 45, y + 95, 13, 512);
            }

            if(this.game.profile.itemStates[itemId] == 1) {
               int iconHeight = this.game.sprites[5].getFrameHeight(14);
               // During the drop, the cursor's owned icon is clipped and shifted by (3 - timer) *
               // (h / 4) - 2. For a 16-pixel icon this goes from +10 at timer 0 to -2 at timer 3.
               if(this.mode == 4 && index == this.cursor) {
                  g.setClip(0, 0, GameCanvas.screenWidth, 95 + (iconHeight >> 1));
                  y += (3 - this.timer) * (iconHeight >> 2) - 2;
               }

               this.game.sprites[5].drawFrame(g, centerX + offset * 45, y + 95, 14, 512);
               // The clip is restored after every owned icon, so later items draw unclipped.
               g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
         }
      }

      this.game.sprites[15].drawFrame(g, (GameCanvas.screenWidth + 33 - 45 >> 1) - 2, 40, 0, 0);
      this.game.sprites[15].drawFrame(g, (GameCanvas.screenWidth + 33 + 45 >> 1) + 4, 136, 1, 0);
      GameEngine.selectFont(1);
      this.game.setTextColor(2);
      // The title needs an item id. In store mode the cursor already is one, and in shop mode it
      // is looked up in the list.
      int itemId = this.cursor;
      if(!this.inStore) {
         itemId = items[this.cursor];
      }

      String title;
      // Custom ids show their title once owned, otherwise a numbered placeholder. Ids below 7 are
      // numbered from 1 under text 302, and the rest under text 303. For example, id 9 gives
      // number 3.
      if(itemId >= 20) {
         if(this.game.profile.itemStates[itemId] == 1) {
            title = ((GameCanvas)this.game).customGuitars.titles[itemId - 20];
         } else {
            title = new StringBuffer().append(GameCanvas.getText(815)).append(itemId - 20 + 1).toString();
         }
      } else if(itemId < 7) {
         title = new StringBuffer().append(GameCanvas.getText(302)).append(itemId + 1).toString();
      } else {
         title = new StringBuffer().append(GameCanvas.getText(303)).append(itemId - 7 + 1).toString();
      }

      this.game.drawString(g, title, GameCanvas.screenWidth + 33 >> 1, 5, Graphics.TOP | Graphics.HCENTER);
      if(this.inStore) {
         int end;
         // Lines from scrollOffset onward are drawn, up to visibleLines. An up marker appears when
         // the list is scrolled, and a down marker at 174 + visibleLines * 16 when more lines
         // follow.
         if((end = this.game.descriptionLines.size()) > 0) {
            int lineY = 172;
            if(this.game.scrollOffset > 0) {
               this.game.sprites[5].drawFrame(g, GameCanvas.screenWidth + 33 >> 1, 172, 11, 5120);
            }

            if(end > this.game.scrollOffset + this.game.visibleLines) {
               end = this.game.scrollOffset + this.game.visibleLines;
               this.game.sprites[5].drawFrame(g, GameCanvas.screenWidth + 33 >> 1, 174 + (this.game.visibleLines << 4), 10, 1024);
            }

            for(int line = this.game.scrollOffset; line < end; ++line) {
               this.game.drawString(g, (String)this.game.descriptionLines.elementAt(line), GameCanvas.screenWidth + 33 >> 1, lineY, Graphics.TOP | Graphics.HCENTER);
               lineY += 16;
            }
         }
      } else {
         // The status text is centred as a row of fixed-width slots. For example, width 240, slot
         // width 20 and three characters give x = (240 - 60) >> 1 = 90.
         GameEngine.selectFont(2);
         this.game.setTextColor(0);
         int length = this.statusText.length();
         int slotWidth = this.game.sprites[5].getFrameWidth(16);
         int x = GameCanvas.screenWidth - slotWidth * length >> 1;
         // Clipping at y 172 partly hides slots that are lowered to 169.
         g.setClip(0, 0, GameCanvas.screenWidth, 172);
         // Characters are revealed one by one while the status text animates in
         int revealed = this.timer / 3;

         for(int i = 0; i < length; ++i) {
            boolean visible = true;
            int slotY;
            // In the reveal, character i rises to 154 on the step it appears, then settles at 156,
            // and stays hidden before that. For example, timer 7 gives revealed 2: character 0 at
            // 156, character 1 at 154, character 2 hidden.
            if(this.mode == 3) {
               if(revealed == i + 1) {
                  slotY = 154;
               } else if(revealed < i + 1) {
                  visible = false;
                  slotY = 169;
               } else {
                  slotY = 156;
               }
            } else if(this.mode != 1 && this.mode != 2) {
               slotY = 156;
            } else {
               visible = false;
               slotY = 169;
            }

            this.game.sprites[5].drawFrame(g, x, slotY, 16, 0);
            if(visible) {
               this.game.drawString(g, String.valueOf(this.statusText.charAt(i)), x + (slotWidth >> 1), slotY - 5, Graphics.TOP | Graphics.HCENTER);
            }

            x += slotWidth;
         }

         g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
         this.game.drawString(g, new StringBuffer().append(GameCanvas.getText(304)).append(this.game.formatMoney(this.game.profile.money, 0)).toString(), GameCanvas.screenWidth >> 1, 177, Graphics.TOP | Graphics.HCENTER);
      }

      // The dialog is drawn only in state 1. State 2 never reaches a paint, because the next
      // update resets it to 0.
      if(this.state == 1) {
         this.game.drawDialog(g, 100);
      }

   }

   /**
    * Takes an item id, not a list position. The text is a fixed owned label, "---" for locked
    * items, or the formatted price.
    */
   private void setStatusText(int id) {
      if(this.game.profile.itemStates[id] == 1) {
         this.statusText = GameCanvas.getText(305);
      } else if(this.game.profile.itemStates[id] == -1) {
         this.statusText = "---";
      } else {
         this.statusText = this.game.formatMoney(prices[id], 1);
      }
   }
}
