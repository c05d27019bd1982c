package com.eltelor.modules.version;

import com.eltelor.beans.apelversion.AbstractApelVersionMgr;

/**
 * A version manager as a module hands one in: found by ApelVersion under this package.
 */
public class TestVersionMgr extends AbstractApelVersionMgr {

    protected void loadVersions() {
        loadVersion("test.version", "com/eltelor/x/", "Implementation-Version", "1.0-default");
    }
}
