package cn.com.chinatelecom.account.lib.base.entities;

/**
 * Answer of the safe-code calls: gSetted/dSetted are 0 when a gesture/number code is set; code is
 * the ticket a later set-up call sends; userName is the account's name.
 */
public class SafeCodeRelatedResModel extends BaseResModel {

    public String code;

    public int gSetted;

    public int dSetted;

    public String userName;
}
