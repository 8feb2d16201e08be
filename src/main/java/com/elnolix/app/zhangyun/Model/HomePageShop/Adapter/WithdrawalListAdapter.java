/*
 * Binds a list of money records to list rows that show a time, a signed amount and a note, with
 * each record read as a map by "time", "rmb", "type" and "notes". Count, item and id come straight
 * from the list. getView inflates withdrawal_list_item only for new rows, keeps the looked-up
 * views in a ViewHolder tag, and then fills them for the position.
 */
package com.elnolix.app.zhangyun.Model.HomePageShop.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnolix.app.zhangyun.R;

import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class WithdrawalListAdapter extends BaseAdapter {

    private List<Map<String, Object>> list;
    private Context context;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder holder;

    public WithdrawalListAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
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

    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated and their views looked up only when nothing is recycled; a reused row
        // gets its holder back from the tag.
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.withdrawal_list_item, null);
            holder=new ViewHolder();
            holder.withdrawTime=(TextView) convertView.findViewById(R.id.withdraw_time);
            holder.withdrawAmount=(TextView) convertView.findViewById(R.id.withdraw_amount);
            holder.withdrawAcccount=(TextView) convertView.findViewById(R.id.withdraw_account);

            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder) convertView.getTag();
        }

        if (list.get(position).get("time") != null) {
            holder.withdrawTime.setText(list.get(position).get("time").toString());
        }else{
            holder.withdrawTime.setText("");
        }

        // Sign and colour are chosen only when an amount is present. For example, type "1" with
        // rmb 20 shows "+20" in withdraw_p, and any other type shows "-20" in withdraw_c.
        if (list.get(position).get("rmb") != null) {
            // type "1" is income, anything else is an outgoing amount
            Integer type=0;
            if (list.get(position).get("type").toString().equals("1")){
                type =1;
            }
            switch (type) {
                case 0:
                    holder.withdrawAmount.setText("-" + list.get(position).get("rmb").toString());
                    holder.withdrawAmount.setTextColor(context.getResources().getColor(R.color.withdraw_c));
                    break;
                case 1:
                    holder.withdrawAmount.setText("+" + list.get(position).get("rmb").toString());
                    holder.withdrawAmount.setTextColor(context.getResources().getColor(R.color.withdraw_p));
                    break;
            }

        }else{
            // With no amount the text is cleared and the colour set to withdraw_p, so a recycled
            // row does not keep the previous row's colour.
            holder.withdrawAmount.setText("");
            holder.withdrawAmount.setTextColor(context.getResources().getColor(R.color.withdraw_p));
        }
        // The note fills the account line, and a missing note shows a fixed fallback label instead
        // of blank text.
        if (list.get(position).get("notes") != null) {
            holder.withdrawAcccount.setText(list.get(position).get("notes").toString());
        }else{
            holder.withdrawAcccount.setText("其他");
        }

        return convertView;
    }
    class ViewHolder {
        TextView withdrawTime;
        TextView withdrawAmount;
        TextView withdrawAcccount;
        TextView withdrawAccNum;
        TextView withdrawStatus;
    }
}
