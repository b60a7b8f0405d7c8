/*
 * Shows the detail page for one good and lets the user favorite it, call about it, add it to the
 * cart or book it. Startup reads the intent extras and posts a detail request. The request
 * callback builds a CVS_Goods_Bean and sends it to mHander with GOODS_RESULT. The handler stores
 * the shop key, phone numbers, measure and distribution, builds the image pager, then fills the
 * name, price, intro rows and spec rows through getConven, getFruit or getLiterary, picked by
 * shopType. Click handlers share shopKey, shopName, price, spec, size and count, so cart, favorite
 * and booking actions carry only the values that the detail response has already set.
 */
package view.navigation.homefragment.shopmanager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;
import base.SildingFinishLayout;
import base.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.synerex.easylife.R;

import http.CLoadImage;
import http.HomePagerInfo;
import http.Http_Url;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import ui.ViewDialog;

/**
 * The activity is its own click listener for the header icons and the two bottom buttons. It is
 * also its own page-change listener, so the dot row under the image pager follows the current
 * page.
 */
public class A_Goods_Detail extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Created in initView only when the activity has an intent. Only getLiterary appends to it,
     * one MeasureBean per spec segment. The size dialog's MeasureAdapter shows this list, and the
     * adapter's click positions index straight into it.
     */
    List<MeasureBean> measureBeanList;
    /**
     * A new adapter is built every time selGoodDialog opens. It always wraps the same
     * measureBeanList.
     */
    MeasureAdapter measureAdapter;

    ImageView iv_collect;
    ImageView iv_phone;
    ImageView iv_share;
    private LinearLayout dotsLayout;
    private ViewPager mHome_ViewPager;
    private ImageView top_left;

    /**
     * Both request callbacks put this value in msg.what. handleMessage ignores any other code.
     */
    private final int GOODS_RESULT = 19088743;
    /**
     * Position of the dot that is currently enabled. onPageSelected disables that dot and stores
     * the new page here.
     */
    private int index = 0;
    /**
     * getmImage fills this with one ImageView per image URL. MyAdapter serves these views as pager
     * pages. Entries are only ever appended.
     */
    private List<ImageView> mImage = new ArrayList<>();
    /**
     * One entry per "#"-separated URL from the good's imgurl. Its order matches mImage and the
     * dots in dotsLayout.
     */
    private List<HomePagerInfo> homelist = new ArrayList<>();
    Button btn_add_buycar;
    Button btn_booking;//立即预定
    LinearLayout contentMain;
    RelativeLayout content1;
    RelativeLayout content2;
    RelativeLayout content3;
    RelativeLayout content4;
    RelativeLayout content5;
    TextView specs1;//规格
    TextView specs2;
    TextView specs3;
    TextView specs4;
    TextView specs5;
    TextView desc1;//描述
    TextView desc2;
    LinearLayout jieshao1;//介绍
    LinearLayout jieshao2;
    LinearLayout jieshao3;
    LinearLayout jieshao4;
    TextView xiangwei;//箱位
    TextView tv_single_name;//商品名
    TextView tv_single_price;//商品价格
    TextView tv_good_info;
    TextView tv_good_info1;
    TextView tv_good_info2;
    TextView tv_good_info3;
    TextView tv_goods_brand;
    TextView guige;
    LinearLayout jieshaoMain;//简介主布局
    TextView textContent;
    private ScrollView sildingFinishLayout_view;

    /**
     * The request callbacks replace this object, and handleMessage assigns it again from msg.obj.
     * The fill methods change its sign field in place by adding a "*" prefix.
     */
    CVS_Goods_Bean goodsBean = new CVS_Goods_Bean();
    /**
     * Taken from the "id" intent extra. Only the direct booking path forwards it to the order
     * form.
     */
    String Id;
    String goodId;
    String shopName;
    /**
     * Set from the "shoptype" extra only when "shopname" is present. While it stays "",
     * handleMessage matches none of its branches and no fill method runs.
     */
    String shopType = "";
    String shopKey;
    /**
     * Copied from the good after loading. Every booking path forwards it to the order form.
     */
    String distribution = "";
    /**
     * The good's price string, or the price of the size chosen in the dialog. It may end with "元",
     * which is stripped before any numeric parse.
     */
    String price; //商品价格
    /**
     * The good's measure field. When size is not "1", addCarData and addCarData2 send it as the
     * spec.
     */
    String measure = "";
    /**
     * The size label picked in the dialog. It is null until a size is first picked. Closing the
     * dialog or finishing pay resets it to "".
     */
    String spec;
    /**
     * Only getLiterary sets it. The value "1" sends both add-to-cart and booking through
     * selGoodDialog instead of acting at once.
     */
    String size = "";//适配Dialog
    /**
     * Filled from the bean after loading. The phone menu passes phone1 and phone2 to callDialog.
     */
    String phone1 = "";
    String phone2 = "";

    /**
     * btn_booking is bound before initView because initListener, which initView calls, registers a
     * click listener on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anew_goods__detail);
        btn_booking = (Button) findViewById(R.id.btn_booking);
        initView();
    }

    /**
     * Sends all six clickable views to onClick. It must run after those views are bound, which is
     * why initView calls it only after the findViewById calls.
     */
    private void initListener() {
        iv_collect.setOnClickListener(this);
        iv_phone.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        top_left.setOnClickListener(this);
        btn_add_buycar.setOnClickListener(this);
        btn_booking.setOnClickListener(this);
    }

    /**
     * Binds every view, attaches the pager listener and click listeners, then starts the detail
     * request from the intent extras. It also wires the slide-to-finish layout so that a completed
     * slide closes the activity.
     */
    private void initView() {
        jieshaoMain = (LinearLayout) findViewById(R.id.jieshaoMain);
        sildingFinishLayout_view = (ScrollView) findViewById(R.id.sildingFinishLayout_view);
        textContent = (TextView) findViewById(R.id.textContent);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        btn_add_buycar = (Button) findViewById(R.id.btn_add_buycar);
        contentMain = (LinearLayout) findViewById(R.id.contentMain);
        content1 = (RelativeLayout) findViewById(R.id.content1);
        content2 = (RelativeLayout) findViewById(R.id.content2);
        content3 = (RelativeLayout) findViewById(R.id.content3);
        content4 = (RelativeLayout) findViewById(R.id.content4);
        content5 = (RelativeLayout) findViewById(R.id.content5);
        specs1 = (TextView) findViewById(R.id.specs1);
        specs2 = (TextView) findViewById(R.id.specs2);
        specs3 = (TextView) findViewById(R.id.specs3);
        specs4 = (TextView) findViewById(R.id.specs4);
        specs5 = (TextView) findViewById(R.id.specs5);
        desc1 = (TextView) findViewById(R.id.desc1);
        desc2 = (TextView) findViewById(R.id.desc2);
        jieshao1 = (LinearLayout) findViewById(R.id.jieshao1);
        jieshao2 = (LinearLayout) findViewById(R.id.jieshao2);
        jieshao3 = (LinearLayout) findViewById(R.id.jieshao3);
        jieshao4 = (LinearLayout) findViewById(R.id.jieshao4);
        xiangwei = (TextView) findViewById(R.id.xiangwei);
        tv_single_name = (TextView) findViewById(R.id.tv_single_name);
        tv_single_price = (TextView) findViewById(R.id.tv_single_price);
        tv_good_info = (TextView) findViewById(R.id.tv_good_info);
        tv_good_info1 = (TextView) findViewById(R.id.tv_good_info1);
        tv_good_info2 = (TextView) findViewById(R.id.tv_good_info2);
        tv_good_info3 = (TextView) findViewById(R.id.tv_good_info3);
        tv_goods_brand = (TextView) findViewById(R.id.tv_goods_brand);
        guige = (TextView) findViewById(R.id.guige);
        dotsLayout = (LinearLayout) findViewById(R.id.dian);
        mHome_ViewPager = (ViewPager) findViewById(R.id.mHome_ViewPager);
        mHome_ViewPager.setOnPageChangeListener(this);
        top_left = (ImageView) findViewById(R.id.top_left);
        initListener();
        if (getIntent() != null) {
            measureBeanList = new ArrayList<>();
            // Without a "shopname" extra no request is sent. mHander then never fires, and the
            // page keeps its layout defaults.
            if (getIntent().hasExtra("shopname")) {
                shopName = getIntent().getStringExtra("shopname");
                shopType = getIntent().getStringExtra("shoptype");
                goodId = getIntent().getStringExtra("goodid");
                Id = getIntent().getStringExtra("id");
                // "conven2" and "yushou" use the three-argument overload, which calls
                // getgoodinfbyid2 without a shoptype parameter. Every other type calls
                // getgoodinfbyid with shoptype included.
                if (shopType.equals("conven2") || shopType.equals("yushou")) {
                    postGoodsDt(shopName, goodId, mHander);
                } else {
                    postGoodsDt(shopName, shopType, goodId, mHander);
                }
            }
            // The slide listener only finishes the activity. The ScrollView is handed to the
            // layout through setTouchView.
            SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
            mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
                @Override
                public void onSildingFinish() {
                    finish();
                }
            });

            mSildingFinishLayout.setTouchView(sildingFinishLayout_view);
        }
    }

    /**
     * Counts clicks on the favorite icon. Its parity, together with the "collect" extra, decides
     * whether a click adds or removes. With "collect" present the icon starts selected: count 1 is
     * odd, so the click removes and count becomes 2; the next click is even, so it adds. A failed
     * request decrements count, so the next click repeats the same action.
     */
    private int count = 1;

    /**
     * The Handler is created during activity construction, so handleMessage runs on the main
     * thread and can touch the views. Returning true marks every message as handled.
     */
    Handler mHander = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GOODS_RESULT:
                    goodsBean = (CVS_Goods_Bean) msg.obj;
                    System.out.println("goodsBean.toString()==" + goodsBean.toString());
                    // A "shopkey" intent extra takes priority over the shop key the server
                    // returned. Cart and favorite requests send this value.
                    if (getIntent().hasExtra("shopkey")) {
                        shopKey = getIntent().getStringExtra("shopkey");
                    } else {
                        shopKey = goodsBean.getShopkey();
                    }
                    phone1 = goodsBean.getP1();
                    phone2 = goodsBean.getP2();
                    measure = goodsBean.getMeasure();
                    distribution = goodsBean.getDistribution();
                    // Builds the pager pages and dots from the bean's imgurl before the text
                    // fields are filled.
                    getHomeImage();
                    System.out.println("goodsBean.toString()==" + goodsBean.toString());
                    // The sign text view is visible only when sign is non-empty. Its text is set
                    // later by the fill method.
                    if (goodsBean.sign != null && !goodsBean.sign.equals("")) {
                        textContent.setVisibility(View.VISIBLE);
                    } else {
                        textContent.setVisibility(View.GONE);
                    }

                    // "conven", "conven2" and "yushou" are filled by getConven, "fruit" by
                    // getFruit, and "literary" by getLiterary. A "collect" extra preselects the
                    // favorite icon before the fill runs, so the icon agrees with the parity rule
                    // in onClick.
                    if (shopType.equals("conven") || shopType.equals("conven2") || shopType.equals("yushou")) {//超市
                        if (getIntent().hasExtra("collect")) {
                            iv_collect.setSelected(true);
                            getConven();
                        } else {
                            getConven();
                        }
                    } else if (shopType.equals("fruit")) {//水果
                        if (getIntent().hasExtra("collect")) {
                            iv_collect.setSelected(true);
                            getFruit();
                        } else {
                            getFruit();
                        }
                    } else if (shopType.equals("literary")) {//轻奢
                        if (getIntent().hasExtra("collect")) {
                            iv_collect.setSelected(true);
                            getLiterary();
                        } else {
                            System.out.println("执行轻奢方法");
                            getLiterary();
                        }
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * 超市
     */
    private void getConven() {
        // The last "/" segment of the name becomes the unit shown after the price. For a name
        // "Milk/1L/box" the price reads "￥  5/box"; a name without "/" shows the bare price.
        String[] nameParts = goodsBean.name.split("/");
        tv_single_name.setText("" + goodsBean.name);
        // Plain "conven" goods show getPrice and keep the favorite icon. "conven2" and "yushou"
        // show getXianjia, store that value as price, and hide the favorite icon.
        if (!shopType.equals("conven2") && !shopType.equals("yushou")) {
            if (nameParts.length >= 2) {
                tv_single_price.setText("￥  " + goodsBean.getPrice() + "/"
                        + nameParts[nameParts.length - 1]);
            } else {
                tv_single_price.setText("￥  " + goodsBean.getPrice());
            }
            price = goodsBean.getPrice();
            iv_collect.setVisibility(View.VISIBLE);
        } else {
            if (nameParts.length >= 2) {
                tv_single_price.setText("￥  " + goodsBean.getXianjia() + "/"
                        + nameParts[nameParts.length - 1]);
            } else {
                tv_single_price.setText("￥  " + goodsBean.getXianjia());
            }
            price = goodsBean.getXianjia();
            iv_collect.setVisibility(View.GONE);
        }

        // Adds "*" at the front and turns every "/" into a new line starting with "*". For
        // example, "fresh/chilled" shows as "*fresh" and "*chilled" on two lines. The bean's sign
        // is changed in place, so another call would add a second "*".
        if (goodsBean.sign != null && !goodsBean.sign.equals("")) {
            goodsBean.sign = "*" + goodsBean.sign;
            String hint = goodsBean.sign.replace("/", "\n*");
            textContent.setText(hint);
        }

        // Line breaks are removed and the intro is split on "/" into rows jieshao1 to jieshao4.
        // For example, "a/b/c" shows three rows. Zero parts, as when the intro is just "/", or
        // more than four parts hide the whole block. Trailing empty parts are dropped by split, so
        // "a/b/" shows two rows.
        if (goodsBean.getInf() != null && !goodsBean.getInf().equals("")) {
            String intro = goodsBean.getInf().replace("\n", "");
            String[] strarray1 = intro.split("[/]");
            jieshaoMain.setVisibility(View.VISIBLE);
            if (strarray1.length == 1) {
                tv_good_info.setText(strarray1[0]);
                jieshao1.setVisibility(View.VISIBLE);
                jieshao2.setVisibility(View.GONE);
                jieshao3.setVisibility(View.GONE);
                jieshao4.setVisibility(View.GONE);
            } else if (strarray1.length == 2) {
                tv_good_info.setText(strarray1[0]);
                tv_good_info1.setText(strarray1[1]);
                jieshao1.setVisibility(View.VISIBLE);
                jieshao2.setVisibility(View.VISIBLE);
                jieshao3.setVisibility(View.GONE);
                jieshao4.setVisibility(View.GONE);
            } else if (strarray1.length == 3) {
                tv_good_info.setText(strarray1[0]);
                tv_good_info1.setText(strarray1[1]);
                tv_good_info2.setText(strarray1[2]);
                jieshao1.setVisibility(View.VISIBLE);
                jieshao2.setVisibility(View.VISIBLE);
                jieshao3.setVisibility(View.VISIBLE);
                jieshao4.setVisibility(View.GONE);
            } else if (strarray1.length == 4) {
                tv_good_info.setText(strarray1[0]);
                tv_good_info1.setText(strarray1[1]);
                tv_good_info2.setText(strarray1[2]);
                tv_good_info3.setText(strarray1[3]);
                jieshao1.setVisibility(View.VISIBLE);
                jieshao2.setVisibility(View.VISIBLE);
                jieshao3.setVisibility(View.VISIBLE);
                jieshao4.setVisibility(View.VISIBLE);
            } else {
                jieshaoMain.setVisibility(View.GONE);
                jieshao1.setVisibility(View.GONE);
                jieshao2.setVisibility(View.GONE);
                jieshao3.setVisibility(View.GONE);
                jieshao4.setVisibility(View.GONE);
            }
        } else {
            jieshaoMain.setVisibility(View.GONE);
            jieshao1.setVisibility(View.GONE);
            jieshao2.setVisibility(View.GONE);
            jieshao3.setVisibility(View.GONE);
            jieshao4.setVisibility(View.GONE);
        }

        // Spec text is "/"-separated segments of "label:value". Segment i puts its label in
        // specs(i+1) and its value in that row's value view: tv_goods_brand, xiangwei, guige,
        // desc1 and desc2 in order. For example, "Brand:X/Box:12" fills specs1=Brand,
        // tv_goods_brand=X, specs2=Box, xiangwei=12 and shows rows 1 and 2.
        String specs = goodsBean.getSpecs();
        if (goodsBean.getSpecs() != null && !goodsBean.getSpecs().equals("")) {
            specs = goodsBean.getSpecs();
            System.out.println("specs==" + specs);
            if (specs == null || specs.length() == 0) {
                contentMain.setVisibility(View.GONE);
            } else {
                contentMain.setVisibility(View.VISIBLE);
                String[] strarray2 = specs.split("/");

                StringBuilder builder = new StringBuilder();
                // The inner loop breaks after its first pass, so each segment is handled once. A
                // segment that splits into exactly one or two colon parts sets text. A segment
                // with three parts sets only row visibility. A segment like ":" splits into zero
                // parts, so the inner loop never runs and that row is left as it was.
                for (int i = 0; i < strarray2.length; i++) {
                    String[] s = strarray2[i].split(":");
                    for (int j = 0; j < s.length; j++) {
                        builder.append(s[j] + " ");
                        // The branch is chosen by the total number of segments, not by i. That
                        // count alone sets which content rows are visible. More than five segments
                        // match no branch, so contentMain is shown while the rows keep their
                        // layout state.
                        if (strarray2.length == 1) {
                            if (i == 0) {
                                if (s.length == 2) {
                                    specs1.setText("" + s[0]);
                                    tv_goods_brand.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs1.setText("" + s[0]);
                                }
                            }
                            content1.setVisibility(View.VISIBLE);
                            content2.setVisibility(View.GONE);
                            content3.setVisibility(View.GONE);
                            content4.setVisibility(View.GONE);
                            content5.setVisibility(View.GONE);
                            break;
                        } else if (strarray2.length == 2) {
                            if (i == 0) {
                                if (s.length == 2) {
                                    specs1.setText("" + s[0]);
                                    tv_goods_brand.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs1.setText("" + s[0]);
                                }
                            }
                            if (i == 1) {
                                if (s.length == 2) {
                                    specs2.setText("" + s[0]);
                                    xiangwei.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs2.setText("" + s[0]);
                                }
                            }
                            content1.setVisibility(View.VISIBLE);
                            content2.setVisibility(View.VISIBLE);
                            content3.setVisibility(View.GONE);
                            content4.setVisibility(View.GONE);
                            content5.setVisibility(View.GONE);
                            break;
                        } else if (strarray2.length == 3) {
                            if (i == 0) {
                                if (s.length == 2) {
                                    specs1.setText("" + s[0]);
                                    tv_goods_brand.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs1.setText("" + s[0]);
                                }
                            }
                            if (i == 1) {
                                if (s.length == 2) {
                                    specs2.setText("" + s[0]);
                                    xiangwei.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs2.setText("" + s[0]);
                                }
                            }
                            if (i == 2) {
                                if (s.length == 2) {
                                    specs3.setText("" + s[0]);
                                    guige.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs3.setText("" + s[0]);
                                }
                            }
                            content1.setVisibility(View.VISIBLE);
                            content2.setVisibility(View.VISIBLE);
                            content3.setVisibility(View.VISIBLE);
                            content4.setVisibility(View.GONE);
                            content5.setVisibility(View.GONE);
                            break;
                        } else if (strarray2.length == 4) {
                            if (i == 0) {
                                if (s.length == 2) {
                                    specs1.setText("" + s[0]);
                                    tv_goods_brand.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs1.setText("" + s[0]);
                                }
                            }
                            if (i == 1) {
                                if (s.length == 2) {
                                    specs2.setText("" + s[0]);
                                    xiangwei.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs2.setText("" + s[0]);
                                }
                            }
                            if (i == 2) {
                                if (s.length == 2) {
                                    specs3.setText("" + s[0]);
                                    guige.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs3.setText("" + s[0]);
                                }
                            }
                            if (i == 3) {
                                if (s.length == 2) {
                                    specs4.setText("" + s[0]);
                                    desc1.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs4.setText("" + s[0]);
                                }
                            }
                            content1.setVisibility(View.VISIBLE);
                            content2.setVisibility(View.VISIBLE);
                            content3.setVisibility(View.VISIBLE);
                            content4.setVisibility(View.VISIBLE);
                            content5.setVisibility(View.GONE);
                            break;
                        } else if (strarray2.length == 5) {
                            if (i == 0) {
                                if (s.length == 2) {
                                    specs1.setText("" + s[0]);
                                    tv_goods_brand.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs1.setText("" + s[0]);
                                }
                            }
                            if (i == 1) {
                                if (s.length == 2) {
                                    specs2.setText("" + s[0]);
                                    xiangwei.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs2.setText("" + s[0]);
                                }
                            }
                            if (i == 2) {
                                if (s.length == 2) {
                                    specs3.setText("" + s[0]);
                                    guige.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs3.setText("" + s[0]);
                                }
                            }
                            if (i == 3) {
                                if (s.length == 2) {
                                    specs4.setText("" + s[0]);
                                    desc1.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs4.setText("" + s[0]);
                                }
                            }
                            if (i == 4) {
                                if (s.length == 2) {
                                    specs5.setText("" + s[0]);
                                    desc2.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs5.setText("" + s[0]);
                                }
                            }
                            content1.setVisibility(View.VISIBLE);
                            content2.setVisibility(View.VISIBLE);
                            content3.setVisibility(View.VISIBLE);
                            content4.setVisibility(View.VISIBLE);
                            content5.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }

            }
        }
    }

    /**
     * 水果生鲜
     */
    private void getFruit() {
        // Fills the same views as getConven. It shows the bean's price field with the name's last
        // "/" segment as the unit, stores getPrice into price, and leaves the favorite icon's
        // visibility unchanged.
        tv_single_name.setText("" + goodsBean.name);
        price = goodsBean.getPrice();
        String[] nameParts = goodsBean.name.split("/");
        if (nameParts.length >= 2) {
            tv_single_price.setText("￥  " + goodsBean.price + "/"
                    + nameParts[nameParts.length - 1]);
        } else {
            tv_single_price.setText("￥  " + goodsBean.price);
        }
        // Same sign formatting as in getConven: "*" in front, and each "/" becomes a new "*" line.
        // The bean's sign is changed in place.
        if (goodsBean.sign != null && !goodsBean.sign.equals("")) {
            goodsBean.sign = "*" + goodsBean.sign;
            String hint = goodsBean.sign.replace("/", "\n*");
            textContent.setText(hint);
        }
        // Splits the intro on "/" into one to four jieshao rows. An empty intro, or a part count
        // outside 1 to 4, hides jieshaoMain and all four rows.
        if (goodsBean.getInf() != null && !goodsBean.getInf().equals("")) {
            String intro = goodsBean.getInf().replace("\n", "");
            String[] strarray1 = intro.split("[/]");
            jieshaoMain.setVisibility(View.VISIBLE);
            if (strarray1.length == 1) {
                tv_good_info.setText(strarray1[0]);
                jieshao1.setVisibility(View.VISIBLE);
                jieshao2.setVisibility(View.GONE);
                jieshao3.setVisibility(View.GONE);
                jieshao4.setVisibility(View.GONE);
            } else if (strarray1.length == 2) {
                tv_good_info.setText(strarray1[0]);
                tv_good_info1.setText(strarray1[1]);
                jieshao1.setVisibility(View.VISIBLE);
                jieshao2.setVisibility(View.VISIBLE);
                jieshao3.setVisibility(View.GONE);
                jieshao4.setVisibility(View.GONE);
            } else if (strarray1.length == 3) {
                tv_good_info.setText(strarray1[0]);
                tv_good_info1.setText(strarray1[1]);
                tv_good_info2.setText(strarray1[2]);
                jieshao1.setVisibility(View.VISIBLE);
                jieshao2.setVisibility(View.VISIBLE);
                jieshao3.setVisibility(View.VISIBLE);
                jieshao4.setVisibility(View.GONE);
            } else if (strarray1.length == 4) {
                tv_good_info.setText(strarray1[0]);
                tv_good_info1.setText(strarray1[1]);
                tv_good_info2.setText(strarray1[2]);
                tv_good_info3.setText(strarray1[3]);
                jieshao1.setVisibility(View.VISIBLE);
                jieshao2.setVisibility(View.VISIBLE);
                jieshao3.setVisibility(View.VISIBLE);
                jieshao4.setVisibility(View.VISIBLE);
            } else {
                jieshaoMain.setVisibility(View.GONE);
                jieshao1.setVisibility(View.GONE);
                jieshao2.setVisibility(View.GONE);
                jieshao3.setVisibility(View.GONE);
                jieshao4.setVisibility(View.GONE);
            }
        } else {
            jieshaoMain.setVisibility(View.GONE);
            jieshao1.setVisibility(View.GONE);
            jieshao2.setVisibility(View.GONE);
            jieshao3.setVisibility(View.GONE);
            jieshao4.setVisibility(View.GONE);
        }

        // Same "label:value" per-row layout as getConven. It uses the same value views and the
        // same rule where the segment count chooses the visible rows. This method does not record
        // sizes for the dialog.
        String specs = goodsBean.getSpecs();
        if (goodsBean.getSpecs() != null && !goodsBean.getSpecs().equals("")) {
            specs = goodsBean.getSpecs();
            if (specs == null || specs.length() == 0) {
                contentMain.setVisibility(View.GONE);
            } else {
                contentMain.setVisibility(View.VISIBLE);
                String[] strarray2 = specs.split("/");
                StringBuilder builder = new StringBuilder();
                // As in getConven, the inner loop breaks at once, so each segment is handled once.
                // Segments that do not split into one or two colon parts change only visibility.
                for (int i = 0; i < strarray2.length; i++) {
                    String[] s = strarray2[i].split(":");
                    for (int j = 0; j < s.length; j++) {
                        builder.append(s[j] + " ");
                        if (strarray2.length == 1) {
                            if (i == 0) {
                                if (s.length == 2) {
                                    specs1.setText("" + s[0]);
                                    tv_goods_brand.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs1.setText("" + s[0]);
                                }
                            }
                            content1.setVisibility(View.VISIBLE);
                            content2.setVisibility(View.GONE);
                            content3.setVisibility(View.GONE);
                            content4.setVisibility(View.GONE);
                            content5.setVisibility(View.GONE);
                            break;
                        } else if (strarray2.length == 2) {
                            if (i == 0) {
                                if (s.length == 2) {
                                    specs1.setText("" + s[0]);
                                    tv_goods_brand.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs1.setText("" + s[0]);
                                }
                            }
                            if (i == 1) {
                                if (s.length == 2) {
                                    specs2.setText("" + s[0]);
                                    xiangwei.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs2.setText("" + s[0]);
                                }
                            }
                            content1.setVisibility(View.VISIBLE);
                            content2.setVisibility(View.VISIBLE);
                            content3.setVisibility(View.GONE);
                            content4.setVisibility(View.GONE);
                            content5.setVisibility(View.GONE);
                            break;
                        } else if (strarray2.length == 3) {
                            if (i == 0) {
                                if (s.length == 2) {
                                    specs1.setText("" + s[0]);
                                    tv_goods_brand.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs1.setText("" + s[0]);
                                }
                            }
                            if (i == 1) {
                                if (s.length == 2) {
                                    specs2.setText("" + s[0]);
                                    xiangwei.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs2.setText("" + s[0]);
                                }
                            }
                            if (i == 2) {
                                if (s.length == 2) {
                                    specs3.setText("" + s[0]);
                                    guige.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs3.setText("" + s[0]);
                                }
                            }
                            content1.setVisibility(View.VISIBLE);
                            content2.setVisibility(View.VISIBLE);
                            content3.setVisibility(View.VISIBLE);
                            content4.setVisibility(View.GONE);
                            content5.setVisibility(View.GONE);
                            break;
                        } else if (strarray2.length == 4) {
                            if (i == 0) {
                                if (s.length == 2) {
                                    specs1.setText("" + s[0]);
                                    tv_goods_brand.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs1.setText("" + s[0]);
                                }
                            }
                            if (i == 1) {
                                if (s.length == 2) {
                                    specs2.setText("" + s[0]);
                                    xiangwei.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs2.setText("" + s[0]);
                                }
                            }
                            if (i == 2) {
                                if (s.length == 2) {
                                    specs3.setText("" + s[0]);
                                    guige.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs3.setText("" + s[0]);
                                }
                            }
                            if (i == 3) {
                                if (s.length == 2) {
                                    specs4.setText("" + s[0]);
                                    desc1.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs4.setText("" + s[0]);
                                }
                            }
                            content1.setVisibility(View.VISIBLE);
                            content2.setVisibility(View.VISIBLE);
                            content3.setVisibility(View.VISIBLE);
                            content4.setVisibility(View.VISIBLE);
                            content5.setVisibility(View.GONE);
                            break;
                        } else if (strarray2.length == 5) {
                            if (i == 0) {
                                if (s.length == 2) {
                                    specs1.setText("" + s[0]);
                                    tv_goods_brand.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs1.setText("" + s[0]);
                                }
                            }
                            if (i == 1) {
                                if (s.length == 2) {
                                    specs2.setText("" + s[0]);
                                    xiangwei.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs2.setText("" + s[0]);
                                }
                            }
                            if (i == 2) {
                                if (s.length == 2) {
                                    specs3.setText("" + s[0]);
                                    guige.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs3.setText("" + s[0]);
                                }
                            }
                            if (i == 3) {
                                if (s.length == 2) {
                                    specs4.setText("" + s[0]);
                                    desc1.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs4.setText("" + s[0]);
                                }
                            }
                            if (i == 4) {
                                if (s.length == 2) {
                                    specs5.setText("" + s[0]);
                                    desc2.setText("" + s[1]);
                                } else if (s.length == 1) {
                                    specs5.setText("" + s[0]);
                                }
                            }
                            content1.setVisibility(View.VISIBLE);
                            content2.setVisibility(View.VISIBLE);
                            content3.setVisibility(View.VISIBLE);
                            content4.setVisibility(View.VISIBLE);
                            content5.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }

            }
        }
    }

    /**
     * 轻奢
     */
    private void getLiterary() {
        // Fills the name, price, sign and intro in the same way as the other fill methods. It also
        // stores size, which turns on the size dialog for the cart and booking buttons. While
        // laying out the spec rows it builds measureBeanList. For "S:30元/M:40元" the list becomes
        // [S,30元] and [M,40元], and the dialog grid shows S and M.
        tv_single_name.setText(goodsBean.getName());
        String[] nameParts = goodsBean.name.split("/");
        if (nameParts.length >= 2) {
            tv_single_price.setText("￥  " + goodsBean.price + "/"
                    + nameParts[nameParts.length - 1]);
        } else {
            tv_single_price.setText("￥  " + goodsBean.price);
        }
        // Same "*"-prefixed, line-per-"/" sign formatting, changing the bean's sign in place.
        if (goodsBean.sign != null && !goodsBean.sign.equals("")) {
            goodsBean.sign = "*" + goodsBean.sign;
            String hint = goodsBean.sign.replace("/", "\n*");
            textContent.setText(hint);

        }
        // Read here before the spec parsing. An empty or missing spec still leaves size set, so
        // the dialog can open with an empty grid.
        size = goodsBean.size;
        price = goodsBean.getPrice();
        System.out.println("获取数据时的size==" + size + "===" + goodsBean.getSpecs());
        if (goodsBean.getInf() != null && !goodsBean.getInf().equals("")) {
            String intro = goodsBean.getInf().replace("\n", "");
            System.out.println("进来了---intro------" + intro);
            // Splits the intro on a plain "/" string, which gives the same result as the "[/]"
            // pattern used in the other fill methods.
            String[] strarray1 = intro.split("/");
            jieshaoMain.setVisibility(View.VISIBLE);
            if (strarray1.length == 1) {
                tv_good_info.setText(strarray1[0]);
                jieshao1.setVisibility(View.VISIBLE);
                jieshao2.setVisibility(View.GONE);
                jieshao3.setVisibility(View.GONE);
                jieshao4.setVisibility(View.GONE);
            } else if (strarray1.length == 2) {
                tv_good_info.setText(strarray1[0]);
                tv_good_info1.setText(strarray1[1]);
                jieshao1.setVisibility(View.VISIBLE);
                jieshao2.setVisibility(View.VISIBLE);
                jieshao3.setVisibility(View.GONE);
                jieshao4.setVisibility(View.GONE);
            } else if (strarray1.length == 3) {
                tv_good_info.setText(strarray1[0]);
                tv_good_info1.setText(strarray1[1]);
                tv_good_info2.setText(strarray1[2]);
                jieshao1.setVisibility(View.VISIBLE);
                jieshao2.setVisibility(View.VISIBLE);
                jieshao3.setVisibility(View.VISIBLE);
                jieshao4.setVisibility(View.GONE);
            } else if (strarray1.length == 4) {
                tv_good_info.setText(strarray1[0]);
                tv_good_info1.setText(strarray1[1]);
                tv_good_info2.setText(strarray1[2]);
                tv_good_info3.setText(strarray1[3]);
                jieshao1.setVisibility(View.VISIBLE);
                jieshao2.setVisibility(View.VISIBLE);
                jieshao3.setVisibility(View.VISIBLE);
                jieshao4.setVisibility(View.VISIBLE);
            } else {
                jieshaoMain.setVisibility(View.GONE);
                jieshao1.setVisibility(View.GONE);
                jieshao2.setVisibility(View.GONE);
                jieshao3.setVisibility(View.GONE);
                jieshao4.setVisibility(View.GONE);
            }
        } else {
            jieshaoMain.setVisibility(View.GONE);
            jieshao1.setVisibility(View.GONE);
            jieshao2.setVisibility(View.GONE);
            jieshao3.setVisibility(View.GONE);
            jieshao4.setVisibility(View.GONE);
        }
        String specs = goodsBean.getSpecs();
        System.out.println("specs==" + specs);
        // This is the only fill method that hides contentMain itself when the spec is empty. The
        // other two leave it in its layout state in that case.
        if (specs == null || specs.equals("") || specs.length() == 0) {
            contentMain.setVisibility(View.GONE);

        } else {
            contentMain.setVisibility(View.VISIBLE);
            String[] strarray2 = specs.split("/");
            System.out.println("strarray2=" + strarray2.length);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < strarray2.length; i++) {
                String[] s = strarray2[i].split(":");
                System.out.println("Arrays.toString(s)===" + Arrays.toString(s));
                for (int j = 0; j < s.length; j++) {
                    builder.append(s[j] + " ");
                    System.out.println("s.length()===" + s.length);
                    if (strarray2.length == 1) {
                        // With one segment the bean is added after the label checks, even when the
                        // segment had neither one nor two colon parts. In that case the grid gets
                        // an entry with no label.
                        MeasureBean measureBean = new MeasureBean();
                        if (i == 0) {
                            if (s.length == 2) {
                                if (s[0] != null) {
                                    specs1.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                                if (s[1] != null) {
                                    tv_goods_brand.setText("" + s[1]);
                                    measureBean.price = s[1];
                                }
                            } else if (s.length == 1) {
                                if (s[0] != null) {
                                    specs1.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                            }
                        }
                        content1.setVisibility(View.VISIBLE);
                        content2.setVisibility(View.GONE);
                        content3.setVisibility(View.GONE);
                        content4.setVisibility(View.GONE);
                        content5.setVisibility(View.GONE);
                        measureBeanList.add(measureBean);
                        break;
                    } else if (strarray2.length == 2) {
                        // From here on, each branch creates and adds one bean per segment index. A
                        // bean's label and price fields are set only when the segment split into
                        // one or two colon parts, so a label-only segment gives a bean with a null
                        // price.
                        MeasureBean measureBean;
                        if (i == 0) {
                            measureBean = new MeasureBean();
                            if (s.length == 2) {
                                if (s[0] != null) {
                                    specs1.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                                if (s[1] != null) {
                                    tv_goods_brand.setText("" + s[1]);
                                    measureBean.price = s[1];
                                }
                            } else if (s.length == 1) {
                                if (s[0] != null) {
                                    specs1.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                            }
                            measureBeanList.add(measureBean);
                        }
                        if (i == 1) {
                            measureBean = new MeasureBean();
                            if (s.length == 2) {
                                if (s[0] != null) {
                                    specs2.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                                if (s[1] != null) {
                                    xiangwei.setText("" + s[1]);
                                    measureBean.price = s[1];
                                }
                            } else if (s.length == 1) {
                                if (s[0] != null) {
                                    specs2.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                            }
                            measureBeanList.add(measureBean);
                        }
                        content1.setVisibility(View.VISIBLE);
                        content2.setVisibility(View.VISIBLE);
                        content3.setVisibility(View.GONE);
                        content4.setVisibility(View.GONE);
                        content5.setVisibility(View.GONE);
                        break;
                    } else if (strarray2.length == 3) {
                        MeasureBean measureBean;
                        if (i == 0) {
                            measureBean = new MeasureBean();
                            if (s.length == 2) {
                                if (s[0] != null) {
                                    specs1.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                                if (s[1] != null) {
                                    tv_goods_brand.setText("" + s[1]);
                                    measureBean.price = s[1];
                                }
                            } else if (s.length == 1) {
                                if (s[0] != null) {
                                    specs1.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                            }
                            measureBeanList.add(measureBean);
                        }
                        if (i == 1) {
                            measureBean = new MeasureBean();
                            if (s.length == 2) {
                                if (s[0] != null) {
                                    specs2.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                                if (s[1] != null) {
                                    xiangwei.setText("" + s[1]);
                                    measureBean.price = s[1];
                                }
                            } else if (s.length == 1) {
                                if (s[0] != null) {
                                    specs2.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                            }
                            measureBeanList.add(measureBean);
                        }
                        if (i == 2) {
                            measureBean = new MeasureBean();
                            if (s.length == 2) {
                                if (s[0] != null) {
                                    specs3.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                                if (s[1] != null) {
                                    guige.setText("" + s[1]);
                                    measureBean.price = s[1];
                                }
                            } else if (s.length == 1) {
                                if (s[0] != null) {
                                    specs3.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                            }
                            measureBeanList.add(measureBean);
                        }
                        content1.setVisibility(View.VISIBLE);
                        content2.setVisibility(View.VISIBLE);
                        content3.setVisibility(View.VISIBLE);
                        content4.setVisibility(View.GONE);
                        content5.setVisibility(View.GONE);
                        break;
                    } else if (strarray2.length == 4) {
                        MeasureBean measureBean;
                        if (i == 0) {
                            measureBean = new MeasureBean();
                            if (s.length == 2) {
                                if (s[0] != null) {
                                    specs1.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                                if (s[1] != null) {
                                    tv_goods_brand.setText("" + s[1]);
                                    measureBean.price = s[1];
                                }
                            } else if (s.length == 1) {
                                if (s[0] != null) {
                                    specs1.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                            }
                            measureBeanList.add(measureBean);
                        }
                        if (i == 1) {
                            measureBean = new MeasureBean();
                            if (s.length == 2) {
                                if (s[0] != null) {
                                    specs2.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                                if (s[1] != null) {
                                    xiangwei.setText("" + s[1]);
                                    measureBean.price = s[1];
                                }
                            } else if (s.length == 1) {
                                if (s[0] != null) {
                                    specs2.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                            }
                            measureBeanList.add(measureBean);
                        }
                        if (i == 2) {
                            measureBean = new MeasureBean();
                            if (s.length == 2) {
                                if (s[0] != null) {
                                    specs3.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                                if (s[1] != null) {
                                    guige.setText("" + s[1]);
                                    measureBean.price = s[1];
                                }
                            } else if (s.length == 1) {
                                if (s[0] != null) {
                                    specs3.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                            }
                            measureBeanList.add(measureBean);
                        }
                        if (i == 3) {
                            measureBean = new MeasureBean();
                            if (s.length == 2) {
                                if (s[0] != null) {
                                    specs4.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                                if (s[1] != null) {
                                    desc1.setText("" + s[1]);
                                    measureBean.price = s[1];
                                }
                            } else if (s.length == 1) {
                                if (s[0] != null) {
                                    specs4.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                            }
                            measureBeanList.add(measureBean);
                        }
                        content1.setVisibility(View.VISIBLE);
                        content2.setVisibility(View.VISIBLE);
                        content3.setVisibility(View.VISIBLE);
                        content4.setVisibility(View.VISIBLE);
                        content5.setVisibility(View.GONE);
                        break;
                    } else if (strarray2.length == 5) {
                        MeasureBean measureBean;
                        if (i == 0) {
                            measureBean = new MeasureBean();
                            if (s.length == 2) {
                                if (s[0] != null) {
                                    specs1.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                                if (s[1] != null) {
                                    tv_goods_brand.setText("" + s[1]);
                                    measureBean.price = s[1];
                                }
                            } else if (s.length == 1) {
                                if (s[0] != null) {
                                    specs1.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                            }
                            measureBeanList.add(measureBean);
                        }
                        if (i == 1) {
                            measureBean = new MeasureBean();
                            if (s.length == 2) {
                                if (s[0] != null) {
                                    specs2.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                                if (s[1] != null) {
                                    xiangwei.setText("" + s[1]);
                                    measureBean.price = s[1];
                                }
                            } else if (s.length == 1) {
                                if (s[0] != null) {
                                    specs2.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                            }
                            measureBeanList.add(measureBean);
                        }
                        if (i == 2) {
                            measureBean = new MeasureBean();
                            if (s.length == 2) {
                                if (s[0] != null) {
                                    specs3.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                                if (s[1] != null) {
                                    guige.setText("" + s[1]);
                                    measureBean.price = s[1];
                                }
                            } else if (s.length == 1) {
                                if (s[0] != null) {
                                    specs3.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                            }
                            measureBeanList.add(measureBean);
                        }
                        if (i == 3) {
                            measureBean = new MeasureBean();
                            if (s.length == 2) {
                                if (s[0] != null) {
                                    specs4.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                                if (s[1] != null) {
                                    desc1.setText("" + s[1]);
                                    measureBean.price = s[1];
                                }
                            } else if (s.length == 1) {
                                if (s[0] != null) {
                                    specs4.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                            }
                            measureBeanList.add(measureBean);
                        }
                        if (i == 4) {
                            measureBean = new MeasureBean();
                            if (s.length == 2) {
                                if (s[0] != null) {
                                    specs5.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                                // The fifth segment's value is also required to be non-empty
                                // before it is copied. The earlier segments only check for null.
                                if (!((s[1] == null) || (s[1].length() == 0))) {
                                    desc2.setText("" + s[1]);
                                    measureBean.price = s[1];
                                }
                            } else if (s.length == 1) {
                                if (s[0] != null) {
                                    specs5.setText("" + s[0]);
                                    measureBean.measure = s[0];
                                }
                            }
                            measureBeanList.add(measureBean);
                        }
                        content1.setVisibility(View.VISIBLE);
                        content2.setVisibility(View.VISIBLE);
                        content3.setVisibility(View.VISIBLE);
                        content4.setVisibility(View.VISIBLE);
                        content5.setVisibility(View.VISIBLE);
                        break;
                    }

                }
            }
            // Set only when the spec is non-empty. The shop name from the server then replaces the
            // intent value used by the favorite and order requests.
            shopName = goodsBean.getShopname();
        }
    }


    /**
     * For each URL, creates a page ImageView and a 20×20 dot with a 30-pixel left margin, starting
     * disabled. Dots are added in the same order as pages, so dot i stays paired with page i. The
     * shared mImage list is returned.
     */
    private List<ImageView> getmImage() {

        for (int i = 0; i < homelist.size(); i++) {
            ImageView imageView = new ImageView(this);
            x.image().bind(imageView, homelist.get(i).getUrl(), CLoadImage.LoadImageInit());
            System.out.println("执行了吗？" + homelist.get(i).getUrl());
            mImage.add(imageView);
            View view = new View(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.leftMargin = 30;
            view.setLayoutParams(layoutParams);
            view.setEnabled(false);
            view.setBackgroundResource(R.drawable.home_yuan);
            dotsLayout.addView(view);
        }

        return mImage;
    }

    /**
     * Splits imgurl on "#". For example, "a.jpg#b.jpg" gives two pages and two dots. Split always
     * gives at least one part for a non-null string, so child 0 exists when it is enabled. The
     * adapter is set after the pages are built because MyAdapter.getCount reads mImage.
     */
    private void getHomeImage() {
        System.out.println("goodsBean.getImgurl()==" + goodsBean.getImgurl());
        String[] spiltUrl = goodsBean.getImgurl().split("#");
        for (int i = 0; i < spiltUrl.length; i++) {
            HomePagerInfo info = new HomePagerInfo();
            info.setUrl(spiltUrl[i]);
            homelist.add(info);
        }
        getmImage();

        mHome_ViewPager.setAdapter(new MyAdapter());
        dotsLayout.setEnabled(true);
        dotsLayout.getChildAt(0).setEnabled(true);
        dotsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Every branch reads fields that the detail response fills in. Share does nothing.
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.iv_collect:
                //收藏按钮
                if (getIntent() != null) {
                    // With "collect" present, odd counts remove the favorite and even counts add
                    // it. Without the extra, odd counts add and even counts remove. The icon
                    // changes before the request, and the request's error callback reverts it.
                    if (getIntent().hasExtra("collect")) {
                        if (count % 2 == 0) {
                            iv_collect.setSelected(true);
                            System.out.println("执行true");
                            postAddFavorite();
                        } else {
                            iv_collect.setSelected(false);
                            System.out.println("执行false");
                            postDeleteFavorite();
                        }

                    } else {
                        if (count % 2 == 0) {
                            iv_collect.setSelected(false);
                            System.out.println("执行false");
                            postDeleteFavorite();
                        } else {
                            iv_collect.setSelected(true);
                            System.out.println("执行true");
                            postAddFavorite();
                        }
                    }
                    // The counter advances only when there is an intent, so the parity stays in
                    // step with the clicks that sent a request.
                    count++;
                }
                break;
            case R.id.iv_phone:
                // The layout is set after show() because an AlertDialog installs its own content
                // when it is first shown, which would replace a layout set earlier.
                final AlertDialog dialog = new AlertDialog.Builder(A_Goods_Detail.this).create();
                dialog.show();
                Window window = dialog.getWindow();
                window.setContentView(R.layout.dialog_phone_menu);
                //设置窗口显示的位置
                window.setGravity(Gravity.BOTTOM); // 底部显示
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //设置窗口打开动画
                window.setWindowAnimations(R.style.AnimBottom);
                // A transparent window background lets the rounded dialog layout show without the
                // default frame.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                View tv_cancel=window.findViewById(R.id.tv_cancel);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                window.findViewById(R.id.ll_call_serve).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each menu row opens callDialog with its own number: ll_call_serve uses
                        // phone1 and ll_call_store uses phone2. The menu dialog stays open behind
                        // the call dialog.
                        callDialog(phone1);
                    }
                });

                window.findViewById(R.id.ll_call_store).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callDialog(phone2);
                    }
                });
                break;
            case R.id.iv_share:
                break;
            case R.id.btn_add_buycar:
                System.out.println("点击方法时的size==" + size);
                // When size is "1" a size must be chosen in the dialog, where each "+" tap adds
                // one item. Otherwise one item goes straight to the cart, and addCarData ignores
                // the spec argument and sends measure or "份".
                if (size != null && size.equals("1")) {
                    selGoodDialog(1);
                    System.out.print("执行的DIOLOG方法吗");
                } else {
                    addCarData(spec);
                }
                break;
            case R.id.btn_booking:
                // When size is "1" the dialog chooses the size and quantity before opening the
                // order form. Otherwise the form opens at once with the displayed name and price,
                // and the spec falls back to "份" when measure is empty. Note the extra key
                // "shopukey", which the order form reads under that exact name.
                if (size != null && size.equals("1")) {
                    selGoodDialog(-1);
                } else {
                    Intent intent = new Intent(this, Activity2_Goods_Order_Fill.class);
                    intent.putExtra("goodsname", tv_single_name.getText().toString());
                    intent.putExtra("price", "" + price);
                    intent.putExtra("shopname", shopName);
                    intent.putExtra("shopukey", shopKey);
                    intent.putExtra("shoptype", shopType);
                    intent.putExtra("goodId", goodId);
                    intent.putExtra("id",Id);
                    intent.putExtra("setPrice", goodsBean.getSetprice());
                    intent.putExtra("distribution", distribution);
                    if (goodsBean.measure != null && !goodsBean.measure.equals("")) {
                        intent.putExtra("spec", goodsBean.measure);
                    } else {
                        intent.putExtra("spec", "份");
                    }

                    System.out.println("distribution==" + distribution);
                    System.out.println("price==" + price);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Bottom-sheet size picker. Type 1 serves add-to-cart and type -1 serves booking. Each "+" tap
     * posts an add request and each "-" tap posts a remove request right away, so the cart changes
     * with every tap. Pay then only checks the quantity and either closes the dialog or opens the
     * order form.
     */
    private void selGoodDialog(final int type) {

        final AlertDialog dialog = new AlertDialog.Builder(A_Goods_Detail.this).create();
        dialog.show();

        System.out.println("没有调出来?");
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_good_detail);
        //设置窗口显示的位置
        window.setGravity(Gravity.BOTTOM); // 底部显示
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置窗口打开动画
        window.setWindowAnimations(R.style.AnimBottom);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final ImageView good_icon = (ImageView) window.findViewById(R.id.good_icon);
        final TextView tv_good_price = (TextView) window.findViewById(R.id.tv_good_price);
        ImageView close_dialog = (ImageView) window.findViewById(R.id.close_dialog);
        Button btnAdd = (Button) window.findViewById(R.id.btn_good_add);
        final TextView goodNum = (TextView) window.findViewById(R.id.tv_good_num);
        Button btnSub = (Button) window.findViewById(R.id.btn_good_sub);
        Button pay = (Button) window.findViewById(R.id.pay);
        GridView gridView = (GridView) window.findViewById(R.id.grid);
        // The grid shows every MeasureBean collected by getLiterary. Picking an item calls back
        // through clickItemData with its position.
        measureAdapter = new MeasureAdapter(this, measureBeanList);
        gridView.setAdapter(measureAdapter);
        x.image().bind(good_icon, goodsBean.getImgurl(), CLoadImage.LoadImageInit());
        // The price line stays blank until a size is picked.
        if (goodsBean.getPrice() != null) {
            tv_good_price.setText("");
        }

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clearing spec on close means that reopening the dialog requires a new pick
                // before "+", "-" or pay will act.
                spec = "";
            }
        });
        // Picking a size replaces spec and price with that bean's values and resets the quantity
        // to 0. The price is shown raw, with any "元" left in.
        measureAdapter.setClickItemData(new clickItemData() {
            @Override
            public void setItemData(View view, int position) {
                tv_good_price.setText("￥ " + measureBeanList.get(position).price);
                spec = measureBeanList.get(position).measure;
                price = measureBeanList.get(position).price;
                goodNum.setText("0");

            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("spec==" + spec);
                if (spec != null && !spec.equals("")) {

                    // Adds one to the shown count and shows unit price × new count. For "30元", a
                    // first tap from 0 shows "￥ 30.0元" and a second shows "￥ 60.0元". Because size
                    // is "1" here, the request sends spec as "label:price", for example "M:30.0".
                    int num = Integer.valueOf(goodNum.getText().toString());
                    goodNum.setText((num + 1) + "");
                    Double dPrice = Double.valueOf(price.replace("元", ""));
                    tv_good_price.setText("￥ " + dPrice * (num + 1) + "元");
                    addCarData2(spec, dPrice);
                } else {
                    Toast.makeText(A_Goods_Detail.this, "你还没有选中一个尺寸", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("减的监听spec==" + spec);
                if (spec != null && !spec.equals("")) {
                    int num = Integer.valueOf(goodNum.getText().toString());
                    // Stops at zero, so the count never goes negative and no remove request is
                    // sent at 0. The remove request sends the bare label, not "label:price" as the
                    // add request does.
                    if (num > 0) {
                        goodNum.setText((num - 1) + "");
                        Double dPrice = Double.valueOf(price.replace("元", ""));
                        tv_good_price.setText("￥ " + dPrice * (Integer.valueOf(goodNum.getText().toString())) + "元");
                        deleteCarData(spec);
                    }
                } else {
                    Toast.makeText(A_Goods_Detail.this, "你还没有选中一个尺寸", Toast.LENGTH_SHORT).show();
                }
            }
        });
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spec != null && !spec.equals("")) {
                    // Pay needs both a chosen size and a count above zero.
                    if (new Integer(goodNum.getText().toString().trim()) <= 0) {
                        Toast.makeText(A_Goods_Detail.this, "你还没有选择数量", Toast.LENGTH_SHORT).show();
                    } else {

                        // For add-to-cart the items were already posted by the "+" taps, so pay
                        // only closes the dialog and clears the choice.
                        if (type == 1) {
                            dialog.dismiss();
                            spec = "";
                        } else if (type == -1) {
                            dialog.dismiss();
                            // Booking passes the price without "元", the chosen count as "goodnum",
                            // and the chosen label as "spec". Unlike the direct booking path, it
                            // does not add the "id" extra.
                            price = price.replace("元", "");
                            Intent intent = new Intent(A_Goods_Detail.this, Activity2_Goods_Order_Fill.class);
                            intent.putExtra("goodsname", tv_single_name.getText().toString());
                            intent.putExtra("price", price);
                            intent.putExtra("shopname", shopName);
                            intent.putExtra("shopukey", shopKey);
                            intent.putExtra("shoptype", shopType);
                            intent.putExtra("goodId", goodId);
                            intent.putExtra("setPrice", goodsBean.getSetprice());
                            intent.putExtra("distribution", distribution);
                            intent.putExtra("goodnum", "" + goodNum.getText().toString());
                            intent.putExtra("spec", spec);
                            spec = "";
                            System.out.println("distribution==" + distribution);
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(A_Goods_Detail.this, "你还没有选中一个尺寸", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Remembers the row and label of the size that is currently highlighted, so the adapter can
     * restore them when another size is picked.
     */
    class SelectedItem {
        RelativeLayout rowLayout;
        TextView label;
    }


    /**
     * Grid adapter for the size dialog. Each cell shows one MeasureBean's label. A click
     * highlights the cell, reports its position to the activity, and restores the previous cell's
     * look, so only one size is highlighted at a time.
     */
    class MeasureAdapter extends BaseAdapter {
        List<MeasureBean> measureList;
        LayoutInflater inflater;
        List<SelectedItem> list = new ArrayList<>();
        /**
         * Set by the activity after the adapter is built. While it is null, clicks still highlight
         * a cell but neither report it nor clear the earlier highlight.
         */
        public clickItemData clickItemData;

        public MeasureAdapter(Context context, List<MeasureBean> measureList) {
            this.measureList = measureList;
            inflater = LayoutInflater.from(context);
        }

        public void setClickItemData(clickItemData clickItemData) {
            this.clickItemData = clickItemData;
        }

        @Override
        public int getCount() {
            return measureList == null ? 0 : measureList.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions outside the list give null instead of throwing.
            return measureList != null && position < measureList.size() ? measureList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.dialog_measure_item, null);
                holder.tvMeasure = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
                // The row layout is stored as a keyed tag on the text view, so the click listener
                // can restyle the row from the clicked view alone.
                holder.tvMeasure.setTag(R.attr.id, holder.rl_bg);
                holder.tvMeasure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TextView textView = (TextView) v;
                        final RelativeLayout row = (RelativeLayout) v.getTag(R.attr.id);
                        textView.setTextColor(Color.WHITE);
                        row.setBackgroundResource(R.drawable.pre_shape_btn);
                        if (clickItemData != null) {
                            clickItemData.setItemData(textView, position);
                            add(row, textView);
                        }
                    }
                });

                // The holder is stored on the cell so a recycled convertView reuses its bound
                // views.
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            //添加条目数据
            if (position < measureList.size()) {
                holder.tvMeasure.setText(measureList.get(position).measure);
            }

            return convertView;
        }

        /**
         * list holds at most one entry. The old entry is reset to the gray background and gray
         * text, the list is cleared, and the new cell is recorded. Restoring first keeps a single
         * highlight.
         */
        private void add(RelativeLayout row, TextView tv) {
            if (list.size() > 0) {
                list.get(0).rowLayout.setBackgroundResource(R.drawable.nor_btn_gray);
                list.get(0).label.setTextColor(Color.GRAY);
                list.clear();
            }
            SelectedItem selected = new SelectedItem();
            selected.rowLayout = row;
            selected.label = tv;
            list.add(selected);
        }

        class Holder {
            TextView tvMeasure;
            RelativeLayout rl_bg;
        }
    }

    /**
     * Lets the adapter tell the activity which grid position was clicked, without the adapter
     * touching activity fields.
     */
    interface clickItemData {
        void setItemData(View view, int position);
    }

    /**
     * Label and price taken from one "label:value" spec segment. The price is kept as text and may
     * end with "元".
     */
    class MeasureBean implements Serializable {
        public String measure;
        public String price;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Enables the dot for the new page and disables the one recorded in index, then records the
     * new position. Dots are indexed like pages, so the two must stay in the same order.
     */
    @Override
    public void onPageSelected(int position) {
        dotsLayout.getChildAt(position).setEnabled(true);
        dotsLayout.getChildAt(index).setEnabled(false);
        index = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the prebuilt ImageViews as pages. instantiateItem returns the view itself as the page
     * key, so isViewFromObject is an identity check. destroyItem removes the same view so it can
     * be added again later.
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImage == null ? 0 : mImage.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mImage.get(position));
            return mImage.get(position);

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mImage.get(position));

        }
    }

    /**
     * Posts a "+" record to recordlist for this good and shop. The spec argument is sent only when
     * size is "1". Otherwise the good's measure is sent, or "份" when measure is null. A success
     * toast appears only for code "1", and errors are ignored.
     */
    private void addCarData(String spec) {
        RequestParams params = new RequestParams(Http_Url.Url + "recordlist");
        params.addParameter("ukey", Public_Utils.key);
        params.addParameter("shopkey", shopKey);
        params.addParameter("id", goodId);
        params.addParameter("symbol", "+");
        params.addParameter("shoptype", shopType);
        if (size != null && size.equals("1")) {//不同端适配dialog方法
            params.addParameter("spec", spec);
        } else {
            if (measure != null) {//不同商品的规格
                params.addParameter("spec", measure);
            } else {
                params.addParameter("spec", "份");
            }
            System.out.println("measure==" + measure);
        }

        System.out.println(params.getStringParams().toString());
        HttpUtils.getInstance().Post(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                System.out.println();
                if (JSON.parseObject(result).getString("code").equals("1")) {
                    ToastUtils.showSuccessToast("添加成功 !");
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * Same "+" request as addCarData, except that in the size-dialog case the spec becomes
     * "label:price". For "M" at 30.0 that is "M:30.0". The price parameter is used only in that
     * case.
     */
    private void addCarData2(String spec, double price) {
        RequestParams params = new RequestParams(Http_Url.Url + "recordlist");
        params.addParameter("ukey", Public_Utils.key);
        params.addParameter("shopkey", shopKey);
        params.addParameter("id", goodId);
        params.addParameter("symbol", "+");
        params.addParameter("shoptype", shopType);
        if (size != null && size.equals("1")) {//不同端适配dialog方法
            params.addParameter("spec", spec + ":" + price);
        } else {
            if (measure != null) {//不同商品的规格
                params.addParameter("spec", measure);
            } else {
                params.addParameter("spec", "份");
            }
            System.out.println("measure==" + measure);
        }

        System.out.println(params.getStringParams().toString());
        HttpUtils.getInstance().Post(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                System.out.println();
                if (JSON.parseObject(result).getString("code").equals("1")) {
                    ToastUtils.showSuccessToast("添加成功 !");
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * Posts a "-" record to recordlist with the bare size label as spec. The response is only
     * printed, and errors are ignored.
     */
    private void deleteCarData(String spec) {
        RequestParams params = new RequestParams(Http_Url.Url + "recordlist");
        params.addParameter("ukey", Public_Utils.key);
        params.addParameter("shopkey", shopKey);
        params.addParameter("id", goodId);
        params.addParameter("symbol", "-");
        params.addParameter("shoptype", shopType);
        params.addParameter("spec", spec);
        HttpUtils.getInstance().Post(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                System.out.println("delete" + result);
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * Requests getgoodinfbyid. The "goodslist" value of the response is parsed as an object and
     * its fields are copied into a new bean, including size. The bean goes to the handler under
     * GOODS_RESULT, and on error only the error toast appears, so the page stays unfilled.
     */
    private void postGoodsDt(String shopName, String shopType, String goodId, final Handler mHander) {
        RequestParams params = new RequestParams(Http_Url.Url + "getgoodinfbyid");
        params.addParameter("ukey", Public_Utils.key);
        params.addParameter("shoptype", shopType);
        params.addParameter("shopname", shopName);
        params.addParameter("goodid", goodId);
        System.out.println("params==" + params.getStringParams().toString());
        HttpUtils.getInstance().Post(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                // The response is parsed twice: first the outer object, then its "goodslist"
                // string as an object of its own.
                com.alibaba.fastjson.JSONObject goods=JSON.parseObject(JSON.parseObject(result).getString("goodslist"));
                goodsBean=new CVS_Goods_Bean();
                goodsBean.setId(goods.getString("id"));
                goodsBean.setName(goods.getString("name"));
                goodsBean.setPrice(goods.getString("price"));
                goodsBean.setDatanum(goods.getString("datanum"));
                goodsBean.setImgurl(goods.getString("imgurl"));
                goodsBean.setInf(goods.getString("inf"));
                goodsBean.setShopkey(goods.getString("shopkey"));
                goodsBean.setState(goods.getString("state"));
                goodsBean.setShopname(goods.getString("shopname"));
                goodsBean.setShoptype(goods.getString("shoptype"));
                goodsBean.setOne(goods.getString("one"));
                goodsBean.setSize(goods.getString("size"));
                goodsBean.setSpecs(goods.getString("specs"));
                goodsBean.setMeasure(goods.getString("measure"));
                goodsBean.setSetprice(goods.getString("setprice"));
                goodsBean.setDistribution(goods.getString("distribution"));
                goodsBean.setP1(goods.getString("p1"));
                goodsBean.setP2(goods.getString("p2"));
                goodsBean.setSign(goods.getString("sign"));
                System.out.println("params==" + goods.toString());
                Message msg = Message.obtain();
                msg.what = GOODS_RESULT;
                msg.obj = goodsBean;
                mHander.sendMessage(msg);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showErrorToast();
                System.out.println("error==" + error.toString());
            }
        });
    }

    /**
     * Requests getgoodinfbyid2 for "conven2" and "yushou" goods. p1 and p2 come from the top level
     * of the response and the good's fields come from its "good" object. This response also
     * supplies yuanjia, xianjia, people and time, but not size.
     */
    private void postGoodsDt(String shopName, String goodId, final Handler mHander) {
        RequestParams params = new RequestParams(Http_Url.Url + "getgoodinfbyid2");
        params.addParameter("ukey", Public_Utils.key);
        params.addParameter("shopname", shopName);
        params.addParameter("goodid", goodId);
        System.out.println("params==" + params.getStringParams().toString());
        HttpUtils.getInstance().Post(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                System.out.println("嗨购result==" + result);
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(result);
                goodsBean = new CVS_Goods_Bean();
                goodsBean.setP1(object.getString("p1"));
                goodsBean.setP2(object.getString("p2"));
                com.alibaba.fastjson.JSONObject goods = JSON.parseObject(object.getString("good"));
                goodsBean.setId(goods.getString("id"));
                goodsBean.setName(goods.getString("name"));
                goodsBean.setYuanjia(goods.getString("yuanjia"));
                goodsBean.setXianjia(goods.getString("xianjia"));
                goodsBean.setPeople(goods.getString("people"));
                goodsBean.setTime(goods.getString("time"));
                goodsBean.setPrice(goods.getString("price"));
                goodsBean.setDatanum(goods.getString("datanum"));
                goodsBean.setImgurl(goods.getString("imgurl"));
                goodsBean.setInf(goods.getString("inf"));
                goodsBean.setShopkey(goods.getString("shopkey"));
                goodsBean.setState(goods.getString("state"));
                goodsBean.setShopname(goods.getString("shopname"));
                goodsBean.setShoptype(goods.getString("shoptype"));
                goodsBean.setOne(goods.getString("one"));
                goodsBean.setSpecs(goods.getString("specs"));
                goodsBean.setMeasure(goods.getString("measure"));
                goodsBean.setSetprice(goods.getString("setprice"));
                goodsBean.setDistribution(goods.getString("distribution"));
                goodsBean.setSign(goods.getString("sign"));
                Message msg = Message.obtain();
                msg.what = GOODS_RESULT;
                msg.obj = goodsBean;
                mHander.sendMessage(msg);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showErrorToast();
                System.out.println("error==" + error.toString());
            }
        });
    }

    /**
     * Posts addfavorite with shop key, shop name, good id and shop type. Success does nothing
     * further. On error, the icon is deselected and count is decremented, so the next click sends
     * add again.
     */
    private void postAddFavorite() {
        RequestParams params = new RequestParams(Http_Url.Url + "addfavorite");
        params.addParameter("ukey", Public_Utils.key);
        params.addParameter("shopkey", shopKey);
        params.addParameter("shopname", shopName);
        params.addParameter("goodid", goodId);
        params.addParameter("shoptype", shopType);
        System.out.println("params:" + params.getStringParams().toString());
        HttpUtils.getInstance().Post(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                System.out.println("result===" + result);
                if (JSON.parseObject(result).getString("code").equals("1")) {
                }
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showErrorToast();
                System.out.println(error.toString());
                iv_collect.setSelected(false);
                count--;
            }
        });
    }

    /**
     * Posts deletefavorite with only shop name and good id. On error, the icon is selected again
     * and count is decremented, so the next click sends delete again.
     */
    private void postDeleteFavorite() {
        RequestParams params = new RequestParams(Http_Url.Url + "deletefavorite");
        params.addParameter("ukey", Public_Utils.key);
        params.addParameter("shopname", shopName);
        params.addParameter("goodid", goodId);
        HttpUtils.getInstance().Post(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                System.out.println("result====" + result);
                if (JSON.parseObject(result).getString("code").equals("1")) {
                }
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showErrorToast();
                iv_collect.setSelected(true);
                count--;
            }
        });
    }

    /**
     * Shows the number in a custom dialog. Call first runs Public_Utils.verifyStoragePermissions,
     * then starts the ACTION_CALL intent only if CALL_PHONE is already granted. Otherwise the tap
     * does nothing, and the user must tap again once the permission is granted.
     */
    private void callDialog(final String phone) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_call_phone, null);
        final ViewDialog viewDialog = new ViewDialog(this, 0, 0, view, R.style.DialogTheme);
        TextView tv_phoneNumber = (TextView) view.findViewById(R.id.tv_phone_number);
        tv_phoneNumber.setText("" + phone);
        view.findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Public_Utils.verifyStoragePermissions(A_Goods_Detail.this);
                Intent PhoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
                System.out.println();
                if (ActivityCompat.checkSelfPermission(A_Goods_Detail.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(PhoneIntent);
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });
        viewDialog.show();
    }
}
