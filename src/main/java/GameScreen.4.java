/*
 * Draws two full-screen views onto the shared static graphics context, using the static layout
 * coordinates and the image arrays, which all have to be set before either paint method runs.
 * paintMain draws a framed panel; its frame counter first plays an opening animation and then
 * comboCount picks an overlay. paintGame draws a picture window chosen by slot, with sliding or
 * flipping animations and side arrows. Both methods read and advance the same frame counter. Their
 * animations count paint calls from whenever frame was last zeroed elsewhere.
 */
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every drawing call goes through the static graphics field, not a Graphics passed in. Each paint
 * method therefore needs that field assigned first.
 */
public final class GameScreen extends FullCanvas implements Runnable {
   public Fleaplus game;
   private Thread gameThread;
   /**
    * Shared by all instances and read by every draw call below, so it has to point at a live
    * context before paintMain or paintGame is called.
    */
   public static Graphics graphics;
   public int stage;
   public boolean loaded;
   public boolean dragging;
   public boolean finishing;
   public Image[] uiImages;
   public Image[] backgroundImages2;
   public Image[] spriteImages;
   public Image[] menuImages;
   /**
    * paintGame's strip slide reads this table as frame (0 to 2) when direction is -1 and as frame
    * + 3 when direction is 1. That gives steps of 34 px, and three steps add up to one 102 px
    * picture width.
    */
   public int[] laneOffsets = new int[]{-34, -68, -102, 34, 68, 102};
   public int stage2;
   public int comboCount;
   public int bonusCount;
   public int direction;
   public int slot = 0;
   /**
    * Both paint methods add one to this on every call, so it counts paint calls. The opening
    * animation, the two-frame blinks and the three-frame arrows all key off it.
    */
   public int frame;
   /**
    * paintMain reads the entry at index slot to decide how many extra pieces to draw, and reads
    * index 3 to decide how many level entries to offer.
    */
   public int[] scores = new int[]{0, 0, 0, 0};
   public static int screenHeight;
   public static int baseY;
   public static int bottomLine;
   public static int rightX;
   public static int centerX;
   public static int centerY;
   public static int baseY2;
   public int index;
   public int textWidth;

