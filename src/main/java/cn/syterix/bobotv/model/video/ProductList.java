/*
 * Holds a paged product list reply: return flags, success and error info, and an ObjectBean with
 * page number, size, totals and the ListBean entries. Each entry keeps prices as strings and
 * discount, count and status as ints, with add and edit times as long values.
 */
package cn.syterix.bobotv.model.video;

import java.util.List;

public class ProductList {

    public boolean breturn;
    public int ireturn;
    public ObjectBean object;
    public boolean success;
    public String errorinfo;

    public static class ObjectBean {
        public String className;
        public int iCurrentPage;
        public int iPageSize;
        public int iTotalPage;
        public int iTotalRecords;

        public List<ListBean> list;

        public static class ListBean {
            public long addtime;
            public int discount;
            public long edittime;
            public int id;
            public String iospaytype;
            public int itype;
            public String marketprice;
            public String name;
            public int number;
            public String price;
            public String proident;
            public int sealcount;
            public String slock;
            public int status;
        }
    }
}
