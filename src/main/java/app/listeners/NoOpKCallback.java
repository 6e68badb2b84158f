package app.listeners;

import d.f.i2;

/**
 * Adds no members of its own; it only supplies an i2.k instance.
 */
public class NoOpKCallback implements i2.k {
}
