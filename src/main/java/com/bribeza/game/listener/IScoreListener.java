/*
 * Single-method callback that receives one int point value.
 */
package com.bribeza.game.listener;

public interface IScoreListener {
    void score(int point);
}
