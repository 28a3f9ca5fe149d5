/*
 * Ranking tests that send the game's HTTP traffic to a local server through the JVM proxy
 * properties. The server is either RankServer or an inline server with a fixed reply. submit()
 * walks the menus to RankScreen and waits until rankScreen.screen leaves 3. The tests then check
 * the outcome: screen 2 with the rank list, screen 6 for a reply without <name>, and screen 7 for
 * a reply with only a name or for a stopped server.
 */
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

public class RankTest {

    /** Main menu -> ranking (6) -> "submit best score?" (26) -> RankScreen (25), typing the number if asked. */
    static GameScreen submit(int port) throws Exception {
        // The proxy settings are set on every call because each server listens on its own port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        GameScreen g = Phone.mainMenu();
        // 4500 is the score the rank rows below must echo.
        g.highScores[1] = 4500;
        Phone.press(-4, -4, -4, -5);
        assertEquals(6, g.phase);
        Phone.press(-5);
        assertEquals(26, g.phase);
        Phone.press(-5);
        assertEquals(25, g.phase);
        Phone.waitFor(() -> g.rankScreen.screen != 3);
        // Screen 1 asks for a number, and these keys must leave rankScreen.phoneNumber as asserted
        // in the first test.
        if (g.rankScreen.screen == 1) {
            Phone.press(49, 51, 56, 48, 48, 49, 51, 56, 48, 48, 48, -7, 48, -5);
        }
        Phone.waitFor(() -> g.rankScreen.screen != 3);
        return g;
    }

    @Test
    public void bestScoreIsPostedAndTheRankListShown() throws Exception {
        RankServer server = new RankServer("");
        server.start(0);
        try {
            GameScreen g = submit(server.port());
            assertEquals(2, g.rankScreen.screen);
            assertEquals("13800138000", g.rankScreen.phoneNumber);
            String[] rows = g.rankScreen.rankData;
            assertEquals("<number>13800138000</number><score>4500</score>", rows[0]);
            // On a fresh server the only number is ranked first, and the caller's rank row always
            // comes last.
            assertEquals("<rank>1</rank><score>4500</score>", rows[rows.length - 1]);
            Phone.press(-7);
            assertEquals(6, g.phase);

            GameScreen again = submit(server.port());
            assertEquals(2, again.rankScreen.screen);

            // With the server stopped, the next submission cannot connect and must end on screen
            // 7.
            server.stop();
            Phone.press(-7, -5, -5);
            Phone.waitFor(() -> again.rankScreen.screen != 3);
            assertEquals(7, again.rankScreen.screen);
        } finally {
            server.stop();
        }
    }

    @Test
    public void unreadableReplyShowsBusyAndNameOnlyShowsServerError() throws Exception {
        // The first reply has no <name>, so parseXmlItems returns null, which leads to screen 6.
        // The second has a name but no items, which leads to screen 7.
        String[] replies = {"<item>a</item>", "<name>addscore</name>"};
        int[] screens = {6, 7};
        for (int i = 0; i < replies.length; i++) {
            byte[] reply = replies[i].getBytes("UTF-8");
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream os = exchange.getResponseBody();
                os.write(reply);
                os.close();
            });
            server.start();
            try {
                GameScreen g = submit(server.getAddress().getPort());
                assertEquals(screens[i], g.rankScreen.screen);
                Phone.press(-6);
                assertEquals(6, g.phase);
            } finally {
                server.stop(0);
            }
        }
    }
}
