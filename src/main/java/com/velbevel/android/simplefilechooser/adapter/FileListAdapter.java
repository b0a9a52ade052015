/*
 * Binds a list of FileItem entries to list rows, each showing an icon, the item's name and its
 * type label. Row views are inflated once from the given layout and then reused through a
 * ViewHolder stored in the view's tag. View ids and icons are looked up by resource name in the
 * context's package on every getView call, so the host must supply ids named name and details and
 * drawables with the names used below. Folder and parent-directory rows get their icon from the
 * type label, and every other row gets it from the lower-cased file extension.
 */
package com.velbevel.android.simplefilechooser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevel.android.simplefilechooser.FileItem;

import java.util.List;

/**
 * Adapter.
 */
@SuppressLint("DefaultLocale")
public class FileListAdapter extends ArrayAdapter{

    /**
     * This is the list passed to the constructor, and getFileItem and getView read positions from
     * it directly.
     */
    private List<FileItem> items;

    /**
     * This is the layout resource inflated for each new row; it must contain android.R.id.icon
     * plus views with the ids named name and details.
     */
    private int itemLayout;

    private Context context;

    public FileListAdapter(Context context, int itemLayout, List objects) {
        super(context, itemLayout, objects);
        this.context = context;
        this.itemLayout = itemLayout;
        items = objects;
    }

    @Override
    public Object getItem(int i) {
        // Returns the typed entry, so callers of the generic ArrayAdapter API get a FileItem back.
        return getFileItem(i);
    }

    public FileItem getFileItem(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Ids are resolved by name against the context's package at runtime, so the row layout
        // must define views with exactly these names.
        int nameId = context.getResources().getIdentifier("name", "id", context.getPackageName());
        int detailsId = context.getResources().getIdentifier("details", "id", context.getPackageName());

        // A recycled row already carries its ViewHolder, so findViewById runs only when a new row
        // is inflated.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root, the inflated view receives no layout params from the parent list.
            convertView = vi.inflate(itemLayout, null);

            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(android.R.id.icon);
            holder.name = (TextView) convertView.findViewById(nameId);
            holder.details = (TextView) convertView.findViewById(detailsId);
            // Tagging the view with its holder is what lets the else branch recover the cached
            // child views.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FileItem item = items.get(position);
        // A null entry leaves the recycled row showing whatever it displayed before.
        if (item != null) {
            int folderId = context.getResources().getIdentifier("folder", "drawable", context.getPackageName());
            int xlsId = context.getResources().getIdentifier("xls", "drawable", context.getPackageName());
            int docId = context.getResources().getIdentifier("doc", "drawable", context.getPackageName());
            int backId = context.getResources().getIdentifier("back", "drawable", context.getPackageName());
            int pptId = context.getResources().getIdentifier("ppt", "drawable", context.getPackageName());
            int pdfId = context.getResources().getIdentifier("pdf", "drawable", context.getPackageName());
            int apkId = context.getResources().getIdentifier("apk", "drawable", context.getPackageName());
            int txtId = context.getResources().getIdentifier("txt", "drawable", context.getPackageName());
            int jpgId = context.getResources().getIdentifier("jpg", "drawable", context.getPackageName());
            int pngId = context.getResources().getIdentifier("png", "drawable", context.getPackageName());
            int zipId = context.getResources().getIdentifier("zip", "drawable", context.getPackageName());
            int rtfId = context.getResources().getIdentifier("rtf", "drawable", context.getPackageName());
            int gifId = context.getResources().getIdentifier("gif", "drawable", context.getPackageName());
            int aviId = context.getResources().getIdentifier("avi", "drawable", context.getPackageName());
            int mp3Id = context.getResources().getIdentifier("mp3", "drawable", context.getPackageName());
            int mp4Id = context.getResources().getIdentifier("mp4", "drawable", context.getPackageName());
            int rarId = context.getResources().getIdentifier("rar", "drawable", context.getPackageName());
            int aacId = context.getResources().getIdentifier("aac", "drawable", context.getPackageName());
            int odtId = context.getResources().getIdentifier("odt", "drawable", context.getPackageName());
            int odsId = context.getResources().getIdentifier("ods", "drawable", context.getPackageName());
            int odpId = context.getResources().getIdentifier("odp", "drawable", context.getPackageName());
            int blankId = context.getResources().getIdentifier("blank", "drawable", context.getPackageName());

            // Type labels are matched ignoring case: "folder" and "FOLDER" both pick the folder
            // icon, and "ParentDirectory" picks the back icon.
            if (item.getType().equalsIgnoreCase("Folder")) {

                holder.icon.setImageResource(folderId);

            } else if (item.getType().equalsIgnoreCase("ParentDirectory")) {

                holder.icon.setImageResource(backId);

            } else {

                // Lower-casing makes the suffix tests case-insensitive; for example, "Report.XLSX"
                // becomes "report.xlsx", matches ".xlsx" and gets the xls icon. The first matching
                // suffix wins, and any name with no listed suffix, including a name without a dot,
                // falls through to the blank icon.
                String fileName = item.getName().toLowerCase();
                if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx"))
                    holder.icon.setImageResource(xlsId);
                else if (fileName.endsWith(".doc") || fileName.endsWith(".docx"))
                    holder.icon.setImageResource(docId);
                else if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx"))
                    holder.icon.setImageResource(pptId);
                else if (fileName.endsWith(".pdf"))
                    holder.icon.setImageResource(pdfId);
                else if (fileName.endsWith(".apk"))
                    holder.icon.setImageResource(apkId);
                else if (fileName.endsWith(".txt"))
                    holder.icon.setImageResource(txtId);
                else if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg"))
                    holder.icon.setImageResource(jpgId);
                else if (fileName.endsWith(".png"))
                    holder.icon.setImageResource(pngId);
                else if (fileName.endsWith(".zip"))
                    holder.icon.setImageResource(zipId);
                else if (fileName.endsWith(".rtf"))
                    holder.icon.setImageResource(rtfId);
                else if (fileName.endsWith(".gif"))
                    holder.icon.setImageResource(gifId);
                else if (fileName.endsWith(".avi"))
                    holder.icon.setImageResource(aviId);
                else if (fileName.endsWith(".mp3"))
                    holder.icon.setImageResource(mp3Id);
                else if (fileName.endsWith(".mp4"))
                    holder.icon.setImageResource(mp4Id);
                else if (fileName.endsWith(".rar"))
                    holder.icon.setImageResource(rarId);
                else if (fileName.endsWith(".aac"))
                    holder.icon.setImageResource(aacId);
                else if (fileName.endsWith(".odt"))
                    holder.icon.setImageResource(odtId);
                else if (fileName.endsWith(".ods"))
                    holder.icon.setImageResource(odsId);
                else if (fileName.endsWith(".odp"))
                    holder.icon.setImageResource(odpId);
                else
                    holder.icon.setImageResource(blankId);
            }

            // The details line shows the raw type label, not the path.
            holder.name.setText(item.getName());
            holder.details.setText(item.getType());
        }

        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView details;
    }

}
