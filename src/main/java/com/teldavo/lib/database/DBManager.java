/*
 * Wraps one writable SQLite handle from DBHelper and reports every operation as a
 * DataResponseModel carrying a success flag of "1" or "0", a return id and a message.
 * createOrUpdateDb must run first: it builds the helper, which outside preview mode copies the
 * bundled asset database when the file is missing, and then opens the handle that all other
 * methods use. SELECT results pass through parseData into a list of column-to-string maps. The
 * last insert id, the result list and the cursor are instance fields reused from call to call
 * rather than locals.
 */
package com.teldavo.lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.renmetra.lib.config.exception.LOGHB;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class DBManager {
    private DBHelper dbHelper;
    /**
     * Stays null until setSqliteDatabase assigns it, and no method checks it, so any query before
     * createOrUpdateDb fails on a null handle.
     */
    private SQLiteDatabase db = null;
    private Context cntx;
    private LinkedHashMap<String, Object> dataMap;
    private ArrayList<Object> cDataListForSelect;
    /**
     * instertedID is shared by rawQuery and every insert method and uses -1 as the failure mark;
     * rawQuery sets it to 1 on success, not to a row id.
     */
    private long instertedID = 0L, updatedID = 0L;
    /**
     * Holds the cursor from the last getAllData; the insert methods also close it if it is still
     * open.
     */
    private Cursor c;
    /**
     * Fixed at construction; in preview mode DBHelper treats the database name as the full path
     * and no asset copy is made.
     */
    private final boolean isPreview;

    /**
     * Trims the statement and checks whether it starts with SELECT; Locale.US keeps the
     * upper-casing independent of the device language. A null or empty query returns a model with
     * no fields set.
     */
    public DataResponseModel rawQuery(String query) throws Exception {
        DataResponseModel dataResponseModel = new DataResponseModel();
        if (!TextUtils.isEmpty(query)) {
            if (query.trim().toUpperCase(Locale.US).startsWith("SELECT")) {
                dataResponseModel = getAllData(query);
            } else {
                try {
                    db.execSQL(query);
                    instertedID = 1;
                } catch (Exception ex) {
                    instertedID = -1;
                    ex.printStackTrace();
                }
                if (instertedID >= 0) {
                    dataResponseModel = getSuccessDetails(dataResponseModel, String.valueOf(instertedID), "Executed successfully!", "1");
                } else {
                    dataResponseModel = getSuccessDetails(dataResponseModel, "-1", "Data not inserted", "0");
                }
                cDataListForSelect = new ArrayList<Object>();
                // After a successful execSQL the statement is passed again through rawQuery, and
                // this result replaces the one from execSQL. rawQuery's cursor is never read.
                if (instertedID >= 0) {
                    try {
                        db.rawQuery(query, null);
                        dataResponseModel = getSuccessDetails(dataResponseModel, "1", "Updated successfully!", "1");
                    } catch (SQLException ex) {
                        dataResponseModel = getSuccessDetails(dataResponseModel, "-1", "Error occurred on updating record" + ex.getMessage(), "0");
                        ex.printStackTrace();
                    }
                }
            }
        }
        return dataResponseModel;
    }

    /**
     * Runs any statement that returns no rows. Only SQLException is caught here, so other
     * exceptions reach the caller, and a null or empty query returns an empty model.
     */
    public DataResponseModel updateRecord(String query) {
        DataResponseModel dataResponseModel = new DataResponseModel();
        if (!TextUtils.isEmpty(query)) {
            cDataListForSelect = new ArrayList<Object>();
            try {
                db.execSQL(query);
                dataResponseModel = getSuccessDetails(dataResponseModel, "1", "Updated successfully!", "1");
            } catch (SQLException ex) {
                dataResponseModel = getSuccessDetails(dataResponseModel, "-1", "Error occurred on updating record " + ex.getMessage(), "0");
                ex.printStackTrace();
            }
        }
        return dataResponseModel;
    }

    public DBManager(Context context, boolean isPreview) {
        cntx = context;
        this.isPreview = isPreview;
    }

    /**
     * Fills the given model in place and returns the same object, so callers can reassign or
     * ignore the result.
     */
    private DataResponseModel getSuccessDetails(DataResponseModel dataResponseModel, String id, String message, String success) {
        dataResponseModel.setSuccess(success);
        dataResponseModel.setReturnId(id);
        dataResponseModel.setMessage(message);
        return dataResponseModel;
    }

    /**
     * Builds a fresh list on each call. Each row becomes an insertion-ordered map in which every
     * value is a string. A cell that is SQL NULL, empty or the text "null" in any case becomes "".
     * If two columns share a name, the later one overwrites the earlier. REAL values go through
     * float, so 3.14159265 comes back as "3.1415927". Any exception ends the loop, and the rows
     * already collected are returned.
     */
    private ArrayList<Object> parseData(Cursor cursor) {
        try {
            cDataListForSelect = new ArrayList<Object>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    dataMap = new LinkedHashMap<String, Object>();
                    int mColumnCount = cursor.getColumnCount();
                    for (int i = 0; i < mColumnCount; i++) {
                        String columnName = "";
                        String value = "";
                        if (TextUtils.isEmpty(cursor.getString(i)) || cursor.getString(i).equalsIgnoreCase("null")) {
                            dataMap.put(cursor.getColumnName(i), value);
                        } else {
                            columnName = cursor.getColumnName(i);
                            switch (cursor.getType(i)) {
                                case Cursor.FIELD_TYPE_NULL:
                                    value = "";
                                    break;
                                case Cursor.FIELD_TYPE_INTEGER:
                                    // getLong keeps values wider than 32 bits. For example,
                                    // 5000000000 comes back as 5000000000.
                                    value = cursor.getLong(i) + "";
                                    break;
                                case Cursor.FIELD_TYPE_FLOAT:
                                    value = cursor.getFloat(i) + "";
                                    break;
                                default:
                                    value = cursor.getString(i);
                                    break;
                            }
                            dataMap.put(columnName, value);
                        }
                    }
                    cDataListForSelect.add(dataMap);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cDataListForSelect;
    }

    /**
     * Entry point for a database name. It builds the helper and opens the handle; failures are
     * only logged, and db then keeps its earlier value.
     */
    public void createOrUpdateDb(String dbName) {
        try {

            dbHelper = new DBHelper(cntx, dbName, isPreview);
            setSqliteDatabase(dbHelper);

        } catch (Exception ex) {
            Log.e("Error ", ex.getMessage());
        }
    }

    /**
     * Does nothing if createOrUpdateDb never ran. The helper logs a failed copy without throwing,
     * so the handle is still reopened on whatever file is left.
     */
    public void forceCopyDbFromAssets() {
        try {
            if (dbHelper != null) {
                dbHelper.forceCopyDbFromAssets();

                // The helper has already closed the old handle; the writable handle is reopened
                // on the new file.
                if (null != db) {
                    db.close();
                }

                db = dbHelper.getWritableDatabase();
            }
        } catch (Exception e) {
            LOGHB.e("DBHelper", "Error in new copy of DB copied to application");
            e.printStackTrace();
        }
    }


    /**
     * Zero rows reports success "0" with "No Data Found" but still attaches the empty list. With a
     * null or empty query no cursor is opened, and the list left in cDataListForSelect by an
     * earlier call is what gets reported. On an exception, setData is never called. The cursor is
     * closed in every case.
     */
    public DataResponseModel getAllData(String query) throws Exception {
        DataResponseModel dataResponseModel = new DataResponseModel();
        try {
            if (!TextUtils.isEmpty(query)) {
                c = db.rawQuery(query, null);
                cDataListForSelect = parseData(c);
            }
            if (cDataListForSelect != null && !cDataListForSelect.isEmpty()) {
                dataResponseModel = getSuccessDetails(dataResponseModel, "1", "Executed successfully!", "1");
            } else {
                dataResponseModel = getSuccessDetails(dataResponseModel, "-1", "No Data Found", "0");
            }
            dataResponseModel.setData(cDataListForSelect);
        } catch (Exception ex) {
            ex.printStackTrace();
            dataResponseModel = getSuccessDetails(dataResponseModel, "-1", "Operation failed " + ex.getMessage(), "0");
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return dataResponseModel;
    }


    /**
     * Compiles a statement that can be passed to the four-argument insertBatchData. It returns
     * null on failure, and that overload then falls back to plain row inserts.
     */
    public SQLiteStatement getStatement(String query) {
        try {
            return db.compileStatement(query);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Inserts all rows in one transaction, and the return id is the rowid of the last row. For
     * example, three rows into an empty rowid table give returnId "3". With a null or empty list
     * no transaction starts, and the result depends on the instertedID left by the previous call.
     */
    public DataResponseModel insertBatchData(String tableName, List<ContentValues> list) throws Exception {
        DataResponseModel dataResponseModel = new DataResponseModel();
        try {
            if (list != null && list.size() > 0) {
                db.beginTransaction();
                for (ContentValues values : list) {
                    // A failed insert returns -1 but does not throw. The loop stops at that row
                    // and the transaction is not marked successful, so it is rolled back.
                    instertedID = db.insert(tableName, null, values);
                    if (instertedID < 0) {
                        break;
                    }
                }
                if (instertedID >= 0) {
                    db.setTransactionSuccessful();
                }
                db.endTransaction();
            }
            if (instertedID >= 0) {
                dataResponseModel = getSuccessDetails(dataResponseModel, String.valueOf(instertedID), "Executed successfully!", "1");
            } else {
                dataResponseModel = getSuccessDetails(dataResponseModel, "-1", "Data not inserted", "0");
            }
        } catch (Exception ex) {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            dataResponseModel = getSuccessDetails(dataResponseModel, "-1", "Operation failed " + ex.getMessage(), "0");
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return dataResponseModel;
    }

    /**
     * Executes the compiled statement once per row inside a single transaction, rebinding every
     * parameter for each row so that no value carries over. Every value is bound as a string. If a
     * key is present with a null value, bindString receives null and throws, which rolls back the
     * whole batch. Missing keys, a blank keys list or a null statement fall back to the
     * ContentValues overload.
     */
    public DataResponseModel insertBatchData(String tableName, List<String> keys, SQLiteStatement statement, List<ContentValues> list) throws Exception {
        DataResponseModel dataResponseModel = new DataResponseModel();
        try {
            if (keys == null || keys.size() == 0 || statement == null) {
                return insertBatchData(tableName, list);
            }

            try {
                instertedID = -1;
                db.beginTransaction();
                int len = keys.size();
                for (ContentValues values : list) {
                    for (int i = 0; i < len; i++) {
                        final String colName = keys.get(i);
                        // A key missing from a row binds its parameter to NULL. Parameters are
                        // 1-based and follow the order of keys. For example, keys [a, b] fill
                        // ?1 and ?2.
                        if (values.containsKey(colName)) {
                            statement.bindString(i + 1, values.getAsString(colName));
                        } else {
                            statement.bindNull(i + 1);
                        }
                    }
                    statement.execute();
                }

                db.setTransactionSuccessful();
                // Here the return id is the number of rows, not a rowid. Three rows give "3", and
                // an empty list commits nothing and reports "0" as a success.
                instertedID = list.size();
            } catch (Exception ex) {
                // A null list also lands here: the loop throws before any row, and the empty
                // transaction is rolled back.
                ex.printStackTrace();
                instertedID = -1;
            } finally {
                db.endTransaction();
            }
            if (instertedID >= 0) {
                dataResponseModel = getSuccessDetails(dataResponseModel, String.valueOf(instertedID), "Executed successfully!", "1");
            } else {
                dataResponseModel = getSuccessDetails(dataResponseModel, "-1", "Data not inserted", "0");
            }
        } catch (Exception ex) {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            dataResponseModel = getSuccessDetails(dataResponseModel, "-1", "Operation failed " + ex.getMessage(), "0");
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return dataResponseModel;
    }

    /**
     * SQLiteDatabase.insert reports constraint failures by returning -1 instead of throwing, so
     * the -1 branch covers them; the catch handles other errors.
     */
    public DataResponseModel insertData(String tableName, ContentValues values) throws Exception {
        DataResponseModel dataResponseModel = new DataResponseModel();
        try {
            instertedID = db.insert(tableName, null, values);
            if (instertedID >= 0) {
                dataResponseModel = getSuccessDetails(dataResponseModel, String.valueOf(instertedID), "Executed successfully!", "1");
            } else {
                dataResponseModel = getSuccessDetails(dataResponseModel, "-1", "Data not inserted", "0");
            }
        } catch (Exception ex) {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            dataResponseModel = getSuccessDetails(dataResponseModel, "-1", "Operation failed " + ex.getMessage(), "0");
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return dataResponseModel;
    }

    /**
     * The asset copy must finish before the writable handle opens, because the copy overwrites the
     * database file. Any previous handle is closed before reassignment. If an exception occurs, it
     * is printed and db keeps its earlier value, possibly null.
     */
    public void setSqliteDatabase(DBHelper dbHelper) {
        this.dbHelper = dbHelper;
        try {
            if (!isPreview) {
                dbHelper.createDataBase();
            }
            if (null != db) {
                db.close();
            }

            db = dbHelper.getWritableDatabase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
