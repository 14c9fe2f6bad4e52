package mods.hileb.cleanliteloader.client;

import com.mumfrey.liteloader.LiteMod;
import com.mumfrey.liteloader.modconfig.ConfigPanel;
import com.mumfrey.liteloader.modconfig.ConfigPanelHost;

import java.io.IOException;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;

import org.lwjgl.input.Keyboard;

/**
 * GUI screen that hosts a LiteLoader ConfigPanel.
 *
 * <p>The panel is drawn inside an inner area offset by {@code innerLeft}/{@code innerTop};
 * mouse coordinates passed to the panel are translated into that area.
 */
public class GuiLiteModConfig extends GuiScreen implements ConfigPanelHost {

    private final GuiScreen parent;
    private final ConfigPanel panel;
    private final LiteMod mod;
    private int innerWidth;
    private int innerHeight;
    private final int innerLeft = 12;
    private final int innerTop = 32;

    /**
     * The panel is owned by this screen; the same panel instance receives every callback below.
     */
    public GuiLiteModConfig(GuiScreen parent, ConfigPanel panel, LiteMod mod) {
        this.parent = parent;
        this.panel = panel;
        this.mod = mod;
    }

    @Override
    public void func_73866_w_() {
        // Repeat events stay on while the screen is open and are turned off again in func_146281_b.
        Keyboard.enableRepeatEvents(true);
        field_146292_n.clear();
        // Button id 0 is the only button and is the one the click handler func_146284_a reacts to.
        field_146292_n.add(new GuiButton(0, field_146294_l / 2 - 100, field_146295_m - 26,
                I18n.func_135052_a("gui.done")));
        // The 24 leaves innerLeft (12) on both sides. For example, 320 wide gives a panel 296
        // wide.
        this.innerWidth = field_146294_l - 24;
        // The 64 is innerTop (32) above plus 32 below. For example, 240 tall gives 176.
        this.innerHeight = field_146295_m - 64;
        // The panel is shown before it is resized, so it reads the new size set above through
        // getWidth and getHeight.
        panel.onPanelShown(this);
        panel.onPanelResize(this);
    }

    @Override
    public void func_146281_b() {
        Keyboard.enableRepeatEvents(false);
        panel.onPanelHidden();
    }

    @Override
    public void func_73876_c() {
        panel.onTick(this);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        String title = panel.getPanelTitle();
        // The title is used as a translation key only when one exists; otherwise the raw title is
        // drawn.
        String displayTitle = I18n.func_188566_a(title) ? I18n.func_135052_a(title) : title;
        this.field_146289_q.func_78276_b(displayTitle, innerLeft, innerLeft, 0xFFFFFF);
        Gui.func_73734_a(innerLeft, innerTop - 10, field_146294_l - innerLeft, innerTop - 9, 0xFF555555);
        Gui.func_73734_a(innerLeft, field_146295_m - 40 + 2, field_146294_l - innerLeft, field_146295_m - 40 + 3, 0xFF555555);
        // This push must pair with the pop below, or the translation leaks into the button
        // drawing.
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(innerLeft, innerTop, 0.0F);
        // The panel draws at its own origin, so mouse coordinates are shifted by the same offset
        // as the translation.
        panel.drawPanel(this, mouseX - innerLeft, mouseY - innerTop, partialTicks);
        GlStateManager.func_179121_F();
        // The buttons are drawn last so they sit on top of the panel.
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == 0) {
            field_146297_k.func_147108_a(parent);
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        super.func_73864_a(mouseX, mouseY, mouseButton);
        // Only presses between innerTop and 40 above the bottom edge reach the panel, so clicks on
        // the Done row never do.
        if (mouseY >= innerTop && mouseY < field_146295_m - 40) {
            panel.mousePressed(this, mouseX - innerLeft, mouseY - innerTop, mouseButton);
        }
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        super.func_146286_b(mouseX, mouseY, state);
        // Releases are forwarded wherever they happen, so a drag begun inside the panel still
        // receives its release.
        panel.mouseReleased(this, mouseX - innerLeft, mouseY - innerTop, state);
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        super.func_146273_a(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
        panel.mouseMoved(this, mouseX - innerLeft, mouseY - innerTop);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Escape leaves straight to the parent screen. The panel never sees the key.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            field_146297_k.func_147108_a(parent);
            return;
        }
        panel.keyPressed(this, typedChar, keyCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <TModClass extends LiteMod> TModClass getMod() {
        // This cast is unchecked. Asking for the wrong mod type fails with ClassCastException at
        // the caller.
        return (TModClass) mod;
    }

    @Override
    public int getWidth() {
        // Both sizes stay 0 until func_73866_w_ has run.
        return innerWidth;
    }

    @Override
    public int getHeight() {
        return innerHeight;
    }

    @Override
    public void close() {
        field_146297_k.func_147108_a(parent);
    }
}
