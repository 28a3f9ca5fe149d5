/*
 * Draws numbers from a digit strip and builds a scrolling level one column at a time. Each
 * Generate method shifts the window of column types in collected2, and the matching entries in
 * flags, one slot toward index 0, then writes a new entry at the end. It picks that entry from the
 * last few entries, random draws and the lookup tables. GenerateCols uses a nine-slot window and
 * picks its rule from frame, while GenerateCols1 and GenerateCols2 use all thirteen slots and pick
 * from stage2, with level, stage, scores[slot] and specialTilePlaced changing the result. The
 * fields index, scrollStep, randomValue and matchCount are scratch state shared by these methods,
 * and the static graphics must be set before drawBoxString55 runs.
 */
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends FullCanvas implements Runnable{
    public Fleaplus game;
    public Random random = new Random();

    public static Graphics graphics;

    public int stage;
    public int level;
    public int phase;
    public boolean active;

    /**
     * Scratch buffer for drawBoxString55, least significant digit first; ten slots hold every
     * digit of a positive int.
     */
    public byte[] digits = new byte[10];

    /**
     * GenerateCols2 resets this to 0 at the moment it places tile 13.
     */
    public int bonus;
    /**
     * Once true, GenerateCols2 places no further tile 13 until this is cleared.
     */
    public boolean specialTilePlaced;

    public Image[] backgroundImages2;
    public Image[] spriteImages;

    public int maxLevel = 5;
    public int enabled = 1;
    public int hitCount = 0;
    public int stage2;
    public int slot = 0;

    /**
     * Half period of the flag GenerateCols writes: flags[8] is 0 for frames 0 to 179, 1 for 180 to
     * 359, and 0 again from 360.
     */
    public static int ROW_HEIGHT = 180;

    public int frame;

    /**
     * GenerateCols2 compares scores[slot] with 2, 4 and 7 to decide when tile 13 or flag 17 is
     * given.
     */
    public int[] scores = {0, 0, 0, 0};
  /**
   * Each row is read for a previous value of 7 to 11 (row = value minus 7), and randomValue % 3
   * picks one of its three entries as the next value.
   */
  public int[][] pickTable = {{7,8,12},{1,11,12},{6,7,10},{6,7,11},{8,11,12}};
  /**
   * GenerateCols2 uses this in place of pickTable when level is 0; most rows have one entry
   * changed to 1.
   */
  public int[][] altPickTable = {{1,8,12},{1,11,12},{6,1,10},{6,1,11},{8,1,12}};
  /**
   * The previous value is the row index, so it must be 0 to 5 here; randomValue % 3 picks the
   * column, e.g. previous 3 gives 2, 3 or 4.
   */
  public int[][] nextTable = {{0,1,1},{0,1,2},{1,1,3},{2,3,4},{3,4,5},{2,3,4}};
  /**
   * Used for level 1; its five rows need a previous value of 0 to 4.
   */
  public int[][] nextTableB = {{0,1,1},{1,2,0},{3,2,1},{4,3,2},{3,2,1}};
  /**
   * Its four rows need a previous value of 0 to 3.
   */
  public int[][] nextTableC = {{0,1,0},{1,0,2},{3,2,1},{1,2,0}};
  /**
   * Window of column types: GenerateCols uses slots 0 to 8 and the others use 0 to 12, with the
   * newest always in the highest slot used.
   */
  public int[] collected2 = new int[13];
  public int[] flags = new int[13];
  /**
   * Drawn once per Generate call, and every % choice in that call reuses it.
   */
  public int randomValue;
    public static int screenHeight;
    public static int screenWidth;
  /**
   * Used both as the shift-loop counter and as a temporary bound or pick, so it holds 8 or 12 when
   * the switch code takes it over.
   */
  public int index;
  public int scrollStep;
  /**
   * cycleCount counts calls once frame reaches 400; randomCycle, from 0 to 99, decides which
   * earlier pattern those calls follow.
   */
  public int cycleCount;
  public int randomCycle;
  /**
   * Counts runs of 1 met in GenerateCols1; cases 1 and 2 share it.
   */
  public byte matchCount = 0;

    // Draws a number digit by digit from a strip image, 7 pixels per digit
    public final void drawBoxString55(int value, int x, int y) {
        // In MIDP an anchor of 0 is treated as top-left.
        int anchor = 0;
        int divisor = 1;
        int lastDigit = -1;
        // A do-while, so a value of 0 still stores one digit. For 305 the buffer becomes 5, 0, 3
        // and lastDigit ends at 2.
        do {
            lastDigit++;
            digits[lastDigit] = (byte)((value % (divisor * 10)) / divisor);
            divisor *= 10;
        } while (value / divisor != 0);
        // The most significant digit comes first, since pos 0 reads digits[lastDigit]. Each box is
        // 7 by 13 pixels, and the first box starts 7 pixels right of x.
        for(int pos = 0; pos <= lastDigit; pos++) {
            graphics.setClip(x + 7 * (pos + 1), y, 7, 13);
         // The strip is shifted left by 7 times the digit so only that glyph falls inside the
         // clip; for 305 the first box at x+7 draws the strip from x+7-21. When stage or phase is
         // 20, spriteImages[13] is used as the strip.
         if((stage == 20) || (phase == 20))
            graphics.drawImage(spriteImages[13], (x + 7 * (pos + 1)) - 7 * digits[lastDigit - pos], y,  anchor);
          else
            graphics.drawImage(backgroundImages2[8], (x + 7 * (pos + 1)) - 7 * digits[lastDigit - pos], y,  anchor);
        }

        // Restores the full-screen clip so later drawing is not confined to the last digit box.
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

  /**
   * Appends a column type at slot 8 and its flag, choosing the rule from frame: below 70, below
   * 200, below 300, below 400, and a mixed phase after that.
   */
  public final void GenerateCols(){

      // Only slots 0 to 7 are refreshed, so slot 8 keeps its old value unless a rule below
      // overwrites it.
      for(index = 0; index < 8; index++){

         collected2[index] = collected2[index + 1];
         flags[index] = flags[index + 1];
      }
     randomValue = Math.abs(random.nextInt());
     // A 0 followed by a 1 always gets another 1, so a lone 1 after a 0 never appears.
     if(frame < 70){
         if(collected2[6] == 0 && collected2[7] == 1)
            collected2[8] = 1;
         else
            collected2[8] = randomValue % 2;
     }else if(frame < 200){
          // The combined test holds when collected2[3] is 3, or when slots 4 to 7 are all 4 or 5;
          // then 2 is forced. Otherwise the next value comes from the nextTable row of the
          // previous value.
          if(collected2[6] == 0 && collected2[7] == 1)
            collected2[8] = 1;
          else if((collected2[3] == 3 || collected2[4] == 4 || collected2[4] == 5) &&
                   (collected2[3] == 3 || collected2[5] == 4 || collected2[5] == 5) &&
                    (collected2[3] == 3 || collected2[6] == 4 || collected2[6] == 5) &&
                    (collected2[3] == 3 || collected2[7] == 4 || collected2[7] == 5))
               collected2[8] = 2;
            else{

             collected2[8] = nextTable[collected2[7]][randomValue % 3];
            }
      }else if(frame < 300){
           // A 1 is always followed by 0, and three 0s by 1, so no two 1s are adjacent and no run
           // of four 0s forms.
           if(collected2[7] == 1)
            collected2[8] = 0;
          else if(collected2[5] == 0 && collected2[6] == 0 && collected2[7] == 0)
                   collected2[8] = 1;
            else
              collected2[8] = randomValue % 2;
      }else if(frame < 400){
           // Values 0 to 6 set the range of the next value: 0 gives 0..1, 1 gives 0..2, 2 gives
           // 0..4, 3 or 4 give 0..10, and 5 or 6 give 0..7. For example, previous 2 with
           // randomValue 13 gives 13 % 5 = 3.
           if(collected2[7] <= 6){
              switch(collected2[7]){
                case 0: index = 2;break;
                case 1: index = 3;break;
                case 2: index = 5;break;
                case 3: index = 11;break;
                case 4: index = 11;break;
                case 5: index = 8;break;
	        case 6: index = 8;break;
              }
              collected2[8] = randomValue % index;
          }else if(collected2[7] >= 7){
              // With previous 9 and randomValue 4, 4 % 3 = 1 picks pickTable[2][1] = 7. A previous
              // value of 12 always leads to 1.
              switch(collected2[7]){
                 case 7: index = pickTable[0][randomValue%3];break;
                 case 8: index = pickTable[1][randomValue%3];break;
	             case 9: index = pickTable[2][randomValue%3];break;
                 case 10: index = pickTable[3][randomValue%3];break;
	             case 11: index = pickTable[4][randomValue%3];break;
                 case 12: index = 1;break;

              }
              collected2[8] = index;
          }
      }
      else{
          // Calls that keep cycleCount below 100 follow one earlier pattern. Under 10 it is the
          // first pattern, 10 to 19 the 200–299 one, 20 to 49 the 70–199 one, and the rest the
          // 300–399 one. randomCycle starts at 0, so the first batch uses the first pattern.
          cycleCount++;
          if(cycleCount < 100){
              if(randomCycle < 10){
                  if(collected2[6] == 0 && collected2[7] == 1)
                      collected2[8] = 1;
                  else
                        collected2[8] = randomValue % 2;
              }else if(randomCycle < 20){
                  if(collected2[7] == 1)
                      collected2[8] = 0;
                  else if(collected2[5] == 0 && collected2[6] == 0 && collected2[7] == 0)
                           collected2[8] = 1;
                  else
                        collected2[8] = randomValue % 2;
              }else if(randomCycle < 50){
                   if(collected2[6] == 0 && collected2[7] == 1)
                    collected2[8] = 1;
                  else if((collected2[3] == 3 || collected2[4] == 4 || collected2[4] == 5) &&
                       (collected2[3] == 3 || collected2[5] == 4 || collected2[5] == 5) &&
                        (collected2[3] == 3 || collected2[6] == 4 || collected2[6] == 5) &&
                        (collected2[3] == 3 || collected2[7] == 4 || collected2[7] == 5))
                  collected2[8] = 2;
                else
                 collected2[8] = nextTable[collected2[7]][randomValue % 3];

              }else{

                  if(collected2[7] <= 6){
                      switch(collected2[7]){
                          case 0: index = 2;break;
                          case 1: index = 3;break;
                          case 2: index = 5;break;
                          case 3: index = 11;break;
                          case 4: index = 11;break;
                          case 5: index = 8;break;
                          case 6: index = 8;break;
                      }
                      collected2[8] = randomValue % index;
                  }else if(collected2[7] >= 7){
                      switch(collected2[7]){
                          case 7: index = pickTable[0][randomValue%3];break;
                          case 8: index = pickTable[1][randomValue%3];break;
                          case 9: index = pickTable[2][randomValue%3];break;
                          case 10: index = pickTable[3][randomValue%3];break;
                          case 11: index = pickTable[4][randomValue%3];break;
                          case 12: index = 1;break;

                      }
                      collected2[8] = index;
                  }
              }
          }else{
              // On the hundredth call no new value is written, so slot 8 repeats the column before
              // it; a fresh randomCycle from 0 to 99 is drawn.
              cycleCount = 0;
              randomCycle = Math.abs(random.nextInt()) % 100;
          }
      }
      // Written in every branch; e.g. frame 250 gives 250 / 180 = 1, so the flag is 1.
      flags[8] = frame / ROW_HEIGHT % 2;
   }

   /**
    * Appends at slot 12 according to stage2. flags[12] is never written here, so after the shift
    * it still equals flags[11]. Where no rule matches, slot 12 keeps the value it had, which
    * repeats slot 11.
    */
   public final void GenerateCols1(){

      for(index = 0; index < 12; index++){
         collected2[index] = collected2[index + 1];
         flags[index] = flags[index + 1];
      }
     randomValue = Math.abs(random.nextInt());
     switch(stage2){
        // Produces the repeating pattern 1, 1, 1, 0: three 1s lead to 0 and anything else leads to
        // 1.
        case 0:
               if(collected2[9] == 1 && collected2[10] == 1 && collected2[11] == 1){
                   collected2[12] = 0;
               }else if(collected2[11] == 0){
                   collected2[12] = 1;
               }
               else{
                   collected2[12] = 1;
              }
         break;
         case 1:
               if(collected2[9] == 3 && collected2[10] == 3 && collected2[11] == 3){
                  collected2[12] = 2;
              }
              else if(collected2[10] == 3 && collected2[11] == 2){
                  collected2[12] = 2;
              }
              else if(collected2[9] == 3 && collected2[10] == 2 && collected2[11] == 2){
                  collected2[12] = 1;
              }else if(collected2[9] == 1 && collected2[10] == 1 && collected2[11] == 1){
                      System.out.println("cnt = " + matchCount);
                      if(matchCount > 0)
                         collected2[12] = 1;
                      else
                         collected2[12] = 2;
                      matchCount++;
              }
              else if(collected2[10] == 1 && collected2[11] == 2){
                  collected2[12] = 2;
              }
              else if(collected2[9] == 1 && collected2[10] == 2 && collected2[11] == 2){
                  collected2[12] = 3;
              }
              else if(collected2[11] == 3){
                  collected2[12] = 3;
              }
         break;
         case 2:
               if(collected2[9] == 3 && collected2[10] == 3 && collected2[11] == 3){
                   collected2[12] = 1;
               }
              else if(collected2[10] == 3 && collected2[11] == 1){
                  collected2[12] = 1;
              }
              else if(collected2[6] == 1 && collected2[7] == 1 && collected2[8] == 1 &&
                      collected2[9] == 1 && collected2[10] == 1 && collected2[11] == 1){
                      // Leads to 3 while matchCount is 0 or 1, and to 1 after that. Runs counted
                      // in case 1 use up this allowance too.
                      if(matchCount > 1)
                         collected2[12] = 1;
                      else
                         collected2[12] = 3;
                      matchCount++;
              }
              else if(collected2[10] == 1 && collected2[11] == 3){
                  collected2[12] = 3;
              }
              else if(collected2[11] == 3){
                  collected2[12] = 1;
              }
         break;
         case 3:
             if((collected2[10] == 2 && collected2[11] == 2) || (collected2[10] == 2 && collected2[11] == 1)){
                collected2[12] = 1;
             }
             else if(collected2[10] == 0 && collected2[11] == 1){
                 collected2[12] = 1;
             }
             else if((level == 2) && (collected2[3] == level+1 || collected2[8] == level+2 || collected2[8] == level+3) &&
                       (collected2[3] == level+1 || collected2[9] == level+2 || collected2[9] == level+3) &&
                        (collected2[3] == level+1 || collected2[10] == level+2 || collected2[10] == level+3) &&
                        (collected2[3] == level+1 || collected2[11] == level+2 || collected2[11] == level+3))
                collected2[12] = 2;
            else{

             // Relies on slot 11 being 0 to 3, the row range of nextTableC.
             collected2[12] = nextTableC[collected2[11]][randomValue % 3];
            }
      break;
    }
   }
   /**
    * Appends at slot 12 according to stage2 and sets flags[12]; tiles 13 and 14 and flag 17 are
    * given only under stage and score conditions.
    */
   public final void GenerateCols2(){
      for(index = 0; index < 12; index++){
         collected2[index] = collected2[index + 1];
         flags[index] = flags[index + 1];
      }
     randomValue = Math.abs(random.nextInt());
     switch(stage2){
         case 0:
            // Tile 13 is placed only while specialTilePlaced is false, stage is 18 and
            // scores[slot] is 2; bonus is cleared at the same moment.
            if(specialTilePlaced == false && stage == 18 && scores[slot] == 2){
               collected2[12] = 13;
               bonus = 0;
               specialTilePlaced = true;
            }else if(collected2[3] == 13){
                collected2[12] = 14;
            }else if(collected2[10] == 0 && collected2[11] == 1){
                 collected2[12] = 1;
             }
             else{

             collected2[12] = randomValue % 2;
            }
         // Level 2 marks every new column with 1; at other levels flags[12] keeps its shifted-over
         // value in this case.
         if(level == 2){
            flags[12] = 1;
         }
         break;
         case 1:

            if((level != 2) && ((collected2[10] == 2 && collected2[11] == 2) || (collected2[10] == 2 && collected2[11] == 1))){
                collected2[12] = 1;
            } else if(collected2[10] == 0 && collected2[11] == 1){
                collected2[12] = 1;
            } else if((level == 2) && (collected2[3] == level+1 || collected2[8] == level+2 || collected2[8] == level+3) &&
                       (collected2[3] == level+1 || collected2[9] == level+2 || collected2[9] == level+3) &&
                        (collected2[3] == level+1 || collected2[10] == level+2 || collected2[10] == level+3) &&
                        (collected2[3] == level+1 || collected2[11] == level+2 || collected2[11] == level+3))
               collected2[12] = 2;
            else{
                // The level picks the table. Slot 11 must fit that table's row count: 4, 5 or 6
                // rows. Any other level leaves slot 12 unchanged.
                switch(level){
                    case 0:
                          collected2[12] = nextTableC[collected2[11]][randomValue % 3];
                    break;
                    case 1:
                          collected2[12] = nextTableB[collected2[11]][randomValue % 3];
                    break;
                    case 2:
                          collected2[12] = nextTable[collected2[11]][randomValue % 3];
                    break;
                }
            }

            if(level == 2){
                    flags[12] = 1;
            }
         break;
         case 2:
             // The tile is also placed only when the previous column is below 2.
             if(specialTilePlaced == false && stage == 18 && scores[slot] == 4 && collected2[11] < 2){
               collected2[12] = 13;
               bonus = 0;
               specialTilePlaced = true;
            }else if(collected2[7] == 13){
                collected2[12] = 14;
            }else if(level != 2 && collected2[10] == 0 && collected2[11] == 1){
                 collected2[12] = 1;
             }
            else if(collected2[11] == 1){
                 collected2[12] = 0;
            }
            else if(collected2[9] == 0 && collected2[10] == 0 && collected2[11] == 0){
                 collected2[12] = 1;
            }
            else{

             collected2[12] = randomValue % 2;
            }
         if(level == 2){
            flags[12] = 1;
         }
         break;
         case 3:
              if(level == 0 && collected2[10] == 0 && collected2[11] == 1){
                 collected2[12] = 1;
              }
              else if(level != 2 && collected2[10] >= 2 && collected2[11] == 1){
                 collected2[12] = 1;
              }
              else{
                  if(collected2[11] <= 6){
                      switch(collected2[11]){
                          case 0: index = 2;break;
                          case 1: index = 3;break;
                          case 2: index = 5;break;
                          case 3: index = 11;break;
                          case 4: index = 11;break;
                          case 5: index = 8;break;
                          case 6: index = 8;break;
                      }
                      collected2[12] = randomValue % index;
                  }else if(collected2[11] >= 7){
                          switch(collected2[11]){
                             // With previous 7, level 0 picks from 1, 8 or 12 instead of 7, 8 or
                             // 12.
                             case 7: if(level == 0)
                                        index = altPickTable[0][randomValue%3];
                                     else
                                       index = pickTable[0][randomValue%3];break;
                             case 8: if(level == 0)
                                        index = altPickTable[1][randomValue%3];
                                     else
                                        index = pickTable[1][randomValue%3];break;
                             case 9: if(level == 0)
                                        index = altPickTable[2][randomValue%3];
                                     else
                                       index = pickTable[2][randomValue%3];break;
                             case 10: if(level == 0)
                                        index = altPickTable[3][randomValue%3];
                                      else
                                         index = pickTable[3][randomValue%3];break;
                             case 11: if(level == 0)
                                        index = altPickTable[4][randomValue%3];
                                      else
                                         index = pickTable[4][randomValue%3];break;
                             case 12: index = 1;break;

                          }
                          collected2[12] = index;
                          // Returning here skips the flag logic below, so flags[12] keeps its old
                          // value for columns that follow a value of 7 or more.
                          return;
                  }
              }
              // A new 2 gets flag 17 only when none of slots 0 to 11 is already 17, so enemies
              // must reach 12. This keeps at most one 17 in the window. If a 17 is already
              // present, flags[12] is left unchanged.
              if(stage == 18 && scores[slot] == 7 && collected2[12] == 2){
                   int enemies = 0;
                   for(scrollStep = 0; scrollStep < 12; scrollStep++){
                      if(flags[scrollStep] != 17)
                          enemies++;
                   }
                   if(enemies > 11){
                     flags[12] = 17;
                   }
              }else if(level == 2){
                flags[12] = 1;
              }else
                  flags[12] = 0;
         break;
     }

   }

}
