/*
 * Binds ItemRecorder rows into layout_recorder_item views and reports taps as positions to the
 * ClickListenerRecorder. The adapter keeps the caller's list reference, so the caller and the
 * adapter index the same list.
 */
package com.fenrivik.allnepalifmradionews.Activity.Recorder;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrivik.allnepalifmradionews.R;
import com.fenrivik.allnepalifmradionews.interfaces.ClickListenerRecorder;

import java.util.List;

/**
 * One row per recording: title, date with duration, and file size. A tap passes the row's position
 * to the listener.
 */
public class RecorderAdapter extends RecyclerView.Adapter<RecorderAdapter.ViewHolder> {

    public List<ItemRecorder> items;
    public ClickListenerRecorder listener;

    public RecorderAdapter(List<ItemRecorder> items, ClickListenerRecorder listener) {
        this.items = items;
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title, date, size;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_recorder_title);
            date = itemView.findViewById(R.id.tv_recorder_date);
            size = itemView.findViewById(R.id.tv_recorder_size);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the row was bound. The
                    // listener gets it unchanged, including RecyclerView.NO_POSITION (-1) if the
                    // row is mid-change.
                    listener.onClick(getAdapterPosition());
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recorder_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemRecorder item = items.get(position);
        holder.title.setText(item.getTitle());
        // With an empty duration only the date shows. Otherwise two spaces join them, e.g. a "dd
        // MMM yyyy, HH:mm" date followed by "  03:12".
        holder.date.setText(item.getDuration().isEmpty() ? item.getRecorded_date() : item.getRecorded_date() + "  " + item.getDuration());
        // The raw byte count becomes a short unit string, e.g. 1536000 bytes shows as about 1.5
        // MB.
        holder.size.setText(Formatter.formatShortFileSize(holder.itemView.getContext(), item.getFilesize()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
