/*
 * Loads a native ad into a VIP pager page and publishes whether that happened through a static
 * flag, which SetPagerPageRunnable reads before moving the pager.
 */
package app.vip.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.weldator.valentineframe.R;

import app.ads.NativeAdHelper;

public class VipNativeFragment extends Fragment {

    public static boolean nativeAdShown;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view, so the flag follows only a live view.
        nativeAdShown = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_vip_2_native_fb, container, false);

        try {
            LinearLayout lnNative = view.findViewById(R.id.lnNative);
            NativeAdHelper.loadVipNative(lnNative, getActivity(), true);

            // Set only if the load call did not throw. On an exception the flag keeps its previous
            // value.
            nativeAdShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
