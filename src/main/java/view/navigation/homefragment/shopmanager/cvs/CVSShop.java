package view.navigation.homefragment.shopmanager.cvs;

/**
 * The store found for a location (getconvenaddress), parsed by fastjson.
 */
public class CVSShop {

    private String shopname;
    private String shopkey;

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getShopkey() {
        return shopkey;
    }

    public void setShopkey(String shopkey) {
        this.shopkey = shopkey;
    }
}
