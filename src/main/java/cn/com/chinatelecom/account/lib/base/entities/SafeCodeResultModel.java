package cn.com.chinatelecom.account.lib.base.entities;

/**
 * Result of a safe-code flow as the caller's SafeCodeResultListener receives it.
 */
public class SafeCodeResultModel {

    public int result;

    public String msg;
}
