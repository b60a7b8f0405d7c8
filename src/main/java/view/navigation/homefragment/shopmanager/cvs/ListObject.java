package view.navigation.homefragment.shopmanager.cvs;

import java.util.List;

/**
 * A response of the form {"list":[...]}, parsed by fastjson.
 */
public class ListObject<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
