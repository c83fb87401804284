/*
 * Builds the list of discussion walls for the current user from up to three WallServis requests.
 * Course walls come first, marked unfinished, with their wall id kept in attempts. loadExtraData
 * then enriches them with a course id and last notification time, and loadPodgrupaWalls appends
 * the subgroup walls marked finished. Each step catches its own JSON errors, so a failed step
 * keeps whatever it had already added or changed.
 */
package com.selmetec.dls.tasks;

import android.util.Log;

import com.selmetec.dls.model.Attempt;
import com.selmetec.dls.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoadWallsTask extends ContextAsyncTask<Void, Void, List<Attempt>> {

    /**
     * Matches each returned element to the first attempt whose attempts value equals its id_wall,
     * then copies the element's id into score and lastNotificationTime into elapsed time; elements
     * with no match are ignored.
     */
    private void loadExtraData(final List<Attempt> attempts) {
        final StringBuilder url = new StringBuilder(getBaseUrl());
        url.append("?data[method]=WallServis.getKursWithWall");
        url.append("&data[licence][]=");
        url.append("&data[licence][]=" + getLicence());
        // Differs from the plain wall list request in doInBackground, which uses the same method
        // name, only by this params[]=true flag.
        url.append("&data[params][]=true");
        url.append("&data[id][]=" + getUserId());

        final String response = fetch(url.toString());
        if (response != null) {
            try {
                final JSONObject root = new JSONObject(response);
                final JSONArray array = root.getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject element = array.getJSONObject(i);
                    final int id = JsonHelper.getInt(element, "id_wall");
                    for (Attempt attempt : attempts) {
                        if (attempt.getAttempts() == id) {
                            attempt.setScore(JsonHelper.getInt(element, "id"));
                            attempt.setElapsedTime(JsonHelper.getLong(element, "lastNotificationTime"));
                            break;
                        }
                    }
                }
            } catch (JSONException ex) {
                Log.e("DlsEduWallGetAllWallTas", "loadExtraData: ", ex);
            }
        }
    }

    /**
     * Appends one attempt per subgroup wall from result.podgrupe, with KursID as score, IDWall as
     * attempts and the unread count as max score.
     */
    private void loadPodgrupaWalls(final List<Attempt> attempts) {
        final StringBuilder url = new StringBuilder(getBaseUrl());
        url.append("?data[method]=WallServis.getWallsForProgram");
        url.append("&data[licence][]=");
        url.append("&data[licence][]=" + getLicence());
        url.append("&data[params][]=true");
        url.append("&data[id][]=" + getUserId());

        final String response = fetch(url.toString());
        if (response != null) {
            try {
                final JSONObject root = new JSONObject(response);
                final JSONObject map = root.getJSONObject("result");
                final JSONArray array = map.getJSONArray("podgrupe");
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject element = array.getJSONObject(i);
                    final Attempt attempt = new Attempt();
                    attempt.setScore(JsonHelper.getInt(element, "KursID"));
                    attempt.setAttempts(JsonHelper.getInt(element, "IDWall"));
                    attempt.setTitle(JsonHelper.getString(element, "Naziv"));
                    attempt.setElapsedTime(JsonHelper.getLong(element, "lastNotificationTime"));
                    attempt.setMaxScore(JsonHelper.getInt(element, "numberOfUnreadPosts"));
                    // A finished value of true marks subgroup walls, while course walls from
                    // doInBackground carry false.
                    attempt.setFinished(true);
                    attempts.add(attempt);
                }
            } catch (JSONException ex) {
                Log.e("DlsEduWallGetAllWallTas", "loadPodgrupaWalls: ", ex);
            }
        }
    }

    @Override
    protected List<Attempt> doInBackground(Void... params) {
        final List<Attempt> attempts = new ArrayList<>();

        // Load walls list
        final StringBuilder url = new StringBuilder(getBaseUrl());
        url.append("?data[method]=WallServis.getKursWithWall");
        url.append("&data[licence][]=");
        url.append("&data[licence][]=" + getLicence());
        url.append("&data[id][]=" + getUserId());

        final String response = fetch(url.toString());
        if (response != null) {
            try {
                final JSONObject root = new JSONObject(response);
                final JSONArray array = root.getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject element = array.getJSONObject(i);
                    final Attempt attempt = new Attempt();
                    attempt.setAttempts(JsonHelper.getInt(element, "id_wall"));
                    attempt.setTitle(JsonHelper.getString(element, "nazivWall"));
                    // The unread post count is kept in maxScore.
                    attempt.setMaxScore(JsonHelper.getInt(element, "numberOfUnreadPosts"));
                    attempt.setFinished(false);
                    attempts.add(attempt);
                }
            } catch (JSONException ex) {
                Log.e("DlsEduWallGetAllWallTas", "doInBackground: ", ex);
            }
        }

        // Load extra data
        if (attempts.size() > 0) {
            // Runs before subgroup walls are appended, so only course walls are matched; otherwise
            // a subgroup wall sharing an id_wall would also be overwritten.
            loadExtraData(attempts);
        }

        // Load podgrupa walls
        loadPodgrupaWalls(attempts);

        // Course walls precede subgroup walls; the list is empty only if both lists yield nothing.
        return attempts;
    }
}
