package com.mumfrey.liteloader.interfaces;

/**
 * A container that brings a launch tweaker. This loader accepts no cascaded tweakers, so it never
 * makes one.
 */
public interface TweakContainer<T> extends Loadable<T> {
}
