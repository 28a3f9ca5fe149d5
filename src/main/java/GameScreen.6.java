/*
 * Runs three per-frame mini-game rounds on a full-screen canvas: a boundary round, a sling round
 * and a timer round. Each call paints one frame. It draws the background, moves and hit-tests the
 * items in itemPositions against the player, tiles the ground, and lets movePlayer advance and
 * draw the player. Fields such as frame, attackType, hitCounts, itemPositions, collected,
 * stepIndex, active and bonusCollected carry state from one call to the next. When a round ends it
 * shows a results panel and, unless bonusCollected, keeps the higher total in bestScores[slot],
 * calls persistState(EXTRA_STATE) and sets active so later frames go to drawScreen.
 */
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//******************** 游戏画面主要包含游戏逻辑和UI绘制
public final class GameScreen extends FullCanvas implements Runnable {

    public Fleaplus game;
    public Random random = new Random();
    /**
     * Every round method draws through this static field without a null check, so it must be set
     * before any of them runs.
     */
    public static Graphics graphics;
    private static final int INT_15 = 15, INT_16 = 16;
    private static final int INT_20 = 20, INT_25 = 25;
    private static final int INT_6 = 6, INT_3 = 3, INT_17 = 17, INT_10 = 10, INT_8 = 8;
    private static final int INT_7 = 7, INT_26 = 26, INT_40 = 40, INT_24 = 24, INT_9 = 9;
    private static final int INT_4 = 4, INT_28 = 28, INT_2 = 2, INT_29 = 29, INT_32 = 32;
    private static final int INT_64 = 64, INT_85 = 85, INT_45 = 45;
    private static final int INT_100 = 100, INT_21 = 21, INT_42 = 42, INT_48 = 48;
    private static final int INT_47 = 47, INT_14 = 14;
    private static final int INT_170 = 170;
    private static final int INT_1 = 1, INT_5 = 5, INT_11 = 11, INT_12 = 12, INT_13 = 13, INT_22 = 22, INT_30 = 30;
    private static final int INT_56 = 56, INT_60 = 60, INT_70 = 70, INT_75 = 75, INT_80 = 80, INT_90 = 90;
    private static final int INT_98 = 98, INT_102 = 102;
    /**
     * Phase values read by movePlayer: PLAT_CONT walks at 3 px per frame and can land on items,
     * STAGE_START caps the rise at GROUND_Y, and GAME_OVER_B stops horizontal movement.
     */
    private static final int PLAT_CONT = 22, STAGE_START = 21, GAME_OVER_B = 20;
    /**
     * Passed to persistState every time a round records a result.
     */
    private static final int EXTRA_STATE = 11;
    /**
     * Used as the image index for the background, drawn with anchor 3 (HCENTER|VCENTER) at the
     * screen centre.
     */
    private static final int RANDOM_STAGE = 5;
    /**
     * Sent through handleKey when a round finishes by itself rather than on real input.
     */
    private static final int KEY_DOWN = 8;

    public int phase;
    public int level;
    public int stage;
    public boolean active;
    public boolean loaded;
    public boolean finishing;
    public boolean aimLocked;
    public boolean bonusCollected;
    public Image[] images;
    public int slot = 0;
    /**
     * Two best-total slots, chosen by slot; a round writes one only when the new total is higher.
     */
    public int[] bestScores = new int[2];
    public static int SCREEN_WIDTH, SCREEN_HEIGHT, TOP_Y, GROUND_Y, LEFT_X, RIGHT_X, CENTER_X, CENTER_Y, BACK_X, BACK_Y;
    public int scrollOffset, frame, loopIndex, stepIndex, score, bonusCount2, playerX, playerY;
    public boolean ascending, armed, falling2, bounced, active2;
    /**
     * Only cooldowns[2] is read here: it must be 0 for a collect to call handleKey with 14 or 17.
     */
    public int[] cooldowns = new int[3];
    /**
     * Per-item hit counter, parallel to itemPositions; each round gives its values a different
     * meaning (see the hit-state branches).
     */
    public int[] hitCounts;
    /**
     * itemPositions[i][0] is the item x and [i][1] its y, in screen pixels.
     */
    public int[][] itemPositions;
    /**
     * attackType is the item count or last item index: the boundary and sling loops stop before
     * it, while the timer loop and movePlayer include it.
     */
    public int randomValue, attackType, index, bounceCount2, spriteIndex, collected, scrollStep;
    /**
     * Shared scratch values: offsetX and index choose the sprite column and lift for the player,
     * and ceilingY is the landing height worked out in movePlayer.
     */
    public int animParity, offsetX, ceilingY, blinkTimer, blinkPhase, itemW;

