/*
 * Renders and animates a full-screen game canvas, drawing everything through one shared static
 * Graphics. drawScreen first draws the scene that phase selects: four mini-game layouts for phases
 * 19 to 22, and the normal course for any other phase. It then picks hint text from scores[slot]
 * and the tutorial flags, lets phases 19 to 22 replace that text, and draws the current page of it
 * in a dialog box. updateFrame steps a frame counter through an eleven-frame sequence, calling
 * handleKey at fixed frames and restarting the counter at the end. initItems and resetTargets
 * rebuild the itemPositions and hitCounts arrays that phases 21 and 19 later read, so the matching
 * one must run before that phase is drawn.
 */
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends FullCanvas implements Runnable {

    public Fleaplus game;
    public Random random = new Random();
    /**
     * Static, so every instance draws through the same object; it must be assigned before
     * drawScreen or updateFrame runs.
     */
    public static Graphics graphics;
    public long lastTick = 0L;
    public int phase;
    public int stage;
    public int delay;
    public boolean landed;
    public boolean dying;
    public boolean actionReady;
    public boolean loaded;
    public boolean finishing;
    public boolean stopped;
    public boolean bonusCollected;
    public int pageIndex;
    public int blinkTicks;
    /**
     * hitCounts and itemPositions are parallel: entry i of each belongs to the same target, and
     * both are reallocated together with 9 or 12 entries.
     */
    public int[] hitCounts;
    public int[][] itemPositions;
    public int tick;
    public Image[] backgroundImages2;
    public Image[] spriteImages;
    public int enabled = 1;
    /**
     * Indexed by frame in updateFrame for frames 0 to 7, so it needs eight rows; each row is an
     * x,y offset added to the sprite's base point.
     */
    public int[][] bubbleOffsets = {
        {22, -32}, {22, -11}, {22, 43}, {22, 60}, {22, 35}, {22, 39}, {35, 39}, {109, 39}
    };
    /**
     * Indexed by frame - 6 for frames 6 to 11, so its six rows cover exactly that range.
     */
    public int[][] labelOffsets = {
        {-25, 41}, {15, 41}, {35, 41}, {35, 41}, {61, 41}, {81, 41}
    };
    public int counter = 0;
    public int stage2;
    public int slot = 0;
    public String[] dialogLines = null;
    public int scrollOffset;
    public int frame;
    public int stepIndex;
    /**
     * Indexed by slot in drawScreen, where the value 0 to 9 picks which level's hint text is
     * shown.
     */
    public int[] scores = {0, 0, 0, 0};
    public int playerX;
    public int playerY;
    /**
     * Thirteen flags; the reset loops in drawScreen run index from 0 through 12 inclusive, which
     * matches this length.
     */
    public int[] collected2 = new int[13];
    public int randomValue;
    public int attackType;
    /**
     * Screen geometry is static and shared by all instances; the layout arithmetic below assumes
     * it was set before drawing.
     */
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
    public int loopIndex;
    public int scrollStep;
    public int spriteIndex;
    public int cycleCount;
    public int randomCycle;
    public byte matchCount = 0;

    public final void drawScreen() {
        // Phases 19 to 22 each draw their own backdrop, tile row and player; any other phase draws
        // the normal course, followed by the status bar while finishing or the scores otherwise.
        switch (this.phase) {
            case 19:
                graphics.setColor(12632256);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                // Anchor 3 combines HCENTER and VCENTER in MIDP, so these sprites are centred 10
                // pixels above screen centre; the calls with anchor 0 are treated as top-left.
                graphics.drawImage(spriteImages[5], centerX, centerY - 10, 3);
                graphics.drawImage(spriteImages[9], centerX, centerY - 10, 3);

                // Reads itemPositions rows 0 to 11, so the arrays must come from resetTargets (12
                // rows) rather than initItems (9 rows) before this phase is drawn.
                for (loopIndex = 0; loopIndex < 12; loopIndex++) {
                    // Draw item at its position
                    graphics.drawImage(spriteImages[1], itemPositions[loopIndex][0], itemPositions[loopIndex][1], 0);
                    // Each pass draws two halves 28 pixels apart, steps 56 pixels per tile and
                    // shifts 14 pixels per scrollStep. With baseX 0, scrollStep 2 and loopIndex 1,
                    // the halves land at x 28 and 56. The first tile starts 56 pixels left of
                    // baseX.
                    graphics.drawImage(spriteImages[6], -56 + baseX + 56 * loopIndex + 14 * scrollStep, scrollOffset + baseY2, 0);
                    // Right half of the tile (offset by 28)
                    graphics.drawImage(spriteImages[7], -56 + baseX + 28 + 56 * loopIndex + 14 * scrollStep, scrollOffset + baseY2, 0);
                }

                // Draw player
                drawImageClipped(playerX, playerY, 17, 17, spriteImages[0], playerX, playerY);
                break;

            case 20:
                // Nine tiles instead of twelve, and the screen is neither cleared nor given a
                // backdrop first.
                for (int i = 0; i < 9; i++) {
                    graphics.drawImage(spriteImages[6], -56 + baseX + 56 * i + 14 * scrollStep, scrollOffset + baseY2, 0);
                    graphics.drawImage(spriteImages[7], -56 + baseX + 28 + 56 * i + 14 * scrollStep, scrollOffset + baseY2, 0);
                }

                // Draw player
                drawImageClipped(playerX, playerY, 17, 17, spriteImages[0], playerX, playerY);
                break;

            case 21:
                graphics.setColor(12632256);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(spriteImages[5], centerX, centerY - 10, 3);

                // Walks only the first attackType targets, so this phase expects the 9-row arrays
                // from initItems. spriteIndex keeps its last chosen value after the loop and is
                // reused on dialog page 1.
                for (loopIndex = 0; loopIndex < attackType; loopIndex++) {
                    // Choose sprite based on index
                    if (loopIndex < 4) {
                        // Targets 0 to 3 use sprite 12, targets 4 to 6 use sprite 13, and any
                        // target from 7 on uses sprite 1.
                        spriteIndex = 12;
                    } else if (loopIndex < 7) {
                        spriteIndex = 13;
                    } else {
                        spriteIndex = 1;
                    }

                    // Skip targets that were hit three times
                    if (hitCounts[loopIndex] < 3) {
                        drawImageClipped(itemPositions[loopIndex][0], itemPositions[loopIndex][1], 25, 60, spriteImages[spriteIndex], itemPositions[loopIndex][0], itemPositions[loopIndex][1]);
                    }
                }

                // Unlike the other phases, this tile row ignores scrollStep, so only scrollOffset
                // moves it, and only vertically.
                for (loopIndex = 0; loopIndex < 12; loopIndex++) {
                    graphics.drawImage(spriteImages[6], -56 + baseX + 56 * loopIndex, scrollOffset + baseY2, 0);
                    graphics.drawImage(spriteImages[7], -56 + baseX + 28 + 56 * loopIndex, scrollOffset + baseY2, 0);
                }

                // Draw player
                drawImageClipped(playerX, playerY, 17, 17, spriteImages[0], playerX, playerY);
                break;

            case 22:
                graphics.setColor(12632256);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(spriteImages[5], centerX, centerY - 10, 3);

                // Draw left side elements
                graphics.drawImage(spriteImages[13], -21 + leftX, baseY2 + 5 + 20, 0);

                // Draw right side elements
                graphics.drawImage(spriteImages[12], -20 + rightX, baseY2 + 10 + 20, 0);
                graphics.drawImage(spriteImages[12], -20 + rightX, baseY2 + 40 + 20, 0);
                graphics.drawImage(spriteImages[12], -20 + rightX, baseY2 + 70 + 20, 0);

                // Draw items if not collected
                if (!bonusCollected) {
                    graphics.drawImage(spriteImages[1], -15 + rightX, baseY2 + 5 + 20 - 10, 0);
                    graphics.drawImage(spriteImages[15], -15 + rightX, baseY2 + 40 + 20 - 10, 0);
                    graphics.drawImage(spriteImages[14], -15 + rightX, baseY2 + 70 + 20 - 10, 0);
                }

                for (int i = 0; i < 9; i++) {
                    graphics.drawImage(spriteImages[6], -56 + baseX + 56 * i + 14 * scrollStep, scrollOffset + baseY2, 0);
                    graphics.drawImage(spriteImages[7], -56 + baseX + 28 + 56 * i + 14 * scrollStep, scrollOffset + baseY2, 0);
                }

                // Draw player
                drawImageClipped(playerX, playerY, 17, 17, spriteImages[0], playerX, playerY);
                break;

            default:
                // In the normal course scene the player comes from backgroundImages2 rather than
                // spriteImages.
                drawBackground2();
                drawObstacles();

                // Draw player
                drawImageClipped(playerX, playerY, 17, 17, this.backgroundImages2[6], playerX, playerY);

                if (finishing) {
                    drawStatusBar(0);
                } else {
                    drawScores(0);
                }
                break;
        }

        // Set level dialog text based on slot and state
        switch (scores[slot]) {
            case 0:
                if (!dying) {
                    dialogLines = new String[] {"关卡 1-1", "只要恰当使用", "跳跃和连击就", "可以顺利通关", "", ""};
                } else if (dying) {
                    // With actionReady set, every collected2 flag becomes 1 and matchCount is
                    // cleared before the message is chosen. stage2 of 2 or more picks the first
                    // message, and lower stages pick the second.
                    if (actionReady) {
                        matchCount = 0;
                        for (index = 0; index <= 12; index++) {
                            this.collected2[index] = 1;
                        }
                        if (stage2 >= 2) {
                            dialogLines = new String[] {"呜呼，吓死人了", "现在开始冒险吧", ""};
                        } else {
                            dialogLines = new String[] {"成功～！帅呆了", "跳到下一关～～", ""};
                        }
                    } else {
                        // Without actionReady, stage2 picks the hint for steps 0 to 3, and
                        // finishing swaps in the alternate text for that step. Steps 1 and 2 also
                        // reset collected2 and matchCount.
                        switch (stage2) {
                            case 0:
                                dialogLines = new String[] {"按跳跃键跳过", "地面的陷阱。", ""};
                                if (finishing) {
                                    dialogLines = new String[] {"要从基本开始", "根据示范做做看", ""};
                                }
                                break;
                            case 1:
                                dialogLines = new String[] {"利用连续按键", "收集珠子。　", "", "收集四个以上", "的珠子", ""};
                                dialogLines = new String[] {"按跳跃键跳过", "地面的电线杆", ""};
                                for (index = 0; index <= 12; index++) {
                                    this.collected2[index] = 1;
                                }
                                matchCount = 0;
                                if (finishing) {
                                    dialogLines = new String[] {"这次是山冈路线2", "根据示范来做", ""};
                                }
                                break;
                            case 2:
                                dialogLines = new String[] {"长按跳跃键跳", "高，连续按键", "慢慢落下。　"};
                                for (index = 0; index <= 12; index++) {
                                    this.collected2[index] = 1;
                                }
                                matchCount = 0;
                                if (finishing) {
                                    dialogLines = new String[] {"这次是山冈路线1", "根据示范来做", ""};
                                }
                                break;
                            case 3:
                                dialogLines = new String[] {""};
                                if (finishing) {
                                    dialogLines = new String[] {""};
                                }
                                break;
                        }
                    }
                }
                break;
            case 1:
                dialogLines = new String[] {"关卡 1-2", "这里有很多电线", "杆，要注意啦！"};
                break;
            case 2:
                dialogLines = new String[] {"关卡 2-1", "田野里有普林", "的足迹，赶快", "找找吧！　　", "", ""};
                break;
            case 3:
                dialogLines = new String[] {"关卡 2-2", "找到五个从普林", "身上掉落的东西"};
                break;
            case 4:
                dialogLines = new String[] {"关卡 3-1", "巨大的水柱会", "阻止你通关的"};
                break;
            case 5:
                dialogLines = new String[] {"关卡 3-2", "小心不要被飞", "来的水沫溅到"};
                break;
            case 6:
                dialogLines = new String[] {"关卡 4-1", "小心掉入沙洞", "里会丧失性命"};
                break;
            case 7:
                dialogLines = new String[] {"关卡 4-2", "千万不要被磁", "石吸引过去！"};
                break;
            case 8:
                dialogLines = new String[] {"关卡 5-1", "普林好像就在", "里面，在神殿,", "的守护鸟醒来", "之前，你要冲", "进去！　　　"};
                break;
            case 9:
                dialogLines = new String[] {"关卡 5-2", "不好，鸟醒啦", "不要在空中停", "留的时间太久", "", ""};
                break;
        }

        // Override dialog text for specific phases
        if (phase == 19) {
            dialogLines = new String[] {"使用连击摘苹果", "", "", "X 1 = 20分", "X 6 = ", "X 12 = "};
        }
        if (phase == 20) {
            dialogLines = new String[] {"在限制的时间", "内把所有的蝙", "蝠统统抓到！", "X 1 = 20分", "X 5 = ", "X 8 = "};
        }
        if (phase == 21) {
            dialogLines = new String[] {"跳起来连续按键", "踢破所有气球！", "", "X 1 = 20分", "X 5 = ", "X 7 = "};
        }
        if (phase == 22) {
            dialogLines = new String[] {"骑到飞来的鸟", "背上过去！　", "", "个数 X 20分 :", "= +1", "= 能量值"};
        }

        // Draw UI
        graphics.drawImage(spriteImages[4], centerX - 100, baseY + 45, 0);
        // Alternate the sprite every fourth step
        if (stepIndex % 4 == 0) {
            // stepIndex 0, 4, 8 and so on show sprite 3; the three steps in between show sprite 2.
            graphics.drawImage(spriteImages[3], centerX - 98, baseY + 47, 0);
        } else {
            graphics.drawImage(spriteImages[2], centerX - 98, baseY + 47, 0);
        }
        int s = 0;

        // Draw dialog box and text
        if (phase == 19) {
            graphics.drawImage(spriteImages[8], centerX + -22, baseY + 45 + 85, 0);
            if (pageIndex == 0) {
                graphics.drawString(dialogLines[0], -100 + centerX + 64, baseY + 48, 0);
                graphics.drawString(dialogLines[1], -100 + centerX + 64, baseY + 48 + 20, 0);
                graphics.drawString(dialogLines[2], -100 + centerX + 64, baseY + 48 + 40, 0);
            } else {
                graphics.drawImage(spriteImages[1], -100 + centerX + 64, baseY + 48, 0);
                graphics.drawImage(spriteImages[1], -100 + centerX + 64, baseY + 48 + 21, 0);
                graphics.drawImage(spriteImages[1], -100 + centerX + 64, baseY + 48 + 42, 0);
                graphics.drawImage(spriteImages[10], -100 + centerX + 130, baseY + 48 + 21, 0);
                graphics.drawImage(spriteImages[11], -100 + centerX + 130, baseY + 48 + 42, 0);
                graphics.drawString(dialogLines[3], -100 + centerX + 90, baseY + 48 + 2, 0);
                graphics.drawString(dialogLines[4], -100 + centerX + 90, baseY + 48 + 21 + 2, 0);
                graphics.drawString(dialogLines[5], -100 + centerX + 90, baseY + 48 + 42 + 2, 0);
            }
        } else if (phase == 20) {
            graphics.drawImage(spriteImages[8], centerX + -22, baseY + 45 + 85, 0);
            if (pageIndex == 0) {
                graphics.drawString(dialogLines[0], -100 + centerX + 64, baseY + 48, 0);
                graphics.drawString(dialogLines[1], -100 + centerX + 64, baseY + 48 + 20, 0);
                graphics.drawString(dialogLines[2], -100 + centerX + 64, baseY + 48 + 40, 0);
            } else {
                graphics.drawImage(spriteImages[16], -100 + centerX + 64, baseY + 48, 0);
                graphics.drawImage(spriteImages[16], -100 + centerX + 64, baseY + 48 + 21, 0);
                graphics.drawImage(spriteImages[16], -100 + centerX + 64, baseY + 48 + 42, 0);
                graphics.drawImage(spriteImages[14], -100 + centerX + 130, baseY + 48 + 21, 0);
                graphics.drawImage(spriteImages[15], -100 + centerX + 130, baseY + 48 + 42, 0);
                graphics.drawString(dialogLines[3], -100 + centerX + 90, baseY + 48 + 2, 0);
                graphics.drawString(dialogLines[4], -100 + centerX + 90, baseY + 48 + 21 + 2, 0);
                graphics.drawString(dialogLines[5], -100 + centerX + 90, baseY + 48 + 42 + 2, 0);
            }
        } else if (phase == 21) {
            graphics.drawImage(spriteImages[8], centerX + -22, baseY + 45 + 85, 0);
            if (pageIndex == 0) {
                graphics.drawString(dialogLines[0], -100 + centerX + 64, baseY + 48, 0);
                graphics.drawString(dialogLines[1], -100 + centerX + 64, baseY + 48 + 20, 0);
                graphics.drawString(dialogLines[2], -100 + centerX + 64, baseY + 48 + 40, 0);
            } else {
                // Reuses the spriteIndex left by the target loop above. With attackType 9 the last
                // target is index 8, so the icon is sprite 1.
                drawImageClipped(-100 + centerX + 64, baseY + 48, 25, 60, spriteImages[spriteIndex], -100 + centerX + 64, baseY + 48);
                graphics.drawImage(spriteImages[14], -100 + centerX + 130, baseY + 48 + 21, 0);
                graphics.drawImage(spriteImages[15], -100 + centerX + 130, baseY + 48 + 42, 0);
                graphics.drawString(dialogLines[3], -100 + centerX + 90, baseY + 48 + 2, 0);
                graphics.drawString(dialogLines[4], -100 + centerX + 90, baseY + 48 + 21 + 2, 0);
                graphics.drawString(dialogLines[5], -100 + centerX + 90, baseY + 48 + 42 + 2, 0);
            }
        } else if (phase == 22) {
            graphics.drawImage(spriteImages[8], centerX + -22, baseY + 45 + 85, 0);
            if (pageIndex == 0) {
                graphics.drawString(dialogLines[0], centerX + -100 + 64, baseY + 48, 0);
                graphics.drawString(dialogLines[1], centerX + -100 + 64, baseY + 48 + 20, 0);
                graphics.drawString(dialogLines[2], centerX + -100 + 64, baseY + 48 + 40, 0);
            } else {
                graphics.drawImage(spriteImages[1], centerX + -100 + 64, baseY + 48 + 21, 0);
                graphics.drawImage(spriteImages[15], centerX + -100 + 64, baseY + 48 + 42, 0);
                graphics.drawString(dialogLines[3], centerX + -100 + 64, baseY + 48 + 2, 0);
                graphics.drawString(dialogLines[4], -100 + centerX + 90, baseY + 48 + 21 + 2, 0);
                graphics.drawString(dialogLines[5], -100 + centerX + 90, baseY + 48 + 42 + 2, 0);
            }
        } else {
            // Outside the mini-games, sprite 5 marks the box and text is drawn in colour 0. Three
            // lines are read from pageIndex * 3, so page 1 needs a six-entry array, such as the
            // 1-1 or 2-1 hints.
            graphics.drawImage(spriteImages[5], centerX + -22, baseY + 45 + 85, 0);
            graphics.setColor(0);
            graphics.drawString(dialogLines[pageIndex * 3], -100 + centerX + 64, baseY + 48, 0);
            graphics.drawString(dialogLines[pageIndex * 3 + 1], -100 + centerX + 64, baseY + 48 + 20, 0);
            graphics.drawString(dialogLines[pageIndex * 3 + 2], -100 + centerX + 64, baseY + 48 + 40, 0);

            if (actionReady) {
                // Anchor 40 combines RIGHT and BOTTOM, so this image's bottom-right corner sits on
                // the screen's right edge, 2 pixels below the tile row's top.
                graphics.drawImage(this.backgroundImages2[11], screenWidth, baseY2 + scrollOffset + 2, 40);
            }
        }

        // Advanced once per call, so the alternating sprite above changes with each drawScreen
        // call.
        stepIndex++;
    }

    public final void updateFrame() {
        drawBackground2();
        drawObstacles();
        // frame * 2 - 15 is capped at 0: frame 3 gives -9, frame 7 gives -1, and frame 8 onward
        // gives 0. The offset passed to drawStatusBar in phase 18 therefore shrinks to zero by
        // frame 8.
        spriteIndex = frame * 2 - 15;
        if (spriteIndex > 0) {
            spriteIndex = 0;
        }
        if (finishing) {
            drawStatusBar(0);
        } else if (phase == 18) {
            // In phase 18 the scores are offset by -frame, while the status bar uses the capped
            // value.
            drawScores(frame * -1);
            drawStatusBar(spriteIndex);
        } else {
            drawScores(0);
        }
        // Frames 0 to 7 draw sprite 0 at bubbleOffsets[frame]. Frames 6 and 7 overlap with the
        // second sprite, which is drawn from frame 6 onward.
        if (frame <= 7) {
            // Called once per cycle, on frame 2, before that frame's sprite is drawn.
            if (frame == 2) {
                handleKey(7, false);
            }
            graphics.drawImage(spriteImages[0], centerX - 57 - 22 + bubbleOffsets[frame][0], baseY2 + 10 + 45 + bubbleOffsets[frame][1], 0);
        }
        if (frame >= 6) {
            // frame - 6 runs from 0 to 5 for frames 6 to 11, matching labelOffsets' six rows.
            graphics.drawImage(spriteImages[1], baseX + 20 + 32 + labelOffsets[frame - 6][0], baseY2 + 10 + 45 + labelOffsets[frame - 6][1], 0);
        }
        // The player is drawn 4 pixels higher here than in drawScreen.
        drawImageClipped(playerX, playerY - 4, 17, 17, backgroundImages2[6], playerX, playerY - 4);
        switch (frame) {
            case 10:
                // Fires on frame 10 only while enabled is positive; enabled starts at 1.
                if (enabled > 0) {
                    handleKey(12, true);
                }
                break;
            case 11:
                // frame is set to 0 and then incremented below, so the next call draws frame 1;
                // frame 0 is only seen on the first pass. The same step sets delay to 11, sets
                // landed, clears cycleCount and draws randomCycle from 0 to 99.
                frame = 0;
                delay = 11;
                landed = true;
                cycleCount = 0;
                randomCycle = Math.abs(random.nextInt()) % 100;
                break;
        }
        frame++;
    }

    /**
     * Builds nine targets in a row. x is baseX + 20 + 24 * index, so target 8 sits at baseX + 212.
     * y starts 20 pixels above baseY2 + scrollOffset, plus a random 0 to 9.
     */
    private void initItems() {
        this.attackType = 9;
        // Dropping both references and calling gc before allocating lets the old arrays be
        // reclaimed first, which keeps the peak heap lower.
        this.itemPositions = null;
        this.hitCounts = null;
        Runtime.getRuntime().gc();
        this.itemPositions = new int[this.attackType][2];
        this.hitCounts = new int[this.attackType];
        for (this.index = 0; this.index < this.attackType; this.index = this.index + 1) {
            this.randomValue = Math.abs(this.random.nextInt());
            this.itemPositions[this.index][0] = baseX + 20 + this.index * 24;
            this.itemPositions[this.index][1] = (baseY2 + scrollOffset) - 20 + (this.randomValue % 10);
            this.hitCounts[this.index] = 0;
        }
    }

    /**
     * Lowers blinkTicks by 5 and rebuilds twelve targets, the count that phase 19 in drawScreen
     * reads.
     */
    private void resetTargets() {
        this.blinkTicks -= 5;
        this.itemPositions = null;
        this.hitCounts = null;
        Runtime.getRuntime().gc();
        this.itemPositions = new int[12][2];
        this.hitCounts = new int[12];
        // When delay is 19 the targets are scattered. Otherwise all twelve are stacked at rightX,
        // 40 pixels above baseY2 + scrollOffset.
        if (this.delay == 19) {
            // Scatter targets randomly over the play area
            for (this.index = 0; this.index < 12; this.index = this.index + 1) {
                this.randomValue = Math.abs(this.random.nextInt());
                // One random value sets both coordinates. x runs from 10 to rightX - leftX - 41:
                // for a width of 176 the modulus is 126, and a draw of 1000 gives 1000 % 126 + 10
                // = 128. rightX - leftX must exceed 50, or the modulus is zero or negative.
                this.itemPositions[this.index][0] = (this.randomValue % ((rightX - leftX) - 50)) + 10;
                // y is baseY + 25 plus a remainder below centerY - baseY - 10, so centerY must
                // exceed baseY + 10 for the modulus to be positive.
                this.itemPositions[this.index][1] = (this.randomValue % (centerY - baseY - 10)) + baseY - 10 + 35;
                this.hitCounts[this.index] = 0;
            }
        } else {
            for (this.index = 0; this.index < 12; this.index = this.index + 1) {
                this.randomValue = Math.abs(this.random.nextInt());
                this.itemPositions[this.index][0] = rightX;
                this.itemPositions[this.index][1] = (baseY2 + scrollOffset) - 40;
                this.hitCounts[this.index] = 0;
            }
        }
    }
}
