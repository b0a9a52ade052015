package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.easeui.R;
import com.easemob.easeui.adapter.EaseMessageAdapter;
import com.easemob.easeui.ui.custom.activities.DownloadFileActivity;
import com.easemob.easeui.ui.custom.activities.EasePhotoViewPagerActivity;
import com.easemob.easeui.utils.EaseFileUtil;
import com.easemob.easeui.utils.StringUtils;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;
import java.util.ArrayList;

/**
 * A message with a file body, in the text row's layout: a picture shows and opens the photo viewer, a file shows its
 * name and size and opens (its download screen first where it is not here yet), a voice message shows its length and
 * plays.
 */
public class EaseChatRowFile extends EaseChatRow {
    /** The voice message playing (one at a time) and its file. */
    private static MediaPlayer player;
    private static String playing;

    private ImageView icon;
    private TextView title;
    private TextView size;

    public EaseChatRowFile(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        findViewById(R.id.tv_chatcontent).setVisibility(View.GONE);
        icon = (ImageView) findViewById(R.id.avatar);
        title = (TextView) findViewById(R.id.tv_title);
        size = (TextView) findViewById(R.id.tv_file_size);
        icon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSetUpView() {
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        int side = (int) (context.getResources().getDisplayMetrics().density * (message.getType() == EMMessage.Type.IMAGE ? 120 : 40));
        icon.getLayoutParams().width = side;
        icon.getLayoutParams().height = side;
        title.setVisibility(message.getType() == EMMessage.Type.IMAGE ? View.GONE : View.VISIBLE);
        size.setVisibility(message.getType() == EMMessage.Type.FILE ? View.VISIBLE : View.GONE);
        if (message.getType() == EMMessage.Type.IMAGE) {
            Glide.with(context).load(path(body)).placeholder(R.drawable.ease_chat_image).into(icon);
        } else if (message.getType() == EMMessage.Type.VOICE) {
            icon.setImageResource(R.drawable.ic_share_file_type_audio);
            title.setText(context.getString(R.string.ease_digest_voice) + " " + ((EMVoiceMessageBody) body).getLength() + "\"");
        } else {
            icon.setImageResource(R.drawable.ease_chat_file);
            title.setText(body.getFileName());
            size.setText(StringUtils.getKBDataSize(((EMNormalFileMessageBody) body).getFileSize()));
        }
        if (message.direct() == EMMessage.Direct.SEND) {
            if (message.status() == EMMessage.Status.INPROGRESS || message.status() == EMMessage.Status.CREATE) {
                setMessageSendCallback();
            }
            progressBar.setVisibility(message.status() == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
            statusView.setVisibility(message.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
        }
    }

    /** The file here where there is one, else its remote address. */
    private static String path(EMFileMessageBody body) {
        return body.getLocalUrl() != null && new File(body.getLocalUrl()).exists() ? body.getLocalUrl() : body.getRemoteUrl();
    }

    @Override
    protected void onBubbleClick() {
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        if (message.getType() == EMMessage.Type.IMAGE) {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(path(body));
            EasePhotoViewPagerActivity.startWith(activity, photos, 0);
        } else if (message.getType() == EMMessage.Type.VOICE) {
            play(path(body));
        } else {
            // a file received is downloaded to where EaseFileUtil.openFile keeps its copy, which the forward sends
            String url = body.getLocalUrl();
            String local = message.direct() == EMMessage.Direct.SEND ? url
                    : url.substring(0, url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.lastIndexOf("/"))
                    + "/" + new File(body.getFileName()).getName();
            if (new File(local).exists()) {
                EaseFileUtil.getInstance().openFile(activity, (EMNormalFileMessageBody) body);
            } else {
                context.startActivity(new Intent(context, DownloadFileActivity.class)
                        .putExtra("title", context.getString(R.string.ease_digest_file))
                        .putExtra("fileName", body.getFileName())
                        .putExtra("size", ((EMNormalFileMessageBody) body).getFileSize())
                        .putExtra("localPath", local)
                        .putExtra("remotePath", body.getRemoteUrl()));
            }
        }
    }

    /** Plays the voice file, stopping the one playing (a second tap on it only stops it). */
    private static void play(String path) {
        boolean again = path.equals(playing);
        stop();
        if (again) {
            return;
        }
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
            playing = path;
        } catch (Exception e) {
            stop();
        }
    }

    private static void stop() {
        if (player != null) {
            player.release();
        }
        player = null;
        playing = null;
    }

    @Override
    protected void onUpdateView() {
        ((EaseMessageAdapter) adapter).refresh();
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
    }
}
