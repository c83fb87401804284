/*
 * Renders one test question passed in the fragment arguments and writes the user's answer into
 * that question object. onViewCreated fills the position and points header and shows the question
 * either as an HTML page in a WebView or through QuestionInTestView. It then picks an answer
 * builder by questionItem.id: radio buttons, checkboxes, a gap-fill view, fill slots or a match
 * view, plus an optional explanation WebView. Input listeners write straight into the model.
 * onSaveInstanceState encodes the current choices into the Bundle that the builders read back when
 * the view is recreated. A shared FullscreenChromeClient lets either WebView go fullscreen, and
 * HTML option text gets images fetched in the background.
 */
package com.selmetec.dls.ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.CheckQuestion;
import com.selmetec.dls.model.ConnectionForm;
import com.selmetec.dls.model.Question;
import com.selmetec.dls.model.RadioOptions;
import com.selmetec.dls.model.TextQuestion;
import com.selmetec.dls.model.TransferForm;
import com.selmetec.dls.ui.views.FillBlankTextView;
import com.selmetec.dls.ui.views.FlowLayout;
import com.selmetec.dls.ui.views.GapFillTextView;
import com.selmetec.dls.ui.views.QuestionInTestView;
import com.selmetec.dls.util.DialogHelper;
import com.selmetec.dls.util.StringUtils;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The instance is retained across configuration changes, so chromeClient and the question model
 * outlive the views, which are rebuilt on each onCreateView.
 */
public class TestExecutionFragment extends Fragment {

    private static final String TAG = TestExecutionFragment.class.getSimpleName();

    /**
     * Holds the normal question content; it is hidden while a fullscreen WebView view sits in
     * rootLayout and shown again when that view leaves.
     */
    private View contentView;
    /**
     * Frame that FullscreenChromeClient adds fullscreen custom views to and removes them from.
     */
    private FrameLayout rootLayout;
    private WebView iframeWebView;
    private WebView commentWebView;
    private QuestionInTestView questionView;

    /**
     * Position and total come from the arguments and are formatted into the header by
     * onViewCreated.
     */
    private int position;
    private int count;
    /**
     * Answer model: input listeners change it directly, and onSaveInstanceState reads the
     * fill-slot choices from it.
     */
    private Question questionItem;
    private TextView positionText;
    private TextView pointsText;

    private LinearLayout commentTitleLayout;
    private LinearLayout commentTextLayout;
    private LinearLayout radioLayout;
    private LinearLayout checkboxLayout;
    private ViewGroup textLayout;
    private ViewGroup fillLayout;

    /**
     * Pixel sizes are converted once in onCreate from 8, 4, 1 and 1.5 dp in declaration order;
     * lineHeight is the thickness of the divider views between options.
     */
    private int largePadding;
    private int margin;
    private int lineHeight;
    private int mediumPadding;

