/*
 * Static helpers for the puzzle screens. They convert sizes, build the drawing overlay, look up
 * per-constraint resources, set up fullscreen windows and slide-in animations, build hue palettes
 * and lazily fill the shared libraries in TutorialState. Stroke recognition depends on shared
 * state and call order. initPatterns must fill the pattern table first, and strokeRecognition then
 * reads the shared strokeState path. It splits the stroke's bounding box into six areas and writes
 * the visited areas as a digit string. It matches that string, or its form from
 * TutorialState.mirrorPattern, against the table and returns a zone code.
 */
package com.googlecode.mimevel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.gesture.GestureLibraries;
import android.gesture.GestureOverlayView;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.aiming.mdt.R;
import com.googlecode.mimevel.puzzles.PuzzleCodec;
import com.googlecode.mimevel.constraint.ConstraintType;
import com.googlecode.mimevel.db.PuzzleLibrary;
import com.sudokustrategytutorial.tutorial.TutorialState;

public class Ui{
    /**
     * Stroke to classify; strokeRecognition reads points[1] through points[pointCount], so it must
     * be set with at least one point before that call.
     */
    public static Path strokeState;

    public static float dpToPixels(float dp, Context context) {
        Resources r = context.getResources();
        // applyDimension scales by the display density, e.g. 10 dp at density 2.0 gives 20.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static int dpToPixelsRounded(Context context, int dp) {
        Resources r = context.getResources();
        // Same conversion rounded to the nearest whole pixel, e.g. 10 dp at density 1.5 gives 15.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public static GestureOverlayView createGestureOverlay(Context context) {
        GestureOverlayView gestureOverlay = new GestureOverlayView(context);
        // The overlay does not consume touches, so views beneath it still receive them while a
        // stroke is drawn.
        gestureOverlay.setEventsInterceptionEnabled(false);
        gestureOverlay.setEnabled(true);
        gestureOverlay.setGestureStrokeAngleThreshold(90f);
        gestureOverlay.setFadeEnabled(true);
        // A million ms keeps the stroke visible for about 16 minutes after release.
        gestureOverlay.setFadeOffset(1000000);//lapse before fading after the finger is released, in ms
        gestureOverlay.setGestureStrokeWidth(dpToPixels(TutorialState.gestureStrokeWidthDp, context));
        gestureOverlay.setGestureColor(Color.BLUE);
        // With the same color for uncertain gestures the stroke looks the same whether or not it
        // is recognized as a gesture.
        gestureOverlay.setUncertainGestureColor(Color.BLUE);
        return gestureOverlay;
    }

    public static Drawable getDrawable(Resources resources, ConstraintType constraintType) {
        // The id comes from getColorRes, so a constraint type outside its cases throws
        // IllegalStateException.
        return resources.getDrawable(getColorRes(constraintType));
    }

    public static String getLabel(Resources resources, ConstraintType constraintType) {
        // Resolved through getLayoutRes; unlisted types throw IllegalStateException there.
        final int layoutRes = getLayoutRes(constraintType);
        return resources.getString(layoutRes);
    }

    public static String formatLabel(PuzzleLibrary puzzleLibrary, String label) {
        // The label is decoded by PuzzleCodec first, and the library supplies the name for the
        // decoded value.
        return puzzleLibrary.getName(PuzzleCodec.decode(label));
    }

    /**
     * Maps each of the fourteen listed constraint types, seven squiggly and seven standard, to its
     * color resource; any other value reaches default and throws.
     */
    private static int getColorRes(ConstraintType constraintType) {
        final int colorRes;
        switch (constraintType) {
            case SQUIGGLY_COLOR:
                colorRes = R.color.fill_squiggly_color;
                break;
            case SQUIGGLY_DOT:
                colorRes = R.color.fill_squiggly_dot;
                break;
            case SQUIGGLY_HYPER:
                colorRes = R.color.fill_squiggly_hyper;
                break;
            case SQUIGGLY_PERCENT:
                colorRes = R.color.fill_squiggly_percent;
                break;
            case SQUIGGLY_WHEEL:
                colorRes = R.color.fill_squiggly_wheel;
                break;
            case SQUIGGLY_X:
                colorRes = R.color.fill_squiggly_x;
                break;
            case SQUIGGLY:
                colorRes = R.color.fill_squiggly;
                break;
            case STANDARD_COLOR:
                colorRes = R.color.fill_standard_color;
                break;
            case STANDARD_DOT:
                colorRes = R.color.fill_standard_dot;
                break;
            case STANDARD_HYPER:
                colorRes = R.color.fill_standard_hyper;
                break;
            case STANDARD_PERCENT:
                colorRes = R.color.fill_standard_percent;
                break;
            case STANDARD_WHEEL:
                colorRes = R.color.fill_standard_wheel;
                break;
            case STANDARD_X:
                colorRes = R.color.fill_standard_x;
                break;
            case STANDARD:
                colorRes = R.color.fill_standard;
                break;
            default:
                throw new IllegalStateException();
        }
        return colorRes;
    }
    
