package com.eltelor.common.modules;

import com.eltelor.common.log4j.Categories;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the modules of a given type on the class path, in class folders and in jars.
 */
public class ModuleFinder {

    /**
     * Returns an instance of every concrete class of the given type found in the root packages
     * and the packages below them.
     * @param rootPackages the packages to search, for example "com.eltelor.modules.version".
     * @param type the class or interface the modules must be.
     * @return the list of module instances, empty if none is found.
     * @exception IOException Thrown if the class path cannot be read.
     */
    public List find(String[] rootPackages, Class type) throws IOException {
        List classNames = new ArrayList();
        for (int i = 0; i < rootPackages.length; i++) {
            String path = rootPackages[i].replace('.', '/');
            Enumeration urls = getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                URL url = (URL)urls.nextElement();
                if ("jar".equals(url.getProtocol())) {
                    findInJar(((JarURLConnection)url.openConnection()).getJarFile(), path, classNames);
                } else if ("file".equals(url.getProtocol())) {
                    try {
                        findInFolder(new File(url.toURI()), rootPackages[i], classNames);
                    } catch (URISyntaxException e) {
                        throw new IOException("Invalid class folder " + url);
                    }
                }
            }
        }

        List modules = new ArrayList();
        for (int i = 0; i < classNames.size(); i++) {
            // Abstract classes, interfaces and classes of another type give null and are skipped.
            Object module = createModule((String)classNames.get(i), type);
            if (module != null) {
                modules.add(module);
            }
        }
        return modules;
    }

    /**
     * Returns a new instance of the named class.
     * @param className fully qualified name of the class.
     * @param type the class or interface the instance must be.
     * @return the instance, or null if the class is missing, cannot be created or is not of the type.
     */
    public static Object createModule(String className, Class type) {
        try {
            Class moduleClass = Class.forName(className, false, getClassLoader());
            if (!type.isAssignableFrom(moduleClass)) {
                return null;
            }
            return moduleClass.newInstance();
        } catch (Exception e) {
            Categories.classloading().debug("Unable to create module " + className, e);
        } catch (LinkageError e) {
            Categories.classloading().debug("Unable to load module " + className, e);
        }
        return null;
    }

    private static ClassLoader getClassLoader() {
        return ModuleFinder.class.getClassLoader();
    }

    /**
     * Adds the classes of the jar entries under the package path.
     */
    private void findInJar(JarFile jar, String path, List classNames) {
        Enumeration entries = jar.entries();
        while (entries.hasMoreElements()) {
            String name = ((JarEntry)entries.nextElement()).getName();
            if (name.startsWith(path + "/") && name.endsWith(".class")) {
                addClassName(name.substring(0, name.length() - 6).replace('/', '.'), classNames);
            }
        }
    }

    /**
     * Adds the classes of the folder of a package and of its sub folders.
     */
    private void findInFolder(File folder, String packageName, List classNames) {
        File[] files = folder.listFiles();
        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            if (files[i].isDirectory()) {
                findInFolder(files[i], packageName + "." + name, classNames);
            } else if (name.endsWith(".class")) {
                addClassName(packageName + "." + name.substring(0, name.length() - 6), classNames);
            }
        }
    }

    /**
     * A class found both in a folder and in a jar is listed once.
     */
    private void addClassName(String className, List classNames) {
        if (!classNames.contains(className)) {
            classNames.add(className);
        }
    }
}
