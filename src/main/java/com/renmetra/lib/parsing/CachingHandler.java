package com.renmetra.lib.parsing;

import android.content.Context;

import com.renmetra.lib.config.exception.LOGHB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CachingHandler implements Serializable {

	private static final long		serialVersionUID	= 10L;
	private static final String		LOG					= CachingHandler.class.getName();
	public Context					context;
	private File					cacheFolder;
	public File						storeFile;
	private FileOutputStream		fOutput				= null;
	private ObjectOutputStream		objectOutPut		= null;
	private boolean					keep				= true;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            this is required to get File Directories
	 */

	public CachingHandler(Context context) {
		this.context = context;
	}

	/**
	 * This methods return the saved Cached value corresponding to the key.It returns null is the key does not exist.
	 * 
	 * @param key
	 *            key of the Cache the value to be retrieved
	 * @return The object saved corresponding to key
	 */
	public Object getCacheData(String key) {

		// The file name is the hex MD5 of the key, so any key string maps to a valid file name.
		File file = new File(getCacheFilePath().getAbsolutePath(), md5(key));
		Object output = null;
		try (FileInputStream fInput = new FileInputStream(file);
				ObjectInputStream objectInput = new ObjectInputStream(fInput)) {
			output = objectInput.readObject();
		} catch (FileNotFoundException | StreamCorruptedException e) {
			// A missing file or bad stream leaves output null, which is how a cache miss is
			// reported.
			e.printStackTrace();
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
		return output;
	}

	public File getCacheFilePath() {
		/**
		 * getCacheDir of context return path of File Directory. but at initail stage it directory does not exist.
		 */
		try {
			cacheFolder = context.getCacheDir();

			if (!cacheFolder.exists()) {
				cacheFolder.mkdirs();
			}
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}

		return cacheFolder;
	}

	/**
	 * Returns the lowercase hex MD5 of the string, always 32 characters, e.g. the byte 0x0A
	 * becomes "0a"; the upper nibble is written first.
	 */
	public String md5(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(s.getBytes());
			byte[] md5hash = digest.digest();

			int len = md5hash.length;
			StringBuilder hex = new StringBuilder(len << 1);
			for (int i = 0; i < len; i++) {
				hex.append(Character.forDigit((md5hash[i] & 0xf0) >> 4, 16));
				hex.append(Character.forDigit(md5hash[i] & 0x0f, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean saveToCache(String fileKey, Object obj) {

		try {

			File file = new File(getCacheFilePath().getAbsolutePath(), md5(fileKey));

			fOutput = new FileOutputStream(file);
			objectOutPut = new ObjectOutputStream(fOutput);
			objectOutPut.writeObject(obj);
		} catch (Exception e) {
			// Once set false this flag is never reset, so every later call on this instance also
			// returns false.
			keep = false;
			LOGHB.e(LOG, e.getMessage());
		} finally {
			try {

				if (objectOutPut != null) {
					objectOutPut.close();
				}

				if (fOutput != null) {
					fOutput.close();
				}

				if (!keep) {
					// storeFile is only deleted if some other code has assigned it; this method
					// never sets it.
					if (storeFile != null)
						storeFile.delete();
				}
			} catch (Exception e) {
				LOGHB.e(LOG, e.getMessage());
			}
		}

		return keep;
	}
}
