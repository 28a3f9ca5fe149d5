/*
 * Play-through tests that reach the story, endless and practice modes by keys. spam presses a key
 * repeatedly until a condition holds, and finishLevel also moves the level clock near its end.
 * Progress is seeded by setting fields and calling writeSaveData before the menus are opened.
 * Results are checked in memory, and through a fresh SaveData("Fleaplus") read of the record
 * store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Test;

public class PlayTest {

    @Test
    public void storyMapIntroAndPlayUntilTheLevelEnds() throws Exception {
        GameScreen g = Phone.mainMenu();
        Phone.press(-5, -5);
        assertEquals(24, g.phase);
        Phone.press(-5, -5);
        assertEquals(16, g.phase);
        assertEquals(3, g.livesLeft);
        Phone.press(48);
        assertEquals(18, g.phase);
        // The player can only move once the shown text is dismissed, so -5 is pressed until
        // showingText clears.
        spam(g, -5, () -> !g.showingText);
        // A jump must first lower playerY below the ground value and then bring it back to exactly
        // that value.
        int ground = g.playerY;
        Phone.press(-5);
        Phone.waitFor(() -> g.playerY < ground);
        Phone.waitFor(() -> g.playerY == ground);
        finishLevel(g, () -> g.phase >= 19 && g.phase <= 22);
        assertEquals(1, g.stageProgress[0]);
        assertTrue(g.score > 0);
        // A new SaveData reads the store directly, so this shows the progress was written and not
        // just held in memory.
        assertEquals(1, new SaveData("Fleaplus").stageProgress[0]);
    }

    @Test
    public void storyRoundKeepsTheBestScoreAndLeadsOn() throws Exception {
        GameScreen g = storyRound();
        // Zeroing ensures that any stored best above 0 came from this round, even if an earlier
        // test left a higher score.
        g.highScores[0] = 0;
        spam(g, -5, () -> g.playerX > GameScreen.rightX);
        Phone.waitFor(() -> g.highScores[0] > 0);
        // For example, a score of 300 with 4 collected gives a savedScore of 380.
        assertEquals(g.score + g.collected * 20, g.savedScore);
        assertEquals(g.savedScore, g.highScores[0]);
        assertEquals(g.savedScore, new SaveData("Fleaplus").highScores[0]);
        spam(g, -5, () -> g.phase == 18);
    }

    @Test
    public void freePlayRoundsRunToTheirEndAndReturnToTheMap() throws Exception {
        GameScreen g = Phone.mainMenu();
        g.stageProgress = new int[] {0, 8, 0, 8};
        g.livesLeft = 3;
        g.writeSaveData(11);
        Phone.press(-5, -5, 35, -5);
        // Key 49 + i opens round phase rounds[i]: 49 gives 21, 50 gives 19, 51 gives 20 and 52
        // gives 22.
        int[] rounds = {21, 19, 20, 22};
        for (int i = 0; i < rounds.length; i++) {
            if (i > 0) Phone.press(35, -5);
            Phone.press(49 + i);
            assertEquals(rounds[i], g.phase);
            Phone.press(-5);
            // This loop has its own 40-second limit; on timeout, the assertion below reports the
            // phase it stopped in.
            long end = System.currentTimeMillis() + 40000;
            while (g.phase != 24 && System.currentTimeMillis() < end) {
                Phone.press(-5, 50);
            }
            assertEquals(24, g.phase);
        }
    }

    @Test
    public void endlessAndPracticeGoFromTheLevelListToPlayAndResults() throws Exception {
        GameScreen g = Phone.mainMenu();
        MenuTest.playEndless(g);
        spam(g, -5, () -> g.phase == 12);
        assertTrue(g.highScores[1] >= g.score && g.score > 0);
        Phone.press(-5);
        Phone.waitFor(() -> g.phase == 11);
        spam(g, -5, () -> g.phase == 12);
        Phone.press(56, 56, -5);
        assertEquals(2, g.phase);
        Phone.press(-5, 51, -5);
        Phone.waitFor(() -> g.phase == 11);
        assertEquals(2, g.slot);
        spam(g, -5, () -> g.phase == 12);
        Phone.press(50);
        assertEquals(8, g.phase);
    }

    @Test
    public void storyResultWithNoLivesLeftRetriesOrQuits() throws Exception {
        GameScreen g = Phone.mainMenu();
        Phone.press(-5, -5, -5, -5, 48);
        spam(g, -5, () -> !g.showingText);
        // With one life left, the round ends in phase 12 with livesLeft at 0. Key 49 then restarts
        // at phase 18 with 3 lives, and key 51 goes to the main menu.
        g.livesLeft = 1;
        spam(g, 55, () -> g.phase == 12);
        assertEquals(0, g.livesLeft);
        Phone.press(49);
        assertEquals(18, g.phase);
        assertEquals(3, g.livesLeft);
        spam(g, -5, () -> !g.showingText);
        g.livesLeft = 1;
        spam(g, 55, () -> g.phase == 12);
        Phone.press(51);
        assertEquals(2, g.phase);
    }

    @Test
    public void lastLevelEndsTheCampaign() throws Exception {
        GameScreen g = Phone.mainMenu();
        // Level index 9 is the last one tried here: finishing it raises stageProgress[0] to 10.
        // Phase 16 may come before phase 17, and -7 moves past it.
        g.stageProgress = new int[] {0, 9, 0, 9};
        g.livesLeft = 3;
        g.writeSaveData(11);
        Phone.press(-5, -5, -4, -4, -4, -3, -5, -2, -5);
        assertEquals(18, g.phase);
        assertEquals(9, g.stageProgress[0]);
        finishLevel(g, () -> g.phase == 17 || g.phase == 16);
        assertEquals(10, g.stageProgress[0]);
        if (g.phase == 16) Phone.press(-7);
        assertEquals(17, g.phase);
        Phone.press(49);
        assertEquals(8, g.phase);
    }

    @Test
    public void savedProgressIsOfferedOnTheStoryMapAtTheNextStart() throws Exception {
        GameScreen g = Phone.mainMenu();
        g.stageProgress = new int[] {4, 4, 0, 4};
        g.livesLeft = 2;
        g.writeSaveData(11);
        // mainMenu starts a new GameScreen, which must offer the stored progress and lives.
        GameScreen next = Phone.mainMenu();
        assertEquals(4, next.stageProgress[3]);
        Phone.press(-5, -5, -4, -4, -5, -5);
        assertEquals(16, next.phase);
        assertEquals(4, next.stageProgress[0]);
        assertEquals(2, next.livesLeft);
    }

    /** Story from the first level until its mini-game round. */
    static GameScreen storyRound() throws Exception {
        GameScreen g = Phone.mainMenu();
        Phone.press(-5, -5, -5, -5, 48);
        finishLevel(g, () -> g.phase >= 19 && g.phase <= 22);
        return g;
    }

    /** Jumps through the level with its clock moved close to the end, and lives to spare. */
    static void finishLevel(GameScreen g, BooleanSupplier done) throws Exception {
        spam(g, -5, () -> {
            // The clock is cut only early in phase 18, with frame between 0 and 100, so each level
            // is shortened once. For example, a duration of 1500 sets frame to 1480. Nine lives
            // keep hits from ending the run.
            if (g.phase == 18 && !g.showingText && g.frame > 0 && g.frame < 100) {
                g.livesLeft = 9;
                g.frame = g.phaseDurations[g.stageProgress[0]] - 20;
            }
            return done.getAsBoolean();
        });
    }

    /** Presses the key every few frames until done. */
    static void spam(GameScreen g, int key, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            // The timeout message gives the phase, lives, frame and stage reached, to show where
            // play stalled.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out in phase " + g.phase + " lives " + g.livesLeft + " frame " + g.frame + " sp " + g.stageProgress[0]);
            Thread.sleep(100);
            // done is checked again just before pressing, so no extra key lands after the goal is
            // met. The key is pressed only between state switches, the same condition Phone.press
            // waits for.
            if (!g.phasePending && g.phaseReady && !done.getAsBoolean()) g.keyPressed(key);
        }
    }
}