    /**
     * Each call is one frame and takes one of three paths: the player past RIGHT_X shows results,
     * active delegates to drawScreen, and otherwise items and the player are moved and drawn.
     */
    private void runBoundaryRound() {
        // The round ends when the player crosses the right edge.
        if (playerX > RIGHT_X) {
            // 显示分数界面
            graphics.drawImage(images[INT_4], CENTER_X - INT_100, TOP_Y + INT_45, 0);
            if (!bonusCollected) {
                // This image is shown only while bonusCollected is false, the same as in the other
                // two rounds.
                graphics.drawImage(images[INT_8], CENTER_X - INT_22, TOP_Y + INT_45 + INT_85, 0);
            }
            // 交替显示两帧
            if (stepIndex % INT_4 == 0) {
                // With stepIndex%4, image 3 shows on steps 0, 4, 8… and image 2 on the rest,
                // giving a slow blink.
                graphics.drawImage(images[INT_3], CENTER_X - INT_98, TOP_Y + INT_47, 0);
            } else {
                graphics.drawImage(images[INT_2], CENTER_X - INT_98, TOP_Y + INT_47, 0);
            }
            if (bonusCollected) {
                // In the bonusCollected case only the count and a "Play again? 1.Yes 2.No" prompt
                // are shown, and no score is saved.
                graphics.drawString(new StringBuffer().append(collected).append("个 获得").toString(), (CENTER_X - INT_100 + INT_64), TOP_Y + INT_48 + INT_2, 0);
                graphics.drawString("再来一次吗？", (CENTER_X - INT_100 + INT_64), (TOP_Y + INT_48 + INT_21 + INT_2), 0);
                graphics.drawString("1.是　2.否", (CENTER_X - INT_100 + INT_64), (TOP_Y + INT_48 + INT_42 + INT_2), 0);
            } else {
                // Points are collected*20, so 6 items reads "120分 获得".
                graphics.drawString(new StringBuffer().append(collected * INT_20).append("分 获得").toString(), (CENTER_X - INT_100 + INT_64), TOP_Y + INT_48 + INT_2, 0);
                // Thresholds depend on the item count: with attackType 10, 8 or more collected
                // shows images 15 and 14, 6–7 shows the congratulation and image 14, and fewer
                // shows neither.
                if (collected > attackType - INT_3) {
                    graphics.drawImage(images[INT_15], (CENTER_X - INT_100 + INT_64), (TOP_Y + INT_48 + INT_21), 0);
                    graphics.drawImage(images[INT_14], (CENTER_X - INT_100 + INT_64), (TOP_Y + INT_48 + INT_42), 0);
                    graphics.drawString("获得", (CENTER_X - INT_100 + INT_64 + INT_26), (TOP_Y + INT_48 + INT_21 + INT_2), 0);
                    graphics.drawString("获得", (CENTER_X - INT_100 + INT_64 + INT_26), (TOP_Y + INT_48 + INT_42 + INT_2), 0);
                } else if (collected > attackType - INT_5) {
                    graphics.drawString("祝贺您！", (CENTER_X - INT_100 + INT_64), (TOP_Y + INT_48 + INT_21 + INT_2), 0);
                    graphics.drawImage(images[INT_14], (CENTER_X - INT_100 + INT_64), (TOP_Y + INT_48 + INT_42), 0);
                    graphics.drawString("获得", (CENTER_X - INT_100 + INT_64 + INT_26), (TOP_Y + INT_48 + INT_42 + INT_2), 0);
                }
                // The total is score plus item points, e.g. score 300 with 6 collected gives 420,
                // which replaces bestScores[slot] only if it is larger.
                bonusCount2 = score + (collected * INT_20);
                if (bonusCount2 > bestScores[slot]) {
                    bestScores[slot] = bonusCount2;
                }
                persistState(EXTRA_STATE);
                // Set after saving so the else-if branch hands frames to drawScreen once the
                // player is no longer past RIGHT_X.
                active = true;
            }
            stepIndex++;
        } else if (active) {
            // 本轮已结束
            drawScreen();
        } else {
            // 正常游戏
            graphics.setColor(0xC0C0C0); // 灰色
            // The gray fill wipes the previous frame before anything else is drawn.
            graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            graphics.drawImage(images[RANDOM_STAGE], CENTER_X, CENTER_Y - INT_10, INT_3);
            animParity = frame % 2;
            // 处理道具移动
            offsetX = 0;
            for (loopIndex = 0; loopIndex < attackType; loopIndex++) {
                // The sprite is chosen by item index: 0–3 use image 12, 4–6 image 13, and 7 and
                // above image 1.
                if (loopIndex < 4) {
                    spriteIndex = 12;
                } else if (loopIndex < 7) {
                    spriteIndex = 13;
                } else {
                    spriteIndex = 1;
                }
                // 检查碰撞
                if (playerX > itemPositions[loopIndex][0] - INT_15 && playerX < itemPositions[loopIndex][0] + INT_20
                 && playerY > itemPositions[loopIndex][1] - INT_15 && playerY < itemPositions[loopIndex][1] + INT_20
                 && itemPositions[loopIndex][1] <= GROUND_Y + scrollOffset - INT_10 && hitCounts[loopIndex] < 3
                 && armed) {
                    // A hit needs the player inside (x-15, x+20) by (y-15, y+20) of the item, the
                    // item above the ground line, a count below 3, and armed set.
                    hitCounts[loopIndex]++;
                    // Each hit shakes the item: frame%2*-6+3 gives +3 on even frames and -3 on odd
                    // ones.
                    itemPositions[loopIndex][0] += (frame % 2 * -INT_6 + INT_3);
                }
                // 被击中状态
                if (hitCounts[loopIndex] > 1 && hitCounts[loopIndex] < 4) {
                    // Counts 2 and 3 form a two-frame knocked state; collected rises only on the
                    // frame the count is exactly 3, and the count then goes to 4 so it is never
                    // counted again.
                    if (hitCounts[loopIndex] == 3) {
                        collected++;
                        // handleKey(14) is sent only while cooldowns[2] is 0.
                        if (cooldowns[2] == 0) {
                            handleKey(INT_14, false);
                        }
                    }
                    if (hitCounts[loopIndex] == 2) {
                        // The image position is passed 25 px left of the item, one sprite width
                        // over from the normal draw.
                        drawImageClipped(itemPositions[loopIndex][0], itemPositions[loopIndex][1], INT_25, INT_60, images[spriteIndex], itemPositions[loopIndex][0] - INT_25, itemPositions[loopIndex][1]);
                    } else {
                        drawImageClipped(itemPositions[loopIndex][0], itemPositions[loopIndex][1], INT_25, INT_60, images[spriteIndex], itemPositions[loopIndex][0] - INT_25, itemPositions[loopIndex][1]);
                    }
                    // Moves the count 2→3→4; at 4 neither branch matches, so the item is no longer
                    // moved or drawn.
                    hitCounts[loopIndex]++;
                } else if (hitCounts[loopIndex] < 2) {
                    // An item with fewer than 2 hits climbs 3 px per frame when it is below
                    // GROUND_Y-10, no more than 90 px ahead of the player, and not under the
                    // ground line.
                    if (itemPositions[loopIndex][1] > GROUND_Y - INT_10 && playerX + INT_90 >= itemPositions[loopIndex][0] && itemPositions[loopIndex][1] <= GROUND_Y + scrollOffset - INT_10) {
                        itemPositions[loopIndex][1] -= INT_3; // 道具上升
                    } else if (itemPositions[loopIndex][1] <= GROUND_Y + scrollOffset - INT_10) {
                        // Otherwise it bobs: frame%2*-2+1 gives +1 on even frames and -1 on odd
                        // ones.
                        itemPositions[loopIndex][1] += (frame % 2 * -INT_2 + 1); // 道具上下浮动
                    }
                    drawImageClipped(itemPositions[loopIndex][0], itemPositions[loopIndex][1], INT_25, INT_60, images[spriteIndex], itemPositions[loopIndex][0], itemPositions[loopIndex][1]);
                }
            }
            // scrollStep cycles 0..3, so the ground shifts by 0, 14, 28 or 42 px.
            scrollStep = frame % 4;
            if (scrollStep == 0) {
                // blinkPhase flips once every 4 frames, on frames where scrollStep is 0.
                if (blinkPhase == 0) {
                    blinkPhase = 1;
                } else {
                    blinkPhase = 0;
                }
            }
            // 绘制地面
            for (itemW = 0; itemW < INT_9; itemW++) {
                // Nine tile pairs 56 px apart, with the second image 28 px into each pair,
                // starting 56 px left of BACK_X.
                graphics.drawImage(images[INT_6], BACK_X - INT_56 + (INT_56 * itemW) + (scrollStep * INT_14), GROUND_Y + scrollOffset, 0);
                graphics.drawImage(images[INT_7], BACK_X - INT_56 + INT_28 + (INT_56 * itemW) + (scrollStep * INT_14), GROUND_Y + scrollOffset, 0);
            }
            // movePlayer reuses loopIndex, so it must run after the item loop and never inside it.
            movePlayer();
            // frame is advanced last so every parity test in this frame sees the same value.
            frame++;
        }
    }

