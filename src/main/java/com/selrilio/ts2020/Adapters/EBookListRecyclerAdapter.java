/*
 * Lists e-books in ListView rows, each with a thumbnail, name, language and Download, Open and
 * View info buttons. Every button press goes to the one OnButtonClickListener given at
 * construction. getView reuses the row's ViewHolder, stored as the view tag, and fills it from the
 * EBookPojo at that position. It then checks external storage for a file named by the book id to
 * choose between Open and Download. Download presses also pass out the ViewHolder, so the listener
 * can change that row's buttons.
 */
package com.selrilio.ts2020.Adapters;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilio.ts2020.PojoClasses.EBookPojo;
import com.selrilio.ts2020.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class EBookListRecyclerAdapter extends BaseAdapter {

    private ArrayList<EBookPojo> eBookPojoArrayList;
    private OnButtonClickListener onButtonClickListener;

    public EBookListRecyclerAdapter(ArrayList<EBookPojo> eBookPojoArrayList, OnButtonClickListener onButtonClickListener) {
        this.eBookPojoArrayList = eBookPojoArrayList;
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public int getCount() {
        return eBookPojoArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns null and getItemId returns 0 for every position, so the adapter offers no
        // per-row data through these calls; getView reads the list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views looked up only here; a recycled row brings its
        // holder back through the tag read below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ebook_list_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.thumbNail = convertView.findViewById(R.id.ivEBookThumbNail);
            viewHolder.name = convertView.findViewById(R.id.tvEBookName);
            viewHolder.language = convertView.findViewById(R.id.tvEBookLanguage);
            viewHolder.download = convertView.findViewById(R.id.btEBookDownload);
            viewHolder.open = convertView.findViewById(R.id.btEBookOpen);
            viewHolder.viewInfo = convertView.findViewById(R.id.btEBookViewInfo);
            convertView.setTag(viewHolder);
        }
        final ViewHolder finalViewHolder = (ViewHolder) convertView.getTag();
        final EBookPojo eBookPojo = eBookPojoArrayList.get(position);
        String thumbNail = eBookPojo.getThumbnail();
        // The thumbnail is loaded only for a non-null, non-empty value; otherwise the image view
        // is left as it is.
        if (thumbNail != null && !thumbNail.equals("")) {
            Picasso.with(parent.getContext()).load(thumbNail).into(finalViewHolder.thumbNail);
        }
        // The name is compared with the literal text "null", and when it matches, the PDF name is
        // shown instead.
        if (!eBookPojo.getEBookName().equals("null")) {
            finalViewHolder.name.setText(eBookPojo.getEBookName());
        } else {
            finalViewHolder.name.setText(eBookPojo.getEBookPdfName());
        }
        finalViewHolder.language.setText(eBookPojo.getEBookLanguage());
        // A downloaded book is found by its id under the app's hidden .pdf folder. If the file
        // exists, Open replaces Download; both are set on every bind, as rows are recycled.
        File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.selrilio.ts2020/.pdf/" + eBookPojo.getEBookId());
        finalViewHolder.open.setVisibility(file.exists() ? Button.VISIBLE : Button.GONE);
        finalViewHolder.download.setVisibility(file.exists() ? Button.GONE : Button.VISIBLE);
        // Listeners are replaced on every bind so that a recycled row reports the book it now
        // shows, not the one it showed before.
        finalViewHolder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.onDownloadButtonClick(eBookPojo, finalViewHolder);
            }
        });
        finalViewHolder.open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // file is the path computed in this bind, so Open passes the same location whose
                // existence chose the visible button.
                onButtonClickListener.onOpenButtonClick(eBookPojo, file);
            }
        });
        finalViewHolder.viewInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.onViewInfoButtonClick(eBookPojo);
            }
        });
        return convertView;
    }


    public class ViewHolder {
        public Button download;
        TextView language;
        ImageView thumbNail;
        TextView name;
        public Button open;
        public Button viewInfo;
    }

    /**
     * All three callbacks get the pojo of the bound row; only download and open carry the extra
     * row state they need.
     */
    public interface OnButtonClickListener {
        void onDownloadButtonClick(EBookPojo eBookPojo, ViewHolder finalViewHolder);

        void onOpenButtonClick(EBookPojo eBookPojo, File file);

        void onViewInfoButtonClick(EBookPojo eBookPojo);
    }
}
