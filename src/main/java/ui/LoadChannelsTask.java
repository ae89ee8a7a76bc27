package ui;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.synolix.nntxcpro.PlayStreamEPGActivity;
import com.synolix.nntxcpro.encryption.Encrypt;

import helpers.SettingsHelper;
import helpers.StreamHelper;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage.PreferenceStore;

/**
 * Loads the channels of categoryIds[categoryIndex] (case 1) into channelList. It stays the list's
 * click and selection listener and keeps the rows; activity.categoryStreams is left alone.
 */
public class LoadChannelsTask extends AsyncTask<Void, Void, ArrayList>
        implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    public final PlayStreamEPGActivity activity;
    public JSONArray streams = new JSONArray();
    /** Row whose guide task 8 shows: currentIndex after loading, then the row the user selects. */
    public int selected;

    public LoadChannelsTask(PlayStreamEPGActivity activity, int mode) {
        this.activity = activity;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        PlayStreamEPGActivity a = activity;
        // onCreate fixes index 1 for "recent search" and fills recentSearchList for it
        if (a.recentSearchList != null && a.categoryIndex == 1) {
            return a.recentSearchList;
        }
        return StreamHelper.getStreams(a, false, "all", "default", a.categoryIds[a.categoryIndex]);
    }

    @Override
    protected void onPostExecute(ArrayList rows) {
        PlayStreamEPGActivity a = activity;
        streams = new JSONArray(rows);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < streams.length(); i++) {
            names.add(streams.optJSONObject(i).optString("name"));
        }
        a.channelList.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, names));
        a.channelList.setOnItemClickListener(this);
        a.channelList.setOnItemSelectedListener(this);
        a.categoryTitle.setText(a.categoryNames[a.categoryIndex].toUpperCase());
        a.channelList.setSelection(selected = a.currentIndex);
        // In touch mode setSelection selects nothing, so the guide is asked for here as a selection would.
        PlayStreamEPGActivity.scheduleDelayedRefresh(a);
    }

    /**
     * Plays the clicked channel, building the URL as switchChannelDown does, then shows its guide. The playing
     * channel's row goes to full screen instead, as the channel-list button does, and its stream goes on.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlayStreamEPGActivity a = activity;
        if (isPlaying(position)) {
            a.switchToFullscreen();
            return;
        }
        try {
            JSONObject row = streams.getJSONObject(position);
            a.currentIndex = position;
            a.channelName = row.getString("name");
            a.channelIconUrl = row.getString("stream_icon");
            a.streamId = row.getString("stream_id");
            String direct = row.getString("direct_source");
            if (direct.equals("")) {
                a.directSource = "no";
                String format = a.prefs.getString("streamFormat", "mpegts");
                String user = URLEncoder.encode(SettingsHelper.getSetting("ORT_PROFILE_USERNAME", ""), StandardCharsets.UTF_8);
                String password = URLEncoder.encode(SettingsHelper.getSetting("ORT_PROFILE_PASSWORD", ""), StandardCharsets.UTF_8);
                String server = Encrypt.decrypt(PreferenceStore.get().getString("ORT_PROFILE_SERVER", ""));
                PlayStreamEPGActivity.currentStreamUrl = server + "/live/" + user + "/" + password + "/" + a.streamId
                        + "." + (format == null || format.length() == 0 || format.equals("null") ? "mpegts" : format);
            } else {
                a.directSource = "yes";
                PlayStreamEPGActivity.currentStreamUrl = direct;
            }
            if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "EXO")) {
                a.playExoStream(PlayStreamEPGActivity.currentStreamUrl);
            } else if (SettingsHelper.settingEquals("ORT_WHICH_PLAYER", "EXO", "VLC")) {
                a.playVlcStream(PlayStreamEPGActivity.currentStreamUrl);
            }
            a.channelNameView.setText(a.channelName);
            a.channelLabel.setText(a.channelName);
            a.currentTrackLabel = a.categoryNames[a.categoryIndex];
        } catch (JSONException e) {
            Log.d("NNTXC", "JSON Error ----");
        }
        showGuide(position, "no");
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selected = position;
        PlayStreamEPGActivity.scheduleDelayedRefresh(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // no channel selected: the guide keeps what it shows
    }

    /** Whether row position is the channel that plays. */
    public boolean isPlaying(int position) {
        JSONObject row = streams.optJSONObject(position);
        return row != null && row.optString("stream_id").equals(activity.streamId);
    }

    /**
     * Guide of row position, chosen as switchChannelDown does: the local database for xtreamcodes
     * and otr (when ORT_PROCESS_STATUS is 0), the guide server for ezserver. labels is
     * updateEpgDisplay's second argument ("no" also writes the header labels).
     */
    public void showGuide(int position, String labels) {
        PlayStreamEPGActivity a = activity;
        JSONObject row = streams.optJSONObject(position);
        if (row == null) {
            return;
        }
        if (SettingsHelper.settingEquals("ORT_WHICH_PANEL", "xtreamcodes", "xtreamcodes")
                || SettingsHelper.settingEquals("ORT_WHICH_PANEL", "xtreamcodes", "otr")) {
            if (PreferenceStore.get().getInt("ORT_PROCESS_STATUS") == 0) {
                a.updateEpgDisplay(a.resumeDatabase.getEpgChannelId(row.optString("stream_id")), labels);
            }
        } else if (SettingsHelper.settingEquals("ORT_WHICH_PANEL", "xtreamcodes", "ezserver")) {
            a.epgChannelName = row.optString("name");
            a.fetchEpgInfo();
        }
    }
}
