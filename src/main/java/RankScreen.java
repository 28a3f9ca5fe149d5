/*
 * Runs an online leaderboard screen. A worker thread posts an XML command over HTTP, keeps the raw
 * reply and splits it into an item array, while paint and keyPressed draw and switch among
 * numbered screens. The two sides share fields: the worker sets state and parsedItems and sets
 * finished last. The connecting screen calls updateState on each repaint, which, once finished is
 * true, maps state to a screen and copies the items into rankData. The player's phone number is
 * kept in a record store and is read back before each ranking request.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Holds both the network worker and the drawing and key state, so paint and keyPressed run on the
 * caller's thread while run works on a separate Thread over the same fields.
 */
public final class RankScreen implements Runnable {
    /**
     * startWorker assigns a new Thread here on every call, and run sets it back to null when it
     * ends.
     */
    private Thread thread;
    /**
     * loadData and prepareRequest set this to false before starting a worker, and run sets it to
     * true as its last step; updateState does nothing while it is false.
     */
    public boolean finished = false;
    /**
     * Before run, this is the request kind (1 addscore, 2 ranking with the saved number, 3
     * showNews). Afterwards it may be 4 (no number yet), -1 (unparsable reply) or -2 (server
     * error), and updateState resets it to 0 after using it.
     */
    public int state;
    //返回内容
    private byte[] responseBytes;
    /**
     * Host and path are split out of this by openConnection; in connectMode 2 the connection goes
     * to a fixed URL instead.
     */
    public String serverUrl;
    private String requestXml;
    /**
     * 1 sends the request through baseUrl with an X-Online-Host header, 2 connects directly. Any
     * other value opens nothing, so sendXml returns false.
     */
    public int connectMode = 2;
    /**
     * In connectMode 1 the path part of serverUrl is appended to this.
     */
    private String baseUrl = "http://10.0.0.172:80/";
    /**
     * Output of parseXmlItems: index 0 is the reply's command name and the rest are the item
     * bodies.
     */
    public String[] parsedItems = null;
    public String phoneNumber = "";
    public int score;
    /**
     * Width in pixels of the grey part of the connecting bar; it grows by 4 per repaint.
     */
    public int progressOffset = 0;
    //0 原始状态
    //1 号码输入
    //2 排名列表状态
    //3 连接状态
    //4 活动信息
    //5 退出确认
    //6 网络繁忙
    //7 服务器错误
    public byte screen;
    /**
     * Most layout coordinates below are fixed numbers that assume this 176 by 208 size.
     */
    private int screenWidth = 176;
    private int screenHeight = 208;
    /**
     * A strip of 5 by 7 pixel glyphs, where glyph d starts at x = 5 * d; the drawing code clips a
     * 5 by 7 window and shifts the image left to pick a glyph.
     */
    private Image digitImage;
    private Image listImage1;
    private Image listImage2;
    private Image listImage3;

    private Image barImage1;
    private Image barImage2;
    /**
     * Up and down on screen 4 only move selectedIndex while this is true; it is private and starts
     * false.
     */
    private boolean navigable = false;
    /**
     * Wraps within 0..maxIndex: stepping below 0 jumps to maxIndex, and stepping past maxIndex
     * jumps to 0.
     */
    public int selectedIndex;
    public int maxIndex;
    /**
     * parsedItems without the command name. For a ranking reply, the entries before the last are
     * leaderboard rows and the last holds the player's own rank and score; for showNews, paintNews
     * reads a content tag from entry 0.
     */
    public String[] rankData = null;
    /**
     * Rebuilt on every paintInput call.
     */
    public String[] hintTexts = null;

    /**
     * Shows the connecting screen first, so the result appears only when a later repaint's
     * updateState sees the worker finished.
     */
    public final void submitScore(int score) {// 更新分数,参与排序
        screen = 3;
        this.score = score;
        loadData();
    }

