/*
 * Priority levels. Their declared order is DEFAULT, VERY_LOW, HIGHEST, so the ordinals don't rank
 * them.
 */
package app.event;

public enum EventPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
