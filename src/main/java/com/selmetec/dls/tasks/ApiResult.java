/*
 * Wraps the JSON object parsed from a server reply, which the tasks read through getJson to decide
 * success and to extract fields.
 */
package com.selmetec.dls.tasks;

import org.json.JSONObject;

public class ApiResult {
    private JSONObject json;

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setMessage(String message) {

    }

    public void setCode(int code) {

    }

    public void setCount(int count) {

    }
}
