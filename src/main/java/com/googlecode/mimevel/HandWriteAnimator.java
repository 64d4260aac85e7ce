/*
 * Animates a pen writing one stroke inside a randomly chosen cell of a 9 by 9 board, advancing one
 * segment per drawFrame call and starting over with a new cell and stroke when a cycle ends.
 * initialize fills the point lists of the strokes with a hint level each, then derives per-stroke
 * pixel offsets from their first points. At the start of a cycle drawFrame calls drawBoard, which
 * picks the cell and stroke and repaints the board into drawBuffer. Each later step adds one
 * segment to drawBuffer, copies it to boardBuffer and draws the pen tip on top. The frame counter,
 * chosen cell and current stroke are shared fields, so drawBoard must run before any segment of a
 * new cycle is placed.
 */
package com.googlecode.mimevel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.sudokustrategytutorial.tutorial.ActivityHelper;
import com.sudokustrategytutorial.tutorial.FolderExtras;
import com.sudokustrategytutorial.tutorial.TutorialState;

import java.util.Random;

public class HandWriteAnimator {
    /**
     * Stroke indices that pickDigit chooses from, split into entries 0 to 7 and entries 8 to 13.
     * The row of the chosen cell decides which part of the pool is eligible. Every value must be a
     * valid index into strokes, offsetX, offsetY and hintLevels, that is 1 to 25, and must name a
     * stroke whose points are filled in.
     */
    private static int[] digitPool = new int[] {2,4,6,7,8,15,16,17,   3,9,11,13,18,19};
    /**
     * Returns a stroke index for a cell in the given row. Rows 8 and 9 draw from entries 8 to 13,
     * rows 1 and 2 from entries 0 to 6, and rows 3 to 7 from all 14. Stroke 17, entry 7, is
     * outside both narrow ranges, so it can only come up for rows 3 to 7. A row of 0 or below also
     * takes the second branch. A fresh Random is built on every call.
     */
    private int pickDigit(int row) {
        Random rand = new Random(  );
        if (row > 7) { // last six entries of the pool only
            // nextInt(6) yields 0 to 5, so adding 8 gives indices 8 to 13: a draw of 0 returns 3
            // and a draw of 5 returns 19.
            return digitPool[rand.nextInt(6)+8];
        } else if (row<3) { // first seven entries of the pool only
            // nextInt(7) yields 0 to 6, so entry 7 (value 17) is never reached from here.
            return digitPool[rand.nextInt(7)];
        } else {
            // The bound 14 equals the pool length; growing digitPool needs this bound and the two
            // ranges above updated together, or new entries are never drawn.
            return digitPool[rand.nextInt(14)];
        } // end of if-else
    }


    /**
     * Index of the stroke being animated, shared by strokes, offsetX, offsetY and hintLevels.
     * drawBoard replaces it at the start of every cycle, so the 1 set by initialize is overwritten
     * before drawFrame reads any point.
     */
    public int currentDigit;
    /**
     * Width and height default to 300 but the constructor replaces them before initialize runs,
     * and computeOffsets adds them into every stroke's offset.
     */
    public int width = 300;
    public int height = 300;
    /**
     * The array lengths below are fixed from this value when the object is built, giving slots 0
     * to 25 with 1 to 25 in use and slot 0 left null. Changing strokeCount afterwards does not
     * resize the arrays, yet computeOffsets and initialize loop up to it, so it must not grow
     * after construction.
     */
    public int strokeCount = 25;
    public int gridSize = 4;
    
    /**
     * Per-stroke tables, all indexed 1 to strokeCount: the point list, the pixel offsets from
     * computeOffsets, the value written into the chosen cell by drawBoard, and a label that
     * initialize sets to an empty string.
     */
    Path[] strokes = new Path[strokeCount + 1];
    int[]  offsetX = new int[strokeCount + 1];
    int[]  offsetY = new int[strokeCount + 1];
    int[]  hintLevels = new int[strokeCount + 1];
    CharSequence[] labels = new CharSequence[strokeCount + 1];
    
    
    /**
     * drawBuffer holds the board plus every segment drawn so far in the cycle; boardBuffer
     * receives a fresh copy of it each step and then the pen tip, so the tip never piles up in
     * drawBuffer. These two bitmaps, penTip and background must be assigned before drawFrame or
     * drawBoard runs.
     */
    Bitmap drawBuffer;
    Bitmap boardBuffer;
    Bitmap penTip;
    Bitmap background;
    public boolean done;
    /**
     * Step counter for the current cycle. It starts at 2 so the first segment joins points[1] and
     * points[2]; drawFrame puts it back to 2 once the fade ends, which makes the next call repaint
     * the board.
     */
    public int frame;
    /**
     * Red, round-capped, anti-aliased stroke paint for the segments. drawFrame also uses it to
     * fade the pen tip by lowering its alpha, then restores 255 before the next segment is drawn.
     */
    public Paint paint;
    public float penX;
    public float penY;
    /**
     * Subtracted from both tip coordinates, so the penTip bitmap's top-left corner sits penRadius
     * up and left of the tip point.
     */
    float   penRadius;
    /**
     * Extra pixels added to the bottom and right edges of the area invalidated around the pen tip
     * on each step.
     */
    public int padBottom;
    public int padRight;
    /**
     * Cell picked by drawBoard, each in 1 to 9. drawFrame moves the stroke horizontally by
     * highlightRow and vertically by highlightCol, one cellSize per step away from 3.
     */
    private int highlightRow;
    private int highlightCol;
    
    public final int highlightColor = Color.parseColor( "#30d13f" );
    
    /**
     * Stores the size before calling initialize, because initialize ends in computeOffsets, which
     * reads width and height.
     */
    public HandWriteAnimator(int width, int height) {
        this.width=width; 
        this.height=height;
        initialize();
    }
    
    
    
