/*
 * Placeholder type in the ad package that declares no members.
 */
package com.bribeza.game.ad;

public class TelsavioNativeHandler {
}
