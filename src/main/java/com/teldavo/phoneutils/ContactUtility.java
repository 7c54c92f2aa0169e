/*
 * Connects the app to the phone's contacts provider and the system Contacts app. getContactId
 * resolves a contact by number, e-mail or name and feeds doPhoneContactAction, which chooses
 * between an insert screen and an edit screen. showPhoneContactList opens the picker, and the Uri
 * it returns goes to getContactDetails. executeGetContacts reads all phone rows on a worker thread
 * and hands the list back on the main thread through IHBContactsListener. Results of the launched
 * screens arrive through the activity's onActivityResult under the REQUEST_ constants. Every query
 * closes its cursor in a finally block.
 */
package com.teldavo.phoneutils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.utils.CITResponseHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The phone's contacts: look-up of a contact id, adding/editing through the Contacts app
 * (results come back with request codes 200 added, 201 edited, 203 picked), picking one, and
 * loading them all as a CIT response.
 */
public class ContactUtility {
    /**
     * Request codes passed to startActivityForResult; callers match them in onActivityResult to
     * tell an add, an edit and a pick apart.
     */
    public static final int REQUEST_ADD_CONTACT = 200;
    public static final int REQUEST_EDIT_CONTACT = 201;
    public static final int REQUEST_PICK_CONTACT = 203;

    /**
     * Its content resolver serves every query here, even when a method is handed another activity.
     */
    private final Activity activity;

    /**
     * onPhoneContactCallback fits an activity result. onPhoneContactLoadedCallback receives the
     * response of executeGetContacts as text and parsed, along with the caller's dataToPass and
     * inputParams unchanged.
     */
    public interface IHBContactsListener {
        void onPhoneContactCallback(int requestCode, int resultCode, Intent data);

        void onPhoneContactLoadedCallback(CITControl citControl, String requestId, String response, ArrayList<Object> parsedResponse,
                                          LinkedHashMap<String, Object> dataToPass, ArrayList<Object> inputParams);
    }

    /**
     * Contacts load in the background without a progress indicator.
     */
    public ContactUtility(Activity activity, IApiConstants.ProgressBarType progressBarType, String progressMessage) {
        this.activity = activity;
    }

