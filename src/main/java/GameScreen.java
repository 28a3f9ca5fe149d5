/*
 * Drives a fixed 176×208 game canvas from one background thread. Each frame, run() first applies
 * any pending state switch, then calls the routine chosen by phase, masks the area outside the
 * content rectangle in black, requests a repaint and sleeps. All drawing goes through the static
 * graphics context of the off-screen backBuffer image. A switch is requested by writing the target
 * ID into delay and setting landed; applyStateChange() then frees image arrays, loads what the new
 * state needs, resets counters and copies delay into phase. hideNotify() uses the same request to
 * move play states into state 14 and stops the looping MIDI track held by the inner MusicPlayer.
 */
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * 游戏主画布 FullCanvas，负责游戏主循环，并按状态(phase)调度各界面的更新与绘制。
 * 绘制先写入离屏缓冲 backBuffer。
 */
public final class GameScreen extends FullCanvas implements Runnable {

    /* ===== 核心引用 ===== */
    public Fleaplus game;             // 顶层控制器
    /**
     * The single thread that drives every frame; it is created and started near the end of the
     * constructor, after the layout statics and intro images are set up.
     */
    private Thread gameThread;        // 游戏主循环线程
    public SaveState saveState = null;
    public Random random = new Random();
    /**
     * Static so every screen routine can draw into backBuffer without a reference to it; assigned
     * once in the constructor from backBuffer.getGraphics().
     */
    public static Graphics graphics;  // 离屏缓冲的绘图上下文

    /* ===== 全局渲染/定时计数 ===== */
    public int frameIndex = 1;                       // 当前帧延迟档位（frameDelays 的下标）
    /**
     * Indexed by frameIndex; with the default frameIndex of 1, each loop iteration sleeps 150 ms
     * after drawing.
     */
    public int[] frameDelays = { 100, 150, 200 };    // 三档帧延迟（ms）
    public long lastFrameTime;
    public long lastTick = 0L;

    /* ===== 状态机 ===== */
    public int phase;                 // 当前状态 ID
    public int level;
    public int stage;                 // 暂停前所在的状态，用于返回
    public int delay;                 // 待切换到的下一状态
    public boolean eggLaid;
    /**
     * Writers set delay first and then this flag; applyStateChange() clears it only after phase
     * has been updated, so one request produces exactly one switch.
     */
    public boolean landed;            // 置 true 时主循环下一帧调用 applyStateChange()
    public boolean dying;
    public boolean active;
    public boolean actionReady;
    public boolean paused;
    public boolean finished;
    public boolean onGround;
    public boolean loaded;
    public boolean dragging;
    public boolean finishing;
    public boolean aimLocked;
    public boolean bonusCollected;
    /**
     * Cleared before and set after the pending switch is handled in each iteration, so it reads
     * false while applyStateChange() is running.
     */
    public boolean ended = false;     // 本帧的状态切换已处理完毕
    public int pageIndex;
    public int cursorX;
    public int frameCounter;
    public int bounceCount2;
    public int blinkTimer;
    public int bounceCount;
    public int collected;
    public int blinkPhase;
    public int[] jumpPattern;
    public int[][] positions;
    public byte[] saveBytes = new byte[10];
    public boolean falling;
    public int markerX;
    public int combo;
    public int airTime;
    public int hopTimer = 0;
    public int bonus;
    public boolean airborne;
    public int lives;
    public int jumpCount;

    // ---- 各类资源数组（按状态分批加载/释放） ----
    public Image[] backgroundImages;
    public Image[] uiImages;
    public Image[] bonusImages;
    public Image[] backgroundImages2;
    public Image[] spriteImages;
    public Image[] menuImages;

