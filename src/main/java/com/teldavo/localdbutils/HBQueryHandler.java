/*
 * Turns JSON query settings into SQLite statements, runs them through the DBManager, and returns
 * either rows or a one-entry status list. It also evaluates JSON conditions against the same value
 * map. executeQueryBySettings reads the "query", "query_tables" and "query_fields" objects. It
 * then either runs a custom statement or builds a SELECT, UPDATE, DELETE or INSERT through the
 * get...FromSettings builders, which share the helpers for joins, WHERE, GROUP BY, HAVING and
 * ORDER BY. Text taken from the settings goes through getQuery or getQuery1, which swap
 * {%REQUEST.name%} and %REQUEST.name% placeholders for values from the caller's map. mapSetting is
 * set to the caller's settings map at the start of each executeQueryBySettings call, and paging
 * writes its count and page numbers into it, while validateAllConditions and processingConditions
 * compare resolved operands in memory without touching the database.
 */
package com.teldavo.localdbutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.torririo.livepreviw.FileUtils;
import com.teldavo.apicall.model.FileDetail;
import com.teldavo.lib.database.DBManager;
import com.teldavo.lib.database.DataResponseModel;
import com.teldavo.mediapicker.FileDataPost;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.FileUtility;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.DeviceInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HBQueryHandler {

    /**
     * Replaced by the caller's settings map at the start of each executeQueryBySettings call.
     * getLimitString writes count, curr_page, prev_page and next_page into it, so after a paged
     * SELECT the caller reads the paging results from its own map.
     */
    private LinkedHashMap<String, Object> mapSetting;
    /**
     * Always Locale.US, so upper-casing query types and operand names does not depend on the
     * device language; "select" maps to SELECT on every device.
     */
    private Locale mLocale;
    private DBManager db;
    public final String QUERY_TAG = "QueryHandler";
    private static HashMap<String, String> mapOperator = new HashMap<>();
    /**
     * Held weakly so this handler does not keep the Context alive. Once it has been collected,
     * DEVICEINFO operands resolve to an empty string.
     */
    public WeakReference<Context> mContextWeakReference;
    /**
     * External cache directory plus a separator, read once in the constructor. getParameterValue
     * copies FileDetail files here before their path is put into a query.
     */
    private String cachedirPath;

    /**
     * Picked from the settings' query_type text after upper-casing, so "update" and "Update" both
     * select UPDATE; any other text makes valueOf throw.
     */
    public enum QueryType {
        SELECT, UPDATE, DELETE, INSERT
    }

    /**
     * Operators are looked up by constant name, not by the text each one carries. A settings value
     * such as "eq", "EQUAL" or "bw" picks its constant once it is trimmed and upper-cased. Several
     * names share one behaviour in getCondition and isValidateCondition; for example BW,
     * BEGINS_WITH, LIS and LIKE_START all build a LIKE test anchored at the start of the value.
     */
    public enum ConditionOperator {
        EQ("="),
        GT(">"), GE(">="), LT("<"), LE("<="), NE("!="), LI("LIKE"), LIS("LIKE %s% "), LIE("LIKE %%s"), LIB("%%s%"), NL("NOT LIKE"), NLS("NOT LIKE"), NLE("NOT LIKE %%%s"), NLB("%%%S%%"), IN("IN %s"), NI("NOT IN %s"), NU("IS NULL"), NN("IS NOT NULL"), EM("= ''"),
        NEM("<> ''"), CN("CONTAINS"),
        EQUAL("301"), GREATER_THAN("302"), GREATER_THAN_EQUAL("303"), LESS_THEN("304"), LESS_THEN_EQUAL("305"), NOT_EQUAL("306"), LIKE("307"), LIKE_START("308"), LIKE_END("309"), LIKE_BOTH("310"), NOT_LIKE("311"), NOT_LIKE_START("312"), NOT_LIKE_END("313"), NOT_LIKE_BOTH("314"), NOT_IN("316"), IS_NULL("317"),
        IS_NOT_NULL("318")
        , IS_EMPTY_("319")
        , IS_NOT_EMPTY("320")
        , BW("308")//Begins with
        , BEGINS_WITH("308")
        , DOES_NOT_BEGINS_WITH("313")
        , EW("309")//Ends with
        , ENDS_WITH("309")
        , DOES_NOT_ENDS_WITH("312")
        , CONTAINS_("310")// Contains
        , DOES_NOT_CONTAINS_("314")// Does not Contains
        , NC("314");// Does not Contains

        private final String operatorValue;

        /**
         * Exact, case-sensitive match against the constant names, so callers upper-case first.
         * Unlike valueOf, it returns false for a name with no constant, such as "XYZ", instead of
         * throwing, which lets callers test before converting.
         */
        public static boolean isContains(String text) {
            for (ConditionOperator query : ConditionOperator.values()) {
                if (query.name().equals(text)) {
                    return true;
                }
            }
            return false;
        }

        ConditionOperator(String value) {
            operatorValue = value;
        }
    }

    /**
     * Tells getOperands where an operand's value comes from. Settings give the lower-case form,
     * such as "flow", which is upper-cased and matched by constant name.
     */
    public enum OperandType {

        FLOW("flow"),
        VARIABLE("variable"),
        STATIC("static"),
        DEVICEINFO("deviceinfo");
        private final String operandType;

        OperandType(String operationType) {
            this.operandType = operationType;
        }
    }

    /**
     * Builds one SQL comparison as text for addConditions. Null, empty and null-like tests return
     * at once without the value. The LIKE variants place the value inside the wildcard pattern
     * themselves, and IN lists go raw between parentheses. For the plain comparisons the value
     * follows the operator, quoted when addQuote is set. Example: field "status", operator "eq",
     * value "open" and addQuote true give "status = 'open'", while operator "bw" with value "ab"
     * gives "status LIKE 'ab%%'", where the two wildcards in a row match the same as one.
     */
    private String getCondition(String fieldName, String conditionOperator, String value, boolean addQuote) {
        StringBuilder builder = new StringBuilder(fieldName);
        // A value that goes between quotes has its own quotes doubled.
        String escapedValue = addQuote && value != null ? value.replace("'", "''") : value;
        // isContains guards valueOf, so an operator name with no constant skips the switch and the
        // value is appended straight after the field name.
        if (!TextUtils.isEmpty(conditionOperator) && ConditionOperator.isContains(conditionOperator.trim().toUpperCase(Locale.US))) {
            ConditionOperator operator = ConditionOperator.valueOf(conditionOperator.trim().toUpperCase(Locale.US));

            switch (operator) {
                case EQUAL:
                case EQ:
                    builder.append(" = ");
                    break;
                // Null and empty tests ignore the value and return at once, so nothing more is
                // appended.
                case NU:
                case IS_NULL:
                    builder.append(" IS NULL");
                    return builder.toString();
                case NN:
                case IS_NOT_NULL:
                    builder.append(" IS NOT NULL");
                    return builder.toString();

                case GT:
                case GREATER_THAN:

                    builder.append(" > ");
                    break;

                case EM:
                case IS_EMPTY_:
                    builder.append("= ''");
                    return builder.toString();

                case NEM:
                case IS_NOT_EMPTY:
                    builder.append("<> ''");
                    return builder.toString();
                case GE:
                case GREATER_THAN_EQUAL:

                    builder.append(" >= ");
                    break;

                case LT:
                case LESS_THEN:
                    builder.append(" < ");
                    break;

                case LE:
                case LESS_THEN_EQUAL:
                    builder.append(" <= ");
                    break;

                case NE:
                case NOT_EQUAL:
                    builder.append(" != ");
                    break;


                // Begins-with tests put the value before the wildcards, e.g. name LIKE 'ab%%'
                // matches "abc" but not "cab".
                case LIKE_START:
                case BEGINS_WITH:
                case BW:
                case LIS:
                    builder.append(" LIKE '");
                    builder.append(escapedValue);
                    builder.append("%%'");
                    return builder.toString();


                // Ends-with tests put the wildcards before the value, e.g. name LIKE '%%xyz'
                // matches "abxyz".
                case LIKE_END:
                case ENDS_WITH:
                case EW:
                case LIE:
                    builder.append(" LIKE '%%");
                    builder.append(escapedValue);
                    builder.append("'");
                    return builder.toString();
                // Plain LIKE and NOT LIKE break out, so the shared code below quotes the value.
                // Any wildcards must then come from the value itself, e.g. "a_c%".
                case LI:
                case LIKE:
                    builder.append(" LIKE ");
                    break;

                case NOT_LIKE:
                case NL:
                    builder.append(" NOT LIKE ");
                    break;

                case DOES_NOT_BEGINS_WITH:
                case NOT_LIKE_START:
                case NLS:
                    builder.append(" NOT LIKE '");
                    builder.append(escapedValue);
                    builder.append("%%'");
                    return builder.toString();

                case DOES_NOT_ENDS_WITH:
                case NLE:
                case NOT_LIKE_END:
                    builder.append(" NOT LIKE '%%");
                    builder.append(escapedValue);
                    builder.append("'");
                    return builder.toString();


                case NC:
                case DOES_NOT_CONTAINS_:
                case NLB:
                case NOT_LIKE_BOTH:
                    builder.append(" NOT LIKE '%%");
                    builder.append(escapedValue);
                    builder.append("%%'");
                    return builder.toString();

                // Contains tests wrap the value on both sides, e.g. note LIKE '%%abc%%' matches
                // "xabcx".
                case CN:
                case CONTAINS_:
                case LIB:
                case LIKE_BOTH:
                    builder.append(" LIKE '%%");
                    builder.append(escapedValue);
                    builder.append("%%'");
                    return builder.toString();

                // The value must already be a formatted list such as 1,2,3 or 'a','b'. Those give
                // "id IN (1,2,3)" and "id IN ('a','b')".
                case IN:
                    builder.append(" IN (");
                    builder.append(value);
                    builder.append(")");
                    return builder.toString();


                case NOT_IN:
                case NI:
                    builder.append(" NOT IN (");
                    builder.append(value);
                    builder.append(")");
                    return builder.toString();

            }
        }
        // Shared tail for the operators that broke out of the switch. The value is quoted unless
        // addQuote is false, which addConditions sets for sql_entry fields and for values that
        // already start with a quote or are DATETIME/strftime calls.
        if (addQuote) {
            builder.append("'");
            builder.append(escapedValue);
            builder.append("'");
        } else {
            builder.append(value);
        }

        return builder.toString();
    }

    /**
     * Builds a parameterised INSERT with one ? per column, in list order. For example, columns [a,
     * b] and table t give "INSERT INTO t(a,b) VALUES (?,?)". The same column list is passed with
     * the compiled statement to insertBatchData, so both must keep this order.
     */
    private String getInsertBatchQueryFromSettings(ArrayList<String> columns, String tableName) {
        StringBuilder selectString = new StringBuilder("INSERT INTO ");
        StringBuilder binding = new StringBuilder();
        selectString.append(tableName);
        selectString.append("(");
        try {
            if (columns != null && columns.size() > 0) {
                int count = columns.size();
                for (int index = 0; index < count; index++) {
                    String field = columns.get(index);
                    if (index == 0) {
                        selectString.append(field);
                        binding.append("?");
                    } else {
                        selectString.append(",");
                        selectString.append(field);
                        binding.append(",?");
                    }
                }
                selectString.append(")");
                selectString.append(" VALUES (");
                selectString.append(binding.toString());
                selectString.append(")");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return selectString.toString();
    }

    /**
     * Replaces every {%REQUEST.name%} placeholder with the string form of the map value for name.
     * A name missing from the map, or a value that resolves to null or empty, is replaced by
     * nothing. Example: "id = {%REQUEST.uid%}" with uid=7 gives "id = 7".
     */
    public String getQuery(String query, Map<String, Object> mapLatestResponse) {
        StringBuilder output = new StringBuilder(query);
        String pattern = "\\{%REQUEST.\\w*%\\}";
// Create a Pattern object
        Pattern r = Pattern.compile(pattern);

// Now create matcher object.
        Matcher m = r.matcher(output);
        LOGHB.d("Input query", ":" + query);
        String param;
        String keyParams;
        while (m.find()) {
            int startIndex = m.start();
            int endIndex = m.end();
            // Skips the ten characters of "{%REQUEST." and drops the closing "%}" to get the bare
            // key, so "{%REQUEST.uid%}" yields "uid".
            param = output.substring((startIndex) + 10, endIndex - 2);
            if (mapLatestResponse.containsKey(param)) {
                keyParams = getParameterValue(mapLatestResponse, param);
                String replaceString = "";
                if (!TextUtils.isEmpty(keyParams)) {
                    replaceString = "" + keyParams + "";
                }
                // After each edit the matcher is rebuilt over the changed text and the search
                // restarts from the start. Without that, positions from the old matcher would be
                // off whenever the replacement is shorter or longer than the placeholder.
                output.replace(startIndex, endIndex, replaceString);
                m = r.matcher(output);
            } else {
                LOGHB.i("QUERY", "Value not added " + param);
                // Unknown keys are removed rather than left in place, so the finished text keeps
                // no braced placeholder.
                output.replace(startIndex, endIndex, "");
                m = r.matcher(output);
            }
        }

        String outputString = output.toString();
        LOGHB.d("Output query", ":" + outputString);
        return outputString;

    }

    /**
     * Same substitution for the brace-less form %REQUEST.name%, which processVariables uses when
     * the text has no "{%REQUEST". Unlike getQuery, a key missing from the map leaves its
     * placeholder untouched, and the search moves on to the next match without restarting.
     */
    public String getQuery1(String query, Map<String, Object> mapLatestResponse) {

        StringBuilder output = new StringBuilder(query);
        String pattern = "(%REQUEST.\\w*%)";
// Create a Pattern object
        Pattern r = Pattern.compile(pattern);

// Now create matcher object.
        Matcher m = r.matcher(output);
        LOGHB.d("Input query", ":" + query);
        String param;
        String keyParams;
        while (m.find()) {
            int startIndex = m.start();
            int endIndex = m.end();
            // Skips the nine characters of "%REQUEST." and the closing "%", so "%REQUEST.qty%"
            // yields "qty".
            param = output.substring((startIndex) + 9, endIndex - 1);
            if (mapLatestResponse.containsKey(param)) {
                keyParams = getParameterValue(mapLatestResponse, param);
                String replaceString = "";
                if (!TextUtils.isEmpty(keyParams)) {
                    replaceString = "" + keyParams + "";
                }
                output.replace(startIndex, endIndex, replaceString);
                m = r.matcher(output);
            }
        }
        LOGHB.d("Output query", ":" + output.toString());
        return output.toString();
    }

    /**
     * Quotes a value for use as an SQL literal. Text that already starts with a single or double
     * quote is returned unchanged. Other text is wrapped in single quotes with inner quotes
     * doubled, so it's becomes 'it''s'. Null or empty input gives a pair of double-quote
     * characters.
     */
    public String getQueryValue(String data) {
        if (!TextUtils.isEmpty(data)) {
            if (data.startsWith("'") || data.startsWith("\"")) {
                return data;
            } else {
                return "'" + data.replace("'", "''") + "'";
            }
        }
        return "\"\"";
    }

    /**
     * The Context is kept only through a weak reference, but its external cache path is read here,
     * so the Context must be usable when the handler is built.
     */
    public HBQueryHandler(Context context, DBManager dbManager) {
        db = dbManager;
        mLocale = Locale.US;
        mContextWeakReference = new WeakReference<>(context);
        cachedirPath = context.getExternalCacheDir() + File.separator;
    }


    /**
     * Joins one condition per JSON entry, with the overall operator (for example AND) between
     * them. Columns come from field_name when isFieldName is true, as for UPDATE and DELETE, and
     * otherwise from display_in_query, as for SELECT and HAVING. An entry is kept only when it is
     * marked sql_entry "yes", or when its resolved value is non-null and not the text "null". So a
     * placeholder whose map value is null resolves to "null" and drops its condition. A
     * JSONException stops the loop and returns the conditions built so far.
     */
    private String addConditions(JSONArray mArrayWhereFields, Map<String, Object> mapLatestResponse, boolean isFieldName, String overallConditionOperator) {
        StringBuilder selectString = new StringBuilder();
        try {
            if (mArrayWhereFields != null && mArrayWhereFields.length() > 0) {
                int count = mArrayWhereFields.length();
                for (int index = 0; index < count; index++) {
                    JSONObject object = mArrayWhereFields.getJSONObject(index);
                    // sql_entry "yes" marks the value as raw SQL. It is never quoted, and the
                    // entry is kept even without a value key.
                    boolean isSkip = object.getString("sql_entry").equalsIgnoreCase("yes");
                    boolean isQuotes = true;

                    String field = "";
                    if (isFieldName) {
                        field = object.getString("field_name");
                    } else {
                        field = object.getString("display_in_query");
                    }
                    String conditionOperator = object.optString("operator");

                    String value = null;
                    String key = !TextUtils.isEmpty(object.getString("field_code")) ? object.getString("field_code") : object.getString("display_in_query");
                    boolean isNullOperandRequire = true;
                    if (object.has("value")) {
                        String expVal = object.getString("value");
                        // Records whether the settings gave a non-empty expression. Only then can
                        // an empty resolved value turn into the blank-or-null test below.
                        isNullOperandRequire = !TextUtils.isEmpty(expVal);
                        value = processVariables(expVal, mapLatestResponse, key);
                        // No quotes are added when the resolved value already starts with a quote
                        // or comes from a DATETIME/strftime call; see isDefaultFunctions.
                        isQuotes = !isDefaultFunctions(expVal, value);
                    }

                    if (isSkip) {
                        isQuotes = false;
                    }
                    //Checking for value is Null
                    if (isSkip || (value != null && !"null".equalsIgnoreCase(value))) {

                        //Not the first added condition, so the overall condition operator is added before it
                        if (selectString.length() > 0) {
                            selectString.append(" ");
                            if (!TextUtils.isEmpty(overallConditionOperator)) {
                                selectString.append(overallConditionOperator);
                            }
                            selectString.append(" ");
                        }
                        // An equality against a value that resolved to empty becomes a
                        // blank-or-null test. For example, "{%REQUEST.code%}" with code absent
                        // from the map gives "(code='' OR code IS NULL )", so rows with a blank or
                        // a null column both match. A value key that is itself empty skips this
                        // and gives "code = ''".
                        if (isNullOperandRequire && TextUtils.isEmpty(value) && isEqualOrNullOperator(conditionOperator)) {
                            selectString.append("(");
                            selectString.append(field);
                            selectString.append("=''");
                            selectString.append(" OR ");
                            selectString.append(field);
                            selectString.append(" IS NULL ");
                            selectString.append(") ");
                        } else {
                            selectString.append(getCondition(field, conditionOperator, value, isQuotes));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return selectString.toString();
    }


    /**
     * Builds everything after the SELECT list: FROM with table and alias, joins from
     * relation_tables, WHERE from where_field on display_in_query columns, then extra_condition,
     * GROUP BY, HAVING, ORDER BY, the other extra_* texts and a LIMIT from max_rec. Each extra_*
     * text is resolved through getQuery first. A null table object gives an empty string, and a
     * JSONException ends building with the clauses added so far.
     */
    private String addExtraParametersFromSettings(Map<String, Object> mapLatestResponse, JSONObject mainJsonObject, JSONObject jsonTableObject, JSONObject jsonFieldObject) {

        StringBuilder selectString = new StringBuilder();
        try {
            if (jsonTableObject != null) {

                //Query Table Inner and Condition
                selectString.append(" FROM ");
                selectString.append(jsonTableObject.getString("table_name"));
                selectString.append(" ");
                selectString.append(jsonTableObject.getString("table_alias"));

                //Check Relation is found
                if (jsonTableObject.has("relation_tables") && !jsonTableObject.isNull("relation_tables")) {

                    Object jsonJoinObject = jsonTableObject.opt("relation_tables");
                    if (jsonJoinObject instanceof JSONArray) {
                        JSONArray mArrayRelation = (JSONArray) jsonJoinObject;
                        // Joins are read only when relation_tables is a JSON array; a value of any
                        // other type is ignored.
                        String relationQuery = addRelations(mArrayRelation, mapLatestResponse);
                        if (!TextUtils.isEmpty(relationQuery)) {
                            selectString.append(" ");
                            selectString.append(relationQuery);
                        }
                    }
                }
                // Where Condition
                String overallConditionOperation = mainJsonObject.optString("where_operator");
                JSONArray mArrayWhereFields = null;
                if (jsonFieldObject.has("where_field")) {
                    mArrayWhereFields = jsonFieldObject.getJSONArray("where_field");
                }

                String whereCndition = addWhereConditions(mArrayWhereFields, mapLatestResponse, false, overallConditionOperation);
                if (!TextUtils.isEmpty(whereCndition)) {
                    if (!TextUtils.isEmpty(whereCndition)) {
                        selectString.append(whereCndition);
                    }
                }
                // extra_condition opens the WHERE clause itself when where_field produced none.
                // Otherwise it is tied on with where_operator, e.g. " AND status = 1".
                if (mainJsonObject.has("extra_condition") && !TextUtils.isEmpty(mainJsonObject.getString("extra_condition"))) {
                    String condition = getQuery(mainJsonObject.getString("extra_condition"), mapLatestResponse);
                    if (TextUtils.isEmpty(whereCndition)) {
                        selectString.append(" WHERE " + condition);
                    } else {
                        selectString.append(" " + overallConditionOperation + " " + condition);
                    }
                }


                //Group By ADD
                boolean isGroupByAdded = false;
                if (jsonFieldObject.has("group_field")) {
                    Object jsonGroupByObject = jsonFieldObject.get("group_field");
                    if (jsonGroupByObject instanceof JSONArray) {
                        JSONArray mArrayGroupBy = (JSONArray) jsonGroupByObject;
                        String groupBy = addGroupByClause(mArrayGroupBy, mapLatestResponse);
                        if (!TextUtils.isEmpty(groupBy)) {
                            selectString.append(" ");
                            selectString.append(groupBy);
                            isGroupByAdded = true;
                        }
                    }
                }
                if (mainJsonObject.has("extra_group_by_condition")) {
                    String extraCondition = mainJsonObject.getString("extra_group_by_condition");
                    if (!TextUtils.isEmpty(extraCondition)) {
                        selectString.append(isGroupByAdded ? " , " : " GROUP BY ");
                        selectString.append(getQuery(extraCondition, mapLatestResponse));
                    }
                }

                // Having Condition
                String overallHavingConditionOperation = mainJsonObject.optString("having_operator");

                if (jsonFieldObject.has("having_field")) {
                    Object jsonHavingObject = jsonFieldObject.get("having_field");
                    if (jsonHavingObject instanceof JSONArray) {
                        JSONArray jsonArrayHaving = (JSONArray) jsonHavingObject;
                        String havingCndition = addHavingConditions(jsonArrayHaving, mapLatestResponse, overallHavingConditionOperation);
                        if (!TextUtils.isEmpty(havingCndition)) {
                            selectString.append(" ");
                            selectString.append(havingCndition);
                        }
                    }
                }

                //Order By Condition
                if (jsonFieldObject.has("order_field")) {
                    Object jsonOrderByObject = jsonFieldObject.get("order_field");
                    if (jsonOrderByObject instanceof JSONArray) {
                        JSONArray mArrayOrderBy = (JSONArray) jsonOrderByObject;
                        String orderByCondition = addOrderByConditions(mArrayOrderBy, mapLatestResponse);
                        if (!TextUtils.isEmpty(orderByCondition)) {
                            selectString.append(" ");
                            selectString.append(orderByCondition);
                        }
                    }
                }
                if (mainJsonObject.has("extra_having_condition")) {
                    String extraCondition = mainJsonObject.getString("extra_having_condition");
                    if (!TextUtils.isEmpty(extraCondition)) {
                        selectString.append(" HAVING ");
                        selectString.append(getQuery(extraCondition, mapLatestResponse));
                    }
                }
                if (mainJsonObject.has("extra_order_by_condition")) {
                    String extraCondition = mainJsonObject.getString("extra_order_by_condition");
                    if (!TextUtils.isEmpty(extraCondition)) {
                        selectString.append(" ORDER BY ");
                        selectString.append(getQuery(extraCondition, mapLatestResponse));
                    }
                }
                // Add LIMIT when the query has none yet
                if (mainJsonObject.has("max_rec")) {
                    // The check is a plain text search for the upper-case word LIMIT anywhere in
                    // the clauses built so far, including inside extra condition text.
                    if (!selectString.toString().contains("LIMIT")) {

                        String limit = mainJsonObject.getString("max_rec");
                        if (!TextUtils.isEmpty(limit)) {
                            // A numeric max_rec such as "20" adds " LIMIT 20". Non-numeric text is
                            // ignored and no limit is added.
                            try {
                                int recordLimit = Integer.parseInt(limit);
                                selectString.append(" LIMIT ");
                                selectString.append(recordLimit);
                            } catch (NumberFormatException e) {
                                // Do Nothing Record limit not found or not given
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return selectString.toString();
    }

    /**
     * Lists each entry's display_in_query as a GROUP BY column and skips entries without one.
     * Every column is followed by " ,", and the last two characters are cut at the end, so columns
     * a and b give " GROUP BY  a ,  b".
     */
    private String addGroupByClause(JSONArray mArrayGroupBy, Map<String, Object> mapLatestResponse) {
        StringBuilder selectString = new StringBuilder();
        try {
            if (mArrayGroupBy != null && mArrayGroupBy.length() > 0) {
                selectString.append(" GROUP BY ");

                int count = mArrayGroupBy.length();
                for (int index = 0; index < count; index++) {
                    JSONObject object = mArrayGroupBy.getJSONObject(index);
                    if (object != null && object.has("display_in_query") && !TextUtils.isEmpty(object.getString("display_in_query"))) {
                        selectString.append(" ");
                        selectString.append(object.getString("display_in_query"));
                        selectString.append(" ,");
                    }
                }

            }
            if (!TextUtils.isEmpty(selectString.toString())) {
                selectString = new StringBuilder(selectString.substring(0, (selectString.toString()).length() - 2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectString.toString();
    }

    /**
     * HAVING reuses addConditions with display_in_query columns and having_operator as the join,
     * so it follows the same inclusion and quoting rules as WHERE.
     */
    private String addHavingConditions(JSONArray jsonArrayHaving, Map<String, Object> mapLatestResponse, String overallHavingConditionOperation) {
        StringBuilder selectString = new StringBuilder();
        if (jsonArrayHaving != null && jsonArrayHaving.length() > 0) {
            selectString.append(" HAVING ");
            selectString.append(" ");
            selectString.append(addConditions(jsonArrayHaving, mapLatestResponse, false, overallHavingConditionOperation));
        }
        return selectString.toString();
    }

    /**
     * Each entry gives a column and, optionally, its direction in value; with no value ASC is
     * used. Every item ends in " ,", and the last two characters are cut, so column a without a
     * value and column b with DESC give " ORDER BY   a ASC ,  b  DESC". Entries without
     * display_in_query are skipped.
     */
    private String addOrderByConditions(JSONArray mArrayOrderBy, Map<String, Object> mapLatestResponse) {
        StringBuilder selectString = new StringBuilder();
        try {
            if (mArrayOrderBy != null && mArrayOrderBy.length() > 0) {
                selectString.append(" ORDER BY ");

                int count = mArrayOrderBy.length();
                for (int index = 0; index < count; index++) {
                    JSONObject object = mArrayOrderBy.getJSONObject(index);
                    if (object != null && object.has("display_in_query") && !TextUtils.isEmpty(object.getString("display_in_query"))) {
                        selectString.append("  ");
                        selectString.append(object.getString("display_in_query"));
                        String orderValue = " ASC ,";
                        if (object.has("value") && !TextUtils.isEmpty(object.getString("value"))) {
                            selectString.append("  ");
                            selectString.append(object.getString("value"));
                            orderValue = " ,";
                        }
                        selectString.append(orderValue);
                    }
                }
                if (!TextUtils.isEmpty(selectString.toString())) {
                    selectString = new StringBuilder(selectString.substring(0, (selectString.toString()).length() - 2));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectString.toString();
    }

    /**
     * Builds one JOIN per relation entry, prefixed by its join_type, where "NORMAL" becomes an
     * empty prefix for a plain JOIN. Example: join_type LEFT, table b, alias bb and join_condition
     * a.id = bb.aid give "LEFT JOIN b bb  ON a.id = bb.aid ". extra_join_condition is resolved
     * through getQuery and added with AND. If any entry lacks a required key, the JSONException
     * discards every join and an empty string is returned.
     */
    private String addRelations(JSONArray mArrayRelation, Map<String, Object> mapLatestResponse) {
        String joinType = "";
        try {
            if (mArrayRelation != null && mArrayRelation.length() > 0) {
                int mRelationCount = mArrayRelation.length();
                StringBuilder selectString = new StringBuilder();
                for (int index = 0; index < mRelationCount; index++) {
                    JSONObject childArrayRelationObject = mArrayRelation.getJSONObject(index);
                    joinType = childArrayRelationObject.getString("join_type");
                    if ("NORMAL".equalsIgnoreCase(joinType)) {
                        joinType = "";
                    }
                    selectString.append(joinType);
                    selectString.append(" JOIN ");
                    selectString.append(childArrayRelationObject.getString("table_name"));
                    selectString.append(" ");
                    selectString.append(childArrayRelationObject.getString("table_alias"));
                    selectString.append(" ");
                    selectString.append(" ON ");
                    selectString.append(childArrayRelationObject.getString("join_condition"));
                    selectString.append(" ");

                    if (childArrayRelationObject.has("extra_join_condition") && !childArrayRelationObject.isNull("extra_join_condition")) {
                        String extraJoinCondition = childArrayRelationObject.getString("extra_join_condition");
                        if (!TextUtils.isEmpty(extraJoinCondition)) {
                            extraJoinCondition = getQuery(extraJoinCondition, mapLatestResponse);
                            selectString.append(" AND ");
                            selectString.append(extraJoinCondition);
                            selectString.append(" ");
                        }
                    }
                }
                return selectString.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Puts the WHERE keyword in front of addConditions' output whenever the array has entries. A
     * null or empty array gives an empty string, which callers test with TextUtils.isEmpty.
     */
    private String addWhereConditions(JSONArray mArrayWhereFields, Map<String, Object> mapLatestResponse, boolean isFieldName, String overallConditionOperator) {

        StringBuilder selectString = new StringBuilder();
        if (mArrayWhereFields != null && mArrayWhereFields.length() > 0) {
            selectString.append(" WHERE ");
            selectString.append(addConditions(mArrayWhereFields, mapLatestResponse, isFieldName, overallConditionOperator));
        }
        return selectString.toString();

    }


    /**
     * Collects display_in_query of each insert_field entry, in order. This list names the batch
     * INSERT columns and travels with the statement to insertBatchData, so its order must match
     * the placeholders. A missing insert_field array leaves the list empty.
     */
    private ArrayList<String> getColumnsFromSettings(JSONObject jsonFieldObject) {
        ArrayList<String> columns = new ArrayList<>();
        try {
            JSONArray jsonArrayFields = jsonFieldObject.getJSONArray("insert_field");
            if (jsonArrayFields != null && jsonArrayFields.length() > 0) {
                int count = jsonArrayFields.length();
                for (int index = 0; index < count; index++) {
                    JSONObject object = jsonArrayFields.getJSONObject(index);
                    columns.add(object.optString("display_in_query"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return columns;

    }

    /**
     * For main_type "Custom" in any case, returns custom_query with its placeholders resolved as
     * element 0, plus empty second and third parts, matching the three-part layout of
     * getSelectQueryFromSettings. Any other type gives null.
     */
    private String[] getCustomQuery(JSONObject jsonSettingObject, Map<String, Object> mapLatestResponse) {
        if ("Custom".equalsIgnoreCase(jsonSettingObject.optString("main_type"))) {
            String selectQuery = jsonSettingObject.optString("custom_query");
            String postQuery = "";
            String limitQuery = "";

            return new String[]{
                    processVariables(selectQuery, mapLatestResponse, "")
                    , postQuery,
                    limitQuery
            };
        }
        return null;
    }


    /**
     * Builds "DELETE FROM table", then any joins, WHERE conditions on field_name columns, and
     * extra_condition, which is added with AND or opens the WHERE clause. Unlike SELECT, no table
     * alias is written. Any exception returns the text built so far.
     */
    private String getDeleteQueryFromSettings(Map<String, Object> mapLatestResponse, JSONObject mainJsonObject, JSONObject jsonTableObject, JSONObject jsonFieldObject) {
        StringBuilder deleteString = new StringBuilder();
        JSONArray mArrayWhereFields = null;
        final String AND = " AND ";
        try {
            deleteString.append("DELETE FROM ");
            deleteString.append(jsonTableObject.getString("table_name"));

            if (jsonTableObject.has("relation_tables") && !jsonTableObject.isNull("relation_tables")) {

                Object jsonJoinObject = jsonTableObject.get("relation_tables");
                if (jsonJoinObject instanceof JSONArray) {
                    JSONArray mArrayRelation = (JSONArray) jsonJoinObject;
                    String relationQuery = addRelations(mArrayRelation, mapLatestResponse);
                    if (!TextUtils.isEmpty(relationQuery)) {
                        deleteString.append(relationQuery);
                    }
                }
            }
            // Where Condition
            String overallWhereConditionOperation = mainJsonObject.optString("where_operator");

            if (jsonFieldObject != null && jsonFieldObject.has("where_field")) {
                mArrayWhereFields = jsonFieldObject.getJSONArray("where_field");
            }
            String whereCndition;
            // true makes each condition use field_name as its column, as the UPDATE builder also
            // does.
            whereCndition = addWhereConditions(mArrayWhereFields, mapLatestResponse,true,overallWhereConditionOperation);

            if (!TextUtils.isEmpty(whereCndition)) {
                deleteString.append(whereCndition);
            }
            if (!TextUtils.isEmpty(mainJsonObject.optString("extra_condition"))) {
                deleteString.append(TextUtils.isEmpty(whereCndition) ? " WHERE " : AND);
                deleteString.append(getQuery(mainJsonObject.getString("extra_condition"), mapLatestResponse));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteString.toString();
    }

    /**
     * Maps each insert_field's display_in_query column to its resolved value, stored as a string,
     * with null turned into an empty string. An entry without a value key throws inside the loop,
     * and the values collected before it are returned.
     */
    private ContentValues getInsertQueryFromSettings(Map<String, Object> mapLatestResponse, JSONObject mainJsonObject, JSONObject jsonTableObject, JSONObject jsonFieldObject) {
        ContentValues contentValues = new ContentValues();
        try {
            JSONArray jsonArrayFields = jsonFieldObject.getJSONArray("insert_field");
            if (jsonArrayFields != null && jsonArrayFields.length() > 0) {
                int count = jsonArrayFields.length();

                for (int index = 0; index < count; index++) {
                    JSONObject object = jsonArrayFields.getJSONObject(index);
                    String key = !TextUtils.isEmpty(object.optString("field_code")) ? object.optString("field_code") : object.optString("display_in_query");
                    String value = object.getString("value");
                    value = processVariables(value, mapLatestResponse, key);
                    contentValues.put(object.getString("display_in_query"), value == null ? "" : value);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentValues;
    }

    /**
     * Reads SQLite's last_insert_rowid(), which is tracked per connection, so this must run right
     * after the insert; after a batch it gives the last row. On a normal run the map holds success
     * "1" and the message, plus key mapped to the id when key is non-empty. An empty query result
     * stores an empty id under key.
     */
    private LinkedHashMap<String, Object> getLastInsertedRecordID(String key, String message) {
        String id;
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        try {
            id = "";
            String query = " SELECT last_insert_rowid() ";
            DataResponseModel dataResponseModel = db.getAllData(query);
            ArrayList<Object> datalist = dataResponseModel.getData();
            map.put("success", "1");
            map.put("message", message);
            if (!TextUtils.isEmpty(key)) {
                if (datalist != null && !datalist.isEmpty()) {
                    LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) datalist.get(0);
                    if (data != null && data.containsKey("last_insert_rowid()")) {
                        id = String.valueOf(data.get("last_insert_rowid()"));
                        map.put(key, id);
                    }
                } else {
                    map.put(key, id);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return map;
    }

    /**
     * Counts the matching rows, then turns page_index and rec_limit into a "LIMIT offset , count"
     * clause, writing the count and the page numbers into mapSetting. Example: 25 rows, rec_limit
     * 10 and page_index 3 give 3 pages, offset 20 and " LIMIT 20 , 10", with prev_page 2 and
     * next_page 0. Any parse or query failure returns an empty string, so the SELECT then runs
     * without paging.
     */
    private String getLimitString(String[] query, Map<String, Object> mapLatestResponse, JSONObject mainJsonObject) {
        String sql = "";
        try {
            if (query != null) {
                // query[0] SELECT keyword
                // query[1] selected fields
                // query[2] FROM clause with conditions

                String countQuery = query[0] + " COUNT(*) AS RECORD_COUNT " + query[2];
                ArrayList<Object> arrayData = db.getAllData(countQuery).getData();
                if (arrayData != null && !arrayData.isEmpty()) {
                    // Starts from the number of rows returned and is overwritten by RECORD_COUNT
                    // when that is present and non-blank.
                    int no_of_row = arrayData.size();
                    LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) arrayData.get(0);
                    if (data.containsKey("RECORD_COUNT") && !TextUtils.isEmpty(String.valueOf(data.get("RECORD_COUNT")))) {
                        no_of_row = Integer.parseInt(String.valueOf(data.get("RECORD_COUNT")));
                        mapSetting.put("count", String.valueOf(data.get("RECORD_COUNT")));
                    }
                    int recordLimit = Integer.parseInt(mainJsonObject.getString("rec_limit"));
                    int pageIndex = 1;
                    if (mapLatestResponse.containsKey("page_index") && !TextUtils.isEmpty(String.valueOf(mapLatestResponse.get("page_index")))) {
                        int l = 0;
                        // A negative page index is treated as page 0, which the check below turns
                        // into page 1.
                        if (Integer.parseInt(String.valueOf(mapLatestResponse.get("page_index"))) < 0) {
                            l = 0;
                        } else {
                            l = Integer.parseInt(String.valueOf(mapLatestResponse.get("page_index")));
                        }
                        pageIndex = l;
                    }

                    int totalPages = getTotalPages(no_of_row, recordLimit);
                    int offset = ((pageIndex - 1) * recordLimit);

                    // Page 0 and page 1 both start at offset 0, so an unset or first page reads
                    // from the first row.
                    if (pageIndex == 0 || pageIndex == 1) {
                        pageIndex = 1;
                        offset = 0;
                    }

                    // Page numbers are written only when the offset falls inside the result. Page
                    // 4 of 25 rows at 10 per page has offset 30, so it writes none but still
                    // returns " LIMIT 30 , 10".
                    boolean isNextRecordFound = offset < no_of_row;
                    if (isNextRecordFound) {
                        mapSetting.put("curr_page", pageIndex);
                        mapSetting.put("prev_page", pageIndex < 1 ? 0 : pageIndex - 1);
                        mapSetting.put("next_page", pageIndex < totalPages ? 1 : 0);
                    }
                    sql = " LIMIT " + offset + " , " + recordLimit;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sql;
    }


    /**
     * Resolves operand_1/value_1 (when isFirstValue) or operand_2/value_2 to a string, according
     * to the operand type. With no operand type the result is empty. Errors, including a type name
     * with no OperandType constant, are caught and leave whatever value was set so far, which is
     * empty when the type lookup fails.
     */
    private String getOperands(JSONObject jsonObject, Map<String, Object> mapLatestResponse, boolean isFirstValue) {
        String operandValue = "";
        if (jsonObject != null) {
            try {
                OperandType operandType = null;
                String value;
                if (isFirstValue) {
                    if (jsonObject.has("operand_1") && jsonObject.has("operand_1") && !TextUtils.isEmpty(jsonObject.getString("operand_1"))) {
                        operandType = OperandType.valueOf(jsonObject.getString("operand_1").toUpperCase(mLocale));
                    }
                    value = "value_1";
                } else {
                    if (jsonObject.has("operand_2") && jsonObject.has("operand_2") && !TextUtils.isEmpty(jsonObject.getString("operand_2"))) {
                        operandType = OperandType.valueOf(jsonObject.getString("operand_2").toUpperCase(mLocale));
                    }
                    value = "value_2";
                }
                if (operandType == null) {
                    return "";
                }

                try {
                    switch (operandType) {
                        // FLOW: the value names an earlier step's result list in the map. Two or
                        // more items count as "1". A single item counts as "0" only when its
                        // success field is "0". An empty or null list is "0". If the name is not
                        // in the map, the name itself is returned.
                        case FLOW:
                            operandValue = jsonObject.getString(value);
                            if (mapLatestResponse.containsKey(operandValue)) {
                                ArrayList<Object> arrayList = (ArrayList<Object>) mapLatestResponse.get(operandValue);
                                if (arrayList != null && !arrayList.isEmpty()) {

                                    boolean isSuccess = false;
                                    if (arrayList.size() >= 2) {
                                        isSuccess = true;
                                    } else if (arrayList.size() < 2) {
                                        LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) arrayList.get(0);
                                        if (data != null && data.containsKey("success") && "0".equalsIgnoreCase(String.valueOf(data.get("success")))) {
                                            isSuccess = false;
                                        } else {
                                            isSuccess = true;
                                        }
                                    }
                                    operandValue = isSuccess ? "1" : "0";
                                } else {
                                    operandValue = "0";
                                }
                            }

                            break;
                        // STATIC: the literal text from the settings, or empty when the value key
                        // is missing.
                        case STATIC:
                            operandValue = jsonObject.optString(value);
                            break;
                        // VARIABLE: the map value for the named key; a FileDataPost gives its
                        // filePath. A missing key leaves the operand empty.
                        case VARIABLE:
                            String variableName = jsonObject.optString(value);
                            if (mapLatestResponse.containsKey(variableName)) {
                                Object object = mapLatestResponse.get(variableName);
                                if (object instanceof FileDataPost) {
                                    operandValue = ((FileDataPost) object).filePath;
                                } else {
                                    operandValue = String.valueOf(mapLatestResponse.get(variableName));
                                }
                            }
                            break;

                        // DEVICEINFO: the value names a ConfigTags.Device constant, which is read
                        // through DeviceInfo while the Context is still reachable. An unknown name
                        // is caught and leaves the operand empty.
                        case DEVICEINFO:
                            try {
                                ConfigTags.Device device = ConfigTags.Device.valueOf(jsonObject.optString(value));
                                if (mContextWeakReference.get() != null) {
                                    operandValue = DeviceInfo.getDeviceInfo(mContextWeakReference.get(), device);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return operandValue;
    }


    /**
     * Returns the string form of the map value for param, or null when param is missing or
     * anything fails; getQuery treats null as an empty replacement. A FileDetail is first copied
     * into the external cache directory under a new name built from "cit_local_img_", the original
     * name without its extension text, the current time in milliseconds and the extension, and
     * that copy's path is returned. Each call makes a new copy.
     */
    private String getParameterValue(Map<String, Object> mapLatestResponse, String param) {

        String keyValue = null;
        try {
            if (mapLatestResponse.containsKey(param)) {
                Object data = mapLatestResponse.get(param);
                if (data instanceof FileDetail) {
                    File f = ((FileDetail) data).getFile();
                    String extension = FileUtility.getFileExtension(f.getAbsolutePath());
                    String fileAppend = "cit_local_img_" + f.getName().replace(extension, "") + "_" + System.currentTimeMillis() + extension;
                    File destinationFile = new File(cachedirPath, fileAppend);
                    FileUtils.copyDirOneToAnotherLocation(f, destinationFile);
                    keyValue = destinationFile.getAbsolutePath();
                } else {
                    keyValue = String.valueOf(mapLatestResponse.get(param));
                }
            }
        } catch (Exception ignored) {
        }


        return keyValue;
    }


    /**
     * Returns three parts that callers join: [0] "SELECT ", [1] the column list, and [2]
     * everything from FROM on. Keeping them apart lets getLimitString swap [1] for COUNT(*). A
     * Custom main_type returns getCustomQuery's array instead. Each select_field becomes
     * "display_in_query AS alias", where the alias is field_code or, failing that,
     * display_in_query. With no fields the list is " * ". On an exception, parts not yet set stay
     * null.
     */
    private String[] getSelectQueryFromSettings(Map<String, Object> mapLatestResponse, JSONObject mainJsonObject, JSONObject jsonTableObject, JSONObject jsonFieldObject) {
        //return array
        String[] fetchedQueries = new String[3];

        // FROM clause and conditions
        StringBuilder extraQueryParameter = new StringBuilder();

        // select field query only
        StringBuilder selectString = new StringBuilder();
        fetchedQueries[0] = "SELECT ";

        try {

            String[] customQueries = getCustomQuery(mainJsonObject, mapLatestResponse);
            if (customQueries != null) {
                return customQueries;
            }
            JSONArray jsonArrayFields = jsonFieldObject.optJSONArray("select_field");

            if (jsonArrayFields != null && jsonArrayFields.length() > 0) {
                int count = jsonArrayFields.length();
                for (int index = 0; index < count; index++) {
                    JSONObject jsonFieldObj = jsonArrayFields.optJSONObject(index);
                    String valueAlias = !TextUtils.isEmpty(jsonFieldObj.optString("field_code")) ? jsonFieldObj.optString("field_code") : jsonFieldObj.optString("display_in_query");
                    selectString.append(" ");
                    selectString.append(jsonFieldObj.optString("display_in_query"));
                    selectString.append(" AS ");
                    selectString.append(valueAlias);
                    selectString.append(" , ");
                }
                // Cuts the last two characters of the final " , " separator, so " a.name AS nm , "
                // becomes " a.name AS nm ".
                selectString = new StringBuilder(selectString.substring(0, (selectString.length()) - 2));
            } else {
                selectString.append(" * ");
            }

            // Replace {%REQUEST.NAME%} placeholders with their values
            fetchedQueries[1] = getQuery(selectString.toString(), mapLatestResponse);
            // add Extra Parameter in Query
            fetchedQueries[2] = extraQueryParameter.append(addExtraParametersFromSettings(mapLatestResponse, mainJsonObject, jsonTableObject, jsonFieldObject)).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return fetchedQueries;
    }

    /**
     * Adds success "1" or "0" to the given row map in place, creating a new map when it is null,
     * and returns it.
     */
    private LinkedHashMap<String, Object> getSettingsMap(boolean isSuccess, String message, LinkedHashMap<String, Object> data) {
        if (data == null) {
            data = new LinkedHashMap<>();
        }
        data.put("success", isSuccess ? "1" : "0");
        return data;
    }

    /**
     * Wraps a status in the same list-of-maps shape that SELECT results use: one map with message,
     * success "1" or "0", and count "1".
     */
    private ArrayList<Object> getSuccessOrErrorArrayWithMessage(boolean isSuccess, String message) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("message", message);
        map.put("success", isSuccess ? "1" : "0");
        map.put("count", "1");
        ArrayList<Object> arrayList = new ArrayList<>();
        arrayList.add(map);
        return arrayList;
    }

    /**
     * Builds "UPDATE table SET col = value, ..." from update_field, then WHERE conditions on
     * field_name columns, then extra_condition added with AND or opening the WHERE clause. Returns
     * an empty string when update_field has no entries. Example: field_name and field_code qty
     * with value "qty+1" give "UPDATE stock SET  qty = qty+1", because the value refers to its own
     * key with an arithmetic sign and is written unquoted.
     */
    private String getUpdateQueryFromSettings(Map<String, Object> mapLatestResponse, JSONObject mainJsonObject, JSONObject jsonTableObject, JSONObject jsonFieldObject) {
        StringBuilder updateStringBuilder = new StringBuilder();
        String key, value;
        String updateField;
        JSONObject obj;
        final String SET_START = " SET ";
        final String UPDATE_START = "UPDATE ";
        boolean isQuotesRequire;
        updateStringBuilder.append(UPDATE_START);
        try {
            updateStringBuilder.append(jsonTableObject.getString("table_name"));
            updateStringBuilder.append(SET_START);
            JSONArray jsonArrayFields = jsonFieldObject.getJSONArray("update_field");

            if (jsonArrayFields != null && jsonArrayFields.length() > 0) {
                int count = jsonArrayFields.length();
                for (int index = 0; index < count; index++) {
                    isQuotesRequire = true;
                    updateStringBuilder.append(" ");
                    obj = jsonArrayFields.getJSONObject(index);
                    if (!TextUtils.isEmpty(obj.getString("field_code"))) {
                        key = obj.getString("field_code");
                    } else {
                        key = obj.getString("display_in_query");
                    }

                    String columntValue = obj.optString("value");
                    value = processVariables(columntValue, mapLatestResponse, key);
                    // Values that already start with a quote, or that come from a
                    // DATETIME/strftime call, are not quoted again.
                    isQuotesRequire = !isDefaultFunctions(columntValue, value);

                    // A true sql_entry, as CommonUtils.getBooleanValue reads it, writes the value
                    // as raw SQL.
                    if (CommonUtils.getBooleanValue(obj.optString("sql_entry", ""))) {
                        isQuotesRequire = false;
                    }

                    updateStringBuilder.append(obj.getString("field_name"));
                    updateStringBuilder.append(" = ");
                    // Every item except the last is followed by a comma.
                    updateField = index >= count - 1 ? "" : ",";

                    // The value is written raw when it is an expression on its own key, such as
                    // qty-1 for key qty, or when quoting is off. Otherwise getQueryValue quotes
                    // and escapes it, so "x+1" for key qty, which lacks the key, becomes 'x+1'.
                    if ((value.contains(key) && (value.contains("+") || value.contains("-") || value.contains("/") || value.contains("^"))) || !isQuotesRequire) {

                        updateStringBuilder.append(value);
                    } else {
                        updateStringBuilder.append(getQueryValue(value));
                    }
                    updateStringBuilder.append(updateField);
                }

                // Drops one trailing comma if the trimmed text ends with one.
                if (!(CITActivity.isEmpty(updateStringBuilder) || !updateStringBuilder.toString().trim().endsWith(","))) {
                    updateStringBuilder = new StringBuilder(updateStringBuilder.substring(0, (updateStringBuilder.toString()).length() - 1));
                }
            } else {
                return "";
            }

            // Where Condition
            JSONArray mArrayWhereFields = null;
            String overallConditionOperation = mainJsonObject.optString("where_operator");
            if (jsonFieldObject.optJSONArray("where_field") != null) {
                mArrayWhereFields = jsonFieldObject.optJSONArray("where_field");
            }
            String whereCndition = addWhereConditions(mArrayWhereFields, mapLatestResponse, true, overallConditionOperation);
            if (!TextUtils.isEmpty(whereCndition)) {
                updateStringBuilder.append(" ");
                updateStringBuilder.append(whereCndition);
            }
            if (mainJsonObject.has("extra_condition") && !mainJsonObject.isNull("extra_condition") && !TextUtils.isEmpty(mainJsonObject.getString("extra_condition"))) {
                String condition = getQuery(mainJsonObject.getString("extra_condition"), mapLatestResponse);
                updateStringBuilder.append(TextUtils.isEmpty(whereCndition) ? " WHERE " + condition : " AND " + condition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return updateStringBuilder.toString();
    }

    /**
     * True for an empty operator, EQ or EQUAL. addConditions uses it to decide whether an empty
     * value becomes the blank-or-null test. The name is trimmed and upper-cased before valueOf,
     * which throws for a name with no constant.
     */
    private boolean isEqualOrNullOperator(String conditionOperator) {
        if (!TextUtils.isEmpty(conditionOperator) && ConditionOperator.valueOf(conditionOperator.trim().toUpperCase(Locale.US)) != ConditionOperator.EQ) {
            return ConditionOperator.valueOf(conditionOperator.trim().toUpperCase(Locale.US)) == ConditionOperator.EQUAL;
        }
        return true;
    }

    /**
     * Single entry point: reads query, query_tables and query_fields from the access settings,
     * runs the statement, and returns a list of row maps or a one-map status list. A Custom
     * main_type runs custom_query as it stands; otherwise query_type chooses the builder. It
     * returns null when the settings or query_type are missing, when the type is unknown, when
     * UPDATE, DELETE or INSERT lack a table name, or when an exception escapes. mapQuerySetting is
     * stored first so that paging can write into it.
     */
    public ArrayList<Object> executeQueryBySettings(Map<String, Object> mapLatestResponse, JSONObject jsonAccessSettingObject, LinkedHashMap<String, Object> mapQuerySetting) {
        String insertQuery = null;
        ArrayList<Object> resultList = null;
        String deleteQuery = null;
        DataResponseModel dataResponseModel;
        try {
            mapSetting = mapQuerySetting;
            if (jsonAccessSettingObject != null) {
                JSONObject jsonSettingObject = jsonAccessSettingObject.optJSONObject("query");
                JSONObject jsonTableObject = jsonAccessSettingObject.optJSONObject("query_tables");
                JSONObject jsonFieldObject = jsonAccessSettingObject.optJSONObject("query_fields");

                // Checking For custom Query
                if (jsonSettingObject != null && "Custom".equalsIgnoreCase(jsonSettingObject.optString("main_type"))) {
                    try {
                        String[] customQueries = getCustomQuery(jsonSettingObject, mapLatestResponse);
                        if (customQueries != null && customQueries.length > 0 && customQueries[0] != null) {
                            LOGHB.i(QUERY_TAG, "Custom Query >>" + customQueries[0]);
                            dataResponseModel = db.rawQuery(customQueries[0]);
                            if (dataResponseModel == null) {
                                return null;
                            }

                            resultList = dataResponseModel.getData();
                            // Rows are printed only when logging is enabled, the custom text
                            // contains "select", and at least one row came back.
                            if (LOGHB.ENABLE_LOG && customQueries[0].toLowerCase(Locale.US).contains("select") && resultList != null && !resultList.isEmpty()) {
                                for (Object object : resultList) {
                                    try {
                                        CommonUtils.printMap("QUERY_OUTPUT", (LinkedHashMap<String, Object>) object);
                                    } catch (Exception e) {
                                        // DO Nothing
                                    }
                                }
                            }
                            // A max_rec of "1" asks for a single-record answer. The first row gets
                            // success "1", or a map holding only success "0" is added when nothing
                            // matched.
                            if ("1".equalsIgnoreCase(jsonSettingObject.optString("max_rec")) && resultList != null) {
                                LinkedHashMap<String, Object> object;
                                int no_of_row = (int) resultList.size();
                                if (no_of_row > 0) {
                                    object = (LinkedHashMap<String, Object>) resultList.get(0);
                                    resultList.set(0, getSettingsMap(true, "Record found!", object));
                                } else {
                                    object = new LinkedHashMap<>();
                                    resultList.add(getSettingsMap(false, "Record not found!", object));
                                }
                            }
                            return resultList;
                        } else {
                            return null;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return null;
                }

                String queryTypeObject = "";
                if (jsonSettingObject != null && jsonSettingObject.has("query_type")) {
                    queryTypeObject = String.valueOf(jsonSettingObject.optString("query_type"));
                } else {
                    return null;
                }
                // Upper-cased with Locale.US. An unknown type throws and ends in the outer catch,
                // which returns null.
                QueryType queryTypeEnum = QueryType.valueOf(queryTypeObject.toUpperCase(mLocale));
                switch (queryTypeEnum) {
                    case SELECT:
                        String selectQuery[];
                        selectQuery = getSelectQueryFromSettings(mapLatestResponse, jsonSettingObject, jsonTableObject, jsonFieldObject);
                        // The three parts are joined for the real query, while selectQuery stays
                        // split for the count in getLimitString.
                        insertQuery = selectQuery[0] + selectQuery[1] + selectQuery[2];
                        LOGHB.i(QUERY_TAG, "Select >>" + insertQuery);

                        // Paging runs only when both paging and rec_limit are present and
                        // non-empty.
                        if (jsonSettingObject.has("paging") && jsonSettingObject.has("rec_limit") &&
                                !TextUtils.isEmpty(jsonSettingObject.optString("paging")) &&
                                !TextUtils.isEmpty(jsonSettingObject.optString("rec_limit"))

                        ) {
                            String limitString = getLimitString(selectQuery, mapLatestResponse, jsonSettingObject);
                            if (!TextUtils.isEmpty(limitString)) {
                                insertQuery = insertQuery + " " + limitString;
                            }
                        }

                        resultList = db.getAllData(insertQuery).getData();
                        if (LOGHB.ENABLE_LOG && resultList != null && !resultList.isEmpty()) {
                            for (Object object : resultList) {
                                try {
                                    CommonUtils.printMap("QUERY_OUTPUT", (LinkedHashMap<String, Object>) object);
                                } catch (Exception e) {
                                    // DO Nothing
                                }
                            }
                        }
                        if ("1".equalsIgnoreCase(jsonSettingObject.optString("max_rec")) && resultList != null) {
                            LinkedHashMap<String, Object> object;
                            int no_of_row = (int) resultList.size();
                            if (no_of_row > 0) {
                                object = (LinkedHashMap<String, Object>) resultList.get(0);
                                resultList.set(0, getSettingsMap(true, "Record found!", object));
                            } else {
                                object = new LinkedHashMap<>();
                                resultList.add(getSettingsMap(false, "Record not found!", object));
                            }
                        }
                        return resultList;
                    case UPDATE:
                        if (jsonTableObject != null && jsonTableObject.has("table_name") && !jsonTableObject.isNull("table_name")) {
                            insertQuery = getUpdateQueryFromSettings(mapLatestResponse, jsonSettingObject, jsonTableObject, jsonFieldObject);
                            LOGHB.i(QUERY_TAG, "Update >>" + insertQuery);
                            DataResponseModel dataResponseData = db.updateRecord(insertQuery);
                            // A success code of "1" from updateRecord gives a success status.
                            // Otherwise the response message, or a default text, is returned as an
                            // error status.
                            if (dataResponseData != null && "1".equalsIgnoreCase(dataResponseData.getSuccess())) {
                                return getSuccessOrErrorArrayWithMessage(true, "Records inserted successfully.");
                            }
                            String message = TextUtils.isEmpty(dataResponseData.getMessage()) ? "Error on updating record" : dataResponseData.getMessage();

                            return getSuccessOrErrorArrayWithMessage(false, message);
                        }

                        break;
                    case DELETE:
                        if (jsonTableObject != null && jsonTableObject.has("table_name") && !jsonTableObject.isNull("table_name")) {
                            deleteQuery = getDeleteQueryFromSettings(mapLatestResponse, jsonSettingObject, jsonTableObject, jsonFieldObject);
                            LOGHB.i(QUERY_TAG, "Delete >>" + deleteQuery);
                            // The DELETE goes through rawQuery. Success is read from the
                            // response's success code, with "No records deleted." as the fallback
                            // message.
                            dataResponseModel = db.rawQuery(deleteQuery);
                            boolean isSuccess = dataResponseModel != null && "1".equalsIgnoreCase(dataResponseModel.getSuccess());
                            String message = isSuccess ? "Records deleted successfully." : (dataResponseModel == null || TextUtils.isEmpty(dataResponseModel.getMessage()) ? "No records deleted." : dataResponseModel.getMessage());
                            return getSuccessOrErrorArrayWithMessage(isSuccess, message);
                        }

                        break;
                    case INSERT:
                        if (jsonTableObject != null && jsonTableObject.has("table_name") && !jsonTableObject.isNull("table_name")) {
                            String looping_key_name = null;
                            try {
                                looping_key_name = jsonSettingObject.optString("batch_looping_key");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            DataResponseModel dataResponseData = null;
                            // batch_looping_key names a map entry that holds the rows to insert. A
                            // single map becomes a one-item list, a list is used as it stands, and
                            // a JSON string is parsed by HBJSONParser; anything else leaves the
                            // list empty.
                            if (!TextUtils.isEmpty(looping_key_name)) {
                                try {
                                    ArrayList<Object> loopingList = new ArrayList<>();
                                    Object loopingObject = CommonUtils.getChildMapData(mapLatestResponse, looping_key_name);
                                    if (loopingObject instanceof LinkedHashMap) {
                                        LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) loopingObject;
                                        loopingList.add(map);
                                    } else if (loopingObject instanceof ArrayList) {
                                        loopingList = (ArrayList<Object>) loopingObject;
                                    } else if (loopingObject instanceof String) {
                                        try {
                                            String jsonString = String.valueOf(loopingObject);
                                            HBJSONParser parserLibrary = new HBJSONParser();
                                            loopingList = parserLibrary.parseData(jsonString);
                                        } catch (Exception ignored) {

                                        }
                                    }
                                    ArrayList<String> columns = getColumnsFromSettings(jsonFieldObject);
                                    insertQuery = getInsertBatchQueryFromSettings(columns, jsonTableObject.optString("table_name"));

                                    // One compiled statement built from the column list serves
                                    // every row, and the same column order goes along with it to
                                    // insertBatchData.
                                    SQLiteStatement statement = db.getStatement(insertQuery);
                                    ArrayList<ContentValues> contentValuesArrayList = new ArrayList<>();
                                    for (Object object : loopingList) {
                                        // Each row sees the request values overlaid by its own
                                        // entries, because the row map is copied in second. So a
                                        // row key such as qty wins over a request key of the same
                                        // name.
                                        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                                        map.putAll(mapLatestResponse);
                                        map.putAll((LinkedHashMap<String, Object>) object);

                                        ContentValues contentValues = getInsertQueryFromSettings(map, jsonSettingObject, jsonTableObject, jsonFieldObject);
                                        contentValuesArrayList.add(contentValues);
                                    }
                                    dataResponseData = db.insertBatchData(jsonTableObject.getString("table_name"), columns, statement, contentValuesArrayList);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Without a looping key, one row is inserted from the request
                                // values. insertQuery then holds only the table name, used for
                                // insertData and the log.
                                insertQuery = jsonTableObject.getString("table_name");
                                LOGHB.i(QUERY_TAG, "Insert >>" + insertQuery);
                                ContentValues contentValues = getInsertQueryFromSettings(mapLatestResponse, jsonSettingObject, jsonTableObject, jsonFieldObject);
                                dataResponseData = db.insertData(insertQuery, contentValues);

                            }

                            // On success, the new row id is read at once, before any other
                            // statement runs, and stored under result_field_param.
                            if (dataResponseData != null && dataResponseData.getSuccess().equalsIgnoreCase("1")) {

                                String recordKey = jsonSettingObject.getString("result_field_param");
                                String message = "Records inserted successfully.";
                                LinkedHashMap<String, Object> object = getLastInsertedRecordID(recordKey, message);
                                resultList = new ArrayList<Object>();
                                resultList.add(object);
                            } else {
                                resultList = getSuccessOrErrorArrayWithMessage(false, "No Records Found.");
                            }
                            return resultList;
                        }

                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rounds up: 25 records at 10 per page give 25/10 = 2, and because 2*10 < 25 one page is
     * added, for 3. Zero records still count as one page. recordLimit must not be zero, since
     * integer division by zero throws ArithmeticException.
     */
    public int getTotalPages(int totalRecords, int recordLimit) {

        int pageCount = totalRecords / recordLimit;
        if (pageCount * recordLimit < totalRecords) {
            pageCount++;
        }

        return (pageCount == 0) ? 1 : pageCount;
    }

    /**
     * Returns true when the resolved value needs no added quotes. For expressions without DATETIME
     * or strftime, that means the value already starts with a single or double quote. For those
     * functions it is true unless the value resolved to the word now. The search is
     * case-sensitive, so lower-case datetime( is treated as plain text. An empty expression gives
     * false. Example: DATETIME('now') gives true and is written raw.
     */
    public boolean isDefaultFunctions(String expression, String newExpression) {
        boolean isDefaultFunctions;
        if (!TextUtils.isEmpty(expression)) {
            if (!expression.contains("DATETIME") && !expression.contains("strftime")) {
                isDefaultFunctions = (newExpression.startsWith("'") || newExpression.startsWith("\""));
            } else {
                isDefaultFunctions = !newExpression.equalsIgnoreCase("now");
            }
        } else {
            isDefaultFunctions = false;
        }

        return isDefaultFunctions;
    }


    /**
     * Compares two resolved operands in memory. Equality tests ignore case, the four order tests
     * parse both sides as floats, and contains tests are case-sensitive and false when value1 is
     * empty. Any exception, such as a non-numeric value for GT, and any operator not listed here
     * give false. Example: GT with "10" and "9.5" is true.
     */
    public boolean isValidateCondition(ConditionOperator operator, String value1, String value2) {
        boolean isMatched = false;
        try {
            switch (operator) {
                case EQ:
                case EQUAL:
                    isMatched = value1.equalsIgnoreCase(value2);
                    break;
                case NU:
                case IS_NULL:
                    isMatched = TextUtils.isEmpty(value1);
                    break;
                case NN:
                case IS_NOT_NULL:
                    isMatched = !TextUtils.isEmpty(value1);
                    break;
                case GT:
                case GREATER_THAN:
                    isMatched = Float.parseFloat(value1) > Float.parseFloat(value2);
                    break;

                case GE:
                case GREATER_THAN_EQUAL:
                    isMatched = Float.parseFloat(value1) >= Float.parseFloat(value2);
                    break;
                case LT:
                case LESS_THEN:
                    isMatched = Float.parseFloat(value1) < Float.parseFloat(value2);
                    break;

                case LE:
                case LESS_THEN_EQUAL:
                    isMatched = Float.parseFloat(value1) <= Float.parseFloat(value2);
                    break;
                case NE:
                case NOT_EQUAL:
                    isMatched = !value1.equalsIgnoreCase(value2);
                    break;


                case CN:// Contains
                case CONTAINS_:
                case LIKE_BOTH:
                    if (!TextUtils.isEmpty(value1)) {
                        isMatched = value1.contains(value2);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMatched;
    }


    /**
     * Resolves placeholders in a settings value. Text containing "{%REQUEST" and a dot uses the
     * braced form; anything else uses the %REQUEST.name% form. Null or empty input returns an
     * empty string rather than null, which matters because isDefaultFunctions and the UPDATE
     * builder call methods on the result.
     */
    public String processVariables(String expVal, Map<String, Object> mapLatestResponse, String key) {
        if (!TextUtils.isEmpty(expVal)) {
            if (expVal != null && expVal.contains("{%REQUEST") && expVal.contains(".")) {
                expVal = getQuery(expVal, mapLatestResponse);
            } else {
                expVal = getQuery1(expVal, mapLatestResponse);
            }
        } else {
            expVal = "";
        }
        return expVal;
    }

    /**
     * Evaluates one condition object by resolving both operands and then applying the operator
     * named in operator. An exception while reading the object counts as a failed condition.
     */
    public boolean processingConditions(JSONObject object, Map<String, Object> mapLatestResponse) {
        try {
            String operand1 = getOperands(object, mapLatestResponse, true);
            String operand2 = getOperands(object, mapLatestResponse, false);
            String conditionOperator = object.optString("operator").toUpperCase(mLocale);

            if (!TextUtils.isEmpty(conditionOperator) && ConditionOperator.isContains(conditionOperator.trim().toUpperCase(Locale.US))) {
                ConditionOperator operator = ConditionOperator.valueOf(conditionOperator.trim().toUpperCase(mLocale));
                return isValidateCondition(operator, operand1, operand2);
            }
            // Unknown or missing operator counts as a passed condition
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Evaluates the conditions in order. With "all" it stops at the first failure, and with "any"
     * or "Any One" at the first pass. The result is that of the last condition checked, and any
     * other mode runs every condition and returns the last result. A null or empty array returns
     * true. Example: mode all with results true, false, true stops at the second condition and
     * returns false.
     */
    public boolean validateAllConditions(JSONArray jsonArray, Map<String, Object> mapLatestResponse, String condition) {
        boolean isMatchConditionFound = true;
        if (jsonArray != null) {
            try {
                int length = jsonArray.length();
                for (int index = 0; index < length; index++) {
                    isMatchConditionFound = processingConditions(jsonArray.getJSONObject(index), mapLatestResponse);
                    if ("all".equalsIgnoreCase(condition) && !isMatchConditionFound) {
                        break;
                    } else if (("any".equalsIgnoreCase(condition) && isMatchConditionFound) || ("Any One".equalsIgnoreCase(condition) && isMatchConditionFound)) {
                        break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return isMatchConditionFound;

    }


}
