package com.teldavo.lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renmetra.lib.config.exception.LOGHB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a SQLite file that ships as an asset under dbName and copies it into DB_PATH. DB_PATH,
 * dbName and VERSION are static, so every new instance overwrites them for all instances.
 */
public class DBHelper extends SQLiteOpenHelper {
    public static String DB_PATH = "data/data/com.example.xxxxxxx/databases/";

    public static String dbName = "xxxx.sqlite";
    public Context cntx;
    public static int VERSION = 1;

    public DBHelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
        cntx = context;
        VERSION = databaseVersion;
        dbName = databaseName;
        // The app's own databases folder, where the helper opens the database.
        DB_PATH = cntx.getDatabasePath(databaseName).getParent() + "/";

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public synchronized void close() {
        super.close();
    }

    /**
     * In preview mode the database name is used as DB_PATH as well, so the copy target becomes
     * dbName + dbName. The delegated constructor has already set DB_PATH, and this overrides it.
     */
    public DBHelper(Context context, String dbName, boolean isPreview) {
        // VERSION here is whatever the last constructed helper stored, or 1 if none has been built
        // yet.
        this(context, dbName, VERSION);
        if (!isPreview) {
            DB_PATH = cntx.getDatabasePath(dbName).getParent() + "/";
        } else {
            DB_PATH = dbName;
        }

    }

    public void copyDataBaseFromAssets() throws IOException {
        // Open your local db as the input stream
        InputStream myInput = cntx.getAssets().open(dbName);
        // Path to the just created db
        String outFileName = DB_PATH + dbName;
        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        // transfer byte to inputfile to outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream. A return of 0 also ends the loop, which is harmless
        // for asset streams that block until data arrives.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDataBase() {
        // Only the file's presence is checked. A stale or partly copied file is never refreshed
        // here, and forceCopyDbFromAssets does that instead.
        if (isDataBaseAlreadyExist()) {
            // db already exists
            close();
        } else {
            // By calling this method an empty database will be created into the default system path of your // application so we are gonna be able to overwrite that database with our database.
            SQLiteDatabase db = getReadableDatabase();
            // getReadableDatabase creates the databases folder and an empty file first. It is then
            // closed so the asset bytes can overwrite it without an open handle.
            try {
                if (db != null && db.isOpen()) {
                    db.close();
                }
                copyDataBaseFromAssets();
            } catch (IOException e) {
                // A failed copy removes the empty or partial file and is raised, so the caller
                // does not open it and the next run copies again.
                e.printStackTrace();
                new File(DB_PATH + dbName).delete();
                throw new RuntimeException("Copying the database from assets failed", e);
            }
        }
    }

    public void forceCopyDbFromAssets() {
        try {
            close();
            String outFileName = DB_PATH + dbName;
            File file = new File(outFileName);
            // The old file is removed first, so the asset copy starts from a fresh file rather
            // than writing over one that may be longer.
            if (file.exists()) {
                file.delete();
            }
            // Opens the database only to recreate the folder and file, and closes it before the
            // copy runs.
            getReadableDatabase();
            close();

            copyDataBaseFromAssets();

            LOGHB.i("DBHelper", "New copy of DB copied to application");
        } catch (IOException e) {
            LOGHB.e("DBHelper", "Error in new copy of DB copied to application");
            e.printStackTrace();
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    public boolean isDataBaseAlreadyExist() {
        // Same DB_PATH + dbName target that copyDataBaseFromAssets writes to.
        String myPath = DB_PATH + dbName;
        File file = new File(myPath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }
}