    /**
     * Resets the animation state and rebuilds every stroke table; it can be called again to
     * restart. The pen width is read from TutorialState.penStrokeWidth at the time of the call, so
     * a later change there needs another initialize to take effect.
     */
    public void initialize() {
        penX = 0;
        penY = 0;
        done             = false;
        // 2 makes the next drawFrame call repaint the board and choose a new cell and stroke
        // before drawing anything.
        frame            = 2;
        currentDigit     = 1;


        paint = new Paint();
        paint.setAntiAlias( true );
        paint.setDither( true );
        paint.setColor( Color.RED );
        paint.setStyle( Paint.Style.STROKE );
        paint.setStrokeJoin( Paint.Join.ROUND );
        paint.setStrokeCap( Paint.Cap.ROUND );
        paint.setStrokeWidth( TutorialState.penStrokeWidth );

        
        // Starting at 1 leaves slot 0 empty. Each stroke gets a new Path object, so on a repeated
        // initialize the points below go into new objects rather than onto the previous ones.
        for (int i = 1; i < strokeCount + 1; i++) {
            strokes[i] = new Path();
            offsetX[i] = 0;
            offsetY[i] = 0;
            hintLevels[i] = 0;
            labels[i] = "";
        }

        // Each block sets the value drawBoard writes into the chosen cell when this stroke is
        // picked, then lists the stroke's points in drawing order. Coordinates lie within about 0
        // to 180 across and 0 to 280 down; drawFrame divides them by dimensions.candidateTextSize
        // before offsetting them onto the board. Stroke 1 has 50 points and ends with two points
        // one pixel apart.
        hintLevels[ 1] = 3;
        strokes[1].addPoint(25,46);
        strokes[1].addPoint(35,35);
        strokes[1].addPoint(46,28);
        strokes[1].addPoint(56,20);
        strokes[1].addPoint(67,16);
        strokes[1].addPoint(78,11);
        strokes[1].addPoint(88,8);
        strokes[1].addPoint(98,8);
        strokes[1].addPoint(109,8);
        strokes[1].addPoint(119,10);
        strokes[1].addPoint(130,19);
        strokes[1].addPoint(140,29);
        strokes[1].addPoint(148,40);
        strokes[1].addPoint(152,51);
        strokes[1].addPoint(157,62);
        strokes[1].addPoint(160,73);
        strokes[1].addPoint(161,84);
        strokes[1].addPoint(160,95);
        strokes[1].addPoint(154,106);
        strokes[1].addPoint(146,116);
        strokes[1].addPoint(136,123);
        strokes[1].addPoint(125,129);
        strokes[1].addPoint(115,134);
        strokes[1].addPoint(104,137);
        strokes[1].addPoint(115,136);
        strokes[1].addPoint(125,140);
        strokes[1].addPoint(136,145);
        strokes[1].addPoint(146,153);
        strokes[1].addPoint(153,164);
        strokes[1].addPoint(158,175);
        strokes[1].addPoint(164,185);
        strokes[1].addPoint(167,196);
        strokes[1].addPoint(169,206);
        strokes[1].addPoint(169,217);
        strokes[1].addPoint(164,227);
        strokes[1].addPoint(160,238);
        strokes[1].addPoint(152,248);
        strokes[1].addPoint(142,259);
        strokes[1].addPoint(130,268);
        strokes[1].addPoint(118,272);
        strokes[1].addPoint(107,276);
        strokes[1].addPoint(97,278);
        strokes[1].addPoint(86,278);
        strokes[1].addPoint(76,278);
        strokes[1].addPoint(64,274);
        strokes[1].addPoint(53,270);
        strokes[1].addPoint(43,264);
        strokes[1].addPoint(32,256);
        strokes[1].addPoint(25,245);
        strokes[1].addPoint(25,244);
        
        // Stroke 2 has 36 points and can be chosen for rows 1 to 7, since the value 2 is entry 0
        // of the pool.
        hintLevels[ 2] = 1;
        strokes[2].addPoint(27,114);
        strokes[2].addPoint(38,106);
        strokes[2].addPoint(49,95);
        strokes[2].addPoint(59,85);
        strokes[2].addPoint(67,74);
        strokes[2].addPoint(74,64);
        strokes[2].addPoint(81,53);
        strokes[2].addPoint(91,43);
        strokes[2].addPoint(100,32);
        strokes[2].addPoint(109,22);
        strokes[2].addPoint(119,14);
        strokes[2].addPoint(130,6);
        strokes[2].addPoint(133,16);
        strokes[2].addPoint(134,26);
        strokes[2].addPoint(135,37);
        strokes[2].addPoint(135,47);
        strokes[2].addPoint(136,58);
        strokes[2].addPoint(136,69);
        strokes[2].addPoint(136,80);
        strokes[2].addPoint(136,91);
        strokes[2].addPoint(136,101);
        strokes[2].addPoint(136,112);
        strokes[2].addPoint(136,122);
        strokes[2].addPoint(136,134);
        strokes[2].addPoint(136,146);
        strokes[2].addPoint(136,157);
        strokes[2].addPoint(136,169);
        strokes[2].addPoint(136,179);
        strokes[2].addPoint(136,190);
        strokes[2].addPoint(136,200);
        strokes[2].addPoint(136,211);
        strokes[2].addPoint(136,221);
        strokes[2].addPoint(136,232);
        strokes[2].addPoint(136,242);
        strokes[2].addPoint(136,254);
        strokes[2].addPoint(136,265);
        
        // Stroke 3 keeps x at 94 for all 25 points, so every segment is vertical. Value 3 is entry
        // 8 of the pool, making it eligible for rows 3 to 9.
        hintLevels[ 3] = 1;
        strokes[3].addPoint(94,8);
        strokes[3].addPoint(94,19);
        strokes[3].addPoint(94,29);
        strokes[3].addPoint(94,40);
        strokes[3].addPoint(94,50);
        strokes[3].addPoint(94,62);
        strokes[3].addPoint(94,73);
        strokes[3].addPoint(94,83);
        strokes[3].addPoint(94,94);
        strokes[3].addPoint(94,104);
        strokes[3].addPoint(94,116);
        strokes[3].addPoint(94,128);
        strokes[3].addPoint(94,140);
        strokes[3].addPoint(94,152);
        strokes[3].addPoint(94,163);
        strokes[3].addPoint(94,173);
        strokes[3].addPoint(94,185);
        strokes[3].addPoint(94,196);
        strokes[3].addPoint(94,206);
        strokes[3].addPoint(94,217);
        strokes[3].addPoint(94,227);
        strokes[3].addPoint(94,238);
        strokes[3].addPoint(94,248);
        strokes[3].addPoint(94,259);
        strokes[3].addPoint(94,269);
        
        // Stroke 4 turns back at (26,274) and ends with a run along y of about 270 to (184,274).
        // It is eligible for rows 1 to 7.
        hintLevels[ 4] = 2;
        strokes[4].addPoint(20,49);
        strokes[4].addPoint(31,39);
        strokes[4].addPoint(40,28);
        strokes[4].addPoint(50,20);
        strokes[4].addPoint(61,14);
        strokes[4].addPoint(71,9);
        strokes[4].addPoint(82,5);
        strokes[4].addPoint(92,4);
        strokes[4].addPoint(103,5);
        strokes[4].addPoint(113,10);
        strokes[4].addPoint(124,17);
        strokes[4].addPoint(134,24);
        strokes[4].addPoint(140,34);
        strokes[4].addPoint(146,45);
        strokes[4].addPoint(149,56);
        strokes[4].addPoint(150,69);
        strokes[4].addPoint(153,80);
        strokes[4].addPoint(154,91);
        strokes[4].addPoint(154,101);
        strokes[4].addPoint(152,112);
        strokes[4].addPoint(148,122);
        strokes[4].addPoint(145,134);
        strokes[4].addPoint(141,146);
        strokes[4].addPoint(136,158);
        strokes[4].addPoint(132,169);
        strokes[4].addPoint(127,180);
        strokes[4].addPoint(119,190);
        strokes[4].addPoint(114,201);
        strokes[4].addPoint(104,212);
        strokes[4].addPoint(97,223);
        strokes[4].addPoint(87,233);
        strokes[4].addPoint(80,244);
        strokes[4].addPoint(70,253);
        strokes[4].addPoint(58,262);
        strokes[4].addPoint(47,268);
        strokes[4].addPoint(36,273);
        strokes[4].addPoint(26,274);
        strokes[4].addPoint(38,268);
        strokes[4].addPoint(50,270);
        strokes[4].addPoint(61,267);
        strokes[4].addPoint(72,267);
        strokes[4].addPoint(86,269);
        strokes[4].addPoint(100,270);
        strokes[4].addPoint(114,272);
        strokes[4].addPoint(128,272);
        strokes[4].addPoint(142,272);
        strokes[4].addPoint(156,273);
        strokes[4].addPoint(170,274);
        strokes[4].addPoint(184,274);
        
        // Stroke 5 shares hint level 2 with stroke 4. It starts at (33,51) and ends at (154,256);
        // computeOffsets aligns only its start point, so where it ends on the board follows from
        // its shape.
        hintLevels[ 5] = 2;
        strokes[5].addPoint(33,51);
        strokes[5].addPoint(44,42);
        strokes[5].addPoint(55,38);
        strokes[5].addPoint(65,35);
        strokes[5].addPoint(76,33);
        strokes[5].addPoint(86,32);
        strokes[5].addPoint(97,35);
        strokes[5].addPoint(108,40);
        strokes[5].addPoint(117,51);
        strokes[5].addPoint(126,62);
        strokes[5].addPoint(132,73);
        strokes[5].addPoint(137,85);
        strokes[5].addPoint(140,95);
        strokes[5].addPoint(142,106);
        strokes[5].addPoint(142,116);
        strokes[5].addPoint(138,128);
        strokes[5].addPoint(134,140);
        strokes[5].addPoint(130,151);
        strokes[5].addPoint(118,160);
        strokes[5].addPoint(106,169);
        strokes[5].addPoint(95,172);
        strokes[5].addPoint(85,176);
        strokes[5].addPoint(74,182);
        strokes[5].addPoint(63,190);
        strokes[5].addPoint(56,200);
        strokes[5].addPoint(47,211);
        strokes[5].addPoint(40,221);
        strokes[5].addPoint(38,232);
        strokes[5].addPoint(39,243);
        strokes[5].addPoint(44,254);
        strokes[5].addPoint(55,262);
        strokes[5].addPoint(66,268);
        strokes[5].addPoint(76,273);
        strokes[5].addPoint(86,278);
        strokes[5].addPoint(97,278);
        strokes[5].addPoint(108,278);
        strokes[5].addPoint(118,274);
        strokes[5].addPoint(128,274);
        strokes[5].addPoint(139,273);
        strokes[5].addPoint(149,267);
        strokes[5].addPoint(154,256);
        
        // Stroke 6 repeats stroke 1's point list exactly, with the same hint level 3. pickDigit
        // can return 6 for rows 1 to 7.
        hintLevels[ 6] = 3;
        strokes[6].addPoint(25,46);
        strokes[6].addPoint(35,35);
        strokes[6].addPoint(46,28);
        strokes[6].addPoint(56,20);
        strokes[6].addPoint(67,16);
        strokes[6].addPoint(78,11);
        strokes[6].addPoint(88,8);
        strokes[6].addPoint(98,8);
        strokes[6].addPoint(109,8);
        strokes[6].addPoint(119,10);
        strokes[6].addPoint(130,19);
        strokes[6].addPoint(140,29);
        strokes[6].addPoint(148,40);
        strokes[6].addPoint(152,51);
        strokes[6].addPoint(157,62);
        strokes[6].addPoint(160,73);
        strokes[6].addPoint(161,84);
        strokes[6].addPoint(160,95);
        strokes[6].addPoint(154,106);
        strokes[6].addPoint(146,116);
        strokes[6].addPoint(136,123);
        strokes[6].addPoint(125,129);
        strokes[6].addPoint(115,134);
        strokes[6].addPoint(104,137);
        strokes[6].addPoint(115,136);
        strokes[6].addPoint(125,140);
        strokes[6].addPoint(136,145);
        strokes[6].addPoint(146,153);
        strokes[6].addPoint(153,164);
        strokes[6].addPoint(158,175);
        strokes[6].addPoint(164,185);
        strokes[6].addPoint(167,196);
        strokes[6].addPoint(169,206);
        strokes[6].addPoint(169,217);
        strokes[6].addPoint(164,227);
        strokes[6].addPoint(160,238);
        strokes[6].addPoint(152,248);
        strokes[6].addPoint(142,259);
        strokes[6].addPoint(130,268);
        strokes[6].addPoint(118,272);
        strokes[6].addPoint(107,276);
        strokes[6].addPoint(97,278);
        strokes[6].addPoint(86,278);
        strokes[6].addPoint(76,278);
        strokes[6].addPoint(64,274);
        strokes[6].addPoint(53,270);
        strokes[6].addPoint(43,264);
        strokes[6].addPoint(32,256);
        strokes[6].addPoint(25,245);
        strokes[6].addPoint(25,244);
        
        // Stroke 7 also carries hint level 3 and ends with (35,240) added twice in a row. It is
        // eligible for rows 1 to 7.
        hintLevels[ 7] = 3;
        strokes[7].addPoint(19,17);
        strokes[7].addPoint(29,16);
        strokes[7].addPoint(40,16);
        strokes[7].addPoint(50,16);
        strokes[7].addPoint(61,16);
        strokes[7].addPoint(71,16);
        strokes[7].addPoint(82,16);
        strokes[7].addPoint(92,16);
        strokes[7].addPoint(103,15);
        strokes[7].addPoint(113,15);
        strokes[7].addPoint(124,16);
        strokes[7].addPoint(134,15);
        strokes[7].addPoint(145,14);
        strokes[7].addPoint(155,14);
        strokes[7].addPoint(166,15);
        strokes[7].addPoint(163,26);
        strokes[7].addPoint(154,37);
        strokes[7].addPoint(146,48);
        strokes[7].addPoint(136,58);
        strokes[7].addPoint(129,68);
        strokes[7].addPoint(118,76);
        strokes[7].addPoint(107,86);
        strokes[7].addPoint(97,95);
        strokes[7].addPoint(87,106);
        strokes[7].addPoint(79,116);
        strokes[7].addPoint(89,121);
        strokes[7].addPoint(100,122);
        strokes[7].addPoint(110,124);
        strokes[7].addPoint(121,128);
        strokes[7].addPoint(131,136);
        strokes[7].addPoint(140,146);
        strokes[7].addPoint(146,157);
        strokes[7].addPoint(152,167);
        strokes[7].addPoint(157,178);
        strokes[7].addPoint(158,188);
        strokes[7].addPoint(159,199);
        strokes[7].addPoint(158,209);
        strokes[7].addPoint(157,220);
        strokes[7].addPoint(150,231);
        strokes[7].addPoint(140,241);
        strokes[7].addPoint(130,247);
        strokes[7].addPoint(119,255);
        strokes[7].addPoint(109,258);
        strokes[7].addPoint(98,260);
        strokes[7].addPoint(88,261);
        strokes[7].addPoint(77,261);
        strokes[7].addPoint(67,258);
        strokes[7].addPoint(56,254);
        strokes[7].addPoint(46,248);
        strokes[7].addPoint(35,240);
        strokes[7].addPoint(35,240);
        
        // Stroke 8 climbs to (161,20) and then turns back down along x of 162 to 164, so the pen
        // retraces close to the same column. It is eligible for rows 1 to 7.
        hintLevels[ 8] = 4;
        strokes[8].addPoint(13,20);
        strokes[8].addPoint(13,31);
        strokes[8].addPoint(13,41);
        strokes[8].addPoint(14,52);
        strokes[8].addPoint(16,63);
        strokes[8].addPoint(16,74);
        strokes[8].addPoint(18,86);
        strokes[8].addPoint(21,97);
        strokes[8].addPoint(25,107);
        strokes[8].addPoint(29,118);
        strokes[8].addPoint(33,128);
        strokes[8].addPoint(42,140);
        strokes[8].addPoint(52,145);
        strokes[8].addPoint(62,148);
        strokes[8].addPoint(73,150);
        strokes[8].addPoint(83,152);
        strokes[8].addPoint(94,150);
        strokes[8].addPoint(104,150);
        strokes[8].addPoint(115,150);
        strokes[8].addPoint(125,145);
        strokes[8].addPoint(133,134);
        strokes[8].addPoint(140,122);
        strokes[8].addPoint(143,112);
        strokes[8].addPoint(148,101);
        strokes[8].addPoint(153,91);
        strokes[8].addPoint(158,80);
        strokes[8].addPoint(158,70);
        strokes[8].addPoint(159,58);
        strokes[8].addPoint(160,46);
        strokes[8].addPoint(161,32);
        strokes[8].addPoint(161,20);
        strokes[8].addPoint(162,32);
        strokes[8].addPoint(163,44);
        strokes[8].addPoint(163,56);
        strokes[8].addPoint(163,67);
        strokes[8].addPoint(163,78);
        strokes[8].addPoint(163,91);
        strokes[8].addPoint(163,102);
        strokes[8].addPoint(164,112);
        strokes[8].addPoint(164,124);
        strokes[8].addPoint(164,136);
        strokes[8].addPoint(164,147);
        strokes[8].addPoint(164,158);
        strokes[8].addPoint(163,170);
        strokes[8].addPoint(163,181);
        strokes[8].addPoint(163,191);
        strokes[8].addPoint(163,202);
        strokes[8].addPoint(163,212);
        strokes[8].addPoint(163,224);
        strokes[8].addPoint(163,236);
        strokes[8].addPoint(163,247);
        strokes[8].addPoint(164,257);
        
        // Stroke 9 starts at the right, runs left near y 204 to (17,205), rises to (139,22) and
        // then descends to (147,271). It is eligible for rows 3 to 9.
        hintLevels[ 9] = 4;
        strokes[9].addPoint(167,206);
        strokes[9].addPoint(157,205);
        strokes[9].addPoint(146,204);
        strokes[9].addPoint(136,202);
        strokes[9].addPoint(125,203);
        strokes[9].addPoint(115,206);
        strokes[9].addPoint(104,207);
        strokes[9].addPoint(94,206);
        strokes[9].addPoint(82,205);
        strokes[9].addPoint(71,204);
        strokes[9].addPoint(61,203);
        strokes[9].addPoint(50,203);
        strokes[9].addPoint(39,203);
        strokes[9].addPoint(28,204);
        strokes[9].addPoint(17,205);
        strokes[9].addPoint(16,194);
        strokes[9].addPoint(22,184);
        strokes[9].addPoint(31,172);
        strokes[9].addPoint(38,161);
        strokes[9].addPoint(47,150);
        strokes[9].addPoint(54,140);
        strokes[9].addPoint(62,128);
        strokes[9].addPoint(70,118);
        strokes[9].addPoint(77,107);
        strokes[9].addPoint(84,96);
        strokes[9].addPoint(92,86);
        strokes[9].addPoint(99,75);
        strokes[9].addPoint(109,64);
        strokes[9].addPoint(115,53);
        strokes[9].addPoint(124,43);
        strokes[9].addPoint(133,32);
        strokes[9].addPoint(139,22);
        strokes[9].addPoint(144,32);
        strokes[9].addPoint(146,44);
        strokes[9].addPoint(146,55);
        strokes[9].addPoint(146,65);
        strokes[9].addPoint(146,76);
        strokes[9].addPoint(144,86);
        strokes[9].addPoint(144,97);
        strokes[9].addPoint(143,107);
        strokes[9].addPoint(143,118);
        strokes[9].addPoint(142,129);
        strokes[9].addPoint(142,140);
        strokes[9].addPoint(143,151);
        strokes[9].addPoint(145,161);
        strokes[9].addPoint(146,172);
        strokes[9].addPoint(147,182);
        strokes[9].addPoint(148,193);
        strokes[9].addPoint(148,203);
        strokes[9].addPoint(148,214);
        strokes[9].addPoint(147,226);
        strokes[9].addPoint(147,236);
        strokes[9].addPoint(147,248);
        strokes[9].addPoint(147,260);
        strokes[9].addPoint(147,271);
        
        // Stroke 10 shares hint level 4 with strokes 8 and 9 and is built from a near-vertical run
        // and a near-horizontal run that meet at (20,181).
        hintLevels[10] = 4;
        strokes[10].addPoint(19,17);
        strokes[10].addPoint(19,28);
        strokes[10].addPoint(20,39);
        strokes[10].addPoint(21,50);
        strokes[10].addPoint(21,61);
        strokes[10].addPoint(21,73);
        strokes[10].addPoint(21,83);
        strokes[10].addPoint(21,95);
        strokes[10].addPoint(21,106);
        strokes[10].addPoint(21,117);
        strokes[10].addPoint(21,128);
        strokes[10].addPoint(21,139);
        strokes[10].addPoint(21,149);
        strokes[10].addPoint(21,160);
        strokes[10].addPoint(21,170);
        strokes[10].addPoint(20,181);
        strokes[10].addPoint(31,180);
        strokes[10].addPoint(41,181);
        strokes[10].addPoint(52,182);
        strokes[10].addPoint(62,182);
        strokes[10].addPoint(74,183);
        strokes[10].addPoint(85,184);
        strokes[10].addPoint(95,183);
        strokes[10].addPoint(106,182);
        strokes[10].addPoint(116,180);
        strokes[10].addPoint(127,178);
        strokes[10].addPoint(137,178);
        strokes[10].addPoint(148,178);
        strokes[10].addPoint(158,178);
        strokes[10].addPoint(169,178);
        
        // Strokes 11, 21 and 22 have identical point lists starting at (162,15), and stroke 12 is
        // this list from its fifteenth point, (16,15), onward. Stroke 11 is eligible for rows 3 to
        // 9.
        hintLevels[11] = 5;
        strokes[11].addPoint(162,15);
        strokes[11].addPoint(152,15);
        strokes[11].addPoint(142,15);
        strokes[11].addPoint(131,15);
        strokes[11].addPoint(121,15);
        strokes[11].addPoint(110,15);
        strokes[11].addPoint(100,15);
        strokes[11].addPoint(89,15);
        strokes[11].addPoint(79,15);
        strokes[11].addPoint(68,15);
        strokes[11].addPoint(58,15);
        strokes[11].addPoint(47,15);
        strokes[11].addPoint(37,15);
        strokes[11].addPoint(26,15);
        strokes[11].addPoint(16,15);
        strokes[11].addPoint(14,25);
        strokes[11].addPoint(14,36);
        strokes[11].addPoint(14,46);
        strokes[11].addPoint(14,56);
        strokes[11].addPoint(14,67);
        strokes[11].addPoint(14,78);
        strokes[11].addPoint(14,88);
        strokes[11].addPoint(14,98);
        strokes[11].addPoint(14,109);
        strokes[11].addPoint(14,119);
        strokes[11].addPoint(25,122);
        strokes[11].addPoint(35,122);
        strokes[11].addPoint(46,120);
        strokes[11].addPoint(56,120);
        strokes[11].addPoint(68,120);
        strokes[11].addPoint(79,120);
        strokes[11].addPoint(89,119);
        strokes[11].addPoint(100,122);
        strokes[11].addPoint(110,123);
        strokes[11].addPoint(121,124);
        strokes[11].addPoint(131,129);
        strokes[11].addPoint(142,134);
        strokes[11].addPoint(152,142);
        strokes[11].addPoint(159,152);
        strokes[11].addPoint(164,163);
        strokes[11].addPoint(167,173);
        strokes[11].addPoint(167,184);
        strokes[11].addPoint(168,194);
        strokes[11].addPoint(168,205);
        strokes[11].addPoint(166,215);
        strokes[11].addPoint(164,226);
        strokes[11].addPoint(160,236);
        strokes[11].addPoint(153,247);
        strokes[11].addPoint(142,255);
        strokes[11].addPoint(131,257);
        strokes[11].addPoint(120,262);
        strokes[11].addPoint(110,266);
        strokes[11].addPoint(100,268);
        strokes[11].addPoint(88,268);
        strokes[11].addPoint(77,272);
        strokes[11].addPoint(67,272);
        strokes[11].addPoint(56,272);
        strokes[11].addPoint(46,272);
        strokes[11].addPoint(35,269);
        strokes[11].addPoint(24,267);
        strokes[11].addPoint(14,262);
        
        // Stroke 12 keeps hint level 5 from stroke 11 but skips the leading horizontal run along y
        // 15.
        hintLevels[12] = 5;
        strokes[12].addPoint(16,15);
        strokes[12].addPoint(14,25);
        strokes[12].addPoint(14,36);
        strokes[12].addPoint(14,46);
        strokes[12].addPoint(14,56);
        strokes[12].addPoint(14,67);
        strokes[12].addPoint(14,78);
        strokes[12].addPoint(14,88);
        strokes[12].addPoint(14,98);
        strokes[12].addPoint(14,109);
        strokes[12].addPoint(14,119);
        strokes[12].addPoint(25,122);
        strokes[12].addPoint(35,122);
        strokes[12].addPoint(46,120);
        strokes[12].addPoint(56,120);
        strokes[12].addPoint(68,120);
        strokes[12].addPoint(79,120);
        strokes[12].addPoint(89,119);
        strokes[12].addPoint(100,122);
        strokes[12].addPoint(110,123);
        strokes[12].addPoint(121,124);
        strokes[12].addPoint(131,129);
        strokes[12].addPoint(142,134);
        strokes[12].addPoint(152,142);
        strokes[12].addPoint(159,152);
        strokes[12].addPoint(164,163);
        strokes[12].addPoint(167,173);
        strokes[12].addPoint(167,184);
        strokes[12].addPoint(168,194);
        strokes[12].addPoint(168,205);
        strokes[12].addPoint(166,215);
        strokes[12].addPoint(164,226);
        strokes[12].addPoint(160,236);
        strokes[12].addPoint(153,247);
        strokes[12].addPoint(142,255);
        strokes[12].addPoint(131,257);
        strokes[12].addPoint(120,262);
        strokes[12].addPoint(110,266);
        strokes[12].addPoint(100,268);
        strokes[12].addPoint(88,268);
        strokes[12].addPoint(77,272);
        strokes[12].addPoint(67,272);
        strokes[12].addPoint(56,272);
        strokes[12].addPoint(46,272);
        strokes[12].addPoint(35,269);
        strokes[12].addPoint(24,267);
        strokes[12].addPoint(14,262);

        // Stroke 13 starts at (139,32) and finishes at (15,169), far from its start, and is
        // eligible for rows 3 to 9.
        hintLevels[13] = 6;
        strokes[13].addPoint(139,32);
        strokes[13].addPoint(128,24);
        strokes[13].addPoint(118,21);
        strokes[13].addPoint(106,19);
        strokes[13].addPoint(94,17);
        strokes[13].addPoint(83,16);
        strokes[13].addPoint(73,19);
        strokes[13].addPoint(62,25);
        strokes[13].addPoint(51,35);
        strokes[13].addPoint(45,46);
        strokes[13].addPoint(40,56);
        strokes[13].addPoint(35,68);
        strokes[13].addPoint(32,80);
        strokes[13].addPoint(27,91);
        strokes[13].addPoint(25,101);
        strokes[13].addPoint(24,113);
        strokes[13].addPoint(23,124);
        strokes[13].addPoint(23,136);
        strokes[13].addPoint(23,146);
        strokes[13].addPoint(23,158);
        strokes[13].addPoint(23,169);
        strokes[13].addPoint(25,179);
        strokes[13].addPoint(26,190);
        strokes[13].addPoint(28,200);
        strokes[13].addPoint(32,211);
        strokes[13].addPoint(37,222);
        strokes[13].addPoint(44,232);
        strokes[13].addPoint(52,242);
        strokes[13].addPoint(63,250);
        strokes[13].addPoint(74,253);
        strokes[13].addPoint(85,256);
        strokes[13].addPoint(95,256);
        strokes[13].addPoint(106,254);
        strokes[13].addPoint(116,251);
        strokes[13].addPoint(127,248);
        strokes[13].addPoint(137,238);
        strokes[13].addPoint(146,227);
        strokes[13].addPoint(149,217);
        strokes[13].addPoint(156,204);
        strokes[13].addPoint(160,194);
        strokes[13].addPoint(160,184);
        strokes[13].addPoint(158,173);
        strokes[13].addPoint(155,162);
        strokes[13].addPoint(153,152);
        strokes[13].addPoint(150,142);
        strokes[13].addPoint(140,131);
        strokes[13].addPoint(130,130);
        strokes[13].addPoint(119,130);
        strokes[13].addPoint(108,130);
        strokes[13].addPoint(98,130);
        strokes[13].addPoint(88,128);
        strokes[13].addPoint(77,128);
        strokes[13].addPoint(67,130);
        strokes[13].addPoint(56,136);
        strokes[13].addPoint(45,139);
        strokes[13].addPoint(35,149);
        strokes[13].addPoint(25,159);
        strokes[13].addPoint(15,169);
        
        // Stroke 14 shares hint level 6 with stroke 13 and ends at (36,147).
        hintLevels[14] = 6;
        strokes[14].addPoint(40,34);
        strokes[14].addPoint(40,44);
        strokes[14].addPoint(40,55);
        strokes[14].addPoint(38,65);
        strokes[14].addPoint(38,76);
        strokes[14].addPoint(38,87);
        strokes[14].addPoint(37,99);
        strokes[14].addPoint(37,110);
        strokes[14].addPoint(37,121);
        strokes[14].addPoint(37,131);
        strokes[14].addPoint(37,142);
        strokes[14].addPoint(37,154);
        strokes[14].addPoint(37,166);
        strokes[14].addPoint(37,177);
        strokes[14].addPoint(38,188);
        strokes[14].addPoint(38,199);
        strokes[14].addPoint(40,210);
        strokes[14].addPoint(41,220);
        strokes[14].addPoint(43,231);
        strokes[14].addPoint(47,242);
        strokes[14].addPoint(58,251);
        strokes[14].addPoint(68,258);
        strokes[14].addPoint(80,262);
        strokes[14].addPoint(91,265);
        strokes[14].addPoint(101,266);
        strokes[14].addPoint(112,265);
        strokes[14].addPoint(124,262);
        strokes[14].addPoint(134,254);
        strokes[14].addPoint(145,248);
        strokes[14].addPoint(154,238);
        strokes[14].addPoint(159,227);
        strokes[14].addPoint(160,216);
        strokes[14].addPoint(160,205);
        strokes[14].addPoint(160,194);
        strokes[14].addPoint(161,183);
        strokes[14].addPoint(159,172);
        strokes[14].addPoint(157,161);
        strokes[14].addPoint(153,151);
        strokes[14].addPoint(147,139);
        strokes[14].addPoint(136,130);
        strokes[14].addPoint(125,123);
        strokes[14].addPoint(115,118);
        strokes[14].addPoint(104,114);
        strokes[14].addPoint(94,112);
        strokes[14].addPoint(83,112);
        strokes[14].addPoint(73,118);
        strokes[14].addPoint(62,124);
        strokes[14].addPoint(52,131);
        strokes[14].addPoint(41,136);
        strokes[14].addPoint(36,147);
        
        // Strokes 15 and 16 both carry hint level 7 and are eligible for rows 1 to 7. Stroke 15
        // begins with a six-pixel step from (26,28) to (32,28), where most neighbouring points are
        // about ten apart.
        hintLevels[15] = 7;
        strokes[15].addPoint(26,28);
        strokes[15].addPoint(32,28);
        strokes[15].addPoint(43,28);
        strokes[15].addPoint(53,28);
        strokes[15].addPoint(64,28);
        strokes[15].addPoint(74,28);
        strokes[15].addPoint(85,28);
        strokes[15].addPoint(95,28);
        strokes[15].addPoint(106,28);
        strokes[15].addPoint(116,28);
        strokes[15].addPoint(128,28);
        strokes[15].addPoint(139,28);
        strokes[15].addPoint(149,28);
        strokes[15].addPoint(160,28);
        strokes[15].addPoint(170,28);
        strokes[15].addPoint(170,37);
        strokes[15].addPoint(164,47);
        strokes[15].addPoint(158,58);
        strokes[15].addPoint(149,69);
        strokes[15].addPoint(142,81);
        strokes[15].addPoint(136,92);
        strokes[15].addPoint(128,104);
        strokes[15].addPoint(123,115);
        strokes[15].addPoint(117,125);
        strokes[15].addPoint(112,136);
        strokes[15].addPoint(109,146);
        strokes[15].addPoint(104,158);
        strokes[15].addPoint(98,169);
        strokes[15].addPoint(92,179);
        strokes[15].addPoint(87,190);
        strokes[15].addPoint(80,202);
        strokes[15].addPoint(73,213);
        strokes[15].addPoint(64,224);
        strokes[15].addPoint(58,236);
        strokes[15].addPoint(50,247);
        strokes[15].addPoint(44,259);
        strokes[15].addPoint(36,269);
        strokes[15].addPoint(26,280);
        
        // Stroke 16 runs along y 19 to (157,19) and then straight down at x 157 to (157,256).
        hintLevels[16] = 7;
        strokes[16].addPoint(15,19);
        strokes[16].addPoint(26,19);
        strokes[16].addPoint(37,19);
        strokes[16].addPoint(48,19);
        strokes[16].addPoint(60,19);
        strokes[16].addPoint(70,19);
        strokes[16].addPoint(81,19);
        strokes[16].addPoint(92,19);
        strokes[16].addPoint(104,19);
        strokes[16].addPoint(115,19);
        strokes[16].addPoint(126,19);
        strokes[16].addPoint(136,19);
        strokes[16].addPoint(146,19);
        strokes[16].addPoint(157,19);
        strokes[16].addPoint(157,32);
        strokes[16].addPoint(157,44);
        strokes[16].addPoint(157,57);
        strokes[16].addPoint(157,68);
        strokes[16].addPoint(157,82);
        strokes[16].addPoint(157,93);
        strokes[16].addPoint(157,105);
        strokes[16].addPoint(157,116);
        strokes[16].addPoint(157,130);
        strokes[16].addPoint(157,140);
        strokes[16].addPoint(157,152);
        strokes[16].addPoint(157,164);
        strokes[16].addPoint(157,177);
        strokes[16].addPoint(157,190);
        strokes[16].addPoint(157,202);
        strokes[16].addPoint(157,212);
        strokes[16].addPoint(157,223);
        strokes[16].addPoint(157,234);
        strokes[16].addPoint(157,246);
        strokes[16].addPoint(157,256);
        
        // Stroke 17 is the only pool value limited to rows 3 to 7. Stroke 23 repeats its points
        // exactly with hint level 12 instead of 8.
        hintLevels[17] = 8;
        strokes[17].addPoint(93,22);
        strokes[17].addPoint(82,22);
        strokes[17].addPoint(71,27);
        strokes[17].addPoint(61,28);
        strokes[17].addPoint(50,33);
        strokes[17].addPoint(44,44);
        strokes[17].addPoint(39,56);
        strokes[17].addPoint(37,67);
        strokes[17].addPoint(34,77);
        strokes[17].addPoint(34,90);
        strokes[17].addPoint(34,100);
        strokes[17].addPoint(37,110);
        strokes[17].addPoint(45,121);
        strokes[17].addPoint(56,128);
        strokes[17].addPoint(67,132);
        strokes[17].addPoint(77,136);
        strokes[17].addPoint(88,140);
        strokes[17].addPoint(98,144);
        strokes[17].addPoint(110,148);
        strokes[17].addPoint(121,158);
        strokes[17].addPoint(131,166);
        strokes[17].addPoint(137,176);
        strokes[17].addPoint(142,188);
        strokes[17].addPoint(145,200);
        strokes[17].addPoint(146,211);
        strokes[17].addPoint(146,221);
        strokes[17].addPoint(141,232);
        strokes[17].addPoint(133,242);
        strokes[17].addPoint(122,249);
        strokes[17].addPoint(112,251);
        strokes[17].addPoint(101,253);
        strokes[17].addPoint(89,254);
        strokes[17].addPoint(79,254);
        strokes[17].addPoint(64,252);
        strokes[17].addPoint(45,222);
        strokes[17].addPoint(37,212);
        strokes[17].addPoint(34,202);
        strokes[17].addPoint(34,191);
        strokes[17].addPoint(35,180);
        strokes[17].addPoint(38,169);
        strokes[17].addPoint(45,157);
        strokes[17].addPoint(55,146);
        strokes[17].addPoint(66,140);
        strokes[17].addPoint(76,133);
        strokes[17].addPoint(86,129);
        strokes[17].addPoint(97,124);
        strokes[17].addPoint(107,116);
        strokes[17].addPoint(118,107);
        strokes[17].addPoint(128,97);
        strokes[17].addPoint(134,86);
        strokes[17].addPoint(141,76);
        strokes[17].addPoint(146,64);
        strokes[17].addPoint(148,53);
        strokes[17].addPoint(148,42);
        strokes[17].addPoint(137,32);
        strokes[17].addPoint(127,26);
        strokes[17].addPoint(116,25);
        strokes[17].addPoint(106,21);
        strokes[17].addPoint(95,19);
        strokes[17].addPoint(85,19);
        
        // Strokes 18 and 19 share hint level 9 and are eligible for rows 3 to 9.
        hintLevels[18] = 9;
        strokes[18].addPoint(152,128);
        strokes[18].addPoint(142,138);
        strokes[18].addPoint(131,147);
        strokes[18].addPoint(121,150);
        strokes[18].addPoint(110,152);
        strokes[18].addPoint(100,152);
        strokes[18].addPoint(89,150);
        strokes[18].addPoint(79,148);
        strokes[18].addPoint(68,148);
        strokes[18].addPoint(56,142);
        strokes[18].addPoint(46,133);
        strokes[18].addPoint(40,122);
        strokes[18].addPoint(38,112);
        strokes[18].addPoint(36,100);
        strokes[18].addPoint(37,87);
        strokes[18].addPoint(38,76);
        strokes[18].addPoint(40,65);
        strokes[18].addPoint(44,55);
        strokes[18].addPoint(50,44);
        strokes[18].addPoint(54,34);
        strokes[18].addPoint(65,24);
        strokes[18].addPoint(76,17);
        strokes[18].addPoint(86,16);
        strokes[18].addPoint(97,19);
        strokes[18].addPoint(107,20);
        strokes[18].addPoint(118,22);
        strokes[18].addPoint(128,29);
        strokes[18].addPoint(135,40);
        strokes[18].addPoint(140,50);
        strokes[18].addPoint(146,61);
        strokes[18].addPoint(152,71);
        strokes[18].addPoint(155,82);
        strokes[18].addPoint(155,94);
        strokes[18].addPoint(155,105);
        strokes[18].addPoint(155,116);
        strokes[18].addPoint(154,127);
        strokes[18].addPoint(154,137);
        strokes[18].addPoint(154,148);
        strokes[18].addPoint(152,160);
        strokes[18].addPoint(152,176);
        strokes[18].addPoint(151,186);
        strokes[18].addPoint(146,202);
        strokes[18].addPoint(141,213);
        strokes[18].addPoint(136,224);
        strokes[18].addPoint(127,235);
        strokes[18].addPoint(115,242);
        strokes[18].addPoint(104,245);
        strokes[18].addPoint(92,246);
        strokes[18].addPoint(82,246);
        strokes[18].addPoint(72,244);
        strokes[18].addPoint(61,244);
        strokes[18].addPoint(50,238);
        strokes[18].addPoint(40,231);
        
        // Stroke 19 rises along x 136 to (136,23) and then descends along the same x to (136,262),
        // so the second half redraws the same column.
        hintLevels[19] = 9;
        strokes[19].addPoint(134,31);
        strokes[19].addPoint(124,28);
        strokes[19].addPoint(113,26);
        strokes[19].addPoint(103,24);
        strokes[19].addPoint(92,24);
        strokes[19].addPoint(82,28);
        strokes[19].addPoint(70,33);
        strokes[19].addPoint(58,38);
        strokes[19].addPoint(46,45);
        strokes[19].addPoint(38,56);
        strokes[19].addPoint(35,67);
        strokes[19].addPoint(34,77);
        strokes[19].addPoint(34,88);
        strokes[19].addPoint(34,100);
        strokes[19].addPoint(34,111);
        strokes[19].addPoint(36,122);
        strokes[19].addPoint(45,133);
        strokes[19].addPoint(56,142);
        strokes[19].addPoint(68,146);
        strokes[19].addPoint(79,150);
        strokes[19].addPoint(90,152);
        strokes[19].addPoint(100,152);
        strokes[19].addPoint(110,147);
        strokes[19].addPoint(121,137);
        strokes[19].addPoint(126,124);
        strokes[19].addPoint(132,112);
        strokes[19].addPoint(136,101);
        strokes[19].addPoint(136,91);
        strokes[19].addPoint(136,80);
        strokes[19].addPoint(136,68);
        strokes[19].addPoint(136,57);
        strokes[19].addPoint(136,46);
        strokes[19].addPoint(136,34);
        strokes[19].addPoint(136,23);
        strokes[19].addPoint(136,34);
        strokes[19].addPoint(136,44);
        strokes[19].addPoint(136,56);
        strokes[19].addPoint(136,68);
        strokes[19].addPoint(136,79);
        strokes[19].addPoint(136,90);
        strokes[19].addPoint(136,102);
        strokes[19].addPoint(136,113);
        strokes[19].addPoint(136,124);
        strokes[19].addPoint(136,136);
        strokes[19].addPoint(136,146);
        strokes[19].addPoint(136,158);
        strokes[19].addPoint(136,170);
        strokes[19].addPoint(136,181);
        strokes[19].addPoint(136,193);
        strokes[19].addPoint(136,204);
        strokes[19].addPoint(136,218);
        strokes[19].addPoint(136,230);
        strokes[19].addPoint(136,241);
        strokes[19].addPoint(136,251);
        strokes[19].addPoint(136,262);
        
        // Stroke 20 gets no hint level here, so it keeps the 0 written by the loop above.
        strokes[20].addPoint(145,40);
        strokes[20].addPoint(134,34);
        strokes[20].addPoint(123,31);
        strokes[20].addPoint(112,28);
        strokes[20].addPoint(101,26);
        strokes[20].addPoint(90,26);
        strokes[20].addPoint(80,26);
        strokes[20].addPoint(70,28);
        strokes[20].addPoint(59,34);
        strokes[20].addPoint(50,44);
        strokes[20].addPoint(43,55);
        strokes[20].addPoint(35,67);
        strokes[20].addPoint(31,77);
        strokes[20].addPoint(26,88);
        strokes[20].addPoint(23,98);
        strokes[20].addPoint(22,110);
        strokes[20].addPoint(20,121);
        strokes[20].addPoint(20,133);
        strokes[20].addPoint(19,143);
        strokes[20].addPoint(18,154);
        strokes[20].addPoint(18,164);
        strokes[20].addPoint(18,176);
        strokes[20].addPoint(18,187);
        strokes[20].addPoint(20,197);
        strokes[20].addPoint(22,208);
        strokes[20].addPoint(27,218);
        strokes[20].addPoint(32,229);
        strokes[20].addPoint(38,240);
        strokes[20].addPoint(49,250);
        strokes[20].addPoint(59,257);
        strokes[20].addPoint(70,260);
        strokes[20].addPoint(82,266);
        strokes[20].addPoint(92,269);
        strokes[20].addPoint(103,271);
        strokes[20].addPoint(114,268);
        strokes[20].addPoint(124,267);
        strokes[20].addPoint(134,265);
        strokes[20].addPoint(145,260);
        strokes[20].addPoint(152,250);
        
        // Stroke 21 repeats stroke 11's points with hint level 11.
        hintLevels[21] = 11;
        strokes[21].addPoint(162,15);
        strokes[21].addPoint(152,15);
        strokes[21].addPoint(142,15);
        strokes[21].addPoint(131,15);
        strokes[21].addPoint(121,15);
        strokes[21].addPoint(110,15);
        strokes[21].addPoint(100,15);
        strokes[21].addPoint(89,15);
        strokes[21].addPoint(79,15);
        strokes[21].addPoint(68,15);
        strokes[21].addPoint(58,15);
        strokes[21].addPoint(47,15);
        strokes[21].addPoint(37,15);
        strokes[21].addPoint(26,15);
        strokes[21].addPoint(16,15);
        strokes[21].addPoint(14,25);
        strokes[21].addPoint(14,36);
        strokes[21].addPoint(14,46);
        strokes[21].addPoint(14,56);
        strokes[21].addPoint(14,67);
        strokes[21].addPoint(14,78);
        strokes[21].addPoint(14,88);
        strokes[21].addPoint(14,98);
        strokes[21].addPoint(14,109);
        strokes[21].addPoint(14,119);
        strokes[21].addPoint(25,122);
        strokes[21].addPoint(35,122);
        strokes[21].addPoint(46,120);
        strokes[21].addPoint(56,120);
        strokes[21].addPoint(68,120);
        strokes[21].addPoint(79,120);
        strokes[21].addPoint(89,119);
        strokes[21].addPoint(100,122);
        strokes[21].addPoint(110,123);
        strokes[21].addPoint(121,124);
        strokes[21].addPoint(131,129);
        strokes[21].addPoint(142,134);
        strokes[21].addPoint(152,142);
        strokes[21].addPoint(159,152);
        strokes[21].addPoint(164,163);
        strokes[21].addPoint(167,173);
        strokes[21].addPoint(167,184);
        strokes[21].addPoint(168,194);
        strokes[21].addPoint(168,205);
        strokes[21].addPoint(166,215);
        strokes[21].addPoint(164,226);
        strokes[21].addPoint(160,236);
        strokes[21].addPoint(153,247);
        strokes[21].addPoint(142,255);
        strokes[21].addPoint(131,257);
        strokes[21].addPoint(120,262);
        strokes[21].addPoint(110,266);
        strokes[21].addPoint(100,268);
        strokes[21].addPoint(88,268);
        strokes[21].addPoint(77,272);
        strokes[21].addPoint(67,272);
        strokes[21].addPoint(56,272);
        strokes[21].addPoint(46,272);
        strokes[21].addPoint(35,269);
        strokes[21].addPoint(24,267);
        strokes[21].addPoint(14,262);
        
        // Stroke 22 repeats the same points again with hint level 14.
        hintLevels[22] = 14;
        strokes[22].addPoint(162,15);
        strokes[22].addPoint(152,15);
        strokes[22].addPoint(142,15);
        strokes[22].addPoint(131,15);
        strokes[22].addPoint(121,15);
        strokes[22].addPoint(110,15);
        strokes[22].addPoint(100,15);
        strokes[22].addPoint(89,15);
        strokes[22].addPoint(79,15);
        strokes[22].addPoint(68,15);
        strokes[22].addPoint(58,15);
        strokes[22].addPoint(47,15);
        strokes[22].addPoint(37,15);
        strokes[22].addPoint(26,15);
        strokes[22].addPoint(16,15);
        strokes[22].addPoint(14,25);
        strokes[22].addPoint(14,36);
        strokes[22].addPoint(14,46);
        strokes[22].addPoint(14,56);
        strokes[22].addPoint(14,67);
        strokes[22].addPoint(14,78);
        strokes[22].addPoint(14,88);
        strokes[22].addPoint(14,98);
        strokes[22].addPoint(14,109);
        strokes[22].addPoint(14,119);
        strokes[22].addPoint(25,122);
        strokes[22].addPoint(35,122);
        strokes[22].addPoint(46,120);
        strokes[22].addPoint(56,120);
        strokes[22].addPoint(68,120);
        strokes[22].addPoint(79,120);
        strokes[22].addPoint(89,119);
        strokes[22].addPoint(100,122);
        strokes[22].addPoint(110,123);
        strokes[22].addPoint(121,124);
        strokes[22].addPoint(131,129);
        strokes[22].addPoint(142,134);
        strokes[22].addPoint(152,142);
        strokes[22].addPoint(159,152);
        strokes[22].addPoint(164,163);
        strokes[22].addPoint(167,173);
        strokes[22].addPoint(167,184);
        strokes[22].addPoint(168,194);
        strokes[22].addPoint(168,205);
        strokes[22].addPoint(166,215);
        strokes[22].addPoint(164,226);
        strokes[22].addPoint(160,236);
        strokes[22].addPoint(153,247);
        strokes[22].addPoint(142,255);
        strokes[22].addPoint(131,257);
        strokes[22].addPoint(120,262);
        strokes[22].addPoint(110,266);
        strokes[22].addPoint(100,268);
        strokes[22].addPoint(88,268);
        strokes[22].addPoint(77,272);
        strokes[22].addPoint(67,272);
        strokes[22].addPoint(56,272);
        strokes[22].addPoint(46,272);
        strokes[22].addPoint(35,269);
        strokes[22].addPoint(24,267);
        strokes[22].addPoint(14,262);
        
        hintLevels[23] = 12;
        strokes[23].addPoint(93,22);
        strokes[23].addPoint(82,22);
        strokes[23].addPoint(71,27);
        strokes[23].addPoint(61,28);
        strokes[23].addPoint(50,33);
        strokes[23].addPoint(44,44);
        strokes[23].addPoint(39,56);
        strokes[23].addPoint(37,67);
        strokes[23].addPoint(34,77);
        strokes[23].addPoint(34,90);
        strokes[23].addPoint(34,100);
        strokes[23].addPoint(37,110);
        strokes[23].addPoint(45,121);
        strokes[23].addPoint(56,128);
        strokes[23].addPoint(67,132);
        strokes[23].addPoint(77,136);
        strokes[23].addPoint(88,140);
        strokes[23].addPoint(98,144);
        strokes[23].addPoint(110,148);
        strokes[23].addPoint(121,158);
        strokes[23].addPoint(131,166);
        strokes[23].addPoint(137,176);
        strokes[23].addPoint(142,188);
        strokes[23].addPoint(145,200);
        strokes[23].addPoint(146,211);
        strokes[23].addPoint(146,221);
        strokes[23].addPoint(141,232);
        strokes[23].addPoint(133,242);
        strokes[23].addPoint(122,249);
        strokes[23].addPoint(112,251);
        strokes[23].addPoint(101,253);
        strokes[23].addPoint(89,254);
        strokes[23].addPoint(79,254);
        strokes[23].addPoint(64,252);
        strokes[23].addPoint(45,222);
        strokes[23].addPoint(37,212);
        strokes[23].addPoint(34,202);
        strokes[23].addPoint(34,191);
        strokes[23].addPoint(35,180);
        strokes[23].addPoint(38,169);
        strokes[23].addPoint(45,157);
        strokes[23].addPoint(55,146);
        strokes[23].addPoint(66,140);
        strokes[23].addPoint(76,133);
        strokes[23].addPoint(86,129);
        strokes[23].addPoint(97,124);
        strokes[23].addPoint(107,116);
        strokes[23].addPoint(118,107);
        strokes[23].addPoint(128,97);
        strokes[23].addPoint(134,86);
        strokes[23].addPoint(141,76);
        strokes[23].addPoint(146,64);
        strokes[23].addPoint(148,53);
        strokes[23].addPoint(148,42);
        strokes[23].addPoint(137,32);
        strokes[23].addPoint(127,26);
        strokes[23].addPoint(116,25);
        strokes[23].addPoint(106,21);
        strokes[23].addPoint(95,19);
        strokes[23].addPoint(85,19);
        
        // Stroke 24 ends with (90,16) added twice, close to where it began at (94,16). Stroke 25
        // receives no points at all.
        hintLevels[24] = 13;
        strokes[24].addPoint(94,16);
        strokes[24].addPoint(83,16);
        strokes[24].addPoint(73,17);
        strokes[24].addPoint(62,20);
        strokes[24].addPoint(52,25);
        strokes[24].addPoint(42,35);
        strokes[24].addPoint(34,46);
        strokes[24].addPoint(30,56);
        strokes[24].addPoint(27,68);
        strokes[24].addPoint(23,79);
        strokes[24].addPoint(20,90);
        strokes[24].addPoint(16,102);
        strokes[24].addPoint(15,112);
        strokes[24].addPoint(14,122);
        strokes[24].addPoint(14,133);
        strokes[24].addPoint(14,144);
        strokes[24].addPoint(14,154);
        strokes[24].addPoint(14,165);
        strokes[24].addPoint(14,176);
        strokes[24].addPoint(15,187);
        strokes[24].addPoint(19,197);
        strokes[24].addPoint(22,208);
        strokes[24].addPoint(26,218);
        strokes[24].addPoint(31,229);
        strokes[24].addPoint(41,238);
        strokes[24].addPoint(52,247);
        strokes[24].addPoint(63,254);
        strokes[24].addPoint(74,259);
        strokes[24].addPoint(85,262);
        strokes[24].addPoint(96,261);
        strokes[24].addPoint(106,260);
        strokes[24].addPoint(116,257);
        strokes[24].addPoint(127,252);
        strokes[24].addPoint(138,247);
        strokes[24].addPoint(148,238);
        strokes[24].addPoint(154,226);
        strokes[24].addPoint(160,215);
        strokes[24].addPoint(164,205);
        strokes[24].addPoint(166,194);
        strokes[24].addPoint(168,184);
        strokes[24].addPoint(169,173);
        strokes[24].addPoint(171,163);
        strokes[24].addPoint(173,152);
        strokes[24].addPoint(175,142);
        strokes[24].addPoint(176,131);
        strokes[24].addPoint(176,121);
        strokes[24].addPoint(176,110);
        strokes[24].addPoint(176,100);
        strokes[24].addPoint(175,88);
        strokes[24].addPoint(172,76);
        strokes[24].addPoint(166,65);
        strokes[24].addPoint(163,55);
        strokes[24].addPoint(158,44);
        strokes[24].addPoint(148,34);
        strokes[24].addPoint(136,27);
        strokes[24].addPoint(124,19);
        strokes[24].addPoint(113,19);
        strokes[24].addPoint(103,19);
        strokes[24].addPoint( 98,19);
        strokes[24].addPoint( 95,16);
        strokes[24].addPoint( 90,16);
        strokes[24].addPoint( 90,16);
        
        // Must run after every point list is filled, since each offset comes from a stroke's first
        // point, and after width and height hold the final size.
        computeOffsets();
    }
    
