package app.listeners;

import d.f.i2;

/**
 * Adds no members of its own; it only supplies an i2.j instance.
 */
public class NoOpJCallback implements i2.j {
}
