/*
 * Stand-in for the game's client: holds the state the mods read (player, world, window, settings, screen, server)
 * and runs no game. The last one made is the one func_71410_x answers.
 */
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.IResourcePack;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.profiler.Profiler;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {

	private static Minecraft instance;

	public EntityPlayerSP field_71439_g;
	public WorldClient field_71441_e;
	public PlayerControllerMP field_71442_b;
	public RayTraceResult field_71476_x;
	public int field_71443_c = 854;
	public int field_71440_d = 480;
	public GameSettings field_71474_y = new GameSettings();
	public Profiler field_71424_I = new Profiler();

	/**
	 * The packs that every resource refresh loads first.
	 */
	public final List<IResourcePack> defaultResourcePacks = new ArrayList<IResourcePack>();

	/**
	 * The packs the last refresh loaded.
	 */
	public final List<IResourcePack> loadedResourcePacks = new ArrayList<IResourcePack>();

	public IResourceManager resourceManager;
	public IntegratedServer integratedServer;
	public ServerData currentServerData;
	public NetHandlerPlayClient connection;
	public boolean fullScreen;
	public float renderPartialTicks;
	public Framebuffer framebuffer = new Framebuffer();
	public FontRenderer fontRenderer = new FontRenderer();
	public GuiScreen currentScreen;

	public Minecraft() {
		instance = this;
	}

	public static Minecraft func_71410_x() {
		return instance;
	}

	public boolean func_71356_B() {
		return this.integratedServer != null;
	}

	public IntegratedServer func_71401_C() {
		return this.integratedServer;
	}

	public void func_110436_a() {
		this.loadedResourcePacks.clear();
		this.loadedResourcePacks.addAll(this.defaultResourcePacks);
	}

	public IResourceManager func_110442_L() {
		return this.resourceManager;
	}

	public ServerData func_147104_D() {
		return this.currentServerData;
	}

	public float func_184121_ak() {
		return this.renderPartialTicks;
	}

	public boolean func_71372_G() {
		return this.fullScreen;
	}

	public Framebuffer func_147110_a() {
		return this.framebuffer;
	}

	public NetHandlerPlayClient func_147114_u() {
		return this.connection;
	}

	/**
	 * Closes the current screen, posts a GuiOpenEvent and opens the given screen (null leaves none open).
	 */
	public void func_147108_a(GuiScreen screen) {
		if (this.currentScreen != null) this.currentScreen.func_146281_b();
		MinecraftForge.EVENT_BUS.post(new GuiOpenEvent(screen));
		this.currentScreen = screen;
		if (screen != null) {
			ScaledResolution resolution = new ScaledResolution(this);
			screen.open(this, resolution.func_78326_a(), resolution.func_78328_b());
		}
	}

	/**
	 * One pass of the game loop; the stand-in runs no game.
	 */
	public void runGameLoop() {
	}
}
