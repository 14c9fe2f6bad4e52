/*
 * Runs CleanLiteLoader without a real game launch. It writes a litemod zip into a game folder,
 * hands the coremod that folder, and builds FML's Loader from the coremod transformer's output. It
 * then lets the patched duplicate check grow FML's mod list and drives the FML mod through its
 * four lifecycle events. Last it posts client tick, chat, server tick and login events on the
 * Forge bus. Each step depends on the one before, so the order in main must be kept.
 */
package mods.hileb.cleanliteloader.example;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mods.hileb.cleanliteloader.CleanLiteLoaderMod;
import mods.hileb.cleanliteloader.launch.LiteLoaderCoremod;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ModContainer;
import net.minecraftforge.fml.common.ModMetadata;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLLoadCompleteEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.apache.commons.io.IOUtils;

/**
 * Does FML's part for CleanLiteLoader with the example litemod in a new game folder: the coremod's
 * data and transformer, FML's mod list, the mod's lifecycle, then a few game events. It prints FML's
 * mod list, the blackboard "modList" and, through the litemod, what the litemod received.
 * Usage: RunExample [game folder], by default a new temporary folder.
 */
public final class RunExample {
    /**
     * Binary name of FML's Loader; replacing dots with slashes turns it into the resource path
     * net/minecraftforge/fml/common/Loader.class.
     */
    private static final String LOADER = "net.minecraftforge.fml.common.Loader";

    private RunExample() {
    }

    public static void main(String[] args) throws Exception {
        // With no argument, each run gets a fresh temporary folder with the prefix
        // "cleanliteloader", so nothing is left over from earlier runs.
        File gameDir = args.length > 0 ? new File(args[0]) : Files.createTempDirectory("cleanliteloader").toFile();
        // The zip is written before the coremod receives the folder as mcLocation, so it is
        // already there whenever the coremod looks.
        writeExampleLitemod(new File(gameDir, "mods/example.litemod"));
        System.out.println("Game folder " + gameDir + " with mods/example.litemod");

        // The coremod gets its data, and its transformer patches FML's Loader.
        LiteLoaderCoremod coremod = new LiteLoaderCoremod();
        // Only these two keys are given: a LaunchClassLoader with no URLs, and the game folder as
        // mcLocation.
        Map<String, Object> data = new HashMap<>();
        data.put("classLoader", new LaunchClassLoader(new URL[0]));
        data.put("mcLocation", gameDir);
        coremod.injectData(data);
        // Only the first transformer class name the coremod reports is used.
        Object loader = patchedLoader(coremod.getASMTransformerClass()[0]);

        // FML's mod list holds this jar's mod; the patched duplicate check adds the litemods.
        Mod annotation = CleanLiteLoaderMod.class.getAnnotation(Mod.class);
        // The container's id, name and version are copied from CleanLiteLoaderMod's @Mod
        // annotation, so the list starts with this jar's entry.
        ModMetadata metadata = new ModMetadata();
        metadata.modId = annotation.modid();
        metadata.name = annotation.name();
        metadata.version = annotation.version();
        List<ModContainer> modList = new ArrayList<>();
        modList.add(new DummyModContainer(metadata));
        // Called by reflection because the Loader object comes from a separate class loader, so
        // its class is not the compile-time Loader type.
        loader.getClass().getMethod("identifyDuplicates", List.class).invoke(loader, modList);

        System.out.println("FML lifecycle:");
        // The events are sent in FML's order: pre-init, init, post-init, then load-complete.
        CleanLiteLoaderMod mod = new CleanLiteLoaderMod();
        mod.onPreInit(new FMLPreInitializationEvent());
        mod.onInit(new FMLInitializationEvent());
        mod.onPostInit(new FMLPostInitializationEvent());
        mod.onLoadComplete(new FMLLoadCompleteEvent());

        System.out.println("FML mod list:");
        for (ModContainer container : modList) {
            // The simple class name shows whether an entry is this jar's container or one that the
            // duplicate check added.
            System.out.println("  " + container.getModId() + " " + ((DummyModContainer) container).getVersion() + " ("
                + container.getClass().getSimpleName() + ")");
        }
        System.out.println("Launch.blackboard modList: " + Launch.blackboard.get("modList"));

        // The game: a client with its integrated server.
        Minecraft minecraft = new Minecraft();
        // An integrated server is attached to the client before the server tick and the login are
        // posted.
        minecraft.integratedServer = new IntegratedServer();
        System.out.println("Posting a client tick, a chat message, a server tick and a player login:");
        // Every tick event uses the END phase. By InitCompleteListener's contract, the first
        // client tick is also when onInitCompleted is called.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(() -> "Hello from the server"));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        // The UUID is random on each run; only the name "Steve" stays the same.
        EntityPlayerMP player = new EntityPlayerMP(new GameProfile(UUID.randomUUID(), "Steve"));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * A .litemod zip with a litemod.json and the class file of ExampleLiteMod.
     */
    private static void writeExampleLitemod(File file) throws Exception {
        // Creates the mods folder if it is missing. The result of mkdirs is ignored, so a folder
        // that already exists is fine.
        file.getParentFile().mkdirs();
        // For example, mods/hileb/cleanliteloader/example/ExampleLiteMod.class. The same string
        // serves as the resource path and as the zip entry name, so the zip keeps the package
        // layout.
        String className = ExampleLiteMod.class.getName().replace('.', '/') + ".class";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
             InputStream classFile = RunExample.class.getClassLoader().getResourceAsStream(className)) {
            // litemod.json is written as the first entry; its "name" matches
            // ExampleLiteMod.getName.
            zip.putNextEntry(new ZipEntry("litemod.json"));
            zip.write(("{\"name\": \"Example\", \"displayName\": \"Example LiteMod\", \"version\": \"1.0\",\n"
                + " \"author\": \"CleanLiteLoader\", \"mcversion\": \"1.12.2\", \"url\": \"http://localhost/\",\n"
                + " \"description\": \"Prints what the loader calls\"}").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(className));
            // Streams the class bytes into the currently open zip entry.
            IOUtils.copy(classFile, zip);
        }
    }

    /**
     * A Loader instance from the class bytes the named transformer returns for FML's Loader.
     */
    private static Object patchedLoader(String transformerName) throws Exception {
        // newInstance requires the transformer class to have an accessible no-argument
        // constructor.
        IClassTransformer transformer = (IClassTransformer) Class.forName(transformerName).newInstance();
        byte[] bytes;
        // The unpatched Loader bytes are read from this program's classpath. The name and the
        // transformed name are both LOADER.
        try (InputStream in = RunExample.class.getClassLoader().getResourceAsStream(LOADER.replace('.', '/') + ".class")) {
            bytes = transformer.transform(LOADER, LOADER, IOUtils.toByteArray(in));
        }
        // A new DefiningClassLoader defines the patched bytes under Loader's name, then a Loader
        // is created through its no-argument constructor.
        return new DefiningClassLoader().define(LOADER, bytes).newInstance();
    }

    /**
     * Exposes the protected defineClass. Its parent is RunExample's class loader, so the classes
     * Loader refers to are found there.
     */
    private static final class DefiningClassLoader extends ClassLoader {
        DefiningClassLoader() {
            super(RunExample.class.getClassLoader());
        }

        Class<?> define(String name, byte[] bytes) {
            return defineClass(name, bytes, 0, bytes.length);
        }
    }
}
