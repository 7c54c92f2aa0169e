package com.teldavo.phoneutils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Plain text file read, write and path helpers that report failure through return values, not
 * exceptions.
 */
public class FileUtility
{
	/**
	 * Reads Data From text file given as file path
	 * 
	 * @param path
	 *            Path of file
	 * @return the read data from file
	 */
	public String readDataFromFile(String path)
	{
		// Any read failure returns "" , the same result as an empty file.
		String ret = "";

		try
		{
			File file = new File(path);
			FileInputStream inputStream = new FileInputStream(file);
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

			StringBuffer stringBuffer = new StringBuffer();
			String line = "";

			while ((line = bufferedReader.readLine()) != null)
			{
				// Line breaks are dropped, so "a\nb" comes back as "ab".
				stringBuffer.append(line);
			}
			bufferedReader.close();
			ret = stringBuffer.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Writes Data To text file given by path
	 * 
	 * @param path
	 *            path of file to save
	 * @param data
	 *            data to write in file
	 * @return true if written successfully
	 */
	public boolean writeDataToFile(String path, String data)
	{
		// False for empty or blank input, for the text "null" in any case, or on any I/O error.
		boolean isFileSaved = false;

		if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(path))
		{
			path = path.trim();
			// Data is trimmed before writing, so leading and trailing whitespace is never saved.
			data = data.trim();

			if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(path) && !data.equalsIgnoreCase("null"))
			{
				try
				{
					// Overwrites any file already at the path.
					FileOutputStream fileOutputStream = new FileOutputStream(path);
					OutputStreamWriter outputStream = new OutputStreamWriter(fileOutputStream);
					outputStream.write(data);
					outputStream.close();
					fileOutputStream.flush();
					fileOutputStream.close();
					isFileSaved = true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return isFileSaved;
	}

	/**
	 * Check File is Exist or not
	 * 
	 * @param path
	 * @return true if file is exist at given path
	 */
	public static boolean isFileExist(String path)
	{
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Check SD card is available or not
	 * 
	 * @return true if available
	 */
	public static boolean isSdCardAvailabe()
	{

		return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Get the file Extension Like: .jpg, .mp3, .mp4, .gif, .png etc.
	 * 
	 * @param file_name
	 *            with .extension example: (Image.png)
	 * @return extension including the '.', or empty if there is none
	 */
	public static String getFileExtension(String file_name)
	{
		if (!TextUtils.isEmpty(file_name) && file_name.lastIndexOf(".") >= 0)
		{
			// "Image.png" gives ".png"; the end index uses the trimmed length, so trailing spaces
			// are cut off.
			return file_name.substring(file_name.lastIndexOf("."), file_name.trim().length());
		}
		else
		{
			return "";
		}
	}

}
