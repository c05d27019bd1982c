package com.eltelor.beans.apelversion;

/**
 * A source of module versions. {@link ApelVersion} finds the implementations under
 * {@link ApelVersion#MODULE_ROOT_PACKAGE} and reads every key they support.
 */
public interface ApelVersionMgr {

    /**
     * Returns the version for the passed in key, or null if the key is not supported.
     * @param versionKey identifier of the version coordinate.
     */
    public String getVersion(String versionKey);

    /**
     * Returns the keys for which {@link #getVersion(String)} gives a version.
     */
    public String[] getSupportedVersionKeys();
}
