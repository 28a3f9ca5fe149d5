/*
 * Builds and draws a course of ten columns, tests the player against column 0 for landing, and
 * paints a set of full-screen scenes, all on a Nokia full-screen canvas. drawObstacles turns each
 * column's type code in collected2 and its variant in flags into stacked 28-pixel tiles placed
 * from the static anchors baseX and baseY2 plus scrollOffset. checkCollisions reads the same codes
 * to choose a landing window. runFrame chains background, course, player and status bar.
 * paintScreen draws either one of the stage 19 to 22 scenes or the course, then a caption. Drawing
 * also changes state: drawObstacles writes marginX, objectPos, attacking and lives, which
 * checkCollisions and later frames read, so the order of calls within a frame matters.
 */
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends FullCanvas implements Runnable {
   /**
    * Holds an absolute time in milliseconds taken from System.currentTimeMillis(); the methods
    * below set it 2000 or 1000 ms ahead right after calling handleKey.
    */
   public long lastTick = 0L;
   public int phase;
   public int level;
   public Fleaplus game;
   public int stage;
   public int delay;
   public boolean landed;
   public boolean dying;
   public boolean finished;
   public Random random = new Random();
   public boolean loaded;
   public boolean bonusCollected;
   public int blinkTimer;
   /**
    * Every draw call in this class goes through this static reference, so it must be non-null
    * before any method below runs.
    */
   public static Graphics graphics;
   public int collected;
   /**
    * Indexed like itemPositions in the stage 21 scene; an entry of 3 or more hides that item.
    */
   public int[] hitCounts;
   /**
    * Rows of {x, y}. Stage 19 reads 12 rows and stages 20 to 22 read attackType rows, so the array
    * must be at least that long.
    */
   public int[][] itemPositions;
   public boolean falling;
   public int markerX;
   public int combo;
   public int airTime;
   public int bounceOffset = 0;
   public int bonus;
   public int pendingHits;
   public boolean airborne;
   public int lives;
   public int tick;
   public boolean ascending;
   public Image[] bonusImages;
   public Image[] backgroundImages2;
   public Image[] spriteImages;
   public int animFrame = 0;
   public int stage2;
   public int comboCount;
   public int bonusCount;
   public int slot = 0;
   public int scrollOffset;
   public int frame;
   public int stepIndex;
   /**
    * Indexed by slot; drawObstacles only compares scores[slot] with 2 to decide the column-0
    * bounce.
    */
   public int[] scores = {0, 0, 0, 0};
   public int bounceCount;
   public int playerX;
   public int playerY;
   /**
    * Only index 2 is read here. The value 0 lets the handleKey(16) and handleKey(20) calls fire,
    * and runFrame maps 1 and 2 to keys 11 and 12.
    */
   public int[] cooldowns = new int[3];
   public boolean armed;
   public boolean falling2;
   public boolean active2;
   public boolean fallingItem = false;
   /**
    * Column type codes. drawObstacles reads entries 0 to 9 and treats 0, 1, 2 to 5, 6 to 8, 9 to
    * 12, 13 and 14 as distinct shapes, drawing nothing for any other value; checkCollisions reads
    * entries 0 to 2.
    */
   public int[] collected2 = new int[13];
   /**
    * Per-column variant added to a base image index (bonusImages[6 + f] or [4 + f]); the value 17
    * instead selects spriteImages[11] caps with a blinking spriteImages[12] overlay.
    */
   public int[] flags = new int[13];
   public int[] objectPos = new int[2];
   public int attackType;
   public boolean anchorSet;
   public boolean attacking;
   public static int screenHeight;
   public static int screenWidth;
   public static int baseY;
   public static int leftX;
   public static int rightX;
   public static int centerX;
   public static int centerY;
   public static int baseX;
   public static int baseY2;
   public int index;
   public int itemX;
   public int loopIndex;
   public int scrollStep;
   public int spriteIndex;
   public int textWidth;
   public int marginX;
   public int marginY;
   public int bottomEdge;
   public int extraY;

   // Draws the ten course columns, 28 pixels apart.
   public final void drawObstacles() {
      // A new random value on every call, so the column-8 y stored in objectPos[1] is re-rolled on
      // each draw for as long as anchorSet stays false.
      this.extraY = Math.abs(this.random.nextInt());
      // Zeroed on each call, but inside the loop only column types 2 and up overwrite them, so a
      // type 0 or 1 column leaves the previous column's bounds in place.
      this.marginY = 0;
      this.bottomEdge = 0;
      this.spriteIndex = 0;
      // When column 7 carries flag 17, this fires on even frames while cooldowns[2] is 0, and
      // pushes lastTick two seconds ahead.
      if (this.flags[7] == 17 && this.frame % 2 == 0 && this.cooldowns[2] == 0) {
         this.handleKey(16, true);
         this.lastTick = System.currentTimeMillis() + 2000L;
      }

      // frame % 2 * -14 evaluates left to right, giving 0 on even frames and -14 on odd ones, so
      // all ten columns jitter 14 pixels left every other frame. Phase 18 also needs frame above
      // 10 and playerX below baseX + 4; phases 11 and 13 always shake. checkCollisions reads this
      // value.
      if (this.phase == 18 && this.frame > 10 && this.playerX < baseX + 4) {
         this.marginX = this.frame % 2 * -14;
      } else if (this.phase == 11 || this.phase == 13) {
         this.marginX = this.frame % 2 * -14;
      } else {
         this.marginX = 0;
      }

      this.index = 0;

      // Each column's x is baseX + 28 * index + marginX; for example, column 3 on an odd shaking
      // frame sits at baseX + 84 - 14 = baseX + 70.
      while (true) {
         if (this.index >= 10) {
            break;
         }

         switch (this.collected2[this.index]) {
            case 0:
               // (extraY % 5 << 5) parses as (extraY % 5) << 5, one of 0, 32, 64, 96 or 128 for
               // non-negative extraY. The y therefore lands 40 to 168 pixels above the column base
               // in 32-pixel steps.
               if (this.phase == 18 && this.index == 8 && !this.anchorSet) {
                  this.objectPos[1] = baseY2 + this.scrollOffset - 40 - (this.extraY % 5 << 5);
               }

               // In phase 18 a flag of 17 falls back to plain bonusImages[6] instead of adding 17
               // to the index.
               if (this.phase == 18 && this.flags[this.index] == 17) {
                  graphics.drawImage(this.bonusImages[6], baseX + 28 * this.index + this.marginX, baseY2 + this.scrollOffset, 0);
               } else {
                  graphics.drawImage(this.bonusImages[6 + this.flags[this.index]], baseX + 28 * this.index + this.marginX, baseY2 + this.scrollOffset, 0);
               }
               break;
            case 1:
               if (this.phase == 18 && this.index == 8 && !this.anchorSet) {
                  this.objectPos[1] = baseY2 + this.scrollOffset - 40 - (this.extraY % 5 << 5);
               }

               // The bounce offset applies only to column 0 in phase 18 with scores[slot] equal to
               // 2, while the player is near baseX and no more than 6 pixels above the column
               // base.
               if (this.phase == 18 && this.scores[this.slot] == 2 && this.index == 0 && this.playerX < baseX + 4 && this.playerY >= baseY2 + this.scrollOffset - 6) {
                  graphics.drawImage(this.bonusImages[0], baseX + 28 * this.index + this.marginX, baseY2 + this.scrollOffset + this.bounceOffset, 0);
               } else {
                  graphics.drawImage(this.bonusImages[0], baseX + 28 * this.index + this.marginX, baseY2 + this.scrollOffset, 0);
               }
               break;
            case 2:
            case 3:
            case 4:
            case 5:
               this.itemX = 0;

               // Draws n - 1 tiles upward so the lowest sits at baseY2 + scrollOffset, using
               // sprites 1, 2, then 3 for the rest. For n = 4 the tiles sit at -56, -28 and 0
               // relative to the base, with sprites 1, 2 and 3.
               while (this.itemX < this.collected2[this.index] - 1) {
                  this.spriteIndex = this.itemX + 1;
                  if (this.spriteIndex > 3) {
                     this.spriteIndex = 3;
                  }

                  graphics.drawImage(this.bonusImages[this.spriteIndex], baseX + 28 * this.index + this.marginX, baseY2 + this.scrollOffset - (this.collected2[this.index] - 2) * 28 + this.itemX * 28, 0);
                  ++this.itemX;
               }

               // itemX leaves the loop at n - 1, and this makes it n - 2, the topmost tile, so the
               // cap at -28 - 28 * itemX sits one tile above it: for n = 4, at baseY2 +
               // scrollOffset - 84.
               --this.itemX;
               if (this.flags[this.index] == 17) {
                  graphics.drawImage(this.spriteImages[11], baseX + 28 * this.index + this.marginX, baseY2 + this.scrollOffset - 28 - 28 * this.itemX, 0);
               } else {
                  graphics.drawImage(this.bonusImages[4 + this.flags[this.index]], baseX + 28 * this.index + this.marginX, baseY2 + this.scrollOffset - 28 - 28 * this.itemX, 0);
               }

               // The overlay is drawn only on even frames, 14 pixels above the cap, so flagged
               // columns blink.
               if (this.flags[this.index] == 17 && this.frame % 2 == 0) {
                  graphics.drawImage(this.spriteImages[12], baseX + 28 * this.index + this.marginX, baseY2 - 28 + this.scrollOffset - 14 - 28 * this.itemX, 0);
               }

               // The random column-8 y falls in [marginY, bottomEdge) when bottomEdge is above
               // marginY numerically; bottomEdge is 28 pixels above the cap's top.
               this.marginY = baseY2 + 30;
               this.bottomEdge = baseY2 - 28 + this.scrollOffset - 28 - 28 * this.itemX;
               if (this.phase == 18 && this.index == 8 && !this.anchorSet) {
                  this.objectPos[1] = this.marginY + this.extraY % (this.bottomEdge - this.marginY);
               }
               break;
            case 6:
            case 7:
            case 8:
               this.itemX = 0;

               // The upper part hangs from baseY2 with n - 6 tiles: none for 6, sprite 9 for 7,
               // and sprites 8 then 9 for 8. After it comes the bonusImages[10] end tile, and
               // marginY becomes the first row below that end tile.
               while (this.itemX < this.collected2[this.index] - 6) {
                  switch (this.collected2[this.index]) {
                     case 7:
                        this.spriteIndex = 9;
                        break;
                     case 8:
                        if (this.itemX == 0) {
                           this.spriteIndex = 8;
                        } else {
                           this.spriteIndex = 9;
                        }
                  }

                  graphics.drawImage(this.bonusImages[this.spriteIndex], baseX + 28 * this.index + this.marginX, baseY2 + this.itemX * 28, 0);
                  ++this.itemX;
               }

               graphics.drawImage(this.bonusImages[10], baseX + 28 * this.index + this.marginX, baseY2 + this.itemX * 28, 0);
               this.marginY = baseY2 + this.itemX * 28 + 28;

               // The lower stack has 9 - n tiles rising to baseY2 + scrollOffset; n = 7 draws two
               // tiles, at -28 and 0 relative to it.
               for(this.itemX = 0; this.itemX < 9 - this.collected2[this.index]; ++this.itemX) {
                  this.spriteIndex = this.itemX + 1;
                  if (this.spriteIndex > 3) {
                     this.spriteIndex = 3;
                  }

                  graphics.drawImage(this.bonusImages[this.spriteIndex], baseX + 28 * this.index + this.marginX, baseY2 + this.scrollOffset - (8 - this.collected2[this.index]) * 28 + this.itemX * 28, 0);
               }

               --this.itemX;
               if (this.flags[this.index] == 17) {
                  graphics.drawImage(this.spriteImages[11], baseX + 28 * this.index + this.marginX, baseY2 + this.scrollOffset - 28 - this.itemX * 28, 0);
               } else {
                  graphics.drawImage(this.bonusImages[4 + this.flags[this.index]], baseX + 28 * this.index + this.marginX, baseY2 + this.scrollOffset - 28 - this.itemX * 28, 0);
               }

               if (this.flags[this.index] == 17 && this.frame % 2 == 0) {
                  graphics.drawImage(this.spriteImages[12], baseX + 28 * this.index + this.marginX, baseY2 - 22 + this.scrollOffset - 14 - 28 * this.itemX, 0);
               }

               // For n = 7, itemX is 1 here, the cap is at -56 and bottomEdge at -84, so the gap
               // runs from baseY2 + 56 to baseY2 + scrollOffset - 84.
               this.bottomEdge = baseY2 + this.scrollOffset - 28 - 28 - this.itemX * 28;
               if (this.phase == 18 && this.index == 8 && !this.anchorSet) {
                  this.objectPos[1] = this.marginY + this.extraY % (this.bottomEdge - this.marginY);
               }

               // While dying with stage2 equal to 1 or 3, bonusImages[18] sits at the gap midpoint
               // mid = marginY + (bottomEdge - marginY) / 2, using integer division. A column-0
               // playerY strictly between mid - 7 and mid + 9 sets attacking and stores mid in
               // objectPos[0]. After that, column 0's image is skipped while other columns keep
               // theirs.
               if (this.dying && (this.stage2 == 1 || this.stage2 == 3)) {
                  if (this.index == 0 && this.playerY < this.marginY + (this.bottomEdge - this.marginY) / 2 + 9 && this.playerY > this.marginY + (this.bottomEdge - this.marginY) / 2 - 7) {
                     this.attacking = true;
                     this.objectPos[0] = this.marginY + (this.bottomEdge - this.marginY) / 2;
                  } else if (!this.attacking || this.index > 0) {
                     graphics.drawImage(this.bonusImages[18], baseX + 28 * this.index + this.marginX, this.marginY + (this.bottomEdge - this.marginY) / 2, 0);
                  }
               }
               break;
            case 9:
            case 10:
            case 11:
            case 12:
               this.itemX = 0;

               // The hanging part has n - 9 tiles: sprite 9 for 10, sprites 8 and 9 for 11, and
               // sprites 8, 8 and 9 for 12.
               while (this.itemX < this.collected2[this.index] - 9) {
                  switch (this.collected2[this.index]) {
                     case 10:
                        this.spriteIndex = 9;
                        break;
                     case 11:
                        if (this.itemX == 0) {
                           this.spriteIndex = 8;
                        } else {
                           this.spriteIndex = 9;
                        }
                        break;
                     case 12:
                        if (this.itemX != 0 && this.itemX != 1) {
                           this.spriteIndex = 9;
                        } else {
                           this.spriteIndex = 8;
                        }
                  }

                  graphics.drawImage(this.bonusImages[this.spriteIndex], baseX + 28 * this.index + this.marginX, baseY2 + this.itemX * 28, 0);
                  ++this.itemX;
               }

               graphics.drawImage(this.bonusImages[10], baseX + 28 * this.index + this.marginX, baseY2 + this.itemX * 28, 0);
               this.marginY = baseY2 + this.itemX * 28 + 28;

               // The lower stack has 13 - n tiles; n = 10 draws three, starting 56 pixels above
               // baseY2 + scrollOffset.
               for(this.itemX = 0; this.itemX < 13 - this.collected2[this.index]; ++this.itemX) {
                  this.spriteIndex = this.itemX + 1;
                  if (this.spriteIndex > 3) {
                     this.spriteIndex = 3;
                  }

                  graphics.drawImage(this.bonusImages[this.spriteIndex], baseX + 28 * this.index + this.marginX, baseY2 + this.scrollOffset - (12 - this.collected2[this.index]) * 28 + this.itemX * 28, 0);
               }

               --this.itemX;
               if (this.flags[this.index] == 17) {
                  graphics.drawImage(this.spriteImages[11], baseX + 28 * this.index + this.marginX, baseY2 + this.scrollOffset - 28 - this.itemX * 28, 0);
               } else {
                  graphics.drawImage(this.bonusImages[4 + this.flags[this.index]], baseX + 28 * this.index + this.marginX, baseY2 + this.scrollOffset - 28 - this.itemX * 28, 0);
               }

               if (this.flags[this.index] == 17 && this.frame % 2 == 0) {
                  graphics.drawImage(this.spriteImages[12], baseX + 28 * this.index + this.marginX, baseY2 - 16 + this.scrollOffset - 14 - 28 * this.itemX, 0);
               }

               // This works out to baseY2 + scrollOffset - 58 - 28 * itemX, two pixels higher than
               // the 6 to 8 shapes. The blinking overlay here is 30 pixels above the cap instead
               // of 36.
               this.bottomEdge = baseY2 - 16 + this.scrollOffset - 14 - 28 - 28 * this.itemX;
               if (this.phase == 18 && this.index == 8 && !this.anchorSet) {
                  this.objectPos[1] = this.marginY + this.extraY % (this.bottomEdge - this.marginY);
               }

               // Same window test as the 6 to 8 shapes, except that column 0's image is drawn
               // whenever the player is outside the window, whether or not attacking is already
               // set.
               if (this.dying && (this.stage2 == 1 || this.stage2 == 3)) {
                  if (this.index == 0 && this.playerY < this.marginY + (this.bottomEdge - this.marginY) / 2 + 9 && this.playerY > this.marginY + (this.bottomEdge - this.marginY) / 2 - 7) {
                     this.attacking = true;
                     this.objectPos[0] = this.marginY + (this.bottomEdge - this.marginY) / 2;
                  } else {
                     graphics.drawImage(this.bonusImages[18], baseX + 28 * this.index + this.marginX, this.marginY + (this.bottomEdge - this.marginY) / 2, 0);
                  }
               }
               break;
            case 13:
               graphics.drawImage(this.bonusImages[0], baseX + 28 * this.index + this.marginX, baseY2 + this.scrollOffset, 0);
               // -19 - 12 + 7 is -24, so the 27 x 24 box starts 3 pixels right of the column and
               // 24 above its base. The image origin moves 27 pixels left for each unit of
               // pendingHits.
               this.drawImageClipped(baseX + 28 * this.index + this.marginX + 3, baseY2 + this.scrollOffset - 19 - 12 + 7, 27, 24, this.spriteImages[13], baseX + 28 * this.index + this.pendingHits * -27 + this.marginX + 3, baseY2 + this.scrollOffset - 19 - 12 + 7);
               // Fixed bounds for the random column-8 y: from baseY2 + 20 to 15 pixels above the
               // column base.
               this.marginY = baseY2 + 20;
               this.bottomEdge = baseY2 + this.scrollOffset - 15;
               if (this.phase == 18 && this.index == 8 && !this.anchorSet) {
                  this.objectPos[1] = this.marginY + this.extraY % (this.bottomEdge - this.marginY);
               }
               break;
            case 14:
               // Used only when pendingHits is 0, to bob the cap down 5 pixels on odd frames.
               int parity = this.frame % 2;
               if (this.pendingHits == 0) {
                  // Seven tiles rise from the base; itemX ends at 7, the next two lines cancel
                  // out, and the cap sits at -196.
                  for(this.itemX = 0; this.itemX < 7; ++this.itemX) {
                     graphics.drawImage(this.bonusImages[2], baseX + 28 * this.index + this.marginX, baseY2 + this.scrollOffset + this.itemX * -28, 0);
                  }

                  --this.itemX;
                  ++this.itemX;
                  graphics.drawImage(this.bonusImages[4], baseX + 28 * this.index + this.marginX, baseY2 + this.scrollOffset + this.itemX * -28 + parity * 5, 0);
               } else {
                  // Each type-14 column decrements lives once per draw, with a floor of 1. After
                  // checkCollisions sets 6, successive draws show 5, 4, 3 tiles and so on. Because
                  // drawObstacles runs from both runFrame and paintScreen, every one of those
                  // calls shrinks the column.
                  --this.lives;
                  if (this.lives < 1) {
                     this.lives = 1;
                  }

                  for(this.itemX = 0; this.itemX < this.lives; ++this.itemX) {
                     graphics.drawImage(this.bonusImages[2], baseX + 28 * this.index + this.marginX, baseY2 + this.scrollOffset + this.itemX * -28, 0);
                  }

                  // The cap is drawn at lives - 1, over the topmost tile rather than above it.
                  --this.itemX;
                  graphics.drawImage(this.bonusImages[4], baseX + 28 * this.index + this.marginX, baseY2 + this.scrollOffset + this.itemX * -28, 0);
               }

               this.marginY = baseY2 + 20;
               this.bottomEdge = baseY2 + this.scrollOffset - 15;
               if (this.phase == 18 && this.index == 8 && !this.anchorSet) {
                  this.objectPos[1] = this.marginY + this.extraY % (this.bottomEdge - this.marginY);
               }
         }

         ++this.index;
      }
   }

   /**
    * Each call draws one frame and advances stepIndex, so successive calls walk through the three
    * player draws.
    */
   public final void runFrame() {
      this.drawBackground2();
      this.drawObstacles();
      if (this.stepIndex == 0) {
         // Steps 0 and 1 pass a 17 x 17 box at playerX, 9 or 18 pixels above playerY, with the
         // image origin 17 or 51 pixels left of playerX; the last step uses 9 and 85.
         this.drawImageClipped(this.playerX, this.playerY - 9, 17, 17, this.backgroundImages2[6], this.playerX - 17, this.playerY - 9);
      } else if (this.stepIndex == 1) {
         this.drawImageClipped(this.playerX, this.playerY - 18, 17, 17, this.backgroundImages2[6], this.playerX - 51, this.playerY - 18);
      } else {
         this.drawImageClipped(this.playerX, this.playerY - 9, 17, 17, this.backgroundImages2[6], this.playerX - 85, this.playerY - 9);
         // From step 2 onward, each call clears the movement and attack flags, uses up one
         // bounceCount, calls persistState(11), and enters phase 18 with fallingItem set and
         // blinkTimer 10. When cooldowns[2] is 1 or 2, it then sends key 11 or 12.
         this.ascending = false;
         this.armed = false;
         this.falling2 = false;
         this.active2 = true;
         this.markerX = 0;
         this.combo = 0;
         this.airTime = 0;
         this.falling = false;
         // Zeroed here and then incremented below, so the next call draws step 1, not step 0.
         this.stepIndex = 0;
         this.attacking = false;
         this.anchorSet = false;
         this.bonus = 0;
         --this.bounceCount;
         this.persistState(11);
         this.phase = 18;
         this.fallingItem = true;
         this.blinkTimer = 10;
         switch (this.cooldowns[2]) {
            case 1:
               this.handleKey(11, true);
               break;
            case 2:
               this.handleKey(12, true);
         }
      }

      // Drawn last on every call, so it paints over the course and the player.
      this.drawStatusBar(0);
      ++this.stepIndex;
   }

   /**
    * Tests only column 0 for landing. Case 0 reads marginX, so it reflects the most recent
    * drawObstacles call.
    */
   public final void checkCollisions() {
      // With flag 17 on column 0 or 1, finished turns true once playerY is at or above both baseY2
      // + scrollOffset - 28 * collected2[1] and the same for collected2[2]; it is not cleared in
      // this branch. Without either flag it is cleared on every call.
      if (this.flags[0] == 17 || this.flags[1] == 17) {
         if (baseY2 + (this.scrollOffset - this.collected2[1] * 28) >= this.playerY && baseY2 + (this.scrollOffset - this.collected2[2] * 28) >= this.playerY) {
            this.finished = true;
         }
      } else {
         this.finished = false;
      }

      // Lands when markerX lies strictly inside leftX to leftX + 18 and playerY lies strictly
      // inside combo to combo + 25, unless fallingItem is set. Unlike the column tests, this one
      // also clears falling.
      if (leftX < this.markerX && leftX + 18 > this.markerX && this.playerY > this.combo && this.playerY < this.combo + 25 && !this.fallingItem) {
         this.active2 = false;
         this.airTime = 0;
         this.delay = 13;
         this.falling = false;
         this.landed = true;
      }

      // Every landing sets active2 false, delay 13, airTime 0 and landed true.
      switch (this.collected2[0]) {
         case 0:
            // Lands at 6 pixels above the base or lower, except while the course is shaken
            // (marginX nonzero) and column 1 is type 1.
            if (this.playerY >= baseY2 + this.scrollOffset - 6 && (this.marginX == 0 || this.collected2[1] != 1) && !this.fallingItem) {
               this.active2 = false;
               this.airTime = 0;
               this.delay = 13;
               this.landed = true;
            }
            break;
         case 1:
            // A type-1 column 0 never lands the player.
            return;
         case 2:
         case 3:
         case 4:
         case 5:
            // The window runs from 5 pixels below the stack top to the base. For n = 3 the top is
            // baseY2 + scrollOffset - 56, so playerY from 51 pixels above the base down to the
            // base lands.
            if (baseY2 + (this.scrollOffset - (this.collected2[0] - 1) * 28) <= this.playerY - 5 && this.playerY <= baseY2 + this.scrollOffset && !this.fallingItem) {
               this.active2 = false;
               this.delay = 13;
               this.airTime = 0;
               this.landed = true;
            }
            break;
         case 6:
         case 7:
         case 8:
            // Two windows match the two drawn parts: the lower stack with its cap, and the hanging
            // part with its end tile. For n = 7 these are base - 56 to base and baseY2 to baseY2 +
            // 56; a playerY in the gap between them does not land.
            if ((baseY2 + (this.scrollOffset - (9 - this.collected2[0]) * 28) <= this.playerY && this.playerY <= baseY2 + this.scrollOffset || baseY2 <= this.playerY && this.playerY <= baseY2 + (this.collected2[0] - 5) * 28) && !this.fallingItem) {
               this.active2 = false;
               this.delay = 13;
               this.airTime = 0;
               this.landed = true;
            }
            break;
         case 13:
            // Fires on every call while playerY + 6 reaches the base, so lives is reset to 6 each
            // time, and handleKey(20, false) repeats while cooldowns[2] is 0. There is no
            // fallingItem guard and no landing.
            if (this.playerY + 6 >= baseY2 + this.scrollOffset) {
               this.pendingHits = 1;
               this.lives = 6;
               if (this.cooldowns[2] == 0) {
                  this.handleKey(20, false);
                  this.lastTick = System.currentTimeMillis() + 1000L;
               }
            }
            break;
         case 14:
            // Landing needs fallingItem false and either playerY + 4 at or below the base, or
            // pendingHits 0 with playerY at least baseY2 + 20.
            this.airborne = false;
            if ((this.pendingHits != 0 || this.playerY < baseY2 + 20) && this.playerY + 4 < baseY2 + this.scrollOffset || this.fallingItem) {
               break;
            }

            this.active2 = false;
            this.delay = 13;
            this.airTime = 0;
            this.landed = true;
            break;
         default:
            // Covers 9 to 12 and any other unmatched code, with two windows. For n = 10 they are
            // base - 84 to base and baseY2 to baseY2 + 56.
            if ((baseY2 + (this.scrollOffset - (13 - this.collected2[0]) * 28) <= this.playerY && this.playerY <= baseY2 + this.scrollOffset || baseY2 <= this.playerY && this.playerY <= baseY2 + (this.collected2[0] - 8) * 28) && !this.fallingItem) {
               this.active2 = false;
               this.delay = 13;
               this.airTime = 0;
               this.landed = true;
            }
      }
   }

   // Draws the current scene with the pause caption on top.
   public final void paintScreen() {
      // Anchor 3 is HCENTER | VCENTER and 0 is top-left, so spriteImages[5] and [9] are centred 10
      // pixels above centerY.
      if (this.stage == 19) {
         graphics.setColor(12632256);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         graphics.drawImage(this.spriteImages[5], centerX, centerY - 10, 3);
         graphics.drawImage(this.spriteImages[9], centerX, centerY - 10, 3);

         for(this.loopIndex = 0; this.loopIndex < 12; ++this.loopIndex) {
            graphics.drawImage(this.spriteImages[1], this.itemPositions[this.loopIndex][0], this.itemPositions[this.loopIndex][1], 0);
            // The ground alternates spriteImages[6] and [7] every 28 pixels from baseX - 56, and
            // scrollStep moves the whole row 14 pixels per unit.
            graphics.drawImage(this.spriteImages[6], baseX - 56 + 56 * this.loopIndex + this.scrollStep * 14, baseY2 + this.scrollOffset, 0);
            graphics.drawImage(this.spriteImages[7], baseX - 56 + 28 + 56 * this.loopIndex + this.scrollStep * 14, baseY2 + this.scrollOffset, 0);
         }

         this.drawImageClipped(this.playerX, this.playerY, 17, 17, this.spriteImages[0], this.playerX, this.playerY);
      } else if (this.stage == 20) {
         graphics.setColor(12632256);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         graphics.drawImage(this.spriteImages[5], centerX, centerY - 10, 3);
         // Anchor 17 is HCENTER | TOP. The two drawNumber calls put blinkTimer and collected next
         // to their icons, one pixel lower.
         graphics.drawImage(this.spriteImages[12], centerX - 80, baseY + 6, 17);
         this.drawNumber(this.blinkTimer, centerX - 75, baseY + 7);
         graphics.drawImage(this.spriteImages[16], centerX, baseY + 6, 0);
         this.drawNumber(this.collected, centerX + 20, baseY + 7);

         for(this.loopIndex = 0; this.loopIndex < this.attackType; ++this.loopIndex) {
            // Each item gets a 26 x 42 box with the image origin 26 pixels to its left.
            this.drawImageClipped(this.itemPositions[this.loopIndex][0], this.itemPositions[this.loopIndex][1], 26, 42, this.spriteImages[9], this.itemPositions[this.loopIndex][0] - 26, this.itemPositions[this.loopIndex][1]);
         }

         for(int i = 0; i < 9; ++i) {
            graphics.drawImage(this.spriteImages[6], baseX - 56 + 56 * i + this.scrollStep * 14, baseY2 + this.scrollOffset, 0);
            graphics.drawImage(this.spriteImages[7], baseX - 56 + 28 + 56 * i + this.scrollStep * 14, baseY2 + this.scrollOffset, 0);
         }

         this.drawImageClipped(this.playerX, this.playerY, 17, 17, this.spriteImages[0], this.playerX, this.playerY);
      } else if (this.stage == 21) {
         graphics.setColor(12632256);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         graphics.drawImage(this.spriteImages[5], centerX, centerY - 10, 3);

         for(this.loopIndex = 0; this.loopIndex < this.attackType; ++this.loopIndex) {
            // Items 0 to 3 use sprite 12, items 4 to 6 use sprite 13, and the rest use sprite 1.
            if (this.loopIndex < 4) {
               this.spriteIndex = 12;
            } else if (this.loopIndex < 7) {
               this.spriteIndex = 13;
            } else {
               this.spriteIndex = 1;
            }

            if (this.hitCounts[this.loopIndex] < 3) {
               this.drawImageClipped(this.itemPositions[this.loopIndex][0], this.itemPositions[this.loopIndex][1], 25, 60, this.spriteImages[this.spriteIndex], this.itemPositions[this.loopIndex][0], this.itemPositions[this.loopIndex][1]);
            }
         }

         // This scene's ground ignores scrollStep.
         for(this.loopIndex = 0; this.loopIndex < 12; ++this.loopIndex) {
            graphics.drawImage(this.spriteImages[6], baseX - 56 + 56 * this.loopIndex, baseY2 + this.scrollOffset, 0);
            graphics.drawImage(this.spriteImages[7], baseX - 56 + 28 + 56 * this.loopIndex, baseY2 + this.scrollOffset, 0);
         }

         this.drawImageClipped(this.playerX, this.playerY, 17, 17, this.spriteImages[0], this.playerX, this.playerY);
      } else if (this.stage == 22) {
         // Unlike stages 19 to 21 there is no fill, so whatever was drawn before stays underneath.
         graphics.drawImage(this.spriteImages[5], centerX, centerY - 10, 3);
         graphics.drawImage(this.spriteImages[13], leftX - 21, baseY2 + 5 + 20, 0);
         graphics.drawImage(this.spriteImages[12], rightX - 20, baseY2 + 10 + 20, 0);
         graphics.drawImage(this.spriteImages[12], rightX - 20, baseY2 + 40 + 20, 0);
         graphics.drawImage(this.spriteImages[12], rightX - 20, baseY2 + 70 + 20, 0);
         // Once bonusCollected is true, the three icons above the right-hand pads are no longer
         // drawn.
         if (!this.bonusCollected) {
            graphics.drawImage(this.spriteImages[1], rightX - 15, baseY2 + 5 + 20 - 10, 0);
            graphics.drawImage(this.spriteImages[15], rightX - 15, baseY2 + 40 + 20 - 10, 0);
            graphics.drawImage(this.spriteImages[14], rightX - 15, baseY2 + 70 + 20 - 10, 0);
         }

         for(this.loopIndex = 0; this.loopIndex < this.attackType; ++this.loopIndex) {
            graphics.drawImage(this.spriteImages[9], this.itemPositions[this.loopIndex][0], this.itemPositions[this.loopIndex][1], 0);
         }

         for(int i = 0; i < 9; ++i) {
            graphics.drawImage(this.spriteImages[6], baseX - 56 + 56 * i + this.scrollStep * 14, baseY2 + this.scrollOffset, 0);
            graphics.drawImage(this.spriteImages[7], baseX - 56 + 28 + 56 * i + this.scrollStep * 14, baseY2 + this.scrollOffset, 0);
         }

         this.drawImageClipped(this.playerX, this.playerY, 17, 17, this.spriteImages[0], this.playerX, this.playerY);
      } else {
         this.drawBackground2();
         this.drawObstacles();
         this.drawScores(0);
      }

      // The width is measured with the default font and halved with >> 1 to centre the caption on
      // centerX with a top-left anchor; the caption is drawn after drawPillar(0, 3), so it paints
      // over that call's output.
      this.textWidth = Font.getDefaultFont().stringWidth("暂停");
      this.drawPillar(0, 3);
      graphics.setColor(16776960);
      graphics.drawString("暂停", centerX - (this.textWidth >> 1), centerY - 6, 0);
   }
}
