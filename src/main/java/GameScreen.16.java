/*
 * Draws the menu-style screens of a full-screen canvas: an options menu showing sound, speed and
 * practice values, a two-item rank menu, a high-score prompt, an about image with a back label,
 * and a ranking screen painted by a RankScreen. Every draw method except drawRankScreen uses the
 * static graphics field, so it must hold the current Graphics before they run. comboCount and slot
 * pick the highlighted row. frame advances on each menu redraw to animate the cursor.
 */
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends FullCanvas implements Runnable {

    //程序入口对象
    public  Fleaplus game;
    /**
     * Shared by the draw methods instead of a parameter; drawRankScreen's own parameter hides it.
     */
    public static Graphics graphics;

    // 速度：0 快，1 中，2 慢
    public  int frameIndex=1;
    public  long lastTick=0;
    public  int stage;
    public  boolean paused;
    public  boolean loaded;
    // 场景背景图
    public  Image[]  backgroundImages;
    // 操作面板图
    public  Image[]  menuImages;
    // 声音开关：0 关，其他为开
    public  int enabled = 1;
    // 设置菜单的选中项
    public  int comboCount;
    // 游戏菜单标签
    public  int slot = 0;
    // 帧计数
    public  int frame;
    // 最高分
    public  int[] bestScores = new int[2];
    // 设置项，[0] 为练习开关
    public  int[] cooldowns = new int[3];
    public  int fgX;
    public int randomValue;
    public int attackType;
    public int attackFrame;
    public  static int screenHeight;
    public   static int screenWidth;
    public  static int centerX;
    public   static int centerY;
    public RankScreen optionMenu;
    public Image aboutImage;

    public final void drawOptionsMenu() {
        String[] menuItems = {"1.声音", "2.速度", "3.练习"};
        String one = null;
        graphics.drawImage(backgroundImages[0], centerX , centerY , 3);
        drawPillar(50,9);

        // Row i text sits at centerY-46+40*i, so the three rows are at -46, -6 and +34 from
        // centre.
        for (int i = 0; i <= 2; i++) {
            if (comboCount == i) {
                graphics.drawImage(menuImages[4], centerX - 40, centerY - 40 + 40 * i - 10, 0);
                // The box stays at centerX-58 while the image x is centerX-58-26*(frame%2), so
                // successive redraws show alternating 26-pixel cells of menuImages[3].
                drawImageClipped(centerX - 35 - 20 + 5 - 2 - 6, centerY - 40 + 40 * i - 9, 26, 25, menuImages[3], centerX - 35 - 6 - 20 - ((frame % 2) * 26) + 5 - 2, centerY - 40 + 40 * i - 9);
                graphics.setColor(0);
                graphics.drawString(menuItems[i], centerX - 30, centerY - 42 + 40 * i - 10 + 6, 0);
            } else {
                drawColoredString(menuItems[i], centerX - 30, centerY - 42 + 40 * i - 10 + 6, 0, 0, 0xFFFFFF);
            }
        }

        // Each value is drawn black when its row is highlighted, matching that row's label.
        if (comboCount == 0) graphics.setColor(0);
        else  graphics.setColor(0xFFFFFF);

        switch (enabled) {
            // Any non-zero enabled shows 开. Anchor 17 is HCENTER|TOP at centerX+45, level with row
            // 0's text.
            case 0 : graphics.drawString("关", centerX + 22 + 3 + 20, centerY -46, 17); break;

            default: graphics.drawString("开", centerX + 22 + 3+ 20, centerY -46, 17); break;
        }

        if (comboCount == 2) graphics.setColor(0);
        else  graphics.setColor(0xFFFFFF);

        // Only exactly 1 shows 开, unlike the sound check.
        if(cooldowns[0] == 1){
            graphics.drawString("开", centerX + 22 + 3 + 20, centerY -6+40, 17);
        }else{
            graphics.drawString("关", centerX + 22 + 3 + 20, centerY - 6+40, 17);
        }

        // 速度
        switch (frameIndex) {
            case 0: one = "快"; break;
            case 1: one = "中"; break;
            case 2: one = "慢"; break;
        }
        if (comboCount == 1){
            graphics.setColor(0);
            graphics.drawString(one, centerX + 22 + 3 +20, centerY - 6, 17);
        }else{
            drawColoredString(one, centerX + 22 + 3 +20, centerY - 6, 17, 0, 0xFFFFFF);
        }

        // Advanced after drawing, so the next redraw shows the other cursor cell.
        frame ++;
    }

    public final void drawBackButton() {
        graphics.setColor(0xc0c0c0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setColor(0xffffff);
        // Anchor 3 is HCENTER|VCENTER, centring the image on the screen.
        graphics.drawImage(aboutImage,centerX , centerY, 3);
        // Anchor 40 is BOTTOM|RIGHT, placing the label 2 pixels in from the bottom-right corner.
        graphics.drawString("返回", screenWidth - 2, screenHeight - 2, 40);
    }

    public final void drawRankMenu() {
        // Advanced before drawing here, unlike drawOptionsMenu.
        frame ++;
        String[] menuItems = { "1.分数排行", "2.返回主菜单" };
        drawBackground();
        drawPillar( 40,8);
        graphics.setFont(Font.getFont(0, 0, 16));

        // Rows are 54 pixels apart, starting at centerY-39.
        for (int i = 0; i <= 1; i++) {
            if (slot == i) {
                graphics.drawImage(menuImages[4], centerX - 40, centerY - 64 + 25 + 54 * i, 0);
                drawImageClipped(centerX - 35 - 20 + 5 - 2 - 6, centerY - 64 + 25 + 54 * i, 26, 25, menuImages[3], centerX - 35 - 6 - 20 - ((frame % 2) * 26) + 5 - 2, centerY - 64 + 25 + 54 * i);
                graphics.setColor(0);
                graphics.drawString(menuItems[i], centerX - 30, centerY - 64 + 25 + 54 * i + 6, 0);
            } else {
                drawColoredString(menuItems[i], centerX - 30, centerY - 64 + 25 + 54 * i + 6, 0, 0, 0xFFFFFF);
            }
        }
    }

    public final void drawHighScore() {
        drawBackground();
        drawPillar(40,8);
        graphics.setFont(Font.getFont(0, 0, 16));
        graphics.setColor(0xFFFFFF);
        graphics.drawString("您的最高分:", centerX, centerY - 45, 17);
        // Only bestScores[1] is shown.
        graphics.drawString(Integer.toString(GameScreen.this.bestScores[1]), centerX, centerY - 45 + 25, 17);
        graphics.drawString("进入网络排名吗？", centerX, centerY - 45 + 50, 17);
        // Anchors 20 (TOP|LEFT) and 24 (TOP|RIGHT) set the two choices 50 pixels either side of
        // centre.
        graphics.drawString("1.确定", centerX - 50, centerY - 45 + 75, 20);
        graphics.drawString("2.返回", centerX + 50, centerY - 45 + 75, 24);
    }

    public final void drawRankScreen(Graphics graphics) {
        // Clears the screen to grey before RankScreen paints over it.
        graphics.setColor(0xC0C0C0);
        graphics.fillRect(0, 0, screenWidth,screenHeight);
        this.optionMenu.paint(graphics);
    }

}