    /**
     * Created lazily and shared by both WebViews, so customView can track only one fullscreen view
     * at a time.
     */
    private WebChromeClient chromeClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sizes depend on the activity's display density, so they are computed here, once the
        // fragment is attached.
        largePadding = DialogHelper.dpToPx(getActivity(), 8);
        margin = DialogHelper.dpToPx(getActivity(), 4);
        lineHeight = DialogHelper.dpToPx(getActivity(), 1);
        mediumPadding = DialogHelper.dpToPx(getActivity(), 1.5f);
        // The arguments carry the header numbers and the serialized question under the keys
        // position, count and item.
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
            count = bundle.getInt("count");
            questionItem = (Question) bundle.getSerializable("item");
        }
        // Keeps this instance across configuration changes, but the views are still destroyed and
        // recreated, so onCreateView reassigns every view field.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view field on each inflation; the WebViews destroyed in onDestroyView are
        // replaced here by new ones.
        View rootView = inflater.inflate(R.layout.fragment_test_execution_holder, container, false);
        questionView = rootView.findViewById(R.id.questionInTestView);
        contentView = rootView.findViewById(R.id.view_content);
        rootLayout = rootView.findViewById(R.id.layout_root);
        iframeWebView = rootView.findViewById(R.id.web_view_iframe);
        commentWebView = rootView.findViewById(R.id.webTestItemCommentText);
        positionText = rootView.findViewById(R.id.txtTestItemPosition);
        pointsText = rootView.findViewById(R.id.txtTestItemPoints);
        commentTitleLayout = rootView.findViewById(R.id.layoutTestItemCommentTitle);
        commentTextLayout = rootView.findViewById(R.id.layoutTestItemCommentText);
        radioLayout = rootView.findViewById(R.id.layoutTestItemDataRadioButton);
        checkboxLayout = rootView.findViewById(R.id.layoutTestItemDataCheckbox);
        textLayout = rootView.findViewById(R.id.layoutTestItemDataText);
        fillLayout = rootView.findViewById(R.id.layoutTestItemDataFill);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The header formats position and count through test_num_questions. A difficulty of
        // exactly 1 uses the separate test_num_points1 string, and any other value is formatted
        // into test_num_points.
        positionText.setText(String.format(getString(R.string.test_num_questions), position, count));
        pointsText.setText(questionItem.difficulty == 1 ? getString(R.string.test_num_points1) : String.format(getString(R.string.test_num_points), questionItem.difficulty));

        // Embedded questions render their text as a page in iframeWebView, with JavaScript and the
        // shared fullscreen client enabled, and QuestionInTestView is hidden; other questions go
        // to QuestionInTestView.
        if (questionItem.isEmbedded()) {
            questionView.setVisibility(View.GONE);
            iframeWebView.setVisibility(View.VISIBLE);
            if (chromeClient == null) {
                chromeClient = new FullscreenChromeClient();
            }
            iframeWebView.setWebChromeClient(chromeClient);
            iframeWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            iframeWebView.getSettings().setJavaScriptEnabled(true);
            iframeWebView.getSettings().setLoadWithOverviewMode(true);
            iframeWebView.getSettings().setUseWideViewPort(true);
            iframeWebView.getSettings().setSupportZoom(false);
            // The wrapped page goes through Html.fromHtml and toString before loading, which turns
            // entity-escaped markup into real tags; setUserVisibleHint reloads the same string.
            iframeWebView.loadDataWithBaseURL(null, Html.fromHtml(wrapHtml(questionItem.text)).toString(), "text/html; charset=utf-8", "UTF-8", null);
        } else {
            questionView.setVisibility(View.VISIBLE);
            questionView.setUpQuestion(questionItem);
        }

        // The numeric id selects the answer widget: 1 for radio buttons, 8 for checkboxes, 3 for
        // gap-fill text, 4 for fill slots and 5 for the match view. Any other id adds no input.
        // The builders for 1, 8 and 4 restore choices from savedInstanceState using the keys
        // written in onSaveInstanceState.
        switch (questionItem.id) {
            case 1:
                buildRadioButtons(savedInstanceState);
                break;
            case 8:
                buildCheckboxes(savedInstanceState);
                break;
            case 3:
                buildTextQuestionView();
                break;
            case 4:
                buildFillAnswers(savedInstanceState);
                break;
            case 5:
                buildMatchView();
                break;
        }
        // The explanation block appears only for a non-empty explanation. JavaScript and the
        // fullscreen client are turned on only when its HTML contains "iframe" or "audio
        // controls"; otherwise it loads as plain HTML.
        if (questionItem.explanation != null && !questionItem.explanation.isEmpty()) {
            commentTitleLayout.setVisibility(View.VISIBLE);
            commentTextLayout.setVisibility(View.VISIBLE);
            commentWebView.setVisibility(View.VISIBLE);

            commentWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            if (questionItem.explanation.contains("iframe")
                    || questionItem.explanation.contains("audio controls")) {
                if (chromeClient == null) {
                    chromeClient = new FullscreenChromeClient();
                }
                commentWebView.setWebChromeClient(chromeClient);
                commentWebView.getSettings().setJavaScriptEnabled(true);
                commentWebView.getSettings().setLoadWithOverviewMode(true);
                commentWebView.getSettings().setUseWideViewPort(true);
            }
            commentWebView.loadDataWithBaseURL(null, wrapHtml(questionItem.explanation), "text/html; charset=utf-8", "utf-8", null);
        } else {
            commentTitleLayout.setVisibility(View.GONE);
            commentTextLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one RadioButton per option, tagged with its index, with a divider before every button
     * but the first. The buttons sit in a LinearLayout rather than a RadioGroup, so the listener
     * enforces a single choice itself: it unchecks every other RadioButton child and records the
     * tagged index with setSelectedIndex.
     */
    private void buildRadioButtons(Bundle savedInstanceState) {
        RadioOptions radioQuestion = (RadioOptions) questionItem;
        // -1 means nothing to restore, because it never equals a loop index.
        int selected = -1;
        if (savedInstanceState != null && savedInstanceState.containsKey("radio_checked_index")) {
            selected = savedInstanceState.getInt("radio_checked_index");
        }
        for (int i = 0; i < radioQuestion.getOptionCount(); i++) {
            if (i > 0) {
                View lineView = new View(getActivity());
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, lineHeight);
                lineParams.setMargins(0, margin, 0, margin);
                lineView.setLayoutParams(lineParams);
                lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_light_gray));
                radioLayout.addView(lineView);
            }
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setTag(i);
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_text_size));
            radioButton.setPadding(0, 0, 8, 0);
            // getOptionLabel is passed as the Base64 image, so a non-empty value shows as a
            // leading picture beside the option text.
            setHtmlTextWithImage(radioButton, radioQuestion.getOptionName(i), radioQuestion.isHtmlText(), radioQuestion.getOptionLabel(i));
            radioButton.setTypeface(DlsApp.storage.getTypeface());
            // When required is set, the buttons are disabled and get no listener, so they only
            // show the result colors applied below.
            if (questionItem.required) {
                radioButton.setEnabled(false);
            } else {
                radioButton.setOnCheckedChangeListener((compoundButton, checked) -> {
                    if (checked) {
                        View view;
                        for (int j = 0; j < radioLayout.getChildCount(); j++) {
                            view = radioLayout.getChildAt(j);
                            if (view != compoundButton && view instanceof RadioButton) {
                                ((RadioButton) view).setChecked(false);
                            }
                        }
                        radioQuestion.setSelectedIndex((Integer) compoundButton.getTag());
                    }
                });
            }
            // isRequiredAndHidden gives green and excludes the other two checks. Otherwise
            // isRequiredVisible gives red and isOptionalChecked gives blue; blue wins when both
            // hold because it is applied last.
            if (questionItem.required) {
                if (radioQuestion.isRequiredAndHidden(i)) {
                    radioButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_green));
                    radioButton.setTextColor(ContextCompat.getColor(getContext(), R.color.total_white));
                } else {
                    if (radioQuestion.isRequiredVisible(i)) {
                        radioButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_red));
                        radioButton.setTextColor(ContextCompat.getColor(getContext(), R.color.total_white));
                    }
                    if (radioQuestion.isOptionalChecked(i)) {
                        radioButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_blue));
                        radioButton.setTextColor(ContextCompat.getColor(getContext(), R.color.total_white));
                    }
                }
            }
            radioLayout.addView(radioButton);
            // The button is checked after its listener is attached and it has been added, so a
            // restored choice also unchecks the others and writes the index back into the model.
            if (i == selected) {
                radioButton.setChecked(true);
            }
        }
        radioLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same layout as the radio list, but the options are independent: each CheckBox
     * reports its tagged index and checked state to setSelected.
     */
    private void buildCheckboxes(Bundle savedInstanceState) {
        CheckQuestion checkQuestion = (CheckQuestion) questionItem;
        // Checked options are saved as a run of "[index]" markers
        String selectedOptions = "";
        if (savedInstanceState != null && savedInstanceState.containsKey("check_checked_index_list")) {
            selectedOptions = savedInstanceState.getString("check_checked_index_list");
        }
        // Clearing first keeps a rebuild from duplicating options.
        checkboxLayout.removeAllViews();
        checkboxLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < checkQuestion.getOptionCount(); i++) {
            if (i > 0) {
                View lineView = new View(getActivity());
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, lineHeight);
                lineParams.setMargins(0, margin, 0, margin);
                lineView.setLayoutParams(lineParams);
                lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_light_gray));
                checkboxLayout.addView(lineView);
            }

            CheckBox checkBox = new CheckBox(getActivity());
            checkBox.setTag(i);
            checkBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            checkBox.setPadding(0, 0, 8, 0);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_text_size));
            setHtmlTextWithImage(checkBox, checkQuestion.getOptionText(i), checkQuestion.isHtmlText(), checkQuestion.getOptionValue(i));
            checkBox.setTypeface(DlsApp.storage.getTypeface());
            if (questionItem.required) {
                checkBox.setEnabled(false);
            } else {
                checkBox.setOnCheckedChangeListener((compoundButton, checked) -> {
                    if (compoundButton instanceof CheckBox) {
                        checkQuestion.setSelected((Integer) compoundButton.getTag(), checked);
                    }
                });
            }
            // isCorrectOption gives green. Otherwise isWrongOption gives red and isMissedOption
            // gives blue, with blue overriding red when both apply.
            if (questionItem.required) {
                if (checkQuestion.isCorrectOption(i)) {
                    checkBox.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_green));
                    checkBox.setTextColor(ContextCompat.getColor(getContext(), R.color.total_white));
                } else {
                    if (checkQuestion.isWrongOption(i)) {
                        checkBox.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_red));
                        checkBox.setTextColor(ContextCompat.getColor(getContext(), R.color.total_white));
                    }
                    if (checkQuestion.isMissedOption(i)) {
                        checkBox.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_blue));
                        checkBox.setTextColor(ContextCompat.getColor(getContext(), R.color.total_white));
                    }
                }
            }
            checkboxLayout.addView(checkBox);
            // The brackets keep indices apart. With a saved "[1][11]", option 1 matches "[1]" and
            // option 11 matches "[11]", while a saved "[1]" alone would not check option 11.
            if (selectedOptions != null && selectedOptions.contains("[" + i + "]")) {
                checkBox.setChecked(true);
            }
        }
    }

    /**
     * Hands the whole question to GapFillTextView, which passes edits to the question through the
     * setValue method reference; nothing is restored from the saved state here.
     */
    private void buildTextQuestionView() {
        textLayout.removeAllViews();
        textLayout.setVisibility(View.VISIBLE);
        TextQuestion textVraProblem = (TextQuestion) questionItem;
        GapFillTextView gapFillTextView = new GapFillTextView(getContext(), textVraProblem::setValue);
        gapFillTextView.setUp(textVraProblem);
        textLayout.addView(gapFillTextView);
    }

    /**
     * For each connection, lays out its name and a tappable answer slot in a FlowLayout group. It
     * then adds to fillLayout a divider (from the second connection on), any result lines when
     * required is set, and the group. Tapping a slot opens a dialog listing every value text:
     * picking one shows it in the slot and stores its index with setSelectedId, and Clear stores
     * -1.
     */
    private void buildFillAnswers(Bundle savedInstanceState) {
        // Saved selections are "connectionId=valueIndex" pairs
        String[] selectedOptions = null;
        if (savedInstanceState != null && savedInstanceState.containsKey("connect_values_list")) {
            selectedOptions = savedInstanceState.getStringArray("connect_values_list");
        }
        fillLayout.removeAllViews();
        fillLayout.setVisibility(View.VISIBLE);
        ConnectionForm connectionProblem = (ConnectionForm) questionItem;
        ViewGroup viewGroup = createAnswerGroupView();

        for (int index = 0; index < connectionProblem.getConnectionCount(); index++) {
            String connectionName = connectionProblem.getConnectionName(index);
            // HTML names stay in a single TextView. Plain names are split into one TextView per
            // word, with "<br />" turned into a space, so the FlowLayout can wrap between words
            // ahead of the slot.
            if (connectionProblem.isHtmlText()) {
                TextView textView = new TextView(getActivity());
                textView.setPadding(mediumPadding, margin, mediumPadding, margin);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_text_size));
                setHtmlText(textView, connectionName, connectionProblem.isHtmlText());
                textView.setTypeface(DlsApp.storage.getTypeface());
                viewGroup.addView(textView);
            } else {
                String[] words = StringUtils.split(connectionName.replace("<br />", " "), " ", false);
                for (String word : words) {
                    TextView textView = new TextView(getActivity());
                    textView.setPadding(mediumPadding, margin, mediumPadding, margin);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_text_size));
                    textView.setText(Html.fromHtml(word));
                    textView.setTypeface(DlsApp.storage.getTypeface());
                    viewGroup.addView(textView);
                }
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);

            final TextView textView = new TextView(getActivity());
            textView.setLayoutParams(params);
            textView.setPadding(largePadding, 0, largePadding, 0);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.total_white));
            textView.setHintTextColor(ContextCompat.getColor(getContext(), R.color.total_white));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_text_size));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setHint(".....");
            textView.setTypeface(DlsApp.storage.getTypeface());
            int selection = -1;
            // The tag holds the connection index, which the dialog callbacks read back to address
            // the model.
            textView.setTag(index);
            // When required is set, the slot shows the stored choice from getChoiceText; otherwise
            // a saved pair, if any, is restored into it.
            if (questionItem.required) {
                setHtmlText(textView, connectionProblem.getChoiceText(index), connectionProblem.isHtmlText());
            } else {
                if (selectedOptions != null) {
                    for (String option : selectedOptions) {
                        // Matching on the id plus "=" keeps ids apart. For connection id 1, the
                        // pair "12=3" is skipped and "1=3" gives selection 3, displayed as
                        // getValueText(3). A value of "-1" leaves the "....." hint showing.
                        String prefix = String.valueOf(connectionProblem.getConnectionId(index));
                        if (option.startsWith(prefix + "=")) {
                            String selectionStr = option.substring(prefix.length() + 1);
                            if (!selectionStr.equalsIgnoreCase("-1")) {
                                selection = Integer.valueOf(selectionStr);
                                setHtmlText(textView, connectionProblem.getValueText(selection), connectionProblem.isHtmlText());
                                break;
                            }
                        }
                    }
                }
            }
            LinearLayout answerLayout = new LinearLayout(getActivity());
            answerLayout.setClickable(true);
            answerLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.sky_blue));
            if (questionItem.required) {
                answerLayout.setEnabled(false);
            } else {
                answerLayout.setOnClickListener(view -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.test_select_answer));
                    // The list is rebuilt on each tap from the current value texts. which indexes
                    // that same array, so it is also the value index stored in the model.
                    final int answerCount = connectionProblem.getValueCount();
                    final String[] answers = new String[answerCount];
                    for (int i = 0; i < answerCount; i++) {
                        answers[i] = connectionProblem.getValueText(i);
                    }
                    FillAnswerAdapter adapter = new FillAnswerAdapter(answers, connectionProblem.isHtmlText());
                    builder.setAdapter(adapter, (dialog, which) -> {
                        setHtmlText(textView, answers[which], connectionProblem.isHtmlText());
                        connectionProblem.setSelectedId((Integer) textView.getTag(), which);
                    });
                    builder.setNegativeButton(getString(R.string.clear), (dialog, which) -> {
                        textView.setText("");
                        connectionProblem.setSelectedId((Integer) textView.getTag(), -1);
                    });
                    builder.show();
                });
            }
            answerLayout.addView(textView);
            viewGroup.addView(answerLayout);
            // The divider goes into fillLayout before this connection's result lines and group, so
            // it separates the connection from the one before.
            if (index > 0) {
                View lineView = new View(getActivity());
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, lineHeight);
                lineParams.setMargins(0, margin, 0, margin);
                lineView.setLayoutParams(lineParams);
                lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_light_gray));
                fillLayout.addView(lineView);
            }

            // Result lines when required is set: the test_result_correct string in green when
            // isChoiceFlagged holds. Otherwise the selected text appears in red for isChoiceOpen
            // and in blue for isChoiceNone, and both lines show if both hold.
            if (questionItem.required) {
                if (connectionProblem.isChoiceFlagged(index)) {
                    TextView textView1 = new TextView(getActivity());
                    textView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_text_size));
                    textView1.setText(getString(R.string.test_result_correct));
                    textView1.setTypeface(DlsApp.storage.getTypeface());
                    textView1.setTextColor(ContextCompat.getColor(getContext(), R.color.test_green));
                    fillLayout.addView(textView1);
                } else {
                    if (connectionProblem.isChoiceOpen(index)) {
                        TextView textView1 = new TextView(getActivity());
                        textView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_text_size));
                        setHtmlText(textView1, connectionProblem.getSelectedText(index), connectionProblem.isHtmlText());
                        textView1.setTypeface(DlsApp.storage.getTypeface());
                        textView1.setTextColor(ContextCompat.getColor(getContext(), R.color.test_red));
                        fillLayout.addView(textView1);
                    }
                    if (connectionProblem.isChoiceNone(index)) {
                        TextView textView1 = new TextView(getActivity());
                        textView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.normal_text_size));
                        setHtmlText(textView1, connectionProblem.getSelectedText(index), connectionProblem.isHtmlText());
                        textView1.setTypeface(DlsApp.storage.getTypeface());
                        textView1.setTextColor(ContextCompat.getColor(getContext(), R.color.test_blue));
                        fillLayout.addView(textView1);
                    }
                }
            }
            fillLayout.addView(viewGroup);
            // Starts a fresh group for each connection, so every name and slot begin on their own
            // line in fillLayout.
            viewGroup = createAnswerGroupView();
        }
        if (viewGroup.getChildCount() > 0) {
            fillLayout.addView(viewGroup);
        }
    }

    /**
     * Hands the match question to FillBlankTextView through a MatchAdapter built around it;
     * nothing is restored from the saved state here.
     */
    private void buildMatchView() {
        fillLayout.removeAllViews();
        fillLayout.setVisibility(View.VISIBLE);
        TransferForm matchQuestion = (TransferForm) questionItem;
        MatchAdapter adapter = new MatchAdapter(matchQuestion);
        FillBlankTextView matchTextView = new FillBlankTextView(getContext(), adapter);
        matchTextView.setUp(matchQuestion);
        fillLayout.addView(matchTextView);
    }

    /**
     * Encodes the current choices under the keys the builders read back: the radio index, a string
     * of "[i]" markers, or an array of "connectionId=value" pairs. Radio and checkbox state is
     * read from the views, so it is skipped when no view exists; fill-slot state is read from the
     * model.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        View view;
        switch (questionItem.id) {
            case 1:
                if (getView() != null) {
                    // Only RadioButton children are counted, skipping the divider views, so the
                    // count equals the tag set in buildRadioButtons. With children rb0, line, rb1,
                    // line, rb2 and rb2 checked, 2 is saved. Nothing is written when no button is
                    // checked.
                    int selectedIndex = 0;
                    for (int childIndex = 0; childIndex < radioLayout.getChildCount(); childIndex++) {
                        view = radioLayout.getChildAt(childIndex);
                        if (view instanceof RadioButton) {
                            if (((RadioButton) view).isChecked()) {
                                bundle.putInt("radio_checked_index", selectedIndex);
                                break;
                            }
                            selectedIndex++;
                        }
                    }
                }
                break;
            case 8:
                if (getView() != null) {
                    StringBuilder selectedOptionsBuilder = new StringBuilder();
                    int selectedCount = 0;
                    for (int childIndex = 0; childIndex < checkboxLayout.getChildCount(); childIndex++) {
                        view = checkboxLayout.getChildAt(childIndex);
                        if (view instanceof CheckBox) {
                            CheckBox cb = (CheckBox) view;
                            if (cb.isChecked()) {
                                // With three options where 0 and 2 are checked, the saved string
                                // is "[0][2]".
                                selectedOptionsBuilder.append("[").append(selectedCount).append("]");
                            }
                            selectedCount++;
                        }
                    }
                    bundle.putString("check_checked_index_list", selectedOptionsBuilder.toString());
                }
                break;
            case 4:
                List<String> selectedOptions = new ArrayList<>();
                ConnectionForm connectionProblem = (ConnectionForm) questionItem;
                // Writes one pair per connection, such as "7=2"; the array is stored only when it
                // holds at least one pair.
                for (int index = 0; index < connectionProblem.getConnectionCount(); index++) {
                    String id = String.valueOf(connectionProblem.getSelectedId(index));
                    if (id != null && id.length() > 0) {
                        selectedOptions.add(connectionProblem.getConnectionId(index) + "=" + id);
                    }
                }
                if (selectedOptions.size() > 0) {
                    bundle.putStringArray("connect_values_list", selectedOptions.toArray(new String[selectedOptions.size()]));
                }
                break;
        }
        super.onSaveInstanceState(bundle);
    }

    /**
     * pauseTimers acts on every WebView in the process, pausing JavaScript timers and layout, so
     * onResume has to call resumeTimers to undo it.
     */
    @Override
    public void onPause() {
        commentWebView.onPause();
        iframeWebView.onPause();
        iframeWebView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        commentWebView.onResume();
        iframeWebView.onResume();
        iframeWebView.resumeTimers();
    }

    /**
     * The host can change visibility before or after the views exist, hence the getView check.
     * Hiding pauses both WebViews, reloads the embedded page so anything playing in it stops, and
     * stops playback in QuestionInTestView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() == null) return;

        if (isVisibleToUser) {
            commentWebView.onResume();
            iframeWebView.onResume();
        } else {
            commentWebView.onPause();
            iframeWebView.onPause();

            if (questionItem.isEmbedded()) {
                iframeWebView.loadDataWithBaseURL(null, Html.fromHtml(wrapHtml(questionItem.text)).toString(), "text/html; charset=utf-8", "UTF-8", null);
            }
            questionView.stopPlayback();
        }
    }

    @Override
    public void onStop() {
        // The fullscreen view is removed from rootLayout and its callback notified before
        // super.onStop() runs.
        if (customView != null) {
            // chromeClient is set whenever this runs, because customView is only ever assigned
            // inside FullscreenChromeClient.
            chromeClient.onHideCustomView();
        }

        super.onStop();
    }

    /**
     * Destroys both WebViews along with the view hierarchy; the retained instance gets new ones
     * from the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        iframeWebView.destroy();
        commentWebView.destroy();
        super.onDestroyView();
    }

    /**
     * Handles WebView fullscreen requests by laying the supplied view over rootLayout and hiding
     * contentView, keeping it in customView and customViewCallback. onHideCustomView reverses both
     * steps and notifies the WebView.
     */
    private class FullscreenChromeClient extends WebChromeClient {
        @Override
        public void onHideCustomView() {
            rootLayout.removeView(customView);
            customView = null;
            contentView.setVisibility(View.VISIBLE);
            // customViewCallback is null when no fullscreen view is active, such as on a second
            // hide; the resulting NullPointerException is logged instead of thrown.
            try {
                customViewCallback.onCustomViewHidden();
            } catch (NullPointerException npe) {
                Log.e("FSWebChromeClient", "onHideCustomView: ", npe);
            }
            customViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one fullscreen view is allowed at a time: a second request is refused at once
            // by calling its own callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewCallback = callback;
            customView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootLayout.addView(customView);
            contentView.setVisibility(View.GONE);
            // On API 19 and lower, a persistent Snackbar offers an Exit action that calls
            // onHideCustomView.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                Snackbar snackbar = Snackbar.make(customView, "Exit fullscreen here --->", Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Exit", v -> onHideCustomView());
                snackbar.show();
            }
        }
    }

    // Wraps a question HTML fragment into a minimal page for the WebView
    private String wrapHtml(String question) {
        String html = "";
        html += "<html>";
        html += "<head>";
        html += "</head>";
        html += "<body style=\"margin: 0; padding: 0\">\n";
        html += "<div style=\"margin: 0; padding: 0; font-family: Helvetica;\">";
        // Backticks become single quotes. A paragraph tag is added only when the trimmed text does
        // not already start with a lowercase "<p>": "Hello" becomes "<p>Hello</p>", while
        // "<p>Hi</p>" is kept as it is.
        String str = question.replace("`", "\'");
        boolean addPara = false;
        if (!str.trim().startsWith("<p>")) {
            html += "<p>";
            addPara = true;
        }
        html += str;
        if (addPara) {
            html += "</p>";
        }
        html += "</div>";
        html += "</body>";
        html += "</html>";

        // The HTML is loaded without a base URL, so relative script paths could not resolve. They
        // are rewritten to absolute ones for pages containing "Wirisformula".
        if (html.contains("Wirisformula")) {
            html = html.replace("/linkdl/script", "https://www.lessons.example/linkdl/script");
        }

        return html;
    }

    /**
     * Fullscreen state set by onShowCustomView and cleared by onHideCustomView; a non-null
     * customView means a fullscreen view is currently in rootLayout.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Variant without a leading image: it passes an empty Base64 string, so the decoding step is
     * skipped.
     */
    void setHtmlText(TextView tvBtn, String text, boolean isHtmlText) {
        setHtmlTextWithImage(tvBtn, text, isHtmlText, "");
    }

    /**
     * A non-empty base64Image is decoded into a bitmap and set as the left compound drawable.
     * Base64 that cannot be decoded is logged, and the text is still set.
     */
    void setHtmlTextWithImage(TextView tvBtn, String text, boolean isHtmlText, String base64Image) {
        if (!base64Image.isEmpty()) {
            try {
                byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                Drawable flagImage = new BitmapDrawable(getResources(), decodedByte);
                tvBtn.setCompoundDrawablesWithIntrinsicBounds(flagImage, null, null, null);
            } catch (IllegalArgumentException ex) {
                Log.e("ZadatakFragment", "setProperText(TextView tvBtn, String text, String base64Image)", ex);
            }
        }

        // Plain-text options get only this pass, which decodes entities and basic tags without
        // fetching any images.
        Spanned spanned = Html.fromHtml(text);
        // For HTML text the string is parsed twice. The first pass decodes entities, and the
        // second parses the resulting markup and fetches images, so "&lt;b&gt;x&lt;/b&gt;" ends up
        // as a bold x.
        Spanned htmlTagsText = isHtmlText
                ? Html.fromHtml(spanned.toString(), new PreviewImageGetter(tvBtn), null)
                : spanned;
        tvBtn.setText(htmlTagsText);
    }

    /**
     * Returns at once a LevelListDrawable that shows the preview drawable at level 0, sized to it.
     * It also starts an ImageLoadTask that later adds the downloaded bitmap at level 1 of the same
     * drawable.
     */
    private class PreviewImageGetter implements Html.ImageGetter {
        private TextView textView;

        PreviewImageGetter(TextView textView) {
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            LevelListDrawable levelListDrawable = new LevelListDrawable();
            Drawable empty = ContextCompat.getDrawable(textView.getContext(), R.drawable.image_getter_preview);
            levelListDrawable.addLevel(0, 0, empty);
            levelListDrawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
            // The argument order of source, drawable and view must match the casts in
            // doInBackground.
            new ImageLoadTask().execute(source, levelListDrawable, textView);

            return levelListDrawable;
        }
    }

    /**
     * Downloads one image off the main thread and swaps it into the placeholder drawable the
     * TextView is already showing.
     */
    private class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
        private LevelListDrawable levelListDrawable;
        private TextView textView;

        @Override
        protected Bitmap doInBackground(Object... params) {
            String source = (String) params[0];
            levelListDrawable = (LevelListDrawable) params[1];
            textView = (TextView) params[2];
            try {
                String url = source;
                // Relative script paths are made absolute against the same host that wrapHtml
                // uses, because no base URL is available; the rewrite is skipped once the fragment
                // is detached.
                if (url.contains("/linkdl/script") && getActivity() != null) {
                    url = url.replace("/linkdl/script", "https://www.lessons.example" + "/linkdl/script");
                }
                try (InputStream is = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(is);
                }
            } catch (IOException e) {
                Log.e(TAG, "doInBackground: ", e);
                // A failed download returns null, which leaves the preview image in place.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Nothing happens when the bitmap is null, which includes data decodeStream cannot
            // read, or when the fragment is detached, since getResources needs an attached
            // fragment.
            if (bitmap != null && getActivity() != null) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                levelListDrawable.addLevel(1, 1, drawable);
                // Bounds are twice the bitmap size, so a 40 by 30 bitmap is drawn at 80 by 60
                // pixels.
                levelListDrawable.setBounds(0, 0, bitmap.getWidth() * 2, bitmap.getHeight() * 2);
                levelListDrawable.setLevel(1);
                // Setting the same text again makes the TextView measure its spans anew, so the
                // larger image gets its space.
                textView.setText(textView.getText());
            }
        }
    }

    /**
     * Renders each value in the fill dialog through setHtmlText so HTML answers appear formatted.
     * Row positions are the indices of the answers array used by the dialog callback.
     */
    private class FillAnswerAdapter extends ArrayAdapter<String> {
        private String[] answers;
        private boolean isHtmlText;

        FillAnswerAdapter(String[] answers, boolean isHtmlText) {
            super(getActivity(), R.layout.item_dialog_fill, answers);
            this.answers = answers;
            this.isHtmlText = isHtmlText;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new TextView(getContext());
                // The padding is in raw pixels rather than converted from dp, and recycled rows
                // keep it.
                convertView.setPadding(8, 8, 8, 8);
            }
            TextView textView = (TextView) convertView;
            setHtmlText(textView, answers[position], isHtmlText);
            return convertView;
        }
    }

    /**
     * Returns a new empty FlowLayout, which buildFillAnswers fills with one connection's name
     * words and answer slot.
     */
    private FlowLayout createAnswerGroupView() {
        FlowLayout viewGroup = new FlowLayout(getActivity());
        ViewGroup.MarginLayoutParams parms = new FlowLayout.FlowLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parms.setMargins(largePadding, largePadding, largePadding, largePadding);

        return viewGroup;
    }
}