    public int maxLevel = 5;
    public int enabled = 1;
    private MusicPlayer music;        // MIDI 背景音乐播放器
    public int[][] bubbleOffsets = {
        {22,-32},{22,-11},{22,43},{22,60},{22,35},{22,39},{35,39},{109,39}
    };
    public int[][] labelOffsets = { {-25,41},{15,41},{35,41},{35,41},{61,41},{81,41} };
    public int[][] pathSteps = { {7,3,-7},{7,7,-14},{7,10,-19},{7,14,-22},{7,17,-19},{7,19,-14},
                                 {8,21,-7},{8,21,0},{8,19,4},{8,17,8},{8,14,12},{8,10,16},
                                 {9,7,18},{9,2,19},{9,0,21},{9,-4,23},{9,-8,20},{9,-12,16},
                                 {8,-16,12},{8,-24,8},{8,-28,4},{8,-32,0},{8,-30,-5},{8,-29,-10},
                                 {7,-28,-15},{7,-26,-20},{7,-24,-25},{7,-22,-30},{7,-20,-35},
                                 {7,-18,-40} };
    /**
     * The six values are one, two and three steps of 34 to the left, then the same three steps to
     * the right.
     */
    public int[] laneOffsets = { -34,-68,-102,34,68,102 };
    public int hitCount = 0;
    public int animCounter = 0;
    public int animFrame;
    public int tick;
    public int bonusCount2;
    public int direction;
    public int slot = 0;
    public String[][] stageTexts = null;
    public String[] dialogLines = null;
    public int scrollOffset;
    public static int ROW_HEIGHT = 180;
    public static int MARGIN = 10;
    public int[] phaseDurations = { 200,400,450,450,550,550,550,550,600,600 };
    public int[] jumpDelays    = { 50,50,50,50 };
    public int[] rowTable = { 0,0,1,1,1,1,2,2,3,3 };
    public boolean bonusFlag = false;
    public int frame;
    public int frameCount;
    public int scrollX;               // 云层横向滚动位置
    public int roundTimer;
    public int[] highScores = new int[2];
    public int[] stageProgress = { 0, 0, 0, 0 };
    public int roundCount;
    public int[] coinCount = new int[3];
    public int levelIndex;
    public int livesLeft;
    public int difficulty;
    public boolean rising;
    public int speed = 10;
    public int playerX;
    public int playerY;
    public int[][] itemSetsA = {{7, 8, 12}, {1, 11, 12}, {6, 7, 10}, {6, 7, 11}, {8, 11, 12}};
    public int[][] itemSetsB = {{1, 8, 12}, {1, 11, 12}, {6, 1, 10}, {6, 1, 11}, {8, 1, 12}};
    public int[][] waveTable = {{0, 1, 1}, {0, 1, 2}, {1, 1, 3}, {2, 3, 4}, {3, 4, 5}, {2, 3, 4}};
    public int[][] patternTable = {{0, 1, 1}, {1, 2, 0}, {3, 2, 1}, {4, 3, 2}, {3, 2, 1}};
    public int[][] orderTable = {{0, 1, 0}, {1, 0, 2}, {3, 2, 1}, {1, 2, 0}};
    public boolean helpShown;
    public int modeIndex;
    public int bulletCooldown;
    public int[] cooldowns = new int[3];
    public boolean ascending;
    public boolean armed;
    public boolean falling2;
    public boolean drawShadow;
    public boolean bounced;
    public boolean active2;
    public boolean fallingItem = false;
    public int backgroundX;
    public int fgX;
    public int[] colors = { 9708717, 9708717, 14595666, 14595666, 28159, 28159,
                            16758354, 16758354, 11908781, 11908781 };
    public int[] collected2 = new int[13];
    public int[] flags = new int[13];
    public int randomValue;
    public int[] objectPos = new int[2];
    public int waveIndex;
    public boolean attacking;
    public boolean charging;
    public int attackType;

    /* ===== 屏幕共享静态布局 ===== */
    public static int screenHeight;
    /**
     * Both dimensions are fixed in the constructor, and every other static layout value below is
     * derived from them there.
     */
    public static int screenWidth;
    public static int baseY;          // 内容区域上边
    public static int leftX;          // 内容区域左边
    public static int bottomLine;     // 内容区域下边
    public static int rightX;         // 内容区域右边
    public static int centerX;
    public static int centerY;
    public static int baseX;
    public static int baseY2;

    public int loopIndex;
    public int itemX;
    public int itemY;
    public int itemW;
    public int itemH;
    public int ceilingY;
    public int floorY;
    public int spriteIndex;
    public int frameParity;
    public int textWidth;
    public int gapY;
    public int laneIndex;
    public int marginX;
    public int marginY;
    public int bottomEdge;
    public int extraY;
    public int scrollStep;
    public RankScreen optionMenu;
    public int edgeInset = 3;
    public Image backBuffer;    // 双缓冲离屏 Image（screenWidth × screenHeight）

