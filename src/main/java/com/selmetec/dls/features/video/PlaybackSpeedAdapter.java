/*
 * Lists playback speeds for an adapter view, one row per PlaybackParameters, and shows each speed
 * as a two-decimal multiplier. The list is passed in, or through the mask constructor it defaults
 * to five speeds from 0.25 to 4.
 */
package com.selmetec.dls.features.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import com.google.android.exoplayer2.PlaybackParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackSpeedAdapter extends BaseAdapter {
    private final ArrayList<PlaybackParameters> playbackSpeeds;

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids; every position reports 0.
        return 0L;
    }

    @Override
    public PlaybackParameters getItem(int position) {
        PlaybackParameters speed = this.playbackSpeeds.get(position);
        Intrinsics.checkExpressionValueIsNotNull(speed, "playbackSpeeds[position]");
        return speed;
    }

    @Override
    public int getCount() {
        return this.playbackSpeeds.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses a recycled row when one is passed and inflates a new row otherwise.
        if (view == null) {
            view = LayoutInflater.from(parent != null ? parent.getContext() : null)
                    .inflate(R.layout.item_playback_speed, parent, false);
        }

        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        TextView speedTextView = (TextView) view.findViewById(ResourceIds.playbackSpeedItemTextView);
        Intrinsics.checkExpressionValueIsNotNull(speedTextView, "view.playbackSpeedItemTextView");
        // Locale.US fixes the decimal point, so 0.5 shows as 0.50x regardless of the device
        // language.
        Locale locale = Locale.US;
        Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.US");
        Object[] formatArgs = new Object[]{Float.valueOf(this.playbackSpeeds.get(position).speed)};
        // For a speed of 0.25 this gives 0.25x, and 1.0 gives 1.00x.
        String speedText = String.format(locale, "%.2fx", Arrays.copyOf(formatArgs, 1));
        Intrinsics.checkExpressionValueIsNotNull(speedText, "java.lang.String.format(locale, this, *args)");
        speedTextView.setText((CharSequence) speedText);
        return view;
    }

    public PlaybackSpeedAdapter(ArrayList<PlaybackParameters> playbackSpeeds) {
        super();
        Intrinsics.checkParameterIsNotNull(playbackSpeeds, "playbackSpeeds");
        this.playbackSpeeds = playbackSpeeds;
    }

    // Uses the default speed list when bit 0 of the mask is set.
    public PlaybackSpeedAdapter(ArrayList playbackSpeeds, int mask, DefaultConstructorMarker marker) {
        // For example, mask 1 with a null list gives 0.25, 0.5, 1, 2 and 4, while mask 0 passes
        // the list to the checking constructor, which rejects null.
        this((mask & 1) != 0
                ? CollectionsKt.arrayListOf(new PlaybackParameters[]{new PlaybackParameters(0.25F), new PlaybackParameters(0.5F), new PlaybackParameters(1.0F), new PlaybackParameters(2.0F), new PlaybackParameters(4.0F)})
                : playbackSpeeds);
    }
}
