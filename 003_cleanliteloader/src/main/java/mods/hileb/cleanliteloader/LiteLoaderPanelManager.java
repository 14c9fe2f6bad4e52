/*
 * Implements the panel manager interface by holding state only. Tab, notification and update flags
 * are stored and returned as given, the panel display and the tick and render callbacks do
 * nothing, and error counts are read from the LiteLoaderMods handed to init.
 */
package mods.hileb.cleanliteloader;

import com.mumfrey.liteloader.core.LiteLoaderMods;
import com.mumfrey.liteloader.interfaces.PanelManager;
import com.mumfrey.liteloader.modconfig.ConfigManager;

import net.minecraft.client.gui.GuiScreen;

public class LiteLoaderPanelManager implements PanelManager<GuiScreen> {
   /**
    * The tab starts visible and stays visible until hideTab or setTabVisible(false) is called.
    */
   private boolean tabVisible = true;
   private boolean tabAlwaysExpanded;
   private boolean forceUpdate;
   private boolean checkForSnapshots;
   private String notification;
   private LiteLoaderMods mods;

   /**
    * Only the mods reference is kept; the config manager is ignored.
    */
   public void init(LiteLoaderMods mods, ConfigManager configManager) {
      this.mods = mods;
   }

   public void onStartupComplete() {
   }

   public void hideTab() {
      this.tabVisible = false;
   }

   public void setTabVisible(boolean visible) {
      this.tabVisible = visible;
   }

   public boolean isTabVisible() {
      return this.tabVisible;
   }

   public void setTabAlwaysExpanded(boolean alwaysExpanded) {
      this.tabAlwaysExpanded = alwaysExpanded;
   }

   public boolean isTabAlwaysExpanded() {
      return this.tabAlwaysExpanded;
   }

   /**
    * No panel is ever shown; the call is accepted and ignored.
    */
   public void displayLiteLoaderPanel(GuiScreen guiScreen) {
   }

   /**
    * Returns 0 until init has supplied a non-null mods object, and delegates to it afterwards. The
    * same rule holds for the critical error count.
    */
   public int getStartupErrorCount() {
      return this.mods == null ? 0 : this.mods.getStartupErrorCount();
   }

   public int getCriticalErrorCount() {
      return this.mods == null ? 0 : this.mods.getCriticalErrorCount();
   }

   public void setNotification(String notification) {
      this.notification = notification;
   }

   public void setForceUpdateEnabled(boolean forceUpdate) {
      this.forceUpdate = forceUpdate;
   }

   public boolean isForceUpdateEnabled() {
      return this.forceUpdate;
   }

   public void setCheckForSnapshotsEnabled(boolean checkForSnapshots) {
      this.checkForSnapshots = checkForSnapshots;
   }

   public boolean isCheckForSnapshotsEnabled() {
      return this.checkForSnapshots;
   }

   public void onTick(boolean timerTick, float partialTicks, boolean inGame) {
   }

   public void onPostRender(int mouseX, int mouseY, float partialTicks) {
   }

   public String getNotification() {
      return this.notification;
   }
}
