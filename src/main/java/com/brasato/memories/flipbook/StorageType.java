/*
 * Names two storage kinds, each with a lookup string, and resolves a string to its constant
 * ignoring case.
 */
package com.brasato.memories.flipbook;

public enum StorageType {
    DOWNLOAD("DOWNLOAD"),
    EXTERNAL_APP_STORE("EXTERNAL_APP_STORAGE");
    
    private final String lookupName;
 
    StorageType(String lookupName) {
        this.lookupName = lookupName;
    }
 
    /**
     * Returns null for null or unmatched input; EXTERNAL_APP_STORE is found by
     * "external_app_storage", not by its constant name.
     */
    public static StorageType fromLookupName(String lookupName) {
       StorageType result = null;
        if (lookupName != null) {
            StorageType[] values = values();
            for(StorageType value: values) {
                if (lookupName.equalsIgnoreCase(value.getLookupName())) {
                    result = value;
                    break;
                }
            }
        }
        return result;
    }
 
    public String getLookupName() {
        return lookupName;
    }

}
