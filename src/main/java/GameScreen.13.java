/*
 * Full-screen game canvas that keeps the game's state in public fields and swaps sets of PNG
 * images in and out of shared arrays as play moves between story scenes, stage play and overlays.
 * Each loader drops the arrays it replaces and requests garbage collection before decoding new
 * files. It picks file names from scores[slot], slot and stage2. resetRound puts the per-round
 * state back to its start values, while loadSaveData and writeSaveData move progress between these
 * fields and a SaveData record. The draw helpers all go through the static graphics context, which
 * must be set before they are called.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Subclasses the Nokia UI FullCanvas, which paints over the whole display rather than leaving room
 * for system soft-key labels.
 */
public final class GameScreen extends FullCanvas
    implements Runnable {

    public Fleaplus game;
    private Thread gameThread;
    /**
     * Screen size that the clipped draw helpers use to put the clip back to the whole display
     * after each draw.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Non-null only while loadSaveData or writeSaveData runs; both methods set it back to null
     * before returning.
     */
    public SaveData saveState = null;
    /**
     * Static, so every instance and every draw helper here paints through the same context.
     */
    public static Graphics graphics;
    /**
     * Read from the save in loadSaveData and written back with the settings when writeSaveData
     * gets 4.
     */
    public int frameIndex = 1;
    public long lastTickTime = 0L;

    public int level;
    public int stage;
    public int delay;
    public boolean dying;
    public boolean active;
    public boolean actionReady;
    public boolean finished;

    public boolean loaded;
    public boolean finishing;
    public boolean bonusCollected;
    public int blinkTimer;
    public int blinkTicks;
    public int collected;
    public boolean falling;
    public int markerX;
    public int combo;
    public int airTime;
    public boolean airborne;
    public int tick;

    /**
     * Each loader reallocates some of these arrays, and their lengths and slot meanings depend on
     * which loader ran last, so an index is only valid for that loader's layout.
     */
    public Image backgroundImages[];
    public Image uiImages[];
    public Image bonusImages[];
    public Image backgroundImages2[];
    public Image spriteImages[];
    public Image menuImages[];
	
    /**
     * Persisted setting that is saved together with cooldowns and frameIndex.
     */
    public int enabled = 1;
    public int stage2;
    /**
     * Current mode, 0 to 2. It indexes scores and coinCount, picks the branch in resetRound, and
     * makes getWorldIndex return 3 when it is 2.
     */
    public int slot = 0;
    public int scrollOffset;
    /**
     * One-shot flag: the next resetRound starts score from bonusCount2 instead of 0 and clears the
     * flag.
     */
    public boolean restoreScore = false;
    public int frame;
    public int stepIndex;
    public int score;
    public int bestScores[] = new int[2];
    /**
     * Progress value per mode, indexed by slot. The loaders derive asset names from it in pairs,
     * so 4 and 5 use the same images. loadSaveData replaces the whole array with the one SaveData
     * holds.
     */
    public int scores[] = {0, 0, 0, 0};
    public int bonusCount2;
    /**
     * Per-mode coin totals indexed by slot; resetRound clears only entry 2.
     */
    public int coinCount[] = new int[3];
    public int lastFrame;
    public int difficulty;
    public int bounceCount;
    public boolean gameOver;
    public int maxHealth = 10;
    public int playerX;
    public int playerY;
    public boolean helpShown;
    public int pendingCount;
    public int bulletCooldown;
    /**
     * Entry 0 mirrors the saved cooldownFlag as 0 or 1, and entry 2 holds the saved cooldown; the
     * whole array goes to saveSettings.
     */
    public int cooldowns[] = new int[3];
    public boolean ascending;
    public boolean armed;
    public boolean falling2;
    public boolean bounced;
    public boolean active2;
    public boolean fallingItem = false;
    public int backgroundX;
    /**
     * State for 13 items; resetRound sets every entry of collected2 to 1 and every entry of flags
     * to 0.
     */
    public int collected2[] = new int[13];
    public int flags[] = new int[13];
    public int attackType;
    public boolean anchorSet;
    public boolean attacking;
    /**
     * Reference point that drawPanel uses to place the panel pieces.
     */
    public static int centerX;
    public static int centerY;
    /**
     * Base point that resetRound uses for backgroundX and the player start position.
     */
    public static int baseX;
    public static int baseY;
    public static int baseY2;
    /**
     * A field rather than a local: the loaders and resetRound use it as their loop counter. After
     * the tile loops it is left at 12, and after resetRound at 13.
     */
    public int index;
    /**
     * Horizontal offset added to baseX to get the player's start x.
     */
    public int baseY3 = 3;



    /**
     * Releases every image array except menuImages and decodes sixteen story-scene images into
     * spriteImages. If a file fails to load, the method returns at once. The slots after the
     * failed one stay null, and the other four arrays are null in every case.
     */
    public final void loadLook2StoryImages()
    {
        backgroundImages = null;
        uiImages = null;
        backgroundImages2 = null;
        bonusImages = null;
        spriteImages = null;
        // Requesting collection after the references are dropped lets the previous images be
        // reclaimed before the new ones are decoded, so both sets are not held at once.
        Runtime.getRuntime().gc();
		
        spriteImages = new Image[16];
        try
        {	
            StringBuffer blocktext = new StringBuffer();		
            if(scores[slot] % 2 ==0)
                blocktext.append(scores[slot]);
            else
                blocktext.append(scores[slot]-1);			
            blocktext.append(".png");



            spriteImages[0] = Image.createImage("/res/look2.png");  
            spriteImages[1] = Image.createImage("/res/bub_3.png");
            spriteImages[2] = Image.createImage("/res/doctor_1.png");  
            spriteImages[3] = Image.createImage("/res/doctor_2.png");    
            spriteImages[4] = Image.createImage("/res/talk_box.png");    
            spriteImages[5] = Image.createImage("/res/tree.png"); 
            spriteImages[6] = Image.createImage("/res/b1.png");
            spriteImages[7] = Image.createImage("/res/b2.png");
            spriteImages[8] = Image.createImage("/res/sm13.png");
            spriteImages[9] = Image.createImage("/res/bird1.png");
            spriteImages[10] = Image.createImage("/res/bird2.png");
            spriteImages[11] = Image.createImage("/res/jump.png");

            spriteImages[12] = Image.createImage("/res/bub_1.png");
            spriteImages[13] = Image.createImage("/res/bub_2.png");
            spriteImages[14] = Image.createImage("/res/item_en.png");
            spriteImages[15] = Image.createImage("/res/item_1up.png");			

            Runtime.getRuntime().gc(); 
        } catch (IOException ex) {
            return;
        }	

    }


    /**
     * Same release-then-load sequence as loadLook2StoryImages, with a different set of sixteen
     * files. The layouts differ: here slot 1 is the 1up item and slot 15 the energy item.
     */
    public final void loadLook8StoryImages()
    {
        backgroundImages = null;
        uiImages = null;
        backgroundImages2 = null;
        bonusImages = null;
        spriteImages = null;
        Runtime.getRuntime().gc();
		
        spriteImages = new Image[16];
        try
        {	
            StringBuffer blocktext = new StringBuffer();		
            if(scores[slot] % 2 ==0)
                blocktext.append(scores[slot]);
            else
                blocktext.append(scores[slot]-1);			
            blocktext.append(".png");								 			


            spriteImages[0] = Image.createImage("/res/look8.png");  
            spriteImages[1] = Image.createImage("/res/item_1up.png");	
            spriteImages[2] = Image.createImage("/res/doctor_1.png");  
            spriteImages[3] = Image.createImage("/res/doctor_2.png");    
            spriteImages[4] = Image.createImage("/res/talk_box.png");    
            spriteImages[5] = Image.createImage("/res/tree.png"); 
            spriteImages[6] = Image.createImage("/res/a1.png");
            spriteImages[7] = Image.createImage("/res/a2.png");
            spriteImages[8] = Image.createImage("/res/sm13.png");

            spriteImages[9] = Image.createImage("/res/bird1.png");
            spriteImages[10] = Image.createImage("/res/bird2.png");
            spriteImages[11] = Image.createImage("/res/item0.png");

            spriteImages[12] = Image.createImage("/res/mini_right.png");
            spriteImages[13] = Image.createImage("/res/mini_left.png");

            spriteImages[14] = Image.createImage("/res/gem.png");

            spriteImages[15] = Image.createImage("/res/item_en.png");			

            Runtime.getRuntime().gc(); 
        } catch (IOException ex) {
            return;
        }	

    }



    /**
     * Seventeen-slot layout. Slot 10 holds no image, and index 16 exists only in this layout.
     */
    public final void loadLook6StoryImages()
    {
        backgroundImages = null;
        uiImages = null;
        backgroundImages2 = null;
        bonusImages = null;
        spriteImages = null;
        Runtime.getRuntime().gc();
		
        spriteImages = new Image[17];
        try
        {	
            StringBuffer blocktext = new StringBuffer();		
            if(scores[slot] % 2 ==0)
                blocktext.append(scores[slot]);
            else
                blocktext.append(scores[slot]-1);			
            blocktext.append(".png");								 			
								 		
            spriteImages[0] = Image.createImage("/res/look6.png"); 		
            spriteImages[1] = Image.createImage("/res/apple_1.png");
            spriteImages[2] = Image.createImage("/res/doctor_1.png");  
            spriteImages[3] = Image.createImage("/res/doctor_2.png");    
            spriteImages[4] = Image.createImage("/res/talk_box.png");    
            spriteImages[5] = Image.createImage("/res/tree.png"); 
            spriteImages[6] = Image.createImage("/res/b1.png");
            spriteImages[7] = Image.createImage("/res/b2.png");
            spriteImages[8] = Image.createImage("/res/sm13.png");
            spriteImages[9] = Image.createImage("/res/bat.png");
            spriteImages[10] = null;

            spriteImages[11] = Image.createImage("/res/sbar.png");
            spriteImages[12] = Image.createImage("/res/c0.png");  
            spriteImages[13] = Image.createImage("/res/font.png");		

            spriteImages[14] = Image.createImage("/res/item_en.png");

            spriteImages[15] = Image.createImage("/res/item_1up.png");
            spriteImages[16] = Image.createImage("/res/mbat.png");				

            Runtime.getRuntime().gc(); 
        } catch (IOException ex) {
            return;
        }	

    }



    /**
     * Smallest story layout, twelve images. The energy and 1up items sit at 10 and 11 instead of
     * 14 and 15 as in loadLook2StoryImages and loadLook6StoryImages.
     */
    public final void loadLook4StoryImages()
    {
        backgroundImages = null;
        uiImages = null;
        backgroundImages2 = null;
        bonusImages = null;
        spriteImages = null;
        Runtime.getRuntime().gc();
		
        spriteImages = new Image[12];
        try
        {	
            StringBuffer blocktext = new StringBuffer();	
            if(scores[slot] % 2 ==0)
                blocktext.append(scores[slot]);
            else
                blocktext.append(scores[slot]-1);			
            blocktext.append(".png");


            spriteImages[0] = Image.createImage("/res/look4.png");  
            spriteImages[1] = Image.createImage("/res/apple_1.png");
            spriteImages[2] = Image.createImage("/res/doctor_1.png");  
            spriteImages[3] = Image.createImage("/res/doctor_2.png");    
            spriteImages[4] = Image.createImage("/res/talk_box.png");    
            spriteImages[5] = Image.createImage("/res/tree.png"); 
            spriteImages[6] = Image.createImage("/res/b1.png");
            spriteImages[7] = Image.createImage("/res/b2.png");
            spriteImages[8] = Image.createImage("/res/sm13.png");
            spriteImages[9] = Image.createImage("/res/stree.png");
			
            spriteImages[10] = Image.createImage("/res/item_en.png");
            spriteImages[11] = Image.createImage("/res/item_1up.png");					


            Runtime.getRuntime().gc(); 
        } catch (IOException ex) {
            return;
        }	

    }

    /**
     * Loads the stage-play images: HUD and effect images into backgroundImages2, eleven tiles plus
     * item images into bonusImages, and UI and character images into spriteImages. Unlike the
     * story loaders it leaves backgroundImages and uiImages alone. A failed load is swallowed, so
     * the remaining slots stay null.
     */
    public final void loadStageImages()
    {
        backgroundImages2 = null;
        bonusImages = null;
        spriteImages = null;
        Runtime.getRuntime().gc();          
        backgroundImages2 = new Image[20];
        // Mode value 3 needs one extra slot for the bag image at bonusImages[21].
        if(scores[slot]==3)
        {
            bonusImages = new Image[22];
        }
        else
        {
            bonusImages = new Image[21];
        }
        spriteImages = new Image[15];

        try
        {		  		
            StringBuffer h = new StringBuffer("/res/tile/tile_");			
            StringBuffer h3,blocktext;
            h3 = new StringBuffer();
            blocktext = new StringBuffer();	
            // Values are handled in pairs. The stage and tile number is the even value above, and
            // the blood and look number is the even value at or below. For scores[slot] = 5 this
            // gives /res/stage_6.png, /res/blood4.png, /res/look4.png and tiles
            // /res/tile/tile_6_1.png to tile_6_11.png; 4 gives the same names.
            if(scores[slot] % 2 ==0)
            {
                h.append(scores[slot]+2);			
                h3.append(scores[slot]+2);
                blocktext.append(scores[slot]);
            }
            else
            {
                h.append(scores[slot]+1);					
                h3.append(scores[slot]+1);			
                blocktext.append(scores[slot]-1);			
            }
            blocktext.append(".png");						
            h3.append(".png");
            backgroundImages2[0] = Image.createImage("/res/"+"stage_"+h3.toString());	
            // Separator between the stage number and the tile number in each tile file name built
            // in the loop below.
            h.append("_");
            backgroundImages2[1] = Image.createImage("/res/blood"+blocktext.toString());   
            backgroundImages2[2] = Image.createImage("/res/combofont.png");
            backgroundImages2[3] = Image.createImage("/res/combo.png");
            backgroundImages2[4] = Image.createImage("/res/plus.png");

            backgroundImages2[5] = Image.createImage("/res/jump.png");  

            backgroundImages2[6] = Image.createImage("/res/look"+blocktext.toString());  	

            backgroundImages2[7] = Image.createImage("/res/sbar.png");  

            backgroundImages2[8] = Image.createImage("/res/font.png");  
            backgroundImages2[9] = Image.createImage("/res/fC_s.png");  
            backgroundImages2[10] = Image.createImage("/res/fHi.png");

            // Values of 9 and above switch to the alternate end image.
            if(scores[slot]<9)
            {
                backgroundImages2[11] = Image.createImage("/res/end.png");
            }
            else
            {
                backgroundImages2[11] = Image.createImage("/res/end_1.png");                                   
            }    

            backgroundImages2[12] = Image.createImage("/res/dis0.png");
            backgroundImages2[13] = Image.createImage("/res/dis1.png");
            backgroundImages2[14] = Image.createImage("/res/en_bar.png");
            backgroundImages2[15] = Image.createImage("/res/en_bar2.png");

            backgroundImages2[16] = Image.createImage("/res/com.png");
            backgroundImages2[17] = Image.createImage("/res/star_1.png");
            backgroundImages2[18] = Image.createImage("/res/star_2.png");
            backgroundImages2[19] = Image.createImage("/res/o1.png");


            spriteImages[0] = Image.createImage("/res/ready.png");
            spriteImages[1] = Image.createImage("/res/go.png");
            spriteImages[2] = Image.createImage("/res/doctor_1.png");
            spriteImages[3] = Image.createImage("/res/doctor_2.png");
            spriteImages[4] = Image.createImage("/res/talk_box.png");  
            spriteImages[5] = Image.createImage("/res/sm13.png"); 
            spriteImages[6] = Image.createImage("/res/c0.png"); 
            spriteImages[7] = Image.createImage("/res/c1.png");   
            spriteImages[8] = Image.createImage("/res/c2.png");		
            spriteImages[9] = Image.createImage("/res/tt0.png");   
            spriteImages[10] = Image.createImage("/res/tt1.png");
            // Order matters here. The dying images load first, so for values 6 to 9 the magnet or
            // bird images below overwrite them. When not dying and outside 6 to 9, slots 11 and 12
            // stay null.
            if(dying)
            {
                spriteImages[11] = Image.createImage("/res/sm1.png");
                spriteImages[12] = Image.createImage("/res/sm2.png");
            }

            if(scores[slot]==6||scores[slot]==7)
            {

                spriteImages[11] = Image.createImage("/res/magnet.png");   
                spriteImages[12] = Image.createImage("/res/magnet2.png");
            }
            else
            if(scores[slot]==8||scores[slot]==9)
            {

                spriteImages[11] = Image.createImage("/res/bird1.png");   
                spriteImages[12] = Image.createImage("/res/bird2.png");
            }        

            spriteImages[13] = Image.createImage("/res/switch.png");

            spriteImages[14] = Image.createImage("/res/intro/pa_2.png");						

            // Tile names numbered 1 to 11 fill bonusImages 0 to 10, and each name starts from a
            // fresh copy of the prefix.
            for( index = 1;index<=11;index++)
            {
                StringBuffer h1 = new StringBuffer(h.toString());
                h1.append(index);
                h1.append(".png");
                bonusImages[index-1] = Image.createImage(h1.toString());
            }			 
            // Value 3 loads item0 to item9 plus the bag. Other values put the 1up and energy items
            // in slots 13 and 14, and the gem in slot 18 when dying.
            if(scores[slot]==3)
            {
                bonusImages[11] = Image.createImage("/res/item0.png");      	
                bonusImages[12] = Image.createImage("/res/item1.png");      	
                bonusImages[13] = Image.createImage("/res/item2.png");
                bonusImages[14] = Image.createImage("/res/item3.png");
                bonusImages[15] = Image.createImage("/res/item4.png");
                bonusImages[16] = Image.createImage("/res/item5.png");		
                bonusImages[17] = Image.createImage("/res/item6.png");		
                bonusImages[18] = Image.createImage("/res/item7.png");      	
                bonusImages[19] = Image.createImage("/res/item8.png");      	
                bonusImages[20] = Image.createImage("/res/item9.png");
                bonusImages[21] = Image.createImage("/res/bag.png");			   
            }
            else
            {
                bonusImages[11] = Image.createImage("/res/item0.png");      	
                bonusImages[12] = Image.createImage("/res/item1.png");      	
                bonusImages[13] = Image.createImage("/res/item_1up.png");
                bonusImages[14] = Image.createImage("/res/item_en.png");
                bonusImages[15] = Image.createImage("/res/item4.png");
                bonusImages[16] = Image.createImage("/res/item5.png");		
                bonusImages[17] = Image.createImage("/res/item6.png");		
                if(dying==true)
                    bonusImages[18] = Image.createImage("/res/gem.png");		
                else
                    bonusImages[18] = Image.createImage("/res/item7.png");      	
                bonusImages[19] = Image.createImage("/res/item8.png");      	
                bonusImages[20] = Image.createImage("/res/item9.png");      	
            }   		
            Runtime.getRuntime().gc();       	    				  			  
        }catch (IOException ex) {               
        }

    }




	/**
	 * Variant keyed by slot and stage2 instead of scores. It loads fourteen HUD images and the
	 * eleven tiles, leaves spriteImages untouched, and fills no image into bonusImages[11].
	 */
	public final void loadSelectedStageImages()
    {
        backgroundImages2 = null;
        bonusImages = null;
        Runtime.getRuntime().gc();          
        backgroundImages2 = new Image[14];
        bonusImages = new Image[12];

        try
        {		  		
            StringBuffer h = new StringBuffer("/res/tile/tile_");			

            StringBuffer h3,blocktext;
            h3 = new StringBuffer();
            blocktext = new StringBuffer();	
            // In mode 1, stage2 = 2 yields /res/stage_6.png, tiles tile_6_1 to tile_6_11 and
            // /res/blood4.png. Any other mode uses stage_0.png and tile_0_ files, while the blood
            // and look names still follow stage2*2.
            if(slot==1)
            {
                h.append(stage2*2+2);			
                h3.append(stage2*2+2);
                blocktext.append(stage2*2);
            }
            else
            {
                h.append(0);					
                blocktext.append(stage2*2);			
            }
            blocktext.append(".png");						
            h3.append(".png");
            if(slot==1)
                backgroundImages2[0] = Image.createImage("/res/"+"stage_"+h3.toString());	
            else
                backgroundImages2[0] = Image.createImage("/res/stage_0.png");
                
            h.append("_");
            backgroundImages2[1] = Image.createImage("/res/blood"+blocktext.toString());   
            backgroundImages2[2] = Image.createImage("/res/combofont.png");
            backgroundImages2[3] = Image.createImage("/res/combo.png");
            backgroundImages2[4] = Image.createImage("/res/plus.png");

            backgroundImages2[5] = Image.createImage("/res/jump.png");  

            backgroundImages2[6] = Image.createImage("/res/look"+blocktext.toString());  	

            backgroundImages2[7] = Image.createImage("/res/sbar.png");  

            backgroundImages2[8] = Image.createImage("/res/font.png");  
            backgroundImages2[9] = Image.createImage("/res/fC.png");  
            backgroundImages2[10] = Image.createImage("/res/fHi.png");

           // The c0 to c2 images go to backgroundImages2 slots 11 to 13 here. loadStageImages puts
           // them in spriteImages 6 to 8 and uses slot 11 for the end image.
           backgroundImages2[11] = Image.createImage("/res/c0.png"); 
           backgroundImages2[12] = Image.createImage("/res/c1.png");   
           backgroundImages2[13] = Image.createImage("/res/c2.png"); 


            for( index = 1;index<=11;index++)
            {
                StringBuffer h1 = new StringBuffer(h.toString());
                h1.append(index);
                h1.append(".png");
                bonusImages[index-1] = Image.createImage(h1.toString());
            }			 
            Runtime.getRuntime().gc();       	    				  			  
        }catch (IOException ex) {               
        }

    }



    /**
     * Replaces only spriteImages with eight images: o0 to o3 in slots 0 to 3, o9 in slot 6, and
     * three numbered variants in slots 4, 5 and 7. Any exception is printed and the rest of the
     * slots stay null. Collection is requested whether or not loading succeeded.
     */
    public final void loadOverlayImages()
    {
        spriteImages = null;
        Runtime.getRuntime().gc();

        spriteImages = new Image[8];          

        try
        {
            StringBuffer h = new StringBuffer("/res/o");		
            spriteImages[0] = Image.createImage("/res/o0.png");

            spriteImages[1] = Image.createImage("/res/o1.png");
            spriteImages[2] = Image.createImage("/res/o2.png");
            spriteImages[3] = Image.createImage("/res/o3.png");

            // Outside mode 2 the variant set follows stage2, so stage2 = 1 loads /res/o5_1.png,
            // o5_2.png and o5_3.png. Mode 2 always uses the o5_ set.
            if(slot!=2)
            {
                h.append(stage2 + 4);

            }
            else
            {
                h.append(5);		
            }

            h.append("_");
            // Each variant name starts from a fresh copy of the prefix so the digit and extension
            // don't pile up.
            StringBuffer h1 = new StringBuffer(h.toString());
            h1.append("1");
            h1.append(".png");
            spriteImages[4] = Image.createImage(h1.toString());

            h1 = new StringBuffer(h.toString());
            h1.append("2");
            h1.append(".png");
            spriteImages[5] = Image.createImage(h1.toString());

            spriteImages[6] = Image.createImage("/res/o9.png");

            h1 = new StringBuffer(h.toString());
            h1.append("3");
            h1.append(".png");
            spriteImages[7] = Image.createImage(h1.toString());
        }catch(Exception ex)
        {
           System.out.println(ex.toString());
        }	  
        Runtime.getRuntime().gc();    				  	      	


    }



    /**
     * Maps progress to a world number 0 to 4 in pairs of scores[slot]: 0 and 1 give 0, 2 and 3
     * give 1, 4 and 5 give 2, 6 and 7 give 3, and 8 or more give 4. Negative values also give 0.
     * Mode 2 skips the lookup and always reports 3.
     */
    public final int getWorldIndex()
    {
        if(slot==2)
            return 3;		
		if(scores[slot]<2)
			return 0;
		else
		if(scores[slot]<4)
			return 1;
		else
		if(scores[slot]<6)
			return 2;
		else
		if(scores[slot]<8)
			return 3;
		else
			return 4;

    }
	



    /**
     * Sets the per-round state back to its start values before a round begins. This covers timers,
     * flags, score, the mode-specific counters, the item arrays and the player start position.
     */
    public final void resetRound()
    {
        markerX = 0;
        combo = 0;
        airTime = 0;
        falling = false;
        // While dying, finishing keeps its value across the reset, and the attack state is cleared
        // through resetSpecialMode instead.
        if(!dying)
            finishing = false;
        if(dying==true)
        {
            attackType = 0;
            resetSpecialMode();	
        }
        fallingItem = false;
        blinkTimer = 0;
        loaded = false;
        active = true;
        actionReady = false;

        bonusCollected = false;
        airborne = false;
        collected = 0;	
        blinkTicks = 0;
        finished = false;

        frame = 0;

        stepIndex = 0;
		
        // score is taken from the saved bonusCount2 only once, right after restoreScore was set;
        // every other reset starts it at 0.
        if(restoreScore)
        {
            restoreScore = false;
            score = bonusCount2	;					
        } 
        else					  
            score = 0;
        pendingCount = 0;

        // mode 0 falls through to mode 1 and also clears the bullet cooldown
        switch(slot)
        {             
            case 0:
                anchorSet = false;
                attackType = 0;
                attacking = false;				
                gameOver = false;							
            case 1:
                bulletCooldown = 0; 	
                break;
            case 2:
                // slot is 2 here, so this clears coinCount[2] while modes 0 and 1 keep their
                // counts. A slot outside 0 to 2 leaves bulletCooldown unchanged.
                coinCount[slot] = 0;
                bulletCooldown = 16; 					
                break;
            default:
                break;
        }		                                        
		
        helpShown = false;							
        ascending = false;
        armed = false;
        falling2 = false;
        bounced = false;
        active2 = true; 		
        backgroundX = baseX;                
        for(index = 0;index<collected2.length;index++)
        {
            collected2[index] = 1;
            flags[index] = 0;
        } 
        // With the default baseY3 of 3, playerX is baseX + 3, and playerY is baseY2 shifted by
        // scrollOffset, less 4.
        playerX = baseX+baseY3;
        playerY = baseY2 + scrollOffset-4;                      		 
    }	

    /**
     * Reads the record through a new SaveData and copies its progress and settings into this
     * screen's fields, replacing the scores, bestScores and coinCount arrays with the ones it
     * holds. The SaveData is dropped afterwards, so writeSaveData builds its own.
     */
    public final void loadSaveData()
    {
        saveState=new SaveData("Fleaplus");
        bestScores = saveState.bestScores;
        scores = saveState.scores;
        bonusCount2 = saveState.bonusCount;
        coinCount = saveState.coinCount;
        frameIndex = saveState.frameIndex;
        lastFrame = saveState.lastFrame;
        tick = saveState.tick;
        difficulty = saveState.difficulty;
        bounceCount = saveState.bounceCount;
        enabled = saveState.enabled;
        cooldowns[2] = saveState.cooldown;
        // Any cooldownFlag other than 1 becomes 0, and cooldowns[1] is not taken from the save.
        if(saveState.cooldownFlag==1)
            cooldowns[0] = 1;
        else
            cooldowns[0] = 0;				
        saveState = null;
        Runtime.getRuntime().gc();
    }


    /**
     * minX picks what is written: 4 stores cooldowns, frameIndex and enabled through saveSettings,
     * and 11 copies the progress fields into the record. save runs for every value, so any other
     * code saves the record with no fields copied from this screen.
     */
    public final void writeSaveData(int minX)
    {
        saveState=new SaveData("Fleaplus");
        switch(minX)
        {

            case 4:
                saveState.saveSettings(cooldowns, frameIndex, enabled);
                break;								
            case 11:
                saveState.scores = scores;
                saveState.bestScores = bestScores;
                saveState.bonusCount = bonusCount2;
                saveState.coinCount = coinCount;
                saveState.lastFrame = lastFrame;
                saveState.tick= tick;
                saveState.difficulty = difficulty;
                saveState.bounceCount = bounceCount;
                break;								
        }
        saveState.save();        
        saveState = null;
        Runtime.getRuntime().gc();				   
    }		
	

    /**
     * Draws one image clipped to the rectangle fn1, minX, ln1, ln2, at x renderY and y level6.
     * Anchor 0 is treated by MIDP as top-left. Afterwards the clip is reset to the full screen, so
     * any clip set beforehand is lost.
     */
    public final void drawClipped(int fn1, int minX, int ln1, int ln2, Image gameGraphics, int renderY, 
                        int level6)
    {
        graphics.setClip(fn1,minX,ln1,ln2);
        graphics.drawImage(gameGraphics,renderY,level6,0);
        graphics.setClip(0,0,screenWidth,screenHeight);		
    }


    /**
     * Same as drawClipped but with the anchor passed in hDelta; renderY is the x coordinate and
     * renderX the y.
     */
    public final void drawClippedAnchored(int fn1, int minX, int ln1, int ln2,Image gameGraphics, int renderY, int renderX, int hDelta)
    {
        graphics.setClip(fn1,minX,ln1,ln2);
        graphics.drawImage(gameGraphics, renderY, renderX,hDelta);
        graphics.setClip(0,0,screenWidth,screenHeight);        	      	
    }





    /**
     * Draws the string at minX, ln1 with anchor r_flip; the colour stays set on the shared
     * graphics after the call.
     */
    public final void drawText(String pattern, int minX, int ln1, int r_flip, 
                         int color, int animCtrl)
    {
        graphics.setColor(color);             
        graphics.drawString(pattern, minX, ln1, r_flip);      	      	
    }            

    /**
     * Builds a vertical panel from menuImages 0 (top), 2 (repeated middle) and 1 (bottom), all at
     * x centerX - 80. For fn1 = 40 and ln1 = 5, fn1 becomes 70 and fn2 50. The top then sits at
     * centerY - 70, the middles at centerY - 50, - 30 and - 10, and the bottom at centerY + 50. An
     * ln1 of 2 or less draws no middle pieces.
     */
    public final void drawPanel(int fn1, int ln1)
    {
         fn1+=30;  
		 int fn2 = fn1-20;	 
		 graphics.drawImage(menuImages[0],centerX - 80,centerY-fn1,0);
		 for(int i = 0; i<ln1-2; i++)
		 {		     	 		
		    graphics.drawImage(menuImages[2],centerX - 80,centerY-fn2+(i*20),0);   
		 }  
		 graphics.drawImage(menuImages[1],centerX - 80,centerY+fn2,0);	   
		 
    }           

  


}
