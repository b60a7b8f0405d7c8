/*
 * Shows one goods item, passed as the serializable extra "bean", in the goods row layout by
 * filling in its name, info and price.
 */
package http;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.synerex.easylife.R;

import view.navigation.homefragment.shopmanager.CVS_Goods_Bean;

//下拉刷新列表点开的商品
public class Test extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_cvs_goods_item);
        // The starting intent must carry this extra, since bean is used without a null check.
        CVS_Goods_Bean bean = (CVS_Goods_Bean) getIntent().getSerializableExtra("bean");
        ((TextView) findViewById(R.id.tv_good_name)).setText(bean.name);
        ((TextView) findViewById(R.id.tv_good_info)).setText(bean.inf);
        ((TextView) findViewById(R.id.tv_good_price)).setText(bean.price);
    }
}
