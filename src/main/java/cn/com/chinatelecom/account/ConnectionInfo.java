package cn.com.chinatelecom.account;

/**
 * What ConnectionHelper learns about an open connection: a description and whether it went over
 * Wi-Fi.
 */
public class ConnectionInfo {

    public String info;

    public boolean flag;
}
