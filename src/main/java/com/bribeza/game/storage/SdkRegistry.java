package com.bribeza.game.storage;

/**
 * Empty class that declares no fields and no methods.
 */
public class SdkRegistry {}
