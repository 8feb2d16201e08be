/*
 * Shows a shop owner's dashboard. On each resume it posts the stored member number to a shop-info
 * endpoint, keeps the JSON reply in a shared field and signals a handler, which fills the name,
 * avatar, background and figure views and falls back to defaults for any missing key. The reply's
 * bizCode picks the handler message: one code refreshes the views and another shows an error
 * dialog. A reply that cannot be parsed is shown as raw text in a dialog. The background image is
 * fetched by a nested AsyncTask that measures the image, downsamples it before decoding and
 * reports back through a listener. A nine-cell grid and several layouts launch other screens, and
 * the wallet entries pass along the balance text the handler last stored.
 */
package com.elnolix.app.zhangyun.Model.HomePageShop.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.MainActivity;
import com.elnolix.app.zhangyun.Model.HomePageShop.Activity.BrandPutActivity;
import com.elnolix.app.zhangyun.Model.HomePageShop.Wallet.Activity.WalletActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.Integral.IntegralActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionEightActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionFiveActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionOneActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionSevenActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionSixActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.PositionTwoActivity;
import com.elnolix.app.zhangyun.Model.HomePageShopClassify.Activity.TeamManagerActivity;
import com.elnolix.app.zhangyun.Model.ShouQuanWebViewActivity;
import com.elnolix.app.zhangyun.Model.WebViewActivity;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Utils.BaseViewHolder;
import com.elnolix.app.zhangyun.Utils.MyAsyncTask;
import com.elnolix.app.zhangyun.Views.MyGridView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are looked up in init and wired in bind, both called from onCreateView. The fragment
 * lifecycle runs that before onResume, so the handler and every view field exist by the time the
 * first request is sent.
 */
public class HomePageShopFragment extends Fragment {
    private View view;


    private ImageView shopBg;

    private LinearLayout HomePageShopAdd;
    private LinearLayout HomePageBrandAdd;
    private LinearLayout shouQuan;

    private TextView WalletNum;//钱包
    private TextView EarningsToday;//今日收益
    private TextView IndentToday;//今日订单
    private TextView TeamNum;//团队总数
    private TextView IntegrationNum;//积分

    private CircularImageView ShopIcon;
    private TextView ShopId;
    private TextView ShopPosition;

    /**
     * Created in init on the thread that runs onCreateView, so it delivers messages on the main
     * thread, where the views may be touched. getShopInfoPort posts to it, so init must have run
     * before any request.
     */
    private MyHandler mHandler=null;
    private ImageLoader imageLoader;
    /**
     * Last parsed shop-info reply. It is written by the request callback and read by the handler
     * and by the shop click, and stays null until a reply parses.
     */
    private JSONObject jsonObject=null;

    private DisplayImageOptions option = ImageLoaderOption.mineIcoOption;
    private DisplayImageOptions optionBg = ImageLoaderOption.ShopBgOption;

    private MyGridView gridview;
    private ScrollView scrollView;
    private RelativeLayout WalletLayout;

    private LinearLayout go_to_shop_layout;

    /**
     * Read again from the userinfo preferences on every request, and 0 when nothing was stored
     * under memberNo.
     */
    private Integer memberNo;
    /**
     * Balance text from the last successful reply, handed to the wallet screen by both wallet
     * entries. It is null until the handler has processed one reply.
     */
    private String price;

    public interface AddButtonClick {
        void onClick(View view);
    }

    /**
     * Callback slot the host may set and read back through the two accessors below.
     */
    private AddButtonClick addButtonClick;

