package view.navigation.buycarfragment.nnewcar;

/**
 * One good's price and its ID kept as text.
 */
class GoodDate {
    public double price;//价格
    public String id;//ID
}
