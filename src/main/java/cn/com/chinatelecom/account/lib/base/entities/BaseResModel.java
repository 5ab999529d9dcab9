package cn.com.chinatelecom.account.lib.base.entities;

/**
 * result (0 = success) and msg of a sign-in service answer.
 */
public class BaseResModel {

    public int result;

    public String msg;
}