    public AddButtonClick getAddButtonClick() {
        return addButtonClick;
    }
    public void setAddButtonClick(AddButtonClick addButtonClick) {
        this.addButtonClick = addButtonClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_home_page_shop, container, false);
        init();
        bind();
        MainActivity.mainactivity();
        return view;
    }

    @Override
    public void onResume() {
        // Requesting here rather than in onCreateView refreshes the figures every time the
        // fragment returns to the foreground.
        getShopInfoPort();
        super.onResume();
    }

    private void getShopInfoPort() {
        memberNo=getActivity().getSharedPreferences("userinfo",Context.MODE_PRIVATE).getInt("memberNo",0);
        List<String> keyname=new ArrayList<>();
        keyname.add("memberNo");
        HashMap<String,Object> para=new HashMap<>();
        para.put("memberNo",memberNo);
        String url= "http://203.0.113.10:8206/adminShop/shopInof";
        MyAsyncTask mat=new MyAsyncTask(getActivity().getApplication(),keyname,para,url,null);
        mat.setReturnResListener(new MyAsyncTask.ReturnResultListener() {
            @Override
            public void GetResultSuccessfully(String res) {
                try {
                    jsonObject=new JSONObject(res);
                    // Each recognised bizCode becomes a handler message instead of touching views
                    // here, and any other code does nothing. A missing bizCode, or a reply that is
                    // not JSON, throws JSONException, and the catch below shows the raw reply in a
                    // dialog.
                    if((jsonObject.getString("bizCode")).equals("2000")){
                        Message message = new Message();
                        message.what = 2000;
                        mHandler.sendMessage(message);
                    }if((jsonObject.getString("bizCode")).equals("3000")){
                        Message message = new Message();
                        message.what = 3000;
                        mHandler.sendMessage(message);
                    }
                }catch (JSONException e){
                    TestDialog dialog = new TestDialog(getActivity(),res);
                    dialog.showDialog();
                }
            }
        });
        mat.postData();
    }

    private void init() {
        mHandler=new MyHandler();
        imageLoader=ImageLoader.getInstance();
        gridview = (MyGridView) view.findViewById(R.id.gridview);
        gridview.setFocusable(false);
        shopBg = (ImageView) view.findViewById(R.id.shop_bg);
        HomePageShopAdd = (LinearLayout) view.findViewById(R.id.homepage_shop_add_layout);
        HomePageBrandAdd = (LinearLayout) view.findViewById(R.id.homepage_brand_add_layout);
        shouQuan = (LinearLayout) view.findViewById(R.id.shouquan_layout);
        WalletNum = (TextView) view.findViewById(R.id.wallet_num);
        EarningsToday = (TextView) view.findViewById(R.id.earnings_today);
        IndentToday = (TextView) view.findViewById(R.id.indent_today);
        TeamNum = (TextView) view.findViewById(R.id.team_num);
        IntegrationNum = (TextView) view.findViewById(R.id.integration_num);
        ShopIcon = (CircularImageView) view.findViewById(R.id.shop_icon);
        ShopId = (TextView) view.findViewById(R.id.shop_id);
        ShopPosition = (TextView) view.findViewById(R.id.shop_position);
        WalletLayout = (RelativeLayout) view.findViewById(R.id.wallet_layout);
        go_to_shop_layout = (LinearLayout) view.findViewById(R.id.go_to_shop_layout);
    }

    private void bind(){
        gridview.setAdapter(new MyGridAdapter(getActivity()));
        // All five layouts share one listener class, which dispatches on the clicked view's id.
        HomePageShopAdd.setOnClickListener(new MyOnClickListener());
        WalletLayout.setOnClickListener(new MyOnClickListener());
        HomePageBrandAdd.setOnClickListener(new MyOnClickListener());
        go_to_shop_layout.setOnClickListener(new MyOnClickListener());
        shouQuan.setOnClickListener(new MyOnClickListener());
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.go_to_shop_layout:
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    String shopName=null;
					try {
						// shop info may not have loaded yet
						if (jsonObject != null) {
							shopName = jsonObject.get("shopName").toString();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
                    // The web screen receives only this boolean flag.
                    intent.putExtra("shop", true);
                    startActivity(intent);
                    break;
                case R.id.shouquan_layout:
                    Intent intent2 = new Intent(getActivity(),ShouQuanWebViewActivity.class);
                    // The member number is read fresh from preferences here rather than from the
                    // memberNo field.
                    intent2.putExtra("memberNo",getActivity().getSharedPreferences("userinfo",Context.MODE_PRIVATE).getInt("memberNo",0));
                    startActivity(intent2);
                    break;
                case R.id.wallet_layout:
                    Intent intent1 = new Intent(getActivity(), WalletActivity.class);
                    // price may still be null if no successful reply has arrived yet.
                    intent1.putExtra("price",price);
                    startActivity(intent1);
                    break;
                case R.id.homepage_shop_add_layout:
                    // The cast assumes the host activity is MainActivity; any other host would
                    // throw ClassCastException here.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.switchFragment(1);
                    break;
                case R.id.homepage_brand_add_layout:
                    Intent intent3 = new Intent(getActivity(), BrandPutActivity.class);
                    getActivity().startActivity(intent3);
                default:
                    break;
            }
        }
    }

    /**
     * Fixed nine-cell menu. Labels and icons are parallel arrays indexed by grid position, so both
     * must keep the same length and order, because getCount counts only the label array.
     */
    public class MyGridAdapter extends BaseAdapter {
        private Integer viewPager_Id;
        private List<Map<String, Object>> shopList = new ArrayList<>();
        Map<String, Object> shopMap = new HashMap<>();
        public String[] img_text = {"钱包管理", "订单管理", "顾客管理", "团队管理",
                "红币管理", "商品管理", "销售统计", "联系客服", "账户安全" };
        public int[] imgs = {R.drawable.homepage_shop_wallet,R.drawable.homepage_shop_indent,
                R.drawable.homepage_shop_client_manage,R.drawable.homepage_shop_team,
                R.drawable.homepage_shop_integral,R.drawable.homepage_shop_commodity_manage,
                R.drawable.homepage_shop_statistics,R.drawable.homepage_shop_service,
                R.drawable.homepage_shop_id_safety};
        private Context mContext;

        public MyGridAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return img_text.length;
        }

        @Override
        public Object getItem(int position) {
            // No data objects stand behind the cells, so the position itself serves as both item
            // and id.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is rebound in place, and only a missing one is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.home_page_grid_item, parent, false);
            }
            TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);
            ImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);
            iv.setBackgroundResource(imgs[position]);
            tv.setText(img_text[position]);
            // A fresh listener holding the current position is set on every bind, so a recycled
            // cell never keeps the position of the row it showed before.
            convertView.setOnClickListener(new ChatOnClickListener(position));
            return convertView;
        }

        private class ChatOnClickListener implements View.OnClickListener {
            private int position;

            ChatOnClickListener(int pos) {
                position = pos;
            }

            @Override
            public void onClick(View v) {
                // Position 0 opens the wallet with price, just as the wallet layout does, and
                // positions 1 to 8 each open one screen. Any other position does nothing.
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), WalletActivity.class);
                    intent.putExtra("price",price);
                    getActivity().startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(getActivity(), PositionOneActivity.class);
                    getActivity().startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent(getActivity(), PositionTwoActivity.class);
                    getActivity().startActivity(intent);
                } else if (position == 3) {
                    Intent intent = new Intent(getActivity(), TeamManagerActivity.class);
                    getActivity().startActivity(intent);
                } else if (position == 4) {
                    Intent intent = new Intent(getActivity(), IntegralActivity.class);
                    getActivity().startActivity(intent);
                } else if (position == 5) {
                    Intent intent = new Intent(getActivity(), PositionFiveActivity.class);
                    getActivity().startActivity(intent);
                } else if (position == 6) {
                    Intent intent = new Intent(getActivity(), PositionSixActivity.class);
                    getActivity().startActivity(intent);
                } else if (position == 7) {
                    Intent intent = new Intent(getActivity(), PositionSevenActivity.class);
                    getActivity().startActivity(intent);
                } else if (position == 8) {
                    Intent intent = new Intent(getActivity(), PositionEightActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    class MyHandler extends Handler {//创建Handler对象
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler reads the shared jsonObject rather than data carried in the message, so
            // it always sees the reply stored most recently.
            if(msg.what==2000) {
                try {
                    // Each field has its own try block, so one missing key resets only that view
                    // to its default and the rest still fill in.
                    String shopName = jsonObject.get("shopName").toString();
                    ShopId.setText(shopName);
                } catch (JSONException e) {
                    ShopId.setText("");
                }

                try {
                    // The background is downloaded off the UI thread. The fallback drawable is set
                    // only when the key is absent; a failed download calls onDataFailed, which
                    // leaves the view as it was.
                    final String background = jsonObject.get("background").toString();
                    try {
                        ImageViewAsyncTask asyncTask = new ImageViewAsyncTask(background);
                        asyncTask.setOnDataFinishedListener(new OnDataFinishedListener() {
                            @Override
                            public void onDataSuccessfully(Object data) {
                                try {
                                    // The task delivers only a non-null Bitmap to this method, so
                                    // the cast matches.
                                    shopBg.setImageBitmap((Bitmap) data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDataFailed() {

                            }
                        });
                        asyncTask.execute();
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            shopBg.setImageResource(R.drawable.homepage_shop_bg);
                        }
                    }
                } catch (JSONException e) {
                    shopBg.setImageResource(R.drawable.homepage_shop_bg);
                }
                try {
                    String photoUrl = jsonObject.get("photoUrl").toString();
                    // The fixed suffix is appended to the stored URL. When photoUrl is missing,
                    // the loader gets the suffix alone and the display option decides what
                    // appears.
                    imageLoader.displayImage(photoUrl + "@250w.jpg", ShopIcon, option);
                } catch (JSONException e) {
                    imageLoader.displayImage("@250w.jpg", ShopIcon, option);
                }
                try {
                    // The balance is kept in the price field as well as shown, so the wallet
                    // screens can receive it.
                    price = jsonObject.get("price").toString();
                    WalletNum.setText(price);
                } catch (JSONException e) {
                    WalletNum.setText("0.00");
                }


                try {
                    String dayPay = jsonObject.get("dayPay").toString();
                    EarningsToday.setText(dayPay);
                } catch (JSONException e) {
                    EarningsToday.setText("0.00");
                }

                try {
                    String dayOrder = jsonObject.get("dayOrder").toString();
                    IndentToday.setText(dayOrder);
                } catch (JSONException e) {
                    // 0+"" yields the text "0", the same default used for the team and integral
                    // counts.
                    IndentToday.setText(0+"");
                }

                try {
                    String teamNum = jsonObject.get("teamNum").toString();
                    TeamNum.setText(teamNum);
                } catch (JSONException e) {
                    TeamNum.setText(0+"");
                }

                try {
                    String imtLim = jsonObject.get("imtLim").toString();
                    IntegrationNum.setText(imtLim);
                } catch (JSONException e) {
                    IntegrationNum.setText(0+"");
                }

            }
            // This code only shows an error dialog; the views keep whatever they showed before.
            if(msg.what==3000){
                TestDialog dialog = new TestDialog(getActivity(), "异常");
                dialog.showDialog();
            }
        }
    }

    /**
     * Being static, the task holds no fragment reference of its own, and results reach the UI only
     * through the listener. The URL comes from the constructor, so execute is called without
     * arguments.
     */
    static class ImageViewAsyncTask extends AsyncTask<String, Integer, Bitmap> {
        String mUrl;
        OnDataFinishedListener onDataFinishedListener;

        public ImageViewAsyncTask(String url) {
            mUrl = url;
        }

        public void setOnDataFinishedListener(OnDataFinishedListener onDataFinishedListener) {
            this.onDataFinishedListener = onDataFinishedListener;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            InputStream ins = null;
            boolean forceClose= false;
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The whole response is buffered in memory so the same bytes can be decoded twice:
                // first for bounds only, then for pixels at the chosen sample size.
                ins = new URL(mUrl).openStream();
                byte[] data = getBytes(ins);


                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length,opts);
                // Example with a 4000x3000 image: 12,000,000 / 777,600 is about 15.43, whose
                // square root is about 3.93. That gives a sample size of 4 and a bitmap of about
                // 1000x750. A 800x600 image gives a ratio below 1, so it keeps full size.
                opts.inSampleSize = computeSampleSize(opts, -1, 960*810);
                opts.inJustDecodeBounds = false;

                // decodeByteArray returns null for bytes it cannot decode, which ends in
                // onDataFailed, and any exception above also leaves bitmap null.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,opts);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (forceClose) {
                    try {
                        ins.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }
        /**
         * Copies the stream in 2048-byte chunks until read returns -1. On an IOException it
         * returns whatever was read so far, which may be empty.
         */
        private byte[] getBytes(InputStream is) {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int len;
            try {
                while ((len = is.read(buffer, 0, 2048)) != -1) {
                    byteStream.write(buffer, 0, len);
                    byteStream.flush();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return byteStream.toByteArray();
        }
        /**
         * Rounds the initial estimate up to a power of two when it is at most 8, otherwise up to a
         * multiple of 8. For example, 3 becomes 4, 5 becomes 8, and 10 becomes (10+7)/8*8 = 16.
         */
        private int computeSampleSize(BitmapFactory.Options options, int minSideLength,
                                      int maxNumOfPixels) {
            int initialSize = computeInitialSampleSize(options, minSideLength,
                    maxNumOfPixels);
            int roundedSize;
            if (initialSize <= 8) {
                roundedSize = 1;
                while (roundedSize < initialSize) {
                    roundedSize <<= 1;
                }
            } else {
                roundedSize = (initialSize + 7) / 8 * 8;
            }
            return roundedSize;
        }

        private int computeInitialSampleSize(BitmapFactory.Options options,
                                             int minSideLength, int maxNumOfPixels) {
            double w = options.outWidth;
            double h = options.outHeight;
            // Smallest factor that brings width times height under maxNumOfPixels. For 1920x1620,
            // 3,110,400 / 777,600 = 4 and its square root gives 2, so the result is 960x810.
            int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                    .sqrt(w * h / maxNumOfPixels));
            // With no side limit (-1) the upper bound is fixed at 128; otherwise it is the largest
            // factor that keeps both sides at least minSideLength.
            int upperBound = (minSideLength == -1) ? 128 : (int) Math
                    .min(Math.floor(w / minSideLength),
                            Math.floor(h / minSideLength));

            if (upperBound < lowerBound) {
                // return the larger one when there is no overlapping zone.
                return lowerBound;
            }
            // The only caller passes minSideLength -1 and a real pixel limit, so that call returns
            // lowerBound.
            if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
                return 1;
            } else if (minSideLength == -1) {
                return lowerBound;
            } else {
                return upperBound;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread. The listener is called unconditionally, so
            // setOnDataFinishedListener must be called before execute.
            if (result != null) {
                onDataFinishedListener.onDataSuccessfully(result);
            } else {
                onDataFinishedListener.onDataFailed();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }
    /**
     * When this is reported by ImageViewAsyncTask, data is always a non-null Bitmap; onDataFailed
     * covers both a null decode and a failed download.
     */
    public interface OnDataFinishedListener {// 定义接口。监听异步

        void onDataSuccessfully(Object data);

        void onDataFailed();

    }
}