    /* ===== 启动界面资源 / 运行标志 ===== */
    public Image logoImage;
    public Image cornerImage;
    public Image centerImage;
    public Image aboutImage;
    public Image[] ciImages;
    public Image borderImage;
    public Image[] tipImages;
    public boolean running = true;     // 主循环持续执行
    public int cycleCount;
    public int randomCycle;
    public byte matchCount = 0;

    /**
     * On return to the foreground in state 1, key 1 is sent again through handleKey, the same call
     * state 1 gets when it is entered through applyStateChange().
     */
    public final void showNotify() {
        if (phase == 1) handleKey(1, true);
    }

    /** 转入后台时停止 MIDI，游戏中则转入状态 14 */
    public final void hideNotify() {
        // Only states 11 and 18 are paused. The current phase is saved in stage so the pause state
        // can return to it, and the switch itself happens on the next loop iteration.
        if (phase == 1) music.stop();
        else if (phase == 11 || phase == 18) { stage = phase; delay = 14; landed = true; music.stop(); }
    }

    /** 底部"是 / 否"按钮 */
    public final void drawTipButtons() {
        // Anchors 36 (bottom-left) and 40 (bottom-right) place the two images 2 pixels in from the
        // lower corners, where drawSoundPrompt puts its yes and no labels.
        graphics.drawImage(tipImages[0], 2, screenHeight - 2, 36);
        graphics.drawImage(tipImages[1], screenWidth - 2, screenHeight - 2, 40);
    }

    public GameScreen(Fleaplus fleaplus) {
        this.game = fleaplus;
        screenWidth = 176; screenHeight = 208;
        this.backBuffer = Image.createImage(screenWidth, screenHeight);
        graphics = this.backBuffer.getGraphics();
        // Face 0, style 0 and size 16 are the Font constants for the system face, plain style and
        // large size.
        graphics.setFont(Font.getFont(0, 0, 16));

        // 计算可视内容区域坐标
        if (screenHeight <= 290) {
            baseY = 0;
            // With a height of at most 290 this sum reduces to screenHeight itself (208 here), so
            // the content area ends at the bottom edge; taller screens get a vertically centred
            // 290-pixel band instead.
            bottomLine = 290 + (screenHeight - 290);
        } else {
            baseY = (screenHeight - 290) / 2;
            bottomLine = 290 + baseY;
        }
        // Centres a 240-wide content area horizontally; for the 176-pixel width this gives (176 -
        // 240) / 2 = -32, so the content area starts left of the screen.
        if (screenWidth == 240) leftX = 0; else leftX = (screenWidth - 240) / 2;
        rightX = screenWidth;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        // Unlike leftX, the difference is clamped at zero first, so narrower screens get baseX =
        // max(-64, 0) / 2 = 0 and play coordinates start at the screen edge.
        if (screenWidth != 240) baseX = Math.max(screenWidth - 240, 0) / 2; else baseX = 0;
        if (screenHeight <= 240) {
            // For heights up to 240, the clamp makes baseY2 0 whenever the screen is shorter than
            // 290, and scrollOffset sits 28 above bottomLine; with 208 this gives 180.
            baseY2 = Math.max(screenHeight - 290, 0) / 2;
            scrollOffset = bottomLine - 28;
        } else {
            // Taller screens shift the play area 28 pixels below baseY and measure scrollOffset
            // from there, so baseY2 + scrollOffset still lands 28 pixels above bottomLine.
            baseY2 = baseY + 28;
            scrollOffset = bottomLine - 28 - baseY2;
        }
        this.helpShown = false;
        this.frame = 0; this.frameCount = 0; this.scrollX = 0; this.roundTimer = 0;
        this.animFrame = 0; this.tick = 0; this.bonusCount2 = 0;
        this.modeIndex = 1; this.bulletCooldown = 0; this.ascending = false;
        this.falling2 = false; this.bounced = false; this.active2 = true;
        // Starts the player just inside the left edge; with the default layout playerX = 0 + 3 = 3
        // and playerY = 0 + 180 - 3 = 177.
        this.playerX = baseX + edgeInset;
        this.playerY = baseY2 + scrollOffset - 3;

        // Runs before phase and the flags below are assigned, so those defaults win over any of
        // the same fields set while loading.
        this.loadSaveState();
        // State 0 has no case in run(), so frames only paint the margins until delay and landed
        // request a switch; stage mirrors phase so a later return goes back to 0.
        this.phase = 0; level = 2; this.stage = this.phase; this.landed = false;
        this.dying = false; this.active = true; this.actionReady = false; this.paused = true;
        this.finished = false; this.onGround = false; this.loaded = false; this.aimLocked = false;
        this.dragging = false; this.finishing = false; this.bonusCollected = false;
        this.collected = 0; this.blinkPhase = 0; this.frameCounter = 0; this.cursorX = 0;
        this.bounceCount2 = 0; this.blinkTimer = 0; this.pageIndex = 0; this.falling = false;
        this.markerX = 0; this.combo = 0; this.airTime = 0; this.bonus = 0;
        this.airborne = false; this.lives = 0;

        loadIntroImages();

        // ---- 额外UI资源加载（加载失败时静默忽略） ----
        try {
            // Sits inside the try, so it is set even if an image fails to load; any exception ends
            // the block and leaves the remaining images null without an error.
            cooldowns[1] = 5;
            this.aboutImage = Image.createImage("/res/about.png");
            this.ciImages = new Image[3];
            this.ciImages[0] = Image.createImage("/res/ci4.png");
            this.ciImages[1] = Image.createImage("/res/ci6.png");
            this.ciImages[2] = Image.createImage("/res/ci5.png");
            this.borderImage = Image.createImage("/res/skip0.png");
            this.tipImages = new Image[2];
            this.tipImages[0] = Image.createImage("/res/tip0.png");
            this.tipImages[1] = Image.createImage("/res/tip1.png");
        } catch (Exception e) {}

        // ---- 启动线程 ----
        this.gameThread = new Thread(this);
        // Started only after the layout statics exist, because run() reads them for the margin
        // masking on its first iteration.
        this.gameThread.start();
        Runtime.getRuntime().gc();

        // ---- 初始化 MIDI 播放器 ----
        this.music = new MusicPlayer();

        this.optionMenu = new RankScreen();
    }

