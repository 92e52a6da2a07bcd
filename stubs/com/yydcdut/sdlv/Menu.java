/*
 * Stand-in for the slide-and-drag list library's row menu (com.yydcdut.sdlv). The app adds no
 * slide buttons to it; it only says whether a row's content may slide over the menu.
 */
package com.yydcdut.sdlv;

public class Menu {

    private final boolean mWannaOver;

    public Menu(boolean wannaOver) {
        mWannaOver = wannaOver;
    }

    public boolean isWannaOver() {
        return mWannaOver;
    }
}
