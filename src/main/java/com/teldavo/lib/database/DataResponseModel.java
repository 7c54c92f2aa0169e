package com.teldavo.lib.database;

import java.util.ArrayList;

/**
 * Result of a DBManager query: success ("1"/"0"), message, the id of an inserted row and the rows.
 */
public class DataResponseModel {
    private String success;
    private String message;
    private String returnId;
    private ArrayList<Object> data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    /**
     * Returns the stored list itself, not a copy, and null while setData has never been called.
     */
    public ArrayList<Object> getData() {
        return data;
    }

    public void setData(ArrayList<Object> data) {
        this.data = data;
    }
}