    /**
     * The contact id found by phone number, then e-mail, then display name; "" when none matches.
     */
    public String getContactId(String name, String number, String email) {
        // Each lookup runs only when its input is non-empty and returns at the first hit. E.g. if
        // the number has no match but the e-mail is known, the e-mail row's contact id is
        // returned; the name is tried only when both fail.
        ContentResolver resolver = activity.getContentResolver();
        if (!TextUtils.isEmpty(number)) {
            // PhoneLookup filters by the encoded number through the provider's phone-number
            // matching rather than an exact text comparison.
            String id = firstString(resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    new String[]{ContactsContract.PhoneLookup._ID}, null, null, null));
            if (!TextUtils.isEmpty(id)) return id;
        }
        if (!TextUtils.isEmpty(email)) {
            // The e-mail and display name must equal the bound argument in an = selection; only
            // the first matching row's id is used.
            String id = firstString(resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID},
                    ContactsContract.CommonDataKinds.Email.ADDRESS + "=?", new String[]{email}, null));
            if (!TextUtils.isEmpty(id)) return id;
        }
        if (!TextUtils.isEmpty(name)) {
            String id = firstString(resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID},
                    ContactsContract.Contacts.DISPLAY_NAME + "=?", new String[]{name}, null));
            if (!TextUtils.isEmpty(id)) return id;
        }
        return "";
    }

    /**
     * Reads column 0 of the first row, which is the single projected column, and closes the cursor
     * even if reading throws; returns null for a null cursor or no rows.
     */
    private static String firstString(Cursor cursor) {
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Opens the Contacts app to add (isAdd) or edit the contact of the map (full_name,
     * MOBILE_NUMBER, CONTACT_EMAIL, CONTACT_IMAGE as a file path). An edit of a contact that is not
     * found adds it. Returns true while the Contacts app is open; the result comes through
     * onActivityResult.
     */
    public boolean doPhoneContactAction(Activity activity, LinkedHashMap<String, Object> contactDetails, boolean isAdd) {
        String name = valueOf(contactDetails, "full_name");
        String number = valueOf(contactDetails, "MOBILE_NUMBER");
        String email = valueOf(contactDetails, "CONTACT_EMAIL");
        // An add skips the lookup; an edit whose lookup finds nothing falls into the insert branch
        // below with code 200.
        String contactId = isAdd ? "" : getContactId(name, number, email);
        Intent intent;
        int requestCode;
        if (TextUtils.isEmpty(contactId)) {
            intent = new Intent(ContactsContract.Intents.Insert.ACTION).setType(ContactsContract.RawContacts.CONTENT_TYPE);
            requestCode = REQUEST_ADD_CONTACT;
        } else {
            intent = new Intent(Intent.ACTION_EDIT, Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId));
            // Extra read by the Contacts app so that it returns to the caller once the edit is
            // saved.
            intent.putExtra("finishActivityOnSaveCompleted", true);
            requestCode = REQUEST_EDIT_CONTACT;
        }
        // Both screens get the same three extras; a missing map key sends "" through valueOf.
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        String image = valueOf(contactDetails, "CONTACT_IMAGE");
        // The photo is attached only for an existing file, read whole into memory; a read failure
        // is only logged, and the screen opens without a photo.
        if (!TextUtils.isEmpty(image) && new File(image).exists()) {
            try {
                ContentValues photo = new ContentValues();
                photo.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                photo.put(ContactsContract.CommonDataKinds.Photo.PHOTO, Files.readAllBytes(new File(image).toPath()));
                ArrayList<ContentValues> data = new ArrayList<>();
                data.add(photo);
                intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Started from the activity argument, so that activity's onActivityResult receives the
        // outcome; true only means the screen was launched.
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    /**
     * A null map or a missing or null value gives ""; anything else goes through String.valueOf,
     * e.g. the Long 5551234 becomes "5551234".
     */
    private static String valueOf(LinkedHashMap<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public void showPhoneContactList(Activity activity, Object unused) {
        // The picked contact's Uri comes back in the result intent's data under code 203, ready
        // for getContactDetails.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_PICK_CONTACT);
    }

    /**
     * The picked contact (Uri from the picker) as one map: contact_id, full_name, MOBILE_NUMBER,
     * CONTACT_EMAIL.
     */
    public ArrayList<Object> getContactDetails(Uri contactUri) {
        // Empty when the query yields no cursor or no row; otherwise it holds exactly one map.
        ArrayList<Object> list = new ArrayList<>();
        ContentResolver resolver = activity.getContentResolver();
        Cursor cursor = resolver.query(contactUri, new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor == null) return list;
        try {
            if (cursor.moveToFirst()) {
                String id = cursor.getString(0);
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("contact_id", id);
                map.put("full_name", cursor.getString(1));
                // Only the contact's first phone row and first e-mail row are taken, with "" when
                // it has none.
                map.put("MOBILE_NUMBER", nullToEmpty(firstString(resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{id}, null))));
                map.put("CONTACT_EMAIL", nullToEmpty(firstString(resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS},
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?", new String[]{id}, null))));
                list.add(map);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Reads every phone number of the contacts off the main thread and hands them to the listener
     * as a CIT response whose data is a list of {contact_id, full_name, MOBILE_NUMBER[, CONTACT_IMAGE]}.
     */
    public void executeGetContacts(final CITControl citControl, final String requestId, final LinkedHashMap<String, Object> dataToPass,
                                   boolean isEnableCaching, final boolean isLoadContactImage, boolean isLoadOriginalImage,
                                   boolean isSaveImageInLocal, boolean isImageInBase64, final ArrayList<Object> inputParams,
                                   final IHBContactsListener listener) {
        new Thread(() -> {
            ArrayList<Object> contacts = new ArrayList<>();
            // The query runs over phone rows, not contacts, so a contact with two numbers gives
            // two maps sharing one contact_id; rows come sorted by display name, ascending.
            Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                        map.put("contact_id", cursor.getString(0));
                        map.put("full_name", nullToEmpty(cursor.getString(1)));
                        map.put("MOBILE_NUMBER", nullToEmpty(cursor.getString(2)));
                        if (isLoadContactImage) {
                            // The thumbnail's Uri as text, not the image bytes; "" when the
                            // contact has no photo.
                            map.put("CONTACT_IMAGE", nullToEmpty(cursor.getString(3)));
                        }
                        contacts.add(map);
                    }
                } finally {
                    cursor.close();
                }
            }
            // Built on the worker thread; the list is empty when the cursor is null.
            final String response = CITResponseHelper.make(true).setData(contacts).buildResponse();
            // Posting to the main looper runs the listener, and the parsing of the response, on
            // the UI thread; a null listener drops the result.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onPhoneContactLoadedCallback(citControl, requestId, response,
                            new HBJSONParser().parseData(response), dataToPass, inputParams);
                }
            });
        }).start();
    }
}
