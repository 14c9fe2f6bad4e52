/*
 * Offers a Forge config screen for one litemod by matching a mod id against the LiteLoader
 * identifiers, cleaned by sanitize. The id comes from a thread-local slot in LiteModFmlQueue, so
 * prepareGui must run on the same thread just before this factory is built; otherwise the id is
 * null and no screen is offered. Each call to hasConfigGui or createConfigGui searches the
 * LiteLoader registry again, and a panel that is found is shown in GuiLiteModConfig with the given
 * parent screen.
 */
package mods.hileb.cleanliteloader.client;

import com.mumfrey.liteloader.LiteMod;
import com.mumfrey.liteloader.core.LiteLoader;
import com.mumfrey.liteloader.core.LiteLoaderMods;
import com.mumfrey.liteloader.core.Mod;
import com.mumfrey.liteloader.modconfig.ConfigManager;
import com.mumfrey.liteloader.modconfig.ConfigPanel;

import java.util.Collections;
import java.util.Set;

import mods.hileb.cleanliteloader.launch.LiteModFmlQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.client.IModGuiFactory;

/**
 * Forge-side GUI factory for a single LiteMod.
 *
 * <p>The mod ID this factory serves is taken from {@link LiteModFmlQueue#takeGuiModId()}
 * when the factory is constructed; the matching ConfigPanel is looked up on demand.
 */
public class LiteModGuiFactory implements IModGuiFactory {

    private final String modId;

    @SuppressWarnings("unused")
    public LiteModGuiFactory() {
        // takeGuiModId also clears the slot, so a second factory built without another prepareGui
        // call gets null.
        this.modId = LiteModFmlQueue.takeGuiModId();
    }

    @Override
    public void initialize(Minecraft minecraftInstance) {
        // Nothing to do; the config panel is resolved on demand.
    }

    @Override
    public boolean hasConfigGui() {
        return findPanel() != null;
    }

    @Override
    public GuiScreen createConfigGui(GuiScreen parentScreen) {
        PanelHandle handle = findPanel();
        if (handle == null) {
            // With no panel, the caller gets back the screen it came from.
            return parentScreen;
        }
        return new GuiLiteModConfig(parentScreen, handle.panel, handle.mod);
    }

    @Override
    public Set<IModGuiFactory.RuntimeOptionCategoryElement> runtimeGuiCategories() {
        return Collections.emptySet();
    }

    /**
     * Returns null when any step fails: no id, LiteLoader.peek gives nothing yet, the registry or
     * config manager is missing, no mod matches, or the matching mod has no panel.
     */
    private PanelHandle findPanel() {
        if (modId == null) {
            return null;
        }
        LiteLoader loader = LiteLoader.peek();
        if (loader == null) {
            return null;
        }
        LiteLoaderMods mods = loader.getModRegistry();
        ConfigManager configManager = loader.getConfigManager();
        if (mods == null || configManager == null) {
            return null;
        }
        for (Mod mod : mods.getAllMods()) {
            if (mod == null || mod.getMod() == null) {
                continue;
            }
            String identifier = sanitize(mod.getIdentifier());
            // Example: identifier "my-mod" becomes "my_mod", which matches a modId of "my_mod" or
            // "litemod_my_mod".
            if (modId.equals(identifier) || modId.equals("litemod_" + identifier)) {
                ConfigPanel panel = configManager.getPanel(mod.getModClass());
                if (panel == null) {
                    // The first matching mod decides the result; later mods are not tried even if
                    // this one has no panel.
                    return null;
                }
                return new PanelHandle(panel, mod.getMod());
            }
        }
        return null;
    }

    private static String sanitize(String identifier) {
        // A null identifier becomes "unknown"; any character other than an ASCII letter, digit or
        // underscore becomes an underscore.
        return identifier == null ? "unknown" : identifier.replaceAll("[^a-zA-Z0-9_]", "_");
    }

    private static final class PanelHandle {
        private final ConfigPanel panel;
        private final LiteMod mod;

        private PanelHandle(ConfigPanel panel, LiteMod mod) {
            this.panel = panel;
            this.mod = mod;
        }
    }
}