    /**
     * Each iteration handles a pending switch, draws the current state into backBuffer, masks the
     * margins, repaints and sleeps. Any exception is swallowed, so the loop keeps going until
     * running is cleared. Phases with no case, such as 0 and 25, only get the margin masking.
     */
    public final void run() {
        while (this.running) {
            try {
                this.ended = false;
                // The switch runs before the dispatch, so a new state's images are loaded before
                // its first draw in this same iteration.
                if (this.landed) this.applyStateChange();
                this.ended = true;
                // ---- 状态机调度 ----
                switch (this.phase) {
                    case 1: drawScene(); break;
                    case 2: drawHud();  break;
                    case 3: renderFrame(); break;
                    case 4: drawOptionsMenu(); break;
                    case 5: drawBackButton(); break;
                    case 6: drawRankMenu(); break;
                    case 7: drawMenu(); break;
                    case 8: paintGame(); break;
                    case 9: updateGameFrame(); break;
                    case 10:updateGameFrame(); break;
                    case 11:updateGame2(); break;
                    case 12:drawState2(); break;
                    case 13:dropObstacle(); break;
                    case 14:drawState(); break;
                    case 15:paintScreen();break;
                    case 16:renderStory();break;
                    case 17:renderPromptScreen();break;
                    case 18:updateGame();break;
                    case 19:drawRound();break;
                    case 20:runTimerRound(); break;
                    case 21:runBoundaryRound(); break;
                    case 22:runSlingRound(); break;
                    case 23:drawScene2();break;
                    case 24:paintMain();break;
                    case 26:drawHighScore();break;
                }

                // 用黑色填充内容区域之外的四边
                graphics.setColor(0);
                // Drawn after the state routine so nothing it paints shows outside the content
                // rectangle; with the default layout baseY is 0 and bottomLine equals
                // screenHeight, so the top and bottom strips are empty.
                graphics.fillRect(0, 0, leftX, screenHeight);
                graphics.fillRect(leftX, 0, screenWidth, baseY);
                graphics.fillRect(rightX, baseY, screenWidth, screenHeight);
                graphics.fillRect(leftX, bottomLine, rightX, screenHeight);
                repaint(0, 0, screenWidth, screenHeight);
                // The sleep is fixed rather than reduced by the drawing time, so the real frame
                // period is this delay plus however long the frame took to draw.
                Thread.sleep(this.frameDelays[this.frameIndex]);
            } catch (Exception ex) {}
        }
    }

