/*
 * Robolectric tests that pin down framework behaviour by calling the framework's static helpers
 * and components directly and asserting on the outcomes. Session checks read values through
 * getSessionValue and detect permanent storage by looking inside the "PERMANENT_SESSION" JSON
 * object in shared preferences. The local API test writes flow tables into an SQLite file, hands
 * the file name to DBManager, starts LocalWS and polls the main looper until its callback fires.
 * The download, picker and alarm tests inspect what Robolectric shadows recorded: content-resolver
 * streams, started intents and wake locks.
 */
package com.teldavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;

import com.renmetra.lib.baseapp.SharedPreferencesUtility;
import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.citapp.CITScreen;
import com.teldavo.lib.database.DBManager;
import com.teldavo.localdbutils.LocalApiParams;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.reminder.AlarmActivity;
import com.teldavo.reminder.AlarmReceiver;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.DownloadedDetails;
import com.teldavo.utils.ExpressionHandler;
import com.teldavo.utils.FileDownloader;
import com.torvalin.aichatbot.AppHost;
import com.torvalin.aichatbot.Chathistory;
import com.torvalin.aichatbot.ImageviewDetailview;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The framework rules the screens rest on: session values, expressions, local API flows, screen names, downloads, alarms. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {

    /**
     * Application context from Robolectric; the helpers and the session, expression and alarm
     * tests pass it wherever a Context is needed.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Goes through getSessionValue, which the last assertion of expressionsJoinTextAndCalculate
     * shows also evaluates brace expressions, not only plain keys.
     */
    private String session(String key) {
        return CITCoreActivity.getSessionValue(ctx, key);
    }

    /**
     * Tests only whether the key is present in the stored JSON object, with an empty object as the
     * default, so false covers both a key never stored and a key removed.
     */
    private boolean storedPermanently(String key) {
        return SharedPreferencesUtility.getInstance(ctx).getJSONObject("PERMANENT_SESSION", new JSONObject()).has(key);
    }

    @Test
    public void sessionValuesTemporaryPermanentAndLanguage() {
        // Before any save the current language key reads "EN".
        assertEquals("EN", session("cit_current_language_key"));
        // With the last argument false, APP_LANGUAGE is still not kept under its own name in
        // PERMANENT_SESSION, yet it is read back through both cit_current_language_key and
        // APP_LANGUAGE_NEW.
        CITCoreActivity.saveSessionValue(ctx, "APP_LANGUAGE", "fr", false);
        assertEquals("fr", session("cit_current_language_key"));
        assertEquals("fr", session("APP_LANGUAGE_NEW"));
        assertFalse(storedPermanently("APP_LANGUAGE"));

        // The last argument true keeps the value temporary: "draft" is readable but absent from
        // PERMANENT_SESSION, while the later save with false stores it there.
        CITCoreActivity.saveSessionValue(ctx, "chat_mode", "draft", true);
        assertEquals("draft", session("chat_mode"));
        assertFalse(storedPermanently("chat_mode"));
        CITCoreActivity.saveSessionValue(ctx, "chat_mode", "saved", false);
        // With both a temporary "draft" and a permanent "saved" present, the lookup returns the
        // permanent value; the temporary one is not overwritten, as the next block shows.
        assertEquals("saved", session("chat_mode"));
        assertTrue(storedPermanently("chat_mode"));

        // an empty value removes the key from its own map only: the temporary value shows again
        CITCoreActivity.saveSessionValue(ctx, "chat_mode", "", false);
        assertFalse(storedPermanently("chat_mode"));
        assertEquals("draft", session("chat_mode"));
        // A null saved temporarily clears that map too, and with the key in neither map the lookup
        // gives an empty string rather than null.
        CITCoreActivity.saveSessionValue(ctx, "chat_mode", null, true);
        assertEquals("", session("chat_mode"));
    }

    @Test
    public void expressionsJoinTextAndCalculate() {
        final Map<String, Object> values = new HashMap<String, Object>();
        values.put("a", "3");
        values.put("b", "4");
        values.put("name", "Ada");
        // Lookup backed by the map; every value is a String, so any arithmetic has to parse its
        // operands.
        ExpressionHandler.IExpressionValue lookup = new ExpressionHandler.IExpressionValue() {
            @Override
            public Object getValueForKey(String key) {
                return values.get(key);
            }
        };
        // Each braced key is resolved through the lookup and the braced operator applied: 3 + 4
        // gives "7".
        assertEquals("7", ExpressionHandler.getExpressionValue(ctx, "{a}{+}{b}", lookup));
        // Two integer operands give integer division: 10 / 4 gives "2", not 2.5.
        assertEquals("2", ExpressionHandler.getExpressionValue(ctx, "{10}{/}{4}", lookup));
        // A decimal operand gives a decimal result with two places: 10.0 / 4 gives "2.50".
        assertEquals("2.50", ExpressionHandler.getExpressionValue(ctx, "{10.0}{/}{4}", lookup));
        assertEquals("Hi Ada", ExpressionHandler.getExpressionValue(ctx, "Hi {name}", lookup));
        // Once literal text is present nothing is calculated: the resolved values and the operator
        // are joined as text, giving "Sum: 3+4".
        assertEquals("Sum: 3+4", ExpressionHandler.getExpressionValue(ctx, "Sum: {a}{+}{b}", lookup));
        // A bare word without braces is still looked up as a key.
        assertEquals("Ada", ExpressionHandler.getExpressionValue(ctx, "name", lookup));

        CITCoreActivity.saveSessionValue(ctx, "first_name", "Ada", true);
        CITCoreActivity.saveSessionValue(ctx, "last_name", "Lovelace", false);
        // An expression can join a temporary and a permanent session value, and "{ }" stands for a
        // literal space.
        assertEquals("Ada Lovelace", session("{first_name}{ }{last_name}"));
    }

    @Test
    public void localApiRunsItsQueryAndFinishNodesOnTheDatabase() throws Exception {
        // Tables are created with raw SQL and the connection closed before DBManager is given the
        // same file name.
        SQLiteDatabase sql = ctx.openOrCreateDatabase("flows.sqlite", Context.MODE_PRIVATE, null);
        sql.execSQL("CREATE TABLE sys_ws_master (iWSMasterId INTEGER PRIMARY KEY, vWSFunction TEXT, iWSFlowId INTEGER)");
        sql.execSQL("CREATE TABLE sys_ws_flow (iWSFlowId INTEGER PRIMARY KEY, iWSMasterId INTEGER, eFlowType TEXT,"
                + " tSettingsJSON TEXT, vFlowLabel TEXT, iChildTrueFlowId INTEGER, iChildFalseFlowId INTEGER)");
        sql.execSQL("CREATE TABLE sys_ws_params (iWSParamsId INTEGER PRIMARY KEY, iWSMasterId INTEGER, vParamName TEXT)");
        sql.execSQL("CREATE TABLE phrase (p_id INTEGER PRIMARY KEY, p_lang TEXT, p_text TEXT, p_order INTEGER)");
        // API "phrases" (master 1) starts at flow 10; that QUERY node's true child is flow 11, a
        // FINISH node with no children.
        sql.execSQL("INSERT INTO sys_ws_master VALUES (?, ?, ?)", new Object[]{1, "phrases", 10});
        // Selects p.p_text from phrase where p.p_lang equals the request's lang_id, ordered by
        // p.p_order descending.
        String query = "{\"query\":{\"query_type\":\"select\",\"where_operator\":\"AND\"},"
                + "\"query_tables\":{\"table_name\":\"phrase\",\"table_alias\":\"p\"},"
                + "\"query_fields\":{\"select_field\":[{\"display_in_query\":\"p.p_text\",\"field_code\":\"p_text\"}],"
                + "\"where_field\":[{\"sql_entry\":\"no\",\"field_code\":\"p_lang\",\"display_in_query\":\"p.p_lang\","
                + "\"operator\":\"EQ\",\"value\":\"{%REQUEST.lang_id%}\"}],"
                + "\"order_field\":[{\"display_in_query\":\"p.p_order\",\"value\":\"DESC\"}]}}";
        sql.execSQL("INSERT INTO sys_ws_flow VALUES (?, ?, ?, ?, ?, ?, NULL)", new Object[]{10, 1, "QUERY", query, "phrases", 11});
        sql.execSQL("INSERT INTO sys_ws_flow VALUES (?, ?, ?, ?, ?, NULL, NULL)", new Object[]{11, 1, "FINISH",
                "{\"setting_fields\":{\"success\":\"1\",\"message\":\"Records found!\"}}", "finish"});
        // Two FR rows with orders 1 and 2 plus one EN row: the expected data is Salut (2) then
        // Bonjour (1), with Hello filtered out.
        Object[][] phrases = {{"FR", "Bonjour", 1}, {"FR", "Salut", 2}, {"EN", "Hello", 1}};
        for (Object[] row : phrases) {
            sql.execSQL("INSERT INTO phrase (p_lang, p_text, p_order) VALUES (?, ?, ?)", row);
        }
        sql.close();
        DBManager db = new DBManager(ctx, false);
        db.createOrUpdateDb("flows.sqlite");

        // as ActionHandler.localApiCall runs it for CITCoreFragment.handleLocalApiCall, which adds lang_id
        CITScreen activity = Robolectric.buildActivity(CITScreen.class).get();
        LocalApiParams params = new LocalApiParams();
        params.strDataSourceKey = "PHRASES";
        params.wsUrl = "phrases";
        params.dbManager = db;
        params.actionEvents = ConfigTags.CONTROL_EVENTS.LOAD;
        params.mapInputParams = new LinkedHashMap<String, Object>();
        params.mapInputParams.put("lang_id", "FR");
        // Slot 0 receives the raw result list, slot 1 the JSON response text; an array lets the
        // anonymous listener write them.
        final Object[] result = new Object[2];
        new LocalWS(activity).executeLocalWs(new LocalWS.ILocalWsListner() {
            @Override
            public void onLocalWsCallback(String key, String url, ArrayList<Object> dbResult, String response,
                                          com.renmetra.lib.uicontrols.CITControl control,
                                          ConfigTags.CONTROL_EVENTS events, LocalApiParams localApiParams) {
                result[0] = dbResult;
                result[1] = response;
            }
        }, params);
        // Polls at most 100 times at 20 ms each, idling the main looper so work posted to it runs,
        // and stops as soon as a response arrives.
        for (int i = 0; i < 100 && result[1] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One object per flow run: query rows under "data" and the FINISH node's setting_fields
        // under "settings".
        assertEquals("[{\"data\":[{\"p_text\":\"Salut\"},{\"p_text\":\"Bonjour\"}],"
                + "\"settings\":{\"success\":\"1\",\"message\":\"Records found!\"}}]", result[1]);
        Map<?, ?> data = (Map<?, ?>) ((ArrayList<?>) result[0]).get(0);
        assertEquals("[data, settings]", data.keySet().toString());

        // the synchronous path (CITCoreFragment.callLocalDBApi): an API the database lacks gives no result
        params.wsUrl = "no_such_api";
        params.mapInputParams = new LinkedHashMap<String, Object>();
        assertNull(new LocalWS(activity).executeSyncLocalWs(params).listData.get(0));
    }

    @Test
    public void layoutNamesBecomeScreenClasses() {
        // Snake-case layout names become upper camel case, with digits kept: "splash1" gives
        // "Splash1".
        assertEquals("ImageviewDetailview", CITScreen.toClassName("imageview_detailview"));
        assertEquals("Splash1", CITScreen.toClassName("splash1"));
        CITScreen activity = Robolectric.buildActivity(CITScreen.class).get();
        assertTrue(activity.getFragmentFromLayout("imageview_detailview") instanceof ImageviewDetailview);
        assertTrue(activity.getFragmentFromLayout("chathistory") instanceof Chathistory);
        // A name with no matching class still yields a fragment, of the plain CITCoreFragment
        // class, never null.
        CITCoreFragment unknown = activity.getFragmentFromLayout("no_such_screen");
        assertNotNull(unknown);
        assertEquals(CITCoreFragment.class, unknown.getClass());
    }

    @Test
    public void aContentUrlIsCopiedIntoTheDownloadFolder() throws Exception {
        // Launches the app host and advances it 4000 ms before the test acts on it.
        CITScreen activity = AppHost.launch();
        AppHost.run(4000);
        Uri photo = Uri.parse("content://com.example.gallery/images/photo.jpg");
        // The shadow content resolver serves fixed bytes for this URI, so no real provider is
        // involved.
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream("jpeg bytes".getBytes()));
        final DownloadedDetails[] result = new DownloadedDetails[1];
        new FileDownloader(activity, photo.toString(), "photo", true, "", false, new FileDownloader.IImageDownloadListner() {
            @Override
            public void onImageDownload(DownloadedDetails details) {
                result[0] = details;
            }
        }).execute();
        // Waits at most 50 steps of 100 ms for the listener to receive the details.
        for (int i = 0; i < 50 && result[0] == null; i++) {
            AppHost.run(100);
        }
        // A content URL reports status 200; the saved file is named photo.jpg although "photo" was
        // passed, and holds exactly the served bytes.
        assertEquals(200, result[0].httpstatuscode);
        assertEquals("photo.jpg", result[0].file.getName());
        assertEquals("jpeg bytes", new String(Files.readAllBytes(result[0].file.toPath())));
    }

    @Test
    public void theVideoPickerGetsItsRecordingLimitBesideItsSource() throws Exception {
        CITScreen activity = AppHost.launch();
        AppHost.run(4000);
        MediaPickerDetails video = new MediaPickerDetails("video", "cit_open_only_camera", null);
        // The limit is set as an int but read back from the intent as a long extra.
        video.setMaximumDurationForVideoRecord(30);
        ((CITCoreFragment) AppHost.screen(activity)).showMediaSelectionPicker("clip", video, null);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals("cit_open_only_camera", picker.getStringExtra("cit_video_picker_type"));
        assertEquals(30, picker.getLongExtra("cit_video_max_duration", 0));
    }

    @Test
    public void aFiredAlarmKeepsTheDeviceAwakeUntilItsScreenIsLeft() {
        // The receiver is expected to acquire a wake lock and start AlarmActivity, the only two
        // effects checked.
        new AlarmReceiver().onReceive(ctx, new Intent(ctx, AlarmReceiver.class).putExtra("request_code", 7));
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), screen.getComponent().getClassName());
        // Taking the alarm screen through setup and then pause is what releases the wake lock.
        Robolectric.buildActivity(AlarmActivity.class, screen).setup().pause();
        assertFalse(wakeLock.isHeld());
    }
}
