/*
 * Full-screen image browser that pages through image URLs from the intent, shows a "current/total"
 * counter, scales each image in as it loads, and saves an image to external storage. onCreate
 * inflates every page up front into viewList, starts an asynchronous load per URL, and hands the
 * prebuilt views to an inline PagerAdapter. Load completion goes through imageLoadListener, which
 * hides that page's spinner and placeholder and starts a scale animation. Saving runs on two
 * background threads in sequence: one loads the bitmap synchronously into saveBitmap, and the next
 * writes it as a JPEG and asks the media scanner to index it.
 */
package com.elnolix.app.zhangyun.Model.HomePageDiscovery.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.Constants.TestDialog;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Views.ZoomImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ViewPageActivity extends AppCompatActivity {

	private Toolbar toolbar;
	private ViewPager viewPager;
	private ArrayList<Bitmap> bmlist;
	private List<View> viewList = new ArrayList<View>();
	private LayoutInflater inflater;
	private TextView dotGroupButton;
    private String url;
    private Integer clickPos;
    private int screenWidth;
    private int screenHeight;
	private DisplayImageOptions option = ImageLoaderOption.photoviewOption;
	private DisplayImageOptions photoOption = ImageLoaderOption.photoviewOption;
	private boolean interceptFlag = false;
	private float sxf;
	private float syf;
	private float mxf;
    private float myf;
	private ScaleAnimation animation;
	private boolean animationFlag = false;
    private ProgressWheel bar;
    ZoomImageView seeRes;
	ImageView defRes;
	private static ArrayList<String> sinfoImgList;
	private ImageLoader defImageLoader;
	private ImageView save;
	private int savepos = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity with a custom exit animation; the method returns false for
        // every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            overridePendingTransition(
                    R.anim.no_change_anim,
                    R.anim.new_dync_out_to_left
            );
        }
        return false;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		PushAgent.getInstance(this).onAppStart();
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_page);
		inflater = LayoutInflater.from(this);
		// Screen size must be known before any load completes, because the load listener divides
		// it by the bitmap size.
		getWindowMetrics();

		toolbar = (Toolbar)findViewById(R.id.photobrowser_toolbar);
        setTitle("");
		this.setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back_white));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewPageActivity.this.finish();
			}
		});
		bmlist = new ArrayList<Bitmap>();
		sinfoImgList = new ArrayList<String>();
		defImageLoader = ImageLoader.getInstance();

		Intent intent = getIntent();
		try{
			// A missing extra yields 0, the first page.
			clickPos = intent.getIntExtra("VpPos",0);

		}catch (Exception e){
			clickPos = 0;
		}

		// imgList must be present; its size fixes both the page count and the counter's
		// denominator.
		sinfoImgList = intent.getStringArrayListExtra("imgList");

		viewPager = (ViewPager) findViewById(R.id.imgViewpage);
		dotGroupButton = (TextView) findViewById(R.id.dotGroupButton);
		for(int i=0;i<sinfoImgList.size();i++){
			View itemView = inflater.inflate(R.layout.viewpage_item_img, null);
			FrameLayout layout = (FrameLayout)itemView.findViewById(R.id.img_visitor_frame);
			bar = (ProgressWheel)itemView.findViewById(R.id.sinfo_img_prgBar);
			seeRes = (ZoomImageView)itemView.findViewById(R.id.see_img_res);
			defRes = (ImageView)itemView.findViewById(R.id.sinfo_img_small);
			save = (ImageView)findViewById(R.id.save_img_bt);

			// The disk cache is checked under the URL plus a size suffix. A hit hides the spinner
			// and placeholder at once; otherwise both stay visible until onLoadingComplete hides
			// them.
			if (defImageLoader.getDiskCache().get(sinfoImgList.get(i)+"@1080w.jpg").exists()){
				bar.setVisibility(View.GONE);
				defRes.setVisibility(View.GONE);
				animationFlag = false;
			} else {
				bar.setVisibility(View.VISIBLE);
				defRes.setVisibility(View.VISIBLE);
				animationFlag = true;
			}

			try {
				// Each listener carries its page index; a load that fails to start is only
				// printed, and the page is still added.
				defImageLoader.displayImage(sinfoImgList.get(i),seeRes,photoOption,
						new imageLoadListener(i));
			}catch (Exception e){
				e.printStackTrace();
			}
			// The same text is set on every pass: clickPos 2 with 5 URLs gives "3/5".
			int pos = clickPos + 1;
			dotGroupButton.setText(pos + "/" + sinfoImgList.size());
			// Page views live for the activity's lifetime; the adapter adds and removes these same
			// instances rather than inflating new ones.
			viewList.add(itemView);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			// Removing only detaches the view; it stays in viewList and is added back when the
			// page returns.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(viewList.get(position));
			}
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(viewList.get(position));
				return viewList.get(position);
			}
			@Override
			public int getCount() {
				// Point the save button at the page currently shown
				savepos = viewPager.getCurrentItem();
				save.setOnClickListener(new SaveOnClickListener(savepos));
				// ViewPager calls getCount repeatedly, so the save listener is rebuilt each time
				// with whatever item was current at that call.
				return sinfoImgList.size();
			}

			@Override
			public void finishUpdate(View container) {
			}

			@Override
			public Parcelable saveState() {
				return null;
			}

			@Override
			public void restoreState(Parcelable state, ClassLoader loader) {
			}

			@Override
			public void startUpdate(View container) {
			}
		});
		savepos = viewPager.getCurrentItem();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The counter is 1-based: position 0 shows "1/N".
				int pos = position + 1;
				dotGroupButton.setText(pos + "/" + sinfoImgList.size());
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Page 0 is already current after setAdapter, so only a nonzero index needs a jump.
		if (clickPos != null && clickPos != 0) {
			viewPager.setCurrentItem(clickPos);
		}
	}
	

	/**
	 * Fills screenWidth and screenHeight, in pixels, from the default display.
	 */
	private void getWindowMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	
	/**
	 * One listener per page; only onLoadingComplete acts, and the other callbacks are empty.
	 */
	class imageLoadListener implements ImageLoadingListener {
		private int position;
		public imageLoadListener(int position) {
			this.position = position;
		}
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Bitmaps are appended in completion order, which can differ from page order.
			bmlist.add(loadedImage);			
			// The spinner and placeholder of the page whose image finished loading
			View page = (View) view.getParent();
			ProgressWheel bar = (ProgressWheel) page.findViewById(R.id.sinfo_img_prgBar);
			ImageView defRes = (ImageView) page.findViewById(R.id.sinfo_img_small);
			bar.setVisibility(View.GONE);
			defRes.setVisibility(View.GONE);

			// A placeholder without a drawable throws NullPointerException here, which skips the
			// animation.
			try {
				int defWid = defRes.getDrawable().getBounds().width();
				int defHeg = defRes.getDrawable().getBounds().height();
				int wid = loadedImage.getWidth();
				int heg = loadedImage.getHeight();
				// Start scale is placeholder size over bitmap size: a 200-pixel placeholder and a
				// 1000-pixel bitmap give sxf 0.2, and a 1080-pixel screen gives mxf 1.08.
				sxf = defWid/(wid*1.0F);
				syf = defHeg/(heg*1.0F);
				mxf = screenWidth/(wid*1.0F);
				myf = screenHeight/(heg*1.0F);
				if (!animationFlag) {
					scaleImageAnim(sxf,syf,mxf,myf);
				} else if (animationFlag) {
					scaleImageAnim(sxf,syf,mxf,myf);
				}
			}catch (NullPointerException e){}
		}
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}
	
	/**
	 * Scales from (x, y) up to full size over 500 ms about the view's centre; with x at 0.2 the
	 * image grows from a fifth of its width.
	 */
	protected void scaleImageAnim(float x, float y, float mxf, float myf) {
		animation = new ScaleAnimation(x,1.0f,y,1.0f,Animation.RELATIVE_TO_SELF,
				0.5f,Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(500);
		seeRes.setAnimation(animation);
		animation.startNow();
	}

    private class MyOnLongClickListener implements View.OnLongClickListener {
        private int pos;
        public MyOnLongClickListener (int pos1) {
            pos = pos1;
        }
        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed.
            return false;
        }

    }

	/**
	 * The index is fixed when getCount builds this listener, not read at click time.
	 */
	class SaveOnClickListener implements View.OnClickListener {
		private int position;

		public SaveOnClickListener(int position) {
			this.position = position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			// The bitmap is loaded on a background thread, which then starts the save thread.
			new Thread() {
				@Override
				public void run() {
					// loadImageSync blocks, so it runs here off the main thread; the result goes
					// into the shared saveBitmap field that the write thread reads.
					if (sinfoImgList.get(position) != null) {
						saveBitmap = defImageLoader.loadImageSync(sinfoImgList.get(position));
					} else if (sinfoImgList.get(position) == null) {
						saveBitmap = null;
					}

					// The write thread starts only after saveBitmap is assigned, so it sees this
					// click's bitmap.
					DownLoadImage();
				}
			}.start();
		}
	}

	private Thread downLoadThread;
	private static final String savePath = "/storage/emulated/0/ZHong/image";
	private String saveFileName;
	private Bitmap saveBitmap;
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;

	/**
	 * Writes saveBitmap as a JPEG under savePath; a null bitmap means nothing was loaded, so
	 * nothing is written.
	 */
	private Runnable mdownImgRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (saveBitmap == null) {//图片没有加载到，没有可保存的
					return;
				}
				File file = new File(savePath);
				if (!file.exists()) {
					// mkdirs also creates any missing parent directories.
					file.mkdirs();
				}
				SharedPreferences save = getSharedPreferences("userinfo",MODE_PRIVATE);
				// memberNo falls back to 0 when the preference is unset.
				Integer memberNo = save.getInt("memberNo",0);
				long time = System.currentTimeMillis();
				// (random*9+1) lies in [1, 10); times 100000 and truncated, it gives a six-digit
				// number from 100000 to 999999.
				Integer ranMath = (int)((Math.random() * 9 + 1) * 100000);
				// For example, memberNo 12, millis T and random 345678 give "12T.345678.jpg", so
				// two saves in the same millisecond almost always get different names.
				saveFileName = savePath + "/" + memberNo + time + "." + ranMath + ".jpg";
				File imgFile = new File(saveFileName);
				FileOutputStream fos = new FileOutputStream(imgFile);
				//保存后刷新相册
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(imgFile);
				intent.setData(uri);
				sendBroadcast(intent);
				try {
					// Quality 100 is the maximum JPEG quality; the finally block closes the stream
					// even if compress or flush throws.
					saveBitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
					fos.flush();
				} finally {
					fos.close();
				}
				new TestDialog(ViewPageActivity.this, "保存图片成功").showDialog();
			}catch (MalformedURLException e){e.printStackTrace();}
			catch (IOException e){e.printStackTrace();}
		}
	};

	/**
	 * Each call starts a fresh thread running mdownImgRunnable and overwrites downLoadThread.
	 */
	private void DownLoadImage() {
		downLoadThread = new Thread(mdownImgRunnable);
		downLoadThread.start();
	}
}
