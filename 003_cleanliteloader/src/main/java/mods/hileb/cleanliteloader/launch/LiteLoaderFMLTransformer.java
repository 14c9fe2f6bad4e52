/*
 * Rewrites the bytes of FML's Loader class as it is loaded. The first method named
 * identifyDuplicates whose only parameter is a List gets new instructions at its start that pass
 * that list to the static FmlModListBridge.injectRawList, so the bridge sees the list before the
 * original body runs. Every other class, and a Loader with no such method, is returned unchanged.
 */
package mods.hileb.cleanliteloader.launch;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Transformer that patches FML's {@code Loader.identifyDuplicates} to inject LiteMod containers.
 *
 * <p>A call to {@code FmlModListBridge.injectRawList} with the method's list argument is
 * inserted at the start of {@code identifyDuplicates}.
 */
public class LiteLoaderFMLTransformer implements IClassTransformer {

    private static final String LOADER = "net.minecraftforge.fml.common.Loader";

    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass) {
        // Either the raw or the transformed name may match; null bytes pass straight through.
        if (basicClass == null || (!LOADER.equals(transformedName) && !LOADER.equals(name))) {
            return basicClass;
        }

        ClassNode classNode = new ClassNode();
        new ClassReader(basicClass).accept(classNode, 0);

        boolean patched = false;
        for (MethodNode method : classNode.methods) {
            // The descriptor prefix requires exactly one List parameter and allows any return
            // type.
            if (!"identifyDuplicates".equals(method.name) || !method.desc.startsWith("(Ljava/util/List;)")) {
                continue;
            }
            InsnList inject = new InsnList();
            // In an instance method slot 0 holds this, so slot 1 is the List argument.
            inject.add(new VarInsnNode(Opcodes.ALOAD, 1));
            inject.add(new MethodInsnNode(
                    Opcodes.INVOKESTATIC,
                    "mods/hileb/cleanliteloader/FmlModListBridge",
                    "injectRawList",
                    "(Ljava/util/List;)V",
                    false
            ));
            // With no anchor, insert puts the new code before the first existing instruction.
            method.instructions.insert(inject);
            patched = true;
            break;
        }

        if (!patched) {
            return basicClass;
        }

        // The inserted call changes stack use, so stack sizes and frames are computed again rather
        // than copied from the input.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
        classNode.accept(writer);
        return writer.toByteArray();
    }
}
