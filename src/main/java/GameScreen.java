/*
 * Drives a fixed 176×208 game canvas from one background thread. Each frame, run() first applies
 * any pending state switch, then calls the routine chosen by phase, masks the area outside the
 * content rectangle in black, requests a repaint and sleeps. All drawing goes through the static
 * graphics context of the off-screen backBuffer image. A switch is requested by writing the target
 * ID into nextPhase and setting phasePending; applyStateChange() then frees image arrays, loads what the new
 * state needs, resets counters and copies nextPhase into phase. hideNotify() uses the same request to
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
import java.io.IOException;

/**
 * 游戏主画布 FullCanvas，负责游戏主循环，并按状态(phase)调度各界面的更新与绘制。
 * 绘制先写入离屏缓冲 backBuffer。
 */
public final class GameScreen extends FullCanvas implements Runnable {

    /* ===== 核心引用 ===== */
    // 游戏主程序
    //程序入口对象
    /**
     * Owning game. Choosing the last main-menu entry calls its exit().
     */
    public Fleaplus game;             // 顶层控制器
    /**
     * The single thread that drives every frame; it is created and started near the end of the
     * constructor, after the layout statics and intro images are set up.
     */
    private Thread gameThread;        // 游戏主循环线程
    /**
     * Non-null only while loadSaveData or writeSaveData runs; both methods set it back to null
     * before returning.
     */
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
    // 速度：0 快，1 中，2 慢
    /**
     * Speed setting shown in menu row 3: 0, 1 and 2 pick the three speed labels, and it starts at
     * 1, the middle one.
     *
     * Read from the save in loadSaveData and written back with the settings when writeSaveData
     * gets 4.
     */
    public int frameIndex = 1;                       // 当前帧延迟档位（frameDelays 的下标）
    /**
     * Indexed by frameIndex; with the default frameIndex of 1, each loop iteration sleeps 150 ms
     * after drawing.
     *
     * Indexed by frameIndex, which starts at 1. The settings and pause menus cycle frameIndex over
     * indexes 0 to 2 with modulo frameDelays.length, so adding an entry here widens the cycle
     * automatically.
     */
    public int[] frameDelays = { 100, 150, 200 };    // 三档帧延迟（ms）
    /**
     * Used by keyPressed as a wall-clock deadline in milliseconds. A repeat pump press plays sound
     * 19 only once the current time has passed this value, then pushes it 600 ms ahead. That sound
     * therefore repeats at most about once every 600 ms, however fast the key is pressed.
     */
    public long nextPumpSoundTime;
    /**
     * Set to the current time plus 600 to 2500 ms right after most playSound calls, and to 0 just
     * before some of them.
     *
     * Holds an absolute time in milliseconds taken from System.currentTimeMillis(); the methods
     * below set it 2000 or 1000 ms ahead right after calling playSound.
     *
     * Time in milliseconds that playSound compares with System.currentTimeMillis(); the
     * starting 0 lets the first call through.
     */
    public long soundMutedUntil = 0L;

    /* ===== 状态机 ===== */
    /**
     * Set to 18 when the knockout animation ends; in that phase updateGame2 shows the status bar
     * after frame 10 and counts airTime on level 9.
     *
     * Current screen, read by the big switch in keyPressed. Values 11 and 18 to 22 are the play
     * states that can be paused, and 14 and 15 are the two screens that return to them through
     * resumePhase.
     */
    public int phase;                 // 当前状态 ID
    /**
     * Set to 2 only when the mode screen (state 7) picks slot 1 or 2 and moves on to state 8.
     */
    public int level;
    //暂停后返回的状态
    /**
     * Scene selector for drawGameMenu: 11 and 18 draw the board scene and 19 to 22 the sprite scenes;
     * any other value draws only the menu.
     */
    public int resumePhase;           // 暂停前所在的状态，用于返回
    /**
     * Requested next screen. keyPressed writes it together with phasePending = true and never
     * moves state to it itself, so the actual switch happens wherever that flag is consumed.
     */
    public int nextPhase;             // 待切换到的下一状态
    /**
     * Set once a type 2 item is collected; while it is set, type 2 items are no longer rolled.
     */
    public boolean eggLaid;
    /**
     * Writers set nextPhase first and then this flag; applyStateChange() clears it only after phase
     * has been updated, so one request produces exactly one switch.
     */
    public boolean phasePending;      // 置 true 时主循环下一帧调用 applyStateChange()
    //教学模式标志
    /**
     * Selects the tutorial steps in updateGame; this method never clears it.
     */
    public boolean tutorialMode;
    /**
     * While set, updateGame only calls drawScreen; it is set at level end and when a finishing death
     * sequence resets.
     *
     * When true, a play state's confirm key pages or closes the text instead of pumping. In state
     * 18 it also lets keys through while finishing is set.
     *
     * Only consulted while finishing is set, where it decides whether a key release still clears
     * ascending.
     */
    public boolean showingText;
    /**
     * Set when the runner leaves the right edge during the tutorial step; after that, updateGame
     * only calls drawScreen while tutorialMode.
     *
     * Checked together with tutorialMode in state 18: when both are true, the next confirm press
     * moves the tutorial to its next step or ends it.
     */
    public boolean stepDone;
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
     *
     * In state 18, keys are dropped while this is true and no text is showing. Tutorial starts set
     * it; the end-of-round paths of state 22 clear it.
     */
    public boolean finishing;
    /**
     * State 22 checks this on its first in-play key: if it is still false, it sets it and clears
     * inAir and bounced, so that same press can start a fresh pump.
     */
    public boolean aimLocked;
    /**
     * Set when a round is launched from the free-play list of the level select. While true,
     * finishing a round offers replay or return instead of advancing stageProgress, and the end text
     * closes after one page.
     */
    public boolean freePlay;
    /**
     * Cleared before and set after the pending switch is handled in each iteration, so it reads
     * false while applyStateChange() is running.
     *
     * keyPressed returns at once unless this is true, so while it keeps its initial false every
     * key is ignored.
     */
    public boolean phaseReady = false; // 本帧的状态切换已处理完毕
    /**
     * Zero-based page of the text shown in the play states. In state 18 each page holds three
     * entries of dialogLines; states 19 to 21 and 22 show page 0 and page 1 only when not in free
     * play.
     */
    public int pageIndex;
    public int cursorX;
    /**
     * Incremented once per drawGameMenu; its parity animates the highlighted menu row.
     */
    public int frameCounter;
    /**
     * Reset to 0 by every repeat pump press in the play states.
     */
    public int armedTicks;
    /**
     * State 20 treats the round as over only once this is zero or below. The tutorial step reset
     * in state 18 clears it.
     */
    public int blinkTimer;
    public int gemCount;
    /**
     * Count of type 2 to 6 items picked up on level 3; while it is below 5, level 3 rolls type
     * collected + 2, and the level is replayed instead of advanced.
     *
     * Compared with fixed thresholds in states 19 and 20, and with waveIndex in state 21, to
     * award power-ups and lives at the end of a round.
     */
    public int collected;
    public int blinkPhase;
    /**
     * jumpPattern and positions are parallel: entry i of each belongs to the same target, and
     * both are reallocated together with 9 or 12 entries.
     *
     * Per-item hit counter, parallel to positions; each round gives its values a different
     * meaning (see the hit-state branches).
     *
     * Indexed like positions in the stage 21 scene; an entry of 3 or more hides that item.
     *
     * Per-item counters read in scene 21, where an item with a count of 3 or more is no longer
     * drawn.
     *
     * Per-entry state read in the stage 21 scene; an entry of 3 or more stops that entry from
     * being drawn.
     */
    public int[] jumpPattern;
    /**
     * positions[i][0] is the item x and [i][1] its y, in screen pixels.
     *
     * Each row is an {x, y} pair, and runAppleRound indexes rows 0 to 11, so this array and jumpPattern
     * need at least twelve entries.
     *
     * Rows of {x, y}. Stage 19 reads 12 rows and stages 20 to 22 read waveIndex rows, so the array
     * must be at least that long.
     *
     * Rows of {x, y}. Scenes 20 to 22 read the first waveIndex rows and scene 19 reads twelve, so
     * the array must be at least that long.
     *
     * Rows of positions with index 0 as x and index 1 as y; drawHelp reads the first waveIndex
     * rows, and exactly twelve rows in the stage 19 scene.
     */
    public int[][] positions;
    /**
     * Scratch buffer for drawNumber, least significant digit first; ten slots hold every
     * digit of a positive int.
     */
    public byte[] digits = new byte[10];
    public boolean falling;
    /**
     * Horizontal position of the sprite moved by updateProjectile; each call moves it 7 px left.
     *
     * projectileX and projectileY receive rightX and baseY2 + 60 when a projectile is launched from
     * updateGame2.
     */
    public int projectileX;
    /**
     * Vertical position of that same sprite, eased toward playerY by updateProjectile.
     */
    public int projectileY;
    public int airTime;
    public int hopTimer = 0;
    /**
     * generateLevelColumns resets this to 0 at the moment it places tile 13.
     */
    public int bonus;
    /**
     * Once true, generateLevelColumns places no further tile 13 until this is cleared.
     */
    public boolean airborne;
    public int lives;
    public int jumpCount;

    // ---- 各类资源数组（按状态分批加载/释放） ----
    // 场景背景图
    /**
     * Each loader reallocates some of these arrays, and their lengths and slot meanings depend on
     * which loader ran last, so an index is only valid for that loader's layout.
     */
    public Image[] backgroundImages;
    public Image[] uiImages;
    //图片
    //存放道具图片
    public Image[] bonusImages;
    public Image[] backgroundImages2;
    public Image[] spriteImages;
    // 操作面板图
    public Image[] menuImages;

    /**
     * The value soundLevel takes when toggled on. Every toggle switches between 0 and this value.
     */
    public int maxSoundLevel = 5;
    // 声音开关：0 关，其他为开
    /**
     * Sound flag for menu row 2: 0 shows the off label, and any other value shows the on label.
     *
     * Persisted setting that is saved together with options and frameIndex.
     *
     * Toggled between 0 and maxSoundLevel by the splash keys, the settings row 0, pause entry 2 and
     * digit shortcuts. It starts at 1, so the first toggle from any menu sets it to 0.
     *
     * Any value other than 0 lets playSound act; 0 turns it into a no-op.
     */
    public int soundLevel = 1;
    /**
     * Released whenever play leaves for a pause screen (14 or 15), when the intro screen exits and
     * when the campaign-end screen returns to the menu.
     */
    private MusicPlayer music;        // MIDI 背景音乐播放器
    /**
     * Indexed by frame in drawReadyGo for frames 0 to 7, so it needs eight rows; each row is an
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
     * drawLevelList's strip slide reads this table as frame (0 to 2) when direction is -1 and as frame
     * + 3 when direction is 1. That gives steps of 34 px, and three steps add up to one 102 px
     * picture width.
     */
    public int[] laneOffsets = { -34,-68,-102,34,68,102 };
    /**
     * Index of the highlighted pause-menu row, 0 to 4.
     *
     * Highlighted entry of the pause menu, 0 to 4, wrapping both ways. Quitting to the main menu
     * resets it to 0.
     */
    public int hitCount = 0;
    /**
     * Chooses where the help screen goes back to: 0 returns to the main menu, 1 returns to the
     * pause menu (state 14). The main menu sets 0; the pause menu sets 1.
     */
    public int animCounter = 0;
    /**
     * Selects the intro segment in drawIntro, the image set in drawMainMenu and the overlay branch in
     * drawModeMenu.
     *
     * Sub-stage of the level, raised at fixed frames and capped at 3; it decides which item types
     * can roll and indexes jumpDelays.
     *
     * Shared cursor whose meaning depends on state. It is the main-menu entry (0 to 5), the
     * sentinel 7 on the intro screen, a prompt flag on the mode screen, the level index in states
     * 8 and 24, and the tutorial step in state 18. Screens that read it reset it when entered.
     */
    public int selection;
    // 当前故事页
    // 设置菜单的选中项
    /**
     * Shared secondary cursor: help scroll position (0 to 16), settings row (0 to 2), intro page
     * in state 16, end-menu choice in states 12 and 17, and the sub-mode of the level select in
     * state 24 (0 grid, 1 tutorial prompt, 2 free-play list, 3 part choice).
     *
     * Selects the help page drawHelp draws: 1 to 6 have their own layouts, 0 and 7 to 16 show
     * text pages, and 0 and 16 also decide which arrows appear.
     */
    public int subSelection;
    /**
     * Receives the previous selection each time state 8 moves its level cursor.
     */
    public int previousSelection;
    /**
     * In state 8 it records the last move direction (-1 or 1). In state 24 it is the highlighted
     * free-play entry (mode 2) or the chosen part of a level, 0 or 1 (mode 3).
     */
    public int direction;
    // 游戏菜单标签
    /**
     * Index of the highlighted menu entry; drawModeMenu only compares it with 0 to 2 and also uses it
     * to index stageProgress.
     *
     * frame counts renderStory calls within the current page and is the clock for page timing and
     * scroll offset. renderStory resets it to 1 on each page turn.
     *
     * Current mode, 0 to 2. It indexes stageProgress and bestCombos, picks the branch in resetRound, and
     * makes getWorldIndex return 3 when it is 2.
     *
     * Multi-purpose index. It is the play-mode choice 0 to 2 on the mode screen, a yes/no toggle
     * in state 6, the result-menu variant in state 12 and the slot used to index stageProgress. The level
     * select writes 3 into it when backing out of a sub-mode.
     */
    public int slot = 0;
    /**
     * Pages of the intro screen (state 16). Its length is read on every confirm press there, so it
     * must be set before that state takes keys.
     */
    public String[][] stageTexts = null;
    /**
     * Text shown in state 18. It is paged three entries at a time, and its length decides whether
     * a confirm press turns the page or closes the text.
     */
    public String[] dialogLines = null;
    /**
     * Added to baseY2 in every hit test and in the state 22 round-end test, shifting where the
     * flea counts as close enough to the target.
     */
    public int scrollOffset;
    /**
     * Half period of the flag generateEndlessColumns writes: flags[8] is 0 for frames 0 to 179, 1 for 180 to
     * 359, and 0 again from 360.
     */
    public static int FLAG_HALF_PERIOD = 180;
    /**
     * A hit extends the combo when it comes fewer than this many ticks after lastHitFrame. With the
     * value 10, hits at gaps of 4 and 6 ticks give combo 1, 2 and 3 and add 10, 20 and 30, a total
     * of 60. A gap of 10 resets the combo to 1.
     */
    public static int COMBO_WINDOW = 10;
    //9
    /**
     * Indexed by stageProgress[slot], so stageProgress must stay in 0..9; drawScene2 compares frame with tenths
     * of these values, e.g. 550 / 10 * 2 = 110.
     *
     * Frame length of each level, indexed by stageProgress[slot]; normal play lasts while frame is at most
     * the duration plus 16, and the ten entries cover levels 0 to levelCount - 1.
     *
     * Indexed by stageProgress[slot]: the number of frames the lane keeps being generated before it fills
     * with 1, and also the span covered by the progress marker in drawStatusBar.
     *
     * Tick budget per stage for state 18. Once ticks exceed phaseDurations[stageProgress[0]] + 16,
     * outside the tutorial, every key is ignored. The ten entries cover stages 0 to 9; state 18 is
     * only requested for stages below 10.
     */
    public int[] phaseDurations = { 200,400,450,450,550,550,550,550,600,600 };
    /**
     * Indexed by selection; the death animation runs until frame reaches the entry plus 17, so 67 with
     * every entry at 50.
     *
     * Indexed by selection and used in place of phaseDurations while tutorialMode is set.
     *
     * Tick budget per tutorial step, indexed by selection (0 to 2 in practice). Past
     * jumpDelays[selection] + 16 ticks, the keys 42, 8 and 35 are ignored in state 18.
     */
    public int[] jumpDelays    = { 50,50,50,50 };
    /**
     * Maps a level index 0..9 to selection; for example stageProgress[slot] 5 gives stage 1.
     */
    public int[] rowTable = { 0,0,1,1,1,1,2,2,3,3 };
    /**
     * One-shot flag: the next resetRound starts score from savedScore instead of 0 and clears the
     * flag.
     *
     * Raised whenever a stage is started or restarted from a menu.
     */
    public boolean restoreScore = false;
    //帧数
    // 帧计数
    /**
     * Per-call counter read by all the draw methods; only drawIntro resets it, at its stage
     * changes.
     *
     * Both paint methods add one to this on every call, so it counts paint calls. The opening
     * animation, the two-frame blinks and the three-frame arrows all key off it.
     *
     * Tick counter read by keyPressed as a timer. It gates the splash (more than 35), the intro
     * skip (at least 15), the state 18 pump start (more than 11) and the stage budgets. Menus
     * reset it to 0 when they move their cursor or switch screens.
     */
    public int frame;
    /**
     * Reset to 0 whenever the help screen scrolls.
     *
     * Frame counter that drawHelp increments on every call; the help animations take it modulo
     * 2, 3, 17 or 67 to pick their frames.
     */
    public int frameCount;
    /**
     * Reset to 0 when end-of-round text closes or a free-play round is replayed. States 20 and 22
     * accept end-of-round keys only once it exceeds 3.
     */
    public int scrollX;               // 云层横向滚动位置
    //分数
    public int score;
    //记录
    // 最高分
    /**
     * Two best-total slots, chosen by slot; a round writes one only when the new total is higher.
     *
     * Indexed by slot in runAppleRound, so slot must be 0 or 1 when the result panel is drawn.
     *
     * Best score for each slot, raised whenever score is higher at level end; slot must be 0 or 1 to
     * index it.
     *
     * Slot 1 is handed to rankScreen.open when state 26 opens the sub-menu.
     */
    public int[] highScores = new int[2];
    /**
     * The entry at index slot selects the story stage, from 0 to 10, that renderStory shows.
     *
     * drawStoryMap reads the entry at index slot to decide how many extra pieces to draw, and reads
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
     *
     * generateLevelColumns compares stageProgress[slot] with 2, 4 and 7 to decide when tile 13 or flag 17 is
     * given.
     *
     * Indexed by slot; drawObstacles only compares stageProgress[slot] with 2 to decide the column-0
     * bounce.
     *
     * One value per slot; loadStoryImages reads stageProgress[slot] to decide which story pictures to
     * load.
     *
     * Progress value per mode, indexed by slot. The loaders derive asset names from it in pairs,
     * so 4 and 5 use the same images. loadSaveData replaces the whole array with the one SaveData
     * holds.
     *
     * Stage progress per slot, indexed by slot. Even values show the intro (state 16) or, after
     * a round, the level select with selection = stage / 2. Odd values go straight to state 18,
     * and 10 or more leads to the campaign-end screen. Slot 3 is read by the level select as a
     * bound.
     */
    public int[] stageProgress = { 0, 0, 0, 0 };
    public int savedScore;
    /**
     * Highest comboCount seen per slot, raised when the hit count is drawn in updateGame2.
     *
     * Per-mode coin totals indexed by slot; resetRound clears only entry 2.
     */
    public int[] bestCombos = new int[3];
    public int levelIndex;
    /**
     * Raised by type 2 pickups up to 9, and also once per 5000-point band during the death sequence.
     *
     * Reset to 3 on new games and retries. Round-end rewards raise it by one but never past 9. In
     * state 12 with slot 0, keys act only while it is 0.
     */
    public int livesLeft;
    /**
     * Reset to 2 on new games and retries. Round-end rewards raise it by one only while it is
     * below 2, so it never exceeds 2 through this code.
     */
    public int energy;
    /**
     * Latch for the livesLeft bump: cleared when the bump fires, and set again once score % 5000
     * drops below 3000.
     */
    public boolean rising;
    /**
     * Number of levels; level levelCount - 1 ends with the special goal sequence instead of the
     * walk-off.
     */
    public int levelCount = 10;
    public int playerX;
    /**
     * Raised by 15 on every stage-6 frame of drawIntro.
     */
    public int playerY;
    /**
     * Each row is read for a previous value of 7 to 11 (row = value minus 7), and randomValue % 3
     * picks one of its three entries as the next value.
     */
    public int[][] itemSetsA = {{7, 8, 12}, {1, 11, 12}, {6, 7, 10}, {6, 7, 11}, {8, 11, 12}};
    /**
     * generateLevelColumns uses this in place of itemSetsA when level is 0; most rows have one entry
     * changed to 1.
     */
    public int[][] itemSetsB = {{1, 8, 12}, {1, 11, 12}, {6, 1, 10}, {6, 1, 11}, {8, 1, 12}};
    /**
     * The previous value is the row index, so it must be 0 to 5 here; randomValue % 3 picks the
     * column, e.g. previous 3 gives 2, 3 or 4.
     */
    public int[][] waveTable = {{0, 1, 1}, {0, 1, 2}, {1, 1, 3}, {2, 3, 4}, {3, 4, 5}, {2, 3, 4}};
    /**
     * Used for level 1; its five rows need a previous value of 0 to 4.
     */
    public int[][] patternTable = {{0, 1, 1}, {1, 2, 0}, {3, 2, 1}, {4, 3, 2}, {3, 2, 1}};
    /**
     * Its four rows need a previous value of 0 to 3.
     */
    public int[][] orderTable = {{0, 1, 0}, {1, 0, 2}, {3, 2, 1}, {1, 2, 0}};
    /**
     * Set when a confirm press in a play state lands close enough to the target. The tutorial step
     * reset clears it.
     */
    public boolean hitLanded;
    /**
     * Current combo length. Each hit inside COMBO_WINDOW raises it and adds 10 times its new value
     * to score; a late hit restarts it at 1.
     */
    public int comboCount;
    /**
     * Tick of the previous hit, compared with ticks to decide whether a new hit continues the
     * combo.
     */
    public int lastHitFrame;
    // 设置项，[0] 为练习开关
    /**
     * Only options[2] is read here: it must be 0 for a collect to call playSound with 14 or 17.
     *
     * Only entry 2 is read here: item effects call playSound only while it is 0.
     *
     * Only index 2 is read here. The value 0 lets the playSound(16) and playSound(20) calls fire,
     * and drawRespawn maps 1 and 2 to keys 11 and 12.
     *
     * Entry 0 mirrors the saved cooldownFlag as 0 or 1, and entry 2 holds the saved cooldown; the
     * whole array goes to saveSettings.
     *
     * Index 0 is toggled by settings row 2 and the digit 3 shortcut, and decides whether a new
     * game from level 0 starts in tutorial mode. Index 2 chooses the sound behaviour: 0 plays key
     * sounds, while 1 and 2 make resuming play start sound 11, 12 or 13 instead.
     */
    public int[] options = new int[3];
    //动作上升
    /**
     * Pump flags used by every play state. A confirm press while neither inAir nor bounced is
     * set starts a pump and sets ascending, inAir and drawShadow. A press while inAir with
     * ascending clear counts as a repeat and sets armed. Scoring runs whenever ascending and
     * inAir are both set after the press.
     */
    public boolean ascending;
    public boolean armed;
    //动作下降
    public boolean inAir;
    public boolean drawShadow;
    public boolean bounced;
    public boolean alive;
    /**
     * When set, state 18 uses the stricter hit rule: flags[0] must be 1 and flags[1] must not be
     * 1. The tutorial step reset clears it.
     */
    public boolean fallingItem = false;
    //背景位移
    public int backgroundX;
    public int fgX;
    /**
     * Values repeat in pairs, so colors[selection * 2] in drawScene2 always picks the first of a
     * pair.
     *
     * Slot 0 indexes this by stageProgress[slot], slot 1 by selection * 2; entries come in equal pairs, so
     * levels 2k and 2k+1 share a color.
     */
    public int[] colors = { 9708717, 9708717, 14595666, 14595666, 28159, 28159,
                            16758354, 16758354, 11908781, 11908781 };
    /**
     * Thirteen flags; the reset loops in drawScreen run index from 0 through 12 inclusive, which
     * matches this length.
     *
     * A 13-step history with the newest value at index 0; drawScene2 computes a new columns[0]
     * and then shifts both arrays back one place on every call.
     *
     * Thirteen columns, indexed 0 to 12; the sweeps and resets below set them to 1, and the death
     * sequence reads the entry at spriteIndex and entry 4.
     *
     * Lane values; only elements 0..8 are shifted, and element 0 alone decides itemW and
     * frameParity.
     *
     * Window of column types: generateEndlessColumns uses slots 0 to 8 and the others use 0 to 12, with the
     * newest always in the highest slot used.
     *
     * Column type codes. drawObstacles reads entries 0 to 9 and treats 0, 1, 2 to 5, 6 to 8, 9 to
     * 12, 13 and 14 as distinct shapes, drawing nothing for any other value; checkCollisions reads
     * entries 0 to 2.
     *
     * State for 13 items; resetRound sets every entry of columns to 1 and every entry of flags
     * to 0.
     */
    public int[] columns = new int[13];
    /**
     * Cleared to 0 together with columns by the type 1 sweep.
     *
     * Per-column variant added to a base image index (bonusImages[6 + f] or [4 + f]); the value 17
     * instead selects spriteImages[11] caps with a blinking spriteImages[12] overlay.
     *
     * Slots 0 and 1 gate hits. In state 11 and the default rule of state 18, a hit is refused only
     * when both equal 1. States 19 to 22 refuse a hit whenever flags[1] is 1.
     */
    public int[] flags = new int[13];
    /**
     * Overwritten on every drawBackground call, so it holds only the latest draw.
     *
     * Drawn once per Generate call, and every % choice in that call reuses it.
     */
    public int randomValue;
    /**
     * Index 0 is the on-screen item's x, index 1 its y; the pickup burst is drawn from these
     * coordinates.
     */
    public int[] objectPos = new int[2];
    /**
     * Kind of the current item, from 1 to 9; its image is bonusImages[11 + waveIndex].
     *
     * Number of items drawn in scenes 20, 21 and 22.
     *
     * Cleared on each tutorial step. State 21 awards a power-up when collected exceeds waveIndex
     * - 5 and a life when it exceeds waveIndex - 1, so with 12 targets a collected of 8 earns a
     * power-up and 12 earns both.
     */
    public int waveIndex;
    /**
     * True while an item is on screen or its pickup animation is running; no new item is rolled
     * until it clears.
     */
    public boolean itemActive;
    public boolean charging;
    /**
     * Counts the frames of the pickup burst; the burst image column is burstFrame * 32.
     */
    public int burstFrame;

    /* ===== 屏幕共享静态布局 ===== */
    //屏幕高度
    /**
     * Screen geometry is static and shared by all instances; the layout arithmetic below assumes
     * it was set before drawing.
     *
     * Screen size that the clipped draw helpers use to put the clip back to the whole display
     * after each draw.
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
     *
     * The flea has finished a round in states 19 and 21 once playerX reaches this. State 22 keeps
     * play going only while playerX stays at least 24 short of it.
     */
    public static int rightX;         // 内容区域右边
    /**
     * Used as the x anchor for almost every image drawn with HCENTER, so most sprites line up on
     * this column.
     *
     * Reference point that drawPanel uses to place the panel pieces.
     */
    public static int centerX;
    /**
     * Used as the vertical reference for the backdrop and most sprite rows.
     */
    public static int centerY;
    /**
     * Base point that resetRound uses for backgroundX and the player start position.
     */
    public static int baseX;
    /**
     * baseY2 + scrollOffset is the ground line that playerY is compared and clamped against
     * throughout.
     *
     * Vertical reference for hits. A press counts when baseY2 + scrollOffset - playerY is below 16:
     * with baseY2 100 and offset 0, playerY 90 gives 10 and hits, while playerY 80 gives 20 and
     * misses.
     */
    public static int baseY2;

    /**
     * Scratch value used both as a loop counter and as the sprite's vertical lift in updateGame2,
     * so it holds nothing between calls.
     *
     * Used both as the shift-loop counter and as a temporary bound or pick, so it holds 8 or 12 when
     * the switch code takes it over.
     *
     * These loop counters are fields, so a nested call that also uses one would overwrite the
     * outer loop's value.
     *
     * A field rather than a local: the loaders and resetRound use it as their loop counter. After
     * the tile loops it is left at 12, and after resetRound at 13.
     */
    public int loopIndex;
    public int itemX;
    public int itemY;
    public int itemW;
    public int itemH;
    /**
     * Both are reused as scratch loop counter and image index by drawHelp, so after a frame
     * they keep whatever value the last loop or page choice left in them.
     */
    public int ceilingY;
    /**
     * waveIndex is the item count or last item index: the boundary and sling loops stop before
     * it, while the timer loop and movePlayer include it.
     *
     * Horizontal scroll, in 14-pixel steps, applied to the tile strip in scenes 19, 20 and 22.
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
    /**
     * Receives every key in state 25. When its status becomes -1, control returns to state 6.
     */
    public RankScreen rankScreen;
    /**
     * Added to baseX to give the runner's starting x whenever it is reset.
     *
     * Horizontal offset added to baseX to get the player's start x.
     *
     * Added to baseX to reset playerX when a tutorial step starts or ends.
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
    /**
     * cycleCount counts calls once frame reaches 400; randomCycle, from 0 to 99, decides which
     * earlier pattern those calls follow.
     */
    public int cycleCount;
    public int randomCycle;
    /**
     * Counts runs of 1 met in generateTutorialColumns; cases 1 and 2 share it.
     *
     * Reset to 0 each time a tutorial step is advanced or ended.
     */
    public byte matchCount = 0;

    /**
     * On return to the foreground in state 1, key 1 is sent again through playSound, the same call
     * state 1 gets when it is entered through applyStateChange().
     */
    public final void showNotify() {
        if (phase == 1) playSound(1, true);
    }

