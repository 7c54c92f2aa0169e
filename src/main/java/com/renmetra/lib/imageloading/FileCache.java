/*
 * Maps an image URL to a file in a cache directory, together with a small sidecar text file that
 * stores the URL's file extension. The constructor picks a base directory. It uses Android/data on
 * external storage when that storage is mounted, otherwise the app's cache directory, and then
 * works inside a subfolder named after the package. getFile joins the URL's hashCode with any
 * extension that saveFileExtension recorded earlier, so the extension only appears once the
 * sidecar exists.
 */
package com.renmetra.lib.imageloading;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.teldavo.phoneutils.FileUtility;

import java.io.File;

final class FileCache {
	private File cacheDir;
	private FileUtility fileUtility = new FileUtility();

	public FileCache(Context context) {
		// Find the dir to save cached images
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			cacheDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator
					+ "data" + File.separator);
		else
			cacheDir = context.getCacheDir();
		// Dots become underscores, so a package "x.y" gives the folder "x_y".
		cacheDir = new File(cacheDir, context.getPackageName().replace(".", "_"));
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
			cacheDir.setLastModified(System.currentTimeMillis());
		}
	}

	public File getFile(String url) {
		// Images are identified by the hash code of their URL
		String filename = String.valueOf(url.hashCode());
		// For a hashCode of -123 and a sidecar holding ".png", the result is "-123.png"; with no
		// sidecar it is just "-123".
		filename = filename + getFileExtension(url);
		File f = new File(cacheDir, filename);
		return f;

	}

	public String getFileExtension(String url) {
		String fileExtension = "";
		try {
			String filename = String.valueOf(url.hashCode()) + "_HB_FILE_TYPE.txt";
			File f = new File(cacheDir, filename);
			if (f.exists()) {
				fileExtension = fileUtility.readDataFromFile(f.getAbsolutePath());
				// An empty sidecar, or one holding the literal text "null", counts as having no
				// extension.
				if (TextUtils.isEmpty(fileExtension) || fileExtension.equalsIgnoreCase("null"))
					fileExtension = "";
			}
		} catch (Exception e) {
			fileExtension = "";
		}
		return fileExtension;
	}

	public void saveFileExtension(String url, String fileExtension) {
		try {
			// An empty extension writes nothing, so any earlier sidecar stays. Write failures are
			// swallowed.
			if (!TextUtils.isEmpty(fileExtension)) {
				String filename = String.valueOf(url.hashCode()) + "_HB_FILE_TYPE.txt";
				File f = new File(cacheDir, filename);
				fileUtility.writeDataToFile(f.getAbsolutePath(), fileExtension);
			}
		} catch (Exception e) {
		}
	}

}