    /**
     * Three fixed tier markers sit at GROUND_Y+30, +60 and +90. While playing, items spawn and
     * drift left. Once the player lands or reaches the right edge, finishing snaps the player onto
     * a tier, and that tier number in spriteIndex decides the result.
     */
    private void runSlingRound() {
        graphics.drawImage(images[RANDOM_STAGE], CENTER_X, CENTER_Y - INT_10, INT_3);
        graphics.drawImage(images[INT_13], LEFT_X - INT_21, GROUND_Y + INT_5 + INT_20, 0);
        graphics.drawImage(images[INT_12], RIGHT_X - INT_20, GROUND_Y + INT_10 + INT_20, 0);
        graphics.drawImage(images[INT_12], RIGHT_X - INT_20, GROUND_Y + INT_40 + INT_20, 0);
        graphics.drawImage(images[INT_12], RIGHT_X - INT_20, GROUND_Y + INT_70 + INT_20, 0);
        if (finishing) {
            // Snaps playerY onto a tier. For example, GROUND_Y+75 is above +60, so it moves to
            // GROUND_Y+81 with tier 1. The snapped heights (+81, +51, +21) map to themselves on
            // the next frame, so the result stays fixed. A y exactly at GROUND_Y+30 matches no
            // branch and keeps its old values.
            if (playerY > GROUND_Y + INT_70 + INT_20) {
                // The lowest case puts the player on the ground with tier 0, which is reported as
                // "失败！".
                playerY = GROUND_Y + scrollOffset - INT_6;
                spriteIndex = 0;
            } else if (playerY > GROUND_Y + INT_40 + INT_20) {
                playerY = GROUND_Y + INT_70 + INT_20 - INT_9;
                spriteIndex = 1;
            } else if (playerY > GROUND_Y + INT_10 + INT_20) {
                playerY = GROUND_Y + INT_40 + INT_20 - INT_9;
                spriteIndex = 2;
            } else if (playerY < GROUND_Y + INT_10 + INT_20) {
                playerY = GROUND_Y + INT_10 + INT_20 - INT_9;
                spriteIndex = 3;
            }
            drawImageClipped(playerX, playerY, INT_17, INT_17, images[0], playerX, playerY);
            // stepIndex 0, 1 and 2 draw successive 32-px frames of image 11 at offsets 0, -32 and
            // -64; from 3 onward none is drawn.
            switch (stepIndex) {
                case 0:
                    drawImageClipped(playerX, playerY, INT_32, INT_29, images[INT_11], playerX, playerY);
                    break;
                case 1:
                    drawImageClipped(playerX, playerY, INT_32, INT_29, images[INT_11], playerX - INT_32, playerY);
                    break;
                case 2:
                    drawImageClipped(playerX, playerY, INT_32, INT_29, images[INT_11], playerX - INT_64, playerY);
                    break;
            }
            // The results panel appears from the third finishing frame onward.
            if (stepIndex >= 2) {
                // 显示分数界面
                graphics.drawImage(images[INT_4], CENTER_X - INT_100, TOP_Y + INT_45, 0);
                if (!bonusCollected) {
                    graphics.drawImage(images[INT_8], CENTER_X - INT_22, TOP_Y + INT_45 + INT_85, 0);
                }
                // 交替显示两帧
                if (stepIndex % INT_4 == 0) {
                    graphics.drawImage(images[INT_3], CENTER_X - INT_98, TOP_Y + INT_47, 0);
                } else {
                    graphics.drawImage(images[INT_2], CENTER_X - INT_98, TOP_Y + INT_47, 0);
                }
                // Black is set for the panel text, since the play path may have left another
                // colour active.
                graphics.setColor(0);
                if (bonusCollected) {
                    // spriteIndex holds the tier here: 0 reads as failure, and any other value as
                    // "N层".
                    if (spriteIndex == 0) {
                        graphics.drawString("失败！", (CENTER_X - INT_100 + INT_64), TOP_Y + INT_48 + INT_2, 0);
                    } else {
                        graphics.drawString(new StringBuffer().append(spriteIndex).append("层").toString(), (CENTER_X - INT_100 + INT_64), TOP_Y + INT_48 + INT_2, 0);
                    }
                    graphics.drawString("再来一次吗？", (CENTER_X - INT_100 + INT_64), (TOP_Y + INT_48 + INT_21 + INT_2), 0);
                    graphics.drawString("1.是　2.否", (CENTER_X - INT_100 + INT_64), (TOP_Y + INT_48 + INT_42 + INT_2), 0);
                } else {
                    // Tier 3 gives "60分 获得".
                    graphics.drawString(new StringBuffer().append(spriteIndex * INT_20).append("分 获得").toString(), (CENTER_X - INT_100 + INT_64), TOP_Y + INT_48 + INT_2, 0);
                    // The top tier (snapped to GROUND_Y+21) earns image 1, the middle tier (+51)
                    // image 15, and tier 1 only the points.
                    if (playerY <= GROUND_Y + INT_20 + INT_10 - INT_9) {
                        graphics.drawString("祝贺您！", (CENTER_X - INT_100 + INT_64), (TOP_Y + INT_48 + INT_21 + INT_2), 0);
                        graphics.drawImage(images[INT_1], (CENTER_X - INT_100 + INT_64), (TOP_Y + INT_48 + INT_42), 0);
                        graphics.drawString("获得", (CENTER_X - INT_100 + INT_64 + INT_26), (TOP_Y + INT_48 + INT_42 + INT_2), 0);
                    } else if (playerY <= GROUND_Y + INT_20 + INT_40 - INT_9) {
                        graphics.drawString("祝贺您！", (CENTER_X - INT_100 + INT_64), (TOP_Y + INT_48 + INT_21 + INT_2), 0);
                        graphics.drawImage(images[INT_15], (CENTER_X - INT_100 + INT_64), (TOP_Y + INT_48 + INT_42), 0);
                        graphics.drawString("获得", (CENTER_X - INT_100 + INT_64 + INT_26), (TOP_Y + INT_48 + INT_42 + INT_2), 0);
                    }
                    // As in the other rounds, the higher of this total and bestScores[slot] is
                    // kept.
                    bonusCount2 = score + spriteIndex * INT_20;
                    if (bonusCount2 > bestScores[slot]) {
                        bestScores[slot] = bonusCount2;
                    }
                    persistState(EXTRA_STATE);
                    active = true;
                }
            }
            // 绘制地面
            for (int i = 0; i < INT_9; i++) {
                // scrollStep keeps the value it had on the last play frame, so the ground stays
                // frozen during the results.
                graphics.drawImage(images[INT_6], BACK_X - INT_56 + (INT_56 * i) + (scrollStep * INT_14), GROUND_Y + scrollOffset, 0);
                graphics.drawImage(images[INT_7], BACK_X - INT_56 + INT_28 + (INT_56 * i) + (scrollStep * INT_14), GROUND_Y + scrollOffset, 0);
            }
            // Drives both the three-frame image-11 animation and the panel blink.
            stepIndex++;
        } else {
            // 绘制各层奖励图标
            if (!bonusCollected) {
                // Prize icons beside each tier are shown only until a bonus is collected.
                graphics.drawImage(images[INT_1], RIGHT_X - 15, GROUND_Y + INT_5 + INT_20 - INT_10, 0);
                graphics.drawImage(images[INT_15], RIGHT_X - 15, GROUND_Y + INT_40 + INT_20 - INT_10, 0);
                graphics.drawImage(images[INT_14], RIGHT_X - 15, GROUND_Y + INT_70 + INT_20 - INT_10, 0);
            }
            if (!active) {
                // Every 30th play frame, while attackType is below 10, attackType is increased
                // before its slot is filled.
                if (frame % 30 == 0 && attackType < 10) {
                    randomValue = Math.abs(random.nextInt());
                    attackType++;
                    itemPositions[attackType][0] = RIGHT_X;
                    // Spawn height is GROUND_Y+20 plus randomValue%170, from GROUND_Y+20 to
                    // GROUND_Y+189; e.g. 1234%170 = 44 gives GROUND_Y+64.
                    itemPositions[attackType][1] = GROUND_Y + INT_20 + randomValue % INT_170;
                }
                animParity = frame % 2;
                // 处理道具移动
                for (loopIndex = 0; loopIndex < attackType; loopIndex++) {
                    // This hit box spans (x-10, x+25) and (y-10, y+25) and has no cap on the
                    // count.
                    if (playerX > itemPositions[loopIndex][0] - INT_10 && playerX < itemPositions[loopIndex][0] + INT_25
                     && playerY > itemPositions[loopIndex][1] - INT_10 && playerY < itemPositions[loopIndex][1] + INT_25
                     && itemPositions[loopIndex][1] <= GROUND_Y + scrollOffset - INT_10 && armed) {
                        hitCounts[loopIndex]++;
                        // frame%2*-7+3 gives +3 on even frames and -4 on odd ones.
                        itemPositions[loopIndex][0] += (frame % 2 * -INT_7 + INT_3);
                    }
                    // After more than 3 hits the item falls 7 px per frame; once it passes the
                    // GROUND_Y+scrollOffset-20 line its count resets to 0 and collected rises.
                    if (hitCounts[loopIndex] > INT_3) {
                        if (itemPositions[loopIndex][1] > GROUND_Y + scrollOffset - INT_20) {
                            hitCounts[loopIndex] = 0;
                            collected++;
                        } else {
                            itemPositions[loopIndex][1] += INT_7;
                        }
                    } else {
                        // Items that have not been knocked down drift left 5 px per frame while
                        // above the line.
                        if (itemPositions[loopIndex][1] < GROUND_Y + scrollOffset - INT_20) {
                            itemPositions[loopIndex][0] -= INT_5;
                        }
                    }
                    if (hitCounts[loopIndex] <= INT_3 && itemPositions[loopIndex][1] < GROUND_Y + scrollOffset - INT_20) {
                        // Flying items alternate images 9 and 10 by frame parity; items that are
                        // falling or have fallen use image 9.
                        graphics.drawImage(images[INT_9 + frame % 2], itemPositions[loopIndex][0], itemPositions[loopIndex][1], 0);
                    } else {
                        graphics.drawImage(images[INT_9], itemPositions[loopIndex][0], itemPositions[loopIndex][1], 0);
                    }
                }
                scrollStep = frame % 4;
                if (scrollStep == 0) {
                    if (blinkPhase == 0) {
                        blinkPhase = 1;
                    } else {
                        blinkPhase = 0;
                    }
                }
                // With aimLocked, movePlayer moves and draws the player. Otherwise the player
                // stands in place with a two-frame idle: odd frames lift 17 px, and even frames
                // use sprite column 102.
                if (aimLocked) {
                    movePlayer();
                } else {
                    animParity = frame % 2;
                    offsetX = 0;
                    index = 0;
                    if (animParity == 1) {
                        index = INT_17;
                    } else {
                        offsetX = INT_102;
                    }
                    drawImageClipped(playerX, playerY - index, INT_17, INT_17, images[0], playerX - offsetX, playerY - index);
                }
                frame++;
                // The round finishes when the player sinks below the ground line or comes within
                // 24 px of RIGHT_X.
                if (playerY > GROUND_Y + scrollOffset - INT_6 || playerX > RIGHT_X - INT_24) {
                    finishing = true;
                    handleKey(KEY_DOWN, false);
                }
            } else {
                drawScreen();
            }
            // 绘制地面
            for (itemW = 0; itemW < INT_9; itemW++) {
                graphics.drawImage(images[INT_6], BACK_X - INT_56 + (INT_56 * itemW) + (scrollStep * INT_14), GROUND_Y + scrollOffset, 0);
                graphics.drawImage(images[INT_7], BACK_X - INT_56 + INT_28 + (INT_56 * itemW) + (scrollStep * INT_14), GROUND_Y + scrollOffset, 0);
            }
        }
    }

