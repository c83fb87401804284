/*
 * Shows a course's wall as a list of top-level posts, opens a post's thread with its replies, and
 * starts composing a new post. onCreateView builds an Attempt from the course and binds the
 * adapter to course.messages. loadPosts asks CourseDetailsViewModel.getRepositoryFiles for the
 * messages and splits them: course.replies keeps every entry, and course.messages keeps only
 * entries with recipient id 0. Loading runs on a resume that finds no posts, on the refresh menu
 * item, and when the compose or thread screen returns its own result code.
 */
package com.selmetec.dls.features.coursedetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.Attempt;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.Message2;
import com.selmetec.dls.tasks.ContextAsyncTask;
import com.selmetec.dls.tasks.CourseModels;
import com.selmetec.dls.features.learning_support.eduwall.EduWallPostComposeActivity;
import com.selmetec.dls.features.learning_support.eduwall.EduWallThreadListActivity;
import com.selmetec.dls.ui.adapters.EduWallPostAdapter;

import java.util.ArrayList;
import java.util.List;

public class EduWallFragment extends Fragment implements View.OnClickListener {
    /**
     * Built in onCreateView from the course and passed to the compose and thread screens as the
     * "wall" extra.
     */
    Attempt wall;
    EduWallPostAdapter postAdapter;
    CourseItem course;
    ProgressBar progressBar;
    private ListView listView;
    /**
     * Created on the first loadPosts call and reused by every later call.
     */
    private Observer<List<Message2>> postsObserver;

    /**
     * Loads the wall posts and refreshes the post list.
     */
    void loadPosts() {
        // ProgressInfo is an inner class, so it is created from the CourseModels instance. Its id
        // is the wall's attempts value, which onCreateView copied from course.childCount.
        ContextAsyncTask.ProgressInfo progressInfo = CourseModels.getInstance().new ProgressInfo();
        progressInfo.id = wall.getAttempts();
        progressInfo.current = 0;
        // The current position of 0, total of 50 and score of 0 are the same for every request.
        progressInfo.total = 50;
        progressInfo.completed = wall.isFinished();
        progressInfo.score = 0;

        progressBar.setVisibility(ProgressBar.VISIBLE);
        CourseDetailsViewModel viewModel = ViewModelProviders.of(this).get(CourseDetailsViewModel.class);
        if (postsObserver == null) {
            postsObserver = new Observer<List<Message2>>(){
            @Override
            public void onChanged(List<Message2> items) {
                progressBar.setVisibility(ProgressBar.GONE);
                // A null result only hides the progress bar and keeps the current lists.
                if (items != null) {
                    // Both lists are cleared first, so an empty result empties the wall and shows
                    // the empty notice.
                    course.messages.clear();
                    course.replies.clear();
                    if (items.size() > 0) {
                        course.replies.addAll(items);
                        List<Message2> posts = course.messages;
                        posts.addAll(items);
                        int n = 0;
                        // Removes entries in place without advancing n after a removal, so the
                        // element shifted into slot n is checked next. For recipient ids [0, 5,
                        // 0], messages keeps the first and third entries while replies keeps all
                        // three.
                        while (n < posts.size()) {
                            Message2 post = posts.get(n);
                            if (post.getRecipientId() != 0) {
                                posts.remove(n);
                            } else {
                                n++;
                            }
                        }
                    }

                    EduWallFragment.this.postAdapter.notifyDataSetChanged();

                    // The load may finish after the user has left; the notice is updated only
                    // while an activity is attached and not finishing and the view exists.
                    if(getActivity() != null && !getActivity().isFinishing()) {
                        View view = getView();
                        if(view != null) {
                            TextView emptyNoticeView = view.findViewById(R.id.txtEduWallPostEmptyNotice);
                            emptyNoticeView.setVisibility(course.messages.isEmpty()?View.VISIBLE:View.GONE);
                        }
                    }
                }

            }
        };
        }
        // Observes the LiveData the view model returns for this request, with this fragment as the
        // lifecycle owner.
        viewModel.getRepositoryFiles(progressInfo).observe(this, postsObserver);

    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_eduwall_post_refresh) {
            loadPosts();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (course.messages.isEmpty()) {
            loadPosts();
        }
    }


    /**
     * Picks from the full replies list the entries whose recipient id equals typeCode. It is
     * called with a post's sender id, so a post from sender 7 gets every entry whose recipient id
     * is 7.
     */
    protected ArrayList<Message2> getPostsByType(int typeCode) {
        ArrayList<Message2> filtered = new ArrayList<Message2>();

        for (Message2 post : course.replies) {
            if ((post.getRecipientId()) == typeCode) {
                filtered.add(post);
            }
        }
        return filtered;
    }

    static final int EDUWALL_POST_REQ  = 123;   // The request code
    static final int EDUWALL_THREAD_REQ  = 124;   // The request code

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        // Reloads only when the compose screen returns 16 or the thread screen returns 17; any
        // other result leaves the list as it is.
        if (requestCode == EDUWALL_POST_REQ && resultCode == 16) {
            loadPosts();
        }else if (requestCode == EDUWALL_THREAD_REQ && resultCode == 17) {
            loadPosts();
        }
    }

    @Override
    public void onClick(final View view) {
        // Only the new-post bar is handled here; it opens the compose screen in "new" mode with
        // the wall.
        int id = view.getId();
        if (id == R.id.layoutEduWallPostNewBtnbar) {
            Intent intent = new Intent(getActivity(), EduWallPostComposeActivity.class);
            intent.putExtra("wall", wall);
            intent.putExtra("messageMode", "new");

            startActivityForResult(intent, EDUWALL_POST_REQ);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.eduwall_post, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        course = (CourseItem)args.getSerializable("course");
        wall = new Attempt();
        // Maps course fields onto the Attempt: parentId becomes the score, title becomes both
        // description and title, and childCount becomes attempts, which loadPosts later sends as
        // the request id.
        wall.setScore(course.parentId);
        wall.setDescription(course.title);
        wall.setAttempts(course.childCount);
        wall.setTitle(course.title);
        View view =  inflater.inflate(R.layout.fragment_course_details_eduwall, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        listView = (ListView) view.findViewById(R.id.listEduWallPost);

        postAdapter = new EduWallPostAdapter(getActivity(), R.layout.fragment_course_details_eduwall, course.messages);
        postAdapter.setShowPostCount(true);
        listView.setAdapter(postAdapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Object o = parent.getItemAtPosition(position);
            if (o instanceof Message2) {
                Message2 post = (Message2) o;
                // The thread screen receives the post, the wall and that post's replies matched by
                // its sender id, and its result comes back under EDUWALL_THREAD_REQ.
                ArrayList<Message2> replies = getPostsByType( post.getSenderId());
                Intent intent = new Intent(getActivity(), EduWallThreadListActivity.class);
                intent.putExtra("wall", wall);
                intent.putExtra("post", post);
                intent.putExtra("postAnswerList", replies);
                startActivityForResult(intent, EDUWALL_THREAD_REQ);
            }
        });

        TextView emptyNoticeView = (TextView) view.findViewById(R.id.txtEduWallPostEmptyNotice);
        // Stays hidden until a load finishes and shows whether any posts exist.
        emptyNoticeView.setVisibility(View.GONE);
        View btnbar = view.findViewById(R.id.layoutEduWallPostNewBtnbar);

        btnbar.setOnClickListener(this);

        return view;
    }
}
