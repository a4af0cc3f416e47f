/*
 * A pager page whose icon, title and text all come from the fragment_vip3 layout; onCreateView
 * sets no text or images.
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

public class VipPage3Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Not attached here; the fragment manager adds the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_vip3, container, false);

        ImageView imageIcon = view.findViewById(R.id.imgIconVip);
        TextView titleView = view.findViewById(R.id.tvTitleVip);
        TextView contentView = view.findViewById(R.id.tvContentVip);

        return view;
    }
}
