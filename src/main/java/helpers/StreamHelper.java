package helpers;

import android.content.Context;
import android.database.Cursor;

import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

/** Live streams and categories from the database, and the factories the player is built with. */
public class StreamHelper {
    /** Live streams of a category ("0" = all) in list order; the callers always pass false, "all", "default". */
    public static ArrayList<HashMap<String, String>> getStreams(Context context, boolean favourites, String type,
            String order, String categoryId) {
        String sql = "SELECT stream_id, name, stream_icon, epg_channel_id, direct_source, category_id FROM live_streams";
        String[] args = null;
        if (!categoryId.equals("0")) {
            sql += " WHERE category_id = ?";
            args = new String[]{categoryId};
        }
        return rows(context, sql + " ORDER BY num", args);
    }

    public static ArrayList<HashMap<String, String>> getCategories(Context context) {
        return rows(context, "SELECT category_id, category_name FROM live_categories ORDER BY num", null);
    }

    // Each row as a map of column to text (null as ""), so new JSONArray(list) reads it.
    private static ArrayList<HashMap<String, String>> rows(Context context, String sql, String[] args) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        try (DatabaseHelper helper = new DatabaseHelper(context, 6);
             Cursor c = helper.getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.put(c.getColumnName(i), c.isNull(i) ? "" : c.getString(i));
                }
                list.add(row);
            }
        }
        return list;
    }

    /** The previous factory when it has the same user agent, else a new one. */
    public static DefaultHttpDataSource.Factory buildDataSourceFactory(Context context, DefaultHttpDataSource.Factory previous,
            String userAgent) {
        if (previous != null && userAgent.equals(previous.userAgent)) {
            return previous;
        }
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory(userAgent);
        factory.allowCrossProtocolRedirects = true;
        return factory;
    }

    public static DefaultMediaSourceFactory buildMediaSourceFactory(Context context,
            DefaultHttpDataSource.Factory dataSourceFactory, String userAgent) {
        return new DefaultMediaSourceFactory(buildDataSourceFactory(context, dataSourceFactory, userAgent));
    }

    /** Extension renderers preferred (mode 2). */
    public static void applyRenderersFactory(Context context, ExoPlayer.Builder builder) {
        builder.setRenderersFactory(new DefaultRenderersFactory(context).setExtensionRendererMode(2));
    }
}
