/*
 * Adapter for materials of one type and one gender. Item names per type come from SourceLocalInfo;
 * each item's files sit under sourceDir/name, with the thumbnail at
 * sourceDir/name/name_thumbnail.png. selectedMap keeps the current selection for each type as an
 * index plus a key built from path, type and name. Taps, selectNext and selectPrevious update that
 * selection, notify the SourceClickListener and refresh the list. restoreSelection or
 * setSourceType must load data first, because getItemCount reads mDataSource without a null check.
 */
package cn.zendarel.pk.view.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zendarel.pk.img.MGImageLoader;
import cn.zendarel.pk.img.core.MGDisplayImageOptions;
import cn.zendarel.pk.img.core.display.MGRoundedBitmapDisplayer;
import cn.zendarel.pk.util.PkLog;
import cn.zendarel.pk.util.PkUtils;
import cn.zendarel.pk.view.bean.SourceLocalInfo;
import cn.zendarel.tsg.pk.R;

import com.zendarel.uem.amberio.UEMAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceAdapter extends RecyclerView.Adapter {
    /**
     * Item names keyed by type, for the gender used in the last load.
     */
    private Map<String, List<String>> mDataSource;
    /**
     * Last selection per type. Entries outlive type switches, so restoreSelection can bring back
     * the index.
     */
    private Map<String, SourceAdapter.SelectedSource> selectedMap;
    /**
     * -1 means nothing has been stepped to yet, so the first selectNext lands on 0.
     */
    private int currentIndex = -1;
    private Context context;
    private SourceAdapter.SourceClickListener itemClickListener;
    private String sourceDir;
    private String type;
    private String SUFFIX = ".png";
    private String thumbSuffix = "_thumbnail.png";
    private PkUtils.Gender sourceType;

    public SourceAdapter(Context context, SourceAdapter.SourceClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
        this.selectedMap = new HashMap();
    }

    /**
     * Needs type and sourceType set beforehand. Backgrounds use a single directory whatever the
     * gender; every other type uses materialDir/type/genderValue. The list is refreshed even when
     * loading failed.
     */
    private void loadSources(SourceLocalInfo sourceLocalInfo1) {
        try {
            mDataSource = sourceLocalInfo1.getDataSourceBySex(this.sourceType);
            if (this.type.equals("background")) {
                sourceDir = PkUtils.getBackgroundDir(context);
                SUFFIX = ".jpg";
            } else {
                sourceDir = PkUtils.getMaterialDir(context) + File.separator + type + File.separator + sourceType.getValue();
                SUFFIX = ".png";
            }
        } catch (Exception e) {
            PkLog.logException(e);
        }

        this.notifyDataSetChanged();
    }

    public SourceHolder createSourceHolder(ViewGroup viewGroup, int viewType) {
        // The click handler is attached once per holder. The fields set on each bind then tell it
        // which item it currently shows.
        View view = LayoutInflater.from(this.context).inflate(R.layout.mg_pk_adapter_iem, (ViewGroup) null);
        SourceHolder holder = new SourceHolder(view);
        holder.bindClick();
        return holder;
    }

    /**
     * Steps forward with wraparound. With 4 items and the index at 3, it becomes 4, which is at
     * least 4, so it resets to 0. On an empty list the lookup throws, the error is logged, and the
     * list still refreshes.
     */
    public void selectNext(RecyclerView recyclerView) {
        try {
            ++this.currentIndex;
            if (this.currentIndex >= this.getItemCount()) {
                this.currentIndex = 0;
            }

            List<String> list = this.mDataSource.get(this.type);
            if (list != null) {
                String name = list.get(this.currentIndex);
                String path = this.sourceDir + File.separator + name;
                // The stored key is sourceDir/name + type + name, which matches
                // SourceHolder.buildKey for the same item. The row bound at this index therefore
                // shows the selected background.
                this.selectedMap.put(this.type, new SourceAdapter.SelectedSource(this.currentIndex, path + this.type + name));
                if (this.itemClickListener != null) {
                    this.itemClickListener.OnItemClickListener(path, this.type, name);
                }

                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(this.currentIndex);
                }
            }
        } catch (Exception e) {
            PkLog.logException(e);
        }

        this.notifyDataSetChanged();
    }

    /**
     * The index is reset to -1 after loading, so the next step starts at the ends, while the
     * selectedMap entry for the type is kept.
     */
    public void setSourceType(PkUtils.Gender gender, SourceLocalInfo sourceLocalInfo) {
        this.sourceType = gender;
        this.loadSources(sourceLocalInfo);
        this.currentIndex = -1;
    }

    /**
     * type is assigned before loadSources, which chooses the directory by type. The index is
     * restored only if this type has a stored selection; otherwise currentIndex keeps its previous
     * value.
     */
    public void restoreSelection(SourceLocalInfo sourceLocalInfo, String type, PkUtils.Gender gender) {
        this.sourceType = gender;
        this.type = type;

        SelectedSource selected = this.selectedMap.get(type);
        if (selected != null) {
            this.currentIndex = selected.index;
        }

        this.loadSources(sourceLocalInfo);
    }

    /**
     * Fills the holder's fields for its click handler. Example: sourceDir D and name n give the
     * item directory D/n and the thumbnail D/n/n_thumbnail.png. A type with no list leaves the
     * holder unchanged.
     */
    public void bindSource(SourceAdapter.SourceHolder sourceHolder, int position) {
        try {
            List<String> list = mDataSource.get(this.type);
            if (list == null) {
                return;
            }

            String name = list.get(position);
            sourceHolder.baseDir = sourceDir + File.separator + name;
            sourceHolder.name = name;
            sourceHolder.position = position;
            StringBuilder thumbPath = new StringBuilder();
            thumbPath.append(sourceDir).append(File.separator).append(name).append(File.separator).append(name).append(this.thumbSuffix);

            sourceHolder.showThumbnail(thumbPath.toString());
        } catch (Exception e) {
            PkLog.logException(e);
        }
    }

    /**
     * Steps back with wraparound. From 0 the index becomes -1 and jumps to the last item; from the
     * initial -1 it becomes -2, which also maps to the last item. On an empty list the index
     * becomes -1, the lookup throws, and the error is logged.
     */
    public void selectPrevious(RecyclerView recyclerView) {
        try {
            --this.currentIndex;
            if (this.currentIndex < 0) {
                this.currentIndex = this.getItemCount() - 1;
            }

            List<String> list = this.mDataSource.get(this.type);
            if (list != null) {
                String name = list.get(this.currentIndex);
                String path = this.sourceDir + File.separator + name;
                this.selectedMap.put(this.type, new SourceAdapter.SelectedSource(this.currentIndex, path + this.type + name));
                if (this.itemClickListener != null) {
                    this.itemClickListener.OnItemClickListener(path, this.type, name);
                }

                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(this.currentIndex);
                }
            }
        } catch (Exception e) {
            PkLog.logException(e);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // A type with no list counts as 0 items.
        List<String> list = this.mDataSource.get(this.type);
        return list == null ? 0 : list.size();
    }

    public boolean hasData() {
        // True once a load has produced a map, which is what getItemCount needs.
        return this.mDataSource != null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        UEMAgent.addRecyclerViewClick(viewHolder);//操作收集埋点

        this.bindSource((SourceAdapter.SourceHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createSourceHolder(parent, viewType);
    }

    /**
     * Each holder builds its own display options: memory caching, EXIF handling, RGB_565 bitmaps,
     * and a rounded displayer created from 35 dp and 2 dp values.
     */
    class SourceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        private String name;
        private String baseDir;
        private int position;
        private MGDisplayImageOptions options;

        public SourceHolder(View view) {
            super(view);
            MGRoundedBitmapDisplayer displayer = new MGRoundedBitmapDisplayer(PkUtils.dpToPx(context, 35.0F), PkUtils.dpToPx(context, 2.0F));
            this.imageView = (ImageView) view.findViewById(R.id.mg_pk_source_iv);
            this.options = (new MGDisplayImageOptions.Builder()).cacheInMemory(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(displayer).build();
        }

        private String buildKey() {
            return this.baseDir + SourceAdapter.this.type + this.name;
        }

        public void bindClick() {
            this.imageView.setOnClickListener(this);
        }

        public void showThumbnail(String path) {
            try {
                SourceAdapter.SelectedSource selected = (SourceAdapter.SelectedSource) selectedMap.get(SourceAdapter.this.type);
                if (selected != null && this.buildKey().equals(selected.value)) {
                    this.imageView.setBackgroundResource(R.drawable.mg_pk_shape_source_select_bg);
                } else {
                    this.imageView.setBackgroundResource(R.drawable.mg_pk_shape_source_unselect_bg);
                }

                MGImageLoader.getInstance().displayImage("file://" + path, this.imageView, this.options);
            } catch (Exception e) {
                PkLog.logException(e);
            }
        }

        @Override
        public void onClick(View view) {

            UEMAgent.onClick(view);

            if (itemClickListener != null) {
                try {
                    itemClickListener.OnItemClickListener(this.baseDir, type, this.name);
                    selectedMap.put(type, new SelectedSource(this.position, this.buildKey()));
                    // worldcup selections exclude background, body and facepaint selections
                    if (type.equals("worldcup")) {
                        selectedMap.remove("background");
                        selectedMap.remove("body");
                        selectedMap.remove("facepaint");
                    } else if (type.equals("background") || type.equals("body") || type.equals("facepaint")) {
                        selectedMap.remove("worldcup");
                    }

                    // Keeping the index in step with the tap makes selectNext and selectPrevious
                    // continue from the tapped item.
                    currentIndex = this.position;
                } catch (Exception e) {
                    PkLog.logException(e);
                }

                notifyDataSetChanged();
            }

        }
    }

    /**
     * index feeds currentIndex when a type is restored; value is the key that showThumbnail
     * compares against.
     */
    public class SelectedSource {
        public int index;
        private String value;

        public SelectedSource(int index, String value) {
            this.index = index;
            this.value = value;
        }
    }

    /**
     * Receives the item's directory path, the current type and the item name.
     */
    public interface SourceClickListener {
        void OnItemClickListener(String path, String type, String name);
    }
}
