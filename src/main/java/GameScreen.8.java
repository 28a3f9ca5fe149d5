/*
 * Runs one level of a game on a Nokia full-screen canvas. Each call to updateGame advances one
 * frame by checking shared flags in a fixed order and running the intro, normal play, level-end or
 * death sequence. updateProjectile moves one extra sprite leftward while it follows the runner's
 * height. Nearly all state lives in public fields shared with the drawing and input helpers these
 * methods call. frame counts frames within a level, scores[slot] is the current level index into
 * phaseDurations, and stage2 is a sub-stage index into jumpDelays. The static graphics context and
 * screen metrics must be set before any update runs, because every draw step uses them.
 */
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * FullCanvas gives the game the whole display, so every pixel on screen is drawn by the code below
 * and its helpers.
 */
public final class GameScreen extends FullCanvas implements Runnable {

  public Fleaplus app;
  /**
   * Source for every item roll; each result passes through Math.abs before the modulo tests
   * against small divisors.
   */
  public Random random = new Random();
  /**
   * Shared drawing target for every drawImage and drawImageClipped call; it is static, so it must
   * be assigned before updateGame or updateProjectile runs.
   */
  public static Graphics graphics;
  /**
   * Set to the current time plus 600 to 2500 ms right after most handleKey calls, and to 0 just
   * before some of them.
   */
  public long lastTick = 0L;
  public int phase;
  public int level;
  public int stage;
  public int delay;
  /**
   * Set once a type 2 item is collected; while it is set, type 2 items are no longer rolled.
   */
  public boolean eggLaid;
  public boolean landed;
  /**
   * Selects the death sequence in updateGame; this method never clears it.
   */
  public boolean dying;
  /**
   * While set, updateGame only calls drawScreen; it is set at level end and when a finishing death
   * sequence resets.
   */
  public boolean active;
  /**
   * Set when the runner leaves the right edge during the death sequence; after that, updateGame
   * only calls drawScreen while dying.
   */
  public boolean actionReady;
  public boolean paused;
  /**
   * Set by a type 1 pickup; together with cursorX, which holds the pickup frame, it drives the
   * column sweep at the end of normal play.
   */
  public boolean loaded;
  public boolean dragging;
  /**
   * During the death sequence, chooses the ascent-and-reset path instead of the run-off animation.
   */
  public boolean finishing;
  public boolean aimLocked;
  public boolean bonusCollected;
  public int pageIndex;
  public int cursorX;
  public int blinkTimer;
  public int blinkTicks;
  /**
   * Count of type 2 to 6 items picked up on level 3; while it is below 5, level 3 rolls type
   * collected + 2, and the level is replayed instead of advanced.
   */
  public int collected;
  public boolean falling;
  /**
   * Horizontal position of the sprite moved by updateProjectile; each call moves it 7 px left.
   */
  public int markerX;
  /**
   * Vertical position of that same sprite, eased toward playerY by updateProjectile.
   */
  public int combo;
  public int airTime;
  public int bounceOffset = 0;
  public boolean airborne;
  public int tick;
  public Image[] bonusImages;
  public Image[] backgroundImages2;
  public Image[] spriteImages;
  public int animFrame = 0;
  /**
   * Sub-stage of the level, raised at fixed frames and capped at 3; it decides which item types
   * can roll and indexes jumpDelays.
   */
  public int stage2;
  public int slot = 0;
  public int scrollOffset;
  /**
   * Frame length of each level, indexed by scores[slot]; normal play lasts while frame is at most
   * the duration plus 16, and the ten entries cover levels 0 to maxHealth - 1.
   */
  public int[] phaseDurations = new int[]{200, 400, 450, 450, 550, 550, 550, 550, 600, 600};
  /**
   * Indexed by stage2; the death animation runs until frame reaches the entry plus 17, so 67 with
   * every entry at 50.
   */
  public int[] jumpDelays = new int[]{50, 50, 50, 50};
  public boolean flagQ2 = false;
  public int frame;
  public int frameCount;
  public int stepIndex;
  public int score;
  /**
   * Best score for each slot, raised whenever score is higher at level end; slot must be 0 or 1 to
   * index it.
   */
  public int[] bestScores = new int[2];
  /**
   * Entry slot holds the current level index; entries 1 and 3 are raised to the highest level
   * reached when a regular level is completed.
   */
  public int[] scores = new int[]{0, 0, 0, 0};
  public int bonusCount2;
  /**
   * Raised by type 2 pickups up to 9, and also once per 5000-point band during the death sequence.
   */
  public int difficulty;
  public int bounceCount;
  /**
   * Latch for the difficulty bump: cleared when the bump fires, and set again once score % 5000
   * drops below 3000.
   */
  public boolean gameOver;
  /**
   * Number of levels; level maxHealth - 1 ends with the special goal sequence instead of the
   * walk-off.
   */
  public int maxHealth = 10;
  public int playerX;
  public int playerY;
  public boolean helpShown;
  public int pendingValue;
  /**
   * Only entry 2 is read here: item effects call handleKey only while it is 0.
   */
  public int[] cooldowns = new int[3];
  public boolean ascending;
  public boolean armed;
  public boolean falling2;
  public boolean fallingItem = false;
  public int backgroundX;
  public int fgX;
  /**
   * Thirteen columns, indexed 0 to 12; the sweeps and resets below set them to 1, and the death
   * sequence reads the entry at spriteIndex and entry 4.
   */
  public int[] collected2 = new int[13];
  /**
   * Cleared to 0 together with collected2 by the type 1 sweep.
   */
  public int[] flags = new int[13];
  public int randomValue;
  /**
   * Index 0 is the on-screen item's x, index 1 its y; the pickup burst is drawn from these
   * coordinates.
   */
  public int[] objectPos = new int[2];
  /**
   * Kind of the current item, from 1 to 9; its image is bonusImages[11 + attackType].
   */
  public int attackType;
  /**
   * True while an item is on screen or its pickup animation is running; no new item is rolled
   * until it clears.
   */
  public boolean anchorSet;
  public boolean attacking;
  /**
   * Counts the frames of the pickup burst; the burst image column is attackFrame * 32.
   */
  public int attackFrame;
  public static int screenWidth;
  /**
   * X at which items spawn, and past which the runner counts as off screen.
   */
  public static int rightX;
  public static int centerX;
  public static int centerY;
  public static int baseX;
  /**
   * baseY2 + scrollOffset is the ground line that playerY is compared and clamped against
   * throughout.
   */
  public static int baseY2;
  public int index;
  public int animParity;
  public int ceilingY;
  public int offsetX;
  public int spriteIndex;
  public int frameParity;
  /**
   * Added to baseX to give the runner's starting x whenever it is reset.
   */
  public int baseY3 = 3;
  public byte matchCount = 0;


