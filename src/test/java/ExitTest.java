/*
 * Presses -3 then -5 from the main menu and checks that the emulator's current MIDlet is no longer
 * the one Phone started.
 */
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void lastMainMenuEntryEndsTheMidlet() throws Exception {
        Phone.mainMenu();
        Phone.press(-3, -5);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
