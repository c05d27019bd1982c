package com.eltelor.beans.apelversion;

import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Reads the manifest of a jar file.
 */
public class JarManifestReader {

    private Manifest manifest;

    /**
     * Constructor
     * @param jarFile path of the jar whose manifest is read.
     * @exception IOException Thrown if the jar cannot be read.
     */
    public JarManifestReader(String jarFile) throws IOException {
        JarFile jar = new JarFile(jarFile);
        try {
            // Null when the jar has no manifest.
            manifest = jar.getManifest();
        } finally {
            jar.close();
        }
    }

    /**
     * Returns the value of an attribute of a named manifest section.
     * @param entry  name of the manifest section, for example "com/eltelor/x/".
     * @param attrib name of the attribute, for example "Implementation-Version".
     * @return the value, or null if there is no manifest, no such section or no such attribute.
     */
    public String getEntryAttribValue(String entry, String attrib) {
        if (manifest == null) return null;
        Attributes attributes = manifest.getAttributes(entry);
        if (attributes == null) return null;
        return attributes.getValue(attrib);
    }
}
