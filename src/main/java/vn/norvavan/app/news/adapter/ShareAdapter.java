/*
 * Fills rows of a share chooser list, where each row is one text view showing a share target's
 * name with its icon on the left. Rows are recycled through convertView, and a ShareHolder kept in
 * the row's tag avoids repeated view lookups.
 */
package vn.norvavan.app.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import vn.norvavan.app.news.R;
import vn.norvavan.support.app.news.helper.SocialHelper;

public class ShareAdapter extends ArrayAdapter<SocialHelper.ShareItem> {
    private Context mContext;
    private int mLayoutResourceId;

    public ShareAdapter(Context context, int layoutResourceId, List<SocialHelper.ShareItem> objects) {
        super(context, layoutResourceId, objects);
        this.mLayoutResourceId = layoutResourceId;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ShareHolder holder;
        if (row == null) {
            // The cast requires the adapter to be built with an Activity context; any other
            // Context throws ClassCastException here.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(mLayoutResourceId, parent, false);

            holder = new ShareHolder();
            holder.tvTitle = (TextView) row.findViewById(R.id.tv_title);

            row.setTag(holder);
        } else {
            // A recycled row always carries the ShareHolder set when it was first inflated, so
            // this cast holds.
            holder = (ShareHolder) row.getTag();
        }

        SocialHelper.ShareItem shareItem = getItem(position);
        // On a null item the row is returned unchanged, so a recycled row still shows the text and
        // icon of its previous item.
        if (shareItem != null) {
            // The icon resource goes in the left slot, and 0 clears the top, right and bottom
            // drawables.
            holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(shareItem.getIcon(), 0, 0, 0);
            holder.tvTitle.setText(shareItem.getName());
        }

        return row;
    }

    static class ShareHolder {
        TextView tvTitle;
    }
}