    /**
     * If one image fails to load, the shared try stops there, so that image and every later one
     * stay null.
     */
    public RankScreen() {

        state = 0;
        serverUrl = "http://203.0.113.75/cms/game/index.gm";

        try {
            listImage1 = Image.createImage("/rank/list1.png");
            listImage2 = Image.createImage("/rank/list2.png");
            listImage3 = Image.createImage("/rank/list3.png");
            barImage1 = Image.createImage("/rank/bar1.png");
            barImage2 = Image.createImage("/rank/bar2.png");
            digitImage = Image.createImage("/rank/no.png");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void startWorker() {// 启动
        // A new Thread is made on each call because a Thread can be started only once; run then
        // takes the request kind from state.
        thread = new Thread(this);
        thread.start();
    }

    // ########## classTag: 服务器 ##########

    public final synchronized void loadData()   // 启动模块
    {
        System.out.println("loadData()");
        // Read before state is set to 2, so that run can check the number's length and choose
        // between the input screen and sending the request.
        phoneNumber = loadSavedPhone();
        finished = false;
        state = 2;
        startWorker();   //进入显示排名
    }

    /**
     * Because run holds the same monitor, this waits for a running worker to finish before it
     * changes state. Only 1 and 3 build a request; any other value starts a worker with the
     * previous requestXml.
     */
    public final synchronized void prepareRequest(int stateParam) {
        finished = false;
        state = stateParam;
        switch (state) {
            case 1:
                // phoneNumber and score are inserted without escaping; through keyPressed,
                // phoneNumber only ever gets the digits 0-9.
                requestXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + "<command><name>addscore</name>"
                        + "<option>"
                        + "<gamecode>101</gamecode>"
                        + "<gamekind>0</gamekind>"
                        + "<number>"
                        + phoneNumber
                        + "</number>"
                        + "<nick>pig</nick>"       //昵称
                        + "<score>"
                        + score
                        + "</score>"
                        + "<forceUpdate>1</forceUpdate>"
                        + "</option>"
                        + "</command>";
                break;
            case 3:
                requestXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + "<command><name>showNews</name>"
                        + "<option>"
                        + "<gamecode>101</gamecode>"
                        + "</option>"
                        + "</command>";
                break;
        }
        startWorker();
    }

    // ########## classTag: 连接 ##########

    public final HttpConnection openConnection(String url, String method, int mode) {
        HttpConnection hc = null;
        String hb = "";
        System.out.println("URL=" + url);
        int p = url.indexOf("/", 8);
        hb = url.substring(7, p);
        p = url.indexOf(hb) + hb.length();
        p += 1;
        String url2 = url.substring(p);
        try {
            // In mode 1 the method argument is used; mode 2 ignores both url and method and always
            // posts.
            if (connectMode == 1) {
                hc = (HttpConnection) Connector.open(baseUrl + url2, mode, true);

                hc.setRequestMethod(method);
                hc.setRequestProperty("X-Online-Host", hb); //指定服务器地址
            } else if (connectMode == 2) {
                url = "http://203.0.113.75:80/cms/game/index.gm";
                hc = (HttpConnection) Connector.open(url, mode, true);
                hc.setRequestMethod(HttpConnection.POST);
                // These headers are set only in mode 2; mode 1 sets just the method and
                // X-Online-Host.
                hc.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
                hc.setRequestProperty("Content-Type", "text/plain");
                hc.setRequestProperty("Accept", "text/plain");
            }
        } catch (Exception e) {
            System.out.println("网络操作出错!");

            // A null return makes sendXml report failure without touching responseBytes, which it
            // has already cleared.
            return null;
        }
        return hc;
    }

    /**
     * Returns true once the response has been read, false on any failure. run ignores the result
     * and relies on responseBytes, which is cleared first so that a failed exchange leaves it null
     * for parseResponse.
     */
    private boolean sendXml(String xml) {
        System.out.println("sendXML : send " + xml);
        HttpConnection hc = null;
        InputStream is = null;
        OutputStream os = null;
        responseBytes = null;
        try {
            // Mode 3 is Connector.READ_WRITE, which is needed because the same connection is
            // written and then read.
            hc = openConnection(serverUrl, "POST", 3);
            if (hc != null) {
                os = ((OutputConnection) hc).openOutputStream();
                os.write(xml.getBytes());
                is = ((InputConnection) hc).openInputStream();
                // readResponse swallows its own errors, so this can still return true with
                // responseBytes left null.
                readResponse(is);


                is.close();
                ((Connection) hc).close();
                return true;
            } else {
                System.out.println("hc is null ??????????????????");
                return false;
            }
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on every path and closes again; any exception from these closes, including on
            // references that were never opened, is swallowed by the empty catch.
            try {
                os.close();
                ((Connection) hc).close();
                is.close();
            } catch (Exception e) {
            }
            os = null;
            hc = null;
            is = null;
            System.gc();
        }
    }
    // ###### classTag: 指令处理 ######

    public final synchronized void run() {
        System.out.println("run normally!");
        // Case 1 saves the number, then posts the addscore built by prepareRequest. Case 2 builds
        // the same command from the saved number, or, with fewer than 2 characters, sets state 4
        // so updateState opens the input screen. Case 3 posts the showNews built earlier.
        switch (state) {
            case 1:
                // The number is stored before the network call, so it is kept even if sending
                // fails.
                saveData();  //保存号码
                sendXml(requestXml);  //发送数据
                parseResponse(1);     //处理返回内容
                break;
            case 2:
                if (phoneNumber.length() < 2) {
                    System.out.println("phone = " + phoneNumber);
                    state = 4;//转到号码输入
                } else {

                    System.out.println("client run() case:2. 4");

                    requestXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                            + "<command><name>addscore</name>"
                            + "<option>"
                            + "<gamecode>101</gamecode>"
                            + "<gamekind>0</gamekind>"
                            + "<number>"
                            + phoneNumber
                            + "</number>"
                            + "<nick>pig</nick>"       //昵称
                            + "<score>"
                            + score
                            + "</score>"
                            + "<forceUpdate>1</forceUpdate>"
                            + "</option>"
                            + "</command>";

                    sendXml(requestXml);
                    parseResponse(1);
                }
                break;
            case 3:

                System.out.println("client run() case:3. 1");
                //请求内容已在prepareRequest里生成
                sendXml(requestXml);
                parseResponse(1);
                break;
        }
        // finished is set only after every field the worker writes, so updateState never sees a
        // half-finished result.
        thread = null;   //置空本身线程
        finished = true;
    }

    /**
     * With no response, state keeps its request value and rankData is cleared, so updateState
     * moves to the rank screen, which turns to the server error screen. A null parse sets -1 (busy
     * screen). A reply with no items or an "error" name sets -2 (server error screen).
     */
    public final void parseResponse(int flag) {
        try {
            if (responseBytes == null) {
                rankData = null;
                return;
            }
            // The reply is decoded as UTF-8 whatever the connection reports.
            parsedItems = parseXmlItems(new String(responseBytes, "UTF-8"));

            if (parsedItems == null) {
                state = -1;
                return;
            } else {
                // A length of 1 means the reply had a name but no items.
                if (parsedItems.length == 1) {
                    state = -2;
                } else if (parsedItems[0].equals("error")) {
                    state = -2;

                }
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {name, item1, ..., itemN}, or null if the text has no complete name tag or an item
     * has no closing tag. For example, "<name>ok</name><item>a</item><item>b</item>" gives c = 2
     * and {"ok", "a", "b"}.
     */
    public final static String[] parseXmlItems(String response) {
        String[] items = null;
        try {
            // 解析
            System.out.println("XMLProcessor : " + response);
            int len = response.length();

            int p = 0;
            int c = 0;
            // Each pass moves p past the tag it found, so the loop ends once no further "<item>"
            // follows.
            while (p <= len && response.indexOf("<item>", p) != -1) {
                c += 1;
                p = response.indexOf("<item>", p) + "<item>".length();
            }
            System.out.println("ic=" + c);
            //标题 item个数
            items = new String[c + 1];
            // 第一个一定是标题
            p = response.indexOf("<name>") + "<name>".length();
            // An empty reply has no "</name>", so substring throws, and the catch turns that into
            // null; parseResponse then sets state -1.
            items[0] = response.substring(p, response.indexOf("</name>"));
            System.out.println("item=  --- " + items[0]);
            if (c != 0)
                for (int i = 1; i <= c; i++) {
                    // The search starts from the end of the "<name>" tag, so items are taken in
                    // order after the name.
                    p = response.indexOf("<item>", p) + "<item>".length();
                    int ec = response.indexOf("</item>", p);
                    System.out.println("sc=--" + p + "  ec=--" + ec);
                    // A missing "</item>" gives ec = -1, and substring throws; the whole result
                    // becomes null.
                    items[i] = response.substring(p, ec);
                    System.out.println("item[" + i + "]" + items[i]);
                }
        } catch (Exception e) {
            items = null;
        }
        return items;
    }

    /**
     * Finds the first open and close tags and returns the text between them; the + 2 skips "<" and
     * ">". For "<score>120</score>" and "score", s = 0 + 5 + 2 = 7 and e = 10, so it returns
     * "120". A missing closing tag gives e = -1, and substring throws to the caller, which
     * paintRank and paintNews both catch.
     */
    public final static String extractTag(String str, String tag) {
        String ret = "";
        int s = str.indexOf("<" + tag + ">") + tag.length() + 2;
        int e = str.indexOf("</" + tag + ">");

        if (e > str.length()) {
            return "";
        } else {
            ret = str.substring(s, e);
        }

        return ret;
    }

    /**
     * Reads one byte at a time until -1. responseBytes is set only after the loop, so an exception
     * part way leaves it null, while an empty body gives a zero-length array.
     */
    private void readResponse(InputStream is) {
        int c = 0;
        try {
            responseBytes = null;
            c = is.read(); //先读出一个字节，以判断是否内容为空
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while (c != -1) {
                bos.write(c);
                c = is.read();
            }
            responseBytes = bos.toByteArray();
            bos.close();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //----------Canvas Paint
    public final void paint(Graphics g) {

        // Screens 0 and -1 have no case here, so nothing is drawn for them.
        switch (screen) {
            case 1: // number input screen
                paintInput(g);
                break;
            case 2: // show rank screen
                paintRank(g);
                break;
            case 3:
                paintConnecting(g);
                break;
            case 4:
                paintNews(g);
                break;
            case 5:
                paintExitConfirm(g);
                break;
            case 6:
                paintBusy(g);
                break;
            case 7:
                paintError(g);
                break;

        }
    }

    private void paintInput(Graphics g) {
        // 输入条件
        g.setColor(26, 1, 72);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        // The upper box holds the typed number and the lower one the four hint lines drawn below.
        g.fillRoundRect(10, 40, screenWidth - 20, 25, 10, 10);
        g.fillRoundRect(10, 95, screenWidth - 20, 80, 10, 10);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
        g.drawString("手机号码:", 5, 20, 20);
        g.drawString("提示：", 5, 75, 20);
        g.setColor(0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        g.drawString(phoneNumber, 15, 45, 20);
        hintTexts = new String[4];
        hintTexts[0] = "尊敬的用户:";
        hintTexts[1] = "您还没有注册";
        hintTexts[2] = "请输入手机号";
        hintTexts[3] = "免费注册！";
        g.drawString(hintTexts[0], 15, 98, 20);
        g.drawString(hintTexts[1], 30, 116, 20);
        g.drawString(hintTexts[2], 30, 134, 20);
        g.drawString(hintTexts[3], 30, 152, 20);
        g.setColor(0xffffff);
        g.drawString("确定", 5, screenHeight - 5, Graphics.BOTTOM | Graphics.LEFT);
        // Matches keyPressed on screen 1: a delete key with an empty number, or one that removes
        // the last digit, sets screen to -1.
        g.drawString(phoneNumber.length() == 0 ? "取消" : "删除", screenWidth - 5, screenHeight - 5, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Draws each character as a glyph from digitImage. For '3' at x = 100, the clip is 100..105
     * and the image is drawn at 85, so glyph 3 (image x 15..20) fills the window. Anything outside
     * '0'-'9' picks an offset outside 0..9.
     */
    private void drawNumber(Graphics g, String no, int x, int y, boolean fill) {
        int w = 5;
        int h = 7;
        int digit;
        for (int i = 0; i < no.length(); i++) {
            digit = no.charAt(i) - '0';
            g.setClip(x + w * i, y, w, h);
            g.drawImage(digitImage, x + w * i - w * digit, y, 20);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
        // 在固定位置补绘两格第10号图块
        if (fill) {

            // Drawn after the digits at x + 31 and x + 37, so these two copies of glyph 10 paint
            // over parts of the 7th to 9th cells; paintRank passes true only for the number
            // column.
            g.setClip(x + 30 + 1, y, w, h);
            g.drawImage(digitImage, x + 30 + 1 - 5 * 10, y, 20);
            g.setClip(x + 35 + 2, y, w, h);
            g.drawImage(digitImage, x + 35 + 2 - 5 * 10, y, 20);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
    }

    private void paintRank(Graphics g) {

        g.setColor(26, 1, 72);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // With no data, this frame shows only the background and the next paint draws the server
        // error screen.
        if (rankData == null) {
            screen = 7;
            return;
        }
        boolean visible = true;

        try {
            int n = 10;
            g.drawImage(listImage1, 9, 20, 20);
            g.drawImage(listImage2, screenWidth / 2 - 30, 20, 20);
            g.drawImage(listImage3, 125, 20, 20);

            int i = 0;
            // At most 10 rows; the last entry is left out because it holds the player's own rank.
            // Both sides are plain booleans, so & gives the same result as &&.
            while ((i < n) & (i < rankData.length - 1)) {
                // Row 10 needs two glyphs: the image at 12 clipped at 17 shows glyph 1, and the
                // image at 22 clipped at 22 shows glyph 0.
                if (i == 9) {
                    g.setClip(17, 38 + 10 * i, 5, 7);
                    g.drawImage(digitImage, 12, 38 + 10 * i, 20);
                    g.setClip(22, 38 + 10 * i, 5, 7);
                    g.drawImage(digitImage, 22, 38 + 10 * i, 20);
                    g.setClip(0, 0, screenWidth, screenHeight);
                } else {
                    g.setClip(20, 38 + 10 * i, 5, 7);
                    // Shows glyph i + 1 at x = 20; for i = 2 the image is drawn at 5, so glyph 3
                    // lands at 20. Rows are 10 pixels apart, starting at y = 38.
                    g.drawImage(digitImage, 20 - 5 * (i + 1), 38 + 10 * i, 20);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                drawNumber(g, extractTag(rankData[i], "number"), screenWidth / 2 - 25, 38 + 10 * i, visible);
                // 电话号码 分数
                drawNumber(g, extractTag(rankData[i], "score"), 125, 38 + 10 * i, false);
                i++;
            }
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
            g.setColor(0xffffff);
            g.drawString("您的名次是:第" + extractTag(rankData[(rankData.length - 1)], "rank") + "名", screenWidth / 2, screenHeight - 65, Graphics.TOP | Graphics.HCENTER);
            g.drawString("您的最高分是:" + extractTag(rankData[(rankData.length - 1)], "score"), screenWidth / 2, screenHeight - 45, Graphics.TOP | Graphics.HCENTER);


        } catch (Exception e) {
            //解析失败时进入网络繁忙提示页
            e.printStackTrace();
            // The switch takes effect on the next paint; this frame still draws the border and the
            // soft label below.
            screen = 6;
        }

        // 12 tiles at 15-pixel steps cover x = 0..179 along the top and bottom edges, and the side
        // loop places 14 tiles from y = 5.
        for (int i = 0; i <= 11; i++) {
            g.drawImage(barImage1, 0 + 15 * i, 0, 20);

            g.drawImage(barImage1, 0 + 15 * i, screenHeight - 6, 20);
        }
        for (int i = 0; i <= 13; i++) {
            g.drawImage(barImage2, 0, 5 + 15 * i, 20);

            // Anchor 24 is TOP | RIGHT, so these tiles line up against the right edge; 20
            // elsewhere is TOP | LEFT.
            g.drawImage(barImage2, screenWidth, 5 + 15 * i, 24);
        }

        g.drawString("取消", screenWidth - 5, screenHeight - 5, Graphics.BOTTOM | Graphics.RIGHT);
    }

    private void paintConnecting(Graphics g) {
        g.setColor(0);  //黑底白字
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString("连接中....:" + phoneNumber, screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
        g.fillRect(10, screenHeight / 2, screenWidth - 20, 8);
        g.setColor(0x888888);
        // progressOffset runs 0, 4, ..., up to 156 (screenWidth - 20), then goes back to 0 and
        // animates again.
        g.fillRect(10, screenHeight / 2, progressOffset, 8);
        if (progressOffset < screenWidth - 20) {
            progressOffset += 4;
        } else {
            progressOffset = 0;
        }
        // This is the only call to updateState in this class, so results are picked up only while
        // the connecting screen is being painted.
        updateState();
    }

    /**
     * Turns a finished worker's state into the next screen; until finished is true the connecting
     * screen stays up.
     */
    private void updateState() {
        // 更新状态序列
        if (!finished) {
            return;
        }
        // Reading and clearing state in one place makes each result act once; later calls see
        // state 0 and match no case.
        int s = state;
        state = 0;
        switch (s) {
            case -1:  //转到网络繁忙页
                rankData = null;
                screen = 6;
                break;
            case -2:
                rankData = null;
                screen = 7;
                break;
            case 1:
            case 2:
            case 3:
                // parsedItems is cleared after copying, so a later request whose reply was missing
                // keeps the rankData that parseResponse set to null, and paintRank then moves on
                // to the error screen.
                if (parsedItems != null) {
                    if (rankData != null) {
                        rankData = null;
                    }
                    // Drops the command name at index 0: {"ok","a","b"} becomes {"a","b"}.
                    rankData = new String[parsedItems.length - 1];
                    System.arraycopy(parsedItems, 1, rankData, 0, parsedItems.length - 1);
                    parsedItems = null;
                }
                screen = 2;
                // A showNews reply goes to the news screen, which reads the content tag of
                // rankData[0].
                if (s == 3) {
                    screen = 4; //转到活动信息页
                }
                break;
            // State 4 comes from run when the saved number has fewer than 2 characters.
            case 4:
                screen = 1;//返回输入号码页
                break;
        }
    }

    private void paintNews(Graphics g) {
        g.setColor(26, 1, 72);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
        g.drawString("活动信息", screenWidth / 2, 10, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xffffff);
        String news = "";
        int length = 0;
        int minumExits = 0;
        try {
            news = extractTag(rankData[0], "content");
            // Text is split into 10-character lines, and is drawn only when length / 10 is under
            // 8, which means under 80 characters. For 25 characters, length = 2, so the loop draws
            // 0..10, 10..20 and 20..25 at y = 38, 56 and 74.
            length = news.length() / 10;
            minumExits = 8;
            if (length < minumExits) {
                int i = 0;
                do {
                    int j = (i + 1) * 10;  // 设置行字符量
                    // When the text length is an exact multiple of 10, the last pass gets j equal
                    // to the start and draws an empty line.
                    if (news.length() - i * 10 < 10)  //最后一行不足10个字符
                        j = news.length();
                    String s;
                    s = news.substring(i * 10, j);   //获取单行内容
                    length--;
                    i++;
                    g.drawString(s, screenWidth / 2, 18 * i + 20, Graphics.TOP | Graphics.HCENTER);
                } while (length >= 0);
            }
        } catch (Exception e) {
            System.out.println(" null !!!!!!!!!!");
            // A null rankData or a missing content tag ends here and moves on to the busy screen.
            screen = 6;
        }
        g.drawString("确定", 2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("取消", screenWidth - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }

    public final void paintBusy(Graphics g) {
        g.setColor(26, 1, 72);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));

        g.drawString("尊敬的用户:", 2, 30, Graphics.TOP | Graphics.LEFT);
        g.drawString("在线用户太多,网络繁忙", 5, 50, Graphics.TOP | Graphics.LEFT);
        g.drawString("请稍后重试", 5, 70, Graphics.TOP | Graphics.LEFT);
        // Only the left soft label is drawn; keyPressed leaves this screen on -6 or -5.
        g.drawString("确定", 1, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
    }

    public final void paintError(Graphics g) {
        g.setColor(26, 1, 72);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));

        g.drawString("尊敬的用户:", 2, 30, Graphics.TOP | Graphics.LEFT);
        g.drawString("服务器端出错,", 15, 50, Graphics.TOP | Graphics.LEFT);
        g.drawString("请稍后重试", 15, 70, Graphics.TOP | Graphics.LEFT);
        // keyPressed leaves this screen on -7 or -6, although only the left label is drawn.
        g.drawString("确定", 1, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
    }

    private void paintExitConfirm(Graphics g) {
        g.setColor(26, 1, 72);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0x000000);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));

        g.setColor(0xffffff);
        // 88 is half of the 176-pixel width, written as a fixed number here.
        g.drawString("连接到本公司", 88, 80, Graphics.TOP | Graphics.HCENTER);
        g.drawString("游戏将自动退出？", 88, 104, Graphics.TOP | Graphics.HCENTER);

        g.drawString("继续", 2, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("取消", 174, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
    }

    // 按键响应
    public final void keyPressed(int key) {
        // Key codes 48-57 are the characters '0'-'9'; the negative codes are handled per screen.
        // Setting screen to -1 leaves every case here and, since paint has no case for it, stops
        // all drawing.
        switch (screen) {
            case 1:
                switch (key) {
                    case -8:
                    case -7:
                        if (phoneNumber.length() != 0)  // 长度不为零时删去最后一位
                            phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 1);
                        if (phoneNumber.length() <= 0)
                            screen = -1;
                        break;
                    case -6:
                    case -5:
                        // Only a full 11-digit number is accepted; the request is started and the
                        // connecting screen then polls for its result.
                        if (phoneNumber.length() == 11) {
                            //进入排名界面
                            saveData();
                            prepareRequest(1);
                            screen = 3;
                        }
                        break;
                    case 48:
                    case 49:  // 数字键增
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 55:
                    case 56:
                    case 57:
                        if (phoneNumber.length() < 11) {
                            // key - '0' is an int from 0 to 9, appended as one decimal digit: key
                            // 53 adds "5".
                            phoneNumber += (key - '0');
                        }
                        break;
                }
                break;
            case 2:
                switch (key) {
                    case -7:
                        screen = -1;
                        break;
                }
                break;
            // Keys are ignored while connecting; the screen changes only through updateState.
            case 3:
                break;
            case 4:
                switch (key) {
                    case -2:
                        if (navigable) {
                            selectedIndex--;
                            if (selectedIndex < 0) {
                                selectedIndex = maxIndex;
                            }
                        }
                        break;
                    case -1:
                        if (navigable) {
                            selectedIndex++;
                            if (selectedIndex > maxIndex) {
                                selectedIndex = 0;
                            }
                        }
                        break;
                    case -7:// 退出
                        screen = -1;
                        break;
                }

                break;
            case 5:
                switch (key) {
                    case -7:
                        screen = -1;
                        break;
                }
                break;
            case 6:
                switch (key) {
                    case -6:
                    case -5:
                        screen = -1;
                        break;
                }
                break;
            case 7:
                switch (key) {
                    case -7:
                    case -6:
                        screen = -1;
                        break;
                }
                break;
        }
    }

    // area:: 数据存储

    private boolean saveData() {
        System.out.println("saveData()");
        RecordStore record = null;
        ByteArrayOutputStream bytes = null;
        DataOutputStream dos = null;

        try {
            // The store is created if it is missing.
            record = RecordStore.openRecordStore("Range", true);//第二个参数true为在不存在此记录存储器名时候新建, false为不新建
            bytes = new ByteArrayOutputStream();
            dos = new DataOutputStream(bytes);
            // writeUTF stores a two-byte length followed by the text, which loadSavedPhone reads
            // back with readUTF.
            dos.writeUTF(phoneNumber);
            byte[] data = bytes.toByteArray();
            // With exactly one record, record 1 is overwritten. With none, the added record
            // becomes record 1 in a fresh store. With more than one, another is added, and
            // loadSavedPhone still reads record 1.
            int numRecord = record.getNumRecords();
            // 存储
            if (numRecord == 1) {
                //只有一条记录，更新记录1(只存一条号码)
                record.setRecord(1, data, 0, data.length);
                System.out.println("set data");
            } else {
                record.addRecord(data, 0, data.length);
                System.out.println("add data");
            }
            bytes.close();
            dos.close();
            System.out.println("saveData() success");
            return true;
        } catch (Exception e) {
            System.out.println("save data error");
            e.printStackTrace();
            return false;
        } finally {
            try {
                // If opening the store failed, record is null and the exception from this close is
                // swallowed.
                record.closeRecordStore();
            } catch (Exception e) {
            }
            bytes = null;
            dos = null;
            record = null;
            System.gc();
        }
    }

    // 取出保存的号码

    public final String loadSavedPhone() {
        // Returns "" when the store does not exist yet (opening with false throws), when it is
        // empty, or when reading fails, so run case 2 then shows the input screen.
        RecordStore record = null;
        String phoneNo = "";
        byte[] data = null;
        DataInputStream dis = null;
        ByteArrayInputStream bais = null;
        try {
            record = RecordStore.openRecordStore("Range", false);

            int numRecord = record.getNumRecords();
            if (numRecord != 0) {
                // Only record 1 is read, matching the record that saveData overwrites.
                data = record.getRecord(1);
                bais = new ByteArrayInputStream(data);
                dis = new DataInputStream(bais);
                phoneNo = dis.readUTF();//存储的时候是 writeUTF,所以读取的时候对应为readUTF
                dis.close();
                bais.close();
                // The finally block still runs after this return and closes the store; the value
                // returned is unchanged.
                return phoneNo;
            }
        } catch (Exception e) {
            return "";
        } finally {
            try {
                record.closeRecordStore();
            } catch (Exception e) {
            }
            bais = null;
            data = null;
            record = null;
            dis = null;
            System.gc();
        }
        return "";
    }
}
