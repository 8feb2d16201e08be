/*
 * Lets the user edit one saved delivery address that the calling screen passes in through Intent
 * extras, then save it, delete it, or go back to AddressActivity. bind() fills the form from those
 * extras and turns the stored province, city and district codes into names through
 * ProvincialChange callbacks. Picking a new region opens TakeXgSiteActivity, and onActivityResult
 * stores the codes it returns. The save menu item merges the picked codes with the original ones,
 * validates the form and passes everything to SavaTakeSiteXgBiz. Delete posts the member number
 * and address id on a worker thread and acts on the returned bizCode.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.AddressActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Biz.SavaTakeSiteXgBiz;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.ProvincialChange;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.HttpClientUtil;
import com.elnolix.app.zhangyun.Utils.isMoblie;

import org.json.JSONObject;

public class TakeSiteXgActivity extends AppCompatActivity{

    private TextView address_remove;
    private Toolbar toolbar;
    private LinearLayout take_site_xg_provincial;
    private TextView  take_site_xg_p,take_site_xg_c,take_site_xg_d;
    private EditText take_site_xg_name,take_site_xg_phone,take_site_xg_address,take_site_xg_postcode;
    InputMethodManager manager;
    private CheckBox checkBox;


    private String type;//要更新的小区的类型  默认0 普通地址  1默认地址

    /**
     * Values read from the incoming Intent; pnameId, cnameId and dnameId keep the original region
     * codes so that save can fall back to them when no new region was picked.
     */
    private String name="";
    private String phone="";
    private String pnameId="";
    private String cnameId="";
    private String dnameId="";
    private String street="";
    private String yb="";

    private String cusid="";//要更新的小区id


    private String customXgUser;//要保存的小区信息
    private String customXgPhone;
    /**
     * These start as "" so the save handler can tell that the region picker never returned. After
     * a picker result they hold whatever codes it sent back, which may be null.
     */
    private String customXgSheng="";
    private String customXgShi="";
    private String customXgQu="";
    private String customXgDes;
    private Integer customXgType;
    private String customXgId;
    private String customAddrZipcode;

    private ProvincialChange provincialChange;
    private Integer memberNo;

    private  SavaTakeSiteXgBiz saveTakeSiteBiz;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports the app start to the Umeng push agent before the activity and its layout are set
        // up.
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_site_xg);
        // init() has to run before bind(), because bind() uses the views and the toolbar that
        // init() looks up.
        init();
        bind();

    }
    private void init(){

         toolbar= (Toolbar) findViewById(R.id.takesiteXg_tool_bar);
         address_remove= (TextView) findViewById(R.id.address_remove);


         take_site_xg_provincial= (LinearLayout) findViewById(R.id.take_siteXg_provincial);
         take_site_xg_p= (TextView) findViewById(R.id.take_siteXg_p);
         take_site_xg_c= (TextView) findViewById(R.id.take_siteXg_c);
         take_site_xg_d= (TextView) findViewById(R.id.take_siteXg_d);
         take_site_xg_name= (EditText) findViewById(R.id.take_siteXg_name);
         take_site_xg_phone= (EditText) findViewById(R.id.take_siteXg_phone);
         take_site_xg_address= (EditText) findViewById(R.id.take_siteXg_address);
         take_site_xg_postcode=(EditText)findViewById(R.id.take_siteXg_postcode);
         checkBox= (CheckBox) findViewById(R.id.xg_ress_checkbox);

        setSupportActionBar(toolbar);
        setTitle("");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        // The input method manager is cached here so that onTouchEvent does not fetch it on every
        // touch.
        manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
    }
