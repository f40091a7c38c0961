package com.bribeza.game.RareLayersAttributed;

/**
 * Has no members, so nothing in it can be called or read.
 */
public class SdkRegistry {}
