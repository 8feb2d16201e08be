/*
 * Shows a swipeable gallery of images passed in through the launching intent, with a row of dot
 * indicators under it. onCreate reads the image list and start index, builds one dot per image,
 * then creates a ViewPager backed by SamplePagerAdapter and jumps to the start index.
 * GuidePageChangeListener recolours the dots whenever a page is selected, so imageViews must hold
 * one dot per adapter item. The adapter loads each page's image asynchronously through the shared
 * ImageLoader into a fresh PhotoView.
 */
package com.elnolix.app.zhangyun.Model.HomePageDiscovery.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.Model.HomePageDiscovery.bean.LinkList;
import com.elnolix.app.zhangyun.R;
import com.elnolix.app.zhangyun.Views.PhotoView;

import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.view.hack.HackyViewPager;

public class DiscoveryImageActivity extends AppCompatActivity{
    List<Map<String, Object>> imagelist;
    private int position;
    private LinearLayout viewGroup;
    private ViewPager mViewPager;
    private LinearLayout viewpage_layout;
    private ImageView[] imageViews = null;
    private int showing=0;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discoveryimage);

        // The extra must be a serializable LinkList; its image list drives both the dot count and
        // the adapter's item count.
        LinkList linklist= (LinkList) getIntent().getSerializableExtra("list");
        imagelist=linklist.getImagelist();
        //获取跳转过来的下标数据
        position=getIntent().getIntExtra("position",0);
        //绑定点的组件
        this.viewGroup = (LinearLayout) this.findViewById(R.id.viewGroup);
        viewpage_layout = (LinearLayout) this.findViewById(R.id.viewpage_layout);
        // One dot per image; an empty list yields a zero-length array and no dots.
        imageViews = new ImageView[imagelist.size()];
        LinearLayout.LayoutParams lp= new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        //根据图片的多少增加下面点
        for(int i = 0; i< imagelist.size(); i++)
        {
            ImageView imageView = new ImageView(this);
            imageViews[i] = imageView;
            // The first dot starts red whatever the start index is; the dots change only when
            // onPageSelected fires.
            if(i == 0)
            {
                imageViews[i].setBackgroundResource(R.drawable.pointred);
            }else{
                imageViews[i].setBackgroundResource(R.drawable.pointw);
            }
            imageViews[i].setLayoutParams(lp);
            viewGroup.addView(imageViews[i]);
        }
        //绑定ViewPager组件
        mViewPager = new HackyViewPager(this);
        // The pager is built in code rather than inflated, and it is added to viewpage_layout only
        // after its adapter, listener and start item are set.
        mViewPager.setAdapter(new SamplePagerAdapter(this,imagelist));
        mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
        // ViewPager clamps an out-of-range index to the last page.
        mViewPager.setCurrentItem(position);

        viewpage_layout.addView(mViewPager);





    }

    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener
    {

        public void onPageScrollStateChanged(int state)
        {
        }
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }

        public void onPageSelected(int position)
        {
            // showing keeps the latest selected index, which is used to pick the dot to highlight.
            showing = position;
            // Clearing every dot before marking the selected one leaves exactly one red dot.
            for (int i = 0; i < imageViews.length; i++)
            {
                imageViews[i]
                        .setBackgroundResource(R.drawable.pointw);
            }

            // This guard keeps index 0 from being read out of a zero-length array.
            if (imageViews.length != 0)
            {
                imageViews[showing]
                        .setBackgroundResource(R.drawable.pointred);
            }
        }
    }

    /**
     * A new PhotoView is created for each page and removed again on destroy, so page views are not
     * reused.
     */
    static class SamplePagerAdapter extends PagerAdapter
    {
        private ImageLoader defImageLoader;
        private Context context;
        private List<Map<String, Object>> itemList;
        private DisplayImageOptions option = ImageLoaderOption.bgOption;

        public SamplePagerAdapter(Context context)
        {
            this.context = context;
        }

        public SamplePagerAdapter(Context context,List<Map<String, Object>> itemList)
        {
            this.itemList = itemList;
            this.context = context;
            this.defImageLoader= ImageLoader.getInstance();
        }

        @Override
        public int getCount()
        {
            return itemList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position)
        {

            PhotoView photoView = new PhotoView(context);
            try{

                // Each map stores its URL under the string form of its own index: page 3 reads the
                // key "3" from the fourth map.
                if(itemList.get(position) != null)
                {
                    defImageLoader.displayImage(itemList.get(position).get(String.valueOf(position)).toString(),photoView,option);
                }else{

                    defImageLoader.displayImage("",photoView,option);
                }
            }catch (Exception e){
                defImageLoader.displayImage("",photoView,option);
            }

            // The page fills the whole container in both directions.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the PhotoView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }
    }
}
