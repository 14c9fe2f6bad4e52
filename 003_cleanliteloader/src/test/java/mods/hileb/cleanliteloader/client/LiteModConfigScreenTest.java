/*
 * Loads a Configurable litemod and a plain one, and has FmlModListBridge add their containers to a
 * list, as Forge's mod list gets them. The test then builds each container's gui factory the way
 * FML does. The plain factory reports no gui and hands back the parent screen. The configurable
 * one's GuiLiteModConfig is shown, and each screen call is checked as a panel call with
 * coordinates shifted by the panel's offset of (12, 32). A click that closes the screen tells the
 * panel it is hidden and brings back the parent.
 */
package mods.hileb.cleanliteloader.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mumfrey.liteloader.Configurable;
import com.mumfrey.liteloader.modconfig.ConfigPanel;
import com.mumfrey.liteloader.modconfig.ConfigPanelHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mods.hileb.cleanliteloader.FmlModListBridge;
import mods.hileb.cleanliteloader.LiteModContainer;
import mods.hileb.cleanliteloader.LitemodGame;
import mods.hileb.cleanliteloader.TestLitemods;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.common.ModContainer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Forge's mod list opens a configurable litemod's panel in a GuiLiteModConfig, which hands the
 * panel the screen's calls with the panel's offsets.
 */
public class LiteModConfigScreenTest {
    /**
     * Per test, since this test starts its own litemods in its own folder.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    public static class ConfigMod extends LitemodGame.Recorder implements Configurable {
        @Override
        public Class<? extends ConfigPanel> getConfigPanelClass() {
            // The panel class is named, not an instance, so the screen builds the panel itself.
            return Panel.class;
        }
    }

    public static class PlainMod extends LitemodGame.Recorder {
    }

    /**
     * Logs every host call, with the coordinates the panel receives, into CALLS.
     */
    public static class Panel extends LitemodGame.Recorder implements ConfigPanel {
        @Override
        public String getPanelTitle() {
            return "Settings";
        }

        @Override
        public void onPanelShown(ConfigPanelHost host) {
            // Logs which mod the host belongs to, so the entry shows the panel was opened for
            // ConfigMod.
            call("shown", host.getMod().getClass().getSimpleName());
        }

        @Override
        public void onPanelResize(ConfigPanelHost host) {
            call("resize", host.getWidth(), host.getHeight());
        }

        @Override
        public void onPanelHidden() {
            call("hidden");
        }

        @Override
        public void onTick(ConfigPanelHost host) {
            call("tick");
        }

        @Override
        public void drawPanel(ConfigPanelHost host, int mouseX, int mouseY, float partialTicks) {
            call("draw", mouseX, mouseY, partialTicks);
        }

        @Override
        public void mousePressed(ConfigPanelHost host, int mouseX, int mouseY, int mouseButton) {
            call("pressed", mouseX, mouseY, mouseButton);
        }

        @Override
        public void mouseReleased(ConfigPanelHost host, int mouseX, int mouseY, int mouseButton) {
            call("released", mouseX, mouseY, mouseButton);
        }

        @Override
        public void mouseMoved(ConfigPanelHost host, int mouseX, int mouseY) {
            call("moved", mouseX, mouseY);
        }

        @Override
        public void keyPressed(ConfigPanelHost host, char keyChar, int keyCode) {
            call("key", keyChar, keyCode);
        }
    }

    @Test
    public void configurableLitemodGetsItsPanelInTheModListAndPlainOneNone() throws Exception {
        LitemodGame.start(temp.getRoot(), ConfigMod.class, PlainMod.class);
        List<ModContainer> modList = new ArrayList<>();
        FmlModListBridge.injectRawList(modList);
        // Sorting by mod id gives a fixed order; the test takes the first entry as ConfigMod's
        // container and the second as PlainMod's.
        modList.sort((a, b) -> a.getModId().compareTo(b.getModId()));
        IModGuiFactory configFactory = factory(modList.get(0));
        IModGuiFactory plainFactory = factory(modList.get(1));
        GuiScreen parent = new GuiScreen();

        assertFalse(plainFactory.hasConfigGui());
        // No config gui, so the factory returns the parent itself rather than a new screen.
        assertSame(parent, plainFactory.createConfigGui(parent));
        assertTrue(configFactory.hasConfigGui());

        // Forge shows the screen in a 854x480 window: 427x240 scaled, the panel 403x176 at (12, 32).
        Minecraft minecraft = new Minecraft();
        GuiLiteModConfig screen = (GuiLiteModConfig) configFactory.createConfigGui(parent);
        // Showing the screen yields "shown ConfigMod" and then "resize 403 176", the panel's size
        // inside the scaled 427x240 screen.
        minecraft.func_147108_a(screen);
        screen.func_73876_c();
        // Screen (100, 50) minus the offset (12, 32) gives panel (88, 18).
        screen.func_73863_a(100, 50, 0.5F);
        screen.func_73864_a(20, 40, 1);
        // This press, at panel y 188, lies below the 176-high panel and logs nothing; the release
        // at the same spot is still forwarded as "released 8 188 1".
        screen.func_73864_a(20, 220, 1);
        screen.func_146286_b(20, 220, 1);
        // A drag to (30, 60) arrives as a move to (18, 28).
        screen.func_146273_a(30, 60, 0, 5L);
        screen.func_73869_a('x', 45);
        // A left press at (120, 220), below the panel, closes the screen: the panel logs "hidden"
        // and the parent becomes the current screen again.
        screen.func_73864_a(120, 220, 0);
        assertSame(parent, minecraft.currentScreen);
        assertEquals(Arrays.asList("shown ConfigMod", "resize 403 176", "tick", "draw 88 18 0.5", "pressed 8 8 1",
            "released 8 188 1", "moved 18 28", "key x 45", "hidden"), TestLitemods.CALLS);
    }

    /**
     * What FML does for a mod in its list: makes the factory named by the container.
     */
    private static IModGuiFactory factory(ModContainer container) throws Exception {
        // The container names the factory class; it is loaded by name and built with its
        // no-argument constructor.
        return (IModGuiFactory) Class.forName(((LiteModContainer) container).getGuiClassName()).newInstance();
    }
}
