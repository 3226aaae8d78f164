/*
 * Shows review entries as list rows: reviewer head image and nickname, teaching duration as
 * minutes and seconds, the review text, and a one-to-five star score. Row views are cached in a
 * ViewHolder stored in the view's tag. On each bind all five stars are first set grey, then
 * getStar lights the first n, building each level from the one below it.
 */
package com.calmeria.shuodi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeria.shuodi.R;
import com.calmeria.shuodi.bean.CriticismBean;
import com.calmeria.shuodi.util.FunctionUtil;
import com.calmeria.shuodi.util.ImageLoaderUtil;
import com.calmeria.shuodi.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 点评的adapter
 */
public class CriticismAdapter extends BaseAdapter {

    private List<CriticismBean> listCriticism=new ArrayList<>();
    /**
     * Holds the entry of the row being bound; each getView call overwrites it.
     */
    private CriticismBean bean;
    private Context context;
    public CriticismAdapter(Context context){
        this.context=context;
    }
    public void setData(List<CriticismBean> listCriticism){
        this.listCriticism=listCriticism;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return listCriticism.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry at position. Ids are plain positions, so they shift when the list
        // changes.
        return listCriticism.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        bean=listCriticism.get(position);
        ViewHolder holder=null;
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.
                    layout_adapter_practice_record_item,null);
            holder.llNoStar=(LinearLayout)convertView.findViewById(R.id.llNoStar);
            holder.tvName=(TextView)convertView.findViewById(R.id.tvName);
            holder.tvCost=(TextView)convertView.findViewById(R.id.tvPracticePrice);
            holder.tvDate=(TextView)convertView.findViewById(R.id.tvDate);
            holder.tvDuration=(TextView)convertView.findViewById(R.id.tvDuation);
            holder.imgHead=(ImageView)convertView.findViewById(R.id.imgHead);
            holder.tvContent=(TextView) convertView.findViewById(R.id.tvPracticePrice);
            holder.img1=(ImageView)convertView.findViewById(R.id.imgCiticism1);
            holder.img2=(ImageView)convertView.findViewById(R.id.imgCiticism2);
            holder.img3=(ImageView)convertView.findViewById(R.id.imgCiticism3);
            holder.img4=(ImageView)convertView.findViewById(R.id.imgCiticism4);
            holder.img5=(ImageView)convertView.findViewById(R.id.imgCiticism5);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        ImageLoaderUtil.loadImg(bean.getmPicPath(),holder.imgHead);
        holder.tvName.setText(""+bean.getmNickname());
        holder.tvCost.setVisibility(View.GONE);
        // The duration is in seconds, split into whole minutes and the rest: 125 gives 2 and 5,
        // shown as 2'5".
        int minu=UIUtil.StringToInt(bean.getTeachDuration())/60;
        int second=UIUtil.StringToInt(bean.getTeachDuration())%60;
        holder.tvDuration.setText(minu+"'"+second+"\"");
        holder.tvDate.setText("");
        // The date view is cleared first and then takes the review text when there is any, so an
        // empty review leaves it blank.
        if(FunctionUtil.isEmpty(bean.getCriticismContent()))
            holder.tvContent.setText("");
        else
            holder.tvDate.setText(""+bean.getCriticismContent());
        // A recycled row first loses the stars of the earlier review it showed.
        for (ImageView star : new ImageView[]{holder.img1, holder.img2, holder.img3, holder.img4, holder.img5})
            star.setImageResource(R.drawable.teacher_icon_stargrey);
        // The score text is turned into an integer before choosing how many stars to light.
        getStar(UIUtil.StringToInt(bean.getCriticismScore()),holder);
        return convertView;
    }

    class ViewHolder{
        TextView tvDate,tvName,tvDuration,tvCost,tvContent;
        LinearLayout llNoStar;
        ImageView imgHead,img1,img2,img3,img4,img5;
    }
    /**
     * Each star helper calls the one below before lighting its own star, so getStarFour lights
     * stars 1 through 4.
     */
    private void getStarOne(ViewHolder holder){
        holder.img1.setImageResource(R.drawable.teacher_icon_star);
    }
    private void getStarSecond(ViewHolder holder){
        getStarOne(holder);
        holder.img2.setImageResource(R.drawable.teacher_icon_star);
    }
    private void getStarThree(ViewHolder holder){
        getStarSecond(holder);
        holder.img3.setImageResource(R.drawable.teacher_icon_star);
    }
    private void getStarFour(ViewHolder holder){
        getStarThree(holder);
        holder.img4.setImageResource(R.drawable.teacher_icon_star);
    }

    /**
     * 判断星级是多少
     * @param i
     * @param holder
     */
    public void getStar(int i,ViewHolder holder){
        // Logs the score with an empty tag at verbose level.
        Log.v("",""+i);
        // Scores outside 1 to 5, such as 0 or 6, match no case and leave all five stars grey from
        // the reset in getView.
        switch (i){
            case 1:
                getStarOne(holder);
                break;
            case 2:
                getStarSecond(holder);
                break;
            case 3:
                getStarThree(holder);
                break;
            case 4:
                getStarFour(holder);
                break;
            // Five reuses the four-star chain and then lights the fifth star.
            case 5:
                getStarFour(holder);
                holder.img5.setImageResource(R.drawable.teacher_icon_star);
                break;
        }
    }
}
