/*
 * Fills list rows with teacher entries: teaching hours behind a phone symbol, intro, nickname, an
 * online-status icon and label, and a head image. Rows are recycled through a ViewHolder kept in
 * the view's tag. setOnLineStatues maps the numeric status to an icon, label text and text colour.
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
import com.calmeria.shuodi.bean.AttentionTeacherBean;
import com.calmeria.shuodi.util.FunctionUtil;
import com.calmeria.shuodi.util.ImageLoaderUtil;
import com.calmeria.shuodi.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class AttentionTeacherAdapter extends BaseAdapter {

    private List<AttentionTeacherBean> datas = new ArrayList<AttentionTeacherBean>();
    Context context;

    public AttentionTeacherAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws; a null list would make getCount throw.
     */
    public void setDatas(List<AttentionTeacherBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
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
        // A fresh holder is made on every call, but the tagged one replaces it when a row is
        // recycled.
        ViewHolder holder = new ViewHolder();
        AttentionTeacherBean bean = datas.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_adapter_teacher_item, null);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
            holder.imgOn_Off = (ImageView) convertView.findViewById(R.id.imgOnline);
            holder.tvOnLine = (TextView) convertView.findViewById(R.id.tvOnline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A missing hour count shows as 0.0 rather than the text null.
        if(bean.getTolTeachHours()==null){
            holder.tvPrice.setText("☏ 0.0");
        }else {
            holder.tvPrice.setText("☏ " + bean.getTolTeachHours());
        }
        // An empty intro or nickname clears the field so a recycled row does not keep another
        // teacher's text.
        if(FunctionUtil.isEmpty(bean.gettIntro()))
            holder.tvDesc.setText("");
        else
            holder.tvDesc.setText(""+bean.gettIntro());

        if(FunctionUtil.isEmpty(bean.gettNickname()))
            holder.tvName.setText("");
        else
            holder.tvName.setText(""+bean.gettNickname());

        // With a null status, neither the status views nor the head image are set, so a recycled
        // row keeps what it last showed there.
        if (bean.getTeacherStatus() != null) {
            // Going through StringToInt and back to a string gives the integer form that
            // setOnLineStatues compares against.
            setOnLineStatues("" + UIUtil.StringToInt(bean.getTeacherStatus()), holder);
            ImageLoaderUtil.loadImg(bean.gettPicPath(), holder.imgHead);
        }
        return convertView;
    }

    /**
     * Status 3 gives the lixian icon with grey text; 1 gives the zaixian icon and 2 the wurao
     * icon, both with black text. Any other value leaves the icon, label and colour unchanged.
     */
    private void setOnLineStatues(String s, ViewHolder holder) {
        if (s.equals("3")) {
            holder.imgOn_Off.setImageResource(R.drawable.home_icon_lixian);
            holder.tvOnLine.setText(context.getResources().getString(R.string.activity_account_text_lixian));
            holder.tvOnLine.setTextColor(context.getResources().getColor(R.color.color_txt_grey));
        } else if (s.equals("1")) {
            holder.imgOn_Off.setImageResource(R.drawable.home_icon_zaixian);
            holder.tvOnLine.setText(context.getResources().getString(R.string.activity_account_text_kongxian));
            holder.tvOnLine.setTextColor(context.getResources().getColor(R.color.black));
        } else if (s.equals("2")) {
            holder.imgOn_Off.setImageResource(R.drawable.home_icon_wurao);
            holder.tvOnLine.setText(context.getResources().getString(R.string.activity_account_text_tonghuazhong));
            holder.tvOnLine.setTextColor(context.getResources().getColor(R.color.black));

        }
    }

    class ViewHolder {

        TextView tvDesc, tvName, tvPrice, tvOnLine;
        ImageView imgHead, imgOn_Off;
    }
}
