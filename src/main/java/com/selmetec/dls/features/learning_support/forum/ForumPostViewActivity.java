/*
 * Shows one forum post, with the author's picture and name, the sent date, the subject and the
 * body, and offers a reply button that opens the compose screen. The post arrives as a serialized
 * extra; without it the layout stays unfilled but the reply button is still wired up.
 */
package com.selmetec.dls.features.learning_support.forum;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.MessageDetail;
import com.selmetec.dls.ui.BaseActivity;

public class ForumPostViewActivity extends BaseActivity implements View.OnClickListener {
    private MessageDetail post;

    @Override
    public void onClick(final View view) {
        // The post's priority is passed as the theme id and its title as the prefilled name for
        // the reply.
        if (view.getId() == R.id.layoutForumPostViewReplyBtn) {
            final Intent intent = new Intent(this, ForumPostComposeActivity.class);
            intent.putExtra("forum_theme_id", post.getPriority());
            intent.putExtra("forum_theme_naziv", post.getTitle());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_post_view);

        // Registered before the extras are read, so the button stays live even if the method
        // returns early with no post.
        findViewById(R.id.layoutForumPostViewReplyBtn).setOnClickListener(this);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            post = (MessageDetail) extras.getSerializable("forum_post");
            if (post == null) {
                return;
            }

            // Korisnik
            if (post.getLink().getUrl() != null) {
                // Spaces are percent-encoded before loading, for example "my photo.jpg" becomes
                // "my%20photo.jpg"; no other characters are changed.
                final String imagePath = post.getLink().getUrl().replaceAll(" ", "%20");
                final ImageView imgViewProfile = findViewById(R.id.imgForumPostViewProfileImage);
                com.squareup.picasso.Picasso.with(this).load(imagePath).into(imgViewProfile);
            }
            final TextView txtFullName = findViewById(R.id.txtForumPostViewFullName);
            // First and last name are joined with one space, for example "Ana" and "Ilic" give
            // "Ana Ilic".
            txtFullName.setText(String.format("%s %s", post.getLink().getFirstName(), post.getLink().getLastName()));
            txtFullName.setTypeface(DlsApp.storage.getRegularTypeface());

            // Poslato
            final TextView txtSentDate = findViewById(R.id.txtForumPostViewSentDate);
            txtSentDate.setText(post.getCategory().getDate());

            // Naziv poruke
            final TextView txtForumPostViewSubject = findViewById(R.id.txtForumPostViewSubject);
            // The title is parsed as HTML, so tags and entities are rendered rather than shown as
            // raw text.
            txtForumPostViewSubject.setText(Html.fromHtml(post.getTitle()));
            txtForumPostViewSubject.setTypeface(DlsApp.storage.getRegularTypeface());

            // Sadrzaj poruke
            final String content = post.formatBody();
            // The formatted body is wrapped into a full HTML page before being handed to the web
            // view.
            final String data = post.wrapInHtmlPage(content);

            final WebView webView = findViewById(R.id.webForumPostViewContent);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            // With a null base URL and no history URL, the page is loaded from the string alone,
            // with UTF-8 stated both in the MIME type and in the encoding argument.
            webView.loadDataWithBaseURL(null, data, "text/html; charset=utf-8", "utf-8", null);
        }
    }
}
