/*
 * Binds each mall record to a list row: its logo, name, a rating or status icon, area, address,
 * distance and first activity. It also attaches a click listener that opens the mall's detail
 * screen. getView fills recycled or new rows from getItem(position). Each ClickListener holds only
 * the ids it was built with and reads the adapter's context when clicked.
 */
package com.vv.adpater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vv.beelade.R;
import com.vv.model.MarketInfoModel;
import com.vv.ui.MarketInforActivity;
import com.vv.utils.Utils;

import java.math.BigDecimal;
import java.util.List;

public class MarketAdapter extends ArrayAdapter<MarketInfoModel> {
    
    /**
     * Used both to inflate rows and to start the detail activity from ClickListener.
     */
    private Context context;
    
    public MarketAdapter(Context context, int resource, List<MarketInfoModel> objects) {
        super(context, resource, objects);
        this.context = context;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps whatever an earlier item set on it, so every branch below has to
        // set each widget it touches.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_market_listview, null);
        }
        
        MarketInfoModel obj = getItem(position);
        
        view.setTag(obj);
        // A new listener is made on each bind, so a recycled row opens the mall it currently
        // shows.
        view.setOnClickListener(new ClickListener(obj.getMallId(),obj.getMallCode()));
        
        ImageView icon_mall = (ImageView)view.findViewById(R.id.icon_mall_up);
        String url = obj.getLogo();
        // The default bitmap is decoded on every call, even when a logo URL is present.
        Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default_mall);
        // The literal text "null" counts as no logo, the same as null or empty.
        if(url != null && !url.equals("") && !url.equals("null")){
            Glide.with(context).load(url).into(icon_mall);
        }else{
            icon_mall.setImageBitmap(decodeResource);
        }
        
        TextView mall_name_txt = (TextView)view.findViewById(R.id.mall_name_txt);
        mall_name_txt.setText(obj.getMallName());
        
        RatingBar mall_score = (RatingBar)view.findViewById(R.id.mall_score);
        ImageView mall_status_txt = (ImageView)view.findViewById(R.id.mall_status_txt);
        // Status 1 shows the rating. Status 2 shows the suspension icon, and any other value shows
        // the closed icon.
        if(obj.getStatus() != 1){
            mall_score.setVisibility(View.GONE);
            mall_status_txt.setVisibility(View.VISIBLE);
            if(obj.getStatus() == 2){
                mall_status_txt.setImageResource(R.drawable.icon_list_suspension);
            }else{
                mall_status_txt.setImageResource(R.drawable.icon_list_closed);
            }
            
        }else{
            mall_score.setVisibility(View.VISIBLE);
            // The score arrives as text; a null or non-numeric value throws here.
            mall_score.setRating(Float.parseFloat(obj.getScore()));
            mall_status_txt.setVisibility(View.GONE);
        }
        
        TextView mall_area_txt = (TextView)view.findViewById(R.id.mall_area_txt);
        String areaName = obj.getAreaName();
        mall_area_txt.setText(areaName);
        
        TextView mall_address_txt = (TextView)view.findViewById(R.id.mall_address_txt);
        String address = obj.getAddress();
        mall_address_txt.setText(address);
        
        TextView mall_distance_txt = (TextView)view.findViewById(R.id.mall_distance_txt);
        // The distance is read as metres. The "米" form is kept for 1000 or less, so exactly "1000"
        // shows as 1000米.
        String distance = obj.getDistance()+"米";
        double dis = Double.parseDouble(obj.getDistance());
        if(dis>1000){
            // Example: "1234" gives 1.234, which rounds half-up to two places as 1.23 and is shown
            // as "1.23千米".
            BigDecimal km=new BigDecimal(dis/1000);
        	double p1=km.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        	distance = p1+"千米";
        }
        mall_distance_txt.setText(distance);
        
        LinearLayout lnl_activity = (LinearLayout)view.findViewById(R.id.lnl_activity);
        ImageView icon_activity_type = (ImageView)view.findViewById(R.id.icon_activity_type);
        TextView activity_name_txt = (TextView)view.findViewById(R.id.activity_name_txt);
        
        if(obj.getActivityName() == null || obj.getActivityName().equals("")){
            lnl_activity.setVisibility(View.GONE);
        }else{
            lnl_activity.setVisibility(View.VISIBLE);
            // Only the first comma-separated activity is shown. Its "{@}"-separated parts give a
            // type mark and the display text.
            String activityStr = obj.getActivityName().split(",")[0];
            String[] favorable = Utils.breakStr2Array(activityStr, "{@}");
            String mark = "";
            String discount= "";
            // With fewer than two parts, mark and text stay empty, so no icon is picked and the
            // text is cleared.
            if (favorable.length >= 2) {
                mark = favorable[0];
                discount = favorable[1];
            }
            // A mark other than these three leaves the icon as it was.
            if (!TextUtils.isEmpty(mark) && mark.equals("DISCOUNT")) {// 打折
                icon_activity_type.setImageResource(R.drawable.activity_type_discount);
            } else if (!TextUtils.isEmpty(mark) && mark.equals("GROUP")) {// 团购
                icon_activity_type.setImageResource(R.drawable.activity_type_group);
            } else if (!TextUtils.isEmpty(mark) && mark.equals("GIFT")) {// 送礼
                icon_activity_type.setImageResource(R.drawable.activity_type_give);
            }
            activity_name_txt.setText(discount);
            
        }
        return view;
    }
    
    /**
     * Stores the mall id and code at bind time and passes them as "mallId" and "mallCode" extras
     * to MarketInforActivity.
     */
    class ClickListener implements View.OnClickListener{

        String mallId;
        String mallCode;
        public ClickListener(String mallId,String mallCode){
            this.mallId = mallId;
            this.mallCode = mallCode;
        }
        
        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent(context,MarketInforActivity.class);
            intent.putExtra("mallId", mallId);
            intent.putExtra("mallCode", mallCode);
            context.startActivity(intent);
        }
        
    }
}
