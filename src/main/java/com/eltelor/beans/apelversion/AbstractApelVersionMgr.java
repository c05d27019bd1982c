package com.eltelor.beans.apelversion;

import com.eltelor.common.log4j.Categories;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Abstract implementation of {@link ApelVersionMgr} which provides a default
 * way to load version information.
 */
public abstract class AbstractApelVersionMgr implements ApelVersionMgr {

    private Map versionMap = new HashMap(4);
    private JarManifestReader jmr = null;

    /**
     * Constructor
     */
    public AbstractApelVersionMgr() {
        super();
        // initialize() must run first: it sets jmr, which every loadVersion() call made from
        // loadVersions() reads.
        initialize();
        loadVersions();
    }

    /**
     * Initializes the manager.
     */
    private void initialize() {
        initJarManifestReader();
    }

    /**
     * Creates the manifest reader for the jar containing this class.
     */
    private void initJarManifestReader() {

        // No jar file means there is no manifest to read
        String jarFile = getClassLocation();
        // Null when the class was not loaded from a regular file, for example from a classes
        // directory. jmr then stays null and every loadVersion() keeps its default.
        if (jarFile == null) {
            return;
        }

        // Attempt to read the manifest file
        try {
            jmr = new JarManifestReader(jarFile);
        } catch (IOException e) {
            Categories.system().error("Unable to read jar file " + jarFile, e);
        }
    }

    /**
     * Returns the path of the file this class was loaded from, or null if
     * it is not a regular file.
     */
    private String getClassLocation() {
        // Get Protection Domain
        ProtectionDomain pDomain = this.getClass().getProtectionDomain();

        // Get CodeSource from Protection Domain
        CodeSource cSource = pDomain.getCodeSource();

        // Get Location from Protection Domain
        URL loc = cSource.getLocation();

        // Attempt to obtain a valid file path
        if (isValidFile(loc.getPath())) {
            return loc.getPath();
        } else {
            // Retries with the path parsed as a URI, whose getPath() decodes escapes. For example,
            // "/opt/my%20lib/a.jar" becomes "/opt/my lib/a.jar".
            URI uri = URI.create(loc.getPath());
            if (isValidFile(uri.getPath())) {
                return uri.getPath();
            }
        }
        return null;
    }

    /**
     * Returns true if the path denotes an existing regular file.
     */
    private boolean isValidFile(String path) {
        try {
            File file = new File(path);
            // isFile() is false for directories and missing paths.
            if (file.isFile()) {
                return true;
            } else	{
                return false;
            }
        } catch (Exception e) {
            // For example, new File(null) throws NullPointerException. It is logged here and the
            // path counts as not valid.
            Categories.system().error("", e);
            return false;
        }
    }

    /**
     * Loads a single module version into the hashmap
     * @param key    Key for the hashmap
     * @param entry  Manifest entry from which to retrieve the value
     * @param attrib Manifest attribute from which to retrieve the value
     * @param defaultValue Default value for the entry if the manifest is unavailable
     */
    protected void loadVersion(String key, String entry, String attrib, String defaultValue) {

        // Load default
        versionMap.put(key, defaultValue);

        // Check for manifest reader capabilities
        if (jmr == null) return;

        // Attempt to get entry attribute value
        String value = jmr.getEntryAttribValue(entry, attrib);

        // If successful, load value
        if (value != null) {
            // A manifest value replaces the default. A null value leaves the default in place, so
            // every loaded key always maps to some value.
            versionMap.put(key, value);
        }
    }


    /**
     * Loads the versions from the manifest file.
     * Extend for customization.
     */
    protected void loadVersions() {
        // Extend for customization
    }

    /* (non-Javadoc)
     * @see com.eltelor.beans.apelversion.ApelVersionMgr#getVersion(java.lang.String)
     */
    public String getVersion(String versionKey) {
        // Returns null for a key that was never loaded.
        return (String)versionMap.get(versionKey);
    }

    /* (non-Javadoc)
     * @see com.eltelor.beans.apelversion.ApelVersionMgr#getSupportedVersionKeys()
     */
    public String[] getSupportedVersionKeys() {
        Set keySet = versionMap.keySet();
        // With no keys loaded the result is a zero-length array, never null.
        if (keySet.size() > 0) {
            String[] keys = new String[keySet.size()];
            keySet.toArray(keys);
            return keys;
        } else {
            return new String[0];
        }
    }

}