    /**
     * Uses the same fourteen cases as getColorRes but returns the string resource of each type's
     * label.
     */
    private static int getLayoutRes(ConstraintType constraintType) {
        final int layoutRes;
        switch (constraintType) {
            case SQUIGGLY_COLOR:
                layoutRes = R.string.label_squiggly_color;
                break;
            case SQUIGGLY_DOT:
                layoutRes = R.string.label_squiggly_dot;
                break;
            case SQUIGGLY_HYPER:
                layoutRes = R.string.label_squiggly_hyper;
                break;
            case SQUIGGLY_PERCENT:
                layoutRes = R.string.label_squiggly_percent;
                break;
            case SQUIGGLY_WHEEL:
                layoutRes = R.string.label_squiggly_wheel;
                break;
            case SQUIGGLY_X:
                layoutRes = R.string.label_squiggly_x;
                break;
            case SQUIGGLY:
                layoutRes = R.string.label_squiggly;
                break;
            case STANDARD_COLOR:
                layoutRes = R.string.label_standard_color;
                break;
            case STANDARD_DOT:
                layoutRes = R.string.label_standard_dot;
                break;
            case STANDARD_HYPER:
                layoutRes = R.string.label_standard_hyper;
                break;
            case STANDARD_PERCENT:
                layoutRes = R.string.label_standard_percent;
                break;
            case STANDARD_WHEEL:
                layoutRes = R.string.label_standard_wheel;
                break;
            case STANDARD_X:
                layoutRes = R.string.label_standard_x;
                break;
            case STANDARD:
                layoutRes = R.string.label_standard;
                break;


            default:
                throw new IllegalStateException();
        }
        return layoutRes;
    }

    /**
     * Each entry is one zone character, a separator, then the digits of the areas a stroke passes
     * through.
     */
    static String[] patterns;       ///< Array of strings with recognized patterns

