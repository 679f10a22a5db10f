package com.yalantis.guillotine.interfaces;

public interface GuillotineListener {

    /** Called when the menu has swung fully open. */
    void onGuillotineOpened();

    /** Called when the menu has swung shut. */
    void onGuillotineClosed();
}
