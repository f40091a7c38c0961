package com.bribeza.game.FourRequireDeployment;

/**
 * Declares no members; only the implicit default constructor exists.
 */
public class TaskHelper {
}