    /**
     * Rebuilds the whole table on each call: every slot starts as the default, fixed entries take
     * slots 1 to 77, and the comma-separated extras fill from 78 onward; slot 0 keeps the default.
     */
    public static void initPatterns()   {
        final String defaultPattern = "N-111111";
        patterns = new String[256];
        for (int i = 0; i < patterns.length; i++)   {
            patterns[i] = defaultPattern;
        }
        /// strings:     "Zone"-"Sequence of visited areas"
        ///             NW   NE   W    E    SW   SE
        ///             1    2    3    4    5    6

        patterns[1] = "1-31246";    //zone1

        // Paired entries describe the same shape with and without an extra leading area, e.g.
        // 34246 and 534246.
        patterns[2] = "1-34246";    //zone1
        patterns[3] = "1-534246";   //zone1

        patterns[4] = "2-124356";   //zone2
        patterns[5] = "2-3124356";  //zone2

        patterns[6] = "2-124656";   //zone2
        patterns[7] = "2-3124656";  //zone2

        patterns[8] = "3-1243465";  //zone3
        patterns[9] = "3-31243465"; //zone3
        patterns[10] = "3-12434653";//zone3
        patterns[11] = "3-312434653";//zone3
        patterns[12] = "3-12465";   //zone3
        patterns[13] = "3-312465";  //zone3
        patterns[14] = "3-124653";  //zone3
        patterns[15] = "3-3124653"; //zone3

        patterns[16] = "3-1213465"; //zone3
        patterns[17] = "3-12134653";//zone3

        patterns[18] = "4-13464246";//zone4
        patterns[19] = "4-134246";  //zone4
        patterns[20] = "4-1346";    //zone4
        patterns[21] = "4-1356";    //zone4
        patterns[22] = "4-13564246";//zone4
        patterns[23] = "4-43135";   //zone4
        patterns[24] = "4-6534246"; //zone4
        patterns[25] = "4-243464246";//zone4
        patterns[26] = "4-213534246";//zone4
        patterns[27] = "4-6531246"; //zone4
        patterns[28] = "4-6431246"; //zone4
        patterns[29] = "4-431246";  //zone4
        patterns[30] = "4-434246";  //zone4
        patterns[31] = "4-642134";  //zone4
        patterns[32] = "4-43126";   //zone4
        patterns[33] = "4-653126";  //zone4
        patterns[34] = "4-6526";    //zone4
        patterns[35] = "4-65246";   //zone4

        patterns[36] = "5-213465";  //zone5
        patterns[37] = "5-21353465";//zone5
        patterns[38] = "5-13465";   //zone5

        patterns[39] = "5-21312465";//zone5

        patterns[40] = "6-2135643"; //zone6
        patterns[41] = "6-3465312"; //zone6
        patterns[42] = "6-21356435";//zone6
        patterns[43] = "6-42135643";//zone6
        patterns[44] = "6-421356435";//zone6
        patterns[45] = "6-135643";  //zone6
        patterns[46] = "6-1356435"; //zone6
        patterns[47] = "6-213563";  //zone6
        patterns[48] = "6-213564213";//zone6

        patterns[49] = "7-12435";   //zone7
        patterns[50] = "7-1246";    //zone7

        patterns[51] = "7-12135";   //zone7

        patterns[52] = "8-213465342";//zone8
        patterns[53] = "8-2134653421";//zone8
        patterns[54] = "8-134653421";//zone8
        patterns[55] = "8-13465342";//zone8
        patterns[56] = "8-124356431";//zone8
        patterns[57] = "8-1243564312";//zone8
        patterns[58] = "8-212465342";//zone8
        patterns[59] = "8-213465312";//zone8
        patterns[60] = "8-124653421";//zone8
        patterns[61] = "8-2124653121";//zone8

        patterns[62] = "9-2134246";  //zone9
        patterns[63] = "9-21342465"; //zone9
        patterns[64] = "9-213426";   //zone9
        patterns[65] = "9-2134265";  //zone9
        patterns[66] = "9-24312465"; //zone9
        patterns[67] = "9-4312465";  //zone9
        patterns[68] = "9-6421342";  //zone9
        patterns[69] = "9-213564246";//zone9
        patterns[70] = "9-2135642465";//zone9
        patterns[71] = "9-431265";   //zone9

        patterns[72] = "C-21356";   //zoneCircle

        patterns[73] = "A-1356421";     //zoneA
        patterns[74] = "A-2135642";     //zoneA
        patterns[75] = "A-21356421";    //zoneA
        patterns[76] = "A-135642135";   //zoneA

        patterns[77] = "0-135642464246421356";

        // First free slot after the fixed entries.
        int nPattern = 78;
        final String extraPatterns = ("A-13564213,A-135642135,2-121356,6-213565,9-2131246,9-21246,6-21356465,3-243465,6-13565,3-1212465,4-13534246,2-31356,6-2135646,5-1312465,6-1356465" +
                ",3-121312465,8-213465642,8-134653121,9-42134246,8-2134642,8-213565342,8-2124653421,2-3121356,8-1346531,6-24356435,5-1353465,8-212465312,2-12465346,4-43531246,4-64213534" +
                ",2-121356,3-1242465,8-12465342,8-21346534,8-121356431,8-13465312,8-421346534,8-134656421,9-21342435,8-435643124,3-124346,8-2134653121,5-2134653,8-4213465342,2-121356" +
                ",6-213565,2-24356,2-24656,6-135642435,6-13564356,8-2134656421,6-243565,2-2124356,8-213465312" +
                ",-1243564,9-4212465,4-64213564,8-35643124,9-2131246,8-213565312,8-2465342,9-21246,9-421342465,2-12124356,3-124342465,3-124353465,2-1243564,2-12435356,8-2135342,8-21346531" +
                ",2-12465356,2-12435346,6-213564356,2-121356,2-1213564,6-2435643,9-21312435,9-421346,8-4213465312,6-13564656,6-213564656,6-2135642435,6-121356435,8-1346421,8-135643124,6-213564353");
         if (!extraPatterns.equals("")) {
             // Splitting on commas yields one entry per item, duplicates included.
             String[] id = extraPatterns.split("[,]");
             for (String temp : id){
                 // Extras are stored only while nPattern is below length - 3, that is up to index
                 // 252; any further items are dropped and slots 253 to 255 keep the default.
                 if ((nPattern < patterns.length - 3)) patterns[nPattern++] = temp;
             }
         }

    }

