/*
 * Navigation tests on a live GameScreen driven through Phone, reading phase, selection, slot and
 * level after each key. Each test starts at the main menu, which is phase 2. After the first test,
 * every test runs on a new GameScreen that sits on the same MIDlet, which Phone keeps in static
 * fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class MenuTest {

    @Test
    public void mainMenuEntriesOpenTheirScreensAndComeBack() throws Exception {
        GameScreen g = Phone.mainMenu();
        // Phase each main-menu row opens, in row order. For example, on pass 2 the cursor moves
        // down twice with -4, and -5 must then give phase 3.
        int[] screens = {7, 4, 3, 6, 5};
        for (int entry = 0; entry < screens.length; entry++) {
            for (int i = 0; i < entry; i++) Phone.press(-4);
            Phone.press(-5);
            assertEquals(screens[entry], g.phase);
            Phone.press(-7);
            assertEquals(2, g.phase);
            // Puts the cursor back on row 0, so the next pass counts its -4 presses from the top.
            g.selection = 0;
        }
        // The cursor starts on row 0 here, and -3 followed by 52 must leave it on row 4.
        Phone.press(-3, 52);
        assertEquals(4, g.selection);
    }

    @Test
    public void modeMenuLeadsToStoryEndlessAndPractice() throws Exception {
        GameScreen g = Phone.mainMenu();
        Phone.press(-5);
        Phone.press(-5);
        assertEquals(24, g.phase);
        Phone.press(-7);
        Phone.press(-5, -2, -5);
        assertEquals(8, g.phase);
        assertEquals(1, g.slot);
        Phone.press(-7);
        // A single 51 press sets both slot and level to 2.
        Phone.press(-5, 51);
        assertEquals(8, g.phase);
        assertEquals(2, g.slot);
        assertEquals(2, g.level);
        Phone.press(-7);
        Phone.press(-5, -7);
        assertEquals(2, g.phase);
    }

    @Test
    public void settingsChangeAndAreSavedForTheNextStart() throws Exception {
        GameScreen g = Phone.mainMenu();
        // The settings are read first because earlier tests may have changed them, so each check
        // is relative. frameIndex cycles modulo 3, so 2 becomes 0, and practice flips between 0
        // and 1 through XOR 1.
        int sound = g.soundLevel, levelCount = g.frameIndex, practice = g.options[0];
        Phone.press(-4, -5);
        assertEquals(4, g.phase);
        Phone.press(-5, -2, -5, -2, -4);
        assertNotEquals(sound, g.soundLevel);
        assertEquals((levelCount + 1) % 3, g.frameIndex);
        assertEquals(practice ^ 1, g.options[0]);
        Phone.press(-7);
        assertEquals(2, g.phase);
        // A new GameScreen on the same MIDlet must come up with the values set above, so they have
        // to reach storage.
        GameScreen next = Phone.start();
        assertEquals(g.soundLevel, next.soundLevel);
        assertEquals(g.frameIndex, next.frameIndex);
        assertEquals(g.options[0], next.options[0]);
    }

    @Test
    public void helpTurnsPagesAndReturnsToWhereItWasOpened() throws Exception {
        GameScreen g = Phone.mainMenu();
        Phone.press(-4, -4, -5);
        assertEquals(3, g.phase);
        Phone.press(-4, -4, -3);
        assertEquals(1, g.subSelection);
        Phone.press(-3, -3);
        assertEquals(0, g.subSelection);
        Phone.press(-6);
        assertEquals(2, g.phase);
        Phone.press(-3, -3);
        playEndless(g);
        // When help is opened from the in-game menu, -7 returns to phase 14 and not to the main
        // menu.
        Phone.press(-6, 50);
        assertEquals(3, g.phase);
        Phone.press(-7);
        assertEquals(14, g.phase);
    }

    @Test
    public void aboutAndBack() throws Exception {
        GameScreen g = Phone.mainMenu();
        Phone.press(-3, -3, -5);
        assertEquals(5, g.phase);
        Phone.press(-7);
        assertEquals(2, g.phase);
    }

    @Test
    public void inGameMenuResumesAndActsOnItsRows() throws Exception {
        GameScreen g = Phone.mainMenu();
        playEndless(g);
        Phone.press(-6);
        assertEquals(14, g.phase);
        int levelCount = g.frameIndex;
        Phone.press(52);
        assertEquals((levelCount + 1) % 3, g.frameIndex);
        Phone.press(-7);
        assertEquals(11, g.phase);
        // hideNotify is the Canvas callback for being taken off screen. Calling it during play
        // must move the game to phase 14 by itself.
        g.hideNotify();
        Phone.waitFor(() -> g.phase == 14);
        Phone.press(-2, -5);
        assertEquals(2, g.phase);
    }

    @Test
    public void pauseReturnsToPlay() throws Exception {
        GameScreen g = Phone.mainMenu();
        playEndless(g);
        // Key 35 switches between phase 11 and phase 15 in both directions.
        Phone.press(35);
        assertEquals(15, g.phase);
        Phone.press(-5);
        assertEquals(11, g.phase);
        Phone.press(-7);
        assertEquals(15, g.phase);
        Phone.press(35);
        assertEquals(11, g.phase);
    }

    /** Main menu -> endless -> level list -> ready/go -> play (11). */
    static void playEndless(GameScreen g) throws Exception {
        Phone.press(-5, 50);
        assertEquals(8, g.phase);
        Phone.press(-5);
        // Phase 11 is reached on the game's own timer and not by a key, so it is polled for.
        Phone.waitFor(() -> g.phase == 11);
    }
}
