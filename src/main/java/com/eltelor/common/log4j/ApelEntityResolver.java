package com.eltelor.common.log4j;

import org.apache.log4j.xml.DOMConfigurator;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
* Resolves references to the log4j.dtd file in the log4j.jar file
*/

public class ApelEntityResolver  implements EntityResolver {

/**
* Does nothing; this is a method, not a constructor.
*/
        public void ApelEntityResolver() { }

/**
* Resolves the reference to the DTD.
*/
        public InputSource resolveEntity(String publicId, String systemId) {
            // Every entity, whatever its ids, is answered with the log4j.dtd stored beside
            // DOMConfigurator. The DTD is therefore never fetched by its system id.
            return new InputSource(DOMConfigurator.class.getResourceAsStream("log4j.dtd"));
        }
}
