package com.mumfrey.liteloader.launch;

/**
 * Where a litemod goes on the class path (its litemod.json "injectAt"). Litemods are always added
 * at the end of the class path, which is DEFAULT.
 */
public enum InjectionStrategy {
    DEFAULT;

    /**
     * The strategy named by text, in any letter case; fallback when text is null or names none.
     */
    public static InjectionStrategy parseStrategy(String text, InjectionStrategy fallback) {
        for (InjectionStrategy strategy : values()) {
            if (strategy.name().equalsIgnoreCase(text)) {
                return strategy;
            }
        }
        return fallback;
    }
}