    /** 转入后台时停止 MIDI，游戏中则转入状态 14 */
    public final void hideNotify() {
        // Only states 11 and 18 are paused. The current phase is saved in resumePhase so the pause state
        // can return to it, and the switch itself happens on the next loop iteration.
        if (phase == 1) music.stop();
        else if (phase == 11 || phase == 18) { resumePhase = phase; nextPhase = 14; phasePending = true; music.stop(); }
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
        this.hitLanded = false;
        this.frame = 0; this.frameCount = 0; this.scrollX = 0; this.score = 0;
        this.selection = 0; this.subSelection = 0; this.previousSelection = 0;
        this.comboCount = 1; this.lastHitFrame = 0; this.ascending = false;
        this.inAir = false; this.bounced = false; this.alive = true;
        // Starts the player just inside the left edge; with the default layout playerX = 0 + 3 = 3
        // and playerY = 0 + 180 - 3 = 177.
        this.playerX = baseX + edgeInset;
        this.playerY = baseY2 + scrollOffset - 3;

        // Runs before phase and the flags below are assigned, so those defaults win over any of
        // the same fields set while loading.
        this.loadSaveData();
        // State 0 has no case in run(), so frames only paint the margins until nextPhase and phasePending
        // request a switch; resumePhase mirrors phase so a later return goes back to 0.
        this.phase = 0; level = 2; this.resumePhase = this.phase; this.phasePending = false;
        this.tutorialMode = false; this.showingText = true; this.stepDone = false; this.paused = true;
        this.finished = false; this.onGround = false; this.loaded = false; this.aimLocked = false;
        this.dragging = false; this.finishing = false; this.freePlay = false;
        this.collected = 0; this.blinkPhase = 0; this.frameCounter = 0; this.cursorX = 0;
        this.armedTicks = 0; this.blinkTimer = 0; this.pageIndex = 0; this.falling = false;
        this.projectileX = 0; this.projectileY = 0; this.airTime = 0; this.bonus = 0;
        this.airborne = false; this.lives = 0;

        loadIntroImages();

        // ---- 额外UI资源加载（加载失败时静默忽略） ----
        try {
            // Sits inside the try, so it is set even if an image fails to load; any exception ends
            // the block and leaves the remaining images null without an error.
            options[1] = 5;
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

        this.rankScreen = new RankScreen();
    }

    /**
     * Each iteration handles a pending switch, draws the current state into backBuffer, masks the
     * margins, repaints and sleeps. Any exception is swallowed, so the loop keeps going until
     * running is cleared. Phases with no case, such as 0 and 25, only get the margin masking.
     */
    public final void run() {
        while (this.running) {
            try {
                this.phaseReady = false;
                // The switch runs before the dispatch, so a new state's images are loaded before
                // its first draw in this same iteration.
                if (this.phasePending) this.applyStateChange();
                this.phaseReady = true;
                // ---- 状态机调度 ----
                switch (this.phase) {
                    case 1: drawIntro(); break;
                    case 2: drawMainMenu();  break;
                    case 3: drawHelp(); break;
                    case 4: drawOptionsMenu(); break;
                    case 5: drawAbout(); break;
                    case 6: drawRankMenu(); break;
                    case 7: drawModeMenu(); break;
                    case 8: drawLevelList(); break;
                    case 9: drawReadyGo(); break;
                    case 10:drawReadyGo(); break;
                    case 11:updateGame2(); break;
                    case 12:drawResult(); break;
                    case 13:drawKnockout(); break;
                    case 14:drawGameMenu(); break;
                    case 15:drawPause();break;
                    case 16:renderStory();break;
                    case 17:drawCampaignEnd();break;
                    case 18:updateGame();break;
                    case 19:runAppleRound();break;
                    case 20:runBatRound(); break;
                    case 21:runBalloonRound(); break;
                    case 22:runBirdRound(); break;
                    case 23:drawScene2();break;
                    case 24:drawStoryMap();break;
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

    /** 切换到状态 nextPhase：释放旧资源、按需加载新资源并重置计数 */
    private void applyStateChange() {
        // 部分切换前不显示加载画面
        if ((this.nextPhase != 1 && this.nextPhase != 5 && this.nextPhase != 13 || this.nextPhase == 6 && this.phase == 2)
            && (this.nextPhase != 11 || this.phase != 9 && this.phase != 10)
            && (this.nextPhase != 12 || this.livesLeft <= 0)) {
            // Shown for every switch except into 1, 5 or 13, into 11 from 9 or 10, and into 12
            // while livesLeft is above 0; e.g. nextPhase 12 with livesLeft 2 skips it, while livesLeft
            // 0 draws it.
            drawWaiting();
            repaint();
        }
        // ---- 进入新状态前的清理 + 依赖资源的按需加载 ----
        switch (this.nextPhase) {
            case 1:
                // playSound is called between two resets of frame, so anything it does to frame is
                // discarded and state 1 starts at 0.
                this.frame = 0; playSound(1, true); this.frame = 0; break;
            case 2:
                this.pathSteps = null;
                this.uiImages = null;
                this.backgroundImages2 = null;
                this.spriteImages = null;
                this.bonusImages = null;
                // Scene and menu images are reused if still loaded; selection is only reset when
                // the scene images had to be loaded again.
                if (this.backgroundImages == null) { loadSceneImages(); this.selection = 0; }
                if (this.menuImages == null) loadMenuImages();
                this.subSelection = 0; this.frame = 0; this.scrollX = 0; break;
            case 3:
                loadHelpImages(); this.frameCount = 0; this.subSelection = 0; break;
            case 4:
                loadHelpImages(); this.frame = 0; break;
            case 5:
            case 6:
                this.backgroundImages2 = null;
                this.spriteImages = null;
                this.bonusImages = null;
                if (this.backgroundImages == null) loadSceneImages();
                this.subSelection = 0;
                this.slot = 0;
                break;
            case 7:
                this.selection = 0;
                // slot becomes 1 only when stageProgress[0] is exactly 10; any other value, higher
                // or lower, gives 0.
                if (stageProgress[0] == 10) slot = 1; else slot = 0;
                break;
            case 8:
                this.selection = 0; this.backgroundImages = null; loadLevelListImages(); this.frame = 3; break;
            case 9:
                this.uiImages = null;
                loadLevelPlayImages();
                // 继续执行 case 10
            case 10:
                // Both 9 and 10 end here with nextPhase forced to 9, so after the final assignment
                // phase is 9 even when 10 was requested; 10 only skips releasing uiImages and
                // loading the overlay.
                this.frame = 0; loadReadyImages(); resetRound(); this.nextPhase = 9; break;
            case 11:
                if (this.backgroundImages2 == null) loadLevelPlayImages();
                this.frame = 0; this.waveIndex = 0; this.score = 0; resetRound(); break;
            case 12:
                this.scrollX = 0; this.subSelection = 0; this.energy = 2; this.loopIndex = 0;
                // Sets all 13 entries of columns to 1 and clears flags, using the loopIndex
                // field as the counter.
                while (this.loopIndex < this.columns.length) {
                    this.columns[this.loopIndex] = 1; this.flags[this.loopIndex] = 0; this.loopIndex++;
                }
                if (this.slot == 1) loadResultImages();
                // Zero remaining lives selects key code 24; any other value, including a negative
                // one, selects 6.
                if (this.livesLeft == 0) playSound(24, false);
                else playSound(6, false);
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
                this.subSelection = 0; this.frame = 0; this.backgroundImages = null; loadStoryImages(); break;
            case 17:
                this.uiImages = null; this.backgroundImages2 = null;
                this.bonusImages = null; this.spriteImages = null;
                this.backgroundImages = null; this.subSelection = 0; break;
            case 18:
                this.eggLaid = false;
                this.pageIndex = 0; this.backgroundImages = null; this.resumePhase = 18;
                this.frame = 0; this.waveIndex = 0;
                this.uiImages = null; loadStoryPlayImages(); resetRound();
                // Even progress gives level 0; for odd progress the second test always leaves
                // level at 1, e.g. stageProgress[slot] = 1 first sets 0 and then 1.
                if (stageProgress[slot] % 2 == 0) { level = 0; }
                else {
                    if (stageProgress[slot] < 2) level = 0;
                    if (stageProgress[slot] < 4) level = 1; else level = 1;
                }
                break;
            case 19:
                this.pageIndex = 0; loadAppleRoundImages(); resetTargets(); this.frame = 0;
                this.alive = true; this.playerX = baseX + edgeInset; this.playerY = baseY2 + scrollOffset - 6; this.collected = 0;
                // options[2] values 1 and 2 both send key 13, and any other value sends nothing;
                // cases 20, 21 and 22 end with the same check.
                switch (this.options[2]) {
                    case 1: playSound(13, true); break;
                    case 2: playSound(13, true); break;
                }
                break;
            case 20:
                this.blinkTimer = 40; this.pageIndex = 0; loadBatRoundImages();
                this.playerX = centerX - 10;
                this.playerY = baseY2 + scrollOffset - 6;
                this.frame++; this.alive = true; this.waveIndex = 0;
                resetTargets(); this.frame = 0; this.collected = 0;
                switch (this.options[2]) {
                    case 1: playSound(13, true); break;
                    case 2: playSound(13, true); break;
                }
                break;
            case 21:
                this.pageIndex = 0; loadBalloonRoundImages();
                this.playerX = baseX + edgeInset;
                this.playerY = baseY2 + scrollOffset - 6;
                this.frame++; this.alive = true; this.waveIndex = 0;
                initItems(); this.frame = 0; this.collected = 0;
                switch (this.options[2]) {
                    case 1: playSound(13, true); break;
                    case 2: playSound(13, true); break;
                }
                break;
            case 22:
                this.aimLocked = false;
                this.finishing = false; this.pageIndex = 0; loadBirdRoundImages();
                this.playerX = baseX + edgeInset; this.playerY = baseY2 + 20;
                this.alive = true; this.frame++; this.waveIndex = 0; this.scrollX = 0;
                resetTargets(); this.frame = 0; this.collected = 0;
                switch (this.options[2]) {
                    case 1: playSound(13, true); break;
                    case 2: playSound(13, true); break;
                }
                break;

            case 24:
                this.slot = 3; this.subSelection = 0; this.frame = 0;
                // With no lives left, this restores three lives and energy 2, clears progress
                // entries 0 and 3, and persists with code 11 before the images load; with lives
                // left, progress is kept.
                if (this.livesLeft <= 0) { this.livesLeft = 3; this.energy = 2; this.stageProgress[0] = 0; this.stageProgress[3] = 0; writeSaveData(11); }
                loadMapImages();
                break;
        }
        // phase is committed only after the cleanup; because the dispatch in run() follows this
        // call, the new state draws in the same iteration.
        this.phase = this.nextPhase;
        this.phasePending = false;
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
     * assigned. drawIntro also steps through stages 0 to 7 and resets frame at most stage boundaries,
     * so each stage's arithmetic counts from its own start. drawBackground is the common backdrop
     * under the status screen, the menu and the last intro stage, and it picks its overlays at random
     * on every call.
     */

    /**
     * Drawn only on the blinking frames of stage 7 in drawIntro.
     */
    private static final String TEXT_KEY = "按任意键继续";

    // 开场动画：按 stage 分段，每次调用画一帧
    // pathSteps 每行为 {图像序号, x偏移, y偏移}
    public final void drawIntro() {
        // A full black clear each call means nothing from the last frame survives, so every stage
        // redraws all it shows.
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        // The scrolling layer is drawn before the stage switch, so the black bars of stage 3 cover
        // it and only a band shows.
        if (selection > 2 && selection < 7) {
            scrollBackground();
        }

        if (selection != 7) {
            graphics.drawImage(borderImage, screenWidth - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        }

        switch (selection) {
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
                    selection++;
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
                    selection++;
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
                    selection++;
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
                    selection++;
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
                    selection++;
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
                    selection++;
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
                    selection++;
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
     * switches between backgroundImages[3 + selection] and backgroundImages[9 + selection] every two frames.
     */
    public final void drawMainMenu() {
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
                if (selection >= 5 || selection == 0) {
                    // Example: with selection 2, frame 3 gives (1 % 2) * 6 = 6, which is backgroundImages[11],
                    // and frame 4 gives backgroundImages[5]; selection 0 and selections 5 and up sit 5 px lower.
                    graphics.drawImage(backgroundImages[3 + selection + (((frame >> 1) % 2) * 6)], centerX, 45 + centerY, Graphics.BOTTOM | Graphics.HCENTER);
                } else {
                    graphics.drawImage(backgroundImages[3 + selection + (((frame >> 1) % 2) * 6)], centerX, centerY + 40, Graphics.BOTTOM | Graphics.HCENTER);
                }
        }
        graphics.drawImage(backgroundImages[2], centerX, bottomLine - 1, Graphics.BOTTOM | Graphics.HCENTER);
        // Index 19 + selection, together with 9 + selection above, limits selection to what backgroundImages holds.
        graphics.drawImage(backgroundImages[19 + selection], centerX - 1, bottomLine - 6, Graphics.BOTTOM | Graphics.HCENTER);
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
    public final void drawModeMenu() {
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

        if (selection == 1) {
            // With no score for the slot, or with livesLeft 0, this sets a group of flags when
            // highScores[0] is 1 or less; livesLeft becomes 3, so with a nonzero score the panel branch
            // runs on later frames.
            if (stageProgress[slot] == 0 || livesLeft == 0) {
                if (highScores[0] <= 1) {
                    livesLeft = 3; energy = 2; showingText = true; tutorialMode = true;
                    finishing = true; nextPhase = 16; phasePending = true;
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
     * turns and text scrolling. When a story finishes, control passes on through playSound. Both
     * render methods draw through the static graphics object and the static screen-geometry fields, so
     * these must be set before either method is called.
     */

    // 渲染故事屏幕
    public final void renderStory() {
        // playSound is called only on a frame where frame is 0. Since frame is incremented at the
        // end of every call, that is the first render after frame has been zeroed. Stage 10 passes
        // a different code from the other stages.
        spriteIndex = 0;
        if (frame == 0) {
            if (stageProgress[slot] != 10) {
                playSound(9, true);
            } else {
                playSound(10, true);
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
                if (frame > (stageTexts[subSelection].length << 2) + 15) {
                    frame = 1;
                    subSelection++;
                }
                // After the last page, nextPhase is set to 18, phasePending is raised and playSound(3,
                // false) hands control on.
                if (subSelection >= stageTexts.length) {
                    nextPhase = 18;
                    phasePending = true;
                    playSound(3, false);
                }

                if (subSelection == 0) {
                    graphics.drawImage(uiImages[0], centerX, baseY + 5, 17);
                } else if (subSelection == 1) {
                    graphics.drawImage(uiImages[1], centerX, baseY + 5, 17);
                } else {
                    graphics.drawImage(uiImages[2], centerX, baseY + 5, 17);
                }
            }
            break;
            case 10: {
                // The ending only turns pages while a later page exists. It therefore stays on its
                // last page rather than handing off the way the other stages do.
                if (frame > (stageTexts[subSelection].length << 2) + 15 && subSelection < stageTexts.length - 1) {
                    frame = 1;
                    subSelection++;
                }
                switch (subSelection) {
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
                // the same handoff as stage 0 runs, with nextPhase 18 below stage 10 and 17 otherwise.
                if (frame > (stageTexts[subSelection].length << 2) + 15) {
                    if (stageProgress[slot] < 10) {
                        nextPhase = 18;
                    } else {
                        nextPhase = 17;
                    }
                    phasePending = true;
                    playSound(3, false);
                }
                graphics.drawImage(uiImages[0], centerX, baseY + 5, 17);
            }
        }


        // On the ending's last page, the lines are drawn without scrolling, 18 pixels apart
        // starting at centerY - 5.
        if (stageProgress[slot] == 10 && subSelection == stageTexts.length - 1) {
            for (loopIndex = 0; loopIndex < stageTexts[subSelection].length; loopIndex++) {
                drawText(stageTexts[subSelection][loopIndex], centerX, (centerY - 55 + 50) + (18 * loopIndex), 17, 0, 0xFFFFFF);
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
            for (loopIndex = 0; loopIndex < stageTexts[subSelection].length; loopIndex++) {
                // Each line starts at baseY + 150 + 18 × index and rises 2 pixels per frame. For
                // example, at frame 10 the first line sits at baseY + 130.
                itemX = (baseY + 100 + 50 - spriteIndex) + (18 * loopIndex);

                // A line is drawn only while it lies strictly between centerY - 60 and centerY +
                // 50, so lines appear and vanish at those edges.
                if (itemX > centerY - 60 && itemX < centerY + 50) {
                    if (stageProgress[slot] == 10) {
                        drawText(stageTexts[subSelection][loopIndex], centerX, itemX, 17, 0, 0xFFFFFF);
                    } else {
                        graphics.drawString(stageTexts[subSelection][loopIndex], centerX, itemX, 17);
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
    public final void drawCampaignEnd() {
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
     * drawStoryMap draws a framed panel; its frame counter first plays an opening animation and then
     * subSelection picks an overlay. drawLevelList draws a picture window chosen by slot, with sliding or
     * flipping animations and side arrows. Both methods read and advance the same frame counter. Their
     * animations count paint calls from whenever frame was last zeroed elsewhere.
     */

    /**
     * Every drawing call goes through the static graphics field, not a Graphics passed in. Each paint
     * method therefore needs that field assigned first.
     */

   /**
    * Three states are chosen in order: while frame is below 7 the opening animation plays, then
    * subSelection 0 shows the panel with its markers, and subSelection 1 to 3 show menus over the
    * panel. The frame counter advances once at the end, whichever branch ran.
    */
   public final void drawStoryMap() {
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
      } else if (this.subSelection == 0) {
         // Resting panel state. It uses the same geometry as the last animation step, but at the
         // full 150 px width.
         this.drawClippedAnchored(centerX - 75, baseY + 21 - 18 + 10, 150, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
         graphics.drawImage(this.spriteImages[1], centerX - 86, baseY + 18 - 18 + 10, 17);
         graphics.drawImage(this.spriteImages[3], centerX + 86, baseY + 18 - 18 + 10, 17);
         graphics.drawImage(this.uiImages[8], centerX - 22, bottomLine - 2, 33);
         // selection indexes backgroundImages2 directly here and offsets into uiImages at selection + 2
         // below, so it must stay within both arrays.
         graphics.drawImage(this.backgroundImages2[this.selection], centerX - 22, bottomLine - 9, 33);
         // The corner image is skipped when selection is 5 and on screens shorter than 240 px.
         if (this.selection != 5 && screenHeight >= 240) {
            graphics.drawImage(this.uiImages[this.selection + 2], rightX - 2, bottomLine - 2, 40);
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
         switch(this.selection) {
         // Each selection value from 0 to 5 puts the marker at its own offset. On even frames it is
         // drawn 10 px lower than on odd frames, so the y positions alternate between baseY + 13 +
         // n and baseY + 3 + n. Any selection outside 0 to 5 draws no marker.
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
         // subSelection 1 draws the panel with a 30/6 pillar and two yellow text lines centred 15 px
         // above and below centerY.
         if (this.subSelection == 1) {
            this.drawClippedAnchored(centerX - 75, baseY + 21 - 18 + 10, 150, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86, baseY + 18 - 18 + 10, 17);
            this.drawPanel(30, 6);
            // 16776960 is 0xFFFF00, yellow. The later 16777215 is 0xFFFFFF, white, and 0 is black.
            graphics.setColor(16776960);
            graphics.drawString("\u5f00\u59cb\u7ec3\u4e60\u6a21\u5f0f", centerX, centerY - 15, 17);
            graphics.drawString("1.\u662f\u3000\u30002.\u5426", centerX, centerY + 15, 17);
         } else if (this.subSelection == 2) {
            this.drawClippedAnchored(centerX - 75, baseY + 21 - 18 + 10, 150, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86, baseY + 18 - 18 + 10, 17);
            if (this.selection != 5) {
               graphics.drawImage(this.uiImages[this.selection + 2], rightX - 2, bottomLine - 2, 40);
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
         } else if (this.subSelection == 3) {
            this.drawClippedAnchored(centerX - 75, baseY + 21 - 18 + 10, 150, 167, this.spriteImages[0], centerX, baseY + 21 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[1], centerX - 86, baseY + 18 - 18 + 10, 17);
            graphics.drawImage(this.spriteImages[3], centerX + 86, baseY + 18 - 18 + 10, 17);
            this.textWidth = Font.getDefaultFont().stringWidth("");
            // Both labels carry selection + 1 followed by "-1" or "-2". For example, selection = 2 gives
            // "3-1" and "3-2".
            String[] ss = new String[]{"1.\u5173\u5361 " + (this.selection + 1) + "-1", "2.\u5173\u5361 " + (this.selection + 1) + "-2"};
            this.drawPanel(30, 6);
            graphics.setColor(16776960);
            // Only entry 0 is shown when selection equals stageProgress[3] / 2 and stageProgress[3] is even; any
            // other combination shows both. For example, stageProgress[3] = 4 with selection = 2 gives one
            // entry, while stageProgress[3] = 5 with selection = 2 gives two.
            if (this.selection != this.stageProgress[3] / 2 || this.stageProgress[3] % 2 != 0) {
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
   public final void drawLevelList() {
      // Same tiling as drawStoryMap, with uiImages[10] and [16] in place of [0] and [9].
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
            // shows its first cell and frame 1 its second. From frame 2 on, the picture for selection
            // is drawn whole.
            this.drawClipped(centerX - 50, baseY2 + 33 + 40, 102, 88, this.uiImages[13], centerX - 50 - 102 * this.frame, baseY2 + 33 + 40);
            break;
         default:
            graphics.drawImage(this.uiImages[this.selection], centerX, baseY2 + 33 + 40, 17);
         }

         graphics.drawImage(this.uiImages[11], centerX, baseY2 + 24 + 40, 17);
         // uiImages[selection + 5] must exist, so selection is limited by the array length minus 5.
         graphics.drawImage(this.uiImages[this.selection + 5], rightX - 2, bottomLine - 2, 40);
         break;
      case 2:
         // sliding strip; the wrap-around copy covers the gap at either end
         if (this.frame < 3) {
            if (this.direction == 1) {
               // The strip offset is -102 × previousSelection plus 34, 68 or 102 over the three frames.
               // For example, previousSelection 1 at frame 0 gives x = centerX - 118, which is 68 px left
               // of the window edge.
               this.drawClipped(centerX - 50, baseY2 + 33 + 40, 102, 88, this.uiImages[0], centerX - 50 + this.laneOffsets[this.frame + 3] - 102 * this.previousSelection, baseY2 + 33 + 40);
               if (this.previousSelection == 0) {
                  // At previousSelection 0 a second copy is drawn 400 px further left, so content appears
                  // entering from the left end.
                  this.drawClipped(centerX - 50, baseY2 + 33 + 40, 102, 88, this.uiImages[0], centerX - 50 + this.laneOffsets[this.frame + 3] - 400, baseY2 + 33 + 40);
               }
            } else if (this.direction == -1) {
               this.drawClipped(centerX - 50, baseY2 + 33 + 40, 102, 88, this.uiImages[0], centerX - 50 + this.laneOffsets[this.frame] - 102 * this.previousSelection, baseY2 + 33 + 40);
               // At previousSelection 3 a second copy is drawn one picture width (102 px) to the right,
               // which fills the window as the strip moves past its last cell.
               if (this.previousSelection == 3) {
                  this.drawClipped(centerX - 50, baseY2 + 33 + 40, 102, 88, this.uiImages[0], centerX - 50 + this.laneOffsets[this.frame] + 102, baseY2 + 33 + 40);
               }
            }
         } else {
            // Once three frames have passed, the strip holds still with cell selection in the window.
            // That cell is at offset -102 × selection.
            this.drawClipped(centerX - 50, baseY2 + 33 + 40, 102, 88, this.uiImages[0], centerX - 50 - 102 * this.selection, baseY2 + 33 + 40);
         }

         graphics.drawImage(this.uiImages[11], centerX, baseY2 + 24 + 40, 17);
         // The corner image and the two centred bottom images are drawn only on screens at least
         // 240 px tall.
         if (screenHeight >= 240) {
            graphics.drawImage(this.uiImages[1], rightX - 2, bottomLine - 2, 40);
            graphics.drawImage(this.uiImages[2], centerX - 12 - 10, bottomLine - 2 - 21 - 20, 33);
            graphics.drawImage(this.uiImages[this.selection + 3], centerX - 12 - 10, bottomLine - 6 - 21 - 24, 33);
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
     * in a dialog box. drawReadyGo steps a frame counter through an eleven-frame sequence, calling
     * playSound at fixed frames and restarting the counter at the end. initItems and resetTargets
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
                if (!freePlay) {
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
                drawCourseBackground();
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
                if (!tutorialMode) {
                    dialogLines = new String[] {"关卡 1-1", "只要恰当使用", "跳跃和连击就", "可以顺利通关", "", ""};
                } else if (tutorialMode) {
                    // With stepDone set, every columns flag becomes 1 and matchCount is
                    // cleared before the message is chosen. selection of 2 or more picks the first
                    // message, and lower stages pick the second.
                    if (stepDone) {
                        matchCount = 0;
                        for (loopIndex = 0; loopIndex <= 12; loopIndex++) {
                            this.columns[loopIndex] = 1;
                        }
                        if (selection >= 2) {
                            dialogLines = new String[] {"呜呼，吓死人了", "现在开始冒险吧", ""};
                        } else {
                            dialogLines = new String[] {"成功～！帅呆了", "跳到下一关～～", ""};
                        }
                    } else {
                        // Without stepDone, selection picks the hint for steps 0 to 3, and
                        // finishing swaps in the alternate text for that step. Steps 1 and 2 also
                        // reset columns and matchCount.
                        switch (selection) {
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
                                    this.columns[loopIndex] = 1;
                                }
                                matchCount = 0;
                                if (finishing) {
                                    dialogLines = new String[] {"这次是山冈路线2", "根据示范来做", ""};
                                }
                                break;
                            case 2:
                                dialogLines = new String[] {"长按跳跃键跳", "高，连续按键", "慢慢落下。　"};
                                for (loopIndex = 0; loopIndex <= 12; loopIndex++) {
                                    this.columns[loopIndex] = 1;
                                }
                                matchCount = 0;
                                if (finishing) {
                                    dialogLines = new String[] {"这次是山冈路线1", "根据示范来做", ""};
                                }
                                break;
                            case 3:
                                dialogLines = new String[] {"", "", ""};
                                if (finishing) {
                                    dialogLines = new String[] {"", "", ""};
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

            if (stepDone) {
                // Anchor 40 combines RIGHT and BOTTOM, so this image's bottom-right corner sits on
                // the screen's right edge, 2 pixels below the tile row's top.
                graphics.drawImage(this.backgroundImages2[11], screenWidth, baseY2 + scrollOffset + 2, 40);
            }
        }

        // Advanced once per call, so the alternating sprite above changes with each drawScreen
        // call.
        scrollX++;
    }

    public final void drawReadyGo() {
        drawCourseBackground();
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
                playSound(7, false);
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
                // Fires on frame 10 only while soundLevel is positive; soundLevel starts at 1.
                if (soundLevel > 0) {
                    playSound(12, true);
                }
                break;
            case 11:
                // frame is set to 0 and then incremented below, so the next call draws frame 1;
                // frame 0 is only seen on the first pass. The same step sets nextPhase to 11, sets
                // phasePending, clears cycleCount and draws randomCycle from 0 to 99.
                frame = 0;
                nextPhase = 11;
                phasePending = true;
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
     * Lowers gemCount by 5 and rebuilds twelve targets, the count that phase 19 in drawScreen
     * reads.
     */
    private void resetTargets() {
        this.gemCount -= 5;
        this.positions = null;
        this.jumpPattern = null;
        Runtime.getRuntime().gc();
        this.positions = new int[12][2];
        this.jumpPattern = new int[12];
        // When nextPhase is 19 the targets are scattered. Otherwise all twelve are stacked at rightX,
        // 40 pixels above baseY2 + scrollOffset.
        if (this.nextPhase == 19) {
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
     * scrollX, showingText and freePlay carry state from one call to the next. When a round ends it
     * shows a results panel and, unless freePlay, keeps the higher total in highScores[slot],
     * calls writeSaveData(SAVE_PROGRESS) and sets showingText so later frames go to drawScreen.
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
     * Phase values read by movePlayer: BIRD_ROUND walks at 3 px per frame and can land on items,
     * BALLOON_ROUND caps the rise at baseY2, and BAT_ROUND stops horizontal movement.
     */
    private static final int BIRD_ROUND = 22, BALLOON_ROUND = 21, BAT_ROUND = 20;
    /**
     * Passed to writeSaveData every time a round records a result.
     */
    private static final int SAVE_PROGRESS = 11;
    /**
     * Used as the image index for the background, drawn with anchor 3 (HCENTER|VCENTER) at the
     * screen centre.
     */
    private static final int BACKDROP_IMAGE = 5;
    /**
     * Sent through playSound when a round finishes by itself rather than on real input.
     */
    private static final int ROUND_END_SOUND = 8;

    /**
     * Each call is one frame and takes one of three paths: the player past rightX shows results,
     * showingText delegates to drawScreen, and otherwise items and the player are moved and drawn.
     */
    private void runBalloonRound() {
        // The round ends when the player crosses the right edge.
        if (playerX > rightX) {
            // 显示分数界面
            graphics.drawImage(spriteImages[INT_4], centerX - INT_100, baseY + INT_45, 0);
            if (!freePlay) {
                // This image is shown only while freePlay is false, the same as in the other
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
            if (freePlay) {
                // In the freePlay case only the count and a "Play again? 1.Yes 2.No" prompt
                // are shown, and no score is saved.
                graphics.drawString(collected + "个 获得", (centerX - INT_100 + INT_64), baseY + INT_48 + INT_2, 0);
                graphics.drawString("再来一次吗？", (centerX - INT_100 + INT_64), (baseY + INT_48 + INT_21 + INT_2), 0);
                graphics.drawString("1.是　2.否", (centerX - INT_100 + INT_64), (baseY + INT_48 + INT_42 + INT_2), 0);
            } else {
                // Points are collected*20, so 6 items reads "120分 获得".
                graphics.drawString(collected * INT_20 + "分 获得", (centerX - INT_100 + INT_64), baseY + INT_48 + INT_2, 0);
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
                savedScore = score + (collected * INT_20);
                if (savedScore > highScores[slot]) {
                    highScores[slot] = savedScore;
                }
                writeSaveData(SAVE_PROGRESS);
                // Set after saving so the else-if branch hands frames to drawScreen once the
                // player is no longer past rightX.
                showingText = true;
            }
            scrollX++;
        } else if (showingText) {
            // 本轮已结束
            drawScreen();
        } else {
            // 正常游戏
            graphics.setColor(0xC0C0C0); // 灰色
            // The gray fill wipes the previous frame before anything else is drawn.
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.drawImage(spriteImages[BACKDROP_IMAGE], centerX, centerY - INT_10, INT_3);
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
                        // playSound(14) is sent only while options[2] is 0.
                        if (options[2] == 0) {
                            playSound(INT_14, false);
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
    private void runBirdRound() {
        graphics.drawImage(spriteImages[BACKDROP_IMAGE], centerX, centerY - INT_10, INT_3);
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
                if (!freePlay) {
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
                if (freePlay) {
                    // spriteIndex holds the tier here: 0 reads as failure, and any other value as
                    // "N层".
                    if (spriteIndex == 0) {
                        graphics.drawString("失败！", (centerX - INT_100 + INT_64), baseY + INT_48 + INT_2, 0);
                    } else {
                        graphics.drawString(spriteIndex + "层", (centerX - INT_100 + INT_64), baseY + INT_48 + INT_2, 0);
                    }
                    graphics.drawString("再来一次吗？", (centerX - INT_100 + INT_64), (baseY + INT_48 + INT_21 + INT_2), 0);
                    graphics.drawString("1.是　2.否", (centerX - INT_100 + INT_64), (baseY + INT_48 + INT_42 + INT_2), 0);
                } else {
                    // Tier 3 gives "60分 获得".
                    graphics.drawString(spriteIndex * INT_20 + "分 获得", (centerX - INT_100 + INT_64), baseY + INT_48 + INT_2, 0);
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
                    savedScore = score + spriteIndex * INT_20;
                    if (savedScore > highScores[slot]) {
                        highScores[slot] = savedScore;
                    }
                    writeSaveData(SAVE_PROGRESS);
                    showingText = true;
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
            if (!freePlay) {
                // Prize icons beside each tier are shown only until a bonus is collected.
                graphics.drawImage(spriteImages[INT_1], rightX - 15, baseY2 + INT_5 + INT_20 - INT_10, 0);
                graphics.drawImage(spriteImages[INT_15], rightX - 15, baseY2 + INT_40 + INT_20 - INT_10, 0);
                graphics.drawImage(spriteImages[INT_14], rightX - 15, baseY2 + INT_70 + INT_20 - INT_10, 0);
            }
            if (!showingText) {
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
                    playSound(ROUND_END_SOUND, false);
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
    private void runBatRound() {
        graphics.setColor(0xC0C0C0); // 灰色
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(spriteImages[BACKDROP_IMAGE], centerX, centerY - INT_10, INT_3);
        // Anchor 17 is HCENTER|TOP.
        graphics.drawImage(spriteImages[INT_12], centerX - INT_80, baseY + INT_6, INT_17);
        drawNumber(blinkTimer, centerX - INT_75, baseY + INT_7);
        graphics.drawImage(spriteImages[INT_16], centerX, baseY + INT_6, 0);
        drawNumber(collected, centerX + INT_20, baseY + INT_7);
        if (!showingText) {
            if (frame % INT_4 == 0) {
                // Only play frames advance frame, so a timer of 30 lasts 120 play frames.
                blinkTimer--;
            }
        }
        if (blinkTimer <= 0) {
            if (scrollX == 1) {
                // playSound(ROUND_END_SOUND) fires only on the second results frame, when scrollX is
                // exactly 1.
                playSound(ROUND_END_SOUND, false);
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
            if (!freePlay) {
                graphics.drawImage(spriteImages[INT_8], centerX - INT_22, baseY + INT_45 + INT_85, 0);
            }
            // 交替显示两帧
            if (scrollX % INT_4 == 0) {
                graphics.drawImage(spriteImages[INT_3], centerX - INT_98, baseY + INT_47, 0);
            } else {
                graphics.drawImage(spriteImages[INT_2], centerX - INT_98, baseY + INT_47, 0);
            }
            if (freePlay) {
                graphics.drawString(collected + "个 获得", centerX - INT_100 + INT_64, baseY + INT_48 + INT_2, 0);
                graphics.drawString("再来一次吗？", centerX - INT_100 + INT_64, baseY + INT_48 + INT_21 + INT_2, 0);
                graphics.drawString("1.是　2.否", centerX - INT_100 + INT_64, baseY + INT_48 + INT_42 + INT_2, 0);
            } else {
                graphics.drawString(collected * INT_20 + "分 获得", centerX - INT_100 + INT_64, baseY + INT_48 + INT_2, 0);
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
                savedScore = score + collected * INT_20;
                if (savedScore > highScores[slot]) {
                    highScores[slot] = savedScore;
                }
                writeSaveData(SAVE_PROGRESS);
                showingText = true;
            }
            scrollX++;
        } else {
            // 本轮已结束
            if (showingText) {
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
                        // On exactly the fourth hit, playSound(17) is sent if options[2] is 0.
                        if (jumpPattern[ceilingY] == 4 && options[2] == 0) {
                            playSound(INT_17, false);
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
     * Advances one frame of player physics from ascending, inAir and armed. phase picks the
     * landing height and horizontal speed, and the sprite column in itemH (17-px steps of image
     * 0) is picked before drawing.
     */
    private void movePlayer() {
        itemY = frame % 2;
        itemH = 0;
        // 计算落地高度
        if (phase == BIRD_ROUND) {
            // BIRD_ROUND lands 16 px below the ground line, other phases 4 px above it; e.g. with
            // baseY2 200 and scrollOffset 0 that is 216 or 196.
            itemW = baseY2 + scrollOffset + INT_16;
        } else {
            itemW = baseY2 + scrollOffset - INT_4;
        }
        // 检查玩家是否落在道具上
        for (ceilingY = 0; ceilingY <= waveIndex; ceilingY++) {
            // In BIRD_ROUND, overlapping an item lifts the landing height to the item's y+5 and
            // pushes the player back 6 px; with the later +3 step the net drift is -3 per frame.
            // The last matching item wins.
            if (phase == BIRD_ROUND && playerX > positions[ceilingY][0] - INT_15 && playerX < positions[ceilingY][0] + 30
             && playerY > positions[ceilingY][1] - INT_10 && playerY < positions[ceilingY][1] + INT_15
             && positions[ceilingY][1] <= baseY2 + scrollOffset - INT_10) {
                itemW = positions[ceilingY][1] + INT_5;
                playerX -= INT_6;
            }
        }
        // 处理玩家跳起和下降逻辑
        if (ascending && inAir) {
            // The rise is 28 px per frame, which cancels armed and uses sprite column 17.
            playerY -= 28;
            armed = false;
            itemH = 17;
            // BALLOON_ROUND stops the rise at baseY2 and other phases at baseY; both set bounced
            // and end the ascent.
            if (playerY <= baseY2 && phase == BALLOON_ROUND) {
                bounced = true;
                playerY = baseY2;
                ascending = false;
            } else if (playerY <= baseY) {
                bounced = true;
                playerY = baseY;
                ascending = false;
            }
        }
        if (phase != BIRD_ROUND || inAir) {
            if (!ascending && inAir) {
                if (!armed) {
                    // Unarmed falls drop 25 px per frame, armed ones only 3 px.
                    playerY += 25;
                } else {
                    playerY += INT_3;
                }
                // Landing clamps to itemW and clears inAir and bounced; in BIRD_ROUND each
                // landing also adds to collected.
                if (playerY >= itemW) {
                    playerY = itemW;
                    inAir = false;
                    bounced = false;
                    if (phase == BIRD_ROUND) {
                        collected++;
                    }
                }
            }
        } else {
            // When standing in BIRD_ROUND above the landing height, for example after leaving an
            // item, the player starts falling.
            if (playerY < itemW) {
                inAir = true;
                ascending = false;
            }
        }
        // 移动玩家位置
        if (phase != BAT_ROUND) {
            // BIRD_ROUND always walks 3 px; other phases move 8 px only while at or below the
            // ground line; BAT_ROUND does not move.
            if (phase == BIRD_ROUND) {
                playerX += INT_3;
            } else if (playerY >= baseY2 + scrollOffset - INT_6) {
                playerX += INT_8;
            }
        }
        // 绘制玩家
        if (inAir && armed) {
            // Armed falling cycles columns 34, 51, 68, 51 over frames 0–3, from frame/2%2 and
            // itemY.
            if (frame / INT_2 % 2 == 0) {
                itemH = INT_17 * (itemY + INT_2);
            } else {
                itemH = INT_17 * (INT_4 - itemY);
            }
        } else if (inAir && !armed && !ascending) {
            // Falling while unarmed and not rising uses column 85.
            itemH = INT_85;
        }
        loopIndex = 0;
        // Standing with alive set gives a two-frame idle: odd frames lift the sprite 13 px, and
        // even frames use column 102.
        if (!inAir && alive) {
            if (itemY == 1) {
                loopIndex = INT_13;
            } else {
                itemH = INT_102;
            }
        }
        drawClipped(playerX, playerY - loopIndex, INT_17, INT_17, spriteImages[0], playerX - itemH, playerY - loopIndex);
        // 攻击状态计数，超过后解除
        if (armed) {
            // armed is cleared once armedTicks passes 1; this method only ever increases the
            // counter.
            armedTicks++;
            if (armedTicks > 1) {
                armed = false;
            }
        }
    }

    /*
     * Renders and advances two game scenes on a full-screen canvas through the shared static graphics,
     * keeping all state in public fields that each draw call both reads and changes. runAppleRound plays a
     * round over twelve items, shaking each touched item until it drops and may be counted. Once
     * playerX reaches rightX it instead draws a result panel, records the best score for the current
     * slot and calls writeSaveData. drawScene2 scrolls a background and a foreground layer in one of
     * two directions chosen by paused, moves frame by 5 each call and changes selection inside windows
     * tied to the current phase duration. graphics, the screen geometry statics and the image arrays
     * must be set before either method runs.
     */

    /**
     * Draws one frame and advances state, in result mode once playerX is at or past rightX and in
     * play mode otherwise.
     */
    private void runAppleRound() {
        // the round is over once the player passes the right edge: show the result panel
        if (playerX >= rightX) {
            // scrollX rises by one on each result frame (see below), so this call fires only on
            // the result frame where scrollX is 1.
            if (scrollX == 1) {
                playSound(8, false);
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
            if (!freePlay) {
                graphics.drawImage(spriteImages[8], centerX - 22, baseY + 45 + 85, 0);
            }
            // Sprite 3 shows on one result frame in four and sprite 2 on the other three.
            if (scrollX % 4 == 0) {
                graphics.drawImage(spriteImages[3], centerX - 98, baseY + 47, 0);
            } else {
                graphics.drawImage(spriteImages[2], centerX - 98, baseY + 47, 0);
            }
            if (freePlay) {
                graphics.drawString(collected + "个 获得", centerX - 100 + 64, baseY + 48 + 2, 0);
                graphics.drawString("再来一次吗？", centerX - 100 + 64, baseY + 48 + 21 + 2, 0);
                graphics.drawString("1.是　2.否", centerX - 100 + 64, baseY + 48 + 42 + 2, 0);
            } else {
                // Each collected item is worth 20 points, e.g. 7 items show 140. Six to eleven
                // items add the congratulations line and sprite 10; twelve add sprites 10 and 11.
                graphics.drawString(collected * 20 + "分 获得", centerX - 100 + 64, baseY + 48 + 2, 0);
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
                // freePlay is false.
                savedScore = score + collected * 20;
                if (savedScore > highScores[slot]) {
                    highScores[slot] = savedScore;
                }

                writeSaveData(11);
                // With showingText set, a later call where playerX is below rightX goes to drawScreen
                // instead of the play loop.
                showingText = true;
            }
            scrollX++;
            return;
        } else {
            if (showingText) {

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
                        if (frame % 2 == 0 && options[2] == 0) {
                            playSound(15, false);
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

            // Grey is the fill for any other slot.
            graphics.setColor(12632256);
            switch (slot) {
                case 0:
                    graphics.setColor(colors[stageProgress[slot]]);
                    break;
                case 1:
                    graphics.setColor(colors[selection * 2]);
                    break;
                case 2:
                    graphics.setColor(0);
                    break;
            }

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


            // The rules read columns[1..3], which hold the last three computed values, because
            // the shift below copies each new columns[0] into index 1. Stages 1 and 3 use the
            // same rules; e.g. columns[2] == 3 and columns[1] == 3 give 2.
            switch (selection) {
                case 0:
                    if (columns[3] == 1 && columns[2] == 1 && columns[1] == 1) {
                        columns[0] = 0;
                    } else {
                        if (columns[1] == 0) {
                            columns[0] = 1;
                        } else {
                            columns[0] = 1;
                        }
                    }
                    break;
                case 1:
                    if (columns[2] == 3 && columns[1] == 3) {
                        columns[0] = 2;
                    } else if (columns[2] == 3 && columns[1] == 2) {
                        columns[0] = 1;
                    } else if (columns[3] == 1 && columns[2] == 1 && columns[1] == 1) {
                        columns[0] = 2;
                    } else if (columns[2] == 1 && columns[1] == 2) {
                        columns[0] = 3;
                    } else if (columns[1] == 3) {
                        columns[0] = 3;
                    } else {
                        columns[0] = 1;
                    }
                    break;
                case 2:
                    if (columns[2] == 1 && columns[1] == 1) {
                        columns[0] = 0;
                    } else {
                        if (columns[1] == 0) {
                            columns[0] = 1;
                        } else {
                            columns[0] = 1;
                        }
                    }
                    break;
                case 3:
                    if (columns[2] == 3 && columns[1] == 3) {
                        columns[0] = 2;
                    } else if (columns[2] == 3 && columns[1] == 2) {
                        columns[0] = 1;
                    } else if (columns[3] == 1 && columns[2] == 1 && columns[1] == 1) {
                        columns[0] = 2;
                    } else if (columns[2] == 1 && columns[1] == 2) {
                        columns[0] = 3;
                    } else if (columns[1] == 3) {
                        columns[0] = 3;
                    } else {
                        columns[0] = 1;
                    }
                    break;
            }
            // shift the history arrays one step back
            for (loopIndex = 12; loopIndex > 0; loopIndex--) {
                columns[loopIndex] = columns[loopIndex - 1];
                flags[loopIndex] = flags[loopIndex - 1];
            }
            frame -= 5;
            // Each window is 5 values wide, matching the step of 5, so selection changes once per
            // pass. Example: stageProgress[slot] 6 gives 550 / 10 * 2 = 110, so frame 106 to 110
            // decrements selection.
            if (stageProgress[slot] == 6 && frame <= (phaseDurations[stageProgress[slot]] / 10) * 2 && frame >= (phaseDurations[stageProgress[slot]] / 10) * 2 - 4) {
                selection--;
            } else if (stageProgress[slot] == 7 && frame <= (phaseDurations[stageProgress[slot]] / 10) * 3 && frame >= (phaseDurations[stageProgress[slot]] / 10) * 3 - 4) {
                selection--;
            } else if (stageProgress[slot] < 8 && frame <= (phaseDurations[stageProgress[slot]] / 10) * 4 && frame >= (phaseDurations[stageProgress[slot]] / 10) * 4 - 4 && stageProgress[slot] != 0 && stageProgress[slot] != 6 && stageProgress[slot] != 7) {
                selection--;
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
            drawCourseBackground();
            backgroundX -= 5;
            graphics.drawImage(spriteImages[14], fgX, baseY2 + 30, 0);
            graphics.drawImage(spriteImages[14], fgX + 50, baseY2 + 40, 0);
            graphics.drawImage(spriteImages[14], fgX + 10, baseY2 + 90, 0);
            graphics.drawImage(spriteImages[14], fgX + 30, baseY2 + 120, 0);
            graphics.drawImage(spriteImages[14], fgX + 176, baseY2 + 30, 0);
            graphics.drawImage(spriteImages[14], fgX + 50 + 176, baseY2 + 40, 0);
            graphics.drawImage(spriteImages[14], fgX + 10 + 176, baseY2 + 90, 0);
            graphics.drawImage(spriteImages[14], fgX + 30 + 176, baseY2 + 120, 0);

            generateLevelColumns();
            frame += 5;
            // Mirrors the other branch with frame increasing. Score index 5 has two windows: 550 /
            // 10 = 55, so frame 220 to 224 and 330 to 334 both increment selection.
            if (stageProgress[slot] == 5 && (frame >= (phaseDurations[stageProgress[slot]] / 10) * 4 && frame <= (phaseDurations[stageProgress[slot]] / 10) * 4 + 4 || frame >= (phaseDurations[stageProgress[slot]] / 10) * 6 && frame <= (phaseDurations[stageProgress[slot]] / 10) * 6 + 4)) {
                selection++;
            } else if (stageProgress[slot] == 6 && (frame >= (phaseDurations[stageProgress[slot]] / 10) * 2 && frame <= (phaseDurations[stageProgress[slot]] / 10) * 2 + 4)) {
                selection++;
            } else if (stageProgress[slot] == 7 && (frame >= (phaseDurations[stageProgress[slot]] / 10) * 3 && frame <= (phaseDurations[stageProgress[slot]] / 10) * 3 + 4)) {
                selection++;
            } else if (stageProgress[slot] < 8 && (frame >= (phaseDurations[stageProgress[slot]] / 10) * 4 && frame <= (phaseDurations[stageProgress[slot]] / 10) * 4 + 4) && stageProgress[slot] != 0 && stageProgress[slot] != 5 && stageProgress[slot] != 6 && stageProgress[slot] != 7) {
                selection++;
            }
            if (columns[0] == 14) {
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
     * phaseDurations, and selection is a sub-stage index into jumpDelays. The static graphics context and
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
        if (this.showingText)
		{
            drawScreen();
            return;
        };

		// The first 11 frames of a level are handled by drawReadyGo alone.
		if (this.frame < 11)
		{
            drawReadyGo();
            return;
        };

        if (this.tutorialMode)
		{
            // Once the runner has left the screen, only drawScreen runs while tutorialMode.
            if (this.stepDone) {
                drawScreen();
				return;
			};

            // With every jumpDelays entry at 50, this phase covers frames up to 66.
            if (this.frame < this.jumpDelays[this.selection] + 17)
			{
                updateGame2();
                if (this.charging)
				{
                    // Draws a 32 x 29 window of the burst strip; the source origin shifts left by
                    // burstFrame * 32, so each frame shows the next column.
                    drawClipped(this.playerX - 5, this.objectPos[0], 32, 29, this.bonusImages[11], this.playerX - 5 - this.burstFrame*32, this.objectPos[0] );
                    if (this.burstFrame == 0 && this.options[2] == 0) {
						this.playSound(18, false);
					};

                    if (this.burstFrame == 0)
					{
                        this.gemCount++;
                    };

                    this.burstFrame++;
                    // The burst lasts three frames, with burstFrame 0, 1 and 2.
                    if (this.burstFrame >= 3)
					{
                        this.charging = false;
                        this.burstFrame = 0;
                    };
                };

                // Height of the runner above the ground in units of two 28-px rows, using integer
                // division; for example, 60 px up gives 60 / 28 = 2, then 2 / 2 = 1.
                this.spriteIndex = (GameScreen.baseY2 + this.scrollOffset - this.playerY) / 28 / 2;
                // Starts at the ground line and is lifted by columns[4]: values 2 to 5 lift it
                // by the value times 28 plus 66, values 6 to 8 by (9 - value) * 28, and values 9
                // to 12 by (13 - value) * 28; for example, 7 lifts it by 56 px.
                this.itemW = GameScreen.baseY2 + this.scrollOffset;
                if (this.columns[4] > 1 && this.columns[4] < 6) {
                    this.itemW = GameScreen.baseY2 + this.scrollOffset - this.columns[4] * 28 - 66;
                }
				else if (this.columns[4] > 5 && this.columns[4] < 9) {
                    this.itemW = GameScreen.baseY2 + this.scrollOffset - (9 - this.columns[4]) * 28;
                }
				else if (this.columns[4] > 8 && this.columns[4] < 13) {
                    this.itemW = GameScreen.baseY2 + this.scrollOffset - (13 - this.columns[4]) * 28;
                };

                // Finishing starts the ascent once, when no falling item is active and column 1 is
                // not 1; inAir keeps it from starting again.
                if (!this.fallingItem && !this.inAir && this.columns[1] != 1 && this.finishing) {
                    this.ascending = true;
                    this.inAir = true;
                };

                // The ascent stops when the column at spriteIndex is 1, or when the runner is
                // within 5 px of 66 px above the ground; the runner is never left higher than 81
                // px above it.
                if ( (this.finishing && this.spriteIndex >= 1 && this.columns[this.spriteIndex] == 1 && this.inAir) || (this.finishing && this.playerY <= GameScreen.baseY2 + this.scrollOffset - 66 - 5) )
				{
                    this.ascending = false;
                    if (this.finishing && this.playerY <= GameScreen.baseY2 + this.scrollOffset - 66 - 15)
					{
                        this.playerY = GameScreen.baseY2 + this.scrollOffset - 66 - 15;
                    };
                };

                // armed is set once the ascent has ended over a column other than 1, or when the
                // column below spriteIndex holds 3 or more; this method never clears it.
                if (this.finishing && (( this.columns[this.spriteIndex] != 1 && !this.fallingItem && !this.ascending && this.inAir) || this.spriteIndex >= 1 && this.columns[this.spriteIndex - 1] >= 3) ) {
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
                    this.hitLanded = false;
                    this.comboCount = 0;
                    this.frame = 0;
                    this.playerX = GameScreen.baseX + this.edgeInset;
                    this.playerY = GameScreen.baseY2 + this.scrollOffset - 4;
                    this.gemCount = 0;
                    this.matchCount = 0;
                    this.showingText = true;
                    this.pageIndex = 0;
                    for (this.loopIndex = 0; this.loopIndex <= 12; this.loopIndex++) {
                        this.columns[this.loopIndex] = 1;
                    }
					return;
                }

                // playSound(8) fires once, four frames after the death animation ends (frame 71
                // with the current delays), and soundMutedUntil is pushed 2.5 s ahead.
                if (this.frame == this.jumpDelays[this.selection] + 21) {
					this.playSound(8, false);
                    this.soundMutedUntil = System.currentTimeMillis() + 2500L;
                }

                // itemH picks the runner's column in a strip of 17-px cells: odd frames draw
                // column 0 raised 13 px, even frames draw column 6 (102 / 17).
                this.itemH = 0;
                this.itemY = this.frame % 2;
                drawCourseBackground();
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
                // and stepDone passes control to drawScreen on the next call.
                if (this.playerX > GameScreen.rightX) {
                    this.stepDone = true;
                    this.pageIndex = 0;
                    for (this.loopIndex = 0; this.loopIndex <= 12; this.loopIndex++) {
                        this.columns[this.loopIndex] = 1;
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
                    this.spriteIndex = (this.frame - (this.jumpDelays[this.selection] + 17)) * -1;
                    drawStatusBar(this.spriteIndex);
                    this.itemY = this.frame - (this.jumpDelays[this.selection] + 17) - 15;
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
            if (this.score % 5000 >= 3000 && this.rising)
			{
                this.livesLeft++;
                this.rising = false;
            }
			else if (this.score % 5000 < 3000)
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
                    if (!this.itemActive && this.frame % 40 == 0)
					{
                        this.randomValue = Math.abs(this.random.nextInt());
                        this.objectPos[0] = GameScreen.rightX;
                        this.itemActive = true;
                        // && binds tighter than ||, so type 1 is chosen only when selection is 1 or 3
                        // and randomValue % 4 == 0; every other roll enters this block.
                        if (this.selection != 1 && this.selection != 3 || this.randomValue % 4 != 0)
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
                            this.itemActive = false;
                            break;
                        }
                        this.waveIndex = 1;
                    }
                    break;

                case 5:
                    // In stage 3 of level 5, a type 8 item spawns at once, without waiting for the
                    // 30-frame interval, while columns[12] is at least 6 and columns[7] is
                    // at most 5.
                    if (this.stageProgress[this.slot] == 5 && this.selection == 3 && !this.itemActive && this.columns[12] >= 6 && this.columns[7] <= 5)
					{
                        this.objectPos[0] = GameScreen.rightX;
                        this.itemActive = true;
                        this.waveIndex = 8;
                        break;
                    }
                    // Otherwise level 5 rolls every 30 frames and checks, in this order: type 2,
                    // type 3, type 1 in stages 1 and 3, type 9, type 7 between frames 101 and 299,
                    // and type 8 in stage 1.
                    if (!this.itemActive && this.frame % 30 == 0)
					{
                        this.randomValue = Math.abs(this.random.nextInt());
                        this.objectPos[0] = GameScreen.rightX;
                        this.itemActive = true;
                        if (!this.eggLaid && this.randomValue % 9 == 0) {
                            this.waveIndex = 2;
                            break;
                        }
                        if (this.randomValue % 8 == 0) {
                            this.waveIndex = 3;
                            break;
                        }
                        if (this.selection != 1 && this.selection != 3 || this.randomValue % 5 != 0)
						{
                            if (this.randomValue % 4 == 0) {
                                this.waveIndex = 9;
                                break;
                            }
                            if (this.randomValue % 2 == 0 && 100 < this.frame && this.phaseDurations[this.stageProgress[this.slot]] - 250 > this.frame) {
                                this.waveIndex = 7;
                                break;
                            }
                            if (this.selection == 1) {
                                this.waveIndex = 8;
                                break;
                            }
                            this.itemActive = false;
                            break;
                        }
                        this.waveIndex = 1;
                    }
                    break;

                default:
                    // All other levels roll every 50 frames; type 2 is possible only on levels 2
                    // and 7, and type 7 only from frame 101 to the duration minus 151.
                    if (!this.itemActive && this.frame % 50 == 0)
					{
                        this.randomValue = Math.abs(this.random.nextInt());
                        this.objectPos[0] = GameScreen.rightX;
                        this.itemActive = true;
                        if (!this.eggLaid && this.randomValue % 9 == 0 && (this.stageProgress[this.slot] == 2 || this.stageProgress[this.slot] == 5 || this.stageProgress[this.slot] == 7)) {
                            this.waveIndex = 2;
                            break;
                        }
                        if (this.randomValue % 7 == 0) {
                            this.waveIndex = 3;
                            break;
                        }
                        if (this.selection != 1 && this.selection != 3 || this.randomValue % 5 != 0)
						{
                            if (this.randomValue % 4 == 0) {
                                this.waveIndex = 9;
                                break;
                            }
                            if (this.stageProgress[this.slot] == 5 && (this.selection == 1 || this.selection == 2) && this.randomValue % 3 == 0) {
                                this.waveIndex = 8;
                                break;
                            }
                            if (this.randomValue % 2 == 0 && 100 < this.frame && this.phaseDurations[this.stageProgress[this.slot]] - 150 > this.frame) {
                                this.waveIndex = 7;
                                break;
                            }
                            this.itemActive = false;
                            break;
                        }
                        this.waveIndex = 1;
                    }
                    break;
            };

            updateGame2();

            if (this.itemActive)
			{
                if (this.charging)
				{
                    // Effects fire on the first burst frame only, and only while options[2] is
                    // 0: type 2 uses key 23, and every type except 1 and 7 uses key 18 with a 600
                    // ms soundMutedUntil.
                    if (this.burstFrame == 0 && this.options[2] == 0)
					{
                        if (this.waveIndex == 2) {
                            this.playSound(23, false);
                        } else if (this.waveIndex != 1 && this.waveIndex != 7) {
                            this.playSound(18, false);
                            this.soundMutedUntil = System.currentTimeMillis() + 600L;
                        }
                    };

                    // Type 1 fires key 21 on the second burst frame instead, clearing soundMutedUntil
                    // first and then setting it 1.5 s ahead.
                    if (this.waveIndex == 1 && this.burstFrame == 1 && this.options[2] == 0)
					{
                        this.soundMutedUntil = 0L;
                        this.playSound(21, false);
                        this.soundMutedUntil = System.currentTimeMillis() + 1500L;
                    };

                    // Type 8 shows its image centred 8 px right of the runner's x and 4 px above
                    // it until scrollX reaches 15; the burst cap below leaves type 8 out, so
                    // this counter ends it, except while tutorialMode.
                    if (this.waveIndex == 8)
					{
                        if (this.scrollX >= 15) {
                            this.scrollX = 0;
                            this.charging = false;
                            this.itemActive = false;
                        }
                        graphics.drawImage(this.bonusImages[11 + this.waveIndex], this.playerX + 8, this.playerY - 4, 17);
                        this.scrollX++;
                    }
					else if (this.waveIndex == 3 && this.stageProgress[this.slot] != 3)
					{
                        // Type 3 outside level 3 raises energy to 2 over its first pickups;
                        // after that, each pickup draws an extra image beside the runner and adds
                        // 10 points.
                        if (this.energy > 1 && this.burstFrame == 0) {
                            graphics.drawImage(this.backgroundImages2[4], this.playerX + 10, this.playerY - 10, 0);
                        } else if (this.energy < 2 && this.burstFrame == 0) {
                            this.energy++;
                        }
                    };

                    // The burst rises 4 px per frame (burstFrame << 2) from the item's y.
                    drawClipped(this.playerX - 5, this.objectPos[1] - (this.burstFrame << 2), 32, 29, this.bonusImages[11], this.playerX - 5 - this.burstFrame * 32, this.objectPos[1] - (this.burstFrame << 2));
                    if (this.tutorialMode && this.burstFrame >= 3) {
                        this.charging = false;
                        this.itemActive = false;
                    } else if (this.burstFrame >= 3 && this.waveIndex != 8) {
                        this.charging = false;
                        this.itemActive = false;
                    }
                    this.burstFrame++;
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
                                    if (this.energy > 1) {
                                        this.score += 10;
                                    }
                                    break;

                                case 7:
                                    // Type 7 enters phase 23 and resets the projectile fields; it
                                    // reuses the spawn roll, so two rolls in three set paused with
                                    // fgX at baseX, and the third places fgX 240 px further left
                                    // and sets backgroundX.
                                    this.soundMutedUntil = 0L;
                                    this.phase = 23;
                                    this.projectileX = 0;
                                    this.projectileY = 0;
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
                                    this.soundMutedUntil = 0L;
                                    if (!this.paused) {
                                        this.backgroundX = GameScreen.baseX;
                                    }
                                    if (this.options[2] == 0) {
                                        this.playSound(22, false);
                                        this.soundMutedUntil = System.currentTimeMillis() + 1000L;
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
                        this.burstFrame = 0;
                    };

                    // Items scroll left 14 px per frame, including the frame on which they are
                    // touched; an item past x = -8 frees the slot.
                    this.objectPos[0] -= 14;
                    if (this.objectPos[0] < -8) {
                        this.itemActive = false;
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
                    this.columns[this.loopIndex] = 1;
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
        if (score > highScores[slot]) {
            highScores[slot] = score;
        }

        // playSound(8) fires once, four frames into the level end.
        if (this.phaseDurations[stageProgress[slot]] + 20 == this.frame) {
            playSound(8, false);
        }

		this.itemH = 0;

        this.itemY = this.frame % 2;

        drawCourseBackground();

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

		// Levels below levelCount - 1 end with the runner walking off the right edge past an exit
		// image; anchor 36 is BOTTOM | LEFT, so the image's left edge is 35 px inside rightX.
		if (this.stageProgress[this.slot] < (this.levelCount-1))
		{
			graphics.drawImage(this.backgroundImages2[11], GameScreen.rightX - 35, GameScreen.baseY2 + this.scrollOffset + 2, 36);

			drawClipped(this.playerX, this.playerY - this.loopIndex, 17, 17, this.backgroundImages2[6], this.playerX - this.itemH, this.playerY - this.loopIndex);

            if (this.playerX <= GameScreen.rightX)
			{
				this.playerX += 13;
			}
			else
			{
                // Level 3 without all five items sets nextPhase 18 and keeps the level index, so the
                // level is replayed; otherwise nextPhase comes from the pair of levels, and the level
                // index advances.
                if (this.stageProgress[this.slot] == 3 && this.collected < 5) {
                    this.nextPhase = 18;
                } else {
                    switch (this.stageProgress[this.slot]) {
                        case 0:
                        case 1:
                            this.nextPhase = 21;
                            break;
                        case 2:
                        case 3:
                            this.nextPhase = 19;
                            break;
                        case 4:
                        case 5:
                            this.nextPhase = 20;
                            break;
                        default:
                            this.nextPhase = 22;
                            break;
                    }
                    stageProgress[slot]++;
                }
				// Hands control to drawScreen, stores the final score in savedScore and the
				// highest level reached in stageProgress[1] and stageProgress[3], then calls writeSaveData(11).
				this.showingText = true;
				this.phasePending = true;
				this.playerX = GameScreen.baseX + this.edgeInset;
				this.savedScore = this.score;
				this.restoreScore = true;
                if (this.stageProgress[1] < this.stageProgress[this.slot]) {
                    this.stageProgress[1] = this.stageProgress[this.slot];
                }
                if (this.stageProgress[3] < this.stageProgress[this.slot]) {
                    this.stageProgress[3] = this.stageProgress[this.slot];
                }
                if (this.score > highScores[slot]) {
                    highScores[slot] = score;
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
				// column, the runner is drawn 56 px up, and the game ends with nextPhase 16.
				if (this.phaseDurations[this.stageProgress[this.slot]] + 50 < this.frame)
				{
					drawClipped(GameScreen.rightX - 33, GameScreen.baseY2 + this.scrollOffset - 84, 31, 84, this.backgroundImages2[11], GameScreen.rightX - 33 - 31, GameScreen.baseY2 + this.scrollOffset - 84);

					drawClipped(this.playerX, this.playerY - 26 - 30, 17, 17, this.backgroundImages2[6], this.playerX, this.playerY - 26 - 30);

					this.nextPhase = 16;
					stageProgress[slot]++;
					this.showingText = true;
					this.phasePending = true;
					this.playerX = GameScreen.baseX + this.edgeInset;
					this.savedScore = this.score;
					this.restoreScore = true;
                    // Unlike the regular level end, these set stageProgress[1] and stageProgress[2] straight to
                    // levelCount - 1.
                    if (this.stageProgress[1] < this.stageProgress[this.slot]) {
                        this.stageProgress[1] = this.levelCount - 1;
                    }
                    if (this.stageProgress[3] < this.stageProgress[this.slot]) {
                        this.stageProgress[2] = this.levelCount - 1;
                    }
                    if (this.score > highScores[slot]) {
                        highScores[slot] = score;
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
        if (this.phasePending) {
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
			this.selection++;
		};

        // Capped at 3 so that jumpDelays[selection] stays within its four entries.
        if (this.selection > 3) {
			this.selection = 3;
		};

        drawTipButtons();

        return;
    }

    public final void updateProjectile()
    {
        // The sprite rises 5 px while the runner is within 6 px of the ground; otherwise it moves
        // 3 px toward playerY, so projectileY 100 with playerY 150 becomes 103.
        if (playerY >= baseY2 + scrollOffset - 6) {
            projectileY -= 5;
        } else if (playerY < projectileY) {
            projectileY -= 3;
        } else if (playerY > projectileY) {
            projectileY += 3;
        }

        laneIndex = frame % 2;

        // 255 in 0xRRGGBB form is pure blue.
        graphics.setColor(255);

        // projectileX is decremented inside the call, so the sprite is drawn at its new position;
        // frame parity picks spriteImages[11] or [12].
        graphics.drawImage(spriteImages[laneIndex + 11], projectileX -= 7, projectileY, 0);

        // Once the sprite is 15 px past the left edge, falling and airTime are cleared.
        if (projectileX <= -15)
        {
            airTime = 0;
            falling = false;
        }
    }

    /*
     * Runs the per-tick play logic and drawing for a scrolling lane game on a Nokia full-screen
     * canvas. updateGame2 advances the lane on even frames and moves the player through rising,
     * falling and landing. It then picks the sprite frame and draws the sprite and the HUD.
     * drawKnockout plays the knocked-down animation, then either respawns or records stageProgress and
     * changes state; drawResult draws the round-end and result screens. All methods share the static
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
					if (tutorialMode)
					{
						if (jumpDelays[selection] > frame)
							generateTutorialColumns();
						else
						{
							// Once the time limit passes, the lane shifts one place per even frame
							// and a 1 enters at index 8, so after nine shifts elements 0..8 are
							// all 1.
							for (loopIndex = 0; loopIndex < 8; ++loopIndex)
							{
								columns[loopIndex] = columns[loopIndex + 1];
								flags[loopIndex] = flags[loopIndex + 1];
							}

							columns[8] = 1;
						}
					}
					else
					{
						if (phaseDurations[stageProgress[slot]] > frame)
							generateLevelColumns();
						else
						{
							for (loopIndex = 0; loopIndex < 8; ++loopIndex)
							{
								columns[loopIndex] = columns[loopIndex + 1];
								flags[loopIndex] = flags[loopIndex + 1];
							}

							columns[8] = 1;
						}
					}
					break;
				case 1:
					generateEndlessColumns();
					break;
				case 2:
					generateLevelColumns();
					break;
				default:
					break;
			}
		drawCourseBackground();
		backgroundX--;
		drawObstacles();

		//碰撞检测
		itemW = baseY2 + scrollOffset - 6;
		frameParity = baseY2;
		if (columns[0] > 1  && columns[0] < 6)
			itemW = baseY2 + scrollOffset + 28 - columns[0] * 28;
		else if (columns[0] > 5  && columns[0] < 9)
			itemW = baseY2 + scrollOffset - (9 - columns[0] )* 28;
		else if (columns[0] > 8  && columns[0] < 13)
			itemW = baseY2 + scrollOffset - (13 - columns[0] )* 28;

		if (columns[0] > 5  && columns[0] < 9)
				frameParity = baseY2 + (columns[0] - 5) * 28;
		else if (columns[0] > 8  && columns[0] < 13)
				frameParity = baseY2 + (columns[0] - 8 )* 28;

		// Standing higher than the ground for the current lane value starts a fall without a rise.
		if (playerY < itemW && !ascending && !inAir)
		{
			 ascending = false;
			 inAir = true;
		}

		itemH = 0;
		// Both flags set means the rising half of a jump; reaching the top clears ascending but
		// keeps inAir, so the next tick falls.
		if (ascending && inAir)
		{
			airTime = 0;
			// Draws the hit count as 25 px digits cut from one strip, shifting the strip left by
			// digit * 25; e.g. 47 shifts by 100 and 175. A count of 1 draws a single image
			// instead.
			if (hitLanded)
			{
				lastHitFrame = frame;
				if (comboCount == 1)
				{
					graphics.drawImage(backgroundImages2[4], (playerX + 10), (playerY - 30), 0);
				}
				else if (comboCount < 10)
				{
					drawClipped((playerX + 21), (playerY - 60), 25, 35, backgroundImages2[2], (playerX + 21) - (comboCount * 25), (playerY - 60));
					graphics.drawImage(backgroundImages2[3], (playerX + 21 + 25), (playerY - 60 + 3), 0);
				}
				else if (comboCount < 100)
				{
					drawClipped((playerX + 21), (playerY - 60), 25, 35, backgroundImages2[2], (playerX + 21) - ((comboCount / 10) * 25), (playerY - 60));
					drawClipped((playerX + 21 + 25), (playerY - 60), 25, 35, backgroundImages2[2], (playerX + 21 + 25) - ((comboCount % 10) * 25), (playerY - 60));
					graphics.drawImage(backgroundImages2[3], (playerX + 21 + 25) + 25, (playerY - 60 + 3), 0);
				}
				else
				{
					drawClipped((playerX + 21), (playerY - 60), 25, 35, backgroundImages2[2], (playerX + 21) - ((comboCount / 100) * 25), (playerY - 60));
					drawClipped((playerX + 21 + 25), (playerY - 60), 25, 35, backgroundImages2[2], (playerX + 46) - ((comboCount - (comboCount / 100) * 100) / 10 * 25), (playerY - 60));
					drawClipped((playerX + 21 + 50), (playerY - 60), 25, 35, backgroundImages2[2], (playerX + 46 + 25) - ((comboCount % 10) * 25), (playerY - 60));
					graphics.drawImage(backgroundImages2[3], (playerX + 21 + 50) + 25, (playerY - 60 + 3), 0);
				}

				if (comboCount > bestCombos[slot])
				{
					bestCombos[slot] = comboCount;
				}
				hitLanded = false;
			}

			// Rise speed per tick: 13 px for attack type 8 while at least 10 px below baseY2, 15
			// on ground, otherwise 28.
			if (!tutorialMode && charging && waveIndex == 8)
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
		else if (!ascending && inAir)
		{
			// airTime only counts on level 9 in phase 18; reaching 20 launches a projectile below.
			if (phase == 18 && stageProgress[slot] == 9)
				airTime++;

			// Fall speed: 24 or 18 px per tick normally, only 13 or 3 while armed; attack type 8
			// instead keeps moving up.
			if (!armed)
			{
				if (!tutorialMode && charging && waveIndex == 8)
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
				if (!tutorialMode && charging && waveIndex == 8)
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
					inAir = false;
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
					inAir = false;
					bounced = false;
					onGround = true;
				}
			}
		}
		// With an active item the player is held between frameParity above and itemW below, even
		// outside the rise and fall branches.
		if (fallingItem && !inAir && playerY >= itemW)
		{
			playerY = itemW;
			inAir = false;
			bounced = false;
		}
		if (fallingItem && inAir && playerY <= frameParity)
		{
			playerY = frameParity;
		}

		if (airTime >= 20 && stageProgress[slot] == 9)
		{
			projectileX = rightX;
			projectileY = baseY2 + 60;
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
		if ((inAir && armed) || (!tutorialMode && charging && waveIndex == 1))
		{
			if (((frame / 2)) % 2 == 0)
				itemH = 17 * (itemY + 2);
			else
				itemH = 17 * (4 - (itemY));
		}
		else if (inAir && !armed && !ascending)
		{
			itemH = 85;
		}

		loopIndex = 0;
		// Idle on the ground alternates between a 13 px lift on odd frames and column 6 on even
		// frames; onGround overrides the lift to 6.
		if (!inAir && alive)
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
		if (!tutorialMode)
			score++;

		if (fallingItem)
		{
			blinkTimer--;
			if (blinkTimer < 1)
			{
				fallingItem = false;
			}
		}

		if (!tutorialMode)
			drawTipButtons();
	}

	/**
	 * Plays the knocked-down animation one step per call, using scrollX as the step counter from
	 * 0.
	 */
	public final void drawKnockout()
	{
		if (scrollX == 0)
			playSound(5, false);
		// In slot 0 with livesLeft above -1 and bounces left, the animation is skipped and
		// drawRespawn takes over.
		if (!tutorialMode && slot == 0 && livesLeft > -1 && energy > 0)
		{
			drawRespawn();
			return;
		}
		drawCourseBackground();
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

		// The sequence comes from the level in slot 0 and from selection otherwise; frames are 23 x
		// 19 cells of backgroundImages2[1].
		switch (slot == 0 ? stageProgress[slot] : selection)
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
				// from 500, +80 from 1000. At 500 or more it always exceeds 59, which drawResult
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
					if (score > highScores[slot])
					{
						highScores[slot] = score;
					}
					// Resets the first eight lane values to 1 and puts the player back on the
					// ground line before the state change.
					for (loopIndex = 0; loopIndex < 8; ++loopIndex)
						columns[loopIndex] = 1;
					playerY = baseY2 + scrollOffset - 4;
				}
				else
				{
					//记录
					if (score > highScores[slot])
					{
						levelIndex = frame;
						highScores[slot] = score;
					}
				}
				if (!tutorialMode)
					livesLeft--;
				energy = 2;
				writeSaveData(11);
			}
			// These run for every slot, including slot 2, which records nothing.
			nextPhase = 12;
			if (livesLeft > 0)
				backgroundX = baseX;

			phasePending = true;
		}
		scrollX++;
	}

	/**
	 * Draws the screen for the current slot; in slot 0 it also advances an animation through
	 * scrollX.
	 */
	public final void drawResult()
	{
		switch (slot)
		{
			case 0:
				// With livesLeft at 0, shows one image for 10 steps, then a panel with continue,
				// restart and main-menu options; anchor 17 is TOP|HCENTER.
				if (livesLeft == 0)
				{
					drawCourseBackground();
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
					drawCourseBackground();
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
							restoreScore = true;
							savedScore = score;   //保存分数
							resetRound();
							if (!tutorialMode)
								selection = rowTable[stageProgress[slot]];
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
				drawCourseBackground();
				drawObstacles();
				drawScores(0);
				for (int i = 0; i < 4; i++)
					graphics.drawImage(menuImages[2], centerX - 80, centerY + i * 20, 0);
				graphics.drawImage(menuImages[0], centerX - 80, centerY - 20, 0);
				graphics.drawImage(menuImages[1], centerX - 80, centerY + 80, 0);
				graphics.drawImage(spriteImages[1], centerX, centerY - 10, 17);
				//选择光标
				graphics.drawImage(spriteImages[2], centerX - 27 - 5, centerY + 26 + subSelection * 19, 17);
				graphics.drawImage(spriteImages[3], centerX - 27 - 5, centerY + 8 + 20, 17);

				// subSelection 0 picks sprite 4 or 5 depending on randomValue from drawKnockout; 2
				// and above map to sprite subSelection + 5, e.g. 2 gives 7.
				switch (subSelection)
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
						graphics.drawImage(spriteImages[subSelection + 5], centerX + 28 + 20 - 11, centerY + 10 + 15, 17);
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
				graphics.drawString("最大连击数 : " + bestCombos[2], centerX, centerY - 33, 17);
				graphics.drawString("1.重新挑战　", centerX - 36, centerY - 8, 20);
				graphics.drawString("2.练习菜单　", centerX - 36, centerY + 10, 20);
				graphics.drawString("3.返回主菜单", centerX - 36, centerY + 28, 20);

				drawText(">>", (centerX - (textWidth >> 1)) - 10, centerY - 8 + 18 * subSelection, 0, 0x946d52, 0xf0f0f0);
				break;
			default:
				break;
		}
	}

	/**
	 * Sets the fill color for later drawing, then tiles the 240 px background twice from
	 * backgroundX.
	 */
	public final void drawCourseBackground()
	{
		switch (slot)
		{
				case 0:
					graphics.setColor(colors[stageProgress[slot]]);
					break;
				case 1:
					graphics.setColor(colors[selection * 2]);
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
	public final void drawStatusBar(int offsetY)
	{
		gapY = offsetY;
		if (!tutorialMode)
		{
			graphics.drawImage(backgroundImages2[12], centerX - 13 - 12 + 7, baseY + 8 + gapY + 6, 3);
			if (stageProgress[slot] == 3)
			{
				graphics.drawImage(bonusImages[21], centerX + 60, baseY + 28 + gapY, 17);
				drawNumber(collected, centerX + 65, baseY + 28 + 2 + gapY);
			}

			graphics.drawImage(backgroundImages2[14], centerX + 59, baseY + 10 + gapY, 17);
			graphics.drawImage(backgroundImages2[14], centerX + 59 + 11, baseY + 10 + gapY, 17);
			graphics.drawImage(backgroundImages2[14], centerX + 59 + 22, baseY + 10 + gapY, 17);

			// Loop is inclusive, so energy 2 fills three of the three slots and energy 0
			// fills one.
			for (loopIndex = 0; loopIndex <= energy; loopIndex++)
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

				drawNumber(gemCount, leftX + 181 - 25 - 15 + 45, baseY + 6 + 2 + gapY);

				if (frame < 12)
					graphics.drawImage(backgroundImages2[13], centerX - 74 - 17 + 7, baseY + 8 + gapY + 6, 3);
				else if (frame > jumpDelays[selection] + 12)
					graphics.drawImage(backgroundImages2[13], centerX + 58 - 17 + 7, baseY + 8 + gapY + 6, 3);
				else
					graphics.drawImage(backgroundImages2[13], centerX - 74 - 17 + 7 + (frame - 12) * 132 / jumpDelays[selection], baseY + 8 + gapY + 6, 3);
			}
			else
			{
				graphics.drawImage(bonusImages[18], leftX + 149 + 35, baseY + 6 + gapY, 17);

				drawNumber(gemCount, leftX + 181 - 25 - 15 + 45, baseY + 6 + 2 + gapY);
				// While finishing, no marker is drawn and the image blinks on even frames.
				if (frame % 2 == 0)
					graphics.drawImage(backgroundImages2[16], centerX - 20, baseY + 6 + gapY, 17);
			}
		}
	}

	public final void drawScores(int offsetY)
	{
		gapY = offsetY;
		switch (slot)
		{
			case 0:
				if (tutorialMode)
				{
					if (screenHeight > 133)
						graphics.drawImage(backgroundImages2[10], centerX - 24, baseY + 1 + gapY + 3 + 1, 0);//最高分
					drawNumber(highScores[slot], centerX - 5, baseY + 2 + gapY + 5);
					//当前
					drawNumber(score, screenWidth -  10 - String.valueOf(score).length() * 7, baseY + 2 + gapY + 5);//分数
				}
				else
				{
					if (screenHeight > 133)
						graphics.drawImage(backgroundImages2[9], 1, baseY + 2 + gapY + 2 + 3, 0);
					graphics.drawImage(backgroundImages2[10], centerX -24, baseY + 1 + gapY + 3 + 1, 0);
					drawNumber(highScores[slot], centerX -5, baseY + 2 + gapY + 5);
					drawNumber(livesLeft, centerX -37 - 24-7, baseY + 2 + gapY + 5);
					drawNumber(score,  screenWidth - 10 - String.valueOf(score).length() * 7, baseY + 2 + gapY + 5);
				}
				break;
			case 1:
				graphics.drawImage(backgroundImages2[9], 1, baseY + 1 + gapY + 3, 0);
				graphics.drawImage(backgroundImages2[10], centerX -24, baseY + 1 + gapY + 3, 0);
				drawNumber(highScores[slot], centerX -5, baseY + 2 + gapY + 4);
				drawNumber(bestCombos[slot], 30, baseY + 2 + gapY + 4);
				drawNumber(score,  screenWidth - 10 - String.valueOf(score).length() * 7, baseY + 2 + gapY + 4);
				break;
			case 2:
				// baseY is static and shared with other drawing, so the 30 px shift must be undone
				// after the meter.
				baseY += 30;

				graphics.drawImage(backgroundImages2[11], centerX - 43 - 26, baseY + 1, 0);
				// Cell i stays lit while fewer than COMBO_WINDOW - i frames have passed since the last
				// hit, so the meter empties from the right; 4 frames after a hit lights cells
				// 0..5. The first three cells use a different image.
				for (loopIndex = 0; loopIndex < COMBO_WINDOW; loopIndex++)
				{
					// 距上次命中的帧数越多，剩余格数越少
					if (frame - lastHitFrame < COMBO_WINDOW - loopIndex)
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

    /*
     * Draws numbers from a digit strip and builds a scrolling level one column at a time. Each
     * Generate method shifts the window of column types in columns, and the matching entries in
     * flags, one slot toward index 0, then writes a new entry at the end. It picks that entry from the
     * last few entries, random draws and the lookup tables. generateEndlessColumns uses a nine-slot window and
     * picks its rule from frame, while generateTutorialColumns and generateLevelColumns use all thirteen slots and pick
     * from selection, with level, phase, stageProgress[slot] and airborne changing the result. The
     * fields index, scrollStep, randomValue and matchCount are scratch state shared by these methods,
     * and the static graphics must be set before drawNumber runs.
     */

    // Draws a number digit by digit from a strip image, 7 pixels per digit
    public final void drawNumber(int value, int x, int y) {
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
         // clip; for 305 the first box at x+7 draws the strip from x+7-21. When phase or resumePhase is
         // 20, spriteImages[13] is used as the strip.
         if((phase == 20) || (resumePhase == 20))
            graphics.drawImage(spriteImages[13], (x + 7 * (pos + 1)) - 7 * digits[lastDigit - pos], y,  anchor);
          else
            graphics.drawImage(backgroundImages2[8], (x + 7 * (pos + 1)) - 7 * digits[lastDigit - pos], y,  anchor);
        }

        // Restores the full-screen clip so later drawing is not confined to the last digit box.
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

  /**
   * Appends a column type at slot 8 and its flag, choosing the rule from frame: below 70, below
   * 200, below 300, below 400, and a mixed stage after that.
   */
  public final void generateEndlessColumns(){

      // Only slots 0 to 7 are refreshed, so slot 8 keeps its old value unless a rule below
      // overwrites it.
      for(loopIndex = 0; loopIndex < 8; loopIndex++){

         columns[loopIndex] = columns[loopIndex + 1];
         flags[loopIndex] = flags[loopIndex + 1];
      }
     randomValue = Math.abs(random.nextInt());
     // A 0 followed by a 1 always gets another 1, so a lone 1 after a 0 never appears.
     if(frame < 70){
         if(columns[6] == 0 && columns[7] == 1)
            columns[8] = 1;
         else
            columns[8] = randomValue % 2;
     }else if(frame < 200){
          // The combined test holds when columns[3] is 3, or when slots 4 to 7 are all 4 or 5;
          // then 2 is forced. Otherwise the next value comes from the waveTable row of the
          // previous value.
          if(columns[6] == 0 && columns[7] == 1)
            columns[8] = 1;
          else if((columns[3] == 3 || columns[4] == 4 || columns[4] == 5) &&
                   (columns[3] == 3 || columns[5] == 4 || columns[5] == 5) &&
                    (columns[3] == 3 || columns[6] == 4 || columns[6] == 5) &&
                    (columns[3] == 3 || columns[7] == 4 || columns[7] == 5))
               columns[8] = 2;
            else{

             columns[8] = waveTable[columns[7]][randomValue % 3];
            }
      }else if(frame < 300){
           // A 1 is always followed by 0, and three 0s by 1, so no two 1s are adjacent and no run
           // of four 0s forms.
           if(columns[7] == 1)
            columns[8] = 0;
          else if(columns[5] == 0 && columns[6] == 0 && columns[7] == 0)
                   columns[8] = 1;
            else
              columns[8] = randomValue % 2;
      }else if(frame < 400){
           // Values 0 to 6 set the range of the next value: 0 gives 0..1, 1 gives 0..2, 2 gives
           // 0..4, 3 or 4 give 0..10, and 5 or 6 give 0..7. For example, previous 2 with
           // randomValue 13 gives 13 % 5 = 3.
           if(columns[7] <= 6){
              switch(columns[7]){
                case 0: loopIndex = 2;break;
                case 1: loopIndex = 3;break;
                case 2: loopIndex = 5;break;
                case 3: loopIndex = 11;break;
                case 4: loopIndex = 11;break;
                case 5: loopIndex = 8;break;
	        case 6: loopIndex = 8;break;
              }
              columns[8] = randomValue % loopIndex;
          }else if(columns[7] >= 7){
              // With previous 9 and randomValue 4, 4 % 3 = 1 picks itemSetsA[2][1] = 7. A previous
              // value of 12 always leads to 1.
              switch(columns[7]){
                 case 7: loopIndex = itemSetsA[0][randomValue%3];break;
                 case 8: loopIndex = itemSetsA[1][randomValue%3];break;
	             case 9: loopIndex = itemSetsA[2][randomValue%3];break;
                 case 10: loopIndex = itemSetsA[3][randomValue%3];break;
	             case 11: loopIndex = itemSetsA[4][randomValue%3];break;
                 case 12: loopIndex = 1;break;

              }
              columns[8] = loopIndex;
          }
      }
      else{
          // Calls that keep cycleCount below 100 follow one earlier pattern. Under 10 it is the
          // first pattern, 10 to 19 the 200–299 one, 20 to 49 the 70–199 one, and the rest the
          // 300–399 one. randomCycle starts at 0, so the first batch uses the first pattern.
          cycleCount++;
          if(cycleCount < 100){
              if(randomCycle < 10){
                  if(columns[6] == 0 && columns[7] == 1)
                      columns[8] = 1;
                  else
                        columns[8] = randomValue % 2;
              }else if(randomCycle < 20){
                  if(columns[7] == 1)
                      columns[8] = 0;
                  else if(columns[5] == 0 && columns[6] == 0 && columns[7] == 0)
                           columns[8] = 1;
                  else
                        columns[8] = randomValue % 2;
              }else if(randomCycle < 50){
                   if(columns[6] == 0 && columns[7] == 1)
                    columns[8] = 1;
                  else if((columns[3] == 3 || columns[4] == 4 || columns[4] == 5) &&
                       (columns[3] == 3 || columns[5] == 4 || columns[5] == 5) &&
                        (columns[3] == 3 || columns[6] == 4 || columns[6] == 5) &&
                        (columns[3] == 3 || columns[7] == 4 || columns[7] == 5))
                  columns[8] = 2;
                else
                 // A value above 5, left by a 300–399 batch, reads the last waveTable row.
                 columns[8] = waveTable[Math.min(columns[7], waveTable.length - 1)][randomValue % 3];

              }else{

                  if(columns[7] <= 6){
                      switch(columns[7]){
                          case 0: loopIndex = 2;break;
                          case 1: loopIndex = 3;break;
                          case 2: loopIndex = 5;break;
                          case 3: loopIndex = 11;break;
                          case 4: loopIndex = 11;break;
                          case 5: loopIndex = 8;break;
                          case 6: loopIndex = 8;break;
                      }
                      columns[8] = randomValue % loopIndex;
                  }else if(columns[7] >= 7){
                      switch(columns[7]){
                          case 7: loopIndex = itemSetsA[0][randomValue%3];break;
                          case 8: loopIndex = itemSetsA[1][randomValue%3];break;
                          case 9: loopIndex = itemSetsA[2][randomValue%3];break;
                          case 10: loopIndex = itemSetsA[3][randomValue%3];break;
                          case 11: loopIndex = itemSetsA[4][randomValue%3];break;
                          case 12: loopIndex = 1;break;

                      }
                      columns[8] = loopIndex;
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
      flags[8] = frame / FLAG_HALF_PERIOD % 2;
   }

   /**
    * Appends at slot 12 according to selection. flags[12] is never written here, so after the shift
    * it still equals flags[11]. Where no rule matches, slot 12 keeps the value it had, which
    * repeats slot 11.
    */
   public final void generateTutorialColumns(){

      for(loopIndex = 0; loopIndex < 12; loopIndex++){
         columns[loopIndex] = columns[loopIndex + 1];
         flags[loopIndex] = flags[loopIndex + 1];
      }
     randomValue = Math.abs(random.nextInt());
     switch(selection){
        // Produces the repeating pattern 1, 1, 1, 0: three 1s lead to 0 and anything else leads to
        // 1.
        case 0:
               if(columns[9] == 1 && columns[10] == 1 && columns[11] == 1){
                   columns[12] = 0;
               }else if(columns[11] == 0){
                   columns[12] = 1;
               }
               else{
                   columns[12] = 1;
              }
         break;
         case 1:
               if(columns[9] == 3 && columns[10] == 3 && columns[11] == 3){
                  columns[12] = 2;
              }
              else if(columns[10] == 3 && columns[11] == 2){
                  columns[12] = 2;
              }
              else if(columns[9] == 3 && columns[10] == 2 && columns[11] == 2){
                  columns[12] = 1;
              }else if(columns[9] == 1 && columns[10] == 1 && columns[11] == 1){
                      System.out.println("cnt = " + matchCount);
                      if(matchCount > 0)
                         columns[12] = 1;
                      else
                         columns[12] = 2;
                      matchCount++;
              }
              else if(columns[10] == 1 && columns[11] == 2){
                  columns[12] = 2;
              }
              else if(columns[9] == 1 && columns[10] == 2 && columns[11] == 2){
                  columns[12] = 3;
              }
              else if(columns[11] == 3){
                  columns[12] = 3;
              }
         break;
         case 2:
               if(columns[9] == 3 && columns[10] == 3 && columns[11] == 3){
                   columns[12] = 1;
               }
              else if(columns[10] == 3 && columns[11] == 1){
                  columns[12] = 1;
              }
              else if(columns[6] == 1 && columns[7] == 1 && columns[8] == 1 &&
                      columns[9] == 1 && columns[10] == 1 && columns[11] == 1){
                      // Leads to 3 while matchCount is 0 or 1, and to 1 after that. Runs counted
                      // in case 1 use up this allowance too.
                      if(matchCount > 1)
                         columns[12] = 1;
                      else
                         columns[12] = 3;
                      matchCount++;
              }
              else if(columns[10] == 1 && columns[11] == 3){
                  columns[12] = 3;
              }
              else if(columns[11] == 3){
                  columns[12] = 1;
              }
         break;
         case 3:
             if((columns[10] == 2 && columns[11] == 2) || (columns[10] == 2 && columns[11] == 1)){
                columns[12] = 1;
             }
             else if(columns[10] == 0 && columns[11] == 1){
                 columns[12] = 1;
             }
             else if((level == 2) && (columns[3] == level+1 || columns[8] == level+2 || columns[8] == level+3) &&
                       (columns[3] == level+1 || columns[9] == level+2 || columns[9] == level+3) &&
                        (columns[3] == level+1 || columns[10] == level+2 || columns[10] == level+3) &&
                        (columns[3] == level+1 || columns[11] == level+2 || columns[11] == level+3))
                columns[12] = 2;
            else{

             // Relies on slot 11 being 0 to 3, the row range of orderTable.
             columns[12] = orderTable[columns[11]][randomValue % 3];
            }
      break;
    }
   }
   /**
    * Appends at slot 12 according to selection and sets flags[12]; tiles 13 and 14 and flag 17 are
    * given only under phase and score conditions.
    */
   public final void generateLevelColumns(){
      for(loopIndex = 0; loopIndex < 12; loopIndex++){
         columns[loopIndex] = columns[loopIndex + 1];
         flags[loopIndex] = flags[loopIndex + 1];
      }
     randomValue = Math.abs(random.nextInt());
     switch(selection){
         case 0:
            // Tile 13 is placed only while airborne is false, phase is 18 and
            // stageProgress[slot] is 2; bonus is cleared at the same moment.
            if(airborne == false && phase == 18 && stageProgress[slot] == 2){
               columns[12] = 13;
               bonus = 0;
               airborne = true;
            }else if(columns[3] == 13){
                columns[12] = 14;
            }else if(columns[10] == 0 && columns[11] == 1){
                 columns[12] = 1;
             }
             else{

             columns[12] = randomValue % 2;
            }
         // Level 2 marks every new column with 1; at other levels flags[12] keeps its shifted-over
         // value in this case.
         if(level == 2){
            flags[12] = 1;
         }
         break;
         case 1:

            if((level != 2) && ((columns[10] == 2 && columns[11] == 2) || (columns[10] == 2 && columns[11] == 1))){
                columns[12] = 1;
            } else if(columns[10] == 0 && columns[11] == 1){
                columns[12] = 1;
            } else if((level == 2) && (columns[3] == level+1 || columns[8] == level+2 || columns[8] == level+3) &&
                       (columns[3] == level+1 || columns[9] == level+2 || columns[9] == level+3) &&
                        (columns[3] == level+1 || columns[10] == level+2 || columns[10] == level+3) &&
                        (columns[3] == level+1 || columns[11] == level+2 || columns[11] == level+3))
               columns[12] = 2;
            else{
                // The level picks the table. Slot 11 must fit that table's row count: 4, 5 or 6
                // rows. Any other level leaves slot 12 unchanged.
                switch(level){
                    case 0:
                          columns[12] = orderTable[columns[11]][randomValue % 3];
                    break;
                    case 1:
                          columns[12] = patternTable[columns[11]][randomValue % 3];
                    break;
                    case 2:
                          columns[12] = waveTable[columns[11]][randomValue % 3];
                    break;
                }
            }

            if(level == 2){
                    flags[12] = 1;
            }
         break;
         case 2:
             // The tile is also placed only when the previous column is below 2.
             if(airborne == false && phase == 18 && stageProgress[slot] == 4 && columns[11] < 2){
               columns[12] = 13;
               bonus = 0;
               airborne = true;
            }else if(columns[7] == 13){
                columns[12] = 14;
            }else if(level != 2 && columns[10] == 0 && columns[11] == 1){
                 columns[12] = 1;
             }
            else if(columns[11] == 1){
                 columns[12] = 0;
            }
            else if(columns[9] == 0 && columns[10] == 0 && columns[11] == 0){
                 columns[12] = 1;
            }
            else{

             columns[12] = randomValue % 2;
            }
         if(level == 2){
            flags[12] = 1;
         }
         break;
         case 3:
              if(level == 0 && columns[10] == 0 && columns[11] == 1){
                 columns[12] = 1;
              }
              else if(level != 2 && columns[10] >= 2 && columns[11] == 1){
                 columns[12] = 1;
              }
              else{
                  if(columns[11] <= 6){
                      switch(columns[11]){
                          case 0: loopIndex = 2;break;
                          case 1: loopIndex = 3;break;
                          case 2: loopIndex = 5;break;
                          case 3: loopIndex = 11;break;
                          case 4: loopIndex = 11;break;
                          case 5: loopIndex = 8;break;
                          case 6: loopIndex = 8;break;
                      }
                      columns[12] = randomValue % loopIndex;
                  }else if(columns[11] >= 7){
                          switch(columns[11]){
                             // With previous 7, level 0 picks from 1, 8 or 12 instead of 7, 8 or
                             // 12.
                             case 7: if(level == 0)
                                        loopIndex = itemSetsB[0][randomValue%3];
                                     else
                                       loopIndex = itemSetsA[0][randomValue%3];break;
                             case 8: if(level == 0)
                                        loopIndex = itemSetsB[1][randomValue%3];
                                     else
                                        loopIndex = itemSetsA[1][randomValue%3];break;
                             case 9: if(level == 0)
                                        loopIndex = itemSetsB[2][randomValue%3];
                                     else
                                       loopIndex = itemSetsA[2][randomValue%3];break;
                             case 10: if(level == 0)
                                        loopIndex = itemSetsB[3][randomValue%3];
                                      else
                                         loopIndex = itemSetsA[3][randomValue%3];break;
                             case 11: if(level == 0)
                                        loopIndex = itemSetsB[4][randomValue%3];
                                      else
                                         loopIndex = itemSetsA[4][randomValue%3];break;
                             case 12: loopIndex = 1;break;

                          }
                          columns[12] = loopIndex;
                          // Returning here skips the flag logic below, so flags[12] keeps its old
                          // value for columns that follow a value of 7 or more.
                          return;
                  }
              }
              // A new 2 gets flag 17 only when none of slots 0 to 11 is already 17, so enemies
              // must reach 12. This keeps at most one 17 in the window. If a 17 is already
              // present, flags[12] is left unchanged.
              if(phase == 18 && stageProgress[slot] == 7 && columns[12] == 2){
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

    /*
     * Builds and draws a course of ten columns, tests the player against column 0 for landing, and
     * paints a set of full-screen scenes, all on a Nokia full-screen canvas. drawObstacles turns each
     * column's type code in columns and its variant in flags into stacked 28-pixel tiles placed
     * from the static anchors baseX and baseY2 plus scrollOffset. checkCollisions reads the same codes
     * to choose a landing window. drawRespawn chains background, course, player and status bar.
     * drawPause draws either one of the stage 19 to 22 scenes or the course, then a caption. Drawing
     * also changes state: drawObstacles writes marginX, objectPos, charging and lives, which
     * checkCollisions and later frames read, so the order of calls within a frame matters.
     */

   // Draws the ten course columns, 28 pixels apart.
   public final void drawObstacles() {
      // A new random value on every call, so the column-8 y stored in objectPos[1] is re-rolled on
      // each draw for as long as itemActive stays false.
      this.extraY = Math.abs(this.random.nextInt());
      // Zeroed on each call, but inside the loop only column types 2 and up overwrite them, so a
      // type 0 or 1 column leaves the previous column's bounds in place.
      this.marginY = 0;
      this.bottomEdge = 0;
      this.spriteIndex = 0;
      // When column 7 carries flag 17, this fires on even frames while options[2] is 0, and
      // pushes soundMutedUntil two seconds ahead.
      if (this.flags[7] == 17 && this.frame % 2 == 0 && this.options[2] == 0) {
         this.playSound(16, true);
         this.soundMutedUntil = System.currentTimeMillis() + 2000L;
      }

      // frame % 2 * -14 evaluates left to right, giving 0 on even frames and -14 on odd ones, so
      // all ten columns jitter 14 pixels left every other frame. Phase 18 also needs frame above
      // 10 and playerX below baseX + 4; phases 11 and 13 always shake. checkCollisions reads this
      // value.
      if (this.phase == 18 && this.frame > 10 && this.playerX < baseX + 4) {
         this.marginX = this.frame % 2 * -14;
      } else if (this.phase == 11 || this.phase == 13) {
         this.marginX = this.frame % 2 * -14;
      } else {
         this.marginX = 0;
      }

      this.loopIndex = 0;

      // Each column's x is baseX + 28 * index + marginX; for example, column 3 on an odd shaking
      // frame sits at baseX + 84 - 14 = baseX + 70.
      while (true) {
         if (this.loopIndex >= 10) {
            break;
         }

         switch (this.columns[this.loopIndex]) {
            case 0:
               // (extraY % 5 << 5) parses as (extraY % 5) << 5, one of 0, 32, 64, 96 or 128 for
               // non-negative extraY. The y therefore lands 40 to 168 pixels above the column base
               // in 32-pixel steps.
               if (this.phase == 18 && this.loopIndex == 8 && !this.itemActive) {
                  this.objectPos[1] = baseY2 + this.scrollOffset - 40 - (this.extraY % 5 << 5);
               }

               // In phase 18 a flag of 17 falls back to plain bonusImages[6] instead of adding 17
               // to the index.
               if (this.phase == 18 && this.flags[this.loopIndex] == 17) {
                  graphics.drawImage(this.bonusImages[6], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.scrollOffset, 0);
               } else {
                  graphics.drawImage(this.bonusImages[6 + this.flags[this.loopIndex]], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.scrollOffset, 0);
               }
               break;
            case 1:
               if (this.phase == 18 && this.loopIndex == 8 && !this.itemActive) {
                  this.objectPos[1] = baseY2 + this.scrollOffset - 40 - (this.extraY % 5 << 5);
               }

               // The bounce offset applies only to column 0 in phase 18 with stageProgress[slot] equal to
               // 2, while the player is near baseX and no more than 6 pixels above the column
               // base.
               if (this.phase == 18 && this.stageProgress[this.slot] == 2 && this.loopIndex == 0 && this.playerX < baseX + 4 && this.playerY >= baseY2 + this.scrollOffset - 6) {
                  graphics.drawImage(this.bonusImages[0], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.scrollOffset + this.hopTimer, 0);
               } else {
                  graphics.drawImage(this.bonusImages[0], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.scrollOffset, 0);
               }
               break;
            case 2:
            case 3:
            case 4:
            case 5:
               this.itemX = 0;

               // Draws n - 1 tiles upward so the lowest sits at baseY2 + scrollOffset, using
               // sprites 1, 2, then 3 for the rest. For n = 4 the tiles sit at -56, -28 and 0
               // relative to the base, with sprites 1, 2 and 3.
               while (this.itemX < this.columns[this.loopIndex] - 1) {
                  this.spriteIndex = this.itemX + 1;
                  if (this.spriteIndex > 3) {
                     this.spriteIndex = 3;
                  }

                  graphics.drawImage(this.bonusImages[this.spriteIndex], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.scrollOffset - (this.columns[this.loopIndex] - 2) * 28 + this.itemX * 28, 0);
                  ++this.itemX;
               }

               // itemX leaves the loop at n - 1, and this makes it n - 2, the topmost tile, so the
               // cap at -28 - 28 * itemX sits one tile above it: for n = 4, at baseY2 +
               // scrollOffset - 84.
               --this.itemX;
               if (this.flags[this.loopIndex] == 17) {
                  graphics.drawImage(this.spriteImages[11], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.scrollOffset - 28 - 28 * this.itemX, 0);
               } else {
                  graphics.drawImage(this.bonusImages[4 + this.flags[this.loopIndex]], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.scrollOffset - 28 - 28 * this.itemX, 0);
               }

               // The overlay is drawn only on even frames, 14 pixels above the cap, so flagged
               // columns blink.
               if (this.flags[this.loopIndex] == 17 && this.frame % 2 == 0) {
                  graphics.drawImage(this.spriteImages[12], baseX + 28 * this.loopIndex + this.marginX, baseY2 - 28 + this.scrollOffset - 14 - 28 * this.itemX, 0);
               }

               // The random column-8 y falls in [marginY, bottomEdge) when bottomEdge is above
               // marginY numerically; bottomEdge is 28 pixels above the cap's top.
               this.marginY = baseY2 + 30;
               this.bottomEdge = baseY2 - 28 + this.scrollOffset - 28 - 28 * this.itemX;
               if (this.phase == 18 && this.loopIndex == 8 && !this.itemActive) {
                  this.objectPos[1] = this.marginY + this.extraY % (this.bottomEdge - this.marginY);
               }
               break;
            case 6:
            case 7:
            case 8:
               this.itemX = 0;

               // The upper part hangs from baseY2 with n - 6 tiles: none for 6, sprite 9 for 7,
               // and sprites 8 then 9 for 8. After it comes the bonusImages[10] end tile, and
               // marginY becomes the first row below that end tile.
               while (this.itemX < this.columns[this.loopIndex] - 6) {
                  switch (this.columns[this.loopIndex]) {
                     case 7:
                        this.spriteIndex = 9;
                        break;
                     case 8:
                        if (this.itemX == 0) {
                           this.spriteIndex = 8;
                        } else {
                           this.spriteIndex = 9;
                        }
                  }

                  graphics.drawImage(this.bonusImages[this.spriteIndex], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.itemX * 28, 0);
                  ++this.itemX;
               }

               graphics.drawImage(this.bonusImages[10], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.itemX * 28, 0);
               this.marginY = baseY2 + this.itemX * 28 + 28;

               // The lower stack has 9 - n tiles rising to baseY2 + scrollOffset; n = 7 draws two
               // tiles, at -28 and 0 relative to it.
               for(this.itemX = 0; this.itemX < 9 - this.columns[this.loopIndex]; ++this.itemX) {
                  this.spriteIndex = this.itemX + 1;
                  if (this.spriteIndex > 3) {
                     this.spriteIndex = 3;
                  }

                  graphics.drawImage(this.bonusImages[this.spriteIndex], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.scrollOffset - (8 - this.columns[this.loopIndex]) * 28 + this.itemX * 28, 0);
               }

               --this.itemX;
               if (this.flags[this.loopIndex] == 17) {
                  graphics.drawImage(this.spriteImages[11], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.scrollOffset - 28 - this.itemX * 28, 0);
               } else {
                  graphics.drawImage(this.bonusImages[4 + this.flags[this.loopIndex]], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.scrollOffset - 28 - this.itemX * 28, 0);
               }

               if (this.flags[this.loopIndex] == 17 && this.frame % 2 == 0) {
                  graphics.drawImage(this.spriteImages[12], baseX + 28 * this.loopIndex + this.marginX, baseY2 - 22 + this.scrollOffset - 14 - 28 * this.itemX, 0);
               }

               // For n = 7, itemX is 1 here, the cap is at -56 and bottomEdge at -84, so the gap
               // runs from baseY2 + 56 to baseY2 + scrollOffset - 84.
               this.bottomEdge = baseY2 + this.scrollOffset - 28 - 28 - this.itemX * 28;
               if (this.phase == 18 && this.loopIndex == 8 && !this.itemActive) {
                  this.objectPos[1] = this.marginY + this.extraY % (this.bottomEdge - this.marginY);
               }

               // While tutorialMode with selection equal to 1 or 3, bonusImages[18] sits at the gap midpoint
               // mid = marginY + (bottomEdge - marginY) / 2, using integer division. A column-0
               // playerY strictly between mid - 7 and mid + 9 sets charging and stores mid in
               // objectPos[0]. After that, column 0's image is skipped while other columns keep
               // theirs.
               if (this.tutorialMode && (this.selection == 1 || this.selection == 3)) {
                  if (this.loopIndex == 0 && this.playerY < this.marginY + (this.bottomEdge - this.marginY) / 2 + 9 && this.playerY > this.marginY + (this.bottomEdge - this.marginY) / 2 - 7) {
                     this.charging = true;
                     this.objectPos[0] = this.marginY + (this.bottomEdge - this.marginY) / 2;
                  } else if (!this.charging || this.loopIndex > 0) {
                     graphics.drawImage(this.bonusImages[18], baseX + 28 * this.loopIndex + this.marginX, this.marginY + (this.bottomEdge - this.marginY) / 2, 0);
                  }
               }
               break;
            case 9:
            case 10:
            case 11:
            case 12:
               this.itemX = 0;

               // The hanging part has n - 9 tiles: sprite 9 for 10, sprites 8 and 9 for 11, and
               // sprites 8, 8 and 9 for 12.
               while (this.itemX < this.columns[this.loopIndex] - 9) {
                  switch (this.columns[this.loopIndex]) {
                     case 10:
                        this.spriteIndex = 9;
                        break;
                     case 11:
                        if (this.itemX == 0) {
                           this.spriteIndex = 8;
                        } else {
                           this.spriteIndex = 9;
                        }
                        break;
                     case 12:
                        if (this.itemX != 0 && this.itemX != 1) {
                           this.spriteIndex = 9;
                        } else {
                           this.spriteIndex = 8;
                        }
                  }

                  graphics.drawImage(this.bonusImages[this.spriteIndex], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.itemX * 28, 0);
                  ++this.itemX;
               }

               graphics.drawImage(this.bonusImages[10], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.itemX * 28, 0);
               this.marginY = baseY2 + this.itemX * 28 + 28;

               // The lower stack has 13 - n tiles; n = 10 draws three, starting 56 pixels above
               // baseY2 + scrollOffset.
               for(this.itemX = 0; this.itemX < 13 - this.columns[this.loopIndex]; ++this.itemX) {
                  this.spriteIndex = this.itemX + 1;
                  if (this.spriteIndex > 3) {
                     this.spriteIndex = 3;
                  }

                  graphics.drawImage(this.bonusImages[this.spriteIndex], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.scrollOffset - (12 - this.columns[this.loopIndex]) * 28 + this.itemX * 28, 0);
               }

               --this.itemX;
               if (this.flags[this.loopIndex] == 17) {
                  graphics.drawImage(this.spriteImages[11], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.scrollOffset - 28 - this.itemX * 28, 0);
               } else {
                  graphics.drawImage(this.bonusImages[4 + this.flags[this.loopIndex]], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.scrollOffset - 28 - this.itemX * 28, 0);
               }

               if (this.flags[this.loopIndex] == 17 && this.frame % 2 == 0) {
                  graphics.drawImage(this.spriteImages[12], baseX + 28 * this.loopIndex + this.marginX, baseY2 - 16 + this.scrollOffset - 14 - 28 * this.itemX, 0);
               }

               // This works out to baseY2 + scrollOffset - 58 - 28 * itemX, two pixels higher than
               // the 6 to 8 shapes. The blinking overlay here is 30 pixels above the cap instead
               // of 36.
               this.bottomEdge = baseY2 - 16 + this.scrollOffset - 14 - 28 - 28 * this.itemX;
               if (this.phase == 18 && this.loopIndex == 8 && !this.itemActive) {
                  this.objectPos[1] = this.marginY + this.extraY % (this.bottomEdge - this.marginY);
               }

               // Same window test as the 6 to 8 shapes, except that column 0's image is drawn
               // whenever the player is outside the window, whether or not charging is already
               // set.
               if (this.tutorialMode && (this.selection == 1 || this.selection == 3)) {
                  if (this.loopIndex == 0 && this.playerY < this.marginY + (this.bottomEdge - this.marginY) / 2 + 9 && this.playerY > this.marginY + (this.bottomEdge - this.marginY) / 2 - 7) {
                     this.charging = true;
                     this.objectPos[0] = this.marginY + (this.bottomEdge - this.marginY) / 2;
                  } else {
                     graphics.drawImage(this.bonusImages[18], baseX + 28 * this.loopIndex + this.marginX, this.marginY + (this.bottomEdge - this.marginY) / 2, 0);
                  }
               }
               break;
            case 13:
               graphics.drawImage(this.bonusImages[0], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.scrollOffset, 0);
               // -19 - 12 + 7 is -24, so the 27 x 24 box starts 3 pixels right of the column and
               // 24 above its base. The image origin moves 27 pixels left for each unit of
               // bonus.
               this.drawClipped(baseX + 28 * this.loopIndex + this.marginX + 3, baseY2 + this.scrollOffset - 19 - 12 + 7, 27, 24, this.spriteImages[13], baseX + 28 * this.loopIndex + this.bonus * -27 + this.marginX + 3, baseY2 + this.scrollOffset - 19 - 12 + 7);
               // Fixed bounds for the random column-8 y: from baseY2 + 20 to 15 pixels above the
               // column base.
               this.marginY = baseY2 + 20;
               this.bottomEdge = baseY2 + this.scrollOffset - 15;
               if (this.phase == 18 && this.loopIndex == 8 && !this.itemActive) {
                  this.objectPos[1] = this.marginY + this.extraY % (this.bottomEdge - this.marginY);
               }
               break;
            case 14:
               // Used only when bonus is 0, to bob the cap down 5 pixels on odd frames.
               int parity = this.frame % 2;
               if (this.bonus == 0) {
                  // Seven tiles rise from the base; itemX ends at 7, the next two lines cancel
                  // out, and the cap sits at -196.
                  for(this.itemX = 0; this.itemX < 7; ++this.itemX) {
                     graphics.drawImage(this.bonusImages[2], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.scrollOffset + this.itemX * -28, 0);
                  }

                  --this.itemX;
                  ++this.itemX;
                  graphics.drawImage(this.bonusImages[4], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.scrollOffset + this.itemX * -28 + parity * 5, 0);
               } else {
                  // Each type-14 column decrements lives once per draw, with a floor of 1. After
                  // checkCollisions sets 6, successive draws show 5, 4, 3 tiles and so on. Because
                  // drawObstacles runs from both drawRespawn and drawPause, every one of those
                  // calls shrinks the column.
                  --this.lives;
                  if (this.lives < 1) {
                     this.lives = 1;
                  }

                  for(this.itemX = 0; this.itemX < this.lives; ++this.itemX) {
                     graphics.drawImage(this.bonusImages[2], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.scrollOffset + this.itemX * -28, 0);
                  }

                  // The cap is drawn at lives - 1, over the topmost tile rather than above it.
                  --this.itemX;
                  graphics.drawImage(this.bonusImages[4], baseX + 28 * this.loopIndex + this.marginX, baseY2 + this.scrollOffset + this.itemX * -28, 0);
               }

               this.marginY = baseY2 + 20;
               this.bottomEdge = baseY2 + this.scrollOffset - 15;
               if (this.phase == 18 && this.loopIndex == 8 && !this.itemActive) {
                  this.objectPos[1] = this.marginY + this.extraY % (this.bottomEdge - this.marginY);
               }
         }

         ++this.loopIndex;
      }
   }

   /**
    * Each call draws one frame and advances scrollX, so successive calls walk through the three
    * player draws.
    */
   public final void drawRespawn() {
      this.drawCourseBackground();
      this.drawObstacles();
      if (this.scrollX == 0) {
         // Steps 0 and 1 pass a 17 x 17 box at playerX, 9 or 18 pixels above playerY, with the
         // image origin 17 or 51 pixels left of playerX; the last step uses 9 and 85.
         this.drawClipped(this.playerX, this.playerY - 9, 17, 17, this.backgroundImages2[6], this.playerX - 17, this.playerY - 9);
      } else if (this.scrollX == 1) {
         this.drawClipped(this.playerX, this.playerY - 18, 17, 17, this.backgroundImages2[6], this.playerX - 51, this.playerY - 18);
      } else {
         this.drawClipped(this.playerX, this.playerY - 9, 17, 17, this.backgroundImages2[6], this.playerX - 85, this.playerY - 9);
         // From step 2 onward, each call clears the movement and attack flags, uses up one
         // energy, calls writeSaveData(11), and enters phase 18 with fallingItem set and
         // blinkTimer 10. When options[2] is 1 or 2, it then sends key 11 or 12.
         this.ascending = false;
         this.armed = false;
         this.inAir = false;
         this.alive = true;
         this.projectileX = 0;
         this.projectileY = 0;
         this.airTime = 0;
         this.falling = false;
         // Zeroed here and then incremented below, so the next call draws step 1, not step 0.
         this.scrollX = 0;
         this.charging = false;
         this.itemActive = false;
         this.burstFrame = 0;
         --this.energy;
         this.writeSaveData(11);
         this.phase = 18;
         this.fallingItem = true;
         this.blinkTimer = 10;
         switch (this.options[2]) {
            case 1:
               this.playSound(11, true);
               break;
            case 2:
               this.playSound(12, true);
         }
      }

      // Drawn last on every call, so it paints over the course and the player.
      this.drawStatusBar(0);
      ++this.scrollX;
   }

   /**
    * Tests only column 0 for landing. Case 0 reads marginX, so it reflects the most recent
    * drawObstacles call.
    */
   public final void checkCollisions() {
      // With flag 17 on column 0 or 1, finished turns true once playerY is at or above both baseY2
      // + scrollOffset - 28 * columns[1] and the same for columns[2]; it is not cleared in
      // this branch. Without either flag it is cleared on every call.
      if (this.flags[0] == 17 || this.flags[1] == 17) {
         if (baseY2 + (this.scrollOffset - this.columns[1] * 28) >= this.playerY && baseY2 + (this.scrollOffset - this.columns[2] * 28) >= this.playerY) {
            this.finished = true;
         }
      } else {
         this.finished = false;
      }

      // Lands when projectileX lies strictly inside leftX to leftX + 18 and playerY lies strictly
      // inside projectileY to projectileY + 25, unless fallingItem is set. Unlike the column tests, this one
      // also clears falling.
      if (leftX < this.projectileX && leftX + 18 > this.projectileX && this.playerY > this.projectileY && this.playerY < this.projectileY + 25 && !this.fallingItem) {
         this.alive = false;
         this.airTime = 0;
         this.nextPhase = 13;
         this.falling = false;
         this.phasePending = true;
      }

      // Every landing sets alive false, nextPhase 13, airTime 0 and phasePending true.
      switch (this.columns[0]) {
         case 0:
            // Lands at 6 pixels above the base or lower, except while the course is shaken
            // (marginX nonzero) and column 1 is type 1.
            if (this.playerY >= baseY2 + this.scrollOffset - 6 && (this.marginX == 0 || this.columns[1] != 1) && !this.fallingItem) {
               this.alive = false;
               this.airTime = 0;
               this.nextPhase = 13;
               this.phasePending = true;
            }
            break;
         case 1:
            // A type-1 column 0 never lands the player.
            return;
         case 2:
         case 3:
         case 4:
         case 5:
            // The window runs from 5 pixels below the stack top to the base. For n = 3 the top is
            // baseY2 + scrollOffset - 56, so playerY from 51 pixels above the base down to the
            // base lands.
            if (baseY2 + (this.scrollOffset - (this.columns[0] - 1) * 28) <= this.playerY - 5 && this.playerY <= baseY2 + this.scrollOffset && !this.fallingItem) {
               this.alive = false;
               this.nextPhase = 13;
               this.airTime = 0;
               this.phasePending = true;
            }
            break;
         case 6:
         case 7:
         case 8:
            // Two windows match the two drawn parts: the lower stack with its cap, and the hanging
            // part with its end tile. For n = 7 these are base - 56 to base and baseY2 to baseY2 +
            // 56; a playerY in the gap between them does not land.
            if ((baseY2 + (this.scrollOffset - (9 - this.columns[0]) * 28) <= this.playerY && this.playerY <= baseY2 + this.scrollOffset || baseY2 <= this.playerY && this.playerY <= baseY2 + (this.columns[0] - 5) * 28) && !this.fallingItem) {
               this.alive = false;
               this.nextPhase = 13;
               this.airTime = 0;
               this.phasePending = true;
            }
            break;
         case 13:
            // Fires on every call while playerY + 6 reaches the base, so lives is reset to 6 each
            // time, and playSound(20, false) repeats while options[2] is 0. There is no
            // fallingItem guard and no landing.
            if (this.playerY + 6 >= baseY2 + this.scrollOffset) {
               this.bonus = 1;
               this.lives = 6;
               if (this.options[2] == 0) {
                  this.playSound(20, false);
                  this.soundMutedUntil = System.currentTimeMillis() + 1000L;
               }
            }
            break;
         case 14:
            // Landing needs fallingItem false and either playerY + 4 at or below the base, or
            // bonus 0 with playerY at least baseY2 + 20.
            this.airborne = false;
            if ((this.bonus != 0 || this.playerY < baseY2 + 20) && this.playerY + 4 < baseY2 + this.scrollOffset || this.fallingItem) {
               break;
            }

            this.alive = false;
            this.nextPhase = 13;
            this.airTime = 0;
            this.phasePending = true;
            break;
         default:
            // Covers 9 to 12 and any other unmatched code, with two windows. For n = 10 they are
            // base - 84 to base and baseY2 to baseY2 + 56.
            if ((baseY2 + (this.scrollOffset - (13 - this.columns[0]) * 28) <= this.playerY && this.playerY <= baseY2 + this.scrollOffset || baseY2 <= this.playerY && this.playerY <= baseY2 + (this.columns[0] - 8) * 28) && !this.fallingItem) {
               this.alive = false;
               this.nextPhase = 13;
               this.airTime = 0;
               this.phasePending = true;
            }
      }
   }

   // Draws the current scene with the pause caption on top.
   public final void drawPause() {
      // Anchor 3 is HCENTER | VCENTER and 0 is top-left, so spriteImages[5] and [9] are centred 10
      // pixels above centerY.
      if (this.resumePhase == 19) {
         graphics.setColor(12632256);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         graphics.drawImage(this.spriteImages[5], centerX, centerY - 10, 3);
         graphics.drawImage(this.spriteImages[9], centerX, centerY - 10, 3);

         for(this.ceilingY = 0; this.ceilingY < 12; ++this.ceilingY) {
            graphics.drawImage(this.spriteImages[1], this.positions[this.ceilingY][0], this.positions[this.ceilingY][1], 0);
            // The ground alternates spriteImages[6] and [7] every 28 pixels from baseX - 56, and
            // floorY moves the whole row 14 pixels per unit.
            graphics.drawImage(this.spriteImages[6], baseX - 56 + 56 * this.ceilingY + this.floorY * 14, baseY2 + this.scrollOffset, 0);
            graphics.drawImage(this.spriteImages[7], baseX - 56 + 28 + 56 * this.ceilingY + this.floorY * 14, baseY2 + this.scrollOffset, 0);
         }

         this.drawClipped(this.playerX, this.playerY, 17, 17, this.spriteImages[0], this.playerX, this.playerY);
      } else if (this.resumePhase == 20) {
         graphics.setColor(12632256);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         graphics.drawImage(this.spriteImages[5], centerX, centerY - 10, 3);
         // Anchor 17 is HCENTER | TOP. The two drawNumber calls put blinkTimer and collected next
         // to their icons, one pixel lower.
         graphics.drawImage(this.spriteImages[12], centerX - 80, baseY + 6, 17);
         this.drawNumber(this.blinkTimer, centerX - 75, baseY + 7);
         graphics.drawImage(this.spriteImages[16], centerX, baseY + 6, 0);
         this.drawNumber(this.collected, centerX + 20, baseY + 7);

         for(this.ceilingY = 0; this.ceilingY < this.waveIndex; ++this.ceilingY) {
            // Each item gets a 26 x 42 box with the image origin 26 pixels to its left.
            this.drawClipped(this.positions[this.ceilingY][0], this.positions[this.ceilingY][1], 26, 42, this.spriteImages[9], this.positions[this.ceilingY][0] - 26, this.positions[this.ceilingY][1]);
         }

         for(int i = 0; i < 9; ++i) {
            graphics.drawImage(this.spriteImages[6], baseX - 56 + 56 * i + this.floorY * 14, baseY2 + this.scrollOffset, 0);
            graphics.drawImage(this.spriteImages[7], baseX - 56 + 28 + 56 * i + this.floorY * 14, baseY2 + this.scrollOffset, 0);
         }

         this.drawClipped(this.playerX, this.playerY, 17, 17, this.spriteImages[0], this.playerX, this.playerY);
      } else if (this.resumePhase == 21) {
         graphics.setColor(12632256);
         graphics.fillRect(0, 0, screenWidth, screenHeight);
         graphics.drawImage(this.spriteImages[5], centerX, centerY - 10, 3);

         for(this.ceilingY = 0; this.ceilingY < this.waveIndex; ++this.ceilingY) {
            // Items 0 to 3 use sprite 12, items 4 to 6 use sprite 13, and the rest use sprite 1.
            if (this.ceilingY < 4) {
               this.spriteIndex = 12;
            } else if (this.ceilingY < 7) {
               this.spriteIndex = 13;
            } else {
               this.spriteIndex = 1;
            }

            if (this.jumpPattern[this.ceilingY] < 3) {
               this.drawClipped(this.positions[this.ceilingY][0], this.positions[this.ceilingY][1], 25, 60, this.spriteImages[this.spriteIndex], this.positions[this.ceilingY][0], this.positions[this.ceilingY][1]);
            }
         }

         // This scene's ground ignores floorY.
         for(this.ceilingY = 0; this.ceilingY < 12; ++this.ceilingY) {
            graphics.drawImage(this.spriteImages[6], baseX - 56 + 56 * this.ceilingY, baseY2 + this.scrollOffset, 0);
            graphics.drawImage(this.spriteImages[7], baseX - 56 + 28 + 56 * this.ceilingY, baseY2 + this.scrollOffset, 0);
         }

         this.drawClipped(this.playerX, this.playerY, 17, 17, this.spriteImages[0], this.playerX, this.playerY);
      } else if (this.resumePhase == 22) {
         // Unlike stages 19 to 21 there is no fill, so whatever was drawn before stays underneath.
         graphics.drawImage(this.spriteImages[5], centerX, centerY - 10, 3);
         graphics.drawImage(this.spriteImages[13], leftX - 21, baseY2 + 5 + 20, 0);
         graphics.drawImage(this.spriteImages[12], rightX - 20, baseY2 + 10 + 20, 0);
         graphics.drawImage(this.spriteImages[12], rightX - 20, baseY2 + 40 + 20, 0);
         graphics.drawImage(this.spriteImages[12], rightX - 20, baseY2 + 70 + 20, 0);
         // Once freePlay is true, the three icons above the right-hand pads are no longer
         // drawn.
         if (!this.freePlay) {
            graphics.drawImage(this.spriteImages[1], rightX - 15, baseY2 + 5 + 20 - 10, 0);
            graphics.drawImage(this.spriteImages[15], rightX - 15, baseY2 + 40 + 20 - 10, 0);
            graphics.drawImage(this.spriteImages[14], rightX - 15, baseY2 + 70 + 20 - 10, 0);
         }

         for(this.ceilingY = 0; this.ceilingY < this.waveIndex; ++this.ceilingY) {
            graphics.drawImage(this.spriteImages[9], this.positions[this.ceilingY][0], this.positions[this.ceilingY][1], 0);
         }

         for(int i = 0; i < 9; ++i) {
            graphics.drawImage(this.spriteImages[6], baseX - 56 + 56 * i + this.floorY * 14, baseY2 + this.scrollOffset, 0);
            graphics.drawImage(this.spriteImages[7], baseX - 56 + 28 + 56 * i + this.floorY * 14, baseY2 + this.scrollOffset, 0);
         }

         this.drawClipped(this.playerX, this.playerY, 17, 17, this.spriteImages[0], this.playerX, this.playerY);
      } else {
         this.drawCourseBackground();
         this.drawObstacles();
         this.drawScores(0);
      }

      // The width is measured with the default font and halved with >> 1 to centre the caption on
      // centerX with a top-left anchor; the caption is drawn after drawPanel(0, 3), so it paints
      // over that call's output.
      this.textWidth = Font.getDefaultFont().stringWidth("暂停");
      this.drawPanel(0, 3);
      graphics.setColor(16776960);
      graphics.drawString("暂停", centerX - (this.textWidth >> 1), centerY - 6, 0);
   }

    /*
     * Draws the mini-game scenes with a pause menu over them onto a shared static Graphics, and loads
     * the PNG resources each screen needs into a few reusable Image arrays. drawGameMenu picks a scene by
     * resumePhase and paints it from spriteImages, positions, playerX/playerY and the scroll fields. It
     * then always overlays the five-row menu, whose highlighted row is hitCount. Each load method
     * drops the arrays it is about to replace, requests garbage collection, then allocates and fills
     * fresh arrays, so which indices are non-null depends on which loader ran last. Layout rests on
     * the static screen anchors (centerX, centerY, baseX, baseY2, leftX, rightX), which must be set
     * before drawing.
     */

	/**
	 * Paints one frame: the scene chosen by resumePhase, then the pause menu on top, then it bumps
	 * frameCounter.
	 */
	public final void drawGameMenu() {
		switch (resumePhase) {
		case 11:
		case 18:
			this.drawCourseBackground();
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
			// and image 7 28 pixels further right, both shifted by floorY*14; for i=0 and
			// floorY=1 that gives baseX-42 and baseX-14.
			for (this.ceilingY = 0; this.ceilingY < 12; ++this.ceilingY) {
				g19.drawImage(this.spriteImages[1], this.positions[this.ceilingY][0],
						this.positions[this.ceilingY][1], 0);
				g19.drawImage(this.spriteImages[6], baseX - 56 + 56 * this.ceilingY + this.floorY * 14,
						baseY2 + this.scrollOffset, 0);
				g19.drawImage(this.spriteImages[7], baseX - 56 + 28 + 56 * this.ceilingY + this.floorY * 14,
						baseY2 + this.scrollOffset, 0);
			}

			// The player is clipped to a 17x17 box at its own position here and in scene 21, but
			// to 12x9 in scenes 20 and 22.
			this.drawClipped(this.playerX, this.playerY, 17, 17, this.spriteImages[0], this.playerX, this.playerY);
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

			for (this.ceilingY = 0; this.ceilingY < this.waveIndex; ++this.ceilingY) {
				// Each item is clipped to a 26x42 box while the image is drawn 26 pixels further
				// left, so a different 26-pixel column of image 9 falls inside the box.
				this.drawClipped(this.positions[this.ceilingY][0], this.positions[this.ceilingY][1], 26,
						42, this.spriteImages[9], this.positions[this.ceilingY][0] - 26,
						this.positions[this.ceilingY][1]);
			}

			// Only nine tile pairs here and in scene 22, against twelve in scenes 19 and 21.
			for (int i = 0; i < 9; ++i) {
				g20.drawImage(this.spriteImages[6], baseX - 56 + 56 * i + this.floorY * 14,
						baseY2 + this.scrollOffset, 0);
				g20.drawImage(this.spriteImages[7], baseX - 56 + 28 + 56 * i + this.floorY * 14,
						baseY2 + this.scrollOffset, 0);
			}

			this.drawClipped(this.playerX, this.playerY, 12, 9, this.spriteImages[0], this.playerX, this.playerY);
			break;
		case 21:
			graphics.setColor(12632256);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.drawImage(this.spriteImages[5], centerX, centerY - 10, 1 | 2);

			// The item image depends on its place in the list: indices 0-3 use image 12, 4-6 use
			// image 13, and 7 and up use image 1.
			for (this.ceilingY = 0; this.ceilingY < this.waveIndex; ++this.ceilingY) {
				if (this.ceilingY < 4) {
					this.spriteIndex = 12;
				} else if (this.ceilingY < 7) {
					this.spriteIndex = 13;
				} else {
					this.spriteIndex = 1;
				}

				if (this.jumpPattern[this.ceilingY] < 3) {
					this.drawClipped(this.positions[this.ceilingY][0],
							this.positions[this.ceilingY][1], 25, 60, this.spriteImages[this.spriteIndex],
							this.positions[this.ceilingY][0], this.positions[this.ceilingY][1]);
				}
			}

			// Unlike the other scenes, this strip ignores floorY, so it does not move
			// sideways; scrollOffset still moves it vertically.
			for (this.ceilingY = 0; this.ceilingY < 12; ++this.ceilingY) {
				graphics.drawImage(this.spriteImages[6], baseX - 56 + 56 * this.ceilingY, baseY2 + this.scrollOffset,
						0);
				graphics.drawImage(this.spriteImages[7], baseX - 56 + 28 + 56 * this.ceilingY,
						baseY2 + this.scrollOffset, 0);
			}

			this.drawClipped(this.playerX, this.playerY, 17, 17, this.spriteImages[0], this.playerX, this.playerY);
			break;
		case 22:
			// No background fill here, so whatever was already on screen stays under the backdrop.
			Graphics g22 = graphics;
			g22.drawImage(this.spriteImages[5], centerX, centerY - 10, 1 | 2);
			g22.drawImage(this.spriteImages[13], leftX - 21, baseY2 + 5 + 20, 0);
			g22.drawImage(this.spriteImages[12], rightX - 20, baseY2 + 10 + 20, 0);
			g22.drawImage(this.spriteImages[12], rightX - 20, baseY2 + 40 + 20, 0);
			g22.drawImage(this.spriteImages[12], rightX - 20, baseY2 + 70 + 20, 0);
			// The three images over the right-hand column show only until freePlay is set.
			if (!this.freePlay) {
				g22.drawImage(this.spriteImages[1], rightX - 15, baseY2 + 5 + 20 - 10, 0);
				g22.drawImage(this.spriteImages[15], rightX - 15, baseY2 + 40 + 20 - 10, 0);
				g22.drawImage(this.spriteImages[14], rightX - 15, baseY2 + 70 + 20 - 10, 0);
			}

			for (this.ceilingY = 0; this.ceilingY < this.waveIndex; ++this.ceilingY) {
				g22.drawImage(this.spriteImages[9], this.positions[this.ceilingY][0],
						this.positions[this.ceilingY][1], 0);
			}

			for (int i = 0; i < 9; ++i) {
				g22.drawImage(this.spriteImages[6], baseX - 56 + 56 * i + this.floorY * 14,
						baseY2 + this.scrollOffset, 0);
				g22.drawImage(this.spriteImages[7], baseX - 56 + 28 + 56 * i + this.floorY * 14,
						baseY2 + this.scrollOffset, 0);
			}

			this.drawClipped(this.playerX, this.playerY, 12, 9, this.spriteImages[0], this.playerX, this.playerY);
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
		drawPanel(60, 10);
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
				// the other rows go through drawText with a white colour argument.
				if (this.hitCount == row) {
					graphics.drawImage(this.menuImages[4], centerX - 40,
							centerY - 32 - 25 + 27 * row - 20, 0);
					// The marker box stays at centerX-58 while the source image moves 26 pixels
					// left on odd frames, so two 26x25 cells alternate.
					this.drawClipped(centerX - 35 - 20 + 5 - 2 - 6, centerY - 33 - 25 + 27 * row - 19, 26,
							25, this.menuImages[3],
							centerX - 35 - 6 - 20 - this.frameCounter % 2 * 26 + 5 - 2,
							centerY - 33 - 25 + 27 * row - 19);
					graphics.setColor(0);
					if (row == 2) {
						graphics.drawString(items[row] + (this.soundLevel == 0 ? " 关" : " 开"), centerX - 30,
								centerY - 30 + 2 - 25 + 27 * row - 20 + 2, 0);
					} else if (row == 3) {
						graphics.drawString(items[row] + speedLabel, centerX - 30,
								centerY - 30 + 2 - 25 + 27 * row - 20 + 2, 0);
					} else {
						graphics.drawString(items[row], centerX - 30,
								centerY - 30 + 2 - 25 + 27 * row - 20 + 2, 0);
					}
				} else if (row == 2) {
					this.drawText(items[row] + (this.soundLevel == 0 ? " 关" : " 开"), centerX - 30,
							centerY - 30 + 2 - 25 + 27 * row - 20 + 2, 0, 0, 16777215);
				} else if (row == 3) {
					this.drawText(items[row] + speedLabel, centerX - 30,
							centerY - 30 + 2 - 25 + 27 * row - 20 + 2, 0, 0, 16777215);
				} else {
					this.drawText(items[row], centerX - 30, centerY - 30 + 2 - 25 + 27 * row - 20 + 2,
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
			this.logoImage = Image.createImage("/res/logo0.png");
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

			this.loopIndex = 0;

			// Loads m0 to m30 into matching indices, since the length of 34 minus 3 stops the loop
			// after index 30. Index 1 is skipped and stays null.
			while (this.loopIndex < this.backgroundImages.length - 3) {
				if (this.loopIndex == 1) {
					this.backgroundImages[1] = null;
				} else {
					this.backgroundImages[this.loopIndex] = Image.createImage("/res/m" + this.loopIndex + ".png");
				}

				++this.loopIndex;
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
	 * Five menu images; drawGameMenu uses index 3 as the two-cell marker and index 4 as the row bar.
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
			this.loopIndex = 0;

			while (this.loopIndex < this.backgroundImages.length - 3) {
				if (this.loopIndex == 1) {
					this.backgroundImages[1] = null;
				} else {
					this.backgroundImages[this.loopIndex] = Image.createImage("/res/m" + this.loopIndex + ".png");
				}

				++this.loopIndex;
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
	 * when nextPhase is 3.
	 */
	public final void loadHelpImages() {
		this.uiImages = null;
		Runtime.getRuntime().gc();
		this.uiImages = new Image[14];

		try {
			if (this.nextPhase == 3) {
				// With animCounter at 1, the background array is swapped for a two-entry one,
				// dropping every scene background.
				if (this.animCounter == 1) {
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
	 * Releases every image array, then loads story pictures chosen by stageProgress[slot], plus the skip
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
			switch (this.stageProgress[this.slot]) {
			case 0:
				// A value of 0 loads story0 into slot 0, and story1 and story1_1 into slots 1 and
				// 2.
				this.uiImages[0] = Image.createImage("/res/story" + this.stageProgress[this.slot] + ".png");
				this.uiImages[1] = Image.createImage("/res/story" + (this.stageProgress[this.slot] + 1) + ".png");
				this.uiImages[2] = Image.createImage("/res/story" + (this.stageProgress[this.slot] + 1) + "_1.png");
				break;
			case 10:
				// A value of 10 leaves slot 0 null and loads story9 and story9_1. It also rebuilds
				// a 33-entry background array with only indices 0, 3, 9 and 25 to 30 filled.
				this.backgroundImages = new Image[33];
				this.backgroundImages[0] = Image.createImage("/res/m0.png");
				this.uiImages[1] = Image.createImage("/res/story" + (this.stageProgress[this.slot] - 1) + ".png");
				this.uiImages[2] = Image.createImage("/res/story" + (this.stageProgress[this.slot] - 1) + "_1.png");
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
				if (this.stageProgress[this.slot] % 2 == 0) {
					this.ceilingY = this.stageProgress[this.slot];
				} else {
					this.ceilingY = this.stageProgress[this.slot] - 1;
				}

				this.uiImages[0] = Image.createImage("/res/story" + this.ceilingY + ".png");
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
	public final void loadLevelListImages() {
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
				this.loopIndex = 0;

				// When slot is 1, ms0 to ms9 fill indices 0 to 9. Otherwise indices 0 to 6 get a
				// fixed list and 7 to 9 stay null.
				while (this.loopIndex < 10) {
					this.uiImages[this.loopIndex] = Image.createImage("/res/ms" + this.loopIndex + ".png");
					++this.loopIndex;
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

    /*
     * Full-screen game canvas that keeps the game's state in public fields and swaps sets of PNG
     * images in and out of shared arrays as play moves between story scenes, stage play and overlays.
     * Each loader drops the arrays it replaces and requests garbage collection before decoding new
     * files. It picks file names from stageProgress[slot], slot and selection. resetRound puts the per-round
     * state back to its start values, while loadSaveData and writeSaveData move progress between these
     * fields and a SaveData record. The draw helpers all go through the static graphics context, which
     * must be set before they are called.
     */

    /**
     * Subclasses the Nokia UI FullCanvas, which paints over the whole display rather than leaving room
     * for system soft-key labels.
     */

    /**
     * Releases every image array except menuImages and decodes sixteen story-scene images into
     * spriteImages. If a file fails to load, the method returns at once. The slots after the
     * failed one stay null, and the other four arrays are null in every case.
     */
    public final void loadBalloonRoundImages()
    {
        backgroundImages = null;
        uiImages = null;
        backgroundImages2 = null;
        bonusImages = null;
        spriteImages = null;
        // Requesting collection after the references are dropped lets the previous images be
        // reclaimed before the new ones are decoded, so both sets are not held at once.
        Runtime.getRuntime().gc();
		
        spriteImages = new Image[16];
        try
        {	



            spriteImages[0] = Image.createImage("/res/look2.png");  
            spriteImages[1] = Image.createImage("/res/bub_3.png");
            spriteImages[2] = Image.createImage("/res/doctor_1.png");  
            spriteImages[3] = Image.createImage("/res/doctor_2.png");    
            spriteImages[4] = Image.createImage("/res/talk_box.png");    
            spriteImages[5] = Image.createImage("/res/tree.png"); 
            spriteImages[6] = Image.createImage("/res/b1.png");
            spriteImages[7] = Image.createImage("/res/b2.png");
            spriteImages[8] = Image.createImage("/res/sm13.png");
            spriteImages[9] = Image.createImage("/res/bird1.png");
            spriteImages[10] = Image.createImage("/res/bird2.png");
            spriteImages[11] = Image.createImage("/res/jump.png");

            spriteImages[12] = Image.createImage("/res/bub_1.png");
            spriteImages[13] = Image.createImage("/res/bub_2.png");
            spriteImages[14] = Image.createImage("/res/item_en.png");
            spriteImages[15] = Image.createImage("/res/item_1up.png");			

            Runtime.getRuntime().gc(); 
        } catch (IOException ex) {
            return;
        }	

    }


    /**
     * Same release-then-load sequence as loadBalloonRoundImages, with a different set of sixteen
     * files. The layouts differ: here slot 1 is the 1up item and slot 15 the energy item.
     */
    public final void loadBirdRoundImages()
    {
        backgroundImages = null;
        uiImages = null;
        backgroundImages2 = null;
        bonusImages = null;
        spriteImages = null;
        Runtime.getRuntime().gc();
		
        spriteImages = new Image[16];
        try
        {	


            spriteImages[0] = Image.createImage("/res/look8.png");  
            spriteImages[1] = Image.createImage("/res/item_1up.png");	
            spriteImages[2] = Image.createImage("/res/doctor_1.png");  
            spriteImages[3] = Image.createImage("/res/doctor_2.png");    
            spriteImages[4] = Image.createImage("/res/talk_box.png");    
            spriteImages[5] = Image.createImage("/res/tree.png"); 
            spriteImages[6] = Image.createImage("/res/a1.png");
            spriteImages[7] = Image.createImage("/res/a2.png");
            spriteImages[8] = Image.createImage("/res/sm13.png");

            spriteImages[9] = Image.createImage("/res/bird1.png");
            spriteImages[10] = Image.createImage("/res/bird2.png");
            spriteImages[11] = Image.createImage("/res/item0.png");

            spriteImages[12] = Image.createImage("/res/mini_right.png");
            spriteImages[13] = Image.createImage("/res/mini_left.png");

            spriteImages[14] = Image.createImage("/res/gem.png");

            spriteImages[15] = Image.createImage("/res/item_en.png");			

            Runtime.getRuntime().gc(); 
        } catch (IOException ex) {
            return;
        }	

    }



    /**
     * Seventeen-slot layout. Slot 10 holds no image, and index 16 exists only in this layout.
     */
    public final void loadBatRoundImages()
    {
        backgroundImages = null;
        uiImages = null;
        backgroundImages2 = null;
        bonusImages = null;
        spriteImages = null;
        Runtime.getRuntime().gc();
		
        spriteImages = new Image[17];
        try
        {	
								 		
            spriteImages[0] = Image.createImage("/res/look6.png"); 		
            spriteImages[1] = Image.createImage("/res/apple_1.png");
            spriteImages[2] = Image.createImage("/res/doctor_1.png");  
            spriteImages[3] = Image.createImage("/res/doctor_2.png");    
            spriteImages[4] = Image.createImage("/res/talk_box.png");    
            spriteImages[5] = Image.createImage("/res/tree.png"); 
            spriteImages[6] = Image.createImage("/res/b1.png");
            spriteImages[7] = Image.createImage("/res/b2.png");
            spriteImages[8] = Image.createImage("/res/sm13.png");
            spriteImages[9] = Image.createImage("/res/bat.png");
            spriteImages[10] = null;

            spriteImages[11] = Image.createImage("/res/sbar.png");
            spriteImages[12] = Image.createImage("/res/c0.png");  
            spriteImages[13] = Image.createImage("/res/font.png");		

            spriteImages[14] = Image.createImage("/res/item_en.png");

            spriteImages[15] = Image.createImage("/res/item_1up.png");
            spriteImages[16] = Image.createImage("/res/mbat.png");				

            Runtime.getRuntime().gc(); 
        } catch (IOException ex) {
            return;
        }	

    }



    /**
     * Smallest story layout, twelve images. The energy and 1up items sit at 10 and 11 instead of
     * 14 and 15 as in loadBalloonRoundImages and loadBatRoundImages.
     */
    public final void loadAppleRoundImages()
    {
        backgroundImages = null;
        uiImages = null;
        backgroundImages2 = null;
        bonusImages = null;
        spriteImages = null;
        Runtime.getRuntime().gc();
		
        spriteImages = new Image[12];
        try
        {	


            spriteImages[0] = Image.createImage("/res/look4.png");  
            spriteImages[1] = Image.createImage("/res/apple_1.png");
            spriteImages[2] = Image.createImage("/res/doctor_1.png");  
            spriteImages[3] = Image.createImage("/res/doctor_2.png");    
            spriteImages[4] = Image.createImage("/res/talk_box.png");    
            spriteImages[5] = Image.createImage("/res/tree.png"); 
            spriteImages[6] = Image.createImage("/res/b1.png");
            spriteImages[7] = Image.createImage("/res/b2.png");
            spriteImages[8] = Image.createImage("/res/sm13.png");
            spriteImages[9] = Image.createImage("/res/stree.png");
			
            spriteImages[10] = Image.createImage("/res/item_en.png");
            spriteImages[11] = Image.createImage("/res/item_1up.png");					


            Runtime.getRuntime().gc(); 
        } catch (IOException ex) {
            return;
        }	

    }

    /**
     * Loads the stage-play images: HUD and effect images into backgroundImages2, eleven tiles plus
     * item images into bonusImages, and UI and character images into spriteImages. Unlike the
     * story loaders it leaves backgroundImages and uiImages alone. A failed load is swallowed, so
     * the remaining slots stay null.
     */
    public final void loadStoryPlayImages()
    {
        backgroundImages2 = null;
        bonusImages = null;
        spriteImages = null;
        Runtime.getRuntime().gc();          
        backgroundImages2 = new Image[20];
        // Mode value 3 needs one extra slot for the bag image at bonusImages[21].
        if(stageProgress[slot]==3)
        {
            bonusImages = new Image[22];
        }
        else
        {
            bonusImages = new Image[21];
        }
        spriteImages = new Image[15];

        try
        {		  		
            StringBuffer tilePath = new StringBuffer("/res/tile/tile_");			
            StringBuffer stageFile,lookFile;
            stageFile = new StringBuffer();
            lookFile = new StringBuffer();	
            // Values are handled in pairs. The stage and tile number is the even value above, and
            // the blood and look number is the even value at or below. For stageProgress[slot] = 5 this
            // gives /res/stage_6.png, /res/blood4.png, /res/look4.png and tiles
            // /res/tile/tile_6_1.png to tile_6_11.png; 4 gives the same names.
            if(stageProgress[slot] % 2 ==0)
            {
                tilePath.append(stageProgress[slot]+2);			
                stageFile.append(stageProgress[slot]+2);
                lookFile.append(stageProgress[slot]);
            }
            else
            {
                tilePath.append(stageProgress[slot]+1);					
                stageFile.append(stageProgress[slot]+1);			
                lookFile.append(stageProgress[slot]-1);			
            }
            lookFile.append(".png");						
            stageFile.append(".png");
            backgroundImages2[0] = Image.createImage("/res/"+"stage_"+stageFile.toString());	
            // Separator between the stage number and the tile number in each tile file name built
            // in the loop below.
            tilePath.append("_");
            backgroundImages2[1] = Image.createImage("/res/blood"+lookFile.toString());   
            backgroundImages2[2] = Image.createImage("/res/combofont.png");
            backgroundImages2[3] = Image.createImage("/res/combo.png");
            backgroundImages2[4] = Image.createImage("/res/plus.png");

            backgroundImages2[5] = Image.createImage("/res/jump.png");  

            backgroundImages2[6] = Image.createImage("/res/look"+lookFile.toString());  	

            backgroundImages2[7] = Image.createImage("/res/sbar.png");  

            backgroundImages2[8] = Image.createImage("/res/font.png");  
            backgroundImages2[9] = Image.createImage("/res/fC_s.png");  
            backgroundImages2[10] = Image.createImage("/res/fHi.png");

            // Values of 9 and above switch to the alternate end image.
            if(stageProgress[slot]<9)
            {
                backgroundImages2[11] = Image.createImage("/res/end.png");
            }
            else
            {
                backgroundImages2[11] = Image.createImage("/res/end_1.png");                                   
            }    

            backgroundImages2[12] = Image.createImage("/res/dis0.png");
            backgroundImages2[13] = Image.createImage("/res/dis1.png");
            backgroundImages2[14] = Image.createImage("/res/en_bar.png");
            backgroundImages2[15] = Image.createImage("/res/en_bar2.png");

            backgroundImages2[16] = Image.createImage("/res/com.png");
            backgroundImages2[17] = Image.createImage("/res/star_1.png");
            backgroundImages2[18] = Image.createImage("/res/star_2.png");
            backgroundImages2[19] = Image.createImage("/res/o1.png");


            spriteImages[0] = Image.createImage("/res/ready.png");
            spriteImages[1] = Image.createImage("/res/go.png");
            spriteImages[2] = Image.createImage("/res/doctor_1.png");
            spriteImages[3] = Image.createImage("/res/doctor_2.png");
            spriteImages[4] = Image.createImage("/res/talk_box.png");  
            spriteImages[5] = Image.createImage("/res/sm13.png"); 
            spriteImages[6] = Image.createImage("/res/c0.png"); 
            spriteImages[7] = Image.createImage("/res/c1.png");   
            spriteImages[8] = Image.createImage("/res/c2.png");		
            spriteImages[9] = Image.createImage("/res/tt0.png");   
            spriteImages[10] = Image.createImage("/res/tt1.png");
            // Order matters here. The tutorialMode images load first, so for values 6 to 9 the magnet or
            // bird images below overwrite them. When not tutorialMode and outside 6 to 9, slots 11 and 12
            // stay null.
            if(tutorialMode)
            {
                spriteImages[11] = Image.createImage("/res/sm1.png");
                spriteImages[12] = Image.createImage("/res/sm2.png");
            }

            if(stageProgress[slot]==6||stageProgress[slot]==7)
            {

                spriteImages[11] = Image.createImage("/res/magnet.png");   
                spriteImages[12] = Image.createImage("/res/magnet2.png");
            }
            else
            if(stageProgress[slot]==8||stageProgress[slot]==9)
            {

                spriteImages[11] = Image.createImage("/res/bird1.png");   
                spriteImages[12] = Image.createImage("/res/bird2.png");
            }        

            spriteImages[13] = Image.createImage("/res/switch.png");

            spriteImages[14] = Image.createImage("/res/intro/pa_2.png");						

            // Tile names numbered 1 to 11 fill bonusImages 0 to 10, and each name starts from a
            // fresh copy of the prefix.
            for( loopIndex = 1;loopIndex<=11;loopIndex++)
            {
                StringBuffer tileFile = new StringBuffer(tilePath.toString());
                tileFile.append(loopIndex);
                tileFile.append(".png");
                bonusImages[loopIndex-1] = Image.createImage(tileFile.toString());
            }			 
            // Value 3 loads item0 to item9 plus the bag. Other values put the 1up and energy items
            // in slots 13 and 14, and the gem in slot 18 when tutorialMode.
            if(stageProgress[slot]==3)
            {
                bonusImages[11] = Image.createImage("/res/item0.png");      	
                bonusImages[12] = Image.createImage("/res/item1.png");      	
                bonusImages[13] = Image.createImage("/res/item2.png");
                bonusImages[14] = Image.createImage("/res/item3.png");
                bonusImages[15] = Image.createImage("/res/item4.png");
                bonusImages[16] = Image.createImage("/res/item5.png");		
                bonusImages[17] = Image.createImage("/res/item6.png");		
                bonusImages[18] = Image.createImage("/res/item7.png");      	
                bonusImages[19] = Image.createImage("/res/item8.png");      	
                bonusImages[20] = Image.createImage("/res/item9.png");
                bonusImages[21] = Image.createImage("/res/bag.png");			   
            }
            else
            {
                bonusImages[11] = Image.createImage("/res/item0.png");      	
                bonusImages[12] = Image.createImage("/res/item1.png");      	
                bonusImages[13] = Image.createImage("/res/item_1up.png");
                bonusImages[14] = Image.createImage("/res/item_en.png");
                bonusImages[15] = Image.createImage("/res/item4.png");
                bonusImages[16] = Image.createImage("/res/item5.png");		
                bonusImages[17] = Image.createImage("/res/item6.png");		
                if(tutorialMode==true)
                    bonusImages[18] = Image.createImage("/res/gem.png");		
                else
                    bonusImages[18] = Image.createImage("/res/item7.png");      	
                bonusImages[19] = Image.createImage("/res/item8.png");      	
                bonusImages[20] = Image.createImage("/res/item9.png");      	
            }   		
            Runtime.getRuntime().gc();       	    				  			  
        }catch (IOException ex) {               
        }

    }




	/**
	 * Variant keyed by slot and selection instead of stageProgress. It loads fourteen HUD images and the
	 * eleven tiles, leaves spriteImages untouched, and fills no image into bonusImages[11].
	 */
	public final void loadLevelPlayImages()
    {
        backgroundImages2 = null;
        bonusImages = null;
        Runtime.getRuntime().gc();          
        backgroundImages2 = new Image[14];
        bonusImages = new Image[12];

        try
        {		  		
            StringBuffer tilePath = new StringBuffer("/res/tile/tile_");			

            StringBuffer stageFile,lookFile;
            stageFile = new StringBuffer();
            lookFile = new StringBuffer();	
            // In mode 1, selection = 2 yields /res/stage_6.png, tiles tile_6_1 to tile_6_11 and
            // /res/blood4.png. Any other mode uses stage_0.png and tile_0_ files, while the blood
            // and look names still follow selection*2.
            if(slot==1)
            {
                tilePath.append(selection*2+2);			
                stageFile.append(selection*2+2);
                lookFile.append(selection*2);
            }
            else
            {
                tilePath.append(0);					
                lookFile.append(selection*2);			
            }
            lookFile.append(".png");						
            stageFile.append(".png");
            if(slot==1)
                backgroundImages2[0] = Image.createImage("/res/"+"stage_"+stageFile.toString());	
            else
                backgroundImages2[0] = Image.createImage("/res/stage_0.png");
                
            tilePath.append("_");
            backgroundImages2[1] = Image.createImage("/res/blood"+lookFile.toString());   
            backgroundImages2[2] = Image.createImage("/res/combofont.png");
            backgroundImages2[3] = Image.createImage("/res/combo.png");
            backgroundImages2[4] = Image.createImage("/res/plus.png");

            backgroundImages2[5] = Image.createImage("/res/jump.png");  

            backgroundImages2[6] = Image.createImage("/res/look"+lookFile.toString());  	

            backgroundImages2[7] = Image.createImage("/res/sbar.png");  

            backgroundImages2[8] = Image.createImage("/res/font.png");  
            backgroundImages2[9] = Image.createImage("/res/fC.png");  
            backgroundImages2[10] = Image.createImage("/res/fHi.png");

           // The c0 to c2 images go to backgroundImages2 slots 11 to 13 here. loadStoryPlayImages puts
           // them in spriteImages 6 to 8 and uses slot 11 for the end image.
           backgroundImages2[11] = Image.createImage("/res/c0.png"); 
           backgroundImages2[12] = Image.createImage("/res/c1.png");   
           backgroundImages2[13] = Image.createImage("/res/c2.png"); 


            for( loopIndex = 1;loopIndex<=11;loopIndex++)
            {
                StringBuffer tileFile = new StringBuffer(tilePath.toString());
                tileFile.append(loopIndex);
                tileFile.append(".png");
                bonusImages[loopIndex-1] = Image.createImage(tileFile.toString());
            }			 
            Runtime.getRuntime().gc();       	    				  			  
        }catch (IOException ex) {               
        }

    }



    /**
     * Replaces only spriteImages with eight images: o0 to o3 in slots 0 to 3, o9 in slot 6, and
     * three numbered variants in slots 4, 5 and 7. Any exception is printed and the rest of the
     * slots stay null. Collection is requested whether or not loading succeeded.
     */
    public final void loadResultImages()
    {
        spriteImages = null;
        Runtime.getRuntime().gc();

        spriteImages = new Image[8];          

        try
        {
            StringBuffer variantPath = new StringBuffer("/res/o");		
            spriteImages[0] = Image.createImage("/res/o0.png");

            spriteImages[1] = Image.createImage("/res/o1.png");
            spriteImages[2] = Image.createImage("/res/o2.png");
            spriteImages[3] = Image.createImage("/res/o3.png");

            // Outside mode 2 the variant set follows selection, so selection = 1 loads /res/o5_1.png,
            // o5_2.png and o5_3.png. Mode 2 always uses the o5_ set.
            if(slot!=2)
            {
                variantPath.append(selection + 4);

            }
            else
            {
                variantPath.append(5);		
            }

            variantPath.append("_");
            // Each variant name starts from a fresh copy of the prefix so the digit and extension
            // don't pile up.
            StringBuffer variantFile = new StringBuffer(variantPath.toString());
            variantFile.append("1");
            variantFile.append(".png");
            spriteImages[4] = Image.createImage(variantFile.toString());

            variantFile = new StringBuffer(variantPath.toString());
            variantFile.append("2");
            variantFile.append(".png");
            spriteImages[5] = Image.createImage(variantFile.toString());

            spriteImages[6] = Image.createImage("/res/o9.png");

            variantFile = new StringBuffer(variantPath.toString());
            variantFile.append("3");
            variantFile.append(".png");
            spriteImages[7] = Image.createImage(variantFile.toString());
        }catch(Exception ex)
        {
           System.out.println(ex.toString());
        }	  
        Runtime.getRuntime().gc();    				  	      	


    }



    /**
     * Maps progress to a world number 0 to 4 in pairs of stageProgress[slot]: 0 and 1 give 0, 2 and 3
     * give 1, 4 and 5 give 2, 6 and 7 give 3, and 8 or more give 4. Negative values also give 0.
     * Mode 2 skips the lookup and always reports 3.
     */
    public final int getWorldIndex()
    {
        if(slot==2)
            return 3;		
		if(stageProgress[slot]<2)
			return 0;
		else
		if(stageProgress[slot]<4)
			return 1;
		else
		if(stageProgress[slot]<6)
			return 2;
		else
		if(stageProgress[slot]<8)
			return 3;
		else
			return 4;

    }
	



    /**
     * Sets the per-round state back to its start values before a round begins. This covers timers,
     * flags, score, the mode-specific counters, the item arrays and the player start position.
     */
    public final void resetRound()
    {
        projectileX = 0;
        projectileY = 0;
        airTime = 0;
        falling = false;
        // While tutorialMode, finishing keeps its value across the reset, and the attack state is cleared
        // through resetSpecialMode instead.
        if(!tutorialMode)
            finishing = false;
        if(tutorialMode==true)
        {
            waveIndex = 0;
            resetSpecialMode();	
        }
        fallingItem = false;
        blinkTimer = 0;
        loaded = false;
        showingText = true;
        stepDone = false;

        freePlay = false;
        airborne = false;
        collected = 0;	
        gemCount = 0;
        finished = false;

        frame = 0;

        scrollX = 0;
		
        // score is taken from the saved savedScore only once, right after restoreScore was set;
        // every other reset starts it at 0.
        if(restoreScore)
        {
            restoreScore = false;
            score = savedScore	;					
        } 
        else					  
            score = 0;
        comboCount = 0;

        // mode 0 falls through to mode 1 and also clears the bullet cooldown
        switch(slot)
        {             
            case 0:
                itemActive = false;
                waveIndex = 0;
                charging = false;				
                rising = false;							
            case 1:
                lastHitFrame = 0; 	
                break;
            case 2:
                // slot is 2 here, so this clears bestCombos[2] while modes 0 and 1 keep their
                // counts. A slot outside 0 to 2 leaves lastHitFrame unchanged.
                bestCombos[slot] = 0;
                lastHitFrame = 16; 					
                break;
            default:
                break;
        }		                                        
		
        hitLanded = false;							
        ascending = false;
        armed = false;
        inAir = false;
        bounced = false;
        alive = true; 		
        backgroundX = baseX;                
        for(loopIndex = 0;loopIndex<columns.length;loopIndex++)
        {
            columns[loopIndex] = 1;
            flags[loopIndex] = 0;
        } 
        // With the default edgeInset of 3, playerX is baseX + 3, and playerY is baseY2 shifted by
        // scrollOffset, less 4.
        playerX = baseX+edgeInset;
        playerY = baseY2 + scrollOffset-4;                      		 
    }	

    /** 教学模式重开：清除 resetRound 不管的教学状态 */
    public final void resetSpecialMode()
    {
        matchCount = 0;
        pageIndex = 0;
    }

    /**
     * Reads the record through a new SaveData and copies its progress and settings into this
     * screen's fields, replacing the stageProgress, highScores and bestCombos arrays with the ones it
     * holds. The SaveData is dropped afterwards, so writeSaveData builds its own.
     */
    public final void loadSaveData()
    {
        saveState=new SaveData("Fleaplus");
        highScores = saveState.highScores;
        stageProgress = saveState.stageProgress;
        savedScore = saveState.savedScore;
        bestCombos = saveState.bestCombos;
        frameIndex = saveState.frameIndex;
        levelIndex = saveState.levelIndex;
        jumpCount = saveState.jumpCount;
        livesLeft = saveState.livesLeft;
        energy = saveState.energy;
        soundLevel = saveState.soundLevel;
        options[2] = saveState.soundMode;
        // Any cooldownFlag other than 1 becomes 0, and options[1] is not taken from the save.
        if(saveState.practice==1)
            options[0] = 1;
        else
            options[0] = 0;				
        saveState = null;
        Runtime.getRuntime().gc();
    }


    /**
     * group picks what is written: 4 stores options, frameIndex and soundLevel through saveSettings,
     * and 11 copies the progress fields into the record. save runs for every value, so any other
     * code saves the record with no fields copied from this screen.
     */
    public final void writeSaveData(int group)
    {
        saveState=new SaveData("Fleaplus");
        switch(group)
        {

            case 4:
                saveState.saveSettings(options, frameIndex, soundLevel);
                break;								
            case 11:
                saveState.stageProgress = stageProgress;
                saveState.highScores = highScores;
                saveState.savedScore = savedScore;
                saveState.bestCombos = bestCombos;
                saveState.levelIndex = levelIndex;
                saveState.jumpCount= jumpCount;
                saveState.livesLeft = livesLeft;
                saveState.energy = energy;
                break;								
        }
        saveState.save();        
        saveState = null;
        Runtime.getRuntime().gc();				   
    }		
	

    /**
     * Draws one image clipped to the rectangle clipX, clipY, clipWidth, clipHeight, at the given x and y.
     * Anchor 0 is treated by MIDP as top-left. Afterwards the clip is reset to the full screen, so
     * any clip set beforehand is lost.
     */
    public final void drawClipped(int clipX, int clipY, int clipWidth, int clipHeight, Image image, int x, 
                        int y)
    {
        graphics.setClip(clipX,clipY,clipWidth,clipHeight);
        graphics.drawImage(image,x,y,0);
        graphics.setClip(0,0,screenWidth,screenHeight);		
    }


    /**
     * Same as drawClipped but with the anchor passed in too; x is the x coordinate and
     * y the y.
     */
    public final void drawClippedAnchored(int clipX, int clipY, int clipWidth, int clipHeight,Image image, int x, int y, int anchor)
    {
        graphics.setClip(clipX,clipY,clipWidth,clipHeight);
        graphics.drawImage(image, x, y,anchor);
        graphics.setClip(0,0,screenWidth,screenHeight);        	      	
    }





    /**
     * Draws the string at x, y with given anchor; the colour stays set on the shared
     * graphics after the call.
     */
    public final void drawText(String text, int x, int y, int anchor, 
                         int color, int otherColor)
    {
        graphics.setColor(color);             
        graphics.drawString(text, x, y, anchor);      	      	
    }            

    /**
     * Builds a vertical panel from menuImages 0 (top), 2 (repeated middle) and 1 (bottom), all at
     * x centerX - 80. For topOffset = 40 and pieceCount = 5, topOffset becomes 70 and innerOffset 50. The top then sits at
     * centerY - 70, the middles at centerY - 50, - 30 and - 10, and the bottom at centerY + 50. A
     * pieceCount of 2 or less draws no middle pieces.
     */
    public final void drawPanel(int topOffset, int pieceCount)
    {
         topOffset+=30;  
		 int innerOffset = topOffset-20;	 
		 graphics.drawImage(menuImages[0],centerX - 80,centerY-topOffset,0);
		 for(int i = 0; i<pieceCount-2; i++)
		 {		     	 		
		    graphics.drawImage(menuImages[2],centerX - 80,centerY-innerOffset+(i*20),0);   
		 }  
		 graphics.drawImage(menuImages[1],centerX - 80,centerY+innerOffset,0);	   
		 
    }

    /*
     * Turns keypad presses into game actions for a full-screen game canvas. It treats the integer
     * field state as a state machine with one case per screen: splash, menus, help, settings, level
     * select, the play states, pause screens and a sub-menu. Most moves to another screen are
     * requests: the code writes nextPhase and raises phasePending. Pause, resume and some back actions
     * assign state directly instead. Cursor fields such as selection, subSelection, direction and slot
     * mean different things on different screens, so each transition resets the ones its target screen
     * reads. In the play states, the confirm keys share one pump-and-hit routine that starts pumps,
     * registers hits and adds combo score.
     */

    /**
     * Keeps the whole game state in public fields that keyPressed reads and rewrites. The static
     * graphics, COMBO_WINDOW, rightX, baseX and baseY2 are shared by every instance rather than held
     * per canvas.
     */

    /**
     * Dispatches a key code on the current state. The negative codes act as the navigation and
     * soft keys: -6 and -5 always confirm, -7 usually backs out, and -1 to -4 move cursors. Codes
     * 48 to 57 are the digit keys 0 to 9, usable as shortcuts, and 42 and 35 are star and pound. A
     * handler either changes fields in place or requests a new screen through nextPhase and
     * phasePending.
     */
    public final void keyPressed(int keyCode) {
        // Every key is dropped until phaseReady becomes true.
        if (!phaseReady) {
            return;
        }
        switch (phase) {
            case 0:
                // Splash screen: keys are accepted only after 35 ticks. Confirm leaves soundLevel at
                // maxSoundLevel, -7 leaves it at 0, and both load resource group 4 before requesting
                // state 1.
                if (frame > 35 && (keyCode == -6 || keyCode == -5)) {
                    soundLevel = maxSoundLevel;
                    writeSaveData(4);
                    nextPhase = 1;
                    phasePending = true;
                    return;
                }
                if (frame > 35 && keyCode == -7) {
                    soundLevel = 0;
                    writeSaveData(4);
                    nextPhase = 1;
                    phasePending = true;
                    return;
                }
                break;
            case 1:
                // The first -7 press here parks selection at the sentinel 7 and restarts the tick
                // count. Any key 15 or more ticks later then moves on to the main menu.
                if (selection != 7 && keyCode == -7) {
                    selection = 7;
                    frame = 0;
                    return;
                }
                // This branch ignores keyCode entirely, so once the sentinel is set and 15 ticks
                // have passed, any key leaves. selection is reset to 0 so the main menu opens on
                // its first entry.
                if (selection == 7 && frame >= 15) {
                    music.stop();
                    playSound(3, false);
                    nextPhase = 2;
                    phasePending = true;
                    selection = 0;
                    return;
                }
                break;
            case 2:
                //主菜单
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        playSound(3, false);
                        // Main-menu entries in order: 0 opens state 7, 1 settings (4), 2 help (3)
                        // with animCounter 0, 3 state 6, 4 state 5, and 5 exits through the game.
                        // Entries 1 and 3 reset subSelection because their screens use it as a row
                        // cursor.
                        switch (selection) {
                            case 0:
                                nextPhase = 7;
                                phasePending = true;
                                break;
                            case 1:
                                nextPhase = 4;
                                subSelection = 0;
                                phasePending = true;
                                break;
                            case 2:
                                nextPhase = 3;
                                animCounter = 0;
                                phasePending = true;
                                break;
                            case 3:
                                nextPhase = 6;
                                subSelection = 0;
                                phasePending = true;
                                break;
                            case 4:
                                nextPhase = 5;
                                phasePending = true;
                                break;
                            case 5:
                                game.exit();
                                break;
                            default:
                                break;
                        }
                        break;
                    case -4:
                    case 54:
                        playSound(2, false);
                        // Pre-increment, then wrap over six entries: from 5, ++ gives 6 and 6 % 6
                        // returns to 0. Resetting ticks restarts whatever timing the menu keys
                        // off.
                        selection = ++selection % 6;
                        frame = 0;
                        break;
                    case -3:
                    case 52:
                        playSound(2, false);
                        // Adding 5 modulo 6 steps back one entry without going negative: from 0 it
                        // gives 5, from 3 it gives 2.
                        selection = (selection + 5) % 6;
                        frame = 0;
                        break;
                    default:
                        break;
                }
                return;
            case 3:
                // Help screen: any of -7, -6 and -5 leaves, and -4 and -3 scroll. Where it leaves
                // to depends on animCounter, so the pause menu can open help and get control back.
                switch (keyCode) {
                    case -7:
                    case -6:
                    case -5:
                        playSound(3, false);
                        subSelection = 0;
                        // animCounter 0 means help was opened from the main menu. Otherwise it goes
                        // back to the pause menu, which resumes the play state stored in resumePhase.
                        if (animCounter == 0) {
                            nextPhase = 2;
                            frame = 0;
                        } else {
                            nextPhase = 14;
                        }
                        phasePending = true;
                        break;
                    case -4:
                        // The scroll position is clamped to 0 to 16 rather than wrapped, so extra
                        // presses at either end do nothing except replay the click sound.
                        // Resetting frameCount restarts the scroll timing.
                        if (subSelection != 16) {
                            subSelection++;
                        }
                        frameCount = 0;
                        playSound(2, false);
                        break;
                    case -3:
                        if (subSelection != 0) {
                            subSelection--;
                        }
                        frameCount = 0;
                        playSound(2, false);
                        break;
                    default:
                        break;
                }
                return;
            case 4:
                //设置菜单
                switch (keyCode) {
                    // Leaving settings reloads resource group 4 before returning to the main menu.
                    case -7:
                        playSound(3, false);
                        nextPhase = 2;
                        frame = 0;
                        writeSaveData(4);
                        phasePending = true;
                        break;
                    case -6:
                    case -5:
                        // Settings rows: 0 toggles soundLevel between 0 and maxSoundLevel, 1 steps
                        // frameIndex forward through the frameDelays indexes, and 2 flips bit 0 of
                        // options[0].
                        switch (subSelection) {
                            case 0:
                                if (soundLevel == 0) {
                                    soundLevel = maxSoundLevel;
                                    break;
                                }
                                soundLevel = 0;
                                break;
                            case 1:
                                // Forward cycle through the frameDelays indexes: from 2, ++ gives
                                // 3 and 3 % 3 wraps to 0.
                                frameIndex = ++frameIndex % frameDelays.length;
                                break;
                            case 2:
                                options[0] ^= 1;
                                break;
                            default:
                                break;
                        }
                        break;
                    case -4:
                    case -3:
                        switch (subSelection) {
                            case 0:
                                if (soundLevel == 0) {
                                    soundLevel = maxSoundLevel;
                                    break;
                                }
                                soundLevel = 0;
                                break;
                            case 1:
                                // On row 1, -3 steps frameIndex forward and -4 steps it back. The
                                // back step adds length - 1 before the modulo, so 0 becomes (0 + 3
                                // - 1) % 3 = 2 instead of going negative.
                                if (keyCode == -3) {
                                    frameIndex = ++frameIndex % frameDelays.length;
                                }
                                if (keyCode == -4) {
                                    frameIndex = (frameIndex + frameDelays.length - 1) % frameDelays.length;
                                }
                                break;
                            case 2:
                                options[0] ^= 1;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Row cursor over the three settings rows. -2 moves down with wrap and -1
                    // moves up through the + 2 modulo 3 trick (0 becomes 2).
                    case -2:
                        subSelection = ++subSelection % 3;
                        break;
                    case -1:
                        subSelection = (subSelection + 2) % 3;
                        break;
                    // Digit shortcuts 1 to 3 act on rows 0 to 2 directly and move the highlight to
                    // the row they changed, so the screen shows which setting was touched.
                    case 49:
                        if (soundLevel == 0) {
                            soundLevel = maxSoundLevel;
                        } else {
                            soundLevel = 0;
                        }
                        subSelection = 0;
                        break;
                    case 50:
                        frameIndex = ++frameIndex % frameDelays.length;
                        subSelection = 1;
                        break;
                    case 51:
                        options[0] ^= 1;
                        subSelection = 2;
                        break;
                    default:
                        break;
                }
                return;
            case 5:
                // Only -7 leaves, and it assigns state directly instead of requesting the change
                // through phasePending.
                if (keyCode == -7) {
                    frame = 0;
                    phase = 2;
                    return;
                }
                break;
            case 6:
                // Two-choice screen with slot as the toggle, 0 or 1. Confirm on 0 goes to state
                // 26; confirm on 1, digit 2 or -7 returns to the main menu with entry 3
                // highlighted.
                switch (keyCode) {
                    case -7:
                    case 50:
                        frame = 0;
                        slot = 0;
                        selection = 3;
                        phase = 2;
                        playSound(3, false);
                        break;
                    case -6:
                    case -5:
                        // slot 1 returns to the menu and clears the toggle, so the screen opens
                        // on choice 0 next time.
                        switch (slot) {
                            case 0:
                                phase = 26;
                                return;
                            case 1:
                                slot = 0;
                                frame = 0;
                                selection = 3;
                                phase = 2;
                                playSound(3, false);
                                return;
                            default:
                                return;
                        }
                    // Both arrows just flip the toggle between 0 and 1: -2 increments with wrap,
                    // -1 decrements with wrap.
                    case -2:
                        if (slot == 1) {
                            slot = 0;
                        } else {
                            slot++;
                        }
                        playSound(2, false);
                        break;
                    case -1:
                        if (slot == 0) {
                            slot = 1;
                        } else {
                            slot--;
                        }
                        playSound(2, false);
                        break;
                    // Digit 1 jumps straight to state 26, the same target as confirming choice 0.
                    case 49:
                        phase = 26;
                        break;
                    default:
                        break;
                }
                return;
            case 7:
                // Side prompt used while selection is 1. Digit 1 calls loadSaveData and starts a
                // fresh game at the intro (state 16). Digit 2 resets lives and power-ups and moves
                // the prompt to selection 2 without changing screen. -7 dismisses the prompt.
                if (selection == 1) {
                    switch (keyCode) {
                        case -7:
                            selection = 0;
                            break;
                        case 49:
                            loadSaveData();
                            tutorialMode = false;
                            restoreScore = true;
                            playSound(3, false);
                            nextPhase = 16;
                            phasePending = true;
                            return;
                        case 50:
                            livesLeft = 3;
                            energy = 2;
                            selection = 2;
                            playSound(3, false);
                            return;
                        default:
                            break;
                    }
                    return;
                }
                // Mode choice over three entries held in slot. Entry 0 calls loadSaveData and
                // opens the level select (state 24). Entries 1 and 2 set level 2 and go to the
                // level list of state 8 with tutorial mode off.
                switch (keyCode) {
                    case -7:
                        phase = 2;
                        break;
                    case -6:
                    case -5:
                        playSound(3, false);
                        if (slot == 0) {
                            loadSaveData();
                            nextPhase = 24;
                            phasePending = true;
                            break;
                        }
                        level = 2;
                        nextPhase = 8;
                        tutorialMode = false;
                        phasePending = true;
                        break;
                    case -2:
                        playSound(2, false);
                        // The same modulo wrap as the main menu, over three entries: from 2, ++
                        // gives 0, and from 0, + 2 gives 2.
                        slot = ++slot % 3;
                        break;
                    case -1:
                        playSound(2, false);
                        slot = (slot + 2) % 3;
                        break;
                    case 49:
                        loadSaveData();
                        nextPhase = 24;
                        phasePending = true;
                        playSound(3, false);
                        break;
                    // Digits 2 and 3 pick entries 1 and 2 directly. keyCode - 49 yields 1 for code
                    // 50 and 2 for code 51, the same values the if/else just assigned.
                    case 50:
                    case 51:
                        level = 2;
                        if (keyCode == 50) {
                            slot = 1;
                        } else {
                            slot = 2;
                        }
                        playSound(3, false);
                        slot = keyCode - 49;
                        nextPhase = 8;
                        phasePending = true;
                        tutorialMode = false;
                        break;
                    default:
                        break;
                }
                return;
            case 8:
                // Level list: -4 and -3 move the highlight around getWorldIndex() + 1 entries,
                // remembering the previous entry in previousSelection and the direction in direction.
                // Confirm requests state 9; -7 returns to the main menu.
                switch (keyCode) {
                    case -7:
                        nextPhase = 2;
                        selection = 0;
                        frame = 0;
                        phasePending = true;
                        break;
                    case -6:
                    case -5:
                        playSound(3, false);
                        nextPhase = 9;
                        frame = 0;
                        phasePending = true;
                        break;
                    case -4:
                        playSound(2, false);
                        previousSelection = selection;
                        // With two unlocked levels there are three entries, so from 2, ++ gives 3
                        // and 3 % 3 wraps to 0.
                        selection = ++selection % (getWorldIndex() + 1);
                        direction = -1;
                        frame = 0;
                        break;
                    case -3:
                        playSound(2, false);
                        previousSelection = selection;
                        // Adding getWorldIndex() modulo its value + 1 steps back one: with two
                        // unlocked levels, 0 becomes (0 + 2) % 3 = 2.
                        selection = (selection + getWorldIndex()) % (getWorldIndex() + 1);
                        direction = 1;
                        frame = 0;
                        break;
                    default:
                        break;
                }
                return;
            case 9:
                // States 9 and 10 take no action on keys; each press only prints an empty line to
                // standard output.
                System.out.println("");
                return;
            case 10:
                System.out.println("");
                return;
            case 11:
                // Play state 11. -7 or pound opens the state 15 screen and star or -6 opens the
                // pause menu. Either way resumePhase records 11 so that screen can resume here, and
                // the shoot button is released first. Confirm or digit 5 runs the pump-and-hit
                // routine.
                switch (keyCode) {
                    case -7:
                    case 35:
                        playSound(3, false);
                        phase = 15;
                        resumePhase = 11;
                        music.stop();
                        break;
                    case -6:
                    case 42:
                        playSound(3, false);
                        resumePhase = 11;
                        phase = 14;
                        music.stop();
                        break;
                    case -5:
                    case 53:
                        // A press while idle and unlocked starts a pump. A press while pumping
                        // with ascending already cleared counts as a repeat, which resets
                        // armedTicks.
                        if (!inAir && !bounced) {
                            ascending = true;
                            inAir = true;
                            drawShadow = true;
                        } else if (inAir && !ascending) {
                            armed = true;
                            // Repeat presses throttle sound 19 with nextPumpSoundTime as a deadline,
                            // and only when options[2] is 0.
                            if (nextPumpSoundTime < System.currentTimeMillis() && options[2] == 0) {
                                nextPumpSoundTime = System.currentTimeMillis() + 600L;
                                playSound(19, false);
                            }
                            armedTicks = 0;
                        }
                        // Scoring runs whenever both flags are set after the press, including the
                        // press that just started the pump. Here the hit rule ignores distance and
                        // only refuses a hit when flags[0] and flags[1] are both 1.
                        if (ascending && inAir) {
                            if (flags[1] != 1 || flags[0] != 1) {
                                hitLanded = true;
                                //连击加分
                                if (frame - lastHitFrame < COMBO_WINDOW) {
                                    comboCount++;
                                    score += 10 * comboCount;
                                } else {
                                    comboCount = 1;
                                    score += 10;
                                }
                            }
                            if (options[2] == 0) {
                                playSound(4, false);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 12:
                // Result screen with three variants chosen by slot. In variant 0, keys act only
                // once lives are 0: digit 1 retries the current stage, 2 restarts from stage 0,
                // and 3 leaves. Variants 1 and 2 are three-entry menus.
                switch (slot) {
                    case 0:
                        {
                            int currentStage = stageProgress[slot];
                            // With lives left, every key is ignored in this variant.
                            if (livesLeft != 0) {
                                return;
                            }
                            switch (keyCode) {
                                // Retry keeps the current stage, points selection at it and goes
                                // straight to play (state 18). It also resets lives, power-ups and
                                // both scores and reloads resource group 11. The three println
                                // calls only log slot and the stage.
                                case 49:
                                    System.out.println("iGSort = " + slot);
                                    System.out.println("iStage[iGSort] = " + stageProgress[slot]);
                                    System.out.println("iTmpStage = " + currentStage);
                                    stageProgress[slot] = currentStage;
                                    selection = currentStage;
                                    nextPhase = 18;
                                    phasePending = true;
                                    tutorialMode = false;
                                    restoreScore = true;
                                    slot = 0;
                                    livesLeft = 3;
                                    energy = 2;
                                    score = 0;
                                    savedScore = 0;
                                    writeSaveData(11);
                                    break;
                                // In tutorial mode, restarting calls resetRound and enters
                                // state 18 directly with tutorial step 0. Otherwise it goes to the
                                // intro (state 16), marking a new game only if the stage was past
                                // 0. Both paths then drop the slot's stage back to 0.
                                case 50:
                                    if (tutorialMode) {
                                        playSound(3, false);
                                        resetRound();
                                        selection = 0;
                                        phase = 18;
                                        livesLeft = 3;
                                        energy = 2;
                                        savedScore = 0;
                                    } else {
                                        livesLeft = 3;
                                        energy = 2;
                                        savedScore = 0;
                                        if (stageProgress[slot] != 0) {
                                            restoreScore = true;
                                        }
                                        playSound(3, false);
                                        nextPhase = 16;
                                        phasePending = true;
                                    }
                                    stageProgress[slot] = 0;
                                    break;
                                // Leaving either drops out of the tutorial into normal play (state
                                // 18) or returns to the main menu. Lives, power-ups, score and
                                // bonus are reset and group 11 reloaded before the screen changes.
                                case 51:
                                    if (tutorialMode) {
                                        tutorialMode = false;
                                        nextPhase = 18;
                                        phasePending = true;
                                    } else {
                                        nextPhase = 2;
                                        phasePending = true;
                                    }
                                    playSound(3, false);
                                    livesLeft = 3;
                                    energy = 2;
                                    score = 0;
                                    savedScore = 0;
                                    stageProgress[slot] = currentStage;
                                    writeSaveData(11);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                    // Variant 1 menu: entry 0 requests state 10, 1 state 6 and 2 the main menu.
                    // Confirm plays the click after the switch as well as inside entries 1 and 2.
                    // Codes 56 and 50 act as alternative down and up keys.
                    case 1:
                        switch (keyCode) {
                            case -6:
                            case -5:
                            case 53:
                                switch (subSelection) {
                                    case 0:
                                        nextPhase = 10;
                                        phasePending = true;
                                        break;
                                    case 1:
                                        playSound(3, false);
                                        nextPhase = 6;
                                        phasePending = true;
                                        break;
                                    case 2:
                                        playSound(3, false);
                                        nextPhase = 2;
                                        phasePending = true;
                                        break;
                                    default:
                                        break;
                                }
                                playSound(3, false);
                                break;
                            case -2:
                            case 56:
                                playSound(2, false);
                                subSelection = ++subSelection % 3;
                                break;
                            case -1:
                            case 50:
                                playSound(2, false);
                                subSelection = (subSelection + 2) % 3;
                                break;
                            default:
                                break;
                        }
                        break;
                    // Variant 2 offers the same three entries, except that entry 1 goes to the
                    // level list (state 8). Digits 1 to 3 pick entries directly instead of acting
                    // as navigation keys.
                    case 2:
                        switch (keyCode) {
                            case -6:
                            case -5:
                            case 53:
                                switch (subSelection) {
                                    case 0:
                                        nextPhase = 10;
                                        phasePending = true;
                                        break;
                                    case 1:
                                        playSound(3, false);
                                        nextPhase = 8;
                                        phasePending = true;
                                        break;
                                    case 2:
                                        playSound(3, false);
                                        nextPhase = 2;
                                        phasePending = true;
                                        break;
                                    default:
                                        break;
                                }
                                playSound(3, false);
                                break;
                            case -2:
                                playSound(2, false);
                                subSelection = ++subSelection % 3;
                                break;
                            case -1:
                                playSound(2, false);
                                subSelection = (subSelection + 2) % 3;
                                break;
                            case 49:
                                nextPhase = 10;
                                phasePending = true;
                                break;
                            case 50:
                                playSound(3, false);
                                nextPhase = 8;
                                phasePending = true;
                                break;
                            case 51:
                                playSound(3, false);
                                nextPhase = 2;
                                phasePending = true;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 13:
                return;
            case 14:
                //暂停菜单
                switch (keyCode) {
                    // Pause menu. -7 and digit 1 resume the play state stored in resumePhase; resumePhase
                    // values other than 11 and 18 to 22 leave state unchanged.
                    case -7:
                    case 49:
                        switch (resumePhase) {
                            case 11:
                                phase = 11;
                                break;
                            case 18:
                                phase = 18;
                                break;
                            case 19:
                                phase = 19;
                                break;
                            case 20:
                                phase = 20;
                                break;
                            case 21:
                                phase = 21;
                                break;
                            case 22:
                                phase = 22;
                                break;
                            default:
                                break;
                        }
                        // Resume sound: options[2] 0 plays the key click. Value 1 starts sound 11
                        // when returning to state 18 or 11 and sound 13 for the other play states;
                        // value 2 does the same with 12 instead of 11. The second playSound
                        // argument is true in these cases.
                        switch (options[2]) {
                            case 0:
                                playSound(3, false);
                                break;
                            case 1:
                                if (phase != 18 && phase != 11) {
                                    playSound(13, true);
                                    break;
                                }
                                playSound(11, true);
                                break;
                            case 2:
                                if (phase != 18 && phase != 11) {
                                    playSound(13, true);
                                    break;
                                }
                                playSound(12, true);
                                break;
                            default:
                                break;
                        }
                        // Resource group 4 is reloaded on every resume.
                        writeSaveData(4);
                        break;
                    case -6:
                    case -5:
                        // Confirm acts on the highlighted entry: 0 resumes exactly as above, 1
                        // opens help with animCounter 1 so help comes back here, 2 toggles soundLevel,
                        // 3 cycles frameIndex, and 4 quits to the main menu with both menu cursors
                        // and the tick count reset.
                        switch (hitCount) {
                            case 0:
                                switch (resumePhase) {
                                    case 11:
                                        phase = 11;
                                        break;
                                    case 18:
                                        phase = 18;
                                        break;
                                    case 19:
                                        phase = 19;
                                        break;
                                    case 20:
                                        phase = 20;
                                        break;
                                    case 21:
                                        phase = 21;
                                        break;
                                    case 22:
                                        phase = 22;
                                        break;
                                    default:
                                        break;
                                }
                                switch (options[2]) {
                                    case 0:
                                        playSound(3, false);
                                        break;
                                    case 1:
                                        if (phase != 18 && phase != 11) {
                                            playSound(13, true);
                                            break;
                                        }
                                        playSound(11, true);
                                        break;
                                    case 2:
                                        if (phase != 18 && phase != 11) {
                                            playSound(13, true);
                                            break;
                                        }
                                        playSound(12, true);
                                        break;
                                    default:
                                        break;
                                }
                                writeSaveData(4);
                                break;
                            case 1:
                                playSound(3, false);
                                nextPhase = 3;
                                animCounter = 1;
                                phasePending = true;
                                break;
                            case 2:
                                if (soundLevel == 0) {
                                    soundLevel = maxSoundLevel;
                                    break;
                                }
                                soundLevel = 0;
                                break;
                            case 3:
                                frameIndex = ++frameIndex % frameDelays.length;
                                break;
                            case 4:
                                playSound(3, false);
                                nextPhase = 2;
                                hitCount = 0;
                                frame = 0;
                                selection = 0;
                                phasePending = true;
                                break;
                            default:
                                break;
                        }
                        break;
                    case -4:
                    case -3:
                        // Left and right only change the two adjustable entries, 2 and 3. On entry
                        // 3, -3 steps frameIndex forward and -4 steps it back with the same
                        // non-negative wrap as settings.
                        switch (hitCount) {
                            case 2:
                                if (soundLevel == 0) {
                                    soundLevel = maxSoundLevel;
                                    break;
                                }
                                soundLevel = 0;
                                break;
                            case 3:
                                if (keyCode == -3) {
                                    frameIndex = ++frameIndex % frameDelays.length;
                                }
                                if (keyCode == -4) {
                                    frameIndex = (frameIndex + frameDelays.length - 1) % frameDelays.length;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    // Five-entry cursor: -2 moves down with wrap, and -1 moves up by adding 4
                    // modulo 5 (0 becomes 4).
                    case -2:
                        playSound(2, false);
                        hitCount = ++hitCount % 5;
                        break;
                    case -1:
                        playSound(2, false);
                        hitCount = (hitCount + 4) % 5;
                        break;
                    // Digits 2 to 5 trigger entries 1 to 4 directly and move the highlight to
                    // match, except that quitting resets it to 0. Digit 1 resumes, in the case
                    // above.
                    case 50:
                        playSound(3, false);
                        nextPhase = 3;
                        animCounter = 1;
                        phasePending = true;
                        hitCount = 1;
                        break;
                    case 51:
                        if (soundLevel == 0) {
                            soundLevel = maxSoundLevel;
                        } else {
                            soundLevel = 0;
                        }
                        hitCount = 2;
                        break;
                    case 52:
                        frameIndex = ++frameIndex % frameDelays.length;
                        hitCount = 3;
                        break;
                    case 53:
                        playSound(3, false);
                        nextPhase = 2;
                        hitCount = 0;
                        frame = 0;
                        selection = 0;
                        phasePending = true;
                        break;
                    default:
                        break;
                }
                return;
            case 15:
                // Returns to whatever play state resumePhase holds, for any stored value, and picks
                // the sound from options[2]. When backgroundImages2 is null it starts sound 13 for values
                // 1 and 2; otherwise it starts 11 or 12 as the pause menu does.
                switch (keyCode) {
                    case -7:
                    case -6:
                    case -5:
                    case 35:
                        phase = resumePhase;
                        if (backgroundImages2 == null) {
                            switch (options[2]) {
                                case 0:
                                    playSound(3, false);
                                    break;
                                case 1:
                                    playSound(13, true);
                                    break;
                                case 2:
                                    playSound(13, true);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                        switch (options[2]) {
                            case 0:
                                playSound(3, false);
                                break;
                            case 1:
                                playSound(11, true);
                                break;
                            case 2:
                                playSound(12, true);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 16:
                // Intro screen before a stage: confirm pages through stageTexts, digit 0 skips the
                // rest, and -7 backs out. Stages below 10 continue to play (state 18); stage 10
                // and above go to the campaign-end screen (state 17).
                switch (keyCode) {
                    case -7:
                        // Backing out from a stage below 10 returns to the main menu on its first
                        // entry. From stage 10 or above it still goes to state 17.
                        if (stageProgress[slot] < 10) {
                            nextPhase = 2;
                            selection = 0;
                        } else {
                            nextPhase = 17;
                        }
                        phasePending = true;
                        playSound(3, false);
                        break;
                    case -6:
                    case -5:
                        // Only stages 0 and 10 page through every intro page; any other stage
                        // moves on with the first press. Example with three pages at stage 0:
                        // presses show pages 1 and 2, and the third press, on the last page,
                        // starts play with showingText set.
                        if (stageProgress[slot] != 0 && stageProgress[slot] != 10 || subSelection == stageTexts.length - 1) {
                            if (stageProgress[slot] < 10) {
                                nextPhase = 18;
                                showingText = true;
                            } else {
                                nextPhase = 17;
                            }
                            phasePending = true;
                            playSound(3, false);
                            break;
                        }
                        // Turns the page and sets ticks to 1 so the page timing restarts just
                        // above 0.
                        subSelection = ++subSelection % stageTexts.length;
                        frame = 1;
                        break;
                    // Digit 0 skips any remaining pages. Unlike confirm, it does not set
                    // showingText for state 18.
                    case 48:
                        if (stageProgress[slot] < 10) {
                            nextPhase = 18;
                        } else {
                            nextPhase = 17;
                        }
                        phasePending = true;
                        playSound(3, false);
                        break;
                    default:
                        break;
                }
                return;
            case 17:
                // Campaign-end screen with two entries: 0 opens the level list (state 8) with
                // slot 1, and 1 returns to the main menu. Digits 1 and 2 pick them directly; -7
                // also returns to the menu and releases the shoot button.
                switch (keyCode) {
                    case -7:
                        selection = 0;
                        nextPhase = 2;
                        phasePending = true;
                        music.stop();
                        break;
                    case -6:
                    case -5:
                        switch (subSelection) {
                            case 0:
                                slot = 1;
                                nextPhase = 8;
                                phasePending = true;
                                break;
                            case 1:
                                selection = 0;
                                nextPhase = 2;
                                phasePending = true;
                                break;
                            default:
                                break;
                        }
                        playSound(3, false);
                        break;
                    case -4:
                        playSound(2, false);
                        // With only two entries, both arrows just flip subSelection between 0 and
                        // 1: ++ % 2 and + 1 % 2 give the same result.
                        subSelection = ++subSelection % 2;
                        break;
                    case -3:
                        playSound(2, false);
                        subSelection = (subSelection + 1) % 2;
                        break;
                    case 49:
                        playSound(3, false);
                        slot = 1;
                        nextPhase = 8;
                        phasePending = true;
                        break;
                    case 50:
                        playSound(3, false);
                        selection = 0;
                        nextPhase = 2;
                        phasePending = true;
                        break;
                    default:
                        break;
                }
                return;
            case 18:
                // Main play state. Three guards run before any key: while input is locked and no
                // text shows, keys are dropped. During the tutorial, the keys 42, 8 and 35 are
                // dropped once the step's tick budget has passed. Outside the tutorial, every key
                // is dropped once the stage budget has passed.
                if (finishing && !showingText) {
                    return;
                }
                // Example: on tutorial step 0 the budget is 50 + 16 = 66, so from tick 67 on these
                // three keys do nothing, while confirm still works.
                if (tutorialMode && jumpDelays[selection] + 16 < frame && (keyCode == 42 || keyCode == 8 || keyCode == 35)) {
                    return;
                }
                // The budget is always read through stageProgress[0], whatever slot holds. With
                // stageProgress[0] at 3 the limit is 450 + 16 = 466, so at tick 467 every key, including
                // pause, is ignored.
                if (phaseDurations[stageProgress[0]] + 16 < frame && !tutorialMode) {
                    return;
                }
                switch (keyCode) {
                    case -7:
                    case 35:
                        if (!showingText) {
                            playSound(3, false);
                            phase = 15;
                            resumePhase = 18;
                            music.stop();
                        }
                        break;
                    case -6:
                    case 42:
                        if (!showingText) {
                            playSound(3, false);
                            resumePhase = 18;
                            phase = 14;
                            music.stop();
                        }
                        break;
                    case -5:
                    case 53:
                        if (showingText) {
                            //每页三行
                            if (dialogLines.length > (pageIndex + 1) * 3) {
                                pageIndex++;
                            } else {
                                showingText = false;
                                scrollX = 0;
                            }
                            playSound(3, false);
                            return;
                        }
                        // Once the current tutorial step is done, confirm moves on. Steps 0 and 1
                        // advance to the next step with the round fields reset and its text shown.
                        // On step 2 the tutorial ends: play restarts at step 0 with tutorial mode
                        // off.
                        if (tutorialMode && stepDone) {
                            if (selection < 2) {
                                selection++;
                                waveIndex = 0;
                                hitLanded = false;
                                comboCount = 0;
                                frame = 0;
                                // The step reset puts the flea back at baseX + edgeInset and
                                // sets ticks to 0. Because the pump check below needs ticks above
                                // 11, this same press cannot also start a pump.
                                playerX = baseX + edgeInset;
                                gemCount = 0;
                                showingText = true;
                                if (selection == 3) {
                                    finishing = false;
                                } else {
                                    finishing = true;
                                }
                                fallingItem = false;
                                blinkTimer = 0;
                            } else {
                                // Ending the tutorial requests state 18 again rather than staying
                                // in place, so the round restarts from a clean tick count.
                                nextPhase = 18;
                                phasePending = true;
                                selection = 0;
                                frame = 0;
                                playerX = baseX + edgeInset;
                                gemCount = 0;
                                showingText = true;
                                tutorialMode = false;
                            }
                            stepDone = false;
                            matchCount = 0;
                        }
                        // Unlike the other play states, the pump here starts only after 11 ticks,
                        // and the repeat sound uses the same threshold. Presses in the first ticks
                        // of a round are otherwise ignored.
                        if (!inAir && !bounced && frame > 11) {
                            ascending = true;
                            inAir = true;
                            drawShadow = true;
                        } else if (inAir && !ascending) {
                            armed = true;
                            if (nextPumpSoundTime < System.currentTimeMillis() && options[2] == 0 && frame > 11) {
                                nextPumpSoundTime = System.currentTimeMillis() + 600L;
                                playSound(19, false);
                            }
                            armedTicks = 0;
                        }
                        if (ascending && inAir) {
                            // Hits never score in tutorial mode. The strict rule needs flags[0] to
                            // be 1 and flags[1] not to be 1; the default rule refuses only when
                            // both are 1. Both rules also require the flea to be within the
                            // 16-pixel window below the target line.
                            if (fallingItem) {
                                if (!tutorialMode && flags[1] != 1 && flags[0] == 1 && baseY2 + scrollOffset - playerY < 16) {
                                    hitLanded = true;
                                    if (frame - lastHitFrame < COMBO_WINDOW) {
                                        comboCount++;
                                        score += 10 * comboCount;
                                    } else {
                                        comboCount = 1;
                                        score += 10;
                                    }
                                }
                            } else if (!tutorialMode && (flags[1] != 1 || flags[0] != 1) && baseY2 + scrollOffset - playerY < 16) {
                                hitLanded = true;
                                if (frame - lastHitFrame < COMBO_WINDOW) {
                                    comboCount++;
                                    score += 10 * comboCount;
                                } else {
                                    comboCount = 1;
                                    score += 10;
                                }
                            }
                            // The hit click is muted in tutorial mode as well as when options[2]
                            // is not 0.
                            if (options[2] == 0 && !tutorialMode) {
                                playSound(4, false);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 19:
                // Once the flea reaches rightX the round is over and any key advances. Free play
                // offers digit 1 to replay this state and digit 2 to return to the level select. A
                // finished campaign (stage 10 or more) goes to state 17. Otherwise the next step
                // depends on the stage's parity.
                if (playerX >= rightX) {
                    if (freePlay) {
                        switch (keyCode) {
                            case 49:
                                freePlay = true;
                                scrollX = 0;
                                nextPhase = 19;
                                phasePending = true;
                                break;
                            case 50:
                                nextPhase = 24;
                                phasePending = true;
                                break;
                            default:
                                break;
                        }
                    } else if (stageProgress[slot] >= 10) {
                        nextPhase = 17;
                        phasePending = true;
                    } else {
                        // An even stage returns to the level select with selection set to stage /
                        // 2, so stage 4 highlights level 2. An odd stage goes straight back to
                        // play. Either way the flea is reset to baseX + 3.
                        if (stageProgress[slot] % 2 == 0) {
                            nextPhase = 24;
                            phasePending = true;
                            selection = stageProgress[slot] / 2;
                        } else {
                            nextPhase = 18;
                        }
                        phasePending = true;
                        playerX = baseX + 3;
                        // Rewards for this round type: more than 5 hits earns a power-up and more
                        // than 11 earns a life, each only below its cap of 2 and 9.
                        if (collected > 5 && energy < 2) {
                            energy++;
                        }
                        if (collected > 11 && livesLeft < 9) {
                            livesLeft++;
                        }
                    }
                    playSound(3, false);
                    return;
                }
                // End text: outside free play the first press turns from page 0 to page 1 and the
                // next closes it. In free play the first press closes it.
                if (showingText) {
                    if (pageIndex <= 0 && !freePlay) {
                        pageIndex++;
                        return;
                    }
                    showingText = false;
                    scrollX = 0;
                    return;
                }
                // In-round keys follow the same pause and pump rules as state 11, with resumePhase set
                // to 19. Repeat presses here play no throttled sound.
                switch (keyCode) {
                    case -7:
                    case 35:
                        playSound(3, false);
                        resumePhase = 19;
                        phase = 15;
                        music.stop();
                        break;
                    case -6:
                    case 42:
                        playSound(3, false);
                        resumePhase = 19;
                        phase = 14;
                        music.stop();
                        break;
                    case -5:
                    case 53:
                        if (showingText) {
                            showingText = false;
                            scrollX = 0;
                        }
                        if (!inAir && !bounced) {
                            ascending = true;
                            inAir = true;
                            drawShadow = true;
                        } else if (inAir && !ascending) {
                            armed = true;
                            armedTicks = 0;
                        }
                        if (ascending && inAir) {
                            // Here a hit is refused whenever flags[1] is 1, regardless of
                            // flags[0], and the flea must be within 16 pixels below baseY2 +
                            // scrollOffset.
                            if (flags[1] != 1 && baseY2 + scrollOffset - playerY < 16) {
                                hitLanded = true;
                                if (frame - lastHitFrame < COMBO_WINDOW) {
                                    comboCount++;
                                    score += 10 * comboCount;
                                } else {
                                    comboCount = 1;
                                    score += 10;
                                }
                            }
                            if (options[2] == 0) {
                                playSound(4, false);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 20:
                // This round ends when countdown reaches 0. End keys are accepted only after
                // scrollX passes 3; earlier keys are dropped without falling through to play.
                if (blinkTimer <= 0) {
                    if (scrollX > 3) {
                        if (freePlay) {
                            switch (keyCode) {
                                case 49:
                                    freePlay = true;
                                    scrollX = 0;
                                    nextPhase = 20;
                                    phasePending = true;
                                    break;
                                case 50:
                                    nextPhase = 24;
                                    phasePending = true;
                                    break;
                                default:
                                    break;
                            }
                        } else if (stageProgress[slot] >= 10) {
                            nextPhase = 17;
                            phasePending = true;
                        } else {
                            if (stageProgress[slot] % 2 == 0) {
                                nextPhase = 24;
                                phasePending = true;
                                selection = stageProgress[slot] / 2;
                            } else {
                                nextPhase = 18;
                            }
                            phasePending = true;
                            playerX = baseX + 3;
                            // Lower thresholds than state 19: more than 4 hits earns a power-up
                            // and more than 7 earns a life, with the same caps.
                            if (collected > 4 && energy < 2) {
                                energy++;
                            }
                            if (collected > 7 && livesLeft < 9) {
                                livesLeft++;
                            }
                        }
                        playSound(3, false);
                        return;
                    }
                    break;
                }
                if (showingText) {
                    if (pageIndex <= 0 && !freePlay) {
                        pageIndex++;
                        return;
                    }
                    showingText = false;
                    scrollX = 0;
                    return;
                }
                switch (keyCode) {
                    case -7:
                    case 35:
                        playSound(3, false);
                        resumePhase = 20;
                        phase = 15;
                        music.stop();
                        break;
                    case -6:
                    case 42:
                        playSound(3, false);
                        resumePhase = 20;
                        phase = 14;
                        music.stop();
                        break;
                    case -5:
                    case 53:
                        if (showingText) {
                            showingText = false;
                            scrollX = 0;
                        }
                        if (!inAir && !bounced) {
                            ascending = true;
                            inAir = true;
                            drawShadow = true;
                        } else if (inAir && !ascending) {
                            armed = true;
                            armedTicks = 0;
                        }
                        if (ascending && inAir) {
                            if (flags[1] != 1 && baseY2 + scrollOffset - playerY < 16) {
                                hitLanded = true;
                                if (frame - lastHitFrame < COMBO_WINDOW) {
                                    comboCount++;
                                    score += 10 * comboCount;
                                } else {
                                    comboCount = 1;
                                    score += 10;
                                }
                            }
                            if (options[2] == 0) {
                                playSound(4, false);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 21:
                // Ends at rightX like state 19, but the rewards are relative to waveIndex and
                // are checked before the next stage is chosen.
                if (playerX >= rightX) {
                    if (freePlay) {
                        switch (keyCode) {
                            case 49:
                                freePlay = true;
                                scrollX = 0;
                                nextPhase = 21;
                                phasePending = true;
                                break;
                            case 50:
                                nextPhase = 24;
                                phasePending = true;
                                break;
                            default:
                                break;
                        }
                    } else if (stageProgress[slot] >= 10) {
                        nextPhase = 17;
                        phasePending = true;
                    } else {
                        // With waveIndex 10, a collected of 6 or more earns a power-up and 10 or
                        // more also earns a life.
                        if (collected > waveIndex - 5 && energy < 2) {
                            energy++;
                        }
                        if (collected > waveIndex - 1 && livesLeft < 9) {
                            livesLeft++;
                        }
                        if (stageProgress[slot] % 2 == 0) {
                            nextPhase = 24;
                            phasePending = true;
                            selection = stageProgress[slot] / 2;
                        } else {
                            nextPhase = 18;
                        }
                        phasePending = true;
                        playerX = baseX + 3;
                    }
                    playSound(3, false);
                    return;
                }
                if (showingText) {
                    if (pageIndex <= 0 && !freePlay) {
                        pageIndex++;
                        return;
                    }
                    showingText = false;
                    scrollX = 0;
                    return;
                }
                switch (keyCode) {
                    case -7:
                    case 35:
                        playSound(3, false);
                        resumePhase = 21;
                        phase = 15;
                        music.stop();
                        break;
                    case -6:
                    case 42:
                        playSound(3, false);
                        resumePhase = 21;
                        phase = 14;
                        music.stop();
                        break;
                    case -5:
                    case 53:
                        if (showingText) {
                            showingText = false;
                            scrollX = 0;
                        }
                        if (!inAir && !bounced) {
                            ascending = true;
                            inAir = true;
                            drawShadow = true;
                        } else if (inAir && !ascending) {
                            armed = true;
                            armedTicks = 0;
                        }
                        if (ascending && inAir) {
                            if (flags[1] != 1 && baseY2 + scrollOffset - playerY < 16) {
                                hitLanded = true;
                                if (frame - lastHitFrame < COMBO_WINDOW) {
                                    comboCount++;
                                    score += 10 * comboCount;
                                } else {
                                    comboCount = 1;
                                    score += 10;
                                }
                            }
                            if (options[2] == 0) {
                                playSound(4, false);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 22:
                // Play continues only while the flea stays above baseY2 + scrollOffset - 6 and at
                // least 24 pixels short of rightX. Once either limit is crossed the round is over
                // and only end-of-round keys count.
                if (playerY < baseY2 + scrollOffset - 6 && playerX <= rightX - 24) {
                    if (showingText) {
                        if (pageIndex <= 0 && !freePlay) {
                            pageIndex++;
                            return;
                        }
                        showingText = false;
                        scrollX = 0;
                        return;
                    }
                    // The first key of a round clears both pump flags so that this very press can
                    // start a pump even if a previous round left them set.
                    if (!aimLocked) {
                        aimLocked = true;
                        inAir = false;
                        bounced = false;
                    }
                    switch (keyCode) {
                        case -7:
                        case 35:
                            playSound(3, false);
                            resumePhase = 22;
                            phase = 15;
                            music.stop();
                            break;
                        case -6:
                        case 42:
                            playSound(3, false);
                            resumePhase = 22;
                            phase = 14;
                            music.stop();
                            break;
                        case -5:
                        case 53:
                            if (showingText) {
                                showingText = false;
                                scrollX = 0;
                            }
                            if (!inAir && !bounced) {
                                ascending = true;
                                inAir = true;
                                drawShadow = true;
                            } else if (inAir && !ascending) {
                                armed = true;
                                armedTicks = 0;
                            }
                            if (ascending && inAir) {
                                if (flags[1] != 1 && baseY2 + scrollOffset - playerY < 16) {
                                    hitLanded = true;
                                    if (frame - lastHitFrame < COMBO_WINDOW) {
                                        comboCount++;
                                        score += 10 * comboCount;
                                    } else {
                                        comboCount = 1;
                                        score += 10;
                                    }
                                }
                                if (options[2] == 0) {
                                    playSound(4, false);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    return;
                }
                // End-of-round keys wait until scrollX passes 3. Every exit clears finishing
                // except a key other than 1 or 2 in free play.
                if (scrollX > 3) {
                    if (freePlay) {
                        switch (keyCode) {
                            case 49:
                                freePlay = true;
                                finishing = false;
                                scrollX = 0;
                                nextPhase = 22;
                                phasePending = true;
                                break;
                            case 50:
                                finishing = false;
                                nextPhase = 24;
                                phasePending = true;
                                break;
                            default:
                                break;
                        }
                    } else if (stageProgress[slot] >= 10) {
                        finishing = false;
                        nextPhase = 17;
                        phasePending = true;
                    } else {
                        // The reward depends on the flea's final height: with baseY2 100, playerY
                        // up to 121 (100 + 21) earns a life, up to 151 (100 + 51) a power-up, and
                        // anything lower nothing.
                        if (playerY <= baseY2 + 10 + 20 - 9) {
                            if (livesLeft < 9) {
                                livesLeft++;
                            }
                        } else if (playerY <= baseY2 + 40 + 20 - 9 && energy < 2) {
                            energy++;
                        }
                        finishing = false;
                        if (stageProgress[slot] % 2 == 0) {
                            nextPhase = 24;
                            phasePending = true;
                            selection = stageProgress[slot] / 2;
                        } else {
                            nextPhase = 18;
                        }
                        phasePending = true;
                        playerX = baseX + 3;
                    }
                    playSound(3, false);
                    return;
                }
                break;
            // Level select with four sub-modes held in subSelection: 0 is the level grid, 1 a
            // tutorial prompt, 2 the free-play list and 3 the choice between the two parts of a
            // level. -7 in a sub-mode returns to the grid with slot set to 3.
            case 24:
                //关卡选择
                if (subSelection == 1) {
                    switch (keyCode) {
                        case -7:
                            slot = 3;
                            subSelection = 0;
                            frame = 0;
                            break;
                        // Digit 1 starts the intro with the tutorial on and input locked; digit 2
                        // starts it with the tutorial off.
                        case 49:
                            tutorialMode = true;
                            finishing = true;
                            playSound(3, false);
                            nextPhase = 16;
                            phasePending = true;
                            return;
                        case 50:
                            tutorialMode = false;
                            playSound(3, false);
                            nextPhase = 16;
                            phasePending = true;
                            return;
                        default:
                            break;
                    }
                    return;
                }
                // Free-play list. The cursor wraps over the unlocked entries, and entries 0 to 3
                // map to round types 21, 19, 20 and 22. Any launch marks freePlay and shows the
                // round's text first. The click sound plays after the switch for every key in this
                // mode.
                if (subSelection == 2) {
                    switch (keyCode) {
                        case -7:
                            slot = 3;
                            direction = 0;
                            subSelection = 0;
                            frame = 0;
                            break;
                        case -6:
                        case -5:
                            switch (direction) {
                                case 0:
                                    nextPhase = 21;
                                    break;
                                case 1:
                                    nextPhase = 19;
                                    break;
                                case 2:
                                    nextPhase = 20;
                                    break;
                                case 3:
                                    nextPhase = 22;
                                    break;
                                default:
                                    break;
                            }
                            showingText = true;
                            freePlay = true;
                            phasePending = true;
                            break;
                        // The cursor wraps within 0 to getWorldIndex() - 1: with three
                        // unlocked, 2 goes forward to 0 and 0 goes back to 2.
                        case -2:
                            direction++;
                            if (direction > getWorldIndex() - 1) {
                                direction = 0;
                            }
                            break;
                        case -1:
                            direction--;
                            if (direction < 0) {
                                direction = getWorldIndex() - 1;
                            }
                            break;
                        // Digits 1 to 4 launch the same four round types directly, each only if at
                        // least that many levels are unlocked.
                        case 49:
                            if (getWorldIndex() >= 1) {
                                nextPhase = 21;
                                showingText = true;
                                freePlay = true;
                                phasePending = true;
                            }
                            break;
                        case 50:
                            if (getWorldIndex() >= 2) {
                                nextPhase = 19;
                                showingText = true;
                                freePlay = true;
                                phasePending = true;
                            }
                            break;
                        case 51:
                            if (getWorldIndex() >= 3) {
                                nextPhase = 20;
                                showingText = true;
                                freePlay = true;
                                phasePending = true;
                            }
                            break;
                        case 52:
                            if (getWorldIndex() >= 4) {
                                nextPhase = 22;
                                showingText = true;
                                freePlay = true;
                                phasePending = true;
                            }
                            break;
                        default:
                            break;
                    }
                    playSound(3, false);
                    return;
                }
                // Part choice for the highlighted level: cursor 0 is the level's even stage,
                // played after the intro (state 16), and cursor 1 its odd stage, played directly
                // (state 18). Level 2 thus maps to stage 4 or stage 5.
                if (subSelection == 3) {
                    switch (keyCode) {
                        case -7:
                            slot = 3;
                            direction = 0;
                            subSelection = 0;
                            frame = 0;
                            break;
                        case -6:
                        case -5:
                            // Level 0, part 0 starts a whole new game: the stage and scores are
                            // reset, lives set to 3 and power-ups to 2, and the tutorial is on
                            // when options[0] is 1.
                            if (direction == 0) {
                                if (selection == 0) {
                                    restoreScore = true;
                                    slot = 0;
                                    stageProgress[slot] = selection * 2;
                                    if (options[0] == 1) {
                                        tutorialMode = true;
                                        finishing = true;
                                    } else {
                                        tutorialMode = false;
                                    }
                                    nextPhase = 16;
                                    phasePending = true;
                                    livesLeft = 3;
                                    energy = 2;
                                    savedScore = 0;
                                    score = 0;
                                    return;
                                }
                                nextPhase = 16;
                                stageProgress[slot] = selection * 2;
                                playSound(3, false);
                            } else if (direction == 1) {
                                // When the highlighted level equals stageProgress[3] / 2 and stageProgress[3] is
                                // even, the second part cannot be chosen. With stageProgress[3] at 4,
                                // level 2 can only start at stage 4.
                                if (selection == stageProgress[3] / 2 && stageProgress[3] % 2 == 0) {
                                    return;
                                }
                                nextPhase = 18;
                                stageProgress[slot] = selection * 2 + 1;
                                playSound(3, false);
                            }
                            restoreScore = true;
                            tutorialMode = false;
                            slot = 0;
                            phasePending = true;
                            return;
                        case -2:
                            // For that same level, moving the cursor is blocked, which keeps it on
                            // part 0. For other levels the cursor wraps between 0 and 1.
                            if (selection == stageProgress[3] / 2 && stageProgress[3] % 2 == 0) {
                                return;
                            }
                            direction++;
                            if (direction > 1) {
                                direction = 0;
                                return;
                            }
                            break;
                        case -1:
                            if (selection == stageProgress[3] / 2 && stageProgress[3] % 2 == 0) {
                                return;
                            }
                            direction--;
                            if (direction < 0) {
                                direction = 1;
                                return;
                            }
                            break;
                        case 49:
                        case 50:
                            // Digits 1 and 2 choose part 0 and part 1 directly, with the same
                            // rules and reset as confirming with the cursor.
                            if (keyCode == 49) {
                                if (selection == 0) {
                                    restoreScore = true;
                                    slot = 0;
                                    stageProgress[slot] = selection * 2;
                                    if (options[0] == 1) {
                                        tutorialMode = true;
                                        finishing = true;
                                    } else {
                                        tutorialMode = false;
                                    }
                                    nextPhase = 16;
                                    phasePending = true;
                                    livesLeft = 3;
                                    energy = 2;
                                    savedScore = 0;
                                    score = 0;
                                    return;
                                }
                                nextPhase = 16;
                                stageProgress[slot] = selection * 2;
                                playSound(3, false);
                            } else if (keyCode == 50) {
                                if (selection == stageProgress[3] / 2 && stageProgress[3] % 2 == 0) {
                                    return;
                                }
                                nextPhase = 18;
                                stageProgress[slot] = selection * 2 + 1;
                                playSound(3, false);
                            }
                            tutorialMode = false;
                            restoreScore = true;
                            slot = 0;
                            phasePending = true;
                            return;
                        default:
                            break;
                    }
                    return;
                }
                // Grid mode. -7 returns to the main menu. Confirm on levels 0 to 4 opens the part
                // choice with slot 0 and cursor 0; confirm on entry 5 opens the free-play list.
                switch (keyCode) {
                    case -7:
                        nextPhase = 2;
                        selection = 0;
                        frame = 0;
                        phasePending = true;
                        break;
                    case -6:
                    case -5:
                        if (selection == 5) {
                            subSelection = 2;
                            direction = 0;
                            return;
                        }
                        slot = 0;
                        direction = 0;
                        subSelection = 3;
                        playSound(3, false);
                        break;
                    // Arrow rules: -4 and -1 step forward from 0 to 1, 2 and 3 only while
                    // getWorldIndex() is at least the target index. -3 and -2 step back,
                    // except that -3 on 3 moves to 4 when four levels are unlocked, -4 on 4
                    // returns to 3, and -3 on 5 returns to 0.
                    case -4:
                        if (selection == 4) {
                            selection = 3;
                            break;
                        }
                        if (selection == 2 && getWorldIndex() >= 3) {
                            selection = 3;
                            break;
                        }
                        if (selection == 1 && getWorldIndex() >= 2) {
                            selection = 2;
                            break;
                        }
                        if (selection == 0 && getWorldIndex() >= 1) {
                            selection = 1;
                        }
                        break;
                    case -3:
                        if (selection == 5) {
                            selection = 0;
                            break;
                        }
                        if (selection == 3 && getWorldIndex() >= 4) {
                            selection = 4;
                            break;
                        }
                        if (selection == 2) {
                            selection = 1;
                            break;
                        }
                        if (selection == 1) {
                            selection = 0;
                        }
                        break;
                    case -2:
                        if (selection == 1) {
                            selection = 0;
                            break;
                        }
                        if (selection == 2) {
                            selection = 1;
                            break;
                        }
                        if (selection == 3) {
                            selection = 2;
                        }
                        break;
                    case -1:
                        if (selection == 0 && getWorldIndex() >= 1) {
                            selection = 1;
                            break;
                        }
                        if (selection == 1 && getWorldIndex() >= 2) {
                            selection = 2;
                            break;
                        }
                        if (selection == 2 && getWorldIndex() >= 3) {
                            selection = 3;
                        }
                        break;
                    // Pound jumps to entry 5, the free-play entry, but only when at least one
                    // level is unlocked.
                    case 35:
                        if (getWorldIndex() > 0) {
                            selection = 5;
                        }
                        break;
                    default:
                        break;
                }
                return;
            // Sub-menu screen: every key goes to rankScreen.keyPressed. When the sub-menu reports
            // screen -1, control returns to state 6.
            case 25:
                rankScreen.keyPressed(keyCode);
                if (rankScreen.screen == -1) {
                    phase = 6;
                    // Resets the shared static graphics to the system face, plain style and large
                    // size, since the font may have been changed while the sub-menu was open.
                    graphics.setFont(Font.getFont(0, 0, 16));
                    return;
                }
                break;
            // Digit 1 or confirm opens the sub-menu on highScores[1] and moves to state 25 with
            // slot cleared. Digit 2 or -7 goes back to state 6, and all other keys are ignored.
            case 26:
                if (keyCode != 49 && keyCode != -6 && keyCode != -5) {
                    if (keyCode != 50 && keyCode != -7) {
                        break;
                    }
                    phase = 6;
                    break;
                }
                slot = 0;
                phase = 25;
                rankScreen.submitScore(highScores[1]);
                return;
            default:
                break;
        }
    }

    /*
     * Draws the game's screens on a full-screen canvas and handles key release and effect triggering.
     * paint copies backBuffer to the display and, for phase 0 or 25, draws an overlay on top of it.
     * drawHelp builds a frame through the static graphics field in three steps: a scene chosen by
     * animCounter and resumePhase, then a help page chosen by tick, then page arrows. It advances
     * tick once per call, and tick drives every animation cycle in those pages, so each call moves
     * them one step. Layout comes from static coordinates such as centerX, leftX and bottomLine, which
     * all instances share.
     */

	/**
	 * While finishing is set, a release is ignored unless showingText is also set, so ascending
	 * stays true until keys are unlocked or releases are allowed.
	 */
	public final void keyReleased(int keyCode) 
	{
		if (this.finishing && !this.showingText) {
			return;
		}
		this.ascending = false;
	}

	/**
	 * For an accepted call it runs handler.reset and then, only for type 1 or 12,
	 * handler.fire(flag). Nothing happens when soundLevel is 0, when type is 5, or while
	 * soundMutedUntil is not yet in the past. Any Exception from the handler is caught and dropped, so a
	 * failing effect does not reach the caller.
	 */
	public final void playSound(int type, boolean flag) {
		if (this.soundLevel != 0 && type != 5) {
			// only once the waiting time has passed
			if (this.soundMutedUntil < System.currentTimeMillis()) {
				try {
					this.music.stop();
					if (type == 1 || type == 12) {
						this.music.play(flag);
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
            this.drawRankScreen(g);
        }
    }

	/**
	 * Composes one frame of the help screens into the shared graphics field without touching the
	 * display itself.
	 */
	public final void drawHelp() {
		 // With animCounter 0 only backgroundImages[0] is drawn centred (anchor 3 is HCENTER|VCENTER) and
		 // the scene switch is skipped; the help page and arrows below are drawn in both cases.
		 if (this.animCounter == 0) {
	            graphics.drawImage(this.backgroundImages[0], centerX, centerY, 3);
	        } else {
	            // resumePhase values other than 11, 18, 19, 20, 21 and 22 draw no scene, leaving
	            // only the page and arrows.
	            switch (this.resumePhase) {
	                case 11: 
	                case 18: {
	                    this.drawCourseBackground();
	                    this.drawObstacles();
	                    this.drawScores(0);
	                    break;
	                }
	                case 22: {
	                    graphics.drawImage(this.spriteImages[5], centerX, centerY - 10, 3);
	                    graphics.drawImage(this.spriteImages[13], leftX - 21, baseY2 + 5, 0);
	                    graphics.drawImage(this.spriteImages[12], rightX - 20, baseY2 + 10, 0);
	                    graphics.drawImage(this.spriteImages[12], rightX - 20, baseY2 + 40, 0);
	                    graphics.drawImage(this.spriteImages[12], rightX - 20, baseY2 + 70, 0);
	                    this.ceilingY = 0;
	                    // waveIndex is used as a row count for sprites, so it must not exceed
	                    // sprites.length or this loop throws ArrayIndexOutOfBoundsException.
	                    while (this.ceilingY < this.waveIndex) {
	                        graphics.drawImage(this.spriteImages[9], this.positions[this.ceilingY][0], this.positions[this.ceilingY][1], 0);
	                        ++this.ceilingY;
	                    }
	                    this.drawClipped(this.playerX, this.playerY, 12, 9, this.spriteImages[0], this.playerX, this.playerY);
	                    break;
	                }
	                case 19: {
	                    graphics.setColor(0xC0C0C0);
	                    graphics.fillRect(0, 0, screenWidth, screenHeight);
	                    graphics.drawImage(this.spriteImages[5], centerX, centerY - 10, 3);
	                    graphics.drawImage(this.spriteImages[9], centerX, centerY - 10, 3);
	                    // The count is fixed at twelve, so sprites needs at least twelve rows
	                    // here. Each pass also lays one ground pair: texts[6] at baseX+32*i and
	                    // texts[7] 16 pixels further right, so twelve passes cover 384 pixels, all
	                    // shifted vertically by scrollOffset.
	                    for (this.ceilingY = 0; this.ceilingY < 12; ++this.ceilingY) {
	                        graphics.drawImage(this.spriteImages[1], this.positions[this.ceilingY][0], this.positions[this.ceilingY][1], 0);
	                        graphics.drawImage(this.spriteImages[6], baseX + 32 * this.ceilingY, baseY2 + this.scrollOffset, 0);
	                        graphics.drawImage(this.spriteImages[7], baseX + 16 + 32 * this.ceilingY, baseY2 + this.scrollOffset, 0);
	                    }
	                    this.drawClipped(this.playerX, this.playerY, 12, 9, this.spriteImages[0], this.playerX, this.playerY);
	                    break;
	                }
	                case 20: {
	                    graphics.setColor(0xC0C0C0);
	                    graphics.fillRect(0, 0, screenWidth, screenHeight);
	                    graphics.drawImage(this.spriteImages[5], centerX, centerY - 10, 3);
	                    // Anchor 17 is TOP|HCENTER. The row hangs from baseY, with count drawn
	                    // beside texts[12] and score drawn 80 pixels further right after the 12x12
	                    // cut of texts[9].
	                    graphics.drawImage(this.spriteImages[11], centerX, baseY, 17);
	                    graphics.drawImage(this.spriteImages[12], leftX + 20, baseY + 3, 17);
	                    this.drawNumber(this.blinkTimer, leftX + 22, baseY + 4);
	                    this.drawClipped(leftX + 90, baseY + 1, 12, 12, this.spriteImages[9], leftX + 90 - 1, baseY + 1 - 4);
	                    this.drawNumber(this.collected, leftX + 102, baseY + 4);
	                    this.ceilingY = 0;
	                    while (this.ceilingY < this.waveIndex) {
	                        this.drawClipped(this.positions[this.ceilingY][0], this.positions[this.ceilingY][1], 22, 27, this.spriteImages[9], this.positions[this.ceilingY][0], this.positions[this.ceilingY][1]);
	                        ++this.ceilingY;
	                    }
	                    for (this.ceilingY = 0; this.ceilingY < 12; ++this.ceilingY) {
	                        graphics.drawImage(this.spriteImages[6], baseX + 32 * this.ceilingY, baseY2 + this.scrollOffset, 0);
	                        graphics.drawImage(this.spriteImages[7], baseX + 16 + 32 * this.ceilingY, baseY2 + this.scrollOffset, 0);
	                    }
	                    this.drawClipped(this.playerX, this.playerY, 12, 9, this.spriteImages[0], this.playerX, this.playerY);
	                    break;
	                }
	                case 21: {
	                    graphics.setColor(0xC0C0C0);
	                    graphics.fillRect(0, 0, screenWidth, screenHeight);
	                    graphics.drawImage(this.spriteImages[5], centerX, centerY - 10, 3);
	                    this.ceilingY = 0;
	                    while (this.ceilingY < this.waveIndex) {
	                        // Entries 0 to 3 use texts[12], 4 to 6 use texts[13] and later ones
	                        // texts[1]; for example ceilingY 5 fails the first test, passes the
	                        // second and picks 13.
	                        this.spriteIndex = this.ceilingY < 4 ? 12 : this.ceilingY < 7 ? 13 : 1;
	                        if (this.jumpPattern[this.ceilingY] < 3) {
	                            this.drawClipped(this.positions[this.ceilingY][0], this.positions[this.ceilingY][1], 15, 28, this.spriteImages[this.spriteIndex], this.positions[this.ceilingY][0], this.positions[this.ceilingY][1]);
	                        }
	                        ++this.ceilingY;
	                    }
	                    for (this.ceilingY = 0; this.ceilingY < 12; ++this.ceilingY) {
	                        graphics.drawImage(this.spriteImages[6], baseX + 32 * this.ceilingY, baseY2 + this.scrollOffset, 0);
	                        graphics.drawImage(this.spriteImages[7], baseX + 16 + 32 * this.ceilingY, baseY2 + this.scrollOffset, 0);
	                    }
	                    this.drawClipped(this.playerX, this.playerY, 12, 9, this.spriteImages[0], this.playerX, this.playerY);
	                    break;
	                }
	                default:
	                    break;
	            }
	        }
	        // Everything after the scene is drawn in every case; white is set here as the default
	        // colour for the help-page strings.
	        this.drawPanel(50, 9);
	        graphics.setColor(0xFFFFFF);
	        switch (this.subSelection) {
	            case 1: {
	                // Title drawn in 0xFFFFAD, key labels in white at x centerX-45, descriptions
	                // at centerX-35; rows are 22 pixels apart, starting at centerY-52.
	                this.drawText("< \u6309\u952e\u64cd\u4f5c >", centerX, centerY - 52, 17, 0, 0xFFFFAD);
	                this.drawText("\u786E\u8BA4\u952E\uFF0C5\u952E", centerX - 45, centerY - 52 + 22, 0, 0, 0xFFFFFF);
	                this.drawText("*", centerX - 45, centerY - 52 + 66, 0, 0, 0xFFFFFF);
	                this.drawText("#", centerX - 45, centerY - 52 + 88, 0, 0, 0xFFFFFF);
	                graphics.drawString(":\u8DF3\u8DC3 & \u98DE\u884C", centerX - 35, centerY - 52 + 44, 0);
	                graphics.drawString(":\u6E38\u620F\u4E2D\u83DC\u5355", centerX - 35, centerY - 52 + 66, 0);
	                graphics.drawString(":\u6682\u505C", centerX - 35, centerY - 52 + 88, 0);
	                break;
	            }
	            case 2: {
	                graphics.drawImage(this.uiImages[4], centerX - 5, centerY + 20, 0);
	                graphics.drawImage(this.uiImages[4], centerX + 23, centerY + 20, 0);
	                this.drawClipped(centerX - 45 - 7, centerY - 47 - 10, 29, 28, this.uiImages[1], centerX - 45 - 29 - 7, centerY - 47 - 10);
	                this.drawClipped(centerX - 45 - 16, centerY - 16, 46, 21, this.uiImages[0], centerX - 45 - 46 - 16, centerY - 16);
	                // Tick parity swaps the images[2] cut every frame. At even ticks the image
	                // origin matches the 17x17 box. At odd ticks the origin is 17*6 = 102 pixels
	                // left of the box, and the pair sits 14 pixels lower.
	                if ((this.frameCount % 2) == 0) {
	                    this.drawClipped(centerX + 6, centerY - 10 + 10, 17, 17, this.uiImages[2], centerX + 6, centerY - 10 + 10);
	                } else {
	                    this.drawClipped(centerX + 6, centerY - 10 + 24, 17, 17, this.uiImages[2], centerX + 6 - 17 * 6, centerY - 10 + 24);
	                }
	                graphics.drawString("\u4e0d\u6309\u952e\u76d8", leftX + 57 + 26, centerY + 17, 17);
	                graphics.drawString("\u565c\u565c\u524d\u8fdb", leftX + 57 + 26, centerY + 17 + 20, 17);
	                break;
	            }
	            case 3: {
	                graphics.drawImage(this.uiImages[4], centerX - 5, centerY + 20, 0);
	                graphics.drawImage(this.uiImages[4], centerX + 23, centerY + 20, 0);
	                // A 17-tick cycle in three bands: steps 0 to 3 repeat the two-frame pose
	                // above, steps 4 to 9 move images[2] upward, and steps 10 to 16 bring it back
	                // down.
	                int step = this.frameCount % 17;
	                if (step < 4) {
	                    this.drawClipped(centerX - 45 - 7, centerY - 47 - 10, 29, 28, this.uiImages[1], centerX - 45 - 29 - 7, centerY - 47 - 10);
	                    this.drawClipped(centerX - 45 - 16, centerY - 16, 46, 21, this.uiImages[0], centerX - 45 - 46 - 16, centerY - 16);
	                    if ((this.frameCount % 2) == 0) {
	                        this.drawClipped(centerX + 6, centerY - 10 + 10, 17, 17, this.uiImages[2], centerX + 6, centerY - 10 + 10);
	                    } else {
	                        this.drawClipped(centerX + 6, centerY - 10 + 24, 17, 17, this.uiImages[2], centerX + 6 - 17 * 6, centerY - 10 + 24);
	                    }
	                } else if (step > 9) {
	                    this.drawClipped(centerX - 45 - 7, centerY - 47 - 10, 29, 28, this.uiImages[1], centerX - 45 - 29 - 7, centerY - 47 - 10);
	                    this.drawClipped(centerX - 45 - 16, centerY - 16, 46, 21, this.uiImages[0], centerX - 45 - 46 - 16, centerY - 16);
	                    // y grows 8 pixels per step: step 10 gives centerY-40 and step 16 gives
	                    // centerY+8.
	                    this.drawClipped(centerX + 6, centerY - 40 + 8 * (step - 10), 17, 17, this.uiImages[2], centerX + 6 - 17 * 5, centerY - 40 + 8 * (step - 10));
	                } else {
	                    this.drawClipped(centerX - 45 - 7, centerY - 36, 29, 28, this.uiImages[1], centerX - 45 - 7, centerY - 36);
	                    this.drawClipped(centerX - 45 - 16, centerY - 13, 46, 21, this.uiImages[0], centerX - 45 - 16, centerY - 13);
	                    // Step 4 starts the band at centerY+10 and adds images[5]; steps 5 to 9
	                    // then rise 8 pixels each, so step 5 is at centerY+2 and step 9 at
	                    // centerY-30.
	                    if (step == 4) {
	                        this.drawClipped(centerX + 6, centerY + 10, 17, 17, this.uiImages[2], centerX + 6, centerY + 10);
	                        graphics.drawImage(this.uiImages[5], centerX + 3, centerY + 13, 0);
	                    } else {
	                        this.drawClipped(centerX + 6, centerY + 10 - (step - 4) * 8, 17, 17, this.uiImages[2], centerX + 6 - 17, centerY + 10 - (step - 4) * 8);
	                    }
	                }
	                graphics.drawString("\u957f\u6309\u952e", leftX + 57 + 26, centerY + 10, 17);
	                graphics.drawString("\u565c\u565c\u8df3", leftX + 57 + 26, centerY + 10 + 20, 17);
	                graphics.drawString("\u5f97\u5f88\u9ad8", leftX + 57 + 26, centerY + 10 + 40, 17);
	                break;
	            }
	            case 4: {
	                graphics.drawImage(this.uiImages[4], centerX - 5, centerY + 20, 0);
	                graphics.drawImage(this.uiImages[4], centerX + 23, centerY + 20, 0);
	                // A 67-tick cycle: steps 0 to 59 move images[2] down one pixel per tick, and
	                // steps 60 to 66 play a short separate sequence.
	                int step = this.frameCount % (60 + 7);
	                if (step < 60) {
	                    // The other two cuts alternate with tick parity, each shifting its image
	                    // origin by a different multiple of the box width.
	                    switch (this.frameCount % 2) {
	                        case 0: {
	                            this.drawClipped(centerX - 45 - 7, centerY - 36, 29, 28, this.uiImages[1], centerX - 45 - 59 - 7, centerY - 36);
	                            this.drawClipped(centerX - 45 - 16, centerY - 13, 46, 21, this.uiImages[0], centerX - 45 - 46 * 2 - 16, centerY - 13);
	                            break;
	                        }
	                        case 1: {
	                            this.drawClipped(centerX - 45 - 7, centerY - 36, 29, 28, this.uiImages[1], centerX - 45 - 29 * 3 - 7, centerY - 36);
	                            this.drawClipped(centerX - 45 - 16, centerY - 13, 46, 21, this.uiImages[0], centerX - 45 - 46 * 3 - 16, centerY - 13);
	                            break;
	                        }
	                        default:
	                            break;
	                    }
	                    // Step 0 puts the box at centerY-43 and step 59 at centerY+16; the
	                    // origin shift 17*(tick%3+2) cycles through 34, 51 and 68 pixels.
	                    this.drawClipped(centerX + 6, centerY - 43 + step, 17, 17, this.uiImages[2], centerX + 6 - 17 * (this.frameCount % 3 + 2), centerY - 43 + step);
	                } else {
	                    switch (step) {
	                        // Step 60 shows the resting pose, step 61 adds images[5], and steps 62
	                        // to 66 fall to the default branch.
	                        case 60: {
	                            this.drawClipped(centerX - 45 - 7, centerY - 47, 29, 28, this.uiImages[1], centerX - 45 - 29 - 7, centerY - 47);
	                            this.drawClipped(centerX - 45 - 16, centerY - 16, 46, 21, this.uiImages[0], centerX - 45 - 46 - 16, centerY - 16);
	                            this.drawClipped(centerX + 6, centerY + 17, 17, 17, this.uiImages[2], centerX + 6 - 17 * 6, centerY + 16 | 1);
	                            break;
	                        }
	                        case 61: {
	                            this.drawClipped(centerX - 45 - 7, centerY - 36, 29, 28, this.uiImages[1], centerX - 45 - 7, centerY - 36);
	                            this.drawClipped(centerX - 45 - 16, centerY - 13, 46, 21, this.uiImages[0], centerX - 45 - 16, centerY - 13);
	                            this.drawClipped(centerX + 6, centerY + 10, 17, 17, this.uiImages[2], centerX + 6, centerY + 10);
	                            graphics.drawImage(this.uiImages[5], centerX + 3, centerY + 13, 0);
	                            break;
	                        }
	                        default: {
	                            this.drawClipped(centerX - 45 - 7, centerY - 36, 29, 28, this.uiImages[1], centerX - 45 - 7, centerY - 36);
	                            this.drawClipped(centerX - 45 - 16, centerY - 13, 46, 21, this.uiImages[0], centerX - 45 - 16, centerY - 13);
	                            // The box rises 8 pixels per step from step 61: step 62 gives
	                            // centerY+2 and step 66 gives centerY-30.
	                            this.drawClipped(centerX + 6, centerY + 10 - (step - 60 - 1) * 8, 17, 17, this.uiImages[2], centerX + 6 - 17, centerY + 10 - (step - 60 - 1) * 8);
	                            break;
	                        }
	                    }
	                }
	                graphics.drawString("\u8fde\u7eed\u6309\u952e", leftX + 57 + 26, centerY + 12 + 8, 17);
	                graphics.drawString("\u6162\u6162\u4e0b\u843d", leftX + 57 + 26, centerY + 12 + 28, 17);
	                break;
	            }
	            case 5: {
	                // Three images stacked 30 pixels apart, each with its description 15 pixels to
	                // the right at the same height.
	                graphics.drawImage(this.uiImages[9], centerX - 50, centerY - 52 + 30, 0);
	                graphics.drawImage(this.uiImages[10], centerX - 50, centerY - 52 + 60, 0);
	                graphics.drawImage(this.uiImages[11], centerX - 50, centerY - 52 + 90, 0);
	                this.drawText("< \u9053\u5177\u8BF4\u660E >", centerX, centerY - 52 + 7, 17, 0, 0xFFFFAD);
	                graphics.drawString(":\u5956\u52B1", centerX - 35, centerY - 52 + 30, 0);
	                graphics.drawString(":\u80FD\u91CF\u503C", centerX - 35, centerY - 52 + 60, 0);
	                graphics.drawString(":\u969C\u788D\u7269\u6D88\u5931", centerX - 35, centerY - 52 + 90, 0);
	                break;
	            }
	            case 6: {
	                // Two images 38 pixels apart; the first description takes two lines, at +30
	                // and +49, before the second at +68.
	                graphics.drawImage(this.uiImages[12], centerX - 65, centerY - 52 + 30, 0);
	                graphics.drawImage(this.uiImages[13], centerX - 65, centerY - 52 + 68, 0);
	                this.drawText("< \u9053\u5177\u8BF4\u660E >", centerX, centerY - 52 + 7, 17, 0, 0xFFFFAD);
	                graphics.drawString(":\u79FB\u52A8\u4E00\u5B9A\u7684\u8DDD\u79BB", centerX - 50, centerY - 52 + 30, 0);
	                graphics.drawString("\uFF08\u524D\u8FDB\u6216\u540E\u9000\uFF09", centerX - 50, centerY - 52 + 49, 0);
	                graphics.drawString(":\u4E00\u5B9A\u65F6\u95F4\u5185\u65E0\u654C", centerX - 50, centerY - 52 + 68, 0);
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
	                this.spriteIndex = 0;
	                // subSelection 0 shows page 0 and subSelection 7 to 16 show pages 1 to 10; for
	                // example subSelection 9 gives 9-6 = 3.
	                if (this.subSelection >= 7) {
	                    this.spriteIndex = this.subSelection - 6;
	                }
	                // The offsets sum to centerY-59 for the title, anchored TOP|HCENTER on
	                // centerX.
	                this.drawText(pages[this.spriteIndex][0], centerX, centerY - 32 - 25 - 20 + 45 - 27, 17, 0, 0xFFFFAD);
	                int row = 1;
	                // Row r sits at centerY-59+22*r, so row 1 is at centerY-37 and row 5 at
	                // centerY+51.
	                while (row < 6) {
	                    graphics.drawString(pages[this.spriteIndex][row], centerX, centerY - 32 - 25 + 22 * row - 20 - 27 + 45, 17);
	                    ++row;
	                }
	                break;
	            }
	            default:
	                break;
	        }
	        // Screens taller than 133 pixels get 12x17 arrows at bottomLine-25; shorter ones get 8x11
	        // arrows near baseY+54.
	        if (screenHeight > 133) {
	            // Case 0 draws only images[7], case 16 only images[6], and every other page falls
	            // through to draw both.
	            switch (this.subSelection) {
	                case 0:
	                    // The terms reduce to bottomLine-25-17*(tick%3), stepping the image up 0, 17
	                    // or 34 pixels so three 17-pixel rows cycle through the box.
	                    this.drawClipped(centerX + 38 - 20 + 5, bottomLine - 25, 12, 17, this.uiImages[7], centerX + 38 - 20 + 5, bottomLine - 25 + 20 - this.frameCount % 3 * 17 - 20);
	                    break;
	                default:
	                    this.drawClipped(centerX + 38 - 20 + 5, bottomLine - 25, 12, 17, this.uiImages[7], centerX + 38 - 20 + 5, bottomLine - 25 + 20 - this.frameCount % 3 * 17 - 20);
	                    // falls through to also draw the left arrow
	                case 16:
	                    this.drawClipped(centerX - 46 + 20 - 8, bottomLine - 25, 12, 17, this.uiImages[6], centerX - 46 + 20 - 8, bottomLine - 25 + 20 - this.frameCount % 3 * 17 - 20);
	                    break;
	            }
	            // Drawn on every page of the larger layout, centred between the arrows.
	            graphics.drawImage(this.uiImages[8], centerX, bottomLine - 25, 17);
	        } else {
	            switch (this.subSelection) {
	                case 0:
	                    // The image moves up 11 pixels per tick%3 step, giving offsets 0, 11 and
	                    // 22.
	                    this.drawClipped(rightX - 8, baseY + 54, 8, 11, this.uiImages[7], rightX - 8, baseY + 54 - this.frameCount % 3 * 11);
	                    // Case 0 returns before the shared images[6] draw and the final increment,
	                    // so it advances tick itself to keep the cycle moving.
	                    ++this.frameCount;
	                    return;
	                case 16:
	                    break;
	                default:
	                    this.drawClipped(rightX - 8, baseY + 54, 8, 11, this.uiImages[7], rightX - 8, baseY + 54 - this.frameCount % 3 * 11);
	                    break;
	            }
	            this.drawClipped(leftX, baseY + 54, 8, 11, this.uiImages[6], centerX - 60, leftX - this.frameCount % 3 * 11);
	        }
	        // One increment per call, so each animation above moves exactly one step per rendered
	        // frame.
	        ++this.frameCount;
	    }

    /*
     * Draws the menu-style screens of a full-screen canvas: an options menu showing sound, speed and
     * practice values, a two-item rank menu, a high-score prompt, an about image with a back label,
     * and a ranking screen painted by a RankScreen. Every draw method except drawRankScreen uses the
     * static graphics field, so it must hold the current Graphics before they run. subSelection and slot
     * pick the highlighted row. frame advances on each menu redraw to animate the cursor.
     */

    public final void drawOptionsMenu() {
        String[] menuItems = {"1.声音", "2.速度", "3.练习"};
        String one = null;
        graphics.drawImage(backgroundImages[0], centerX , centerY , 3);
        drawPanel(50,9);

        // Row i text sits at centerY-46+40*i, so the three rows are at -46, -6 and +34 from
        // centre.
        for (int i = 0; i <= 2; i++) {
            if (subSelection == i) {
                graphics.drawImage(menuImages[4], centerX - 40, centerY - 40 + 40 * i - 10, 0);
                // The box stays at centerX-58 while the image x is centerX-58-26*(frame%2), so
                // successive redraws show alternating 26-pixel cells of menuImages[3].
                drawClipped(centerX - 35 - 20 + 5 - 2 - 6, centerY - 40 + 40 * i - 9, 26, 25, menuImages[3], centerX - 35 - 6 - 20 - ((frame % 2) * 26) + 5 - 2, centerY - 40 + 40 * i - 9);
                graphics.setColor(0);
                graphics.drawString(menuItems[i], centerX - 30, centerY - 42 + 40 * i - 10 + 6, 0);
            } else {
                drawText(menuItems[i], centerX - 30, centerY - 42 + 40 * i - 10 + 6, 0, 0, 0xFFFFFF);
            }
        }

        // Each value is drawn black when its row is highlighted, matching that row's label.
        if (subSelection == 0) graphics.setColor(0);
        else  graphics.setColor(0xFFFFFF);

        switch (soundLevel) {
            // Any non-zero soundLevel shows 开. Anchor 17 is HCENTER|TOP at centerX+45, level with row
            // 0's text.
            case 0 : graphics.drawString("关", centerX + 22 + 3 + 20, centerY -46, 17); break;

            default: graphics.drawString("开", centerX + 22 + 3+ 20, centerY -46, 17); break;
        }

        if (subSelection == 2) graphics.setColor(0);
        else  graphics.setColor(0xFFFFFF);

        // Only exactly 1 shows 开, unlike the sound check.
        if(options[0] == 1){
            graphics.drawString("开", centerX + 22 + 3 + 20, centerY -6+40, 17);
        }else{
            graphics.drawString("关", centerX + 22 + 3 + 20, centerY - 6+40, 17);
        }

        // 速度
        switch (frameIndex) {
            case 0: one = "快"; break;
            case 1: one = "中"; break;
            case 2: one = "慢"; break;
        }
        if (subSelection == 1){
            graphics.setColor(0);
            graphics.drawString(one, centerX + 22 + 3 +20, centerY - 6, 17);
        }else{
            drawText(one, centerX + 22 + 3 +20, centerY - 6, 17, 0, 0xFFFFFF);
        }

        // Advanced after drawing, so the next redraw shows the other cursor cell.
        frame ++;
    }

    public final void drawAbout() {
        graphics.setColor(0xc0c0c0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(0xffffff);
        // Anchor 3 is HCENTER|VCENTER, centring the image on the screen.
        graphics.drawImage(aboutImage,centerX , centerY, 3);
        // Anchor 40 is BOTTOM|RIGHT, placing the label 2 pixels in from the bottom-right corner.
        graphics.drawString("返回", screenWidth - 2, screenHeight - 2, 40);
    }

    public final void drawRankMenu() {
        // Advanced before drawing here, unlike drawOptionsMenu.
        frame ++;
        String[] menuItems = { "1.分数排行", "2.返回主菜单" };
        drawBackground();
        drawPanel( 40,8);
        graphics.setFont(Font.getFont(0, 0, 16));

        // Rows are 54 pixels apart, starting at centerY-39.
        for (int i = 0; i <= 1; i++) {
            if (slot == i) {
                graphics.drawImage(menuImages[4], centerX - 40, centerY - 64 + 25 + 54 * i, 0);
                drawClipped(centerX - 35 - 20 + 5 - 2 - 6, centerY - 64 + 25 + 54 * i, 26, 25, menuImages[3], centerX - 35 - 6 - 20 - ((frame % 2) * 26) + 5 - 2, centerY - 64 + 25 + 54 * i);
                graphics.setColor(0);
                graphics.drawString(menuItems[i], centerX - 30, centerY - 64 + 25 + 54 * i + 6, 0);
            } else {
                drawText(menuItems[i], centerX - 30, centerY - 64 + 25 + 54 * i + 6, 0, 0, 0xFFFFFF);
            }
        }
    }

    public final void drawHighScore() {
        drawBackground();
        drawPanel(40,8);
        graphics.setFont(Font.getFont(0, 0, 16));
        graphics.setColor(0xFFFFFF);
        graphics.drawString("您的最高分:", centerX, centerY - 45, 17);
        // Only highScores[1] is shown.
        graphics.drawString(Integer.toString(GameScreen.this.highScores[1]), centerX, centerY - 45 + 25, 17);
        graphics.drawString("进入网络排名吗？", centerX, centerY - 45 + 50, 17);
        // Anchors 20 (TOP|LEFT) and 24 (TOP|RIGHT) set the two choices 50 pixels either side of
        // centre.
        graphics.drawString("1.确定", centerX - 50, centerY - 45 + 75, 20);
        graphics.drawString("2.返回", centerX + 50, centerY - 45 + 75, 24);
    }

    public final void drawRankScreen(Graphics graphics) {
        // Clears the screen to grey before RankScreen paints over it.
        graphics.setColor(0xC0C0C0);
        graphics.fillRect(0, 0, screenWidth,screenHeight);
        this.rankScreen.paint(graphics);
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
