/*
 * Renders and advances two game scenes on a full-screen canvas through the shared static graphics,
 * keeping all state in public fields that each draw call both reads and changes. drawRound plays a
 * round over twelve items, shaking each touched item until it drops and may be counted. Once
 * playerX reaches rightX it instead draws a result panel, records the best score for the current
 * slot and calls persistState. drawScene2 scrolls a background and a foreground layer in one of
 * two directions chosen by paused, moves frame by 5 each call and changes stage2 inside windows
 * tied to the current phase duration. graphics, the screen geometry statics and the image arrays
 * must be set before either method runs.
 */
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends FullCanvas implements Runnable {

    public Fleaplus game;
    /**
     * Shared by every instance and used by every draw method without a null check, so it must be
     * assigned before the first draw call or a NullPointerException follows.
     */
    public static Graphics graphics;
    public int phase;
    public int level;
    public int stage;

    public boolean active;
    public boolean paused;
    public boolean loaded;
    public boolean aimLocked;
    public boolean bonusCollected;
    public boolean ended = false;
    public int blinkTimer;

    public int collected;
    public int blinkPhase;
    public int[] hitCounts;
    /**
     * Each row is an {x, y} pair, and drawRound indexes rows 0 to 11, so this array and hitCounts
     * need at least twelve entries.
     */
    public int[][] itemPositions;
    public boolean airborne;
    public int tick;
    public Image[] backgroundImages2;

    public Image[] spriteImages;



    public int hitCount = 0;

    public int animFrame = 0;

    public int stage2;



    public int slot = 0;

    public int scrollOffset;
    /**
     * Indexed by scores[slot], so scores must stay in 0..9; drawScene2 compares frame with tenths
     * of these values, e.g. 550 / 10 * 2 = 110.
     */
    public int[] phaseDurations
            = {
        200, 400, 450, 450, 550,
        550, 550, 550, 600, 600
    };
    public int frame;
    public int frameCount;

    public int stepIndex;
    public int score;
    /**
     * Indexed by slot in drawRound, so slot must be 0 or 1 when the result panel is drawn.
     */
    public int[] bestScores = new int[2];
    public int[] scores
            = {
        0, 0, 0, 0
    };
    public int bonusCount2;
    public int playerX;
    public int playerY;
    public int[] cooldowns
            = {
        0, 0, 0
    };
    public boolean armed;
    public boolean fallingItem = false;

    public int backgroundX;
    public int fgX;
    /**
     * Values repeat in pairs, so colors[stage2 * 2] in drawScene2 always picks the first of a
     * pair.
     */
    public int[] colors
            = {
        9708717, 9708717, 14595666, 14595666, 28159, 28159,
        16758354, 16758354, 11908781, 11908781
    };
    /**
     * A 13-step history with the newest value at index 0; drawScene2 computes a new collected2[0]
     * and then shifts both arrays back one place on every call.
     */
    public int[] collected2 = new int[13];
    public int[] flags = new int[13];
    public static int screenHeight;
    public static int screenWidth;
    public static int baseY;
    public static int rightX;
    public static int centerX;
    public static int centerY;
    public static int baseX;
    public static int baseY2;
    public int index;
    public int offsetX;
    public int loopIndex;
    public int scrollStep;





    /**
     * Draws one frame and advances state, in result mode once playerX is at or past rightX and in
     * play mode otherwise.
     */
    private void drawRound() {
        // the round is over once the player passes the right edge: show the result panel
        if (playerX >= rightX) {
            // stepIndex rises by one on each result frame (see below), so this call fires only on
            // the result frame where stepIndex is 1.
            if (stepIndex == 1) {
                handleKey(8, false);
            }
            graphics.setColor(12632256);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.drawImage(spriteImages[5], centerX, centerY - 10, 3);
            graphics.drawImage(spriteImages[9], centerX, centerY - 10, 3);


            for (loopIndex = 0; loopIndex < 12; loopIndex++) {
                graphics.drawImage(spriteImages[1], itemPositions[loopIndex][0], itemPositions[loopIndex][1], 0);
            }
            for (int i = 0; i < 9; i++) {
                // Each 56-pixel tile is drawn as two 28-pixel halves, shifted right by scrollStep
                // * 14 (0, 14, 28 or 42). In result mode scrollStep is not updated, so the strip
                // stays where play mode left it.
                graphics.drawImage(spriteImages[6], baseX - 56 + 56 * i + (scrollStep) * 14, baseY2 + scrollOffset, 0);
                graphics.drawImage(spriteImages[7], baseX - 56 + 28 + 56 * i + (scrollStep) * 14, baseY2 + scrollOffset, 0);
            }

            graphics.drawImage(spriteImages[4], centerX - 100, baseY + 45, 0);
            if (!bonusCollected) {
                graphics.drawImage(spriteImages[8], centerX - 22, baseY + 45 + 85, 0);
            }
            // Sprite 3 shows on one result frame in four and sprite 2 on the other three.
            if (stepIndex % 4 == 0) {
                graphics.drawImage(spriteImages[3], centerX - 98, baseY + 47, 0);
            } else {
                graphics.drawImage(spriteImages[2], centerX - 98, baseY + 47, 0);
            }
            if (bonusCollected) {
                graphics.drawString((new StringBuffer()).append(collected).append("个 获得").toString(), centerX - 100 + 64, baseY + 48 + 2, 0);
                graphics.drawString("再来一次吗？", centerX - 100 + 64, baseY + 48 + 21 + 2, 0);
                graphics.drawString("1.是　2.否", centerX - 100 + 64, baseY + 48 + 42 + 2, 0);
            } else {
                // Each collected item is worth 20 points, e.g. 7 items show 140. Six to eleven
                // items add the congratulations line and sprite 10; twelve add sprites 10 and 11.
                graphics.drawString((new StringBuffer()).append(collected * 20).append("分 获得").toString(), centerX - 100 + 64, baseY + 48 + 2, 0);
                if (collected >= 12) {
                    graphics.drawImage(spriteImages[10], centerX - 100 + 64, baseY + 48 + 21, 0);
                    graphics.drawImage(spriteImages[11], centerX - 100 + 64, baseY + 48 + 42, 0);
                    graphics.drawString("获得", centerX - 100 + 90, baseY + 48 + 21 + 2, 0);
                    graphics.drawString("获得", centerX - 100 + 90, baseY + 48 + 42 + 2, 0);
                } else if (collected >= 6) {
                    graphics.drawString("祝贺您！", centerX - 100 + 64, baseY + 48 + 21 + 2, 0);
                    graphics.drawImage(spriteImages[10], centerX - 100 + 64, baseY + 48 + 42, 0);
                    graphics.drawString("获得", centerX - 100 + 90, baseY + 48 + 42 + 2, 0);
                }

                // Example: score 300 and 5 items give 400, which replaces bestScores[slot] only if
                // it is larger. This and persistState(11) repeat on every result frame while
                // bonusCollected is false.
                bonusCount2 = score + collected * 20;
                if (bonusCount2 > bestScores[slot]) {
                    bestScores[slot] = bonusCount2;
                }

                persistState(11);
                // With active set, a later call where playerX is below rightX goes to drawScreen
                // instead of the play loop.
                active = true;
            }
            stepIndex++;
            return;
        } else {
            if (active) {

                drawScreen();
                return;
            } else {

                graphics.setColor(12632256);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(spriteImages[5], centerX, centerY - 10, 3);
                graphics.drawImage(spriteImages[9], centerX, centerY - 10, 3);


                for (loopIndex = 0; loopIndex < 12; loopIndex++) {
                    graphics.drawImage(spriteImages[1], itemPositions[loopIndex][0], itemPositions[loopIndex][1], 0);
                }
                // scrollStep cycles 0 to 3 with frame, and blinkPhase flips whenever it is 0, that
                // is once every four frames.
                scrollStep = frame % 4;
                if (scrollStep == 0) {
                    if (blinkPhase == 0) {
                        blinkPhase = 1;
                    } else {
                        blinkPhase = 0;
                    }
                }
                for (int i = 0; i < 9; i++) {
                    graphics.drawImage(spriteImages[6], baseX - 56 + 56 * i + (scrollStep) * 14, baseY2 + scrollOffset, 0);
                    graphics.drawImage(spriteImages[7], baseX - 56 + 28 + 56 * i + (scrollStep) * 14, baseY2 + scrollOffset, 0);
                }

                // shake items the player touches; after enough hits they fall and count as collected
                for (loopIndex = 0; loopIndex < 12; loopIndex++) {
                    // Hit test: the player must lie strictly between 17 pixels before and 20
                    // pixels after the item on both axes. The item must also be at least 20 pixels
                    // above the strip top and armed must be true. Example: an item at x = 100 is
                    // hit for playerX from 84 to 119.
                    if (playerX > itemPositions[loopIndex][0] - 17 && playerX < itemPositions[loopIndex][0] + 20 && playerY > itemPositions[loopIndex][1] - 17 && playerY < itemPositions[loopIndex][1] + 20 && itemPositions[loopIndex][1] <= baseY2 + scrollOffset - 20 && armed == true) {
                        hitCounts[loopIndex]++;
                        // Jiggles the item: +3 on even frames and -4 on odd ones, so it drifts 1
                        // pixel left for every two hits.
                        itemPositions[loopIndex][0] = itemPositions[loopIndex][0] + (frame % 2) * (-7) + 3;
                        if (frame % 2 == 0 && cooldowns[2] == 0) {
                            handleKey(15, false);
                        }
                        // Counted only at exactly 8 hits, so further hits on the same item never
                        // count it again.
                        if (hitCounts[loopIndex] == 8) {
                            collected++;
                        }
                    }
                    // From the sixth hit the item drops 7 pixels per frame. Once it passes the
                    // strip-top limit its hit count resets, and the hit test's height rule means
                    // it can no longer be hit. An item that falls past the limit before reaching 8
                    // hits is never counted.
                    if (hitCounts[loopIndex] > 5) {
                        itemPositions[loopIndex][1] = itemPositions[loopIndex][1] + 7;
                        if (itemPositions[loopIndex][1] > baseY2 + scrollOffset - 20) {
                            hitCounts[loopIndex] = 0;
                        }
                    }
                }
                movePlayer();
                // frame advances after drawing, so the next call sees the next scrollStep.
                frame++;
                return;
            }
        }
    }







    /**
     * paused chooses the direction. One branch steps frame down by 5 and the background right; the
     * other steps frame up by 5 and the background left. Both end by drawing obstacles, the status
     * bar and the player.
     */
    public final void drawScene2() {
        if (!paused) {

            switch (slot) {
                case 0:
                    graphics.setColor(colors[scores[slot]]);
                    break;
                case 1:
                    graphics.setColor(colors[stage2 * 2]);
                    break;
                case 2:
                    graphics.setColor(0);
                    break;
            }

            graphics.setColor(12632256);
            graphics.fillRect(0, 0, screenWidth, screenHeight);

            // On screens taller than 133 pixels the background is anchored top-left (0); otherwise
            // it is anchored BOTTOM | LEFT (36). Two copies 240 pixels apart cover the wrap.
            if (screenHeight > 133) {
                graphics.drawImage(backgroundImages2[0], backgroundX, baseY, 0);
                graphics.drawImage(backgroundImages2[0], backgroundX - 240, baseY, 0);
            } else {
                graphics.drawImage(backgroundImages2[0], backgroundX, baseY, 36);
                graphics.drawImage(backgroundImages2[0], backgroundX - 240, baseY, 36);

            }
            // The wrap check runs before the increment, so backgroundX stays between baseX and
            // baseX + 245.
            if (backgroundX >= baseX + 240) {
                backgroundX = baseX;
            }
            backgroundX += 5;
            // Eight copies of sprite 14 form two identical groups 176 pixels apart, so the layer
            // wraps seamlessly as fgX jumps by 240.
            graphics.drawImage(spriteImages[14], fgX, baseY2 + 30, 0);
            graphics.drawImage(spriteImages[14], fgX + 50, baseY2 + 40, 0);
            graphics.drawImage(spriteImages[14], fgX + 10, baseY2 + 90, 0);
            graphics.drawImage(spriteImages[14], fgX + 30, baseY2 + 120, 0);

            graphics.drawImage(spriteImages[14], fgX + 176, baseY2 + 30, 0);
            graphics.drawImage(spriteImages[14], fgX + 50 + 176, baseY2 + 40, 0);
            graphics.drawImage(spriteImages[14], fgX + 10 + 176, baseY2 + 90, 0);
            graphics.drawImage(spriteImages[14], fgX + 30 + 176, baseY2 + 120, 0);


            // The rules read collected2[1..3], which hold the last three computed values, because
            // the shift below copies each new collected2[0] into index 1. Stages 1 and 3 use the
            // same rules; e.g. collected2[2] == 3 and collected2[1] == 3 give 2.
            switch (stage2) {
                case 0:
                    if (collected2[3] == 1 && collected2[2] == 1 && collected2[1] == 1) {
                        collected2[0] = 0;
                    } else {
                        if (collected2[1] == 0) {
                            collected2[0] = 1;
                        } else {
                            collected2[0] = 1;
                        }
                    }
                    break;
                case 1:
                    if (collected2[2] == 3 && collected2[1] == 3) {
                        collected2[0] = 2;
                    } else if (collected2[2] == 3 && collected2[1] == 2) {
                        collected2[0] = 1;
                    } else if (collected2[3] == 1 && collected2[2] == 1 && collected2[1] == 1) {
                        collected2[0] = 2;
                    } else if (collected2[2] == 1 && collected2[1] == 2) {
                        collected2[0] = 3;
                    } else if (collected2[1] == 3) {
                        collected2[0] = 3;
                    } else {
                        collected2[0] = 1;
                    }
                    break;
                case 2:
                    if (collected2[2] == 1 && collected2[1] == 1) {
                        collected2[0] = 0;
                    } else {
                        if (collected2[1] == 0) {
                            collected2[0] = 1;
                        } else {
                            collected2[0] = 1;
                        }
                    }
                    break;
                case 3:
                    if (collected2[2] == 3 && collected2[1] == 3) {
                        collected2[0] = 2;
                    } else if (collected2[2] == 3 && collected2[1] == 2) {
                        collected2[0] = 1;
                    } else if (collected2[3] == 1 && collected2[2] == 1 && collected2[1] == 1) {
                        collected2[0] = 2;
                    } else if (collected2[2] == 1 && collected2[1] == 2) {
                        collected2[0] = 3;
                    } else if (collected2[1] == 3) {
                        collected2[0] = 3;
                    } else {
                        collected2[0] = 1;
                    }
                    break;
            }
            // shift the history arrays one step back
            for (index = 12; index > 0; index--) {
                collected2[index] = collected2[index - 1];
                flags[index] = flags[index - 1];
            }
            frame -= 5;
            // Each window is 5 values wide, matching the step of 5, so stage2 changes once per
            // pass. Example: scores[slot] 6 gives 550 / 10 * 2 = 110, so frame 106 to 110
            // decrements stage2.
            if (scores[slot] == 6 && frame <= (phaseDurations[scores[slot]] / 10) * 2 && frame >= (phaseDurations[scores[slot]] / 10) * 2 - 4) {
                stage2--;
            } else if (scores[slot] == 7 && frame <= (phaseDurations[scores[slot]] / 10) * 3 && frame >= (phaseDurations[scores[slot]] / 10) * 3 - 4) {
                stage2--;
            } else if (scores[slot] < 8 && frame <= (phaseDurations[scores[slot]] / 10) * 4 && frame >= (phaseDurations[scores[slot]] / 10) * 4 - 4 && scores[slot] != 0 && scores[slot] != 6 && scores[slot] != 7) {
                stage2--;
            }
            // Ends the scene when frame falls to 20 or below, or 70 below frameCount: the
            // background resets, blinkTimer becomes 10 and phase moves to 18.
            if (frame <= 20 || frame <= frameCount - 70) {
                backgroundX = baseX;
                airborne = false;
                fallingItem = true;
                blinkTimer = 10;
                phase = 18;
            }
            // The foreground moves 40 pixels per call and wraps from baseX + 240 back to baseX -
            // 240.
            fgX += 40;
            if (fgX >= baseX + 240) {
                fgX = baseX - 240;
            }
        } else {
            drawBackground2();
            backgroundX -= 5;
            graphics.drawImage(spriteImages[14], fgX, baseY2 + 30, 0);
            graphics.drawImage(spriteImages[14], fgX + 50, baseY2 + 40, 0);
            graphics.drawImage(spriteImages[14], fgX + 10, baseY2 + 90, 0);
            graphics.drawImage(spriteImages[14], fgX + 30, baseY2 + 120, 0);
            graphics.drawImage(spriteImages[14], fgX + 176, baseY2 + 30, 0);
            graphics.drawImage(spriteImages[14], fgX + 50 + 176, baseY2 + 40, 0);
            graphics.drawImage(spriteImages[14], fgX + 10 + 176, baseY2 + 90, 0);
            graphics.drawImage(spriteImages[14], fgX + 30 + 176, baseY2 + 120, 0);

            computeNextWithFlags();
            frame += 5;
            // Mirrors the other branch with frame increasing. Score index 5 has two windows: 550 /
            // 10 = 55, so frame 220 to 224 and 330 to 334 both increment stage2.
            if (scores[slot] == 5 && (frame >= (phaseDurations[scores[slot]] / 10) * 4 && frame <= (phaseDurations[scores[slot]] / 10) * 4 + 4 || frame >= (phaseDurations[scores[slot]] / 10) * 6 && frame <= (phaseDurations[scores[slot]] / 10) * 6 + 4)) {
                stage2++;
            } else if (scores[slot] == 6 && (frame >= (phaseDurations[scores[slot]] / 10) * 2 && frame <= (phaseDurations[scores[slot]] / 10) * 2 + 4)) {
                stage2++;
            } else if (scores[slot] == 7 && (frame >= (phaseDurations[scores[slot]] / 10) * 3 && frame <= (phaseDurations[scores[slot]] / 10) * 3 + 4)) {
                stage2++;
            } else if (scores[slot] < 8 && (frame >= (phaseDurations[scores[slot]] / 10) * 4 && frame <= (phaseDurations[scores[slot]] / 10) * 4 + 4) && scores[slot] != 0 && scores[slot] != 5 && scores[slot] != 6 && scores[slot] != 7) {
                stage2++;
            }
            if (collected2[0] == 14) {
                airborne = false;
            }
            // Ends the scene once frame reaches the phase duration or 70 past frameCount, with the
            // same blink and phase change as the other direction.
            if (frame >= phaseDurations[scores[slot]] || frame >= frameCount + 70) {
                fallingItem = true;
                blinkTimer = 10;
                phase = 18;
            }
            if (fgX <= baseX - 240) {
                fgX = baseX;
            }
            fgX -= 40;
        }

        drawObstacles();
        drawStatusBar(0);


        // Drawn only on even frames, so the player shows on alternate calls. index is 0 after the
        // shift loop, so playerY is used unchanged.
        if (frame % 2 == 0) {
            drawImageClipped(playerX, playerY - index, 17, 17, backgroundImages2[6], playerX - offsetX, playerY - index);
        }
    }









}
