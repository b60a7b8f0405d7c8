/*
 * Shows one goods item for a convenience, fruit or stationery-type shop, taken from the launching
 * Intent as a serialized CVS_Goods_Bean and chosen by the "shoptype" extra. onCreate() binds the
 * views, attaches listeners, fills the text in getData() and then builds an image pager from the
 * bean's image URL in getHomeImage(). getData() splits the intro text on "/" into up to four lines
 * and the spec text into up to five label:value rows. The booking button passes the name, price,
 * chosen spec and shop data to Activity2_Goods_Order_Fill, and the cart button posts an add
 * request to the server. For "literary" items whose size is "1", the spec rows become a
 * single-choice picker, and booking needs a row to be picked first.
 */
package view.navigation.homefragment.shopmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import base.Public_Utils;
import base.SildingFinishLayout;
import base.ToastUtils;

import com.synerex.easylife.R;

import http.CLoadImage;
import http.HomePagerInfo;
import http.Http_Url;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商品详情界面（便利店、水果店、文体店）
 */

public class Activity2_Goods_Detail extends Activity implements View.OnClickListener,ViewPager.OnPageChangeListener{
    private ImageView top_left;
    /**
     * The item on show, read from the "goodsBean" extra in getData(); getHomeImage() and the
     * booking branch of onClick() read it later, so getData() has to run before them.
     */
    CVS_Goods_Bean goodsBean;
    /**
     * Holds one indicator dot per pager page, added by getmImage(); the child index matches the
     * page index.
     */
    private LinearLayout dotsLayout;
    private ViewPager mHome_ViewPager;

    TextView tv_single_name,tv_single_price,tv_good_info,tv_goods_brand,guige;
    TextView  xiangwei,desc1,desc2;
    TextView tv_good_info1,tv_good_info2,tv_good_info3;
    TextView  specs1,specs2,specs3,specs4,specs5;

    /**
     * Each row pairs a label view with a value view: content1 uses specs1 and tv_goods_brand,
     * content2 uses specs2 and xiangwei, content3 uses specs3 and guige, content4 uses specs4 and
     * desc1, and content5 uses specs5 and desc2. getData() fills them in that order, and onClick()
     * reads them back in the same pairs.
     */
    RelativeLayout content1,content2,content3,content4,content5;//规格的五个选项
    /**
     * getData() hides these by how many intro parts there are: one part hides jieshao2 to
     * jieshao4, two parts hide jieshao3 and jieshao4, three parts hide jieshao4, and four parts
     * hide none.
     */
    LinearLayout jieshao1,jieshao2,jieshao3,jieshao4;//介绍的4个选项
    /**
     * Hidden when the bean has no spec text.
     */
    LinearLayout contentMain;
    Button btn_booking;
    Button btn_add_buycar;
    /**
     * size is set only in the literary branch of getData(), so for other shop types it stays null
     * and onClick() skips the spec choice. shopname comes from the Intent for conven and fruit
     * items, and from the bean for fruit and literary items when spec text is present. submitPrice
     * is read only in the literary branch.
     */
    String size,shopname,submitPrice;


    /**
     * Order matters here: sildingFinishLayout_view is looked up before initView() passes it to
     * setTouchView(), btn_booking is found before initListener() attaches to it, and getData()
     * sets goodsBean before getHomeImage() reads its image URL.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_cvs_detail);

        sildingFinishLayout_view = (ScrollView) findViewById(R.id.sildingFinishLayout_view);
        btn_booking = (Button) findViewById(R.id.btn_booking);

        initView();
        initListener();
        getData();
        getHomeImage();
    }

    /**
     * Only these three views go through onClick(); the spec rows get their own listeners in
     * setSelContent() when the item needs them.
     */
    private void initListener() {
        top_left.setOnClickListener(this);
        btn_add_buycar.setOnClickListener(this);
        btn_booking.setOnClickListener(this);
    }



