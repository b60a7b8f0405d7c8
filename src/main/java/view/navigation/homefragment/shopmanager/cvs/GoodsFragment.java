/*
 * Hosts one child fragment in R.id.container, chosen by setData, for the shop whose key comes in
 * through newInstance. On view creation it always starts with HiOrPreFragment for the search key
 * "haigou", and since setData is public, it can swap in another child afterwards.
 */
package view.navigation.homefragment.shopmanager.cvs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerex.easylife.R;

public class GoodsFragment extends Fragment {

    String shopkey;

    /**
     * Only the factory sets the "key" argument; onCreate calls getString on getArguments(), which
     * is null for a fragment made with the bare constructor.
     */
    public static GoodsFragment newInstance(String shopKey) {
        Bundle args = new Bundle();
        args.putString("key", shopKey);
        GoodsFragment fragment = new GoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        shopkey = bundle.getString("key");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cvs_goods, container, false);

        setData(0,"haigou","");
        return view;
    }

    /**
     * Type 0 shows HiOrPreFragment with searchKey, type 1 shows GridGoodsFragment with searchKey
     * and twoKey, and any other type leaves the current child in place. replace drops whatever
     * child the container held.
     */
    public void setData(int type,String searchKey,String twoKey) {
        if (type == 0){
            HiOrPreFragment hiOrPreFragment = HiOrPreFragment.newInstance(shopkey,searchKey);
            getChildFragmentManager().beginTransaction().replace(R.id.container,hiOrPreFragment).commit();
        }else if (type == 1){
            GridGoodsFragment gridGoodsFragment = GridGoodsFragment.newInstance(shopkey,searchKey,twoKey);
            getChildFragmentManager().beginTransaction().replace(R.id.container,gridGoodsFragment).commit();

        }
    }
}
