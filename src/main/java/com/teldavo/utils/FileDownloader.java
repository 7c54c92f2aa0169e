/*
 * Copies a resource named by a URL into a local folder on a background thread and reports the
 * outcome to a listener through one shared DownloadedDetails object. The constructor picks the
 * target folder (external storage, or the external cache, under an album folder) and creates it.
 * onPreExecute may end the task early by finding an earlier copy; otherwise it shows a progress
 * UI. doInBackground tries four sources in turn: http/https URLs over HttpURLConnection, content
 * URIs through the content resolver, drawable resource names copied out of the app, and plain file
 * paths. Percentages go through publishProgress to onProgressUpdate, and onPostExecute hides the
 * progress UI and hands downloadedDetails to the listener.
 */
package com.teldavo.utils;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldavo.cit.R;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.FileUtility;
import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.dialogbox.ProgressHUD;
import com.renmetra.lib.imageloading.ImageLoader;
import com.renmetra.lib.utils.common.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader extends AsyncTask<String, Integer, String> {
    // Progress dialog to show user that the download is in progress.
    private ProgressDialog pd;
    /**
     * Supplies the context, content resolver, loading settings and messages, and is used to build
     * file URIs.
     */
    private CITCoreActivity citCoreActivity;
    // image url from where image is to be downloaded
    private String url;
    /**
     * Read once in the constructor, so doInBackground acts on connectivity as it was when the task
     * was created.
     */
    private boolean isNetworkAvailable = false;
    private boolean shouldSaveToCache = false; //download in external or in cache directory.
    private boolean shouldReuseDownloadedFile = false; //if already downloaded then reuse it
    private IImageDownloadListner downloadListener;
    private String requestDownloadId;//background download task identifier.
    private String albumName;
    /**
     * Holds the target folder until doInBackground replaces it with the final file.
     * isFileAlreadyExist reads it as the folder, which works because onPreExecute runs before
     * doInBackground.
     */
    private File imageFile;
    /**
     * Filled by doInBackground and delivered in onPostExecute. onPreExecute may swap in a
     * different object when it reuses an earlier file.
     */
    private DownloadedDetails downloadedDetails;

    /**
     * The returned string is not given to the listener, which sees the outcome only through
     * downloadedDetails. The result is null for an empty URL. It is "" after the content and
     * resource paths. The http path returns the status code text, an error message or the
     * no-network message.
     */
    @Override
    public String doInBackground(String... aurl) {
        String result = null;
        try {
            result = "";

            if (TextUtils.isEmpty(url)) {
                downloadedDetails.responseMessage = "URL is not specified.";
                result = null;
                return result;
            } else if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
                // With no network only a message is returned, and downloadedDetails gets no status
                // code or message here.
                if (isNetworkAvailable) {
                    URL u = new URL(url);
                    HttpURLConnection c = (HttpURLConnection) u.openConnection();
                    // URL user info of the form "name:secret" becomes an Authorization header
                    // built by ImageLoader.getCredentials. User info without a colon adds no
                    // header.
                    if(!TextUtils.isEmpty(u.getUserInfo()) && u.getUserInfo().contains(":")){
                        c.setRequestProperty("Authorization",ImageLoader.getCredentials(u.getUserInfo()));
                    }
                    // A status other than 200 stores an error message. In both cases the code
                    // records the status and then goes on to read the response stream.
                    if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        result = "Error while downloading.Server Error : " + c.getResponseCode();
                        downloadedDetails.responseMessage = result;
                    }
                    else{
                        result = String.valueOf(c.getResponseCode());
                    }
                    downloadedDetails.httpstatuscode = c.getResponseCode();
                    c.setConnectTimeout(0);
                    c.setReadTimeout(0);
                    c.setInstanceFollowRedirects(true);
                    InputStream inputStream = c.getInputStream();
                    String ext = ImageLoader.getContentType(c.getContentType());
                    int totalSize = c.getContentLength();
                    // Without a recognized content type the name is built with no extension added.
                    {
                        // A recognized type such as "png" becomes ".png". It is appended only when
                        // the guessed name has no dot.
                        ext = TextUtils.isEmpty(ext) ? "" : "." + ext;
                        String fName = URLUtil.guessFileName(url, null, c.getContentType());
                        if (TextUtils.isEmpty(fName))
                            fName = CommonUtils.getMD5(url);
                        if (!fName.contains("."))
                            fName = fName + ext;
                        // imageFile is still the target folder at this point. From here on it
                        // names the file being written.
                        fName = imageFile.getAbsolutePath() + File.separator + fName;
                        imageFile = new File(fName);
                        int i = 1;
                        String extension = "";
                        // append a counter before the extension until the name is free
                        while (imageFile.exists()) {
                            extension = FileUtility.getFileExtension(fName);
                            // Each pass starts again from the full fName, swaps its extension text
                            // for "(i)" and appends the extension again, so the index rises until
                            // a free name is found.
                            String numberedName = fName.replace(extension, "(" + i + ")");
                            imageFile = new File(numberedName + extension);
                            i++;
                        }
                    }
                    downloadedDetails.file = imageFile;
                    // The URI is recorded before any bytes are written, so it points at the file
                    // even when the copy fails partway.
                    downloadedDetails.imageUri = CommonUtils.getUri(citCoreActivity, imageFile);
                    OutputStream output = new FileOutputStream(imageFile);
                    long total = 0;
                    int count;
                    byte data[] = new byte[1024];
                    try {
                        while ((count = inputStream.read(data, 0, 1024)) != -1) {
                            total += count;
                            // The percentage is bytes read so far against the Content-Length
                            // header. For example, 512 of 2048 bytes publishes 25.
                            publishProgress((int) (total * 100 / totalSize));
                            output.write(data, 0, count);
                        }
                    } catch (Exception e) {
                        // A read or write error keeps the partial file, and downloadedDetails
                        // reports the failure.
                        result = "" + e.getMessage();
                        downloadedDetails.httpstatuscode = -1;
                        downloadedDetails.responseMessage = "Error while downloading. " + result;
                    }

                    output.close();
                } else {
                    // A no-network message set on the app takes priority. Otherwise the string
                    // resource is used.
                    result = (!CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage())) ? citCoreActivity.getApp().getNoNetworkMessage() : citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection);
                }
            } else if (URLUtil.isContentUrl(url)) {
                // The content is read through the content resolver and copied into the target
                // directory under its last path segment, made free with a counter.
                InputStream contentStream = citCoreActivity.getContentResolver().openInputStream(Uri.parse(url));
                // With no stream, the method returns the empty result and leaves downloadedDetails
                // as the constructor set it.
                if(contentStream == null){
                    return result;
                }else{
                    // The file keeps the URI's last path segment as its name inside the target
                    // folder.
                    String fName = Uri.parse(url).getLastPathSegment();
                    imageFile = new File(imageFile, fName);
                    String basePath = imageFile.getAbsolutePath();
                    int i = 1;
                    String extension = "";
                    // append a counter before the extension until the name is free
                    while (imageFile.exists()) {
                        extension = FileUtility.getFileExtension(fName);
                        // Here the counter replaces the extension inside the full path basePath,
                        // not the bare name.
                        String numberedPath = basePath.replace(extension, "(" + i + ")");
                        imageFile = new File(numberedPath + extension);
                        i++;
                    }
                    CommonUtils.copyStream(contentStream, imageFile);
                    downloadedDetails.file = imageFile;
                    downloadedDetails.httpstatuscode = HttpURLConnection.HTTP_OK;
                    downloadedDetails.imageUri = CommonUtils.getUri(citCoreActivity,imageFile);
                }
            } else {
                // Text that is neither an http(s) nor a content URL is first tried as a drawable
                // resource name, in lower case.
                String resName = CommonUtils.getFormatedImageName(url);
                resName = resName.toLowerCase();
                int resId = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity.getContextCIT(), resName);
                if (resId != 0) {
                    // copyResToSD returns the path of the copy, which becomes the reported file.
                    resName = CommonUtils.copyResToSD(citCoreActivity.getContextCIT(), albumName, resName);
                    downloadedDetails.httpstatuscode = HttpURLConnection.HTTP_OK;
                    imageFile = new File(resName);
                    downloadedDetails.file = imageFile;
                    downloadedDetails.imageUri = CommonUtils.getUri(citCoreActivity,imageFile);
                }else{
                    // Otherwise the text is treated as a file path. A missing file leaves
                    // downloadedDetails without a file or status.
                    File file=new File(url);
                    if(file.exists()) {
                        downloadedDetails.httpstatuscode = HttpURLConnection.HTTP_OK;
                        downloadedDetails.file = file;
                        downloadedDetails.imageUri = CommonUtils.getUri(citCoreActivity, file);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception marks the download with status -1 and replaces any earlier message.
            downloadedDetails.httpstatuscode=-1;
            downloadedDetails.responseMessage = "Error while saving file " + e.getMessage();
            LOGHB.e("FileDownloader", e.getMessage() + "");
        }
        return result;
    }

    private DownloadedDetails isFileAlreadyExist(String url) {
        String fName = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                DownloadedDetails downDetails=new DownloadedDetails();
                downDetails.imageurl = url;
                String ext = url.substring(url.lastIndexOf("."));
                fName = URLUtil.guessFileName(url, null, null);
                if (TextUtils.isEmpty(fName))
                    fName = CommonUtils.getMD5(url);
                if (!fName.contains("."))
                    fName = fName + ext;
                // The field imageFile still names the target folder here. The local variable
                // declared on the next line shadows it.
                fName = imageFile.getAbsolutePath() + File.separator + fName;
                File imageFile = new File(fName);
                downDetails.file=imageFile;
                downDetails.imageUri=CommonUtils.getUri(citCoreActivity,imageFile);
                if (imageFile.exists()) {
                    downDetails.httpstatuscode = HttpURLConnection.HTTP_OK;
                    return downDetails;
                }
            }
        } catch (Exception e) {
            LOGHB.e("FileDownloader", e.getMessage());
        }
        return null;
    }

    /**
     * Stores the request, captures network state and resolves the album folder. It then builds and
     * creates the target folder, which doInBackground and isFileAlreadyExist both rely on.
     */
    public FileDownloader(@NonNull CITCoreActivity citCoreActivity, @NonNull String requestUrl,@NonNull String requestDownloadId,boolean shouldSaveCache, @Nullable String saveDirPath,boolean shouldReuseDownloadedFile,@Nullable IImageDownloadListner dowLis) {
        try {
            downloadedDetails=new DownloadedDetails();
            this.citCoreActivity = citCoreActivity;
            this.url = requestUrl;
            this.requestDownloadId=requestDownloadId;
            downloadListener = dowLis;
            albumName = saveDirPath;
            isNetworkAvailable = CommonUtils.isUserOnline(citCoreActivity);
            imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            this.shouldReuseDownloadedFile=shouldReuseDownloadedFile;
            // When no folder is given, the app's label string, if it has one, is used as the album
            // name.
            int resId =citCoreActivity.getApplicationContext().getApplicationInfo().labelRes;
            if (resId != 0) {
                if (CITActivity.isEmpty(albumName)) {
                    albumName = (!CITActivity.isEmpty(citCoreActivity.getResources().getString(resId))) ? citCoreActivity.getResources().getString(resId) : albumName;
                }
            }
            if (!TextUtils.isEmpty(albumName)) {
                // Removes one leading slash or backslash so the album name stays relative. For
                // example, "/Photos" becomes "Photos".
                if (albumName.startsWith("/") || (albumName.startsWith("\\") && albumName.length() > 0)) {
                    albumName = albumName.substring(1, albumName.length());

                }
            }
            // Public external storage is used only when an SD card is available and cache storage
            // was not requested. In every other case the app's external cache folder is used.
            if (FileUtility.isSdCardAvailabe() && !shouldSaveCache) {
                imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + albumName);
            } else {
                imageFile = new File(citCoreActivity.getExternalCacheDir() + File.separator + albumName);
            }
            // Creates the whole folder chain when it is missing, before any file is written into
            // it.
            if (!imageFile.exists())
                imageFile.mkdirs();
            downloadedDetails.imageurl = requestUrl;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading type "1" means the ProgressHUD was used and is dismissed. Any other type closes the
     * dialog. The listener then receives downloadedDetails, whether the task succeeded or failed.
     */
    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        if ("1".equalsIgnoreCase(citCoreActivity.getApp().getLoadingVO().getLoadingType())) {
            ProgressHUD.dismisss();
        } else if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (downloadListener != null)
            downloadListener.onImageDownload(downloadedDetails);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // On a reuse hit the task is cancelled before doInBackground can run. A cancelled
        // AsyncTask does not reach onPostExecute, so the listener is called directly here.
        if (shouldReuseDownloadedFile) {
            DownloadedDetails details = isFileAlreadyExist(url);
            if (details != null) {
                downloadedDetails = details;
                details.imageUri = CommonUtils.getUri(citCoreActivity, details.file);
                // imageurl is replaced by the local file URI so the listener can load the existing
                // copy.
                downloadedDetails.imageurl = (downloadedDetails.imageUri != null) ? downloadedDetails.imageUri.toString() : "";
                downloadedDetails.shouldUseAlreadyDownloaded = true;
                downloadedDetails.responseMessage = "File already download.";
                cancel(true);
                if (downloadListener != null)
                    downloadListener.onImageDownload(downloadedDetails);
                return;
            }
        }
        if ("1".equalsIgnoreCase(citCoreActivity.getApp().getLoadingVO().getLoadingType())) {
            ProgressHUD.show(citCoreActivity, "Please wait...", true, false, null, citCoreActivity.getApp().getLoadingVO().getLoadingTextColor(), citCoreActivity.getApp().getLoadingVO().getBgColor());
            ProgressHUD.setProgressTintColor(citCoreActivity.getApp().getLoadingVO().getActivityColor());
        } else {
            // http(s) downloads report percentages, so they get a horizontal bar from 0 to 100.
            // Other sources show an indeterminate dialog.
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                pd = new ProgressDialog(citCoreActivity);
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pd.setCancelable(false);
                pd.setMessage("Please wait...");
                pd.setMax(100);
                pd.setProgress(0);
            } else {
                pd = new ProgressDialog(citCoreActivity);
                pd.setCancelable(false);
                pd.setMessage("Please wait...");
            }
            pd.show();
        }
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if ("1".equalsIgnoreCase(citCoreActivity.getApp().getLoadingVO().getLoadingType())) {
            // On the first update the HUD is switched to its progress view, and later updates only
            // set the value.
            if (!ProgressHUD.isSetProgressView()) ProgressHUD.setProgressView(citCoreActivity, "Downloading...", null, true, null);
            ProgressHUD.setProgressValue(progress[0]);
        } else if (pd != null && pd.isShowing()) {
            pd.setProgress(progress[0]);
        }
    }

    /**
     * Called once with the filled DownloadedDetails, either from onPreExecute when an earlier file
     * is reused or from onPostExecute after the task.
     */
    public interface IImageDownloadListner {
        void onImageDownload(DownloadedDetails downImage);
    }
}