    /**
     * Binds every view field from the goods_cvs_detail layout. The pager reports page changes to
     * this activity, and the sliding layout finishes the activity when its slide-finish callback
     * fires, using the scroll view found in onCreate() as its touch view.
     */
    private void initView() {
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
        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                Activity2_Goods_Detail.this.finish();
            }
        });
        mSildingFinishLayout.setTouchView(sildingFinishLayout_view);
    }

    /**
     * Fills the screen from the Intent for one of three shoptype values: conven, fruit or
     * literary. Any other value, or no extra at all, leaves the views as the layout sets them.
     * Each branch does the same two steps: split the intro into at most four lines, then split the
     * specs into at most five label:value rows. The branches differ in whether rows change
     * visibility, where shopname comes from, and whether the rows become selectable.
     */
    private void getData() {

        // hasExtra() is tested first, so an Intent without the key skips the branch instead of
        // calling equals() on a missing value.
        if (getIntent().hasExtra("shoptype")&& getIntent().getStringExtra("shoptype").equals("conven")){
            //便利店
            goodsBean = (CVS_Goods_Bean) getIntent().getSerializableExtra("goodsBean");
            shopname = getIntent().getStringExtra("shopname");
            tv_single_name.setText(goodsBean.getName());
            // The price shows as "￥  " followed by the bean price and "/份"; a price of 12.5 gives
            // "￥  12.5/份".
            tv_single_price.setText("￥  "+goodsBean.getPrice()+"/份");

            //添加分隔符逻辑
            String intro = goodsBean.getInf().replace("\n", "");//商品的简介
            String specs =goodsBean.getSpecs();//商品的规格

            // Newlines were removed above, so only a slash starts a new line; the regex "[/]"
            // matches one slash. For example, "Fresh/Sweet/" gives ["Fresh", "Sweet"] because
            // split() drops trailing empty strings, so two lines show. An empty intro gives one
            // empty string, so tv_good_info is set to "" and jieshao2 to jieshao4 are hidden.
            String[] strarray1 = intro.split("[/]");
            if (strarray1.length == 1){//一条
                tv_good_info.setText(strarray1[0]);
                jieshao2.setVisibility(View.GONE);
                jieshao3.setVisibility(View.GONE);
                jieshao4.setVisibility(View.GONE);
            }else if (strarray1.length == 2 ){//两条
                tv_good_info.setText(strarray1[0]);
                tv_good_info1.setText(strarray1[1]);
                jieshao3.setVisibility(View.GONE);
                jieshao4.setVisibility(View.GONE);
            }else if (strarray1.length ==3){//3条
                tv_good_info.setText(strarray1[0]);
                tv_good_info1.setText(strarray1[1]);
                tv_good_info2.setText(strarray1[2]);
                jieshao4.setVisibility(View.GONE);
            }else if (strarray1.length ==4){//4条
                tv_good_info.setText(strarray1[0]);
                tv_good_info1.setText(strarray1[1]);
                tv_good_info2.setText(strarray1[2]);
                tv_good_info3.setText(strarray1[3]);
            }else {
                //其他条数不再继续处理
                return;
            }

            // A null or empty spec string skips parsing and hides the whole spec block.
            if (specs != null && specs.length()!=0){
                //适配规格的逻辑
                String[] strarray2 = specs.split("/");
                StringBuilder builder = new StringBuilder();
                // Entry i fills row i+1, and the last branch checks i == 4, so entries after the
                // fifth match no branch and are ignored.
                for (int i = 0; i <strarray2.length;i++) {
                    // "Color:Red" gives ["Color", "Red"]. "Color:" gives ["Color"] because the
                    // trailing empty string is dropped, which the next line pads to ["Color", ""].
                    // "a:b:c" gives three parts, of which only the first two are shown.
                    String[] s = strarray2[i].split(":");
                    if (s.length == 1) s = new String[]{s[0], ""}; // An entry without ":" is a label alone.
                    for (int j = 0; j <s.length ; j++) {
                        builder.append(s[j]+" ");

                        // Every branch ends in break, so the row logic runs only on the first pass
                        // of the inner loop (j == 0) for each entry. Each entry here also shows the
                        // rows up to its own and hides the rest, which the fruit and literary
                        // branches leave as the layout sets it.
                        if (i == 0){//第一个
                            if (j==0){
                                specs1.setText(s[0]);
                                tv_goods_brand.setText(s[1]);
                                content1.setVisibility(View.VISIBLE);
                                content2.setVisibility(View.GONE);
                                content3.setVisibility(View.GONE);
                                content4.setVisibility(View.GONE);
                                content5.setVisibility(View.GONE);

                            }
                            break;
                        }else if (i == 1){//第二个
                            if (j==0){
                                specs2.setText(s[0]);
                                xiangwei.setText(s[1]);
                                content1.setVisibility(View.VISIBLE);
                                content2.setVisibility(View.VISIBLE);
                                content3.setVisibility(View.GONE);
                                content4.setVisibility(View.GONE);
                                content5.setVisibility(View.GONE);

                            }
                            break;
                        }else if (i == 2){//第三个

                            if (j==0){
                                specs3.setText(s[0]);
                                guige.setText(s[1]);
                                content1.setVisibility(View.VISIBLE);
                                content2.setVisibility(View.VISIBLE);
                                content3.setVisibility(View.VISIBLE);
                                content4.setVisibility(View.GONE);
                                content5.setVisibility(View.GONE);

                            }
                            break;
                        }else if (i == 3){//第4个

                            if (j==0){

                                specs4.setText(s[0]);
                                desc1.setText(s[1]);
                                content1.setVisibility(View.VISIBLE);
                                content2.setVisibility(View.VISIBLE);
                                content3.setVisibility(View.VISIBLE);
                                content4.setVisibility(View.VISIBLE);
                                content5.setVisibility(View.GONE);
                            }
                            break;
                        }else if (i == 4){//第5个

                            if (j==0){

                                specs5.setText(s[0]);
                                desc2.setText(s[1]);
                                content1.setVisibility(View.VISIBLE);
                                content2.setVisibility(View.VISIBLE);
                                content3.setVisibility(View.VISIBLE);
                                content4.setVisibility(View.VISIBLE);
                                content5.setVisibility(View.VISIBLE);
                            }
                            break;
                        }



                    }


                }
            }else {
                // Only the spec block is hidden; the intro lines set above stay visible.
                contentMain.setVisibility(View.GONE);
                //不显示规格
            }

        }

        // Uses the same intro handling as the conven branch. Spec rows are filled by the case that
        // matches the total number of entries, but inside each case entry i still fills row i+1,
        // so the texts come out the same as in the conven branch.
        if (getIntent().hasExtra("shoptype")&& getIntent().getStringExtra("shoptype").equals("fruit")){
            //水果店
            goodsBean = (CVS_Goods_Bean) getIntent().getSerializableExtra("goodsBean");
            shopname = getIntent().getStringExtra("shopname");
            System.out.println("水果店点名======"+shopname);
            tv_single_name.setText(goodsBean.getName());
            tv_single_price.setText("￥  "+goodsBean.getPrice()+"/份");

            //添加分隔符逻辑
            String intro = goodsBean.getInf().replace("\n", "");//商品的简介
            String specs =goodsBean.getSpecs();//商品的规格

            String[] strarray1 = intro.split("[/]");
            if (strarray1.length == 1){//一条
                tv_good_info.setText(strarray1[0]);
                jieshao2.setVisibility(View.GONE);
                jieshao3.setVisibility(View.GONE);
                jieshao4.setVisibility(View.GONE);
            }else if (strarray1.length == 2 ){//两条
                tv_good_info.setText(strarray1[0]);
                tv_good_info1.setText(strarray1[1]);
                jieshao3.setVisibility(View.GONE);
                jieshao4.setVisibility(View.GONE);
            }else if (strarray1.length ==3){//3条
                tv_good_info.setText(strarray1[0]);
                tv_good_info1.setText(strarray1[1]);
                tv_good_info2.setText(strarray1[2]);
                jieshao4.setVisibility(View.GONE);
            }else if (strarray1.length ==4){//4条
                tv_good_info.setText(strarray1[0]);
                tv_good_info1.setText(strarray1[1]);
                tv_good_info2.setText(strarray1[2]);
                tv_good_info3.setText(strarray1[3]);
            }else {
                //其他条数不再继续处理
                return;
            }

            if (specs != null && specs.length()!=0){
                System.out.println("str2有执行到这里吗=="+specs);
                //适配规格的逻辑
                String[] strarray2 = specs.split("/");

                System.out.println("str2有执行到这里吗=="+strarray2.length);
                StringBuilder builder = new StringBuilder();
                // With more than five entries no case below matches, so the inner loop runs
                // through every part without filling any row.
                for (int i = 0; i <strarray2.length;i++) {
                    String[] s = strarray2[i].split(":");
                    if (s.length == 1) s = new String[]{s[0], ""}; // An entry without ":" is a label alone.
                    System.out.println("怎么回事的1==="+s[0]);
                    System.out.println("怎么回事的2==="+s[1]);
                    for (int j = 0; j <s.length ; j++) {
                        builder.append(s[j]+" ");
                        System.out.println("拆分后的数组内容===="+s.length);
                        System.out.println("拆分后的数组内容===="+s[j]);
                        // Each case ends in break, so each entry runs only its j == 0 pass.
                        if (strarray2.length == 1){//一个
                            if (i==0){
                                specs1.setText(""+s[0]);
                                tv_goods_brand.setText(""+s[1]);
                            }
                            System.out.println("str2有执行到这里吗==111");
                            break;
                        }else if (strarray2.length == 2){//两个
                            if (i==0){
                                specs1.setText(""+s[0]);
                                tv_goods_brand.setText(""+s[1]);
                            }
                            if (i==1){
                                specs2.setText(""+s[0]);
                                xiangwei.setText(""+s[1]);
                            }

                            System.out.println("str2有执行到这里吗==222");
                           break;
                        }else if (strarray2.length == 3){//三个

                            if (i==0){
                                specs1.setText(""+s[0]);
                                tv_goods_brand.setText(""+s[1]);
                            }
                            if (i==1){
                                specs2.setText(""+s[0]);
                                xiangwei.setText(""+s[1]);
                            }
                            if (i==2){
                                specs3.setText(""+s[0]);
                                guige.setText(""+s[1]);
                            }

                            System.out.println("str2有执行到这里吗==333");
                            break;
                        }else if (strarray2.length == 4){//4个
                            System.out.println("怎么回事的==="+i);
                            if (i==0 ){
                                specs1.setText(""+s[0]);
                                tv_goods_brand.setText(""+s[1]);
                                System.out.println("没有执行"+i);
                            }
                            if (i==1 ){
                                specs2.setText(""+s[0]);
                                xiangwei.setText(""+s[1]);
                                System.out.println("没有执行"+i);
                            }
                            if (i==2 ){
                                specs3.setText(""+s[0]);
                                guige.setText(""+s[1]);
                                System.out.println("没有执行"+i);
                            }
                            if (i==3 ) {
                                specs4.setText(""+s[0]);
                                desc1.setText(""+s[1]);
                                System.out.println("没有执行" + i);
                            }
                                System.out.println("str2有执行到这里吗==444");
                                break;
                        }else if (strarray2.length == 5){//5个
                            if (i==0){
                                specs1.setText(""+s[0]);
                                tv_goods_brand.setText(""+s[1]);
                            }
                            if (i==1){
                                specs2.setText(""+s[0]);
                                xiangwei.setText(""+s[1]);
                            }
                            if (i==2){
                                specs3.setText(""+s[0]);
                                guige.setText(""+s[1]);
                            }
                            if (i==3){
                                specs4.setText(""+s[0]);
                                desc1.setText(""+s[1]);
                            }
                                if (i==4){
                                    specs5.setText(""+s[0]);
                                    desc2.setText(""+s[1]);
                            }


                            System.out.println("str2有执行到这里吗==555");
                            System.out.println("str2有执行到这里吗==555"+ s.length);
                            break;
                        }
                    }


                }
                // The bean's shop name replaces the one from the Intent, but only when spec text
                // is present; with empty specs the Intent value read above is kept.
                shopname = goodsBean.getShopname();
            }else {
                //不显示规格
                contentMain.setVisibility(View.GONE);
            }

        }


        // Literary items read submitPrice instead of a shop name from the Intent. shopname is set
        // from the bean only when spec text is present, so with empty specs it stays unset.
        if (getIntent().hasExtra("shoptype")&& getIntent().getStringExtra("shoptype").equals("literary")){
            //文体店
            goodsBean = (CVS_Goods_Bean) getIntent().getSerializableExtra("goodsBean");
            // submitPrice is forwarded unchanged to the order screen as its setPrice.
            submitPrice = getIntent().getStringExtra("submitPrice");
            tv_single_name.setText(goodsBean.getName());
            tv_single_price.setText("￥  "+goodsBean.getPrice()+"/份");
            // A size of "1" makes the five spec rows tappable through setSelContent(), and
            // onClick() then requires one of them to be picked before booking.
            size = goodsBean.size;
            if (size.equals("1")){
                setSelContent();
            }

            //添加分隔符逻辑
            String intro = goodsBean.getInf().replace("\n", "");//商品的简介
            String specs =goodsBean.getSpecs();//商品的规格

            String[] strarray1 = intro.split("[/]");
            if (strarray1.length == 1){//一条
                tv_good_info.setText(strarray1[0]);
                jieshao2.setVisibility(View.GONE);
                jieshao3.setVisibility(View.GONE);
                jieshao4.setVisibility(View.GONE);
            }else if (strarray1.length == 2 ){//两条
                tv_good_info.setText(strarray1[0]);
                tv_good_info1.setText(strarray1[1]);
                jieshao3.setVisibility(View.GONE);
                jieshao4.setVisibility(View.GONE);
            }else if (strarray1.length ==3){//3条
                tv_good_info.setText(strarray1[0]);
                tv_good_info1.setText(strarray1[1]);
                tv_good_info2.setText(strarray1[2]);
                jieshao4.setVisibility(View.GONE);
            }else if (strarray1.length ==4){//4条
                tv_good_info.setText(strarray1[0]);
                tv_good_info1.setText(strarray1[1]);
                tv_good_info2.setText(strarray1[2]);
                tv_good_info3.setText(strarray1[3]);
            }else {
                //其他条数不再继续处理
                return;
            }

            if (specs != null && specs.length()!=0){
                //适配规格的逻辑

                String[] strarray2 = specs.split("/");
                System.out.println("strarray2=" + strarray2.toString());
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i <strarray2.length;i++) {
                    String[] s = strarray2[i].split(":");
                    if (s.length == 1) s = new String[]{s[0], ""}; // An entry without ":" is a label alone.
                    System.out.println("s.toString()===" + s.toString());
                    for (int j = 0; j <s.length ; j++) {
                        builder.append(s[j]+" ");
                        System.out.println("builder.toString()===" + builder.toString());

                        // Same count-based cases as the fruit branch, with entry i filling row
                        // i+1; more than five entries fill nothing.
                        if (strarray2.length == 1){//一个
                            if (i==0){
                                if (s[0] != null) {
                                    specs1.setText("" + s[0]);
                                }
                                if (s[1] != null){
                                    tv_goods_brand.setText("" + s[1]);
                                }

                            }
                            break;
                        }else if (strarray2.length == 2){//两个
                            if (i==0){
                                if (s[0] != null) {
                                    specs1.setText("" + s[0]);
                                }
                                if (s[1] != null){
                                    tv_goods_brand.setText("" + s[1]);
                                }
                            }
                            if (i==1){
                                if (s[0] != null) {
                                    specs2.setText("" + s[0]);
                                }
                                if (s[1] != null) {
                                    xiangwei.setText("" + s[1]);
                                }

                            }
                            break;
                        }else if (strarray2.length == 3){//三个

                            if (i==0){
                                if (s[0] != null) {
                                    specs1.setText("" + s[0]);
                                }
                                if (s[1] != null) {
                                    tv_goods_brand.setText("" + s[1]);
                                }
                            }
                            if (i==1){
                                if (s[0] != null) {
                                    specs2.setText("" + s[0]);
                                }
                                if (s[1] != null) {
                                    xiangwei.setText("" + s[1]);
                                }

                            }
                            if (i==2){
                                if (s[0] != null) {
                                    specs3.setText("" + s[0]);
                                }
                                if (s[1] != null){
                                    guige.setText("" + s[1]);
                                }

                            }

                            break;
                        }else if (strarray2.length == 4){//4个

                            if (i==0 ){
                                if (s[0] != null) {
                                    specs1.setText("" + s[0]);
                                }
                                if (s[1] != null) {
                                    tv_goods_brand.setText("" + s[1]);
                                }
                            }
                            if (i==1 ){
                                if (s[0] != null){
                                    specs2.setText("" + s[0]);
                                }
                                if (s[1] != null) {
                                    xiangwei.setText("" + s[1]);
                                }

                            }
                            if (i==2 ){
                                if (s[0] != null) {
                                    specs3.setText("" + s[0]);
                                }
                                if (s[1] != null) {
                                    guige.setText("" + s[1]);
                                }

                            }
                            if (i==3) {
                                if (s[0] != null) {
                                    specs4.setText("" + s[0]);
                                }
                                if (s[1] != null) {
                                    desc1.setText("" + s[1]);
                                }

                            }
                            break;
                        }else if (strarray2.length == 5){//5个
                            if (i==0){
                                if (s[0] != null) {
                                    specs1.setText("" + s[0]);
                                }
                                if (s[1] != null){
                                    tv_goods_brand.setText("" + s[1]);
                                }

                            }
                            if (i==1){
                                if (s[0] != null){
                                    specs2.setText("" + s[0]);
                                }
                                if (s[1] != null) {
                                    xiangwei.setText("" + s[1]);
                                }

                            }
                            if (i==2){
                                if (s[0] != null) {
                                    specs3.setText("" + s[0]);
                                }
                                if (s[1] != null) {
                                    guige.setText("" + s[1]);
                                }

                            }
                            if (i==3){
                                if (s[0] != null){
                                    specs4.setText("" + s[0]);
                                }
                                if (s[1] != null){
                                    desc1.setText("" + s[1]);
                                }

                            }
                            if (i==4){
                                if (s.length == 1) {
                                    if (s[0] != null) {
                                        specs5.setText("" + s[0]);
                                    }
                                }

                                if (s.length == 2){
                                    if (s[0] != null) {
                                        specs5.setText("" + s[0]);
                                    }
                                    // A fifth entry whose value is empty leaves desc2 with its
                                    // current text instead of clearing it.
                                    if (s[1] != null && s[1].length() != 0){
                                        System.out.println(s[1]);
                                        desc2.setText("" + s[1]);
                                    }
                                }
                            }

                            break;
                        }
                    }


                }
                shopname = goodsBean.getShopname();
            }else {
                //不显示规格
                contentMain.setVisibility(View.GONE);
            }

        }






    }

    //引导图片
    private int index = 0;
    /**
     * Page views for the pager, in page order. MyAdapter serves them by position, and its
     * getCount() reads this list's size.
     */
    private List<ImageView> mImage = new ArrayList<ImageView>();
    /**
     * getHomeImage() adds one entry built from the bean's image URL, so after onCreate() this list
     * holds at most one item.
     */
    private List<HomePagerInfo> homelist = new ArrayList<HomePagerInfo>();
    /**
     * The scroll view passed to the sliding layout as its touch view.
     */
    private ScrollView sildingFinishLayout_view;

    /**
     * Builds one page view and one indicator dot for each entry in homelist. The dot index matches
     * the page index, and onPageSelected() relies on that. Each call appends to mImage and dotsLayout
     * without clearing them first.
     */
    private List<ImageView> getmImage(){
        for (int i = 0; i < homelist.size(); i++) {
            ImageView imageView = new ImageView(this);
            // xUtils loads the URL into the view asynchronously, using the options from
            // CLoadImage.LoadImageInit().
            x.image().bind(imageView,homelist.get(i).getUrl(), CLoadImage.LoadImageInit());
            mImage.add(imageView);
            View view = new View(this);
            // The dot is 20 by 20 pixels with a 30-pixel left margin. Dots start disabled, and
            // getHomeImage() and onPageSelected() enable the one for the current page.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20,20);
            params.leftMargin = 30;
            view.setLayoutParams(params);
            view.setEnabled(false);
            view.setBackgroundResource(R.drawable.home_yuan);
            dotsLayout.addView(view);
        }
        return mImage;
    }

    /**
     * Serves the prebuilt views in mImage instead of inflating new ones. instantiateItem() adds
     * the view at the given position to the container and returns that same view as the page key,
     * so isViewFromObject() can compare by identity. destroyItem() removes that view again, so it
     * can be added back when the page returns.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImage == null?0:mImage.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            container.addView(mImage.get(position));
            mImage.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return mImage.get(position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(mImage.get(position));
        }
    }

    /**
     * The pager gets an adapter only when the bean has an image URL. With the single URL added
     * here, homelist has one entry, so the else branch hides the dots. With more than one entry,
     * the first dot would be enabled to mark page 0.
     */
    private void getHomeImage(){
        HomePagerInfo homePagerInfo = new HomePagerInfo();
        if (goodsBean.getImgurl()!=null){
            homePagerInfo.setUrl(goodsBean.getImgurl());
            homelist.add(homePagerInfo);
            getmImage();
            mHome_ViewPager.setAdapter(new MyAdapter());
            if (homelist.size()>1){
                dotsLayout.setEnabled(true);
                dotsLayout.getChildAt(0).setEnabled(true);
            }else {
                dotsLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Handles the back arrow, the add-to-cart button and the booking button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left:
                finish();
                break;
            case R.id.btn_add_buycar:
                addCarData();
               break;
            case R.id.btn_booking:
                // With size "1" and content2 picked, for example, "spec" becomes specs2's text and
                // "price" becomes xiangwei's text, overwriting the bean price put in first.
                Intent intent = new Intent(this,Activity2_Goods_Order_Fill.class);
                // The bean's base price, unless a picked row below gives its own.
                intent.putExtra("price",goodsBean.getPrice());
                if (size != null && size.equals("1")){
                    // "spec" carries the selected row's label and "price" carries its value,
                    // using the same row pairs as the field list above.
                    if (content1.isSelected()){
                        intent.putExtra("spec",specs1.getText().toString());
                        intent.putExtra("price",tv_goods_brand.getText().toString());
                    }else if (content2.isSelected()){
                        intent.putExtra("spec",specs2.getText().toString());
                        intent.putExtra("price",xiangwei.getText().toString());
                    }else if (content3.isSelected()){
                        intent.putExtra("spec",specs3.getText().toString());
                        intent.putExtra("price",guige.getText().toString());
                    }else if (content4.isSelected()){
                        intent.putExtra("spec",specs4.getText().toString());
                        intent.putExtra("price",desc1.getText().toString());
                    }else if (content5.isSelected()){
                        intent.putExtra("spec",specs5.getText().toString());
                        intent.putExtra("price",desc2.getText().toString());
                    }else{
                        Toast.makeText(this, "请选择一种规格", Toast.LENGTH_LONG).show();
                        // This break leaves the switch, so with no row picked only the toast shows
                        // and the order screen does not open.
                        break;
                    }
                }

                intent.putExtra("goodsname", tv_single_name.getText().toString());
                intent.putExtra("shopname",shopname);
                System.out.println("shopname=="+shopname);
                // The Intent's "shopkey" value is forwarded under the key "shopukey".
                intent.putExtra("shopukey",getIntent().getStringExtra("shopkey"));
                intent.putExtra("shoptype",goodsBean.getShoptype());
                intent.putExtra("goodId",goodsBean.getId());
                // submitPrice is non-null only for literary items launched with that extra; every
                // other case sends the bean's setprice.
                intent.putExtra("setPrice",submitPrice != null ? submitPrice : goodsBean.getSetprice());
                intent.putExtra("distribution",goodsBean.getDistribution());
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Enables the dot for the new page, disables the dot stored in index, then stores the new
     * page, so index names the dot to turn off on the next change.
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
     * 添加进购物车
     */
    private void addCarData() {
        // Sends the user key from Public_Utils, plus the shop key, item id and shop type from the
        // launching Intent, with "symbol" set to "+". The id comes from the "shopId" extra, not
        // from goodsBean.
        RequestParams params = new RequestParams(Http_Url.Url + "recordlist");
        params.addParameter("ukey", Public_Utils.key);
        params.addParameter("shopkey",getIntent().getStringExtra("shopkey"));

        params.addParameter("id",getIntent().getStringExtra("shopId"));
        params.addParameter("symbol", "+");
        params.addParameter("shoptype", getIntent().getStringExtra("shoptype"));

        System.out.println(params.getStringParams().toString());
        // Only onSuccess acts, by logging the reply and showing a toast; the error, cancel and
        // finish callbacks are empty, so a failed request shows nothing to the user.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                ToastUtils.showSuccessToast("添加成功 !");
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Joins ten date-time digits (month, day, hour, minute, second in the default locale) with the
     * decimal text of a random int, then keeps the first 15 characters. For example, "0312142530"
     * plus "-1234567890" gives "0312142530-1234".
     */
    public String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * Makes the five spec rows tappable and turns them into a single choice: each tap selects its
     * own row and clears the other four. onClick() then reads isSelected() on each row to find the
     * chosen spec and price. It is called only from the literary branch of getData() when size is
     * "1".
     */
    private void setSelContent() {
        content1.setClickable(true);
        content2.setClickable(true);
        content3.setClickable(true);
        content4.setClickable(true);
        content5.setClickable(true);

        content1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content1.setSelected(true);
                content2.setSelected(false);
                content3.setSelected(false);
                content4.setSelected(false);
                content5.setSelected(false);
            }
        });

        content2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content1.setSelected(false);
                content2.setSelected(true);
                content3.setSelected(false);
                content4.setSelected(false);
                content5.setSelected(false);
            }
        });

        content3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content1.setSelected(false);
                content2.setSelected(false);
                content3.setSelected(true);
                content4.setSelected(false);
                content5.setSelected(false);
            }
        });
        content4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content1.setSelected(false);
                content2.setSelected(false);
                content3.setSelected(false);
                content4.setSelected(true);
                content5.setSelected(false);
            }
        });

        content5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content1.setSelected(false);
                content2.setSelected(false);
                content3.setSelected(false);
                content4.setSelected(false);
                content5.setSelected(true);
            }
        });
    }



}
