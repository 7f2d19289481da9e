/*
 * Single-method callback; invoke() takes no arguments and returns nothing.
 */
package com.calvovan.mahjongfans;

public interface Callback
{
    void invoke();
}
