package themeserver;

import com.telmero.tools.StringCrypto;
import com.telmero.tools.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

/**
 * Part of the stand-in theme server: builds a theme archive (<group>_<name>.dat), the password
 * zip that ThemeHelper.unpackTheme opens, from a placeholder theme folder of
 * stubs/themeserver/data. The archive holds the folder <group>_<name>/ with the theme's
 * resource.xml, example.png and books_small.png, the fonts of data/common, and cover.jpg,
 * flip_page.jpg and end_page.jpg in each size folder. The password is derived from the group as
 * unpackTheme derives it (reversed for paid groups).
 * Rebuild the bundled theme (from the project folder, after mvn compile):
 *   mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt
 *   java -cp target/classes:$(cat target/cp.txt) themeserver.ThemeArchive core_purple src/main/assets/core_purple.dat
 */
public final class ThemeArchive {

	private static final String[] SIZES = {"a4_portrait", "quad", "us_portrait", "virtual"};
	private static final String[] PAGES = {"cover.jpg", "flip_page.jpg", "end_page.jpg"};

	public static void build(File data, String name, boolean paid, File archive) throws Exception {
		String group = name.substring(0, name.indexOf("_"));
		String password = StringUtils.stripSpecialChars(StringCrypto.encrypt(group + "_.dat")).substring(0, 12);
		if (paid) {
			password = StringUtils.reverse2(password);
		}
		archive.delete();
		ZipFile zip = new ZipFile(archive);
		File folder = new File(data, name);
		for (String file : new String[] {"resource.xml", "example.png", "books_small.png"}) {
			add(zip, password, new File(folder, file), name + "/" + file);
		}
		for (String font : new String[] {"font_header.ttf", "writing.ttf"}) {
			add(zip, password, new File(data, "common/" + font), name + "/" + font);
		}
		for (String size : SIZES) {
			for (String page : PAGES) {
				add(zip, password, new File(folder, page), name + "/" + size + "/" + page);
			}
		}
	}

	private static void add(ZipFile zip, String password, File file, String entry) throws Exception {
		ZipParameters parameters = new ZipParameters();
		parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
		parameters.setEncryptFiles(true);
		parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
		parameters.setPassword(password);
		parameters.setFileNameInZip(entry);
		parameters.setSourceExternalStream(true);
		InputStream in = new FileInputStream(file);
		try {
			zip.addStream(in, parameters);
		} finally {
			in.close();
		}
	}

	/** Arguments: the theme folder's name (a free theme) and the archive to write. */
	public static void main(String[] args) throws Exception {
		build(new File("stubs/themeserver/data"), args[0], false, new File(args[1]));
	}
}
