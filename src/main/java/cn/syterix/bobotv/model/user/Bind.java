/*
 * Result holder with public fields set directly; it has no behaviour.
 */
package cn.syterix.bobotv.model.user;

public class Bind {
    public boolean success;
    public Object object;
    public int ireturn;
    public boolean breturn;
    public String errorinfo;
}
