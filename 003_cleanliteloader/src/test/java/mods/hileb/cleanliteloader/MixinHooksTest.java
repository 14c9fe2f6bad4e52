/*
 * Each test loads a copy of a mixin class rewritten to extend its target, then calls one of its
 * handlers by name through reflection, so the handler runs on a real target instance. HookMod is
 * loaded once for the class by LitemodGame.start. It logs each listener call into
 * TestLitemods.CALLS, and the tests compare that log, in order, with what the handlers should have
 * reached. Before each test the log is cleared and allow is reset to true. allow is what
 * onPreJoinGame answers, so a test can check that a false answer cancels the CallbackInfo.
 */
package mods.hileb.cleanliteloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mojang.realmsclient.dto.RealmsServer;
import com.mumfrey.liteloader.ChatRenderListener;
import com.mumfrey.liteloader.FrameBufferListener;
import com.mumfrey.liteloader.GameLoopListener;
import com.mumfrey.liteloader.JoinGameListener;
import com.mumfrey.liteloader.PostLoginListener;
import com.mumfrey.liteloader.PostRenderListener;
import com.mumfrey.liteloader.PreJoinGameListener;
import com.mumfrey.liteloader.PreRenderListener;
import com.mumfrey.liteloader.RenderListener;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import mods.hileb.cleanliteloader.launch.LiteModFmlQueue;
import mods.hileb.cleanliteloader.mixin.MixinEntityRenderer;
import mods.hileb.cleanliteloader.mixin.MixinFramebuffer;
import mods.hileb.cleanliteloader.mixin.MixinGuiNewChat;
import mods.hileb.cleanliteloader.mixin.MixinMinecraft;
import mods.hileb.cleanliteloader.mixin.MixinNetHandlerLoginClient;
import mods.hileb.cleanliteloader.mixin.MixinNetHandlerPlayClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.network.NetHandlerLoginClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.network.INetHandler;
import net.minecraft.network.login.INetHandlerLoginClient;
import net.minecraft.network.login.server.SPacketLoginSuccess;
import net.minecraft.network.play.server.SPacketJoinGame;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The mixins' handlers reach the litemods through LiteLoaderHooks, and the litemod
 * resources the coremod queued reach Minecraft's default resource packs through MixinMinecraft.
 */
public class MixinHooksTest {
    /**
     * One folder for the whole class, since the litemods are started once in startGame and not per
     * test.
     */
    @ClassRule
    public static TemporaryFolder temp = new TemporaryFolder();

    /**
     * Answer of onPreJoinGame: true lets the join go on, false should cancel the handler's
     * CallbackInfo; clearCalls puts it back to true.
     */
    static boolean allow;

    /**
     * A single shared instance is passed to the clouds handler, and onRenderClouds compares by
     * identity, so "clouds 0.25 1 true" proves the listener got this very object.
     */
    static final RenderGlobal WORLD = new RenderGlobal();