    /** 加载中画面 */
    public final void drawWaiting() {
        // Resets the clip first, because a state routine may have left a smaller clip on the
        // shared graphics; anchor 17 centres each image horizontally on its top edge.
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.drawImage(ciImages[0], centerX, centerY - 30, 17);
        graphics.drawImage(ciImages[1], centerX, centerY - 10, 17);
        graphics.drawImage(ciImages[2], centerX, centerY + 10, 17);
        graphics.setColor(0);
        graphics.drawString("请稍等", centerX, centerY - 8, 17);
    }

    /** 切换到状态 delay：释放旧资源、按需加载新资源并重置计数 */
    private void applyStateChange() {
        // 部分切换前不显示加载画面
        if ((this.delay != 1 && this.delay != 5 && this.delay != 13 || this.delay == 6 && this.phase == 2)
            && (this.delay != 11 || this.phase != 9 && this.phase != 10)
            && (this.delay != 12 || this.livesLeft <= 0)) {
            // Shown for every switch except into 1, 5 or 13, into 11 from 9 or 10, and into 12
            // while livesLeft is above 0; e.g. delay 12 with livesLeft 2 skips it, while livesLeft
            // 0 draws it.
            drawWaiting();
            repaint();
        }
        // ---- 进入新状态前的清理 + 依赖资源的按需加载 ----
        switch (this.delay) {
            case 1:
                // handleKey is called between two resets of frame, so anything it does to frame is
                // discarded and state 1 starts at 0.
                this.frame = 0; handleKey(1, true); this.frame = 0; break;
            case 2:
                this.pathSteps = null;
                this.uiImages = null;
                this.backgroundImages2 = null;
                this.spriteImages = null;
                this.bonusImages = null;
                // Scene and menu images are reused if still loaded; animFrame is only reset when
                // the scene images had to be loaded again.
                if (this.backgroundImages == null) { loadSceneImages(); this.animFrame = 0; }
                if (this.menuImages == null) loadMenuImages();
                this.tick = 0; this.frame = 0; this.scrollX = 0; break;
            case 3:
                loadLevelImages(); this.frameCount = 0; this.tick = 0; break;
            case 4:
                loadLevelImages(); this.frame = 0; break;
            case 5:
            case 6:
                this.backgroundImages2 = null;
                this.spriteImages = null;
                this.bonusImages = null;
                if (this.backgroundImages == null) loadSceneImages();
                this.tick = 0;
                this.slot = 0;
                break;
            case 7:
                this.animFrame = 0;
                // slot becomes 1 only when stageProgress[0] is exactly 10; any other value, higher
                // or lower, gives 0.
                if (stageProgress[0] == 10) slot = 1; else slot = 0;
                break;
            case 8:
                this.animFrame = 0; this.backgroundImages = null; loadStageImages(); this.frame = 3; break;
            case 9:
                this.uiImages = null;
                loadOverlayImages();
                // 继续执行 case 10
            case 10:
                // Both 9 and 10 end here with delay forced to 9, so after the final assignment
                // phase is 9 even when 10 was requested; 10 only skips releasing uiImages and
                // loading the overlay.
                this.frame = 0; loadReadyImages(); resetLayout(); this.delay = 9; break;
            case 11:
                if (this.backgroundImages2 == null) loadOverlayImages();
                this.frame = 0; this.waveIndex = 0; this.roundTimer = 0; resetLayout(); break;
            case 12:
                this.scrollX = 0; this.tick = 0; this.difficulty = 2; this.loopIndex = 0;
                // Sets all 13 entries of collected2 to 1 and clears flags, using the loopIndex
                // field as the counter.
                while (this.loopIndex < this.collected2.length) {
                    this.collected2[this.loopIndex] = 1; this.flags[this.loopIndex] = 0; this.loopIndex++;
                }
                if (this.slot == 1) prepareBonusRound();
                // Zero remaining lives selects key code 24; any other value, including a negative
                // one, selects 6.
                if (this.livesLeft == 0) handleKey(24, false);
                else handleKey(6, false);
                break;
            case 13:
                // frame is decremented here and execution falls into case 14, which clears
                // frameCounter and releases backgroundImages and uiImages for both states.
                this.scrollX = 0; this.frame--; this.pageIndex = 0;
                // 继续执行 case 14
            case 14:
                this.frameCounter = 0; this.backgroundImages = null; this.uiImages = null; break;
            case 15:
                System.out.println(""); break;
            case 16:
                this.tick = 0; this.frame = 0; this.backgroundImages = null; loadStoryImages(); break;
            case 17:
                this.uiImages = null; this.backgroundImages2 = null;
                this.bonusImages = null; this.spriteImages = null;
                this.backgroundImages = null; this.tick = 0; break;
            case 18:
                this.eggLaid = false;
                this.pageIndex = 0; this.backgroundImages = null; this.stage = 18;
                this.frame = 0; this.waveIndex = 0;
                this.uiImages = null; loadImagesSetD(); resetLayout();
                // Even progress gives level 0; for odd progress the second test always leaves
                // level at 1, e.g. stageProgress[slot] = 1 first sets 0 and then 1.
                if (stageProgress[slot] % 2 == 0) { level = 0; }
                else {
                    if (stageProgress[slot] < 2) level = 0;
                    if (stageProgress[slot] < 4) level = 1; else level = 1;
                }
                break;
            case 19:
                this.pageIndex = 0; loadImagesSetA(); resetTargets(); this.frame = 0;
                this.active2 = true; this.playerX = baseX + edgeInset; this.playerY = baseY2 + scrollOffset - 6; this.collected = 0;
                // cooldowns[2] values 1 and 2 both send key 13, and any other value sends nothing;
                // cases 20, 21 and 22 end with the same check.
                switch (this.cooldowns[2]) {
                    case 1: handleKey(13, true); break;
                    case 2: handleKey(13, true); break;
                }
                break;
            case 20:
                this.blinkTimer = 40; this.pageIndex = 0; loadImagesSetC();
                this.playerX = centerX - 10;
                this.playerY = baseY2 + scrollOffset - 6;
                this.frame++; this.active2 = true; this.waveIndex = 0;
                resetTargets(); this.frame = 0; this.collected = 0;
                switch (this.cooldowns[2]) {
                    case 1: handleKey(13, true); break;
                    case 2: handleKey(13, true); break;
                }
                break;
            case 21:
                this.pageIndex = 0; loadImagesSetB();
                this.playerX = baseX + edgeInset;
                this.playerY = baseY2 + scrollOffset - 6;
                this.frame++; this.active2 = true; this.waveIndex = 0;
                initItems(); this.frame = 0; this.collected = 0;
                switch (this.cooldowns[2]) {
                    case 1: handleKey(13, true); break;
                    case 2: handleKey(13, true); break;
                }
                break;
            case 22:
                this.aimLocked = false;
                this.finishing = false; this.pageIndex = 0; loadImagesSetE();
                this.playerX = baseX + edgeInset; this.playerY = baseY2 + 20;
                this.active2 = true; this.frame++; this.waveIndex = 0; this.scrollX = 0;
                resetTargets(); this.frame = 0; this.collected = 0;
                switch (this.cooldowns[2]) {
                    case 1: handleKey(13, true); break;
                    case 2: handleKey(13, true); break;
                }
                break;

            case 24:
                this.slot = 3; this.tick = 0; this.frame = 0;
                // With no lives left, this restores three lives and difficulty 2, clears progress
                // entries 0 and 3, and persists with code 11 before the images load; with lives
                // left, progress is kept.
                if (this.livesLeft <= 0) { this.livesLeft = 3; this.difficulty = 2; this.stageProgress[0] = 0; this.stageProgress[3] = 0; persistState(11); }
                loadStageImagesAlt();
                break;
        }
        // phase is committed only after the cleanup; because the dispatch in run() follows this
        // call, the new state draws in the same iteration.
        this.phase = this.delay;
        this.landed = false;
        // Requests garbage collection so the arrays nulled above can be reclaimed before the new
        // state allocates more images.
        Runtime.getRuntime().gc();
    }

