package com.calmeria.shuodi.networkutil;

/**
 * The server's reply envelope: {"code":"1","message":"...","data":<any>}; code "1" means success.
 */
public class HttpResult {

    private String code;
    private String message;
    /**
     * Raw data as Gson read it: a String, a List, a map, or a number.
     */
    private Object data;

    /**
     * Any other code, or a missing one, counts as failure.
     */
    public boolean isSuccess() {
        return "1".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
