package com.flyco.tablayout.a;

/**
 * Both callbacks receive only a position index and return nothing.
 */
public interface b_2 {
    void r(int position);

    void s(int position);
}
