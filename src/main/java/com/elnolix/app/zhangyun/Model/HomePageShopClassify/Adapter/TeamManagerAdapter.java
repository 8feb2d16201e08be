/*
 * Shows team members in a list, one row per map: a circular avatar, a nickname, a tip name and the
 * reName value prefixed with a yuan sign. Counts, items and ids come straight from the list handed
 * to the constructor, which the adapter keeps rather than copies. getView reuses recycled rows
 * through a ViewHolder stored in the view's tag and resets all four fields on every call, using
 * empty text for any missing key.
 */
package com.elnolix.app.zhangyun.Model.HomePageShopClassify.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnolix.app.zhangyun.Constants.ImageLoaderOption;
import com.elnolix.app.zhangyun.R;

import java.util.List;
import java.util.Map;

public class TeamManagerAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;

    public ImageLoader imageLoader;
    private DisplayImageOptions option = ImageLoaderOption.BrandListOption;

    /**
     * Caches the four views of one row so that a recycled row needs no findViewById calls.
     */
    class ViewHolder {
        CircularImageView img;
        private TextView tipName;
        private TextView nickName;
        private TextView reName;
    }

    public TeamManagerAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
        imageLoader = ImageLoader.getInstance();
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
        // Ids are positions, so they shift whenever the list changes order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Kept local to each call, so the holder always belongs to the row being returned.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // A null root means the row layout's own layout_* attributes are ignored by the
            // inflater.
            convertView = LayoutInflater.from(context).inflate(R.layout.team_manager_perinfo, null);

            viewHolder = new ViewHolder();
            viewHolder.nickName = (TextView) convertView.findViewById(R.id.nickNameId);
            viewHolder.tipName = (TextView) convertView.findViewById(R.id.tipNameId);
            viewHolder.reName = (TextView) convertView.findViewById(R.id.reancesNameId);
            viewHolder.img = (CircularImageView) convertView.findViewById(R.id.headImgId);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A missing photoUrl shows the default image, not a recycled row's older avatar.
        if (list.get(position).get("photoUrl") != null) {
            imageLoader.displayImage(list.get(position).get("photoUrl").toString()
                    + "@250w.jpg", viewHolder.img, option);
        } else {
            // An empty URI still goes through the loader with the shared options.
            imageLoader.displayImage("", viewHolder.img, option);
        }
        if (list.get(position).get("nickName") != null) {
            viewHolder.nickName.setText(list.get(position).get("nickName").toString());
        } else {
            viewHolder.nickName.setText("");
        }
        if (list.get(position).get("tipName") != null) {
            viewHolder.tipName.setText(list.get(position).get("tipName").toString());
        } else {
            viewHolder.tipName.setText("");
        }
        if (list.get(position).get("reName") != null) {
            // reName is shown as a price, so a value of 30 displays as ¥30.
            viewHolder.reName.setText("¥" + list.get(position).get("reName").toString());
        } else {
            viewHolder.reName.setText("");
        }
        return convertView;
    }

}
