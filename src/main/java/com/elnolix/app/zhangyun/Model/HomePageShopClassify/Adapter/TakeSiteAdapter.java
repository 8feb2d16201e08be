/*
 * Binds a list of address maps to rows of take_site_list_item showing name, phone, province, city
 * and district names, street detail and a marker for type 1. Area ids become names by querying
 * sys_area in a SQLite database opened through GYMDatabase from a raw resource; it is opened and
 * closed again for each of the three lookups on every bind. Before binding, getView checks whether
 * any address has customAddrType 1; if none does, the first address is submitted through
 * SavaTakeSiteXgBiz with type 1. typebl then stays true, so this happens at most once per adapter.
 * Every item must carry a non-null Integer customAddrType.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.AddressActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.Biz.SavaTakeSiteXgBiz;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Sites.GYMDatabase;
import com.elnolix.app.zhangyun.R;

import java.util.List;
import java.util.Map;

/**
 * Function：收货地址管理
 */
public class TakeSiteAdapter extends BaseAdapter{
    private Context context;
    private List<Map<String, Object>> list;
    private ViewHolder holder;
    private Handler handler=null;
    private Integer memberNo;
    /**
     * These customXg fields hold the first address's values copied just before they are passed to
     * SavaTakeSiteXgBiz.
     */
    private String customXgId;
    private String customXgPhone;
    private String customXgSheng;
    private String customXgShi;
    private String customXgQu;
    private String customXgDes;
    private String customXgUser;
    private Integer customXgType;
    private String customAddrZipcode;
    /**
     * Turns true once any item is found with type 1 or the first item has been submitted as type
     * 1; it is never reset, so the submission is not repeated.
     */
    private Boolean typebl=false;
    private Integer Type;
    private SavaTakeSiteXgBiz saveTakeSiteBiz;
    private int position;
    private Bitmap bitmap1;
    Cursor cursor;
    private static String  dbname="vzhonghongdata.db";
    /**
     * Static handles shared by all instances; each lookup in getView replaces mdb and db, so they
     * refer only to the database opened last.
     */
    private static GYMDatabase mdb;
    private static final String apppackage = "com.vzhanghong.app.zhanghong";
    /**
     * Raw resource handed to GYMDatabase as the source of the area database.
     */
    private static final int dbRec = R.raw.vzhanghongdata;
    private static SQLiteDatabase db;