    /**
     * Picks the cell and the stroke for this cycle. It then paints the background, all 81 cells,
     * the inner grid lines and the rounded border, and sets the chosen cell's value. tutorialBoard.cells
     * must be indexable from 1 to 9 in both dimensions.
     */
    public void drawBoard(Canvas c, FolderExtras cellPaints, ActivityHelper tutorialBoard, BoardDimensions dimensions) {
        
        // Local black paint for the 1-pixel grid lines; inside this method it hides the red paint
        // field.
        Paint paint = new Paint(); 
        paint.setColor( Color.BLACK ); 
        Random rand = new Random();
        // nextInt(9) plus 1 gives 1 to 9, matching the 1-based cells array. The same row then
        // picks the stroke, so a row of 8 always yields one of strokes 3, 9, 11, 13, 18 or 19.
        highlightRow = rand.nextInt(9)+1;
        highlightCol = rand.nextInt(9)+1;
        
        currentDigit = pickDigit(highlightRow);
        
        // A null source rectangle draws the whole background bitmap stretched to the screen size
        // held by SetHandWriteActivity, covering the white fill drawFrame made first.
        c.drawBitmap(background, null, new RectF(0f,0f, SetHandWriteActivity.screenWidth, SetHandWriteActivity.screenHeight), null );
        // The shadow paint draws the thick box lines and the rounded border, and its stroke width
        // also sets the border inset below.
        Paint s = SetHandWriteActivity.renderConfig.getShadowPaint();

        // Row and column run 1 to 9; only the chosen cell gets true as the last draw argument.
        for (int row=1; row < 10; row++) {
            for (int col=1; col < 10; col++) {
                if (row==highlightRow && col==highlightCol) {
                    tutorialBoard.cells[row][col].draw( c, cellPaints, true, true );
                } else {
                    tutorialBoard.cells[row][col].draw( c, cellPaints, true, false );
                };
            };
        };
            
        // startX and startY step across the board one cellSize at a time, starting at the board
        // origin.
        int startX = dimensions.originX;
        int startY = dimensions.originY;
        
        
        {
            // Ten positions cover the edges of nine cells. Positions 1 and 10 are the outer edges
            // and are left to the rounded border. Positions 4 and 7 use the shadow paint when
            // showThickLines is set; otherwise they fall through and are drawn thin like the rest.
            // With originX 20 and cellSize 50, the thick lines land at x 170 and 320.
            for ( int x = 1; x < 11; x++ ) {
                if((( x == 4 ) || ( x == 7)) && dimensions.showThickLines) {
                    // Each vertical line runs from originY down by dimensions.cellStride.
                    c.drawLine( startX, dimensions.originY, startX, dimensions.originY + dimensions.cellStride, s );
                } else {
                    if(( x == 1 ) || ( x == 10 )) {
                        // outer border lines are skipped
                    } else {
                        // The width is set before every thin line; this local paint draws nothing
                        // else.
                        paint.setStrokeWidth( 1 );
                        c.drawLine( startX, dimensions.originY, startX, dimensions.originY + dimensions.cellStride,
                                paint );
                    } // end of if-else
                } // end of if-else

                // Advanced on every pass, drawn or skipped, so position x always lies (x - 1)
                // cellSize past originX.
                startX = startX + dimensions.cellSize;
            } // end of for-each
            // Horizontal lines mirror the vertical pass, using startY with the same thick and
            // skipped positions.
            for ( int y = 1; y < 11; y++ ) {
                if((( y == 4 ) || ( y == 7)) && dimensions.showThickLines) {
                    c.drawLine( dimensions.originX, startY, dimensions.originX + dimensions.cellStride, startY, s );
                } else {
                    if(( y == 1 ) || ( y == 10 )) {
                        // outer border lines are skipped
                    } else {
                        paint.setStrokeWidth( 1 );
                        c.drawLine( dimensions.originX, startY, dimensions.originX + dimensions.cellStride, startY,
                                paint );
                    } // end of if-else
                } // end of if-else
                startY = startY + dimensions.cellSize;
            } // end of for-each
        }
            
        // Writes the chosen stroke's hint level into the highlighted cell after the grid is
        // painted; for example, stroke 9 sets 4 and stroke 20 would set 0.
        tutorialBoard.cells[highlightRow][highlightCol].setValue( hintLevels[currentDigit], false );
        
        // Corner radius of the border, taken from the render config's stroke width.
        float rr = SetHandWriteActivity.renderConfig.getStrokeWidth();
        // Half the shadow stroke width; it pulls the border's centre line inward by that amount on
        // every side.
        float hdu = s.getStrokeWidth() / 2.0f; 
        // cellSize is an integer type here, so this is integer division: a cellSize of 50 gives 4.
        // The border is then pushed outward by this amount.
        float rtab = dimensions.cellSize / 12;
        
        // Worked example: originX 20, cellStride 450, a shadow width of 4 (hdu 2) and rtab 4 give
        // a left edge of 20 + 2 - 4 = 18 and a right edge of 20 + 450 - 2 + 4 = 472.
        c.drawRoundRect( new RectF( dimensions.originX + hdu - rtab, dimensions.originY + hdu - rtab, dimensions.originX + dimensions.cellStride - hdu + rtab, dimensions.originY + dimensions.cellStride - hdu + rtab),
                        rr, rr, s );
        

    }

