/*
 * Shows a list of Cast queue items in a RecyclerView, inflating one row per item and handing each
 * MediaQueueItem to QueueItemHolder for display.
 */
package vn.norvavan.support.view.video.standard.cast.queue;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.android.gms.cast.MediaQueueItem;

import java.util.List;

import vn.norvavan.support.R;

public class QueueAdapter extends RecyclerView.Adapter<QueueItemHolder> {

    /**
     * Held by reference and not copied here; getItems returns this same list.
     */
    List<MediaQueueItem> mItems;

    public QueueAdapter(List<MediaQueueItem> list) {
        this.mItems = list;
    }

    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any items exist.
        return this.mItems == null ? 0 : this.mItems.size();
    }

    public List<MediaQueueItem> getItems() {
        return this.mItems;
    }

    public void onBindViewHolder(QueueItemHolder holder, int position) {
        holder.bindData(this.mItems.get(position));
    }

    public QueueItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QueueItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.queue_item_row, parent, false));
    }

    /**
     * Only swaps the reference; the RecyclerView redraws after a notify call such as
     * notifyDataSetChanged.
     */
    public void setItems(List<MediaQueueItem> list) {
        this.mItems = list;
    }
}