    /**
     * A countdown in blinkTimer drops once every 4 play frames while items fly in from the right;
     * the player's count is shown beside it. When it reaches zero the ground, results panel and
     * score save replace play.
     */
    private void runTimerRound() {
        graphics.setColor(0xC0C0C0); // 灰色
        graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        graphics.drawImage(images[RANDOM_STAGE], CENTER_X, CENTER_Y - INT_10, INT_3);
        // Anchor 17 is HCENTER|TOP.
        graphics.drawImage(images[INT_12], CENTER_X - INT_80, TOP_Y + INT_6, INT_17);
        drawNumber(blinkTimer, CENTER_X - INT_75, TOP_Y + INT_7);
        graphics.drawImage(images[INT_16], CENTER_X, TOP_Y + INT_6, 0);
        drawNumber(collected, CENTER_X + INT_20, TOP_Y + INT_7);
        if (!active) {
            if (frame % INT_4 == 0) {
                // Only play frames advance frame, so a timer of 30 lasts 120 play frames.
                blinkTimer--;
            }
        }
        if (blinkTimer <= 0) {
            if (stepIndex == 1) {
                // handleKey(KEY_DOWN) fires only on the second results frame, when stepIndex is
                // exactly 1.
                handleKey(KEY_DOWN, false);
            }
            for (int i = 0; i < INT_9; i++) {
                graphics.drawImage(images[INT_6], BACK_X - INT_56 + (INT_56 * i), GROUND_Y + scrollOffset, 0);
                graphics.drawImage(images[INT_7], BACK_X - INT_56 + INT_28 + (INT_56 * i), GROUND_Y + scrollOffset, 0);
            }
            // 绘制地面
            for (int i = 0; i < INT_9; i++) {
                graphics.drawImage(images[INT_6], BACK_X - INT_56 + (INT_56 * i) + (scrollStep * INT_14), GROUND_Y + scrollOffset, 0);
                graphics.drawImage(images[INT_7], BACK_X - INT_56 + INT_28 + (INT_56 * i) + (scrollStep * INT_14), GROUND_Y + scrollOffset, 0);
            }
            // 显示分数界面
            graphics.drawImage(images[INT_4], CENTER_X - INT_100, TOP_Y + INT_45, 0);
            if (!bonusCollected) {
                graphics.drawImage(images[INT_8], CENTER_X - INT_22, TOP_Y + INT_45 + INT_85, 0);
            }
            // 交替显示两帧
            if (stepIndex % INT_4 == 0) {
                graphics.drawImage(images[INT_3], CENTER_X - INT_98, TOP_Y + INT_47, 0);
            } else {
                graphics.drawImage(images[INT_2], CENTER_X - INT_98, TOP_Y + INT_47, 0);
            }
            if (bonusCollected) {
                graphics.drawString(new StringBuffer().append(collected).append("个 获得").toString(), CENTER_X - INT_100 + INT_64, TOP_Y + INT_48 + INT_2, 0);
                graphics.drawString("再来一次吗？", CENTER_X - INT_100 + INT_64, TOP_Y + INT_48 + INT_21 + INT_2, 0);
                graphics.drawString("1.是　2.否", CENTER_X - INT_100 + INT_64, TOP_Y + INT_48 + INT_42 + INT_2, 0);
            } else {
                graphics.drawString(new StringBuffer().append(collected * INT_20).append("分 获得").toString(), CENTER_X - INT_100 + INT_64, TOP_Y + INT_48 + INT_2, 0);
                // Unlike the boundary round, the thresholds are fixed: more than 7 collected earns
                // both images, and 5–7 earns the congratulation and image 14.
                if (collected > INT_7) {
                    graphics.drawImage(images[INT_15], CENTER_X - INT_100 + INT_64, TOP_Y + INT_48 + INT_21, 0);
                    graphics.drawImage(images[INT_14], CENTER_X - INT_100 + INT_64, TOP_Y + INT_48 + INT_42, 0);
                    graphics.drawString("获得", CENTER_X - INT_100 + INT_64 + INT_26, TOP_Y + INT_48 + INT_21 + INT_2, 0);
                    graphics.drawString("获得", CENTER_X - INT_100 + INT_64 + INT_26, TOP_Y + INT_48 + INT_42 + INT_2, 0);
                } else if (collected > INT_4) {
                    graphics.drawString("祝贺您！", CENTER_X - INT_100 + INT_64, TOP_Y + INT_48 + INT_21 + INT_2, 0);
                    graphics.drawImage(images[INT_14], CENTER_X - INT_100 + INT_64, TOP_Y + INT_48 + INT_42, 0);
                    graphics.drawString("获得", CENTER_X - INT_100 + INT_64 + INT_26, TOP_Y + INT_48 + INT_42 + INT_2, 0);
                }
                // e.g. score 100 with 9 collected gives 280.
                bonusCount2 = score + collected * INT_20;
                if (bonusCount2 > bestScores[slot]) {
                    bestScores[slot] = bonusCount2;
                }
                persistState(EXTRA_STATE);
                active = true;
            }
            stepIndex++;
        } else {
            // 本轮已结束
            if (active) {
                drawScreen();
            } else {
                // 正常游戏
                // 生成新道具及其初始位置
                randomValue = Math.abs(random.nextInt());
                // Spawning is random, about one frame in ten (randomValue%10 == 0), until
                // attackType reaches 11.
                if (randomValue % 10 == 0 && attackType < INT_11) {
                    // The first new slots spawn 30 px past the right edge with no spacing check;
                    // later ones wait until the previous item is more than 60 px left of RIGHT_X.
                    if (attackType < 2) {
                        attackType++;
                        itemPositions[attackType][0] = RIGHT_X + INT_30;
                        // The height is randomValue%(CENTER_Y-TOP_Y-10)+TOP_Y+30, so
                        // CENTER_Y-TOP_Y must exceed 10. With a gap of 110 and a value of 1234,
                        // 1234%100 = 34 gives TOP_Y+64.
                        itemPositions[attackType][1] = randomValue % (CENTER_Y - TOP_Y - INT_10) + TOP_Y - INT_10 + INT_40;
                    } else {
                        if (itemPositions[attackType - 1][0] < RIGHT_X - INT_60) {
                            attackType++;
                            itemPositions[attackType][0] = RIGHT_X;
                            itemPositions[attackType][1] = randomValue % (CENTER_Y - TOP_Y - INT_10) + TOP_Y - INT_10 + INT_40;
                        }
                    }
                }
                animParity = frame % 2;
                // 处理道具移动
                for (loopIndex = 0; loopIndex <= attackType; loopIndex++) {
                    // The item must also be above the GROUND_Y+scrollOffset-20 line, which is
                    // stricter than the -10 test beside it.
                    if (playerX > itemPositions[loopIndex][0] - INT_17 && playerX < itemPositions[loopIndex][0] + INT_26
                     && playerY > itemPositions[loopIndex][1] - INT_17 && playerY < itemPositions[loopIndex][1] + 30
                     && itemPositions[loopIndex][1] <= GROUND_Y + scrollOffset - INT_10
                     && armed && itemPositions[loopIndex][1] < GROUND_Y + scrollOffset - INT_20) {
                        hitCounts[loopIndex]++;
                        // On exactly the fourth hit, handleKey(17) is sent if cooldowns[2] is 0.
                        if (hitCounts[loopIndex] == 4 && cooldowns[2] == 0) {
                            handleKey(INT_17, false);
                        }
                        itemPositions[loopIndex][0] += (frame % 2 * -INT_7 + INT_3);
                    }
                    if (hitCounts[loopIndex] > 3) {
                        // Count 4 adds one to collected and jumps straight to 5, so each item is
                        // counted once; it then falls 9 px down and 3 px left per frame until it
                        // passes the line.
                        if (hitCounts[loopIndex] == 4) {
                            collected++;
                            hitCounts[loopIndex] = INT_5;
                        }
                        if (itemPositions[loopIndex][1] > GROUND_Y + scrollOffset - INT_20) {
                            hitCounts[loopIndex] = INT_5;
                        } else {
                            itemPositions[loopIndex][1] += INT_9;
                            itemPositions[loopIndex][0] -= INT_3;
                        }
                    } else {
                        if (itemPositions[loopIndex][1] < GROUND_Y + scrollOffset - INT_20) {
                            // Items that have not been knocked down drift left 4 px per frame.
                            itemPositions[loopIndex][0] -= 4;
                        }
                    }
                    if (hitCounts[loopIndex] <= 3 && itemPositions[loopIndex][1] < GROUND_Y + scrollOffset - INT_20) {
                        // Flying items alternate between two 26-px frames of image 9, offset 0 on
                        // even frames and 26 on odd ones; knocked items keep the second frame.
                        drawImageClipped(itemPositions[loopIndex][0], itemPositions[loopIndex][1], INT_26, 42, images[INT_9], itemPositions[loopIndex][0] - frame % 2 * INT_26, itemPositions[loopIndex][1]);
                    } else {
                        drawImageClipped(itemPositions[loopIndex][0], itemPositions[loopIndex][1], INT_26, 42, images[INT_9], itemPositions[loopIndex][0] - INT_26, itemPositions[loopIndex][1]);
                    }
                }
                // A zero step keeps this round's ground from scrolling.
                scrollStep = 0;
                // 绘制地面
                for (int i = 0; i < INT_9; i++) {
                    graphics.drawImage(images[INT_6], BACK_X - INT_56 + (INT_56 * i) + (scrollStep * INT_14), GROUND_Y + scrollOffset, 0);
                    graphics.drawImage(images[INT_7], BACK_X - INT_56 + INT_28 + (INT_56 * i) + (scrollStep * INT_14), GROUND_Y + scrollOffset, 0);
                }
                movePlayer();
                frame++;
            }
        }
    }

