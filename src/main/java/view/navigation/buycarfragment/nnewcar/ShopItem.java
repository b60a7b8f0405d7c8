/*
 * One row of the cart list, either a shop header or a good. It is Serializable so that a list of
 * rows can be put into an Intent.
 */
package view.navigation.buycarfragment.nnewcar;

import java.io.Serializable;

public class ShopItem implements Serializable {
    /**
     * A fixed version id lets serialized extras read back even after compatible edits to the
     * class.
     */
    private static final long serialVersionUID = 47832438L;
    public String shopName;
    public float distribution; //配送费
    public boolean isSelect = false;// 商品是否选中 true/false
    public boolean tag = false;
    /**
     * 1 for a shop header and 2 for a good, as FragmentShopCar sets them.
     */
    public int type;
    /**
     * Number of non-null goods under a header.
     */
    public int childCount;
    /**
     * Minimum selected total a shop accepts, read from the "setprice" key and compared at
     * checkout.
     */
    public double startPrice;
    public int id;
    public int goodid;
    public String imgurl;
    public int num;
    public String shopukey;
    public String shoptype;
    public String name;
    public String spec;
    public float price;
    /**
     * Checkout treats every entry after a header as that shop's goods, up to the next header.
     */
    public boolean isParent;
    public float shopMoney = 0;
    /**
     * -1 until parsed. After that it is the mList index of the shop's header, shared by the shop's
     * goods.
     */
    public int parentId = -1;

    @Override
    public String toString() {
        return "ShopItem{" +
                "shopName='" + shopName + '\'' +
                ", distribution=" + distribution +
                ", isSelect=" + isSelect +
                ", tag=" + tag +
                ", type=" + type +
                ", startPrice=" + startPrice +
                ", id=" + id +
                ", goodid=" + goodid +
                ", imgurl='" + imgurl + '\'' +
                ", num=" + num +
                ", shopukey='" + shopukey + '\'' +
                ", shoptype='" + shoptype + '\'' +
                ", name='" + name + '\'' +
                ", spec='" + spec + '\'' +
                ", price=" + price +
                ", isParent=" + isParent +
                ", childCount=" + childCount +
                ", shopMoney=" + shopMoney +
                ", parentId=" + parentId +
                '}';
    }
}
