package cn.com.chinatelecom.account.lib.base.entities;

/**
 * Device authorisation switch of the account: switchStatus "1" on, "0" off.
 */
public class SwitchStatusResModel extends BaseResModel {

    public String switchStatus;
}
