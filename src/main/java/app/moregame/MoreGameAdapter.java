/*
 * Binds a list of GameItem entries to RecyclerView cards. Each row shows the title, the message
 * and an icon loaded by Glide, and tapping the card hands the item to MoreGameClickListener. The
 * adapter keeps the host activity, which both Glide and the click listener use. The list is held
 * by reference, so changes to it appear only once the adapter is notified.
 */
package app.moregame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;


import java.util.ArrayList;

public class MoreGameAdapter extends RecyclerView.Adapter<MoreGameAdapter.ViewHolder> {
    public ArrayList<GameItem> items;
    public Activity activity;
    public boolean compact = false;

    public MoreGameAdapter(ArrayList<GameItem> items, Activity activity, boolean compact) {
        this.items = items;
        this.activity = activity;
        this.compact = compact;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final GameItem item = items.get(position);
        // Binding failures are printed and swallowed, so a bad item leaves a partly filled row
        // instead of stopping the list.
        try {
            viewHolder.titleView.setText(item.getTitle());
            viewHolder.installView.setText(item.getMessage());
            // This inner try stops an icon failure from skipping the click listener below; while
            // loading, and if loading fails, the launcher icon is shown.
            try {
                Glide.with(activity).load(item.iconUrl)
                        .apply(new RequestOptions().placeholder(com.weldator.valentineframe.R.drawable.ic_appicon_launcher).error(com.weldator.valentineframe.R.drawable.ic_appicon_launcher))
                        .into(viewHolder.iconView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A new listener is attached on each bind, so a recycled card acts on the item at its
            // current position.
            viewHolder.cardView.setOnClickListener(new MoreGameClickListener(MoreGameAdapter.this, item));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contactView;
        if (!compact)
            contactView = inflater.inflate(com.weldator.valentineframe.R.layout.item_moregame, parent, false);
        else
            contactView = inflater.inflate(com.weldator.valentineframe.R.layout.item_moregame, parent, false);
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    /**
     * Finds the four row views once per inflated layout, so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView iconView;
        public TextView titleView;
        public TextView installView;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(com.weldator.valentineframe.R.id.cvItemMoreGame);
            iconView = itemView.findViewById(com.weldator.valentineframe.R.id.imgItemMoregame);
            titleView = itemView.findViewById(com.weldator.valentineframe.R.id.tvTitleItemMoreGame);
            installView = itemView.findViewById(com.weldator.valentineframe.R.id.tvInstallItemMoregame);
        }
    }
}
