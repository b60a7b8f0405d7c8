/*
 * Serializable holder of a goods row's image URL, name, count and price as strings.
 */
package view.navigation.orderfragment;

import java.io.Serializable;

//订单详情bean
public class OrderDetailBean implements Serializable {
   public String imgurl;
    public String goodName;
    public String goodNum;
    public String goodPrice;
}
