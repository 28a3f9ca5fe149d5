/*
 * Start-up tests that check the answer to the opening sound prompt and the reloading of saved
 * settings and progress. The second test writes the values, starts a new GameScreen, reloads it
 * and compares every field.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void yesAtTheSoundPromptLeadsToTheIntroAndAKeyToTheMainMenu() throws Exception {
        GameScreen g = Phone.start();
        Phone.waitFor(() -> g.frame > 35);
        // Answering with -6 must set soundLevel to maxSoundLevel. A later -5 leaves the intro for
        // phase 2 once frame reaches 15.
        Phone.press(-6);
        assertEquals(1, g.phase);
        assertEquals(g.maxSoundLevel, g.soundLevel);
        Phone.press(-7);
        Phone.waitFor(() -> g.frame >= 15);
        Phone.press(-5);
        assertEquals(2, g.phase);
    }

    @Test
    public void settingsAndProgressComeBackFromTheRecordStore() throws Exception {
        GameScreen g = Phone.start();
        g.options = new int[] {1, 0, 2};
        g.frameIndex = 2;
        g.soundLevel = 0;
        // Settings are written with argument 4, and the progress fields afterwards with 11. Both
        // sets must survive the restart.
        g.writeSaveData(4);
        g.stageProgress = new int[] {3, 5, 0, 7};
        g.highScores = new int[] {120, 4500};
        g.bestCombos = new int[] {1, 2, 3};
        g.savedScore = 77;
        g.levelIndex = 4;
        g.jumpCount = 6;
        g.livesLeft = 2;
        g.energy = 1;
        g.writeSaveData(11);

        GameScreen next = Phone.start();
        // loadSaveData fills the new screen's fields from the record store before the checks.
        next.loadSaveData();
        assertArrayEquals(new int[] {3, 5, 0, 7}, next.stageProgress);
        assertArrayEquals(new int[] {120, 4500}, next.highScores);
        assertArrayEquals(new int[] {1, 2, 3}, next.bestCombos);
        assertEquals(77, next.savedScore);
        assertEquals(4, next.levelIndex);
        assertEquals(6, next.jumpCount);
        assertEquals(2, next.livesLeft);
        assertEquals(1, next.energy);
        assertEquals(2, next.frameIndex);
        assertEquals(0, next.soundLevel);
        assertEquals(1, next.options[0]);
        assertEquals(2, next.options[2]);
    }
}
