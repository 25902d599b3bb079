package com.telmero.database;

/**
 * Schema Definition to define new tables and how to upgrade them. 
 *  
 */
public abstract class SchemaDefinition {
    /**
     * Scripts run in array order. Subclasses need a public no-argument constructor, because they
     * are created by class name.
     */
    public abstract String[] getCreateScripts();
    public abstract String[] getUpgradeScripts(int oldVersion, int newVersion);
}