    /**
     * Each listener method logs a name plus the values worth checking; the expected lists show
     * them joined by spaces, e.g. call("renderFBO", 320, 240) as "renderFBO 320 240".
     */
    public static class HookMod extends LitemodGame.Recorder implements FrameBufferListener, GameLoopListener,
        PostLoginListener, PreJoinGameListener, JoinGameListener, RenderListener, PreRenderListener, PostRenderListener,
        ChatRenderListener {
        @Override
        public void preRenderFBO(Framebuffer framebuffer) {
            call("preFBO");
        }

        @Override
        public void onRenderFBO(Framebuffer framebuffer, int width, int height) {
            call("renderFBO", width, height);
        }

        @Override
        public void postRenderFBO(Framebuffer framebuffer) {
            call("postFBO");
        }

        @Override
        public void onRunGameLoop(Minecraft minecraft) {
            // Logs a boolean rather than the object: true only when the listener gets the same
            // instance func_71410_x returns.
            call("gameLoop", minecraft == Minecraft.func_71410_x());
        }

        @Override
        public void onPostLogin(INetHandlerLoginClient netHandler, SPacketLoginSuccess packet) {
            // True when the handler passes itself, because the applied copy is a subclass of
            // NetHandlerLoginClient.
            call("postLogin", netHandler instanceof NetHandlerLoginClient);
        }

        @Override
        public boolean onPreJoinGame(INetHandler netHandler, SPacketJoinGame packet) {
            call("preJoin", netHandler instanceof NetHandlerPlayClient);
            // A false here is the veto that loginAndJoinGameHooksAndPreJoinVeto expects to cancel
            // the join.
            return allow;
        }

        @Override
        public void onJoinGame(INetHandler netHandler, SPacketJoinGame packet, ServerData serverData,
            RealmsServer realmsServer) {
            // True only if the handler forwards the currentServerData the test sets; realmsServer
            // is logged as is and shows up as "null".
            call("join", serverData == Minecraft.func_71410_x().currentServerData, realmsServer);
        }

        @Override
        public void onRender() {
            call("render");
        }

        /**
         * Logs nothing, so no expected list holds an entry for it.
         */
        @Override
        public void onRenderGui(GuiScreen currentScreen) {
        }

        @Override
        public void onSetupCameraTransform() {
            // The no-argument overload logs a bare "camera", which the expected list tells apart
            // from the three-argument "camera 0.25 1 7".
            call("camera");
        }

        @Override
        public void onRenderWorld(float partialTicks) {
            call("world", partialTicks);
        }

        @Override
        public void onSetupCameraTransform(float partialTicks, int pass, long timeSlice) {
            call("camera", partialTicks, pass, timeSlice);
        }

        @Override
        public void onRenderSky(float partialTicks, int pass) {
            call("sky", partialTicks, pass);
        }

        @Override
        public void onRenderClouds(float partialTicks, int pass, RenderGlobal renderGlobal) {
            // Identity check against WORLD, so a copied or substituted RenderGlobal would log
            // false.
            call("clouds", partialTicks, pass, renderGlobal == WORLD);
        }

        @Override
        public void onRenderTerrain(float partialTicks, int pass) {
            call("terrain", partialTicks, pass);
        }

        @Override
        public void onPostRenderEntities(float partialTicks) {
            call("entities", partialTicks);
        }

        @Override
        public void onPostRender(float partialTicks) {
            call("postRender", partialTicks);
        }

        @Override
        public void onPreRenderChat(int screenWidth, int screenHeight, GuiNewChat chat) {
            // The handler passes itself, and the applied class keeps the mixin's name, so this
            // logs "MixinGuiNewChat" rather than GuiNewChat.
            call("preChat", screenWidth, screenHeight, chat.getClass().getSimpleName());
        }

        @Override
        public void onPostRenderChat(int screenWidth, int screenHeight, GuiNewChat chat) {
            call("postChat", screenWidth, screenHeight, chat.getClass().getSimpleName());
        }
    }

    @BeforeClass
    public static void startGame() throws Exception {
        // Loads HookMod as a litemod once, with the class folder as the game folder; every test
        // after this shares it.
        LitemodGame.start(temp.getRoot(), HookMod.class);
    }

    @Before
    public void clearCalls() {
        // CALLS is static and shared by all tests, so it has to be emptied or earlier entries
        // would break the next list comparison.
        TestLitemods.CALLS.clear();
        allow = true;
    }

    @Test
    public void framebufferAndGameLoopHooks() throws Exception {
        Object framebuffer = applied(MixinFramebuffer.class, Framebuffer.class);
        // handle passes the arguments in order to Method.invoke, so their count and types must
        // match the handler's parameters; the trailing null fills the callback parameter.
        handle(framebuffer, "cleanliteloader$preRenderFBO", false, null);
        handle(framebuffer, "cleanliteloader$onRenderFBO", 320, 240, true, null);
        handle(framebuffer, "cleanliteloader$postRenderFBO", 320, 240, true, null);
        // The cast matters: a bare null would be taken as the whole varargs array, and invoke
        // would get no arguments, while (Object) null passes one null argument.
        handle(applied(MixinMinecraft.class, Minecraft.class), "cleanliteloader$runGameLoop", (Object) null);
        assertEquals(Arrays.asList("preFBO", "renderFBO 320 240", "postFBO", "gameLoop true"), TestLitemods.CALLS);
    }

