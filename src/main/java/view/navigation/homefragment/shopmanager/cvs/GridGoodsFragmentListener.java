/*
 * Receives each successful count change from the goods grid, together with the unit price.
 */
package view.navigation.homefragment.shopmanager.cvs;

public interface GridGoodsFragmentListener {
    void GridGoodsFragmentListener(int type,float price);

}