    /** 启动 Logo 动画，之后询问是否开启声音 */
    public final void drawSoundPrompt(Graphics g) {
        // The full white fill is repeated each call, so earlier content of the shared buffer never
        // shows behind the logo.
        g.setColor(0xffffff); g.fillRect(0, 0, screenWidth, screenHeight);
        // frame acts as a timeline: 0 to 15 shows the logo, 16 to 35 the corner and centre images,
        // and from 36 on the sound question; at 150 ms per call that is 2.4 s, then 3 s.
        if (this.frame <= 15) {
            g.drawImage(this.logoImage, centerX, centerY, 3);
        } else if (this.frame > 15 && this.frame <= 35) {
            g.drawImage(this.cornerImage, 2, 2, 20);
            g.drawImage(this.centerImage, centerX, centerY, 3);
        }
        if (this.frame > 35) {
            g.setColor(0); g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(16777215);
            g.drawString("是否开启声音？", centerX, centerY - 10, 17);
            g.drawString("是", 2, screenHeight - 2, 36);
            g.drawString("否", screenWidth - 2, screenHeight - 2, 40);
        }
        this.frame++;
        // Clamped at 36 so the prompt stays up, and frame stops growing while the screen waits for
        // an answer.
        if (this.frame > 35) this.frame = 36;
    }

