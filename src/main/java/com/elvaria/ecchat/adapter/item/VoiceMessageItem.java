/*
 * Shows one voice message in a chat list and plays it when tapped. Each item picks a sender or
 * receiver layout by direction, shows the clip length on a button, and binds a new click listener
 * to each message it fills. Playback goes through the MediaPlayTools singleton. Two static fields,
 * shared by every item, hold the message playing and the icon animating, so a tap on another
 * message replaces it and a second tap on the same one stops it.
 */
package com.elvaria.ecchat.adapter.item;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.elvaria.anhuiapp.R;
import com.elvaria.ecchat.bean.LiteMessage;
import com.elvaria.ecchat.utils.DemoUtils;
import com.elvaria.ecchat.utils.MediaPlayTools;
import com.yuntongxun.ecsdk.ECMessage;

public class VoiceMessageItem extends SuperChattingMessageItem {
    
    private Button audioView = null;
    private ImageView audioAnimView;
    private int duration = 0;
    private ECMessage.Direction direction = null;
    
    /**
     * A repeat tap is detected by comparing the message object with the shared playing message by
     * reference.
     */
    private static ImageView historyAnimView;
    private static LiteMessage currentLiteECMessage = null;
    
    public VoiceMessageItem(ECMessage.Direction direction , Context context, ViewGroup layMessage) {
        super(context, layMessage);
        this.direction = direction;
    }
    
    @Override
    public void onInitializeContentView() {
        View view;
        // Direction is set in the constructor and picks the layout, but showAnimation and
        // stopAnimation can overwrite it later.
        if(direction == ECMessage.Direction.SEND) {
            view = layInflater.inflate(R.layout.layout_listitem_chat_audio_message_sender, null);
        }else {
            view = layInflater.inflate(R.layout.layout_listitem_chat_audio_message_receiver, null);
        }
        audioAnimView = (ImageView) view.findViewById(R.id.audioAnimView);
        audioView = (Button) view.findViewById(R.id.chat_audio);
        layMessage.addView(view);
    }

    @Override
    protected void onFillMessage(LiteMessage msg) {
        if(msg  != null){
            
            duration = msg.getDuration();
            // A negative stored duration is treated as unknown, so the length is measured from the
            // local file.
            if(duration < 0) {
                duration = DemoUtils.calculateVoiceTime(msg.getLocalUrl());
            }
            final OnPlayListener playListener = new OnPlayListener(msg);
            // Zero or a still-negative duration is shown as 1, so 5 gives 5 '' and 0 gives 1 ''.
            audioView.setText(new StringBuilder().append(duration > 0 ? duration + " ''" : "1 ''").toString());
            audioView.setOnClickListener(playListener);
            audioAnimView.setOnClickListener(playListener);
        }
    }
    
    
    /**
     * Widths by seconds: 2 or less gives 80; 3 to 9 adds 9 per second over 2, so 5 gives 107; 10
     * to 59 uses whole tens by integer division, so 25 gives (2+7)*9+80 = 161; 60 or more gives
     * 204.
     */
    public static int getTimeWidth(int time) {
        if(time <= 2) {
            return 80;
        }else if(time < 10){
            return ((time - 2) * 9 + 80);
        }else if(time < 60) {
            return ((time / 10) + 7) * 9 + 80;
        }else {
            return 204;
        }
    }

    @Override
    public void onClearContent() {
        
    }
    
    /**
     * Clearing the shared message means a later tap on the same message starts it again instead of
     * counting as a second tap.
     */
    public void onPause() {
        currentLiteECMessage = null;
        MediaPlayTools.getInstance().stop();
    }
    
    /**
     * This is an inner class so it can reach this item's icon view and direction field, and each
     * listener keeps the animation that it started.
     */
    private class OnPlayListener implements View.OnClickListener {

        private AnimationDrawable voiceAnimation;
        private LiteMessage msg = null;
        
        public OnPlayListener(LiteMessage msg) {
            this.msg = msg;
        }
        
        @Override
        public void onClick(View v) {
            audioPlayController();
        }
        
        
        /**
         * 语音消息点击事件处理
         *
         */
        private synchronized void audioPlayController() {
            if (msg == null) {
                stopAnimation();
            } else {

                MediaPlayTools instance = MediaPlayTools.getInstance();
                if (instance != null) {
                    // 播放中 重新点下自动结束播放
                    if (instance.isPlaying()) {
                        instance.stop();
                        stopAnimation();
                    }
                }

                // stopAnimation runs before the field is cleared because it resets the idle icon
                // only while a current message is set.
                if (msg == currentLiteECMessage) {// 第二次点击 结束播放
                    stopAnimation();
                    currentLiteECMessage = null;
                } else {

                    // 重新开始播放
                    if (currentLiteECMessage != null) {
                        stopAnimation();
                    }

                    // 播放开始
                    if (instance != null) {
                        // 设置监听播放结束的事件
                        instance.setOnVoicePlayCompletionListener(new MediaPlayTools.OnVoicePlayCompletionListener() {

                            @Override
                            public void OnVoicePlayCompletion() {
                                // 播放完成
                                currentLiteECMessage = null;
                                // The message is cleared first, so here only the running animation
                                // is halted and the idle icon is not set again.
                                stopAnimation();
                            }
                        });
                    }
                    String fileLocalPath = msg.getLocalUrl();
                    if (TextUtils.isEmpty(fileLocalPath)) {
                        // 播放文件地址不存在
                        stopAnimation();
                    } else {
                        instance.playVoice(fileLocalPath, false);
                        // The message and icon are stored before showAnimation because it does
                        // nothing unless both are non-null.
                        currentLiteECMessage = msg;
                        historyAnimView = audioAnimView;
                        showAnimation();
                    }

                }

            }

        }
        
        private void showAnimation() {
            if (historyAnimView != null && currentLiteECMessage != null) {
                // This writes the enclosing item's direction field, the same one used to choose
                // its layout.
                direction = currentLiteECMessage.getDirection();

                if (direction == ECMessage.Direction.SEND) {
                    historyAnimView.setImageResource(R.anim.voice_from_icon);
                } else {
                    historyAnimView.setImageResource(R.anim.voice_to_icon);
                }
                // The image resource must be an animation list, or this cast fails.
                voiceAnimation = (AnimationDrawable) historyAnimView.getDrawable();
                voiceAnimation.start();
            }
        }

        /**
         *关闭语音播放动画
         */
        private void stopAnimation() {
            // Only this listener's own animation is stopped. The shared icon then gets the static
            // frame for the current message's direction.
            if (voiceAnimation != null && voiceAnimation.isRunning()) {
                voiceAnimation.stop();
            }
            if (historyAnimView != null && currentLiteECMessage != null) {
                direction = currentLiteECMessage.getDirection();
                if (direction == ECMessage.Direction.SEND) {
                    historyAnimView.setImageResource(R.drawable.chatfrom_voice_playing_r3);
                } else {
                    historyAnimView.setImageResource(R.drawable.chatto_voice_playing_l3);
                }
            }
        }
        
    }

}
