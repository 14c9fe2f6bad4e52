/*
 * Checks that litemods found by the coremod are added to FML's mod list. The test writes one
 * folder litemod and one zipped litemod, runs the coremod, passes the Loader class bytes through
 * the coremod's first ASM transformer and defines the result in its own class loader. It then
 * calls identifyDuplicates by reflection on a list holding only a "liteloader" container and
 * checks the ids added. Last it loads LiteLoader and reads the launch blackboard's modList.
 */
package mods.hileb.cleanliteloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mumfrey.liteloader.core.LiteLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mods.hileb.cleanliteloader.launch.LiteLoaderCoremod;

import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.launchwrapper.Launch;
import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.ModContainer;
import net.minecraftforge.fml.common.ModMetadata;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Litemods join FML's mod list through the patched Loader.identifyDuplicates, and the
 * blackboard "modList" once they are loaded.
 */
public class FmlModListTest {
    /**
     * Binary class name; replacing dots with slashes and adding ".class" gives its resource path.
     */
    private static final String LOADER = "net.minecraftforge.fml.common.Loader";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void litemodsJoinFmlModListAndBlackboard() throws Exception {
        // The name "my-mod.v2" is expected to become the id "my_mod_v2", each "-" and "." turned
        // into "_".
        TestLitemods.folder(temp.newFolder("mods", "mine"), "{\"name\": \"my-mod.v2\", \"version\": \"3.1\", "
            + "\"author\": \"Me\"}", TestLitemods.SampleMod.class);
        // A litemod named LiteLoader meets the existing "liteloader" id and is expected as
        // "litemod_liteloader".
        TestLitemods.zip(temp.newFile("mods/named.litemod"), "{\"name\": \"LiteLoader\"}");
        TestLitemods.runCoremod(temp.getRoot());

        IClassTransformer transformer = (IClassTransformer) Class.forName(
            new LiteLoaderCoremod().getASMTransformerClass()[0]).newInstance();
        byte[] bytes;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(LOADER.replace('.', '/') + ".class")) {
            // Name and transformed name are both LOADER, as no remapping takes place here.
            bytes = transformer.transform(LOADER, LOADER, IOUtils.toByteArray(in));
        }
        // The patched bytes are defined in a separate loader, so the class is reached only by
        // reflection.
        Object loader = new DefiningClassLoader().define(bytes).newInstance();
        ModMetadata metadata = new ModMetadata();
        metadata.modId = "liteloader";
        List<ModContainer> mods = new ArrayList<>();
        mods.add(new DummyModContainer(metadata));
        loader.getClass().getMethod("identifyDuplicates", List.class).invoke(loader, mods);

        List<String> ids = new ArrayList<>();
        for (ModContainer mod : mods) {
            ids.add(mod.getModId());
        }
        // The ids are sanitised, and a litemod may not take the loader's own id.
        ids.subList(1, ids.size()).sort(null);
        assertEquals(Arrays.asList("liteloader", "litemod_liteloader", "my_mod_v2"), ids);
        // Renaming means the litemod taking the loader's name is not reported as a duplicate.
        assertTrue(((Set<?>) loader.getClass().getField("duplicateModIds").get(loader)).isEmpty());
        assertTrue(mods.get(1) instanceof LiteModContainer);
        assertTrue(mods.get(2) instanceof LiteModContainer);

        LiteLoader.getInstance().load();
        Map<?, ?> modList = (Map<?, ?>) Launch.blackboard.get("modList");
        // The blackboard key uses "liteloader:" and the litemod's original name, not its sanitised
        // id; the zip named LiteLoader is absent, leaving one entry.
        Map<?, ?> entry = (Map<?, ?>) modList.get("liteloader:my-mod.v2");
        assertEquals("3.1", entry.get("version"));
        assertEquals("Me", entry.get("authors"));
        assertEquals(1, modList.size());
    }

    private static final class DefiningClassLoader extends ClassLoader {
        DefiningClassLoader() {
            // The test class loader is the parent, so classes the patched Loader refers to resolve
            // from it.
            super(FmlModListTest.class.getClassLoader());
        }

        Class<?> define(byte[] bytes) {
            return defineClass(LOADER, bytes, 0, bytes.length);
        }
    }
}