    /** 绘制地面并向左循环滚动云层 */
    public final void scrollBackground() {
        // Eleven tiles at 32-pixel steps, starting at leftX, span 352 pixels of ground.
        for (int i = 0; i < 11; i++) graphics.drawImage(this.uiImages[10], leftX + i * 32, centerY - 69, 0);
        // Each cloud is drawn twice, 176 pixels apart, so as the first set scrolls off the left,
        // the second fills in from the right.
        graphics.drawImage(this.uiImages[16], scrollX, centerY - 20, 0);
        graphics.drawImage(this.uiImages[16], scrollX + 50, centerY, 0);
        graphics.drawImage(this.uiImages[16], scrollX + 10, centerY + 10, 0);
        graphics.drawImage(this.uiImages[16], scrollX + 176, centerY - 20, 0);
        graphics.drawImage(this.uiImages[16], scrollX + 50 + 176, centerY, 0);
        graphics.drawImage(this.uiImages[16], scrollX + 10 + 176, centerY + 10, 0);
        this.scrollX -= 20;
        // Wraps after one 176-pixel period; from baseX 0 the sequence is 0, -20, …, -160, -180,
        // and since -180 <= -176 it resets to 0.
        if (this.scrollX <= baseX - 176) this.scrollX = baseX;
    }

    /** MIDI 背景音乐播放器：循环播放 /0.mid，音量 60 */
    private final class MusicPlayer {
        /**
         * Stays null if creation fails in the constructor; play and stop catch the resulting
         * exception, so a missing track only means silence.
         */
        public Player player;

        MusicPlayer() {
            try {
                // Realize and prefetch load the MIDI data up front so a later start() begins
                // quickly; a loop count of -1 repeats the track indefinitely.
                this.player = Manager.createPlayer(
                    getClass().getResourceAsStream("/0.mid"), "audio/midi");
                this.player.realize();
                this.player.prefetch();
                this.player.setLoopCount(-1);
                VolumeControl vc = (VolumeControl) this.player.getControl("VolumeControl");
                // VolumeControl levels run from 0 to 100.
                vc.setLevel(60);
            } catch (Exception e) {}
        }

        public final void play(boolean loop) {
            // Starts from the current media time; any exception, including a null player, is
            // ignored.
            try { this.player.start(); } catch (Exception e) {}
        }

        public final void stop() {
            try {
                // 400 is Player.STARTED, so only a playing track is stopped and repositioned; in
                // any other state the call does nothing.
                if (this.player.getState() == 400) {
                    this.player.stop();
                    this.player.setMediaTime(-1L);
                }
            } catch (Exception e) {}
        }
    }
}