    /**
     * Advances and draws one frame of the running game.
     */

    public final void updateGame()
    {
        // While another screen is up, only drawScreen runs, and this method changes no game state.
        if (this.active)
		{
            drawScreen();
            return;
        };

		// The first 11 frames of a level are handled by updateGameFrame alone.
		if (this.frame < 11)
		{
            updateGameFrame();
            return;
        };

        if (this.dying)
		{
            // Once the runner has left the screen, only drawScreen runs while dying.
            if (this.actionReady) {
                drawScreen();
				return;
			};

            // With every jumpDelays entry at 50, this phase covers frames up to 66.
            if (this.frame < this.jumpDelays[this.stage2] + 17)
			{
                updateGame2();
                if (this.attacking)
				{
                    // Draws a 32 x 29 window of the burst strip; the source origin shifts left by
                    // attackFrame * 32, so each frame shows the next column.
                    drawImageClipped(this.playerX - 5, this.objectPos[0], 32, 29, this.bonusImages[11], this.playerX - 5 - this.attackFrame*32, this.objectPos[0] );
                    if (this.attackFrame == 0 && this.cooldowns[2] == 0) {
						this.handleKey(18, false);
					};

                    if (this.attackFrame == 0)
					{
                        this.blinkTicks++;
                    };

                    this.attackFrame++;
                    // The burst lasts three frames, with attackFrame 0, 1 and 2.
                    if (this.attackFrame >= 3)
					{
                        this.attacking = false;
                        this.attackFrame = 0;
                    };
                };

                // Height of the runner above the ground in units of two 28-px rows, using integer
                // division; for example, 60 px up gives 60 / 28 = 2, then 2 / 2 = 1.
                this.spriteIndex = (GameScreen.baseY2 + this.scrollOffset - this.playerY) / 28 / 2;
                // Starts at the ground line and is lifted by collected2[4]: values 2 to 5 lift it
                // by the value times 28 plus 66, values 6 to 8 by (9 - value) * 28, and values 9
                // to 12 by (13 - value) * 28; for example, 7 lifts it by 56 px.
                this.ceilingY = GameScreen.baseY2 + this.scrollOffset;
                if (this.collected2[4] > 1 && this.collected2[4] < 6) {
                    this.ceilingY = GameScreen.baseY2 + this.scrollOffset - this.collected2[4] * 28 - 66;
                }
				else if (this.collected2[4] > 5 && this.collected2[4] < 9) {
                    this.ceilingY = GameScreen.baseY2 + this.scrollOffset - (9 - this.collected2[4]) * 28;
                }
				else if (this.collected2[4] > 8 && this.collected2[4] < 13) {
                    this.ceilingY = GameScreen.baseY2 + this.scrollOffset - (13 - this.collected2[4]) * 28;
                };

                // Finishing starts the ascent once, when no falling item is active and column 1 is
                // not 1; falling2 keeps it from starting again.
                if (!this.fallingItem && !this.falling2 && this.collected2[1] != 1 && this.finishing) {
                    this.ascending = true;
                    this.falling2 = true;
                };

                // The ascent stops when the column at spriteIndex is 1, or when the runner is
                // within 5 px of 66 px above the ground; the runner is never left higher than 81
                // px above it.
                if ( (this.finishing && this.spriteIndex >= 1 && this.collected2[this.spriteIndex] == 1 && this.falling2) || (this.finishing && this.playerY <= GameScreen.baseY2 + this.scrollOffset - 66 - 5) )
				{
                    this.ascending = false;
                    if (this.finishing && this.playerY <= GameScreen.baseY2 + this.scrollOffset - 66 - 15)
					{
                        this.playerY = GameScreen.baseY2 + this.scrollOffset - 66 - 15;
                    };
                };

                // armed is set once the ascent has ended over a column other than 1, or when the
                // column below spriteIndex holds 3 or more; this method never clears it.
                if (this.finishing && (( this.collected2[this.spriteIndex] != 1 && !this.fallingItem && !this.ascending && this.falling2) || this.spriteIndex >= 1 && this.collected2[this.spriteIndex - 1] >= 3) ) {
                    this.armed = true;
                };

                if (this.finishing)
				{
                    if (this.armed)
					{
                        // When armed, the top sprite alternates each frame between the source
                        // columns 59 and 87 px in; the ascent and the rest state each show one
                        // fixed pair of columns instead.
                        switch (this.frame%2)
						{
                            case 0:
                                drawImageClipped(GameScreen.centerX, GameScreen.centerY - 36, 29, 28, this.spriteImages[12], GameScreen.centerX - 59, GameScreen.centerY - 36);
                                drawImageClipped(GameScreen.centerX - 7, GameScreen.centerY - 13, 46, 21, this.spriteImages[11], GameScreen.centerX - 7 - 92, GameScreen.centerY - 13);
                                break;

                            case 1:
                                drawImageClipped(GameScreen.centerX, GameScreen.centerY - 36, 29, 28, this.spriteImages[12], GameScreen.centerX - 87, GameScreen.centerY - 36);
                                drawImageClipped(GameScreen.centerX - 7, GameScreen.centerY - 13, 46, 21, this.spriteImages[11], GameScreen.centerX - 7 - 92, GameScreen.centerY - 13);
                                break;

                            default:
                                break;
                        };
                    }
					else if (this.ascending)
					{
                        drawImageClipped(GameScreen.centerX, GameScreen.centerY - 36, 29, 28, this.spriteImages[12], GameScreen.centerX, GameScreen.centerY - 36);
                        drawImageClipped(GameScreen.centerX - 7, GameScreen.centerY - 13, 46, 21, this.spriteImages[11], GameScreen.centerX - 7, GameScreen.centerY - 13);
                    }
					else if (!this.ascending)
					{
                        drawImageClipped(GameScreen.centerX, GameScreen.centerY - 47, 29, 28, this.spriteImages[12], GameScreen.centerX - 29, GameScreen.centerY - 47);
                        drawImageClipped(GameScreen.centerX - 7, GameScreen.centerY - 13, 46, 21, this.spriteImages[11], GameScreen.centerX - 7 - 46, GameScreen.centerY - 13);
                    }
					else
					{
                        drawImageClipped(GameScreen.centerX, GameScreen.centerY - 47, 29, 28, this.spriteImages[12], GameScreen.centerX - 29, GameScreen.centerY - 47);
                        drawImageClipped(GameScreen.centerX - 7, GameScreen.centerY - 13, 46, 21, this.spriteImages[11], GameScreen.centerX - 7 - 46, GameScreen.centerY - 13);
                    };
                };

                // dragging is set when the runner is within 6 px of the ground; this method never
                // clears it.
                if (this.playerY >= GameScreen.baseY2 + this.scrollOffset - 6) {
					this.dragging = true;
				};
            }
			else
			{
                // When finishing, state is reset for a new attempt and the active screen takes
                // over, so the run-off below is skipped.
                if (this.finishing) {
                    this.finishing = false;
                    this.attackType = 0;
                    this.helpShown = false;
                    this.pendingValue = 0;
                    this.frame = 0;
                    this.playerX = GameScreen.baseX + this.baseY3;
                    this.playerY = GameScreen.baseY2 + this.scrollOffset - 4;
                    this.blinkTicks = 0;
                    this.matchCount = (byte) 0;
                    this.active = true;
                    this.pageIndex = 0;
                    for (this.index = 0; this.index <= 12; this.index++) {
                        this.collected2[this.index] = 1;
                    }
					return;
                }

                // handleKey(8) fires once, four frames after the death animation ends (frame 71
                // with the current delays), and lastTick is pushed 2.5 s ahead.
                if (this.frame == this.jumpDelays[this.stage2] + 21) {
					this.handleKey(8, false);
                    this.lastTick = System.currentTimeMillis() + 2500L;
                }

                // offsetX picks the runner's column in a strip of 17-px cells: odd frames draw
                // column 0 raised 13 px, even frames draw column 6 (102 / 17).
                this.offsetX = 0;
                this.animParity = this.frame % 2;
                drawBackground2();
                drawObstacles();
                this.index = 0;
                if (this.animParity == 1) {
                    this.index = 13;
                } else {
                    this.offsetX = 102;
                }

				// Gravity of 11 px per frame, then a clamp to 3 px above the ground; with the
				// ground at 200, y 191 becomes 202 and is clamped to 197.
				if (this.playerY < GameScreen.baseY2 + this.scrollOffset - 3) {
                    this.playerY += 11;
                }

				if (this.playerY >= GameScreen.baseY2 + this.scrollOffset - 4) {
                    this.playerY = GameScreen.baseY2 + this.scrollOffset - 3;
                }

				// Anchor 40 is BOTTOM | RIGHT, so this image sits at the right screen edge with
				// its bottom 2 px below the ground line.
				graphics.drawImage(this.backgroundImages2[11], GameScreen.screenWidth, GameScreen.baseY2 + this.scrollOffset + 2, 40);
                if (this.playerY >= GameScreen.baseY2 + this.scrollOffset)
				{
                    if ((this.frame / 2) % 2 == 0) {
						this.offsetX = 17 * (this.animParity + 2);
					} else {
						this.offsetX = 17 * (4 - this.animParity);
					};
                }

				drawImageClipped(this.playerX, this.playerY - this.index, 17, 17, this.backgroundImages2[6], this.playerX - this.offsetX, this.playerY - this.index);

                // The runner walks right 13 px per frame; once past rightX the run-off is done,
                // and actionReady passes control to drawScreen on the next call.
                if (this.playerX > GameScreen.rightX) {
                    this.actionReady = true;
                    this.pageIndex = 0;
                    for (this.index = 0; this.index <= 12; this.index++) {
                        this.collected2[this.index] = 1;
                    }
                } else {
					this.playerX += 13;
				}

				if (this.finishing) {
					drawStatusBar(0);
				}
				else
				{
                    // Status countdown is the negated number of frames past 67, so frame 70 gives
                    // -3; the score offset frame - 82 is capped at 0, giving -12 at frame 70 and 0
                    // from frame 82 on.
                    this.spriteIndex = (this.frame - (this.jumpDelays[this.stage2] + 17)) * -1;
                    drawStatusBar(this.spriteIndex);
                    this.animParity = this.frame - (this.jumpDelays[this.stage2] + 17) - 15;
                    if (this.animParity >= 1) {
                        this.animParity = 0;
                    }
                    drawScores(this.animParity);
                }

                this.frame++;
            }

            // Each time score % 5000 enters 3000 to 4999 with the latch set, difficulty rises
            // once; for example, 3200 bumps it, 4900 does not, 5100 sets the latch again and 8000
            // bumps it again.
            if (this.score % 5000 >= 3000 && this.gameOver)
			{
                this.difficulty++;
                this.gameOver = false;
            }
			else if (this.score % 5000 < 3000)
			{
                this.gameOver = true;
            };

			if (!this.finishing) {
				drawTipButtons();
			};

            return;
        };

        // Normal play lasts until frame passes the level's duration plus 16; for level 0 that is
        // frame 216.
        if (this.phaseDurations[this.scores[this.slot]] + 16 >= this.frame)
		{
            // Roll for a new bonus item at an interval that depends on the level
            switch (this.scores[this.slot])
			{
                // Level 3 rolls every 40 frames; in the checks below, type 7 can appear only from
                // frame 101 to the duration minus 151 (frame 299 here), and a roll that picks
                // nothing frees the slot.
                case 3:
                    if (!this.anchorSet && this.frame % 40 == 0)
					{
                        this.randomValue = Math.abs(this.random.nextInt());
                        this.objectPos[0] = GameScreen.rightX;
                        this.anchorSet = true;
                        // && binds tighter than ||, so type 1 is chosen only when stage2 is 1 or 3
                        // and randomValue % 4 == 0; every other roll enters this block.
                        if (this.stage2 != 1 && this.stage2 != 3 || this.randomValue % 4 != 0)
						{
                            if (this.randomValue % 3 == 0 && 100 < this.frame && this.phaseDurations[this.scores[this.slot]] - 150 > this.frame) {
                                this.attackType = 7;
                                break;
                            }
                            if (this.randomValue % 5 == 0) {
                                this.attackType = 9;
                                break;
                            }
                            if (this.collected < 5) {
                                this.attackType = this.collected + 2;
                                break;
                            }
                            this.anchorSet = false;
                            break;
                        }
                        this.attackType = 1;
                    }
                    break;

                case 5:
                    // In stage 3 of level 5, a type 8 item spawns at once, without waiting for the
                    // 30-frame interval, while collected2[12] is at least 6 and collected2[7] is
                    // at most 5.
                    if (this.scores[this.slot] == 5 && this.stage2 == 3 && !this.anchorSet && this.collected2[12] >= 6 && this.collected2[7] <= 5)
					{
                        this.objectPos[0] = GameScreen.rightX;
                        this.anchorSet = true;
                        this.attackType = 8;
                        break;
                    }
                    // Otherwise level 5 rolls every 30 frames and checks, in this order: type 2,
                    // type 3, type 1 in stages 1 and 3, type 9, type 7 between frames 101 and 299,
                    // and type 8 in stage 1.
                    if (!this.anchorSet && this.frame % 30 == 0)
					{
                        this.randomValue = Math.abs(this.random.nextInt());
                        this.objectPos[0] = GameScreen.rightX;
                        this.anchorSet = true;
                        if (!this.eggLaid && this.randomValue % 9 == 0) {
                            this.attackType = 2;
                            break;
                        }
                        if (this.randomValue % 8 == 0) {
                            this.attackType = 3;
                            break;
                        }
                        if (this.stage2 != 1 && this.stage2 != 3 || this.randomValue % 5 != 0)
						{
                            if (this.randomValue % 4 == 0) {
                                this.attackType = 9;
                                break;
                            }
                            if (this.randomValue % 2 == 0 && 100 < this.frame && this.phaseDurations[this.scores[this.slot]] - 250 > this.frame) {
                                this.attackType = 7;
                                break;
                            }
                            if (this.stage2 == 1) {
                                this.attackType = 8;
                                break;
                            }
                            this.anchorSet = false;
                            break;
                        }
                        this.attackType = 1;
                    }
                    break;

                default:
                    // All other levels roll every 50 frames; type 2 is possible only on levels 2
                    // and 7, and type 7 only from frame 101 to the duration minus 151.
                    if (!this.anchorSet && this.frame % 50 == 0)
					{
                        this.randomValue = Math.abs(this.random.nextInt());
                        this.objectPos[0] = GameScreen.rightX;
                        this.anchorSet = true;
                        if (!this.eggLaid && this.randomValue % 9 == 0 && (this.scores[this.slot] == 2 || this.scores[this.slot] == 5 || this.scores[this.slot] == 7)) {
                            this.attackType = 2;
                            break;
                        }
                        if (this.randomValue % 7 == 0) {
                            this.attackType = 3;
                            break;
                        }
                        if (this.stage2 != 1 && this.stage2 != 3 || this.randomValue % 5 != 0)
						{
                            if (this.randomValue % 4 == 0) {
                                this.attackType = 9;
                                break;
                            }
                            if (this.scores[this.slot] == 5 && (this.stage2 == 1 || this.stage2 == 2) && this.randomValue % 3 == 0) {
                                this.attackType = 8;
                                break;
                            }
                            if (this.randomValue % 2 == 0 && 100 < this.frame && this.phaseDurations[this.scores[this.slot]] - 150 > this.frame) {
                                this.attackType = 7;
                                break;
                            }
                            this.anchorSet = false;
                            break;
                        }
                        this.attackType = 1;
                    }
                    break;
            };

            updateGame2();

            if (this.anchorSet)
			{
                if (this.attacking)
				{
                    // Effects fire on the first burst frame only, and only while cooldowns[2] is
                    // 0: type 2 uses key 23, and every type except 1 and 7 uses key 18 with a 600
                    // ms lastTick.
                    if (this.attackFrame == 0 && this.cooldowns[2] == 0)
					{
                        if (this.attackType == 2) {
                            this.handleKey(23, false);
                        } else if (this.attackType != 1 && this.attackType != 7) {
                            this.handleKey(18, false);
                            this.lastTick = System.currentTimeMillis() + 600L;
                        }
                    };

                    // Type 1 fires key 21 on the second burst frame instead, clearing lastTick
                    // first and then setting it 1.5 s ahead.
                    if (this.attackType == 1 && this.attackFrame == 1 && this.cooldowns[2] == 0)
					{
                        this.lastTick = 0L;
                        this.handleKey(21, false);
                        this.lastTick = System.currentTimeMillis() + 1500L;
                    };

                    // Type 8 shows its image centred 8 px right of the runner's x and 4 px above
                    // it until stepIndex reaches 15; the burst cap below leaves type 8 out, so
                    // this counter ends it, except while dying.
                    if (this.attackType == 8)
					{
                        if (this.stepIndex >= 15) {
                            this.stepIndex = 0;
                            this.attacking = false;
                            this.anchorSet = false;
                        }
                        graphics.drawImage(this.bonusImages[11 + this.attackType], this.playerX + 8, this.playerY - 4, 17);
                        this.stepIndex++;
                    }
					else if (this.attackType == 3 && this.scores[this.slot] != 3)
					{
                        // Type 3 outside level 3 raises bounceCount to 2 over its first pickups;
                        // after that, each pickup draws an extra image beside the runner and adds
                        // 10 points.
                        if (this.bounceCount > 1 && this.attackFrame == 0) {
                            graphics.drawImage(this.backgroundImages2[4], this.playerX + 10, this.playerY - 10, 0);
                        } else if (this.bounceCount < 2 && this.attackFrame == 0) {
                            this.bounceCount++;
                        }
                    };

                    // The burst rises 4 px per frame (attackFrame << 2) from the item's y.
                    drawImageClipped(this.playerX - 5, this.objectPos[1] - (this.attackFrame << 2), 32, 29, this.bonusImages[11], this.playerX - 5 - this.attackFrame * 32, this.objectPos[1] - (this.attackFrame << 2));
                    if (this.dying && this.attackFrame >= 3) {
                        this.attacking = false;
                        this.anchorSet = false;
                    } else if (this.attackFrame >= 3 && this.attackType != 8) {
                        this.attacking = false;
                        this.anchorSet = false;
                    }
                    this.attackFrame++;
                }
				else
				{
                    graphics.drawImage(this.bonusImages[11 + this.attackType], this.objectPos[0], this.objectPos[1], 17);

                    // The player touches the bonus item
                    if (this.objectPos[0] - this.playerX < 17 && this.objectPos[0] - this.playerX > -13 && this.objectPos[1] - this.playerY < 17 && this.objectPos[1] - this.playerY > -20)
					{
                        // On level 3, types 2 to 6 only count toward collected, and their effects
                        // in the switch are skipped.
                        if (this.scores[this.slot] == 3 && this.attackType >= 2 && this.attackType <= 6) {
                            this.collected++;
                        }
						else
						{
                            switch (this.attackType)
							{
                                case 1:
                                    // Type 1 starts the column sweep and records the pickup frame
                                    // in cursorX.
                                    this.loaded = true;
                                    this.cursorX = this.frame;
                                    break;

                                case 2:
                                    if (this.difficulty < 9) {
                                        this.difficulty++;
                                    }
                                    this.eggLaid = true;
                                    break;

                                case 3:
                                    if (this.bounceCount > 1) {
                                        this.score += 10;
                                    }
                                    break;

                                case 7:
                                    // Type 7 enters phase 23 and resets the projectile fields; it
                                    // reuses the spawn roll, so two rolls in three set paused with
                                    // fgX at baseX, and the third places fgX 240 px further left
                                    // and sets backgroundX.
                                    this.lastTick = 0L;
                                    this.phase = 23;
                                    this.markerX = 0;
                                    this.combo = 0;
                                    this.airTime = 0;
                                    this.falling = false;
                                    if (this.randomValue % 3 != 0) {
                                        this.paused = true;
                                        this.fgX = GameScreen.baseX;
                                    } else {
                                        this.airborne = false;
                                        this.paused = false;
                                        this.fgX = GameScreen.baseX - 240;
                                    }
                                    this.frameCount = this.frame;
                                    this.lastTick = 0L;
                                    if (!this.paused) {
                                        this.backgroundX = GameScreen.baseX;
                                    }
                                    if (this.cooldowns[2] == 0) {
                                        this.handleKey(22, false);
                                        this.lastTick = System.currentTimeMillis() + 1000L;
                                    }
                                    break;

                                case 9:
                                    // Type 9 sets fallingItem, which stops the finishing ascent
                                    // from starting, and starts a blinkTimer of 30.
                                    this.fallingItem = true;
                                    this.blinkTimer = 30;
                                    break;

                                default:
                                    break;
                            };
                        };

                        // stepIndex restarts so that a type 8 display runs for its full length.
                        if (this.attackType == 8) {
                            this.stepIndex = 0;
                        }
                        // Any touch, even one that only counts toward collected, switches the item
                        // to its burst animation.
                        this.attacking = true;
                        this.attackFrame = 0;
                    };

                    // Items scroll left 14 px per frame, including the frame on which they are
                    // touched; an item past x = -8 frees the slot.
                    this.objectPos[0] -= 14;
                    if (this.objectPos[0] < -8) {
                        this.anchorSet = false;
                    }
                };
            };

            // With d = frame - cursorX, each frame resets columns 0 to d and draws a sprite 28 px
            // further right; it stays flat up to d = 3 and then rises 5 px per frame, so d = 6 is
            // drawn 35 px above the ground. The last pass is d = 11, after which loaded is
            // cleared.
            if (this.loaded && this.frame - this.cursorX < 13)
			{
                for (this.index = 0; this.index < this.frame - this.cursorX + 1; this.index++) {
                    this.collected2[this.index] = 1;
                    this.flags[this.index] = 0;
                }
                if (this.frame - this.cursorX < 4) {
                    graphics.drawImage(this.backgroundImages2[17 + this.frame % 2], GameScreen.baseX + (this.frame - this.cursorX) * 28, GameScreen.baseY2 + this.scrollOffset - 20, 0);
                } else {
                    graphics.drawImage(this.backgroundImages2[17 + this.frame % 2], GameScreen.baseX + (this.frame - this.cursorX) * 28, GameScreen.baseY2 + this.scrollOffset - 20 - (this.frame - this.cursorX - 3) * 5, 0);
                }
                if (this.cursorX + 10 < this.frame) {
                    this.loaded = false;
                    this.cursorX = 0;
                    this.airborne = false;
                }
            };
        }
		else
		{
        // Level end: the best score for this slot is kept current every frame.
        if (score > bestScores[slot]) {
            bestScores[slot] = score;
        }

        // handleKey(8) fires once, four frames into the level end.
        if (this.phaseDurations[scores[slot]] + 20 == this.frame) {
            handleKey(8, false);
        }

		this.offsetX = 0;

        this.animParity = this.frame % 2;

        drawBackground2();

        drawObstacles();

        if (this.playerY < GameScreen.baseY2 + this.scrollOffset - 3) {
			this.playerY += 11;
		}

		if (this.playerY >= GameScreen.baseY2 + this.scrollOffset - 4) {
			this.playerY = GameScreen.baseY2 + this.scrollOffset - 3;
		}

		this.index = 0;

        if (this.animParity == 1) {
			this.index = 13;
		}
		else {
			this.offsetX = 102;
		};

		// Levels below maxHealth - 1 end with the runner walking off the right edge past an exit
		// image; anchor 36 is BOTTOM | LEFT, so the image's left edge is 35 px inside rightX.
		if (this.scores[this.slot] < (this.maxHealth-1))
		{
			graphics.drawImage(this.backgroundImages2[11], GameScreen.rightX - 35, GameScreen.baseY2 + this.scrollOffset + 2, 36);

			drawImageClipped(this.playerX, this.playerY - this.index, 17, 17, this.backgroundImages2[6], this.playerX - this.offsetX, this.playerY - this.index);

            if (this.playerX <= GameScreen.rightX)
			{
				this.playerX += 13;
			}
			else
			{
                // Level 3 without all five items sets delay 18 and keeps the level index, so the
                // level is replayed; otherwise delay comes from the pair of levels, and the level
                // index advances.
                if (this.scores[this.slot] == 3 && this.collected < 5) {
                    this.delay = 18;
                } else {
                    switch (this.scores[this.slot]) {
                        case 0:
                        case 1:
                            this.delay = 21;
                            break;
                        case 2:
                        case 3:
                            this.delay = 19;
                            break;
                        case 4:
                        case 5:
                            this.delay = 20;
                            break;
                        default:
                            this.delay = 22;
                            break;
                    }
                    scores[slot]++;
                }
				// Hands control to drawScreen, stores the final score in bonusCount2 and the
				// highest level reached in scores[1] and scores[3], then calls persistState(11).
				this.active = true;
				this.landed = true;
				this.playerX = GameScreen.baseX + this.baseY3;
				this.bonusCount2 = this.score;
				this.flagQ2 = true;
                if (this.scores[1] < this.scores[this.slot]) {
                    this.scores[1] = this.scores[this.slot];
                }
                if (this.scores[3] < this.scores[this.slot]) {
                    this.scores[3] = this.scores[this.slot];
                }
                if (this.score > bestScores[slot]) {
                    bestScores[slot] = score;
                }
                persistState(11);
			};
		}
		else
		{
			// The last level instead stops the runner 60 px before rightX beside an 84-px tall
			// goal image, then plays a timed sequence keyed to frame minus the duration.
			if (this.playerX <= GameScreen.rightX-60)
			{
				drawImageClipped(GameScreen.rightX - 33, GameScreen.baseY2 + this.scrollOffset - 84, 31, 84, this.backgroundImages2[11], GameScreen.rightX - 33, GameScreen.baseY2 + this.scrollOffset - 84);

				drawImageClipped(this.playerX, this.playerY - this.index, 17, 17, this.backgroundImages2[6], this.playerX - this.offsetX, this.playerY - this.index);

				this.playerX += 13;
			}
			else
			{
				// From frame duration + 51 (651 for level 9), the goal shows its second 31-px
				// column, the runner is drawn 56 px up, and the game ends with delay 16.
				if (this.phaseDurations[this.scores[this.slot]] + 50 < this.frame)
				{
					drawImageClipped(GameScreen.rightX - 33, GameScreen.baseY2 + this.scrollOffset - 84, 31, 84, this.backgroundImages2[11], GameScreen.rightX - 33 - 31, GameScreen.baseY2 + this.scrollOffset - 84);

					drawImageClipped(this.playerX, this.playerY - 26 - 30, 17, 17, this.backgroundImages2[6], this.playerX, this.playerY - 26 - 30);

					this.delay = 16;
					scores[slot]++;
					this.active = true;
					this.landed = true;
					this.playerX = GameScreen.baseX + this.baseY3;
					this.bonusCount2 = this.score;
					this.flagQ2 = true;
                    // Unlike the regular level end, these set scores[1] and scores[2] straight to
                    // maxHealth - 1.
                    if (this.scores[1] < this.scores[this.slot]) {
                        this.scores[1] = this.maxHealth - 1;
                    }
                    if (this.scores[3] < this.scores[this.slot]) {
                        this.scores[2] = this.maxHealth - 1;
                    }
                    if (this.score > bestScores[slot]) {
                        bestScores[slot] = score;
                    }

                    persistState(11);
				}
				else
				{
					// Until then, the goal switches to its second column at duration + 41, and the
					// runner hops through fixed positions from +42 to +45, then bobs 20 px right
					// and 55 px up.
					if (this.frame < this.phaseDurations[this.scores[this.slot]] + 41)
					{
						drawImageClipped(GameScreen.rightX - 33, GameScreen.baseY2 + this.scrollOffset - 84, 31, 84, this.backgroundImages2[11], GameScreen.rightX - 33, GameScreen.baseY2 + this.scrollOffset - 84);
					}
					else
					{
						drawImageClipped(GameScreen.rightX - 33, GameScreen.baseY2 + this.scrollOffset - 84, 31, 84, this.backgroundImages2[11], GameScreen.rightX - 33 - 31, GameScreen.baseY2 + this.scrollOffset - 84);
					};

					if (this.frame < this.phaseDurations[this.scores[this.slot]] + 42)
					{
						drawImageClipped(this.playerX, this.playerY - this.index, 17, 17, this.backgroundImages2[6], this.playerX - this.offsetX, this.playerY - this.index);
					}
					else if (this.frame == this.phaseDurations[this.scores[this.slot]] + 42)
					{
						drawImageClipped(this.playerX, this.playerY - 18, 17, 17, this.backgroundImages2[6], this.playerX, this.playerY - 18);
					}
					else if (this.frame == this.phaseDurations[this.scores[this.slot]] + 43)
					{
						drawImageClipped(this.playerX + 10, this.playerY - 36, 17, 17, this.backgroundImages2[6], this.playerX + 10, this.playerY - 36);
					}
					else if (this.frame == this.phaseDurations[this.scores[this.slot]] + 44 || this.frame == this.phaseDurations[this.scores[this.slot]] + 45)
					{
						drawImageClipped(this.playerX + 20, this.playerY - 55, 17, 17, this.backgroundImages2[6], this.playerX + 20, this.playerY - 55);
					}
					else
					{
						drawImageClipped(this.playerX + 20, this.playerY - 55 - this.index, 17, 17, this.backgroundImages2[6], this.playerX + 20 - this.offsetX, this.playerY - 55 - this.index);
					};
				};
			};
		};
        // Status countdown and score offset as in the death sequence; with level 0 at frame 220
        // they are -3 and -12, and the offset reaches 0 at frame 232.
        this.spriteIndex = (this.frame - (this.phaseDurations[this.scores[this.slot]] + 17)) * -1;
        this.animParity = this.frame - (this.phaseDurations[this.scores[this.slot]] + 17) - 15;
        // After a win, drawScores gets offset 0 and the status bar is no longer drawn.
        if (this.landed) {
            drawScores(0);
        } else {
            drawStatusBar(this.spriteIndex);
            if (this.animParity >= 1) {
                this.animParity = 0;
            }
            drawScores(this.animParity);
        }
        this.frame++;
		};

		// Advance the stage at fixed points of the level
		if ( (this.scores[this.slot] == 5 && (this.frame == (this.phaseDurations[this.scores[this.slot]] / 10) * 4 || this.frame == (this.phaseDurations[this.scores[this.slot]] / 10) * 6 )) || (this.scores[this.slot] == 6 && this.frame == (this.phaseDurations[this.scores[this.slot]] / 10) * 2) || (this.scores[this.slot] == 7 && this.frame == (this.phaseDurations[this.scores[this.slot]] / 10) * 3) || (this.scores[this.slot] < 8 && this.frame == (this.phaseDurations[this.scores[this.slot]] / 10) * 4 && (this.scores[this.slot] != 0 && this.scores[this.slot] != 5 && this.scores[this.slot] != 6 && this.scores[this.slot] != 7 ) ) )
		{
			// duration / 10 uses integer division: level 5 advances at frames 220 and 330, level 6
			// at 110, level 7 at 165, levels 1 to 4 at 40% of their duration, and levels 0, 8 and
			// 9 never.
			this.stage2++;
		};

        // Capped at 3 so that jumpDelays[stage2] stays within its four entries.
        if (this.stage2 > 3) {
			this.stage2 = 3;
		};

        drawTipButtons();

        return;
    }

    public final void updateProjectile()
    {
        // The sprite rises 5 px while the runner is within 6 px of the ground; otherwise it moves
        // 3 px toward playerY, so combo 100 with playerY 150 becomes 103.
        if (playerY >= baseY2 + scrollOffset - 6) {
            combo -= 5;
        } else if (playerY < combo) {
            combo -= 3;
        } else if (playerY > combo) {
            combo += 3;
        }

        frameParity = frame % 2;

        // 255 in 0xRRGGBB form is pure blue.
        graphics.setColor(255);

        // markerX is decremented inside the call, so the sprite is drawn at its new position;
        // frame parity picks spriteImages[11] or [12].
        graphics.drawImage(spriteImages[frameParity + 11], markerX -= 7, combo, 0);

        // Once the sprite is 15 px past the left edge, falling and airTime are cleared.
        if (markerX <= -15)
        {
            airTime = 0;
            falling = false;
        }
    }
}
