package com.yalantis.a.b;

public interface a_2 {

    /**
     * Both methods take no arguments and return nothing, so implementations act only through side
     * effects.
     */
    void a();

    void b();
}
