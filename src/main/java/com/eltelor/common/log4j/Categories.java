package com.eltelor.common.log4j;

import org.apache.log4j.Category;

/**
* Categories is a list of all of all available categories that can be used with the system.
*/

public class Categories {
    // Local categories
    protected static final Category catApp = Category.getInstance("eltelor.app");

    /**
     * log4j keeps one instance per name, so these fields are the same categories named in the XML
     * configuration, even if that configuration is loaded later. "eltelor.ui" is the dotted parent
     * of the three categories below. A level or appender set on it covers model, view and
     * controller unless those are configured themselves.
     */
    protected static final Category catUi = Category.getInstance("eltelor.ui");
    protected static final Category catUiModel = Category.getInstance("eltelor.ui.model");
    protected static final Category catUiView = Category.getInstance("eltelor.ui.view");
    protected static final Category catUiController = Category.getInstance("eltelor.ui.controller");

    /**
     * "eltelor.data" is likewise the parent of the five data categories. Several accessors below
     * are aliases: sql() returns the dataDb category, while xml() and dbXml() return dataXml. A
     * setting made under one name therefore applies to every alias.
     */
    protected static final Category catData = Category.getInstance("eltelor.data");
    protected static final Category catDataDb = Category.getInstance("eltelor.data.db");
    protected static final Category catDataXml = Category.getInstance("eltelor.data.xml");
    protected static final Category catDataIo = Category.getInstance("eltelor.data.io");
    protected static final Category catDataClient = Category.getInstance("eltelor.data.client");
    protected static final Category catDataServer = Category.getInstance("eltelor.data.server");

    /**
     * "eltelor.system" heads classloading, logging and jnlp. classloading(), logging() and jnlp()
     * return these same children.
     */
    protected static final Category catSystem = Category.getInstance("eltelor.system");
    protected static final Category catSystemClassloading = Category.getInstance("eltelor.system.classloading");
    /**
     * LogConfigLoader reports its progress here after configuring, so its messages follow the
     * configuration it has just loaded.
     */
    protected static final Category catSystemLogging = Category.getInstance("eltelor.system.logging");
    protected static final Category catSystemJnlp = Category.getInstance("eltelor.system.jnlp");

    /**
    * Returns the category for any custom logging needs.
    */
    public static Category app() { return catApp; }

    /**
    * Returns the category for any ui logging needs.
    */
    public static Category ui() { return catUi; }

    /**
    * Returns the category for any ui model logging needs.
    */
    public static Category uiModel() { return catUiModel; }

    /**
    * Returns the category for any ui view logging needs.
    */
    public static Category uiView() { return catUiView; }

    /**
    * Returns the category for any ui controller logging needs.
    */
    public static Category uiController() { return catUiController; }

    /**
    * Returns the category for any data logging needs.
    */
    public static Category data() { return catData; }

    /**
    * Returns the category for any database logging needs.
    */
    public static Category dataDb() { return catDataDb; }

    /**
    * Returns the category for any xml logging needs.
    */
    public static Category dataXml() { return catDataXml; }

    /**
    * Returns the category for any data io logging needs.
    */
    public static Category dataIo() { return catDataIo; }

    /**
    * Returns the category for any data client logging needs.
    */
    public static Category dataClient() { return catDataClient; }

    /**
    * Returns the category for any data server logging needs.
    */
    public static Category dataServer() { return catDataServer; }

    /**
    * Returns the category for any system logging needs.
    */
    public static Category system() { return catSystem; }

    /**
    * Returns the category for any system classloading logging needs.
    */
    public static Category systemClassloading() { return catSystemClassloading; }

    /**
    * Returns the category for any system logging logging needs.
    */
    public static Category systemLogging() { return catSystemLogging; }

    /**
    * Returns the category for any system jnlp logging needs.
    */
    public static Category systemJnlp() { return catSystemJnlp; }

    /** 
    * Returns the category for any log4j configuration logging needs.
    * Same as {@link #systemLogging()}.
    */
    public static Category logging() { return catSystemLogging; }

    /**
    * Returns the category for any xml parsing code in the system.
    * Same as {@link #dataXml()}.
    */
    public static Category xml() { return catDataXml; }
    
    /**
    * Returns the category for any db to xml mapping code in the system.
    * Same as {@link #dataXml()}.
    */
    public static Category dbXml() { return catDataXml; }
    
    /**
    * Returns the category for any SQL code in the system.
    * Same as {@link #dataDb()}.
    */
    public static Category sql() { return catDataDb; }

    /**
    * Returns the category for any client-data code in the system.
    * Same as {@link #dataClient()}.
    */
    public static Category clientData() { return catDataClient; }

    /**
    * Returns the category for any classloading code in the system.
    * Same as {@link #systemClassloading()}.
    */
    public static Category classloading() { return catSystemClassloading; }

    /**
    * Returns the category for any Java Network Launching Protocol code in the system.
    * Same as {@link #systemJnlp()}.
    */
    public static Category jnlp() { return systemJnlp(); }
}
