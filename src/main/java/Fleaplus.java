import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏的 MIDlet：创建唯一的 GameScreen 并显示，exit() 结束程序。
 */
public final class Fleaplus extends MIDlet {

    private GameScreen gameScreen;

    public void startApp() {
        // A second startApp after pauseApp shows the same screen again.
        if (gameScreen == null) gameScreen = new GameScreen(this);
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /** 主菜单"退出" */
    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
