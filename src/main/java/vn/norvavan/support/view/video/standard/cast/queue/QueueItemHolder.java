/*
 * Displays one Cast queue item as a row and sends taps on it to MediaCastManager. bindData stores
 * the item and highlights the row when its item ID matches the manager's current item. onClick
 * then plays the stored item when the row is tapped, or removes it when the remove icon is tapped.
 * Because rows are recycled, both branches of bindData set the background, so a reused row never
 * keeps an old highlight.
 */
package vn.norvavan.support.view.video.standard.cast.queue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;

import vn.norvavan.support.R;
import vn.norvavan.support.view.video.standard.cast.MediaCastManager;

public class QueueItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView ivIcon;
    ImageView ivRemove;
    View layoutContainer;
    MediaQueueItem mMediaQueueItem;
    View rootView;
    TextView tvTitle;

    public QueueItemHolder(View view) {
        super(view);
        this.rootView = view;
        this.layoutContainer = view.findViewById(R.id.layout_container);
        this.tvTitle = (TextView) view.findViewById(R.id.tv_title);
        this.ivRemove = (ImageView) view.findViewById(R.id.iv_remove);
        // The row and the remove icon share this listener; onClick tells them apart by comparing
        // view identity.
        this.rootView.setOnClickListener(this);
        this.ivRemove.setOnClickListener(this);
    }

    public void bindData(MediaQueueItem mediaQueueItem) {
        this.mMediaQueueItem = mediaQueueItem;
        // Highlight the row of the item that is currently playing
        if (MediaCastManager.getInstance().getCurrentItem() != null && MediaCastManager.getInstance().getCurrentItem().getItemId() == mediaQueueItem.getItemId()) {
            this.layoutContainer.setBackgroundColor(0x3300C7A0);
        } else {
            this.layoutContainer.setBackgroundColor(Color.TRANSPARENT);
        }
        // The row text is the KEY_TITLE entry of the item's media metadata.
        this.tvTitle.setText(mediaQueueItem.getMedia().getMetadata().getString(MediaMetadata.KEY_TITLE));
    }

    public void onClick(View view) {
        if (view == this.rootView) {
            // The null check covers a tap that arrives before the first bindData.
            if (this.mMediaQueueItem != null) {
                MediaCastManager.getInstance().playNow(this.mMediaQueueItem);
            }
        } else if (view == this.ivRemove && this.mMediaQueueItem != null) {
            MediaCastManager.getInstance().removeMedia(this.mMediaQueueItem);
        }
    }
}
