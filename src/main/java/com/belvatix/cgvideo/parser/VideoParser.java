/*
 * Turns a JSON array text into Videos in array order; a malformed text or an element missing name,
 * ytCode or view throws JSONException rather than being skipped.
 */
package com.belvatix.cgvideo.parser;

import com.belvatix.cgvideo.pojo.Video;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the API's video lists: a JSON array of {"name", "ytCode", "view"} objects.
 */
public class VideoParser {

    public static ArrayList<Video> getCategory(String s) throws JSONException {
        ArrayList<Video> list = new ArrayList<>();
        JSONArray array = new JSONArray(s);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // getString also accepts the API's numeric view and hands it back as text.
            list.add(new Video(object.getString("name"), object.getString("ytCode"), object.getString("view")));
        }
        return list;
    }
}
