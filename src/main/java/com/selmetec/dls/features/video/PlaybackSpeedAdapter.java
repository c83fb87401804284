package com.selmetec.dls.features.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import h.b.a.b.w;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import k.p.h_2;
import k.u.d.g_2;
import k.u.d.i_2;

/**
 * Lists playback speeds for a picker, one row per entry in the given list.
 */
public final class PlaybackSpeedAdapter extends BaseAdapter {
    private final ArrayList<w> playbackSpeeds;

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public w getItem(int position) {
        w speed = this.playbackSpeeds.get(position);
        i_2.b(speed, "playbackSpeeds[position]");
        return speed;
    }

    @Override
    public int getCount() {
        return this.playbackSpeeds.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused when one is passed in; a new row is inflated only otherwise.
        if (view == null) {
            view = LayoutInflater.from(parent != null ? parent.getContext() : null)
                    .inflate(R.layout.item_playback_speed, parent, false);
        }

        i_2.b(view, "view");
        TextView speedTextView = (TextView) view.findViewById(ResourceIds.playbackSpeedItemTextView);
        i_2.b(speedTextView, "view.playbackSpeedItemTextView");
        Locale locale = Locale.US;
        i_2.b(locale, "Locale.US");
        Object[] formatArgs = new Object[]{Float.valueOf(this.playbackSpeeds.get(position).a_4)};
        // Locale.US keeps a dot as the decimal separator whatever the device locale. For example,
        // 0.25 becomes "0.25x" and 1.0 becomes "1.00x".
        String speedText = String.format(locale, "%.2fx", Arrays.copyOf(formatArgs, 1));
        i_2.b(speedText, "java.lang.String.format(locale, this, *args)");
        speedTextView.setText((CharSequence) speedText);
        return view;
    }

    public PlaybackSpeedAdapter(ArrayList<w> playbackSpeeds) {
        super();
        i_2.c(playbackSpeeds, "playbackSpeeds");
        this.playbackSpeeds = playbackSpeeds;
    }

    // Uses the default speed list when bit 0 of the mask is set.
    public PlaybackSpeedAdapter(ArrayList playbackSpeeds, int mask, g_2 marker) {
        // With bit 0 set, the list argument is ignored. Masks 1 and 3 pick the five defaults,
        // while 0 and 2 keep the given list.
        this((mask & 1) != 0
                ? h_2.c(new w[]{new w(0.25F), new w(0.5F), new w(1.0F), new w(2.0F), new w(4.0F)})
                : playbackSpeeds);
    }
}
