/*
 * Reads and writes the app's SQLite tables through a DBAdaptor. It covers photo entries keyed by
 * image URI, tags and their links to entries, themes with name/value attributes, books, and shared
 * books with PNG previews. Every method is static and keeps no state. Readers open a Cursor, copy
 * rows into plain holders (Tag, TaggedImage, Theme, EntryRecord, RecordRow) and close the Cursor
 * before returning. String values placed in WHERE clauses go through
 * DatabaseUtils.sqlEscapeString, while numeric ids are concatenated directly. Lookups by URI
 * mostly take the newest tbl_entry row, and deleteEntry relies on getPhotoEntryByUri for the entry
 * id whose tag links it removes.
 */
package com.brasato.memories.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.brasato.memories.flipbook.StorageType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class SqlTools {
	/**
	 * Log tag for the theme methods; the shared-book methods log under their own literal instead.
	 */
	private static final String TAG = "SQL_TOOLS";
	
	/**
	 * Returns an empty string when the adaptor is null or closed, but null when no tbl_entry row
	 * has this URI, so callers must handle both. Only the newest row by CREATION_DATE_MILLI is
	 * read, so when one URI has several entries the latest comment wins.
	 */
	public static String getComments(DBAdaptor dbAdaptor, String imageUri) {
	
		if (dbAdaptor == null || !dbAdaptor.isOpen()) return "";
		
		String sReturn = null;
		Cursor c = dbAdaptor.query(
				"tbl_entry", 
				"IMAGE_URI = " + DatabaseUtils.sqlEscapeString(imageUri), 
				"CREATION_DATE_MILLI DESC", 
				"1");
		if (c.moveToNext()) {
	        sReturn = c.getString(c.getColumnIndex("COMMENTS"));
		}
		c.close();
		
		return sReturn;
	}
	
	/**
	 * Treats both the empty-string and the null result of getComments as no comments, and answers
	 * false for a null or empty URI before any query runs.
	 */
	public static boolean hasComments(DBAdaptor dbAdaptor, String imageUri) {
		
		if (imageUri == null || imageUri.length() <= 0) return false;	
		
		String sReturn = getComments(dbAdaptor, imageUri);

		if (sReturn == null || sReturn.length() <= 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Returns -1 as a sentinel when no row matches. The query has no ordering, so when one URI has
	 * several rows, SQLite decides which row is read. The adaptor is expected to be open.
	 */
	public static int getOrientation(DBAdaptor dbAdaptor, String imageUri) {
		
		int iReturn = -1;
		Cursor c = dbAdaptor.query("tbl_entry", 
				"IMAGE_URI="
				+ DatabaseUtils.sqlEscapeString(imageUri), 
				null, 
				"1");
		
		// On an empty result, moveToFirst leaves the cursor after the last row, so isAfterLast
		// serves as the empty test here and in the loops below.
		c.moveToFirst();
		if (!c.isAfterLast()) {
			iReturn = c.getInt(c.getColumnIndex("ORIENTATION"));		
		}
		c.close();
		return iReturn;	
	}
	
	/**
	 * New tags start enabled and not deleted, stamped with the device's current language code and
	 * creation time; whatever DBAdaptor.insert reports is returned.
	 */
	public static long insertTag(DBAdaptor dbAdaptor, String tagName) {

		Calendar c = Calendar.getInstance();
		long lReturn;
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("NAME", tagName);
		initialValues.put("DELETED", 0);
		initialValues.put("ENABLED", 1);
		initialValues.put("LANGUAGE", Locale.getDefault().getLanguage());		
		initialValues.put("CREATED_TIMESTAMP_MILLI", c.getTimeInMillis());
		lReturn = dbAdaptor.insert("tbl_tags", initialValues);	
		
		return lReturn;
	}
	
	/**
	 * When the id is missing or the tag is deleted, the returned Tag keeps its constructor name
	 * "{Not Defined}" and tagId 0, so callers detect a miss by those defaults.
	 */
	public static Tag getTag(DBAdaptor dbAdaptor, long lId) {

		Cursor cr = dbAdaptor.query("tbl_tags", 
				"ID = " + lId + " AND DELETED=0", 
				"NAME COLLATE NOCASE, SORT", 
				"1000");
		Tag rTag = new Tag();
		
		cr.moveToFirst();
	    if (!cr.isAfterLast()) {
	    	rTag.name = cr.getString(cr.getColumnIndex("NAME"));
	    	// Set without reading the column because the DELETED=0 filter has already excluded
	    	// deleted rows.
	    	rTag.deleted = false;
	    	rTag.enabled = (cr.getInt(cr.getColumnIndex("ENABLED")) == 1);
	    	rTag.sortOrder = cr.getInt(cr.getColumnIndex("SORT"));
	    	rTag.createdMillis = cr.getLong(cr.getColumnIndex("CREATED_TIMESTAMP_MILLI"));
	    	rTag.tagId = cr.getLong(cr.getColumnIndex("ID"));	
	    }
	    cr.close();
	    return rTag;
	}
	
	/**
	 * Lists non-deleted tags ordered case-insensitively by name with SORT as tiebreak, capped at
	 * 1000 rows; an empty table gives an empty list.
	 */
	public static List<Tag> getAllTags(DBAdaptor dbAdaptor) {
		
		List<Tag> lstTags = new ArrayList<Tag>();
		Cursor cr = dbAdaptor.query("tbl_tags", 
				"DELETED=0", 
				"NAME COLLATE NOCASE, SORT", 
				"1000");
		cr.moveToFirst();
	    
		while (!cr.isAfterLast()) {
	    	Tag rTag = new Tag();
	    	rTag.name = cr.getString(cr.getColumnIndex("NAME"));
	    	rTag.deleted = false;
	    	rTag.enabled = (cr.getInt(cr.getColumnIndex("ENABLED")) == 1);
	    	rTag.sortOrder = cr.getInt(cr.getColumnIndex("SORT"));
	    	rTag.createdMillis = cr.getLong(cr.getColumnIndex("CREATED_TIMESTAMP_MILLI"));
	    	rTag.tagId = cr.getLong(cr.getColumnIndex("ID"));	   
	    	lstTags.add(rTag);
	    	cr.moveToNext();
	    }
	    
	    cr.close();
	    return lstTags;
	}	
	
	/**
	 * Matches the tag name case-insensitively by lowering both sides, so "Beach" finds a tag
	 * stored as "BEACH". Images come newest first by DATE_TAKEN, capped at 1000, as a raw List of
	 * TaggedImage, and an entry appears once per matching link row.
	 */
	public static List getImagesByTag(DBAdaptor dbAdaptor, String szTag) {
		
		List lstImages = new ArrayList();
		String szSQL = "select " + 
				"e1.image_id IMAGE_ID, " +
				"e1.image_uri IMAGE_URI, " +
				"g1.name NAME, " +
				"e1.rating RATING, " +
				"e1.ORIENTATION ORIENTATION " + 
				" from tbl_entry e1 " + 
				" join tbl_tags_link l1 on l1.entry_id = e1.id " +
				" join tbl_tags g1 on l1.tags_id = g1.id " +
				"where lower(g1.name)=" + DatabaseUtils.sqlEscapeString(szTag.toLowerCase()) + " and g1.DELETED = 0 order by e1.DATE_TAKEN desc LIMIT 1000";		

		Cursor c = dbAdaptor.rawQuery(szSQL);
		c.moveToFirst();

	    while (!c.isAfterLast()) {
	    	TaggedImage ti = new TaggedImage();
	    	ti.imageId = c.getInt(c.getColumnIndex("IMAGE_ID"));
	    	ti.tagName = c.getString(c.getColumnIndex("NAME"));
	    	ti.imageUri = c.getString(c.getColumnIndex("IMAGE_URI"));	  
	    	ti.orientation = c.getInt(c.getColumnIndex("ORIENTATION"));
	    	lstImages.add(ti);
	    	c.moveToNext();
	    }
	    
	    c.close();
	    
		return lstImages;
	}
	
	/**
	 * Collects the distinct tag names linked to any tbl_entry row with this URI, in the same order
	 * getTagsString uses, as a raw List of String.
	 */
	public static List getTagNamesForUri(DBAdaptor dbAdaptor, String uri) {
		
		List lstTags = new ArrayList();
		String szSQL = "select distinct(name) as NAME from tbl_tags t1 " + 
				"  join tbl_tags_link t2 on t1.ID = t2.TAGS_ID " +
				"join tbl_entry t3 on t3.ID = t2.ENTRY_ID " + 
				"where t3.IMAGE_URI=" + DatabaseUtils.sqlEscapeString(uri) + 
				" ORDER BY NAME COLLATE NOCASE, SORT";		

		Cursor c = dbAdaptor.rawQuery(szSQL);
		c.moveToFirst();

	    while (!c.isAfterLast()) {
	    	lstTags.add(c.getString(c.getColumnIndex("NAME")));
	    	c.moveToNext();
	    }
	    
	    c.close();    
	    
	    return lstTags;
	}
	
	/**
	 * Runs the same join with LIMIT 1 and checks only the row count, so no names are read; a null
	 * or empty URI returns false before querying.
	 */
	public static boolean hasTags(DBAdaptor dbAdaptor, String uri) {

		if (uri == null || uri.length() <= 0) return false;	
		
		boolean bReturn = false;
		
		String szSQL = "select distinct(name) as NAME from tbl_tags t1 " + 
				"  join tbl_tags_link t2 on t1.ID = t2.TAGS_ID " +
				"join tbl_entry t3 on t3.ID = t2.ENTRY_ID " + 
				"where t3.IMAGE_URI=" + DatabaseUtils.sqlEscapeString(uri) + 
				" LIMIT 1";		

		Cursor c = dbAdaptor.rawQuery(szSQL);
		if (c.getCount() > 0) bReturn = true;	  
		c.close(); 
	    
	    return bReturn;
	}
	
	/**
	 * Joins the names with ", ", so rows "Alps" and "beach" give "Alps, beach" because NOCASE
	 * ordering ignores case. No tags, or a closed adaptor, gives an empty string.
	 */
	public static String getTagsString(DBAdaptor dbAdaptor, String uri) {
		
		if (dbAdaptor.isOpen() == false) return "";
		
		String rValue = "";
		
		StringBuilder sb = new StringBuilder();
		
		String szSQL = "select distinct(name) as NAME from tbl_tags t1 " + 
				"  join tbl_tags_link t2 on t1.ID = t2.TAGS_ID " +
				"join tbl_entry t3 on t3.ID = t2.ENTRY_ID " + 
				"where t3.IMAGE_URI=" + DatabaseUtils.sqlEscapeString(uri) + 
				" ORDER BY NAME COLLATE NOCASE, SORT";		

		Cursor c = dbAdaptor.rawQuery(szSQL);
		c.moveToFirst();

	    while (!c.isAfterLast()) {
	    	// isFirst keeps the separator off the front, so nothing needs trimming afterwards.
	    	if (!c.isFirst()) { sb.append(", "); }
	    	sb.append(c.getString(c.getColumnIndex("NAME")));
	    	c.moveToNext();
	    }
	    
	    c.close();
	 
	    rValue = sb.toString();
	    
	    return rValue;
	}
	
	// Removes every tag link of the entry for this image and then the entry itself.
	public static void deleteEntry(DBAdaptor adaptor, String imageUri) {
		
		List<Tag> lstTags = new ArrayList<Tag>();
		
		// The left join yields every tag row, with CHECKED holding the linked tag id or 0 for the
		// entry the subquery picks (order by 1 sorts by its id column). Because DELETED=0 sits in
		// the join condition rather than in WHERE, deleted tags still appear, only with CHECKED 0.
		String szSQL = "select name, ifnull(tags_id,0) CHECKED, ENABLED, t1.SORT, t1.ID " +
				" from tbl_tags t1" +
				" left join tbl_tags_link t2 on t1.ID = t2.TAGS_ID AND t1.DELETED=0 and t2.entry_id= " +
				"(select id from tbl_entry where image_uri = " + DatabaseUtils.sqlEscapeString(imageUri) + " order by 1 desc limit 1) group by name,tags_id, t1.id, enabled, t1.sort order by NAME COLLATE NOCASE, SORT";
		
		Cursor c = adaptor.rawQuery(szSQL); 
		
		c.moveToFirst();
	    while (!c.isAfterLast()) {
	    	Tag rTag = new Tag();
	    	rTag.name = c.getString(c.getColumnIndex("NAME"));
	    	rTag.deleted = false;
	    	rTag.enabled = (c.getInt(c.getColumnIndex("ENABLED")) == 1);
	    	rTag.sortOrder = c.getInt(c.getColumnIndex("SORT"));
	    	rTag.tagId = c.getLong(c.getColumnIndex("ID"));
	    	rTag.checked = c.getInt(c.getColumnIndex("CHECKED")) > 0;
	    	lstTags.add(rTag);
	    	c.moveToNext();
	    }
	    c.close();
	    
	    // Link deletion runs for every listed tag, whether linked or not; for unlinked tags the
	    // DELETE simply matches no row.
	    long entryId = SqlTools.getPhotoEntryByUri(adaptor, imageUri).rowId;
	    	    	    
		for (int t=0; t < lstTags.size(); t++) {
			deleteTagLink(adaptor, entryId, lstTags.get(t).tagId);
		}	    
		
		// The entry row is removed only after the links, because getPhotoEntryByUri needs this row
		// to find the entry id. The condition matches every row with this URI.
		adaptor.delete("tbl_entry", "IMAGE_URI = " + DatabaseUtils.sqlEscapeString(imageUri));
	}
	
	/**
	 * Grouping on every selected column except ID collapses repeated theme rows into one and keeps
	 * the largest ID, with the newest IDs listed first; includePaid false adds the is_paid = 0
	 * filter.
	 */
	public static List getThemes(DBAdaptor adaptor, boolean includePaid) {

		List lReturn = new LinkedList();
		
		String sqlquery = "";
		
    	if (includePaid) {
    		sqlquery = "select max(ID) ID, name, groupname, path_uri, title, group_id" +
    				" from tbl_themes" + 
    				" group by name, groupname, path_uri, title, group_id" +  
    				" order by ID desc";

    	} else {
    		sqlquery = "select max(ID) ID, name, groupname, path_uri, title, group_id" +
    				" from tbl_themes" + 
    				" where is_paid = 0" + 
    				" group by name, groupname, path_uri, title, group_id" + 
    				" order by ID desc";
    	}
		
		Cursor c = adaptor.rawQuery(sqlquery);
		c.moveToFirst();

	    while (!c.isAfterLast()) {
	    	Theme rTheme = new Theme();
	    	rTheme.id = c.getLong(c.getColumnIndex("ID"));
	    	rTheme.name = c.getString(c.getColumnIndex("NAME"));
	    	rTheme.groupName = c.getString(c.getColumnIndex("GROUPNAME"));
	    	rTheme.pathUri = c.getString(c.getColumnIndex("PATH_URI"));
	    	rTheme.title = c.getString(c.getColumnIndex("TITLE"));
	       	rTheme.groupId = c.getLong(c.getColumnIndex("GROUP_ID"));

	    	lReturn.add(rTheme);
	    	c.moveToNext();
	    }
	    
	    c.close();		
	    return lReturn;
	}
	
	/**
	 * Upserts the theme keyed by PATH_URI. A positive id is written back into theme.id, and one
	 * tbl_theme_attributes row is appended per attribute. Attributes are only inserted here, so
	 * repeated calls add rows, and getThemeAttributeValue reads the highest ID per name, making
	 * the latest value win.
	 */
	public static long insertTheme(DBAdaptor adaptor, Theme theme) {		
		
		ContentValues cv = new ContentValues();
		long id;
		
		cv.put("NAME", theme.name);
		cv.put("GROUPNAME", theme.groupName);
		cv.put("GROUP_ID", theme.groupId);
		cv.put("GROUP_TITLE", theme.groupTitle);
		cv.put("TITLE", theme.title);
		cv.put("IS_PAID", theme.isPaid);
		cv.put("PATH_URI", theme.pathUri);
		cv.put("LANGUAGE", Locale.getDefault().getLanguage());
		cv.put("LAST_CHECK_TIMESTAMP", System.currentTimeMillis());
		cv.put("CREATED_TIMESTAMP", System.currentTimeMillis());
		
		String wherecond = "PATH_URI = " + DatabaseUtils.sqlEscapeString(theme.pathUri);
		
		id = adaptor.insertOrUpdate("tbl_themes", cv, wherecond);
		
		Log.d(TAG, "insertTheme id = " + id);
		
		if (id > 0) {
			theme.id = id;
			for (int i=0; i < theme.attributes.size(); i++) {
				ThemeAttribute a = (ThemeAttribute)theme.attributes.get(i);
				Log.d(TAG, "id=" + id + " name=" + a.name + " value=" + a.value);
				ContentValues cv2 = new ContentValues();
				cv2.put("THEME_ID", id);
				cv2.put("NAME", a.name);
				cv2.put("VALUE", a.value);
				adaptor.insert("tbl_theme_attributes", cv2);
			}
		}
		
		return id;		
	}
	
	/**
	 * Writes one tbl_books row with each column taken from the EntryRecord field named on its
	 * line, and stores the insert result in er.entryId as well as returning it.
	 */
	public static long insertBook(DBAdaptor adaptor, EntryRecord er) {
		
		ContentValues cv = new ContentValues();
		
		cv.put("TITLE", er.imageUri);
		cv.put("BOOK_FILENAME", er.themeName);
		cv.put("PATH_URI", er.format);
		cv.put("STORAGE_LOCATION", er.storeSource.getLookupName());
		cv.put("THEME_URI", er.location);
		cv.put("THEME_NAME", er.comments);
		cv.put("PAPER_SIZE_X", er.latitude);
		cv.put("PAPER_SIZE_Y", er.longitude);
		cv.put("TYPE", er.outputFormat.getLabel());
		cv.put("PAGES", er.orientation);
		cv.put("CREATED_TIMESTAMP_MILLI", System.currentTimeMillis());		
		
		er.entryId = adaptor.insert("tbl_books", cv);
		return er.entryId;
	}
	
	/**
	 * getTopTags orders by the link's CREATED_TIMESTAMP_MILLI, so each new link makes its tag the
	 * most recent.
	 */
	public static long insertTagLink(DBAdaptor adaptor, long folderEntryId, long tagId) {
		
		ContentValues initialValues = new ContentValues();
		long lReturn;
		
		initialValues.put("ENTRY_ID", folderEntryId);
		initialValues.put("TAGS_ID", tagId);
		initialValues.put("CREATED_TIMESTAMP_MILLI", System.currentTimeMillis());		
		lReturn = adaptor.insert("tbl_tags_link", initialValues);	
		
		return lReturn;
	}
	
	/**
	 * bookpages is stored as the entry's SORT value, and comments belong to this book entry rather
	 * than to tbl_entry.
	 */
	public static long insertBookEntry(DBAdaptor adaptor, long bookId, long folderEntryId, String comments, int bookpages) {
		
		ContentValues cv = new ContentValues();
		long lReturn;
		
		cv.put("BOOK_ID", bookId);
		cv.put("ENTRY_ID", folderEntryId);
		cv.put("SORT", bookpages);
		cv.put("COMMENTS", comments);
		cv.put("CREATED_TIMESTAMP_MILLI", System.currentTimeMillis());		
		lReturn = adaptor.insert("tbl_books_2_entry", cv);	
		
		return lReturn;
	}
	
	/**
	 * Reads every shared book, oldest first by CREATED_TIMESTAMP_MILLI, with no row limit.
	 */
	public static List getSharedBooks(DBAdaptor adaptor) {
	
		List lstBooks = new LinkedList();
		
		Cursor c = adaptor.query(
				"tbl_shared_books", 
				null, 
				"CREATED_TIMESTAMP_MILLI", 
				null);
				
		c.moveToFirst();
		
		while (!c.isAfterLast()) {
			EntryRecord er = new EntryRecord();
			er.entryId = c.getLong(c.getColumnIndex("ID"));
			er.themeName = c.getString(c.getColumnIndex("URI"));
			er.format = c.getString(c.getColumnIndex("PATH_URI"));
			er.imageUri = c.getString(c.getColumnIndex("TITLE"));		
			// STORAGE_LOCATION holds the lookup name that insertSharedBook writes, mapped back
			// through StorageType.fromLookupName.
			er.storeSource = StorageType.fromLookupName(c.getString(c.getColumnIndex("STORAGE_LOCATION")));
			
			// The preview is only stored when the book had one
			byte[] preview = c.getBlob(c.getColumnIndex("PREVIEW"));
			if (preview != null) {
				ByteArrayInputStream inStream = new ByteArrayInputStream(preview);		
				// decodeStream returns null for bytes it can't decode, which leaves thumbnail
				// null. The catch exists only because close declares IOException.
				er.thumbnail = BitmapFactory.decodeStream(inStream);	
				try {
					inStream.close();				
				} catch(IOException ex) {
					Log.e("SQLTOOLS", ex.getMessage());
				}	
			}
			
			lstBooks.add(er);
			c.moveToNext();
		}
		
		c.close();	
		
		return lstBooks;
	}
	
	/**
	 * Returns a fresh, empty EntryRecord for a null or empty id or when no row matches. On a hit
	 * only ID, URI (into themeName) and the storage source are filled.
	 */
	public static EntryRecord getSharedBookByUniqueId(DBAdaptor adaptor, String uniqueId) {
		
		EntryRecord er = new EntryRecord();
		
		if (uniqueId == null || uniqueId.length() <= 0) return er;
		
		Cursor c = adaptor.query(
				"tbl_shared_books", 
				"UNIQUE_ID=" + DatabaseUtils.sqlEscapeString(uniqueId), 
				null, 
				null);
				
		c.moveToFirst();
		
		if (!c.isAfterLast()) {
			er.entryId = c.getLong(c.getColumnIndex("ID"));
			er.themeName = c.getString(c.getColumnIndex("URI"));
			er.storeSource = StorageType.fromLookupName(c.getString(c.getColumnIndex("STORAGE_LOCATION")));
		}
		
		c.close();	
		
		return er;
	}

	
	/**
	 * Inserts or updates by UNIQUE_ID. book.id takes whatever the upsert returns.
	 */
	public static long insertSharedBook(DBAdaptor adaptor, BookDraft book) {

		ContentValues cv = new ContentValues();
		long lReturn;
		
		cv.put("TITLE", book.title);
		cv.put("URI", book.uri);
		cv.put("PATH_URI", book.pathUri);
		cv.put("STORAGE_LOCATION", book.storageLocation.getLookupName());
		cv.put("THEME_NAME", book.themeName);
		cv.put("TYPE", book.type.getLabel());
		cv.put("PAGES", book.pages);
		cv.put("VERSION", book.version);
		cv.put("SECURITY_LEVEL", book.securityLevel);
		cv.put("UNIQUE_ID", book.uniqueId);
		// The preview is compressed into memory as PNG and stored as the PREVIEW blob that
		// getSharedBooks decodes. PNG is lossless, so the quality argument 100 has no effect.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		
		if (book.preview != null) {			
			book.preview.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			byte[] bitmapdata = outStream.toByteArray();
			cv.put("PREVIEW", bitmapdata);
		}
		
		cv.put("CREATED_TIMESTAMP_MILLI", System.currentTimeMillis());
		
		// The match condition uses the same escaped uniqueId that the row stores in UNIQUE_ID.
		String szSQL = "UNIQUE_ID=" + DatabaseUtils.sqlEscapeString(book.uniqueId);
	
		lReturn = adaptor.insertOrUpdate("tbl_shared_books", cv, szSQL);
				
		try {  outStream.close(); } catch(IOException ex) { Log.d("SQLTOOLS", ex.getMessage()); }	
		book.id = lReturn;
		return lReturn;
	}
		
	/**
	 * deleteEntry calls this for every tag, including tags never linked to the entry.
	 */
	public static void deleteTagLink(DBAdaptor adaptor, long entryId, long tagId) {
		
		adaptor.delete("tbl_tags_link", "ENTRY_ID=" + entryId + " AND TAGS_ID=" + tagId);

	}
	
	/**
	 * Overwrites COMMENTS on every tbl_entry row with this URI, while getComments reads only the
	 * newest one. The text is stored as given, line breaks included.
	 */
	public static void updateComments(DBAdaptor dbAdaptor, String szMultiLineString, String imageUri) {
		ContentValues cv = new ContentValues();
		cv.put("COMMENTS", szMultiLineString);
		dbAdaptor.update("tbl_entry", cv, "IMAGE_URI=" + DatabaseUtils.sqlEscapeString(imageUri));
	}
	
	/**
	 * Picks the three non-deleted tags whose latest link is newest. For example, links at times 10
	 * and 30 for tag A and 20 for tag B put A before B. Only NAME and ID are read, so the other
	 * Tag fields keep their defaults.
	 */
	public static List getTopTags(DBAdaptor dbAdaptor) {

		String szSQL = "select t1.name, t1.ID" + 
				" from tbl_tags t1" + 
				" join tbl_tags_link t2 on t1.id = t2.TAGS_ID AND t1.DELETED=0" + 
				" group by t1.name, t1.ID order by max(t2.CREATED_TIMESTAMP_MILLI) desc LIMIT 3";		

		Cursor c = dbAdaptor.rawQuery(szSQL);
		
		c.moveToFirst();
		
		List lstTags = new ArrayList();
		
	    while (!c.isAfterLast()) {
	    	Tag rTag = new Tag();
	    	rTag.name = c.getString(c.getColumnIndex("NAME"));
	    	rTag.tagId = c.getLong(c.getColumnIndex("ID"));
	    	rTag.recent = true;	
	    	lstTags.add(rTag);
	    	c.moveToNext();
	    }
	    
	    c.close();
	    	    
		return lstTags;
	}
	
	/**
	 * Maps RecordRow fields onto tbl_entry columns (name to IMAGE_URI, color to ORIENTATION,
	 * createdMillis to DATE_TAKEN), and getPhotoEntryByUri reads them back the same way. Both
	 * timestamps are the insert time.
	 */
	public static long insertPhotoEntry(DBAdaptor adaptor, RecordRow imageRow) {
		
		ContentValues initialValues = new ContentValues();
		long lReturn;
		
		initialValues.put("IMAGE_ID", imageRow.id);
		initialValues.put("IMAGE_URI", imageRow.name);
		initialValues.put("ORIENTATION", imageRow.color);
		initialValues.put("DATE_TAKEN", imageRow.createdMillis);
		initialValues.put("LAST_UPDATE_DATE_MILLI", Calendar.getInstance().getTimeInMillis());
		initialValues.put("CREATION_DATE_MILLI", Calendar.getInstance().getTimeInMillis());
		lReturn = adaptor.insert("tbl_entry", initialValues);
		
		return lReturn;
	}
	
	/**
	 * Reads the newest row for the URI into a new RecordRow. With no match it comes back as
	 * constructed. rowId carries the table ID used by tag links, and id carries IMAGE_ID.
	 */
	static public RecordRow getPhotoEntryByUri(DBAdaptor dbAdaptor, String uri) {
		
		RecordRow recordRow = new RecordRow();
		
		Cursor c = dbAdaptor.query("tbl_entry", 
				"IMAGE_URI = " + DatabaseUtils.sqlEscapeString(uri), 
				"CREATION_DATE_MILLI DESC", 
				"1");
		
		if (c.moveToNext()) {
			recordRow.rowId = c.getLong(c.getColumnIndex("ID"));
			recordRow.id = c.getInt(c.getColumnIndex("IMAGE_ID"));
	        recordRow.name = c.getString(c.getColumnIndex("IMAGE_URI"));
	        recordRow.sortOrder = c.getInt(c.getColumnIndex("RATING"));
	        recordRow.color = c.getInt(c.getColumnIndex("ORIENTATION"));	
	        recordRow.description = c.getString(c.getColumnIndex("COMMENTS"));
	        recordRow.language = c.getString(c.getColumnIndex("LOCATION"));
	        recordRow.createdMillis = c.getLong(c.getColumnIndex("DATE_TAKEN"));	
	        recordRow.updatedMillis = c.getLong(c.getColumnIndex("LAST_UPDATE_DATE_MILLI"));	
	        recordRow.deletedMillis = c.getLong(c.getColumnIndex("CREATION_DATE_MILLI"));	    
		}
		c.close();
		return recordRow;
	}
	
	/**
	 * Returns null when the theme has no attribute with that name; ID DESC with LIMIT 1 picks the
	 * most recently inserted value.
	 */
	public static String getThemeAttributeValue(DBAdaptor adaptor, long themeId, String name) {
		
		String value = null;
		
		Log.d(TAG, "id=" + themeId + " name=" + name);
		
		String filter = "NAME=" + DatabaseUtils.sqlEscapeString(name) + " AND THEME_ID=" + themeId;
		String sorting = "ID DESC";
		String limit = "1";
		
		Cursor c = adaptor.query("tbl_theme_attributes", filter, sorting, limit);
		c.moveToFirst();

	    if (!c.isAfterLast()) {
	    	value = c.getString(c.getColumnIndex("VALUE"));
	    	Log.d(TAG, "found value=" + value);
	    }
	    
	    c.close();		
	    return value;
	}
	
}
