/*
 * Manages themes on external storage and in the database. downloadLoader fetches loader.xml into a
 * tmp folder and promotes it to the themes folder only when it is large enough. unpackTheme checks
 * ownership, extracts a password-protected zip, renames the result to a dot-prefixed folder and
 * registers it from its resource.xml, while installThemes rescans every theme folder and stores
 * each theme with its attributes. loadTheme and readText turn a resource.xml into a Theme with a
 * pull parser. The instance methods need the Context given to the constructor; the static ones
 * take what they need as arguments.
 */
package com.brasato.memories.themes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.brasato.memories.AppConfig;
import com.brasato.memories.database.DBAdaptor;
import com.brasato.memories.database.SqlTools;
import com.brasato.memories.database.Theme;
import com.brasato.memories.database.ThemeAttribute;
import com.brasato.memories.utils.ImageUtils;
import com.telmero.tools.FileUtils;
import com.telmero.tools.NetworkUtils;
import com.telmero.tools.StringCrypto;
import com.telmero.tools.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.util.Zip4jUtil;
import net.robotmedia.billing.a_2;
import net.robotmedia.billing.a.c;
import net.robotmedia.billing.a.d;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ThemeHelper {
	private static final String TAG = "THEME_HELPER"; 

	/** Address of the theme server (loader, thumbnails, archives); runs and tests point it at this machine. */
	public static String themeServer = "http://www.theme-server.example";

	/** Address of the host of the group previews. */
	public static String previewServer = "http://www.themes-host.example";

	/**
	 * Used only by the instance methods isPurchased, installThemes and unpackTheme; the static
	 * downloadLoader receives its own Context.
	 */
	private Context context;
	
	public ThemeHelper(Context context){
		this.context = context;
	}

	/**
	 * Builds a new Theme by walking every event of one resource.xml. Title, group title, theme,
	 * group and covertitle tags fill fields, and other tags are skipped. I/O and parse errors
	 * propagate to the caller.
	 */
	private static Theme loadTheme(File file ) throws IOException, XmlPullParserException{
		Theme theme;
		Log.d(TAG, "loading resource "+file.getAbsolutePath());
		
		String languageIndex ="";
			
        // Title tags are matched as title- followed by this code, so a file without tags for the
        // current code leaves title and groupTitle unassigned here.
        languageIndex = ImageUtils.getLanguageCode();
			
        InputStream in_s = new FileInputStream(file);
					
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(in_s, "UTF-8");
		
		theme = new Theme();
		
		// Moves off START_DOCUMENT so the loop begins on the first real event.
		xpp.next();
		int eventType = xpp.getEventType();
	       while (eventType != XmlPullParser.END_DOCUMENT) {
	           if(eventType == XmlPullParser.START_TAG) {
	               if(xpp.getName().equals("title-"+languageIndex)) {
	               	Log.d(TAG, "** title found **");
	               	theme.title = readText(xpp);
	               }else if(xpp.getName().equals("theme")) {
	                   	Log.d(TAG, "** theme found **");
	                   	theme.name = readText(xpp);
	               }else if(xpp.getName().equals("group")) {
	                   	// The group id is taken from the first attribute by position, not by name,
	                   	// and must parse as a long; otherwise Long.parseLong throws
	                   	// NumberFormatException, which neither installThemes nor unpackTheme
	                   	// catches.
	                   	theme.groupId = Long.parseLong(xpp.getAttributeValue(0));
	                   	theme.groupName = readText(xpp);
	                   
	               }else if(xpp.getName().equals("group-title-"+languageIndex)) {
	                   	Log.d(TAG, "** group title found **");
	                   	theme.groupTitle = readText(xpp);
	    		
	               }
	               // Tested apart from the chain above. The four attributes are read by position
	               // as color, shadow color, text size and line spacing, so the file must list
	               // them in that order.
	               if(xpp.getName().equals("covertitle")) {
	               	Log.d(TAG, "** covertitle found **");
	               	
	               	theme.addAttribute("TitleColor", xpp.getAttributeValue(0));
	               	theme.addAttribute("TitleShadowColor", xpp.getAttributeValue(1));
	               	theme.addAttribute("TitleTextSize", xpp.getAttributeValue(2));
	               	theme.addAttribute("TitleLineSpacing", xpp.getAttributeValue(3));
	               }
	           }
	           eventType = xpp.next();
	       }              
		in_s.close();
		return theme;        
	}
	
	/**
	 * Starting from a START_TAG, advances to the first TEXT event and returns its text, then
	 * advances to the next END_TAG so the caller's next() moves past the element. An element with
	 * no text of its own makes it take the next text found after it, which may be whitespace
	 * between tags.
	 */
	private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
	    String result = "";
	    //iterate to the first text tag
	    while(parser.getEventType()!=XmlPullParser.TEXT){
	    	parser.next();	    	
	    }
	    //read the text value
    	result = parser.getText();
    	Log.d("ZIP","processTag="+result);
    	
	    //skip to the end tag
	    while(parser.getEventType()!=XmlPullParser.END_TAG){
	    	parser.next();	    	
	    }
		
	    return result;
	}
	
	/**
	 * Returns false without touching files when no network is reported, and throws IOException
	 * when the GET returns null or a status other than 200. Otherwise it returns true, even when
	 * the downloaded file was too small to keep.
	 */
	public static boolean downloadLoader(Context context) throws IOException, ParserConfigurationException, SAXException, XmlPullParserException {
        Boolean isNetPresent = false;
        isNetPresent = NetworkUtils.isNetworkAvailable(context);
        InputStream is = null;
        BufferedOutputStream bufferedOutputStream = null;
        
        if (isNetPresent) {  
        	//connect to webserver and download loader.xml to a tmp folder 
        	Log.d(TAG,"Getting " + themeServer + "/android/themes/loader.xml ");
    		HttpResponse resp = NetworkUtils.executeHttpGet(themeServer + "/android/themes/loader.xml");
    		if(resp == null || resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
    			Log.d(TAG,"HTTP error, invalid server status code or resp is null: ");
    			throw new IOException("Connection lost. Please try again.");
    		}
    		is = resp.getEntity().getContent();
    		// The download always lands in tmp/loader.xml first, so a short response never
    		// overwrites the cached themes/loader.xml.
    		File path = new File(context.getExternalFilesDir(null),"tmp");
    		if(!path.exists()) {
    			path.mkdirs();
    		}
    		// The finally closes the response stream, and the file when it was opened, on both
    		// success and failure; a read or write error still propagates as IOException.
    		try {
    			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(path.getAbsolutePath() + "/loader.xml"));
    			byte[] data = new byte[1024];
    			int offset=0;
    			while ((offset = is.read(data)) != -1) {
    				bufferedOutputStream.write(data, 0, offset);
    			}
    		} finally {
    			is.close();
    			if (bufferedOutputStream != null) {
    				bufferedOutputStream.close();
    			}
    		}
    		
    		//check if the loader size file size is bigger than the "ok" marker file size (in this case loader.xml = 3100 bytes)
			File tmpLoader = new File(path,"loader.xml");
			long tmpLoaderFileSize = tmpLoader.length();
			Log.d(TAG,"loader size is ="+tmpLoaderFileSize );
			// A 2900-byte download is discarded, while one of 3100 bytes or more replaces the
			// cached copy.
			if(tmpLoaderFileSize >=3100){
				
				//this is the local cache now
				File themedir = new File(context.getExternalFilesDir(null)+"/themes");
				if(!themedir.exists()){
					themedir.mkdirs();
				}
				FileUtils.copyFile(tmpLoader, new File(themedir,"loader.xml"));
			}
			// The temporary file is removed in both cases, so tmp never holds a stale loader.
			tmpLoader.delete();
			Log.d(TAG,"loader finished");
			return true;  
        } else {  
        	Log.w(TAG, "No Network Available");
        	return false;
    	}  
    }
	
	/**
	 * Scans every entry returned by a_2.b(context). It returns true when an entry whose f equals
	 * d.PURCHASED has an e whose text after the last dot equals productId; an e with no dot is
	 * compared whole, and an empty list gives false. For example, com.brasato.memories.nature
	 * matches nature and android.test.purchased matches purchased.
	 */
	boolean isPurchased(String productId){
		boolean result = false;
		List<c> purchaseStates = a_2.b(context);
		for(c purchaseState : purchaseStates) {
			if(purchaseState.f == d.PURCHASED) {
				Log.i("BILLING_", "you currently own = "+purchaseState.e + " looking for "+productId);
				String productIdentifier = purchaseState.e.substring(purchaseState.e.lastIndexOf(".")+1);
				if(productIdentifier.equals(productId)){
					result=true;
				}
			}
		}
		return result;
	}
	
	//this method loops through subdirectories to pick up the resource.xml files associated with all themes within the themes directory
	public final void installThemes(){
		// Get all directories within the themes folder.
		File themesDir = new File(context.getExternalFilesDir(null),"themes");
		// list() returns null when the folder is missing or unreadable, and then nothing is
		// installed. Plain files such as loader.xml drop out below because no resource.xml exists
		// beneath them.
		String[] themes = themesDir.list();
		
		if(themes != null){
			for (int i = 0; i < themes.length; i++) {
				
				String groupName = themes[i];
				File file = new File(themesDir, groupName+"/resource.xml");
				Log.d(TAG, "file for "+file.getAbsolutePath());
	
				if (file.exists()) {
					Log.d(TAG, "Directory Exists for " + file.getAbsolutePath());
					Theme theme = null;
					try {
						theme = loadTheme(file);
					} catch (IOException e) {
						Log.e(TAG, e.getMessage());
					} catch (XmlPullParserException e) {
						Log.e(TAG, e.getMessage());
					}
					// A failed parse is logged and only that entry is skipped, so the scan goes
					// on.
					if (theme == null) {
						continue;
					}
	
					// pathUri is the folder name as it stands, so folders renamed by unpackTheme
					// keep their leading dot and match the pathUri it stored.
					theme.pathUri = groupName;
					Log.d(TAG, "Theme pathUri=" + theme.pathUri);
					
					// A fresh adaptor is opened and closed for each theme folder.
					DBAdaptor adaptor = new DBAdaptor(context);
					adaptor.open();
					// The theme is inserted first and then looked up again by PATH_URI to learn
					// the ID its attributes must point to.
					SqlTools.insertTheme(adaptor, theme);

					String path = theme.pathUri;
					Theme existingTheme = new Theme();
					// sqlEscapeString quotes the folder name, so quotes inside it cannot break the
					// WHERE clause.
					String _sql = "PATH_URI=" + DatabaseUtils.sqlEscapeString(path);
					Cursor c = null;
					c = adaptor.query("tbl_themes", _sql, "NAME", null);
					c.moveToFirst();
					// When no row matches, existingTheme.id keeps the value new Theme() gave it,
					// and the attributes are stored under that id.
					if (!c.isAfterLast()) {
						existingTheme.id = c.getLong(c.getColumnIndex("ID"));
						existingTheme.name = c.getString(c.getColumnIndex("NAME"));
						existingTheme.groupName = c.getString(c.getColumnIndex("GROUPNAME"));
						existingTheme.pathUri = c.getString(c.getColumnIndex("PATH_URI"));
						existingTheme.title = c.getString(c.getColumnIndex("TITLE"));
						existingTheme.groupId = c.getLong(c.getColumnIndex("GROUP_ID"));
					}
					c.close();

					Log.d(TAG, "update theme ID = " + existingTheme.id);
					// Each attribute goes to insertOrUpdate with a WHERE clause on THEME_ID and
					// the escaped NAME, so it targets the row for the same theme and attribute
					// name.
					for (int j = 0; j < theme.attributes.size(); j++) {
						long themeId = existingTheme.id;
						ThemeAttribute attribute = (ThemeAttribute) theme.attributes.get(j);
						Log.d("SQL_TOOLS", "id=" + themeId + " name=" + attribute.name + " value=" + attribute.value);
						ContentValues values = new ContentValues();
						values.put("THEME_ID", Long.valueOf(themeId));
						values.put("NAME", attribute.name);
						values.put("VALUE", attribute.value);
						adaptor.insertOrUpdate("tbl_theme_attributes", values,
								"THEME_ID=" + themeId + " AND NAME = " + DatabaseUtils.sqlEscapeString(attribute.name));
					}

					adaptor.close();
				}
			}
		}
	}
	//this method is responsible for the downloaded themes
	public final boolean unpackTheme(File downloadPath, String filename,boolean isPurchased) {
		
		// filename must contain an underscore and a dot, or substring throws. For
		// nature_autumn.dat, passname is nature_.dat, the purchase key is nature and pathname is
		// nature_autumn.
		String passname	= filename.substring(0,filename.indexOf("_"))+"_.dat";
		Log.d(TAG,"passname=" + passname + " isPurchasedItem="+isPurchased);
		String password = "";
		// Both branches cut the stripped StringCrypto output to its first 12 characters, which
		// requires at least 12 to be present; paid themes also pass the result through
		// StringUtils.reverse2.
		if (isPurchased) {
			//purchased items use the reversed derived password
			password = StringUtils.reverse2(StringUtils.stripSpecialChars(StringCrypto.encrypt(passname)).substring(0,12));
			String key = filename.substring(0,filename.indexOf("_"));
			boolean purchased = isPurchased(key);
			// With forceThemeReload set, ownership of the product whose id ends in purchased
			// decides instead of the group's own product.
			if(AppConfig.forceThemeReload){
				purchased = isPurchased("purchased");
			}
			// An unowned paid theme is refused before any file is touched.
			if(!purchased){
				Log.d(TAG, "item has not been purchased");
				return false;
			}
		} else {
			//other items use the derived password as is
			password = StringUtils.stripSpecialChars(StringCrypto.encrypt(passname)).substring(0,12);
		}
		String pathname = filename.substring(0,filename.indexOf("."));

		Log.d(TAG, "pathname = " + pathname + " path=" + downloadPath);
		// The .nomedia marker goes into the folder the zip extracts to, and the rename below
		// carries it into the dot-prefixed folder.
		File noMediaFile = new File(downloadPath + "/" + pathname, ".nomedia");
		
		File packagePath = new File(downloadPath,pathname);
		File path = new File(downloadPath, "." + pathname); // same directory name with a leading .

		// Any earlier dot-prefixed copy is removed first, so the rename has a free target and a
		// reinstall replaces the old files.
		if (path.exists()) {
			Log.d(TAG, "About to remove " + path.getAbsolutePath());
			FileUtils.deleteRecursively(path);
			Log.d(TAG, "Finished to remove " + path.getAbsolutePath());
		}
	
		Log.d(TAG, "About to unpack");
		
		Calendar cal = Calendar.getInstance();
		Log.d("ZIP","start "+cal.getTime().toString());
		File zipFile = new File(downloadPath, filename);
		// If the archive is missing, extraction is skipped, and a later step throws IOException,
		// so the method returns false.
		if(zipFile.exists()){
			//extract zip password protected file
			Log.d("ZIP", "password=**** for filename="+filename); 
			Log.d("ZIP", "dest="+downloadPath.getAbsolutePath()); 
			Log.d("ZIP", "pathname="+pathname); 
			ZipFile rootZip;
			try {
				rootZip = new ZipFile(zipFile);
				if(rootZip.isEncrypted()){
				    Log.d("ZIP","processing encrypted file");
				    // An encrypted archive needs a non-empty password; an empty one raises
				    // NullPointerException, which is not caught here.
				    if (!Zip4jUtil.isStringNotNullAndNotEmpty(password)) {
				    	throw new NullPointerException();
				    }
				    rootZip.setPassword(password.toCharArray());
				}
				// Extracts into downloadPath itself, so the archive must hold a top-level folder
				// named like pathname for the rename and load below to work. Any ZipException
				// returns false.
				rootZip.extractAll(downloadPath.getAbsolutePath());
			} catch (ZipException e) {
				Log.d("ZIP", e.getMessage()); 
				return false;
			}
			cal = Calendar.getInstance();
			Log.d("ZIP","end "+cal.getTime().toString());
		}
			    
		Log.d(TAG, "Finished unpack");
		try{
			// createNewFile needs the extracted folder to exist, or it throws IOException.
			noMediaFile.createNewFile();
			//rename from Name to .Name
			packagePath.renameTo(path);
			File file = new File(path, "resource.xml");
			Theme theme;
			theme = loadTheme(file);
			// Stored with the dot-prefixed name, matching the folder name that installThemes later
			// reads.
			theme.pathUri = "." + pathname;
			// isPaid takes the caller's isPurchased flag, which also chose the password form
			// above.
			theme.isPaid = isPurchased;
			Log.d(TAG, "Theme Title=" + theme.title);
			DBAdaptor adaptor = new DBAdaptor(context);
			adaptor.open();
			SqlTools.insertTheme(adaptor, theme);
			adaptor.close();
		} catch (IOException e) {
			Log.e("ZIP", e.getMessage());
			return false;
		} catch (XmlPullParserException e) {
			Log.e("ZIP", e.getMessage());
			return false;
		}
		return true;
	}

}
