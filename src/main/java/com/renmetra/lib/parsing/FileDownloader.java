/*
 * Downloads one URL in the background to a local file named by the URL's MD5, shows a progress
 * dialog while it works, and reports a result code to an optional listener. The constructor
 * computes the target path. onPreExecute shows the dialog only when that file is absent.
 * doInBackground streams the body to disk and reports percentages. onPostExecute dismisses the
 * dialog and hands the listener the code, the URL and the path. The result codes are 999 when
 * offline, -1 on any exception, and 200 otherwise, including when the file was already present.
 */
package com.renmetra.lib.parsing;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.teldavo.phoneutils.FileUtility;
import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader extends AsyncTask<String, Integer, Integer>{

	private String localFilePath;
	private String url;
	private CITCoreActivity activity;
	private IFileDownloadedCallBack listner;

	private static final String LOG = FileDownloader.class.getName();
	private boolean isShowNumericProgressBar = false;
	private ProgressDialog progressDialog;
	private String titleProggress = "Please Wait";
	private String messageProgress = "Loading...";
	private int iconProgressBar;

	public interface IFileDownloadedCallBack{
		public void onDownloadCallBack(int code, String url, String filePath);
	}

	public FileDownloader(CITCoreActivity activity,String url, boolean baseRequired, IFileDownloadedCallBack listner) {
		// The listener is set after the main constructor runs. Without one, onPostExecute still
		// dismisses the dialog but reports nothing.
		this(activity, url, baseRequired);
		this.listner = listner;
	}

	public FileDownloader(CITCoreActivity activity, String url, boolean baseRequired) {
		this.activity=activity;
		this.url=url;
		initLocalPath(url);
	}

	private void dismissProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " dismissProgress ", e.getMessage());
		}
	}

	private void initLocalPath(String strURL)
	{try {

		if(!TextUtils.isEmpty(strURL))
		{

			// The path stays null when the URL is empty or path building throws.
			localFilePath=CommonUtils.getPath(activity)+"/"+CommonUtils.getMD5(strURL);
		}
	} catch (Exception e) {
		LOGHB.e(LOG + " initLocalPath ", e.getMessage());
	}

	}

	private void initProgressBar() {
		try {
			if (!isShowNumericProgressBar) {
				progressDialog = new ProgressDialog(activity);
			} else {
				progressDialog = new ProgressDialog(activity, ProgressDialog.STYLE_HORIZONTAL);
			}
			progressDialog.setTitle(titleProggress);
			progressDialog.setMessage(messageProgress);

			// Dialog  should not  cancelable
			progressDialog.setCancelable(false);
			progressDialog.setIcon(iconProgressBar);

		} catch (Exception e) {
			LOGHB.e(LOG + " initProgressBar ", e.getMessage());
		}
	}

	@Override
	public Integer doInBackground(String... arrUrl) {

		boolean writing = false;
		try {
			// This check comes before the file-exists test, so an already cached file still yields
			// 999 when offline.
			if (!CommonUtils.isUserOnline(activity))
				return 999;
			
			// An existing file counts as already downloaded and is never fetched again; a
			// partly written file from a failed run is deleted so it is fetched again.
			if (!FileUtility.isFileExist(localFilePath)) {
				URL url = new URL(this.url);
				URLConnection conection = url.openConnection();
				conection.connect();
				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				int lenghtOfFile = conection.getContentLength();

				// downlod the file
				InputStream inputStream = new BufferedInputStream(conection.getInputStream());
				// The flag is set only just before the output file is opened, so errors while
				// connecting never delete anything at the path.
				writing = true;
				OutputStream outPutStream = new FileOutputStream(localFilePath);

				byte data[] = new byte[1024];
				long total = 0;
				int count;

				while ((count = inputStream.read(data)) != -1) {
					total += count;
					// publishing the progress, only when the length is known
					if (lenghtOfFile > 0) {
						// total is a long, so total * 100 cannot overflow int. For a 2048-byte
						// body, the first 1024-byte read publishes 50. getContentLength gives -1
						// when the length is unknown, and then nothing is published.
						publishProgress((int) (total * 100 / lenghtOfFile));
					}
					outPutStream.write(data, 0, count);
				}

				outPutStream.flush();
				outPutStream.close();
				inputStream.close();
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " doInBackground ", e.getMessage());
			if (writing) {
				new File(localFilePath).delete();
			}
			return -1;
		}
		// 200 is returned only when no exception was thrown.
		return 200;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		try {
			// The dialog is created only here, which is why the progress and dismiss code check it
			// for null.
			if (!FileUtility.isFileExist(localFilePath)) {
				initProgressBar();
				progressDialog.show();
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " onPreExecute ", e.getMessage());
		}
	}

	@Override
	public void onProgressUpdate(Integer... progress) {
		try {
			super.onProgressUpdate(progress);
			if (progressDialog != null) {
				progressDialog.setProgress(progress[0]);
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " onProgressUpdate ", e.getMessage());
		}
	}

	@Override
	public void onPostExecute(Integer result) {
		super.onPostExecute(result);
		dismissProgress();
		if (this.listner != null) {
			// The listener gets the same path whether or not a download took place.
			listner.onDownloadCallBack(result, url, localFilePath);
		}
	}
}
