/*
 * Builds one fixed polyline for each of the digits 4 through 9 and returns them by digit value.
 * The constructor creates the six empty Path objects before populate fills them, so populate
 * depends on that order. The points are integer canvas coordinates, with y growing downward, lying
 * roughly within x 13 to 170 and y 15 to 280. Each stroke is one continuous line in drawing order,
 * which CanvasRenderer.drawPath can draw segment by segment.
 */
package com.googlecode.mimevel;

public class DigitStrokes {
  /**
   * Digit value minus offset gives the array slot, so 4 maps to strokes[0] and 9 to strokes[5].
   */
  final int offset = 4;
  /**
   * One Path for each digit from 4 to 9 inclusive.
   */
  final int count = 6;
  final Path[] strokes = new Path[count];

  public DigitStrokes() {
    for (int k = 0; k < count; k++) {
      strokes[k] = new Path();
    }
    populate();
  }

  /**
   * Returns the stored Path itself, so points added to the result change the stroke for every
   * later caller. Values outside 4 to 9 throw ArrayIndexOutOfBoundsException.
   */
  public Path getStrokes(int value) {
    return strokes[value - offset];
  }

  /**
   * Each addPoint stores after the current last point, leaving slot 0 of every Path unused. No two
   * consecutive points below are equal, so none is dropped. Every stroke stays far below the
   * 1000-point capacity; the longest, '5', has 61 points.
   */
  public void populate() {
    // '4'
    strokes[0].addPoint(13, 20);
    strokes[0].addPoint(13, 31);
    strokes[0].addPoint(13, 41);
    strokes[0].addPoint(14, 52);
    strokes[0].addPoint(16, 63);
    strokes[0].addPoint(16, 74);
    strokes[0].addPoint(18, 86);
    strokes[0].addPoint(21, 97);
    strokes[0].addPoint(25, 107);
    strokes[0].addPoint(29, 118);
    strokes[0].addPoint(33, 128);
    strokes[0].addPoint(42, 140);
    strokes[0].addPoint(52, 145);
    strokes[0].addPoint(62, 148);
    strokes[0].addPoint(73, 150);
    strokes[0].addPoint(83, 152);
    strokes[0].addPoint(94, 150);
    strokes[0].addPoint(104, 150);
    strokes[0].addPoint(115, 150);
    strokes[0].addPoint(125, 145);
    strokes[0].addPoint(133, 134);
    strokes[0].addPoint(140, 122);
    strokes[0].addPoint(143, 112);
    strokes[0].addPoint(148, 101);
    strokes[0].addPoint(153, 91);
    strokes[0].addPoint(158, 80);
    strokes[0].addPoint(158, 70);
    strokes[0].addPoint(159, 58);
    strokes[0].addPoint(160, 46);
    strokes[0].addPoint(161, 32);
    strokes[0].addPoint(161, 20);
    // Here the stroke reverses: it goes back down the right upright, holding x at 162 to 164, past
    // the crossbar to end at (164,257).
    strokes[0].addPoint(162, 32);
    strokes[0].addPoint(163, 44);
    strokes[0].addPoint(163, 56);
    strokes[0].addPoint(163, 67);
    strokes[0].addPoint(163, 78);
    strokes[0].addPoint(163, 91);
    strokes[0].addPoint(163, 102);
    strokes[0].addPoint(164, 112);
    strokes[0].addPoint(164, 124);
    strokes[0].addPoint(164, 136);
    strokes[0].addPoint(164, 147);
    strokes[0].addPoint(164, 158);
    strokes[0].addPoint(163, 170);
    strokes[0].addPoint(163, 181);
    strokes[0].addPoint(163, 191);
    strokes[0].addPoint(163, 202);
    strokes[0].addPoint(163, 212);
    strokes[0].addPoint(163, 224);
    strokes[0].addPoint(163, 236);
    strokes[0].addPoint(163, 247);
    strokes[0].addPoint(164, 257);

    // '5'
    strokes[1].addPoint(162, 15);
    strokes[1].addPoint(152, 15);
    strokes[1].addPoint(142, 15);
    strokes[1].addPoint(131, 15);
    strokes[1].addPoint(121, 15);
    strokes[1].addPoint(110, 15);
    strokes[1].addPoint(100, 15);
    strokes[1].addPoint(89, 15);
    strokes[1].addPoint(79, 15);
    strokes[1].addPoint(68, 15);
    strokes[1].addPoint(58, 15);
    strokes[1].addPoint(47, 15);
    strokes[1].addPoint(37, 15);
    strokes[1].addPoint(26, 15);
    strokes[1].addPoint(16, 15);
    strokes[1].addPoint(14, 25);
    strokes[1].addPoint(14, 36);
    strokes[1].addPoint(14, 46);
    strokes[1].addPoint(14, 56);
    strokes[1].addPoint(14, 67);
    strokes[1].addPoint(14, 78);
    strokes[1].addPoint(14, 88);
    strokes[1].addPoint(14, 98);
    strokes[1].addPoint(14, 109);
    strokes[1].addPoint(14, 119);
    strokes[1].addPoint(25, 122);
    strokes[1].addPoint(35, 122);
    strokes[1].addPoint(46, 120);
    strokes[1].addPoint(56, 120);
    strokes[1].addPoint(68, 120);
    strokes[1].addPoint(79, 120);
    strokes[1].addPoint(89, 119);
    strokes[1].addPoint(100, 122);
    strokes[1].addPoint(110, 123);
    strokes[1].addPoint(121, 124);
    // From here the stroke curves down the right side, widest at x 168 between y 194 and 205, then
    // sweeps left along the bottom to end at (14,262).
    strokes[1].addPoint(131, 129);
    strokes[1].addPoint(142, 134);
    strokes[1].addPoint(152, 142);
    strokes[1].addPoint(159, 152);
    strokes[1].addPoint(164, 163);
    strokes[1].addPoint(167, 173);
    strokes[1].addPoint(167, 184);
    strokes[1].addPoint(168, 194);
    strokes[1].addPoint(168, 205);
    strokes[1].addPoint(166, 215);
    strokes[1].addPoint(164, 226);
    strokes[1].addPoint(160, 236);
    strokes[1].addPoint(153, 247);
    strokes[1].addPoint(142, 255);
    strokes[1].addPoint(131, 257);
    strokes[1].addPoint(120, 262);
    strokes[1].addPoint(110, 266);
    strokes[1].addPoint(100, 268);
    strokes[1].addPoint(88, 268);
    strokes[1].addPoint(77, 272);
    strokes[1].addPoint(67, 272);
    strokes[1].addPoint(56, 272);
    strokes[1].addPoint(46, 272);
    strokes[1].addPoint(35, 269);
    strokes[1].addPoint(24, 267);
    strokes[1].addPoint(14, 262);

    // '6'
    strokes[2].addPoint(139, 32);
    strokes[2].addPoint(128, 24);
    strokes[2].addPoint(118, 21);
    strokes[2].addPoint(106, 19);
    strokes[2].addPoint(94, 17);
    strokes[2].addPoint(83, 16);
    strokes[2].addPoint(73, 19);
    strokes[2].addPoint(62, 25);
    strokes[2].addPoint(51, 35);
    strokes[2].addPoint(45, 46);
    strokes[2].addPoint(40, 56);
    strokes[2].addPoint(35, 68);
    strokes[2].addPoint(32, 80);
    strokes[2].addPoint(27, 91);
    strokes[2].addPoint(25, 101);
    strokes[2].addPoint(24, 113);
    strokes[2].addPoint(23, 124);
    strokes[2].addPoint(23, 136);
    strokes[2].addPoint(23, 146);
    strokes[2].addPoint(23, 158);
    strokes[2].addPoint(23, 169);
    strokes[2].addPoint(25, 179);
    strokes[2].addPoint(26, 190);
    strokes[2].addPoint(28, 200);
    strokes[2].addPoint(32, 211);
    strokes[2].addPoint(37, 222);
    strokes[2].addPoint(44, 232);
    strokes[2].addPoint(52, 242);
    // The stroke rounds the bottom, lowest at y 256, and climbs the right side out to x 160.
    strokes[2].addPoint(63, 250);
    strokes[2].addPoint(74, 253);
    strokes[2].addPoint(85, 256);
    strokes[2].addPoint(95, 256);
    strokes[2].addPoint(106, 254);
    strokes[2].addPoint(116, 251);
    strokes[2].addPoint(127, 248);
    strokes[2].addPoint(137, 238);
    strokes[2].addPoint(146, 227);
    strokes[2].addPoint(149, 217);
    strokes[2].addPoint(156, 204);
    strokes[2].addPoint(160, 194);
    strokes[2].addPoint(160, 184);
    strokes[2].addPoint(158, 173);
    strokes[2].addPoint(155, 162);
    strokes[2].addPoint(153, 152);
    strokes[2].addPoint(150, 142);
    // The stroke turns left along y 128 to 130 to close the loop, then runs down and left to
    // finish at (15,169).
    strokes[2].addPoint(140, 131);
    strokes[2].addPoint(130, 130);
    strokes[2].addPoint(119, 130);
    strokes[2].addPoint(108, 130);
    strokes[2].addPoint(98, 130);
    strokes[2].addPoint(88, 128);
    strokes[2].addPoint(77, 128);
    strokes[2].addPoint(67, 130);
    strokes[2].addPoint(56, 136);
    strokes[2].addPoint(45, 139);
    strokes[2].addPoint(35, 149);
    strokes[2].addPoint(25, 159);
    strokes[2].addPoint(15, 169);

    // '7'
    strokes[3].addPoint(26, 28);
    strokes[3].addPoint(32, 28);
    strokes[3].addPoint(43, 28);
    strokes[3].addPoint(53, 28);
    strokes[3].addPoint(64, 28);
    strokes[3].addPoint(74, 28);
    strokes[3].addPoint(85, 28);
    strokes[3].addPoint(95, 28);
    strokes[3].addPoint(106, 28);
    strokes[3].addPoint(116, 28);
    strokes[3].addPoint(128, 28);
    strokes[3].addPoint(139, 28);
    strokes[3].addPoint(149, 28);
    strokes[3].addPoint(160, 28);
    strokes[3].addPoint(170, 28);
    // After the corner at (170,37), every later point lies lower and further left than the one
    // before, forming one diagonal down to (26,280).
    strokes[3].addPoint(170, 37);
    strokes[3].addPoint(164, 47);
    strokes[3].addPoint(158, 58);
    strokes[3].addPoint(149, 69);
    strokes[3].addPoint(142, 81);
    strokes[3].addPoint(136, 92);
    strokes[3].addPoint(128, 104);
    strokes[3].addPoint(123, 115);
    strokes[3].addPoint(117, 125);
    strokes[3].addPoint(112, 136);
    strokes[3].addPoint(109, 146);
    strokes[3].addPoint(104, 158);
    strokes[3].addPoint(98, 169);
    strokes[3].addPoint(92, 179);
    strokes[3].addPoint(87, 190);
    strokes[3].addPoint(80, 202);
    strokes[3].addPoint(73, 213);
    strokes[3].addPoint(64, 224);
    strokes[3].addPoint(58, 236);
    strokes[3].addPoint(50, 247);
    strokes[3].addPoint(44, 259);
    strokes[3].addPoint(36, 269);
    strokes[3].addPoint(26, 280);

    // '8'
    strokes[4].addPoint(93, 22);
    strokes[4].addPoint(82, 22);
    strokes[4].addPoint(71, 27);
    strokes[4].addPoint(61, 28);
    strokes[4].addPoint(50, 33);
    strokes[4].addPoint(44, 44);
    strokes[4].addPoint(39, 56);
    strokes[4].addPoint(37, 67);
    strokes[4].addPoint(34, 77);
    strokes[4].addPoint(34, 90);
    strokes[4].addPoint(34, 100);
    strokes[4].addPoint(37, 110);
    strokes[4].addPoint(45, 121);
    strokes[4].addPoint(56, 128);
    strokes[4].addPoint(67, 132);
    strokes[4].addPoint(77, 136);
    strokes[4].addPoint(88, 140);
    strokes[4].addPoint(98, 144);
    strokes[4].addPoint(110, 148);
    strokes[4].addPoint(121, 158);
    strokes[4].addPoint(131, 166);
    strokes[4].addPoint(137, 176);
    strokes[4].addPoint(142, 188);
    strokes[4].addPoint(145, 200);
    strokes[4].addPoint(146, 211);
    strokes[4].addPoint(146, 221);
    strokes[4].addPoint(141, 232);
    strokes[4].addPoint(133, 242);
    strokes[4].addPoint(122, 249);
    strokes[4].addPoint(112, 251);
    strokes[4].addPoint(101, 253);
    strokes[4].addPoint(89, 254);
    strokes[4].addPoint(79, 254);
    strokes[4].addPoint(64, 252);
    // The stroke rounds the bottom, lowest at y 254, then steps from (64,252) up to (45,222) on
    // the lower left.
    strokes[4].addPoint(45, 222);
    strokes[4].addPoint(37, 212);
    strokes[4].addPoint(34, 202);
    strokes[4].addPoint(34, 191);
    // The stroke climbs the lower-left side, crosses diagonally to the upper right at (148,42),
    // then returns left across the top to (85,19), near where it began.
    strokes[4].addPoint(35, 180);
    strokes[4].addPoint(38, 169);
    strokes[4].addPoint(45, 157);
    strokes[4].addPoint(55, 146);
    strokes[4].addPoint(66, 140);
    strokes[4].addPoint(76, 133);
    strokes[4].addPoint(86, 129);
    strokes[4].addPoint(97, 124);
    strokes[4].addPoint(107, 116);
    strokes[4].addPoint(118, 107);
    strokes[4].addPoint(128, 97);
    strokes[4].addPoint(134, 86);
    strokes[4].addPoint(141, 76);
    strokes[4].addPoint(146, 64);
    strokes[4].addPoint(148, 53);
    strokes[4].addPoint(148, 42);
    strokes[4].addPoint(137, 32);
    strokes[4].addPoint(127, 26);
    strokes[4].addPoint(116, 25);
    strokes[4].addPoint(106, 21);
    strokes[4].addPoint(95, 19);
    strokes[4].addPoint(85, 19);

    // '9'
    strokes[5].addPoint(152, 128);
    strokes[5].addPoint(142, 138);
    strokes[5].addPoint(131, 147);
    strokes[5].addPoint(121, 150);
    strokes[5].addPoint(110, 152);
    strokes[5].addPoint(100, 152);
    strokes[5].addPoint(89, 150);
    strokes[5].addPoint(79, 148);
    strokes[5].addPoint(68, 148);
    strokes[5].addPoint(56, 142);
    strokes[5].addPoint(46, 133);
    strokes[5].addPoint(40, 122);
    strokes[5].addPoint(38, 112);
    strokes[5].addPoint(36, 100);
    strokes[5].addPoint(37, 87);
    strokes[5].addPoint(38, 76);
    strokes[5].addPoint(40, 65);
    strokes[5].addPoint(44, 55);
    strokes[5].addPoint(50, 44);
    strokes[5].addPoint(54, 34);
    strokes[5].addPoint(65, 24);
    strokes[5].addPoint(76, 17);
    strokes[5].addPoint(86, 16);
    strokes[5].addPoint(97, 19);
    strokes[5].addPoint(107, 20);
    strokes[5].addPoint(118, 22);
    strokes[5].addPoint(128, 29);
    // The stroke descends the right side, holding x at 154 to 155 from y 82 to 148.
    strokes[5].addPoint(135, 40);
    strokes[5].addPoint(140, 50);
    strokes[5].addPoint(146, 61);
    strokes[5].addPoint(152, 71);
    strokes[5].addPoint(155, 82);
    strokes[5].addPoint(155, 94);
    strokes[5].addPoint(155, 105);
    strokes[5].addPoint(155, 116);
    strokes[5].addPoint(154, 127);
    strokes[5].addPoint(154, 137);
    strokes[5].addPoint(154, 148);
    strokes[5].addPoint(152, 160);
    strokes[5].addPoint(152, 176);
    strokes[5].addPoint(151, 186);
    // The stroke curves down and left to end at (40,231), below the closed loop.
    strokes[5].addPoint(146, 202);
    strokes[5].addPoint(141, 213);
    strokes[5].addPoint(136, 224);
    strokes[5].addPoint(127, 235);
    strokes[5].addPoint(115, 242);
    strokes[5].addPoint(104, 245);
    strokes[5].addPoint(92, 246);
    strokes[5].addPoint(82, 246);
    strokes[5].addPoint(72, 244);
    strokes[5].addPoint(61, 244);
    strokes[5].addPoint(50, 238);
    strokes[5].addPoint(40, 231);
  }
};
