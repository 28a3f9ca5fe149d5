import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs the Fleaplus MIDlet in MicroEmulator, headless and in-process, as the emulator
 * starts it, and presses keys on the GameScreen it shows.
 */
final class Phone {

    static Fleaplus midlet;
    static GameScreen game;

    private Phone() {
    }

    /** The GameScreen Fleaplus created on the first call; after that a new one on the same MIDlet. */
    static GameScreen start() throws Exception {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            Thread emulator = new Thread(() -> Headless.main(
                    new String[] {"--appclassloader", "system", "--rms", "memory", "Fleaplus"}));
            emulator.setDaemon(true);
            emulator.start();
            waitFor(() -> MIDletBridge.getCurrentMIDlet() != null);
            midlet = (Fleaplus) MIDletBridge.getCurrentMIDlet();
            waitFor(() -> Display.getDisplay(midlet).getCurrent() != null);
            game = (GameScreen) Display.getDisplay(midlet).getCurrent();
        } else {
            game.running = false;
            game = new GameScreen(midlet);
            Display.getDisplay(midlet).setCurrent(game);
        }
        game.frameDelays = new int[] {20, 20, 20};
        return game;
    }

    /** Starts the game and answers the sound prompt with no, which leads to the main menu. */
    static GameScreen mainMenu() throws Exception {
        GameScreen g = start();
        waitFor(() -> g.frame > 35);
        press(-7);
        waitFor(() -> g.phase == 1);
        press(-7);
        waitFor(() -> g.frame >= 15);
        press(-5);
        waitFor(() -> g.phase == 2);
        return g;
    }

    /** Presses each key once the previous one's state switch is done. */
    static void press(int... keys) throws Exception {
        for (int key : keys) {
            waitFor(() -> !game.phasePending && game.phaseReady);
            game.keyPressed(key);
            Thread.sleep(60);
        }
        waitFor(() -> !game.phasePending);
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }
}