    /**
     * Advances the animation one step, rebinding canvas c between drawBuffer and boardBuffer and
     * leaving it on boardBuffer. For a stroke with pointCount 25, calls with frame 2 to 55
     * animate, the call with frame 56 resets frame to 2, and the call after that repaints the
     * board with a new cell and stroke.
     */
    public void drawFrame(Mimevel_CustomView customLayout, Canvas c, FolderExtras cellPaints, ActivityHelper tutorialBoard, BoardDimensions dimensions) {
        
        
        // Start of a cycle: drawBoard repaints drawBuffer and picks highlightRow, highlightCol and
        // currentDigit, so it has to run before the pointCount test below reads the new stroke.
        if (frame == 2 ) {
            c.setBitmap( drawBuffer );
            // The white fill clears the previous cycle's segments from drawBuffer before the
            // background and cells are drawn over it.
            c.drawRGB( 255, 255, 255 );
            drawBoard( c, cellPaints, tutorialBoard, dimensions );
            // From here to the copy below, c is bound to boardBuffer, the same state a previous
            // step leaves it in.
            c.setBitmap( boardBuffer );

            // Full invalidation, since the whole board changed.
            customLayout.invalidate();
            
        }
        
        // Each cycle lasts the stroke's point count plus 31 frames. Segments are drawn while frame
        // is at most pointCount, and the remaining frames fade the pen tip. 31 is the largest tail
        // that keeps the alpha set below from going negative: the last tail frame gives 255 - 31 *
        // 8 = 7, and one more would give 255 - 32 * 8 = -1.
        if (frame < strokes[currentDigit].pointCount + 31) {
            
            // With c on boardBuffer, this copies the board and all segments so far over the
            // previous step's pen tip.
            c.drawBitmap( drawBuffer, 0, 0, null );
            // Segments go into drawBuffer so they last for the rest of the cycle; this step's
            // segment reaches boardBuffer on the next copy.
            c.setBitmap( drawBuffer );
            
            // frame - 1 and frame index consecutive points, so frame 2 joins points[1] and
            // points[2] and frame equal to pointCount joins the last two.
            if (frame <= strokes[currentDigit].pointCount) {
                // draw line to the next target
                float lx1 = strokes[currentDigit].points[frame-1].x / dimensions.candidateTextSize + offsetX[currentDigit] + (highlightRow - 3) * dimensions.cellSize;
                // Each point is divided by candidateTextSize, moved by the stroke's offset, and
                // shifted one cellSize per row for x and per column for y relative to 3. Example:
                // x 94, candidateTextSize 2, offsetX 100, highlightRow 5 and cellSize 50 give 47 +
                // 100 + 100 = 247.
                float ly1 = strokes[currentDigit].points[frame-1].y / dimensions.candidateTextSize + offsetY[currentDigit] + (highlightCol - 3) * dimensions.cellSize + 0;
    
                float lx2 = strokes[currentDigit].points[frame].x / dimensions.candidateTextSize + offsetX[currentDigit] + (highlightRow - 3) * dimensions.cellSize;
                float ly2 = strokes[currentDigit].points[frame].y / dimensions.candidateTextSize + offsetY[currentDigit] + (highlightCol - 3) * dimensions.cellSize + 0;
    
                // Drawn at full alpha, because the previous step restored it after fading the tip.
                c.drawLine( lx1, ly1, lx2, ly2, paint );
            };

            // Incremented before the tip is placed, so the tip tests below see the next frame
            // number.
            frame++;
            
            // The tip goes only onto boardBuffer, above the copy made earlier in this step.
            c.setBitmap( boardBuffer );
            float tipX;
            float tipY;
            // After the increment, frame - 1 is the endpoint of the segment just drawn: a step
            // that began at frame 2 puts the tip on points[2]. Once frame reaches pointCount, the
            // else branch pins the tip on the last point.
            if (frame < strokes[currentDigit].pointCount) {
                // pen tip sits on the end of the line just drawn
                tipX = strokes[currentDigit].points[frame-1].x / dimensions.candidateTextSize + offsetX[currentDigit] + (highlightRow - 3) * dimensions.cellSize;
                tipY = strokes[currentDigit].points[frame-1].y / dimensions.candidateTextSize + offsetY[currentDigit] + (highlightCol - 3) * dimensions.cellSize + 0;
                
            } else {
                // stroke finished: pen tip rests on the last point and fades out
                tipX = strokes[currentDigit].points[strokes[currentDigit].pointCount].x / dimensions.candidateTextSize + offsetX[currentDigit] + (highlightRow - 3) * dimensions.cellSize;
                tipY = strokes[currentDigit].points[strokes[currentDigit].pointCount].y / dimensions.candidateTextSize + offsetY[currentDigit] + (highlightCol - 3) * dimensions.cellSize + 0;
                // Alpha drops 8 per frame past pointCount: 255 at frame equal to pointCount and
                // 247 one frame later.
                paint.setAlpha(255 - ((frame - strokes[currentDigit].pointCount) * 8));
            };
            
            // The paint's alpha sets the bitmap's opacity here, and penRadius shifts the bitmap up
            // and left of the tip.
            c.drawBitmap(penTip, tipX - penRadius, tipY - penRadius, paint); 
            
            // Restores full opacity so the next segment, drawn with the same paint, is not faded.
            paint.setAlpha(255);

            // The dirty area is a 100 by 100 box around the tip, widened to the right by padRight
            // and downward by padBottom; the casts truncate the tip coordinates first.
            customLayout.invalidate( (int)tipX - 50, (int)tipY - 50, (int)tipX + 50 + padRight, (int)tipY + 50 + padBottom );
            
            customLayout.invalidate( 1,1,2,2 );
        } else {
            // Reached once the fade is over; the next call sees frame 2 and starts a new cycle.
            frame = 2;
            customLayout.invalidate();
        }
        
    }


    
    
