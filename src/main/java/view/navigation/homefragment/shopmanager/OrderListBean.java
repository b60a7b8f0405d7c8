/*
 * Serializable holder for one order line: shop name, goods name, unit price, quantity, line total,
 * and the tv_goods_add and tv_goods_sub strings. Each field is public and also has a getter and
 * setter pair, so callers can use either.
 */
package view.navigation.homefragment.shopmanager;

import java.io.Serializable;

public class OrderListBean implements Serializable{
    public String tv_shop_name;
    public String tv_goods_name;
    public String tv_goods_singlePrice;
    /**
     * The only int field, so it defaults to 0 rather than null on a fresh object.
     */
    public int tv_goods_number;
    public String tv_goods_add;
    public String tv_goods_sub;
    public String tv_price;//总SKU*单价

    /**
     * Leaves out tv_price, and prints the int quantity inside quotes like the string fields.
     */
    @Override
    public String toString() {
        return "OrderListBean{" +
                "tv_shop_name='" + tv_shop_name + '\'' +
                ", tv_goods_name='" + tv_goods_name + '\'' +
                ", tv_goods_singlePrice='" + tv_goods_singlePrice + '\'' +
                ", tv_goods_number='" + tv_goods_number + '\'' +
                ", tv_goods_add='" + tv_goods_add + '\'' +
                ", tv_goods_sub='" + tv_goods_sub + '\'' +
                '}';
    }

    public String getTv_shop_name() {
        return tv_shop_name;
    }

    public void setTv_shop_name(String tv_shop_name) {
        this.tv_shop_name = tv_shop_name;
    }

    public String getTv_goods_name() {
        return tv_goods_name;
    }

    public void setTv_goods_name(String tv_goods_name) {
        this.tv_goods_name = tv_goods_name;
    }

    public int getTv_goods_number() {
        return tv_goods_number;
    }

    public void setTv_goods_number(int tv_goods_number) {
        this.tv_goods_number = tv_goods_number;
    }


    public String getTv_goods_singlePrice() {
        return tv_goods_singlePrice;
    }

    public void setTv_goods_singlePrice(String tv_goods_singlePrice) {
        this.tv_goods_singlePrice = tv_goods_singlePrice;
    }

    public String getTv_goods_sub() {
        return tv_goods_sub;
    }

    public void setTv_goods_sub(String tv_goods_sub) {
        this.tv_goods_sub = tv_goods_sub;
    }

    public String getTv_goods_add() {
        return tv_goods_add;
    }

    public void setTv_goods_add(String tv_goods_add) {
        this.tv_goods_add = tv_goods_add;
    }

    public String getTv_price() {
        return tv_price;
    }

    public void setTv_price(String tv_price) {
        this.tv_price = tv_price;
    }
}
