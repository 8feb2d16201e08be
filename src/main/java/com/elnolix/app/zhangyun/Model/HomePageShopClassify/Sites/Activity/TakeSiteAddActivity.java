/*
 * Collects a new delivery address and saves it. Name and phone are prefilled from the "userinfo"
 * shared preferences. The region comes from TakeAddSiteActivity, started for a result. The save
 * menu item validates the fields, passes them to SaveTakeSiteBiz.savePersonalSite and moves to
 * AddressActivity. Region ids arrive in onActivityResult and go into customAddrSheng/Shi/Qu, while
 * the matching names are shown in the three region TextViews. Tapping outside an input hides the
 * soft keyboard through the InputMethodManager obtained in init.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Biz.SaveTakeSiteBiz;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.isMoblie;
import com.elnolix.app.zhangyun.ZHongApplication;

public class TakeSiteAddActivity extends AppCompatActivity {

    private TextView take_site_add_p;
   private TextView take_site_add_c;
   private TextView take_site_add_d;

    private LinearLayout take_site_add_provincial;

    private EditText take_site_add_name;

    private EditText take_site_add_phone;

    private EditText take_site_addaddress;

    private EditText take_site_add_postcode;

    private CheckBox checkBox;

    private Toolbar toolbar;

    /**
     * Holds resultId1 from the region picker; customAddrShi and customAddrQu hold resultId2 and
     * resultId3, and both are null when the chosen province had no cities.
     */
    private String customAddrSheng;

    private String customAddrShi;

    private String customAddrQu;

    private String customAddrUser;

    private String customAddrPhone;

    private String customAddrDes;

    private String customAddrZipcode;

    /**
     * 1 when the checkbox is ticked at save time, otherwise 0.
     */
    private Integer customAddrType;

    private Integer memberNo;

    private SaveTakeSiteBiz saveTakeSiteBiz;

    private InputMethodManager manager;

    /**
     * init must come before addProvincial and bind, since both use the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        ZHongApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_take_site_add);
        init();
        addProvincial();
        bind();
    }

    private void init(){
        toolbar = (Toolbar)findViewById(R.id.takesiteadd_tool_bar);

        take_site_add_provincial = (LinearLayout)findViewById(R.id.take_site_add_provincial);
        take_site_add_p = (TextView)findViewById(R.id.take_site_add_p);
        take_site_add_c = (TextView)findViewById(R.id.take_site_add_c);
        take_site_add_d = (TextView)findViewById(R.id.take_site_add_d);

        take_site_add_name = (EditText)findViewById(R.id.take_site_add_name);
        take_site_add_phone = (EditText)findViewById(R.id.take_site_add_phone);
        take_site_addaddress = (EditText)findViewById(R.id.take_site_addaddress);
        take_site_add_postcode = (EditText)findViewById(R.id.take_site_add_postcode);

        checkBox = (CheckBox)findViewById(R.id.address_checkbox);

        setSupportActionBar(toolbar);

        setTitle("");

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
        // Kept for onTouchEvent, which hides the keyboard with it.
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity's onTouchEvent only gets touches no child view consumed, so a tap on empty
        // space hides the keyboard of the focused field; the null checks cover the case where
        // nothing has focus.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            if(getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null){
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Prefills the contact fields. The name uses nickname if it is non-empty, else realName, else
     * blank, and the cursor is put at the end. For example, nickname "" and realName "abc" give
     * "abc" with the cursor at 3.
     */
    private void addProvincial(){
        SharedPreferences userDetails =
                getSharedPreferences("userinfo", MODE_PRIVATE);
        // memberNo falls back to 0 when the preference is missing, and that value is passed to
        // SaveTakeSiteBiz as-is.
        memberNo = userDetails.getInt("memberNo", 0);
        String nickName_txt = userDetails.getString("nickname", "");
        String realName_txt = userDetails.getString("realName", "");
        String phone_txt = userDetails.getString("phone", "");
        if(!"".equals(nickName_txt)){
            take_site_add_name.setText(nickName_txt);
            take_site_add_name.setSelection(nickName_txt.length());
        }else if(!"".equals(realName_txt)){
            take_site_add_name.setText(realName_txt);
            take_site_add_name.setSelection(realName_txt.length());
        }else{
            take_site_add_name.setText("");
        }

        if(!"".equals(phone_txt)){
            take_site_add_phone.setText(phone_txt);
            take_site_add_phone.setSelection(phone_txt.length());
        }else {
            take_site_add_phone.setText("");
        }
    }

    private void bind(){
        take_site_add_provincial.setOnClickListener(new MyOnclickListener());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back opens AddressActivity as a new activity and finishes, dropping whatever was
                // typed.
                Intent intent = new Intent(TakeSiteAddActivity.this, AddressActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode, not requestCode. A cancelled picker returns 0, which falls to
		// default, so earlier region values stay.
		switch (resultCode) {
		case 1:
			customAddrSheng = data.getStringExtra("resultId1");
			customAddrShi = data.getStringExtra("resultId2");
			customAddrQu  = data.getStringExtra("resultId3");
			// The province label changes only when an id came back. Missing city or district ids
			// clear both text and hint, so a province-only pick wipes any city or district shown
			// before.
			if (customAddrSheng!=null) {
                take_site_add_p.setText(data.getStringExtra("resultName1"));
            }
			if (customAddrShi!=null) {
                take_site_add_c.setText(data.getStringExtra("resultName2"));
            }else {
                take_site_add_c.setText("");
                take_site_add_c.setHint("");
            }
			if (customAddrQu!=null) {
                take_site_add_d.setText(data.getStringExtra("resultName3"));
            }else {
                take_site_add_d.setText("");
                take_site_add_d.setHint("");
            }
			break;

		default:
			break;
		}
	}

    /**
     * Handles only the region row and starts the picker with request code 1.
     */
    class MyOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.take_site_add_provincial:
                    Intent intent = new Intent(TakeSiteAddActivity.this,TakeAddSiteActivity.class);
                    startActivityForResult(intent,1);
                    break;
            }
        }
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save, menu);
		// 保存地址
		menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (!"".equals(take_site_add_name.getText())) {
                    customAddrUser = take_site_add_name.getText().toString();
                }
				if (!"".equals(take_site_add_phone.getText())) {
                    customAddrPhone = take_site_add_phone.getText().toString();
                }
				if (!"".equals(take_site_addaddress.getText())) {
                    customAddrDes = take_site_addaddress.getText().toString();
                }
				if (!"".equals(take_site_add_postcode.getText())) {
                    customAddrZipcode = take_site_add_postcode.getText().toString();
                }
				if (checkBox.isChecked()==true) {
                    customAddrType = 1;
                }else if(checkBox.isChecked()==false){
                    customAddrType = 0;
                }
				// The phone is checked first, and a failed isMobileNO check shows a dialog. Next,
				// name, detailed address and province label must be non-empty, or a toast is
				// shown. Postcode, city and district are not checked, so a province-only region
				// saves with null Shi/Qu.
				if (take_site_add_phone.getText() != null && isMoblie.isMobileNO(take_site_add_phone.getText().toString())) {
					if (customAddrUser.length() > 0
							&& customAddrDes.length() > 0&& take_site_add_p.getText().length() > 0) {
						// 保存所填写好的用户信息
						saveTakeSiteBiz = new SaveTakeSiteBiz(TakeSiteAddActivity.this, memberNo, customAddrUser, customAddrPhone, customAddrSheng, customAddrShi, customAddrQu, customAddrDes, customAddrType, customAddrZipcode);
						// After the save call, a new AddressActivity is opened and this form
						// finishes.
						saveTakeSiteBiz.savePersonalSite();
						Intent intent = new Intent(TakeSiteAddActivity.this, AddressActivity.class);
                        startActivity(intent);
                        finish();
					} else {
						Toast.makeText(getBaseContext(), "请完整填写收货人资料", Toast.LENGTH_SHORT).show();
					}
				} else {
					TestDialog dialog = new TestDialog(TakeSiteAddActivity.this, "请检查手机号码是否有误");
					dialog.showDialog();
				}
                return false;
            }
        });
		return true;
	}
}