    @Test
    public void worldRenderAndChatHooks() throws Exception {
        Object renderer = applied(MixinEntityRenderer.class, EntityRenderer.class);
        // 0.25 is the partial tick, and the handlers pass 1 as the pass; 7L is the time slice,
        // which turns up only in the camera entry "camera 0.25 1 7".
        handle(renderer, "cleanliteloader$onRender", 0.25f, 7L, null);
        handle(renderer, "cleanliteloader$onRenderWorld", 0.25f, 7L, null);
        handle(renderer, "cleanliteloader$onSetupCameraTransform", 1, 0.25f, 7L, null);
        handle(renderer, "cleanliteloader$onRenderSky", 1, 0.25f, 7L, null);
        // The three 0.0 values are taken by the clouds handler and do not reach onRenderClouds,
        // whose entry shows only 0.25, 1 and the WORLD check.
        handle(renderer, "cleanliteloader$onRenderClouds", WORLD, 0.25f, 1, 0.0, 0.0, 0.0, null);
        handle(renderer, "cleanliteloader$onRenderTerrain", 1, 0.25f, 7L, null);
        handle(renderer, "cleanliteloader$onPostRenderEntities", 1, 0.25f, 7L, null);
        handle(renderer, "cleanliteloader$onPostRender", 0.25f, 7L, null);
        // Needed before the chat handlers: their entries report 427 by 240, which come from the
        // game rather than from the argument 5 they are given.
        new Minecraft();
        Object chat = applied(MixinGuiNewChat.class, GuiNewChat.class);
        handle(chat, "cleanliteloader$onPreRenderChat", 5, null);
        handle(chat, "cleanliteloader$onPostRenderChat", 5, null);
        // Eight renderer handlers produce nine entries here, so one of them reaches two listener
        // methods; the list fixes the order of both "camera" entries.
        assertEquals(Arrays.asList("render", "world 0.25", "camera", "camera 0.25 1 7", "sky 0.25 1", "clouds 0.25 1 true",
            "terrain 0.25 1", "entities 0.25", "postRender 0.25", "preChat 427 240 MixinGuiNewChat",
            "postChat 427 240 MixinGuiNewChat"), TestLitemods.CALLS);
    }

    @Test
    public void loginAndJoinGameHooksAndPreJoinVeto() throws Exception {
        // The same ServerData object must be the game's currentServerData for the join entry to
        // read "join true".
        new Minecraft().currentServerData = new ServerData();
        handle(applied(MixinNetHandlerLoginClient.class, NetHandlerLoginClient.class), "cleanliteloader$onPostLogin",
            new SPacketLoginSuccess(), null);
        Object playClient = applied(MixinNetHandlerPlayClient.class, NetHandlerPlayClient.class);
        // Made cancellable so that a veto can be seen; both pre-join calls get their own
        // CallbackInfo so the two results can be checked separately.
        CallbackInfo allowed = new CallbackInfo("handleJoinGame", true);
        handle(playClient, "cleanliteloader$onPreJoinGame", new SPacketJoinGame(), allowed);
        handle(playClient, "cleanliteloader$onJoinGame", new SPacketJoinGame(), null);
        // From here onPreJoinGame answers false, so the second pre-join has to cancel its
        // callback.
        allow = false;
        CallbackInfo vetoed = new CallbackInfo("handleJoinGame", true);
        handle(playClient, "cleanliteloader$onPreJoinGame", new SPacketJoinGame(), vetoed);
        assertFalse(allowed.isCancelled());
        assertTrue(vetoed.isCancelled());
        // The vetoed pre-join still logs "preJoin true", so the listener is asked before the
        // cancel; no join handler is called after it.
        assertEquals(Arrays.asList("postLogin true", "preJoin true", "join true null", "preJoin true"),
            TestLitemods.CALLS);
    }

