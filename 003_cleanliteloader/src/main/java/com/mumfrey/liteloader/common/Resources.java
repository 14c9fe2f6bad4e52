package com.mumfrey.liteloader.common;

/**
 * The game's resources: its resource manager and the resource packs in use.
 */
public interface Resources<TResourceManager, TResourcePack> {
    void refreshResources(boolean clientSideOnly);

    TResourceManager getResourceManager();

    boolean registerResourcePack(TResourcePack resourcePack);

    boolean unRegisterResourcePack(TResourcePack resourcePack);
}
