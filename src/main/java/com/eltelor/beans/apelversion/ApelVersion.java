package com.eltelor.beans.apelversion;

import com.eltelor.common.log4j.Categories;
import com.eltelor.common.modules.ModuleFinder;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * A utility class that allows the retrieval of Java Eltelor software
 * version(s).
 *<P>
 *<CODE>ApelVersion</CODE> collects version information using registered {@link ApelVersionMgr} (s)
 * detected by the {@link com.eltelor.common.modules.ModuleFinder ModuleFinder}.
 */
public class ApelVersion {

    /** Root package identifying this module */
    public static String MODULE_ROOT_PACKAGE = "com.eltelor.modules.version";

    /** Version map */
    private HashMap versionMap = new HashMap();

    /** The class instance stored privately */
    private static ApelVersion apelVersion = new ApelVersion();

    /**
     * Constructor
     */
    private ApelVersion() {
        // Runs once, when the class is initialised by the static field, so managers are discovered
        // only at that point.
        populateVersionMap();
    }

    /**
     * Returns the instance of the <CODE>ApelVersion</CODE> class.
     *
     * @return the instance of the <CODE>ApelVersion</CODE> class.
     */
    public static ApelVersion getInstance() {
        return apelVersion;
    }

    /**
     * Returns the version for the passed in component as a <CODE>String</CODE> object.<BR>Notice that since version identifiers are under control of the
     * caller, the version values are also interpreted by the caller.
     *
     * @param versionKey identifier of the version coordinate to be loaded.  The caller can obtain the list of
     * supported version keys for each {@link ApelVersionMgr} object identified through a call to
     * {@link ApelVersionMgr#getSupportedVersionKeys() getSupportedVersionKeys()}
     *
     * @return the version for the passed in key as a <CODE>String</CODE> object
     */
    public String getVersion(String versionKey) {
        // Returns null for an unknown key, and also for a key whose manager reported a null
        // version.
        return (String)versionMap.get(versionKey);
    }

    /**
     * Adds the ApelVersionMgr class as a possible source for {@link ApelVersionMgr}.
     *
     * @param className name of the class to be instantiated and then be
     * added as possible source for {@link ApelVersionMgr ApelVersionMgr} types.
     */
    public void addApelVersionMgrClass(String className) {
        ApelVersionMgr mgr = (ApelVersionMgr)ModuleFinder.createModule(className, ApelVersionMgr.class);
        // A null result is ignored by populateVersionMap(mgr). Its keys overwrite any discovered
        // earlier.
        populateVersionMap(mgr);
    }

    /**
     * Populates the version map
     */
    private void populateVersionMap() {

        ModuleFinder mf = new ModuleFinder();
        try {
            // If discovery throws, no manager is loaded and the map stays empty.
            List modules = mf.find(new String[] {MODULE_ROOT_PACKAGE}, ApelVersionMgr.class);

            for (int i=0; i < modules.size(); i++) {

                // Populate Version Map with Apel Version Manager
                ApelVersionMgr apelVersionMgr = (ApelVersionMgr)modules.get(i);
                populateVersionMap(apelVersionMgr);
            }
        }
        catch (IOException e) {
            Categories.system().error("Unable to load ApelVersionMgr modules with root package " + MODULE_ROOT_PACKAGE, e);
        }
    }

    /**
     * Populates the version map
     * @param mgr Version manager
     */
    private void populateVersionMap(ApelVersionMgr mgr) {

        // Ensure version manager is non-null
        if (mgr == null) return;

        // Load version for all provided version keys
        String[] versionKeys = mgr.getSupportedVersionKeys();
        // Managers based on AbstractApelVersionMgr never return null here.
        for (int i=0; i < versionKeys.length; i++) {
            String versionKey = versionKeys[i];
            // Later managers overwrite earlier ones that share a key.
            versionMap.put(versionKey, mgr.getVersion(versionKey));
        }
    }

}
