/*
 * Shows one question of a test: its text, an optional video or image, and a result mark. Child
 * views come from an inflated layout and are looked up through findCachedView; setUpQuestion sets
 * their visibility and content from the Question, and stopPlayback pauses a video started there.
 * One MediaController is created with the view and reused for every question.
 */
package com.selmetec.dls.ui.views;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;
import com.selmetec.dls.model.Question;

import com.squareup.picasso.Picasso;

import java.util.HashMap;

public final class QuestionInTestView extends ConstraintLayout {

    /**
     * Maps a view id to the view found for it; created on the first lookup.
     */
    private HashMap viewCache;

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null from findViewById is stored too, but reads back as null, so that id is searched
        // again next time.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Pausing rather than stopping keeps the video at its position; the controller is hidden as
     * well.
     */
    public final void stopPlayback() {
        ((VideoView)this.findCachedView(ResourceIds.questionVideoView)).pause();
        this.mediaController.hide();
    }

    public final void setUpQuestion(Question testItem) {
        CharSequence text = (CharSequence)testItem.text;
        // Null or empty text hides the text view; otherwise it is shown.
        if (text != null) {
            boolean empty = text.length() == 0;
            String s = null;
            if (!empty) {
                // For a finished question the HTML is reduced to plain text first; otherwise the
                // raw text goes to applyHtml.
                if (testItem.isFinished()) {
                    s = Html.fromHtml(testItem.text).toString();
                } else {
                    s = testItem.text;
                }

                HtmlTextView questionTextView = (HtmlTextView)this.findCachedView(ResourceIds.questionTextView);
                questionTextView.setVisibility(View.VISIBLE);
                // the second argument keeps its default value
                ((HtmlTextView)this.findCachedView(ResourceIds.questionTextView)).applyHtml(s, null);
            } else {
                HtmlTextView questionTextView = (HtmlTextView)this.findCachedView(ResourceIds.questionTextView);
                questionTextView.setVisibility(View.GONE);
            }
        } else {
            HtmlTextView questionTextView = (HtmlTextView)this.findCachedView(ResourceIds.questionTextView);
            questionTextView.setVisibility(View.GONE);
        }


        // Video takes precedence over an image; the video plays from getMediaUrl while an image
        // loads from hint. With neither, both views keep whatever visibility they had before.
        if (testItem.isVideo()) {
            ImageView imageView = (ImageView)this.findCachedView(ResourceIds.questionImageView);
            imageView.setVisibility(View.GONE);
            VideoView videoView = (VideoView)this.findCachedView(ResourceIds.questionVideoView);
            videoView.setVisibility(View.VISIBLE);
            this.mediaController.setAnchorView((View)((VideoView)this.findCachedView(ResourceIds.questionVideoView)));
            ((VideoView)this.findCachedView(ResourceIds.questionVideoView)).setMediaController(this.mediaController);
            ((VideoView)this.findCachedView(ResourceIds.questionVideoView)).setVideoPath(testItem.getMediaUrl());
            ((VideoView)this.findCachedView(ResourceIds.questionVideoView)).start();
        } else if (testItem.hasMedia()) {
            ((ImageView)this.findCachedView(ResourceIds.questionImageView)).setOnClickListener((View.OnClickListener)(new ImageClickListener(testItem)));
            // In the image branch the video is hidden, the image shown and loaded with Picasso,
            // and tapping it opens the hint full screen.
            VideoView videoView = (VideoView)this.findCachedView(ResourceIds.questionVideoView);
            videoView.setVisibility(View.GONE);
            ImageView imageView = (ImageView)this.findCachedView(ResourceIds.questionImageView);
            imageView.setVisibility(View.VISIBLE);
            Picasso.with(this.getContext()).load(testItem.hint).into((ImageView)this.findCachedView(ResourceIds.questionImageView));
        }

        // A question that is not required gets an invisible mark, which still takes its space; a
        // required one shows ok when points exceed 0, so zero points shows the fail mark.
        if (!testItem.required) {
            ImageView resultMark = (ImageView)this.findCachedView(ResourceIds.resultMarkImageView);
            resultMark.setVisibility(View.INVISIBLE);
        } else {
            ImageView resultMark = (ImageView)this.findCachedView(ResourceIds.resultMarkImageView);
            resultMark.setVisibility(View.VISIBLE);
            if (testItem.points > 0) {
                ((ImageView)this.findCachedView(ResourceIds.resultMarkImageView)).setImageResource(R.drawable.test_result_ok);
            } else {
                ((ImageView)this.findCachedView(ResourceIds.resultMarkImageView)).setImageResource(R.drawable.test_result_fail);
            }
        }

    }

    /**
     * Shared by every question shown in this view.
     */
    private final MediaController mediaController;

    public QuestionInTestView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Created before inflation; it is anchored to the video view only in setUpQuestion.
        this.mediaController = new MediaController(context);
        inflate(context, R.layout.question_in_test_view, this);
    }
}
