/*
 * Backs a RecyclerView of attachment rows, each held as a url or path string in a caller-owned
 * list. getItemViewType returns 0 for every position, so rows bind through the record layout. That
 * layout shows a duration from TimingUtils and a delete icon that follows the edit flag. A tap
 * plays .mp3 urls through one shared MediaPlayer or passes other urls to NetManager for download.
 * Deletes remove the entry from the shared list and rebind every row; the player is released when
 * the RecyclerView detaches from its window, and the next playUrl builds a fresh one.
 */
package com.easemob.easeui.timing.ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.FileUtils;

import com.easemob.easeui.R;
import com.easemob.easeui.timing.api.NetManager;
import com.easemob.easeui.timing.utils.TimingUtils;
import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class TimingElseAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Shared by every row; null until the first playUrl, and null again after releasePlayer.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The caller's list, held by reference: addUrl, the delete handlers and getListData all act on
     * the object passed to the constructor.
     */
    private List<String> mTimingElseListData;
    /**
     * Starts true, so delete icons show until setEditEnable(false) is called; the flag is read
     * only while binding.
     */
    private boolean mEditEnable = true;

    public TimingElseAdapter(Context context, List<String> timingElseListData) {
        this.mContext = context;
        this.mTimingElseListData = timingElseListData;
    }

    /**
     * Null or empty strings are ignored. This does not notify the RecyclerView, so the new row
     * appears only after the caller triggers a rebind.
     */
    public void addUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            mTimingElseListData.add(url);
        }
    }

    public List<String> getListData() {
        return mTimingElseListData;
    }

    /**
     * Takes effect on the next bind; rows already on screen keep their delete icon state until
     * they are rebound.
     */
    public void setEditEnable(boolean mEditEnable) {
        this.mEditEnable = mEditEnable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 0 inflates the record layout and 1 the document layout, the codes named in
        // getItemViewType's comment.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {//录音
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_timing_record, viewGroup, false);
            viewHolder = new RecordViewHolder(view);
        } else if (viewType == 1) {//文档
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_timing_document, viewGroup, false);
            viewHolder = new DocumentViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Registers the holder with UEMAgent; each click handler below also passes its view to
        // UEMAgent.onClick before doing its own work.
        UEMAgent.addRecyclerViewClick(viewHolder);
        if (getItemViewType(position) == 0) {
            RecordViewHolder recordViewHolder = (RecordViewHolder) viewHolder;
            // The text is the duration TimingUtils derives from the stored url, followed by two
            // apostrophes.
            recordViewHolder.mFileSize.setText(TimingUtils.getInstance().getRecordDuring(mTimingElseListData.get(position)) + "''");
            // 编辑模式下显示
            recordViewHolder.mDelete.setVisibility(mEditEnable ? View.VISIBLE : View.GONE);
            // A view keeps only one click listener, so this handler is replaced by the one set on
            // the same layout further down.
            recordViewHolder.mRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    String url = mTimingElseListData.get(position);
                    if (!TextUtils.isEmpty(url)) {
                        playUrl(url);
                    }
                }
            });
            // The delete handler is attached only in edit mode, when the icon is visible.
            if (mEditEnable) {
                recordViewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        // Removes by the holder's current adapter position. A full
                        // notifyDataSetChanged rebinds every row, so each row picks up its new
                        // index after the removal.
                        int current = viewHolder.getAdapterPosition();
                        if (current != RecyclerView.NO_POSITION) {
                            mTimingElseListData.remove(current);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
            // This is the handler that stays on the row: a url ending in .mp3 is played in place,
            // and any other url is passed to NetManager.downloadFile.
            recordViewHolder.mRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UEMAgent.onClick(v);
                    // position is the index captured at this bind; it stays current because every
                    // delete calls notifyDataSetChanged before the next tap.
                    String url = mTimingElseListData.get(position);

                    if (url.endsWith(".mp3")) {//录音
                        if (!TextUtils.isEmpty(url)) {
                            playUrl(url);
                        }
                    } else {//其他文件
                        NetManager.getInstance().downloadFile(mTimingElseListData.get(position));
                    }
                }
            });

        }
        if (getItemViewType(position) == 1) {
            // The stored string is treated as a local path; File.length() returns 0 when nothing
            // exists there, so a missing file shows a zero size.
            File file = new File(mTimingElseListData.get(position));
            DocumentViewHolder documentViewHolder = (DocumentViewHolder) viewHolder;
            // Every document row shows the same fixed icon, whatever the file type.
            documentViewHolder.mPhoto.setBackgroundResource(R.drawable.ic_chat_timing_message);
            documentViewHolder.mName.setText(file.getName());

            documentViewHolder.mFileSize.setText(FileUtils.formatFileSize(file.length()));
            // 编辑模式下显示
            documentViewHolder.mDelete.setVisibility(mEditEnable ? View.VISIBLE : View.GONE);
            if (mEditEnable) {
                documentViewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        // Same removal as for record rows: the index is read at click time, and
                        // nothing happens once the holder no longer has a position.
                        int current = viewHolder.getAdapterPosition();
                        if (current != RecyclerView.NO_POSITION) {
                            mTimingElseListData.remove(current);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listener sits on the RecyclerView itself, so the shared player is freed whenever the
        // list view leaves its window.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                releasePlayer();
            }
        });
    }

    /**
     * Setting the field to null lets playUrl create a new player later; with no player this does
     * nothing.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public int getItemCount() {
        return mTimingElseListData.size();
    }

    /**
     * Returns 0 for every position, so onCreateViewHolder and onBindViewHolder take only their
     * record branches.
     */
    @Override
    public int getItemViewType(int position) {
        // 0代表录音，1代表文档
        return 0;
    }

    /**
     * One MediaPlayer is reused for every clip. reset() returns it to idle so setDataSource is
     * allowed again even while a clip is playing. prepareAsync() loads the source in the
     * background and playback starts once it is ready.
     */
    public void playUrl(String url) {
        try {
            // Created lazily on the first play, or again after releasePlayer has dropped the old
            // one.
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            // The listener is set again on every call and starts whichever clip has just finished
            // preparing.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the document row's icon, delete button, name and size views, looked up by id in the
     * inflated layout.
     */
    private class DocumentViewHolder extends RecyclerView.ViewHolder {

        public ImageView mPhoto;
        public ImageView mDelete;
        public TextView mName;
        public TextView mFileSize;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            mPhoto = (ImageView) itemView.findViewById(R.id.iv);
            mDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
        }

    }

    /**
     * The same views as the document holder, plus mRL, the row container that receives the play or
     * download tap.
     */
    private class RecordViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mRL;
        public ImageView mPhoto;
        public ImageView mDelete;
        public TextView mName;
        public TextView mFileSize;

        public RecordViewHolder(View itemView) {
            super(itemView);
            mRL = (RelativeLayout) itemView.findViewById(R.id.rl);
            mPhoto = (ImageView) itemView.findViewById(R.id.iv);
            mDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
        }

    }

}
