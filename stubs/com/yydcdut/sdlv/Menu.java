/*
 * Stand-in for the slide-and-drag list library's row menu (com.yydcdut.sdlv). The app adds no
 * slide buttons to it and rows here do not slide, so it holds nothing.
 */
package com.yydcdut.sdlv;

public class Menu {

    public Menu(boolean wannaOver) {
    }
}
