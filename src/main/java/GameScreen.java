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
    // 游戏主程序
    public Fleaplus game;             // 顶层控制器
    /**
     * The single thread that drives every frame; it is created and started near the end of the
     * constructor, after the layout statics and intro images are set up.
     */
    private Thread gameThread;        // 游戏主循环线程
    public SaveData saveState = null;
    /**
     * Source for every item roll; each result passes through Math.abs before the modulo tests
     * against small divisors.
     */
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
    /**
     * Set to the current time plus 600 to 2500 ms right after most triggerEffect calls, and to 0 just
     * before some of them.
     */
    public long lastTick = 0L;

    /* ===== 状态机 ===== */
    /**
     * Set to 18 when the knockout animation ends; in that phase updateGame2 shows the status bar
     * after frame 10 and counts airTime on level 9.
     */
    public int phase;                 // 当前状态 ID
    public int level;
    public int stage;                 // 暂停前所在的状态，用于返回
    public int delay;                 // 待切换到的下一状态
    /**
     * Set once a type 2 item is collected; while it is set, type 2 items are no longer rolled.
     */
    public boolean eggLaid;
    /**
     * Writers set delay first and then this flag; applyStateChange() clears it only after phase
     * has been updated, so one request produces exactly one switch.
     */
    public boolean landed;            // 置 true 时主循环下一帧调用 applyStateChange()
    //死亡标志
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
    public boolean finished;
    public boolean onGround;
    /**
     * Set by a type 1 pickup; together with cursorX, which holds the pickup frame, it drives the
     * column sweep at the end of normal play.
     */
    public boolean loaded;
    public boolean dragging;
    //结束标志
    /**
     * During the death sequence, chooses the ascent-and-reset path instead of the run-off animation.
     */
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
    /**
     * Count of type 2 to 6 items picked up on level 3; while it is below 5, level 3 rolls type
     * collected + 2, and the level is replayed instead of advanced.
     */
    public int collected;
    public int blinkPhase;
    /**
     * jumpPattern and positions are parallel: entry i of each belongs to the same target, and
     * both are reallocated together with 9 or 12 entries.
     *
     * Per-item hit counter, parallel to positions; each round gives its values a different
     * meaning (see the hit-state branches).
     */
    public int[] jumpPattern;
    /**
     * positions[i][0] is the item x and [i][1] its y, in screen pixels.
     *
     * Each row is an {x, y} pair, and drawRound indexes rows 0 to 11, so this array and jumpPattern
     * need at least twelve entries.
     */
    public int[][] positions;
    public byte[] saveBytes = new byte[10];
    public boolean falling;
    /**
     * Horizontal position of the sprite moved by updateProjectile; each call moves it 7 px left.
     *
     * markerX and combo receive rightX and baseY2 + 60 when a projectile is launched from
     * updateGame2.
     */
    public int markerX;
    /**
     * Vertical position of that same sprite, eased toward playerY by updateProjectile.
     */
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
    //图片
    //存放道具图片
    public Image[] bonusImages;
    public Image[] backgroundImages2;
    public Image[] spriteImages;
    public Image[] menuImages;

    public int maxLevel = 5;
    public int enabled = 1;
    private MusicPlayer music;        // MIDI 背景音乐播放器
    /**
     * Indexed by frame in updateFrame for frames 0 to 7, so it needs eight rows; each row is an
     * x,y offset added to the sprite's base point.
     */
    public int[][] bubbleOffsets = {
        {22,-32},{22,-11},{22,43},{22,60},{22,35},{22,39},{35,39},{109,39}
    };
    /**
     * Indexed by frame - 6 for frames 6 to 11, so its six rows cover exactly that range.
     */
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
     *
     * paintGame's strip slide reads this table as frame (0 to 2) when direction is -1 and as frame
     * + 3 when direction is 1. That gives steps of 34 px, and three steps add up to one 102 px
     * picture width.
     */
    public int[] laneOffsets = { -34,-68,-102,34,68,102 };
    public int hitCount = 0;
    public int animCounter = 0;
    /**
     * Selects the intro segment in drawScene, the image set in drawHud and the overlay branch in
     * drawMenu.
     *
     * Sub-stage of the level, raised at fixed frames and capped at 3; it decides which item types
     * can roll and indexes jumpDelays.
     */
    public int animFrame;
    // 当前故事页
    public int tick;
    public int bonusCount2;
    public int direction;
    /**
     * Index of the highlighted menu entry; drawMenu only compares it with 0 to 2 and also uses it
     * to index stageProgress.
     *
     * frame counts renderStory calls within the current page and is the clock for page timing and
     * scroll offset. renderStory resets it to 1 on each page turn.
     */
    public int slot = 0;
    public String[][] stageTexts = null;
    public String[] dialogLines = null;
    public int scrollOffset;
    public static int ROW_HEIGHT = 180;
    public static int MARGIN = 10;
    //9
    /**
     * Indexed by stageProgress[slot], so stageProgress must stay in 0..9; drawScene2 compares frame with tenths
     * of these values, e.g. 550 / 10 * 2 = 110.
     *
     * Frame length of each level, indexed by stageProgress[slot]; normal play lasts while frame is at most
     * the duration plus 16, and the ten entries cover levels 0 to speed - 1.
     *
     * Indexed by stageProgress[slot]: the number of frames the lane keeps being generated before it fills
     * with 1, and also the span covered by the progress marker in drawStatusBar.
     */
    public int[] phaseDurations = { 200,400,450,450,550,550,550,550,600,600 };
    /**
     * Indexed by animFrame; the death animation runs until frame reaches the entry plus 17, so 67 with
     * every entry at 50.
     *
     * Indexed by animFrame and used in place of phaseDurations while dying is set.
     */
    public int[] jumpDelays    = { 50,50,50,50 };
    /**
     * Maps a level index 0..9 to animFrame; for example stageProgress[slot] 5 gives stage 1.
     */
    public int[] rowTable = { 0,0,1,1,1,1,2,2,3,3 };
    public boolean bonusFlag = false;
    //帧数
    /**
     * Per-call counter read by all the draw methods; only drawScene resets it, at its stage
     * changes.
     *
     * Both paint methods add one to this on every call, so it counts paint calls. The opening
     * animation, the two-frame blinks and the three-frame arrows all key off it.
     */
    public int frame;
    public int frameCount;
    public int scrollX;               // 云层横向滚动位置
    //分数
    public int roundTimer;
    //记录
    /**
     * Two best-total slots, chosen by slot; a round writes one only when the new total is higher.
     *
     * Indexed by slot in drawRound, so slot must be 0 or 1 when the result panel is drawn.
     *
     * Best score for each slot, raised whenever score is higher at level end; slot must be 0 or 1 to
     * index it.
     */
    public int[] highScores = new int[2];
    /**
     * The entry at index slot selects the story stage, from 0 to 10, that renderStory shows.
     *
     * paintMain reads the entry at index slot to decide how many extra pieces to draw, and reads
     * index 3 to decide how many level entries to offer.
     *
     * Indexed by slot in drawScreen, where the value 0 to 9 picks which level's hint text is
     * shown.
     *
     * Entry slot holds the current level index; entries 1 and 3 are raised to the highest level
     * reached when a regular level is completed.
     *
     * Current level per slot; it indexes phaseDurations, colors and rowTable, so it must stay
     * within 0..9.
     */
    public int[] stageProgress = { 0, 0, 0, 0 };
    public int roundCount;
    /**
     * Highest modeIndex seen per slot, raised when the hit count is drawn in updateGame2.
     */
    public int[] coinCount = new int[3];
    public int levelIndex;
    /**
     * Raised by type 2 pickups up to 9, and also once per 5000-point band during the death sequence.
     */
    public int livesLeft;
    public int difficulty;
    /**
     * Latch for the livesLeft bump: cleared when the bump fires, and set again once score % 5000
     * drops below 3000.
     */
    public boolean rising;
    /**
     * Number of levels; level speed - 1 ends with the special goal sequence instead of the
     * walk-off.
     */
    public int speed = 10;
    public int playerX;
    /**
     * Raised by 15 on every stage-6 frame of drawScene.
     */
    public int playerY;
    public int[][] itemSetsA = {{7, 8, 12}, {1, 11, 12}, {6, 7, 10}, {6, 7, 11}, {8, 11, 12}};
    public int[][] itemSetsB = {{1, 8, 12}, {1, 11, 12}, {6, 1, 10}, {6, 1, 11}, {8, 1, 12}};
    public int[][] waveTable = {{0, 1, 1}, {0, 1, 2}, {1, 1, 3}, {2, 3, 4}, {3, 4, 5}, {2, 3, 4}};
    public int[][] patternTable = {{0, 1, 1}, {1, 2, 0}, {3, 2, 1}, {4, 3, 2}, {3, 2, 1}};
    public int[][] orderTable = {{0, 1, 0}, {1, 0, 2}, {3, 2, 1}, {1, 2, 0}};
    public boolean helpShown;
    public int modeIndex;
    public int bulletCooldown;
    /**
     * Only cooldowns[2] is read here: it must be 0 for a collect to call triggerEffect with 14 or 17.
     *
     * Only entry 2 is read here: item effects call triggerEffect only while it is 0.
     */
    public int[] cooldowns = new int[3];
    //动作上升
    public boolean ascending;
    public boolean armed;
    //动作下降
    public boolean falling2;
    public boolean drawShadow;
    public boolean bounced;
    public boolean active2;
    public boolean fallingItem = false;
    //背景位移
    public int backgroundX;
    public int fgX;
    /**
     * Values repeat in pairs, so colors[animFrame * 2] in drawScene2 always picks the first of a
     * pair.
     *
     * Slot 0 indexes this by stageProgress[slot], slot 1 by animFrame * 2; entries come in equal pairs, so
     * levels 2k and 2k+1 share a color.
     */
    public int[] colors = { 9708717, 9708717, 14595666, 14595666, 28159, 28159,
                            16758354, 16758354, 11908781, 11908781 };
    /**
     * Thirteen flags; the reset loops in drawScreen run index from 0 through 12 inclusive, which
     * matches this length.
     *
     * A 13-step history with the newest value at index 0; drawScene2 computes a new collected2[0]
     * and then shifts both arrays back one place on every call.
     *
     * Thirteen columns, indexed 0 to 12; the sweeps and resets below set them to 1, and the death
     * sequence reads the entry at spriteIndex and entry 4.
     *
     * Lane values; only elements 0..8 are shifted, and element 0 alone decides itemW and
     * frameParity.
     */
    public int[] collected2 = new int[13];
    /**
     * Cleared to 0 together with collected2 by the type 1 sweep.
     */
    public int[] flags = new int[13];
    /**
     * Overwritten on every drawBackground call, so it holds only the latest draw.
     */
    public int randomValue;
    /**
     * Index 0 is the on-screen item's x, index 1 its y; the pickup burst is drawn from these
     * coordinates.
     */
    public int[] objectPos = new int[2];
    /**
     * Kind of the current item, from 1 to 9; its image is bonusImages[11 + waveIndex].
     */
    public int waveIndex;
    /**
     * True while an item is on screen or its pickup animation is running; no new item is rolled
     * until it clears.
     */
    public boolean attacking;
    public boolean charging;
    /**
     * Counts the frames of the pickup burst; the burst image column is attackType * 32.
     */
    public int attackType;

    /* ===== 屏幕共享静态布局 ===== */
    //屏幕高度
    /**
     * Screen geometry is static and shared by all instances; the layout arithmetic below assumes
     * it was set before drawing.
     */
    public static int screenHeight;
    /**
     * Both dimensions are fixed in the constructor, and every other static layout value below is
     * derived from them there.
     */
    public static int screenWidth;
    /**
     * These static layout values are shared by every draw call, and the text positions below are
     * offsets from them.
     */
    public static int baseY;          // 内容区域上边
    public static int leftX;          // 内容区域左边
    public static int bottomLine;     // 内容区域下边
    /**
     * X at which items spawn, and past which the runner counts as off screen.
     */
    public static int rightX;         // 内容区域右边
    /**
     * Used as the x anchor for almost every image drawn with HCENTER, so most sprites line up on
     * this column.
     */
    public static int centerX;
    /**
     * Used as the vertical reference for the backdrop and most sprite rows.
     */
    public static int centerY;
    public static int baseX;
    /**
     * baseY2 + scrollOffset is the ground line that playerY is compared and clamped against
     * throughout.
     */
    public static int baseY2;

    /**
     * Scratch value used both as a loop counter and as the sprite's vertical lift in updateGame2,
     * so it holds nothing between calls.
     */
    public int loopIndex;
    public int itemX;
    public int itemY;
    public int itemW;
    public int itemH;
    public int ceilingY;
    /**
     * waveIndex is the item count or last item index: the boundary and sling loops stop before
     * it, while the timer loop and movePlayer include it.
     */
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
    /**
     * Shared scratch values: itemH and index choose the sprite column and lift for the player,
     * and itemW is the landing height worked out in movePlayer.
     */
    public int scrollStep;
    public RankScreen optionMenu;
    /**
     * Added to baseX to give the runner's starting x whenever it is reset.
     */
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
     * On return to the foreground in state 1, key 1 is sent again through triggerEffect, the same call
     * state 1 gets when it is entered through applyStateChange().
     */
    public final void showNotify() {
        if (phase == 1) triggerEffect(1, true);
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
        this.loadSaveData();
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
                    case 9: updateFrame(); break;
                    case 10:updateFrame(); break;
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
                // triggerEffect is called between two resets of frame, so anything it does to frame is
                // discarded and state 1 starts at 0.
                this.frame = 0; triggerEffect(1, true); this.frame = 0; break;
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
                loadSelectedStageImages();
                // 继续执行 case 10
            case 10:
                // Both 9 and 10 end here with delay forced to 9, so after the final assignment
                // phase is 9 even when 10 was requested; 10 only skips releasing uiImages and
                // loading the overlay.
                this.frame = 0; loadReadyImages(); resetRound(); this.delay = 9; break;
            case 11:
                if (this.backgroundImages2 == null) loadSelectedStageImages();
                this.frame = 0; this.waveIndex = 0; this.roundTimer = 0; resetRound(); break;
            case 12:
                this.scrollX = 0; this.tick = 0; this.difficulty = 2; this.loopIndex = 0;
                // Sets all 13 entries of collected2 to 1 and clears flags, using the loopIndex
                // field as the counter.
                while (this.loopIndex < this.collected2.length) {
                    this.collected2[this.loopIndex] = 1; this.flags[this.loopIndex] = 0; this.loopIndex++;
                }
                if (this.slot == 1) loadOverlayImages();
                // Zero remaining lives selects key code 24; any other value, including a negative
                // one, selects 6.
                if (this.livesLeft == 0) triggerEffect(24, false);
                else triggerEffect(6, false);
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
                this.uiImages = null; loadImagesSetD(); resetRound();
                // Even progress gives level 0; for odd progress the second test always leaves
                // level at 1, e.g. stageProgress[slot] = 1 first sets 0 and then 1.
                if (stageProgress[slot] % 2 == 0) { level = 0; }
                else {
                    if (stageProgress[slot] < 2) level = 0;
                    if (stageProgress[slot] < 4) level = 1; else level = 1;
                }
                break;
            case 19:
                this.pageIndex = 0; loadLook4StoryImages(); resetTargets(); this.frame = 0;
                this.active2 = true; this.playerX = baseX + edgeInset; this.playerY = baseY2 + scrollOffset - 6; this.collected = 0;
                // cooldowns[2] values 1 and 2 both send key 13, and any other value sends nothing;
                // cases 20, 21 and 22 end with the same check.
                switch (this.cooldowns[2]) {
                    case 1: triggerEffect(13, true); break;
                    case 2: triggerEffect(13, true); break;
                }
                break;
            case 20:
                this.blinkTimer = 40; this.pageIndex = 0; loadLook6StoryImages();
                this.playerX = centerX - 10;
                this.playerY = baseY2 + scrollOffset - 6;
                this.frame++; this.active2 = true; this.waveIndex = 0;
                resetTargets(); this.frame = 0; this.collected = 0;
                switch (this.cooldowns[2]) {
                    case 1: triggerEffect(13, true); break;
                    case 2: triggerEffect(13, true); break;
                }
                break;
            case 21:
                this.pageIndex = 0; loadLook2StoryImages();
                this.playerX = baseX + edgeInset;
                this.playerY = baseY2 + scrollOffset - 6;
                this.frame++; this.active2 = true; this.waveIndex = 0;
                initItems(); this.frame = 0; this.collected = 0;
                switch (this.cooldowns[2]) {
                    case 1: triggerEffect(13, true); break;
                    case 2: triggerEffect(13, true); break;
                }
                break;
            case 22:
                this.aimLocked = false;
                this.finishing = false; this.pageIndex = 0; loadLook8StoryImages();
                this.playerX = baseX + edgeInset; this.playerY = baseY2 + 20;
                this.active2 = true; this.frame++; this.waveIndex = 0; this.scrollX = 0;
                resetTargets(); this.frame = 0; this.collected = 0;
                switch (this.cooldowns[2]) {
                    case 1: triggerEffect(13, true); break;
                    case 2: triggerEffect(13, true); break;
                }
                break;

            case 24:
                this.slot = 3; this.tick = 0; this.frame = 0;
                // With no lives left, this restores three lives and difficulty 2, clears progress
                // entries 0 and 3, and persists with code 11 before the images load; with lives
                // left, progress is kept.
                if (this.livesLeft <= 0) { this.livesLeft = 3; this.difficulty = 2; this.stageProgress[0] = 0; this.stageProgress[3] = 0; writeSaveData(11); }
                loadMapImages();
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

    /*
     * Draws an intro animation, a status screen and a three-entry menu onto a shared static Graphics,
     * one frame per call. Each draw method reads the shared frame counter to choose positions and
     * image cells, then increments it, so the caller must make one call per repaint with graphics already
     * assigned. drawScene also steps through stages 0 to 7 and resets frame at most stage boundaries,
     * so each stage's arithmetic counts from its own start. drawBackground is the common backdrop
     * under the status screen, the menu and the last intro stage, and it picks its overlays at random
     * on every call.
     */

    /**
     * Drawn only on the blinking frames of stage 7 in drawScene.
     */
    private static final String TEXT_KEY = "按任意键继续";

    // 开场动画：按 stage 分段，每次调用画一帧
    // pathSteps 每行为 {图像序号, x偏移, y偏移}
    public final void drawScene() {
        // A full black clear each call means nothing from the last frame survives, so every stage
        // redraws all it shows.
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        // The scrolling layer is drawn before the stage switch, so the black bars of stage 3 cover
        // it and only a band shows.
        if (animFrame > 2 && animFrame < 7) {
            scrollBackground();
        }

        if (animFrame != 7) {
            graphics.drawImage(borderImage, screenWidth - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        }

        switch (animFrame) {
            case 0:
                // The sprite falls 9 px per frame from top - 45; with top = 0 and bottom = 100 it
                // lands on frame 7, when 18 + 45 would reach 63 but is pinned at 55.
                if (baseY - 45 + frame * 9 < bottomLine - 45) {
                    graphics.drawImage(uiImages[(frame % 2) + 1], centerX, baseY - 45 + frame * 9, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(uiImages[(frame % 2) + 11], centerX, baseY - 45 + frame * 9 - 50, Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.drawImage(uiImages[(frame % 2) + 1], centerX, bottomLine - 45, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(uiImages[(frame % 2) + 11], centerX, bottomLine - 45 - 50, Graphics.TOP | Graphics.HCENTER);
                    // frame is not reset here, so stage 1 keeps counting from the landing frame.
                    animFrame++;
                }
                break;
            case 1: {
                int cfg1;
                if (frame < 5) {
                    graphics.drawImage(uiImages[(frame % 2) + 1], centerX, bottomLine - 45, Graphics.TOP | Graphics.HCENTER);
                    // cfg1 cycles 0, 1, 2, picking side images 4 to 6 on the left and 7 to 9 on
                    // the right.
                    cfg1 = frame % 3;
                    graphics.drawImage(uiImages[cfg1 + 4], centerX - 30, bottomLine - 45, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(uiImages[cfg1 + 7], centerX + 30, bottomLine - 45, Graphics.TOP | Graphics.HCENTER);
                } else if (frame < 7) {
                    graphics.drawImage(uiImages[1], centerX, bottomLine - 45, Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.drawImage(uiImages[1], centerX, bottomLine - 45, Graphics.TOP | Graphics.HCENTER);
                    frame = 0;
                    // The trailing frame++ runs after this reset, so the next stage's first call
                    // sees frame 1.
                    animFrame++;
                }
                break;
            }
            case 2:
                // Frames 0 to 2 only hold the pose before uiImages[15] starts moving up 20 px per
                // frame.
                if (frame < 3) {
                    graphics.drawImage(uiImages[3], centerX, bottomLine - 45, Graphics.TOP | Graphics.HCENTER);
                } else if (bottomLine - 55 - (frame - 9) * 15 > baseY) {
                    graphics.drawImage(uiImages[3], centerX, bottomLine - 45, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(uiImages[15], centerX, bottomLine - 60 - (frame - 3) * 20, Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.drawImage(uiImages[3], centerX, bottomLine - 45, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(uiImages[15], centerX, bottomLine - 60 - (frame - 9) * 20, Graphics.TOP | Graphics.HCENTER);
                    animFrame++;
                    frame = 0;
                }
                break;
            case 3: {
                int ty = centerY;
                // The loaded band opens 6 px per side each frame around ty; at frame 5 black
                // covers 0 to ty - 30 and from ty + 30 down, leaving a 60 px strip.
                if (frame < 15) {
                    graphics.setColor(0); graphics.fillRect(0, 0, screenWidth, ty - frame * 6);
                    graphics.setColor(0); graphics.fillRect(0, ty + frame * 6, screenWidth, screenHeight);
                } else {
                    animFrame++;
                    frame = 0;
                }
                break;
            }
            case 4: {
                int px = baseX + 10;
                if (frame < 5) {
                    // The region is fixed at 32×31, and the image position moves left by 0 or 32
                    // on alternate frames, so a different half of uiImages[13] falls in view while it
                    // rises 10 px per frame.
                    drawClipped(px, bottomLine - frame * 10, 32, 31, uiImages[13], px - (frame % 2) * 32, bottomLine - frame * 10);
                    break;
                } else if (frame < 10) {
                    drawClipped(px, bottomLine - frame * 10, 32, 31, uiImages[13], px - (frame % 2) * 32, bottomLine - frame * 10);
                    // spriteImages[5] slides left 9 px per frame; frame 9 is pinned at centerX - 17,
                    // where the formula would give centerX - 21.
                    if (frame < 9) {
                        graphics.drawImage(spriteImages[5], centerX + 60 - frame * 9, centerY - 55, 0);
                    } else {
                        graphics.drawImage(spriteImages[5], centerX + 60 - 77, centerY - 55, 0);
                    }
                    break;
                } else if (frame < 15) {
                    drawClipped(px, centerY - 30, 32, 31, uiImages[13], px - (frame % 2) * 32, centerY - 30);
                    graphics.drawImage(spriteImages[5], centerX + 60 - 77 - 50, centerY - 55, 0);
                    graphics.drawImage(spriteImages[6], centerX + 60 - 77 + 4, centerY - 55 + 57, 0);
                    graphics.drawImage(spriteImages[10], centerX + 60 + 11 - 77, centerY - 55 + 40, 0);
                    // Frames 10 to 14 read pathSteps rows 0 to 4; each row is {image index, x offset,
                    // y offset} relative to centerX + 21, centerY + 20.
                    graphics.drawImage(spriteImages[pathSteps[frame - 10][0]], centerX + 21 + pathSteps[frame - 10][1], centerY + 20 + pathSteps[frame - 10][2], Graphics.TOP | Graphics.HCENTER);
                    break;
                } else if (frame < 16) {
                    drawClipped(px, centerY - 30, 32, 31, uiImages[13], px - (frame % 2) * 32, centerY - 30);
                    graphics.drawImage(spriteImages[5], centerX + 60 - 77 - 50, centerY - 55, 0);
                    graphics.drawImage(spriteImages[pathSteps[frame - 10][0]], centerX + 21 + pathSteps[frame - 10][1], centerY + 20 + pathSteps[frame - 10][2], Graphics.TOP | Graphics.HCENTER);
                    break;
                } else if (frame < 17) {
                    drawClipped(px, centerY - 30, 32, 31, uiImages[13], px - (frame % 2) * 32, centerY - 30);
                    graphics.drawImage(spriteImages[5], centerX + 60 - 77 - 50, centerY - 55, 0);
                    graphics.drawImage(spriteImages[6], centerX + 60 - 77 + 4, centerY - 55 + 57, 0);
                    graphics.drawImage(spriteImages[10], centerX + 60 + 11 - 77, centerY - 55 + 40, 0);
                    graphics.drawImage(spriteImages[pathSteps[frame - 10][0]], centerX + 21 + pathSteps[frame - 10][1], centerY + 20 + pathSteps[frame - 10][2], Graphics.TOP | Graphics.HCENTER);
                    // From frame 16 a second pathSteps row (frame - 16) is drawn too, so two effects
                    // overlap.
                    graphics.drawImage(spriteImages[pathSteps[frame - 16][0]], centerX + 21 + pathSteps[frame - 16][1], centerY + 20 + pathSteps[frame - 16][2], Graphics.TOP | Graphics.HCENTER);
                    break;
                } else {
                    drawClipped(px, centerY - 30, 32, 31, uiImages[13], px - (frame % 2) * 32, centerY - 30);
                    graphics.drawImage(spriteImages[5], centerX + 60 - 77 - 50, centerY - 55, 0);
                    graphics.drawImage(spriteImages[6], centerX + 60 - 77 + 4, centerY - 55 + 57, 0);
                    graphics.drawImage(spriteImages[10], centerX + 60 + 11 - 77, centerY - 55 + 40, 0);
                    graphics.drawImage(spriteImages[pathSteps[frame - 10][0]], centerX + 21 + pathSteps[frame - 10][1], centerY + 20 + pathSteps[frame - 10][2], Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(spriteImages[pathSteps[frame - 16][0]], centerX + 21 + pathSteps[frame - 16][1], centerY + 20 + pathSteps[frame - 16][2], Graphics.TOP | Graphics.HCENTER);
                    animFrame++;
                    frame = 0;
                    break;
                }
            }
            // Rows frame + 7 and frame + 1 run in parallel; frame 22 reads row 29 and the last
            // frame reads row 29 too, so pathSteps needs at least 30 rows.
            case 5:
                if (frame < 6) {
                    drawClipped(baseX + 10, centerY - 30, 32, 31, uiImages[13], baseX + 10 - (frame % 2) * 32, centerY - 30);
                    graphics.drawImage(spriteImages[5], centerX + 60 - 77 - 50, centerY - 55, 0);
                    graphics.drawImage(spriteImages[6], centerX + 60 - 77 + 4, centerY - 55 + 57, 0);
                    graphics.drawImage(spriteImages[10], centerX + 60 + 11 - 77, centerY - 55 + 40, 0);
                    graphics.drawImage(spriteImages[pathSteps[frame + 7][0]], centerX + 21 + pathSteps[frame + 7][1], centerY + 20 + pathSteps[frame + 7][2], Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(spriteImages[pathSteps[frame + 1][0]], centerX + 21 + pathSteps[frame + 1][1], centerY + 20 + pathSteps[frame + 1][2], Graphics.TOP | Graphics.HCENTER);
                } else if (frame < 29) {
                    // The three sprites move right 10 px per frame from frame 6 on.
                    graphics.drawImage(spriteImages[5], centerX + 60 - 77 - 50 + (frame - 6) * 10, centerY - 55, 0);
                    graphics.drawImage(spriteImages[6], centerX + 60 - 77 + 4 + (frame - 6) * 10, centerY - 55 + 57, 0);
                    graphics.drawImage(spriteImages[10], centerX + 60 + 11 - 77 + (frame - 6) * 10, centerY - 55 + 40, 0);
                    // The walker advances 5 px per frame from left + 10 and is clamped at centerX -
                    // 13 so it stops under the sprites.
                    if (baseX + 10 + (frame - 6) * 5 >= centerX - 13) {
                        drawClipped(centerX - 13, centerY - 30, 32, 31, uiImages[13], centerX - 13 - (frame % 2) * 32, centerY - 30);
                    } else {
                        drawClipped(baseX + 10 + (frame - 6) * 5, centerY - 30, 32, 31, uiImages[13], baseX + 10 - (frame % 2) * 32 + (frame - 6) * 5, centerY - 30);
                    }
                    if (frame < 23) {
                        graphics.drawImage(spriteImages[pathSteps[frame + 7][0]], centerX + 21 - 16 + pathSteps[frame + 7][1], centerY + 20 + pathSteps[frame + 7][2], Graphics.TOP | Graphics.HCENTER);
                        graphics.drawImage(spriteImages[pathSteps[frame + 1][0]], centerX + 21 + pathSteps[frame + 1][1], centerY + 20 + pathSteps[frame + 1][2], Graphics.TOP | Graphics.HCENTER);
                        // On frame 22 only, uiImages[14] appears 16 px left of the walker's final
                        // spot.
                        if (frame == 22) {
                            drawClipped(centerX - 13 - 16, centerY - 30, 32, 30, uiImages[14], centerX - 13 - 16, centerY - 30);
                        }
                    } else {
                        graphics.drawImage(spriteImages[pathSteps[frame + 1][0]], centerX + 21 + pathSteps[frame + 1][1], centerY + 20 + pathSteps[frame + 1][2], Graphics.TOP | Graphics.HCENTER);
                    }
                } else {
                    drawClipped(centerX - 13, centerY - 30, 32, 31, uiImages[13], centerX - 13 - (frame % 2) * 32, centerY - 30);
                    drawClipped(centerX - 13, centerY - 30, 32, 30, uiImages[14], centerX - 13, centerY - 30);
                    graphics.drawImage(spriteImages[pathSteps[29][0]], centerX + 21 + pathSteps[29][1], centerY + 20 + pathSteps[29][2], Graphics.TOP | Graphics.HCENTER);
                    animFrame++;
                    frame = 0;
                }
                break;
            case 6:
                // playerY changes on every stage-6 frame, including the one that ends the stage.
                playerY += 15;
                if (frame < 7) {
                    drawClipped(centerX - 13, centerY - 30, 27, 30, uiImages[14], (centerX - 13) - 32, centerY - 30);
                    if (frame < 5) {
                        // Frames 0, 2 and 4 draw a 23×4 strip of uiImages[14], so it flickers before
                        // the drop.
                        if (frame % 2 == 0) {
                            drawClipped(centerX - 13 + 2, centerY - 30 + 8, 23, 4, uiImages[14], (centerX - 13 + 2) - 59, centerY - 30 + 8);
                        }
                    }
                } else if (frame < 18) {
                    // From frame 7 the figure falls 10 px per frame and moves 1 px left or right
                    // on alternate frames, which makes it shake.
                    if (frame % 2 == 0) {
                        drawClipped(centerX - 13 - 1, centerY - 30 + (frame - 7) * 10, 27, 30, uiImages[14], (centerX - 13 - 32) - 1, centerY - 30 + (frame - 7) * 10);
                    } else {
                        drawClipped(centerX - 13 + 1, centerY - 30 + (frame - 7) * 10, 27, 30, uiImages[14], (centerX - 13 - 32) + 1, centerY - 30 + (frame - 7) * 10);
                    }
                } else {
                    drawClipped(centerX - 13, centerY - 30 + (frame - 7) * 10, 27, 30, uiImages[14], (centerX - 13 - 32), centerY - 30 + (frame - 7) * 10);
                    animFrame++;
                    frame = 0;
                }
                break;
            case 7:
                drawBackground();
                // Anchor 33 is BOTTOM | HCENTER, which rests spriteImages[0] on the bottom line.
                graphics.drawImage(spriteImages[0], centerX, bottomLine, 33);
                // The figure starts at centerY - 85 on frame 0 and falls 11 px per frame while
                // uiImages[11] and uiImages[12] descend 9 px per frame from baseY2 - 80.
                if (frame < 11) {
                    graphics.drawImage(uiImages[(frame % 2) + 11], centerX, baseY2 + frame * 9 - 80, Graphics.TOP | Graphics.HCENTER);
                    drawClipped(centerX - 13, centerY - 30 + (frame - 5) * 11, 27, 30, uiImages[14], (centerX - 13 - 32), centerY - 30 + (frame - 5) * 11);
                } else if (frame >= 11) {
                    switch (frame) {
                        case 11:
                            graphics.drawImage(uiImages[(frame % 2) + 11], centerX, baseY2 + frame * 9 - 80, Graphics.TOP | Graphics.HCENTER);
                            graphics.drawImage(backgroundImages[15], centerX, centerY + 10 + 20, Graphics.TOP | Graphics.HCENTER);
                            break;
                        case 12:
                            // Frame 12 falls through to the frame-13 case, so it draws backgroundImages[17]
                            // as well as the descending sprite.
                            graphics.drawImage(uiImages[(frame % 2) + 11], centerX, baseY2 + frame * 9 - 80, Graphics.TOP | Graphics.HCENTER);
                        case 13:
                            graphics.drawImage(backgroundImages[17], centerX, centerY - 5 + 20, Graphics.TOP | Graphics.HCENTER);
                            break;
                        default:
                            // From frame 14 the pose cycles every four frames: remainders 0 and 1
                            // pick spriteImages[1] and [2], and 2 and 3 show spriteImages[3] with the
                            // prompt, so the text shows half the time.
                            int cfg2 = frame % 4;
                            if (cfg2 == 0) {
                                graphics.drawImage(spriteImages[1], centerX, centerY + 20 + 6, Graphics.TOP | Graphics.HCENTER);
                            } else if (cfg2 == 1) {
                                graphics.drawImage(spriteImages[2], centerX, centerY + 20 - 2, Graphics.TOP | Graphics.HCENTER);
                            } else {
                                graphics.drawImage(spriteImages[3], centerX, centerY + 20 - 10, Graphics.TOP | Graphics.HCENTER);
                                drawText(TEXT_KEY, centerX, centerY - 15, Graphics.TOP | Graphics.HCENTER, 0, 16777215);
                            }
                            break;
                    }
                }
                break;
            default:
                break;
        }

        // Runs on every call, after any reset above; stage 7 never advances, so frame keeps rising
        // there.
        frame++;
    }

    /**
     * Frames 0 to 2 show backgroundImages[15], [16] and [17] as an intro; after that the main image
     * switches between backgroundImages[3 + stage] and backgroundImages[9 + stage] every two frames.
     */
    public final void drawHud() {
        drawBackground();
        switch (frame) {
            case 0:
                graphics.drawImage(backgroundImages[15], centerX, centerY + 10 + 10, Graphics.TOP | Graphics.HCENTER);
                break;
            case 1:
            case 2:
                graphics.drawImage(backgroundImages[15 + frame], centerX, centerY + 10 - 5, Graphics.TOP | Graphics.HCENTER);
                break;
            default:
                if (animFrame >= 5 || animFrame == 0) {
                    // Example: with stage 2, frame 3 gives (1 % 2) * 6 = 6, which is backgroundImages[11],
                    // and frame 4 gives backgroundImages[5]; stage 0 and stages 5 and up sit 5 px lower.
                    graphics.drawImage(backgroundImages[3 + animFrame + (((frame >> 1) % 2) * 6)], centerX, 45 + centerY, Graphics.BOTTOM | Graphics.HCENTER);
                } else {
                    graphics.drawImage(backgroundImages[3 + animFrame + (((frame >> 1) % 2) * 6)], centerX, centerY + 40, Graphics.BOTTOM | Graphics.HCENTER);
                }
        }
        graphics.drawImage(backgroundImages[2], centerX, bottomLine - 1, Graphics.BOTTOM | Graphics.HCENTER);
        // Index 19 + stage, together with 9 + stage above, limits stage to what backgroundImages holds.
        graphics.drawImage(backgroundImages[19 + animFrame], centerX - 1, bottomLine - 6, Graphics.BOTTOM | Graphics.HCENTER);
        // Each 12×17 side window moves its image up 0, 17 or 34 px by frame % 3, showing three
        // stacked cells in turn.
        drawClipped(centerX - 71, bottomLine - 24, 12, 17, backgroundImages[31], centerX - 71, bottomLine - 24 - (frame % 3) * 17);
        drawClipped(centerX + 59, bottomLine - 24, 12, 17, backgroundImages[32], centerX + 59, bottomLine - 24 - (frame % 3) * 17);
        frame++;
    }

    /**
     * Reads frame but never changes it, so the alternation of the side images follows whichever
     * method is calling.
     */
    public final void drawBackground() {
        graphics.drawImage(backgroundImages[0], centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
        // A new random draw on every call makes the overlays below flicker between frames.
        randomValue = Math.abs(random.nextInt());
        if (frame % 2 != 0) {
            graphics.drawImage(backgroundImages[26], centerX - 41 - 10, centerY - 45 + 12 + 4, 0);
            graphics.drawImage(backgroundImages[27], centerX + 16 + 1 - 2, centerY - 45 + 12 + 4, 0);
        } else {
            graphics.drawImage(backgroundImages[28], centerX - 41 - 4 - 3, centerY - 45 + 12 + 4, 0);
            graphics.drawImage(backgroundImages[29], centerX + 16 + 1 - 2, centerY - 45 + 12 + 4, 0);
        }
        // Remainders 1 to 5 of 6 draw backgroundImages[25]; backgroundImages[30] needs an even value too, which
        // leaves only 2 and 4, about a third of calls.
        if (randomValue % 6 >= 1) {
            graphics.drawImage(backgroundImages[25], centerX - 1, centerY - 40 + 12 + 5, Graphics.TOP | Graphics.HCENTER);
            if (randomValue % 2 == 0) {
                graphics.drawImage(backgroundImages[30], centerX - 1, centerY - 22 + 12 + 9, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    /**
     * Three entries are spaced 27 px apart from centerY - 54; the selected one gets the bar, an
     * animated cursor and black text, and the rest use drawText.
     */
    public final void drawMenu() {
        String[] menuItems = {"1.故事模式", "2.无限模式", "3.练习模式"};
        drawBackground();
        drawPanel(50, 8);
        graphics.setColor(0xFFFF00);

        for (int i = 0; i < 3; i++) {
            int y = centerY - 64 + 10 + 27 * i;
            if (slot == i) {
                graphics.drawImage(menuImages[4], centerX - 40, y, 0);
                // The cursor region is 26×25 and the image shifts by 26 on alternate frames, which
                // flips between two cells of menuImages[3].
                drawClipped(centerX - 35 - 20 + 5 - 2 - 6, y, 26, 25, menuImages[3],
                        centerX - 35 - 20 - (frame % 2) * 26 + 5 - 2 - 6, y);
                graphics.setColor(0);
                graphics.drawString(menuItems[i], centerX - 30, y + 6, 0);
            } else {
                drawText(menuItems[i], centerX - 30, y + 6, 0, 0, 16777215);
            }
        }

        if (animFrame == 1) {
            // With no score for the slot, or with livesLeft 0, this sets a group of flags when
            // highScores[0] is 1 or less; livesLeft becomes 3, so with a nonzero score the panel branch
            // runs on later frames.
            if (stageProgress[slot] == 0 || livesLeft == 0) {
                if (highScores[0] <= 1) {
                    livesLeft = 3; difficulty = 2; active = true; dying = true;
                    finishing = true; delay = 16; landed = true;
                }
            } else {
                graphics.setColor(0);
                // The black fill is drawn before the yellow outline and the centred backgroundImages[33]
                // (anchor 3 is HCENTER | VCENTER), so the panel covers the menu behind it.
                graphics.fillRect(centerX - 54 - 3, centerY - 23, 114, 45);
                graphics.setColor(16776960);
                graphics.drawRect(centerX - 54 - 4, centerY - 23, 115, 45);
                graphics.drawImage(backgroundImages[33], centerX, centerY, 3);
            }
        }
        frame++;
    }

    /*
     * Paints story screens and a challenge prompt on a full-screen canvas. The story stage is taken
     * from stageProgress[slot]. Each renderStory call draws one frame, and the frame counter drives page
     * turns and text scrolling. When a story finishes, control passes on through triggerEffect. Both
     * render methods draw through the static graphics object and the static screen-geometry fields, so
     * these must be set before either method is called.
     */

    // 渲染故事屏幕
    public final void renderStory() {
        // triggerEffect is called only on a frame where frame is 0. Since frame is incremented at the
        // end of every call, that is the first render after frame has been zeroed. Stage 10 passes
        // a different code from the other stages.
        spriteIndex = 0;
        if (frame == 0) {
            if (stageProgress[slot] != 10) {
                triggerEffect(9, true);
            } else {
                triggerEffect(10, true);
            }
        }
        // 设置图形对象的颜色
        graphics.setColor(0xC0C0C0);
        // 清除整个屏幕
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // 根据当前关卡选择故事文本
        switch (stageProgress[slot]) {
            // The table is rebuilt on every frame. Each inner array is one page, and each string
            // is one line of text.
            case 0:
                stageTexts = new String[][]{
                        {"公元2050年．．．",
                                "由基因合成的宠物","噜噜，和她那充满","爱心的主人一直过","着无比幸福的生活","突然有一天．．．",},
                        {"普林毫无缘由消失","为了寻找主人，噜","噜踏上了充满冒险","的征程．．．　　"},
                        {"真要离开还真不知","道该从哪儿开始呢","这个城镇处处都是","机关和陷阱，可得","打起精神小心啊。","现在开始热热身准","备出发吧，吼哈～"}
                };
                break;
            case 1:
                stageTexts = new String[][]{
                        {""}
                };
                break;
            case 2:
                stageTexts = new String[][]{
                        {"哎呀，好累啊～　","这里是田野耶～　","顺着普林的足迹，","就一定能见到他啦"},

                };
                break;
            case 3:
                stageTexts = new String[][]{
                        {""}
                };
                break;
            case 4:
                stageTexts = new String[][]{
                        {"好累好累～～啊？","怎么都是水耶～～","也许这里就是传说","中的海吧　　　　","可是这里普林的痕","迹都消失了．．．","怎么办呢？不知道","先游过这片海再说","深呼吸！加油！　"}
                };
                break;
            case 5:
                stageTexts = new String[][]{
                        {""}
                };
                break;
            case 6:
                stageTexts = new String[][]{
                        {"好险啊～擦擦汗～","这里全都是沙子耶","这么广阔的沙漠里","怎样才能找到普林","有很多看起来很危","险的设施和装置，","可得小心啊。打起","精神。现在就出发"}
                };
                break;
            case 7:
                stageTexts = new String[][]{
                        {""}
                };
                break;
            case 8:
                stageTexts = new String[][]{
                        {"呼哧呼哧，真不容","易啊～可是，这里","奇妙的感觉。是神","殿吗？好像是个神","圣的地方耶．．．","那里有普林留下的","字迹“帽子掉了”","不知为什么有一种","普林就在这里的感","觉耶～向前跑吧～"}
                };
                break;
            case 9:
                stageTexts = new String[][]{
                        {""}
                };
                break;
            case 10:
                stageTexts = new String[][]{
                        {"拥有寻找普林的坚","定信念，历尽艰险","的噜噜终于见到了","她梦中的普林。　"},

                        {"热泪盈眶的噜噜和","普林，眼前浮现了","她们一起走过的幸","福日子。依旧清晰","的快乐记忆．．．"},

                        {"回家的旅程又要开","始新的冒险生活～"}
                };
                break;
        }

        switch (stageProgress[slot]) {
            case 0: {
                // 每页显示时间到后翻到下一页
                if (frame > (stageTexts[tick].length << 2) + 15) {
                    frame = 1;
                    tick++;
                }
                // After the last page, delay is set to 18, landed is raised and triggerEffect(3,
                // false) hands control on.
                if (tick >= stageTexts.length) {
                    delay = 18;
                    landed = true;
                    triggerEffect(3, false);
                }

                if (tick == 0) {
                    graphics.drawImage(uiImages[0], centerX, baseY + 5, 17);
                } else if (tick == 1) {
                    graphics.drawImage(uiImages[1], centerX, baseY + 5, 17);
                } else {
                    graphics.drawImage(uiImages[2], centerX, baseY + 5, 17);
                }
            }
            break;
            case 10: {
                // The ending only turns pages while a later page exists. It therefore stays on its
                // last page rather than handing off the way the other stages do.
                if (frame > (stageTexts[tick].length << 2) + 15 && tick < stageTexts.length - 1) {
                    frame = 1;
                    tick++;
                }
                switch (tick) {
                    case 0: {
                        graphics.drawImage(uiImages[1], centerX, baseY + 5, 17);
                    }
                    break;
                    case 1: {
                        graphics.drawImage(uiImages[2], centerX, centerY, 3);
                    }
                    break;
                    case 2: {
                        drawBackground();
                        graphics.drawImage(backgroundImages[3 + (frame >> 1) % 2 * 6], centerX, centerY + 30, 33);
                        // The window's top edge moves down 4 pixels per frame. Once the 60-pixel
                        // window would pass centerY + 48, it is pinned at centerY - 12, which
                        // matches the fixed window drawn for page 3.
                        spriteIndex = frame << 2;

                        if (spriteIndex + 60 > centerY + 48) {
                            spriteIndex = centerY - 12;
                        }

                        // 遮住窗口以外的区域
                        graphics.fillRect(0, 0, screenWidth, spriteIndex);
                        graphics.fillRect(0, spriteIndex + 60, screenWidth, screenHeight);
                    }
                    break;
                    case 3: {
                        drawBackground();
                        graphics.drawImage(backgroundImages[3 + (frame >> 1) % 2 * 6], centerX, centerY + 30, 33);
                        graphics.fillRect(0, 0, screenWidth, centerY - 12);
                        graphics.fillRect(0, centerY + 48, screenWidth, screenHeight);

                    }
                    break;
                }
            }
            break;
            default: {
                // Every stage other than 0 and 10 has a single page. Once that page's time is up,
                // the same handoff as stage 0 runs, with delay 18 below stage 10 and 17 otherwise.
                if (frame > (stageTexts[tick].length << 2) + 15) {
                    if (stageProgress[slot] < 10) {
                        delay = 18;
                    } else {
                        delay = 17;
                    }
                    landed = true;
                    triggerEffect(3, false);
                }
                graphics.drawImage(uiImages[0], centerX, baseY + 5, 17);
            }
        }


        // On the ending's last page, the lines are drawn without scrolling, 18 pixels apart
        // starting at centerY - 5.
        if (stageProgress[slot] == 10 && tick == stageTexts.length - 1) {
            for (loopIndex = 0; loopIndex < stageTexts[tick].length; loopIndex++) {
                drawText(stageTexts[tick][loopIndex], centerX, (centerY - 55 + 50) + (18 * loopIndex), 17, 0, 0xFFFFFF);
            }
        } else {
            if (stageProgress[slot] == 10) {
                // The clip keeps scrolled text inside a 150-pixel band. For the ending the band
                // starts at centerY, and for other stages it starts at baseY + 106.
                graphics.setClip(0, centerY - 50 + 50, screenWidth, 150);
            } else {
                graphics.setClip(0, baseY + 56 + 50, screenWidth, 150);
                graphics.setColor(0xFFFFFF);
            }
            spriteIndex = frame << 2;
            spriteIndex = frame << 1;
            // 文本向上滚动
            for (loopIndex = 0; loopIndex < stageTexts[tick].length; loopIndex++) {
                // Each line starts at baseY + 150 + 18 × index and rises 2 pixels per frame. For
                // example, at frame 10 the first line sits at baseY + 130.
                itemX = (baseY + 100 + 50 - spriteIndex) + (18 * loopIndex);

                // A line is drawn only while it lies strictly between centerY - 60 and centerY +
                // 50, so lines appear and vanish at those edges.
                if (itemX > centerY - 60 && itemX < centerY + 50) {
                    if (stageProgress[slot] == 10) {
                        drawText(stageTexts[tick][loopIndex], centerX, itemX, 17, 0, 0xFFFFFF);
                    } else {
                        graphics.drawString(stageTexts[tick][loopIndex], centerX, itemX, 17);
                    }
                }
            }
            // The clip is reset to the full screen so the corner image and later screens are not
            // cut off.
            graphics.setClip(0, 0, screenWidth, screenHeight);

        }

        // Anchor 40 is bottom-right, so this image sits 3 pixels in from the lower-right corner.
        graphics.drawImage(uiImages[3], rightX - 3, bottomLine - 3, 40);
        // 更新帧计数器
        frame++;
    }

    // 绘制提示屏幕函数
    public final void renderPromptScreen() {
        // 设置图形对象的颜色
        graphics.setColor(0xC0C0C0);

        // 清除整个屏幕
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        // drawPanel runs after the grey clear and before the color is set to white, so it draws
        // on the cleared background.
        drawPanel(50, 8);

        // 设置图形对象的颜色为白色
        graphics.setColor(0xFFFFFF);

        // Anchor 17 centers each line horizontally at its top edge. The five lines are spaced 27
        // pixels apart, running from centerY - 60 to centerY + 48.
        graphics.drawString("通过挑战无限模式", centerX, centerY - 67 + 7, 17);
        graphics.drawString("来打破您的排行榜", centerX, centerY - 40 + 7, 17);
        graphics.drawString("记录吧！　　　　", centerX, centerY - 13 + 7, 17);
        graphics.drawString("要挑战吗？", centerX, centerY + 14 + 7, 17);
        // The screen only shows the yes and no choices. The keys that act on them are not read
        // here.
        graphics.drawString("1.是　　　2.否", centerX, centerY + 41 + 7, 17);
    }

    /*
     * Draws two full-screen views onto the shared static graphics context, using the static layout
     * coordinates and the image arrays, which all have to be set before either paint method runs.
     * paintMain draws a framed panel; its frame counter first plays an opening animation and then
     * tick picks an overlay. paintGame draws a picture window chosen by slot, with sliding or
     * flipping animations and side arrows. Both methods read and advance the same frame counter. Their
     * animations count paint calls from whenever frame was last zeroed elsewhere.
     */

    /**
     * Every drawing call goes through the static graphics field, not a Graphics passed in. Each paint
     * method therefore needs that field assigned first.
     */

   /**
    * Three states are chosen in order: while frame is below 7 the opening animation plays, then
    * tick 0 shows the panel with its markers, and tick 1 to 3 show menus over the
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
            this.drawClippedAnchored(centerX - 75 + 65, baseY + 21 - 18 + 10, 20, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86 + 65, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86 - 65, baseY + 18 - 18 + 10, 17);
            break;
         case 1:
            this.drawClippedAnchored(centerX - 75 + 55, baseY + 21 - 18 + 10, 40, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86 + 55, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86 - 55, baseY + 18 - 18 + 10, 17);
            break;
         case 2:
            this.drawClippedAnchored(centerX - 75 + 45, baseY + 21 - 18 + 10, 60, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86 + 45, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86 - 45, baseY + 18 - 18 + 10, 17);
            break;
         case 3:
            this.drawClippedAnchored(centerX - 75 + 35, baseY + 21 - 18 + 10, 80, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86 + 35, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86 - 35, baseY + 18 - 18 + 10, 17);
            break;
         case 4:
            this.drawClippedAnchored(centerX - 75 + 25, baseY + 21 - 18 + 10, 100, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86 + 25, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86 - 25, baseY + 18 - 18 + 10, 17);
            break;
         case 5:
            this.drawClippedAnchored(centerX - 75 + 15, baseY + 21 - 18 + 10, 120, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86 + 15, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86 - 15, baseY + 18 - 18 + 10, 17);
            break;
         case 6:
            this.drawClippedAnchored(centerX - 75 + 5, baseY + 21 - 18 + 10, 140, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86 + 5, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86 - 5, baseY + 18 - 18 + 10, 17);
            break;
         default:
            this.drawClippedAnchored(centerX - 75, baseY + 21 - 18 + 10, 150, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86, baseY + 18 - 18 + 10, 17);
         }

         // Anchor 40 is RIGHT|BOTTOM, so this image sits 2 px inside the bottom-right corner.
         // Anchor 17 used elsewhere is HCENTER|TOP, and anchor 33 is HCENTER|BOTTOM.
         graphics.drawImage(this.uiImages[2], rightX - 2, bottomLine - 2, 40);
      } else if (this.tick == 0) {
         // Resting panel state. It uses the same geometry as the last animation step, but at the
         // full 150 px width.
         this.drawClippedAnchored(centerX - 75, baseY + 21 - 18 + 10, 150, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
         graphics.drawImage(this.spriteImages[1], centerX - 86, baseY + 18 - 18 + 10, 17);
         graphics.drawImage(this.spriteImages[3], centerX + 86, baseY + 18 - 18 + 10, 17);
         graphics.drawImage(this.uiImages[8], centerX - 22, bottomLine - 2, 33);
         // animFrame indexes backgroundImages2 directly here and offsets into uiImages at animFrame + 2
         // below, so it must stay within both arrays.
         graphics.drawImage(this.backgroundImages2[this.animFrame], centerX - 22, bottomLine - 9, 33);
         // The corner image is skipped when animFrame is 5 and on screens shorter than 240 px.
         if (this.animFrame != 5 && screenHeight >= 240) {
            graphics.drawImage(this.uiImages[this.animFrame + 2], rightX - 2, bottomLine - 2, 40);
         }

         // Pieces build up with the score: 2 or 3 draws images 6 and 10, 4 or 5 adds image 7, 6 or
         // 7 adds image 8, and 8 or more adds image 9. A score below 2 draws none.
         if (this.stageProgress[this.slot] >= 2) {
            if (this.stageProgress[this.slot] > 1 && this.stageProgress[this.slot] < 4) {
               graphics.drawImage(this.backgroundImages2[6], centerX - 75 + 44 + 27, baseY + 21 - 18 + 10 + 100, 17);
               graphics.drawImage(this.backgroundImages2[10], centerX - 75 + 93 + 24, baseY + 21 - 18 + 10 + 101, 17);
            } else if (this.stageProgress[this.slot] < 6) {
               graphics.drawImage(this.backgroundImages2[7], centerX - 75 + 8 + 67, baseY + 21 - 18 + 10 + 69, 17);
               graphics.drawImage(this.backgroundImages2[6], centerX - 75 + 44 + 27, baseY + 21 - 18 + 10 + 100, 17);
               graphics.drawImage(this.backgroundImages2[10], centerX - 75 + 93 + 24, baseY + 21 - 18 + 10 + 101, 17);
            } else if (this.stageProgress[this.slot] < 8) {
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
         switch(this.animFrame) {
         // Each animFrame value from 0 to 5 puts the marker at its own offset. On even frames it is
         // drawn 10 px lower than on odd frames, so the y positions alternate between baseY + 13 +
         // n and baseY + 3 + n. Any animFrame outside 0 to 5 draws no marker.
         case 0:
            if (this.frame % 2 == 0) {
               this.drawClippedAnchored(centerX - 60 - 4, baseY + 21 - 18 + 10 + 121, 17, 17, this.uiImages[7], centerX - 4, baseY + 21 - 18 + 10 + 121, 17);
            } else {
               this.drawClippedAnchored(centerX - 60 - 4, baseY + 21 - 18 + 121, 17, 17, this.uiImages[7], centerX - 4, baseY + 21 - 18 + 121, 17);
            }
            break;
         case 1:
            if (this.frame % 2 == 0) {
               this.drawClippedAnchored(centerX - 60 + 38, baseY + 21 - 18 + 10 + 107, 17, 17, this.uiImages[7], centerX + 38, baseY + 21 - 18 + 10 + 107, 17);
            } else {
               this.drawClippedAnchored(centerX - 60 + 38, baseY + 21 - 18 + 107, 17, 17, this.uiImages[7], centerX + 38, baseY + 21 - 18 + 107, 17);
            }
            break;
         case 2:
            if (this.frame % 2 == 0) {
               this.drawClippedAnchored(centerX - 60 + 63, baseY + 21 - 18 + 10 + 75, 17, 17, this.uiImages[7], centerX + 63, baseY + 21 - 18 + 10 + 75, 17);
            } else {
               this.drawClippedAnchored(centerX - 60 + 63, baseY + 21 - 18 + 75, 17, 17, this.uiImages[7], centerX + 63, baseY + 21 - 18 + 75, 17);
            }
            break;
         case 3:
            if (this.frame % 2 == 0) {
               this.drawClippedAnchored(centerX - 60 + 94, baseY + 21 - 18 + 10 + 39, 17, 17, this.uiImages[7], centerX + 94, baseY + 21 - 18 + 10 + 39, 17);
            } else {
               this.drawClippedAnchored(centerX - 60 + 94, baseY + 21 - 18 + 39, 17, 17, this.uiImages[7], centerX + 94, baseY + 21 - 18 + 39, 17);
            }
            break;
         case 4:
            if (this.frame % 2 == 0) {
               this.drawClippedAnchored(centerX - 60 + 1, baseY + 21 - 18 + 10 + 50, 17, 17, this.uiImages[7], centerX + 1, baseY + 21 - 18 + 10 + 50, 17);
            } else {
               this.drawClippedAnchored(centerX - 60 + 1, baseY + 21 - 18 + 50, 17, 17, this.uiImages[7], centerX + 1, baseY + 21 - 18 + 50, 17);
            }
            break;
         case 5:
            if (this.frame % 2 == 0) {
               this.drawClippedAnchored(centerX - 60 + 101, baseY + 21 - 18 + 10 + 126, 17, 17, this.uiImages[7], centerX + 101, baseY + 21 - 18 + 10 + 126, 17);
            } else {
               this.drawClippedAnchored(centerX - 60 + 101, baseY + 21 - 18 + 126, 17, 17, this.uiImages[7], centerX + 101, baseY + 21 - 18 + 126, 17);
            }
         }
      } else {
         // tick 1 draws the panel with a 30/6 pillar and two yellow text lines centred 15 px
         // above and below centerY.
         if (this.tick == 1) {
            this.drawClippedAnchored(centerX - 75, baseY + 21 - 18 + 10, 150, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86, baseY + 18 - 18 + 10, 17);
            this.drawPanel(30, 6);
            // 16776960 is 0xFFFF00, yellow. The later 16777215 is 0xFFFFFF, white, and 0 is black.
            graphics.setColor(16776960);
            graphics.drawString("\u5f00\u59cb\u7ec3\u4e60\u6a21\u5f0f", centerX, centerY - 15, 17);
            graphics.drawString("1.\u662f\u3000\u30002.\u5426", centerX, centerY + 15, 17);
         } else if (this.tick == 2) {
            this.drawClippedAnchored(centerX - 75, baseY + 21 - 18 + 10, 150, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86, baseY + 18 - 18 + 10, 17);
            if (this.animFrame != 5) {
               graphics.drawImage(this.uiImages[this.animFrame + 2], rightX - 2, bottomLine - 2, 40);
            }

            // The loop stops at getWorldIndex(), so that value must not exceed 4, the number of
            // labels here. A larger value would throw ArrayIndexOutOfBoundsException.
            String[] ss = new String[]{"1.\u6c14\u7403", "2.\u82f9\u679c", "3.\u8759\u8760", "4.\u98de\u9e1f"};
            this.drawPanel(50, 8);
            graphics.setColor(16776960);
            this.loopIndex = 0;

            // index is a field reused as the loop counter, so its value after painting is the row
            // count that was drawn.
            for(; this.loopIndex < this.getWorldIndex(); ++this.loopIndex) {
               if (this.direction == this.loopIndex) {
                  graphics.drawImage(this.menuImages[4], centerX + 10, centerY - 37 - 15 + 27 * this.direction, 17);
                  // The highlighted row's icon is drawn 26 px further along on odd frames inside a
                  // 26 px window, which alternates between two frames. Row i sits at centerY - 52
                  // + 27i; for example, i = 2 puts the highlight at centerY + 2 and its text at
                  // centerY + 8.
                  this.drawClippedAnchored(centerX - 50 - 8, centerY - 37 - 15 + 27 * this.direction, 26, 25, this.menuImages[3], centerX - 50 - 8 + this.frame % 2 * 26, centerY - 37 - 15 + 27 * this.direction, 17);
                  graphics.setColor(0);
                  graphics.drawString(ss[this.loopIndex], centerX - 30, centerY - 31 - 15 + 27 * this.loopIndex, 0);
               } else {
                  // Rows that are not selected go through drawText with 0 and white
                  // (16777215) instead of plain black text.
                  this.drawText(ss[this.loopIndex], centerX - 30, centerY - 31 - 15 + 27 * this.loopIndex, 0, 0, 16777215);
               }
            }
         } else if (this.tick == 3) {
            this.drawClippedAnchored(centerX - 75, baseY + 21 - 18 + 10, 150, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86, baseY + 18 - 18 + 10, 17);
            this.textWidth = Font.getDefaultFont().stringWidth("");
            // Both labels carry animFrame + 1 followed by "-1" or "-2". For example, animFrame = 2 gives
            // "3-1" and "3-2".
            String[] ss = new String[]{"1.\u5173\u5361 " + (this.animFrame + 1) + "-1", "2.\u5173\u5361 " + (this.animFrame + 1) + "-2"};
            this.drawPanel(30, 6);
            graphics.setColor(16776960);
            // Only entry 0 is shown when animFrame equals stageProgress[3] / 2 and stageProgress[3] is even; any
            // other combination shows both. For example, stageProgress[3] = 4 with animFrame = 2 gives one
            // entry, while stageProgress[3] = 5 with animFrame = 2 gives two.
            if (this.animFrame != this.stageProgress[3] / 2 || this.stageProgress[3] % 2 != 0) {
               this.loopIndex = 0;

               for(; this.loopIndex < 2; ++this.loopIndex) {
                  if (this.direction == this.loopIndex) {
                     graphics.drawImage(this.menuImages[4], centerX + 10, centerY + 20 - 37 + 27 * this.direction, 17);
                     this.drawClippedAnchored(centerX - 50 - 8, centerY + 20 - 37 + 27 * this.direction, 26, 25, this.menuImages[3], centerX - 50 - 8 + this.frame % 2 * 26, centerY + 20 - 37 + 27 * this.direction, 17);
                     graphics.setColor(0);
                     graphics.drawString(ss[this.loopIndex], centerX - 30, centerY + 24 - 35 + 27 * this.loopIndex, 0);
                  } else {
                     this.drawText(ss[this.loopIndex], centerX - 30, centerY + 24 - 35 + 27 * this.loopIndex, 0, 0, 16777215);
                  }
               }
            } else {
               // only the first entry is offered here
               graphics.drawImage(this.menuImages[4], centerX + 10, centerY + 20 - 37 + 0, 17);
               this.drawClippedAnchored(centerX - 50 - 8, centerY + 20 - 37 + 0, 26, 25, this.menuImages[3], centerX - 50 - 8 + this.frame % 2 * 26, centerY + 20 - 37 + 0, 17);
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
            // shows its first cell and frame 1 its second. From frame 2 on, the picture for animFrame
            // is drawn whole.
            this.drawClipped(centerX - 50, baseY2 + 33 + 40, 102, 88, this.uiImages[13], centerX - 50 - 102 * this.frame, baseY2 + 33 + 40);
            break;
         default:
            graphics.drawImage(this.uiImages[this.animFrame], centerX, baseY2 + 33 + 40, 17);
         }

         graphics.drawImage(this.uiImages[11], centerX, baseY2 + 24 + 40, 17);
         // uiImages[animFrame + 5] must exist, so animFrame is limited by the array length minus 5.
         graphics.drawImage(this.uiImages[this.animFrame + 5], rightX - 2, bottomLine - 2, 40);
         break;
      case 2:
         // sliding strip; the wrap-around copy covers the gap at either end
         if (this.frame < 3) {
            if (this.direction == 1) {
               // The strip offset is -102 × bonusCount2 plus 34, 68 or 102 over the three frames.
               // For example, bonusCount2 1 at frame 0 gives x = centerX - 118, which is 68 px left
               // of the window edge.
               this.drawClipped(centerX - 50, baseY2 + 33 + 40, 102, 88, this.uiImages[0], centerX - 50 + this.laneOffsets[this.frame + 3] - 102 * this.bonusCount2, baseY2 + 33 + 40);
               if (this.bonusCount2 == 0) {
                  // At bonusCount2 0 a second copy is drawn 400 px further left, so content appears
                  // entering from the left end.
                  this.drawClipped(centerX - 50, baseY2 + 33 + 40, 102, 88, this.uiImages[0], centerX - 50 + this.laneOffsets[this.frame + 3] - 400, baseY2 + 33 + 40);
               }
            } else if (this.direction == -1) {
               this.drawClipped(centerX - 50, baseY2 + 33 + 40, 102, 88, this.uiImages[0], centerX - 50 + this.laneOffsets[this.frame] - 102 * this.bonusCount2, baseY2 + 33 + 40);
               // At bonusCount2 3 a second copy is drawn one picture width (102 px) to the right,
               // which fills the window as the strip moves past its last cell.
               if (this.bonusCount2 == 3) {
                  this.drawClipped(centerX - 50, baseY2 + 33 + 40, 102, 88, this.uiImages[0], centerX - 50 + this.laneOffsets[this.frame] + 102, baseY2 + 33 + 40);
               }
            }
         } else {
            // Once three frames have passed, the strip holds still with cell animFrame in the window.
            // That cell is at offset -102 × animFrame.
            this.drawClipped(centerX - 50, baseY2 + 33 + 40, 102, 88, this.uiImages[0], centerX - 50 - 102 * this.animFrame, baseY2 + 33 + 40);
         }

         graphics.drawImage(this.uiImages[11], centerX, baseY2 + 24 + 40, 17);
         // The corner image and the two centred bottom images are drawn only on screens at least
         // 240 px tall.
         if (screenHeight >= 240) {
            graphics.drawImage(this.uiImages[1], rightX - 2, bottomLine - 2, 40);
            graphics.drawImage(this.uiImages[2], centerX - 12 - 10, bottomLine - 2 - 21 - 20, 33);
            graphics.drawImage(this.uiImages[this.animFrame + 3], centerX - 12 - 10, bottomLine - 6 - 21 - 24, 33);
         }
      }

      // The vertical offset cycles through 0, 17 and 34 px on frame % 3, which steps the 12×17
      // arrow windows on both sides through three frames together.
      this.drawClipped(centerX - 81, baseY2 + 65 + 40, 12, 17, this.uiImages[14], centerX - 81, baseY2 + 65 - this.frame % 3 * 17 + 40);
      this.drawClipped(centerX + 69, baseY2 + 65 + 40, 12, 17, this.uiImages[15], centerX + 69, baseY2 + 65 - this.frame % 3 * 17 + 40);
      // The slot 1 flip and the slot 2 slide run only while frame is below 2 or 3. To replay them,
      // frame has to be reset before the next call.
      ++this.frame;
   }

    /*
     * Renders and animates a full-screen game canvas, drawing everything through one shared static
     * Graphics. drawScreen first draws the scene that phase selects: four mini-game layouts for phases
     * 19 to 22, and the normal course for any other phase. It then picks hint text from stageProgress[slot]
     * and the tutorial flags, lets phases 19 to 22 replace that text, and draws the current page of it
     * in a dialog box. updateFrame steps a frame counter through an eleven-frame sequence, calling
     * triggerEffect at fixed frames and restarting the counter at the end. initItems and resetTargets
     * rebuild the positions and jumpPattern arrays that phases 21 and 19 later read, so the matching
     * one must run before that phase is drawn.
     */

    public final void drawScreen() {
        // Phases 19 to 22 each draw their own backdrop, tile row and player; any other phase draws
        // the normal course, followed by the status bar while finishing or the stageProgress otherwise.
        switch (this.phase) {
            case 19:
                graphics.setColor(12632256);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                // Anchor 3 combines HCENTER and VCENTER in MIDP, so these sprites are centred 10
                // pixels above screen centre; the calls with anchor 0 are treated as top-left.
                graphics.drawImage(spriteImages[5], centerX, centerY - 10, 3);
                graphics.drawImage(spriteImages[9], centerX, centerY - 10, 3);

                // Reads positions rows 0 to 11, so the arrays must come from resetTargets (12
                // rows) rather than initItems (9 rows) before this phase is drawn.
                for (ceilingY = 0; ceilingY < 12; ceilingY++) {
                    // Draw item at its position
                    graphics.drawImage(spriteImages[1], positions[ceilingY][0], positions[ceilingY][1], 0);
                    // Each pass draws two halves 28 pixels apart, steps 56 pixels per tile and
                    // shifts 14 pixels per floorY. With baseX 0, floorY 2 and ceilingY 1,
                    // the halves land at x 28 and 56. The first tile starts 56 pixels left of
                    // baseX.
                    graphics.drawImage(spriteImages[6], -56 + baseX + 56 * ceilingY + 14 * floorY, scrollOffset + baseY2, 0);
                    // Right half of the tile (offset by 28)
                    graphics.drawImage(spriteImages[7], -56 + baseX + 28 + 56 * ceilingY + 14 * floorY, scrollOffset + baseY2, 0);
                }

                // Draw player
                drawClipped(playerX, playerY, 17, 17, spriteImages[0], playerX, playerY);
                break;

            case 20:
                // Nine tiles instead of twelve, and the screen is neither cleared nor given a
                // backdrop first.
                for (int i = 0; i < 9; i++) {
                    graphics.drawImage(spriteImages[6], -56 + baseX + 56 * i + 14 * floorY, scrollOffset + baseY2, 0);
                    graphics.drawImage(spriteImages[7], -56 + baseX + 28 + 56 * i + 14 * floorY, scrollOffset + baseY2, 0);
                }

                // Draw player
                drawClipped(playerX, playerY, 17, 17, spriteImages[0], playerX, playerY);
                break;

            case 21:
                graphics.setColor(12632256);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(spriteImages[5], centerX, centerY - 10, 3);

                // Walks only the first waveIndex targets, so this phase expects the 9-row arrays
                // from initItems. spriteIndex keeps its last chosen value after the loop and is
                // reused on dialog page 1.
                for (ceilingY = 0; ceilingY < waveIndex; ceilingY++) {
                    // Choose sprite based on index
                    if (ceilingY < 4) {
                        // Targets 0 to 3 use sprite 12, targets 4 to 6 use sprite 13, and any
                        // target from 7 on uses sprite 1.
                        spriteIndex = 12;
                    } else if (ceilingY < 7) {
                        spriteIndex = 13;
                    } else {
                        spriteIndex = 1;
                    }

                    // Skip targets that were hit three times
                    if (jumpPattern[ceilingY] < 3) {
                        drawClipped(positions[ceilingY][0], positions[ceilingY][1], 25, 60, spriteImages[spriteIndex], positions[ceilingY][0], positions[ceilingY][1]);
                    }
                }

                // Unlike the other phases, this tile row ignores floorY, so only scrollOffset
                // moves it, and only vertically.
                for (ceilingY = 0; ceilingY < 12; ceilingY++) {
                    graphics.drawImage(spriteImages[6], -56 + baseX + 56 * ceilingY, scrollOffset + baseY2, 0);
                    graphics.drawImage(spriteImages[7], -56 + baseX + 28 + 56 * ceilingY, scrollOffset + baseY2, 0);
                }

                // Draw player
                drawClipped(playerX, playerY, 17, 17, spriteImages[0], playerX, playerY);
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
                    graphics.drawImage(spriteImages[6], -56 + baseX + 56 * i + 14 * floorY, scrollOffset + baseY2, 0);
                    graphics.drawImage(spriteImages[7], -56 + baseX + 28 + 56 * i + 14 * floorY, scrollOffset + baseY2, 0);
                }

                // Draw player
                drawClipped(playerX, playerY, 17, 17, spriteImages[0], playerX, playerY);
                break;

            default:
                // In the normal course scene the player comes from backgroundImages2 rather than
                // spriteImages.
                drawBackground2();
                drawObstacles();

                // Draw player
                drawClipped(playerX, playerY, 17, 17, this.backgroundImages2[6], playerX, playerY);

                if (finishing) {
                    drawStatusBar(0);
                } else {
                    drawScores(0);
                }
                break;
        }

        // Set level dialog text based on slot and state
        switch (stageProgress[slot]) {
            case 0:
                if (!dying) {
                    dialogLines = new String[] {"关卡 1-1", "只要恰当使用", "跳跃和连击就", "可以顺利通关", "", ""};
                } else if (dying) {
                    // With actionReady set, every collected2 flag becomes 1 and matchCount is
                    // cleared before the message is chosen. animFrame of 2 or more picks the first
                    // message, and lower stages pick the second.
                    if (actionReady) {
                        matchCount = 0;
                        for (loopIndex = 0; loopIndex <= 12; loopIndex++) {
                            this.collected2[loopIndex] = 1;
                        }
                        if (animFrame >= 2) {
                            dialogLines = new String[] {"呜呼，吓死人了", "现在开始冒险吧", ""};
                        } else {
                            dialogLines = new String[] {"成功～！帅呆了", "跳到下一关～～", ""};
                        }
                    } else {
                        // Without actionReady, animFrame picks the hint for steps 0 to 3, and
                        // finishing swaps in the alternate text for that step. Steps 1 and 2 also
                        // reset collected2 and matchCount.
                        switch (animFrame) {
                            case 0:
                                dialogLines = new String[] {"按跳跃键跳过", "地面的陷阱。", ""};
                                if (finishing) {
                                    dialogLines = new String[] {"要从基本开始", "根据示范做做看", ""};
                                }
                                break;
                            case 1:
                                dialogLines = new String[] {"利用连续按键", "收集珠子。　", "", "收集四个以上", "的珠子", ""};
                                dialogLines = new String[] {"按跳跃键跳过", "地面的电线杆", ""};
                                for (loopIndex = 0; loopIndex <= 12; loopIndex++) {
                                    this.collected2[loopIndex] = 1;
                                }
                                matchCount = 0;
                                if (finishing) {
                                    dialogLines = new String[] {"这次是山冈路线2", "根据示范来做", ""};
                                }
                                break;
                            case 2:
                                dialogLines = new String[] {"长按跳跃键跳", "高，连续按键", "慢慢落下。　"};
                                for (loopIndex = 0; loopIndex <= 12; loopIndex++) {
                                    this.collected2[loopIndex] = 1;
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
        if (scrollX % 4 == 0) {
            // scrollX 0, 4, 8 and so on show sprite 3; the three steps in between show sprite 2.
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
                // Reuses the spriteIndex left by the target loop above. With waveIndex 9 the last
                // target is index 8, so the icon is sprite 1.
                drawClipped(-100 + centerX + 64, baseY + 48, 25, 60, spriteImages[spriteIndex], -100 + centerX + 64, baseY + 48);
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
        scrollX++;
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
            // In phase 18 the stageProgress are offset by -frame, while the status bar uses the capped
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
                triggerEffect(7, false);
            }
            graphics.drawImage(spriteImages[0], centerX - 57 - 22 + bubbleOffsets[frame][0], baseY2 + 10 + 45 + bubbleOffsets[frame][1], 0);
        }
        if (frame >= 6) {
            // frame - 6 runs from 0 to 5 for frames 6 to 11, matching labelOffsets' six rows.
            graphics.drawImage(spriteImages[1], baseX + 20 + 32 + labelOffsets[frame - 6][0], baseY2 + 10 + 45 + labelOffsets[frame - 6][1], 0);
        }
        // The player is drawn 4 pixels higher here than in drawScreen.
        drawClipped(playerX, playerY - 4, 17, 17, backgroundImages2[6], playerX, playerY - 4);
        switch (frame) {
            case 10:
                // Fires on frame 10 only while enabled is positive; enabled starts at 1.
                if (enabled > 0) {
                    triggerEffect(12, true);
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
        this.waveIndex = 9;
        // Dropping both references and calling gc before allocating lets the old arrays be
        // reclaimed first, which keeps the peak heap lower.
        this.positions = null;
        this.jumpPattern = null;
        Runtime.getRuntime().gc();
        this.positions = new int[this.waveIndex][2];
        this.jumpPattern = new int[this.waveIndex];
        for (this.loopIndex = 0; this.loopIndex < this.waveIndex; this.loopIndex = this.loopIndex + 1) {
            this.randomValue = Math.abs(this.random.nextInt());
            this.positions[this.loopIndex][0] = baseX + 20 + this.loopIndex * 24;
            this.positions[this.loopIndex][1] = (baseY2 + scrollOffset) - 20 + (this.randomValue % 10);
            this.jumpPattern[this.loopIndex] = 0;
        }
    }

    /**
     * Lowers bounceCount by 5 and rebuilds twelve targets, the count that phase 19 in drawScreen
     * reads.
     */
    private void resetTargets() {
        this.bounceCount -= 5;
        this.positions = null;
        this.jumpPattern = null;
        Runtime.getRuntime().gc();
        this.positions = new int[12][2];
        this.jumpPattern = new int[12];
        // When delay is 19 the targets are scattered. Otherwise all twelve are stacked at rightX,
        // 40 pixels above baseY2 + scrollOffset.
        if (this.delay == 19) {
            // Scatter targets randomly over the play area
            for (this.loopIndex = 0; this.loopIndex < 12; this.loopIndex = this.loopIndex + 1) {
                this.randomValue = Math.abs(this.random.nextInt());
                // One random value sets both coordinates. x runs from 10 to rightX - leftX - 41:
                // for a width of 176 the modulus is 126, and a draw of 1000 gives 1000 % 126 + 10
                // = 128. rightX - leftX must exceed 50, or the modulus is zero or negative.
                this.positions[this.loopIndex][0] = (this.randomValue % ((rightX - leftX) - 50)) + 10;
                // y is baseY + 25 plus a remainder below centerY - baseY - 10, so centerY must
                // exceed baseY + 10 for the modulus to be positive.
                this.positions[this.loopIndex][1] = (this.randomValue % (centerY - baseY - 10)) + baseY - 10 + 35;
                this.jumpPattern[this.loopIndex] = 0;
            }
        } else {
            for (this.loopIndex = 0; this.loopIndex < 12; this.loopIndex = this.loopIndex + 1) {
                this.randomValue = Math.abs(this.random.nextInt());
                this.positions[this.loopIndex][0] = rightX;
                this.positions[this.loopIndex][1] = (baseY2 + scrollOffset) - 40;
                this.jumpPattern[this.loopIndex] = 0;
            }
        }
    }

    /*
     * Runs three per-frame mini-game rounds on a full-screen canvas: a boundary round, a sling round
     * and a timer round. Each call paints one frame. It draws the background, moves and hit-tests the
     * items in positions against the player, tiles the ground, and lets movePlayer advance and
     * draw the player. Fields such as frame, waveIndex, jumpPattern, positions, collected,
     * scrollX, active and bonusCollected carry state from one call to the next. When a round ends it
     * shows a results panel and, unless bonusCollected, keeps the higher total in highScores[slot],
     * calls writeSaveData(EXTRA_STATE) and sets active so later frames go to drawScreen.
     */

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
     * STAGE_START caps the rise at baseY2, and GAME_OVER_B stops horizontal movement.
     */
    private static final int PLAT_CONT = 22, STAGE_START = 21, GAME_OVER_B = 20;
    /**
     * Passed to writeSaveData every time a round records a result.
     */
    private static final int EXTRA_STATE = 11;
    /**
     * Used as the image index for the background, drawn with anchor 3 (HCENTER|VCENTER) at the
     * screen centre.
     */
    private static final int RANDOM_STAGE = 5;
    /**
     * Sent through triggerEffect when a round finishes by itself rather than on real input.
     */
    private static final int KEY_DOWN = 8;

    /**
     * Each call is one frame and takes one of three paths: the player past rightX shows results,
     * active delegates to drawScreen, and otherwise items and the player are moved and drawn.
     */
    private void runBoundaryRound() {
        // The round ends when the player crosses the right edge.
        if (playerX > rightX) {
            // 显示分数界面
            graphics.drawImage(spriteImages[INT_4], centerX - INT_100, baseY + INT_45, 0);
            if (!bonusCollected) {
                // This image is shown only while bonusCollected is false, the same as in the other
                // two rounds.
                graphics.drawImage(spriteImages[INT_8], centerX - INT_22, baseY + INT_45 + INT_85, 0);
            }
            // 交替显示两帧
            if (scrollX % INT_4 == 0) {
                // With scrollX%4, image 3 shows on steps 0, 4, 8… and image 2 on the rest,
                // giving a slow blink.
                graphics.drawImage(spriteImages[INT_3], centerX - INT_98, baseY + INT_47, 0);
            } else {
                graphics.drawImage(spriteImages[INT_2], centerX - INT_98, baseY + INT_47, 0);
            }
            if (bonusCollected) {
                // In the bonusCollected case only the count and a "Play again? 1.Yes 2.No" prompt
                // are shown, and no score is saved.
                graphics.drawString(new StringBuffer().append(collected).append("个 获得").toString(), (centerX - INT_100 + INT_64), baseY + INT_48 + INT_2, 0);
                graphics.drawString("再来一次吗？", (centerX - INT_100 + INT_64), (baseY + INT_48 + INT_21 + INT_2), 0);
                graphics.drawString("1.是　2.否", (centerX - INT_100 + INT_64), (baseY + INT_48 + INT_42 + INT_2), 0);
            } else {
                // Points are collected*20, so 6 items reads "120分 获得".
                graphics.drawString(new StringBuffer().append(collected * INT_20).append("分 获得").toString(), (centerX - INT_100 + INT_64), baseY + INT_48 + INT_2, 0);
                // Thresholds depend on the item count: with waveIndex 10, 8 or more collected
                // shows images 15 and 14, 6–7 shows the congratulation and image 14, and fewer
                // shows neither.
                if (collected > waveIndex - INT_3) {
                    graphics.drawImage(spriteImages[INT_15], (centerX - INT_100 + INT_64), (baseY + INT_48 + INT_21), 0);
                    graphics.drawImage(spriteImages[INT_14], (centerX - INT_100 + INT_64), (baseY + INT_48 + INT_42), 0);
                    graphics.drawString("获得", (centerX - INT_100 + INT_64 + INT_26), (baseY + INT_48 + INT_21 + INT_2), 0);
                    graphics.drawString("获得", (centerX - INT_100 + INT_64 + INT_26), (baseY + INT_48 + INT_42 + INT_2), 0);
                } else if (collected > waveIndex - INT_5) {
                    graphics.drawString("祝贺您！", (centerX - INT_100 + INT_64), (baseY + INT_48 + INT_21 + INT_2), 0);
                    graphics.drawImage(spriteImages[INT_14], (centerX - INT_100 + INT_64), (baseY + INT_48 + INT_42), 0);
                    graphics.drawString("获得", (centerX - INT_100 + INT_64 + INT_26), (baseY + INT_48 + INT_42 + INT_2), 0);
                }
                // The total is score plus item points, e.g. score 300 with 6 collected gives 420,
                // which replaces highScores[slot] only if it is larger.
                roundCount = roundTimer + (collected * INT_20);
                if (roundCount > highScores[slot]) {
                    highScores[slot] = roundCount;
                }
                writeSaveData(EXTRA_STATE);
                // Set after saving so the else-if branch hands frames to drawScreen once the
                // player is no longer past rightX.
                active = true;
            }
            scrollX++;
        } else if (active) {
            // 本轮已结束
            drawScreen();
        } else {
            // 正常游戏
            graphics.setColor(0xC0C0C0); // 灰色
            // The gray fill wipes the previous frame before anything else is drawn.
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.drawImage(spriteImages[RANDOM_STAGE], centerX, centerY - INT_10, INT_3);
            itemY = frame % 2;
            // 处理道具移动
            itemH = 0;
            for (ceilingY = 0; ceilingY < waveIndex; ceilingY++) {
                // The sprite is chosen by item index: 0–3 use image 12, 4–6 image 13, and 7 and
                // above image 1.
                if (ceilingY < 4) {
                    spriteIndex = 12;
                } else if (ceilingY < 7) {
                    spriteIndex = 13;
                } else {
                    spriteIndex = 1;
                }
                // 检查碰撞
                if (playerX > positions[ceilingY][0] - INT_15 && playerX < positions[ceilingY][0] + INT_20
                 && playerY > positions[ceilingY][1] - INT_15 && playerY < positions[ceilingY][1] + INT_20
                 && positions[ceilingY][1] <= baseY2 + scrollOffset - INT_10 && jumpPattern[ceilingY] < 3
                 && armed) {
                    // A hit needs the player inside (x-15, x+20) by (y-15, y+20) of the item, the
                    // item above the ground line, a count below 3, and armed set.
                    jumpPattern[ceilingY]++;
                    // Each hit shakes the item: frame%2*-6+3 gives +3 on even frames and -3 on odd
                    // ones.
                    positions[ceilingY][0] += (frame % 2 * -INT_6 + INT_3);
                }
                // 被击中状态
                if (jumpPattern[ceilingY] > 1 && jumpPattern[ceilingY] < 4) {
                    // Counts 2 and 3 form a two-frame knocked state; collected rises only on the
                    // frame the count is exactly 3, and the count then goes to 4 so it is never
                    // counted again.
                    if (jumpPattern[ceilingY] == 3) {
                        collected++;
                        // triggerEffect(14) is sent only while cooldowns[2] is 0.
                        if (cooldowns[2] == 0) {
                            triggerEffect(INT_14, false);
                        }
                    }
                    if (jumpPattern[ceilingY] == 2) {
                        // The image position is passed 25 px left of the item, one sprite width
                        // over from the normal draw.
                        drawClipped(positions[ceilingY][0], positions[ceilingY][1], INT_25, INT_60, spriteImages[spriteIndex], positions[ceilingY][0] - INT_25, positions[ceilingY][1]);
                    } else {
                        drawClipped(positions[ceilingY][0], positions[ceilingY][1], INT_25, INT_60, spriteImages[spriteIndex], positions[ceilingY][0] - INT_25, positions[ceilingY][1]);
                    }
                    // Moves the count 2→3→4; at 4 neither branch matches, so the item is no longer
                    // moved or drawn.
                    jumpPattern[ceilingY]++;
                } else if (jumpPattern[ceilingY] < 2) {
                    // An item with fewer than 2 hits climbs 3 px per frame when it is below
                    // baseY2-10, no more than 90 px ahead of the player, and not under the
                    // ground line.
                    if (positions[ceilingY][1] > baseY2 - INT_10 && playerX + INT_90 >= positions[ceilingY][0] && positions[ceilingY][1] <= baseY2 + scrollOffset - INT_10) {
                        positions[ceilingY][1] -= INT_3; // 道具上升
                    } else if (positions[ceilingY][1] <= baseY2 + scrollOffset - INT_10) {
                        // Otherwise it bobs: frame%2*-2+1 gives +1 on even frames and -1 on odd
                        // ones.
                        positions[ceilingY][1] += (frame % 2 * -INT_2 + 1); // 道具上下浮动
                    }
                    drawClipped(positions[ceilingY][0], positions[ceilingY][1], INT_25, INT_60, spriteImages[spriteIndex], positions[ceilingY][0], positions[ceilingY][1]);
                }
            }
            // floorY cycles 0..3, so the ground shifts by 0, 14, 28 or 42 px.
            floorY = frame % 4;
            if (floorY == 0) {
                // blinkPhase flips once every 4 frames, on frames where floorY is 0.
                if (blinkPhase == 0) {
                    blinkPhase = 1;
                } else {
                    blinkPhase = 0;
                }
            }
            // 绘制地面
            for (scrollStep = 0; scrollStep < INT_9; scrollStep++) {
                // Nine tile pairs 56 px apart, with the second image 28 px into each pair,
                // starting 56 px left of baseX.
                graphics.drawImage(spriteImages[INT_6], baseX - INT_56 + (INT_56 * scrollStep) + (floorY * INT_14), baseY2 + scrollOffset, 0);
                graphics.drawImage(spriteImages[INT_7], baseX - INT_56 + INT_28 + (INT_56 * scrollStep) + (floorY * INT_14), baseY2 + scrollOffset, 0);
            }
            // movePlayer reuses ceilingY, so it must run after the item loop and never inside it.
            movePlayer();
            // frame is advanced last so every parity test in this frame sees the same value.
            frame++;
        }
    }

    /**
     * Three fixed tier markers sit at baseY2+30, +60 and +90. While playing, items spawn and
     * drift left. Once the player lands or reaches the right edge, finishing snaps the player onto
     * a tier, and that tier number in spriteIndex decides the result.
     */
    private void runSlingRound() {
        graphics.drawImage(spriteImages[RANDOM_STAGE], centerX, centerY - INT_10, INT_3);
        graphics.drawImage(spriteImages[INT_13], leftX - INT_21, baseY2 + INT_5 + INT_20, 0);
        graphics.drawImage(spriteImages[INT_12], rightX - INT_20, baseY2 + INT_10 + INT_20, 0);
        graphics.drawImage(spriteImages[INT_12], rightX - INT_20, baseY2 + INT_40 + INT_20, 0);
        graphics.drawImage(spriteImages[INT_12], rightX - INT_20, baseY2 + INT_70 + INT_20, 0);
        if (finishing) {
            // Snaps playerY onto a tier. For example, baseY2+75 is above +60, so it moves to
            // baseY2+81 with tier 1. The snapped heights (+81, +51, +21) map to themselves on
            // the next frame, so the result stays fixed. A y exactly at baseY2+30 matches no
            // branch and keeps its old values.
            if (playerY > baseY2 + INT_70 + INT_20) {
                // The lowest case puts the player on the ground with tier 0, which is reported as
                // "失败！".
                playerY = baseY2 + scrollOffset - INT_6;
                spriteIndex = 0;
            } else if (playerY > baseY2 + INT_40 + INT_20) {
                playerY = baseY2 + INT_70 + INT_20 - INT_9;
                spriteIndex = 1;
            } else if (playerY > baseY2 + INT_10 + INT_20) {
                playerY = baseY2 + INT_40 + INT_20 - INT_9;
                spriteIndex = 2;
            } else if (playerY < baseY2 + INT_10 + INT_20) {
                playerY = baseY2 + INT_10 + INT_20 - INT_9;
                spriteIndex = 3;
            }
            drawClipped(playerX, playerY, INT_17, INT_17, spriteImages[0], playerX, playerY);
            // scrollX 0, 1 and 2 draw successive 32-px frames of image 11 at offsets 0, -32 and
            // -64; from 3 onward none is drawn.
            switch (scrollX) {
                case 0:
                    drawClipped(playerX, playerY, INT_32, INT_29, spriteImages[INT_11], playerX, playerY);
                    break;
                case 1:
                    drawClipped(playerX, playerY, INT_32, INT_29, spriteImages[INT_11], playerX - INT_32, playerY);
                    break;
                case 2:
                    drawClipped(playerX, playerY, INT_32, INT_29, spriteImages[INT_11], playerX - INT_64, playerY);
                    break;
            }
            // The results panel appears from the third finishing frame onward.
            if (scrollX >= 2) {
                // 显示分数界面
                graphics.drawImage(spriteImages[INT_4], centerX - INT_100, baseY + INT_45, 0);
                if (!bonusCollected) {
                    graphics.drawImage(spriteImages[INT_8], centerX - INT_22, baseY + INT_45 + INT_85, 0);
                }
                // 交替显示两帧
                if (scrollX % INT_4 == 0) {
                    graphics.drawImage(spriteImages[INT_3], centerX - INT_98, baseY + INT_47, 0);
                } else {
                    graphics.drawImage(spriteImages[INT_2], centerX - INT_98, baseY + INT_47, 0);
                }
                // Black is set for the panel text, since the play path may have left another
                // colour active.
                graphics.setColor(0);
                if (bonusCollected) {
                    // spriteIndex holds the tier here: 0 reads as failure, and any other value as
                    // "N层".
                    if (spriteIndex == 0) {
                        graphics.drawString("失败！", (centerX - INT_100 + INT_64), baseY + INT_48 + INT_2, 0);
                    } else {
                        graphics.drawString(new StringBuffer().append(spriteIndex).append("层").toString(), (centerX - INT_100 + INT_64), baseY + INT_48 + INT_2, 0);
                    }
                    graphics.drawString("再来一次吗？", (centerX - INT_100 + INT_64), (baseY + INT_48 + INT_21 + INT_2), 0);
                    graphics.drawString("1.是　2.否", (centerX - INT_100 + INT_64), (baseY + INT_48 + INT_42 + INT_2), 0);
                } else {
                    // Tier 3 gives "60分 获得".
                    graphics.drawString(new StringBuffer().append(spriteIndex * INT_20).append("分 获得").toString(), (centerX - INT_100 + INT_64), baseY + INT_48 + INT_2, 0);
                    // The top tier (snapped to baseY2+21) earns image 1, the middle tier (+51)
                    // image 15, and tier 1 only the points.
                    if (playerY <= baseY2 + INT_20 + INT_10 - INT_9) {
                        graphics.drawString("祝贺您！", (centerX - INT_100 + INT_64), (baseY + INT_48 + INT_21 + INT_2), 0);
                        graphics.drawImage(spriteImages[INT_1], (centerX - INT_100 + INT_64), (baseY + INT_48 + INT_42), 0);
                        graphics.drawString("获得", (centerX - INT_100 + INT_64 + INT_26), (baseY + INT_48 + INT_42 + INT_2), 0);
                    } else if (playerY <= baseY2 + INT_20 + INT_40 - INT_9) {
                        graphics.drawString("祝贺您！", (centerX - INT_100 + INT_64), (baseY + INT_48 + INT_21 + INT_2), 0);
                        graphics.drawImage(spriteImages[INT_15], (centerX - INT_100 + INT_64), (baseY + INT_48 + INT_42), 0);
                        graphics.drawString("获得", (centerX - INT_100 + INT_64 + INT_26), (baseY + INT_48 + INT_42 + INT_2), 0);
                    }
                    // As in the other rounds, the higher of this total and highScores[slot] is
                    // kept.
                    roundCount = roundTimer + spriteIndex * INT_20;
                    if (roundCount > highScores[slot]) {
                        highScores[slot] = roundCount;
                    }
                    writeSaveData(EXTRA_STATE);
                    active = true;
                }
            }
            // 绘制地面
            for (int i = 0; i < INT_9; i++) {
                // floorY keeps the value it had on the last play frame, so the ground stays
                // frozen during the results.
                graphics.drawImage(spriteImages[INT_6], baseX - INT_56 + (INT_56 * i) + (floorY * INT_14), baseY2 + scrollOffset, 0);
                graphics.drawImage(spriteImages[INT_7], baseX - INT_56 + INT_28 + (INT_56 * i) + (floorY * INT_14), baseY2 + scrollOffset, 0);
            }
            // Drives both the three-frame image-11 animation and the panel blink.
            scrollX++;
        } else {
            // 绘制各层奖励图标
            if (!bonusCollected) {
                // Prize icons beside each tier are shown only until a bonus is collected.
                graphics.drawImage(spriteImages[INT_1], rightX - 15, baseY2 + INT_5 + INT_20 - INT_10, 0);
                graphics.drawImage(spriteImages[INT_15], rightX - 15, baseY2 + INT_40 + INT_20 - INT_10, 0);
                graphics.drawImage(spriteImages[INT_14], rightX - 15, baseY2 + INT_70 + INT_20 - INT_10, 0);
            }
            if (!active) {
                // Every 30th play frame, while waveIndex is below 10, waveIndex is increased
                // before its slot is filled.
                if (frame % 30 == 0 && waveIndex < 10) {
                    randomValue = Math.abs(random.nextInt());
                    waveIndex++;
                    positions[waveIndex][0] = rightX;
                    // Spawn height is baseY2+20 plus randomValue%170, from baseY2+20 to
                    // baseY2+189; e.g. 1234%170 = 44 gives baseY2+64.
                    positions[waveIndex][1] = baseY2 + INT_20 + randomValue % INT_170;
                }
                itemY = frame % 2;
                // 处理道具移动
                for (ceilingY = 0; ceilingY < waveIndex; ceilingY++) {
                    // This hit box spans (x-10, x+25) and (y-10, y+25) and has no cap on the
                    // count.
                    if (playerX > positions[ceilingY][0] - INT_10 && playerX < positions[ceilingY][0] + INT_25
                     && playerY > positions[ceilingY][1] - INT_10 && playerY < positions[ceilingY][1] + INT_25
                     && positions[ceilingY][1] <= baseY2 + scrollOffset - INT_10 && armed) {
                        jumpPattern[ceilingY]++;
                        // frame%2*-7+3 gives +3 on even frames and -4 on odd ones.
                        positions[ceilingY][0] += (frame % 2 * -INT_7 + INT_3);
                    }
                    // After more than 3 hits the item falls 7 px per frame; once it passes the
                    // baseY2+scrollOffset-20 line its count resets to 0 and collected rises.
                    if (jumpPattern[ceilingY] > INT_3) {
                        if (positions[ceilingY][1] > baseY2 + scrollOffset - INT_20) {
                            jumpPattern[ceilingY] = 0;
                            collected++;
                        } else {
                            positions[ceilingY][1] += INT_7;
                        }
                    } else {
                        // Items that have not been knocked down drift left 5 px per frame while
                        // above the line.
                        if (positions[ceilingY][1] < baseY2 + scrollOffset - INT_20) {
                            positions[ceilingY][0] -= INT_5;
                        }
                    }
                    if (jumpPattern[ceilingY] <= INT_3 && positions[ceilingY][1] < baseY2 + scrollOffset - INT_20) {
                        // Flying items alternate images 9 and 10 by frame parity; items that are
                        // falling or have fallen use image 9.
                        graphics.drawImage(spriteImages[INT_9 + frame % 2], positions[ceilingY][0], positions[ceilingY][1], 0);
                    } else {
                        graphics.drawImage(spriteImages[INT_9], positions[ceilingY][0], positions[ceilingY][1], 0);
                    }
                }
                floorY = frame % 4;
                if (floorY == 0) {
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
                    itemY = frame % 2;
                    itemH = 0;
                    loopIndex = 0;
                    if (itemY == 1) {
                        loopIndex = INT_17;
                    } else {
                        itemH = INT_102;
                    }
                    drawClipped(playerX, playerY - loopIndex, INT_17, INT_17, spriteImages[0], playerX - itemH, playerY - loopIndex);
                }
                frame++;
                // The round finishes when the player sinks below the ground line or comes within
                // 24 px of rightX.
                if (playerY > baseY2 + scrollOffset - INT_6 || playerX > rightX - INT_24) {
                    finishing = true;
                    triggerEffect(KEY_DOWN, false);
                }
            } else {
                drawScreen();
            }
            // 绘制地面
            for (scrollStep = 0; scrollStep < INT_9; scrollStep++) {
                graphics.drawImage(spriteImages[INT_6], baseX - INT_56 + (INT_56 * scrollStep) + (floorY * INT_14), baseY2 + scrollOffset, 0);
                graphics.drawImage(spriteImages[INT_7], baseX - INT_56 + INT_28 + (INT_56 * scrollStep) + (floorY * INT_14), baseY2 + scrollOffset, 0);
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
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(spriteImages[RANDOM_STAGE], centerX, centerY - INT_10, INT_3);
        // Anchor 17 is HCENTER|TOP.
        graphics.drawImage(spriteImages[INT_12], centerX - INT_80, baseY + INT_6, INT_17);
        drawBoxString55(blinkTimer, centerX - INT_75, baseY + INT_7);
        graphics.drawImage(spriteImages[INT_16], centerX, baseY + INT_6, 0);
        drawBoxString55(collected, centerX + INT_20, baseY + INT_7);
        if (!active) {
            if (frame % INT_4 == 0) {
                // Only play frames advance frame, so a timer of 30 lasts 120 play frames.
                blinkTimer--;
            }
        }
        if (blinkTimer <= 0) {
            if (scrollX == 1) {
                // triggerEffect(KEY_DOWN) fires only on the second results frame, when scrollX is
                // exactly 1.
                triggerEffect(KEY_DOWN, false);
            }
            for (int i = 0; i < INT_9; i++) {
                graphics.drawImage(spriteImages[INT_6], baseX - INT_56 + (INT_56 * i), baseY2 + scrollOffset, 0);
                graphics.drawImage(spriteImages[INT_7], baseX - INT_56 + INT_28 + (INT_56 * i), baseY2 + scrollOffset, 0);
            }
            // 绘制地面
            for (int i = 0; i < INT_9; i++) {
                graphics.drawImage(spriteImages[INT_6], baseX - INT_56 + (INT_56 * i) + (floorY * INT_14), baseY2 + scrollOffset, 0);
                graphics.drawImage(spriteImages[INT_7], baseX - INT_56 + INT_28 + (INT_56 * i) + (floorY * INT_14), baseY2 + scrollOffset, 0);
            }
            // 显示分数界面
            graphics.drawImage(spriteImages[INT_4], centerX - INT_100, baseY + INT_45, 0);
            if (!bonusCollected) {
                graphics.drawImage(spriteImages[INT_8], centerX - INT_22, baseY + INT_45 + INT_85, 0);
            }
            // 交替显示两帧
            if (scrollX % INT_4 == 0) {
                graphics.drawImage(spriteImages[INT_3], centerX - INT_98, baseY + INT_47, 0);
            } else {
                graphics.drawImage(spriteImages[INT_2], centerX - INT_98, baseY + INT_47, 0);
            }
            if (bonusCollected) {
                graphics.drawString(new StringBuffer().append(collected).append("个 获得").toString(), centerX - INT_100 + INT_64, baseY + INT_48 + INT_2, 0);
                graphics.drawString("再来一次吗？", centerX - INT_100 + INT_64, baseY + INT_48 + INT_21 + INT_2, 0);
                graphics.drawString("1.是　2.否", centerX - INT_100 + INT_64, baseY + INT_48 + INT_42 + INT_2, 0);
            } else {
                graphics.drawString(new StringBuffer().append(collected * INT_20).append("分 获得").toString(), centerX - INT_100 + INT_64, baseY + INT_48 + INT_2, 0);
                // Unlike the boundary round, the thresholds are fixed: more than 7 collected earns
                // both images, and 5–7 earns the congratulation and image 14.
                if (collected > INT_7) {
                    graphics.drawImage(spriteImages[INT_15], centerX - INT_100 + INT_64, baseY + INT_48 + INT_21, 0);
                    graphics.drawImage(spriteImages[INT_14], centerX - INT_100 + INT_64, baseY + INT_48 + INT_42, 0);
                    graphics.drawString("获得", centerX - INT_100 + INT_64 + INT_26, baseY + INT_48 + INT_21 + INT_2, 0);
                    graphics.drawString("获得", centerX - INT_100 + INT_64 + INT_26, baseY + INT_48 + INT_42 + INT_2, 0);
                } else if (collected > INT_4) {
                    graphics.drawString("祝贺您！", centerX - INT_100 + INT_64, baseY + INT_48 + INT_21 + INT_2, 0);
                    graphics.drawImage(spriteImages[INT_14], centerX - INT_100 + INT_64, baseY + INT_48 + INT_42, 0);
                    graphics.drawString("获得", centerX - INT_100 + INT_64 + INT_26, baseY + INT_48 + INT_42 + INT_2, 0);
                }
                // e.g. score 100 with 9 collected gives 280.
                roundCount = roundTimer + collected * INT_20;
                if (roundCount > highScores[slot]) {
                    highScores[slot] = roundCount;
                }
                writeSaveData(EXTRA_STATE);
                active = true;
            }
            scrollX++;
        } else {
            // 本轮已结束
            if (active) {
                drawScreen();
            } else {
                // 正常游戏
                // 生成新道具及其初始位置
                randomValue = Math.abs(random.nextInt());
                // Spawning is random, about one frame in ten (randomValue%10 == 0), until
                // waveIndex reaches 11.
                if (randomValue % 10 == 0 && waveIndex < INT_11) {
                    // The first new slots spawn 30 px past the right edge with no spacing check;
                    // later ones wait until the previous item is more than 60 px left of rightX.
                    if (waveIndex < 2) {
                        waveIndex++;
                        positions[waveIndex][0] = rightX + INT_30;
                        // The height is randomValue%(centerY-baseY-10)+baseY+30, so
                        // centerY-baseY must exceed 10. With a gap of 110 and a value of 1234,
                        // 1234%100 = 34 gives baseY+64.
                        positions[waveIndex][1] = randomValue % (centerY - baseY - INT_10) + baseY - INT_10 + INT_40;
                    } else {
                        if (positions[waveIndex - 1][0] < rightX - INT_60) {
                            waveIndex++;
                            positions[waveIndex][0] = rightX;
                            positions[waveIndex][1] = randomValue % (centerY - baseY - INT_10) + baseY - INT_10 + INT_40;
                        }
                    }
                }
                itemY = frame % 2;
                // 处理道具移动
                for (ceilingY = 0; ceilingY <= waveIndex; ceilingY++) {
                    // The item must also be above the baseY2+scrollOffset-20 line, which is
                    // stricter than the -10 test beside it.
                    if (playerX > positions[ceilingY][0] - INT_17 && playerX < positions[ceilingY][0] + INT_26
                     && playerY > positions[ceilingY][1] - INT_17 && playerY < positions[ceilingY][1] + 30
                     && positions[ceilingY][1] <= baseY2 + scrollOffset - INT_10
                     && armed && positions[ceilingY][1] < baseY2 + scrollOffset - INT_20) {
                        jumpPattern[ceilingY]++;
                        // On exactly the fourth hit, triggerEffect(17) is sent if cooldowns[2] is 0.
                        if (jumpPattern[ceilingY] == 4 && cooldowns[2] == 0) {
                            triggerEffect(INT_17, false);
                        }
                        positions[ceilingY][0] += (frame % 2 * -INT_7 + INT_3);
                    }
                    if (jumpPattern[ceilingY] > 3) {
                        // Count 4 adds one to collected and jumps straight to 5, so each item is
                        // counted once; it then falls 9 px down and 3 px left per frame until it
                        // passes the line.
                        if (jumpPattern[ceilingY] == 4) {
                            collected++;
                            jumpPattern[ceilingY] = INT_5;
                        }
                        if (positions[ceilingY][1] > baseY2 + scrollOffset - INT_20) {
                            jumpPattern[ceilingY] = INT_5;
                        } else {
                            positions[ceilingY][1] += INT_9;
                            positions[ceilingY][0] -= INT_3;
                        }
                    } else {
                        if (positions[ceilingY][1] < baseY2 + scrollOffset - INT_20) {
                            // Items that have not been knocked down drift left 4 px per frame.
                            positions[ceilingY][0] -= 4;
                        }
                    }
                    if (jumpPattern[ceilingY] <= 3 && positions[ceilingY][1] < baseY2 + scrollOffset - INT_20) {
                        // Flying items alternate between two 26-px frames of image 9, offset 0 on
                        // even frames and 26 on odd ones; knocked items keep the second frame.
                        drawClipped(positions[ceilingY][0], positions[ceilingY][1], INT_26, 42, spriteImages[INT_9], positions[ceilingY][0] - frame % 2 * INT_26, positions[ceilingY][1]);
                    } else {
                        drawClipped(positions[ceilingY][0], positions[ceilingY][1], INT_26, 42, spriteImages[INT_9], positions[ceilingY][0] - INT_26, positions[ceilingY][1]);
                    }
                }
                // A zero step keeps this round's ground from scrolling.
                floorY = 0;
                // 绘制地面
                for (int i = 0; i < INT_9; i++) {
                    graphics.drawImage(spriteImages[INT_6], baseX - INT_56 + (INT_56 * i) + (floorY * INT_14), baseY2 + scrollOffset, 0);
                    graphics.drawImage(spriteImages[INT_7], baseX - INT_56 + INT_28 + (INT_56 * i) + (floorY * INT_14), baseY2 + scrollOffset, 0);
                }
                movePlayer();
                frame++;
            }
        }
    }

    /**
     * Advances one frame of player physics from ascending, falling2 and armed. phase picks the
     * landing height and horizontal speed, and the sprite column in itemH (17-px steps of image
     * 0) is picked before drawing.
     */
    private void movePlayer() {
        itemY = frame % 2;
        itemH = 0;
        // 计算落地高度
        if (phase == PLAT_CONT) {
            // PLAT_CONT lands 16 px below the ground line, other phases 4 px above it; e.g. with
            // baseY2 200 and scrollOffset 0 that is 216 or 196.
            itemW = baseY2 + scrollOffset + INT_16;
        } else {
            itemW = baseY2 + scrollOffset - INT_4;
        }
        // 检查玩家是否落在道具上
        for (ceilingY = 0; ceilingY <= waveIndex; ceilingY++) {
            // In PLAT_CONT, overlapping an item lifts the landing height to the item's y+5 and
            // pushes the player back 6 px; with the later +3 step the net drift is -3 per frame.
            // The last matching item wins.
            if (phase == PLAT_CONT && playerX > positions[ceilingY][0] - INT_15 && playerX < positions[ceilingY][0] + 30
             && playerY > positions[ceilingY][1] - INT_10 && playerY < positions[ceilingY][1] + INT_15
             && positions[ceilingY][1] <= baseY2 + scrollOffset - INT_10) {
                itemW = positions[ceilingY][1] + INT_5;
                playerX -= INT_6;
            }
        }
        // 处理玩家跳起和下降逻辑
        if (ascending && falling2) {
            // The rise is 28 px per frame, which cancels armed and uses sprite column 17.
            playerY -= 28;
            armed = false;
            itemH = 17;
            // STAGE_START stops the rise at baseY2 and other phases at baseY; both set bounced
            // and end the ascent.
            if (playerY <= baseY2 && phase == STAGE_START) {
                bounced = true;
                playerY = baseY2;
                ascending = false;
            } else if (playerY <= baseY) {
                bounced = true;
                playerY = baseY;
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
                // Landing clamps to itemW and clears falling2 and bounced; in PLAT_CONT each
                // landing also adds to collected.
                if (playerY >= itemW) {
                    playerY = itemW;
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
            if (playerY < itemW) {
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
            } else if (playerY >= baseY2 + scrollOffset - INT_6) {
                playerX += INT_8;
            }
        }
        // 绘制玩家
        if (falling2 && armed) {
            // Armed falling cycles columns 34, 51, 68, 51 over frames 0–3, from frame/2%2 and
            // itemY.
            if (frame / INT_2 % 2 == 0) {
                itemH = INT_17 * (itemY + INT_2);
            } else {
                itemH = INT_17 * (INT_4 - itemY);
            }
        } else if (falling2 && !armed && !ascending) {
            // Falling while unarmed and not rising uses column 85.
            itemH = INT_85;
        }
        loopIndex = 0;
        // Standing with active2 set gives a two-frame idle: odd frames lift the sprite 13 px, and
        // even frames use column 102.
        if (!falling2 && active2) {
            if (itemY == 1) {
                loopIndex = INT_13;
            } else {
                itemH = INT_102;
            }
        }
        drawClipped(playerX, playerY - loopIndex, INT_17, INT_17, spriteImages[0], playerX - itemH, playerY - loopIndex);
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

    /*
     * Renders and advances two game scenes on a full-screen canvas through the shared static graphics,
     * keeping all state in public fields that each draw call both reads and changes. drawRound plays a
     * round over twelve items, shaking each touched item until it drops and may be counted. Once
     * playerX reaches rightX it instead draws a result panel, records the best score for the current
     * slot and calls writeSaveData. drawScene2 scrolls a background and a foreground layer in one of
     * two directions chosen by paused, moves frame by 5 each call and changes animFrame inside windows
     * tied to the current phase duration. graphics, the screen geometry statics and the image arrays
     * must be set before either method runs.
     */

    /**
     * Draws one frame and advances state, in result mode once playerX is at or past rightX and in
     * play mode otherwise.
     */
    private void drawRound() {
        // the round is over once the player passes the right edge: show the result panel
        if (playerX >= rightX) {
            // scrollX rises by one on each result frame (see below), so this call fires only on
            // the result frame where scrollX is 1.
            if (scrollX == 1) {
                triggerEffect(8, false);
            }
            graphics.setColor(12632256);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.drawImage(spriteImages[5], centerX, centerY - 10, 3);
            graphics.drawImage(spriteImages[9], centerX, centerY - 10, 3);


            for (ceilingY = 0; ceilingY < 12; ceilingY++) {
                graphics.drawImage(spriteImages[1], positions[ceilingY][0], positions[ceilingY][1], 0);
            }
            for (int i = 0; i < 9; i++) {
                // Each 56-pixel tile is drawn as two 28-pixel halves, shifted right by floorY
                // * 14 (0, 14, 28 or 42). In result mode floorY is not updated, so the strip
                // stays where play mode left it.
                graphics.drawImage(spriteImages[6], baseX - 56 + 56 * i + (floorY) * 14, baseY2 + scrollOffset, 0);
                graphics.drawImage(spriteImages[7], baseX - 56 + 28 + 56 * i + (floorY) * 14, baseY2 + scrollOffset, 0);
            }

            graphics.drawImage(spriteImages[4], centerX - 100, baseY + 45, 0);
            if (!bonusCollected) {
                graphics.drawImage(spriteImages[8], centerX - 22, baseY + 45 + 85, 0);
            }
            // Sprite 3 shows on one result frame in four and sprite 2 on the other three.
            if (scrollX % 4 == 0) {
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

                // Example: score 300 and 5 items give 400, which replaces highScores[slot] only if
                // it is larger. This and writeSaveData(11) repeat on every result frame while
                // bonusCollected is false.
                roundCount = roundTimer + collected * 20;
                if (roundCount > highScores[slot]) {
                    highScores[slot] = roundCount;
                }

                writeSaveData(11);
                // With active set, a later call where playerX is below rightX goes to drawScreen
                // instead of the play loop.
                active = true;
            }
            scrollX++;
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


                for (ceilingY = 0; ceilingY < 12; ceilingY++) {
                    graphics.drawImage(spriteImages[1], positions[ceilingY][0], positions[ceilingY][1], 0);
                }
                // floorY cycles 0 to 3 with frame, and blinkPhase flips whenever it is 0, that
                // is once every four frames.
                floorY = frame % 4;
                if (floorY == 0) {
                    if (blinkPhase == 0) {
                        blinkPhase = 1;
                    } else {
                        blinkPhase = 0;
                    }
                }
                for (int i = 0; i < 9; i++) {
                    graphics.drawImage(spriteImages[6], baseX - 56 + 56 * i + (floorY) * 14, baseY2 + scrollOffset, 0);
                    graphics.drawImage(spriteImages[7], baseX - 56 + 28 + 56 * i + (floorY) * 14, baseY2 + scrollOffset, 0);
                }

                // shake items the player touches; after enough hits they fall and count as collected
                for (ceilingY = 0; ceilingY < 12; ceilingY++) {
                    // Hit test: the player must lie strictly between 17 pixels before and 20
                    // pixels after the item on both axes. The item must also be at least 20 pixels
                    // above the strip top and armed must be true. Example: an item at x = 100 is
                    // hit for playerX from 84 to 119.
                    if (playerX > positions[ceilingY][0] - 17 && playerX < positions[ceilingY][0] + 20 && playerY > positions[ceilingY][1] - 17 && playerY < positions[ceilingY][1] + 20 && positions[ceilingY][1] <= baseY2 + scrollOffset - 20 && armed == true) {
                        jumpPattern[ceilingY]++;
                        // Jiggles the item: +3 on even frames and -4 on odd ones, so it drifts 1
                        // pixel left for every two hits.
                        positions[ceilingY][0] = positions[ceilingY][0] + (frame % 2) * (-7) + 3;
                        if (frame % 2 == 0 && cooldowns[2] == 0) {
                            triggerEffect(15, false);
                        }
                        // Counted only at exactly 8 hits, so further hits on the same item never
                        // count it again.
                        if (jumpPattern[ceilingY] == 8) {
                            collected++;
                        }
                    }
                    // From the sixth hit the item drops 7 pixels per frame. Once it passes the
                    // strip-top limit its hit count resets, and the hit test's height rule means
                    // it can no longer be hit. An item that falls past the limit before reaching 8
                    // hits is never counted.
                    if (jumpPattern[ceilingY] > 5) {
                        positions[ceilingY][1] = positions[ceilingY][1] + 7;
                        if (positions[ceilingY][1] > baseY2 + scrollOffset - 20) {
                            jumpPattern[ceilingY] = 0;
                        }
                    }
                }
                movePlayer();
                // frame advances after drawing, so the next call sees the next floorY.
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
                    graphics.setColor(colors[stageProgress[slot]]);
                    break;
                case 1:
                    graphics.setColor(colors[animFrame * 2]);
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
            switch (animFrame) {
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
            for (loopIndex = 12; loopIndex > 0; loopIndex--) {
                collected2[loopIndex] = collected2[loopIndex - 1];
                flags[loopIndex] = flags[loopIndex - 1];
            }
            frame -= 5;
            // Each window is 5 values wide, matching the step of 5, so animFrame changes once per
            // pass. Example: stageProgress[slot] 6 gives 550 / 10 * 2 = 110, so frame 106 to 110
            // decrements animFrame.
            if (stageProgress[slot] == 6 && frame <= (phaseDurations[stageProgress[slot]] / 10) * 2 && frame >= (phaseDurations[stageProgress[slot]] / 10) * 2 - 4) {
                animFrame--;
            } else if (stageProgress[slot] == 7 && frame <= (phaseDurations[stageProgress[slot]] / 10) * 3 && frame >= (phaseDurations[stageProgress[slot]] / 10) * 3 - 4) {
                animFrame--;
            } else if (stageProgress[slot] < 8 && frame <= (phaseDurations[stageProgress[slot]] / 10) * 4 && frame >= (phaseDurations[stageProgress[slot]] / 10) * 4 - 4 && stageProgress[slot] != 0 && stageProgress[slot] != 6 && stageProgress[slot] != 7) {
                animFrame--;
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

            GenerateCols2();
            frame += 5;
            // Mirrors the other branch with frame increasing. Score index 5 has two windows: 550 /
            // 10 = 55, so frame 220 to 224 and 330 to 334 both increment animFrame.
            if (stageProgress[slot] == 5 && (frame >= (phaseDurations[stageProgress[slot]] / 10) * 4 && frame <= (phaseDurations[stageProgress[slot]] / 10) * 4 + 4 || frame >= (phaseDurations[stageProgress[slot]] / 10) * 6 && frame <= (phaseDurations[stageProgress[slot]] / 10) * 6 + 4)) {
                animFrame++;
            } else if (stageProgress[slot] == 6 && (frame >= (phaseDurations[stageProgress[slot]] / 10) * 2 && frame <= (phaseDurations[stageProgress[slot]] / 10) * 2 + 4)) {
                animFrame++;
            } else if (stageProgress[slot] == 7 && (frame >= (phaseDurations[stageProgress[slot]] / 10) * 3 && frame <= (phaseDurations[stageProgress[slot]] / 10) * 3 + 4)) {
                animFrame++;
            } else if (stageProgress[slot] < 8 && (frame >= (phaseDurations[stageProgress[slot]] / 10) * 4 && frame <= (phaseDurations[stageProgress[slot]] / 10) * 4 + 4) && stageProgress[slot] != 0 && stageProgress[slot] != 5 && stageProgress[slot] != 6 && stageProgress[slot] != 7) {
                animFrame++;
            }
            if (collected2[0] == 14) {
                airborne = false;
            }
            // Ends the scene once frame reaches the phase duration or 70 past frameCount, with the
            // same blink and phase change as the other direction.
            if (frame >= phaseDurations[stageProgress[slot]] || frame >= frameCount + 70) {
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
            drawClipped(playerX, playerY - loopIndex, 17, 17, backgroundImages2[6], playerX - itemH, playerY - loopIndex);
        }
    }

    /*
     * Runs one level of a game on a Nokia full-screen canvas. Each call to updateGame advances one
     * frame by checking shared flags in a fixed order and running the intro, normal play, level-end or
     * death sequence. updateProjectile moves one extra sprite leftward while it follows the runner's
     * height. Nearly all state lives in public fields shared with the drawing and input helpers these
     * methods call. frame counts frames within a level, stageProgress[slot] is the current level index into
     * phaseDurations, and animFrame is a sub-stage index into jumpDelays. The static graphics context and
     * screen metrics must be set before any update runs, because every draw step uses them.
     */

    /**
     * FullCanvas gives the game the whole display, so every pixel on screen is drawn by the code below
     * and its helpers.
     */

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

		// The first 11 frames of a level are handled by updateFrame alone.
		if (this.frame < 11)
		{
            updateFrame();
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
            if (this.frame < this.jumpDelays[this.animFrame] + 17)
			{
                updateGame2();
                if (this.charging)
				{
                    // Draws a 32 x 29 window of the burst strip; the source origin shifts left by
                    // attackType * 32, so each frame shows the next column.
                    drawClipped(this.playerX - 5, this.objectPos[0], 32, 29, this.bonusImages[11], this.playerX - 5 - this.attackType*32, this.objectPos[0] );
                    if (this.attackType == 0 && this.cooldowns[2] == 0) {
						this.triggerEffect(18, false);
					};

                    if (this.attackType == 0)
					{
                        this.bounceCount++;
                    };

                    this.attackType++;
                    // The burst lasts three frames, with attackType 0, 1 and 2.
                    if (this.attackType >= 3)
					{
                        this.charging = false;
                        this.attackType = 0;
                    };
                };

                // Height of the runner above the ground in units of two 28-px rows, using integer
                // division; for example, 60 px up gives 60 / 28 = 2, then 2 / 2 = 1.
                this.spriteIndex = (GameScreen.baseY2 + this.scrollOffset - this.playerY) / 28 / 2;
                // Starts at the ground line and is lifted by collected2[4]: values 2 to 5 lift it
                // by the value times 28 plus 66, values 6 to 8 by (9 - value) * 28, and values 9
                // to 12 by (13 - value) * 28; for example, 7 lifts it by 56 px.
                this.itemW = GameScreen.baseY2 + this.scrollOffset;
                if (this.collected2[4] > 1 && this.collected2[4] < 6) {
                    this.itemW = GameScreen.baseY2 + this.scrollOffset - this.collected2[4] * 28 - 66;
                }
				else if (this.collected2[4] > 5 && this.collected2[4] < 9) {
                    this.itemW = GameScreen.baseY2 + this.scrollOffset - (9 - this.collected2[4]) * 28;
                }
				else if (this.collected2[4] > 8 && this.collected2[4] < 13) {
                    this.itemW = GameScreen.baseY2 + this.scrollOffset - (13 - this.collected2[4]) * 28;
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
                                drawClipped(GameScreen.centerX, GameScreen.centerY - 36, 29, 28, this.spriteImages[12], GameScreen.centerX - 59, GameScreen.centerY - 36);
                                drawClipped(GameScreen.centerX - 7, GameScreen.centerY - 13, 46, 21, this.spriteImages[11], GameScreen.centerX - 7 - 92, GameScreen.centerY - 13);
                                break;

                            case 1:
                                drawClipped(GameScreen.centerX, GameScreen.centerY - 36, 29, 28, this.spriteImages[12], GameScreen.centerX - 87, GameScreen.centerY - 36);
                                drawClipped(GameScreen.centerX - 7, GameScreen.centerY - 13, 46, 21, this.spriteImages[11], GameScreen.centerX - 7 - 92, GameScreen.centerY - 13);
                                break;

                            default:
                                break;
                        };
                    }
					else if (this.ascending)
					{
                        drawClipped(GameScreen.centerX, GameScreen.centerY - 36, 29, 28, this.spriteImages[12], GameScreen.centerX, GameScreen.centerY - 36);
                        drawClipped(GameScreen.centerX - 7, GameScreen.centerY - 13, 46, 21, this.spriteImages[11], GameScreen.centerX - 7, GameScreen.centerY - 13);
                    }
					else if (!this.ascending)
					{
                        drawClipped(GameScreen.centerX, GameScreen.centerY - 47, 29, 28, this.spriteImages[12], GameScreen.centerX - 29, GameScreen.centerY - 47);
                        drawClipped(GameScreen.centerX - 7, GameScreen.centerY - 13, 46, 21, this.spriteImages[11], GameScreen.centerX - 7 - 46, GameScreen.centerY - 13);
                    }
					else
					{
                        drawClipped(GameScreen.centerX, GameScreen.centerY - 47, 29, 28, this.spriteImages[12], GameScreen.centerX - 29, GameScreen.centerY - 47);
                        drawClipped(GameScreen.centerX - 7, GameScreen.centerY - 13, 46, 21, this.spriteImages[11], GameScreen.centerX - 7 - 46, GameScreen.centerY - 13);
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
                    this.waveIndex = 0;
                    this.helpShown = false;
                    this.modeIndex = 0;
                    this.frame = 0;
                    this.playerX = GameScreen.baseX + this.edgeInset;
                    this.playerY = GameScreen.baseY2 + this.scrollOffset - 4;
                    this.bounceCount = 0;
                    this.matchCount = (byte) 0;
                    this.active = true;
                    this.pageIndex = 0;
                    for (this.loopIndex = 0; this.loopIndex <= 12; this.loopIndex++) {
                        this.collected2[this.loopIndex] = 1;
                    }
					return;
                }

                // triggerEffect(8) fires once, four frames after the death animation ends (frame 71
                // with the current delays), and lastTick is pushed 2.5 s ahead.
                if (this.frame == this.jumpDelays[this.animFrame] + 21) {
					this.triggerEffect(8, false);
                    this.lastTick = System.currentTimeMillis() + 2500L;
                }

                // itemH picks the runner's column in a strip of 17-px cells: odd frames draw
                // column 0 raised 13 px, even frames draw column 6 (102 / 17).
                this.itemH = 0;
                this.itemY = this.frame % 2;
                drawBackground2();
                drawObstacles();
                this.loopIndex = 0;
                if (this.itemY == 1) {
                    this.loopIndex = 13;
                } else {
                    this.itemH = 102;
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
						this.itemH = 17 * (this.itemY + 2);
					} else {
						this.itemH = 17 * (4 - this.itemY);
					};
                }

				drawClipped(this.playerX, this.playerY - this.loopIndex, 17, 17, this.backgroundImages2[6], this.playerX - this.itemH, this.playerY - this.loopIndex);

                // The runner walks right 13 px per frame; once past rightX the run-off is done,
                // and actionReady passes control to drawScreen on the next call.
                if (this.playerX > GameScreen.rightX) {
                    this.actionReady = true;
                    this.pageIndex = 0;
                    for (this.loopIndex = 0; this.loopIndex <= 12; this.loopIndex++) {
                        this.collected2[this.loopIndex] = 1;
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
                    this.spriteIndex = (this.frame - (this.jumpDelays[this.animFrame] + 17)) * -1;
                    drawStatusBar(this.spriteIndex);
                    this.itemY = this.frame - (this.jumpDelays[this.animFrame] + 17) - 15;
                    if (this.itemY >= 1) {
                        this.itemY = 0;
                    }
                    drawScores(this.itemY);
                }

                this.frame++;
            }

            // Each time score % 5000 enters 3000 to 4999 with the latch set, livesLeft rises
            // once; for example, 3200 bumps it, 4900 does not, 5100 sets the latch again and 8000
            // bumps it again.
            if (this.roundTimer % 5000 >= 3000 && this.rising)
			{
                this.livesLeft++;
                this.rising = false;
            }
			else if (this.roundTimer % 5000 < 3000)
			{
                this.rising = true;
            };

			if (!this.finishing) {
				drawTipButtons();
			};

            return;
        };

        // Normal play lasts until frame passes the level's duration plus 16; for level 0 that is
        // frame 216.
        if (this.phaseDurations[this.stageProgress[this.slot]] + 16 >= this.frame)
		{
            // Roll for a new bonus item at an interval that depends on the level
            switch (this.stageProgress[this.slot])
			{
                // Level 3 rolls every 40 frames; in the checks below, type 7 can appear only from
                // frame 101 to the duration minus 151 (frame 299 here), and a roll that picks
                // nothing frees the slot.
                case 3:
                    if (!this.attacking && this.frame % 40 == 0)
					{
                        this.randomValue = Math.abs(this.random.nextInt());
                        this.objectPos[0] = GameScreen.rightX;
                        this.attacking = true;
                        // && binds tighter than ||, so type 1 is chosen only when animFrame is 1 or 3
                        // and randomValue % 4 == 0; every other roll enters this block.
                        if (this.animFrame != 1 && this.animFrame != 3 || this.randomValue % 4 != 0)
						{
                            if (this.randomValue % 3 == 0 && 100 < this.frame && this.phaseDurations[this.stageProgress[this.slot]] - 150 > this.frame) {
                                this.waveIndex = 7;
                                break;
                            }
                            if (this.randomValue % 5 == 0) {
                                this.waveIndex = 9;
                                break;
                            }
                            if (this.collected < 5) {
                                this.waveIndex = this.collected + 2;
                                break;
                            }
                            this.attacking = false;
                            break;
                        }
                        this.waveIndex = 1;
                    }
                    break;

                case 5:
                    // In stage 3 of level 5, a type 8 item spawns at once, without waiting for the
                    // 30-frame interval, while collected2[12] is at least 6 and collected2[7] is
                    // at most 5.
                    if (this.stageProgress[this.slot] == 5 && this.animFrame == 3 && !this.attacking && this.collected2[12] >= 6 && this.collected2[7] <= 5)
					{
                        this.objectPos[0] = GameScreen.rightX;
                        this.attacking = true;
                        this.waveIndex = 8;
                        break;
                    }
                    // Otherwise level 5 rolls every 30 frames and checks, in this order: type 2,
                    // type 3, type 1 in stages 1 and 3, type 9, type 7 between frames 101 and 299,
                    // and type 8 in stage 1.
                    if (!this.attacking && this.frame % 30 == 0)
					{
                        this.randomValue = Math.abs(this.random.nextInt());
                        this.objectPos[0] = GameScreen.rightX;
                        this.attacking = true;
                        if (!this.eggLaid && this.randomValue % 9 == 0) {
                            this.waveIndex = 2;
                            break;
                        }
                        if (this.randomValue % 8 == 0) {
                            this.waveIndex = 3;
                            break;
                        }
                        if (this.animFrame != 1 && this.animFrame != 3 || this.randomValue % 5 != 0)
						{
                            if (this.randomValue % 4 == 0) {
                                this.waveIndex = 9;
                                break;
                            }
                            if (this.randomValue % 2 == 0 && 100 < this.frame && this.phaseDurations[this.stageProgress[this.slot]] - 250 > this.frame) {
                                this.waveIndex = 7;
                                break;
                            }
                            if (this.animFrame == 1) {
                                this.waveIndex = 8;
                                break;
                            }
                            this.attacking = false;
                            break;
                        }
                        this.waveIndex = 1;
                    }
                    break;

                default:
                    // All other levels roll every 50 frames; type 2 is possible only on levels 2
                    // and 7, and type 7 only from frame 101 to the duration minus 151.
                    if (!this.attacking && this.frame % 50 == 0)
					{
                        this.randomValue = Math.abs(this.random.nextInt());
                        this.objectPos[0] = GameScreen.rightX;
                        this.attacking = true;
                        if (!this.eggLaid && this.randomValue % 9 == 0 && (this.stageProgress[this.slot] == 2 || this.stageProgress[this.slot] == 5 || this.stageProgress[this.slot] == 7)) {
                            this.waveIndex = 2;
                            break;
                        }
                        if (this.randomValue % 7 == 0) {
                            this.waveIndex = 3;
                            break;
                        }
                        if (this.animFrame != 1 && this.animFrame != 3 || this.randomValue % 5 != 0)
						{
                            if (this.randomValue % 4 == 0) {
                                this.waveIndex = 9;
                                break;
                            }
                            if (this.stageProgress[this.slot] == 5 && (this.animFrame == 1 || this.animFrame == 2) && this.randomValue % 3 == 0) {
                                this.waveIndex = 8;
                                break;
                            }
                            if (this.randomValue % 2 == 0 && 100 < this.frame && this.phaseDurations[this.stageProgress[this.slot]] - 150 > this.frame) {
                                this.waveIndex = 7;
                                break;
                            }
                            this.attacking = false;
                            break;
                        }
                        this.waveIndex = 1;
                    }
                    break;
            };

            updateGame2();

            if (this.attacking)
			{
                if (this.charging)
				{
                    // Effects fire on the first burst frame only, and only while cooldowns[2] is
                    // 0: type 2 uses key 23, and every type except 1 and 7 uses key 18 with a 600
                    // ms lastTick.
                    if (this.attackType == 0 && this.cooldowns[2] == 0)
					{
                        if (this.waveIndex == 2) {
                            this.triggerEffect(23, false);
                        } else if (this.waveIndex != 1 && this.waveIndex != 7) {
                            this.triggerEffect(18, false);
                            this.lastTick = System.currentTimeMillis() + 600L;
                        }
                    };

                    // Type 1 fires key 21 on the second burst frame instead, clearing lastTick
                    // first and then setting it 1.5 s ahead.
                    if (this.waveIndex == 1 && this.attackType == 1 && this.cooldowns[2] == 0)
					{
                        this.lastTick = 0L;
                        this.triggerEffect(21, false);
                        this.lastTick = System.currentTimeMillis() + 1500L;
                    };

                    // Type 8 shows its image centred 8 px right of the runner's x and 4 px above
                    // it until scrollX reaches 15; the burst cap below leaves type 8 out, so
                    // this counter ends it, except while dying.
                    if (this.waveIndex == 8)
					{
                        if (this.scrollX >= 15) {
                            this.scrollX = 0;
                            this.charging = false;
                            this.attacking = false;
                        }
                        graphics.drawImage(this.bonusImages[11 + this.waveIndex], this.playerX + 8, this.playerY - 4, 17);
                        this.scrollX++;
                    }
					else if (this.waveIndex == 3 && this.stageProgress[this.slot] != 3)
					{
                        // Type 3 outside level 3 raises difficulty to 2 over its first pickups;
                        // after that, each pickup draws an extra image beside the runner and adds
                        // 10 points.
                        if (this.difficulty > 1 && this.attackType == 0) {
                            graphics.drawImage(this.backgroundImages2[4], this.playerX + 10, this.playerY - 10, 0);
                        } else if (this.difficulty < 2 && this.attackType == 0) {
                            this.difficulty++;
                        }
                    };

                    // The burst rises 4 px per frame (attackType << 2) from the item's y.
                    drawClipped(this.playerX - 5, this.objectPos[1] - (this.attackType << 2), 32, 29, this.bonusImages[11], this.playerX - 5 - this.attackType * 32, this.objectPos[1] - (this.attackType << 2));
                    if (this.dying && this.attackType >= 3) {
                        this.charging = false;
                        this.attacking = false;
                    } else if (this.attackType >= 3 && this.waveIndex != 8) {
                        this.charging = false;
                        this.attacking = false;
                    }
                    this.attackType++;
                }
				else
				{
                    graphics.drawImage(this.bonusImages[11 + this.waveIndex], this.objectPos[0], this.objectPos[1], 17);

                    // The player touches the bonus item
                    if (this.objectPos[0] - this.playerX < 17 && this.objectPos[0] - this.playerX > -13 && this.objectPos[1] - this.playerY < 17 && this.objectPos[1] - this.playerY > -20)
					{
                        // On level 3, types 2 to 6 only count toward collected, and their effects
                        // in the switch are skipped.
                        if (this.stageProgress[this.slot] == 3 && this.waveIndex >= 2 && this.waveIndex <= 6) {
                            this.collected++;
                        }
						else
						{
                            switch (this.waveIndex)
							{
                                case 1:
                                    // Type 1 starts the column sweep and records the pickup frame
                                    // in cursorX.
                                    this.loaded = true;
                                    this.cursorX = this.frame;
                                    break;

                                case 2:
                                    if (this.livesLeft < 9) {
                                        this.livesLeft++;
                                    }
                                    this.eggLaid = true;
                                    break;

                                case 3:
                                    if (this.difficulty > 1) {
                                        this.roundTimer += 10;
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
                                        this.triggerEffect(22, false);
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

                        // scrollX restarts so that a type 8 display runs for its full length.
                        if (this.waveIndex == 8) {
                            this.scrollX = 0;
                        }
                        // Any touch, even one that only counts toward collected, switches the item
                        // to its burst animation.
                        this.charging = true;
                        this.attackType = 0;
                    };

                    // Items scroll left 14 px per frame, including the frame on which they are
                    // touched; an item past x = -8 frees the slot.
                    this.objectPos[0] -= 14;
                    if (this.objectPos[0] < -8) {
                        this.attacking = false;
                    }
                };
            };

            // With d = frame - cursorX, each frame resets columns 0 to d and draws a sprite 28 px
            // further right; it stays flat up to d = 3 and then rises 5 px per frame, so d = 6 is
            // drawn 35 px above the ground. The last pass is d = 11, after which loaded is
            // cleared.
            if (this.loaded && this.frame - this.cursorX < 13)
			{
                for (this.loopIndex = 0; this.loopIndex < this.frame - this.cursorX + 1; this.loopIndex++) {
                    this.collected2[this.loopIndex] = 1;
                    this.flags[this.loopIndex] = 0;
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
        if (roundTimer > highScores[slot]) {
            highScores[slot] = roundTimer;
        }

        // triggerEffect(8) fires once, four frames into the level end.
        if (this.phaseDurations[stageProgress[slot]] + 20 == this.frame) {
            triggerEffect(8, false);
        }

		this.itemH = 0;

        this.itemY = this.frame % 2;

        drawBackground2();

        drawObstacles();

        if (this.playerY < GameScreen.baseY2 + this.scrollOffset - 3) {
			this.playerY += 11;
		}

		if (this.playerY >= GameScreen.baseY2 + this.scrollOffset - 4) {
			this.playerY = GameScreen.baseY2 + this.scrollOffset - 3;
		}

		this.loopIndex = 0;

        if (this.itemY == 1) {
			this.loopIndex = 13;
		}
		else {
			this.itemH = 102;
		};

		// Levels below speed - 1 end with the runner walking off the right edge past an exit
		// image; anchor 36 is BOTTOM | LEFT, so the image's left edge is 35 px inside rightX.
		if (this.stageProgress[this.slot] < (this.speed-1))
		{
			graphics.drawImage(this.backgroundImages2[11], GameScreen.rightX - 35, GameScreen.baseY2 + this.scrollOffset + 2, 36);

			drawClipped(this.playerX, this.playerY - this.loopIndex, 17, 17, this.backgroundImages2[6], this.playerX - this.itemH, this.playerY - this.loopIndex);

            if (this.playerX <= GameScreen.rightX)
			{
				this.playerX += 13;
			}
			else
			{
                // Level 3 without all five items sets delay 18 and keeps the level index, so the
                // level is replayed; otherwise delay comes from the pair of levels, and the level
                // index advances.
                if (this.stageProgress[this.slot] == 3 && this.collected < 5) {
                    this.delay = 18;
                } else {
                    switch (this.stageProgress[this.slot]) {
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
                    stageProgress[slot]++;
                }
				// Hands control to drawScreen, stores the final score in roundCount and the
				// highest level reached in stageProgress[1] and stageProgress[3], then calls writeSaveData(11).
				this.active = true;
				this.landed = true;
				this.playerX = GameScreen.baseX + this.edgeInset;
				this.roundCount = this.roundTimer;
				this.bonusFlag = true;
                if (this.stageProgress[1] < this.stageProgress[this.slot]) {
                    this.stageProgress[1] = this.stageProgress[this.slot];
                }
                if (this.stageProgress[3] < this.stageProgress[this.slot]) {
                    this.stageProgress[3] = this.stageProgress[this.slot];
                }
                if (this.roundTimer > highScores[slot]) {
                    highScores[slot] = roundTimer;
                }
                writeSaveData(11);
			};
		}
		else
		{
			// The last level instead stops the runner 60 px before rightX beside an 84-px tall
			// goal image, then plays a timed sequence keyed to frame minus the duration.
			if (this.playerX <= GameScreen.rightX-60)
			{
				drawClipped(GameScreen.rightX - 33, GameScreen.baseY2 + this.scrollOffset - 84, 31, 84, this.backgroundImages2[11], GameScreen.rightX - 33, GameScreen.baseY2 + this.scrollOffset - 84);

				drawClipped(this.playerX, this.playerY - this.loopIndex, 17, 17, this.backgroundImages2[6], this.playerX - this.itemH, this.playerY - this.loopIndex);

				this.playerX += 13;
			}
			else
			{
				// From frame duration + 51 (651 for level 9), the goal shows its second 31-px
				// column, the runner is drawn 56 px up, and the game ends with delay 16.
				if (this.phaseDurations[this.stageProgress[this.slot]] + 50 < this.frame)
				{
					drawClipped(GameScreen.rightX - 33, GameScreen.baseY2 + this.scrollOffset - 84, 31, 84, this.backgroundImages2[11], GameScreen.rightX - 33 - 31, GameScreen.baseY2 + this.scrollOffset - 84);

					drawClipped(this.playerX, this.playerY - 26 - 30, 17, 17, this.backgroundImages2[6], this.playerX, this.playerY - 26 - 30);

					this.delay = 16;
					stageProgress[slot]++;
					this.active = true;
					this.landed = true;
					this.playerX = GameScreen.baseX + this.edgeInset;
					this.roundCount = this.roundTimer;
					this.bonusFlag = true;
                    // Unlike the regular level end, these set stageProgress[1] and stageProgress[2] straight to
                    // speed - 1.
                    if (this.stageProgress[1] < this.stageProgress[this.slot]) {
                        this.stageProgress[1] = this.speed - 1;
                    }
                    if (this.stageProgress[3] < this.stageProgress[this.slot]) {
                        this.stageProgress[2] = this.speed - 1;
                    }
                    if (this.roundTimer > highScores[slot]) {
                        highScores[slot] = roundTimer;
                    }

                    writeSaveData(11);
				}
				else
				{
					// Until then, the goal switches to its second column at duration + 41, and the
					// runner hops through fixed positions from +42 to +45, then bobs 20 px right
					// and 55 px up.
					if (this.frame < this.phaseDurations[this.stageProgress[this.slot]] + 41)
					{
						drawClipped(GameScreen.rightX - 33, GameScreen.baseY2 + this.scrollOffset - 84, 31, 84, this.backgroundImages2[11], GameScreen.rightX - 33, GameScreen.baseY2 + this.scrollOffset - 84);
					}
					else
					{
						drawClipped(GameScreen.rightX - 33, GameScreen.baseY2 + this.scrollOffset - 84, 31, 84, this.backgroundImages2[11], GameScreen.rightX - 33 - 31, GameScreen.baseY2 + this.scrollOffset - 84);
					};

					if (this.frame < this.phaseDurations[this.stageProgress[this.slot]] + 42)
					{
						drawClipped(this.playerX, this.playerY - this.loopIndex, 17, 17, this.backgroundImages2[6], this.playerX - this.itemH, this.playerY - this.loopIndex);
					}
					else if (this.frame == this.phaseDurations[this.stageProgress[this.slot]] + 42)
					{
						drawClipped(this.playerX, this.playerY - 18, 17, 17, this.backgroundImages2[6], this.playerX, this.playerY - 18);
					}
					else if (this.frame == this.phaseDurations[this.stageProgress[this.slot]] + 43)
					{
						drawClipped(this.playerX + 10, this.playerY - 36, 17, 17, this.backgroundImages2[6], this.playerX + 10, this.playerY - 36);
					}
					else if (this.frame == this.phaseDurations[this.stageProgress[this.slot]] + 44 || this.frame == this.phaseDurations[this.stageProgress[this.slot]] + 45)
					{
						drawClipped(this.playerX + 20, this.playerY - 55, 17, 17, this.backgroundImages2[6], this.playerX + 20, this.playerY - 55);
					}
					else
					{
						drawClipped(this.playerX + 20, this.playerY - 55 - this.loopIndex, 17, 17, this.backgroundImages2[6], this.playerX + 20 - this.itemH, this.playerY - 55 - this.loopIndex);
					};
				};
			};
		};
        // Status countdown and score offset as in the death sequence; with level 0 at frame 220
        // they are -3 and -12, and the offset reaches 0 at frame 232.
        this.spriteIndex = (this.frame - (this.phaseDurations[this.stageProgress[this.slot]] + 17)) * -1;
        this.itemY = this.frame - (this.phaseDurations[this.stageProgress[this.slot]] + 17) - 15;
        // After a win, drawScores gets offset 0 and the status bar is no longer drawn.
        if (this.landed) {
            drawScores(0);
        } else {
            drawStatusBar(this.spriteIndex);
            if (this.itemY >= 1) {
                this.itemY = 0;
            }
            drawScores(this.itemY);
        }
        this.frame++;
		};

		// Advance the stage at fixed points of the level
		if ( (this.stageProgress[this.slot] == 5 && (this.frame == (this.phaseDurations[this.stageProgress[this.slot]] / 10) * 4 || this.frame == (this.phaseDurations[this.stageProgress[this.slot]] / 10) * 6 )) || (this.stageProgress[this.slot] == 6 && this.frame == (this.phaseDurations[this.stageProgress[this.slot]] / 10) * 2) || (this.stageProgress[this.slot] == 7 && this.frame == (this.phaseDurations[this.stageProgress[this.slot]] / 10) * 3) || (this.stageProgress[this.slot] < 8 && this.frame == (this.phaseDurations[this.stageProgress[this.slot]] / 10) * 4 && (this.stageProgress[this.slot] != 0 && this.stageProgress[this.slot] != 5 && this.stageProgress[this.slot] != 6 && this.stageProgress[this.slot] != 7 ) ) )
		{
			// duration / 10 uses integer division: level 5 advances at frames 220 and 330, level 6
			// at 110, level 7 at 165, levels 1 to 4 at 40% of their duration, and levels 0, 8 and
			// 9 never.
			this.animFrame++;
		};

        // Capped at 3 so that jumpDelays[animFrame] stays within its four entries.
        if (this.animFrame > 3) {
			this.animFrame = 3;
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

        laneIndex = frame % 2;

        // 255 in 0xRRGGBB form is pure blue.
        graphics.setColor(255);

        // markerX is decremented inside the call, so the sprite is drawn at its new position;
        // frame parity picks spriteImages[11] or [12].
        graphics.drawImage(spriteImages[laneIndex + 11], markerX -= 7, combo, 0);

        // Once the sprite is 15 px past the left edge, falling and airTime are cleared.
        if (markerX <= -15)
        {
            airTime = 0;
            falling = false;
        }
    }

    /*
     * Runs the per-tick play logic and drawing for a scrolling lane game on a Nokia full-screen
     * canvas. updateGame2 advances the lane on even frames and moves the player through rising,
     * falling and landing. It then picks the sprite frame and draws the sprite and the HUD.
     * dropObstacle plays the knocked-down animation, then either respawns or records stageProgress and
     * changes state; drawState2 draws the round-end and result screens. All methods share the static
     * graphics context and static layout coordinates, and branch on slot (0, 1 or 2). frame is
     * incremented only at the end of updateGame2, while the other two animations count their steps in
     * scrollX.
     */

	public final void updateGame2()
	{
		// frame still holds this tick's value here, because it is incremented only at the end;
		// itemY drives both lane timing and sprite alternation below.
		itemY = frame % 2;
		if (itemY == 0)
			switch (slot)
			{
				case 0:
					if (dying)
					{
						if (jumpDelays[animFrame] > frame)
							GenerateCols1();
						else
						{
							// Once the time limit passes, the lane shifts one place per even frame
							// and a 1 enters at index 8, so after nine shifts elements 0..8 are
							// all 1.
							for (loopIndex = 0; loopIndex < 8; ++loopIndex)
							{
								collected2[loopIndex] = collected2[loopIndex + 1];
								flags[loopIndex] = flags[loopIndex + 1];
							}

							collected2[8] = 1;
						}
					}
					else
					{
						if (phaseDurations[stageProgress[slot]] > frame)
							GenerateCols2();
						else
						{
							for (loopIndex = 0; loopIndex < 8; ++loopIndex)
							{
								collected2[loopIndex] = collected2[loopIndex + 1];
								flags[loopIndex] = flags[loopIndex + 1];
							}

							collected2[8] = 1;
						}
					}
					break;
				case 1:
					GenerateCols();
					break;
				case 2:
					GenerateCols2();
					break;
				default:
					break;
			}
		drawBackground2();
		backgroundX--;
		drawObstacles();

		//碰撞检测
		itemW = baseY2 + scrollOffset - 6;
		frameParity = baseY2;
		if (collected2[0] > 1  && collected2[0] < 6)
			itemW = baseY2 + scrollOffset + 28 - collected2[0] * 28;
		else if (collected2[0] > 5  && collected2[0] < 9)
			itemW = baseY2 + scrollOffset - (9 - collected2[0] )* 28;
		else if (collected2[0] > 8  && collected2[0] < 13)
			itemW = baseY2 + scrollOffset - (13 - collected2[0] )* 28;

		if (collected2[0] > 5  && collected2[0] < 9)
				frameParity = baseY2 + (collected2[0] - 5) * 28;
		else if (collected2[0] > 8  && collected2[0] < 13)
				frameParity = baseY2 + (collected2[0] - 8 )* 28;

		// Standing higher than the ground for the current lane value starts a fall without a rise.
		if (playerY < itemW && !ascending && !falling2)
		{
			 ascending = false;
			 falling2 = true;
		}

		itemH = 0;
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
				bulletCooldown = frame;
				if (modeIndex == 1)
				{
					graphics.drawImage(backgroundImages2[4], (playerX + 10), (playerY - 30), 0);
				}
				else if (modeIndex < 10)
				{
					drawClipped((playerX + 21), (playerY - 60), 25, 35, backgroundImages2[2], (playerX + 21) - (modeIndex * 25), (playerY - 60));
					graphics.drawImage(backgroundImages2[3], (playerX + 21 + 25), (playerY - 60 + 3), 0);
				}
				else if (modeIndex < 100)
				{
					drawClipped((playerX + 21), (playerY - 60), 25, 35, backgroundImages2[2], (playerX + 21) - ((modeIndex / 10) * 25), (playerY - 60));
					drawClipped((playerX + 21 + 25), (playerY - 60), 25, 35, backgroundImages2[2], (playerX + 21 + 25) - ((modeIndex % 10) * 25), (playerY - 60));
					graphics.drawImage(backgroundImages2[3], (playerX + 21 + 25) + 25, (playerY - 60 + 3), 0);
				}
				else
				{
					drawClipped((playerX + 21), (playerY - 60), 25, 35, backgroundImages2[2], (playerX + 21) - ((modeIndex / 100) * 25), (playerY - 60));
					drawClipped((playerX + 21 + 25), (playerY - 60), 25, 35, backgroundImages2[2], (playerX + 46) - ((modeIndex - (modeIndex / 100) * 100) / 10 * 25), (playerY - 60));
					drawClipped((playerX + 21 + 50), (playerY - 60), 25, 35, backgroundImages2[2], (playerX + 46 + 25) - ((modeIndex % 10) * 25), (playerY - 60));
					graphics.drawImage(backgroundImages2[3], (playerX + 21 + 50) + 25, (playerY - 60 + 3), 0);
				}

				if (modeIndex > coinCount[slot])
				{
					coinCount[slot] = modeIndex;
				}
				helpShown = false;
			}

			// Rise speed per tick: 13 px for attack type 8 while at least 10 px below baseY2, 15
			// on ground, otherwise 28.
			if (!dying && charging && waveIndex == 8)
			{
				if (playerY >= baseY2 + 10)
					playerY -= 13;
			}
			else if (finished)
				playerY -= 15;
			else
				playerY -= 28;

			itemH = 17;
			if (fallingItem)
			{
				if (playerY <= baseY2 || playerY <= frameParity)
				{
					bounced = true;
					playerY = frameParity;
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
			if (phase == 18 && stageProgress[slot] == 9)
				airTime++;

			// Fall speed: 24 or 18 px per tick normally, only 13 or 3 while armed; attack type 8
			// instead keeps moving up.
			if (!armed)
			{
				if (!dying && charging && waveIndex == 8)
				{
					if (playerY >= baseY2 + 10)
						playerY -= 13;
				}
				else if (finished)
					playerY += 24;
				else
					playerY += 18;
			}
			else
			{
				if (!dying && charging && waveIndex == 8)
				{
					if (playerY >= baseY2 + 10)
					{
						playerY -= 13;
						scrollX += 3;
					}
				}
				else if (finished)
					playerY += 13;
				else
					playerY += 3;
			}

			if (fallingItem)
			{
				if (playerY >= itemW)
				{
					playerY = itemW;
					falling2 = false;
					bounced = false;
					onGround = true;
				}
			}
			else
			{
				// The landing test uses 6 px above the scrolled base but places the player at 4
				// px, 2 px lower; onGround makes the next sprite draw sit 6 px higher on odd frames.
				if (playerY >= baseY2 + scrollOffset - 6)
				{
					playerY = baseY2 + scrollOffset - 4;
					falling2 = false;
					bounced = false;
					onGround = true;
				}
			}
		}
		// With an active item the player is held between frameParity above and itemW below, even
		// outside the rise and fall branches.
		if (fallingItem && !falling2 && playerY >= itemW)
		{
			playerY = itemW;
			falling2 = false;
			bounced = false;
		}
		if (fallingItem && falling2 && playerY <= frameParity)
		{
			playerY = frameParity;
		}

		if (airTime >= 20 && stageProgress[slot] == 9)
		{
			markerX = rightX;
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
		if ((falling2 && armed) || (!dying && charging && waveIndex == 1))
		{
			if (((frame / 2)) % 2 == 0)
				itemH = 17 * (itemY + 2);
			else
				itemH = 17 * (4 - (itemY));
		}
		else if (falling2 && !armed && !ascending)
		{
			itemH = 85;
		}

		loopIndex = 0;
		// Idle on the ground alternates between a 13 px lift on odd frames and column 6 on even
		// frames; onGround overrides the lift to 6.
		if (!falling2 && active2)
		{
			if (itemY == 1)
			{
				loopIndex = 13;
			}
			else
			{
				itemH = 102;
			}
		}
		if (onGround && itemY == 1)
		{
			loopIndex = 6;
		}

		if (fallingItem && slot == 0)
		{
			// During the last 9 ticks of blinkTimer the overlay shows only on even frames, which
			// makes it flash before it ends.
			if (blinkTimer < 10)
			{
				if ((frame) % 2 == 0)
				{
					graphics.drawImage(spriteImages[9], playerX - 2, playerY - 4 - loopIndex, 0);
				}
			}
			else
			{
				graphics.drawImage(spriteImages[9 + (frame) % 2], playerX - 2, playerY - 4 - loopIndex, 0);
			}
		}

		// The strip is placed itemH left of the 17 x 17 window, choosing which column of
		// backgroundImages2[6] shows.
		drawClipped(playerX, playerY - loopIndex, 17, 17, backgroundImages2[6], playerX - itemH, playerY - loopIndex);
		onGround = false;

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

		// armed clears after two ticks of bounceCount2 growth; this method never resets bounceCount2,
		// so that must happen wherever armed is set.
		if (armed)
		{
			bounceCount2++;
			if (bounceCount2 > 1)
			{
				armed = false;
			}
		}
		frame++;
		if (!dying)
			roundTimer++;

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
	 * Plays the knocked-down animation one step per call, using scrollX as the step counter from
	 * 0.
	 */
	public final void dropObstacle()
	{
		if (scrollX == 0)
			triggerEffect(5, false);
		// In slot 0 with livesLeft above -1 and bounces left, the animation is skipped and
		// runFrame takes over.
		if (!dying && slot == 0 && livesLeft > -1 && difficulty > 0)
		{
			runFrame();
			return;
		}
		drawBackground2();
		drawObstacles();
		if (slot == 0)
			drawStatusBar(airTime * -1);
		// The status bar slides up by airTime while the score row slides in: airTime 10 gives
		// offset -5, and from airTime 15 onward the offset stays 0.
		airTime += 2;
		itemY = airTime - 15;
		if (itemY >= 1)
			itemY = 0;
		if (slot == 0)
			drawScores(itemY);
		else
			drawScores(0);

		if (scrollX < 3 && playerY > baseY2 + 50)
			playerY -= 8;

		// The sequence comes from the level in slot 0 and from animFrame otherwise; frames are 23 x
		// 19 cells of backgroundImages2[1].
		switch (slot == 0 ? stageProgress[slot] : animFrame)
		{
			case 0:
			case 3:
				if (scrollX < 5)
					drawClipped(playerX, playerY, 23, 19, backgroundImages2[1], playerX - scrollX * 23, playerY);
				else
					drawClipped(playerX, playerY + (scrollX-5) * 23, 23, 19, backgroundImages2[1], playerX - 23, playerY + (scrollX-5) * 23);
				break;
			case 1:
			case 4:
				if (scrollX < 4)
					drawClipped(playerX, playerY, 23, 19, backgroundImages2[1], playerX - (scrollX % 2) * 23, playerY);
				else
					playerY  = baseY2 + scrollOffset;
				break;
			case 2:
				if (scrollX < 3)
					drawClipped(playerX, playerY, 23, 19, backgroundImages2[1], playerX - scrollX * 23, playerY);
				else
					drawClipped(playerX, playerY + (scrollX-3) * 23, 23, 19, backgroundImages2[1], playerX - 23 - (scrollX%2) * 23, playerY + (scrollX-3) * 23);
				break;
			default:
				break;
		}

		// The end test subtracts 16 px per step before step 5, so early steps need a deeper
		// position; at step 5 the player must be 32 px below the scrolled base.
		if ((playerY + (scrollX - 5) * 16) >= (baseY2 + scrollOffset + 32) )
		{
			if (slot != 2)
			{
				// randomValue is 0..19 plus a band from score: +20 from 100, +40 from 200, +60
				// from 500, +80 from 1000. At 500 or more it always exceeds 59, which drawState2
				// uses to pick a sprite.
				randomValue = Math.abs(random.nextInt());
				randomValue %= 20;

				if (roundTimer >= 100)
				{
					if (roundTimer < 200)
						randomValue += 20;
					else if (roundTimer < 500)
						randomValue += 40;
					else if (roundTimer < 1000)
						randomValue += 60;
					else
						randomValue += 80;
				}

				if (slot != 1)
				{
					if (roundTimer > highScores[slot])
					{
						highScores[slot] = roundTimer;
					}
					// Resets the first eight lane values to 1 and puts the player back on the
					// ground line before the state change.
					for (loopIndex = 0; loopIndex < 8; ++loopIndex)
						collected2[loopIndex] = 1;
					playerY = baseY2 + scrollOffset - 4;
				}
				else
				{
					//记录
					if (roundTimer > highScores[slot])
					{
						levelIndex = frame;
						highScores[slot] = roundTimer;
					}
				}
				if (!dying)
					livesLeft--;
				difficulty = 2;
				writeSaveData(11);
			}
			// These run for every slot, including slot 2, which records nothing.
			delay = 12;
			if (livesLeft > 0)
				backgroundX = baseX;

			landed = true;
		}
		scrollX++;
	}

	/**
	 * Draws the screen for the current slot; in slot 0 it also advances an animation through
	 * scrollX.
	 */
	public final void drawState2()
	{
		switch (slot)
		{
			case 0:
				// With livesLeft at 0, shows one image for 10 steps, then a panel with continue,
				// restart and main-menu options; anchor 17 is TOP|HCENTER.
				if (livesLeft == 0)
				{
					drawBackground2();
					drawObstacles();
					drawScores(0);
					if (scrollX < 10)
					{
						graphics.drawImage(backgroundImages2[19], centerX, centerY - 30, 17);
					}
					else
					{
						drawPanel(20, 5);
						graphics.setColor(0xFFFF00);
						drawText("1.继续游戏　", centerX, centerY - 40, 17, 0x000000, 0xffffad);
						drawText("2.重新开始　", centerX, centerY - 10, 17, 0x000000, 0xffffad);
						drawText("3.返回主菜单", centerX, centerY + 20, 17, 0x000000, 0xffffad);
					}

					scrollX++;
					return;
				}
				else
				{
					drawBackground2();
					drawObstacles();
					drawScores(0);
					// The knockout animation rises 23 px per step for three steps, drops 8 px at
					// step 3, blinks on even steps up to 14, and finishes at step 15.
					if (scrollX < 3)
					{    //飞起
						drawClipped(playerX, playerY - scrollX * 23, 23, 19, backgroundImages2[1], playerX - 23, playerY - scrollX * 23);
					}
					else if (scrollX == 3)     //落下
					{
						drawClipped(playerX, playerY - 8, 23, 19, backgroundImages2[1], playerX, playerY - 8);
					}
					else
					{
						//躺下
						if (scrollX < 15)
						{
							if (scrollX % 2 == 0)
								drawClipped(playerX, playerY, 17, 17, backgroundImages2[6], playerX, playerY);
						}
						else
						{
							drawClipped(playerX, playerY, 17, 17, backgroundImages2[6], playerX, playerY);
							phase = 18;
							bonusFlag = true;
							roundCount = roundTimer;   //保存分数
							resetRound();
							if (!dying)
								animFrame = rowTable[stageProgress[slot]];
							if (phase == 18 && stageProgress[slot] == 3)
								collected = 0;
							// Set to -1 so the increment below leaves scrollX at 0 for the next
							// sequence.
							scrollX = -1;
						}
					}
					scrollX++;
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
				graphics.drawImage(spriteImages[2], centerX - 27 - 5, centerY + 26 + tick * 19, 17);
				graphics.drawImage(spriteImages[3], centerX - 27 - 5, centerY + 8 + 20, 17);

				// tick 0 picks sprite 4 or 5 depending on randomValue from dropObstacle; 2
				// and above map to sprite tick + 5, e.g. 2 gives 7.
				switch (tick)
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
						graphics.drawImage(spriteImages[tick + 5], centerX + 28 + 20 - 11, centerY + 10 + 15, 17);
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

				drawText(">>", (centerX - (textWidth >> 1)) - 10, centerY - 8 + 18 * tick, 0, 0x946d52, 0xf0f0f0);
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
					graphics.setColor(colors[stageProgress[slot]]);
					break;
				case 1:
					graphics.setColor(colors[animFrame * 2]);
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
	public final void drawStatusBar(int itemH)
	{
		gapY = itemH;
		if (!dying)
		{
			graphics.drawImage(backgroundImages2[12], centerX - 13 - 12 + 7, baseY + 8 + gapY + 6, 3);
			if (stageProgress[slot] == 3)
			{
				graphics.drawImage(bonusImages[21], centerX + 60, baseY + 28 + gapY, 17);
				drawBoxString55(collected, centerX + 65, baseY + 28 + 2 + gapY);
			}

			graphics.drawImage(backgroundImages2[14], centerX + 59, baseY + 10 + gapY, 17);
			graphics.drawImage(backgroundImages2[14], centerX + 59 + 11, baseY + 10 + gapY, 17);
			graphics.drawImage(backgroundImages2[14], centerX + 59 + 22, baseY + 10 + gapY, 17);

			// Loop is inclusive, so difficulty 2 fills three of the three slots and difficulty 0
			// fills one.
			for (loopIndex = 0; loopIndex <= difficulty; loopIndex++)
				graphics.drawImage(backgroundImages2[15], centerX + 59 + loopIndex * 11, baseY + 10 + gapY, 17);

			// The marker moves 132 px from centerX - 84 to centerX + 48 over the level's duration
			// after a 12-frame lead; e.g. duration 400 at frame 212 puts it at centerX - 18.
			if (frame < 12)
				graphics.drawImage(backgroundImages2[13], centerX - 74 - 17 + 7, baseY + 8 + gapY + 6, 3);
			else if (frame > phaseDurations[stageProgress[slot]] + 12)
				graphics.drawImage(backgroundImages2[13], centerX + 58 - 17 + 7, baseY + 8 + gapY + 6, 3);
			else
				graphics.drawImage(backgroundImages2[13], centerX - 74 - 17 + 7 + (frame - 12) * 132 / (phaseDurations[stageProgress[slot]]), baseY + 8 + gapY + 6, 3);
		}
		else
		{
			if (!finishing)
			{
				graphics.drawImage(backgroundImages2[12], centerX - 13 - 12 + 7, baseY + 8 + gapY + 6, 3);
				graphics.drawImage(bonusImages[18], leftX + 149 + 35, baseY + 6 + gapY, 17);

				drawBoxString55(bounceCount, leftX + 181 - 25 - 15 + 45, baseY + 6 + 2 + gapY);

				if (frame < 12)
					graphics.drawImage(backgroundImages2[13], centerX - 74 - 17 + 7, baseY + 8 + gapY + 6, 3);
				else if (frame > jumpDelays[animFrame] + 12)
					graphics.drawImage(backgroundImages2[13], centerX + 58 - 17 + 7, baseY + 8 + gapY + 6, 3);
				else
					graphics.drawImage(backgroundImages2[13], centerX - 74 - 17 + 7 + (frame - 12) * 132 / jumpDelays[animFrame], baseY + 8 + gapY + 6, 3);
			}
			else
			{
				graphics.drawImage(bonusImages[18], leftX + 149 + 35, baseY + 6 + gapY, 17);

				drawBoxString55(bounceCount, leftX + 181 - 25 - 15 + 45, baseY + 6 + 2 + gapY);
				// While finishing, no marker is drawn and the image blinks on even frames.
				if (frame % 2 == 0)
					graphics.drawImage(backgroundImages2[16], centerX - 20, baseY + 6 + gapY, 17);
			}
		}
	}

	public final void drawScores(int itemH)
	{
		gapY = itemH;
		switch (slot)
		{
			case 0:
				if (dying)
				{
					if (screenHeight > 133)
						graphics.drawImage(backgroundImages2[10], centerX - 24, baseY + 1 + gapY + 3 + 1, 0);//最高分
					drawBoxString55(highScores[slot], centerX - 5, baseY + 2 + gapY + 5);
					//当前
					drawBoxString55(roundTimer, screenWidth -  10 - new StringBuffer().append("").append(roundTimer).toString().length() * 7, baseY + 2 + gapY + 5);//分数
				}
				else
				{
					if (screenHeight > 133)
						graphics.drawImage(backgroundImages2[9], 1, baseY + 2 + gapY + 2 + 3, 0);
					graphics.drawImage(backgroundImages2[10], centerX -24, baseY + 1 + gapY + 3 + 1, 0);
					drawBoxString55(highScores[slot], centerX -5, baseY + 2 + gapY + 5);
					drawBoxString55(livesLeft, centerX -37 - 24-7, baseY + 2 + gapY + 5);
					drawBoxString55(roundTimer,  screenWidth - 10 - new StringBuffer().append("").append(roundTimer).toString().length() * 7, baseY + 2 + gapY + 5);
				}
				break;
			case 1:
				graphics.drawImage(backgroundImages2[9], 1, baseY + 1 + gapY + 3, 0);
				graphics.drawImage(backgroundImages2[10], centerX -24, baseY + 1 + gapY + 3, 0);
				drawBoxString55(highScores[slot], centerX -5, baseY + 2 + gapY + 4);
				drawBoxString55(coinCount[slot], 30, baseY + 2 + gapY + 4);
				drawBoxString55(roundTimer,  screenWidth - 10 - new StringBuffer().append("").append(roundTimer).toString().length() * 7, baseY + 2 + gapY + 4);
				break;
			case 2:
				// baseY is static and shared with other drawing, so the 30 px shift must be undone
				// after the meter.
				baseY += 30;

				graphics.drawImage(backgroundImages2[11], centerX - 43 - 26, baseY + 1, 0);
				// Cell i stays lit while fewer than MARGIN - i frames have passed since the last
				// hit, so the meter empties from the right; 4 frames after a hit lights cells
				// 0..5. The first three cells use a different image.
				for (loopIndex = 0; loopIndex < MARGIN; loopIndex++)
				{
					// 距上次命中的帧数越多，剩余格数越少
					if (frame - bulletCooldown < MARGIN - loopIndex)
					{
						if (loopIndex < 3)
						{
							graphics.drawImage(backgroundImages2[13], centerX - 30 - 21 + 12 * loopIndex, baseY + 2, 0);
						}
						else
						{
							graphics.drawImage(backgroundImages2[12], centerX - 30 - 21 + 12 * loopIndex, baseY + 2, 0);
						}
					}
				}
				baseY -= 30;
				break;
			default:
				break;
		}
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
