package view.navigation.homefragment.shopmanager;

import java.io.Serializable;

/**
 * The shop that A_QingShe_Good lists, passed as the extra "ImgBean".
 */
public class ImgBean implements Serializable {

    private String shopname;

    public ImgBean(String shopname) {
        this.shopname = shopname;
    }

    public String getShopname() {
        return shopname;
    }
}
