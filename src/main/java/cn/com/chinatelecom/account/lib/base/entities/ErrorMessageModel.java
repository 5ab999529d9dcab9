/*
 * Mutable error report that pairs a numeric code with a nested detail bean and a set of device and
 * environment descriptors stored as strings. Values enter only through the setters and leave
 * through the matching getters. Nothing is validated or derived here. The nested bean is built
 * separately and attached through setErrorMsg.
 */
package cn.com.chinatelecom.account.lib.base.entities;

public class ErrorMessageModel {
    /**
     * Primitive, so an unset report reads as 0.
     */
    private int errorCode;
    /**
     * Stays null until setErrorMsg is called; the getter returns this same reference, so changes
     * made to the returned bean show up in this report.
     */
    private ErrorMsgBean errorMsg;
    private String os;
    private String operatorType;
    private String netStatus;
    /**
     * Held as text rather than a number, so no parsing or ordering happens here.
     */
    private String timeStamp;
    private String sdkVersion;
    private String osVersion;
    private String model;

    public int getErrorCode() {
        return errorCode;
    }

    public ErrorMsgBean getErrorMsg() {
        return errorMsg;
    }

    public String getModel() {
        return model;
    }

    public String getNetStatus() {
        return netStatus;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(ErrorMsgBean errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetStatus(String netStatus) {
        this.netStatus = netStatus;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }


    /**
     * Static nested type, so it can be built on its own and then attached with setErrorMsg; its
     * int fields default to 0 and its strings to null until set.
     */
    public static class ErrorMsgBean {
        private String url;
        private String params;
        private int result;
        private String msg;
        private int status;
        private String info;

        public String getInfo() {
            return info;
        }

        public String getMsg() {
            return msg;
        }

        public String getParams() {
            return params;
        }

        public int getResult() {
            return result;
        }

        public int getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