   /**
    * Three states are chosen in order: while frame is below 7 the opening animation plays, then
    * comboCount 0 shows the panel with its markers, and comboCount 1 to 3 show menus over the
    * panel. The frame counter advances once at the end, whichever branch ran.
    */
   public final void paintMain() {
      // 28 tiles at a 10 px step start at x = 0, 10, … 270, which covers a 280 px wide row plus
      // the width of the last tile.
      for(int i = 0; i < 28; ++i) {
         graphics.drawImage(this.uiImages[0], 0 + i * 10, baseY, 0);
      }

      graphics.drawImage(this.uiImages[9], 0, baseY + 238, 0);
      if (this.frame < 7) {
         // opening animation: the panel widens over the first frames
         switch(this.frame) {
         case 0:
            // In step k the clip starts at centerX - 10 - 10k and is 20 + 20k wide, so it stays
            // centred on centerX. For k = 3 it runs 80 px from centerX - 40. The side images move
            // out to centerX ∓ (21 + 10k), and step 6 ends 5 px short of the resting 150 px panel.
            this.drawImageClippedAnchor(centerX - 75 + 65, baseY + 21 - 18 + 10, 20, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86 + 65, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86 - 65, baseY + 18 - 18 + 10, 17);
            break;
         case 1:
            this.drawImageClippedAnchor(centerX - 75 + 55, baseY + 21 - 18 + 10, 40, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86 + 55, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86 - 55, baseY + 18 - 18 + 10, 17);
            break;
         case 2:
            this.drawImageClippedAnchor(centerX - 75 + 45, baseY + 21 - 18 + 10, 60, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86 + 45, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86 - 45, baseY + 18 - 18 + 10, 17);
            break;
         case 3:
            this.drawImageClippedAnchor(centerX - 75 + 35, baseY + 21 - 18 + 10, 80, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86 + 35, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86 - 35, baseY + 18 - 18 + 10, 17);
            break;
         case 4:
            this.drawImageClippedAnchor(centerX - 75 + 25, baseY + 21 - 18 + 10, 100, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86 + 25, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86 - 25, baseY + 18 - 18 + 10, 17);
            break;
         case 5:
            this.drawImageClippedAnchor(centerX - 75 + 15, baseY + 21 - 18 + 10, 120, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86 + 15, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86 - 15, baseY + 18 - 18 + 10, 17);
            break;
         case 6:
            this.drawImageClippedAnchor(centerX - 75 + 5, baseY + 21 - 18 + 10, 140, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86 + 5, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86 - 5, baseY + 18 - 18 + 10, 17);
            break;
         default:
            this.drawImageClippedAnchor(centerX - 75, baseY + 21 - 18 + 10, 150, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86, baseY + 18 - 18 + 10, 17);
         }

         // Anchor 40 is RIGHT|BOTTOM, so this image sits 2 px inside the bottom-right corner.
         // Anchor 17 used elsewhere is HCENTER|TOP, and anchor 33 is HCENTER|BOTTOM.
         graphics.drawImage(this.uiImages[2], rightX - 2, bottomLine - 2, 40);
      } else if (this.comboCount == 0) {
         // Resting panel state. It uses the same geometry as the last animation step, but at the
         // full 150 px width.
         this.drawImageClippedAnchor(centerX - 75, baseY + 21 - 18 + 10, 150, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
         graphics.drawImage(this.spriteImages[1], centerX - 86, baseY + 18 - 18 + 10, 17);
         graphics.drawImage(this.spriteImages[3], centerX + 86, baseY + 18 - 18 + 10, 17);
         graphics.drawImage(this.uiImages[8], centerX - 22, bottomLine - 2, 33);
         // stage2 indexes backgroundImages2 directly here and offsets into uiImages at stage2 + 2
         // below, so it must stay within both arrays.
         graphics.drawImage(this.backgroundImages2[this.stage2], centerX - 22, bottomLine - 9, 33);
         // The corner image is skipped when stage2 is 5 and on screens shorter than 240 px.
         if (this.stage2 != 5 && screenHeight >= 240) {
            graphics.drawImage(this.uiImages[this.stage2 + 2], rightX - 2, bottomLine - 2, 40);
         }

         // Pieces build up with the score: 2 or 3 draws images 6 and 10, 4 or 5 adds image 7, 6 or
         // 7 adds image 8, and 8 or more adds image 9. A score below 2 draws none.
         if (this.scores[this.slot] >= 2) {
            if (this.scores[this.slot] > 1 && this.scores[this.slot] < 4) {
               graphics.drawImage(this.backgroundImages2[6], centerX - 75 + 44 + 27, baseY + 21 - 18 + 10 + 100, 17);
               graphics.drawImage(this.backgroundImages2[10], centerX - 75 + 93 + 24, baseY + 21 - 18 + 10 + 101, 17);
            } else if (this.scores[this.slot] < 6) {
               graphics.drawImage(this.backgroundImages2[7], centerX - 75 + 8 + 67, baseY + 21 - 18 + 10 + 69, 17);
               graphics.drawImage(this.backgroundImages2[6], centerX - 75 + 44 + 27, baseY + 21 - 18 + 10 + 100, 17);
               graphics.drawImage(this.backgroundImages2[10], centerX - 75 + 93 + 24, baseY + 21 - 18 + 10 + 101, 17);
            } else if (this.scores[this.slot] < 8) {
               graphics.drawImage(this.backgroundImages2[8], centerX - 75 + 68 + 37, baseY + 21 - 18 + 10 + 36, 17);
               graphics.drawImage(this.backgroundImages2[7], centerX - 75 + 8 + 67, baseY + 21 - 18 + 10 + 69, 17);
               graphics.drawImage(this.backgroundImages2[6], centerX - 75 + 44 + 27, baseY + 21 - 18 + 10 + 100, 17);
               graphics.drawImage(this.backgroundImages2[10], centerX - 75 + 93 + 24, baseY + 21 - 18 + 10 + 101, 17);
            } else {
               graphics.drawImage(this.backgroundImages2[9], centerX - 75 + 7 + 38, baseY + 21 - 18 + 10 + 36, 17);
               graphics.drawImage(this.backgroundImages2[8], centerX - 75 + 68 + 37, baseY + 21 - 18 + 10 + 36, 17);
               graphics.drawImage(this.backgroundImages2[7], centerX - 75 + 8 + 67, baseY + 21 - 18 + 10 + 69, 17);
               graphics.drawImage(this.backgroundImages2[6], centerX - 75 + 44 + 27, baseY + 21 - 18 + 10 + 100, 17);
               graphics.drawImage(this.backgroundImages2[10], centerX - 75 + 93 + 24, baseY + 21 - 18 + 10 + 101, 17);
            }
         }

         // blinking marker bobs up and down on alternate frames
         switch(this.stage2) {
         // Each stage2 value from 0 to 5 puts the marker at its own offset. On even frames it is
         // drawn 10 px lower than on odd frames, so the y positions alternate between baseY + 13 +
         // n and baseY + 3 + n. Any stage2 outside 0 to 5 draws no marker.
         case 0:
            if (this.frame % 2 == 0) {
               this.drawImageClippedAnchor(centerX - 60 - 4, baseY + 21 - 18 + 10 + 121, 17, 17, this.uiImages[7], centerX - 4, baseY + 21 - 18 + 10 + 121, 17);
            } else {
               this.drawImageClippedAnchor(centerX - 60 - 4, baseY + 21 - 18 + 121, 17, 17, this.uiImages[7], centerX - 4, baseY + 21 - 18 + 121, 17);
            }
            break;
         case 1:
            if (this.frame % 2 == 0) {
               this.drawImageClippedAnchor(centerX - 60 + 38, baseY + 21 - 18 + 10 + 107, 17, 17, this.uiImages[7], centerX + 38, baseY + 21 - 18 + 10 + 107, 17);
            } else {
               this.drawImageClippedAnchor(centerX - 60 + 38, baseY + 21 - 18 + 107, 17, 17, this.uiImages[7], centerX + 38, baseY + 21 - 18 + 107, 17);
            }
            break;
         case 2:
            if (this.frame % 2 == 0) {
               this.drawImageClippedAnchor(centerX - 60 + 63, baseY + 21 - 18 + 10 + 75, 17, 17, this.uiImages[7], centerX + 63, baseY + 21 - 18 + 10 + 75, 17);
            } else {
               this.drawImageClippedAnchor(centerX - 60 + 63, baseY + 21 - 18 + 75, 17, 17, this.uiImages[7], centerX + 63, baseY + 21 - 18 + 75, 17);
            }
            break;
         case 3:
            if (this.frame % 2 == 0) {
               this.drawImageClippedAnchor(centerX - 60 + 94, baseY + 21 - 18 + 10 + 39, 17, 17, this.uiImages[7], centerX + 94, baseY + 21 - 18 + 10 + 39, 17);
            } else {
               this.drawImageClippedAnchor(centerX - 60 + 94, baseY + 21 - 18 + 39, 17, 17, this.uiImages[7], centerX + 94, baseY + 21 - 18 + 39, 17);
            }
            break;
         case 4:
            if (this.frame % 2 == 0) {
               this.drawImageClippedAnchor(centerX - 60 + 1, baseY + 21 - 18 + 10 + 50, 17, 17, this.uiImages[7], centerX + 1, baseY + 21 - 18 + 10 + 50, 17);
            } else {
               this.drawImageClippedAnchor(centerX - 60 + 1, baseY + 21 - 18 + 50, 17, 17, this.uiImages[7], centerX + 1, baseY + 21 - 18 + 50, 17);
            }
            break;
         case 5:
            if (this.frame % 2 == 0) {
               this.drawImageClippedAnchor(centerX - 60 + 101, baseY + 21 - 18 + 10 + 126, 17, 17, this.uiImages[7], centerX + 101, baseY + 21 - 18 + 10 + 126, 17);
            } else {
               this.drawImageClippedAnchor(centerX - 60 + 101, baseY + 21 - 18 + 126, 17, 17, this.uiImages[7], centerX + 101, baseY + 21 - 18 + 126, 17);
            }
         }
      } else {
         // comboCount 1 draws the panel with a 30/6 pillar and two yellow text lines centred 15 px
         // above and below centerY.
         if (this.comboCount == 1) {
            this.drawImageClippedAnchor(centerX - 75, baseY + 21 - 18 + 10, 150, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86, baseY + 18 - 18 + 10, 17);
            this.drawPillar(30, 6);
            // 16776960 is 0xFFFF00, yellow. The later 16777215 is 0xFFFFFF, white, and 0 is black.
            graphics.setColor(16776960);
            graphics.drawString("\u5f00\u59cb\u7ec3\u4e60\u6a21\u5f0f", centerX, centerY - 15, 17);
            graphics.drawString("1.\u662f\u3000\u30002.\u5426", centerX, centerY + 15, 17);
         } else if (this.comboCount == 2) {
            this.drawImageClippedAnchor(centerX - 75, baseY + 21 - 18 + 10, 150, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86, baseY + 18 - 18 + 10, 17);
            if (this.stage2 != 5) {
               graphics.drawImage(this.uiImages[this.stage2 + 2], rightX - 2, bottomLine - 2, 40);
            }

            // The loop stops at getDifficulty(), so that value must not exceed 4, the number of
            // labels here. A larger value would throw ArrayIndexOutOfBoundsException.
            String[] ss = new String[]{"1.\u6c14\u7403", "2.\u82f9\u679c", "3.\u8759\u8760", "4.\u98de\u9e1f"};
            this.drawPillar(50, 8);
            graphics.setColor(16776960);
            this.index = 0;

            // index is a field reused as the loop counter, so its value after painting is the row
            // count that was drawn.
            for(; this.index < this.getDifficulty(); ++this.index) {
               if (this.direction == this.index) {
                  graphics.drawImage(this.menuImages[4], centerX + 10, centerY - 37 - 15 + 27 * this.direction, 17);
                  // The highlighted row's icon is drawn 26 px further along on odd frames inside a
                  // 26 px window, which alternates between two frames. Row i sits at centerY - 52
                  // + 27i; for example, i = 2 puts the highlight at centerY + 2 and its text at
                  // centerY + 8.
                  this.drawImageClippedAnchor(centerX - 50 - 8, centerY - 37 - 15 + 27 * this.direction, 26, 25, this.menuImages[3], centerX - 50 - 8 + this.frame % 2 * 26, centerY - 37 - 15 + 27 * this.direction, 17);
                  graphics.setColor(0);
                  graphics.drawString(ss[this.index], centerX - 30, centerY - 31 - 15 + 27 * this.index, 0);
               } else {
                  // Rows that are not selected go through drawColoredString with 0 and white
                  // (16777215) instead of plain black text.
                  this.drawColoredString(ss[this.index], centerX - 30, centerY - 31 - 15 + 27 * this.index, 0, 0, 16777215);
               }
            }
         } else if (this.comboCount == 3) {
            this.drawImageClippedAnchor(centerX - 75, baseY + 21 - 18 + 10, 150, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86, baseY + 18 - 18 + 10, 17);
            this.textWidth = Font.getDefaultFont().stringWidth("");
            // Both labels carry stage2 + 1 followed by "-1" or "-2". For example, stage2 = 2 gives
            // "3-1" and "3-2".
            String[] ss = new String[]{"1.\u5173\u5361 " + (this.stage2 + 1) + "-1", "2.\u5173\u5361 " + (this.stage2 + 1) + "-2"};
            this.drawPillar(30, 6);
            graphics.setColor(16776960);
            // Only entry 0 is shown when stage2 equals scores[3] / 2 and scores[3] is even; any
            // other combination shows both. For example, scores[3] = 4 with stage2 = 2 gives one
            // entry, while scores[3] = 5 with stage2 = 2 gives two.
            if (this.stage2 != this.scores[3] / 2 || this.scores[3] % 2 != 0) {
               this.index = 0;

               for(; this.index < 2; ++this.index) {
                  if (this.direction == this.index) {
                     graphics.drawImage(this.menuImages[4], centerX + 10, centerY + 20 - 37 + 27 * this.direction, 17);
                     this.drawImageClippedAnchor(centerX - 50 - 8, centerY + 20 - 37 + 27 * this.direction, 26, 25, this.menuImages[3], centerX - 50 - 8 + this.frame % 2 * 26, centerY + 20 - 37 + 27 * this.direction, 17);
                     graphics.setColor(0);
                     graphics.drawString(ss[this.index], centerX - 30, centerY + 24 - 35 + 27 * this.index, 0);
                  } else {
                     this.drawColoredString(ss[this.index], centerX - 30, centerY + 24 - 35 + 27 * this.index, 0, 0, 16777215);
                  }
               }
            } else {
               // only the first entry is offered here
               graphics.drawImage(this.menuImages[4], centerX + 10, centerY + 20 - 37 + 0, 17);
               this.drawImageClippedAnchor(centerX - 50 - 8, centerY + 20 - 37 + 0, 26, 25, this.menuImages[3], centerX - 50 - 8 + this.frame % 2 * 26, centerY + 20 - 37 + 0, 17);
               graphics.setColor(0);
               graphics.drawString(ss[0], centerX - 30, centerY + 24 - 35 + 0, 0);
            }
         }
      }

      // The counter is incremented after drawing, so the next call sees the next animation step.
      ++this.frame;
   }

   /**
    * Draws a 102×88 picture window centred below baseY2 + 20, with its content chosen by slot, and
    * then blinking arrows on each side. Slots other than 1 and 2 get only the backdrop and the
    * arrows.
    */
   public final void paintGame() {
      // Same tiling as paintMain, with uiImages[10] and [16] in place of [0] and [9].
      for(int i = 0; i < 28; ++i) {
         graphics.drawImage(this.uiImages[10], 0 + i * 10, baseY, 0);
      }

      graphics.drawImage(this.uiImages[16], 0, baseY + 238, 0);
      graphics.drawImage(this.uiImages[12], centerX, baseY2 + 20, 17);
      switch(this.slot) {
      case 1:
         switch(this.frame) {
         case 0:
         case 1:
            // During frames 0 and 1 the source strip is moved left by 102 px per frame, so frame 0
            // shows its first cell and frame 1 its second. From frame 2 on, the picture for stage2
            // is drawn whole.
            this.drawImageClipped(centerX - 50, baseY2 + 33 + 40, 102, 88, this.uiImages[13], centerX - 50 - 102 * this.frame, baseY2 + 33 + 40);
            break;
         default:
            graphics.drawImage(this.uiImages[this.stage2], centerX, baseY2 + 33 + 40, 17);
         }

         graphics.drawImage(this.uiImages[11], centerX, baseY2 + 24 + 40, 17);
         // uiImages[stage2 + 5] must exist, so stage2 is limited by the array length minus 5.
         graphics.drawImage(this.uiImages[this.stage2 + 5], rightX - 2, bottomLine - 2, 40);
         break;
      case 2:
         // sliding strip; the wrap-around copy covers the gap at either end
         if (this.frame < 3) {
            if (this.direction == 1) {
               // The strip offset is -102 × bonusCount plus 34, 68 or 102 over the three frames.
               // For example, bonusCount 1 at frame 0 gives x = centerX - 118, which is 68 px left
               // of the window edge.
               this.drawImageClipped(centerX - 50, baseY2 + 33 + 40, 102, 88, this.uiImages[0], centerX - 50 + this.laneOffsets[this.frame + 3] - 102 * this.bonusCount, baseY2 + 33 + 40);
               if (this.bonusCount == 0) {
                  // At bonusCount 0 a second copy is drawn 400 px further left, so content appears
                  // entering from the left end.
                  this.drawImageClipped(centerX - 50, baseY2 + 33 + 40, 102, 88, this.uiImages[0], centerX - 50 + this.laneOffsets[this.frame + 3] - 400, baseY2 + 33 + 40);
               }
            } else if (this.direction == -1) {
               this.drawImageClipped(centerX - 50, baseY2 + 33 + 40, 102, 88, this.uiImages[0], centerX - 50 + this.laneOffsets[this.frame] - 102 * this.bonusCount, baseY2 + 33 + 40);
               // At bonusCount 3 a second copy is drawn one picture width (102 px) to the right,
               // which fills the window as the strip moves past its last cell.
               if (this.bonusCount == 3) {
                  this.drawImageClipped(centerX - 50, baseY2 + 33 + 40, 102, 88, this.uiImages[0], centerX - 50 + this.laneOffsets[this.frame] + 102, baseY2 + 33 + 40);
               }
            }
         } else {
            // Once three frames have passed, the strip holds still with cell stage2 in the window.
            // That cell is at offset -102 × stage2.
            this.drawImageClipped(centerX - 50, baseY2 + 33 + 40, 102, 88, this.uiImages[0], centerX - 50 - 102 * this.stage2, baseY2 + 33 + 40);
         }

         graphics.drawImage(this.uiImages[11], centerX, baseY2 + 24 + 40, 17);
         // The corner image and the two centred bottom images are drawn only on screens at least
         // 240 px tall.
         if (screenHeight >= 240) {
            graphics.drawImage(this.uiImages[1], rightX - 2, bottomLine - 2, 40);
            graphics.drawImage(this.uiImages[2], centerX - 12 - 10, bottomLine - 2 - 21 - 20, 33);
            graphics.drawImage(this.uiImages[this.stage2 + 3], centerX - 12 - 10, bottomLine - 6 - 21 - 24, 33);
         }
      }

      // The vertical offset cycles through 0, 17 and 34 px on frame % 3, which steps the 12×17
      // arrow windows on both sides through three frames together.
      this.drawImageClipped(centerX - 81, baseY2 + 65 + 40, 12, 17, this.uiImages[14], centerX - 81, baseY2 + 65 - this.frame % 3 * 17 + 40);
      this.drawImageClipped(centerX + 69, baseY2 + 65 + 40, 12, 17, this.uiImages[15], centerX + 69, baseY2 + 65 - this.frame % 3 * 17 + 40);
      // The slot 1 flip and the slot 2 slide run only while frame is below 2 or 3. To replay them,
      // frame has to be reset before the next call.
      ++this.frame;
   }
}
