/*
 * Paints story screens and a challenge prompt on a full-screen canvas. The story stage is taken
 * from scores[slot]. Each renderStory call draws one frame, and the frame counter drives page
 * turns and text scrolling. When a story finishes, control passes on through handleKey. Both
 * render methods draw through the static graphics object and the static screen-geometry fields, so
 * these must be set before either method is called.
 */
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends FullCanvas implements Runnable {

    // 游戏主程序
    public Fleaplus game;
    // 图形对象
    public static Graphics graphics;

    public int mode;
    public boolean landed, paused, onGround;
    public boolean active;
    /**
     * frame counts renderStory calls within the current page and is the clock for page timing and
     * scroll offset. renderStory resets it to 1 on each page turn.
     */
    public int slot = 0, delay, frame;
    /**
     * The entry at index slot selects the story stage, from 0 to 10, that renderStory shows.
     */
    public int[] scores = {0, 0, 0, 0};

    public Image[] backgroundImages;
    public Image[] uiImages;
    // 当前故事页
    public int comboCount;
    public String[][] stageTexts = null;

    public static int screenHeight;
    public static int screenWidth;
    /**
     * These static layout values are shared by every draw call, and the text positions below are
     * offsets from them.
     */
    public static int baseY;
    public static int bottomLine;
    public static int rightX;
    public static int centerX;
    public static int centerY;

    public int index;
    public int itemX;
    public int spriteIndex;

    // 渲染故事屏幕
    public final void renderStory() {
        // handleKey is called only on a frame where frame is 0. Since frame is incremented at the
        // end of every call, that is the first render after frame has been zeroed. Stage 10 passes
        // a different code from the other stages.
        spriteIndex = 0;
        if (frame == 0) {
            if (scores[slot] != 10) {
                handleKey(9, true);
            } else {
                handleKey(10, true);
            }
        }
        // 设置图形对象的颜色
        graphics.setColor(0xC0C0C0);
        // 清除整个屏幕
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // 根据当前关卡选择故事文本
        switch (scores[slot]) {
            // The table is rebuilt on every frame. Each inner array is one page, and each string
            // is one line of text.
            case 0:
                stageTexts = new String[][]{
                        {"公元2050年．．．",
                                "由基因合成的宠物","噜噜，和她那充满","爱心的主人一直过","着无比幸福的生活","突然有一天．．．",},
                        {"普林毫无缘由消失","为了寻找主人，噜","噜踏上了充满冒险","的征程．．．　　"},
                        {"真要离开还真不知","道该从哪儿开始呢","这个城镇处处都是","机关和陷阱，可得","打起精神小心啊。","现在开始热热身准","备出发吧，吼哈～"}
                };
                break;
            case 1:
                stageTexts = new String[][]{
                        {""}
                };
                break;
            case 2:
                stageTexts = new String[][]{
                        {"哎呀，好累啊～　","这里是田野耶～　","顺着普林的足迹，","就一定能见到他啦"},

                };
                break;
            case 3:
                stageTexts = new String[][]{
                        {""}
                };
                break;
            case 4:
                stageTexts = new String[][]{
                        {"好累好累～～啊？","怎么都是水耶～～","也许这里就是传说","中的海吧　　　　","可是这里普林的痕","迹都消失了．．．","怎么办呢？不知道","先游过这片海再说","深呼吸！加油！　"}
                };
                break;
            case 5:
                stageTexts = new String[][]{
                        {""}
                };
                break;
            case 6:
                stageTexts = new String[][]{
                        {"好险啊～擦擦汗～","这里全都是沙子耶","这么广阔的沙漠里","怎样才能找到普林","有很多看起来很危","险的设施和装置，","可得小心啊。打起","精神。现在就出发"}
                };
                break;
            case 7:
                stageTexts = new String[][]{
                        {""}
                };
                break;
            case 8:
                stageTexts = new String[][]{
                        {"呼哧呼哧，真不容","易啊～可是，这里","奇妙的感觉。是神","殿吗？好像是个神","圣的地方耶．．．","那里有普林留下的","字迹“帽子掉了”","不知为什么有一种","普林就在这里的感","觉耶～向前跑吧～"}
                };
                break;
            case 9:
                stageTexts = new String[][]{
                        {""}
                };
                break;
            case 10:
                stageTexts = new String[][]{
                        {"拥有寻找普林的坚","定信念，历尽艰险","的噜噜终于见到了","她梦中的普林。　"},

                        {"热泪盈眶的噜噜和","普林，眼前浮现了","她们一起走过的幸","福日子。依旧清晰","的快乐记忆．．．"},

                        {"回家的旅程又要开","始新的冒险生活～"}
                };
                break;
        }

        switch (scores[slot]) {
            case 0: {
                // 每页显示时间到后翻到下一页
                if (frame > (stageTexts[comboCount].length << 2) + 15) {
                    frame = 1;
                    comboCount++;
                }
                // After the last page, delay is set to 18, landed is raised and handleKey(3,
                // false) hands control on.
                if (comboCount >= stageTexts.length) {
                    delay = 18;
                    landed = true;
                    handleKey(3, false);
                }

                if (comboCount == 0) {
                    graphics.drawImage(uiImages[0], centerX, baseY + 5, 17);
                } else if (comboCount == 1) {
                    graphics.drawImage(uiImages[1], centerX, baseY + 5, 17);
                } else {
                    graphics.drawImage(uiImages[2], centerX, baseY + 5, 17);
                }
            }
            break;
            case 10: {
                // The ending only turns pages while a later page exists. It therefore stays on its
                // last page rather than handing off the way the other stages do.
                if (frame > (stageTexts[comboCount].length << 2) + 15 && comboCount < stageTexts.length - 1) {
                    frame = 1;
                    comboCount++;
                }
                switch (comboCount) {
                    case 0: {
                        graphics.drawImage(uiImages[1], centerX, baseY + 5, 17);
                    }
                    break;
                    case 1: {
                        graphics.drawImage(uiImages[2], centerX, centerY, 3);
                    }
                    break;
                    case 2: {
                        drawBackground();
                        graphics.drawImage(backgroundImages[3 + (frame >> 1) % 2 * 6], centerX, centerY + 30, 33);
                        // The window's top edge moves down 4 pixels per frame. Once the 60-pixel
                        // window would pass centerY + 48, it is pinned at centerY - 12, which
                        // matches the fixed window drawn for page 3.
                        spriteIndex = frame << 2;

                        if (spriteIndex + 60 > centerY + 48) {
                            spriteIndex = centerY - 12;
                        }

                        // 遮住窗口以外的区域
                        graphics.fillRect(0, 0, screenWidth, spriteIndex);
                        graphics.fillRect(0, spriteIndex + 60, screenWidth, screenHeight);
                    }
                    break;
                    case 3: {
                        drawBackground();
                        graphics.drawImage(backgroundImages[3 + (frame >> 1) % 2 * 6], centerX, centerY + 30, 33);
                        graphics.fillRect(0, 0, screenWidth, centerY - 12);
                        graphics.fillRect(0, centerY + 48, screenWidth, screenHeight);

                    }
                    break;
                }
            }
            break;
            default: {
                // Every stage other than 0 and 10 has a single page. Once that page's time is up,
                // the same handoff as stage 0 runs, with delay 18 below stage 10 and 17 otherwise.
                if (frame > (stageTexts[comboCount].length << 2) + 15) {
                    if (scores[slot] < 10) {
                        delay = 18;
                    } else {
                        delay = 17;
                    }
                    landed = true;
                    handleKey(3, false);
                }
                graphics.drawImage(uiImages[0], centerX, baseY + 5, 17);
            }
        }


        // On the ending's last page, the lines are drawn without scrolling, 18 pixels apart
        // starting at centerY - 5.
        if (scores[slot] == 10 && comboCount == stageTexts.length - 1) {
            for (index = 0; index < stageTexts[comboCount].length; index++) {
                drawColoredString(stageTexts[comboCount][index], centerX, (centerY - 55 + 50) + (18 * index), 17, 0, 0xFFFFFF);
            }
        } else {
            if (scores[slot] == 10) {
                // The clip keeps scrolled text inside a 150-pixel band. For the ending the band
                // starts at centerY, and for other stages it starts at baseY + 106.
                graphics.setClip(0, centerY - 50 + 50, screenWidth, 150);
            } else {
                graphics.setClip(0, baseY + 56 + 50, screenWidth, 150);
                graphics.setColor(0xFFFFFF);
            }
            spriteIndex = frame << 2;
            spriteIndex = frame << 1;
            // 文本向上滚动
            for (index = 0; index < stageTexts[comboCount].length; index++) {
                // Each line starts at baseY + 150 + 18 × index and rises 2 pixels per frame. For
                // example, at frame 10 the first line sits at baseY + 130.
                itemX = (baseY + 100 + 50 - spriteIndex) + (18 * index);

                // A line is drawn only while it lies strictly between centerY - 60 and centerY +
                // 50, so lines appear and vanish at those edges.
                if (itemX > centerY - 60 && itemX < centerY + 50) {
                    if (scores[slot] == 10) {
                        drawColoredString(stageTexts[comboCount][index], centerX, itemX, 17, 0, 0xFFFFFF);
                    } else {
                        graphics.drawString(stageTexts[comboCount][index], centerX, itemX, 17);
                    }
                }
            }
            // The clip is reset to the full screen so the corner image and later screens are not
            // cut off.
            graphics.setClip(0, 0, screenWidth, screenHeight);

        }

        // Anchor 40 is bottom-right, so this image sits 3 pixels in from the lower-right corner.
        graphics.drawImage(uiImages[3], rightX - 3, bottomLine - 3, 40);
        // 更新帧计数器
        frame++;
    }

    // 绘制提示屏幕函数
    public final void renderPromptScreen() {
        // 设置图形对象的颜色
        graphics.setColor(0xC0C0C0);

        // 清除整个屏幕
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        // drawPillar runs after the grey clear and before the color is set to white, so it draws
        // on the cleared background.
        drawPillar(50, 8);

        // 设置图形对象的颜色为白色
        graphics.setColor(0xFFFFFF);

        // Anchor 17 centers each line horizontally at its top edge. The five lines are spaced 27
        // pixels apart, running from centerY - 60 to centerY + 48.
        graphics.drawString("通过挑战无限模式", centerX, centerY - 67 + 7, 17);
        graphics.drawString("来打破您的排行榜", centerX, centerY - 40 + 7, 17);
        graphics.drawString("记录吧！　　　　", centerX, centerY - 13 + 7, 17);
        graphics.drawString("要挑战吗？", centerX, centerY + 14 + 7, 17);
        // The screen only shows the yes and no choices. The keys that act on them are not read
        // here.
        graphics.drawString("1.是　　　2.否", centerX, centerY + 41 + 7, 17);
    }

}
