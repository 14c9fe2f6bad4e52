package com.mumfrey.liteloader.launch;

/**
 * Would apply the class transformers litemods name. Nothing in the program hands it any, so it
 * holds and does nothing.
 */
public class ClassTransformerManager {
}
