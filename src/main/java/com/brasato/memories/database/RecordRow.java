/*
 * Plain mutable row holder with timestamps, ordering and naming; description starts empty rather
 * than null.
 */
package com.brasato.memories.database;

public final class RecordRow {

    public long rowId;
    public long id;
    public long createdMillis;
    public long updatedMillis;
    public long deletedMillis;
    public int sortOrder;
    public String name;
    public String description = "";
    public String language;
    public int color;
    public int version;

    /**
     * Uses id, not rowId: the default 0 or any negative id counts as new, while 1 does not.
     */
    public final boolean isNew() {
        return id < 1;
    }
}
