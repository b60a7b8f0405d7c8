/*
 * Runs a convenience-store shop screen: a two-page pager (brand story and goods), a horizontal
 * first-level tag menu and a second-level menu that filter the goods page, a running cart total,
 * and a dialog chosen by a shop-time check. onCreate binds the views and starts two requests. The
 * shop request (getIntentData) sets the shop key, builds the pager and the first-level adapter,
 * then chains postShopTime. The tag request (setMenu) fills menuList and the second-level list.
 * The menus and the pre-sale and overseas tabs share selection state through selectedOne,
 * selectedTwo, the start flags and the two tab labels' text sizes, and GoodsFragment reports price
 * changes back through GridGoodsFragmentListener.
 */
package view.navigation.homefragment.shopmanager.cvs;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;
import base.SildingFinishLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.synerex.easylife.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import http.Http_Url;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import view.navigation.homefragment.HomeFragment;

public class A_CVS_Shop_Test extends AppCompatActivity implements View.OnClickListener, GridGoodsFragmentListener {

    TextView hiShop;
    TextView preSell;
    Toolbar toolbar;
    AppBarLayout appBarLayout;
    HackyViewPager viewPager;
    TextView textDes;
    TextView textGoods;
    TextView title;
    View oneMenu;
    RecyclerView recyclerMenu;
    RecyclerView twoMenu;
    private SecondAdapter secondAdapter;
    private MenuAdapter menuAdapter;
    private List<String> menuList, menuList2;
    GoodsFragment goodsFragment;
    List<Map<String, List<String>>> cvsBeanList;
    private List<String> secondMenuListOne;
    /**
     * Running cart total, changed only by GridGoodsFragmentListener; it is shown unformatted as
     * "0.0" until the first change.
     */
    private float totalAmount = 0;
    /**
     * Indexes of the highlighted first-level and second-level items, where -1 means none;
     * setSecondMenuList puts selectedTwo back to -1 whenever the list changes.
     */
    int selectedOne = -1, selectedTwo;
    public Map<Integer, Integer> selectedGood;
    /**
     * starSselected makes the next first-level bind draw its item unselected; while starTwo is
     * true, a second-level tap first selects tag 0; isstart lets setSecondMenuList save its first
     * list only once.
     */
    private boolean starSselected = true, starTwo = true, isstart = true;
    /**
     * Static, and overwritten with the shop key on every shop response, so other classes can read
     * it without a reference to this activity.
     */
    public static String haigouKey;

