/*
 * Checks that parseXmlItems returns the <name> text followed by each <item> text in order, and
 * null when no <name> is present.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RankScreenTest {

    @Test
    public void parseXmlItemsGivesNameThenItemsOrNullWithoutName() {
        assertArrayEquals(new String[] {"ok", "a", "b"},
                RankScreen.parseXmlItems("<name>ok</name><item>a</item><item>b</item>"));
        assertNull(RankScreen.parseXmlItems("<item>a</item>"));
    }
}
