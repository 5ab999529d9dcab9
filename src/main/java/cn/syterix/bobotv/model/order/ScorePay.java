/*
 * Reply shape for a points payment, holding an untyped object payload and the usual result fields.
 */
package cn.syterix.bobotv.model.order;

public class ScorePay {

    public Object object;
    public boolean success;
    public boolean breturn;
    public int ireturn;
    public String errorinfo;


}
