/*
 * Turns keypad presses into game actions for a full-screen game canvas. It treats the integer
 * field state as a state machine with one case per screen: splash, menus, help, settings, level
 * select, the play states, pause screens and a sub-menu. Most moves to another screen are
 * requests: the code writes nextState and raises stateChanged. Pause, resume and some back actions
 * assign state directly instead. Cursor fields such as selection, subSelection, cursor and iGSort
 * mean different things on different screens, so each transition resets the ones its target screen
 * reads. In the play states, the confirm keys share one pump-and-hit routine that starts pumps,
 * registers hits and adds combo score.
 */
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Keeps the whole game state in public fields that keyPressed reads and rewrites. The static
 * graphics, comboWindow, finishX, startX and targetY are shared by every instance rather than held
 * per canvas.
 */
public final class GameScreen extends FullCanvas implements Runnable {
    /**
     * Owning midlet. Choosing the last main-menu entry calls its exit().
     */
    public Fleaplus midlet;
    private Thread thread;
    public static Graphics graphics;
    public int animFrame = 1;
    /**
     * Indexed by animFrame, which starts at 1. The settings and pause menus cycle animFrame over
     * indexes 0 to 2 with modulo frameDelays.length, so adding an entry here widens the cycle
     * automatically.
     */
    public int[] frameDelays = {100, 150, 200};
    /**
     * Used by keyPressed as a wall-clock deadline in milliseconds. A repeat pump press plays sound
     * 19 only once the current time has passed this value, then pushes it 600 ms ahead. That sound
     * therefore repeats at most about once every 600 ms, however fast the key is pressed.
     */
    public long lastFrameTime;
    /**
     * Current screen, read by the big switch in keyPressed. Values 11 and 18 to 22 are the play
     * states that can be paused, and 14 and 15 are the two screens that return to them through
     * iReturn.
     */
    public int state;
    /**
     * Set to 2 only when the mode screen (state 7) picks iGSort 1 or 2 and moves on to state 8.
     */
    public int playMode;
    public int iReturn;                //暂停后返回的状态
    /**
     * Requested next screen. keyPressed writes it together with stateChanged = true and never
     * moves state to it itself, so the actual switch happens wherever that flag is consumed.
     */
    public int nextState;
    public boolean stateChanged;
    public boolean tutorialMode;
    /**
     * When true, a play state's confirm key pages or closes the text instead of pumping. In state
     * 18 it also lets keys through while inputLocked is set.
     */
    public boolean showingText;
    /**
     * Checked together with tutorialMode in state 18: when both are true, the next confirm press
     * moves the tutorial to its next step or ends it.
     */
    public boolean tutorialStepDone;
    /**
     * In state 18, keys are dropped while this is true and no text is showing. Tutorial starts set
     * it; the end-of-round paths of state 22 clear it.
     */
    public boolean inputLocked;
    /**
     * State 22 checks this on its first in-play key: if it is still false, it sets it and clears
     * pumping and pumpLocked, so that same press can start a fresh pump.
     */
    public boolean roundStarted;
    /**
     * Set when a round is launched from the free-play list of the level select. While true,
     * finishing a round offers replay or return instead of advancing iStage, and the end text
     * closes after one page.
     */
    public boolean freePlay;
    /**
     * keyPressed returns at once unless this is true, so while it keeps its initial false every
     * key is ignored.
     */
    public boolean ended = false;
    /**
     * Zero-based page of the text shown in the play states. In state 18 each page holds three
     * entries of textLines; states 19 to 21 and 22 show page 0 and page 1 only when not in free
     * play.
     */
    public int textPage;
    /**
     * Reset to 0 by every repeat pump press in the play states.
     */
    public int idleTicks;
    /**
     * State 20 treats the round as over only once this is zero or below. The tutorial step reset
     * in state 18 clears it.
     */
    public int countdown;
    public int progress;
    /**
     * Compared with fixed thresholds in states 19 and 20, and with targetCount in state 21, to
     * award power-ups and lives at the end of a round.
     */
    public int hitCount;
    public Image[] gameImages;
    /**
     * The value enabled takes when toggled on. Every toggle switches between 0 and this value.
     */
    public int maxLevel = 5;
    /**
     * Toggled between 0 and maxLevel by the splash keys, the settings row 0, pause entry 2 and
     * digit shortcuts. It starts at 1, so the first toggle from any menu sets it to 0.
     */
    public int enabled = 1;
    /**
     * Released whenever play leaves for a pause screen (14 or 15), when the intro screen exits and
     * when the campaign-end screen returns to the menu.
     */
    private ShootButton shootButton;
    /**
     * Highlighted entry of the pause menu, 0 to 4, wrapping both ways. Quitting to the main menu
     * resets it to 0.
     */
    public int pauseSelection = 0;
    /**
     * Chooses where the help screen goes back to: 0 returns to the main menu, 1 returns to the
     * pause menu (state 14). The main menu sets 0; the pause menu sets 1.
     */
    public int helpReturn = 0;
    /**
     * Shared cursor whose meaning depends on state. It is the main-menu entry (0 to 5), the
     * sentinel 7 on the intro screen, a prompt flag on the mode screen, the level index in states
     * 8 and 24, and the tutorial step in state 18. Screens that read it reset it when entered.
     */
    public int selection;
    /**
     * Shared secondary cursor: help scroll position (0 to 16), settings row (0 to 2), intro page
     * in state 16, end-menu choice in states 12 and 17, and the sub-mode of the level select in
     * state 24 (0 grid, 1 tutorial prompt, 2 free-play list, 3 part choice).
     */
    public int subSelection;
    /**
     * Receives the previous selection each time state 8 moves its level cursor.
     */
    public int lastSelection;
    /**
     * In state 8 it records the last move direction (-1 or 1). In state 24 it is the highlighted
     * free-play entry (mode 2) or the chosen part of a level, 0 or 1 (mode 3).
     */
    public int cursor;
    /**
     * Multi-purpose index. It is the play-mode choice 0 to 2 on the mode screen, a yes/no toggle
     * in state 6, the result-menu variant in state 12 and the slot used to index iStage. The level
     * select writes 3 into it when backing out of a sub-mode.
     */
    public int iGSort = 0;
    /**
     * Pages of the intro screen (state 16). Its length is read on every confirm press there, so it
     * must be set before that state takes keys.
     */
    public String[][] helpPages = null;
    /**
     * Text shown in state 18. It is paged three entries at a time, and its length decides whether
     * a confirm press turns the page or closes the text.
     */
    public String[] textLines = null;
    /**
     * Added to targetY in every hit test and in the state 22 round-end test, shifting where the
     * flea counts as close enough to the target.
     */
    public int targetOffset;
    /**
     * A hit extends the combo when it comes fewer than this many ticks after lastHitTick. With the
     * value 10, hits at gaps of 4 and 6 ticks give combo 1, 2 and 3 and add 10, 20 and 30, a total
     * of 60. A gap of 10 resets the combo to 1.
     */
    public static int comboWindow = 10;
    /**
     * Tick budget per stage for state 18. Once ticks exceed stageDurations[iStage[0]] + 16,
     * outside the tutorial, every key is ignored. The ten entries cover stages 0 to 9; state 18 is
     * only requested for stages below 10.
     */
    public int[] stageDurations = {200, 400, 450, 450, 550, 550, 550, 550, 600, 600};
    /**
     * Tick budget per tutorial step, indexed by selection (0 to 2 in practice). Past
     * tutorialDurations[selection] + 16 ticks, the keys 42, 8 and 35 are ignored in state 18.
     */
    public int[] tutorialDurations = {50, 50, 50, 50};
    /**
     * Raised whenever a stage is started or restarted from a menu.
     */
    public boolean newGame = false;
    /**
     * Tick counter read by keyPressed as a timer. It gates the splash (more than 35), the intro
     * skip (at least 15), the state 18 pump start (more than 11) and the stage budgets. Menus
     * reset it to 0 when they move their cursor or switch screens.
     */
    public int ticks;
    /**
     * Reset to 0 whenever the help screen scrolls.
     */
    public int scrollTicks;
    /**
     * Reset to 0 when end-of-round text closes or a free-play round is replayed. States 20 and 22
     * accept end-of-round keys only once it exceeds 3.
     */
    public int endTicks;
    public int score;
    /**
     * Slot 1 is handed to submenu.open when state 26 opens the sub-menu.
     */
    public int[] savedData = new int[2];
    /**
     * Stage progress per slot, indexed by iGSort. Even values show the intro (state 16) or, after
     * a round, the level select with selection = stage / 2. Odd values go straight to state 18,
     * and 10 or more leads to the campaign-end screen. Slot 3 is read by the level select as a
     * bound.
     */
    public int[] iStage = {0, 0, 0, 0};
    public int bonusScore;
    /**
     * Reset to 3 on new games and retries. Round-end rewards raise it by one but never past 9. In
     * state 12 with iGSort 0, keys act only while it is 0.
     */
    public int lives;
    /**
     * Reset to 2 on new games and retries. Round-end rewards raise it by one only while it is
     * below 2, so it never exceeds 2 through this code.
     */
    public int powerUps;
    public int fleaX;
    public int fleaY;
    /**
     * Set when a confirm press in a play state lands close enough to the target. The tutorial step
     * reset clears it.
     */
    public boolean hitSuccess;
    /**
     * Current combo length. Each hit inside comboWindow raises it and adds 10 times its new value
     * to score; a late hit restarts it at 1.
     */
    public int combo;
    /**
     * Tick of the previous hit, compared with ticks to decide whether a new hit continues the
     * combo.
     */
    public int lastHitTick;
    /**
     * Index 0 is toggled by settings row 2 and the digit 3 shortcut, and decides whether a new
     * game from level 0 starts in tutorial mode. Index 2 chooses the sound behaviour: 0 plays key
     * sounds, while 1 and 2 make resuming play start sound 11, 12 or 13 instead.
     */
    public int[] options = new int[3];
    /**
     * Pump flags used by every play state. A confirm press while neither pumping nor pumpLocked is
     * set starts a pump and sets firstPress, pumping and pumpStarted. A press while pumping with
     * firstPress clear counts as a repeat and sets pressed. Scoring runs whenever firstPress and
     * pumping are both set after the press.
     */
    public boolean firstPress;
    public boolean pressed;
    public boolean pumping;
    public boolean pumpStarted;
    public boolean pumpLocked;
    /**
     * When set, state 18 uses the stricter hit rule: flags[0] must be 1 and flags[1] must not be
     * 1. The tutorial step reset clears it.
     */
    public boolean strictHit = false;
    /**
     * Slots 0 and 1 gate hits. In state 11 and the default rule of state 18, a hit is refused only
     * when both equal 1. States 19 to 22 refuse a hit whenever flags[1] is 1.
     */
    public int[] flags = new int[13];
    /**
     * Cleared on each tutorial step. State 21 awards a power-up when hitCount exceeds targetCount
     * - 5 and a life when it exceeds targetCount - 1, so with 12 targets a hitCount of 8 earns a
     * power-up and 12 earns both.
     */
    public int targetCount;
    /**
     * The flea has finished a round in states 19 and 21 once fleaX reaches this. State 22 keeps
     * play going only while fleaX stays at least 24 short of it.
     */
    public static int finishX;
    public static int startX;
    /**
     * Vertical reference for hits. A press counts when targetY + targetOffset - fleaY is below 16:
     * with targetY 100 and offset 0, fleaY 90 gives 10 and hits, while fleaY 80 gives 20 and
     * misses.
     */
    public static int targetY;
    /**
     * Receives every key in state 25. When its status becomes -1, control returns to state 6.
     */
    public Submenu submenu;
    /**
     * Added to startX to reset fleaX when a tutorial step starts or ends.
     */
    public int startOffset = 3;
    /**
     * Reset to 0 each time a tutorial step is advanced or ended.
     */
    public byte tutorialStep = 0;