    /**
     * Gives each stroke a pixel offset so that its first point, scaled by
     * TutorialState.strokeScale, lands two and a half cells past width across and past height
     * down. drawFrame adds (highlightRow - 3) and (highlightCol - 3) cells on top, but it scales
     * points by dimensions.candidateTextSize, so the start point sits exactly there only when the
     * two divisors are equal.
     */
    public void computeOffsets() {
        // The loop stops at strokeCount - 1, so stroke 25, which has no points, is never read;
        // every stroke from 1 to 24 needs at least one point.
        for (int i = 1; i < strokeCount; i++) {
            // Example: width 300, cellSize 40, strokeScale 2 and a first x of 94 give 300 + 80 +
            // 20 - 47 = 353. The cast truncates any fraction toward zero.
            offsetX[i] = (int)(width  + TutorialState.cellSize*2 + TutorialState.cellSize/2 - (strokes[i].points[1].x / TutorialState.strokeScale)); 
            // Same formula on the y axis with height; stroke 3's first y of 8 with the same values
            // gives 300 + 80 + 20 - 4 = 396.
            offsetY[i] = (int)(height + TutorialState.cellSize*2 + TutorialState.cellSize/2 - (strokes[i].points[1].y / TutorialState.strokeScale)); 
        }
    }
    
}