    /**
     * Advances one frame of player physics from ascending, falling2 and armed. phase picks the
     * landing height and horizontal speed, and the sprite column in offsetX (17-px steps of image
     * 0) is picked before drawing.
     */
    private void movePlayer() {
        animParity = frame % 2;
        offsetX = 0;
        // 计算落地高度
        if (phase == PLAT_CONT) {
            // PLAT_CONT lands 16 px below the ground line, other phases 4 px above it; e.g. with
            // GROUND_Y 200 and scrollOffset 0 that is 216 or 196.
            ceilingY = GROUND_Y + scrollOffset + INT_16;
        } else {
            ceilingY = GROUND_Y + scrollOffset - INT_4;
        }
        // 检查玩家是否落在道具上
        for (loopIndex = 0; loopIndex <= attackType; loopIndex++) {
            // In PLAT_CONT, overlapping an item lifts the landing height to the item's y+5 and
            // pushes the player back 6 px; with the later +3 step the net drift is -3 per frame.
            // The last matching item wins.
            if (phase == PLAT_CONT && playerX > itemPositions[loopIndex][0] - INT_15 && playerX < itemPositions[loopIndex][0] + 30
             && playerY > itemPositions[loopIndex][1] - INT_10 && playerY < itemPositions[loopIndex][1] + INT_15
             && itemPositions[loopIndex][1] <= GROUND_Y + scrollOffset - INT_10) {
                ceilingY = itemPositions[loopIndex][1] + INT_5;
                playerX -= INT_6;
            }
        }
        // 处理玩家跳起和下降逻辑
        if (ascending && falling2) {
            // The rise is 28 px per frame, which cancels armed and uses sprite column 17.
            playerY -= 28;
            armed = false;
            offsetX = 17;
            // STAGE_START stops the rise at GROUND_Y and other phases at TOP_Y; both set bounced
            // and end the ascent.
            if (playerY <= GROUND_Y && phase == STAGE_START) {
                bounced = true;
                playerY = GROUND_Y;
                ascending = false;
            } else if (playerY <= TOP_Y) {
                bounced = true;
                playerY = TOP_Y;
                ascending = false;
            }
        }
        if (phase != PLAT_CONT || falling2) {
            if (!ascending && falling2) {
                if (!armed) {
                    // Unarmed falls drop 25 px per frame, armed ones only 3 px.
                    playerY += 25;
                } else {
                    playerY += INT_3;
                }
                // Landing clamps to ceilingY and clears falling2 and bounced; in PLAT_CONT each
                // landing also adds to collected.
                if (playerY >= ceilingY) {
                    playerY = ceilingY;
                    falling2 = false;
                    bounced = false;
                    if (phase == PLAT_CONT) {
                        collected++;
                    }
                }
            }
        } else {
            // When standing in PLAT_CONT above the landing height, for example after leaving an
            // item, the player starts falling.
            if (playerY < ceilingY) {
                falling2 = true;
                ascending = false;
            }
        }
        // 移动玩家位置
        if (phase != GAME_OVER_B) {
            // PLAT_CONT always walks 3 px; other phases move 8 px only while at or below the
            // ground line; GAME_OVER_B does not move.
            if (phase == PLAT_CONT) {
                playerX += INT_3;
            } else if (playerY >= GROUND_Y + scrollOffset - INT_6) {
                playerX += INT_8;
            }
        }
        // 绘制玩家
        if (falling2 && armed) {
            // Armed falling cycles columns 34, 51, 68, 51 over frames 0–3, from frame/2%2 and
            // animParity.
            if (frame / INT_2 % 2 == 0) {
                offsetX = INT_17 * (animParity + INT_2);
            } else {
                offsetX = INT_17 * (INT_4 - animParity);
            }
        } else if (falling2 && !armed && !ascending) {
            // Falling while unarmed and not rising uses column 85.
            offsetX = INT_85;
        }
        index = 0;
        // Standing with active2 set gives a two-frame idle: odd frames lift the sprite 13 px, and
        // even frames use column 102.
        if (!falling2 && active2) {
            if (animParity == 1) {
                index = INT_13;
            } else {
                offsetX = INT_102;
            }
        }
        drawImageClipped(playerX, playerY - index, INT_17, INT_17, images[0], playerX - offsetX, playerY - index);
        // 攻击状态计数，超过后解除
        if (armed) {
            // armed is cleared once bounceCount2 passes 1; this method only ever increases the
            // counter.
            bounceCount2++;
            if (bounceCount2 > 1) {
                armed = false;
            }
        }
    }

}
