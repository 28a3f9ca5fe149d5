/*
 * Runs the per-tick play logic and drawing for a scrolling lane game on a Nokia full-screen
 * canvas. updateGame2 advances the lane on even frames and moves the player through rising,
 * falling and landing. It then picks the sprite frame and draws the sprite and the HUD.
 * dropObstacle plays the knocked-down animation, then either respawns or records scores and
 * changes state; drawState2 draws the round-end and result screens. All methods share the static
 * graphics context and static layout coordinates, and branch on slot (0, 1 or 2). frame is
 * incremented only at the end of updateGame2, while the other two animations count their steps in
 * stepIndex.
 */
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends FullCanvas implements Runnable
{
	public Fleaplus midlet;
	public Random random = new Random();
	/**
	 * Shared by every draw call here; none of these methods checks it, so it must be set before
	 * any of them runs.
	 */
	public static Graphics graphics;			   //绘图
	public long lastTick = 0L;
	/**
	 * Set to 18 when the knockout animation ends; in that phase updateGame2 shows the status bar
	 * after frame 10 and counts airTime on level 9.
	 */
	public int phase;
	public int state;
	public int nextState;
	public int delay;
	public boolean fallFinished;
	public boolean dying;			  //死亡标志
	public boolean onGround;
	public boolean landed;
	public boolean loaded;
	public boolean finishing;                //结束标志
	public int armedTicks;
	public int blinkTimer;
	public int blinkTicks;
	public int collected;
	public boolean falling;
	/**
	 * markerX and combo receive spawnX and baseY2 + 60 when a projectile is launched from
	 * updateGame2.
	 */
	public int markerX;
	public int combo;
	public int airTime;
	public int puffStep = 0;
	public int bounceOffset;
	public int bounceCount2;
	public int animFrame;
	//图片
	public Image[] bonusImages;			   //存放道具图片
	public Image[] backgroundImages2;
	public Image[] spriteImages;
	public Image[] menuImages;
	public int stepSize = 5;
	public int stepDirection = 1;
	public int azimuth = 0;
	public int reflectPoint = 0;
	public int stage2;
	public int comboCount;
	public int slot = 0;
	public int scrollOffset;
	public static int MARGIN = 10;
	/**
	 * Indexed by scores[slot]: the number of frames the lane keeps being generated before it fills
	 * with 1, and also the span covered by the progress marker in drawStatusBar.
	 */
	public int[] phaseDurations =
	{200, //0
	400,  //1
	450,  //2
	450,  //3
	550,  //4
	550,  //5
	550,  //6
	550,  //7
	600,  //8
	600}; //9
	/**
	 * Indexed by stage2 and used in place of phaseDurations while dying is set.
	 */
	public int[] jumpDelays =
	{5 * 10,
	5 * 10,
	5 * 10,
	5 * 10};
	/**
	 * Maps a level index 0..9 to stage2; for example scores[slot] 5 gives stage 1.
	 */
	public int[] rowTable = {0, 0, 1, 1, 1, 1, 2, 2, 3, 3};
	public boolean flagQ2 = false;
	public int frame;			   //帧数
	public int stepIndex;
	public int score;			   //分数
	//记录
	public int[] bestScores = new int[2];
	/**
	 * Current level per slot; it indexes phaseDurations, colors and rowTable, so it must stay
	 * within 0..9.
	 */
	public int[] scores =
	{ 0, 0, 0, 0};
	public int bonusCount2;
	/**
	 * Highest hitCount seen per slot, raised when the hit count is drawn in updateGame2.
	 */
	public int[] coinCount = new int[3];
	public int lastFrame;
	public int difficulty;
	public int bounceCount;
	public int playerX;
	public int playerY;
	public boolean helpShown;
	public int hitCount;
	public int lastHitFrame;
	public boolean ascending;     //动作上升
	public boolean armed;
	public boolean falling2;      //动作下降
	public boolean drawShadow;
	public boolean bounced;
	public boolean active2;
	public boolean fallingItem = false;
	public int backgroundX;		   //背景位移
	/**
	 * Slot 0 indexes this by scores[slot], slot 1 by stage2 * 2; entries come in equal pairs, so
	 * levels 2k and 2k+1 share a color.
	 */
	public int[] colors = {9708717, 9708717, 14595666, 14595666, 28159, 28159, 16758354, 16758354, 11908781, 11908781};
	/**
	 * Lane values; only elements 0..8 are shifted, and element 0 alone decides ceilingY and
	 * floorY.
	 */
	public int[] collected2 = new int[13];
	public int[] flags = new int[13];
	public int randomValue;
	public int attackType;
	public boolean attacking;
	public static int screenHeight;			   //屏幕高度
	public static int screenWidth;
	public static int baseY;
	public static int leftX;
	public static int spawnX;
	public static int centerX;
	public static int centerY;
	public static int baseX;
	public static int baseY2;
	/**
	 * Scratch value used both as a loop counter and as the sprite's vertical lift in updateGame2,
	 * so it holds nothing between calls.
	 */
	public int temp2;
	public int frame1;
	public int ceilingY;
	public int offsetX;
	public int floorY;
	public int textWidth;
	public int gapY;

	public final void updateGame2()
	{
		// frame still holds this tick's value here, because it is incremented only at the end;
		// frame1 drives both lane timing and sprite alternation below.
		frame1 = frame % 2;
		if (frame1 == 0)
			switch (slot)
			{
				case 0:
					if (dying)
					{
						if (jumpDelays[stage2] > frame)
							computeNextFromPattern();
						else
						{
							// Once the time limit passes, the lane shifts one place per even frame
							// and a 1 enters at index 8, so after nine shifts elements 0..8 are
							// all 1.
							for (temp2 = 0; temp2 < 8; ++temp2)
							{
								collected2[temp2] = collected2[temp2 + 1];
								flags[temp2] = flags[temp2 + 1];
							}

							collected2[8] = 1;
						}
					}
					else
					{
						if (phaseDurations[scores[slot]] > frame)
							computeNextWithFlags();
						else
						{
							for (temp2 = 0; temp2 < 8; ++temp2)
							{
								collected2[temp2] = collected2[temp2 + 1];
								flags[temp2] = flags[temp2 + 1];
							}

							collected2[8] = 1;
						}
					}
					break;
				case 1:
					computeNextFromProgress();
					break;
				case 2:
					computeNextWithFlags();
					break;
				default:
					break;
			}
		drawBackground2();
		backgroundX--;
		drawObstacles();

		//碰撞检测
		ceilingY = baseY2 + scrollOffset - 6;
		floorY = baseY2;
		if (collected2[0] > 1  && collected2[0] < 6)
			ceilingY = baseY2 + scrollOffset + 28 - collected2[0] * 28;
		else if (collected2[0] > 5  && collected2[0] < 9)
			ceilingY = baseY2 + scrollOffset - (9 - collected2[0] )* 28;
		else if (collected2[0] > 8  && collected2[0] < 13)
			ceilingY = baseY2 + scrollOffset - (13 - collected2[0] )* 28;

		if (collected2[0] > 5  && collected2[0] < 9)
				floorY = baseY2 + (collected2[0] - 5) * 28;
		else if (collected2[0] > 8  && collected2[0] < 13)
				floorY = baseY2 + (collected2[0] - 8 )* 28;

		// Standing higher than the ground for the current lane value starts a fall without a rise.
		if (playerY < ceilingY && !ascending && !falling2)
		{
			 ascending = false;
			 falling2 = true;
		}

		offsetX = 0;
		// Both flags set means the rising half of a jump; reaching the top clears ascending but
		// keeps falling2, so the next tick falls.
		if (ascending && falling2)
		{
			airTime = 0;
			// Draws the hit count as 25 px digits cut from one strip, shifting the strip left by
			// digit * 25; e.g. 47 shifts by 100 and 175. A count of 1 draws a single image
			// instead.
			if (helpShown)
			{
				lastHitFrame = frame;
				if (hitCount == 1)
				{
					graphics.drawImage(backgroundImages2[4], (playerX + 10), (playerY - 30), 0);
				}
				else if (hitCount < 10)
				{
					drawImageClipped((playerX + 21), (playerY - 60), 25, 35, backgroundImages2[2], (playerX + 21) - (hitCount * 25), (playerY - 60));
					graphics.drawImage(backgroundImages2[3], (playerX + 21 + 25), (playerY - 60 + 3), 0);
				}
				else if (hitCount < 100)
				{
					drawImageClipped((playerX + 21), (playerY - 60), 25, 35, backgroundImages2[2], (playerX + 21) - ((hitCount / 10) * 25), (playerY - 60));
					drawImageClipped((playerX + 21 + 25), (playerY - 60), 25, 35, backgroundImages2[2], (playerX + 21 + 25) - ((hitCount % 10) * 25), (playerY - 60));
					graphics.drawImage(backgroundImages2[3], (playerX + 21 + 25) + 25, (playerY - 60 + 3), 0);
				}
				else
				{
					drawImageClipped((playerX + 21), (playerY - 60), 25, 35, backgroundImages2[2], (playerX + 21) - ((hitCount / 100) * 25), (playerY - 60));
					drawImageClipped((playerX + 21 + 25), (playerY - 60), 25, 35, backgroundImages2[2], (playerX + 46) - ((hitCount - (hitCount / 100) * 100) / 10 * 25), (playerY - 60));
					drawImageClipped((playerX + 21 + 50), (playerY - 60), 25, 35, backgroundImages2[2], (playerX + 46 + 25) - ((hitCount % 10) * 25), (playerY - 60));
					graphics.drawImage(backgroundImages2[3], (playerX + 21 + 50) + 25, (playerY - 60 + 3), 0);
				}

				if (hitCount > coinCount[slot])
				{
					coinCount[slot] = hitCount;
				}
				helpShown = false;
			}

			// Rise speed per tick: 13 px for attack type 8 while at least 10 px below baseY2, 15
			// on ground, otherwise 28.
			if (!dying && attacking && attackType == 8)
			{
				if (playerY >= baseY2 + 10)
					playerY -= 13;
			}
			else if (onGround)
				playerY -= 15;
			else
				playerY -= 28;

			offsetX = 17;
			if (fallingItem)
			{
				if (playerY <= baseY2 || playerY <= floorY)
				{
					bounced = true;
					playerY = floorY;
					ascending = false;
				}
			}
			else
			{
				if (playerY <= baseY2)
				{
					bounced = true;
					playerY = baseY2;
					ascending = false;
				}
			}
		}
		else if (!ascending && falling2)
		{
			// airTime only counts on level 9 in phase 18; reaching 20 launches a projectile below.
			if (phase == 18 && scores[slot] == 9)
				airTime++;

			// Fall speed: 24 or 18 px per tick normally, only 13 or 3 while armed; attack type 8
			// instead keeps moving up.
			if (!armed)
			{
				if (!dying && attacking && attackType == 8)
				{
					if (playerY >= baseY2 + 10)
						playerY -= 13;
				}
				else if (onGround)
					playerY += 24;
				else
					playerY += 18;
			}
			else
			{
				if (!dying && attacking && attackType == 8)
				{
					if (playerY >= baseY2 + 10)
					{
						playerY -= 13;
						stepIndex += 3;
					}
				}
				else if (onGround)
					playerY += 13;
				else
					playerY += 3;
			}

			if (fallingItem)
			{
				if (playerY >= ceilingY)
				{
					playerY = ceilingY;
					falling2 = false;
					bounced = false;
					landed = true;
				}
			}
			else
			{
				// The landing test uses 6 px above the scrolled base but places the player at 4
				// px, 2 px lower; landed makes the next sprite draw sit 6 px higher on odd frames.
				if (playerY >= baseY2 + scrollOffset - 6)
				{
					playerY = baseY2 + scrollOffset - 4;
					falling2 = false;
					bounced = false;
					landed = true;
				}
			}
		}
		// With an active item the player is held between floorY above and ceilingY below, even
		// outside the rise and fall branches.
		if (fallingItem && !falling2 && playerY >= ceilingY)
		{
			playerY = ceilingY;
			falling2 = false;
			bounced = false;
		}
		if (fallingItem && falling2 && playerY <= floorY)
		{
			playerY = floorY;
		}

		if (airTime >= 20 && scores[slot] == 9)
		{
			markerX = spawnX;
			combo = baseY2 + 60;
			falling = true;
		}

		// The shadow is drawn once per request, on the ground line or 3 px above the feet if the
		// player is higher.
		if (drawShadow)
		{
			if (playerY + 28 >= baseY2 + scrollOffset)
				graphics.drawImage(backgroundImages2[5], playerX - 5, baseY2 + scrollOffset - 6, 0);
			else
				graphics.drawImage(backgroundImages2[5], playerX - 5, playerY + 28 - 3, 0);

			drawShadow = false;
		}

		// Collisions are checked after movement and before the frame choice, so they see this
		// tick's position.
		checkCollisions();

		// Cycles sprite columns 2, 3, 4, 3 over four ticks: frame 0 gives 34, 1 gives 51, 2 gives
		// 68, 3 gives 51.
		if ((falling2 && armed) || (!dying && attacking && attackType == 1))
		{
			if (((frame / 2)) % 2 == 0)
				offsetX = 17 * (frame1 + 2);
			else
				offsetX = 17 * (4 - (frame1));
		}
		else if (falling2 && !armed && !ascending)
		{
			offsetX = 85;
		}

		temp2 = 0;
		// Idle on the ground alternates between a 13 px lift on odd frames and column 6 on even
		// frames; landed overrides the lift to 6.
		if (!falling2 && active2)
		{
			if (frame1 == 1)
			{
				temp2 = 13;
			}
			else
			{
				offsetX = 102;
			}
		}
		if (landed && frame1 == 1)
		{
			temp2 = 6;
		}

		if (fallingItem && slot == 0)
		{
			// During the last 9 ticks of blinkTimer the overlay shows only on even frames, which
			// makes it flash before it ends.
			if (blinkTimer < 10)
			{
				if ((frame) % 2 == 0)
				{
					graphics.drawImage(spriteImages[9], playerX - 2, playerY - 4 - temp2, 0);
				}
			}
			else
			{
				graphics.drawImage(spriteImages[9 + (frame) % 2], playerX - 2, playerY - 4 - temp2, 0);
			}
		}

		// The strip is placed offsetX left of the 17 x 17 window, choosing which column of
		// backgroundImages2[6] shows.
		drawImageClipped(playerX, playerY - temp2, 17, 17, backgroundImages2[6], playerX - offsetX, playerY - temp2);
		landed = false;

		if (falling)
		{
			airTime = 0;
			updateProjectile();
		}

		if (phase == 18 && frame > 10)
		{
			drawStatusBar(0);
		}
		else
			drawScores(0);

		// armed clears after two ticks of armedTicks growth; this method never resets armedTicks,
		// so that must happen wherever armed is set.
		if (armed)
		{
			armedTicks++;
			if (armedTicks > 1)
			{
				armed = false;
			}
		}
		frame++;
		if (!dying)
			score++;

		if (fallingItem)
		{
			blinkTimer--;
			if (blinkTimer < 1)
			{
				fallingItem = false;
			}
		}

		if (!dying)
			drawTipButtons();
	}

	/**
	 * Plays the knocked-down animation one step per call, using stepIndex as the step counter from
	 * 0.
	 */
	public final void dropObstacle()
	{
		if (stepIndex == 0)
			handleKey(5, false);
		// In slot 0 with difficulty above -1 and bounces left, the animation is skipped and
		// handleRespawn takes over.
		if (!dying && slot == 0 && difficulty > -1 && bounceCount > 0)
		{
			handleRespawn();
			return;
		}
		drawBackground2();
		drawObstacles();
		if (slot == 0)
			drawStatusBar(airTime * -1);
		// The status bar slides up by airTime while the score row slides in: airTime 10 gives
		// offset -5, and from airTime 15 onward the offset stays 0.
		airTime += 2;
		frame1 = airTime - 15;
		if (frame1 >= 1)
			frame1 = 0;
		if (slot == 0)
			drawScores(frame1);
		else
			drawScores(0);

		if (stepIndex < 3 && playerY > baseY2 + 50)
			playerY -= 8;

		// The sequence comes from the level in slot 0 and from stage2 otherwise; frames are 23 x
		// 19 cells of backgroundImages2[1].
		switch (slot == 0 ? scores[slot] : stage2)
		{
			case 0:
			case 3:
				if (stepIndex < 5)
					drawImageClipped(playerX, playerY, 23, 19, backgroundImages2[1], playerX - stepIndex * 23, playerY);
				else
					drawImageClipped(playerX, playerY + (stepIndex-5) * 23, 23, 19, backgroundImages2[1], playerX - 23, playerY + (stepIndex-5) * 23);
				break;
			case 1:
			case 4:
				if (stepIndex < 4)
					drawImageClipped(playerX, playerY, 23, 19, backgroundImages2[1], playerX - (stepIndex % 2) * 23, playerY);
				else
					playerY  = baseY2 + scrollOffset;
				break;
			case 2:
				if (stepIndex < 3)
					drawImageClipped(playerX, playerY, 23, 19, backgroundImages2[1], playerX - stepIndex * 23, playerY);
				else
					drawImageClipped(playerX, playerY + (stepIndex-3) * 23, 23, 19, backgroundImages2[1], playerX - 23 - (stepIndex%2) * 23, playerY + (stepIndex-3) * 23);
				break;
			default:
				break;
		}

		// The end test subtracts 16 px per step before step 5, so early steps need a deeper
		// position; at step 5 the player must be 32 px below the scrolled base.
		if ((playerY + (stepIndex - 5) * 16) >= (baseY2 + scrollOffset + 32) )
		{
			if (slot != 2)
			{
				// randomValue is 0..19 plus a band from score: +20 from 100, +40 from 200, +60
				// from 500, +80 from 1000. At 500 or more it always exceeds 59, which drawState2
				// uses to pick a sprite.
				randomValue = Math.abs(random.nextInt());
				randomValue %= 20;

				if (score >= 100)
				{
					if (score < 200)
						randomValue += 20;
					else if (score < 500)
						randomValue += 40;
					else if (score < 1000)
						randomValue += 60;
					else
						randomValue += 80;
				}

				if (slot != 1)
				{
					if (score > bestScores[slot])
					{
						bestScores[slot] = score;
					}
					// Resets the first eight lane values to 1 and puts the player back on the
					// ground line before the state change.
					for (temp2 = 0; temp2 < 8; ++temp2)
						collected2[temp2] = 1;
					playerY = baseY2 + scrollOffset - 4;
				}
				else
				{
					//记录
					if (score > bestScores[slot])
					{
						lastFrame = frame;
						bestScores[slot] = score;
					}
				}
				if (!dying)
					difficulty--;
				bounceCount = 2;
				changeState(11);
			}
			// These run for every slot, including slot 2, which records nothing.
			delay = 12;
			if (difficulty > 0)
				backgroundX = baseX;

			fallFinished = true;
		}
		stepIndex++;
	}

	/**
	 * Draws the screen for the current slot; in slot 0 it also advances an animation through
	 * stepIndex.
	 */
	public final void drawState2()
	{
		switch (slot)
		{
			case 0:
				// With difficulty at 0, shows one image for 10 steps, then a panel with continue,
				// restart and main-menu options; anchor 17 is TOP|HCENTER.
				if (difficulty == 0)
				{
					drawBackground2();
					drawObstacles();
					drawScores(0);
					if (stepIndex < 10)
					{
						graphics.drawImage(backgroundImages2[19], centerX, centerY - 30, 17);
					}
					else
					{
						drawPanel(20, 5);
						graphics.setColor(0xFFFF00);
						drawColoredString("1.继续游戏　", centerX, centerY - 40, 17, 0x000000, 0xffffad);
						drawColoredString("2.重新开始　", centerX, centerY - 10, 17, 0x000000, 0xffffad);
						drawColoredString("3.返回主菜单", centerX, centerY + 20, 17, 0x000000, 0xffffad);
					}

					stepIndex++;
					return;
				}
				else
				{
					drawBackground2();
					drawObstacles();
					drawScores(0);
					// The knockout animation rises 23 px per step for three steps, drops 8 px at
					// step 3, blinks on even steps up to 14, and finishes at step 15.
					if (stepIndex < 3)
					{    //飞起
						drawImageClipped(playerX, playerY - stepIndex * 23, 23, 19, backgroundImages2[1], playerX - 23, playerY - stepIndex * 23);
					}
					else if (stepIndex == 3)     //落下
					{
						drawImageClipped(playerX, playerY - 8, 23, 19, backgroundImages2[1], playerX, playerY - 8);
					}
					else
					{
						//躺下
						if (stepIndex < 15)
						{
							if (stepIndex % 2 == 0)
								drawImageClipped(playerX, playerY, 17, 17, backgroundImages2[6], playerX, playerY);
						}
						else
						{
							drawImageClipped(playerX, playerY, 17, 17, backgroundImages2[6], playerX, playerY);
							phase = 18;
							flagQ2 = true;
							bonusCount2 = score;   //保存分数
							finishRound();
							if (!dying)
								stage2 = rowTable[scores[slot]];
							if (phase == 18 && scores[slot] == 3)
								collected = 0;
							// Set to -1 so the increment below leaves stepIndex at 0 for the next
							// sequence.
							stepIndex = -1;
						}
					}
					stepIndex++;
				}
				break;
			case 1:
				drawBackground2();
				drawObstacles();
				drawScores(0);
				for (int i = 0; i < 4; i++)
					graphics.drawImage(menuImages[2], centerX - 80, centerY + i * 20, 0);
				graphics.drawImage(menuImages[0], centerX - 80, centerY - 20, 0);
				graphics.drawImage(menuImages[1], centerX - 80, centerY + 80, 0);
				graphics.drawImage(spriteImages[1], centerX, centerY - 10, 17);
				//选择光标
				graphics.drawImage(spriteImages[2], centerX - 27 - 5, centerY + 26 + comboCount * 19, 17);
				graphics.drawImage(spriteImages[3], centerX - 27 - 5, centerY + 8 + 20, 17);

				// comboCount 0 picks sprite 4 or 5 depending on randomValue from dropObstacle; 2
				// and above map to sprite comboCount + 5, e.g. 2 gives 7.
				switch (comboCount)
				{
					case 0:
						if (randomValue > 59)
							graphics.drawImage(spriteImages[4], centerX + 28 + 20 - 11, centerY + 10 + 15, 17);
						else
							graphics.drawImage(spriteImages[5], centerX + 28 + 20 - 11, centerY + 10 + 15, 17);
						break;
					case 1:
						graphics.drawImage(spriteImages[6], centerX + 28 + 20 - 11, centerY + 10 + 15, 17);
						break;
					default:
						graphics.drawImage(spriteImages[comboCount + 5], centerX + 28 + 20 - 11, centerY + 10 + 15, 17);
						break;
				}
				break;
			case 2:
				// Width is measured on a three-digit template, so the cursor x stays fixed
				// whatever the real count is; the 18 px cursor step matches the option lines at
				// -8, +10 and +28.
				textWidth = Font.getDefaultFont().stringWidth("最大连击数 : 100");
				drawPanel(30, 6);
				graphics.setColor(0xFFFF00);
				graphics.drawString("最大连击数 : " + coinCount[2], centerX, centerY - 33, 17);
				graphics.drawString("1.重新挑战　", centerX - 36, centerY - 8, 20);
				graphics.drawString("2.练习菜单　", centerX - 36, centerY + 10, 20);
				graphics.drawString("3.返回主菜单", centerX - 36, centerY + 28, 20);

				drawColoredString(">>", (centerX - (textWidth >> 1)) - 10, centerY - 8 + 18 * comboCount, 0, 0x946d52, 0xf0f0f0);
				break;
			default:
				break;
		}
	}

	/**
	 * Sets the fill color for later drawing, then tiles the 240 px background twice from
	 * backgroundX.
	 */
	public final void drawBackground2()
	{
		switch (slot)
		{
				case 0:
					graphics.setColor(colors[scores[slot]]);
					break;
				case 1:
					graphics.setColor(colors[stage2 * 2]);
					break;
				case 2:
					graphics.setColor(0);
					break;
				default:
					break;
		}
		// On screens 133 px tall or less the anchor is BOTTOM|LEFT, so baseY marks the image's
		// bottom edge.
		if (screenHeight > 133)
		{
			graphics.drawImage(backgroundImages2[0], backgroundX, baseY, 0);
			graphics.drawImage(backgroundImages2[0], backgroundX + 240, baseY, 0);
		}
		else
		{
			graphics.drawImage(backgroundImages2[0], backgroundX, baseY, 36);
			graphics.drawImage(backgroundImages2[0], backgroundX + 240, baseY, 36);
		}

		// Jumping back by exactly 240 px when the first copy has fully scrolled out keeps the two
		// copies seamless.
		if (backgroundX <= baseX - 240)
			backgroundX = baseX;
	}

	/**
	 * The parameter only sets gapY, a vertical offset that lets callers slide the whole bar.
	 */
	public final void drawStatusBar(int offsetX)
	{
		gapY = offsetX;
		if (!dying)
		{
			graphics.drawImage(backgroundImages2[12], centerX - 13 - 12 + 7, baseY + 8 + gapY + 6, 3);
			if (scores[slot] == 3)
			{
				graphics.drawImage(bonusImages[21], centerX + 60, baseY + 28 + gapY, 17);
				drawNumber(collected, centerX + 65, baseY + 28 + 2 + gapY);
			}

			graphics.drawImage(backgroundImages2[14], centerX + 59, baseY + 10 + gapY, 17);
			graphics.drawImage(backgroundImages2[14], centerX + 59 + 11, baseY + 10 + gapY, 17);
			graphics.drawImage(backgroundImages2[14], centerX + 59 + 22, baseY + 10 + gapY, 17);

			// Loop is inclusive, so bounceCount 2 fills three of the three slots and bounceCount 0
			// fills one.
			for (temp2 = 0; temp2 <= bounceCount; temp2++)
				graphics.drawImage(backgroundImages2[15], centerX + 59 + temp2 * 11, baseY + 10 + gapY, 17);

			// The marker moves 132 px from centerX - 84 to centerX + 48 over the level's duration
			// after a 12-frame lead; e.g. duration 400 at frame 212 puts it at centerX - 18.
			if (frame < 12)
				graphics.drawImage(backgroundImages2[13], centerX - 74 - 17 + 7, baseY + 8 + gapY + 6, 3);
			else if (frame > phaseDurations[scores[slot]] + 12)
				graphics.drawImage(backgroundImages2[13], centerX + 58 - 17 + 7, baseY + 8 + gapY + 6, 3);
			else
				graphics.drawImage(backgroundImages2[13], centerX - 74 - 17 + 7 + (frame - 12) * 132 / (phaseDurations[scores[slot]]), baseY + 8 + gapY + 6, 3);
		}
		else
		{
			if (!finishing)
			{
				graphics.drawImage(backgroundImages2[12], centerX - 13 - 12 + 7, baseY + 8 + gapY + 6, 3);
				graphics.drawImage(bonusImages[18], leftX + 149 + 35, baseY + 6 + gapY, 17);

				drawNumber(blinkTicks, leftX + 181 - 25 - 15 + 45, baseY + 6 + 2 + gapY);

				if (frame < 12)
					graphics.drawImage(backgroundImages2[13], centerX - 74 - 17 + 7, baseY + 8 + gapY + 6, 3);
				else if (frame > jumpDelays[stage2] + 12)
					graphics.drawImage(backgroundImages2[13], centerX + 58 - 17 + 7, baseY + 8 + gapY + 6, 3);
				else
					graphics.drawImage(backgroundImages2[13], centerX - 74 - 17 + 7 + (frame - 12) * 132 / jumpDelays[stage2], baseY + 8 + gapY + 6, 3);
			}
			else
			{
				graphics.drawImage(bonusImages[18], leftX + 149 + 35, baseY + 6 + gapY, 17);

				drawNumber(blinkTicks, leftX + 181 - 25 - 15 + 45, baseY + 6 + 2 + gapY);
				// While finishing, no marker is drawn and the image blinks on even frames.
				if (frame % 2 == 0)
					graphics.drawImage(backgroundImages2[16], centerX - 20, baseY + 6 + gapY, 17);
			}
		}
	}

	public final void drawScores(int offsetX)
	{
		gapY = offsetX;
		switch (slot)
		{
			case 0:
				if (dying)
				{
					if (screenHeight > 133)
						graphics.drawImage(backgroundImages2[10], centerX - 24, baseY + 1 + gapY + 3 + 1, 0);//最高分
					drawNumber(bestScores[slot], centerX - 5, baseY + 2 + gapY + 5);
					//当前
					drawNumber(score, screenWidth -  10 - new StringBuffer().append("").append(score).toString().length() * 7, baseY + 2 + gapY + 5);//分数
				}
				else
				{
					if (screenHeight > 133)
						graphics.drawImage(backgroundImages2[9], 1, baseY + 2 + gapY + 2 + 3, 0);
					graphics.drawImage(backgroundImages2[10], centerX -24, baseY + 1 + gapY + 3 + 1, 0);
					drawNumber(bestScores[slot], centerX -5, baseY + 2 + gapY + 5);
					drawNumber(difficulty, centerX -37 - 24-7, baseY + 2 + gapY + 5);
					drawNumber(score,  screenWidth - 10 - new StringBuffer().append("").append(score).toString().length() * 7, baseY + 2 + gapY + 5);
				}
				break;
			case 1:
				graphics.drawImage(backgroundImages2[9], 1, baseY + 1 + gapY + 3, 0);
				graphics.drawImage(backgroundImages2[10], centerX -24, baseY + 1 + gapY + 3, 0);
				drawNumber(bestScores[slot], centerX -5, baseY + 2 + gapY + 4);
				drawNumber(coinCount[slot], 30, baseY + 2 + gapY + 4);
				drawNumber(score,  screenWidth - 10 - new StringBuffer().append("").append(score).toString().length() * 7, baseY + 2 + gapY + 4);
				break;
			case 2:
				// baseY is static and shared with other drawing, so the 30 px shift must be undone
				// after the meter.
				baseY += 30;

				graphics.drawImage(backgroundImages2[11], centerX - 43 - 26, baseY + 1, 0);
				// Cell i stays lit while fewer than MARGIN - i frames have passed since the last
				// hit, so the meter empties from the right; 4 frames after a hit lights cells
				// 0..5. The first three cells use a different image.
				for (temp2 = 0; temp2 < MARGIN; temp2++)
				{
					// 距上次命中的帧数越多，剩余格数越少
					if (frame - lastHitFrame < MARGIN - temp2)
					{
						if (temp2 < 3)
						{
							graphics.drawImage(backgroundImages2[13], centerX - 30 - 21 + 12 * temp2, baseY + 2, 0);
						}
						else
						{
							graphics.drawImage(backgroundImages2[12], centerX - 30 - 21 + 12 * temp2, baseY + 2, 0);
						}
					}
				}
				baseY -= 30;
				break;
			default:
				break;
		}
	}

}
