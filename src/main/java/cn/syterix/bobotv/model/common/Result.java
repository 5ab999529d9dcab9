/*
 * Result holds a response parsed from JSON and reports success and a display message from it.
 * Success comes from either the explicit flag or a status check on ireturn and the result text.
 * showMessage prefers error information over msg.
 */
package cn.syterix.bobotv.model.common;

import cn.syterix.bobotv.utils.StringUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 通用结果返回封装
 */

public class Result<T> implements Serializable {
    private boolean breturn;
    private int ireturn;
    /**
     * 提示信息
     */
    private String msg;
    //请求结果
    public String result = "";
    /**
     * Explicit success flag; isSuccess also accepts the check in success(), so leaving this false
     * does not by itself mean failure.
     */
    private boolean success;
    /**
     * 泛型数据
     */
    private T t;
    /**
     * 失败信息
     */
    private Object errorinfo = null;
    private Object object = null;

    public Object getErrorinfo() {
        return this.errorinfo;
    }

    public int getIreturn() {
        return this.ireturn;
    }

    public Object getObject() {
        return this.object;
    }

    public T getT() {
        return this.t;
    }

    public boolean isBreturn() {
        return this.breturn;
    }

    public boolean isSuccess() {
        return success || success();
    }

    /**
     * Returns a new object parsed from json; the receiver is left unchanged.
     */
    public synchronized Result parseJson(String json) {
        return new Gson().fromJson(json, Result.class);
    }

    public void setBreturn(boolean breturn) {
        this.breturn = breturn;
    }

    public void setErrorinfo(Object errorinfo) {
        this.errorinfo = errorinfo;
    }

    public void setIreturn(int ireturn) {
        this.ireturn = ireturn;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setT(T t) {
        this.t = t;
    }

    /**
     * Returns errorinfo when it is set, otherwise msg when it is not empty, otherwise an empty
     * string.
     */
    public String showMessage() {
        if (this.errorinfo != null) {
            return (String) this.errorinfo;
        } else if (!StringUtils.isEmpty(this.msg)) {
            return msg;
        } else {
            return "";
        }
    }

    public int state() {
        return this.ireturn;
    }


    /**
     * True when ireturn equals 1000 or result is exactly "0"; for example ireturn 0 with result
     * "0" still counts as success.
     */
    public boolean success() {
        return (this.ireturn == 1000) || ("0".equals(result));
    }

}
