package com.mumfrey.liteloader.core;

/**
 * Holds the types that carry a listener's answer back to the event that called it.
 */
public final class LiteLoaderEventBroker {
    private LiteLoaderEventBroker() {
    }

    /**
     * A value a listener may replace. isSet stays false until a listener calls set, whatever the
     * value it was made with.
     */
    public static class ReturnValue<T> {
        private T value;
        private boolean isSet;

        public ReturnValue() {
        }

        public ReturnValue(T value) {
            this.value = value;
        }

        public T get() {
            return this.value;
        }

        public void set(T value) {
            this.value = value;
            this.isSet = true;
        }

        public boolean isSet() {
            return this.isSet;
        }
    }
}