    public TakeSiteAdapter(Context context, List<Map<String, Object>> list) {
        super();
        this.context = context;
        this.list = list;
        handler = new Handler();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Scans every item on each bind; the cast requires customAddrType to be an Integer, and a
        // null value throws on equals.
        for(int i=0;i<list.size();i++){
            Type=(Integer) list.get(i).get("customAddrType");
            if(Type.equals(1)){
                typebl=true;
            }
        }
        if(typebl==false){
            if(list.size()>0){
                // Only the first item is used; the casts require these values to be Strings or
                // null.
                customXgId= (String) list.get(0).get("customAddrId");
                customXgUser= (String) list.get(0).get("customAddrUser");
                customXgPhone= (String) list.get(0).get("customAddrPhone");
                customXgSheng= (String) list.get(0).get("customAddrSheng");
                customXgShi=(String) list.get(0).get("customAddrShi");
                customXgQu=(String) list.get(0).get("customAddrQu");
                customXgDes=(String) list.get(0).get("customAddrDes");
                customAddrZipcode=(String) list.get(0).get("customAddrZipcode");
                customXgType=1;
                // SavaTakeSiteXgBiz gets the static AddressActivity.addressActivity as its
                // context, so that field must be set before this runs; type is fixed to 1.
                saveTakeSiteBiz=new SavaTakeSiteXgBiz(AddressActivity.addressActivity, memberNo, customXgUser, customXgPhone, customXgSheng, customXgShi, customXgQu, customXgDes, customXgType,customXgId,customAddrZipcode);
                saveTakeSiteBiz.savePersonalSite();
                // Set right after the save so later binds skip this block even before the list is
                // reloaded.
                typebl=true;
            }
        }
        // A new view is inflated and its seven text views cached in a holder; recycled views reuse
        // the holder from their tag.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.take_site_list_item,null );
            holder = new ViewHolder();
            holder.name=(TextView)convertView.findViewById(R.id.custom_name);
            holder.phone=(TextView)convertView.findViewById(R.id.custom_phone);
            holder.pname=(TextView)convertView.findViewById(R.id.my_pname);
            holder.cname=(TextView)convertView.findViewById(R.id.my_cname);
            holder.dname=(TextView)convertView.findViewById(R.id.my_dname);
            holder.xxdz=(TextView)convertView.findViewById(R.id.xxdz);
            holder.checkbox=(TextView)convertView.findViewById(R.id.checkbox);

            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        if(list.get(position).get("customAddrUser")!=null){
            holder.name.setText(list.get(position).get("customAddrUser").toString());
        }else{
            holder.name.setText("");
        }
        if(list.get(position).get("customAddrPhone")!=null){
            holder.phone.setText(list.get(position).get("customAddrPhone").toString());
        }else{
            holder.phone.setText("");
        }
        // The province id is looked up as SYS_AREA_ID; the label is set only when a row matches.
        if(list.get(position).get("customAddrSheng")!=null){
            mdb = new GYMDatabase(context, dbname, apppackage, dbRec);
            mdb.openDatabase();
            db = mdb.getDatabase();
            String sql = "select SYS_AREA_NAME from sys_area where SYS_AREA_ID=?";
            // The id is passed as a bound argument, using its toString value.
            cursor = db.rawQuery(sql, new String[]{list.get(position).get("customAddrSheng").toString()});
            while (cursor.moveToNext()) {
                cursor.moveToFirst();
                String areaName = cursor.getString(cursor.getColumnIndex("SYS_AREA_NAME"));
                holder.pname.setText(areaName.toString());
            }
            // Cursor and database are closed after each lookup, so the city and district lookups
            // each open the database again.
            cursor.close();
            mdb.closeDatabase();
            db.close();
        }else{
            holder.pname.setText("");
        }
        // Same lookup for the city id, filling the city label.
        if(list.get(position).get("customAddrShi")!=null){
            mdb = new GYMDatabase(context, dbname, apppackage, dbRec);
            mdb.openDatabase();
            db = mdb.getDatabase();
            String sql1 = "select SYS_AREA_NAME from sys_area where SYS_AREA_ID=?";
            cursor = db.rawQuery(sql1, new String[]{list.get(position).get("customAddrShi").toString()});
            while (cursor.moveToNext()) {
                cursor.moveToFirst();
                String areaName = cursor.getString(cursor.getColumnIndex("SYS_AREA_NAME"));
                holder.cname.setText(areaName.toString());
            }
            cursor.close();
            mdb.closeDatabase();
            db.close();
        }else{
            holder.cname.setText("");
        }
        // Same lookup for the district id, filling the district label.
        if(list.get(position).get("customAddrQu")!=null){
            mdb = new GYMDatabase(context, dbname, apppackage, dbRec);
            mdb.openDatabase();
            db = mdb.getDatabase();
            String sql2 = "select SYS_AREA_NAME from sys_area where SYS_AREA_ID=?";
            cursor = db.rawQuery(sql2, new String[]{list.get(position).get("customAddrQu").toString()});
            while (cursor.moveToNext()) {
                cursor.moveToFirst();
                String areaName = cursor.getString(cursor.getColumnIndex("SYS_AREA_NAME"));
                holder.dname.setText(areaName.toString());
            }
            cursor.close();
            mdb.closeDatabase();
            db.close();
        }else{
            holder.dname.setText("");
        }
        if(list.get(position).get("customAddrDes")!=null){
            holder.xxdz.setText(list.get(position).get("customAddrDes").toString());
        }else{
            holder.xxdz.setText("");
        }
        // Only type 1 shows the marker; other values hide it with GONE so it takes no space, and
        // the value must be non-null since equals is called on it.
        if(list.get(position).get("customAddrType").equals(1)){
            holder.checkbox.setVisibility(View.VISIBLE);
        }else{
            holder.checkbox.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Caches the row's text views.
     */
    class ViewHolder{
        TextView  name;
        TextView phone;
        TextView pname;
        TextView cname;
        TextView dname;
        TextView xxdz;
        TextView youbian;
        TextView checkbox;
    }



}