    public static int strokeRecognition() {
        /**
         * Classifies the current stroke by the sequence of areas of its bounding box that it passes through
         * and returns the recognized zone code, 0 if none.
         */
        int minX, maxX, minY, maxY;
        int retorno = 0;            ///< recognized zone
        Log.d("","max de points " + strokeState.capacity + " length trazo"+ strokeState.points.length + " cursor " + strokeState.pointCount);
        // Indices of the leftmost and topmost points, used later to settle the 7-1246 and 4-431246
        // matches; they start at 1 to match the first scanned point.
        int aXMin = 1, aYMin = 1;    ///min values position

        // The box is seeded from points[1]; index 0 lies outside the scanned range.
        minX = (strokeState.points[1].x);
        maxX = (strokeState.points[1].x);
        minY = (strokeState.points[1].y);
        maxY = (strokeState.points[1].y);

        // Strict comparisons keep the earliest point that reaches a minimum, so aXMin and aYMin
        // mark the first leftmost and first topmost points.
        for (int i = 1; i <= strokeState.pointCount; i++) {
            if (strokeState.points[i].x < minX) {
                minX = strokeState.points[i].x;
                aXMin = i;
            }
            if (strokeState.points[i].x > maxX) {
                maxX = strokeState.points[i].x;
            }
            if (strokeState.points[i].y < minY) {
                minY = strokeState.points[i].y;
                aYMin = i;
            }
            if (strokeState.points[i].y > maxY) {
                maxY = strokeState.points[i].y;
            }

        }
        if ((maxX - minX < TutorialState.strokeThreshold*2) && (maxY - minY < TutorialState.strokeThreshold*2))     {
        }

        // With 7 or fewer points none of the classification runs and the method returns 0.
        if (strokeState.pointCount > 7) {    ///at least 8 points are needed to identify a pattern
            Log.d("", "hand suficientes puntos");

            // xMid halves the box and yhigh and ylow cut it into thirds, e.g. a box from y 0 to
            // 300 gives yhigh 100 and ylow 200; areas are 1 NW, 2 NE, 3 W, 4 E, 5 SW, 6 SE.
            int xMid = minX + (maxX - minX) / 2;      ///zone separation values
            int yhigh = minY + (maxY - minY) / 3;
            int ylow = minY + 2 * (maxY - minY) / 3;
            String direccion = "";
            int zone = 0;           ///< current zone
            // Stays 7 unless a point already in area 4 lies right of its predecessor, which sets
            // it to 3; only the 3-12465 match reads it.
            int zoneTemp = 7;

            // Digits are appended only when the area changes, so time spent in one area adds
            // nothing and no digit follows itself.
            for (int i = 1; i <= strokeState.pointCount; i++) {
                if (strokeState.points[i].x < xMid) {      ///West
                    if (strokeState.points[i].y < ylow) {
                        if (strokeState.points[i].y < yhigh) {///NorthWest
                            if (zone != 1) {
                                // A jump between areas that do not touch also records the area
                                // between them; here going from 4 to 1 appends 21.
                                if (zone == 4) {    ///changing zone
                                    direccion += "2";
                                }
                                direccion += "1";
                                zone = 1;
                            }
                        } else {
                            if (zone != 3) {
                                // In the same way 2 to 3 records 13 and 6 to 3 records 43; the
                                // other jumps below mirror these.
                                if (zone == 2) {
                                    direccion += "1";
                                }
                                if (zone == 6) {
                                    direccion += "4";
                                }
                                direccion += "3";
                                zone = 3;
                            }
                        }
                    } else {///SouthWest
                        if (zone != 5) {
                            if (zone == 4) {
                                direccion += "3";
                            }

                            direccion += "5";
                            zone = 5;
                        }
                    }
                } else {                ///East
                    if (strokeState.points[i].y < ylow) {
                        if (strokeState.points[i].y < yhigh) {///NorthEast
                            if (zone != 2) {
                                if (zone == 3) {
                                    direccion += "1";
                                }
                                direccion += "2";
                                zone = 2;
                            }
                        } else {
                            if (zone != 4) {
                                if (zone == 1) {
                                    direccion += "2";
                                }
                                if (zone == 5) {
                                    direccion += "3";
                                }
                                direccion += "4";
                                zone = 4;
                            } else if(strokeState.points[i-1].x < strokeState.points[i].x) {
                                zoneTemp = 3;   ///pattern 3-12465
                            }
                        }
                    } else {///SouthEast
                        if (zone != 6) {
                            if (zone == 3) {
                                direccion += "4";
                            }

                            direccion += "6";
                            zone = 6;
                        }
                    }
                }
            }

            Log.d("","hand cadena " + direccion);
            String stroke = "";
            int maximoPoints = strokeState.pointCount;
            for (int i = 0; i < maximoPoints; i++) {
                // Debug dump of the raw coordinates of points 0 to pointCount - 1.
                stroke = stroke + " " + strokeState.points[i].x + "," + strokeState.points[i].y;
            }
            Log.d("","vamos a ver cadena:" + stroke);

            boolean encontrado;
            /// nearly vertical strokes count as zone 1
            if (maxX - minX == 0) {
                // A box with no width is handled first because the ratios below divide by the
                // width.
                retorno = 1;
                encontrado = true;
            } else if ((maxY - minY) / (maxX - minX) > 8) {
                retorno = 1;
                encontrado = true;
            } else if ((maxY - minY) / (maxX - minX) <= 8 && (maxY - minY) / (maxX - minX) > 4) {
                // For ratios 5 to 8 the stroke counts as vertical only if the slope through its
                // first and last points is within 15 degrees of the box ratio; atan returns
                // radians, so the difference is converted before comparing.
                float slopeEnds = Math.abs(((float) strokeState.points[1].y - strokeState.points[strokeState.pointCount].y)
                        / ((float) strokeState.points[1].x - strokeState.points[strokeState.pointCount].x));
                float slopeBox = Math.abs((maxY - minY) / (maxX - minX));
                if (Math.abs(Math.toDegrees(Math.atan(slopeEnds) - Math.atan(slopeBox))) < 15.0) {
                    retorno = 1;
                    encontrado = true;
                } else {
                    encontrado = false;
                    retorno = 0;
                }
            } else {
                String invertCadena = TutorialState.mirrorPattern(direccion);
                encontrado = false;
                retorno = 0;
                // The scan stops before the last slot, and setting i past the end after a hit ends
                // it, so the first matching entry wins.
                for (int i = 0; i < patterns.length - 1; i++) {
                    String patternInfo = patterns[i];
                    // The area digits start at index 2, after the zone character and the
                    // separator.
                    String patternSequence = patternInfo.substring(2);
                    String patternZone = patternInfo.substring(0,1);

                    if (patternSequence.equals(direccion) || patternSequence.equals(invertCadena)) {
                        Log.i("MyView", patternInfo);

                        /// Have strings to decide which zone corresponds to pattern
                        if (patternZone.equals("C")) retorno = 11;
                        else if (patternZone.equals("A")) retorno = 12;
                        else retorno = TutorialState.zoneCode(patternZone);

                        // For this entry the flag gathered during the area scan overrides the
                        // result, choosing 3 or 7.
                        if (patternInfo.equals("3-12465")){
                            retorno = zoneTemp;
                        }
                        if (patternInfo.equals("7-1246")) {
                            /// flection in x,y: interpolation of the two straight well defined parts
                            float slopeX = ((float) strokeState.points[aXMin].y - strokeState.points[aYMin].y)/((float)strokeState.points[aYMin].x - strokeState.points[aXMin].x);
                            retorno = slopeX > 0.55f ? 1 : 7;          ///< 1 or 7
                        }
                        if (patternInfo.equals("4-431246")) {
                            /// if flections in (x,y)
                            float slopeY = 0, slopeX = 0;
                            float slope;

                            // Uses whichever endpoint has the smaller y and measures its slope to
                            // the leftmost point, e.g. first point (100,0) and leftmost (0,50)
                            // give -50 / -100 = 0.5, not below -0.3, so 4.
                            if (strokeState.points[1].y < strokeState.points[strokeState.pointCount].y) {
                                slopeY = ((float)strokeState.points[1].y - strokeState.points[aXMin].y);
                                slopeX = ((float)strokeState.points[aXMin].x - strokeState.points[1].x); /// x2 - x1
                            } else {
                                slopeY = ((float)strokeState.points[strokeState.pointCount].y - strokeState.points[aXMin].y);
                                slopeX = ((float)strokeState.points[aXMin].x - strokeState.points[strokeState.pointCount].x);
                            }
                            slope = slopeY/slopeX;
                            retorno = slope < -0.3f ? 9 : 4;    ///<   9 or 4
                            Log.i("MyView",Float.toString(slope));
                        }

                        // Jumps the loop index past the end so no later entry can overwrite this
                        // result.
                        i = patterns.length + 1;
                        encontrado = true;
                    }
                }
            }


            if (!encontrado) {
                Log.i("MyView","not found: " + direccion);
                String strokeString = "";
                int pasoTrazo = 1;
                // Unmatched strokes are logged as roughly 30 samples: the step is pointCount / 30
                // with a minimum of 1, e.g. 95 points give step 3, and the last point is appended
                // in every case.
                if (strokeState.pointCount / 30 != 0) {
                    pasoTrazo = strokeState.pointCount / 30;
                }
                for (int i = 1; i <= strokeState.pointCount; i += pasoTrazo) {
                    strokeString += "|" + strokeState.points[i].describe();
                }
                strokeString += "|" + strokeState.points[strokeState.pointCount].describe();
                Log.i("MyView", "trazo no encontrado: " + strokeString);
            }
        }

        // 0 means too few points or no match; otherwise the zone code chosen above.
        return retorno;
    }                                                                           /// End strokeRecognition

