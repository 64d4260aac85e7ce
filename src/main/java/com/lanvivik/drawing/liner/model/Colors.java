package com.lanvivik.drawing.liner.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.b_2;

/**
 * The game's colours. The screens set the theme fields from the palette as a pack or level
 * opens; every field starts with a value so that nothing reads an unset colour.
 */
public class Colors {
    public static b_2[] palette = {
            new b_2(0x4a89dcff), new b_2(0xe9573fff), new b_2(0x8cc152ff), new b_2(0xf6bb42ff), new b_2(0x967adcff),
            new b_2(0x37bc9bff), new b_2(0xd770adff), new b_2(0x3bafdaff), new b_2(0xda4453ff), new b_2(0x434a54ff)
    };

    // Theme of the current pack or level.
    public static b_2 primary = palette[0], secondary = palette[0], theme = palette[0];
    public static b_2 themeLight = new b_2(0x5d9cecff), themeDark = new b_2(0x2f6fc4ff);
    public static b_2 accentBase = new b_2(0xf6bb42ff), accent = new b_2(0xf6bb42ff);
    public static b_2 pathColor = palette[0], dotColor = palette[0], baseColor = palette[0];
    public static b_2 lightColor = new b_2(0x5d9cecff), darkColor = new b_2(0x2f6fc4ff);
    public static b_2 defaultColor = new b_2(0xccd1d9ff), lineColor = new b_2(0xccd1d9ff);
    public static b_2 base = palette[0], light = new b_2(0x5d9cecff), dark = new b_2(0x2f6fc4ff);
    public static b_2 muted = new b_2(0xccd1d9ff), foreground = new b_2(0xffffffff);
    public static b_2 background = new b_2(0xffffffff), backgroundColor = new b_2(0xffffffff);

    // The level being played.
    public static b_2 currentColor = palette[0];
    public static Color currentLight = new Color(0x5d9cecff), currentDark = new Color(0x2f6fc4ff);
    public static Color gridColor = new Color(0xccd1d9ff);

    // Widgets.
    public static b_2 highlightColor = new b_2(0xf6bb42ff), icon = new b_2(0x434a54ff), markerHighlight = new b_2(0xe9573fff);
    public static b_2 challengeColor = new b_2(0xe9573fff), labelColor = new b_2(0x656d78ff), titleText = new b_2(0xffffffff);
    public static b_2 textColor = new b_2(0x434a54ff), panelColor = new b_2(0xf5f7faff), line = new b_2(0xccd1d9ff);
    public static b_2 normalColor = new b_2(0xffffffff), pressedColor = new b_2(0xccd1d9ff);
    public static b_2 levelNormalColor = new b_2(0x434a54ff), levelPressedColor = new b_2(0x656d78ff);
    public static b_2 buttonText = new b_2(0xffffffff), buttonTextPressed = new b_2(0xccd1d9ff);
    public static b_2 secondaryText = new b_2(0x656d78ff), secondaryTextPressed = new b_2(0xaab2bdff);
    public static b_2 laterText = new b_2(0x656d78ff), laterTextPressed = new b_2(0xaab2bdff);
    public static b_2 levelNumber = new b_2(0x434a54ff), badgeInactive = new b_2(0xaab2bdff);
    public static b_2 lockedDay = new b_2(0xaab2bdff), openDay = new b_2(0x434a54ff), weekday = new b_2(0x656d78ff);
    public static b_2 NORMAL = new b_2(0xffffffff), PRESSED = new b_2(0xccd1d9ff);

    // Named by one letter where the screens use them: dots (h), dialog texts and buttons (n-q),
    // settings texts and links (a, w-z).
    public static b_2 h = new b_2(0x434a54ff);
    public static b_2 n = new b_2(0x434a54ff), o = new b_2(0xffffffff), p = new b_2(0x656d78ff), q = new b_2(0xaab2bdff);
    public static b_2 a = new b_2(0x4a89dcff), w = new b_2(0x434a54ff), x = new b_2(0x656d78ff), y = new b_2(0x4a89dcff), z = new b_2(0x434a54ff);
}
