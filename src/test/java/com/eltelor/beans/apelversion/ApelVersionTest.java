/*
 * Checks that ApelVersion finds version managers through the module search and reads them, and
 * that ModuleFinder.createModule returns null for anything it cannot create. The first test uses
 * the class-folder copy of TestVersionMgr and expects its default value. The second packs the same
 * class file into a jar whose manifest has a named section with an Implementation-Version. It then
 * loads ApelVersion through a separate class loader whose class path lists only that jar, the main
 * classes and log4j, so the only manager it can find is the one in the jar.
 */
package com.eltelor.beans.apelversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eltelor.common.modules.ModuleFinder;
import com.eltelor.modules.version.TestVersionMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.log4j.Category;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApelVersionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void managerInClassFolderReportsItsDefault() {
        // TestVersionMgr comes from the test class folder here, and the expected value is its
        // default, not a manifest value.
        ApelVersion versions = ApelVersion.getInstance();
        assertEquals("1.0-default", versions.getVersion("test.version"));
        assertNull(versions.getVersion("no.such.key"));

        // Adding a class name that cannot be loaded must leave the versions already read
        // unchanged.
        versions.addApelVersionMgrClass("com.eltelor.modules.version.Missing");
        assertEquals("1.0-default", versions.getVersion("test.version"));
    }

    @Test
    public void managerInJarReportsTheManifestValue() throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        Attributes section = new Attributes();
        section.put(Attributes.Name.IMPLEMENTATION_VERSION, "9.1");
        manifest.getEntries().put("com/eltelor/x/", section);

        File jar = tmp.newFile("module.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
        // Each level of the package path needs a directory entry, because ModuleFinder looks the
        // package path up with getResources; without these entries that lookup finds nothing in
        // the jar.
        String[] folders = {"com/", "com/eltelor/", "com/eltelor/modules/", "com/eltelor/modules/version/"};
        for (int i = 0; i < folders.length; i++) {
            out.putNextEntry(new JarEntry(folders[i]));
        }
        String classFile = "com/eltelor/modules/version/TestVersionMgr.class";
        out.putNextEntry(new JarEntry(classFile));
        // The bytes come from the compiled test class, so the jar holds the same manager as the
        // class folder.
        InputStream in = TestVersionMgr.class.getResourceAsStream("TestVersionMgr.class");
        out.write(in.readAllBytes());
        in.close();
        out.close();

        // A class path of the jar, the main classes and log4j alone, as the module's program has.
        URL[] classPath = {jar.toURI().toURL(), location(ApelVersion.class), location(Category.class)};
        // With the platform class loader as parent, the test's own class path is not visible, so
        // ApelVersion, ModuleFinder and the manager are loaded again from the listed URLs.
        ClassLoader loader = new URLClassLoader(classPath, ClassLoader.getPlatformClassLoader());
        // This copy of ApelVersion is a different class from the one the test compiled against, so
        // it can only be reached by reflection.
        Class apelVersion = loader.loadClass(ApelVersion.class.getName());
        Object versions = apelVersion.getMethod("getInstance").invoke(null);
        assertEquals("9.1", apelVersion.getMethod("getVersion", String.class).invoke(versions, "test.version"));
    }

    @Test
    public void createModuleGivesNullForWhatItCannotCreate() {
        // The three names each must give null: a class that is not found, AbstractApelVersionMgr,
        // and Object, which fails the isAssignableFrom check.
        assertNull(ModuleFinder.createModule("com.eltelor.modules.version.Missing", ApelVersionMgr.class));
        assertNull(ModuleFinder.createModule(AbstractApelVersionMgr.class.getName(), ApelVersionMgr.class));
        assertNull(ModuleFinder.createModule("java.lang.Object", ApelVersionMgr.class));
    }

    /**
     * The jar or class folder the class was loaded from.
     */
    private static URL location(Class type) {
        return type.getProtectionDomain().getCodeSource().getLocation();
    }
}
