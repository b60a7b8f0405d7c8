/*
 * Serializable record of one ordered item, carried in an order's item list and read field by field
 * by AdapterOrderDetail to fill each row.
 */
package view.navigation.orderfragment;

import java.io.Serializable;

public class GoodsBean implements Serializable {
    public int id;
    public String goodimgurl;
    public int num;
    public String shopukey;
    public String name;
    public Double price;
    public String spec;
    public int goodid;
    public String upc;
    /**
     * Starts as an empty string; AdapterOrderDetail parses it as a number and shows a badge when
     * it is above 5.
     */
    public String isQuhuo = "";
    @Override
    public String toString() {
        return "GoodsBean{" +
                "id=" + id +
                ", goodimgurl='" + goodimgurl + '\'' +
                ", num=" + num +
                ", shopukey='" + shopukey + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", spec='" + spec + '\'' +
                ", goodid=" + goodid +
                ", upc='" + upc + '\'' +
                '}';
    }
}