    @ViewInject(R.id.pay)
    Button pay;
    @ViewInject(R.id.total_price)
    TextView totalPrice;
    /**
     * The two tab labels' starting sizes in pixels; a label drawn at textSizeMax marks the active
     * tab, and onClick tests the labels against textSizeMin.
     */
    private float textSizeMax;
    private float textSizeMin;
    private RelativeLayout shopButtom;
    @ViewInject(R.id.iv_car)
    ImageView ivCar;
    String shopKey;
    String adImageUrl;
    public String shopName;
    private CoordinatorLayout sildingFinishLayout_view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cvs_test);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        viewPager = (HackyViewPager) findViewById(R.id.viewpager);
        textDes = (TextView) findViewById(R.id.text_des);
        textGoods = (TextView) findViewById(R.id.text_goods);
        oneMenu = findViewById(R.id.one_menu);
        twoMenu = (RecyclerView) findViewById(R.id.two_rv);
        shopButtom = (RelativeLayout) findViewById(R.id.shop_buttom);
        sildingFinishLayout_view = (CoordinatorLayout) findViewById(R.id.sildingFinishLayout_view);
        preSell = (TextView) findViewById(R.id.pre_sell);
        hiShop = (TextView) findViewById(R.id.hi_shop);
        // Read before any size changes, and in px, which is why every later setTextSize uses
        // COMPLEX_UNIT_PX.
        textSizeMax = hiShop.getTextSize();
        textSizeMin = preSell.getTextSize();

        recyclerMenu = (RecyclerView) findViewById(R.id.r_one_menu);
        title = (TextView) findViewById(R.id.title);
        // xUtils fills the @ViewInject fields (pay, totalPrice, ivCar) here, so this must come
        // before totalPrice.setText and setListener, which would otherwise hit null fields.
        x.view().inject(A_CVS_Shop_Test.this);
        totalPrice.setText("" + totalAmount);

        getIntentData();
        // Created before setMenu runs, because the tag response calls setSecondMenuList, which
        // copies into this list.
        secondMenuListOne = new ArrayList<>();
        selectedGood = new HashMap<>();
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setMenu();
        setListener();
        // Sliding this layout closes the screen; touches are tracked on the coordinator view.
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) this.findViewById(R.id.sildingFinishLayout);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                finish();
            }
        });
        mSildingFinishLayout.setTouchView(sildingFinishLayout_view);

    }


    /**
     * Posts the lat and longs extras as strings to getconvenaddress and parses the answer into a
     * CVSShop; everything that needs the shop key or shop name waits for this response.
     */
    private void getIntentData() {
        String lat = getIntent().getStringExtra("lat");
        String longs = getIntent().getStringExtra("longs");
        RequestParams params = new RequestParams(Http_Url.Url + "getconvenaddress");
        params.addParameter("latitude", lat);
        params.addParameter("longitude", longs);
        HttpUtils.getInstance().Post(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                CVSShop cvsShop = JSON.parseObject(result, CVSShop.class);
                title.setText(cvsShop.getShopname());
                shopName = cvsShop.getShopname();
                shopKey = cvsShop.getShopkey();
                haigouKey = cvsShop.getShopkey();
                // shopKey is set just above, before the pager exists, because PageAdapter passes
                // it to GoodsFragment when page 1 is created.
                PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager());
                viewPager.setAdapter(pageAdapter);
                // Opens on the goods page, which matches the menus and bottom bar being visible at
                // start.
                viewPager.setCurrentItem(1);
                // MenuAdapter exists only from here on, and the tab listeners are attached only
                // now, because their handlers call menuAdapter and goodsFragment.
                recyclerMenu.setAdapter(menuAdapter = new MenuAdapter());
                preSell.setOnClickListener(A_CVS_Shop_Test.this);
                hiShop.setOnClickListener(A_CVS_Shop_Test.this);
                postShopTime(shopName);
            }

            @Override
            public void onError(Throwable error) {
                LogUtil.d("onError:" + error);
            }
        });
    }


    /**
     * GETs usergettime with the user key and shop name: state "0" shows the home-screen ad image,
     * "1" shows the other dialog, and any other state shows nothing.
     */
    private void postShopTime(String shopName) {
        RequestParams params = new RequestParams(Http_Url.Url + "usergettime");
        params.addParameter("ukey", Public_Utils.key);
        params.addParameter("shopname", shopName);
        HttpUtils.getInstance().get(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                System.out.println("postShopTime==" + result);
                String code = JSON.parseObject(result).getString("state");
                if (code.equals("0")) {
                    // The loop does not stop at the first entry named "convenbullet"; each one
                    // sets adImageUrl and opens its own dialog.
                    for (int i = 0; i < HomeFragment.homelist.size(); i++) {
                        if (HomeFragment.homelist.get(i).getName().equals("convenbullet")) {
                            adImageUrl = HomeFragment.homelist.get(i).getUrl();
                            adDialog();
                        }
                    }
                } else if (code.equals("1")) {
                    daYangDialog();
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }


    /**
     * The dialog is built first, but the image load decides whether it appears; the layout is
     * inflated with a null root, so its size comes from window.setLayout.
     */
    private void adDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final Window window = dialog.getWindow();
        final View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_webview_fruit, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_guanggao);
        // The dialog is shown only once the image has loaded, and only while the screen is open
        Picasso.with(this).load(adImageUrl).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (isFinishing()) return;
                dialog.show();
                // The content view is set after show() so that it replaces the content an
                // AlertDialog installs when it is first shown.
                window.setContentView(inflate);
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setWindowAnimations(R.style.AnimBottom);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Same window setup as adDialog, with a fixed layout and no image to wait for.
     */
    private void daYangDialog() {
        if (isFinishing()) return; // the user has left: no window to show it in
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_dayang_img);
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * secondAdapter is created here, before any response, so setSecondMenuList always has an
     * adapter to call.
     */
    private void setMenu() {
        menuList = new ArrayList<>();
        menuList2 = new ArrayList<>();
        recyclerMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        twoMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        twoMenu.setAdapter(secondAdapter = new SecondAdapter());
        RequestParams params = new RequestParams(Http_Url.Url + "getconventags");
        HttpUtils.getInstance().get(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                System.out.println("cvs_good==" + result);
                // The answer is a list of one-key maps from tag to sub-tags; for example
                // [{"A":["a1","a2"]},{"B":["b1"]}] gives menuList [A, B] and shows a1, a2.
                cvsBeanList = JSON.parseObject(result,
                        new TypeReference<List<Map<String, List<String>>>>() {
                        });
                // Positions in menuList match indexes in cvsBeanList only while each map holds a
                // single key, which the lookups here and in MenuAdapter rely on.
                for (Map<String, List<String>> item : cvsBeanList) {
                    for (String key : item.keySet()) {
                        menuList.add(key);
                    }
                }
                // Shows the first tag's sub-tags; being the first call, it also saves them into
                // secondMenuListOne.
                secondAdapter.setSecondMenuList(cvsBeanList.get(0).get(menuList.get(0)));
                // No adapter before the shop's answer; the one that answer creates reads menuList.
                if (menuAdapter != null) menuAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable error) {
                LogUtil.d("onError:" + error);
            }
        });
    }

    private void setListener() {
        textDes.setOnClickListener(this);
        textGoods.setOnClickListener(this);
        pay.setOnClickListener(this);
        ivCar.setOnClickListener(this);
    }

    /**
     * A negative type subtracts the price and zero or positive adds it; for example 0 + 12.5 + 3.3
     * - 12.5 leaves a float just above 3.3, which is displayed as 3.30.
     */
    @Override
    public void GridGoodsFragmentListener(int type, float price) {
        System.out.println("GridGoodsFragmentListener" + price);
        if (type < 0) {
            totalAmount -= price;
        } else {
            totalAmount += price;
        }
        // Rounded to two decimal places, without an exponent
        totalPrice.setText(new BigDecimal(totalAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());

    }

    /**
     * Name of the current first-level tag, passed to goodsFragment.setData; set by a first-level
     * tap or by the first second-level tap while starTwo is set.
     */
    String selectedOneMenu;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            // Pay and the cart icon both close the screen with result code 0 (the value of
            // RESULT_CANCELED) and a "fragment" extra of "3" for the caller.
            case R.id.pay:
                Intent intent = new Intent();
                intent.putExtra("fragment", "3");
                setResult(0, intent);
                finish();
                break;
            // The story page hides both menus and the bottom bar; the goods page shows them again.
            case R.id.text_des:
                viewPager.setCurrentItem(0);
                setVisibility(false);
                break;
            case R.id.text_goods:
                viewPager.setCurrentItem(1);
                setVisibility(true);
                break;

            case R.id.pre_sell:
                // A label larger than textSizeMin is the active tab, so only its selected state is
                // set again; at start hiShop has the large size, so only a pre_sell tap reloads.
                if (textSizeMin < preSell.getTextSize()) {
                } else {
                    // Type 0 asks for a tab's goods instead of a tag; the menus then drop their
                    // selections and the second list goes back to the saved tag-0 sub-tags.
                    goodsFragment.setData(0, "预售专区", "");
                    selectedOne = -1;
                    selectedTwo = -1;
                    // With both flags back on, the next bind draws the first tag unselected and
                    // the next sub-tag tap selects tag 0 again.
                    starSselected = true;
                    starTwo = true;
                    secondAdapter.setSecondMenuList(secondMenuListOne);
                    secondAdapter.notifyDataSetChanged();
                    menuAdapter.notifyDataSetChanged();
                    preSell.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMax);
                    hiShop.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMin);
                }
                preSell.setSelected(true);
                hiShop.setSelected(false);
                break;
            case R.id.hi_shop:
                if (textSizeMin < hiShop.getTextSize()) {
                } else {
                    selectedOne = -1;
                    selectedTwo = -1;
                    starTwo = true;
                    starSselected = true;
                    secondAdapter.setSecondMenuList(secondMenuListOne);
                    secondAdapter.notifyDataSetChanged();
                    menuAdapter.notifyDataSetChanged();
                    goodsFragment.setData(0, "haigou", "");
                    hiShop.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMax);
                    preSell.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMin);

                }

                hiShop.setSelected(true);
                preSell.setSelected(false);

                break;
            case R.id.iv_car:

                Intent intent2 = new Intent();
                intent2.putExtra("fragment", "3");
                setResult(0, intent2);
                finish();

                break;
        }
    }

    /**
     * Converts dp to pixels with the display density; for example 10 dp at density 2.0 gives 20.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void setVisibility(boolean isShow) {
        oneMenu.setVisibility(isShow ? View.VISIBLE : View.GONE);
        twoMenu.setVisibility(isShow ? View.VISIBLE : View.GONE);
        shopButtom.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Lists the first-level tags from menuList and highlights the one at selectedOne.
     */
    class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cvs_second, parent, false));
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, final int position) {
            holder.secondText.setText(menuList.get(position));
            // Keeps the holder at position 0 so that SecondAdapter can highlight the first tag
            // without rebinding.
            if (position == 0) {
                oneMenuViewHolder = holder;
            }
            // starSselected is cleared by the first item bound after it is set, so only that one
            // item skips the selectedOne check.
            if (starSselected) {
                holder.secondText.setBackgroundResource(R.drawable.cvs_menu_one_unselected);
                starSselected = false;
            } else {
                if (position == selectedOne) {
                    holder.secondText.setBackgroundResource(R.drawable.cvs_menu_one_selected);
                } else {
                    holder.secondText.setBackgroundResource(R.drawable.cvs_menu_one_unselected);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the tag already selected does nothing; a tag other than 0 turns off
                    // starTwo, so sub-tag taps keep this tag's name.
                    if (position != selectedOne) {
                        if (position != 0) {
                            starTwo = false;
                        }
                        selectedOne = position;
                        // Both tab labels shrink to textSizeMin, so a later pre_sell or hi_shop
                        // tap passes the size check and resets the menus.
                        preSell.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMin);
                        hiShop.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMin);
                        // Reads the sub-tags by index, which relies on cvsBeanList and menuList
                        // having the same order.
                        secondAdapter.setSecondMenuList(cvsBeanList.get(position).get(menuList.get(position)));
                        selectedOneMenu = menuList.get(position);
                        // Type 1 with an empty sub-tag loads the whole tag; SecondAdapter sends
                        // the same call with a sub-tag.
                        goodsFragment.setData(1, selectedOneMenu, "");
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return menuList.size();
        }

        class MenuViewHolder extends RecyclerView.ViewHolder {
            TextView secondText;

            public MenuViewHolder(View itemView) {
                super(itemView);
                secondText = (TextView) itemView.findViewById(R.id.text_second);
            }
        }
    }


    private MenuAdapter.MenuViewHolder oneMenuViewHolder;

    /**
     * Lists the current tag's sub-tags in white, with the selected one fully opaque and the rest
     * at half alpha.
     */
    class SecondAdapter extends RecyclerView.Adapter<SecondAdapter.SecondViewHolder> {

        List<String> secondMenuList = new ArrayList<>();

        @Override
        public SecondViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SecondViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cvs_second, parent, false));
        }

        @Override
        public void onBindViewHolder(SecondViewHolder holder, final int position) {
            holder.textSecond.setText(secondMenuList.get(position));
            if (selectedTwo == position) {
                holder.textSecond.setTextColor(Color.WHITE);
                holder.textSecond.setAlpha(1.0f);
            } else {
                holder.textSecond.setTextColor(Color.WHITE);
                holder.textSecond.setAlpha(0.5f);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before any tag is chosen the list shown belongs to tag 0, so the first tap
                    // names tag 0 and highlights its saved holder directly.
                    if (starTwo) {
                        selectedOneMenu = menuList.get(0);
                        if (oneMenuViewHolder != null) {
                            oneMenuViewHolder.secondText.setBackgroundResource(R.drawable.cvs_menu_one_selected);
                            selectedOne = 0;
                        }
                        starTwo = false;
                    }
                    // A repeat tap on the same sub-tag sends no new request.
                    if (selectedTwo != position) {
                        selectedTwo = position;
                        preSell.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMin);
                        hiShop.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMin);
                        goodsFragment.setData(1, selectedOneMenu, secondMenuList.get(position));
                        notifyDataSetChanged();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return secondMenuList.size();
        }

        /**
         * Keeps the given list itself, not a copy; on the first call its entries are copied one by
         * one into secondMenuListOne, which the tab resets show again.
         */
        public void setSecondMenuList(List<String> secondMenuList) {
            this.secondMenuList = secondMenuList;
            // The first list set is kept as the default second-level menu
            if (isstart) {
                for (int i = 0; i < secondMenuList.size(); i++) {
                    secondMenuListOne.add(secondMenuList.get(i));
                }
                isstart = false;
            }
            // Every new list drops the old selection, so an old index can't highlight an item in
            // the new list.
            selectedTwo = -1;
            notifyDataSetChanged();
        }

        class SecondViewHolder extends RecyclerView.ViewHolder {
            TextView textSecond;

            public SecondViewHolder(View itemView) {
                super(itemView);
                textSecond = (TextView) itemView.findViewById(R.id.text_second);
            }
        }
    }

    /**
     * Page 0 is the brand story and page 1 the goods; goodsFragment is set only in getItem, so it
     * stays null until the pager creates page 1.
     */
    private class PageAdapter extends FragmentStatePagerAdapter {


        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new DesFragment();
                    break;
                case 1:
                    goodsFragment = GoodsFragment.newInstance(shopKey);
                    fragment = goodsFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "品牌故事";
                    break;
                case 1:
                    title = "品牌产品";
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle, which return null for any other
            // position.
            return 2;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home closes the screen and cvs_title opens the coupon list; the call to super still runs
        // afterward.
        if (id == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.cvs_title) {
            startActivity(new Intent(this, view.navigation.personalfragment.Personal_Oupon_Activity.class).putExtra("position", "2"));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cvs, menu);
        return true;
    }
}
