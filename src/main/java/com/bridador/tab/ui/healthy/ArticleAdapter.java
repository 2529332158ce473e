/*
 * Renders a day's sport records as one grouped RecyclerView section. The constructor puts the
 * given list under a single header. Each row is bound from one SportsSunBan: its start and end
 * timestamps are parsed to show the end clock time and the elapsed duration as HH:MM:SS, a
 * distance is derived from the pedometer value, and an icon and label are chosen by sport type.
 * Grouping and header handling come from GroupRecyclerAdapter, which calls
 * onCreateDefaultViewHolder and onBindViewHolder for item rows. Timestamps must have the
 * yyyy-MM-dd HH:mm:ss form and are read in the device's default time zone.
 */
package com.bridador.tab.ui.healthy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bridador.tab.R;
import com.bridador.tab.application.BandApplication;
import com.bridador.tab.bean.SportBean;
import com.bridador.tab.bean.sport.SportsSunBan;
import com.bridador.tab.group.GroupRecyclerAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class ArticleAdapter extends GroupRecyclerAdapter<String, SportsSunBan> {
    private RequestManager mLoader;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Shared across all binds; formats endtime as a 24-hour clock, e.g. a record ending at
     * 18:42:10 shows 18:42.
     */
    SimpleDateFormat hour_time = new SimpleDateFormat("HH:mm");
    List<SportBean> sportBeanList = new ArrayList<>();
    /**
     * Scratch values rewritten on every bind by getToLong; only endtime is displayed, so they hold
     * the most recently bound row's times rather than per-row state.
     */
    long starttime, endtime;
    public ArticleAdapter(Context context, List<SportsSunBan> sportsSunBanList) {
        super(context);
        LinkedHashMap<String, List<SportsSunBan>> groups = new LinkedHashMap<>();
        ArrayList<String> groupList = new ArrayList<>();
        if(sportsSunBanList!=null){
            // A single group keyed by this header receives the caller's list; with a null list the
            // map stays empty, while an empty non-null list is still added as a group.
            groups.put("今日推荐", create(0,sportsSunBanList));
        }

        resetGroups(groups, groupList);
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {

        return new ArticleViewHolder(mInflater.inflate(R.layout.item_list_article, parent, false));
    }


    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, SportsSunBan sportBean, int position) {
        // The cast holds because onCreateDefaultViewHolder only ever creates ArticleViewHolder.
        ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
        SimpleDateFormat sfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Both timestamps are parsed twice: here into the fields used for the clock text, and
            // below into Dates for the duration; a failure here is logged and binding continues.
            starttime=getToLong(sportBean.getRecordStartTime());
            endtime = getToLong(sportBean.getRecordEndTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Date dt1=null;
        Date dt2=null;
        try {
            dt1 = sfm.parse(sportBean.getRecordStartTime());
            dt2 = sfm.parse(sportBean.getRecordEndTime());
        } catch (ParseException | RuntimeException e) {
            e.printStackTrace();
        }
        // Elapsed milliseconds from start to end; if either string failed to parse, the duration
        // falls back to 0 and shows as 00:00:00.
        long days= (dt1 != null && dt2 != null) ? dt2.getTime() - dt1.getTime() : 0;
        articleHolder.mTexttime.setText(hour_time.format(endtime));
        articleHolder.matchspeed_tx.setText(formateTimer(days));
        // The pedometer value is scaled by 0.7 and truncated by the int cast, e.g. 1234 becomes
        // 863 (from 863.8). It is then shown with an m suffix both here and in the type label.
        int wDistance= (int) (0.7*sportBean.getPedometerValue());
        articleHolder.psu_tx.setText(wDistance+"m");
        // Only these six type strings set the icon and label; any other value leaves those two
        // views as they were.
        switch (sportBean.getSportType()){
            case "free":
                articleHolder.sportbg_iv.setImageResource(R.mipmap.freeexercise);
                articleHolder.sprotstepNum.setText(BandApplication.getInstance().getString(R.string.free_exercise)+" "+wDistance+"m");
                break;
            case "runin":
                articleHolder.sportbg_iv.setImageResource(R.mipmap.runin);
                articleHolder.sprotstepNum.setText(BandApplication.getInstance().getString(R.string.indoor_running)+wDistance+"m");
                break;
            case "cyclin":
                articleHolder.sportbg_iv.setImageResource(R.mipmap.cyclin);
                articleHolder.sprotstepNum.setText(BandApplication.getInstance().getString(R.string.indoor_cycling)+" "+wDistance+"m");
                break;
            case "walkin":
                articleHolder.sportbg_iv.setImageResource(R.mipmap.walkin);
                articleHolder.sprotstepNum.setText(BandApplication.getInstance().getString(R.string.indoor_walking)+" "+wDistance+"m");
                break;
            case "run":
                articleHolder.sportbg_iv.setImageResource(R.mipmap.run);
                articleHolder.sprotstepNum.setText(BandApplication.getInstance().getString(R.string.outdoor_running)+" "+wDistance+"m");
                break;
            case "walk":
                articleHolder.sportbg_iv.setImageResource(R.mipmap.walk);
                articleHolder.sprotstepNum.setText(BandApplication.getInstance().getString(R.string.outdoor_walk)+" "+wDistance+"m");
                break;
        }
    }

    /**
     * Pads to at least two digits; values of 100 or more, such as 100 hours, print in full.
     */
    private String formateNumber(int mun) {
        return String.format("%02d", mun);
    }

    /**
     * Splits a millisecond count into whole hours, minutes and seconds. For example, 3,725,000 ms
     * gives 1 hour, leaving 125,000 ms, which gives 2 minutes, leaving 5,000 ms, which gives 5
     * seconds, so the result is 01:02:05.
     */
    private String formateTimer(long time) {
        int hour = 0;
        int minit = 0;
        int mss = 1000;//豪秒
        int seond = 0;
        if (time >= 60 * 60 * mss) {     //1小时3600000毫秒
            hour = (int) (time / (60 * 60 * mss));
            time -= hour * 60 * 60 * mss;
        }
        if (time >= 60 * mss) { //1分钟 60000豪秒
            minit = (int) (time / (60 * mss));
            time -= minit * 60 * mss;
        }
        // Integer division drops the sub-second remainder, so 59,999 ms reads as 00:00:59.
        seond = (int) (time / (mss));   //剩余的秒
        String minitTx = formateNumber(hour) + ":" + formateNumber(minit) + ":" + formateNumber(seond);
        return minitTx;
    }

    private static SportsSunBan create(int pedometerValue, String recordStartTime, String recordEndTime) {
        SportsSunBan sportsSunBan = new SportsSunBan();
        sportsSunBan.setPedometerValue(pedometerValue);
        sportsSunBan.setRecordStartTime(recordStartTime);
        sportsSunBan.setRecordEndTime(recordEndTime);
        return sportsSunBan;
    }

    /**
     * Returns the argument itself rather than a new list, so the group is built from the caller's
     * list instance.
     */
    private static List<SportsSunBan> create(int position, List<SportsSunBan> sportBean) {
        List<SportsSunBan> sportBeans = new ArrayList<>();
        for (int i=0;i<sportBean.size();i++){
            create(sportBean.get(i).getPedometerValue(), sportBean.get(i).getRecordStartTime(), sportBean.get(i).getRecordEndTime());
        }
        return sportBean;
    }

    /**
     * Looks up the row's views once at inflation so each bind can reuse them without further
     * findViewById calls.
     */
    private static class ArticleViewHolder extends RecyclerView.ViewHolder {
        private TextView mTexttime, mTextsporttime, matchspeed_tx, psu_tx, sprotstepNum;
        ImageView sportbg_iv;

        private ArticleViewHolder(View itemView) {
            super(itemView);
            mTexttime = (TextView) itemView.findViewById(R.id.tv_time);
            sprotstepNum = (TextView) itemView.findViewById(R.id.walking_tx);
            matchspeed_tx = (TextView) itemView.findViewById(R.id.salking_time_tx);
            psu_tx = (TextView) itemView.findViewById(R.id.psu_tx);
            sportbg_iv = (ImageView) itemView.findViewById(R.id.sport_iv);
        }
    }

    /**
     * Converts a yyyy-MM-dd HH:mm:ss string, read in the default time zone, to epoch milliseconds;
     * text that does not match makes parse throw, which onBindViewHolder catches.
     */
    public long getToLong(String time) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(time);
        return date.getTime();
    }

    /**
     * 设置item内按钮的点击事件
     */

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * item内按钮的点击事件
         */

        public void onButtonClicked(View v, int position, String data);
    }

}
