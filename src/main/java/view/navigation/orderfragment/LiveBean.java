/*
 * Serializable summary of one shop's order, with its items in imgList; OrderDetail reads it from
 * the "live" Intent extra and copies these strings into its labels.
 */
package view.navigation.orderfragment;

import java.io.Serializable;
import java.util.List;

public class LiveBean implements Serializable {
    public String shopimgurl;
    public String address;
    public String phone;
    public String totalprice;
    public String shopname;
    public String count;
    public String ordernum;
    public String oupon;
    /**
     * Epoch milliseconds as a string; OrderDetail parses it with Long.parseLong.
     */
    public String time;
    /**
     * Integer string; OrderDetail hides the pay button when it is above 0.
     */
    public String state;
    public String username;
    public List<GoodsBean> imgList;//商品列表
    @Override
    public String toString() {
        return "LiveBean{" +
                "shopimgurl='" + shopimgurl + '\'' +
                ", address='" + address + '\'' +
                ", phone='" + phone + '\'' +
                ", totalprice='" + totalprice + '\'' +
                ", shopname='" + shopname + '\'' +
                ", count='" + count + '\'' +
                ", ordernum='" + ordernum + '\'' +
                ", oupon='" + oupon + '\'' +
                ", time='" + time + '\'' +
                ", state='" + state + '\'' +
                ", username='" + username + '\'' +
                ", imgList=" + imgList +
                '}';
    }
}
