/*
 * Shows sale texts chosen by whether the stored "datefrom" date is still ahead. While
 * VipActivity.upcoming is set, it also runs a one-second countdown. Ticks from SaleCountdownTimer
 * come back through tickCountdown into updateCountdownText. onDestroyView stops the timer.
 */
package app.vip.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weldator.valentineframe.R;
import com.weldator.valentineframe.activity.vip.VipActivity;

import app.ads.Defaults;
import app.ads.InstallHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

public class VipSaleFragment extends Fragment {

    public TextView titleView;
    public TextView contentView;
    public TextView content2View;
    /**
     * Kept so onDestroyView() can cancel it; otherwise ticks would keep writing to this fragment's views.
     */
    public CountDownTimer countdownTimer;
    public TextView countdownView;

    /**
     * Dates are parsed in the default time zone, so a stored yyyy-MM-dd value means midnight of
     * that day.
     */
    public SimpleDateFormat dateFormat;

    /**
     * Static bridge that the timer calls on each tick, forwarding the remaining millis to the
     * owner's formatter.
     */
    public static void tickCountdown(VipSaleFragment owner, long millisUntilFinished) {
        owner.updateCountdownText(millisUntilFinished);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // Null when onCreateView returned before the timer step, as on a parse failure or when
            // no sale is upcoming.
            if (countdownTimer != null)
                countdownTimer.cancel();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_vip_sale, container, false);
        Defaults.Companion.applyFlag(true);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        ImageView imageIcon = view.findViewById(R.id.imgIconVip);
        this.titleView = view.findViewById(R.id.tvTitleVip);
        this.contentView = view.findViewById(R.id.tvContentVip);
        this.content2View = view.findViewById(R.id.tvContent2Vip);
        this.countdownView = view.findViewById(R.id.tvCountdownVip);

        long elapsedMillis = 0;
        try {

            // A stored value that does not match yyyy-MM-dd throws ParseException. The page then
            // keeps the layout's own texts and starts no timer.
            long millis = dateFormat.parse(InstallHelper.Companion.getValue(getActivity(), "datefrom")).getTime();

            long now = System.currentTimeMillis();
            // Before that midnight the first set of sale strings shows, from then on the second.
            // Both insert the stored "percent" value.
            if (now < millis) {
                titleView.setText(getString(R.string.vip_sale_1));
                contentView.setText(getResources().getString(
R.string.vip_sale_2, InstallHelper.Companion.getValue(getActivity(), "percent")));
                content2View.setText(getString(R.string.vip_sale_3));
            } else {
                titleView.setText(getString(R.string.vip_sale_4));
                contentView.setText(getResources().getString(
R.string.vip_sale_5, InstallHelper.Companion.getValue(getActivity(), "percent")));
                content2View.setText(getString(R.string.vip_sale_6));
            }

            // Without the upcoming flag, the countdown view is hidden and no timer is created.
            if (!VipActivity.upcoming) {
                countdownView.setVisibility(View.GONE);
                return view;
            }


        } catch (ParseException e) {
            e.printStackTrace();
            return view;
        }

        try {
            countdownView.setVisibility(View.VISIBLE);
            // Length is measured to VipActivity.dateFrom, not the parsed date. For example,
            // dateFrom 90,000 ms ahead gives 90 one-second ticks. If it has passed, CountDownTimer
            // finishes at once with no tick.
            elapsedMillis = VipActivity.dateFrom - System.currentTimeMillis();
            countdownTimer = new SaleCountdownTimer(this, elapsedMillis, 1000);
            countdownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Builds HH:mm:ss from whole hours, then whole minutes of the rest, then whole seconds of what
     * remains. Hours are not wrapped at 24.
     */
    public final void updateCountdownText(long millisUntilFinished) {
        try {
            String strHour;
            String strMinute;
            String strSecond;

            // For 3,723,500 ms: 1 hour leaves 123,500, which gives 2 minutes and leaves 3,500,
            // which gives 3 seconds. The result is 01:02:03 with the half second dropped.
            long hour = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
            long minute = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished - TimeUnit.HOURS.toMillis(hour));
            long second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished -
                    (TimeUnit.HOURS.toMillis(hour) + TimeUnit.MINUTES.toMillis(minute)));

            // Values under 10 get a leading zero; larger values print as is, so 125 hours shows as
            // 125:00:00.
            if (hour < 10)
                strHour = "0" + hour;
            else
                strHour = "" + hour;
            if (minute < 10)
                strMinute = "0" + minute;
            else
                strMinute = "" + minute;
            if (second < 10)
                strSecond = "0" + second;
            else
                strSecond = "" + second;

            countdownView.setText(strHour + ":" + strMinute + ":" + strSecond);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
