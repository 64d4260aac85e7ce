/*
 * Screen switching: show a new screen, or put a new screen in place of a given old one.
 */
package com.lanvivik.drawing.liner.interfaces;

import com.lanvivik.drawing.liner.screens.BaseScreen;

public interface ScreenNavigator {
    void showScreen(BaseScreen newScreen);
    void replaceScreen(BaseScreen oldScreen, BaseScreen newScreen);
}
