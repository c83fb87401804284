/*
 * Shows a course's wall posts and lets the user open a thread or write a new post. `onCreateView`
 * builds an `Attempt` from the course, binds the adapter to `course.messages` and wires the click
 * handlers, so it must run before `onResume`. `onResume` then starts `loadPosts` when no posts are
 * cached. `PostListTask` refills `course.replies` with every fetched post and `course.messages`
 * with the top-level ones, and the adapter redraws from that list in place. Opening a thread or
 * composing a post starts an activity for a result, and `onActivityResult` reloads the posts when
 * it returns.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.learning_support.eduwall.EduWallPostComposeActivity;
import com.selmetec.dls.features.learning_support.eduwall.EduWallThreadListActivity;
import com.selmetec.dls.model.Attempt;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.Message2;
import com.selmetec.dls.tasks.ChatRequests;
import com.selmetec.dls.tasks.ContextAsyncTask;
import com.selmetec.dls.tasks.LoadPostsTask;
import com.selmetec.dls.ui.adapters.EduWallPostAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseEduWallFragment extends Fragment implements View.OnClickListener {
    /**
     * Its `messages` list backs the adapter and `replies` feeds `getPostsByType`, so both are
     * changed in place and never reassigned.
     */
    private CourseItem course;
    /**
     * Built locally from course fields, not loaded; it is sent to both child activities as the
     * "wall" extra.
     */
    private Attempt attempt;
    private EduWallPostAdapter adapter;
    private ListView postList;

    private class PostListTask extends LoadPostsTask {
        private PostListTask() {
        }

        @Override
        protected Context getContext() {
            // Returns the hosting activity, which is null once the fragment is detached.
            return CourseEduWallFragment.this.getActivity();
        }

        @Override
        protected void onPostExecute(List<Message2> list) {
            super.onPostExecute(list);
            // A null result leaves both lists as they were, while an empty result clears them
            // both.
            if (list != null) {
                CourseEduWallFragment.this.course.messages.clear();
                CourseEduWallFragment.this.course.replies.clear();
                if (list.size() > 0) {
                    // `replies` keeps every post, including those later filtered out of
                    // `messages`, so threads can still find their answers.
                    CourseEduWallFragment.this.course.replies.addAll(list);
                    CourseEduWallFragment.this.course.messages.addAll(list);
                    // Only posts with recipient id 0 stay in the visible list
                    int i = 0;
                    // The index only advances when nothing is removed, because removal shifts the
                    // next element into slot i. Example: recipient ids [0,5,7,0] become [0,0].
                    while (i < CourseEduWallFragment.this.course.messages.size()) {
                        if (CourseEduWallFragment.this.course.messages.get(i).getRecipientId() != 0) {
                            CourseEduWallFragment.this.course.messages.remove(i);
                        } else {
                            i++;
                        }
                    }
                }
                CourseEduWallFragment.this.adapter.notifyDataSetChanged();
                // The view lookup below is skipped when the fragment has no activity, the activity
                // is finishing, or the view is gone.
                if (!(CourseEduWallFragment.this.getActivity() == null || CourseEduWallFragment.this.getActivity().isFinishing() || CourseEduWallFragment.this.getView() == null)) {
                    View emptyNotice = CourseEduWallFragment.this.getView().findViewById(R.id.txtEduWallPostEmptyNotice);
                    // 0 is VISIBLE and 8 is GONE, so the notice shows only when no top-level post
                    // remains.
                    emptyNotice.setVisibility(CourseEduWallFragment.this.course.messages.isEmpty() ? 0 : 8);
                }
            }
        }
    }

    private void loadPosts() {
        ChatRequests.LoadPostsParams params = ContextAsyncTask.getChatRequests().new LoadPostsParams();
        // The id comes from `attempts`, which `onCreateView` set to `course.childCount`; the
        // request asks for current 0 and total 50.
        params.id = this.attempt.getAttempts();
        params.current = 0;
        params.total = 50;
        params.completed = this.attempt.isFinished();
        params.score = 0;
        new PostListTask().execute(new ChatRequests.LoadPostsParams[]{params});
    }

    /**
     * The course travels as a Serializable argument that `onCreateView` reads back.
     */
    public static CourseEduWallFragment newInstance(CourseItem courseItem) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("course", courseItem);
        CourseEduWallFragment fragment = new CourseEduWallFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the last load left no top-level posts, this fetches again on every resume.
        if (this.course.messages.isEmpty()) {
            loadPosts();
        }
    }

    /**
     * Linear filter over all posts that returns a new list, empty when nothing matches. It is
     * called with a post's sender id, so a post with sender 42 collects every post whose recipient
     * id is 42.
     */
    protected ArrayList<Message2> getPostsByType(int type) {
        ArrayList<Message2> answers = new ArrayList<>();
        for (Message2 msg : this.course.replies) {
            if (msg.getRecipientId() == type) {
                answers.add(msg);
            }
        }
        return answers;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reload after a new post was composed or a thread was changed
        if ((requestCode == 123 && resultCode == 16) || (requestCode == 124 && resultCode == 17)) {
            loadPosts();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the new-post bar is registered with this listener.
        if (v.getId() == R.id.layoutEduWallPostNewBtnbar) {
            Intent intent = new Intent(getActivity(), EduWallPostComposeActivity.class);
            intent.putExtra("wall", this.attempt);
            intent.putExtra("messageMode", "new");
            startActivityForResult(intent, 123);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires creation through `newInstance`, otherwise `getArguments()` is null.
        this.course = (CourseItem) getArguments().getSerializable("course");
        this.attempt = new Attempt();
        // The `Attempt` maps `parentId` to score, `childCount` to attempts, and the course title
        // to both description and title.
        this.attempt.setScore(this.course.parentId);
        this.attempt.setDescription(this.course.title);
        this.attempt.setAttempts(this.course.childCount);
        this.attempt.setTitle(this.course.title);
        View view = inflater.inflate(R.layout.fragment_course_details_eduwall, container, false);
        this.postList = (ListView) view.findViewById(R.id.listEduWallPost);
        // The adapter wraps the same `messages` list that `PostListTask` edits, so
        // `notifyDataSetChanged` is enough to refresh it.
        this.adapter = new EduWallPostAdapter(getActivity(), R.layout.fragment_course_details_eduwall, this.course.messages);
        this.adapter.setShowPostCount(true);
        this.postList.setAdapter(this.adapter);
        this.postList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object o = parent.getItemAtPosition(position);
                if (o instanceof Message2) {
                    Message2 msg = (Message2) o;
                    // Collects the replies for the tapped post, so the thread screen gets them
                    // without another fetch.
                    ArrayList<Message2> answers = CourseEduWallFragment.this.getPostsByType(msg.getSenderId());
                    Intent intent = new Intent(CourseEduWallFragment.this.getActivity(), EduWallThreadListActivity.class);
                    intent.putExtra("wall", CourseEduWallFragment.this.attempt);
                    intent.putExtra("post", msg);
                    intent.putExtra("postAnswerList", answers);
                    CourseEduWallFragment.this.startActivityForResult(intent, 124);
                }
            }
        });
        // Hidden until a load finishes and `PostListTask` decides whether it is needed.
        view.findViewById(R.id.txtEduWallPostEmptyNotice).setVisibility(8);
        view.findViewById(R.id.layoutEduWallPostNewBtnbar).setOnClickListener(this);
        return view;
    }
}
