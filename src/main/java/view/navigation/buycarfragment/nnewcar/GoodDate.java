/*
 * Serializable holder of one good's price and string id.
 */
package view.navigation.buycarfragment.nnewcar;

import java.io.Serializable;

class GoodDate implements Serializable {
    public double price;//价格
    public String id;//ID
}
