/*
 * Binds a list of bill records to list rows, recycling each row's views through a ViewHolder kept
 * in the view's tag. Each row shows the amount with a currency prefix and the creation time
 * formatted as a date. It also shows an icon and a label chosen from the bill and recharge types.
 */
package com.calmeria.shuodi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.bean.MemberBillBean;
import com.calmeria.shuodi.util.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountAdapter extends BaseAdapter{

    private List<MemberBillBean> data = new ArrayList<>();
    private Context contxt;
    public AccountAdapter(Context contxt){
        this.contxt=contxt;
    }
    /**
     * The list is stored as passed and the view is refreshed. It must not be null, since getCount
     * calls size on it.
     */
    public void setData(List<MemberBillBean> data){
        this.data=data;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MemberBillBean bean=data.get(position);
        ViewHolder holder=null;
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(contxt).inflate(R.layout.layout_account_adapter_item,null);
            holder.tvCost=(TextView)convertView.findViewById(R.id.tvCost);
            holder.tvMoney=(TextView)convertView.findViewById(R.id.tvMoney);
            holder.tvDate=(TextView)convertView.findViewById(R.id.tvDate);
            holder.img=(ImageView)convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        }else
            holder=(ViewHolder)convertView.getTag();
        holder.tvCost.setText(""+bean.getPayReturnContent());
        holder.tvMoney.setText(contxt.getResources().getString(R.string.RMB)+bean.getBillAmount());
        // createTime is read as milliseconds since the epoch; a value that is not a whole number
        // makes parseLong throw NumberFormatException.
        Date date =new Date(Long.parseLong(""+bean.getCreateTime()));
        // Formats in the device's default time zone, so 0 ms shows as 1970-01-01 00:00:00 only
        // where that zone is UTC.
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        holder.tvDate.setText(""+df.format(date));
        // Bill type 1 picks the chongzhi icon and a label by recharge type: 1, 2 or any other
        // value. Every other bill type picks the zhichu icon and the cost label, so the text set
        // above is always replaced.
        if(UIUtil.StringToInt(bean.getBillType())==1){
            holder.img.setImageResource(R.drawable.myaccount_icon_chongzhi);
            if(UIUtil.StringToInt(bean.getRechargeType())==1){
                holder.tvCost.setText(contxt.getResources().getString(R.string.hongbao));
            }else if(UIUtil.StringToInt(bean.getRechargeType())==2){
                holder.tvCost.setText(contxt.getResources().getString(R.string.card));
            }else{
                holder.tvCost.setText(contxt.getResources().getString(R.string.account));
            }
        }else{
            holder.img.setImageResource(R.drawable.myaccount_icon_zhichu);
            holder.tvCost.setText(contxt.getResources().getString(R.string.activity_record_text_cost));
        }
        return convertView;
    }

    class ViewHolder{
        TextView tvCost,tvMoney,tvDate,tvDay;
        ImageView img;
    }
}
