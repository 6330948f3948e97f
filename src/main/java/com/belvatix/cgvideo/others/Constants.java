/*
 * Holds app-wide server settings and shared state: base URLs, endpoint paths, the database name
 * and mutable static fields read across the app.
 */
package com.belvatix.cgvideo.others;

public class Constants {
    /**
     * Endpoint paths are appended to API_URL. Each already carries db=rk_belvatix and ends in "&",
     * so callers append "key=value" directly, e.g. GET_TRENDING + "offset=2".
     */
    public static final String API_URL = "http://cgvideo.example/videoapi/",
            API_FOR_CAT = "http://cgvideo.example/",
            GET_CATEGORY = "getCategories3.php?db=rk_belvatix&",
            GET_VIDEOS_BY_CATEGORY = "getHomeVideosBySubCategoryId.php?db=rk_belvatix&",
            GET_VIDEOS_BY_CATEGORY_LESS = "getHomeVideosLess.php?db=rk_belvatix&",
            GET_SUGGESTED = "getSuggestedVideos.php?db=rk_belvatix&",
            GET_LATEST = "getLatestVideosByCategory.php?db=rk_belvatix&",
            GET_LATEST_BY_CAT = "getHomeVideosByCategoryId.php?db=rk_belvatix&",
            GET_VIDEOS_FOR_YOU = "getForYouVideos.php?db=rk_belvatix&",
            GET_TRENDING = "getTrendingVideos.php?db=rk_belvatix&",
            SEARCH_VIDEO = "getSearchVideos.php?db=rk_belvatix&",
            SET_FAV = "setFavouriteVideo.php?db=rk_belvatix&",
            GET_FAV = "getFavouriteVideos.php?db=rk_belvatix&",
            SAVE_SUGGESTION = "saveReview.php?db=rk_belvatix&",
            GET_USER_ID = "getUserId.php?db=rk_belvatix&",
            GET_EXIT_DIALOG = "getExitDialog.php?db=rk_belvatix&",
            DB = "rk_belvatix",
            GET_AUDIO = "getAudios.php?db=rk_belvatix&";

    public static boolean showAds = true;

    /**
     * HomeFragment sends its "for you" request only while this is non-null and appends it as the
     * userid value. Because it is mutable and static, a change made anywhere affects every later
     * request built from it.
     */
    public static String USER_ID = "1";

    public static final String YAK = "video";


}
