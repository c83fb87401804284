package com.selmetec.dls.features.edutv;

import android.content.Intent;
import android.net.Uri;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonNull;
import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.video.VideoTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

/**
 * EduTV asks its load balancer (a fixed address, which the server setting sends to the stub
 * server) for a stream server and plays that server's channel. The drawer hides the screen on
 * purpose, so it opens by its own intent.
 */
public class EduTvTest extends VideoTest {

    @Test
    public void playsTheChannelOfTheServerTheBalancerNames() {
        EduTvActivity tv = openEduTv();
        assertEquals("https://stream-two.example:4443/edutv/edutelevizija/playlist.m3u8", playing(tv));
    }

    @Test
    public void withoutAnAnswerFromTheBalancerTheFirstServerPlays() {
        synchronized (server) {
            server.state().getAsJsonObject("eduTv").add("server", JsonNull.INSTANCE);
        }
        EduTvActivity tv = openEduTv();
        assertEquals("https://stream-one.example:4443/edutv/edutelevizija/playlist.m3u8", playing(tv));
    }

    private static EduTvActivity openEduTv() {
        MainActivity main = logIn("ca.student", "student123");
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // Hidden for every user once the profile has loaded.
        waitFor("the EduTV drawer item to be hidden", () -> !drawer.getMenu().findItem(R.id.drawer_main_edu_tv).isVisible());
        return Robolectric.buildActivity(EduTvActivity.class, new Intent(main, EduTvActivity.class)).setup().get();
    }

    /** The address of the stream the screen's player was prepared with, once it plays. */
    private static String playing(EduTvActivity tv) {
        PlayerView view = tv.findViewById(R.id.eduTvPlayerView);
        waitFor("the channel to play", () -> view.getPlayer() != null
                && ReflectionHelpers.getField(view.getPlayer(), "mediaSource") != null
                && view.getPlayer().getPlaybackState() == Player.STATE_READY);
        SimpleExoPlayer player = (SimpleExoPlayer) view.getPlayer();
        Uri uri = ReflectionHelpers.getField(ReflectionHelpers.getField(player, "mediaSource"), "manifestUri");
        return uri.toString();
    }
}
