// Stand-in for the music player module (me.wcy.music): a player that is not in the tree and no registry serves. The player's screen: it shows the songs handed to it in the "songs" extra.
package me.wcy.music.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("songs"));
        setContentView(text);
    }
}
