/*
 * Serializable holder of one order's house type, address, month, price, order number, time, state,
 * choice, item count and towel count. Its fields are public and set directly, and toString prints
 * the first eight.
 */
package view.navigation.orderfragment;

import java.io.Serializable;

public class CleanBean implements Serializable {
    public String housetype;
    public String address;
    public String month;
    public Double price;
    public String ordernum;
    public String time;
    public String state;
    public String choice;
    public int num;//物品数量
    public String towel;//毛巾数量
    @Override
    public String toString() {
        return "CleanBean{" +
                "housetype='" + housetype + '\'' +
                ", address='" + address + '\'' +
                ", month='" + month + '\'' +
                ", price=" + price +
                ", ordernum='" + ordernum + '\'' +
                ", time='" + time + '\'' +
                ", state='" + state + '\'' +
                ", choice='" + choice + '\'' +
                '}';
    }
}
