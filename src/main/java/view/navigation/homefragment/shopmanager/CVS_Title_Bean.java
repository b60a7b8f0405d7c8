/*
 * Serializable holder for one string, stored in field one and accessed through getTitle and
 * setTitle.
 */
package view.navigation.homefragment.shopmanager;

import java.io.Serializable;

public class CVS_Title_Bean implements Serializable {
    public String one;

    public String getTitle() {
        return one;
    }

    public void setTitle(String title) {
        this.one = title;
    }
}
