package com.renmetra.lib.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.screennavigation.CITCoreFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of the framework. Responses travel as lists of LinkedHashMaps; after
 * mergeSettingsData the first map holds the first data row plus the "settings" fields.
 */
public class CommonUtils {

    private static final String LOG = "CommonUtils";
    public static final String KEY_NOT_FOUND = "###KEY_NOTFOUND###";

    private static boolean isTabletResourceExist = true;

    // ---------------------------------------------------------------- response data

    /**
     * Looks the key up in the data: a map's own keys first, then its nested maps and lists, a
     * list's items in order. Returns the marker "###KEY_NOTFOUND###" when the key is nowhere.
     */
    public static Object getChildMapData(Object data, String key) {
        Object[] found = findKey(data, key, null);
        return found != null ? found[0] : KEY_NOT_FOUND;
    }

    /**
     * As getChildMapData, but only a value of the given type counts; null when there is none.
     */
    public Object getChildMapData(Object data, String key, Class<?> type) {
        Object[] found = findKey(data, key, type);
        return found != null ? found[0] : null;
    }

    @SuppressWarnings("unchecked")
    private static Object[] findKey(Object data, String key, Class<?> type) {
        if (data == null || key == null) {
            return null;
        }
        if (data instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) data;
            if (map.containsKey(key) && (type == null || type.isInstance(map.get(key)))) {
                return new Object[]{map.get(key)};
            }
            for (Object value : map.values()) {
                if (value instanceof Map || value instanceof List) {
                    Object[] found = findKey(value, key, type);
                    if (found != null) {
                        return found;
                    }
                }
            }
        } else if (data instanceof List) {
            for (Object item : (List<Object>) data) {
                Object[] found = findKey(item, key, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Turns an API result [{"settings":{...},"data":[rows] or {row}}] into the row list, the first
     * row carrying the settings fields (and any other top-level fields). Other shapes come back as
     * they are.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<Object> mergeSettingsData(ArrayList<Object> dicData) {
        if (dicData == null || dicData.size() != 1 || !(dicData.get(0) instanceof Map)) {
            return dicData;
        }
        Map<String, Object> response = (Map<String, Object>) dicData.get(0);
        if (!response.containsKey("settings") && !response.containsKey("data")) {
            return dicData;
        }
        Object data = response.get("data");
        ArrayList<Object> result = new ArrayList<Object>();
        if (data instanceof List) {
            result.addAll((List<Object>) data);
        } else if (data instanceof Map) {
            result.add(data);
        }
        LinkedHashMap<String, Object> first = new LinkedHashMap<String, Object>();
        if (!result.isEmpty() && result.get(0) instanceof Map) {
            first.putAll((Map<String, Object>) result.remove(0));
        }
        for (Map.Entry<String, Object> entry : response.entrySet()) {
            if (!"settings".equals(entry.getKey()) && !"data".equals(entry.getKey())) {
                first.put(entry.getKey(), entry.getValue());
            }
        }
        if (response.get("settings") instanceof Map) {
            first.putAll((Map<String, Object>) response.get("settings"));
        }
        result.add(0, first);
        return result;
    }

    /**
     * A new list whose first map is the list's first map with the given map laid over it; the
     * other items follow unchanged.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<Object> mergeData(ArrayList<Object> list, LinkedHashMap map) {
        ArrayList<Object> result = new ArrayList<Object>();
        LinkedHashMap<String, Object> first = new LinkedHashMap<String, Object>();
        int start = 0;
        if (list != null && !list.isEmpty() && list.get(0) instanceof Map) {
            first.putAll((Map<String, Object>) list.get(0));
            start = 1;
        }
        if (map != null) {
            first.putAll(map);
        }
        result.add(first);
        if (list != null) {
            result.addAll(list.subList(start, list.size()));
        }
        return result;
    }

    /** The settings of a merged list: the keys of row 0 that row 1 does not have. */
    @SuppressWarnings("unchecked")
    public static LinkedHashMap<String, Object> getSettingsData(ArrayList<Object> list) {
        if (list == null || list.isEmpty() || !(list.get(0) instanceof LinkedHashMap)) {
            return new LinkedHashMap<String, Object>();
        }
        return getSettingsData((LinkedHashMap<String, Object>) list.get(0), list);
    }

    /**
     * The entries of firstRow whose keys the first other row of the list lacks (the settings
     * fields that mergeSettingsData put on the first row).
     */
    @SuppressWarnings("unchecked")
    public static LinkedHashMap<String, Object> getSettingsData(LinkedHashMap<String, Object> firstRow, List list) {
        LinkedHashMap<String, Object> settings = new LinkedHashMap<String, Object>();
        if (firstRow == null || list == null) {
            return settings;
        }
        Map<String, Object> other = null;
        for (Object item : list) {
            if (item != firstRow && item instanceof Map) {
                other = (Map<String, Object>) item;
                break;
            }
        }
        if (other == null) {
            return settings;
        }
        for (Map.Entry<String, Object> entry : firstRow.entrySet()) {
            if (!other.containsKey(entry.getKey())) {
                settings.put(entry.getKey(), entry.getValue());
            }
        }
        return settings;
    }

    /** The values that the first map of the list holds for the given keys, matched ignoring case. */
    @SuppressWarnings("unchecked")
    public static LinkedHashMap<String, Object> getSettingsDataForCase(LinkedHashMap<String, Object> keys, ArrayList<Object> list) {
        LinkedHashMap<String, Object> settings = new LinkedHashMap<String, Object>();
        if (keys == null || list == null || list.isEmpty() || !(list.get(0) instanceof Map)) {
            return settings;
        }
        Map<String, Object> first = (Map<String, Object>) list.get(0);
        for (String key : keys.keySet()) {
            for (Map.Entry<String, Object> entry : first.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(key)) {
                    settings.put(entry.getKey(), entry.getValue());
                    break;
                }
            }
        }
        return settings;
    }

    /**
     * For a next page: the settings of the current first row that the new response's first map
     * lacks are added to it. Returns {response, settings of the current rows}.
     */
    @SuppressWarnings("unchecked")
    public Object[] mergeLoadMoreSettingKey(ArrayList<Object> currentData, Object response) {
        LinkedHashMap<String, Object> settings = getSettingsData(currentData);
        if (response instanceof List && !((List<Object>) response).isEmpty() && ((List<Object>) response).get(0) instanceof Map) {
            Map<String, Object> first = (Map<String, Object>) ((List<Object>) response).get(0);
            for (Map.Entry<String, Object> entry : settings.entrySet()) {
                if (!first.containsKey(entry.getKey())) {
                    first.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return new Object[]{response, settings};
    }

    /** The first merged map of an API result (row fields plus settings), for a flow's variables. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getFilteredDataResponse(ArrayList<Object> response) {
        ArrayList<Object> merged = mergeSettingsData(response);
        if (merged != null && !merged.isEmpty() && merged.get(0) instanceof Map) {
            return new LinkedHashMap<String, Object>((Map<String, Object>) merged.get(0));
        }
        return new LinkedHashMap<String, Object>();
    }

    /** The data rows of an API result, without its settings. */
    @SuppressWarnings("unchecked")
    public ArrayList<Object> getFilteredResponse(ArrayList<Object> response) {
        if (response != null && response.size() == 1 && response.get(0) instanceof Map
                && ((Map<String, Object>) response.get(0)).containsKey("data")) {
            Object data = ((Map<String, Object>) response.get(0)).get("data");
            ArrayList<Object> rows = new ArrayList<Object>();
            if (data instanceof List) {
                rows.addAll((List<Object>) data);
            } else if (data != null) {
                rows.add(data);
            }
            return rows;
        }
        return response != null ? response : new ArrayList<Object>();
    }

    /**
     * The text to show for the key: a "|||" path goes down nested maps, a list is read through
     * its first map. Missing keys give "".
     */
    @SuppressWarnings("unchecked")
    public String getFormattedResponse(Object response, String key, boolean isDynamic, boolean isHtml) {
        if (TextUtils.isEmpty(key) || response == null) {
            return "";
        }
        Object current = response;
        for (String part : key.split(Pattern.quote("|||"))) {
            while (current instanceof List) {
                List<Object> list = (List<Object>) current;
                current = list.isEmpty() ? null : list.get(0);
            }
            if (!(current instanceof Map) || !((Map<String, Object>) current).containsKey(part)) {
                return "";
            }
            current = ((Map<String, Object>) current).get(part);
        }
        return current == null ? "" : String.valueOf(current);
    }

    public static String getValue(LinkedHashMap<String, Object> map, String key) {
        if (map == null || !map.containsKey(key) || map.get(key) == null) {
            return "";
        }
        return String.valueOf(map.get(key));
    }

    /** The keys whose value is true, joined by ",". */
    public static String getKeyCommaSeparated(Map<String, Boolean> map) {
        StringBuilder builder = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                if (Boolean.TRUE.equals(entry.getValue())) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(entry.getKey());
                }
            }
        }
        return builder.toString();
    }

    /**
     * For a control inside a list, grid or pager cell: writes value under key into the data row
     * of that cell. controlDetails is the control's HBControlCommonDetails or its CITControl.
     */
    @SuppressWarnings("unchecked")
    public static void checkAndSetValueToListData(CITCoreFragment fragment, String value, String key, View view, Object controlDetails) {
        try {
            if (fragment == null || TextUtils.isEmpty(key)) {
                return;
            }
            String listViewId = null;
            if (controlDetails instanceof HBControlCommonDetails) {
                listViewId = ((HBControlCommonDetails) controlDetails).getListViewId();
            } else if (controlDetails instanceof CITControl) {
                listViewId = ((CITControl) controlDetails).getListViewId();
                if (view == null && ((CITControl) controlDetails).getControlAsObject() instanceof View) {
                    view = (View) ((CITControl) controlDetails).getControlAsObject();
                }
            }
            if (TextUtils.isEmpty(listViewId) || view == null) {
                return;
            }
            CITControl listControl = fragment.findControlByID(listViewId);
            if (listControl != null && listControl.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork listWork = (IListCollectionControlWork) listControl.getControlAsObject();
                int position = listWork.getViewPositionFromList(view);
                if (position != -1 && listWork.getItem(position) instanceof Map) {
                    ((Map<String, Object>) listWork.getItem(position)).put(key, value);
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#checkAndSetValueToListData", e.getMessage());
        }
    }

    /** A JSONArray as a list of LinkedHashMaps, lists and plain values. */
    public static ArrayList<Object> toList(JSONArray array) throws JSONException {
        ArrayList<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.get(i)));
        }
        return list;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        return value == JSONObject.NULL ? null : value;
    }

    public static void printMap(String tag, Map<String, Object> map) {
        LOGHB.d(tag, String.valueOf(map));
    }

    // ---------------------------------------------------------------- config and assets

    /** The JSON object of an asset file (path, or folder path plus file name) as a map. */
    @SuppressWarnings("unchecked")
    public LinkedHashMap<String, Object> getConfigData(Context context, String path, String fileName) {
        String assetPath = TextUtils.isEmpty(fileName) ? path : path + "/" + fileName;
        ArrayList<Object> parsed = new HBJSONParser().parseData(getStringFromConfigFile(context, assetPath));
        if (!parsed.isEmpty() && parsed.get(0) instanceof LinkedHashMap) {
            return (LinkedHashMap<String, Object>) parsed.get(0);
        }
        return null;
    }

    /** The text of an asset file, "" when it cannot be read. */
    public String getStringFromConfigFile(Context context, String assetPath) {
        try {
            return convertStreamString(context.getAssets().open(assetPath));
        } catch (IOException e) {
            LOGHB.e(LOG + "#getStringFromConfigFile", e.getMessage());
            return "";
        }
    }

    public String convertStreamString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            inputStream.close();
        }
        return out.toString("UTF-8");
    }

    /** Name of the first SQLite database file (.sqlite/.db) in the asset folder, "" when none. */
    public static String isDbFileExists(Context context, String assetFolder) {
        try {
            String[] names = context.getAssets().list(assetFolder == null ? "" : assetFolder);
            if (names != null) {
                for (String name : names) {
                    String lower = name.toLowerCase();
                    if (lower.endsWith(".sqlite") || lower.endsWith(".db")) {
                        return name;
                    }
                }
            }
        } catch (IOException e) {
            LOGHB.e(LOG + "#isDbFileExists", e.getMessage());
        }
        return "";
    }

    public static boolean isAssetsFileValid(AssetManager assetManager, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            assetManager.open(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isAssetsFileValid(Context context, String path) {
        return isAssetsFileValid(context.getAssets(), path);
    }

    /** Copies an asset into the app's files folder under the same name; true on success. */
    public static boolean copyFile(Context context, AssetManager assetManager, String fileName) {
        try {
            copyStream(assetManager.open(fileName), new File(context.getFilesDir(), fileName));
            return true;
        } catch (IOException e) {
            LOGHB.e(LOG + "#copyFile", e.getMessage());
            return false;
        }
    }

    public static void copyStream(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Copies the drawable resource of that name into the folder as a file and returns its path,
     * "" when there is no such drawable or the copy fails.
     */
    public static String copyResToSD(Context context, String folder, String resName) {
        try {
            String name = getFormatedImageName(resName);
            int resId = context.getResources().getIdentifier(name.toLowerCase(), "drawable", context.getPackageName());
            if (resId == 0) {
                return "";
            }
            File dir = new File(folder);
            dir.mkdirs();
            String fileName = resName.contains(".") ? resName.substring(resName.lastIndexOf('/') + 1) : name + ".png";
            File target = new File(dir, fileName);
            copyStream(context.getResources().openRawResource(resId), target);
            return target.getAbsolutePath();
        } catch (Exception e) {
            LOGHB.e(LOG + "#copyResToSD", e.getMessage());
            return "";
        }
    }

    /** Folder for downloaded files (the app's external files folder, else its files folder). */
    public static String getPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(String.valueOf(text).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            LOGHB.e(LOG + "#getMD5", e.getMessage());
            return "";
        }
    }

    /** A content uri of the app's FileProvider (authority "<package>.provider") for the file. */
    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    public static String getFileNameWithoutExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        int dot = fileName.lastIndexOf('.');
        return dot > fileName.lastIndexOf('/') ? fileName.substring(0, dot) : fileName;
    }

    /** An image name as a resource name: no extension, spaces and hyphens as "_". */
    public static String getFormatedImageName(String imageName) {
        if (TextUtils.isEmpty(imageName)) {
            return imageName;
        }
        return getFileNameWithoutExtension(imageName.trim()).replace(' ', '_').replace('-', '_');
    }

    /** Picked files as media details: the files, the files keyed by prefix + index, their paths as JSON. */
    public static SelectedMediaDetails getSelectedMediaDetails(ArrayList<String> paths, String requestId, String prefix, SelectedMediaDetails details) {
        if (details == null) {
            details = new SelectedMediaDetails();
        }
        List<File> files = new ArrayList<File>();
        LinkedHashMap<String, FileDetail> filesWithPrefix = new LinkedHashMap<String, FileDetail>();
        JSONArray names = new JSONArray();
        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i));
                files.add(file);
                FileDetail fileDetail = new FileDetail();
                fileDetail.setFile(file);
                fileDetail.setImageSizeForPost(details.getImageRequiredWidth(), details.getImageRequiredHeight());
                filesWithPrefix.put((prefix == null ? "" : prefix) + i, fileDetail);
                names.put(paths.get(i));
            }
        }
        details.setRequestId(requestId);
        details.setMediaFilePrefix(prefix);
        details.setListSelectedFiles(files);
        details.setMapFilesWithPrefix(filesWithPrefix);
        details.setJsonFileArrayNames(names.toString());
        details.setSelectedMediaCount(files.size());
        details.setMultipleSelection(files.size() > 1);
        return details;
    }

    /** Media details from a JSON array of file paths; null when the text is not one. */
    public static SelectedMediaDetails getFileDetailsFromJson(String json) {
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<String> paths = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                paths.add(array.getString(i));
            }
            SelectedMediaDetails details = getSelectedMediaDetails(paths, null, "", new SelectedMediaDetails());
            details.setMultipleSelection(true);
            return details;
        } catch (Exception e) {
            return null;
        }
    }

    /** {width, height} from a size text such as "320x240"; 0 where absent. */
    public static int[] getImageHeightWidth(String size) {
        int[] widthHeight = new int[]{0, 0};
        if (!TextUtils.isEmpty(size)) {
            Matcher matcher = Pattern.compile("\\d+").matcher(size);
            for (int i = 0; i < 2 && matcher.find(); i++) {
                widthHeight[i] = Integer.parseInt(matcher.group());
            }
        }
        return widthHeight;
    }

    /** The number inside the brackets of a restriction such as "MAX_LENGTH(10)"; "" when none. */
    public static String getBracketLength(String text) {
        if (text == null) {
            return "";
        }
        int open = text.indexOf('(');
        int close = text.indexOf(')', open + 1);
        return open >= 0 && close > open ? text.substring(open + 1, close).trim() : "";
    }

    // ---------------------------------------------------------------- values and text

    /** "yes", "true", "1" and "on" (any case) are true; everything else, null included, is false. */
    public static boolean getBooleanValue(String value) {
        if (value == null) {
            return false;
        }
        String text = value.trim();
        return "yes".equalsIgnoreCase(text) || "true".equalsIgnoreCase(text) || "1".equals(text)
                || "on".equalsIgnoreCase(text);
    }

    /** Line breaks of plain text as <br> so that Html.fromHtml keeps them. */
    public static String getFromatedHtml(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "<br>").replace("\n", "<br>");
    }

    /** Wraps an HTML fragment in a page with the given style block. */
    public static String webViewHtmlData(String data, String style) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + (style == null ? "" : style) + "</head><body>" + (data == null ? "" : data) + "</body></html>";
    }

    // ---------------------------------------------------------------- views and device

    public static void hideSoftKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void setBackgroundToView(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setBackgroundBitmapToView(View view, Bitmap bitmap) {
        if (view != null) {
            view.setBackground(bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    public static Drawable getDrawableFromResourceId(Context context, int resId) {
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    public static GradientDrawable getRectangleDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        return drawable;
    }

    public int convertPixelToDp(int px, Context context) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public int getDeviceWidthInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getDeviceHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public String getDeviceUUID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressWarnings("deprecation")
    public static boolean isUserOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A large or xlarge screen whose smallest width is at least 600dp. */
    public static boolean isRealTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int size = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE && configuration.smallestScreenWidthDp >= 600;
    }

    public static void setIsTabletResourceExist(boolean exist) {
        isTabletResourceExist = exist;
    }

    /** True on a real tablet unless a layout lookup found its "_tablet" variant missing. */
    public static boolean isTabletIfResourceExist(Context context) {
        return isTabletResourceExist && isRealTablet(context);
    }

    /** Opens the system chooser to share the text and URL, with the image file when a path is given. */
    public static void shareActivity(Activity activity, String text, String imagePath, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        if (!TextUtils.isEmpty(url)) {
            body.append(body.length() > 0 ? "\n" : "").append(url);
        }
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            intent.putExtra(Intent.EXTRA_STREAM, getUri(activity, new File(imagePath)));
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
