/*
 * Binds a list of withdrawal records to list rows, where each record is a map read by the keys
 * "time", "notes", "status", "rmb" and "recordid". getCount, getItem and getItemId index straight
 * into the supplied list. getView inflates a row only when no recycled view is passed, and caches
 * its five TextViews in a ViewHolder stored as the view's tag. It then fills those views for the
 * requested position, turning the numeric status into a label and colour and masking the account
 * id.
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

public class RemslistAdapter extends BaseAdapter{
    /**
     * Backing rows, stored as passed in; its size defines the valid positions for every adapter
     * method.
     */
    private List<Map<String, Object>> list;
    private Context context;
    /**
     * Holder of the row being bound, reassigned on each getView call, so it only means something
     * within that call.
     */
    private ViewHolder holder;


    public RemslistAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole record map for the row, not a single field.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when rows before it are inserted
        // or removed.
        return position;
    }

    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle, so one is inflated and its views
        // looked up once. Otherwise the holder saved in the tag is reused, which avoids repeated
        // findViewById calls.
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.remslist_item, null);
            holder=new ViewHolder();
            holder.withdrawAccountRecordId=(TextView) convertView.findViewById(R.id.withdraw_account_record_id);
            holder.withdrawTime=(TextView) convertView.findViewById(R.id.withdraw_time);
            holder.failReason=(TextView) convertView.findViewById(R.id.fail_reason);
            holder.withdrawMoney=(TextView) convertView.findViewById(R.id.withdraw_money);
            holder.withdrawStatus=(TextView) convertView.findViewById(R.id.withdraw_status);
            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder) convertView.getTag();
        }

        // Any exception while reading the time falls back to empty text, so one bad record does
        // not stop the row from binding.
        try {
            if (list.get(position).get("time") != null){
                holder.withdrawTime.setText(list.get(position).get("time").toString());
            } else {
                holder.withdrawTime.setText("");
            }
        }catch (Exception e){
            holder.withdrawTime.setText("");
        }
        // A null note clears the reason text, while an exception while reading it hides the reason
        // view altogether.
        try {
            if (list.get(position).get("notes") != null){

                holder.failReason.setText(list.get(position).get("notes").toString());

            } else {
                holder.failReason.setText("");
            }
        }catch (Exception e){
            holder.failReason.setVisibility(View.GONE);
        }

        // Status goes through its string form before parsing, so both Integer and String values
        // work. Codes 0 and 1 use the withdraw_zhong colour, 2 and 6 withdraw_succeed, and 3 to 5
        // withdraw_fail.
        if (list.get(position).get("status") != null) {
            String status = list.get(position).get("status").toString();
            Integer Status = Integer.parseInt(status);
            switch (Status) {
                case 0:
                    holder.withdrawStatus.setText("已申请");
                    holder.withdrawStatus.setTextColor(context.getResources().getColor(R.color.withdraw_zhong));
                    break;
                case 1:
                    holder.withdrawStatus.setText("已审核");
                    holder.withdrawStatus.setTextColor(context.getResources().getColor(R.color.withdraw_zhong));
                    break;
                case 2:
                    holder.withdrawStatus.setText("已结算");
                    holder.withdrawStatus.setTextColor(context.getResources().getColor(R.color.withdraw_succeed));
                    break;
                case 3:
                    holder.withdrawStatus.setText("审核未通过");
                    holder.withdrawStatus.setTextColor(context.getResources().getColor(R.color.withdraw_fail));
                    break;
                case 4:
                    holder.withdrawStatus.setText("结算失败（金额不足）");
                    holder.withdrawStatus.setTextColor(context.getResources().getColor(R.color.withdraw_fail));
                    break;
                case 5:
                    holder.withdrawStatus.setText("提现失败");
                    holder.withdrawStatus.setTextColor(context.getResources().getColor(R.color.withdraw_fail));
                    break;
                case 6:
                    holder.withdrawStatus.setText("线下结算");
                    holder.withdrawStatus.setTextColor(context.getResources().getColor(R.color.withdraw_succeed));
                    break;
            }

        }else{
            holder.withdrawStatus.setText("");
        }

        // The amount is shown with a yuan sign in front, for example rmb 12.5 gives "¥12.5".
        if (list.get(position).get("rmb") != null) {
            holder.withdrawMoney.setText("¥" + list.get(position).get("rmb").toString());
        }else{
            holder.withdrawMoney.setText("");
        }
        if (list.get(position).get("recordid") != null) {
            // Mask the account, showing only its first two and (for long ids) last three characters
            String alipyId =list.get(position).get("recordid").toString();
            String startStr = alipyId.substring(0,2);
            // Only ids longer than seven characters show a tail. For example "13812345678" (11
            // characters) gives "13 **** 678", while "abcdefg" (7 characters) gives "ab **** ".
            if (alipyId.length()>7){
                String endStr = alipyId.substring(alipyId.length()-3);
                holder.withdrawAccountRecordId.setText("支付宝： " + startStr + " **** " + endStr);
            }else {
                holder.withdrawAccountRecordId.setText("支付宝： " + startStr + " **** ");
            }

        }else{
            holder.withdrawAccountRecordId.setText("");
        }
        return convertView;
    }
    /**
     * Caches one row's views and is attached to that row with setTag, so recycled rows skip the
     * lookups.
     */
    class ViewHolder {
        TextView withdrawAccountRecordId;
        TextView withdrawTime;
        TextView failReason;
        TextView withdrawMoney;
        TextView withdrawStatus;
    }

}
