/*
 * Empty class with no fields, constructors or methods of its own.
 */
package com.bribeza.game.task;

public class TaskHelper {
}