    @Test
    public void minecraftTakesTheQueuedLitemodResourcesOnce() throws Exception {
        // Here the applied instance itself is the Minecraft whose defaultResourcePacks are
        // checked.
        Minecraft minecraft = (Minecraft) applied(MixinMinecraft.class, Minecraft.class);
        handle(minecraft, "cleanliteloader$injectResourcePacks", (Object) null);
        // The second call must add nothing: the first has already drained the resources queued by
        // the coremod.
        handle(minecraft, "cleanliteloader$injectResourcePacks", (Object) null);
        assertEquals(1, minecraft.defaultResourcePacks.size());
        assertEquals("hookmod", minecraft.defaultResourcePacks.get(0).func_130077_b());
        // The queue is empty afterwards, which shows the handler takes the queued resources out
        // instead of only reading them.
        assertTrue(LiteModFmlQueue.drainResources().isEmpty());
    }

    /**
     * Stands in for the mixin runtime: a copy of the mixin class made a subclass of its target, so
     * its handlers run on a target instance.
     */
    static Object applied(Class<?> mixin, Class<?> target) throws Exception {
        // Internal name with slashes, e.g. net/minecraft/client/Minecraft, the form ASM uses for
        // superclass and owner names.
        String targetName = Type.getInternalName(target);
        // Flags 0: nothing is recomputed, and frames and stack sizes are copied from the class
        // read. That holds because the rewrite only swaps class names.
        ClassWriter writer = new ClassWriter(0);
        // Resolved next to the mixin class, so it reads the mixin's own bytes from its package
        // folder.
        try (InputStream in = mixin.getResourceAsStream(mixin.getSimpleName() + ".class")) {
            new ClassReader(IOUtils.toByteArray(in)).accept(new ClassVisitor(Opcodes.ASM9, writer) {
                @Override
                public void visit(int version, int access, String name, String signature, String superName,
                    String[] interfaces) {
                    // Clears the abstract flag so newInstance can build the copy, and sets the
                    // target as superclass.
                    super.visit(version, access & ~Opcodes.ACC_ABSTRACT, name, signature, targetName, interfaces);
                }

                @Override
                public MethodVisitor visitMethod(int access, String name, String descriptor, String signature,
                    String[] exceptions) {
                    return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, descriptor, signature, exceptions)) {
                        @Override
                        public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean itf) {
                            // The mixin's constructor calls its target's instead of Object's.
                            boolean objectInit = "java/lang/Object".equals(owner) && "<init>".equals(name);
                            // Without the swap, the constructor would call Object's constructor on
                            // a class whose direct superclass is the target, and the verifier
                            // rejects that.
                            super.visitMethodInsn(opcode, objectInit ? targetName : owner, name, descriptor, itf);
                        }
                    };
                }
            }, 0);
        }
        byte[] bytes = writer.toByteArray();
        // A fresh loader per call, because one loader cannot define the same class name twice and
        // several tests apply the same mixin. Its parent lets the copy resolve the target and the
        // hook classes.
        return new ClassLoader(MixinHooksTest.class.getClassLoader()) {
            Class<?> define() {
                // defineClass is protected, hence the anonymous subclass. The copy keeps the
                // mixin's full name, which is why getSimpleName reports it.
                return defineClass(mixin.getName(), bytes, 0, bytes.length);
            }
        }.define().newInstance();
    }

    static void handle(Object applied, String handler, Object... arguments) throws Exception {
        // getDeclaredMethods lists only the copy's own methods, not the target's. Every method
        // with the name is invoked with the same arguments, and a name that matches none does
        // nothing, so a misspelt handler fails only in the assertion.
        for (Method method : applied.getClass().getDeclaredMethods()) {
            if (method.getName().equals(handler)) {
                // Handlers may be private; setAccessible lets invoke reach them.
                method.setAccessible(true);
                method.invoke(applied, arguments);
            }
        }
    }
}