    /**
     * Dispatches a key code on the current state. The negative codes act as the navigation and
     * soft keys: -6 and -5 always confirm, -7 usually backs out, and -1 to -4 move cursors. Codes
     * 48 to 57 are the digit keys 0 to 9, usable as shortcuts, and 42 and 35 are star and pound. A
     * handler either changes fields in place or requests a new screen through nextState and
     * stateChanged.
     */
    public final void keyPressed(int keyCode) {
        // Every key is dropped until ended becomes true.
        if (!ended) {
            return;
        }
        switch (state) {
            case 0:
                // Splash screen: keys are accepted only after 35 ticks. Confirm leaves enabled at
                // maxLevel, -7 leaves it at 0, and both load resource group 4 before requesting
                // state 1.
                if (ticks > 35 && (keyCode == -6 || keyCode == -5)) {
                    enabled = maxLevel;
                    loadResources(4);
                    nextState = 1;
                    stateChanged = true;
                    return;
                }
                if (ticks > 35 && keyCode == -7) {
                    enabled = 0;
                    loadResources(4);
                    nextState = 1;
                    stateChanged = true;
                    return;
                }
                break;
            case 1:
                // The first -7 press here parks selection at the sentinel 7 and restarts the tick
                // count. Any key 15 or more ticks later then moves on to the main menu.
                if (selection != 7 && keyCode == -7) {
                    selection = 7;
                    ticks = 0;
                    return;
                }
                // This branch ignores keyCode entirely, so once the sentinel is set and 15 ticks
                // have passed, any key leaves. selection is reset to 0 so the main menu opens on
                // its first entry.
                if (selection == 7 && ticks >= 15) {
                    shootButton.release();
                    playSound(3, false);
                    nextState = 2;
                    stateChanged = true;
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
                        // with helpReturn 0, 3 state 6, 4 state 5, and 5 exits through the midlet.
                        // Entries 1 and 3 reset subSelection because their screens use it as a row
                        // cursor.
                        switch (selection) {
                            case 0:
                                nextState = 7;
                                stateChanged = true;
                                break;
                            case 1:
                                nextState = 4;
                                subSelection = 0;
                                stateChanged = true;
                                break;
                            case 2:
                                nextState = 3;
                                helpReturn = 0;
                                stateChanged = true;
                                break;
                            case 3:
                                nextState = 6;
                                subSelection = 0;
                                stateChanged = true;
                                break;
                            case 4:
                                nextState = 5;
                                stateChanged = true;
                                break;
                            case 5:
                                midlet.exit();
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
                        ticks = 0;
                        break;
                    case -3:
                    case 52:
                        playSound(2, false);
                        // Adding 5 modulo 6 steps back one entry without going negative: from 0 it
                        // gives 5, from 3 it gives 2.
                        selection = (selection + 5) % 6;
                        ticks = 0;
                        break;
                    default:
                        break;
                }
                return;
            case 3:
                // Help screen: any of -7, -6 and -5 leaves, and -4 and -3 scroll. Where it leaves
                // to depends on helpReturn, so the pause menu can open help and get control back.
                switch (keyCode) {
                    case -7:
                    case -6:
                    case -5:
                        playSound(3, false);
                        subSelection = 0;
                        // helpReturn 0 means help was opened from the main menu. Otherwise it goes
                        // back to the pause menu, which resumes the play state stored in iReturn.
                        if (helpReturn == 0) {
                            nextState = 2;
                            ticks = 0;
                        } else {
                            nextState = 14;
                        }
                        stateChanged = true;
                        break;
                    case -4:
                        // The scroll position is clamped to 0 to 16 rather than wrapped, so extra
                        // presses at either end do nothing except replay the click sound.
                        // Resetting scrollTicks restarts the scroll timing.
                        if (subSelection != 16) {
                            subSelection++;
                        }
                        scrollTicks = 0;
                        playSound(2, false);
                        break;
                    case -3:
                        if (subSelection != 0) {
                            subSelection--;
                        }
                        scrollTicks = 0;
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
                        nextState = 2;
                        ticks = 0;
                        loadResources(4);
                        stateChanged = true;
                        break;
                    case -6:
                    case -5:
                        // Settings rows: 0 toggles enabled between 0 and maxLevel, 1 steps
                        // animFrame forward through the frameDelays indexes, and 2 flips bit 0 of
                        // options[0].
                        switch (subSelection) {
                            case 0:
                                if (enabled == 0) {
                                    enabled = maxLevel;
                                    break;
                                }
                                enabled = 0;
                                break;
                            case 1:
                                // Forward cycle through the frameDelays indexes: from 2, ++ gives
                                // 3 and 3 % 3 wraps to 0.
                                animFrame = ++animFrame % frameDelays.length;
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
                                if (enabled == 0) {
                                    enabled = maxLevel;
                                    break;
                                }
                                enabled = 0;
                                break;
                            case 1:
                                // On row 1, -3 steps animFrame forward and -4 steps it back. The
                                // back step adds length - 1 before the modulo, so 0 becomes (0 + 3
                                // - 1) % 3 = 2 instead of going negative.
                                if (keyCode == -3) {
                                    animFrame = ++animFrame % frameDelays.length;
                                }
                                if (keyCode == -4) {
                                    animFrame = (animFrame + frameDelays.length - 1) % frameDelays.length;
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
                        if (enabled == 0) {
                            enabled = maxLevel;
                        } else {
                            enabled = 0;
                        }
                        subSelection = 0;
                        break;
                    case 50:
                        animFrame = ++animFrame % frameDelays.length;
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
                // through stateChanged.
                if (keyCode == -7) {
                    ticks = 0;
                    state = 2;
                    return;
                }
                break;
            case 6:
                // Two-choice screen with iGSort as the toggle, 0 or 1. Confirm on 0 goes to state
                // 26; confirm on 1, digit 2 or -7 returns to the main menu with entry 3
                // highlighted.
                switch (keyCode) {
                    case -7:
                    case 50:
                        ticks = 0;
                        iGSort = 0;
                        selection = 3;
                        state = 2;
                        playSound(3, false);
                        break;
                    case -6:
                    case -5:
                        // iGSort 1 returns to the menu and clears the toggle, so the screen opens
                        // on choice 0 next time.
                        switch (iGSort) {
                            case 0:
                                state = 26;
                                return;
                            case 1:
                                iGSort = 0;
                                ticks = 0;
                                selection = 3;
                                state = 2;
                                playSound(3, false);
                                return;
                            default:
                                return;
                        }
                    // Both arrows just flip the toggle between 0 and 1: -2 increments with wrap,
                    // -1 decrements with wrap.
                    case -2:
                        if (iGSort == 1) {
                            iGSort = 0;
                        } else {
                            iGSort++;
                        }
                        playSound(2, false);
                        break;
                    case -1:
                        if (iGSort == 0) {
                            iGSort = 1;
                        } else {
                            iGSort--;
                        }
                        playSound(2, false);
                        break;
                    // Digit 1 jumps straight to state 26, the same target as confirming choice 0.
                    case 49:
                        state = 26;
                        break;
                    default:
                        break;
                }
                return;
            case 7:
                // Side prompt used while selection is 1. Digit 1 calls prepareGame and starts a
                // fresh game at the intro (state 16). Digit 2 resets lives and power-ups and moves
                // the prompt to selection 2 without changing screen. -7 dismisses the prompt.
                if (selection == 1) {
                    switch (keyCode) {
                        case -7:
                            selection = 0;
                            break;
                        case 49:
                            prepareGame();
                            tutorialMode = false;
                            newGame = true;
                            playSound(3, false);
                            nextState = 16;
                            stateChanged = true;
                            return;
                        case 50:
                            lives = 3;
                            powerUps = 2;
                            selection = 2;
                            playSound(3, false);
                            return;
                        default:
                            break;
                    }
                    return;
                }
                // Mode choice over three entries held in iGSort. Entry 0 calls prepareGame and
                // opens the level select (state 24). Entries 1 and 2 set playMode 2 and go to the
                // level list of state 8 with tutorial mode off.
                switch (keyCode) {
                    case -7:
                        state = 2;
                        break;
                    case -6:
                    case -5:
                        playSound(3, false);
                        if (iGSort == 0) {
                            prepareGame();
                            nextState = 24;
                            stateChanged = true;
                            break;
                        }
                        playMode = 2;
                        nextState = 8;
                        tutorialMode = false;
                        stateChanged = true;
                        break;
                    case -2:
                        playSound(2, false);
                        // The same modulo wrap as the main menu, over three entries: from 2, ++
                        // gives 0, and from 0, + 2 gives 2.
                        iGSort = ++iGSort % 3;
                        break;
                    case -1:
                        playSound(2, false);
                        iGSort = (iGSort + 2) % 3;
                        break;
                    case 49:
                        prepareGame();
                        nextState = 24;
                        stateChanged = true;
                        playSound(3, false);
                        break;
                    // Digits 2 and 3 pick entries 1 and 2 directly. keyCode - 49 yields 1 for code
                    // 50 and 2 for code 51, the same values the if/else just assigned.
                    case 50:
                    case 51:
                        playMode = 2;
                        if (keyCode == 50) {
                            iGSort = 1;
                        } else {
                            iGSort = 2;
                        }
                        playSound(3, false);
                        iGSort = keyCode - 49;
                        nextState = 8;
                        stateChanged = true;
                        tutorialMode = false;
                        break;
                    default:
                        break;
                }
                return;
            case 8:
                // Level list: -4 and -3 move the highlight around getUnlockedLevels() + 1 entries,
                // remembering the previous entry in lastSelection and the direction in cursor.
                // Confirm requests state 9; -7 returns to the main menu.
                switch (keyCode) {
                    case -7:
                        nextState = 2;
                        selection = 0;
                        ticks = 0;
                        stateChanged = true;
                        break;
                    case -6:
                    case -5:
                        playSound(3, false);
                        nextState = 9;
                        ticks = 0;
                        stateChanged = true;
                        break;
                    case -4:
                        playSound(2, false);
                        lastSelection = selection;
                        // With two unlocked levels there are three entries, so from 2, ++ gives 3
                        // and 3 % 3 wraps to 0.
                        selection = ++selection % (getUnlockedLevels() + 1);
                        cursor = -1;
                        ticks = 0;
                        break;
                    case -3:
                        playSound(2, false);
                        lastSelection = selection;
                        // Adding getUnlockedLevels() modulo its value + 1 steps back one: with two
                        // unlocked levels, 0 becomes (0 + 2) % 3 = 2.
                        selection = (selection + getUnlockedLevels()) % (getUnlockedLevels() + 1);
                        cursor = 1;
                        ticks = 0;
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
                // pause menu. Either way iReturn records 11 so that screen can resume here, and
                // the shoot button is released first. Confirm or digit 5 runs the pump-and-hit
                // routine.
                switch (keyCode) {
                    case -7:
                    case 35:
                        playSound(3, false);
                        state = 15;
                        iReturn = 11;
                        shootButton.release();
                        break;
                    case -6:
                    case 42:
                        playSound(3, false);
                        iReturn = 11;
                        state = 14;
                        shootButton.release();
                        break;
                    case -5:
                    case 53:
                        // A press while idle and unlocked starts a pump. A press while pumping
                        // with firstPress already cleared counts as a repeat, which resets
                        // idleTicks.
                        if (!pumping && !pumpLocked) {
                            firstPress = true;
                            pumping = true;
                            pumpStarted = true;
                        } else if (pumping && !firstPress) {
                            pressed = true;
                            // Repeat presses throttle sound 19 with lastFrameTime as a deadline,
                            // and only when options[2] is 0.
                            if (lastFrameTime < System.currentTimeMillis() && options[2] == 0) {
                                lastFrameTime = System.currentTimeMillis() + 600L;
                                playSound(19, false);
                            }
                            idleTicks = 0;
                        }
                        // Scoring runs whenever both flags are set after the press, including the
                        // press that just started the pump. Here the hit rule ignores distance and
                        // only refuses a hit when flags[0] and flags[1] are both 1.
                        if (firstPress && pumping) {
                            if (flags[1] != 1 || flags[0] != 1) {
                                hitSuccess = true;
                                //连击加分
                                if (ticks - lastHitTick < comboWindow) {
                                    combo++;
                                    score += 10 * combo;
                                } else {
                                    combo = 1;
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
                // Result screen with three variants chosen by iGSort. In variant 0, keys act only
                // once lives are 0: digit 1 retries the current stage, 2 restarts from stage 0,
                // and 3 leaves. Variants 1 and 2 are three-entry menus.
                switch (iGSort) {
                    case 0:
                        {
                            int iTmpStage = iStage[iGSort];
                            // With lives left, every key is ignored in this variant.
                            if (lives != 0) {
                                return;
                            }
                            switch (keyCode) {
                                // Retry keeps the current stage, points selection at it and goes
                                // straight to play (state 18). It also resets lives, power-ups and
                                // both scores and reloads resource group 11. The three println
                                // calls only log iGSort and the stage.
                                case 49:
                                    System.out.println(new StringBuffer().append("iGSort = ").append(iGSort).toString());
                                    System.out.println(new StringBuffer().append("iStage[iGSort] = ").append(iStage[iGSort])
                                            .toString());
                                    System.out.println(new StringBuffer().append("iTmpStage = ").append(iTmpStage).toString());
                                    iStage[iGSort] = iTmpStage;
                                    selection = iTmpStage;
                                    nextState = 18;
                                    stateChanged = true;
                                    tutorialMode = false;
                                    newGame = true;
                                    iGSort = 0;
                                    lives = 3;
                                    powerUps = 2;
                                    score = 0;
                                    bonusScore = 0;
                                    loadResources(11);
                                    break;
                                // In tutorial mode, restarting calls startTutorial and enters
                                // state 18 directly with tutorial step 0. Otherwise it goes to the
                                // intro (state 16), marking a new game only if the stage was past
                                // 0. Both paths then drop the slot's stage back to 0.
                                case 50:
                                    if (tutorialMode) {
                                        playSound(3, false);
                                        startTutorial();
                                        selection = 0;
                                        state = 18;
                                        lives = 3;
                                        powerUps = 2;
                                        bonusScore = 0;
                                    } else {
                                        lives = 3;
                                        powerUps = 2;
                                        bonusScore = 0;
                                        if (iStage[iGSort] != 0) {
                                            newGame = true;
                                        }
                                        playSound(3, false);
                                        nextState = 16;
                                        stateChanged = true;
                                    }
                                    iStage[iGSort] = 0;
                                    break;
                                // Leaving either drops out of the tutorial into normal play (state
                                // 18) or returns to the main menu. Lives, power-ups, score and
                                // bonus are reset and group 11 reloaded before the screen changes.
                                case 51:
                                    if (tutorialMode) {
                                        tutorialMode = false;
                                        nextState = 18;
                                        stateChanged = true;
                                    } else {
                                        nextState = 2;
                                        stateChanged = true;
                                    }
                                    playSound(3, false);
                                    lives = 3;
                                    powerUps = 2;
                                    score = 0;
                                    bonusScore = 0;
                                    iStage[iGSort] = iTmpStage;
                                    loadResources(11);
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
                                        nextState = 10;
                                        stateChanged = true;
                                        break;
                                    case 1:
                                        playSound(3, false);
                                        nextState = 6;
                                        stateChanged = true;
                                        break;
                                    case 2:
                                        playSound(3, false);
                                        nextState = 2;
                                        stateChanged = true;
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
                                        nextState = 10;
                                        stateChanged = true;
                                        break;
                                    case 1:
                                        playSound(3, false);
                                        nextState = 8;
                                        stateChanged = true;
                                        break;
                                    case 2:
                                        playSound(3, false);
                                        nextState = 2;
                                        stateChanged = true;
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
                                nextState = 10;
                                stateChanged = true;
                                break;
                            case 50:
                                playSound(3, false);
                                nextState = 8;
                                stateChanged = true;
                                break;
                            case 51:
                                playSound(3, false);
                                nextState = 2;
                                stateChanged = true;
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
                    // Pause menu. -7 and digit 1 resume the play state stored in iReturn; iReturn
                    // values other than 11 and 18 to 22 leave state unchanged.
                    case -7:
                    case 49:
                        switch (iReturn) {
                            case 11:
                                state = 11;
                                break;
                            case 18:
                                state = 18;
                                break;
                            case 19:
                                state = 19;
                                break;
                            case 20:
                                state = 20;
                                break;
                            case 21:
                                state = 21;
                                break;
                            case 22:
                                state = 22;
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
                                if (state != 18 && state != 11) {
                                    playSound(13, true);
                                    break;
                                }
                                playSound(11, true);
                                break;
                            case 2:
                                if (state != 18 && state != 11) {
                                    playSound(13, true);
                                    break;
                                }
                                playSound(12, true);
                                break;
                            default:
                                break;
                        }
                        // Resource group 4 is reloaded on every resume.
                        loadResources(4);
                        break;
                    case -6:
                    case -5:
                        // Confirm acts on the highlighted entry: 0 resumes exactly as above, 1
                        // opens help with helpReturn 1 so help comes back here, 2 toggles enabled,
                        // 3 cycles animFrame, and 4 quits to the main menu with both menu cursors
                        // and the tick count reset.
                        switch (pauseSelection) {
                            case 0:
                                switch (iReturn) {
                                    case 11:
                                        state = 11;
                                        break;
                                    case 18:
                                        state = 18;
                                        break;
                                    case 19:
                                        state = 19;
                                        break;
                                    case 20:
                                        state = 20;
                                        break;
                                    case 21:
                                        state = 21;
                                        break;
                                    case 22:
                                        state = 22;
                                        break;
                                    default:
                                        break;
                                }
                                switch (options[2]) {
                                    case 0:
                                        playSound(3, false);
                                        break;
                                    case 1:
                                        if (state != 18 && state != 11) {
                                            playSound(13, true);
                                            break;
                                        }
                                        playSound(11, true);
                                        break;
                                    case 2:
                                        if (state != 18 && state != 11) {
                                            playSound(13, true);
                                            break;
                                        }
                                        playSound(12, true);
                                        break;
                                    default:
                                        break;
                                }
                                loadResources(4);
                                break;
                            case 1:
                                playSound(3, false);
                                nextState = 3;
                                helpReturn = 1;
                                stateChanged = true;
                                break;
                            case 2:
                                if (enabled == 0) {
                                    enabled = maxLevel;
                                    break;
                                }
                                enabled = 0;
                                break;
                            case 3:
                                animFrame = ++animFrame % frameDelays.length;
                                break;
                            case 4:
                                playSound(3, false);
                                nextState = 2;
                                pauseSelection = 0;
                                ticks = 0;
                                selection = 0;
                                stateChanged = true;
                                break;
                            default:
                                break;
                        }
                        break;
                    case -4:
                    case -3:
                        // Left and right only change the two adjustable entries, 2 and 3. On entry
                        // 3, -3 steps animFrame forward and -4 steps it back with the same
                        // non-negative wrap as settings.
                        switch (pauseSelection) {
                            case 2:
                                if (enabled == 0) {
                                    enabled = maxLevel;
                                    break;
                                }
                                enabled = 0;
                                break;
                            case 3:
                                if (keyCode == -3) {
                                    animFrame = ++animFrame % frameDelays.length;
                                }
                                if (keyCode == -4) {
                                    animFrame = (animFrame + frameDelays.length - 1) % frameDelays.length;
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
                        pauseSelection = ++pauseSelection % 5;
                        break;
                    case -1:
                        playSound(2, false);
                        pauseSelection = (pauseSelection + 4) % 5;
                        break;
                    // Digits 2 to 5 trigger entries 1 to 4 directly and move the highlight to
                    // match, except that quitting resets it to 0. Digit 1 resumes, in the case
                    // above.
                    case 50:
                        playSound(3, false);
                        nextState = 3;
                        helpReturn = 1;
                        stateChanged = true;
                        pauseSelection = 1;
                        break;
                    case 51:
                        if (enabled == 0) {
                            enabled = maxLevel;
                        } else {
                            enabled = 0;
                        }
                        pauseSelection = 2;
                        break;
                    case 52:
                        animFrame = ++animFrame % frameDelays.length;
                        pauseSelection = 3;
                        break;
                    case 53:
                        playSound(3, false);
                        nextState = 2;
                        pauseSelection = 0;
                        ticks = 0;
                        selection = 0;
                        stateChanged = true;
                        break;
                    default:
                        break;
                }
                return;
            case 15:
                // Returns to whatever play state iReturn holds, for any stored value, and picks
                // the sound from options[2]. When gameImages is null it starts sound 13 for values
                // 1 and 2; otherwise it starts 11 or 12 as the pause menu does.
                switch (keyCode) {
                    case -7:
                    case -6:
                    case -5:
                    case 35:
                        state = iReturn;
                        if (gameImages == null) {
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
                // Intro screen before a stage: confirm pages through helpPages, digit 0 skips the
                // rest, and -7 backs out. Stages below 10 continue to play (state 18); stage 10
                // and above go to the campaign-end screen (state 17).
                switch (keyCode) {
                    case -7:
                        // Backing out from a stage below 10 returns to the main menu on its first
                        // entry. From stage 10 or above it still goes to state 17.
                        if (iStage[iGSort] < 10) {
                            nextState = 2;
                            selection = 0;
                        } else {
                            nextState = 17;
                        }
                        stateChanged = true;
                        playSound(3, false);
                        break;
                    case -6:
                    case -5:
                        // Only stages 0 and 10 page through every intro page; any other stage
                        // moves on with the first press. Example with three pages at stage 0:
                        // presses show pages 1 and 2, and the third press, on the last page,
                        // starts play with showingText set.
                        if (iStage[iGSort] != 0 && iStage[iGSort] != 10 || subSelection == helpPages.length - 1) {
                            if (iStage[iGSort] < 10) {
                                nextState = 18;
                                showingText = true;
                            } else {
                                nextState = 17;
                            }
                            stateChanged = true;
                            playSound(3, false);
                            break;
                        }
                        // Turns the page and sets ticks to 1 so the page timing restarts just
                        // above 0.
                        subSelection = ++subSelection % helpPages.length;
                        ticks = 1;
                        break;
                    // Digit 0 skips any remaining pages. Unlike confirm, it does not set
                    // showingText for state 18.
                    case 48:
                        if (iStage[iGSort] < 10) {
                            nextState = 18;
                        } else {
                            nextState = 17;
                        }
                        stateChanged = true;
                        playSound(3, false);
                        break;
                    default:
                        break;
                }
                return;
            case 17:
                // Campaign-end screen with two entries: 0 opens the level list (state 8) with
                // iGSort 1, and 1 returns to the main menu. Digits 1 and 2 pick them directly; -7
                // also returns to the menu and releases the shoot button.
                switch (keyCode) {
                    case -7:
                        selection = 0;
                        nextState = 2;
                        stateChanged = true;
                        shootButton.release();
                        break;
                    case -6:
                    case -5:
                        switch (subSelection) {
                            case 0:
                                iGSort = 1;
                                nextState = 8;
                                stateChanged = true;
                                break;
                            case 1:
                                selection = 0;
                                nextState = 2;
                                stateChanged = true;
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
                        iGSort = 1;
                        nextState = 8;
                        stateChanged = true;
                        break;
                    case 50:
                        playSound(3, false);
                        selection = 0;
                        nextState = 2;
                        stateChanged = true;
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
                if (inputLocked && !showingText) {
                    return;
                }
                // Example: on tutorial step 0 the budget is 50 + 16 = 66, so from tick 67 on these
                // three keys do nothing, while confirm still works.
                if (tutorialMode && tutorialDurations[selection] + 16 < ticks && (keyCode == 42 || keyCode == 8 || keyCode == 35)) {
                    return;
                }
                // The budget is always read through iStage[0], whatever iGSort holds. With
                // iStage[0] at 3 the limit is 450 + 16 = 466, so at tick 467 every key, including
                // pause, is ignored.
                if (stageDurations[iStage[0]] + 16 < ticks && !tutorialMode) {
                    return;
                }
                switch (keyCode) {
                    case -7:
                    case 35:
                        if (!showingText) {
                            playSound(3, false);
                            state = 15;
                            iReturn = 18;
                            shootButton.release();
                        }
                        break;
                    case -6:
                    case 42:
                        if (!showingText) {
                            playSound(3, false);
                            iReturn = 18;
                            state = 14;
                            shootButton.release();
                        }
                        break;
                    case -5:
                    case 53:
                        if (showingText) {
                            //每页三行
                            if (textLines.length > (textPage + 1) * 3) {
                                textPage++;
                            } else {
                                showingText = false;
                                endTicks = 0;
                            }
                            playSound(3, false);
                            return;
                        }
                        // Once the current tutorial step is done, confirm moves on. Steps 0 and 1
                        // advance to the next step with the round fields reset and its text shown.
                        // On step 2 the tutorial ends: play restarts at step 0 with tutorial mode
                        // off.
                        if (tutorialMode && tutorialStepDone) {
                            if (selection < 2) {
                                selection++;
                                targetCount = 0;
                                hitSuccess = false;
                                combo = 0;
                                ticks = 0;
                                // The step reset puts the flea back at startX + startOffset and
                                // sets ticks to 0. Because the pump check below needs ticks above
                                // 11, this same press cannot also start a pump.
                                fleaX = startX + startOffset;
                                progress = 0;
                                showingText = true;
                                if (selection == 3) {
                                    inputLocked = false;
                                } else {
                                    inputLocked = true;
                                }
                                strictHit = false;
                                countdown = 0;
                            } else {
                                // Ending the tutorial requests state 18 again rather than staying
                                // in place, so the round restarts from a clean tick count.
                                nextState = 18;
                                stateChanged = true;
                                selection = 0;
                                ticks = 0;
                                fleaX = startX + startOffset;
                                progress = 0;
                                showingText = true;
                                tutorialMode = false;
                            }
                            tutorialStepDone = false;
                            tutorialStep = 0;
                        }
                        // Unlike the other play states, the pump here starts only after 11 ticks,
                        // and the repeat sound uses the same threshold. Presses in the first ticks
                        // of a round are otherwise ignored.
                        if (!pumping && !pumpLocked && ticks > 11) {
                            firstPress = true;
                            pumping = true;
                            pumpStarted = true;
                        } else if (pumping && !firstPress) {
                            pressed = true;
                            if (lastFrameTime < System.currentTimeMillis() && options[2] == 0 && ticks > 11) {
                                lastFrameTime = System.currentTimeMillis() + 600L;
                                playSound(19, false);
                            }
                            idleTicks = 0;
                        }
                        if (firstPress && pumping) {
                            // Hits never score in tutorial mode. The strict rule needs flags[0] to
                            // be 1 and flags[1] not to be 1; the default rule refuses only when
                            // both are 1. Both rules also require the flea to be within the
                            // 16-pixel window below the target line.
                            if (strictHit) {
                                if (!tutorialMode && flags[1] != 1 && flags[0] == 1 && targetY + targetOffset - fleaY < 16) {
                                    hitSuccess = true;
                                    if (ticks - lastHitTick < comboWindow) {
                                        combo++;
                                        score += 10 * combo;
                                    } else {
                                        combo = 1;
                                        score += 10;
                                    }
                                }
                            } else if (!tutorialMode && (flags[1] != 1 || flags[0] != 1) && targetY + targetOffset - fleaY < 16) {
                                hitSuccess = true;
                                if (ticks - lastHitTick < comboWindow) {
                                    combo++;
                                    score += 10 * combo;
                                } else {
                                    combo = 1;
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
                // Once the flea reaches finishX the round is over and any key advances. Free play
                // offers digit 1 to replay this state and digit 2 to return to the level select. A
                // finished campaign (stage 10 or more) goes to state 17. Otherwise the next step
                // depends on the stage's parity.
                if (fleaX >= finishX) {
                    if (freePlay) {
                        switch (keyCode) {
                            case 49:
                                freePlay = true;
                                endTicks = 0;
                                nextState = 19;
                                stateChanged = true;
                                break;
                            case 50:
                                nextState = 24;
                                stateChanged = true;
                                break;
                            default:
                                break;
                        }
                    } else if (iStage[iGSort] >= 10) {
                        nextState = 17;
                        stateChanged = true;
                    } else {
                        // An even stage returns to the level select with selection set to stage /
                        // 2, so stage 4 highlights level 2. An odd stage goes straight back to
                        // play. Either way the flea is reset to startX + 3.
                        if (iStage[iGSort] % 2 == 0) {
                            nextState = 24;
                            stateChanged = true;
                            selection = iStage[iGSort] / 2;
                        } else {
                            nextState = 18;
                        }
                        stateChanged = true;
                        fleaX = startX + 3;
                        // Rewards for this round type: more than 5 hits earns a power-up and more
                        // than 11 earns a life, each only below its cap of 2 and 9.
                        if (hitCount > 5 && powerUps < 2) {
                            powerUps++;
                        }
                        if (hitCount > 11 && lives < 9) {
                            lives++;
                        }
                    }
                    playSound(3, false);
                    return;
                }
                // End text: outside free play the first press turns from page 0 to page 1 and the
                // next closes it. In free play the first press closes it.
                if (showingText) {
                    if (textPage <= 0 && !freePlay) {
                        textPage++;
                        return;
                    }
                    showingText = false;
                    endTicks = 0;
                    return;
                }
                // In-round keys follow the same pause and pump rules as state 11, with iReturn set
                // to 19. Repeat presses here play no throttled sound.
                switch (keyCode) {
                    case -7:
                    case 35:
                        playSound(3, false);
                        iReturn = 19;
                        state = 15;
                        shootButton.release();
                        break;
                    case -6:
                    case 42:
                        playSound(3, false);
                        iReturn = 19;
                        state = 14;
                        shootButton.release();
                        break;
                    case -5:
                    case 53:
                        if (showingText) {
                            showingText = false;
                            endTicks = 0;
                        }
                        if (!pumping && !pumpLocked) {
                            firstPress = true;
                            pumping = true;
                            pumpStarted = true;
                        } else if (pumping && !firstPress) {
                            pressed = true;
                            idleTicks = 0;
                        }
                        if (firstPress && pumping) {
                            // Here a hit is refused whenever flags[1] is 1, regardless of
                            // flags[0], and the flea must be within 16 pixels below targetY +
                            // targetOffset.
                            if (flags[1] != 1 && targetY + targetOffset - fleaY < 16) {
                                hitSuccess = true;
                                if (ticks - lastHitTick < comboWindow) {
                                    combo++;
                                    score += 10 * combo;
                                } else {
                                    combo = 1;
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
                // endTicks passes 3; earlier keys are dropped without falling through to play.
                if (countdown <= 0) {
                    if (endTicks > 3) {
                        if (freePlay) {
                            switch (keyCode) {
                                case 49:
                                    freePlay = true;
                                    endTicks = 0;
                                    nextState = 20;
                                    stateChanged = true;
                                    break;
                                case 50:
                                    nextState = 24;
                                    stateChanged = true;
                                    break;
                                default:
                                    break;
                            }
                        } else if (iStage[iGSort] >= 10) {
                            nextState = 17;
                            stateChanged = true;
                        } else {
                            if (iStage[iGSort] % 2 == 0) {
                                nextState = 24;
                                stateChanged = true;
                                selection = iStage[iGSort] / 2;
                            } else {
                                nextState = 18;
                            }
                            stateChanged = true;
                            fleaX = startX + 3;
                            // Lower thresholds than state 19: more than 4 hits earns a power-up
                            // and more than 7 earns a life, with the same caps.
                            if (hitCount > 4 && powerUps < 2) {
                                powerUps++;
                            }
                            if (hitCount > 7 && lives < 9) {
                                lives++;
                            }
                        }
                        playSound(3, false);
                        return;
                    }
                    break;
                }
                if (showingText) {
                    if (textPage <= 0 && !freePlay) {
                        textPage++;
                        return;
                    }
                    showingText = false;
                    endTicks = 0;
                    return;
                }
                switch (keyCode) {
                    case -7:
                    case 35:
                        playSound(3, false);
                        iReturn = 20;
                        state = 15;
                        shootButton.release();
                        break;
                    case -6:
                    case 42:
                        playSound(3, false);
                        iReturn = 20;
                        state = 14;
                        shootButton.release();
                        break;
                    case -5:
                    case 53:
                        if (showingText) {
                            showingText = false;
                            endTicks = 0;
                        }
                        if (!pumping && !pumpLocked) {
                            firstPress = true;
                            pumping = true;
                            pumpStarted = true;
                        } else if (pumping && !firstPress) {
                            pressed = true;
                            idleTicks = 0;
                        }
                        if (firstPress && pumping) {
                            if (flags[1] != 1 && targetY + targetOffset - fleaY < 16) {
                                hitSuccess = true;
                                if (ticks - lastHitTick < comboWindow) {
                                    combo++;
                                    score += 10 * combo;
                                } else {
                                    combo = 1;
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
                // Ends at finishX like state 19, but the rewards are relative to targetCount and
                // are checked before the next stage is chosen.
                if (fleaX >= finishX) {
                    if (freePlay) {
                        switch (keyCode) {
                            case 49:
                                freePlay = true;
                                endTicks = 0;
                                nextState = 21;
                                stateChanged = true;
                                break;
                            case 50:
                                nextState = 24;
                                stateChanged = true;
                                break;
                            default:
                                break;
                        }
                    } else if (iStage[iGSort] >= 10) {
                        nextState = 17;
                        stateChanged = true;
                    } else {
                        // With targetCount 10, a hitCount of 6 or more earns a power-up and 10 or
                        // more also earns a life.
                        if (hitCount > targetCount - 5 && powerUps < 2) {
                            powerUps++;
                        }
                        if (hitCount > targetCount - 1 && lives < 9) {
                            lives++;
                        }
                        if (iStage[iGSort] % 2 == 0) {
                            nextState = 24;
                            stateChanged = true;
                            selection = iStage[iGSort] / 2;
                        } else {
                            nextState = 18;
                        }
                        stateChanged = true;
                        fleaX = startX + 3;
                    }
                    playSound(3, false);
                    return;
                }
                if (showingText) {
                    if (textPage <= 0 && !freePlay) {
                        textPage++;
                        return;
                    }
                    showingText = false;
                    endTicks = 0;
                    return;
                }
                switch (keyCode) {
                    case -7:
                    case 35:
                        playSound(3, false);
                        iReturn = 21;
                        state = 15;
                        shootButton.release();
                        break;
                    case -6:
                    case 42:
                        playSound(3, false);
                        iReturn = 21;
                        state = 14;
                        shootButton.release();
                        break;
                    case -5:
                    case 53:
                        if (showingText) {
                            showingText = false;
                            endTicks = 0;
                        }
                        if (!pumping && !pumpLocked) {
                            firstPress = true;
                            pumping = true;
                            pumpStarted = true;
                        } else if (pumping && !firstPress) {
                            pressed = true;
                            idleTicks = 0;
                        }
                        if (firstPress && pumping) {
                            if (flags[1] != 1 && targetY + targetOffset - fleaY < 16) {
                                hitSuccess = true;
                                if (ticks - lastHitTick < comboWindow) {
                                    combo++;
                                    score += 10 * combo;
                                } else {
                                    combo = 1;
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
                // Play continues only while the flea stays above targetY + targetOffset - 6 and at
                // least 24 pixels short of finishX. Once either limit is crossed the round is over
                // and only end-of-round keys count.
                if (fleaY < targetY + targetOffset - 6 && fleaX <= finishX - 24) {
                    if (showingText) {
                        if (textPage <= 0 && !freePlay) {
                            textPage++;
                            return;
                        }
                        showingText = false;
                        endTicks = 0;
                        return;
                    }
                    // The first key of a round clears both pump flags so that this very press can
                    // start a pump even if a previous round left them set.
                    if (!roundStarted) {
                        roundStarted = true;
                        pumping = false;
                        pumpLocked = false;
                    }
                    switch (keyCode) {
                        case -7:
                        case 35:
                            playSound(3, false);
                            iReturn = 22;
                            state = 15;
                            shootButton.release();
                            break;
                        case -6:
                        case 42:
                            playSound(3, false);
                            iReturn = 22;
                            state = 14;
                            shootButton.release();
                            break;
                        case -5:
                        case 53:
                            if (showingText) {
                                showingText = false;
                                endTicks = 0;
                            }
                            if (!pumping && !pumpLocked) {
                                firstPress = true;
                                pumping = true;
                                pumpStarted = true;
                            } else if (pumping && !firstPress) {
                                pressed = true;
                                idleTicks = 0;
                            }
                            if (firstPress && pumping) {
                                if (flags[1] != 1 && targetY + targetOffset - fleaY < 16) {
                                    hitSuccess = true;
                                    if (ticks - lastHitTick < comboWindow) {
                                        combo++;
                                        score += 10 * combo;
                                    } else {
                                        combo = 1;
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
                // End-of-round keys wait until endTicks passes 3. Every exit clears inputLocked
                // except a key other than 1 or 2 in free play.
                if (endTicks > 3) {
                    if (freePlay) {
                        switch (keyCode) {
                            case 49:
                                freePlay = true;
                                inputLocked = false;
                                endTicks = 0;
                                nextState = 22;
                                stateChanged = true;
                                break;
                            case 50:
                                inputLocked = false;
                                nextState = 24;
                                stateChanged = true;
                                break;
                            default:
                                break;
                        }
                    } else if (iStage[iGSort] >= 10) {
                        inputLocked = false;
                        nextState = 17;
                        stateChanged = true;
                    } else {
                        // The reward depends on the flea's final height: with targetY 100, fleaY
                        // up to 121 (100 + 21) earns a life, up to 151 (100 + 51) a power-up, and
                        // anything lower nothing.
                        if (fleaY <= targetY + 10 + 20 - 9) {
                            if (lives < 9) {
                                lives++;
                            }
                        } else if (fleaY <= targetY + 40 + 20 - 9 && powerUps < 2) {
                            powerUps++;
                        }
                        inputLocked = false;
                        if (iStage[iGSort] % 2 == 0) {
                            nextState = 24;
                            stateChanged = true;
                            selection = iStage[iGSort] / 2;
                        } else {
                            nextState = 18;
                        }
                        stateChanged = true;
                        fleaX = startX + 3;
                    }
                    playSound(3, false);
                    return;
                }
                break;
            // Level select with four sub-modes held in subSelection: 0 is the level grid, 1 a
            // tutorial prompt, 2 the free-play list and 3 the choice between the two parts of a
            // level. -7 in a sub-mode returns to the grid with iGSort set to 3.
            case 24:
                //关卡选择
                if (subSelection == 1) {
                    switch (keyCode) {
                        case -7:
                            iGSort = 3;
                            subSelection = 0;
                            ticks = 0;
                            break;
                        // Digit 1 starts the intro with the tutorial on and input locked; digit 2
                        // starts it with the tutorial off.
                        case 49:
                            tutorialMode = true;
                            inputLocked = true;
                            playSound(3, false);
                            nextState = 16;
                            stateChanged = true;
                            return;
                        case 50:
                            tutorialMode = false;
                            playSound(3, false);
                            nextState = 16;
                            stateChanged = true;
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
                            iGSort = 3;
                            cursor = 0;
                            subSelection = 0;
                            ticks = 0;
                            break;
                        case -6:
                        case -5:
                            switch (cursor) {
                                case 0:
                                    nextState = 21;
                                    break;
                                case 1:
                                    nextState = 19;
                                    break;
                                case 2:
                                    nextState = 20;
                                    break;
                                case 3:
                                    nextState = 22;
                                    break;
                                default:
                                    break;
                            }
                            showingText = true;
                            freePlay = true;
                            stateChanged = true;
                            break;
                        // The cursor wraps within 0 to getUnlockedLevels() - 1: with three
                        // unlocked, 2 goes forward to 0 and 0 goes back to 2.
                        case -2:
                            cursor++;
                            if (cursor > getUnlockedLevels() - 1) {
                                cursor = 0;
                            }
                            break;
                        case -1:
                            cursor--;
                            if (cursor < 0) {
                                cursor = getUnlockedLevels() - 1;
                            }
                            break;
                        // Digits 1 to 4 launch the same four round types directly, each only if at
                        // least that many levels are unlocked.
                        case 49:
                            if (getUnlockedLevels() >= 1) {
                                nextState = 21;
                                showingText = true;
                                freePlay = true;
                                stateChanged = true;
                            }
                            break;
                        case 50:
                            if (getUnlockedLevels() >= 2) {
                                nextState = 19;
                                showingText = true;
                                freePlay = true;
                                stateChanged = true;
                            }
                            break;
                        case 51:
                            if (getUnlockedLevels() >= 3) {
                                nextState = 20;
                                showingText = true;
                                freePlay = true;
                                stateChanged = true;
                            }
                            break;
                        case 52:
                            if (getUnlockedLevels() >= 4) {
                                nextState = 22;
                                showingText = true;
                                freePlay = true;
                                stateChanged = true;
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
                            iGSort = 3;
                            cursor = 0;
                            subSelection = 0;
                            ticks = 0;
                            break;
                        case -6:
                        case -5:
                            // Level 0, part 0 starts a whole new game: the stage and scores are
                            // reset, lives set to 3 and power-ups to 2, and the tutorial is on
                            // when options[0] is 1.
                            if (cursor == 0) {
                                if (selection == 0) {
                                    newGame = true;
                                    iGSort = 0;
                                    iStage[iGSort] = selection * 2;
                                    if (options[0] == 1) {
                                        tutorialMode = true;
                                        inputLocked = true;
                                    } else {
                                        tutorialMode = false;
                                    }
                                    nextState = 16;
                                    stateChanged = true;
                                    lives = 3;
                                    powerUps = 2;
                                    bonusScore = 0;
                                    score = 0;
                                    return;
                                }
                                nextState = 16;
                                iStage[iGSort] = selection * 2;
                                playSound(3, false);
                            } else if (cursor == 1) {
                                // When the highlighted level equals iStage[3] / 2 and iStage[3] is
                                // even, the second part cannot be chosen. With iStage[3] at 4,
                                // level 2 can only start at stage 4.
                                if (selection == iStage[3] / 2 && iStage[3] % 2 == 0) {
                                    return;
                                }
                                nextState = 18;
                                iStage[iGSort] = selection * 2 + 1;
                                playSound(3, false);
                            }
                            newGame = true;
                            tutorialMode = false;
                            iGSort = 0;
                            stateChanged = true;
                            return;
                        case -2:
                            // For that same level, moving the cursor is blocked, which keeps it on
                            // part 0. For other levels the cursor wraps between 0 and 1.
                            if (selection == iStage[3] / 2 && iStage[3] % 2 == 0) {
                                return;
                            }
                            cursor++;
                            if (cursor > 1) {
                                cursor = 0;
                                return;
                            }
                            break;
                        case -1:
                            if (selection == iStage[3] / 2 && iStage[3] % 2 == 0) {
                                return;
                            }
                            cursor--;
                            if (cursor < 0) {
                                cursor = 1;
                                return;
                            }
                            break;
                        case 49:
                        case 50:
                            // Digits 1 and 2 choose part 0 and part 1 directly, with the same
                            // rules and reset as confirming with the cursor.
                            if (keyCode == 49) {
                                if (selection == 0) {
                                    newGame = true;
                                    iGSort = 0;
                                    iStage[iGSort] = selection * 2;
                                    if (options[0] == 1) {
                                        tutorialMode = true;
                                        inputLocked = true;
                                    } else {
                                        tutorialMode = false;
                                    }
                                    nextState = 16;
                                    stateChanged = true;
                                    lives = 3;
                                    powerUps = 2;
                                    bonusScore = 0;
                                    score = 0;
                                    return;
                                }
                                nextState = 16;
                                iStage[iGSort] = selection * 2;
                                playSound(3, false);
                            } else if (keyCode == 50) {
                                if (selection == iStage[3] / 2 && iStage[3] % 2 == 0) {
                                    return;
                                }
                                nextState = 18;
                                iStage[iGSort] = selection * 2 + 1;
                                playSound(3, false);
                            }
                            tutorialMode = false;
                            newGame = true;
                            iGSort = 0;
                            stateChanged = true;
                            return;
                        default:
                            break;
                    }
                    return;
                }
                // Grid mode. -7 returns to the main menu. Confirm on levels 0 to 4 opens the part
                // choice with iGSort 0 and cursor 0; confirm on entry 5 opens the free-play list.
                switch (keyCode) {
                    case -7:
                        nextState = 2;
                        selection = 0;
                        ticks = 0;
                        stateChanged = true;
                        break;
                    case -6:
                    case -5:
                        if (selection == 5) {
                            subSelection = 2;
                            cursor = 0;
                            return;
                        }
                        iGSort = 0;
                        cursor = 0;
                        subSelection = 3;
                        playSound(3, false);
                        break;
                    // Arrow rules: -4 and -1 step forward from 0 to 1, 2 and 3 only while
                    // getUnlockedLevels() is at least the target index. -3 and -2 step back,
                    // except that -3 on 3 moves to 4 when four levels are unlocked, -4 on 4
                    // returns to 3, and -3 on 5 returns to 0.
                    case -4:
                        if (selection == 4) {
                            selection = 3;
                            break;
                        }
                        if (selection == 2 && getUnlockedLevels() >= 3) {
                            selection = 3;
                            break;
                        }
                        if (selection == 1 && getUnlockedLevels() >= 2) {
                            selection = 2;
                            break;
                        }
                        if (selection == 0 && getUnlockedLevels() >= 1) {
                            selection = 1;
                        }
                        break;
                    case -3:
                        if (selection == 5) {
                            selection = 0;
                            break;
                        }
                        if (selection == 3 && getUnlockedLevels() >= 4) {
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
                        if (selection == 0 && getUnlockedLevels() >= 1) {
                            selection = 1;
                            break;
                        }
                        if (selection == 1 && getUnlockedLevels() >= 2) {
                            selection = 2;
                            break;
                        }
                        if (selection == 2 && getUnlockedLevels() >= 3) {
                            selection = 3;
                        }
                        break;
                    // Pound jumps to entry 5, the free-play entry, but only when at least one
                    // level is unlocked.
                    case 35:
                        if (getUnlockedLevels() > 0) {
                            selection = 5;
                        }
                        break;
                    default:
                        break;
                }
                return;
            // Sub-menu screen: every key goes to submenu.handleKey. When the sub-menu reports
            // status -1, control returns to state 6.
            case 25:
                submenu.handleKey(keyCode);
                if (submenu.status == -1) {
                    state = 6;
                    // Resets the shared static graphics to the system face, plain style and large
                    // size, since the font may have been changed while the sub-menu was open.
                    graphics.setFont(Font.getFont(0, 0, 16));
                    return;
                }
                break;
            // Digit 1 or confirm opens the sub-menu on savedData[1] and moves to state 25 with
            // iGSort cleared. Digit 2 or -7 goes back to state 6, and all other keys are ignored.
            case 26:
                if (keyCode != 49 && keyCode != -6 && keyCode != -5) {
                    if (keyCode != 50 && keyCode != -7) {
                        break;
                    }
                    state = 6;
                    break;
                }
                iGSort = 0;
                state = 25;
                submenu.open(savedData[1]);
                return;
            default:
                break;
        }
    }
}
