/*
 * Binds a list of RedeemStrategy items to rows inflated from list_row_redeem. Each row gets its
 * title, description and credits text, and a logo image loaded from the base_url string plus the
 * item's logo path. The first adapter constructed builds one Picasso instance, which every later
 * adapter shares. getView reuses a recycled row's cached ImageView through a ViewHolder stored
 * under a keyed tag.
 */
package com.obdetor.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetor.AndroidApplication;
import com.obdetor.R;
import com.obdetor.models.RedeemStrategy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListWithImageAdapter extends ArrayAdapter<RedeemStrategy> {
    private final Context context;
    private final List<RedeemStrategy> redeemStrategies;
    // One image loader, with its threads, for every adapter built.
    static Picasso picasso;

    public ListWithImageAdapter(Context context, List<RedeemStrategy> redeemStrategies) {
        super(context, -1, redeemStrategies);
        this.context = context;
        this.redeemStrategies = redeemStrategies;

        // Only the first adapter builds the loader, from the application context so the static
        // field does not hold the passed-in context; its listener prints the stack trace of every
        // failed image load.
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext()).listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    exception.printStackTrace();
                }
            }).build();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_row_redeem, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.redeem_icon);
            // Keyed by the image_holder resource id so it does not collide with the plain tag that
            // is set to the strategy id further down.
            convertView.setTag(R.string.image_holder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.string.image_holder);
        }

        TextView titleView = (TextView) convertView.findViewById(R.id.redeem_title);
        TextView descriptionView = (TextView) convertView
                .findViewById(R.id.redeem_description);
        TextView creditView = (TextView) convertView
                .findViewById(R.id.redeem_credit);

        RedeemStrategy currentStrategy = getItem(position);

        titleView.setText(currentStrategy.getName());
        descriptionView.setText(currentStrategy.getDescription());
        creditView.setText(currentStrategy.getCredits().toString());
        // Tagging the request with the context groups every load from this screen under one tag
        // that Picasso can pause or cancel, and into() replaces any earlier pending load aimed at
        // a recycled ImageView.
        picasso.load(AndroidApplication.context.getString(R.string.base_url) + currentStrategy.getLogo()).tag(context).into(holder.image);
        // The plain, unkeyed tag carries the strategy id on the row view itself.
        convertView.setTag(currentStrategy.getId());
        return convertView;
    }

    @Override
    public int getCount() {
        return redeemStrategies.size();
    }

    @Override
    public RedeemStrategy getItem(int position) {
        return redeemStrategies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so an item's id changes if the list is reordered.
        return position;
    }

    static class ViewHolder {
        ImageView image;

    }
}
