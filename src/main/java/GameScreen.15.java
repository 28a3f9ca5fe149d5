/*
 * Draws the game's screens on a full-screen canvas and handles key release and effect triggering.
 * paint copies backBuffer to the display and, for phase 0 or 25, draws an overlay on top of it.
 * renderFrame builds a frame through the static graphics field in three steps: a scene chosen by
 * animFrame and comboCount, then a help page chosen by jumpState, then page arrows. It advances
 * tick once per call, and tick drives every animation cycle in those pages, so each call moves
 * them one step. Layout comes from static coordinates such as center_x, baseX and bottomY, which
 * all instances share.
 */
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends FullCanvas implements Runnable {

    public Fleaplus midlet;
    /**
     * Shared Graphics that every renderFrame draw goes through, unlike paint, which uses the one
     * it is passed; it must be set before renderFrame runs or the first draw throws
     * NullPointerException.
     */
    public static Graphics graphics;
    /**
     * Time in milliseconds that triggerEffect compares with System.currentTimeMillis(); the
     * starting 0 lets the first call through.
     */
    public long lastTick = 0L;
    public int phase;
    public int comboCount;
    /**
     * Only consulted while lockKeys is set, where it decides whether a key release still clears
     * keyHeld.
     */
    public boolean allowRelease;
    public boolean running;
    public boolean lockKeys;
    public int count;
    public int score;
    /**
     * Per-entry state read in the comboCount 21 scene; an entry of 3 or more stops that entry from
     * being drawn.
     */
    public int[] targetStates;
    /**
     * Rows of positions with index 0 as x and index 1 as y; renderFrame reads the first attackType
     * rows, and exactly twelve rows in the comboCount 19 scene.
     */
    public int[][] sprites;
    public int mode;
    public Image[] uiImages;
    public Image[] images;
    public Image[] texts;
    /**
     * Any value other than 0 lets triggerEffect act; 0 turns it into a no-op.
     */
    public int effectsEnabled = 1;
    private InputHandler handler;
    public int animFrame = 0;
    /**
     * Selects the help page renderFrame draws: 1 to 6 have their own layouts, 0 and 7 to 16 show
     * text pages, and 0 and 16 also decide which arrows appear.
     */
    public int jumpState;
    public int runDirection;
    /**
     * Frame counter that renderFrame increments on every call; the help animations take it modulo
     * 2, 3, 17 or 67 to pick their frames.
     */
    public int tick;
    public int playerX;
    public int playerY;
    public boolean keyHeld;
    public int level;
    public int attackType;
    public static int screen_height;
    public static int screen_width;
    public static int leftX;
    public static int baseX;
    public static int bottomY;
    public static int baseX2;
    public static int center_x;
    public static int center_y;
    public static int groundX;
    public static int baseY;
    /**
     * Both are reused as scratch loop counter and image index by renderFrame, so after a frame
     * they keep whatever value the last loop or page choice left in them.
     */
    public int loopIndex;
    public int selector;
    public Image backBuffer;

	/**
	 * While lockKeys is set, a release is ignored unless allowRelease is also set, so keyHeld
	 * stays true until keys are unlocked or releases are allowed.
	 */
	public final void keyReleased(int keyCode) 
	{
		if (this.lockKeys && !this.allowRelease) {
			return;
		}
		this.keyHeld = false;
	}

	/**
	 * For an accepted call it runs handler.reset and then, only for type 1 or 12,
	 * handler.fire(flag). Nothing happens when effectsEnabled is 0, when type is 5, or while
	 * lastTick is not yet in the past. Any Exception from the handler is caught and dropped, so a
	 * failing effect does not reach the caller.
	 */
	public final void triggerEffect(int type, boolean flag) {
		if (this.effectsEnabled != 0 && type != 5) {
			// only once the waiting time has passed
			if (this.lastTick < System.currentTimeMillis()) {
				try {
					this.handler.reset();
					if (type == 1 || type == 12) {
						this.handler.fire(flag);
					}
					return;
				} catch (Exception e) {
					return;
				}
			}
			return;
		}
	}

	public final void paint(Graphics g) {
        // Face 0, style 0 and size 16 are the MIDP constants for the system face, plain style and
        // large size.
        g.setFont(Font.getFont(0, 0, 16));
        // Anchor 20 is TOP|LEFT, so the buffer is drawn from the canvas corner; anything drawn
        // after this line sits on top of it.
        g.drawImage(this.backBuffer, 0, 0, 20);
        // Phase 0 returns after its prompt; apart from phase 25, every other phase shows only the
        // buffer.
        if (this.phase == 0) {
            this.drawSoundPrompt(g);
            return;
        }
        if (this.phase == 25) {
            this.drawBackground(g);
        }
    }

	/**
	 * Composes one frame of the help screens into the shared graphics field without touching the
	 * display itself.
	 */
	public final void renderFrame() {
		 // With animFrame 0 only uiImages[0] is drawn centred (anchor 3 is HCENTER|VCENTER) and
		 // the scene switch is skipped; the help page and arrows below are drawn in both cases.
		 if (this.animFrame == 0) {
	            graphics.drawImage(this.uiImages[0], center_x, center_y, 3);
	        } else {
	            // comboCount values other than 11, 18, 19, 20, 21 and 22 draw no scene, leaving
	            // only the page and arrows.
	            switch (this.comboCount) {
	                case 11: 
	                case 18: {
	                    this.drawBackground2();
	                    this.drawObstacles();
	                    this.drawScores(0);
	                    break;
	                }
	                case 22: {
	                    graphics.drawImage(this.texts[5], center_x, center_y - 10, 3);
	                    graphics.drawImage(this.texts[13], baseX - 21, baseY + 5, 0);
	                    graphics.drawImage(this.texts[12], baseX2 - 20, baseY + 10, 0);
	                    graphics.drawImage(this.texts[12], baseX2 - 20, baseY + 40, 0);
	                    graphics.drawImage(this.texts[12], baseX2 - 20, baseY + 70, 0);
	                    this.loopIndex = 0;
	                    // attackType is used as a row count for sprites, so it must not exceed
	                    // sprites.length or this loop throws ArrayIndexOutOfBoundsException.
	                    while (this.loopIndex < this.attackType) {
	                        graphics.drawImage(this.texts[9], this.sprites[this.loopIndex][0], this.sprites[this.loopIndex][1], 0);
	                        ++this.loopIndex;
	                    }
	                    this.drawImageClipped(this.playerX, this.playerY, 12, 9, this.texts[0], this.playerX, this.playerY);
	                    break;
	                }
	                case 19: {
	                    graphics.setColor(0xC0C0C0);
	                    graphics.fillRect(0, 0, screen_width, screen_height);
	                    graphics.drawImage(this.texts[5], center_x, center_y - 10, 3);
	                    graphics.drawImage(this.texts[9], center_x, center_y - 10, 3);
	                    // The count is fixed at twelve, so sprites needs at least twelve rows
	                    // here. Each pass also lays one ground pair: texts[6] at groundX+32*i and
	                    // texts[7] 16 pixels further right, so twelve passes cover 384 pixels, all
	                    // shifted vertically by runDirection.
	                    for (this.loopIndex = 0; this.loopIndex < 12; ++this.loopIndex) {
	                        graphics.drawImage(this.texts[1], this.sprites[this.loopIndex][0], this.sprites[this.loopIndex][1], 0);
	                        graphics.drawImage(this.texts[6], groundX + 32 * this.loopIndex, baseY + this.runDirection, 0);
	                        graphics.drawImage(this.texts[7], groundX + 16 + 32 * this.loopIndex, baseY + this.runDirection, 0);
	                    }
	                    this.drawImageClipped(this.playerX, this.playerY, 12, 9, this.texts[0], this.playerX, this.playerY);
	                    break;
	                }
	                case 20: {
	                    graphics.setColor(0xC0C0C0);
	                    graphics.fillRect(0, 0, screen_width, screen_height);
	                    graphics.drawImage(this.texts[5], center_x, center_y - 10, 3);
	                    // Anchor 17 is TOP|HCENTER. The row hangs from leftX, with count drawn
	                    // beside texts[12] and score drawn 80 pixels further right after the 12x12
	                    // cut of texts[9].
	                    graphics.drawImage(this.texts[11], center_x, leftX, 17);
	                    graphics.drawImage(this.texts[12], baseX + 20, leftX + 3, 17);
	                    this.drawNumber(this.count, baseX + 22, leftX + 4);
	                    this.drawImageClipped(baseX + 90, leftX + 1, 12, 12, this.texts[9], baseX + 90 - 1, leftX + 1 - 4);
	                    this.drawNumber(this.score, baseX + 102, leftX + 4);
	                    this.loopIndex = 0;
	                    while (this.loopIndex < this.attackType) {
	                        this.drawImageClipped(this.sprites[this.loopIndex][0], this.sprites[this.loopIndex][1], 22, 27, this.texts[9], this.sprites[this.loopIndex][0], this.sprites[this.loopIndex][1]);
	                        ++this.loopIndex;
	                    }
	                    for (this.loopIndex = 0; this.loopIndex < 12; ++this.loopIndex) {
	                        graphics.drawImage(this.texts[6], groundX + 32 * this.loopIndex, baseY + this.runDirection, 0);
	                        graphics.drawImage(this.texts[7], groundX + 16 + 32 * this.loopIndex, baseY + this.runDirection, 0);
	                    }
	                    this.drawImageClipped(this.playerX, this.playerY, 12, 9, this.texts[0], this.playerX, this.playerY);
	                    break;
	                }
	                case 21: {
	                    graphics.setColor(0xC0C0C0);
	                    graphics.fillRect(0, 0, screen_width, screen_height);
	                    graphics.drawImage(this.texts[5], center_x, center_y - 10, 3);
	                    this.loopIndex = 0;
	                    while (this.loopIndex < this.attackType) {
	                        // Entries 0 to 3 use texts[12], 4 to 6 use texts[13] and later ones
	                        // texts[1]; for example loopIndex 5 fails the first test, passes the
	                        // second and picks 13.
	                        this.selector = this.loopIndex < 4 ? 12 : this.loopIndex < 7 ? 13 : 1;
	                        if (this.targetStates[this.loopIndex] < 3) {
	                            this.drawImageClipped(this.sprites[this.loopIndex][0], this.sprites[this.loopIndex][1], 15, 28, this.texts[this.selector], this.sprites[this.loopIndex][0], this.sprites[this.loopIndex][1]);
	                        }
	                        ++this.loopIndex;
	                    }
	                    for (this.loopIndex = 0; this.loopIndex < 12; ++this.loopIndex) {
	                        graphics.drawImage(this.texts[6], groundX + 32 * this.loopIndex, baseY + this.runDirection, 0);
	                        graphics.drawImage(this.texts[7], groundX + 16 + 32 * this.loopIndex, baseY + this.runDirection, 0);
	                    }
	                    this.drawImageClipped(this.playerX, this.playerY, 12, 9, this.texts[0], this.playerX, this.playerY);
	                    break;
	                }
	                default:
	                    break;
	            }
	        }
	        // Everything after the scene is drawn in every case; white is set here as the default
	        // colour for the help-page strings.
	        this.drawPillar(50, 9);
	        graphics.setColor(0xFFFFFF);
	        switch (this.jumpState) {
	            case 1: {
	                // Title drawn in 0xFFFFAD, key labels in white at x center_x-45, descriptions
	                // at center_x-35; rows are 22 pixels apart, starting at center_y-52.
	                this.drawColoredString("< \u6309\u952e\u64cd\u4f5c >", center_x, center_y - 52, 17, 0, 0xFFFFAD);
	                this.drawColoredString("\u786E\u8BA4\u952E\uFF0C5\u952E", center_x - 45, center_y - 52 + 22, 0, 0, 0xFFFFFF);
	                this.drawColoredString("*", center_x - 45, center_y - 52 + 66, 0, 0, 0xFFFFFF);
	                this.drawColoredString("#", center_x - 45, center_y - 52 + 88, 0, 0, 0xFFFFFF);
	                graphics.drawString(":\u8DF3\u8DC3 & \u98DE\u884C", center_x - 35, center_y - 52 + 44, 0);
	                graphics.drawString(":\u6E38\u620F\u4E2D\u83DC\u5355", center_x - 35, center_y - 52 + 66, 0);
	                graphics.drawString(":\u6682\u505C", center_x - 35, center_y - 52 + 88, 0);
	                break;
	            }
	            case 2: {
	                graphics.drawImage(this.images[4], center_x - 5, center_y + 20, 0);
	                graphics.drawImage(this.images[4], center_x + 23, center_y + 20, 0);
	                this.drawImageClipped(center_x - 45 - 7, center_y - 47 - 10, 29, 28, this.images[1], center_x - 45 - 29 - 7, center_y - 47 - 10);
	                this.drawImageClipped(center_x - 45 - 16, center_y - 16, 46, 21, this.images[0], center_x - 45 - 46 - 16, center_y - 16);
	                // Tick parity swaps the images[2] cut every frame. At even ticks the image
	                // origin matches the 17x17 box. At odd ticks the origin is 17*6 = 102 pixels
	                // left of the box, and the pair sits 14 pixels lower.
	                if ((this.tick % 2) == 0) {
	                    this.drawImageClipped(center_x + 6, center_y - 10 + 10, 17, 17, this.images[2], center_x + 6, center_y - 10 + 10);
	                } else {
	                    this.drawImageClipped(center_x + 6, center_y - 10 + 24, 17, 17, this.images[2], center_x + 6 - 17 * 6, center_y - 10 + 24);
	                }
	                graphics.drawString("\u4e0d\u6309\u952e\u76d8", baseX + 57 + 26, center_y + 17, 17);
	                graphics.drawString("\u565c\u565c\u524d\u8fdb", baseX + 57 + 26, center_y + 17 + 20, 17);
	                break;
	            }
	            case 3: {
	                graphics.drawImage(this.images[4], center_x - 5, center_y + 20, 0);
	                graphics.drawImage(this.images[4], center_x + 23, center_y + 20, 0);
	                // A 17-tick cycle in three bands: steps 0 to 3 repeat the two-frame pose
	                // above, steps 4 to 9 move images[2] upward, and steps 10 to 16 bring it back
	                // down.
	                int step = this.tick % 17;
	                if (step < 4) {
	                    this.drawImageClipped(center_x - 45 - 7, center_y - 47 - 10, 29, 28, this.images[1], center_x - 45 - 29 - 7, center_y - 47 - 10);
	                    this.drawImageClipped(center_x - 45 - 16, center_y - 16, 46, 21, this.images[0], center_x - 45 - 46 - 16, center_y - 16);
	                    if ((this.tick % 2) == 0) {
	                        this.drawImageClipped(center_x + 6, center_y - 10 + 10, 17, 17, this.images[2], center_x + 6, center_y - 10 + 10);
	                    } else {
	                        this.drawImageClipped(center_x + 6, center_y - 10 + 24, 17, 17, this.images[2], center_x + 6 - 17 * 6, center_y - 10 + 24);
	                    }
	                } else if (step > 9) {
	                    this.drawImageClipped(center_x - 45 - 7, center_y - 47 - 10, 29, 28, this.images[1], center_x - 45 - 29 - 7, center_y - 47 - 10);
	                    this.drawImageClipped(center_x - 45 - 16, center_y - 16, 46, 21, this.images[0], center_x - 45 - 46 - 16, center_y - 16);
	                    // y grows 8 pixels per step: step 10 gives center_y-40 and step 16 gives
	                    // center_y+8.
	                    this.drawImageClipped(center_x + 6, center_y - 40 + 8 * (step - 10), 17, 17, this.images[2], center_x + 6 - 17 * 5, center_y - 40 + 8 * (step - 10));
	                } else {
	                    this.drawImageClipped(center_x - 45 - 7, center_y - 36, 29, 28, this.images[1], center_x - 45 - 7, center_y - 36);
	                    this.drawImageClipped(center_x - 45 - 16, center_y - 13, 46, 21, this.images[0], center_x - 45 - 16, center_y - 13);
	                    // Step 4 starts the band at center_y+10 and adds images[5]; steps 5 to 9
	                    // then rise 8 pixels each, so step 5 is at center_y+2 and step 9 at
	                    // center_y-30.
	                    if (step == 4) {
	                        this.drawImageClipped(center_x + 6, center_y + 10, 17, 17, this.images[2], center_x + 6, center_y + 10);
	                        graphics.drawImage(this.images[5], center_x + 3, center_y + 13, 0);
	                    } else {
	                        this.drawImageClipped(center_x + 6, center_y + 10 - (step - 4) * 8, 17, 17, this.images[2], center_x + 6 - 17, center_y + 10 - (step - 4) * 8);
	                    }
	                }
	                graphics.drawString("\u957f\u6309\u952e", baseX + 57 + 26, center_y + 10, 17);
	                graphics.drawString("\u565c\u565c\u8df3", baseX + 57 + 26, center_y + 10 + 20, 17);
	                graphics.drawString("\u5f97\u5f88\u9ad8", baseX + 57 + 26, center_y + 10 + 40, 17);
	                break;
	            }
	            case 4: {
	                graphics.drawImage(this.images[4], center_x - 5, center_y + 20, 0);
	                graphics.drawImage(this.images[4], center_x + 23, center_y + 20, 0);
	                // A 67-tick cycle: steps 0 to 59 move images[2] down one pixel per tick, and
	                // steps 60 to 66 play a short separate sequence.
	                int step = this.tick % (60 + 7);
	                if (step < 60) {
	                    // The other two cuts alternate with tick parity, each shifting its image
	                    // origin by a different multiple of the box width.
	                    switch (this.tick % 2) {
	                        case 0: {
	                            this.drawImageClipped(center_x - 45 - 7, center_y - 36, 29, 28, this.images[1], center_x - 45 - 59 - 7, center_y - 36);
	                            this.drawImageClipped(center_x - 45 - 16, center_y - 13, 46, 21, this.images[0], center_x - 45 - 46 * 2 - 16, center_y - 13);
	                            break;
	                        }
	                        case 1: {
	                            this.drawImageClipped(center_x - 45 - 7, center_y - 36, 29, 28, this.images[1], center_x - 45 - 29 * 3 - 7, center_y - 36);
	                            this.drawImageClipped(center_x - 45 - 16, center_y - 13, 46, 21, this.images[0], center_x - 45 - 46 * 3 - 16, center_y - 13);
	                            break;
	                        }
	                        default:
	                            break;
	                    }
	                    // Step 0 puts the box at center_y-43 and step 59 at center_y+16; the
	                    // origin shift 17*(tick%3+2) cycles through 34, 51 and 68 pixels.
	                    this.drawImageClipped(center_x + 6, center_y - 43 + step, 17, 17, this.images[2], center_x + 6 - 17 * (this.tick % 3 + 2), center_y - 43 + step);
	                } else {
	                    switch (step) {
	                        // Step 60 shows the resting pose, step 61 adds images[5], and steps 62
	                        // to 66 fall to the default branch.
	                        case 60: {
	                            this.drawImageClipped(center_x - 45 - 7, center_y - 47, 29, 28, this.images[1], center_x - 45 - 29 - 7, center_y - 47);
	                            this.drawImageClipped(center_x - 45 - 16, center_y - 16, 46, 21, this.images[0], center_x - 45 - 46 - 16, center_y - 16);
	                            this.drawImageClipped(center_x + 6, center_y + 17, 17, 17, this.images[2], center_x + 6 - 17 * 6, center_y + 16 | 1);
	                            break;
	                        }
	                        case 61: {
	                            this.drawImageClipped(center_x - 45 - 7, center_y - 36, 29, 28, this.images[1], center_x - 45 - 7, center_y - 36);
	                            this.drawImageClipped(center_x - 45 - 16, center_y - 13, 46, 21, this.images[0], center_x - 45 - 16, center_y - 13);
	                            this.drawImageClipped(center_x + 6, center_y + 10, 17, 17, this.images[2], center_x + 6, center_y + 10);
	                            graphics.drawImage(this.images[5], center_x + 3, center_y + 13, 0);
	                            break;
	                        }
	                        default: {
	                            this.drawImageClipped(center_x - 45 - 7, center_y - 36, 29, 28, this.images[1], center_x - 45 - 7, center_y - 36);
	                            this.drawImageClipped(center_x - 45 - 16, center_y - 13, 46, 21, this.images[0], center_x - 45 - 16, center_y - 13);
	                            // The box rises 8 pixels per step from step 61: step 62 gives
	                            // center_y+2 and step 66 gives center_y-30.
	                            this.drawImageClipped(center_x + 6, center_y + 10 - (step - 60 - 1) * 8, 17, 17, this.images[2], center_x + 6 - 17, center_y + 10 - (step - 60 - 1) * 8);
	                            break;
	                        }
	                    }
	                }
	                graphics.drawString("\u8fde\u7eed\u6309\u952e", baseX + 57 + 26, center_y + 12 + 8, 17);
	                graphics.drawString("\u6162\u6162\u4e0b\u843d", baseX + 57 + 26, center_y + 12 + 28, 17);
	                break;
	            }
	            case 5: {
	                // Three images stacked 30 pixels apart, each with its description 15 pixels to
	                // the right at the same height.
	                graphics.drawImage(this.images[9], center_x - 50, center_y - 52 + 30, 0);
	                graphics.drawImage(this.images[10], center_x - 50, center_y - 52 + 60, 0);
	                graphics.drawImage(this.images[11], center_x - 50, center_y - 52 + 90, 0);
	                this.drawColoredString("< \u9053\u5177\u8BF4\u660E >", center_x, center_y - 52 + 7, 17, 0, 0xFFFFAD);
	                graphics.drawString(":\u5956\u52B1", center_x - 35, center_y - 52 + 30, 0);
	                graphics.drawString(":\u80FD\u91CF\u503C", center_x - 35, center_y - 52 + 60, 0);
	                graphics.drawString(":\u969C\u788D\u7269\u6D88\u5931", center_x - 35, center_y - 52 + 90, 0);
	                break;
	            }
	            case 6: {
	                // Two images 38 pixels apart; the first description takes two lines, at +30
	                // and +49, before the second at +68.
	                graphics.drawImage(this.images[12], center_x - 65, center_y - 52 + 30, 0);
	                graphics.drawImage(this.images[13], center_x - 65, center_y - 52 + 68, 0);
	                this.drawColoredString("< \u9053\u5177\u8BF4\u660E >", center_x, center_y - 52 + 7, 17, 0, 0xFFFFAD);
	                graphics.drawString(":\u79FB\u52A8\u4E00\u5B9A\u7684\u8DDD\u79BB", center_x - 50, center_y - 52 + 30, 0);
	                graphics.drawString("\uFF08\u524D\u8FDB\u6216\u540E\u9000\uFF09", center_x - 50, center_y - 52 + 49, 0);
	                graphics.drawString(":\u4E00\u5B9A\u65F6\u95F4\u5185\u65E0\u654C", center_x - 50, center_y - 52 + 68, 0);
	                break;
	            }
	            case 0:
	            case 7:
	            case 8:
	            case 9:
	            case 10:
	            case 11:
	            case 12:
	            case 13:
	            case 14:
	            case 15:
	            case 16: {
	                // Eleven pages of six rows each. Row 0 is the title, drawn in colour, and rows
	                // 1 to 5 are plain text, so every page needs exactly six entries.
	                String[][] pages = new String[][]{new String[]{
	                        "< \u6E38\u620F\u4ECB\u7ECD >",
	                        "\u73A9\u5BB6\u63A7\u5236\u565C\u565C\u8DF3\u8FC7",
	                        "\u969C\u788D\u7269\uFF0C\u4E00\u8DEF\u5954\u8DD1",
	                        "\u5BFB\u627E\u5931\u6563\u7684\u4E3B\u4EBA\u3002",
	                        "",
	                        ""
	                }, new String[]{
	                        "< \u7EC3\u4E60\u6A21\u5F0F 1 >",
	                        "\u4E3A\u521D\u7EA7\u73A9\u5BB6\u63D0\u4F9B\u4E86",
	                        "\u56DB\u79CD\u7EC3\u4E60\u6A21\u5F0F\uFF0C\u7EC3",
	                        "\u4E60\u518D\u7EC3\u4E60\u3002\u3000\u3000\u3000",
	                        "",
	                        ""
	                }, new String[]{
	                        "< \u7EC3\u4E60\u6A21\u5F0F 2 >",
	                        "\u5728\u663E\u793A\u7684\u65F6\u95F4\u9650\u5236",
	                        "\u5185\uFF0C\u5982\u679C\u4FDD\u6301\u8FDE\u8DF3",
	                        "\u5C31\u53EF\u51FA\u73B0\u8FDE\u51FB\u3002\u3000",
	                        "",
	                        ""
	                }, new String[]{
	                        "< \u6545\u4E8B\u6A21\u5F0F 1 >",
	                        "\u8DD1\u554A\u8DD1\u554A\uFF0C\u4E00\u5B9A\u8981",
	                        "\u627E\u5230\u666E\u6797\u3002\u6BCF\u5F53\u5B8C",
	                        "\u6210\u4EFB\u52A1\u901A\u5173\u7684\u65F6\u5019",
	                        "\u5728\u65E0\u9650\u6A21\u5F0F\u4E2D\uFF0C\u90FD",
	                        "\u53EF\u4EE5\u4F7F\u7528\u65B0\u7684\u5730\u56FE"
	                }, new String[]{
	                        "< \u6545\u4E8B\u6A21\u5F0F 2 >",
	                        "\u901A\u8FC7\u4E0A\u9762\u663E\u793A\u7684\u8DDD",
	                        "\u79BB\u8868\uFF0C\u4F60\u53EF\u4EE5\u77E5\u9053",
	                        "\u8DD1\u8FC7\u7684\u7C73\u6570\u3002\u3000\u3000",
	                        "",
	                        ""
	                }, new String[]{
	                        "< \u65E0\u9650\u6A21\u5F0F 1 >",
	                        "\u4F60\u80FD\u8DD1\u591A\u8FDC\u5C31\u8DD1\u591A",
	                        "\u8FDC\u7684\u6A21\u5F0F\uFF0C\u5E76\u53EF\u4EE5",
	                        "\u548C\u5176\u4ED6\u4EBA\u4E00\u6BD4\u9AD8\u4F4E",
	                        "",
	                        ""
	                }, new String[]{
	                        "< \u65E0\u9650\u6A21\u5F0F 2 >",
	                        "\u795D\u4F60\u597D\u8FD0\uFF01",
	                        "",
	                        "\u8FDE\u51FB\uFF1A\u6700\u5927\u7684\u8FDE\u51FB\u6570",
	                        "\u9AD8\u5206\uFF1A\u6700\u9AD8\u5206\u6570\u3000\u3000",
	                        ""
	                }, new String[]{
	                        "< \u6E29\u99A8\u63D0\u793A 1 >",
	                        "\u60F3\u8981\u5BB9\u6613\u83B7\u5F97\u8FDE\u51FB",
	                        "\u628A\u63E1\u597D\u8DF3\u8DC3\u901F\u5EA6\u548C",
	                        "\u65F6\u95F4\u662F\u975E\u5E38\u91CD\u8981\u7684",
	                        "",
	                        ""
	                }, new String[]{
	                        "< \u6E29\u99A8\u63D0\u793A 2 >",
	                        "\u8FDE\u51FB\u6301\u7EED\u5730\u66F4\u591A\u5C31",
	                        "\u4F1A\u5F97\u5230\u66F4\u9AD8\u7684\u5206\u6570",
	                        "",
	                        "",
	                        ""
	                }, new String[]{
	                        "< \u6E29\u99A8\u63D0\u793A 3 >",
	                        "\u60F3\u8981\u5F97\u5230\u66F4\u591A\u5206\u6570",
	                        "\u8981\u6316\u6398\u6F5C\u5728\u7684\u8FDE\u51FB",
	                        "",
	                        "",
	                        ""
	                }, new String[]{
	                        "< \u795D\u4F60\u597D\u8FD0 >",
	                        "\u968F\u65F6\u968F\u5730\u7ED9\u60A8\u8F7B\u677E",
	                        "\u5FEB\u4E50\u5730\u6E38\u620F\uFF0C\u597D\u597D",
	                        "\u4EAB\u53D7\u5427\uFF01\u3000\u3000\u3000\u3000",
	                        "",
	                        ""
	                }};
	                this.selector = 0;
	                // jumpState 0 shows page 0 and jumpState 7 to 16 show pages 1 to 10; for
	                // example jumpState 9 gives 9-6 = 3.
	                if (this.jumpState >= 7) {
	                    this.selector = this.jumpState - 6;
	                }
	                // The offsets sum to center_y-59 for the title, anchored TOP|HCENTER on
	                // center_x.
	                this.drawColoredString(pages[this.selector][0], center_x, center_y - 32 - 25 - 20 + 45 - 27, 17, 0, 0xFFFFAD);
	                int row = 1;
	                // Row r sits at center_y-59+22*r, so row 1 is at center_y-37 and row 5 at
	                // center_y+51.
	                while (row < 6) {
	                    graphics.drawString(pages[this.selector][row], center_x, center_y - 32 - 25 + 22 * row - 20 - 27 + 45, 17);
	                    ++row;
	                }
	                break;
	            }
	            default:
	                break;
	        }
	        // Screens taller than 133 pixels get 12x17 arrows at bottomY-25; shorter ones get 8x11
	        // arrows near leftX+54.
	        if (screen_height > 133) {
	            // Case 0 draws only images[7], case 16 only images[6], and every other page falls
	            // through to draw both.
	            switch (this.jumpState) {
	                case 0:
	                    // The terms reduce to bottomY-25-17*(tick%3), stepping the image up 0, 17
	                    // or 34 pixels so three 17-pixel rows cycle through the box.
	                    this.drawImageClipped(center_x + 38 - 20 + 5, bottomY - 25, 12, 17, this.images[7], center_x + 38 - 20 + 5, bottomY - 25 + 20 - this.tick % 3 * 17 - 20);
	                    break;
	                default:
	                    this.drawImageClipped(center_x + 38 - 20 + 5, bottomY - 25, 12, 17, this.images[7], center_x + 38 - 20 + 5, bottomY - 25 + 20 - this.tick % 3 * 17 - 20);
	                    // falls through to also draw the left arrow
	                case 16:
	                    this.drawImageClipped(center_x - 46 + 20 - 8, bottomY - 25, 12, 17, this.images[6], center_x - 46 + 20 - 8, bottomY - 25 + 20 - this.tick % 3 * 17 - 20);
	                    break;
	            }
	            // Drawn on every page of the larger layout, centred between the arrows.
	            graphics.drawImage(this.images[8], center_x, bottomY - 25, 17);
	        } else {
	            switch (this.jumpState) {
	                case 0:
	                    // The image moves up 11 pixels per tick%3 step, giving offsets 0, 11 and
	                    // 22.
	                    this.drawImageClipped(baseX2 - 8, leftX + 54, 8, 11, this.images[7], baseX2 - 8, leftX + 54 - this.tick % 3 * 11);
	                    // Case 0 returns before the shared images[6] draw and the final increment,
	                    // so it advances tick itself to keep the cycle moving.
	                    ++this.tick;
	                    return;
	                case 16:
	                    break;
	                default:
	                    this.drawImageClipped(baseX2 - 8, leftX + 54, 8, 11, this.images[7], baseX2 - 8, leftX + 54 - this.tick % 3 * 11);
	                    break;
	            }
	            this.drawImageClipped(baseX, leftX + 54, 8, 11, this.images[6], center_x - 60, baseX - this.tick % 3 * 11);
	        }
	        // One increment per call, so each animation above moves exactly one step per rendered
	        // frame.
	        ++this.tick;
	    }

}
