package com.elvaria.ecchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.adapters.BaseHolderAdapter;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.kits.ChatUiHelper;
import com.elvaria.ecchat.utils.AvatarImageLoader;

public class ContactSearchAdapter extends BaseHolderAdapter<LiteContacts> {

    /**
     * One loader is shared by all holders of this adapter.
     */
    private AvatarImageLoader myImageLoader = null;

    public ContactSearchAdapter(Context context) {
        super(context);
        myImageLoader = new AvatarImageLoader(context);
    }

    @Override
    protected ViewReusability<LiteContacts> getViewHolder() {
        return new SearchContactHolder();
    }

    class SearchContactHolder implements ViewReusability<LiteContacts> {

        private ImageView ivChildPhoto;
        private TextView tvChildName;

        @Override
        public View onIinitialledView(LayoutInflater inflater, LiteContacts entity, int position) {

            View convertView = inflater.inflate(R.layout.layout_listitem_chat_contact_child, null);
            ivChildPhoto = (ImageView) convertView.findViewById(R.id.buddy_listview_child_avatar);
            tvChildName = (TextView) convertView.findViewById(R.id.buddy_listview_child_nick);
            return convertView;
        }

        /**
         * Nothing is cleared on reuse; onInstalledDate overwrites the name and the photo for any
         * non-null entity.
         */
        @Override
        public void onWipedData(int position) {

        }

        @Override
        public void onInstalledDate(LiteContacts entity, int position) {

            if (entity != null) {
                String contactName = entity.getName();
                // Null or empty names become blank text.
                tvChildName.setText(TextUtils.isEmpty(contactName) ? "" : contactName);
                final String path = entity.getPhoto();
                final String sex = entity.getSex();
                // An empty photo path shows the sex-based default right away; otherwise the path
                // is added to a fixed server prefix and loaded.
                if (TextUtils.isEmpty(path)) {
                    ChatUiHelper.setDefaultPhoto(
                            ivChildPhoto,
                            sex);
                } else {
                    myImageLoader.onLoadImage("http://203.0.113.1:9090/" + path, ivChildPhoto, sex, new AvatarImageLoader.OnImageLoaderListener() {
                        @Override
                        public void onLoadFailure(ImageView imageView) {
                            // On failure the default goes onto this holder's own image view, which
                            // is the view the load was started for.
                            ChatUiHelper.setDefaultPhoto(
                                    SearchContactHolder.this.ivChildPhoto,
                                    sex);
                        }

                        @Override
                        public void onLoadComplete(ImageView imageView, Bitmap result) {
                            // A loaded bitmap goes onto the view the loader reports back.
                            imageView.setImageBitmap(result);
                        }
                    });
                }
            }
        }
    }
}
