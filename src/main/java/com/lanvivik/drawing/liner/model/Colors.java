/*
 * Holds the game's colours as mutable static fields that every screen reads and assigns. Several
 * fields start as the very same object: primary, secondary, theme, pathColor, dotColor, baseColor,
 * base and currentColor all point at palette[0], so calling set on any of them changes all of them
 * and the palette entry, while assigning a new Color to a field changes that field alone. Every
 * other field gets its own Color instance, even where the values match.
 */
package com.lanvivik.drawing.liner.model;

import com.badlogic.gdx.graphics.Color;

/**
 * The game's colours. The screens set the theme fields from the palette as a pack or level
 * opens; every field starts with a value so that nothing reads an unset colour.
 */
public class Colors {
    /**
     * Ten colours; the int constructor reads RGBA8888, so each trailing ff is full opacity.
     * ServiceManager uses this same array for levelPalettes and packThemes.
     */
    public static Color[] palette = {
            new Color(0x4a89dcff), new Color(0xe9573fff), new Color(0x8cc152ff), new Color(0xf6bb42ff), new Color(0x967adcff),
            new Color(0x37bc9bff), new Color(0xd770adff), new Color(0x3bafdaff), new Color(0xda4453ff), new Color(0x434a54ff)
    };

    // Theme of the current pack or level.
    public static Color primary = palette[0], secondary = palette[0], theme = palette[0];
    public static Color themeLight = new Color(0x5d9cecff), themeDark = new Color(0x2f6fc4ff);
    public static Color accentBase = new Color(0xf6bb42ff), accent = new Color(0xf6bb42ff);
    public static Color pathColor = palette[0], dotColor = palette[0], baseColor = palette[0];
    public static Color lightColor = new Color(0x5d9cecff), darkColor = new Color(0x2f6fc4ff);
    public static Color defaultColor = new Color(0xccd1d9ff), lineColor = new Color(0xccd1d9ff);
    public static Color base = palette[0], light = new Color(0x5d9cecff), dark = new Color(0x2f6fc4ff);
    public static Color muted = new Color(0xccd1d9ff), foreground = new Color(0xffffffff);
    public static Color background = new Color(0xffffffff), backgroundColor = new Color(0xffffffff);

    // The level being played.
    public static Color currentColor = palette[0];
    /**
     * Board draws one-way arrows in currentDark and lines still to draw in gridColor, falling back
     * to the drawn colour and to lineColor when they are null.
     */
    public static Color currentLight = new Color(0x5d9cecff), currentDark = new Color(0x2f6fc4ff);
    public static Color gridColor = new Color(0xccd1d9ff);

    // Widgets.
    public static Color highlightColor = new Color(0xf6bb42ff), icon = new Color(0x434a54ff), markerHighlight = new Color(0xe9573fff);
    public static Color challengeColor = new Color(0xe9573fff), labelColor = new Color(0x656d78ff), titleText = new Color(0xffffffff);
    public static Color textColor = new Color(0x434a54ff), panelColor = new Color(0xf5f7faff), line = new Color(0xccd1d9ff);
    public static Color normalColor = new Color(0xffffffff), pressedColor = new Color(0xccd1d9ff);
    public static Color levelNormalColor = new Color(0x434a54ff), levelPressedColor = new Color(0x656d78ff);
    public static Color buttonText = new Color(0xffffffff), buttonTextPressed = new Color(0xccd1d9ff);
    public static Color secondaryText = new Color(0x656d78ff), secondaryTextPressed = new Color(0xaab2bdff);
    public static Color laterText = new Color(0x656d78ff), laterTextPressed = new Color(0xaab2bdff);
    public static Color levelNumber = new Color(0x434a54ff), badgeInactive = new Color(0xaab2bdff);
    public static Color lockedDay = new Color(0xaab2bdff), openDay = new Color(0x434a54ff), weekday = new Color(0x656d78ff);
    /**
     * Mutable like the rest, despite the constant-style names.
     */
    public static Color NORMAL = new Color(0xffffffff), PRESSED = new Color(0xccd1d9ff);

    // Dots, dialog buttons, and the settings screens' links, rows and background.
    public static Color hintColor = new Color(0x434a54ff);
    public static Color dialogButtonText = new Color(0x434a54ff), dialogButtonTextPressed = new Color(0xffffffff), dialogSecondaryText = new Color(0x656d78ff), dialogSecondaryTextPressed = new Color(0xaab2bdff);
    public static Color rowHighlight = new Color(0x4a89dcff), linkText = new Color(0x434a54ff), settingsBackground = new Color(0x656d78ff), dividerColor = new Color(0x4a89dcff), doneButtonText = new Color(0x434a54ff);
}
