/*
 * A pager page that inflates the shared fragment_vip2 layout and fills it with the ic_vip_2 icon
 * and the vip_title_1 and vip_content_1 strings. Pages 4 and 5 reuse the same layout with other
 * resources.
 */
package app.vip.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weldator.valentineframe.R;

public class VipPage2Fragment extends Fragment {

    public ImageView imageIcon;
    public TextView titleView;
    public TextView contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_vip2, container, false);

        // These ids must exist in fragment_vip2, or the setters below throw a
        // NullPointerException.
        this.imageIcon = view.findViewById(R.id.imgIconVip);
        this.titleView = view.findViewById(R.id.tvTitleVip);
        this.contentView = view.findViewById(R.id.tvContentVip);

        imageIcon.setImageResource(R.drawable.ic_vip_2);
        titleView.setText(getString(R.string.vip_title_1));
        contentView.setText(getString(R.string.vip_content_1));

        return view;
    }
}
