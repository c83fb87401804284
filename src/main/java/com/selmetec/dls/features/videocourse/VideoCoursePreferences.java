/*
 * String constants: a preference name and three keys named for group position, child position and
 * auto-play.
 */
package com.selmetec.dls.features.videocourse;

public final class VideoCoursePreferences {
    public static String preferenceName = "video_course_preference";
    static String groupPosKey = "video_course_preference_group_pos";
    static String childPosKey = "video_course_preference_child_pos";
    static String autoPlayKey = "video_course_preference_auto_play";
}
