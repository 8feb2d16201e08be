/*
 * Displays one order's details using only string extras from the launching Intent; nothing is
 * fetched. onCreate stores the Intent, init looks up the views, and bind copies each extra into
 * its view, adding a label prefix or currency sign where the code supplies one. The "order_statu"
 * value selects a status label and decides which action buttons and which payment and shipping
 * rows stay visible. The "gateway" value selects a payment-method label. The four action buttons
 * are only shown or hidden here; no click handlers are attached to them.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.ZHongApplication;

public class IndentDetailsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * HeadImg shows the image from "photo_url" and GoodsImg the image from
     * "invent_comm_specif_url", and bind loads both.
     */
    private ImageView HeadImg,GoodsImg;
    private TextView NickName,RealName,Address,MobilePhone,indentState,remarks,
                     GoodsName,GoodsStandard,GoodsNum,GoodsPrice,freight;
    private TextView indent_money,real_money,indent_num,place_an_order_time,
                     payment_time,pay_type,shipments_time,logistics_company,logistics_id;
    private LinearLayout payment_layout,pay_type_layout,shipments_layout,logistics_company_layout,
                         logistics_id_layout;
    /**
     * These four TextViews act as buttons, and bind only changes their visibility according to the
     * order status.
     */
    private TextView indent_pay_for_btn,indent_cancel_btn,indent_refund_btn,indent_sales_return_btn;
    /**
     * Set in onCreate before init and bind run; bind reads every extra through it.
     */
    private Intent intent;

    //imageloader图片加载
    public ImageLoader imageLoader;
    private DisplayImageOptions option = ImageLoaderOption.BrandListOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //友盟推送
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);

        //ActivityCollector 添加当前activity
        ZHongApplication.getInstance().addActivity(this);

        setContentView(R.layout.activity_indent_details);

        intent = getIntent();
        // init must come first, because bind writes to views that init assigns and uses the
        // imageLoader it obtains.
        init();
        bind();
    }

    /*
    * 初始化ID
    * */
    private void init() {
        //imageloader图片加载
        imageLoader = ImageLoader.getInstance();

        toolbar = (Toolbar)findViewById(R.id.indent_details_toolbar);
        //修改返回按钮颜色
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        HeadImg = (ImageView)findViewById(R.id.indent_details_head_img);
        GoodsImg = (ImageView)findViewById(R.id.indent_details_goods_img);

        NickName = (TextView)findViewById(R.id.nick_name);//昵称
        RealName = (TextView)findViewById(R.id.real_name);//姓名
        Address = (TextView)findViewById(R.id.address);//地址
        MobilePhone = (TextView)findViewById(R.id.mobile_phone);//电话
        indentState = (TextView)findViewById(R.id.indent_state);//订单状态
        remarks = (TextView)findViewById(R.id.remarks);//备注

        GoodsName = (TextView)findViewById(R.id.goods_name);//商品名称
        GoodsStandard = (TextView)findViewById(R.id.goods_standard);//规格
        GoodsNum = (TextView)findViewById(R.id.goods_number);//数量
        GoodsPrice = (TextView)findViewById(R.id.price);//商品价格
        freight = (TextView)findViewById(R.id.freight);//运费

        indent_money = (TextView)findViewById(R.id.indent_money);//订单金额
        real_money = (TextView)findViewById(R.id.real_money);//实收款
        indent_num = (TextView)findViewById(R.id.indent_num);//订单编号
        place_an_order_time = (TextView)findViewById(R.id.place_an_order_time);//下单时间
        payment_time = (TextView)findViewById(R.id.payment_time);//支付时间
        pay_type = (TextView)findViewById(R.id.pay_type);//支付方式
        shipments_time = (TextView)findViewById(R.id.shipments_time);//发货时间
        logistics_company = (TextView)findViewById(R.id.logistics_company);//物流公司
        logistics_id = (TextView)findViewById(R.id.logistics_id);//物流编号

        // These five rows are hidden as a group for the statuses where payment or shipping details
        // do not apply yet.
        payment_layout = (LinearLayout)findViewById(R.id.payment_layout);//支付时间layout
        pay_type_layout = (LinearLayout)findViewById(R.id.pay_type_layout);//支付方式layout
        shipments_layout = (LinearLayout)findViewById(R.id.shipments_layout);//发货时间layout
        logistics_company_layout = (LinearLayout)findViewById(R.id.logistics_company_layout);//物流公司layout
        logistics_id_layout = (LinearLayout)findViewById(R.id.logistics_id_layout);//物流编号layout

        indent_pay_for_btn = (TextView)findViewById(R.id.indent_pay_for_btn);//付款按钮
        indent_cancel_btn = (TextView)findViewById(R.id.indent_cancel_btn);//取消按钮
        indent_refund_btn = (TextView)findViewById(R.id.indent_refund_btn);//提醒发货
        indent_sales_return_btn = (TextView)findViewById(R.id.indent_sales_return_btn);//申请退货

    }

    /*
    * 绑定数据
    * */
    private void bind() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IndentDetailsActivity.this.finish();
            }
        });
        //图片显示
        if(intent.getStringExtra("invent_comm_specif_url") !=null){
            // Both images get the "@250w.jpg" suffix added to their URL; when a URL extra is
            // missing, that image keeps its layout content.
            imageLoader.displayImage(intent.getStringExtra("invent_comm_specif_url").toString()+"@250w.jpg", GoodsImg,option);//显示商品图片
        };
        if(intent.getStringExtra("photo_url") !=null){
            imageLoader.displayImage(intent.getStringExtra("photo_url").toString()+"@250w.jpg", HeadImg,option);//显示头像
        }

        if(intent.getStringExtra("order_user") !=null){
            // The nickname and the consignee line both read the same "order_user" extra, each
            // behind its own label prefix; with no extra, only the prefix shows.
            NickName.setText("\u6635\u79f0\uff1a"+intent.getStringExtra("order_user").toString());
        }else{
            NickName.setText("\u6635\u79f0\uff1a");
        }
        if(intent.getStringExtra("order_user") !=null){
            RealName.setText("\u6536\u8d27\u4eba\uff1a"+intent.getStringExtra("order_user").toString());
        }else{
            RealName.setText("\u6536\u8d27\u4eba\uff1a");
        }
        if(intent.getStringExtra("order_phone") !=null){
            // The phone number is shown with no prefix, unlike the name and address lines around
            // it.
            MobilePhone.setText(intent.getStringExtra("order_phone").toString());
        }else{
            MobilePhone.setText("");
        }
        if(intent.getStringExtra("order_address") !=null){
            Address.setText("\u6536\u8d27\u5730\u5740\uff1a"+intent.getStringExtra("order_address").toString());
        }else{
            Address.setText("\u6536\u8d27\u5730\u5740\uff1a");
        }

        if(intent.getStringExtra("order_note") !=null){
            remarks.setText(intent.getStringExtra("order_note").toString());
        }else{
            remarks.setText("");
        }
        // Status codes "0" to "6" each set a label and the visibility of buttons and rows. Any
        // other value leaves the status text, buttons and rows as laid out, and a missing extra
        // only clears the status text.
        if(intent.getStringExtra("order_statu") !=null){
            // Status "0" shows the pay and cancel buttons, hides the other two buttons, and hides
            // all five payment and shipping rows.
            if(intent.getStringExtra("order_statu").toString().equals("0")){
                indentState.setText("\u5f85\u4ed8\u6b3e");
                //只显示待付款，取消按钮，隐藏其他
                indent_pay_for_btn.setVisibility(View.VISIBLE);//显示
                indent_cancel_btn.setVisibility(View.VISIBLE);//显示
                indent_refund_btn.setVisibility(View.GONE);//隐藏
                indent_sales_return_btn.setVisibility(View.GONE);//隐藏

                payment_layout.setVisibility(View.GONE);
                pay_type_layout.setVisibility(View.GONE);
                shipments_layout.setVisibility(View.GONE);
                logistics_company_layout.setVisibility(View.GONE);
                logistics_id_layout.setVisibility(View.GONE);

            }else if(intent.getStringExtra("order_statu").toString().equals("1")){
                // Status "1" shows only the third button, keeps the payment-time and pay-type rows
                // as laid out, and hides the three shipping rows.
                indentState.setText("\u5f85\u53d1\u8d27");
                //只显示提醒发货,退款按钮，隐藏其他
                indent_pay_for_btn.setVisibility(View.GONE);//隐藏
                indent_cancel_btn.setVisibility(View.GONE);//隐藏
                indent_refund_btn.setVisibility(View.VISIBLE);//显示
                indent_sales_return_btn.setVisibility(View.GONE);//隐藏

                shipments_layout.setVisibility(View.GONE);
                logistics_company_layout.setVisibility(View.GONE);
                logistics_id_layout.setVisibility(View.GONE);

            }else if(intent.getStringExtra("order_statu").toString().equals("2")){
                // Status "2" shows only the sales-return button and leaves every detail row as
                // laid out.
                indentState.setText("\u5df2\u53d1\u8d27");
                //只显示退货按钮，隐藏其他
                indent_pay_for_btn.setVisibility(View.GONE);//隐藏
                indent_cancel_btn.setVisibility(View.GONE);//隐藏
                indent_refund_btn.setVisibility(View.GONE);//隐藏
                indent_sales_return_btn.setVisibility(View.VISIBLE);//显示

            }else if(intent.getStringExtra("order_statu").toString().equals("3")){
                // Status "3" sets the buttons and rows the same way as "2" but uses its own label.
                indentState.setText("\u4ea4\u6613\u6210\u529f");
                //只显示退货按钮
                indent_pay_for_btn.setVisibility(View.GONE);//隐藏
                indent_cancel_btn.setVisibility(View.GONE);//隐藏
                indent_refund_btn.setVisibility(View.GONE);//隐藏
                indent_sales_return_btn.setVisibility(View.VISIBLE);//显示

            }else if(intent.getStringExtra("order_statu").toString().equals("4")){
                // Status "4" hides the first three buttons and leaves the sales-return button and
                // all detail rows as laid out.
                indentState.setText("\u5df2\u8bc4\u4ef7");
                indent_pay_for_btn.setVisibility(View.GONE);//隐藏
                indent_cancel_btn.setVisibility(View.GONE);//隐藏
                indent_refund_btn.setVisibility(View.GONE);//隐藏
                indent_refund_btn.setVisibility(View.GONE);

            }else if(intent.getStringExtra("order_statu").toString().equals("5")){
                // Status "5" hides the first three buttons and all five detail rows.
                indentState.setText("\u4ea4\u6613\u5173\u95ed");
                indent_pay_for_btn.setVisibility(View.GONE);//隐藏
                indent_cancel_btn.setVisibility(View.GONE);//隐藏
                indent_refund_btn.setVisibility(View.GONE);//隐藏
                indent_refund_btn.setVisibility(View.GONE);

                payment_layout.setVisibility(View.GONE);
                pay_type_layout.setVisibility(View.GONE);
                shipments_layout.setVisibility(View.GONE);
                logistics_company_layout.setVisibility(View.GONE);
                logistics_id_layout.setVisibility(View.GONE);

            }else if(intent.getStringExtra("order_statu").toString().equals("6")) {
                // Status "6" hides the same buttons and rows as "5" and has its own label.
                indentState.setText("\u652f\u4ed8\u4e2d");
                indent_pay_for_btn.setVisibility(View.GONE);//隐藏
                indent_cancel_btn.setVisibility(View.GONE);//隐藏
                indent_refund_btn.setVisibility(View.GONE);//隐藏
                indent_refund_btn.setVisibility(View.GONE);

                payment_layout.setVisibility(View.GONE);
                pay_type_layout.setVisibility(View.GONE);
                shipments_layout.setVisibility(View.GONE);
                logistics_company_layout.setVisibility(View.GONE);
                logistics_id_layout.setVisibility(View.GONE);
            }

        }else{
            indentState.setText("");
        }

        if(intent.getStringExtra("invent_comm_specif_desc") !=null){
            GoodsName.setText(intent.getStringExtra("invent_comm_specif_desc").toString());
        }else{
            GoodsName.setText("");
        }
        if(intent.getStringExtra("detalName") !=null){
            // The spec and quantity lines keep their label prefix even when the extra is missing,
            // while the price lines below are cleared completely.
            GoodsStandard.setText("\u89c4\u683c\uff1a"+intent.getStringExtra("detalName").toString());
        }else{
            GoodsStandard.setText("\u89c4\u683c\uff1a");
        }
        if(intent.getStringExtra("bill_detal_num") !=null){
            GoodsNum.setText("\u6570\u91cf\uff1a"+intent.getStringExtra("bill_detal_num").toString());
        }else{
            GoodsNum.setText("\u6570\u91cf\uff1a");
        }
        if(intent.getStringExtra("bill_detal_pri") !=null){
            // The item price here and the order amount below both come from "bill_detal_pri" and
            // carry the same one-character prefix, so they always show the same value.
            GoodsPrice.setText("\u00a5"+intent.getStringExtra("bill_detal_pri").toString());
        }else{
            GoodsPrice.setText("");
        }

        if(intent.getStringExtra("order_logiscompany_price") !=null){
            // The freight comes from "order_logiscompany_price"; a missing value leaves the text
            // empty instead of showing zero.
            freight.setText("\u00a5"+intent.getStringExtra("order_logiscompany_price").toString());
        }else{
            freight.setText("");
        }
        if(intent.getStringExtra("bill_detal_pri") !=null){
            indent_money.setText("\u00a5"+intent.getStringExtra("bill_detal_pri").toString());
        }else{
            indent_money.setText("");
        }
        if(intent.getStringExtra("bill_price") !=null){
            // The received amount comes from "bill_price", a different extra from the
            // "bill_detal_pri" used for the order amount.
            real_money.setText("\u00a5"+intent.getStringExtra("bill_price").toString());
        }else{
            real_money.setText("");
        }
        if(intent.getStringExtra("order_code") !=null){
            indent_num.setText(intent.getStringExtra("order_code").toString());
        }else{
            indent_num.setText("");
        }
        if(intent.getStringExtra("order_date") !=null){
            place_an_order_time.setText(intent.getStringExtra("order_date").toString());
        }else{
            place_an_order_time.setText("");
        }
        if(intent.getStringExtra("pay_end_time") !=null){
            payment_time.setText(intent.getStringExtra("pay_end_time").toString());
        }else{
            payment_time.setText("");
        }

        if(intent.getStringExtra("gateway") !=null){
            // Gateway values "0", "1" and "2" each map to a label. Any other value leaves the
            // pay_type text as laid out, while a missing extra clears it.
            if(intent.getStringExtra("gateway").toString().equals("0")){
                pay_type.setText("\u672a\u652f\u4ed8");
            }else if(intent.getStringExtra("gateway").toString().equals("1")){
                pay_type.setText("\u652f\u4ed8\u5b9d");
            }else if (intent.getStringExtra("gateway").toString().equals("2")){
                pay_type.setText("\u5fae\u4fe1");
            }
        }else{
            pay_type.setText("");
        }

        if(intent.getStringExtra("order_logistics_date") !=null){
            // The shipping fields are filled even when the status branch above has hidden their
            // rows, so hidden rows still hold these values.
            shipments_time.setText(intent.getStringExtra("order_logistics_date").toString());
        }else{
            shipments_time.setText("");
        }
        if(intent.getStringExtra("logiscompany_name") !=null){
            logistics_company.setText(intent.getStringExtra("logiscompany_name").toString());
        }else {
            logistics_company.setText("");
        }
        if(intent.getStringExtra("order_logiscompany_code") !=null){
            logistics_id.setText(intent.getStringExtra("order_logiscompany_code").toString());
        }else{
            logistics_id.setText("");
        }
    }
}
