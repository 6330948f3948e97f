package com.belvatix.cgvideo.pojo;

/**
 * One video from the API: its title, its YouTube code and its view count as the API sends it.
 */
public class Video {
    private String name;
    private String ytCode;
    private String view;

    public Video(String name, String ytCode, String view) {
        this.name = name;
        this.ytCode = ytCode;
        this.view = view;
    }

    public String getName() {
        return name;
    }

    public String getYtCode() {
        return ytCode;
    }

    public String getView() {
        return view;
    }
}