    public static void applyFullscreen(Activity activity) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // A missing preference counts as fullscreen.
        final boolean fullscreen = preferences.getBoolean("fullscreen_mode", true);
        if (fullscreen) {
            // Android requires window features to be requested before the content view is set, so
            // this must run before setContentView.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Lets the window's layout extend beyond the screen bounds.
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    public static void loadResources(Context context, PuzzleLibrary puzzleLibrary) {
        // Each shared resource is created and loaded only while its TutorialState field is null,
        // so repeated calls reuse what is already there.
        if (TutorialState.primaryLibrary == null) {
            // Library 0 becomes the primary one and library 1 the secondary one; the fallback
            // below is assigned without a load call.
            TutorialState.primaryLibrary = puzzleLibrary.getLibrary(0);
            TutorialState.primaryLibrary.load();
        }
        if (TutorialState.secondaryLibrary == null) {
            TutorialState.secondaryLibrary = puzzleLibrary.getLibrary(1);
            TutorialState.secondaryLibrary.load();
        }
        if (TutorialState.fallbackLibrary == null)
            TutorialState.fallbackLibrary = puzzleLibrary.getFallbackLibrary();
        if (TutorialState.gestureLibrary == null) {
            TutorialState.gestureLibrary = GestureLibraries.fromRawResource(context, R.layout.abc_action_bar_title_item);
            TutorialState.gestureLibrary.load();
        }
    }

    public static void slideIn(View view, int delay, final int side) {
        final AnimationSet animationSet = new AnimationSet(true);

        final TranslateAnimation inAnimation;
        // side 1 starts one full view width to the left, any other value one width to the right;
        // both end at the view's resting position.
        if (side == 1)
            inAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        else
            inAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        final AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        // The fade takes half the slide's duration and both start after the same delay, so the
        // view is opaque midway through the movement.
        fadeInAnimation.setDuration(TutorialState.animationDuration/2);
        fadeInAnimation.setStartOffset(delay);

        inAnimation.setDuration(TutorialState.animationDuration);
        inAnimation.setStartOffset(delay);
        animationSet.addAnimation(inAnimation);
        animationSet.addAnimation(fadeInAnimation);
        view.startAnimation(animationSet);
    }


    public static int[] makeHueSpectrum(int argb, int colorCount) {
        // Spreads colorCount hues evenly around the wheel, e.g. 4 colors give steps of 90 degrees.
        return makeHueSpectrum(argb, colorCount, 360f / colorCount);
    }

    public static int[] makeHueSpectrum(int argb, int colorCount, float hueStepDegrees) {
        // Fewer than two colors are rejected.
        if (colorCount < 2)
            throw new IllegalArgumentException();

        final int alpha = Color.alpha(argb);
        final float[] hsv = new float[3];
        // Only the hue changes; saturation, value and the input's alpha are kept for every color.
        Color.colorToHSV(argb, hsv);

        final int[] result = new int[colorCount];
        for (int i = 0; i < colorCount; i++) {
            // The first entry keeps the input hue; e.g. red with step 90 gives hues 0, 90, 180 and
            // 270.
            result[i] = Color.HSVToColor(alpha, hsv);
            hsv[0] += hueStepDegrees;
            // Subtracting a full turn brings the hue back into range once a step carries it to 360
            // or beyond.
            if (hsv[0] >= 360f)
                hsv[0] -= 360f;
        }

        return result;
    }
}
