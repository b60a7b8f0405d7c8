/*
 * Holds one shop's order figures: order number, shop name, prices before discount, deteprice and
 * the amount to pay, a coupon id that defaults to "0", and the goods as GoodDate entries. toString
 * shows only the order number, name, the three prices, ids and the coupon id.
 */
package view.navigation.buycarfragment.nnewcar;

import java.io.Serializable;
import java.util.List;

public class ShopOrderBean implements Serializable{
    public String orderNum;
    public String shopName="";
    public float oldPrice;//没有折扣的
    public float deteprice= 0;
    public float nowPrice;//当前需要付款的钱
    public String type;
    public String ids;
    public String yuhuiId="0";//优惠券的id
    public float oldPriceShi;
    public List<GoodDate> goodDates;
    public int goodNum;
    @Override
    public String toString() {
        return "ShopOrderBean{" +
                "orderNum='" + orderNum + '\'' +
                ", shopName='" + shopName + '\'' +
                ", oldPrice=" + oldPrice +
                ", deteprice=" + deteprice +
                ", nowPrice=" + nowPrice +
                ", ids='" + ids + '\'' +
                ", yuhuiId='" + yuhuiId + '\'' +
                '}';
    }
}
