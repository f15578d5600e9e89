/*
 * Shows a row for one object in the user's own evaluations: onIinitialledView inflates
 * item_myevaluation_object and caches its views. onInstalledDate writes the name and marked count,
 * toggles the state icon and starts loading the object's photo, and onWipedData clears the two
 * texts. Photos load asynchronously through the image loader from AppContext. currentImgUrl
 * records the URL the row last asked for, so a callback that arrives after the row has been
 * rebound to another entity is dropped and cannot paint the wrong photo.
 */
package com.elvaria.angelassistant.plugins.evaluate.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.angelassistant.listener.ViewReusability;
import com.elvaria.angelassistant.plugins.evaluate.bean.EvaluationObjectEntity;
import com.elvaria.anhuiapp.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MyEvaluationObjectHolder implements ViewReusability<EvaluationObjectEntity> {

    private Context context;

    TextView myObjectNameTv;

    TextView myParticipateNumTv;

    ImageView myobject_icon;

    private ImageView myParticipateState;

    private ImageView userHeaderIv;

    /**
     * URL of the photo this holder is waiting for, or null when the entity had no photo. Each load
     * callback compares its own URL against this value before it touches the image view.
     */
    private String currentImgUrl;


    public MyEvaluationObjectHolder() {
    }

    @Override
    public View onIinitialledView(LayoutInflater layoutInflater, EvaluationObjectEntity entity, int dataPosition) {
        View convertView = layoutInflater.inflate(R.layout.item_myevaluation_object, null);

        this.myObjectNameTv = (TextView) convertView.findViewById(R.id.myobject_name);
        this.myParticipateNumTv = (TextView) convertView.findViewById(R.id.my_participate_num);

        this.myParticipateState = (ImageView) convertView.findViewById(R.id.my_participate_state);
        // The view with id myobject_icon is cached as userHeaderIv, and that field is the one the
        // photo callbacks write to.
        this.userHeaderIv = (ImageView) convertView.findViewById(R.id.myobject_icon);
        return convertView;
    }

    @Override
    public void onInstalledDate(EvaluationObjectEntity entity, int position) {
        this.myObjectNameTv.setText(entity.getEvaObjName());

        if (entity.getMarkedNum() != null && !entity.getMarkedNum().equals("")) {
            // E.g. a marked count of 7 shows "7人已评 " with a trailing space. A null or empty count
            // clears the view.
            this.myParticipateNumTv.setText(entity.getMarkedNum() + "人已评 ");
        } else {
            this.myParticipateNumTv.setText("");
        }
        // State "1" shows the state icon and any other value hides it. A null state leaves the
        // icon as the previous binding set it.
        if (entity.getEvalutationState() != null) {
            if (entity.getEvalutationState().equals("1")) {
                this.myParticipateState.setVisibility(View.VISIBLE);
            } else {
                this.myParticipateState.setVisibility(View.GONE);
            }

        }

        // relative photo paths are resolved against the server address
        if (entity.getEvaObjPhotoUrl() != null) {
            // Any URL containing "http" anywhere is loaded as given. Otherwise it is appended to a
            // fixed server base, e.g. "upload/a.jpg" becomes that base followed by "upload/a.jpg".
            if (!entity.getEvaObjPhotoUrl().contains("http")) {
                final String imgUrl = "http://203.0.113.1:9090/" + entity.getEvaObjPhotoUrl();
                // Recorded before the load starts, so the callback's check sees this row's latest
                // request.
                currentImgUrl = imgUrl;
                AppContext.getImageLoader().loadImage(imgUrl, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Only the latest request may set the image. If the row was rebound in the
                        // meantime, currentImgUrl differs and this result is ignored.
                        if (imgUrl.equals(currentImgUrl)) {
                            userHeaderIv.setImageResource(R.drawable.default_person_photo_logo2x);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (imgUrl.equals(currentImgUrl)) {
                            userHeaderIv.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                final String imgUrl = entity.getEvaObjPhotoUrl();
                currentImgUrl = imgUrl;
                AppContext.getImageLoader().loadImage(imgUrl, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (imgUrl.equals(currentImgUrl)) {
                            userHeaderIv.setImageResource(R.drawable.default_person_photo_logo2x);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (imgUrl.equals(currentImgUrl)) {
                            userHeaderIv.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        } else {
            // Clearing the URL makes any pending callback from an earlier binding fail its check,
            // so the default photo set here is not overwritten.
            currentImgUrl = null;
            this.userHeaderIv.setImageResource(R.drawable.default_person_photo_logo2x);
        }
    }


    @Override
    public void onWipedData(int position) {
        this.myObjectNameTv.setText("");
        this.myParticipateNumTv.setText("");
    }

}
