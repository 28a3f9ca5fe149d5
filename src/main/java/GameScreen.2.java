/*
 * Draws an intro animation, a status screen and a three-entry menu onto a shared static Graphics,
 * one frame per call. Each draw method reads the shared frame counter to choose positions and
 * image cells, then increments it, so the caller must make one call per repaint with g already
 * assigned. drawScene also steps through stages 0 to 7 and resets frame at most stage boundaries,
 * so each stage's arithmetic counts from its own start. drawBackground is the common backdrop
 * under the status screen, the menu and the last intro stage, and it picks its overlays at random
 * on every call.
 */
import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends FullCanvas implements Runnable {

    public Fleaplus game;
    public Random random = new Random();

    /**
     * Shared by every draw method here and used without a null check, so it must be assigned
     * before any of them runs.
     */
    public static Graphics g;

    public int delay;
    public int level;
    public int dying;

    public boolean active;
    public boolean finished;
    public boolean landed;
    public boolean bypass;
    public boolean fullscreen;
    public boolean visible;
    public boolean paused;

    public Image[] backImg;
    public Image[] uiImg;
    public Image[] spriteImg;
    public Image[] menuImg;

    /**
     * Selects the intro segment in drawScene, the image set in drawHud and the overlay branch in
     * drawMenu.
     */
    public int stage;
    /**
     * Index of the highlighted menu entry; drawMenu only compares it with 0 to 2 and also uses it
     * to index scores.
     */
    public int slot = 0;
    /**
     * Per-call counter read by all the draw methods; only drawScene resets it, at its stage
     * changes.
     */
    public int frame;
    public int[] bestScores = new int[2];
    public int[] scores = {0, 0, 0, 0};
    public int Type;
    public int random1;
    /**
     * Raised by 15 on every stage-6 frame of drawScene.
     */
    public int y_jump;
    /**
     * Overwritten on every drawBackground call, so it holds only the latest draw.
     */
    public int randomValue;

    public static int LcdHeight;
    public static int LcdWidth;
    public static int top;
    public static int bottom;
    /**
     * Used as the x anchor for almost every image drawn with HCENTER, so most sprites line up on
     * this column.
     */
    public static int fptr;
    /**
     * Used as the vertical reference for the backdrop and most sprite rows.
     */
    public static int cy2;
    public static int left;
    public static int yaddy;

    public Image cornerImg;

    /**
     * Drawn only on the blinking frames of stage 7 in drawScene.
     */
    private static final String TEXT_KEY = "按任意键继续";

    // 开场动画：按 stage 分段，每次调用画一帧
    // powers 每行为 {图像序号, x偏移, y偏移}
    public final void drawScene() {
        // A full black clear each call means nothing from the last frame survives, so every stage
        // redraws all it shows.
        g.setColor(0);
        g.fillRect(0, 0, LcdWidth, LcdHeight);

        // The scrolling layer is drawn before the stage switch, so the black bars of stage 3 cover
        // it and only a band shows.
        if (stage > 2 && stage < 7) {
            scrollBackground();
        }

        if (stage != 7) {
            g.drawImage(cornerImg, LcdWidth - 2, LcdHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        }

        switch (stage) {
            case 0:
                // The sprite falls 9 px per frame from top - 45; with top = 0 and bottom = 100 it
                // lands on frame 7, when 18 + 45 would reach 63 but is pinned at 55.
                if (top - 45 + frame * 9 < bottom - 45) {
                    g.drawImage(uiImg[(frame % 2) + 1], fptr, top - 45 + frame * 9, Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(uiImg[(frame % 2) + 11], fptr, top - 45 + frame * 9 - 50, Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawImage(uiImg[(frame % 2) + 1], fptr, bottom - 45, Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(uiImg[(frame % 2) + 11], fptr, bottom - 45 - 50, Graphics.TOP | Graphics.HCENTER);
                    // frame is not reset here, so stage 1 keeps counting from the landing frame.
                    stage++;
                }
                break;
            case 1: {
                int cfg1;
                if (frame < 5) {
                    g.drawImage(uiImg[(frame % 2) + 1], fptr, bottom - 45, Graphics.TOP | Graphics.HCENTER);
                    // cfg1 cycles 0, 1, 2, picking side images 4 to 6 on the left and 7 to 9 on
                    // the right.
                    cfg1 = frame % 3;
                    g.drawImage(uiImg[cfg1 + 4], fptr - 30, bottom - 45, Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(uiImg[cfg1 + 7], fptr + 30, bottom - 45, Graphics.TOP | Graphics.HCENTER);
                } else if (frame < 7) {
                    g.drawImage(uiImg[1], fptr, bottom - 45, Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawImage(uiImg[1], fptr, bottom - 45, Graphics.TOP | Graphics.HCENTER);
                    frame = 0;
                    // The trailing frame++ runs after this reset, so the next stage's first call
                    // sees frame 1.
                    stage++;
                }
                break;
            }
            case 2:
                // Frames 0 to 2 only hold the pose before uiImg[15] starts moving up 20 px per
                // frame.
                if (frame < 3) {
                    g.drawImage(uiImg[3], fptr, bottom - 45, Graphics.TOP | Graphics.HCENTER);
                } else if (bottom - 55 - (frame - 9) * 15 > top) {
                    g.drawImage(uiImg[3], fptr, bottom - 45, Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(uiImg[15], fptr, bottom - 60 - (frame - 3) * 20, Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawImage(uiImg[3], fptr, bottom - 45, Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(uiImg[15], fptr, bottom - 60 - (frame - 9) * 20, Graphics.TOP | Graphics.HCENTER);
                    stage++;
                    frame = 0;
                }
                break;
            case 3: {
                int ty = cy2;
                // The visible band opens 6 px per side each frame around ty; at frame 5 black
                // covers 0 to ty - 30 and from ty + 30 down, leaving a 60 px strip.
                if (frame < 15) {
                    g.setColor(0); g.fillRect(0, 0, LcdWidth, ty - frame * 6);
                    g.setColor(0); g.fillRect(0, ty + frame * 6, LcdWidth, LcdHeight);
                } else {
                    stage++;
                    frame = 0;
                }
                break;
            }
            case 4: {
                int px = left + 10;
                if (frame < 5) {
                    // The region is fixed at 32×31, and the image position moves left by 0 or 32
                    // on alternate frames, so a different half of uiImg[13] falls in view while it
                    // rises 10 px per frame.
                    drawImageClipped(px, bottom - frame * 10, 32, 31, uiImg[13], px - (frame % 2) * 32, bottom - frame * 10);
                    break;
                } else if (frame < 10) {
                    drawImageClipped(px, bottom - frame * 10, 32, 31, uiImg[13], px - (frame % 2) * 32, bottom - frame * 10);
                    // spriteImg[5] slides left 9 px per frame; frame 9 is pinned at fptr - 17,
                    // where the formula would give fptr - 21.
                    if (frame < 9) {
                        g.drawImage(spriteImg[5], fptr + 60 - frame * 9, cy2 - 55, 0);
                    } else {
                        g.drawImage(spriteImg[5], fptr + 60 - 77, cy2 - 55, 0);
                    }
                    break;
                } else if (frame < 15) {
                    drawImageClipped(px, cy2 - 30, 32, 31, uiImg[13], px - (frame % 2) * 32, cy2 - 30);
                    g.drawImage(spriteImg[5], fptr + 60 - 77 - 50, cy2 - 55, 0);
                    g.drawImage(spriteImg[6], fptr + 60 - 77 + 4, cy2 - 55 + 57, 0);
                    g.drawImage(spriteImg[10], fptr + 60 + 11 - 77, cy2 - 55 + 40, 0);
                    // Frames 10 to 14 read powers rows 0 to 4; each row is {image index, x offset,
                    // y offset} relative to fptr + 21, cy2 + 20.
                    g.drawImage(spriteImg[powers[frame - 10][0]], fptr + 21 + powers[frame - 10][1], cy2 + 20 + powers[frame - 10][2], Graphics.TOP | Graphics.HCENTER);
                    break;
                } else if (frame < 16) {
                    drawImageClipped(px, cy2 - 30, 32, 31, uiImg[13], px - (frame % 2) * 32, cy2 - 30);
                    g.drawImage(spriteImg[5], fptr + 60 - 77 - 50, cy2 - 55, 0);
                    g.drawImage(spriteImg[powers[frame - 10][0]], fptr + 21 + powers[frame - 10][1], cy2 + 20 + powers[frame - 10][2], Graphics.TOP | Graphics.HCENTER);
                    break;
                } else if (frame < 17) {
                    drawImageClipped(px, cy2 - 30, 32, 31, uiImg[13], px - (frame % 2) * 32, cy2 - 30);
                    g.drawImage(spriteImg[5], fptr + 60 - 77 - 50, cy2 - 55, 0);
                    g.drawImage(spriteImg[6], fptr + 60 - 77 + 4, cy2 - 55 + 57, 0);
                    g.drawImage(spriteImg[10], fptr + 60 + 11 - 77, cy2 - 55 + 40, 0);
                    g.drawImage(spriteImg[powers[frame - 10][0]], fptr + 21 + powers[frame - 10][1], cy2 + 20 + powers[frame - 10][2], Graphics.TOP | Graphics.HCENTER);
                    // From frame 16 a second powers row (frame - 16) is drawn too, so two effects
                    // overlap.
                    g.drawImage(spriteImg[powers[frame - 16][0]], fptr + 21 + powers[frame - 16][1], cy2 + 20 + powers[frame - 16][2], Graphics.TOP | Graphics.HCENTER);
                    break;
                } else {
                    drawImageClipped(px, cy2 - 30, 32, 31, uiImg[13], px - (frame % 2) * 32, cy2 - 30);
                    g.drawImage(spriteImg[5], fptr + 60 - 77 - 50, cy2 - 55, 0);
                    g.drawImage(spriteImg[6], fptr + 60 - 77 + 4, cy2 - 55 + 57, 0);
                    g.drawImage(spriteImg[10], fptr + 60 + 11 - 77, cy2 - 55 + 40, 0);
                    g.drawImage(spriteImg[powers[frame - 10][0]], fptr + 21 + powers[frame - 10][1], cy2 + 20 + powers[frame - 10][2], Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(spriteImg[powers[frame - 16][0]], fptr + 21 + powers[frame - 16][1], cy2 + 20 + powers[frame - 16][2], Graphics.TOP | Graphics.HCENTER);
                    stage++;
                    frame = 0;
                    break;
                }
            }
            // Rows frame + 7 and frame + 1 run in parallel; frame 22 reads row 29 and the last
            // frame reads row 29 too, so powers needs at least 30 rows.
            case 5:
                if (frame < 6) {
                    drawImageClipped(left + 10, cy2 - 30, 32, 31, uiImg[13], left + 10 - (frame % 2) * 32, cy2 - 30);
                    g.drawImage(spriteImg[5], fptr + 60 - 77 - 50, cy2 - 55, 0);
                    g.drawImage(spriteImg[6], fptr + 60 - 77 + 4, cy2 - 55 + 57, 0);
                    g.drawImage(spriteImg[10], fptr + 60 + 11 - 77, cy2 - 55 + 40, 0);
                    g.drawImage(spriteImg[powers[frame + 7][0]], fptr + 21 + powers[frame + 7][1], cy2 + 20 + powers[frame + 7][2], Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(spriteImg[powers[frame + 1][0]], fptr + 21 + powers[frame + 1][1], cy2 + 20 + powers[frame + 1][2], Graphics.TOP | Graphics.HCENTER);
                } else if (frame < 29) {
                    // The three sprites move right 10 px per frame from frame 6 on.
                    g.drawImage(spriteImg[5], fptr + 60 - 77 - 50 + (frame - 6) * 10, cy2 - 55, 0);
                    g.drawImage(spriteImg[6], fptr + 60 - 77 + 4 + (frame - 6) * 10, cy2 - 55 + 57, 0);
                    g.drawImage(spriteImg[10], fptr + 60 + 11 - 77 + (frame - 6) * 10, cy2 - 55 + 40, 0);
                    // The walker advances 5 px per frame from left + 10 and is clamped at fptr -
                    // 13 so it stops under the sprites.
                    if (left + 10 + (frame - 6) * 5 >= fptr - 13) {
                        drawImageClipped(fptr - 13, cy2 - 30, 32, 31, uiImg[13], fptr - 13 - (frame % 2) * 32, cy2 - 30);
                    } else {
                        drawImageClipped(left + 10 + (frame - 6) * 5, cy2 - 30, 32, 31, uiImg[13], left + 10 - (frame % 2) * 32 + (frame - 6) * 5, cy2 - 30);
                    }
                    if (frame < 23) {
                        g.drawImage(spriteImg[powers[frame + 7][0]], fptr + 21 - 16 + powers[frame + 7][1], cy2 + 20 + powers[frame + 7][2], Graphics.TOP | Graphics.HCENTER);
                        g.drawImage(spriteImg[powers[frame + 1][0]], fptr + 21 + powers[frame + 1][1], cy2 + 20 + powers[frame + 1][2], Graphics.TOP | Graphics.HCENTER);
                        // On frame 22 only, uiImg[14] appears 16 px left of the walker's final
                        // spot.
                        if (frame == 22) {
                            drawImageClipped(fptr - 13 - 16, cy2 - 30, 32, 30, uiImg[14], fptr - 13 - 16, cy2 - 30);
                        }
                    } else {
                        g.drawImage(spriteImg[powers[frame + 1][0]], fptr + 21 + powers[frame + 1][1], cy2 + 20 + powers[frame + 1][2], Graphics.TOP | Graphics.HCENTER);
                    }
                } else {
                    drawImageClipped(fptr - 13, cy2 - 30, 32, 31, uiImg[13], fptr - 13 - (frame % 2) * 32, cy2 - 30);
                    drawImageClipped(fptr - 13, cy2 - 30, 32, 30, uiImg[14], fptr - 13, cy2 - 30);
                    g.drawImage(spriteImg[powers[29][0]], fptr + 21 + powers[29][1], cy2 + 20 + powers[29][2], Graphics.TOP | Graphics.HCENTER);
                    stage++;
                    frame = 0;
                }
                break;
            case 6:
                // y_jump changes on every stage-6 frame, including the one that ends the stage.
                y_jump += 15;
                if (frame < 7) {
                    drawImageClipped(fptr - 13, cy2 - 30, 27, 30, uiImg[14], (fptr - 13) - 32, cy2 - 30);
                    if (frame < 5) {
                        // Frames 0, 2 and 4 draw a 23×4 strip of uiImg[14], so it flickers before
                        // the drop.
                        if (frame % 2 == 0) {
                            drawImageClipped(fptr - 13 + 2, cy2 - 30 + 8, 23, 4, uiImg[14], (fptr - 13 + 2) - 59, cy2 - 30 + 8);
                        }
                    }
                } else if (frame < 18) {
                    // From frame 7 the figure falls 10 px per frame and moves 1 px left or right
                    // on alternate frames, which makes it shake.
                    if (frame % 2 == 0) {
                        drawImageClipped(fptr - 13 - 1, cy2 - 30 + (frame - 7) * 10, 27, 30, uiImg[14], (fptr - 13 - 32) - 1, cy2 - 30 + (frame - 7) * 10);
                    } else {
                        drawImageClipped(fptr - 13 + 1, cy2 - 30 + (frame - 7) * 10, 27, 30, uiImg[14], (fptr - 13 - 32) + 1, cy2 - 30 + (frame - 7) * 10);
                    }
                } else {
                    drawImageClipped(fptr - 13, cy2 - 30 + (frame - 7) * 10, 27, 30, uiImg[14], (fptr - 13 - 32), cy2 - 30 + (frame - 7) * 10);
                    stage++;
                    frame = 0;
                }
                break;
            case 7:
                drawBackground();
                // Anchor 33 is BOTTOM | HCENTER, which rests spriteImg[0] on the bottom line.
                g.drawImage(spriteImg[0], fptr, bottom, 33);
                // The figure starts at cy2 - 85 on frame 0 and falls 11 px per frame while
                // uiImg[11] and uiImg[12] descend 9 px per frame from yaddy - 80.
                if (frame < 11) {
                    g.drawImage(uiImg[(frame % 2) + 11], fptr, yaddy + frame * 9 - 80, Graphics.TOP | Graphics.HCENTER);
                    drawImageClipped(fptr - 13, cy2 - 30 + (frame - 5) * 11, 27, 30, uiImg[14], (fptr - 13 - 32), cy2 - 30 + (frame - 5) * 11);
                } else if (frame >= 11) {
                    switch (frame) {
                        case 11:
                            g.drawImage(uiImg[(frame % 2) + 11], fptr, yaddy + frame * 9 - 80, Graphics.TOP | Graphics.HCENTER);
                            g.drawImage(backImg[15], fptr, cy2 + 10 + 20, Graphics.TOP | Graphics.HCENTER);
                            break;
                        case 12:
                            // Frame 12 falls through to the frame-13 case, so it draws backImg[17]
                            // as well as the descending sprite.
                            g.drawImage(uiImg[(frame % 2) + 11], fptr, yaddy + frame * 9 - 80, Graphics.TOP | Graphics.HCENTER);
                        case 13:
                            g.drawImage(backImg[17], fptr, cy2 - 5 + 20, Graphics.TOP | Graphics.HCENTER);
                            break;
                        default:
                            // From frame 14 the pose cycles every four frames: remainders 0 and 1
                            // pick spriteImg[1] and [2], and 2 and 3 show spriteImg[3] with the
                            // prompt, so the text shows half the time.
                            int cfg2 = frame % 4;
                            if (cfg2 == 0) {
                                g.drawImage(spriteImg[1], fptr, cy2 + 20 + 6, Graphics.TOP | Graphics.HCENTER);
                            } else if (cfg2 == 1) {
                                g.drawImage(spriteImg[2], fptr, cy2 + 20 - 2, Graphics.TOP | Graphics.HCENTER);
                            } else {
                                g.drawImage(spriteImg[3], fptr, cy2 + 20 - 10, Graphics.TOP | Graphics.HCENTER);
                                drawColoredString(TEXT_KEY, fptr, cy2 - 15, Graphics.TOP | Graphics.HCENTER, 0, 16777215);
                            }
                            break;
                    }
                }
                break;
            default:
                break;
        }

        // Runs on every call, after any reset above; stage 7 never advances, so frame keeps rising
        // there.
        frame++;
    }

    /**
     * Frames 0 to 2 show backImg[15], [16] and [17] as an intro; after that the main image
     * switches between backImg[3 + stage] and backImg[9 + stage] every two frames.
     */
    public final void drawHud() {
        drawBackground();
        switch (frame) {
            case 0:
                g.drawImage(backImg[15], fptr, cy2 + 10 + 10, Graphics.TOP | Graphics.HCENTER);
                break;
            case 1:
            case 2:
                g.drawImage(backImg[15 + frame], fptr, cy2 + 10 - 5, Graphics.TOP | Graphics.HCENTER);
                break;
            default:
                if (stage >= 5 || stage == 0) {
                    // Example: with stage 2, frame 3 gives (1 % 2) * 6 = 6, which is backImg[11],
                    // and frame 4 gives backImg[5]; stage 0 and stages 5 and up sit 5 px lower.
                    g.drawImage(backImg[3 + stage + (((frame >> 1) % 2) * 6)], fptr, 45 + cy2, Graphics.BOTTOM | Graphics.HCENTER);
                } else {
                    g.drawImage(backImg[3 + stage + (((frame >> 1) % 2) * 6)], fptr, cy2 + 40, Graphics.BOTTOM | Graphics.HCENTER);
                }
        }
        g.drawImage(backImg[2], fptr, bottom - 1, Graphics.BOTTOM | Graphics.HCENTER);
        // Index 19 + stage, together with 9 + stage above, limits stage to what backImg holds.
        g.drawImage(backImg[19 + stage], fptr - 1, bottom - 6, Graphics.BOTTOM | Graphics.HCENTER);
        // Each 12×17 side window moves its image up 0, 17 or 34 px by frame % 3, showing three
        // stacked cells in turn.
        drawImageClipped(fptr - 71, bottom - 24, 12, 17, backImg[31], fptr - 71, bottom - 24 - (frame % 3) * 17);
        drawImageClipped(fptr + 59, bottom - 24, 12, 17, backImg[32], fptr + 59, bottom - 24 - (frame % 3) * 17);
        frame++;
    }

    /**
     * Reads frame but never changes it, so the alternation of the side images follows whichever
     * method is calling.
     */
    public final void drawBackground() {
        g.drawImage(backImg[0], fptr, cy2, Graphics.HCENTER | Graphics.VCENTER);
        // A new random draw on every call makes the overlays below flicker between frames.
        randomValue = Math.abs(random.nextInt());
        if (frame % 2 != 0) {
            g.drawImage(backImg[26], fptr - 41 - 10, cy2 - 45 + 12 + 4, 0);
            g.drawImage(backImg[27], fptr + 16 + 1 - 2, cy2 - 45 + 12 + 4, 0);
        } else {
            g.drawImage(backImg[28], fptr - 41 - 4 - 3, cy2 - 45 + 12 + 4, 0);
            g.drawImage(backImg[29], fptr + 16 + 1 - 2, cy2 - 45 + 12 + 4, 0);
        }
        // Remainders 1 to 5 of 6 draw backImg[25]; backImg[30] needs an even value too, which
        // leaves only 2 and 4, about a third of calls.
        if (randomValue % 6 >= 1) {
            g.drawImage(backImg[25], fptr - 1, cy2 - 40 + 12 + 5, Graphics.TOP | Graphics.HCENTER);
            if (randomValue % 2 == 0) {
                g.drawImage(backImg[30], fptr - 1, cy2 - 22 + 12 + 9, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    /**
     * Three entries are spaced 27 px apart from cy2 - 54; the selected one gets the bar, an
     * animated cursor and black text, and the rest use drawColoredString.
     */
    public final void drawMenu() {
        String[] menuItems = {"1.故事模式", "2.无限模式", "3.练习模式"};
        drawBackground();
        drawPillar(50, 8);
        g.setColor(0xFFFF00);

        for (int i = 0; i < 3; i++) {
            int y = cy2 - 64 + 10 + 27 * i;
            if (slot == i) {
                g.drawImage(menuImg[4], fptr - 40, y, 0);
                // The cursor region is 26×25 and the image shifts by 26 on alternate frames, which
                // flips between two cells of menuImg[3].
                drawImageClipped(fptr - 35 - 20 + 5 - 2 - 6, y, 26, 25, menuImg[3],
                        fptr - 35 - 20 - (frame % 2) * 26 + 5 - 2 - 6, y);
                g.setColor(0);
                g.drawString(menuItems[i], fptr - 30, y + 6, 0);
            } else {
                drawColoredString(menuItems[i], fptr - 30, y + 6, 0, 0, 16777215);
            }
        }

        if (stage == 1) {
            // With no score for the slot, or with Type 0, this sets a group of flags when
            // bestScores[0] is 1 or less; Type becomes 3, so with a nonzero score the panel branch
            // runs on later frames.
            if (scores[slot] == 0 || Type == 0) {
                if (bestScores[0] <= 1) {
                    Type = 3; random1 = 2; landed = true; finished = true;
                    paused = true; dying = 16; active = true;
                }
            } else {
                g.setColor(0);
                // The black fill is drawn before the yellow outline and the centred backImg[33]
                // (anchor 3 is HCENTER | VCENTER), so the panel covers the menu behind it.
                g.fillRect(fptr - 54 - 3, cy2 - 23, 114, 45);
                g.setColor(16776960);
                g.drawRect(fptr - 54 - 4, cy2 - 23, 115, 45);
                g.drawImage(backImg[33], fptr, cy2, 3);
            }
        }
        frame++;
    }
}
