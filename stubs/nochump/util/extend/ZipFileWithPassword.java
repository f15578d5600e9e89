/*
 * Stand-in for nochump.util.extend.ZipFileWithPassword (an outside zip-with-password library that no
 * registry serves), written from the app's callers (libtest LTDloadActivity): it hands the work on to
 * zip4j (net.lingala.zip4j), which reads and writes password-protected zip files.
 */
package nochump.util.extend;

import java.io.File;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class ZipFileWithPassword {

	/**
	 * Unpacks every entry of the zip at srcPath into the folder destDir, decrypting with password
	 * (ignored for entries that are not encrypted). Returns 0 on success, -1 on failure.
	 */
	public static int DecryptZipFile(String srcPath, String destDir, String password) {
		try {
			ZipFile zip = new ZipFile(srcPath, password == null ? null : password.toCharArray());
			zip.extractAll(destDir);
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Packs the file or folder at srcPath into a zip at destPath (a folder gets srcPath's name, with
	 * ".zip" added when missing). An empty password writes the entries unencrypted. Returns 0 on
	 * success, -1 on failure.
	 */
	public static int zipFileWithPassword(String srcPath, String destPath, String password) {
		try {
			File src = new File(srcPath);
			File dest = new File(destPath);
			if (dest.isDirectory()) {
				String name = src.getName();
				dest = new File(dest, name.endsWith(".zip") ? name : name + ".zip");
			}
			boolean encrypt = password != null && password.length() > 0;
			ZipParameters parameters = new ZipParameters();
			if (encrypt) {
				parameters.setEncryptFiles(true);
				parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
			}
			ZipFile zip = new ZipFile(dest, encrypt ? password.toCharArray() : null);
			if (src.isDirectory()) {
				zip.addFolder(src, parameters);
			} else {
				zip.addFile(src, parameters);
			}
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}
}