//    强制隐藏输入法方法
    @Override
    public  boolean onTouchEvent(MotionEvent event) {
        // The activity's onTouchEvent only receives touches that no view consumed. A press on
        // empty space therefore hides the soft keyboard of whichever view has focus.
        if (event.getAction() ==MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    private void bind(){

        address_remove.setOnClickListener(new MyOnclickListener());
        take_site_xg_provincial.setOnClickListener(new MyOnclickListener());

        // Back navigation explicitly starts AddressActivity and finishes this screen, instead of
        // only popping back to the previous one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TakeSiteXgActivity.this,AddressActivity.class);
                startActivity(intent);
                finish();
            }
        });
        //获取上一个页面传过来的数据
        Intent intent=getIntent();

        //小区详细信息
        street=intent.getStringExtra("customAddrDes");
        //判断，并设置
        if(!"".equals(street)){
            take_site_xg_address.setText(street);
            // Moves the cursor to the end of the prefilled text so that typing appends to it; the
            // name and phone fields below do the same.
            take_site_xg_address.setSelection(street.length());
        }else{
            take_site_xg_address.setText("");
        }
        //小区收件人
        name=intent.getStringExtra("customAddrUser");
        //判断，并设置
        if(!"".equals(name)){
            take_site_xg_name.setText(name);
            take_site_xg_name.setSelection(name.length());
        }else{
            take_site_xg_name.setText("");
        }
        //小区手机号
        phone=intent.getStringExtra("customAddrPhone");
        if(!"".equals(phone)){
            take_site_xg_phone.setText(phone);
            take_site_xg_phone.setSelection(phone.length());
        }else{
            take_site_xg_phone.setText("");
        }
        //  邮编
        yb=intent.getStringExtra("customAddrZipcode");
        // Unlike the other fields, the postcode is only checked for null, so an empty postcode
        // simply leaves the field empty.
        if(yb!=null){
            take_site_xg_postcode.setText(yb);
            take_site_xg_postcode.setSelection(yb.length());
        }else{
            take_site_xg_postcode.setText("");
        }
        //省
        pnameId=intent.getStringExtra("customAddrSheng");
        if(!"".equals(pnameId) && pnameId!=null){
            // Each region branch builds a new ProvincialChange from its code and reassigns the
            // same field. The callback writes the resolved name into the matching TextView, so
            // with all three codes present the field ends up holding the district lookup.
            provincialChange=new ProvincialChange(getApplication(),pnameId,null);
            provincialChange.setCodeName(new ProvincialChange.Per_change() {
                @Override
                public void GetCodeName(String codeName) {
                    take_site_xg_p.setText(codeName);
                }
            });
        }else{
            take_site_xg_p.setText("");
        }
        //市
        cnameId=intent.getStringExtra("customAddrShi");
        if(!"".equals(cnameId) && cnameId!=null){
            provincialChange=new ProvincialChange(getApplication(),cnameId,null);
            provincialChange.setCodeName(new ProvincialChange.Per_change() {
                @Override
                public void GetCodeName(String codeName) {
                    take_site_xg_c.setText(codeName);
                }
            });
        }else{
            take_site_xg_c.setText("");
            // The hint is cleared as well, so a blank city shows nothing at all rather than the
            // layout's placeholder.
            take_site_xg_c.setHint("");
        }
        //区
        dnameId =intent.getStringExtra("customAddrQu");
        if(!"".equals(dnameId)&& dnameId!=null){
            provincialChange=new ProvincialChange(getApplication(),dnameId,null);
            provincialChange.setCodeName(new ProvincialChange.Per_change() {
                @Override
                public void GetCodeName(String codeName) {
                    take_site_xg_d.setText(codeName);
                }
            });
        }else{
            take_site_xg_d.setText("");
            take_site_xg_d.setHint("");
        }
        //获取小区id
        cusid=intent.getStringExtra("customAddrId");
        // The edited address keeps the id it arrived with, so the save call refers to this same
        // record.
        customXgId=cusid;
         //小区状态
        type=intent.getStringExtra("customAddrType");
        if(type.equals("1")){//要更新的小区状态是否为 默认地址   是则设置checkbox默认选中   否：未选中
             checkBox.setChecked(true);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is on resultCode, not requestCode. The picker's result code 1 applies a
        // selection; any other result, such as a cancelled picker, leaves the form unchanged.
        switch (resultCode){
            case 1:
                // These assignments overwrite the "" defaults. For example, if the picker returns
                // only resultId1, city and district become null, their views are blanked, and save
                // will send null for them instead of the original codes.
                customXgSheng=data.getStringExtra("resultId1");
                customXgShi=data.getStringExtra("resultId2");
                customXgQu=data.getStringExtra("resultId3");

                take_site_xg_p.setText(data.getStringExtra("resultName1"));
                if(customXgShi!=null){
                    take_site_xg_c.setText(data.getStringExtra("resultName2"));
                }else{
                    take_site_xg_c.setText("");
                    take_site_xg_c.setHint("");
                }
                if(customXgQu!=null){
                    take_site_xg_d.setText(data.getStringExtra("resultName3"));
                }else{
                    take_site_xg_d.setText("");
                    take_site_xg_d.setHint("");
                }
                break;
        }
    }
    /*
   创建toolbar菜单
    */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save,menu);
        // Item 0 of menu_save is the save action, and all save logic runs in this listener.
        menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(!"".equals(take_site_xg_name.getText())){
                    // Texts are copied into the fields that are sent on save. The name and
                    // detail-address copies are then length-checked below.
                    customXgUser=take_site_xg_name.getText().toString();
                }
                if(!"".equals(take_site_xg_phone.getText())){
                    customXgPhone=take_site_xg_phone.getText().toString();
                }
                if(!"".equals(take_site_xg_address.getText())){
                    customXgDes=take_site_xg_address.getText().toString();
                }
                if(!"".equals(take_site_xg_postcode.getText())){
                    customAddrZipcode=take_site_xg_postcode.getText().toString();
                }
                //省
                if("".equals(customXgSheng)){
                    customXgSheng=pnameId;
                }else if(customXgSheng==null){

                }
                //市
                if("".equals(customXgShi)){
                    customXgShi=cnameId;
                }else if(customXgShi==null){

                }

                //区
                if("".equals(customXgQu)){
                    customXgQu=dnameId;
                }else if(customXgQu==null){

                }

                //状态
                if(checkBox.isChecked()){
                    customXgType=1;
                }else {
                    customXgType=0;
                }

                /*-------------------------判断是否整数填写完完整--------------------------------*/
                if(take_site_xg_phone.getText()!=null && isMoblie.isMobileNO(take_site_xg_phone.getText().toString())){
                    if(customXgUser.length()>1 && customXgDes.length()>1 && take_site_xg_p.getText().length()>1 ){
                        saveTakeSiteBiz=new SavaTakeSiteXgBiz(TakeSiteXgActivity.this,memberNo,customXgUser,customXgPhone,customXgSheng,
                                customXgShi,customXgQu,customXgDes,customXgType,customXgId,customAddrZipcode);
                        // The activity does not wait for any outcome from savePersonalSite. It
                        // opens AddressActivity and finishes as soon as the call returns.
                        saveTakeSiteBiz.savePersonalSite();

                        Intent intent=new Intent(TakeSiteXgActivity.this,AddressActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        Toast.makeText(getBaseContext(),"请完整填写收货人资料",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    TestDialog dialog=new TestDialog(TakeSiteXgActivity.this,"请检查手机号码是否有误");
                    dialog.showDialog();
                }
                // Returning false tells the menu framework the click was not consumed, so normal
                // options-item handling may still run.
                return false;
            }
        });
        // Returning true makes the inflated menu visible on the toolbar.
        return true;
    }

    //接受点击事件
    class MyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.take_siteXg_provincial://地理位置
                    // Request code 1 starts the region picker; its reply is handled in
                    // onActivityResult by result code.
                    Intent intent=new Intent(TakeSiteXgActivity.this,TakeXgSiteActivity.class);
                    startActivityForResult(intent,1);
                    break;
                case R.id.address_remove://删除地址
                    // The delete request runs on a new thread because Android does not allow
                    // network calls on the main thread.
                    new Thread() {
                        @Override
                        public void run() {
                            HttpClientUtil httpclient = new HttpClientUtil();
                            JSONObject jsonobj = new JSONObject();
                            String url = "http://203.0.113.10:8206";
                            httpclient.executePost(url, jsonobj.toString());
                            try {
                                // The member number comes from the "userinfo" shared preferences,
                                // with 0 as the default, not from the memberNo field used by save.
                                jsonobj.put("memberNo", getSharedPreferences("userinfo", MODE_PRIVATE).getInt("memberNo", 0));
                                jsonobj.put("customAddrId", cusid.toString());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            String res = httpclient.executePost(url, jsonobj.toString());
                            // A null response is ignored. Otherwise bizCode "2000" returns to the
                            // address list, "3000" shows an error dialog, and any other code does
                            // nothing. Parse errors are only printed.
                            if (res != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(res);
                                    if (jsonObject.getString("bizCode").equals("2000")) {
                                        Intent intent = new Intent(TakeSiteXgActivity.this, AddressActivity.class);
                                        startActivity(intent);
                                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        // The keyboard is hidden before finishing, so it does not
                                        // stay open over the address list.
                                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                        finish();
                                    }
                                    if (jsonObject.getString("bizCode").equals("3000")) {
                                        new TestDialog(getApplicationContext(), "异常").showDialog();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                    break;
                default:
                    break;
            }
        }
    }
}
