/*
 * Checks single steps of GameScreen's rules: the three column generators and the collision test.
 * Each test sets the fields a step reads, calls the step and inspects columns, matchCount,
 * airborne or phasePending. To predict a random pick, the test gives the game a Random seeded with
 * 5 and draws the first roll from a second Random with the same seed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;

/** Rules of play called on a GameScreen whose loop is stopped, so the test sets the fields they read. */
public class RulesTest {

    GameScreen g;

    @Before
    public void stoppedGame() throws Exception {
        g = Phone.start();
        // With the loop stopped, the fields set by the tests are not overwritten by a running
        // frame. The pause lets a pass already under way finish first.
        g.running = false;
        Thread.sleep(200);
    }

    /** The newest columns, as they stand after the generator's shift. */
    void window(int... last) {
        // The given values fill the last slots, so window(1, 1, 7) sets columns[10..12] to 1, 1,
        // 7.
        g.columns = new int[13];
        System.arraycopy(last, 0, g.columns, 13 - last.length, last.length);
    }

    @Test
    public void tutorialColumnsFollowTheirStepPatterns() {
        g.selection = 0;
        window(1, 1, 7);
        g.generateTutorialColumns();
        // The generator shifts by one slot, so the 7 from index 12 must end up at index 11.
        assertEquals(7, g.columns[11]);
        window(1, 1, 1);
        g.generateTutorialColumns();
        assertEquals(0, g.columns[12]);
        window(1, 1, 0);
        g.generateTutorialColumns();
        assertEquals(1, g.columns[12]);

        g.selection = 1;
        g.matchCount = 0;
        window(1, 1, 1);
        g.generateTutorialColumns();
        assertEquals(2, g.columns[12]);
        window(1, 1, 1);
        g.generateTutorialColumns();
        assertEquals(1, g.columns[12]);
        // matchCount rises from 0 to 2 across the two calls.
        assertEquals(2, g.matchCount);
    }

    @Test
    public void storyColumnsComeFromTheLevelTableAndTheStageTwoTile() {
        g.selection = 1;
        g.level = 0;
        g.random = new Random(5);
        int roll = Math.abs(new Random(5).nextInt());
        window(3, 2);
        g.generateLevelColumns();
        // The expected value repeats the generator's pick: orderTable row 2, column Math.abs(first
        // nextInt) % 3.
        assertEquals(g.orderTable[2][roll % 3], g.columns[12]);
        window(2, 2);
        g.generateLevelColumns();
        assertEquals(1, g.columns[12]);

        g.selection = 0;
        g.phase = 18;
        g.slot = 0;
        g.stageProgress[0] = 2;
        g.airborne = false;
        window(0, 0);
        g.generateLevelColumns();
        assertEquals(13, g.columns[12]);
        assertTrue(g.airborne);
        // If column 4 already holds 13, the next generated column is 14 instead of 13.
        g.columns[4] = 13;
        g.generateLevelColumns();
        assertEquals(14, g.columns[12]);
    }

    @Test
    public void endlessColumnsPastFrame400FollowTheWaveRowsAfterAHighValue() {
        g.frame = 400;
        g.cycleCount = 0;
        g.randomCycle = 30;
        g.random = new Random(5);
        int roll = Math.abs(new Random(5).nextInt());
        g.columns = new int[13];
        g.columns[8] = 9;
        g.generateEndlessColumns();
        assertEquals(g.waveTable[5][roll % 3], g.columns[8]);
    }

    @Test
    public void theColumnUnderThePlayerHitsOnlyInsideItsWindow() {
        // Column 3 hits only once playerY reaches base - 51; at base - 52 it does not. A hit asks
        // for phase 13.
        int base = GameScreen.baseY2 + g.scrollOffset;
        g.columns = new int[13];
        g.columns[0] = 3;
        g.playerY = base - 52;
        g.checkCollisions();
        assertFalse(g.phasePending);
        g.playerY = base - 51;
        g.checkCollisions();
        assertTrue(g.phasePending);
        assertEquals(13, g.nextPhase);

        g.phasePending = false;
        g.columns[0] = 1;
        g.checkCollisions();
        assertFalse(g.phasePending);
        g.columns[0] = 0;
        g.playerY = base - 6;
        // With fallingItem set, column 0 at base - 6 does not hit; clearing it makes the same
        // position hit.
        g.fallingItem = true;
        g.checkCollisions();
        assertFalse(g.phasePending);
        g.fallingItem = false;
        g.checkCollisions();
        assertTrue(g.phasePending);
    }
}
