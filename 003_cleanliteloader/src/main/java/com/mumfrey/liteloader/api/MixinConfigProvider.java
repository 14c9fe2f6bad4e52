package com.mumfrey.liteloader.api;

/**
 * Supplies an API's mixin configs. No API here has any, so nothing implements it.
 */
public interface MixinConfigProvider {
}
