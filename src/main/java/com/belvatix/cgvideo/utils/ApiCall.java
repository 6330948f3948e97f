package com.belvatix.cgvideo.utils;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

/**
 * GETs the url given to execute off the main thread and hands the body to getData on the main
 * thread. Any failure hands on "", which callers treat as no data.
 */
public abstract class ApiCall extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... urls) {
        try {
            Scanner body = new Scanner(new URL(urls[0]).openConnection().getInputStream(), "UTF-8").useDelimiter("\\A");
            return body.hasNext() ? body.next() : "";
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        getData(s);
    }

    public abstract void getData(String s);
}
