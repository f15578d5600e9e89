/*
 * Grid adapter that shows one file per cell as an icon chosen from the file's type string, plus
 * the file's name. BaseHolderAdapter asks getViewHolder for a FileHolder, which creates the cell
 * view in one callback and fills it in another.
 */
package com.elvaria.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.teaching.bean.FileList;
import com.elvaria.anhuiapp.R;

public class FileGridViewAdapter extends BaseHolderAdapter<FileList> {
    
    private Context mContext;
    
    public FileGridViewAdapter(Context context) {
        super(context);
        mContext = context;
    }
    
    @Override
    protected ViewReusability<FileList> getViewHolder() {
        
        return new FileHolder();
    }
    
    /**
     * onIinitialledView stores the icon and name views in fields, and onInstalledDate writes into
     * those same fields, so it depends on the first having run on this holder.
     */
    class FileHolder implements ViewReusability<FileList> {
        
        private ImageView imagview;
        private TextView fileNameTv;
        
        @Override
        public View onIinitialledView(LayoutInflater inflater, FileList entity, int position) {
            View convertView = inflater.inflate(R.layout.item_file_gridview, null);
            imagview = (ImageView)convertView.findViewById(R.id.imagefile);
            fileNameTv = (TextView)convertView.findViewById(R.id.filename);
            return convertView;
        }
        
        @Override
        public void onInstalledDate(FileList entity, int position) {
            // A null entity leaves the cell showing whatever it held before.
            if (entity != null)
            {
                // Three fixed type strings each select a background, and any other type falls back
                // to the same drawable as the second. getFileType must not return null, since
                // equals is called on it.
                if (entity.getFileType().equals("图片"))
                {
                    imagview.setBackgroundResource(R.drawable.ic_default_image_bg);
                }
                else if (entity.getFileType().equals("文件"))
                {
                    imagview.setBackgroundResource(R.drawable.rk_questions);
                }
                else if (entity.getFileType().equals("视频"))
                {
                    imagview.setBackgroundResource(R.drawable.rk_video_courseware);
                }
                else
                {
                    imagview.setBackgroundResource(R.drawable.rk_questions);
                }
                fileNameTv.setText(entity.getFileName());
            }
        }
        
        @Override
        public void onWipedData(int position) {
            
        }
        
    }
    
}
