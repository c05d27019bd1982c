/*
 * Replaces the XML special characters &, ", < and > with entity references, using a lookup table
 * built on first use and shared by all callers; apostrophes and other characters are copied
 * unchanged.
 */
package com.eltelor.common.xml;

import java.util.Hashtable;

public class XmlUtilities {
    protected static Hashtable fCharacterMap;

    public static String escape(String value) {
        String result = "";
        for (int i = 0; i < value.length(); i++) {
            String ch = "" + value.charAt(i);
            // Keys are one-character strings; other characters pass through, so "a<b" becomes
            // "a&lt;b".
            String replacement = (String) characterMap().get(ch);
            result = result + ((replacement == null) ? ch : replacement);
        }
        return result;
    }

    /**
     * A null value appends nothing and leaves the buffer as it was.
     */
    public static void asEscapedCdata(StringBuffer buffer, String value) {
        if (value == null) return;
        buffer.append(escape(value));
    }

    /**
     * Synchronized so concurrent first calls build the table only once; later calls return that
     * same table.
     */
    protected final static synchronized Hashtable characterMap() {
        if (fCharacterMap == null) {
            fCharacterMap = new Hashtable();
            fCharacterMap.put("&", "&amp;");
            fCharacterMap.put("\"", "&quot;");
            fCharacterMap.put("<", "&lt;");
            fCharacterMap.put(">", "&gt;");
        }
        return fCharacterMap;
    }
}
