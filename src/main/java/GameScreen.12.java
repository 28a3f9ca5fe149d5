/*
 * Draws the mini-game scenes with a pause menu over them onto a shared static Graphics, and loads
 * the PNG resources each screen needs into a few reusable Image arrays. drawState picks a scene by
 * stage and paints it from spriteImages, itemPositions, playerX/playerY and the scroll fields. It
 * then always overlays the five-row menu, whose highlighted row is hitCount. Each load method
 * drops the arrays it is about to replace, requests garbage collection, then allocates and fills
 * fresh arrays, so which indices are non-null depends on which loader ran last. Layout rests on
 * the static screen anchors (centerX, centerY, baseX, baseY2, leftX, rightX), which must be set
 * before drawing.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends FullCanvas implements Runnable {
	public Fleaplus midlet;
	/**
	 * Every drawing call in this class uses it directly, so it must be assigned before the first
	 * draw.
	 */
	public static Graphics graphics;
	/**
	 * Speed setting shown in menu row 3: 0, 1 and 2 pick the three speed labels, and it starts at
	 * 1, the middle one.
	 */
	public int frameIndex = 1;
	public long timestamp = 0L;
	public int phase;
	/**
	 * Scene selector for drawState: 11 and 18 draw the board scene and 19 to 22 the sprite scenes;
	 * any other value draws only the menu.
	 */
	public int stage;
	public int delay;
	public boolean active;
	public boolean bonusCollected;
	/**
	 * Incremented once per drawState; its parity animates the highlighted menu row.
	 */
	public int frameCounter;
	public int blinkTimer;
	public int collected;
	/**
	 * Per-item counters read in scene 21, where an item with a count of 3 or more is no longer
	 * drawn.
	 */
	public int[] hitCounts;
	/**
	 * Rows of {x, y}. Scenes 20 to 22 read the first attackType rows and scene 19 reads twelve, so
	 * the array must be at least that long.
	 */
	public int[][] itemPositions;
	public int counter;
	public Image[] backgroundImages;
	public Image[] uiImages;
	public Image[] bonusImages;
	public Image[] backgroundImages2;
	public Image[] spriteImages;
	public Image[] menuImages;
	/**
	 * Sound flag for menu row 2: 0 shows the off label, and any other value shows the on label.
	 */
	public int enabled = 1;
	/**
	 * Index of the highlighted pause-menu row, 0 to 4.
	 */
	public int hitCount = 0;
	public int animFrame = 0;
	public int subState;
	public int slot = 0;
	public int scrollOffset;
	public static int timeLimit = 180;
	public static int timeStep = 10;
	public int areaX;
	public int areaY;
	public int areaWidth;
	public int areaHeight;
	/**
	 * One value per slot; loadStoryImages reads scores[slot] to decide which story pictures to
	 * load.
	 */
	public int[] scores = {0, 0, 0, 0};
	public int playerX;
	public int playerY;
	/**
	 * Number of items drawn in scenes 20, 21 and 22.
	 */
	public int attackType;
	public static int screenHeight;
	public static int screenWidth;
	public static int baseY;
	public static int leftX;
	public static int rightX;
	public static int centerX;
	public static int centerY;
	public static int baseX;
	public static int baseY2;
	/**
	 * These loop counters are fields, so a nested call that also uses one would overwrite the
	 * outer loop's value.
	 */
	public int loadIndex;
	public int loopIndex;
	/**
	 * Horizontal scroll, in 14-pixel steps, applied to the tile strip in scenes 19, 20 and 22.
	 */
	public int scrollStep;
	public int spriteIndex;
	public Image logoImage0;
	public Image cornerImage;
	public Image centerImage;

	/**
	 * Paints one frame: the scene chosen by stage, then the pause menu on top, then it bumps
	 * frameCounter.
	 */
	public final void drawState() {
		switch (stage) {
		case 11:
		case 18:
			this.drawBackground2();
			this.drawObstacles();
			this.drawScores(0);
			break;
		case 19:
			// Clears to light grey (0xC0C0C0) before drawing the backdrop; anchor 1|2 is
			// HCENTER|VCENTER, so the backdrop is centred 10 pixels above centerY.
			Graphics g19;
			(g19 = graphics).setColor(12632256);
			g19.fillRect(0, 0, screenWidth, screenHeight);
			g19.drawImage(this.spriteImages[5], centerX, centerY - 10, 1 | 2);
			g19.drawImage(this.spriteImages[9], centerX, centerY - 10, 1 | 2);

			// Twelve items plus a strip of tile pairs. Each step i places image 6 at baseX-56+56i
			// and image 7 28 pixels further right, both shifted by scrollStep*14; for i=0 and
			// scrollStep=1 that gives baseX-42 and baseX-14.
			for (this.loopIndex = 0; this.loopIndex < 12; ++this.loopIndex) {
				g19.drawImage(this.spriteImages[1], this.itemPositions[this.loopIndex][0],
						this.itemPositions[this.loopIndex][1], 0);
				g19.drawImage(this.spriteImages[6], baseX - 56 + 56 * this.loopIndex + this.scrollStep * 14,
						baseY2 + this.scrollOffset, 0);
				g19.drawImage(this.spriteImages[7], baseX - 56 + 28 + 56 * this.loopIndex + this.scrollStep * 14,
						baseY2 + this.scrollOffset, 0);
			}

			// The player is clipped to a 17x17 box at its own position here and in scene 21, but
			// to 12x9 in scenes 20 and 22.
			this.drawImageClipped(this.playerX, this.playerY, 17, 17, this.spriteImages[0], this.playerX, this.playerY);
			break;
		case 20:
			Graphics g20;
			(g20 = graphics).setColor(12632256);
			g20.fillRect(0, 0, screenWidth, screenHeight);
			g20.drawImage(this.spriteImages[5], centerX, centerY - 10, 1 | 2);
			// Anchor 16|1 is TOP|HCENTER; blinkTimer is drawn beside the left icon and collected
			// at centerX+20.
			g20.drawImage(this.spriteImages[12], centerX - 80, baseY + 6, 16 | 1);
			this.drawNumber(blinkTimer, centerX - 75, baseY + 7);
			g20.drawImage(this.spriteImages[16], centerX, baseY + 6, 0);
			this.drawNumber(collected, centerX + 20, baseY + 7);

			for (this.loopIndex = 0; this.loopIndex < this.attackType; ++this.loopIndex) {
				// Each item is clipped to a 26x42 box while the image is drawn 26 pixels further
				// left, so a different 26-pixel column of image 9 falls inside the box.
				this.drawImageClipped(this.itemPositions[this.loopIndex][0], this.itemPositions[this.loopIndex][1], 26,
						42, this.spriteImages[9], this.itemPositions[this.loopIndex][0] - 26,
						this.itemPositions[this.loopIndex][1]);
			}

			// Only nine tile pairs here and in scene 22, against twelve in scenes 19 and 21.
			for (int i = 0; i < 9; ++i) {
				g20.drawImage(this.spriteImages[6], baseX - 56 + 56 * i + this.scrollStep * 14,
						baseY2 + this.scrollOffset, 0);
				g20.drawImage(this.spriteImages[7], baseX - 56 + 28 + 56 * i + this.scrollStep * 14,
						baseY2 + this.scrollOffset, 0);
			}

			this.drawImageClipped(this.playerX, this.playerY, 12, 9, this.spriteImages[0], this.playerX, this.playerY);
			break;
		case 21:
			graphics.setColor(12632256);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.drawImage(this.spriteImages[5], centerX, centerY - 10, 1 | 2);

			// The item image depends on its place in the list: indices 0-3 use image 12, 4-6 use
			// image 13, and 7 and up use image 1.
			for (this.loopIndex = 0; this.loopIndex < this.attackType; ++this.loopIndex) {
				if (this.loopIndex < 4) {
					this.spriteIndex = 12;
				} else if (this.loopIndex < 7) {
					this.spriteIndex = 13;
				} else {
					this.spriteIndex = 1;
				}

				if (this.hitCounts[this.loopIndex] < 3) {
					this.drawImageClipped(this.itemPositions[this.loopIndex][0],
							this.itemPositions[this.loopIndex][1], 25, 60, this.spriteImages[this.spriteIndex],
							this.itemPositions[this.loopIndex][0], this.itemPositions[this.loopIndex][1]);
				}
			}

			// Unlike the other scenes, this strip ignores scrollStep, so it does not move
			// sideways; scrollOffset still moves it vertically.
			for (this.loopIndex = 0; this.loopIndex < 12; ++this.loopIndex) {
				graphics.drawImage(this.spriteImages[6], baseX - 56 + 56 * this.loopIndex, baseY2 + this.scrollOffset,
						0);
				graphics.drawImage(this.spriteImages[7], baseX - 56 + 28 + 56 * this.loopIndex,
						baseY2 + this.scrollOffset, 0);
			}

			this.drawImageClipped(this.playerX, this.playerY, 17, 17, this.spriteImages[0], this.playerX, this.playerY);
			break;
		case 22:
			// No background fill here, so whatever was already on screen stays under the backdrop.
			Graphics g22 = graphics;
			g22.drawImage(this.spriteImages[5], centerX, centerY - 10, 1 | 2);
			g22.drawImage(this.spriteImages[13], leftX - 21, baseY2 + 5 + 20, 0);
			g22.drawImage(this.spriteImages[12], rightX - 20, baseY2 + 10 + 20, 0);
			g22.drawImage(this.spriteImages[12], rightX - 20, baseY2 + 40 + 20, 0);
			g22.drawImage(this.spriteImages[12], rightX - 20, baseY2 + 70 + 20, 0);
			// The three images over the right-hand column show only until bonusCollected is set.
			if (!this.bonusCollected) {
				g22.drawImage(this.spriteImages[1], rightX - 15, baseY2 + 5 + 20 - 10, 0);
				g22.drawImage(this.spriteImages[15], rightX - 15, baseY2 + 40 + 20 - 10, 0);
				g22.drawImage(this.spriteImages[14], rightX - 15, baseY2 + 70 + 20 - 10, 0);
			}

			for (this.loopIndex = 0; this.loopIndex < this.attackType; ++this.loopIndex) {
				g22.drawImage(this.spriteImages[9], this.itemPositions[this.loopIndex][0],
						this.itemPositions[this.loopIndex][1], 0);
			}

			for (int i = 0; i < 9; ++i) {
				g22.drawImage(this.spriteImages[6], baseX - 56 + 56 * i + this.scrollStep * 14,
						baseY2 + this.scrollOffset, 0);
				g22.drawImage(this.spriteImages[7], baseX - 56 + 28 + 56 * i + this.scrollStep * 14,
						baseY2 + this.scrollOffset, 0);
			}

			this.drawImageClipped(this.playerX, this.playerY, 12, 9, this.spriteImages[0], this.playerX, this.playerY);
			break;
		default:
			break;
		}

		// pause menu drawn over the current scene
		Font.getDefaultFont().stringWidth("5.速度 :*****");
		// Menu labels; rows 2 and 3 get their current setting appended when drawn.
		String[] items;
		(items = new String[5])[0] = "1.继续游戏";
		items[1] = "2.游戏帮助";
		items[2] = "3.声音 :";
		items[3] = "4.速度 :";
		items[4] = "5.主菜单";
		drawPillar(60, 10);
		graphics.setColor(16776960);
		// Shifts the shared centre down 10 pixels for the menu layout only; the matching
		// subtraction after the loop restores it, so the scenes in the next frame see the
		// unshifted value.
		centerY += 10;

		int row;
		// Each row's text y works out to centerY-71+27*row after the shift, so rows are 27 pixels
		// apart; for example, row 2 lands at the unshifted centerY minus 7.
		for (row = 0; row < 5; ++row) {
			String speedLabel = null;
			switch (row) {
			// Row 3 has no break: it only fills speedLabel from frameIndex, then falls into
			// default and is drawn like every other row.
			case 3:
				switch (this.frameIndex) {
				case 0:
					speedLabel = " 快";
					break;
				case 1:
					speedLabel = " 中";
					break;
				case 2:
					speedLabel = " 慢";
				}
			default:
				// The highlighted row gets a background bar, an animated marker and black text;
				// the other rows go through drawColoredString with a white colour argument.
				if (this.hitCount == row) {
					graphics.drawImage(this.menuImages[4], centerX - 40,
							centerY - 32 - 25 + 27 * row - 20, 0);
					// The marker box stays at centerX-58 while the source image moves 26 pixels
					// left on odd frames, so two 26x25 cells alternate.
					this.drawImageClipped(centerX - 35 - 20 + 5 - 2 - 6, centerY - 33 - 25 + 27 * row - 19, 26,
							25, this.menuImages[3],
							centerX - 35 - 6 - 20 - this.frameCounter % 2 * 26 + 5 - 2,
							centerY - 33 - 25 + 27 * row - 19);
					graphics.setColor(0);
					if (row == 2) {
						graphics.drawString(items[row] + (this.enabled == 0 ? " 关" : " 开"), centerX - 30,
								centerY - 30 + 2 - 25 + 27 * row - 20 + 2, 0);
					} else if (row == 3) {
						graphics.drawString(items[row] + speedLabel, centerX - 30,
								centerY - 30 + 2 - 25 + 27 * row - 20 + 2, 0);
					} else {
						graphics.drawString(items[row], centerX - 30,
								centerY - 30 + 2 - 25 + 27 * row - 20 + 2, 0);
					}
				} else if (row == 2) {
					this.drawColoredString(items[row] + (this.enabled == 0 ? " 关" : " 开"), centerX - 30,
							centerY - 30 + 2 - 25 + 27 * row - 20 + 2, 0, 0, 16777215);
				} else if (row == 3) {
					this.drawColoredString(items[row] + speedLabel, centerX - 30,
							centerY - 30 + 2 - 25 + 27 * row - 20 + 2, 0, 0, 16777215);
				} else {
					this.drawColoredString(items[row], centerX - 30, centerY - 30 + 2 - 25 + 27 * row - 20 + 2,
							0, 0, 16777215);
				}
			}
		}

		centerY -= 10;
		// In phases 11 and 18 the highlight is forced back to the first row after every frame.
		if (this.phase == 18 || this.phase == 11) {
			this.hitCount = 0;
		}

		++this.frameCounter;
	}

	/**
	 * Rebuilds the intro art: three logo images, 17 UI slots (slot 0 left empty), 34 background
	 * slots and 12 sprite slots with 0 to 10 filled.
	 */
	public final void loadIntroImages() {
		this.uiImages = null;
		this.backgroundImages = null;
		this.spriteImages = null;
		// The old arrays are released first so their images can be collected before the new ones
		// are allocated.
		Runtime.getRuntime().gc();
		this.uiImages = new Image[17];
		this.spriteImages = new Image[12];
		this.backgroundImages = new Image[34];

		try {
			this.logoImage0 = Image.createImage("/res/logo0.png");
			this.cornerImage = Image.createImage("/res/logo1.png");
			this.centerImage = Image.createImage("/res/logo2.png");
			this.uiImages[1] = Image.createImage("/res/intro/cap_1.png");
			this.uiImages[2] = Image.createImage("/res/intro/cap_2.png");
			this.uiImages[3] = Image.createImage("/res/intro/cap_3.png");
			this.uiImages[4] = Image.createImage("/res/intro/left_smoke_1.png");
			this.uiImages[5] = Image.createImage("/res/intro/left_smoke_2.png");
			this.uiImages[6] = Image.createImage("/res/intro/left_smoke_3.png");
			this.uiImages[7] = Image.createImage("/res/intro/right_smoke_1.png");
			this.uiImages[8] = Image.createImage("/res/intro/right_smoke_2.png");
			this.uiImages[9] = Image.createImage("/res/intro/right_smoke_3.png");
			this.uiImages[10] = Image.createImage("/res/intro/speed.png");
			this.uiImages[11] = Image.createImage("/res/intro/star_1.png");
			this.uiImages[12] = Image.createImage("/res/intro/star_2.png");
			this.uiImages[13] = Image.createImage("/res/intro/1.png");
			this.uiImages[14] = Image.createImage("/res/intro/drop_first.png");
			this.uiImages[15] = Image.createImage("/res/intro/down_2.png");
			this.uiImages[16] = Image.createImage("/res/intro/pa_2.png");

			this.loadIndex = 0;

			// Loads m0 to m30 into matching indices, since the length of 34 minus 3 stops the loop
			// after index 30. Index 1 is skipped and stays null.
			while (this.loadIndex < this.backgroundImages.length - 3) {
				if (this.loadIndex == 1) {
					this.backgroundImages[1] = null;
				} else {
					this.backgroundImages[this.loadIndex] = Image.createImage("/res/m" + this.loadIndex + ".png");
				}

				++this.loadIndex;
			}

			// Index 18 is cleared after the loop, so it ends null even though m18 was loaded.
			// Indices 31 and 32 take sm11 and sm12, and 33 stays null.
			this.backgroundImages[18] = null;
			this.backgroundImages[31] = Image.createImage("/res/sm11.png");
			this.backgroundImages[32] = Image.createImage("/res/sm12.png");
			this.backgroundImages[33] = null;
			this.spriteImages[0] = Image.createImage("/res/t0.png");
			this.spriteImages[1] = Image.createImage("/res/t1.png");
			this.spriteImages[2] = Image.createImage("/res/t2.png");
			this.spriteImages[3] = Image.createImage("/res/t3.png");
			this.spriteImages[4] = Image.createImage("/res/t4.png");
			this.spriteImages[5] = Image.createImage("/res/intro/po_1.png");
			this.spriteImages[6] = Image.createImage("/res/intro/po_2.png");
			this.spriteImages[7] = Image.createImage("/res/intro/heart_1.png");
			this.spriteImages[8] = Image.createImage("/res/intro/heart_2.png");
			this.spriteImages[9] = Image.createImage("/res/intro/heart_3.png");
			this.spriteImages[10] = Image.createImage("/res/intro/smile.png");
			Runtime.getRuntime().gc();
		} catch (IOException e) {
			;
		}
	}

	/**
	 * Five menu images; drawState uses index 3 as the two-cell marker and index 4 as the row bar.
	 */
	public final void loadMenuImages() {
		this.menuImages = new Image[5];

		try {
			this.menuImages[0] = Image.createImage("/res/ci4.png");
			this.menuImages[1] = Image.createImage("/res/ci5.png");
			this.menuImages[2] = Image.createImage("/res/ci6.png");
			this.menuImages[3] = Image.createImage("/res/ci8.png");
			this.menuImages[4] = Image.createImage("/res/m18.png");
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Rebuilds only the background array, with the same layout as loadIntroImages: m0 to m30
	 * except m1 and m18, then sm11 and sm12 at 31 and 32.
	 */
	public final void loadSceneImages() {
		this.backgroundImages = null;
		Runtime.getRuntime().gc();
		this.backgroundImages = new Image[34];

		try {
			this.loadIndex = 0;

			while (this.loadIndex < this.backgroundImages.length - 3) {
				if (this.loadIndex == 1) {
					this.backgroundImages[1] = null;
				} else {
					this.backgroundImages[this.loadIndex] = Image.createImage("/res/m" + this.loadIndex + ".png");
				}

				++this.loadIndex;
			}

			this.backgroundImages[18] = null;
			this.backgroundImages[31] = Image.createImage("/res/sm11.png");
			this.backgroundImages[32] = Image.createImage("/res/sm12.png");
			this.backgroundImages[33] = null;
			Runtime.getRuntime().gc();
		} catch (IOException e) {
			;
		}
	}

	/**
	 * Always loads eight item and tile images into slots 6 to 13; slots 0 to 5 are filled only
	 * when delay is 3.
	 */
	public final void loadLevelImages() {
		this.uiImages = null;
		Runtime.getRuntime().gc();
		this.uiImages = new Image[14];

		try {
			if (this.delay == 3) {
				// With animFrame at 1, the background array is swapped for a two-entry one,
				// dropping every scene background.
				if (this.animFrame == 1) {
					this.backgroundImages = new Image[2];
					this.backgroundImages[1] = null;
				}
				this.uiImages[0] = Image.createImage("/res/sm1.png");
				this.uiImages[1] = Image.createImage("/res/sm2.png");
				this.uiImages[2] = Image.createImage("/res/look0.png");
				this.uiImages[3] = Image.createImage("/res/sm4.png");
				this.uiImages[4] = Image.createImage("/res/tile/tile_2_1.png");
				this.uiImages[5] = Image.createImage("/res/jump.png");
			} else {
				this.uiImages[0] = null;
				this.uiImages[1] = null;
				this.uiImages[2] = null;
				this.uiImages[3] = null;
				this.uiImages[4] = null;
				this.uiImages[5] = null;
			}

			this.uiImages[6] = Image.createImage("/res/sm11.png");
			this.uiImages[7] = Image.createImage("/res/sm12.png");
			this.uiImages[8] = Image.createImage("/res/sm13.png");
			this.uiImages[9] = Image.createImage("/res/item_1up.png");
			this.uiImages[10] = Image.createImage("/res/item_en.png");
			this.uiImages[11] = Image.createImage("/res/item1.png");
			this.uiImages[12] = Image.createImage("/res/item7.png");
			this.uiImages[13] = Image.createImage("/res/item9.png");
			Runtime.getRuntime().gc();
		} catch (IOException e) {
			;
		}
	}

	/**
	 * Releases every image array, then loads story pictures chosen by scores[slot], plus the skip
	 * image at index 3.
	 */
	public final void loadStoryImages() {
		this.uiImages = null;
		this.backgroundImages2 = null;
		this.bonusImages = null;
		this.spriteImages = null;
		this.backgroundImages = null;
		Runtime.getRuntime().gc();
		this.uiImages = new Image[4];

		try {
			switch (this.scores[this.slot]) {
			case 0:
				// A value of 0 loads story0 into slot 0, and story1 and story1_1 into slots 1 and
				// 2.
				this.uiImages[0] = Image.createImage("/res/story" + this.scores[this.slot] + ".png");
				this.uiImages[1] = Image.createImage("/res/story" + (this.scores[this.slot] + 1) + ".png");
				this.uiImages[2] = Image.createImage("/res/story" + (this.scores[this.slot] + 1) + "_1.png");
				break;
			case 10:
				// A value of 10 leaves slot 0 null and loads story9 and story9_1. It also rebuilds
				// a 33-entry background array with only indices 0, 3, 9 and 25 to 30 filled.
				this.backgroundImages = new Image[33];
				this.backgroundImages[0] = Image.createImage("/res/m0.png");
				this.uiImages[1] = Image.createImage("/res/story" + (this.scores[this.slot] - 1) + ".png");
				this.uiImages[2] = Image.createImage("/res/story" + (this.scores[this.slot] - 1) + "_1.png");
				this.backgroundImages[3] = Image.createImage("/res/m3.png");
				this.backgroundImages[9] = Image.createImage("/res/m9.png");
				this.backgroundImages[25] = Image.createImage("/res/m25.png");
				this.backgroundImages[26] = Image.createImage("/res/m26.png");
				this.backgroundImages[27] = Image.createImage("/res/m27.png");
				this.backgroundImages[28] = Image.createImage("/res/m28.png");
				this.backgroundImages[29] = Image.createImage("/res/m29.png");
				this.backgroundImages[30] = Image.createImage("/res/m30.png");
				break;
			default:
				// Any other value rounds down to even, so 5 loads story4 and 6 loads story6; only
				// slot 0 is filled.
				if (this.scores[this.slot] % 2 == 0) {
					this.loopIndex = this.scores[this.slot];
				} else {
					this.loopIndex = this.scores[this.slot] - 1;
				}

				this.uiImages[0] = Image.createImage("/res/story" + this.loopIndex + ".png");
			}

			this.uiImages[3] = Image.createImage("/res/skip.png");
			Runtime.getRuntime().gc();
		} catch (IOException e) {
			;
		}
	}

	/**
	 * Releases every array, then fills three new ones completely: ten UI images, five sprites and
	 * eleven region banners.
	 */
	public final void loadMapImages() {
		this.uiImages = null;
		this.backgroundImages2 = null;
		this.bonusImages = null;
		this.spriteImages = null;
		this.backgroundImages = null;
		Runtime.getRuntime().gc();
		this.uiImages = new Image[10];
		this.spriteImages = new Image[5];
		this.backgroundImages2 = new Image[11];

		try {
			this.uiImages[0] = Image.createImage("/res/ms14.png");
			this.uiImages[9] = Image.createImage("/res/ms20.png");
			this.spriteImages[0] = Image.createImage("/res/map.png");
			this.uiImages[1] = Image.createImage("/res/ms11.png");
			this.uiImages[2] = Image.createImage("/res/ms5.png");
			this.uiImages[3] = Image.createImage("/res/ms6.png");
			this.uiImages[4] = Image.createImage("/res/ms7.png");
			this.uiImages[5] = Image.createImage("/res/ms8.png");
			this.uiImages[6] = Image.createImage("/res/ms9.png");
			this.uiImages[7] = Image.createImage("/res/look0.png");
			this.uiImages[8] = Image.createImage("/res/ms15.png");
			this.spriteImages[1] = Image.createImage("/res/l_a.png");
			this.spriteImages[2] = Image.createImage("/res/l_b.png");
			this.spriteImages[3] = Image.createImage("/res/r_a.png");
			this.spriteImages[4] = Image.createImage("/res/r_b.png");
			this.backgroundImages2[0] = Image.createImage("/res/t_city.png");
			this.backgroundImages2[1] = Image.createImage("/res/t_field.png");
			this.backgroundImages2[2] = Image.createImage("/res/t_sea.png");
			this.backgroundImages2[3] = Image.createImage("/res/t_desert.png");
			this.backgroundImages2[4] = Image.createImage("/res/t_temple.png");
			this.backgroundImages2[5] = Image.createImage("/res/t_mini.png");
			this.backgroundImages2[6] = Image.createImage("/res/st_2.png");
			this.backgroundImages2[7] = Image.createImage("/res/st_3.png");
			this.backgroundImages2[8] = Image.createImage("/res/st_4.png");
			this.backgroundImages2[9] = Image.createImage("/res/st_5.png");
			this.backgroundImages2[10] = Image.createImage("/res/st_6.png");
			Runtime.getRuntime().gc();
		} catch (IOException e) {
			;
		}
	}

	/**
	 * Slots 10 to 16 get the same images in both branches; slot decides what fills the low
	 * indices.
	 */
	public final void loadStageImages() {
		this.uiImages = null;
		this.backgroundImages2 = null;
		this.bonusImages = null;
		this.spriteImages = null;
		this.backgroundImages = null;
		Runtime.getRuntime().gc();
		this.uiImages = new Image[17];

		try {
			this.uiImages[10] = Image.createImage("/res/ms14.png");
			this.uiImages[16] = Image.createImage("/res/ms20.png");
			this.uiImages[11] = Image.createImage("/res/ms10.png");
			this.uiImages[12] = Image.createImage("/res/ms11.png");
			this.uiImages[13] = Image.createImage("/res/ms12.png");
			if (this.slot == 1) {
				this.loadIndex = 0;

				// When slot is 1, ms0 to ms9 fill indices 0 to 9. Otherwise indices 0 to 6 get a
				// fixed list and 7 to 9 stay null.
				while (this.loadIndex < 10) {
					this.uiImages[this.loadIndex] = Image.createImage("/res/ms" + this.loadIndex + ".png");
					++this.loadIndex;
				}
			} else {
				this.uiImages[0] = Image.createImage("/res/ms13.png");
				this.uiImages[1] = Image.createImage("/res/ms6.png");
				this.uiImages[2] = Image.createImage("/res/ms15.png");
				this.uiImages[3] = Image.createImage("/res/ms16.png");
				this.uiImages[4] = Image.createImage("/res/ms17.png");
				this.uiImages[5] = Image.createImage("/res/ms18.png");
				this.uiImages[6] = Image.createImage("/res/ms19.png");
			}

			this.uiImages[14] = Image.createImage("/res/sm11.png");
			this.uiImages[15] = Image.createImage("/res/sm12.png");
			Runtime.getRuntime().gc();
		} catch (IOException e) {
			;
		}
	}

	/**
	 * Replaces the sprite array with just two images; on failure the error is printed and the
	 * missing entry stays null.
	 */
	public final void loadReadyImages() {
		this.spriteImages = null;
		Runtime.getRuntime().gc();
		this.spriteImages = new Image[2];

		try {
			this.spriteImages[0] = Image.createImage("/res/ready.png");
			this.spriteImages[1] = Image.createImage("/res/go.png");
			return;
		} catch (Exception e) {
			System.out.println(e.toString());
			return;
		}
	}
}
